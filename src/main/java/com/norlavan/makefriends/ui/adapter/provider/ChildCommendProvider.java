/*
 * Renders one reply node as a row with the replier's avatar, an "A 回复 B" header naming who replied
 * to whom, the display time and the reply text. View type 1 keeps these rows apart from the types
 * 0 and 2 returned by the comment and load providers.
 */
package com.norlavan.makefriends.ui.adapter.provider;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.ChildCommendBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.makefriends.R;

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
    public void convert(@NonNull BaseViewHolder helper, BaseNode data) {
        // The cast assumes that every node routed to this provider is a ChildCommendBean; any
        // other node throws ClassCastException.
        ChildCommendBean node = (ChildCommendBean) data;
        String name = MessageFormat.format("{0} 回复 {1}", node.getCreateByName(), node.getReplyToName());
        ImageView icon = helper.getView(R.id.item_child_commend_icon);
        //头像
        Glide.with(getContext()).load(node.getCreateByIcon()).apply(GlideUtils.getDatingAvatarOptions(5)).into(icon);
        // The creation time must follow yyyy-MM-dd HH:mm:ss; it is parsed to milliseconds and then
        // reformatted by TimeUtils for display.
        String create = TimeUtils.formatTime(TimeUtils.parseTimeMillis(node.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        helper.setText(R.id.item_child_commend_name, name)
                .setText(R.id.item_child_commend_time, create)
                .setText(R.id.item_child_commend_content, node.getContent());
    }
}
