/*
 * Shows a list of plain text lines on top of EasyAdapter, which calls createItemViewHolder to
 * build rows and bindItem to fill them. Both hooks forward to the typed methods createMyViewHolder
 * and bindText. Subclasses can override those to change the layout or the binding without
 * repeating the casts.
 */
package com.bn.bniu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bn.bniu.R;

/**
 * Every item must be a String. bindItem casts each one, and any other type throws
 * ClassCastException.
 */
public class SetTopAdapter extends EasyAdapter {

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createMyViewHolder(parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindText((MyViewHolder) holder, (String) item, position);
    }

    protected MyViewHolder createMyViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving RecyclerView to attach the row itself.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settop, parent, false);
        return new MyViewHolder(contentView);
    }

    public void bindText(MyViewHolder holder, String text, int position) {
        holder.contentView.setText(text);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView contentView;

        public MyViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
