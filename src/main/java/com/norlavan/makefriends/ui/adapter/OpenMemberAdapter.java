/*
 * Binds membership purchase options to one of two row layouts, picked by each item's type: 0 uses
 * the VIP row and 1 the SVIP row. convert fills the price, a caption and a remark, and swaps the
 * backgrounds according to the item's selected flag, so a row changes style only when its item's
 * flag changes and the row is bound again.
 */
package com.norlavan.makefriends.ui.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.bean.OpenMemberBean;

import java.text.MessageFormat;
import java.util.List;

public class OpenMemberAdapter extends BaseMultiItemQuickAdapter<OpenMemberBean, BaseViewHolder> {

    public OpenMemberAdapter(@Nullable List<OpenMemberBean> data) {
        super(data);
        // The same view ids are written for both types in convert, so both layouts have to contain
        // them.
        addItemType(0, R.layout.item_open_member_vip);
        addItemType(1, R.layout.item_open_member_svip);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, OpenMemberBean item) {
        // Puts a yuan sign before the price, e.g. 30 gives "￥30".
        String price = MessageFormat.format("￥{0}", item.getPrice());
        String explain, remark;
        // Type 1 shows duration followed by unit, and a per-day average in yuan. Every other type
        // gets the fixed texts "basic member" and "permanent member".
        if (item.getItemType() == 1) {
            explain = MessageFormat.format("{0}{1}", item.getDuration(), item.getUnit());
            remark = MessageFormat.format("日均{0}元", item.getAveragePrice());
        } else {
            explain = "基础会员";
            remark = "永久会员";
        }
        int bg = item.isSelect() ? R.drawable.open_member_list_bg_no : R.drawable.open_member_list_bg_off;
        int remarkBg = item.isSelect() ? R.drawable.open_member_list_view_bg_no : R.drawable.open_member_list_view_bg_off;
        TextView tv = helper.getView(R.id.open_member_remark);
        tv.setSelected(item.isSelect());
        tv.setText(remark);
        helper.setText(R.id.open_member_explain, explain)
                .setText(R.id.open_member_picer, price)
                .setBackgroundResource(R.id.open_member_remark, remarkBg)
                .setBackgroundResource(R.id.item_open_member_vip, bg);
    }
}
