/*
 * Renders a top-level comment node as a row with the author's avatar, name, display time and text.
 * View type 0 separates it from the reply rows (type 1) and the load row (type 2).
 */
package com.norlavan.makefriends.ui.adapter.provider;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.CommendBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.makefriends.R;

public class CommendProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_commend;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode data) {
        // Any node that reaches this provider and is not a CommendBean fails here with
        // ClassCastException.
        CommendBean node = (CommendBean) data;
        ImageView icon = helper.getView(R.id.item_commend_icon);
        //头像
        Glide.with(getContext()).load(node.getCreateByIcon()).apply(GlideUtils.getDatingAvatarOptions(5)).into(icon);
        // Same time handling as reply rows: parse with the yyyy-MM-dd HH:mm:ss pattern, then
        // format for display.
        String create = TimeUtils.formatTime(TimeUtils.parseTimeMillis(node.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        helper.setText(R.id.item_commend_name, node.getCreateByName())
                .setText(R.id.item_commend_time, create)
                .setText(R.id.item_commend_content, node.getContent());
    }
}
