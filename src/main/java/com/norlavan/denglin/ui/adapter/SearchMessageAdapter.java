/*
 * Shows chat-history search results as list rows, filling each text message row with a shared
 * sender name and avatar, the message time and the message body with each occurrence of the search
 * keyword colored. The setters store the name, avatar URL and keyword in fields that convert reads
 * on every bind, so the values apply to all rows and should be set before rows are bound, or
 * followed by a refresh.
 */
package com.norlavan.denglin.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.denglin.R;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMTextMessage;

import java.util.List;

/**
 * 搜索聊天记录适配器
 */
public class SearchMessageAdapter extends BaseQuickAdapter<IMBaseMessage, BaseViewHolder> {

    /**
     * Avatar URL used for every row, not read from each message.
     */
    public String iconUrl = "";
    public String name = "";
    public String keyword = "";

    public SearchMessageAdapter(@Nullable List<IMBaseMessage> data) {
        super(R.layout.item_search_message, data);
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, IMBaseMessage item) {
        // Only IMTextMessage items are filled in; other message types get no binding here.
        if (item instanceof IMTextMessage) {
            IMTextMessage imTextMessage = (IMTextMessage) item;

            // The time is shown as month-day hour:minute, for example "03-14 09:05".
            holder.setText(R.id.item_search_message_name, name)
                    .setText(R.id.item_search_message_text, highlight(imTextMessage.text, keyword))
                    .setText(R.id.item_search_message_time, TimeUtils.formatDate(imTextMessage.getTimestamp(), "MM-dd HH:mm"));
            ImageView icon = holder.getView(R.id.item_search_message_icon);
            Glide.with(getContext()).load(iconUrl).apply(GlideUtils.getAvatarOptions()).into(icon);
        }
    }

    /**
     * 字符串关键字高亮
     *
     * @param text    字符串
     * @param keyword 关键字
     * @return 高亮后的字符串
     */
    public final SpannableString highlight(String text, String keyword) {
        SpannableString s = new SpannableString(text);
        // An empty keyword would make indexOf match at the same position forever, so the unstyled
        // copy is returned instead.
        if (TextUtils.isEmpty(keyword)) return s;
        int position = 0;
        int color = getContext().getResources().getColor(R.color.c_89c997);
        while (true) {
            // The search resumes after the previous match, so matches never overlap: "abcab" with
            // "ab" colors 0–2 and then 3–5, after which indexOf returns -1 and the loop ends;
            // "aaa" with "aa" colors only 0–2.
            int startPos = text.indexOf(keyword, position);
            if (startPos >= 0) {
                s.setSpan(new ForegroundColorSpan(color), startPos, startPos + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                position = startPos + keyword.length();
            } else break;
        }
        return s;
    }
}
