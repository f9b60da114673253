/*
 * Renders a shared news post with category tags, text, an optional address row and an image grid,
 * and opens news details on tap. initViews applies side-dependent styling once. Left bubbles get
 * the main and times text colours, tags with white text on a shared background, and the standard
 * location icon. Right bubbles get white text, input-style tag backgrounds with green tag text,
 * and a mirrored location icon. bindData shows or hides each optional part on its own, depending
 * on whether its string is empty. openNews sends the news id to NewsDetailsActivity as "info_id".
 */
package com.norlavan.denglin.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavan.common.view.GridImagerLayout;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.NewsDetailsActivity;
import com.norlavan.im.message.IMNewsMessage;

import java.util.Arrays;

public class IMNewsChatItemHolder extends LCIMChatItemHolder {

    public TextView            contentView;
    public TextView            addressView;
    public TextView            categoryView;
    public TextView            childCategoryView;
    public LinearLayout        addressLayout;
    public GridImagerLayout    imageGrid;
    public ImageView           locationIcon;

    public IMNewsChatItemHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    @Override
    public void initViews() {
        super.initViews();
        bubbleView.addView(View.inflate(getContext(), R.layout.item_message_news, null));
        categoryView = itemView.findViewById(R.id.item_conversation_news_category);
        locationIcon = itemView.findViewById(R.id.item_conversation_news_location);
        childCategoryView = itemView.findViewById(R.id.item_conversation_news_child_category);
        contentView = itemView.findViewById(R.id.item_conversation_news_content);
        addressView = itemView.findViewById(R.id.item_conversation_news_address);
        addressLayout = itemView.findViewById(R.id.item_conversation_news_address_lay);
        imageGrid = itemView.findViewById(R.id.item_conversation_news_imager);
        bubbleView.setOnClickListener(v -> openNews(v));

        // The styling depends only on the side, not on the message, so it is set here once instead
        // of on every bindData.
        if (isLeft){
            contentView.setTextColor(getContext().getColor(R.color.c_main_tx));
            addressView.setTextColor(getContext().getColor(R.color.c_times_tx));
            categoryView.setBackgroundResource(R.drawable.login_sms_btn_no_bg);
            childCategoryView.setBackgroundResource(R.drawable.login_sms_btn_no_bg);
            categoryView.setTextColor(getContext().getColor(R.color.white));
            childCategoryView.setTextColor(getContext().getColor(R.color.white));
            locationIcon.setImageResource(R.drawable.ic_lacation);
        }else{
            contentView.setTextColor(getContext().getColor(R.color.white));
            addressView.setTextColor(getContext().getColor(com.norlavan.common.R.color.c_view_bg));
            categoryView.setBackgroundResource(com.norlavan.common.R.drawable.commend_input_bg);
            childCategoryView.setBackgroundResource(com.norlavan.common.R.drawable.commend_input_bg);
            categoryView.setTextColor(getContext().getColor(R.color.c_89c997));
            childCategoryView.setTextColor(getContext().getColor(R.color.c_89c997));
            locationIcon.setImageResource(R.drawable.ic_lacation_right);
        }
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        if (message instanceof IMNewsMessage) {
            IMNewsMessage newsMessage = (IMNewsMessage) message;
            contentView.setText(newsMessage.getNewsContent());
            // Each optional part uses GONE rather than INVISIBLE, so a missing category,
            // sub-category, address or image list takes no space. Every branch sets visibility
            // explicitly because bindData can run again on the same holder with a different
            // message.
            if (TextUtils.isEmpty(newsMessage.getNewsCategoryName())){
                categoryView.setVisibility(View.GONE);
            }else {
                categoryView.setVisibility(View.VISIBLE);
                categoryView.setText(newsMessage.getNewsCategoryName());
            }
            if (TextUtils.isEmpty(newsMessage.getNewsChildCategoryName())){
                childCategoryView.setVisibility(View.GONE);
            }else {
                childCategoryView.setVisibility(View.VISIBLE);
                childCategoryView.setText(newsMessage.getNewsChildCategoryName());
            }
            if (TextUtils.isEmpty(newsMessage.getNewsAddress())){
                addressLayout.setVisibility(View.GONE);
            }else {
                addressLayout.setVisibility(View.VISIBLE);
                addressView.setText(newsMessage.getNewsAddress());
            }
            if (TextUtils.isEmpty(newsMessage.getNewsUrls())){
                imageGrid.setVisibility(View.GONE);
            }else {
                imageGrid.setVisibility(View.VISIBLE);
                // The URLs arrive as one comma-separated string, so "a.jpg,b.jpg" gives two grid
                // entries. String.split drops trailing empty pieces, so "a.jpg," gives one entry,
                // but an empty piece in the middle, as in "a,,b", stays in the list as an empty
                // string.
                imageGrid.setUrlList(Arrays.asList(newsMessage.getNewsUrls().split(",")));
            }
        }
    }

    private void openNews(View view){
        if (message instanceof IMNewsMessage){
            IMNewsMessage newsMessage = (IMNewsMessage) message;
            Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
            // The id is passed as a long extra under "info_id". A tap while a non-news message is
            // bound does nothing.
            intent.putExtra("info_id", Long.valueOf(newsMessage.getNewsId()));
            getContext().startActivity(intent);
        }
    }
}
