/*
 * Binds address rows and keeps the list ordered when the default changes. convert fills in the
 * name, the phone, the region and detail joined by a space, and a default label and icon chosen by
 * defaultOption. removeAddressById drops one row by id. setDefaultAddress flags one id as default,
 * clears all others, re-sorts the shared data list and redraws every row.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.AddressListBean;
import com.norlavan.denglin.R;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

public class AddressListAdapter extends BaseQuickAdapter<AddressListBean, BaseViewHolder> {

    public AddressListAdapter(@Nullable List<AddressListBean> datas) {
        super(R.layout.item_address_list, datas);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AddressListBean item) {
        String region = MessageFormat.format("{0} {1}", item.getRegion(), item.getDetail());

        // A defaultOption of 0 shows the text asking to set this as the default address, with the
        // off icon. Any other value shows the default address label with the selected icon.
        holder.setText(R.id.item_address_list_name, item.getName())
                .setText(R.id.item_address_list_phone, item.getPhone())
                .setText(R.id.item_address_list_address, region)
                .setText(R.id.item_address_list_default_tv, item.getDefaultOption() == 0 ? "设为默认地址" : "默认地址")
                .setImageResource(R.id.item_address_list_default_iv, item.getDefaultOption() == 0 ? R.mipmap.icon_select_off : R.mipmap.icon_select_no);
    }


    public void removeAddressById(long id) {
        if (getData().size() <= 0) {
            return;
        }

        // Returns right after the first match, so only one row is removed and the for-each never
        // resumes over the list it just changed.
        for (AddressListBean addressListBean : this.getData()) {
            if (id == addressListBean.getId()) {
                this.remove(addressListBean);
                return;
            }
        }
    }

    public void setDefaultAddress(long id) {
        if (getData().size() <= 0) {
            return;
        }

        for (AddressListBean addressListBean : this.getData()) {
            if (id == addressListBean.getId()) {
                addressListBean.setDefaultOption(1);
            } else {
                addressListBean.setDefaultOption(0);
            }
        }

        // Two stable sorts run in a row: first by later createTime, then by defaultOption
        // descending, which keeps the date order inside each group. For example, with dates C
        // after B after A and B made default, the result is B, C, A.
        Collections.sort(this.getData(), (o1, o2) -> compareByCreateTime(o1, o2));
        Collections.sort(this.getData(), (o1, o2) -> compareByDefaultOption(o1,o2));

        this.notifyDataSetChanged();
    }

    public static int compareByDefaultOption (AddressListBean o1, AddressListBean o2) {
        return o2.getDefaultOption() - o1.getDefaultOption();
    }

    public static int compareByCreateTime (AddressListBean o1, AddressListBean o2) {
        return o2.getCreateTime().compareTo(o1.getCreateTime());
    }
}
