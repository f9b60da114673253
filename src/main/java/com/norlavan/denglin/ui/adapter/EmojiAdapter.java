/*
 * Shows one emoji per cell: the emoji text of each EmojiBean goes into item_main_tv of the
 * item_lcim_emoji layout.
 */
package com.norlavan.denglin.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.denglin.R;
import com.sj.emoji.EmojiBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmojiAdapter extends BaseQuickAdapter<EmojiBean, BaseViewHolder> {
    public EmojiAdapter(@Nullable List<EmojiBean> data) {
        super(R.layout.item_lcim_emoji, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, EmojiBean item) {
        helper.setText(R.id.item_main_tv,item.emoji);
    }
}
