/*
 * Binds organization contacts into rows showing a display name, a position, an avatar and a
 * selection icon. The icon appears only while selectMode is on, and each bean's select flag picks
 * which icon it shows. The adapter also takes part in load-more paging.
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

public class OrganizationContactAdapter extends BaseQuickAdapter<OrganizationContactBean, BaseViewHolder>
        implements LoadMoreModule {

    /**
     * This flag is shared by all rows. Changing it through setSelectMode or directly does not
     * redraw anything, so the caller must notify the adapter before visible rows change.
     */
    public boolean selectMode = false;

    public OrganizationContactAdapter(@Nullable List<OrganizationContactBean> data) {
        super(R.layout.item_organization_contact, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, OrganizationContactBean bean) {
        // A non-empty name takes the place of the nickname; when name is empty or null, the
        // nickname is shown.
        String nickname = bean.getNickname();
        if (!TextUtils.isEmpty(bean.getName())) {
            nickname = bean.getName();
        }
        ImageView imageView = holder.getView(R.id.item_organization_contact_icon);

        holder.setText(R.id.item_organization_contact_name, nickname)
                .setText(R.id.item_organization_contact_post, bean.getPosition())
                .setGone(R.id.item_organization_contact_post, TextUtils.isEmpty(bean.getPosition()))
                .setImageResource(R.id.item_organization_contact_select,
                        bean.isSelect()? R.mipmap.icon_select_no : R.mipmap.icon_select_off)
                .setVisible(R.id.item_organization_contact_select, selectMode);

        Glide.with(getContext()).load(bean.getIcon())
                .apply(GlideUtils.getAvatarOptions())
                .into(imageView);
    }

    public void setSelectMode(boolean mode) {
        this.selectMode = mode;
    }
}
