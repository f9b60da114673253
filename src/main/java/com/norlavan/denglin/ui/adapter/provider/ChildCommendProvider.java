/*
 * Draws a reply inside a comment tree: the avatar through Glide, a "replier 回复 replied-to" title,
 * the creation time and the reply text. It registers under view type 1 with its own layout,
 * distinct from the 0 and 2 used by the other providers here, so the node adapter routes reply
 * nodes to it.
 */
package com.norlavan.denglin.ui.adapter.provider;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.ChildCommendBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.denglin.R;

import java.text.MessageFormat;

public class ChildCommendProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_child_commend;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item) {
        // The cast assumes every node routed to view type 1 is a ChildCommendBean; any other node
        // type throws ClassCastException.
        ChildCommendBean bean = (ChildCommendBean) item;
        String name = MessageFormat.format("{0} 回复 {1}", bean.getCreateByName(), bean.getReplyToName());

        ImageView icon = helper.getView(R.id.item_child_commend_icon);
        Glide.with(getContext()).load(bean.getCreateByIcon()).apply(GlideUtils.getAvatarOptions()).into(icon);

        // createTime is parsed with the yyyy-MM-dd HH:mm:ss pattern into milliseconds, which
        // TimeUtils.formatTime then turns into the shown date text.
        long time = TimeUtils.parseTimeMillis(bean.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        String date = TimeUtils.formatTime(time);

        helper.setText(R.id.item_child_commend_name, name)
                .setText(R.id.item_child_commend_time, date)
                .setText(R.id.item_child_commend_content, bean.getContent());
    }
}
