/*
 * Feeds short video items to a RecyclerView through RecyclerItemNormalHolder, which does the
 * actual view work. Each holder is inflated from item_short_video and handed the click listener
 * and this adapter. A plain bind calls bind on the holder, while a bind that carries payloads
 * calls updateState, so state can be refreshed without rebinding the whole item.
 */
package com.norlavan.denglin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.common.bean.ShortVideoBean;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.listener.OnItemChildClickListener;
import com.norlavan.denglin.view.holder.RecyclerItemNormalHolder;

import java.util.List;

public class ShortVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static String TAG = "ShortVideoAdapter";

    /**
     * Backing list read by position in every bind; the adapter keeps the caller's list rather than
     * a copy.
     */
    public List<ShortVideoBean> videos = null;
    public OnItemChildClickListener itemChildClickListener;
    public Context context = null;

    public ShortVideoAdapter(Context context, List<ShortVideoBean> videos) {
        this.videos = videos;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every row uses the same layout and holder class.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads the base class falls back to the two-argument onBindViewHolder for a
        // full bind; any payload, such as one passed to notifyItemChanged(position, payload),
        // takes the lighter updateState path.
        if(payloads == null || payloads.size() <= 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            ((RecyclerItemNormalHolder)holder).updateState(position, videos.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_short_video, parent, false);
        RecyclerItemNormalHolder holder = new RecyclerItemNormalHolder(context, view);
        // The listener is captured when the holder is created, so setOnItemChildClickListener must
        // run before the list creates its holders; a later call reaches only holders created
        // afterwards.
        holder.setOnItemChildClickListener(itemChildClickListener);
        holder.setAdapter(this);
        return holder;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RecyclerItemNormalHolder) holder).bind(position,videos.get(position));
    }
}
