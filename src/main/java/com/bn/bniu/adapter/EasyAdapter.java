/*
 * Generic RecyclerView adapter base that owns its item list and leaves view-holder creation and
 * binding to subclasses through createItemViewHolder and bindItem. It picks each row's view type
 * from the item's runtime class, refreshes the whole list on every data change, and sets a
 * whole-row click listener on every bind.
 */
package com.bn.bniu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class EasyAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    public static final int TYPE_HEADER = 0X7fffffff;
    public static final int TYPE_FOOTER = 0X7ffffffe;

    private OnItemClickListener onItemClickListener;

    private View headerView;
    private View footerView;

    private List<T> items = new ArrayList<>();

    public EasyAdapter() {
    }

    public int getItemViewType(int position) {
        // The default type from RecyclerView.Adapter is 0. It is replaced by a hash of the item's
        // class name, and if that lookup throws (for example on a null item), the row keeps type
        // 0.
        int type = super.getItemViewType(position);
        try {
            type = getTypeForClass(items.get(position).getClass());
        } catch (Exception ignore) {
        }
        return type;
    }

    public List<T> getData() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * The given elements are copied into the adapter's own list, so changing the caller's list
     * later has no effect on the rows.
     */
    public void setData(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void appendData(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(T t) {
        this.items.add(t);
        notifyDataSetChanged();
    }

    public void removeItem(T t) {
        // List.remove removes the first element equal to t. If none matches, nothing is removed,
        // but the full refresh still runs.
        items.remove(t);
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Create ViewHolder
     */
    protected abstract H createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Bind Item Data
     */
    public abstract void bindItem(H holder, T item, int position);

    @Override
    public void onBindViewHolder(final H holder, final int position) {
        // The listener field is read at tap time, so setOnItemClickListener can be called before
        // or after binding. The position passed to the listener is the one that was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(holder, position);
            }
        });

        bindItem(holder, getItem(position), position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal the positions, so a row's id changes whenever items are added or removed ahead
        // of it.
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        public void onItemClick(RecyclerView.ViewHolder holder, int position);
    }

    public int getTypeForClass(Class cls) {
        // Items of the same class share one view type; for example, every HashMap item gets the
        // hash of "java.util.HashMap".
        return cls.getName().hashCode();
    }
}
