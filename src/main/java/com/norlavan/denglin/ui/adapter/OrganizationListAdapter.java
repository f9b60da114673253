/*
 * Binds organizations into item_organization_list rows showing only the name and the icon, with no
 * selection state or load-more paging.
 */
package com.norlavan.denglin.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.OrganizationsBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class OrganizationListAdapter extends BaseQuickAdapter<OrganizationsBean, BaseViewHolder> {

    public OrganizationListAdapter(@Nullable List<OrganizationsBean> data) {
        super(R.layout.item_organization_list, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, OrganizationsBean bean) {
        ImageView imageView = holder.getView(R.id.item_organization_list_icon);

        holder.setText(R.id.item_organization_list_name, bean.getName());

        // The icon loads with GlideUtils.getGroupInfoOptions(3) rather than the avatar options
        // that the other adapters here use.
        Glide.with(getContext()).load(bean.getIcon())
                .apply(GlideUtils.getGroupInfoOptions(3))
                .into(imageView);
    }

}
