/*
 * Binds a multi-select user list grouped by name index, showing avatar, nickname and a selection
 * icon. The header logic compares each row with the one before it, so the data must be sorted by
 * name index. The selection icon reflects both the bean's selected flag and its clickable flag.
 */
package com.norlavan.denglin.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.MultipleUserBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class MultipleUserAdapter extends BaseQuickAdapter<MultipleUserBean, BaseViewHolder> {

    public MultipleUserAdapter(@Nullable List<MultipleUserBean> data) {
        super(R.layout.item_friend_multiple, data);

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MultipleUserBean item) {

        int position = getItemPosition(item);

        String nameIndex = item.getNameIndex();

        boolean isShowLetter = false;

        // Row 0 always shows its header, and later rows hide it when the previous row has the same
        // name index; B, B, C shows headers on rows 0 and 2. nameIndex must be non-null past row
        // 0.
        if (position > 0) {
            MultipleUserBean multipleUserBean = getData().get(position - 1);
            if (nameIndex.equals(multipleUserBean.getNameIndex())) {
                isShowLetter = true;
            }
        }

        holder.setText(R.id.item_friend_name, item.getNickname())
                .setText(R.id.item_friend_letter, nameIndex)
                .setGone(R.id.item_friend_letter, isShowLetter);

        ImageView imageView = holder.getView(R.id.item_friend_icon);

        Glide.with(getContext())
                .load(item.getIcon())
                .apply(GlideUtils.getAvatarOptions())
                .into(imageView);

        ImageView selectView = holder.getView(R.id.item_friend_select);

        int resUrl = item.isSelect() ? R.mipmap.icon_select_no : R.mipmap.icon_select_off;

        // Users that cannot be clicked show the disabled icon, whether or not they are selected.
        if (!item.isClickable()) {
            resUrl = R.drawable.ic_select_no_ban;
        }

        selectView.setImageResource(resUrl);


    }
}
