/*
 * Shows places in the friend-row layout with a name, an icon and an optional follow button. Two
 * public mode fields, set through setFollowMode and setSourceType, steer how convert draws a row
 * and how removePlace finds the row to remove, so they should be set before rows are bound or
 * removed. The letter header of the shared layout is always hidden here.
 */
package com.norlavan.denglin.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.PlaceBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class PlaceAdapter
        extends BaseQuickAdapter<PlaceBean, BaseViewHolder>
        implements LoadMoreModule {
    public int followMode = 0;
    public int sourceType;

    public PlaceAdapter(@Nullable List<PlaceBean> data) {
        super(R.layout.item_friend, data);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PlaceBean item) {

        String followText = "";
        // Mode 1 always labels the button as unfollow, and mode 2 shows follow unless getFollowed
        // is 1. Mode 0 leaves the text empty and the button hidden.
        if (followMode == 1) {
            followText = "取消关注";
        } else if (followMode == 2) {
            followText = "关注";
            if (item.getFollowed() == 1) {
                followText = "取消关注";
            }
        }

        helper.setText(R.id.item_friend_name, item.getName())
                .setGone(R.id.item_friend_letter,true)
                .setGone(R.id.item_friend_btn, followMode != 0 && sourceType != 11 ? false : true)
                .setText(R.id.item_friend_btn, followText);

        ImageView iconIv = helper.getView(R.id.item_friend_icon);
        if (sourceType == 11) {
            Glide.with(getContext()).load(item.getIcon()).apply(GlideUtils.getGroupInfoOptions(3))
                    .into(iconIv);
        } else {
            Glide.with(getContext()).load(item.getIcon()).apply(GlideUtils.getAvatarOptions())
                    .into(iconIv);
        }
    }

    public void removePlace(long selectedMemberId) {
        List<PlaceBean> data = getData();
        for (PlaceBean bean : data) {
            // Rows are matched on getCreateBy by default but on getId when sourceType is 11, and
            // only the first match is removed.
            long id = bean.getCreateBy();
            if (sourceType == 11) {
                id = bean.getId();
            }

            if (id == selectedMemberId) {
                remove(bean);
                break;
            }
        }
    }

    public void setFollowMode(int followMode) {
        this.followMode = followMode;
    }
}
