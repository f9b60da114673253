/*
 * Shows organization contacts as simple rows of avatar and name, with the avatar loaded through
 * Glide using the shared avatar options.
 */
package com.norlavan.denglin.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.OrganizationContactBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;

import java.util.List;

/**
 * Rows use the organization list layout and get load-more support through LoadMoreModule.
 */
public class OrganizationMessageHeadAdapter
        extends BaseQuickAdapter<OrganizationContactBean, BaseViewHolder>
        implements LoadMoreModule {
    public OrganizationMessageHeadAdapter(@Nullable List<OrganizationContactBean> data) {
        super(R.layout.item_organization_list, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, OrganizationContactBean item) {
        ImageView icon = helper.getView(R.id.item_organization_list_icon);
        // 头像图片加载
        Glide.with(getContext()).load(item.getIcon()).apply(GlideUtils.getAvatarOptions())
                .into(icon);

        // A non-empty name is preferred; when it is empty the nickname is shown as it is.
        String name = item.getNickname();
        if (!TextUtils.isEmpty(item.getName())) {
            name = item.getName();
        }
        helper.setText(R.id.item_organization_list_name, name);
    }
}
