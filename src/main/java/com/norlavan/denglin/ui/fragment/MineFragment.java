/*
 * Builds the profile tab: it loads the current member, shows the avatar, nickname, id label and
 * signature, and routes taps to the profile, wallet, certification, QR code, sharing and other
 * screens. initViewData starts the member load and also the wallet load unless a safety password
 * is cached for this member. The wallet result decides whether a wallet tap goes through a safety
 * screen first. After each member load, initText caches the nickname and avatar and resolves the
 * inviter: a negative inviter reads a one-time invite code from storage or the clipboard and posts
 * it, and a positive one shows that inviter's dialog. EventBus events reload the member or the
 * wallet data.
 */
package com.norlavan.denglin.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.bean.ChooseListBean;
import com.norlavan.common.bean.InviteUserBean;
import com.norlavan.common.bean.PersonalDataBean;
import com.norlavan.common.bean.SearchFriendBean;
import com.norlavan.common.bean.WalletBean;
import com.norlavan.common.event.UpdataPersonalDataEvent;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.common.utils.UserDataUtils;
import com.norlavan.common.view.ChooseListWindow;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.WalletRefreshEvent;
import com.norlavan.denglin.ui.activity.AddFriendActivity;
import com.norlavan.denglin.ui.activity.AddressListActivity;
import com.norlavan.denglin.ui.activity.DoingsActivity;
import com.norlavan.denglin.ui.activity.EnterpriseCertificationActivity;
import com.norlavan.denglin.ui.activity.ImagerActivity;
import com.norlavan.denglin.ui.activity.MyBountyActivity;
import com.norlavan.denglin.ui.activity.PersonalCertificationActivity;
import com.norlavan.denglin.ui.activity.PersonalDataActivity;
import com.norlavan.denglin.ui.activity.QRCodeActivity;
import com.norlavan.denglin.ui.activity.SafetyActivity;
import com.norlavan.denglin.ui.activity.SettingActivity;
import com.norlavan.denglin.ui.activity.WalletActivity;
import com.norlavan.denglin.utils.WXUtil;
import com.norlavan.denglin.view.InviteDialog;
import com.norlavan.denglin.view.ShareWindow;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class MineFragment extends BaseFragment {

    @BindView(R.id.mine_icon)
    public ImageView iconIv;
    @BindView(R.id.mine_name)
    public TextView nameTv;
    @BindView(R.id.mine_address)
    public TextView addressTv;
    @BindView(R.id.mine_sign)
    public TextView signTv;

    /**
     * Latest member returned by getData; it is null until the first success, so taps that need it
     * return early.
     */
    private PersonalDataBean mBean;
    private ShareWindow mShareWindow;
    /**
     * One-shot guard that makes getPaste run at most once per fragment instance, even though
     * initText runs again on every member reload.
     */
    private boolean isPaste = true;
    /**
     * Safety password, seeded in initViewData from the per-member cache and replaced by
     * getWalletData when the server returns a non-empty one.
     */
    private String safePassword;
    /**
     * When true, a wallet tap opens the safety screen instead of the wallet.
     */
    private boolean isOpenSafety;
    private ChooseListWindow mChooseListWindow;

    private String buildTransaction(final String type) {
        // The transaction tag is the type followed by the current epoch milliseconds; a null type
        // yields only the milliseconds.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void getData() {
        // On success the member is stored and the header is redrawn through initText; on failure
        // the shared handler reports the error.
        RxHttp.postForm("member/getCurrentMember").setTag(httpTag)
                .asClass(PersonalDataBean.class)
                .to(RxLife.toMain(this)).subscribe(member -> {
            closeDialog();
            mBean = member;
            initText();
        }, e -> {
            HttpExceptionUtils.handleException(e);
            closeDialog();
        });
    }

    private void getInviterData(String inviter) {
        // The inviter popup is fetched only after the server accepts the code; a failure goes to
        // the shared exception handler and shows nothing.
        RxHttp.postForm("member/setInviter")
                .add("inviter", inviter)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(update -> {
                    getInviterUserData(inviter);
                }, e -> HttpExceptionUtils.handleException(e));
    }

    private void getInviterUserData(String inviter) {
        // Looks up the inviter's profile by member id and shows it in a new invite dialog.
        RxHttp.postForm("member/inviter/pop")
                .add("memberId", inviter)
                .asClass(InviteUserBean.class)
                .to(RxLife.toMain(this))
                .subscribe(inviteUser -> {
                    showInviteDialog(inviteUser);
                }, e -> HttpExceptionUtils.handleException(e));
    }

    // The inviter code comes either from a stored paste or from the clipboard, only once per fragment.
    private void getPaste() {
        // isPaste is cleared before any source is read, so an empty stored value or unrelated
        // clipboard text still uses up the single attempt.
        if (!isPaste) {
            return;
        }
        isPaste = false;
        String paste;
        // A stored key takes priority over the clipboard and is removed right after it is read, so
        // the code is used only once.
        if (MMKVUtils.hasKey("dengling_paste:")) {
            paste = MMKVUtils.getString("dengling_paste:", "");
            MMKVUtils.remove("dengling_paste:");
            if (TextUtils.isEmpty(paste)) {
                return;
            }
            getInviterData(paste);
        } else {
            paste = SystemUtils.getClipboardText();
            if (TextUtils.isEmpty(paste)) {
                return;
            }
            // Clipboard text counts only when it starts with the prefix. Every occurrence of the
            // prefix is removed, so the prefix followed by 12345 becomes "12345". The clipboard is
            // cleared only once a non-empty code is found, so unrelated clipboard content is left
            // alone.
            if (paste.startsWith("dengling_paste:")) {
                paste = paste.replace("dengling_paste:", "");
                if (TextUtils.isEmpty(paste)) {
                    return;
                }
                SystemUtils.clearClipboard();
                getInviterData(paste);
            }
        }
    }

    private void getWalletData() {
        RxHttp.get("profit/account/get").setTag(httpTag)
                .asClass(WalletBean.class)
                .to(RxLife.toMain(this))
                .subscribe(wallet -> {
                    closeDialog();
                    // A non-empty password turns on the safety gate and is cached under
                    // "safe_password_key" plus the member id, so later launches skip this request.
                    // An empty one only sets the flag to false.
                    isOpenSafety = !TextUtils.isEmpty(wallet.getSafePassword());
                    if (isOpenSafety) {
                        safePassword = wallet.getSafePassword();
                        MMKVUtils.putString("safe_password_key" + TokenUtils.getInstance().getMemberId(), wallet.getSafePassword());
                    }
                }, e1 -> {
                    closeDialog();
                    HttpExceptionUtils.handleException(e1);
                });
    }

    private void initChooseWindow() {
        // The share window is built once and reused. Action "1" sends to a chat session and "2" to
        // the timeline; other actions do nothing.
        if (mShareWindow == null) {
            mShareWindow = new ShareWindow(mActivity);
            mShareWindow.setOnShareListener(action -> {
                if ("1".equals(action.action)) {
                    share(SendMessageToWX.Req.WXSceneSession);
                } else if ("2".equals(action.action)) {
                    share(SendMessageToWX.Req.WXSceneTimeline);
                }
            });
        }
        mShareWindow.showAtLocation(iconIv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initText() {
        // Guards against running before any member has loaded.
        if (mBean == null) {
            return;
        }
        // A null or empty nickname or avatar is stored as an empty string, so a value cached for
        // an earlier member does not survive.
        if (!TextUtils.isEmpty(mBean.getNickname())) {
            MMKVUtils.putString("user_nickname", mBean.getNickname());
        } else {
            MMKVUtils.putString("user_nickname", "");
        }
        if (!TextUtils.isEmpty(mBean.getIcon())) {
            MMKVUtils.putString("user_avarat", mBean.getIcon());
        } else {
            MMKVUtils.putString("user_avarat", "");
        }
        UserDataUtils.getInstance().setUser(mBean.getId(), mBean.getNickname());
        Glide.with(this).load(mBean.getIcon()).apply(GlideUtils.getAvatarOptions()).into(iconIv);
        nameTv.setText(mBean.getNickname());
        addressTv.setText(MessageFormat.format("等邻号:{0}", mBean.getDenglinId()));
        signTv.setText(mBean.getPersonalizedSignature());
        // A negative inviter runs the paste flow, which is limited to once per fragment; a
        // positive inviter fetches that inviter and shows the dialog after every successful member
        // load; zero does nothing.
        if (mBean.getInviter() < 0) {
            getPaste();
        } else if (mBean.getInviter() > 0) {
            getInviterUserData(String.valueOf(mBean.getInviter()));
        }
    }

    private void share(int type) {
        // Builds a web page message with a fixed link, title, description and an app-icon
        // thumbnail for the chosen scene, and sends it only when the client app is installed;
        // otherwise a toast is shown.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.share-site.example/down.html";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "你来，我来，大家来！";
        msg.description = "聊天交友，短视频，分类信息，社区电商，应用软件";
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), com.norlavan.common.R.mipmap.icon);
        msg.thumbData = WXUtil.bitmapToBytes(bmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = type;
        IWXAPI api = WXAPIFactory.createWXAPI(App.getInstance2(), "YOUR_WECHAT_APP_ID", false);
        if (api.isWXAppInstalled()) {
            api.sendReq(req);
        } else {
            ToastUtils.showShortToast("您还未安装微信客户端，请先安装！");
        }
    }

    private void showChooseWindow() {
        // The window is created once with a single personal-certification item. Selecting type 1
        // opens personal certification and any other type opens enterprise certification. Each tap
        // toggles the window between shown and dismissed.
        if (mChooseListWindow == null) {
            mChooseListWindow = new ChooseListWindow(mActivity);
            mChooseListWindow.setOnSelectListener(bean -> {
                if (bean.type == 1) {
                    startActivity(PersonalCertificationActivity.class);
                } else {
                    startActivity(EnterpriseCertificationActivity.class);
                }
            });
            mChooseListWindow.addItem(new ChooseListBean(1, 1, "个人认证", R.color.c_main_tx));
        }

        if (mChooseListWindow.isShowing()) {
            mChooseListWindow.dismiss();
        } else {
            mChooseListWindow.showAtLocation(iconIv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void showInviteDialog(InviteUserBean inviteUser) {
        // A new dialog is created on each call; its button opens the add-friend screen pre-filled
        // with the inviter's id, nickname, phone and icon, tagged with source 11.
        InviteDialog dialog = new InviteDialog(mActivity);
        dialog.setUser(inviteUser);
        dialog.setClickListener(() -> {
            SearchFriendBean searchFriendBean = new SearchFriendBean();
            searchFriendBean.setId(inviteUser.getId());
            searchFriendBean.setNickname(inviteUser.getNickname());
            searchFriendBean.setPhone(inviteUser.getPhone());
            searchFriendBean.setIcon(inviteUser.getIcon());
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", searchFriendBean);
            bundle.putInt("source", 11);
            startActivity(AddFriendActivity.class, bundle);
        });
        dialog.show();
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_mine;
    }

    @OnClick({R.id.mine_icon, R.id.mine_personal_data, R.id.mine_setting, R.id.mine_help, R.id.mine_qrcode,
            R.id.mine_certification, R.id.mine_wallet, R.id.mine_integral, R.id.mine_material, R.id.mine_share,
            R.id.mine_tool, R.id.mine_address_manager})
    public void onClick(View view) {
        // Fast repeated taps on the same view id are ignored.
        if (mAntiShake.isFastClick(view.getId())) {
            return;
        }
        Bundle bundle;
        switch (view.getId()) {
            case R.id.mine_address_manager:
                startActivity(AddressListActivity.class);
                break;
            case R.id.mine_material:
                startActivity(MyBountyActivity.class);
                break;
            case R.id.mine_tool:
                // Taps that depend on member data do nothing until getData has succeeded.
                if (mBean == null) {
                    return;
                }
                bundle = new Bundle();
                bundle.putLong("memberId", mBean.getId());
                bundle.putString("denglinId", mBean.getDenglinId());
                // isInviter is true exactly when the member's inviter value is negative, the same
                // case in which initText runs the paste flow.
                bundle.putBoolean("isInviter", mBean.getInviter() < 0);
                startActivity(DoingsActivity.class, bundle);
                break;
            case R.id.mine_wallet:
                // When a safety password is known, the wallet is opened through SafetyActivity
                // with action 1 and that password; otherwise it opens directly.
                if (isOpenSafety) {
                    bundle = new Bundle();
                    bundle.putInt("action", 1);
                    bundle.putString("safePassword", safePassword);
                    startActivity(SafetyActivity.class, bundle);
                } else {
                    startActivity(WalletActivity.class);
                }
                break;
            case R.id.mine_icon:
                if (mBean != null && !TextUtils.isEmpty(mBean.getIcon())) {
                    bundle = new Bundle();
                    bundle.putString("path", mBean.getIcon());
                    startActivity(ImagerActivity.class, bundle);
                }
                break;
            case R.id.mine_qrcode:
                if (mBean == null) {
                    return;
                }
                bundle = new Bundle();
                bundle.putString("name", mBean.getNickname());
                bundle.putString("icon", mBean.getIcon());
                bundle.putString("searchId", mBean.getDenglinId());
                bundle.putString("action", "user");
                // The QR code id comes from TokenUtils, not from mBean.
                bundle.putLong("qrcode_id", TokenUtils.getInstance().getMemberId());
                startActivity(QRCodeActivity.class, bundle);
                break;
            case R.id.mine_personal_data:
                startActivity(PersonalDataActivity.class);
                break;
            case R.id.mine_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.mine_certification:
                showChooseWindow();
                break;
            case R.id.mine_share:
                initChooseWindow();
                break;
        }
    }

    @Override
    public void initViewData() {
        // The member and wallet requests run independently. The wallet request is skipped when a
        // cached password exists, so the cached state holds until a WalletRefreshEvent arrives.
        getData();
        safePassword = MMKVUtils.getString("safe_password_key" + TokenUtils.getInstance().getMemberId(), "");
        isOpenSafety = !TextUtils.isEmpty(safePassword);
        if (!isOpenSafety) {
            getWalletData();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initViewData, so the destroyed fragment stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void personalInfoEvent(UpdataPersonalDataEvent event) {
        // Only event types 1, 3 and 10 reload the member; any other type is ignored.
        switch (event.type) {
            case 1:
            case 3:
            case 10:
                getData();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(WalletRefreshEvent event) {
        // Always goes to the server, whatever is cached, so a newly set safety password is picked
        // up.
        getWalletData();
    }
}
