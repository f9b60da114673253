/*
 * Binds organizations to rows of the shared group-list layout, each with an icon, a name, an
 * optional note and a verification badge beside the name. Which badge appears, and which views are
 * visible, depend on the organization id and its authenticated flag. The icon is loaded through
 * Glide with group-style options.
 */
package com.norlavan.denglin.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.OrganizationsBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class OrganizationsListAdapter
        extends BaseQuickAdapter<OrganizationsBean, BaseViewHolder>
        implements LoadMoreModule {
    public OrganizationsListAdapter(@Nullable List<OrganizationsBean> data) {
        super(R.layout.item_group_list, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, OrganizationsBean item) {

        ImageView icon = helper.getView(R.id.item_group_list_icon);
        // Rows with id of zero or less skip the badge, and any drawable a recycled view already
        // had is cleared.
        if (item.getId() > 0) {
            TextView organizationName = (TextView) helper.getView(R.id.item_group_list_name);
            // Any authenticated value other than 1 gets the not-authenticated badge, drawn at the
            // end of the name text as a compound drawable.
            int authenticated_ic = R.drawable.ic_not_authenticated;
            if (item.getAuthenticated() == 1) {
                authenticated_ic = R.drawable.ic_authenticated;
            }
            organizationName.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, authenticated_ic, 0);
        } else {
            ((TextView) helper.getView(R.id.item_group_list_name))
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // 头像图片加载
        Glide.with(getContext()).load(item.getIcon())
                .apply(GlideUtils.getGroupInfoOptions(3))
                .into(icon);

        // The create view is always hidden in this adapter and the note is hidden when empty. The
        // icon is hidden only for id -2, so other ids of zero or less still show an icon, just
        // without a badge.
        helper.setText(R.id.item_group_list_name, item.getName())
                .setText(R.id.item_group_list_note, item.getNote())
                .setGone(R.id.item_group_list_note, TextUtils.isEmpty(item.getNote()))
                .setGone(R.id.item_group_list_create, true)
                .setGone(R.id.item_group_list_icon, item.getId() == -2 ? true : false);
    }
}
