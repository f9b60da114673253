/*
 * Binds group and organization rows with load-more paging. showFollowedCount chooses the suffix
 * added to the name, and the item type decides the icon style and whether the note shows. A
 * creator tag appears only when initCurrentUser has turned on master mode and the current user
 * owns the group. Neither setter refreshes rows, so call them before data is bound or notify the
 * adapter afterwards.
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
import com.norlavan.common.bean.GroupListBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.denglin.R;

import java.text.MessageFormat;
import java.util.List;

public class GroupListAdapter extends BaseQuickAdapter<GroupListBean, BaseViewHolder> implements LoadMoreModule {

    public boolean showFollowedCount = false;
    public boolean master;
    public long currentUserId;

    public GroupListAdapter(@Nullable List<GroupListBean> data) {

        super(R.layout.item_group_list, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GroupListBean item) {

        String name = item.getName();

        // showFollowedCount=true 时名称后显示关注数量
        // 否则有 DenglinId 时名称后显示 DenglinId
        if (showFollowedCount) {
            // If the count is numeric, MessageFormat formats it for the default locale, so 1234
            // shows as 1,234.
            name = MessageFormat.format("{0}({1})", item.getName(), item.getFollowedOrgCount());
        } else {
            // Without a non-empty id the plain name is kept.
            if (!TextUtils.isEmpty(item.getDenglinId())) {
                name = MessageFormat.format("{0}({1})", item.getName(), item.getDenglinId());
            }
        }


        boolean createData;

        // True only when master mode is on and the group's master id equals the stored current
        // user id; before initCurrentUser runs, master is false and the tag stays hidden.
        if (master && item.getMaster() == currentUserId) {
            createData = true;
        } else {
            createData = false;
        }

        //群图标
        ImageView imageView = holder.getView(R.id.item_group_list_icon);

        //判断类型
        if (item.getType() == 1) {
            // Type 1 uses the group avatar options, and every other type uses the group-info
            // options with argument 3.
            Glide.with(getContext())
                    .load(item.getIcon())
                    .apply(GlideUtils.getGroupAvatarOptions())
                    .into(imageView);
        } else {
            Glide.with(getContext())
                    .load(item.getIcon())
                    .apply(GlideUtils.getGroupInfoOptions(3))
                    .into(imageView);
        }


        // The note shows only on type 2 rows, and the icon is gone on rows whose org id is -2.
        holder.setText(R.id.item_group_list_name, name)
                .setText(R.id.item_group_list_note, item.getNote())
                .setGone(R.id.item_group_list_note, item.getType() != 2)
                .setGone(R.id.item_group_list_create, !createData)
                .setGone(R.id.item_group_list_icon, item.getOrgId() == -2);


    }

    /**
     * 设置功能模式
     *
     * @param showFollowedCount true 时名称后显示关注数量
     */
    public void setShowFollowedCount(boolean showFollowedCount) {
        // Does not notify the adapter, so rows already bound keep their old suffix.
        this.showFollowedCount = showFollowedCount;
    }

    public void initCurrentUser(boolean master) {
        this.master = master;
        // Reads the member id from the token store once; if the logged-in member changes, this
        // must be called again.
        currentUserId = TokenUtils.getInstance().getMemberId();
    }
}
