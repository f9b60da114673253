/*
 * Binds a list of share targets, each row showing the bean's icon and name in views whose ids come
 * from the organization list naming.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.ShareBean;
import com.norlavan.denglin.R;

import java.util.List;

public class ShareAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {
    public ShareAdapter(@Nullable List<ShareBean> data) {
        super(R.layout.item_share_list, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ShareBean shareBean) {

        // shareBean.icon is passed as a drawable resource id, not as a URL.
        holder.setImageResource(R.id.item_organization_list_icon, shareBean.icon)
                .setText(R.id.item_organization_list_name, shareBean.name);
    }
}
