/*
 * Binds fan and follow list rows (FansBean) into the shared friend row layout, with load-more
 * paging from the base adapter. While binding, the public mode chooses the action button label,
 * and viewType 11 controls both whether the button shows and how the avatar is styled. Both fields
 * must therefore be set before rows are bound. updateFollowStatus changes the followed flag on
 * matching beans and redraws their rows, so convert picks the new label on the next bind.
 */
package com.norlavan.denglin.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.FansBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class FansAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * 0 hides the action button, 1 always shows the unfollow label, and 2 chooses the label from
     * each fan's followed flag; any other value leaves the label empty.
     */
    public int mode = 0;
    public int viewType;

    public FansAdapter(@Nullable List<FansBean> data) {
        super(R.layout.item_friend, data);

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FansBean item) {

        String text="";

        // 1：关注，2：粉丝

        switch (mode) {
            case 1:
                text = "取消关注";
                break;
            case 2:
                // In fan mode a followed value of 1 shows the unfollow label, and any other value
                // shows the follow label.
                if (item.getFollowed() == 1) {
                    text = "取消关注";
                } else {
                    text = "关注";
                }
                break;
        }

        // The letter header is always hidden in this list, and the button is gone in mode 0 or
        // when viewType is 11, whatever its label.
        holder.setText(R.id.item_friend_name, item.getNickname())
                .setGone(R.id.item_friend_letter, true)
                .setGone(R.id.item_friend_btn, mode == 0||viewType==11)
                .setText(R.id.item_friend_btn, text);


        ImageView imageView = holder.getView(R.id.item_friend_icon);
        // viewType 11 uses the group-info image options with argument 3 instead of the avatar
        // options.
        if (viewType==11){

            Glide.with(getContext())
                    .load(item.getIcon())
                    .apply(GlideUtils.getGroupInfoOptions(3))
                    .into(imageView);

        }else {

            Glide.with(getContext())
                    .load(item.getIcon())
                    .apply(GlideUtils.getAvatarOptions())
                    .into(imageView);
        }
    }


    /**
     * Only stores the value, so rows already on screen keep their old label until they are rebound
     * or the caller notifies the adapter.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void updateFollowStatus(long memberId, int followed) {
        // Scans the whole list without stopping, so every row with this member id is updated and
        // redrawn, not just the first.
        for (int i = 0; i < getData().size(); i++) {
            FansBean fansBean = getData().get(i);
            if (fansBean.getMemberId() == memberId) {
                int position = getItemPosition(fansBean);
                getData().get(i).setFollowed(followed);
                notifyItemChanged(position);
            }
        }

    }
}
