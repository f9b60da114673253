/*
 * Binds one row per dating conversation: the partner's avatar, nickname with marriage icon,
 * location line, last message time and an unread badge. The helpers build the location text and
 * icon by the same rules as the profile list. removeByMemberId drops a conversation by partner id.
 */
package com.norlavan.makefriends.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.bean.DatingMessageBean;

import java.util.List;

public class DatingMessageAdapter extends BaseQuickAdapter<DatingMessageBean, BaseViewHolder> implements LoadMoreModule {
    public DatingMessageAdapter(@Nullable List<DatingMessageBean> data) {
        super(R.layout.item_dating_message, data);
    }

    /**
     * Example: location "Hangzhou", age 0, job "Driver" gives "Hangzhou|Driver", because a
     * non-positive age is skipped.
     */
    public final String getLocationInfo(DatingMessageBean item){
        String locationInfo = item.getLocation();
        if (item.getAge() > 0){
            locationInfo += "|" + item.getAge() + "岁";
        }
        if (!TextUtils.isEmpty(item.getJob())){
            locationInfo += "|" + item.getJob();
        }
        return locationInfo;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DatingMessageBean item) {

        ImageView headImager = helper.getView(R.id.item_dating_message_avatar);
        TextView userName = helper.getView(R.id.item_dating_message_name);
        userName.setText(item.getNickname());
        userName.setCompoundDrawablesWithIntrinsicBounds(null, null, getMarriageIcon(item), null);

        Glide.with(getContext()).load(item.getIcon()).apply(GlideUtils.getDatingAvatarOptions(5)).into(headImager);
        // The last message time has to be in "yyyy-MM-dd HH:mm:ss" form to parse; the resulting
        // milliseconds are turned into display text by TimeUtils.formatTime.
        String lastTime = TimeUtils.formatTime(TimeUtils.parseTimeMillis(item.getLastMsgTime(), "yyyy-MM-dd HH:mm:ss"));
        String info = getLocationInfo(item);
        // The unread count text is always set, but the badge is hidden when the count is 0 or
        // less.
        helper.setText(R.id.item_dating_message_data, info)
                .setText(R.id.item_dating_message_unread, String.valueOf(item.getUnreadMsgCount()))
                .setText(R.id.item_dating_message_time, lastTime)
                .setGone(R.id.item_dating_message_unread, item.getUnreadMsgCount() <= 0);
    }

    /**
     * 删除消息
     */
    public void removeByMemberId(long memberId){
        // A memberId of 0 is ignored. Only the first matching conversation is removed, and the
        // break leaves the for-each loop right after remove changes the list, before the iterator
        // is used again.
        if (memberId == 0) return;
        for (DatingMessageBean item : getData()){
            if (item.getMemberId() == memberId){
                remove(item);
                break;
            }
        }
    }

    /**
     * Same rule as the location helper's sibling in the profile list: "男" picks the male art, "未婚"
     * unmarried, "丧偶" widowed, and anything else married.
     */
    public final Drawable getMarriageIcon(DatingMessageBean item){
        boolean male = "男".equals(item.getSex());
        return "未婚".equals(item.getMarriage()) ? getContext().getDrawable(male ? R.mipmap.icon_fate_unmarried_male : R.mipmap.icon_fate_unmarried_female) :

                "丧偶".equals(item.getMarriage()) ? getContext().getDrawable(male ?  R.mipmap.icon_fate_widowed_male : R.mipmap.icon_fate_widowed_female) : getContext().getDrawable(male ?  R.mipmap.icon_fate_married_male : R.mipmap.icon_fate_married_female);
    }
}
