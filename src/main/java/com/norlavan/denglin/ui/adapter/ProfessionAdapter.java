/*
 * Lists professions, each with a title, a character avatar built from that title and a background
 * that marks the selected entry.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.base.ProfessionBean;
import com.norlavan.denglin.R;
import com.norlavan.denglin.view.CharAvatarView;

import java.util.List;

public class ProfessionAdapter extends BaseQuickAdapter<ProfessionBean, BaseViewHolder> {

    public ProfessionAdapter(@Nullable List<ProfessionBean> data) {
        super(R.layout.item_profession, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ProfessionBean item) {

        // A selected item gets the common title background color and all others get white, which
        // also resets recycled rows.
        int lay_bg = R.color.white;
        if (item.isSelect()) {
            lay_bg = com.norlavan.common.R.color.c_title_bg;
        }
        helper.setText(R.id.item_profession_title, item.getTitle())
                .setBackgroundResource(R.id.item_profession_lay, lay_bg)
                .setGone(R.id.item_profession_icon, false);

        // The icon is always made visible above, then the CharAvatarView receives the title as its
        // text.
        CharAvatarView view = helper.getView(R.id.item_profession_icon);
        view.setText(item.getTitle());
    }
}
