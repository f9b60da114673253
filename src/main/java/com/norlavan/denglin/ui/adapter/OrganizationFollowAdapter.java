/*
 * Binds organizations into item_group_list rows showing a name, an optional note, an avatar and a
 * selection icon that follows each bean's select flag. The payload bind refreshes only that icon,
 * so a caller can flip a bean's flag and notify with any non-empty payload to redraw the icon
 * without reloading the text or the avatar. The adapter also takes part in load-more paging.
 */
package com.norlavan.denglin.ui.adapter;

import android.widget.ImageView;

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

public class OrganizationFollowAdapter extends BaseQuickAdapter<OrganizationsBean, BaseViewHolder>
        implements LoadMoreModule {

    public OrganizationFollowAdapter(@Nullable List<OrganizationsBean> data) {
        super(R.layout.item_group_list, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, OrganizationsBean organizationsBean) {
        // The unselected icon is the default, and isSelsct() being true switches the row to the
        // _no icon.
        int res = R.mipmap.icon_select_off;
        if (organizationsBean.isSelsct()) {
            res = R.mipmap.icon_select_no;
        }
        ImageView imageView = holder.getView(R.id.item_group_list_icon);
        holder.setText(R.id.item_group_list_name,organizationsBean.getName())
                .setText(R.id.item_group_list_note,organizationsBean.getNote())
                .setGone(R.id.item_group_list_note,organizationsBean.getType()!=2)
                .setImageResource(R.id.item_group_list_add_iv,res)
                .setGone(R.id.item_group_list_add_iv,false);
        Glide.with(getContext()).load(organizationsBean.getIcon())
                .apply(GlideUtils.getAvatarOptions())
                .into(imageView);

    }

    /**
     * Partial bind: with a non-empty payload list only the selection icon is updated, and an empty
     * list leaves the row unchanged here.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, OrganizationsBean organizationsBean, @NonNull List<?> payloads) {
        if (payloads!=null && payloads.size()>0){
            int res = R.mipmap.icon_select_off;
            if (organizationsBean.isSelsct()) {
                res = R.mipmap.icon_select_no;
            }
            holder.setImageResource(R.id.item_group_list_add_iv,res);
        }
    }
}
