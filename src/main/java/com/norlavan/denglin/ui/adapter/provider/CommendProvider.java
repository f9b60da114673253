/*
 * Draws a top-level comment in the comment tree under view type 0, showing the avatar with Glide's
 * avatar options, the author name, creation time and content. Unlike the reply provider it shows
 * only the author, with no reply target.
 */
package com.norlavan.denglin.ui.adapter.provider;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.CommendBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.denglin.R;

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
    public void convert(@NonNull BaseViewHolder helper, BaseNode item) {
        // Nodes of view type 0 must be CommendBean, or this cast throws ClassCastException.
        CommendBean bean = (CommendBean) item;

        ImageView icon = helper.getView(R.id.item_commend_icon);
        Glide.with(getContext()).load(bean.getCreateByIcon()).apply(GlideUtils.getAvatarOptions()).into(icon);

        // Same time handling as replies: parse with yyyy-MM-dd HH:mm:ss, then format the
        // milliseconds for display.
        long time = TimeUtils.parseTimeMillis(bean.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        String date = TimeUtils.formatTime(time);

        helper.setText(R.id.item_commend_name, bean.getCreateByName())
                .setText(R.id.item_commend_time, date)
                .setText(R.id.item_commend_content, bean.getContent());
    }
}
