/*
 * Binds organization message conversations to list rows. Each row shows a display name, the latest
 * message, a formatted last-message time, an unread badge and an avatar loaded through Glide.
 * convert builds each row from one OrganizationMessageBean. removeMember, and removeByMemberId
 * which simply delegates to it, drop a conversation from the adapter's data by member id.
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
import com.norlavan.common.bean.OrganizationMessageBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class OrganizationMessageAdapter
        extends BaseQuickAdapter<OrganizationMessageBean, BaseViewHolder>
        implements LoadMoreModule {
    public OrganizationMessageAdapter(@Nullable List<OrganizationMessageBean> data) {
        super(R.layout.item_organization_message, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, OrganizationMessageBean item) {
        // A non-empty name replaces the nickname, and a non-empty position is then appended after
        // a bullet; nickname "Ann", empty name and position "Lead" give "Ann•Lead".
        String name = item.getNickname();
        if (!TextUtils.isEmpty(item.getName())) {
            name = item.getName();
        }
        if (!TextUtils.isEmpty(item.getPosition())) {name = name + "•" +
                item.getPosition();}

        // 时间转换
        long time = TimeUtils.parseTimeMillis(item.getLastMsgTime(), "yyyy-MM-dd HH:mm:ss");
        String data = TimeUtils.formatTime(time);

        // The unread badge is hidden whenever the count is zero or less, so a count of 0 never
        // shows.
        helper.setText(R.id.item_organization_message_name, name)
                .setText(R.id.item_organization_message_data, item.getLastestMsg())
                .setText(R.id.item_organization_message_unread, String.valueOf(item.getUnreadMsgCount()))
                .setGone(R.id.item_organization_message_unread, item.getUnreadMsgCount() > 0 ? false : true)
                .setText(R.id.item_organization_message_time, data);

        ImageView icon = helper.getView(R.id.item_organization_message_avatar);
        // 头像图片加载
        Glide.with(getContext()).load(item.getIcon()).apply(GlideUtils.getAvatarOptions())
                .into(icon);
    }

    public void removeMember(long selectedMemberId) {
        // Zero means no selection and leaves the list unchanged. Otherwise only the first row with
        // that member id is removed, and the loop stops so it does not keep iterating a list it
        // has just modified.
        if (selectedMemberId == 0) { return; }

        List<OrganizationMessageBean> data = getData();
        for (OrganizationMessageBean bean : data) {
            if (bean.getMemberId() == selectedMemberId) {
                remove(bean);
                break;
            }
        }
    }

    public void removeByMemberId(long memberId) {
        removeMember(memberId);
    }
}
