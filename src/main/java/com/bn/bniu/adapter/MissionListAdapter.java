/*
 * EasyAdapter subclass that shows mission rows from raw Map items and inflates mission_item for
 * every view type. For each row, bindMissionItem sets the timeline connectors from the position,
 * wires the icon to toggle the child area, and reads the title and description from the map. The
 * expanded state lives only in the view, not in the data.
 */
package com.bn.bniu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bn.bniu.R;

import java.util.Map;

public class MissionListAdapter extends EasyAdapter{
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        // Each item must be a Map and each holder this class's ViewHolder, or the casts throw
        // ClassCastException.
        bindMissionItem((ViewHolder) holder, (Map) item,position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private final ViewGroup lineLayout;
        private final View iconItemView;
        private final View childLayout;
        private TextView titleView;
        private TextView descriptionView;
        private TextView buttonView;
        private TextView tipsView;

        public ViewHolder(View view) {
            super(view);

            lineLayout = view.findViewById(R.id.ll_line);
            iconItemView = view.findViewById(R.id.rl_icon_item);
            childLayout = view.findViewById(R.id.rllllllll);
            titleView = view.findViewById(R.id.title);
            descriptionView = view.findViewById(R.id.description);
            buttonView = view.findViewById(R.id.button);
            tipsView = view.findViewById(R.id.tips);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }

        public void setDescription(String description) {
            descriptionView.setText(description);
        }

        public void setButtonText(String text) {
            buttonView.setText(text);
        }

        public void setTips(String tips) {
            tipsView.setText(tips);
        }
    }

    protected ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mission_item,
                parent, false);
        return new ViewHolder(view);
    }
    public void bindMissionItem(final ViewHolder holder, Map map, int position){
        // The first child of ll_line is hidden on the first row and the second child on the last
        // row. With a single item, position 0 matches first, so the second child stays visible.
        if (position == 0) {
            holder.lineLayout.getChildAt(0).setVisibility(View.INVISIBLE);
            holder.lineLayout.getChildAt(1).setVisibility(View.VISIBLE);
        } else if (position == getItemCount()-1) {
            holder.lineLayout.getChildAt(0).setVisibility(View.VISIBLE);
            holder.lineLayout.getChildAt(1).setVisibility(View.INVISIBLE);
        } else {
            holder.lineLayout.getChildAt(0).setVisibility(View.VISIBLE);
            holder.lineLayout.getChildAt(1).setVisibility(View.VISIBLE);
        }
        // The toggle flips rllllllll between VISIBLE and GONE on the view itself. A recycled
        // holder keeps whatever state its last row left.
        holder.iconItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (holder.childLayout.getVisibility()==View.VISIBLE){
                   holder.childLayout.setVisibility(View.GONE);
               }else {
                   holder.childLayout.setVisibility(View.VISIBLE);
               }
            }
        });
        // Map values are cast to String. If a value is not a String, the cast throws before the
        // setters run, the trace is printed, and the row keeps its previous texts. A missing key
        // gives null text.
        try{
            String title = (String)map.get("name");
            String desc = (String)map.get("event_desc");
            holder.setTitle(title);
            holder.setDescription(desc);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
