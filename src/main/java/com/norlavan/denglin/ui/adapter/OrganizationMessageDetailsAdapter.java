/*
 * Renders an organization conversation thread with two row layouts, chosen by each item's type: 0
 * for received messages and 1 for sent ones. The constructor registers both layouts, and convert
 * fills in the message text and a formatted creation time in whichever layout the item uses.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.OrganizationMessageDetailsBean;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class OrganizationMessageDetailsAdapter extends BaseMultiItemQuickAdapter<OrganizationMessageDetailsBean, BaseViewHolder>
        implements LoadMoreModule {
    public OrganizationMessageDetailsAdapter(@Nullable List<OrganizationMessageDetailsBean> data) {
        super(data);
        addItemType(0, R.layout.item_organization_message_details_recevieced);
        addItemType(1, R.layout.item_organization_message_details_send);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, OrganizationMessageDetailsBean item) {
        long time = TimeUtils.parseTimeMillis(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");

        // Each layout has its own view ids, so the branch picks the matching ids; an item of any
        // other type gets no text bound.
        switch (item.getItemType()) {
            case 0:
                holder.setText(R.id.item_organization_message_details_recevieced_content, item.getContent())
                        .setText(R.id.item_organization_message_details_recevieced_time, TimeUtils.formatTime(time));
                break;
            case 1:
                holder.setText(R.id.item_organization_message_details_send_content, item.getContent())
                        .setText(R.id.item_organization_message_details_send_time, TimeUtils.formatTime(time));
                break;
            default:
                break;
        }
    }
}
