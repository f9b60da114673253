/*
 * Shows an organization's profile and, when a local chat conversation exists for it, that
 * conversation's settings: pin to top, do-not-disturb and clearing history. initData reads the ids
 * from the intent and fetches the organization from the server. On success, refreshUi merges the
 * local conversation record with the fetched data and writes the fetched name and icon back into
 * the local record. A user who created the organization can also pick a new icon, which is
 * uploaded and then saved as a second request, and can edit the introduction. Name and note
 * changes made elsewhere arrive as GroupInfoUpdataEvent on the main thread.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.OrganizationInfoBean;
import com.norlavan.common.utils.DataCleanManagerUtils;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.ImageFileCropEngine;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.EmptyMessageEvent;
import com.norlavan.denglin.event.GroupInfoUpdataEvent;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBMessageUtils;
import com.norlavan.im.service.IMClientManager;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class OrganizationDetailsActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.organization_details_icon)
    ImageView iconIv;
    @BindView(R.id.organization_details_name)
    TextView nameTv;
    @BindView(R.id.organization_details_dnd)
    ImageView dndIv;
    @BindView(R.id.organization_details_top)
    ImageView topIv;
    @BindView(R.id.organization_details_top_lay)
    LinearLayout topLay;
    @BindView(R.id.organization_details_dnd_lay)
    LinearLayout ndnLay;
    @BindView(R.id.organization_details_empty)
    TextView emptyTv;
    @BindView(R.id.organization_details_introduce_lay)
    LinearLayout introduceLay;
    @BindView(R.id.organization_details_name_right)
    ImageView nameRightTv;

    /**
     * Read from the "orgId" extra; used in the request paths and forms and to filter incoming
     * update events.
     */
    private String orgId;
    /**
     * Read from the "con_id" extra; keys every DBConversationUtils lookup and the message search.
     */
    private String conId;
    /**
     * Null until loadOrgInfo succeeds.
     */
    private OrganizationInfoBean orgInfo;
    /**
     * Assigned only when hasConversation is true; the pin, do-not-disturb and clear actions read
     * it only behind that flag.
     */
    private IMConversationItem conversationItem;
    /**
     * Set in refreshUi from whether the local store holds conId. It stays false until the fetch
     * succeeds, so the conversation actions return early before then.
     */
    private boolean hasConversation = false;
    /**
     * True when the current user is the organization's creator (createBy); gates the icon change
     * and the introduction row.
     */
    private boolean isManager = false;

    @OnClick({R.id.organization_details_search, R.id.organization_details_icon, R.id.organization_details_name_lay, R.id.organization_details_contact, R.id.organization_details_complaint, R.id.organization_details_top, R.id.organization_details_dnd, R.id.organization_details_empty, R.id.organization_details_introduce_lay, R.id.organization_details_qrcode_lay})
    public void onClick(View v) {
        // A click is dropped when fastClickChecker reports it as fast for this view id. This comes
        // on top of the debouncing listener installed by the binding.
        if (fastClickChecker.isFastClick(v.getId())) return;
        switch (v.getId()) {
            case R.id.organization_details_search:
                if (TextUtils.isEmpty(conId)) return;
                Bundle bundle = new Bundle();
                bundle.putString("con_id", conId);
                launchActivity(SearchMessageActivity.class,bundle);
                break;
            case R.id.organization_details_icon:
                if (!isManager || orgInfo == null) return;
                openImagePicker();
                break;
            case R.id.organization_details_name_lay:
                break;
            case R.id.organization_details_contact: {
                Bundle orgBundle = new Bundle();
                orgBundle.putBoolean("is_manager", isManager);
                orgBundle.putString("org_id", orgId);
                launchActivity(OrganizationContactActivity.class, orgBundle);
            } break;
            case R.id.organization_details_complaint:
                launchActivity( FeedbackActivity.class);
                break;
            case R.id.organization_details_top: {
                if (!hasConversation) return;
                // The new pin state is the inverse of the in-memory flag. updateTopIcon then
                // redraws from conversationItem.isTop after the store update.
                boolean isUpdate = !conversationItem.isTop;
                DBConversationUtils.getInstance().updateTop(conversationItem.conversationId, isUpdate);
                updateTopIcon();
            } break;
            case R.id.organization_details_dnd:
                if (!hasConversation) return;
                boolean isRemined = conversationItem.isRemind;
                // The toggled remind flag goes to the server as silence 1 when remind becomes true
                // and 0 otherwise, so false becomes true and sends 1. The local store is updated
                // right away without waiting for the asynchronous request.
                isRemined = !isRemined;
                requestSilence(isRemined ? 1 : 0);
                DBConversationUtils.getInstance().updateRemind(conversationItem.conversationId, isRemined);
                updateDndIcon();
                break;
            case R.id.organization_details_empty:
                if (!hasConversation) return;
                // The dialog is created once and reused, and its listener reads conversationItem
                // when the button is pressed rather than when the dialog was built.
                if (clearDialog == null) {
                    clearDialog = new PromptBoxDialog(mContext);
                    clearDialog.setOnDialogClickListener(value -> {
                        // A value of 0 returns without clearing. Any other value deletes the
                        // conversation's messages asynchronously, blanks its last-message preview
                        // with time 0, and posts EmptyMessageEvent with the conversation id for
                        // subscribers.
                        if (value == 0) return;
                        DBMessageUtils.getInstance().deleteMessagesByConversationAsync(conversationItem.conversationId);
                        DBConversationUtils.getInstance().updateLastMessage(conversationItem.conversationId, "", 0L, "");
                        EventBus.getDefault().post(new EmptyMessageEvent(conversationItem.conversationId));
                    });
                }
                // Text and confirm styling are applied on every show, not only on creation.
                clearDialog.setContent( "您确认清空聊天记录吗?");
                clearDialog.setConfirmText("清空");
                clearDialog.setConfirmTextColor(R.color.c_caveat_n);
                clearDialog.show();
                break;
            case R.id.organization_details_introduce_lay:
                if (!isManager) return;
                bundle = new Bundle();
                // The organization id, not conId, travels under the "con_id" key, together with
                // the current note as the starting value.
                bundle.putString("con_id", orgId);
                bundle.putString("value", orgInfo.getNote());
                launchActivity(EditIntroduceActivity.class,bundle);
                break;
            case R.id.organization_details_qrcode_lay:
                if (orgInfo == null) return;
                bundle = new Bundle();
                bundle.putString("name", orgInfo.getName());
                bundle.putString("icon", orgInfo.getIcon());
                bundle.putString("action", "organization");
                // The QR screen receives the name, icon and numeric id of the organization, tagged
                // with action "organization".
                bundle.putLong("qrcode_id", orgInfo.getId());
                launchActivity(QRCodeActivity.class, bundle);
                break;
        }
    }

    private PromptBoxDialog clearDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_organization_details;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        // Both extras are read before loadOrgInfo, which concatenates orgId into the request path.
        conId = getIntent().getStringExtra("con_id");
        orgId = getIntent().getStringExtra("orgId");
        loadOrgInfo();
        EventBus.getDefault().register(this);
    }

    private void loadOrgInfo() {
        showLoading("");
        // Fetches the organization with a GET on its id. RxLife.toMain delivers the result on the
        // main thread, bound to this activity's lifecycle, and requestTag labels the request.
        RxHttp.get("shared/entity/info/" + orgId).setTag(requestTag)
                .asClass(OrganizationInfoBean.class).to(RxLife.toMain(this))
                .subscribe(orgInfoBean -> {
                    dismissLoading();
                    this.orgInfo = orgInfoBean;
                    // refreshUi runs only on success. On failure, hasConversation stays false and
                    // the conversation actions stay inert.
                    refreshUi();
                }, throwable -> {
                    dismissLoading();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * Sends the conversation's userId as entityId with the silence flag; a successful response
     * body is ignored and errors go to HttpExceptionUtils.
     */
    private void requestSilence(int silence) {
        RxHttp.postForm("shared/entity/silence").setTag(requestTag)
                .add("entityId", conversationItem.userId)
                .add("silence", silence)
                .asClass(String.class).to(RxLife.toMain(this))
                .subscribe((orgInfo) -> {

                }, HttpExceptionUtils::handleException);
    }

    private void updateDndIcon() {
        // The switch shows open when isRemind is true and closed otherwise; updateTopIcon below
        // does the same from isTop.
        dndIv.setImageResource(conversationItem.isRemind ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
    }

    private void updateTopIcon() {
        topIv.setImageResource(conversationItem.isTop ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
    }

    private void refreshUi() {
        // Local conversation data is applied first. When orgInfo is present, the fetched name,
        // title and icon then overwrite it on screen.
        hasConversation = DBConversationUtils.getInstance().containsConversation(conId);
        if (hasConversation) {
            conversationItem = DBConversationUtils.getInstance().getOrCreateConversation(conId);
            ndnLay.setVisibility(View.VISIBLE);
            topLay.setVisibility(View.VISIBLE);
            emptyTv.setVisibility(View.VISIBLE);
            Glide.with(this).load(conversationItem.avatar).apply(GlideUtils.getAvatarOptions()).into(iconIv);
            nameTv.setText(conversationItem.name);
            mTitleBar.setTitle(conversationItem.name);
            updateTopIcon();
            updateDndIcon();
        } else {
            emptyTv.setVisibility(View.GONE);
            ndnLay.setVisibility(View.GONE);
            topLay.setVisibility(View.GONE);
        }
        if (orgInfo != null) {
            nameTv.setText(orgInfo.getName());
            mTitleBar.setTitle(orgInfo.getName());
            Glide.with(this).load(orgInfo.getIcon()).apply(GlideUtils.getGroupInfoOptions(3)).into(iconIv);
            // Manager status comes only from comparing the creator with the current user, so it is
            // recomputed on every refresh.
            isManager = IMClientManager.getInstance().isCurrentUser(orgInfo.getCreateBy());
            introduceLay.setVisibility(isManager ? View.VISIBLE : View.GONE);
            //保存信息
            if (hasConversation) {
                // Copies the fetched data into the stored conversation so the local record matches
                // the organization.
                saveConversation();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code 188 passed to forResult in openImagePicker; a cancelled pick or
        // another request code leaves the icon unchanged.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            if (result.size() > 0) {
                LocalMedia localMedia = result.get(0);
                // Uses the cropped file when cropping was applied, otherwise the original's real
                // path.
                String avatarPath = localMedia.getRealPath();
                if (localMedia.isCut()) {
                    avatarPath = localMedia.getCutPath();
                }
                // The chosen image is shown at once as a preview, before uploadIcon sends it.
                Glide.with(this).load(avatarPath).apply(GlideUtils.getGroupInfoOptions(3)).into(iconIv);
                uploadIcon(avatarPath);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Deletes everything under FileSavePath.getCachePath() before the base class tears down.
        DataCleanManagerUtils.deleteDirectory(FileSavePath.getCachePath());
        super.onDestroy();
    }

    private void saveConversation() {
        // Fetches the stored instance again so the field points at it before its avatar, name, id,
        // types and userCount are overwritten and cached.
        conversationItem = DBConversationUtils.getInstance().getOrCreateConversation(conId);
        conversationItem.avatar = orgInfo.getIcon();
        conversationItem.name = orgInfo.getName();
        conversationItem.userId = orgInfo.getId();
        conversationItem.types = 2;
        conversationItem.userCount = 1;
        DBConversationUtils.getInstance().cacheConversation(conversationItem);
    }

    /** 打开相册 */
    private void openImagePicker() {
        // Opens the gallery for a single image with crop and compress engines; the result comes
        // back to onActivityResult under request code 188.
        PictureSelector.create(OrganizationDetailsActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setCropEngine(new ImageFileCropEngine())
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);
    }

    /**
     * Second step of an icon change: posts the uploaded URL for this organization. On success,
     * updates orgInfo and the local conversation avatar and posts a type 8 GroupInfoUpdataEvent
     * carrying the URL. It closes the loading dialog opened by uploadIcon on both outcomes.
     */
    private void updateIcon(String url) {
        RxHttp.postForm("shared/entity/update")
                .setTag(requestTag)
                .add("id", orgId)
                .add("icon", url)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(iconBean -> {
                    dismissLoading();
                    orgInfo.setIcon(url);
                    DBConversationUtils.getInstance().updateAvatar(conId, url);
                    EventBus.getDefault().post(new GroupInfoUpdataEvent(8, orgId, url));
                }, throwable -> {
                    dismissLoading();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * Uploads the file under the "files" part with module 20 and expects a list of URLs back. The
     * first URL goes to updateIcon while the loading dialog stays up; a null or empty list shows a
     * toast and closes the dialog.
     */
    private void uploadIcon(String path) {
        showLoading("");
        RxHttp.postForm("file/upload")
                .setTag(requestTag)
                .add("module", 20)
                .addFile("files", new File(path))
                .asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe(iconBean -> {
                    if (iconBean != null && iconBean.size() > 0) {
                        updateIcon(iconBean.get(0));
                    } else {
                        ToastUtils.showShortToast("文件上传失败");
                        dismissLoading();
                    }
                }, throwable -> {
                    dismissLoading();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroupInfo(GroupInfoUpdataEvent event) {
        // Events for other organizations are ignored. Type 7 updates the name and title, and type
        // 6 stores the new note so the next edit opens with it. Other types, including the 8 that
        // updateIcon posts, fall through unhandled.
        if (!orgId.equals(event.id)) return;
        switch (event.type) {
            case 7:
                nameTv.setText(event.value);
                mTitleBar.setTitle(event.value);
                break;
            case 6:
                orgInfo.setNote(event.value);
                break;
        }
    }
}
