/*
 * Binds the alphabetic friend list and groups rows under a letter header taken from each friend's
 * name index. Binding compares each row with the row above it to decide whether the header shows,
 * so the data must already be sorted by name index. The removal methods edit the list in place:
 * removeFriend refreshes everything once, while removeStarFriend removes a single row through the
 * base adapter.
 */
package com.norlavan.denglin.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.FriendBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class FriendAdapter extends BaseQuickAdapter<FriendBean, BaseViewHolder> {

    public FriendAdapter(@Nullable List<FriendBean> data) {
        super(R.layout.item_friend, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FriendBean item) {

        int position = getItemPosition(item);

        String nameIndex = item.getNameIndex();

        boolean isShowLetter = false;

        // The first row always keeps its header, and a later row hides it when its name index
        // equals the previous row's; indexes A, A, B show headers on rows 0 and 2 only. nameIndex
        // must be non-null for every row after the first.
        if (position > 0) {
            FriendBean friendBean = getData().get(position - 1);
            if (nameIndex.equals(friendBean.getNameIndex())) {
                isShowLetter = true;
            }
        }

        // A non-empty friend note replaces the nickname as the shown name.
        holder.setText(R.id.item_friend_name,TextUtils.isEmpty(item.getFriendNote())?item.getNickname():item.getFriendNote())
                .setText(R.id.item_friend_letter, nameIndex)
                .setGone(R.id.item_friend_letter, isShowLetter);

        ImageView imageView = holder.getView(R.id.item_friend_icon);

        // An empty or null icon URL shows the bundled default head instead of starting an image
        // request.
        if (!TextUtils.isEmpty(item.getIcon())) {
            Glide.with(getContext())
                    .load(item.getIcon())
                    .apply(GlideUtils.getAvatarOptions())
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.ic_default_head);
        }


    }

    /**
     * Removes every row with this friend id in any section, including the starred section.
     */
    public void removeFriend(long friendId) {

        for (int i = 0; i < getData().size(); i++) {

            FriendBean friendBean = getData().get(i);

            if (friendBean.getFriendId() == friendId) {
                getData().remove(i);
                // Steps back so the element that slid into index i is checked too; with ids 5, 5,
                // 7 and friendId 5, both fives are removed.
                i--;
            }
        }

        // One full refresh after all removals, because indices shifted during the loop.
        notifyDataSetChanged();
    }


    public void removeStarFriend(long friendId) {

        for (FriendBean friendBean : getData()) {

            // Matches only the copy in the starred section, found by its fixed name index label,
            // and leaves the friend's regular row in place.
            if ("标星朋友".equals(friendBean.getNameIndex())&&friendBean.getFriendId() == friendId) {
                remove(friendBean);
                // Stops right after remove(), which changes the list the for-each loop is walking;
                // continuing could throw ConcurrentModificationException.
                break;
            }
        }

    }
}
