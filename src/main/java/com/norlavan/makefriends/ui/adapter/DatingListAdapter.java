/*
 * Binds dating profile rows: avatar, nickname with a marriage-and-sex icon on its right, a joined
 * location line, the relation time and a verified badge. The icon and the location text come from
 * the two helper methods, both built only from the item.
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
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.bean.DatingListBean;

import java.util.List;

public class DatingListAdapter extends BaseQuickAdapter<DatingListBean, BaseViewHolder> implements LoadMoreModule {

    public DatingListAdapter(@Nullable List<DatingListBean> data) {
        super(R.layout.item_dating_list, data);
    }

    /**
     * The badge has two states keyed on authenticated == 1: "已认证" with the c_89c997 color and
     * verified icon, or for any other value "未认证" with c_weak_tx and the not-certified icon.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, DatingListBean item) {
        ImageView headImager = helper.getView(R.id.item_dating_list_avatar);
        TextView userName = helper.getView(R.id.item_dating_list_name);
        TextView marriage = helper.getView(R.id.item_dating_list_verified);
        helper.setText(R.id.item_dating_list_data, getLocationInfo(item))
                .setText(R.id.item_dating_list_time, item.getRelateTime());
        userName.setText(item.getNickname());
        userName.setCompoundDrawablesWithIntrinsicBounds(null, null, getMarriageIcon(item), null);
        Glide.with(getContext()).load(item.getIcon()).apply(GlideUtils.getDatingAvatarOptions(5)).into(headImager);
        marriage.setText(item.getAuthenticated() == 1 ? "已认证" : "未认证");
        marriage.setTextColor(getContext().getResources().getColor(item.getAuthenticated() == 1 ? com.norlavan.common.R.color.c_89c997 : com.norlavan.common.R.color.c_weak_tx));
        marriage.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(item.getAuthenticated() == 1 ? com.norlavan.common.R.drawable.ic_icon_org_verified : com.norlavan.common.R.drawable.ic_icon_org_not_certified), null, null, null);
    }

    /**
     * The male variant is picked only when sex equals "男", so any other value, null included, gets
     * the female one. Marriage "未婚" gives the unmarried icon, "丧偶" the widowed icon, and every
     * other value falls through to the married icon.
     */
    public final Drawable getMarriageIcon(DatingListBean item){
        boolean male = "男".equals(item.getSex());
        return "未婚".equals(item.getMarriage()) ? getContext().getDrawable(male ? R.mipmap.icon_fate_unmarried_male : R.mipmap.icon_fate_unmarried_female) :

                "丧偶".equals(item.getMarriage()) ? getContext().getDrawable(male ?  R.mipmap.icon_fate_widowed_male : R.mipmap.icon_fate_widowed_female) : getContext().getDrawable(male ?  R.mipmap.icon_fate_married_male : R.mipmap.icon_fate_married_female);
    }

    /**
     * Joins location, age and job with "|", skipping age when it is 0 or less and job when empty;
     * location "Hangzhou", age 28, job "Teacher" gives "Hangzhou|28岁|Teacher".
     */
    public final String getLocationInfo(DatingListBean item){
        String locationInfo = item.getLocation();
        if (item.getAge() > 0){
            locationInfo += "|" + item.getAge() + "岁";
        }
        if (!TextUtils.isEmpty(item.getJob())){
            locationInfo += "|" + item.getJob();
        }
        return locationInfo;
    }
}
