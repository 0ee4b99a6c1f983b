/*
 * Wraps either a header string or one category item as an entry for a sectioned list adapter; the
 * constructor used decides which kind it is.
 */
package com.bn.bniu.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MySection extends SectionEntity<IndexEntity.ListBeanX.CategoryBean> {
    public MySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MySection(IndexEntity.ListBeanX.CategoryBean category) {
        super(category);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
