/*
 * Shows chat history as bubbles on two sides: items reporting type 0 use the left layout and type
 * 1 the right, and convert fills that side's content and time views.
 */
package com.norlavan.makefriends.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.bean.DatingMessageListBean;

import java.util.List;

public class DatingMessageListAdapter extends BaseMultiItemQuickAdapter<DatingMessageListBean, BaseViewHolder> implements LoadMoreModule {
    public DatingMessageListAdapter(@Nullable List<DatingMessageListBean> data) {
        super(data);
        addItemType(0, R.layout.item_dating_message_list_left);
        addItemType(1, R.layout.item_dating_message_list_right);
    }

    /**
     * The create time is parsed from "yyyy-MM-dd HH:mm:ss" once before the switch. Only types 0
     * and 1 have layouts registered, and any other type binds nothing.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, DatingMessageListBean item) {
        long time = TimeUtils.parseTimeMillis(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.dating_message_list_left_content, item.getContent()).setText(R.id.dating_message_list_left_time, TimeUtils.formatTime(time));
                break;
            case 1:
                helper.setText(R.id.dating_message_list_right_content, item.getContent()).setText(R.id.dating_message_list_right_time, TimeUtils.formatTime(time));
                break;
        }
    }
}
