/*
 * Runs an image picker grid that shows the chosen images plus an add slot after them, until
 * maxCount is reached. Image cells show a delete badge, and the add slot shows an add icon. Both
 * report to the ActionListener given to the constructor, with the action code and the cell's
 * current adapter position. The host owns the image list and hands it in through setImages after
 * each change.
 */
package com.bn.bniu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bn.bniu.R;
import com.bn.bniu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter {
    public static final int TYPE_ADD=1;
    public static final int TYPE_IMAGE=2;

    private LayoutInflater inflater;
    private ActionListener actionListener;
    private List<String> images=new ArrayList<>();
    /**
     * The add slot shows only while fewer than this many images are present.
     */
    private int maxCount=4;
    protected  OnItemClickListener itemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder
    {

        ImageView imageView;
        ImageView deleteView;
        public ViewHolder(View view)
        {
            super(view);
            imageView = view.findViewById(R.id.fiv);
            deleteView= view.findViewById(R.id.iv_del);
        }

    }
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position){
        ViewHolder viewHolder= (ViewHolder) holder;
        bindImageItem(viewHolder,position);
    }


    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType){

        return createImageViewHolder(parent,viewType);
    }


    public GridImageAdapter(Context context,ActionListener actionListener) {
        inflater=LayoutInflater.from(context);
        this.actionListener=actionListener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * The list is kept by reference, not copied, so after changing it the host must call setImages
     * again (or notify the adapter) for the grid to update.
     */
    public void setImages(List<String> images){
        this.images=images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With maxCount 4, two images give 3 cells, and position 2 (== images.size()) is the add
        // slot. Four images give 4 cells, so isAddPosition never matches and no add slot shows.
        return images.size()<maxCount?images.size()+1:images.size();
    }
    public int getItemViewType(int position){
        return isAddPosition(position)?TYPE_ADD: TYPE_IMAGE;
    }
    public ViewHolder createImageViewHolder(ViewGroup parent, int viewType){
        View view= inflater.inflate(R.layout.image_select_item,parent,false);
        final ViewHolder holder =new ViewHolder(view);
        // The listener is checked only when the holder is created, so setOnItemClickListener must
        // be called before the grid first lays out its cells. Holders created earlier never get
        // one.
        if (itemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick( holder.getAdapterPosition(), v);
                }
            });
        }
        return holder;
    }
    private boolean isAddPosition(int position){
        return position==images.size();
    }
    public void bindImageItem(final ViewHolder holder, final int position){
        // The add slot needs no URL. For image cells, position indexes images directly, since the
        // add slot always comes after them.
        if (getItemViewType(position)==TYPE_ADD){
            holder.imageView.setImageResource(R.drawable.add_image_apply);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onImageAction(0,holder.getAdapterPosition());
                }
            });
            holder.deleteView.setVisibility(View.INVISIBLE);
        }else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the index stays right even if
                    // cells ahead of it were removed after binding.
                    actionListener.onImageAction(1,holder.getAdapterPosition());
                }
            });
            GlideUtil.loadWithPlaceholder(holder.imageView,images.get(position));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener=listener;
    }

    public interface ActionListener{
        /**
         *
         * @param action  0  代表上传图片   1代表删除图片
         * @param position  position
         */
        void onImageAction(int action ,int position);
    }
    public interface OnItemClickListener{
        void onItemClick(int position,View v);
    }
}
