/*
 * Renders a shared article message inside a chat bubble and opens a matching screen when the
 * bubble is tapped. initViews puts the article layout into the bubble, caches the title,
 * description and icon views, and picks text colours by side. bindData fills the title and picture
 * from the bound message, and openArticle chooses a destination from the article's URL or type.
 * Both bindData and openArticle first check that the bound message is an IMArticleMessage, so any
 * other message type leaves the views as they are and makes taps do nothing.
 */
package com.norlavan.denglin.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.ArticleDetailsActivity;
import com.norlavan.denglin.ui.activity.ProfitSharingDetailsActivity;
import com.norlavan.denglin.ui.activity.WebViewActivity;
import com.norlavan.im.message.IMArticleMessage;

public class IMArticleChatItemHolder extends LCIMChatItemHolder {

    public TextView        titleView;
    public TextView        descView;
    public ImageView       iconView;

    public IMArticleChatItemHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The article layout is added inside the bubble, so the findViewById lookups below find
        // their views only after this inflate.
        bubbleView.addView(View.inflate(getContext(), R.layout.item_conversation_article, null));
        titleView = itemView.findViewById(R.id.item_conversation_article_title);
        descView = itemView.findViewById(R.id.item_conversation_article_des);
        iconView = itemView.findViewById(R.id.item_conversation_article_icon);
        bubbleView.setOnClickListener(v -> openArticle(v));

        // Left-side bubbles use the main text colour for the title and right-side ones white; the
        // description follows the same left/right split.
        int colorId = isLeft ? R.color.c_main_tx : R.color.white;
        titleView.setTextColor(getContext().getColor(colorId));
        int desColor = isLeft ? R.color.c_weak_tx : com.norlavan.common.R.color.c_view_bg;
        descView.setTextColor(getContext().getColor(desColor));
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        if (message instanceof IMArticleMessage) {
            IMArticleMessage articleMessage = (IMArticleMessage) message;
            titleView.setText(articleMessage.getArticleTitle());
            String imagerStr = articleMessage.getArticlePic();
            //"article" 视为没有图片
            if ("article".equals(imagerStr)){
                imagerStr = "";
            }
            // A missing, empty or "article" picture hides the icon with GONE so it takes no space.
            // Any other value makes it visible again, so a later bind still shows a picture after
            // an earlier bind hid the icon.
            if (TextUtils.isEmpty(imagerStr)){
                iconView.setVisibility(View.GONE);
            }else {
                iconView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(imagerStr).apply(GlideUtils.getTimeRoundedOptions(5)).into(iconView);
            }
        }
    }

    private void openArticle(View view) {
        if (message instanceof IMArticleMessage) {
            IMArticleMessage articleMessage = (IMArticleMessage) message;
            LogUtils.e("com", "articleId：" + articleMessage.toJSONString());
            // A non-empty URL takes priority over the type and opens the web view with that URL
            // and the title. With no URL, type 0 opens profit-sharing details with "advert_id" and
            // type 1 opens article details with "article_id", both as long extras. Any other type
            // does nothing.
            if (TextUtils.isEmpty(articleMessage.getArticleUrl())) {
                if (articleMessage.getArticleType() == 0) {
                    Intent intent = new Intent(getContext(), ProfitSharingDetailsActivity.class);
                    intent.putExtra("advert_id", Long.valueOf(articleMessage.getArticleId()));
                    getContext().startActivity(intent);
                } else if (articleMessage.getArticleType() == 1) {
                    //文章
                    Intent intent = new Intent(getContext(), ArticleDetailsActivity.class);
                    intent.putExtra("article_id", Long.valueOf(articleMessage.getArticleId()));
                    getContext().startActivity(intent);
                }
            } else {
                //跳转到链接
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", articleMessage.getArticleUrl());
                intent.putExtra("title", articleMessage.getArticleTitle());
                getContext().startActivity(intent);
            }
        }
    }
}
