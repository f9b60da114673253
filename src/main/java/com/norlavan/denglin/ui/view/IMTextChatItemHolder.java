/*
 * Shows a text message with every http or https URL turned into a coloured, clickable span, and
 * reads the message's JSON extend string to show either a quoted-message preview or highlighted
 * mention names. bindData sets the linked text, then calls parseExtend. parseExtend either stores
 * the nested quote in extendMap and calls showQuote, or re-spans the text with mentions plus
 * links. A tap on the preview calls openQuoteTarget, which reads the same map to open a matching
 * screen or toggle audio. The audio branch depends on showQuote having run first, because that is
 * where the play button gets its path.
 */
package com.norlavan.denglin.ui.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.norlavan.common.event.LocationEvent;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.ConversationImagerEvent;
import com.norlavan.denglin.ui.activity.ArticleDetailsActivity;
import com.norlavan.denglin.ui.activity.FriendDetailsActivity;
import com.norlavan.denglin.ui.activity.IMDisplayContentActivity;
import com.norlavan.denglin.ui.activity.LocationMapActivity;
import com.norlavan.denglin.ui.activity.MemberDetailsActivity;
import com.norlavan.denglin.ui.activity.NewsDetailsActivity;
import com.norlavan.denglin.ui.activity.PersonalDataActivity;
import com.norlavan.denglin.ui.activity.ProfitSharingDetailsActivity;
import com.norlavan.denglin.ui.activity.VideoPlayerActivity;
import com.norlavan.denglin.ui.activity.WebViewActivity;
import com.norlavan.denglin.utils.LinkMovementClickMethod;
import com.norlavan.denglin.utils.Utils;
import com.norlavan.im.db.DBUserInfoUtils;
import com.norlavan.im.message.IMTextMessage;
import com.norlavan.im.service.IMClientManager;
import com.norlavan.im.view.IMPlayButton;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class IMTextChatItemHolder extends LCIMChatItemHolder {
  public LinearLayout textLayout;
  public TextView contentView;
  public LinearLayout quoteLayout;
  public TextView quoteTextView;
  public RelativeLayout quoteMediaLayout;
  public ImageView quoteImageView;
  public AppCompatImageView quoteStartView;
  public IMPlayButton playButton;
  /**
   * Holds the decoded quoted message, keyed by msgType plus fields such as text, path or
   * coverPicture. Only parseExtend sets it, and only when a quote is present; showQuote and
   * openQuoteTarget return early while it is null.
   */
  public Map<String, Object> extendMap;

  public IMTextChatItemHolder(Context context, ViewGroup root,
                              boolean isLeft) {
    super(context, root, isLeft);
  }

  @Override
  public void bindData(Object o) {
    super.bindData(o);
    if (message instanceof IMTextMessage) {
      String content = ((IMTextMessage) message).getText();
      // Finds each URL so that buildLinkSpans can turn every occurrence of it into a clickable
      // span.
      List<String> find_list = extractLinks(content);
      SpannableString spanableInfo = buildLinkSpans(find_list, content);
      // The movement method set just below replaces the LinkMovementClickMethod that initViews
      // installed, so after a bind the spans are driven by the platform LinkMovementMethod.
      contentView.setText(spanableInfo);
      //设置了才能点击
      contentView.setMovementMethod(LinkMovementMethod.getInstance());

      // A null or empty extend hides the quote box; otherwise parseExtend chooses between showing
      // a quote and highlighting mentions.
      String extend = message.getExtend();
      if (!TextUtils.isEmpty(extend)) {
        parseExtend(extend, content);
      } else {
        quoteLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void initViews() {
    super.initViews();
    // The text bubble layout must be added to the bubble before the findViewById calls below,
    // since they search itemView.
    bubbleView.addView(View.inflate(getContext(), R.layout.item_message_text, null));
    textLayout = itemView.findViewById(R.id.item_conversation_text_lay);
    contentView = itemView.findViewById(R.id.item_conversation_text);
    quoteLayout = itemView.findViewById(R.id.item_conversation_text_quote_lay);
    quoteTextView = itemView.findViewById(R.id.item_conversation_text_quote_tv);
    quoteMediaLayout = itemView.findViewById(R.id.item_conversation_text_quote_media_lay);
    quoteImageView = itemView.findViewById(R.id.item_conversation_text_quote_image);
    quoteStartView = itemView.findViewById(R.id.item_conversation_text_quote_start);
    playButton = itemView.findViewById(R.id.item_conversation_text_quote_btn);

    // left is already set here because the base constructor assigns it before calling initViews.
    int color = left ? R.color.black_199ed8 : R.color.white;
    contentView.setTextColor(getContext().getColor(color));
    quoteLayout.setOnClickListener(this::onQuoteClick);
    contentView.setMovementMethod(LinkMovementClickMethod.getInstance());
  }

  private void onQuoteClick(View view) {
    openQuoteTarget();
  }

  public final void showQuote(String name) {
    if (extendMap == null) {
      return;
    }
    int msgType = (int)extendMap.get("msgType");
    String quoteText = "";
    String prefix = "";
    // Media box, play overlay and play button are hidden first, so a previous binding of this
    // holder cannot leave them showing for a quote type that does not use them.
    quoteMediaLayout.setVisibility(View.GONE);
    quoteStartView.setVisibility(View.GONE);
    playButton.setVisibility(View.GONE);
    // With the name Sam the prefix is Sam:, so a plain text quote reads Sam:hello; a null or empty
    // name leaves no prefix.
    if (!TextUtils.isEmpty(name)) {
      prefix = MessageFormat.format("{0}:", name);
    }

    if (msgType == 101) {
      // 文本消息
      quoteText = prefix + (String)extendMap.get("text");
    } else if (msgType == 103) {
      // 语音消息
      int duration = (int)extendMap.get("duration");
      String path = (String)extendMap.get("path");
      // The duration is printed followed by a double-quote mark, so a value of 12 ends the preview
      // with 12".
      quoteText = prefix + "[语音] " + duration + "\"";
      playButton.setVisibility(View.VISIBLE);
      // The button keeps this path so that a later tap on the quote, which openQuoteTarget routes
      // to togglePlayback, plays this audio.
      playButton.setPath(path);
    } else if (msgType == 106) {
      // 视频消息
      String coverImage = (String)extendMap.get("coverPicture");
      quoteText = prefix + "[视频] ";
      quoteMediaLayout.setVisibility(View.VISIBLE);
      // Only this branch shows the start overlay over the cover; the image branch below loads a
      // picture into the same view but keeps the overlay hidden.
      quoteStartView.setVisibility(View.VISIBLE);
      Glide.with(getContext())
              .load(coverImage)
              .apply(GlideUtils.getTimeImageOptions())
              .into(quoteImageView);
    } else if (msgType == 102) {
      // 图片消息
      String imagePath = (String)extendMap.get("path");
      quoteText = prefix + "[图片] ";
      quoteMediaLayout.setVisibility(View.VISIBLE);
      quoteStartView.setVisibility(View.GONE);
      Glide.with(getContext())
              .load(imagePath)
              .apply(GlideUtils.getTimeImageOptions())
              .into(quoteImageView);
    } else if (msgType == 107) {
      // 名片消息
      String text = (String)extendMap.get("name");
      quoteText = prefix + "[名片] " + text;
    } else if (msgType == 104) {
      // 位置消息
      String text = (String)extendMap.get("address");
      String detailsText = (String)extendMap.get("addressDetails");
      // Address and address details appear on two lines of the preview.
      quoteText = prefix + "[位置] " + text + "\n" + detailsText;
    } else if (msgType == 105) {
      // 文件消息
      String fileName = (String)extendMap.get("fileName");
      quoteText = prefix + "[文件] " + fileName;
    } else if (msgType == 108) {
      // 同城资讯消息
      String text = (String)extendMap.get("newsContent");
      quoteText = prefix + "[同城资讯] " + text;
    } else if (msgType == 120) {
      // 通知消息
      quoteText = prefix + "[消息通知] ";
    } else if (msgType == 109) {
      // 文章消息
      String text = (String)extendMap.get("articleTitle");
      quoteText = prefix + "[文章] " + text;
    } else {
      // Any msgType not matched above shows a fixed upgrade prompt instead of content.
      quoteText = prefix + "未知消息，请升级应用！";
    }
    
    quoteTextView.setText(quoteText);
  }

  public final void parseExtend(String extend, String content) {
    // This local map shadows the extendMap field; only the nested quote is kept in the field.
    Map<String, Object> extendMap = JSON.parseObject(extend, new TypeReference<Map<String, Object>>() {});
    // Hidden first so that a holder bound earlier to a quoted message does not keep the box
    // visible when the new extend has no quote.
    quoteLayout.setVisibility(View.GONE);
    if (extendMap.containsKey("quote_message")) {
      // 引用
      String name = (String)extendMap.get("quote_name");
      // quote_message holds a JSON string, so it is parsed a second time, while quote_name is read
      // from the outer map.
      this.extendMap = JSON.parseObject((String) extendMap.get("quote_message"), new TypeReference<Map<String, Object>>() {});
      quoteLayout.setVisibility(View.VISIBLE);
      showQuote(name);
    } else if (extendMap.containsKey("mention_name")) {
      // 提醒
      List<String> mentionNames = (List<String>) extendMap.get("mention_name");
      List<String> linkList = extractLinks(content);
      // Mention names and URLs are spanned together, replacing the text bindData set, so both are
      // coloured; only spans whose text Utils.isHttpUrl accepts open a page when tapped.
      mentionNames.addAll(linkList);
      SpannableString spanableInfo = buildLinkSpans(mentionNames, content);
      contentView.setText(spanableInfo);
    }
  }

  public List<String> extractLinks(String content) {
    String regex = "(http|https)://[0-9A-Za-z:/[-]_#[?][=][.][&][%]]*";
    List<String> links = new ArrayList<String>();
    Pattern p = Pattern.compile(regex);
    Matcher m = p.matcher(content);
    while (m.find()) {
      links.add(m.group());
    }
    for(String link : links){
      LogUtils.logError("",link);
    }
    return links;
  }

  /**
   * Spans every occurrence of each string in links within content; empty entries and strings that
   * do not occur in content are skipped.
   */
  public final SpannableString buildLinkSpans(List<String> links, String content){
    SpannableString spanableInfo = new SpannableString(content);
    int offset = 0;
    for (int i = 0; i < links.size(); i++) {
      String link = links.get(i);
      if (TextUtils.isEmpty(link)) {
        continue;
      }
      if (!content.contains(link)) {
        continue;
      }
      int st = content.indexOf(link, 0);
      int end = 0;
      while (st >= 0) {
        end = st + link.length();
        offset = end;
        // Each span captures its own link, so tapping it acts on that exact string.
        spanableInfo.setSpan(new ClickableSpan() {
          @Override
          public void onClick(@NonNull View view) {
            if (TextUtils.isEmpty(link)) {
              return;
            }
            // Only text accepted as an http URL opens WebViewActivity; other spanned text, such as
            // a mention name, does nothing on tap.
            if (Utils.isHttpUrl(link)) {
              Intent intent = new Intent(getContext(), WebViewActivity.class);
              intent.putExtra("url", link);
              getContext().startActivity(intent);
            }
          }

          @Override
          public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // A fixed ARGB colour replaces the theme link colour for both link and mention text.
            ds.setColor(Color.parseColor("#FFFF8D1A"));
            //去掉下划线
            ds.setUnderlineText(false);
          }
        }, st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        st = content.indexOf(link, offset);
      }
    }
    return spanableInfo;
  }

  /**
   * Acts on the quoted message according to its msgType. It does nothing before a quote has been
   * parsed, and nothing for types without a branch here, such as 120.
   */
  public final void openQuoteTarget() {
    if (extendMap == null) {
      return;
    }
    int msgType = (int) extendMap.get("msgType");
    if (msgType == 101) {
      // 文本消息
      String content = (String) extendMap.get("text");

      Intent intent = new Intent(getContext(), IMDisplayContentActivity.class);
      // The full quoted text is handed to IMDisplayContentActivity under the content key.
      intent.putExtra("content", content);
      getContext().startActivity(intent);
    } else if (msgType == 103) {
      // 语音消息
      playButton.togglePlayback();

    } else if (msgType == 106) {
      // 视频消息
      String path = (String)extendMap.get("path");
      String coverImage = (String)extendMap.get("coverPicture");
      // Both path and cover are required; if either is missing the tap is ignored, the same rule
      // IMVideoChatItemHolder applies.
      if (TextUtils.isEmpty(path) || TextUtils.isEmpty(coverImage)) {
        return;
      }
      Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
      intent.putExtra("path", path);
      intent.putExtra("coverPicture", coverImage);
      getContext().startActivity(intent);
    } else if (msgType == 102) {
      // 图片消息
      String path = (String)extendMap.get("path");
      // The image is not opened here; its path is posted on the default EventBus for a
      // ConversationImagerEvent subscriber to handle.
      EventBus.getDefault().post(new ConversationImagerEvent(path));
    } else if (msgType == 107) {
      // 名片消息
      long memberId = ((Number) extendMap.get("memberId")).longValue();

      // memberId may arrive as any Number and is widened to long. The current user is sent to
      // their own profile page, and the method stops there.
      if (IMClientManager.getInstance().isCurrentUser(memberId)) {
        // 自己
        getContext().startActivity(new Intent(getContext(), PersonalDataActivity.class));
        return;
      }
      // Friends open FriendDetailsActivity and anyone else opens MemberDetailsActivity, both with
      // source 2.
      boolean isFriend = DBUserInfoUtils.getInstance().isNormalFriend(memberId);
      // 查看
      Intent intent = new Intent(getContext(), isFriend ? FriendDetailsActivity.class : MemberDetailsActivity.class);
      intent.putExtra("memberId", memberId);
      intent.putExtra("source", 2);
      getContext().startActivity(intent);
    } else if (msgType == 104) {
      // 位置消息
      String title = (String) extendMap.get("address");
      String detail = (String) extendMap.get("addressDetails");
      // fastjson parses decimal numbers as BigDecimal by default, hence these casts; each value
      // then goes through its string form to a double.
      BigDecimal decimal = (BigDecimal) extendMap.get("longitude");
      BigDecimal latitudeDecimal = (BigDecimal) extendMap.get("latitude");
      double longitude = Double.parseDouble(decimal.toString());
      double latitude = Double.parseDouble(latitudeDecimal.toString());
      // The map opens only when the address title is non-empty; the LocationEvent travels as a
      // Serializable extra under the key event.
      if (!TextUtils.isEmpty(title)) {
        LocationEvent event = new LocationEvent(
                longitude, latitude,title, detail,"");

        Bundle bundle = new Bundle();
        bundle.putSerializable("event",event);
        getContext().startActivity(new Intent(getContext(), LocationMapActivity.class).putExtras(bundle));
      }
    } else if (msgType == 105) {
      // 文件消息
      String path = Uri.decode((String)extendMap.get("path"));
      Intent intent = new Intent(Intent.ACTION_VIEW);
      Uri uri = Uri.parse(path);
      String scheme = uri.getScheme();
      if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
        return;
      }
      intent.setData(uri);
      // When a handler resolves, a chooser titled open_web is shown. On Android 11 and later,
      // package visibility rules can make resolveActivity return null even when a handler exists,
      // so the intent is started directly and only a failure shows the download_web toast. Older
      // versions show that toast at once.
      if (intent.resolveActivity(getContext().getPackageManager()) != null) {
        getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.open_web)));
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        try {
          getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
          ToastUtils.showShortToast(getContext().getString(R.string.download_web));
        }
      } else {
        ToastUtils.showShortToast(getContext().getString(R.string.download_web));
      }
    } else if (msgType == 108) {
      // 同城资讯消息
      String newsId = (String) extendMap.get("newsId");
      Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
      // newsId arrives as a string and is parsed to a Long for the info_id extra.
      intent.putExtra("info_id", Long.valueOf(newsId));
      getContext().startActivity(intent);
    } else if (msgType == 109) {
      String url = (String) extendMap.get("articleUrl");
      String title = (String) extendMap.get("articleTitle");
      // With no articleUrl, articleType picks the screen: 0 opens ProfitSharingDetailsActivity
      // with advert_id, 1 opens ArticleDetailsActivity with article_id, and any other value does
      // nothing. With a URL, the article opens in WebViewActivity with its title.
      if (TextUtils.isEmpty(url)) {
        int type = (int) extendMap.get("articleType");
        String articleId = (String) extendMap.get("articleId");
        if (type == 0) {
          // 盈流
          Intent intent = new Intent(getContext(), ProfitSharingDetailsActivity.class);
          intent.putExtra("advert_id", Long.valueOf(articleId));
          getContext().startActivity(intent);
        } else if (type == 1) {
          // 文章
          Intent intent = new Intent(getContext(), ArticleDetailsActivity.class);
          intent.putExtra("article_id", Long.valueOf(articleId));
          getContext().startActivity(intent);
        }
      } else {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        getContext().startActivity(intent);
      }
    }
  }
}
