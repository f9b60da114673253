/*
 * Collects a nickname and a password entered twice for an account whose phone and authCode arrive
 * as intent extras, then posts them with an optional inviter to the sso/register endpoint.
 * initViewData must run first so that phone and authCode are set. onClick sends the register
 * button through validateInput and then register, so register reads the field values that
 * validateInput just copied from the inputs. The isAgree flag is shared by the agree toggle, the
 * policy dialog and validation, and the dialog also stores its answer in MMKV under app_is_policy.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.view.PolicyDialog;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.register_edit_name)
    EditText editName;
    @BindView(R.id.register_edit_psd)
    EditText editPsd;
    @BindView(R.id.register_psd_ver)
    EditText editPsdVer;
    @BindView(R.id.register_agree_switch_icon)
    ImageView switchIv;
    /**
     * Starts false on every launch. Only the agree toggle and the policy dialog change it, and
     * registration is refused while it is false.
     */
    boolean isAgree=false;

    private String phone;
    private String authCode;
    private String nickname, password, confirmPassword, inviter;
    private String title = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty below treats
        // null like empty, so the layout's own title is then kept.
        title = getIntent().getStringExtra("title");
        phone = getIntent().getStringExtra("phone");
        authCode = getIntent().getStringExtra("authCode");
        // Starts empty so the inviter form field is never null; register replaces it only when a
        // pasted value is stored.
        inviter = "";
        if (!TextUtils.isEmpty(title)) {
            mTitleBar.setTitle(title);
        }
    }

    @OnClick({R.id.register_btn, R.id.register_agree, R.id.register_agreement,R.id.register_policy})
    public void onClick(View view) {
        // The click is dropped when ClickDebouncer.isFastClick reports true for this view id,
        // before any branch runs.
        if (ClickDebouncer.isFastClick(view.getId())){
            return;
        }
        switch (view.getId()) {
            case R.id.register_btn:
                if (validateInput()) {
                    register();
                }
                break;
            case R.id.register_agree:
                // Flips isAgree and swaps the icon, using the same icon for each state as
                // refreshPolicyIcon.
                if (isAgree) {
                    switchIv.setImageResource(R.mipmap.icon_level_select_off);
                    isAgree = false;
                } else {
                    switchIv.setImageResource(R.mipmap.icon_level_select_no);
                    isAgree = true;
                }
                break;
            case R.id.register_policy:
                showPolicyDialog();
                break;
            case R.id.register_agreement:
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("url", "http://www.app-site.example/protocol.html");
                openActivityWithBundle(WebViewActivity.class, bundle);
                break;
        }
    }

    private void showPolicyDialog(){
        PolicyDialog dialog = new PolicyDialog(this);
        // The dialog reports the user's choice, which becomes both the in-memory flag and the
        // stored app_is_policy value; refreshPolicyIcon then re-reads the stored value to pick the
        // icon.
        dialog.setClickListener((agree)-> {
            isAgree = agree;
            MMKVUtils.putBoolean("app_is_policy",agree);
            refreshPolicyIcon();
        });
        dialog.show();
    }

    private boolean validateInput() {
        // Agreement is checked before the inputs are read, so while isAgree is false the nickname
        // and password fields keep their earlier values.
        if (!isAgree) {
            ToastUtils.showShortToast("请阅读并同意服务协议和隐私政策");
            return false;
        }
        // These fields are read later by register. The checks below run in order and stop at the
        // first failure, each with its own toast.
        nickname = editName.getText().toString();
        password = editPsd.getText().toString();
        confirmPassword = editPsdVer.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showShortToast(getString(com.norlavan.common.R.string.register_name));
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast(getString(com.norlavan.common.R.string.register_psd));
            return false;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showShortToast(getString(com.norlavan.common.R.string.register_psd_ver));
            return false;
        }
        // The comparison is exact with no trimming, so "abc" and "abc " count as different.
        if (!password.equals(confirmPassword)) {
            ToastUtils.showShortToast("请重新确认密码");
            return false;
        }
        return true;
    }

    private void register() {
        showLoadingDialog("");
        // A value stored under dengling_paste: is used as the inviter once and then removed. A
        // second attempt on the same screen reuses the inviter already held in the field, while a
        // new screen starts with an empty one.
        if(MMKVUtils.hasKey("dengling_paste:")){
            inviter = MMKVUtils.getString("dengling_paste:","");
            MMKVUtils.remove("dengling_paste:");
        }
        // The request is tagged with className and bound to this activity through RxLife.toMain,
        // so both callbacks run on the main thread. The response is read as a plain String and
        // never inspected.
        RxHttp.postForm("sso/register")
                .setTag(className)
                .add("phone", phone)
                .add("authCode", authCode)
                .add("nickname", nickname)
                .add("password", password)
                .add("inviter", inviter)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe((it) -> {
                    // Any successful response counts as a successful registration: toast, hide the
                    // loader, close the screen.
                    ToastUtils.showShortToast("注册成功");
                    dismissLoadingDialog();
                    finish();
                }, (e) -> {
                    // On failure the screen stays open with its inputs intact, so the user can try
                    // again.
                    HttpExceptionUtils.handleException(e);
                    dismissLoadingDialog();
                });
    }

    private void refreshPolicyIcon(){
        // The icon follows the stored value rather than the dialog's argument; the two match
        // because showPolicyDialog stores the value just before calling here.
        isAgree = MMKVUtils.getBoolean("app_is_policy",false);
        if(isAgree){
            switchIv.setImageResource(R.mipmap.icon_level_select_no);
            isAgree = true;
        }else {
            switchIv.setImageResource(R.mipmap.icon_level_select_off);
            isAgree = false;
        }
    }

}
