/*
 * Shows mixed search results for contacts, personal groups and organization groups in one list,
 * grouped by type. convert takes the icon, title and type label from the nested bean that matches
 * the item type, and highlightKeyword marks the search keyword in the title. The type label
 * appears only at the start of each run of same-type rows. The keyword comes from setKeyword and
 * is read on every bind, so it should be set before rows are drawn.
 */
package com.norlavan.denglin.ui.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.SearchAllBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class SearchAllAdapter extends BaseQuickAdapter<SearchAllBean, BaseViewHolder> {
    public String keyword;

    public SearchAllAdapter(@Nullable List<SearchAllBean> data) {
        super(R.layout.item_search_all, data);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public final SpannableString highlightKeyword(String text, String keyword) {
        // Only the first occurrence of keyword is styled, in a fixed color and bold; for text
        // "team alpha" and keyword "team" the span covers indexes 0 to 4.
        int start = text.indexOf(keyword);
        int end = start + keyword.length();

        SpannableString spannableString = new SpannableString(text);
        int highlightColor = Color.parseColor("#89c997");
        spannableString.setSpan(new ForegroundColorSpan(highlightColor), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SearchAllBean item) {
        int type = item.getItemType();
        String iconUrl = "";
        String title = "";
        String subTitle = "";

        ImageView iconIv = helper.getView(R.id.item_search_all_icon);

        // Type 0 reads the friend bean and prefers its friend note over the nickname. Types 1 and
        // 2 both read the group bean and differ only in label and Glide options. Any other type
        // leaves the title and label empty and loads no icon.
        if (type == 0) {
            subTitle = "联系人";
            iconUrl = item.getmFriendBean().getIcon();
            title = item.getmFriendBean().getFriendNote();
            if (TextUtils.isEmpty(title)) {
                title = item.getmFriendBean().getNickname();
            }

            // 头像图片加载
            Glide.with(getContext()).load(iconUrl).apply(GlideUtils.getAvatarOptions())
                    .into(iconIv);
        } else if (type == 1) {
            subTitle = "个人群";
            iconUrl = item.getmGroupListBean().getIcon();
            title = item.getmGroupListBean().getName();
            // 头像图片加载
            Glide.with(getContext()).load(iconUrl).apply(GlideUtils.getGroupAvatarOptions())
                    .into(iconIv);
        } else if (type == 2) {
            subTitle = "组织群";
            iconUrl = item.getmGroupListBean().getIcon();
            title = item.getmGroupListBean().getName();
            // 头像图片加载
            Glide.with(getContext()).load(iconUrl).apply(GlideUtils.getGroupInfoOptions(5))
                    .into(iconIv);
        }

        // 获取当前项在列表中的位置
        int position = getItemPosition(item);
        boolean isSameTypeOfNext = false; // 是否与上一项是同一类型
        // The label is hidden when the previous row has the same type, so it always shows at
        // position 0 and when the item is not found (-1). For types 0, 0, 1 the labels show on
        // rows 0 and 2.
        if (position > 0) {
            SearchAllBean preItem = getData().get(position - 1);
            isSameTypeOfNext = type == preItem.getItemType();
        }

        helper.setText(R.id.item_search_all_type, subTitle)
                .setText(R.id.item_search_all_name, highlightKeyword(title, keyword))
                .setGone(R.id.item_search_all_type, isSameTypeOfNext);
    }
}
