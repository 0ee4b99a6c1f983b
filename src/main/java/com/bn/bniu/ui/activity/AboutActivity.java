/*
 * Static screen that shows the about layout and sets the top bar title from a string resource; it
 * needs no view setup.
 */
package com.bn.bniu.ui.activity;

import com.bn.bniu.R;
import com.bn.bniu.base.activity.TopBarActivity;

public class AboutActivity extends TopBarActivity {

    @Override
    protected int getLayoutId(){
        return R.layout.activity_about;
    }

    @Override
    protected void initViews(){

    }

    @Override
    protected void initPage() {
        showTitle(getString(R.string.set_about_us));
    }
}
