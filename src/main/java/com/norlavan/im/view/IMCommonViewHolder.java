/*
 * Base RecyclerView holder that inflates its item view from a layout resource against the parent
 * without attaching it, because RecyclerView attaches rows itself; getContext reads the context
 * back from that inflated view.
 */
package com.norlavan.im.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Desc: 聊天交互模块的ViewHolder封装
 */
public abstract class IMCommonViewHolder<T> extends RecyclerView.ViewHolder {

    public IMCommonViewHolder(Context context, ViewGroup root,
                              int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, root, false));
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * 辅助接口ViewHolder创建者
     *
     * @param <VH>
     */
    public interface ViewHolderCreator<VH extends IMCommonViewHolder> {
    }
}
