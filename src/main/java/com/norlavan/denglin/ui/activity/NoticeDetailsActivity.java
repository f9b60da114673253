/*
 * Shows one group notice. initViewData reads the notice id and the delete-icon flag from the
 * intent, sets up the title bar, hides the footer and like views of the reused article layout, and
 * then calls loadDetails. The loaded NoticeDetailsBean is stored in noticeDetails. bindDetails
 * then fills the title, time, name and avatar, plus a WebView whose HTML formatContentHtml has
 * rewritten so images fit the screen. Deletion runs from showDeleteDialog to deleteNotice; on
 * success it posts a NoticeEvent carrying the same id and closes, so noticeId must be set before
 * either request runs.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.NoticeDetailsBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.NoticeEvent;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rxhttp.RxHttp;

public class NoticeDetailsActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.article_details_title)
    public TextView titleTv;
    @BindView(R.id.article_details_icon)
    public ImageView iconIv;
    @BindView(R.id.article_details_name)
    public TextView nameTv;
    @BindView(R.id.article_details_time)
    public TextView timeTv;
    @BindView(R.id.article_details_web)
    public WebView webView;
    @BindView(R.id.article_details_feet)
    public TextView feetTv;
    @BindView(R.id.article_details_layout)
    public LinearLayout likeLayout;

    /**
     * Read from the "notice_id" extra and left at 0 when the extra is absent; loadDetails builds
     * its path from it with no check on the value.
     */
    public long noticeId;
    /**
     * Only controls whether the delete icon shows; the click listener is attached either way.
     */
    public boolean rightIconVisible = false;
    /**
     * Null until the details request succeeds; bindDetails returns early while it is null.
     */
    public NoticeDetailsBean noticeDetails;

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_details;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        noticeId = getIntent().getLongExtra("notice_id", 0);
        rightIconVisible = getIntent().getBooleanExtra("isRightIconVisible", false);

        mTitleBar.bindActivity(this);
        mTitleBar.setTitle("通知详情");
        mTitleBar.setRightIconVisible(rightIconVisible);
        mTitleBar.setRightIcon(R.drawable.ic_delete);
        mTitleBar.setRightIconClickListener(v -> showDeleteDialog());

        // The layout is shared with article details, so its footer text and like row are hidden
        // for notices.
        feetTv.setVisibility(View.GONE);
        likeLayout.setVisibility(View.GONE);

        loadDetails();
    }

    public final void showDeleteDialog() {
        PromptBoxDialog promptDialog = new PromptBoxDialog(context);
        promptDialog.setContent("是否删除通知？");
        promptDialog.setConfirmText("删除");
        promptDialog.setConfirmTextColor(R.color.c_caveat_n);
        promptDialog.setOnDialogClickListener(type -> {
            // Only type 1 starts the delete request; any other value from the dialog does nothing
            // here.
            if (type == 1) {
                deleteNotice();
            }
        });
        promptDialog.show();
    }

    public final void loadDetails() {
        showLoadingDialog("");
        // The id is appended to the path, e.g. id 42 gives "group/notice/info/42"; the parsed
        // NoticeDetailsBean reaches onDetailsLoaded and any Throwable reaches onDetailsError.
        RxHttp.get("group/notice/info/" + noticeId).setTag(className).asClass(NoticeDetailsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onDetailsLoaded, this::onDetailsError);
    }

    private void onDetailsLoaded(NoticeDetailsBean noticeInfoBean) throws Throwable {
        // Unlike the error path, the loading dialog is dismissed with a delay argument of 500
        // rather than at once.
        dismissLoadingDialogDelayed(500);
        this.noticeDetails = noticeInfoBean;
        bindDetails();
    }

    private void onDetailsError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    public final void bindDetails() {
        if (noticeDetails == null) return;
        // createTime must follow the "yyyy-MM-dd HH:mm:ss" pattern to be parsed into milliseconds
        // before TimeUtils.formatTime turns it into the displayed text.
        String time = TimeUtils.formatTime(TimeUtils.parseTimeMillis(noticeDetails.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        titleTv.setText(noticeDetails.getTitle());
        timeTv.setText(time);
        nameTv.setText(noticeDetails.getEntityName());
        // When the receivers contain the entity id written as text, the icon is loaded with the
        // group avatar options; otherwise it uses getGroupInfoOptions(3).
        if (noticeDetails.getReceivers().contains(String.valueOf(noticeDetails.getEntityId())))
            Glide.with(this).load(noticeDetails.getEntityIcon())
                    .apply(GlideUtils.getGroupAvatarOptions())
                    .into(iconIv);
        else
            Glide.with(this).load(noticeDetails.getEntityIcon())
                    .apply(GlideUtils.getGroupInfoOptions(3))
                    .into(iconIv);

        // With a null base URL, relative links in the content have no base to resolve against.
        webView.loadDataWithBaseURL(null, formatContentHtml(noticeDetails.getContent()), "text/html", "utf-8", null);
    }

    /**
     * 格式化HTML内容，使标签内所有图片居中、限定宽度
     *
     * @param html 原始HTML
     * @return 格式化后的HTML
     */
    public final String formatContentHtml(String html) {
        // Jsoup wraps a bare fragment in a full html/head/body document, so the returned string is
        // always a whole page.
        Document document = Jsoup.parse(html);
        // Every paragraph that holds an image is centred, and its style attribute is replaced, not
        // appended to. It also gets max-width equal to the screen width in pixels, e.g. a width of
        // 1080 gives "1080px".
        ArrayList<Element> imgs = document.select("p:has(img)");
        int width = getScreenWidth();
        for (Element img : imgs) {
            img.attr("style", "text-align:center"); //居中
            img.attr("max-width", width + "px").attr("height", "auto"); //缩放大小
        }

        // Each img then has any inline style replaced by "max-width:100%;height:auto", so it
        // shrinks to its container while keeping its aspect ratio.
        Elements elements = document.select("img");
        for (int i = 0; i < elements.size(); i++) {
            Element element = elements.get(i);
            element.attr("max-width", "100%").attr("height", "auto");
            element.attr("style", "max-width:100%;height:auto");
        }

        return document.toString();
    }

    public final void deleteNotice() {
        showLoadingDialog("");
        // Uses the same path pattern as loading, under "group/notice/delete/"; the response is
        // read as a plain String that onDeleteSuccess does not look at.
        RxHttp.postForm("group/notice/delete/" + noticeId).setTag(className)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onDeleteSuccess, this::onDeleteError);
    }

    private void onDeleteSuccess(String result) throws Throwable {
        dismissLoadingDialog();
        ToastUtils.showShortToast("删除成功");
        // Broadcasts the deleted id on the default EventBus before the screen closes.
        EventBus.getDefault().post(new NoticeEvent(noticeId));
        finish();
    }

    private void onDeleteError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }
}
