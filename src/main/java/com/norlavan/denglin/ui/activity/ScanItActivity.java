/*
 * Runs a camera QR scanner that turns codes with known prefixes into navigation to user, group or
 * organization pages. Every onStart checks permissions before starting the camera and scanning.
 * onStop stops them and drops any pending restart. Decoded text reaches onScanQRCodeSuccess, which
 * vibrates and asks handleScanResult whether to keep scanning. A recognised code opens a page and
 * closes the scanner; anything else restarts scanning after a pause. An image picked from the
 * gallery is handed to the scanner view for decoding.
 */
package com.norlavan.denglin.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.denglin.R;
import com.norlavan.im.db.DBUserInfoUtils;
import com.norlavan.im.service.IMClientManager;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rxjava.rxlife.RxLife;
import com.zackratos.ultimatebarx.library.UltimateBarX;

import java.util.List;

import rxhttp.RxHttp;

public class ScanItActivity extends BaseActivity implements QRCodeView.Delegate {

    @BindView(R.id.zbarview)
    ZXingView mZBarView;

    @BindView(R.id.qrcode_switch_flash)
    TextView flashTv;

    /**
     * Group id from the con_id extra. If it is empty, the master lookup is skipped; if it is null,
     * the organization page also gets a null group_id.
     */
    private String conId;
    /**
     * Stays false until the master lookup succeeds, so a scan made before the reply arrives passes
     * false.
     */
    private boolean isLord;
    /**
     * Local copy of the flashlight state, used to pick the toggle action and the icon.
     */
    private boolean isFlash;

    /**
     * Both permissions must be granted before the camera starts.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
    };

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        conId = getIntent().getStringExtra("con_id");
        mZBarView.setDelegate(this);
        // Makes the status bar fully transparent and, with fitWindow off, lets the content draw
        // beneath it.
        UltimateBarX.statusBar(this)
                .light(false)
                .fitWindow(false)
                .color(Color.parseColor("#00000000"))
                .apply();
        loadGroupMaster();
    }

    /**
     * Asks the server for the group master's member id. On failure only the message is logged, so
     * isLord stays false.
     */
    private void loadGroupMaster() {
        if (TextUtils.isEmpty(conId)) {
            return;
        }
        RxHttp.get("group/master")
                .setTag(mRequestHeaders)
                .add("groupId", conId)
                .asClass(Long.class)
                .to(RxLife.toMain(this))
                .subscribe(l -> loadIsLord(l), e -> LogUtils.logDetailed("ScanItActivity", e.getMessage()));
    }

    /**
     * Sets isLord to whatever isCurrentUser reports for the returned id.
     */
    private void loadIsLord(Long l) throws Throwable {
        isLord = IMClientManager.getInstance().isCurrentUser(l);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_it;
    }

    @OnClick({R.id.qrcode_left, R.id.qrcode_from_gallery, R.id.qrcode_switch_flash})
    public void onClick(View view) {
        // A click that this check reports as too fast is ignored, on top of the binder's own
        // debouncing.
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.qrcode_left:
                finish();
                break;
            case R.id.qrcode_from_gallery:
                openGallery2();
                break;
            case R.id.qrcode_switch_flash:
                // The light is switched first and the flag flipped after, so the icon chosen below
                // matches the new state.
                if (isFlash) {
                    mZBarView.closeFlashlight();
                } else {
                    mZBarView.openFlashlight();
                }
                isFlash = !isFlash;
                Drawable drawable = getResources()
                        .getDrawable(isFlash ?
                                R.drawable.ic_record_flush_ic :
                                R.drawable.ic_record_unflush_ic);
                flashTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
        }
    }

    @Override
    public void onDestroy() {
        mZBarView.onDestroy();
        super.onDestroy();
    }

    /**
     * The flag is reset on pause, but the icon is not redrawn here.
     */
    @Override
    public void onPause() {
        super.onPause();
        isFlash = false;
    }

    /**
     * Runs on every start, including a return from the settings screen, so the camera starts once
     * both permissions are granted.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (XXPermissions.isGranted(mContext, permissions)) {
            startCamera();
        } else {
            XXPermissions.with(this)
                    .permission(permissions)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            startCamera();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // never is true when the user chose not to be asked again. Only then
                            // is the settings dialog shown; otherwise a short failure toast
                            // appears.
                            if (never) {
                                PromptBoxDialog dialog = new PromptBoxDialog(mContext);
                                dialog.setMessageText("您永久拒绝授权，请手动授予权限!");
                                dialog.setTitleText("手动授权");
                                dialog.setConfirmTextColor(R.color.c_89c997);
                                dialog.setConfirmText("前往授权");
                                dialog.setCancelText("取消");
                                dialog.setOnButtonClickListener(s -> handleDeniedAction(permissions, s));
                                dialog.show();
                            } else {
                                ToastUtils.showShortToast("授权失败");
                            }
                        }

                        private void handleDeniedAction(List<String> permissions, int s) {
                            // Button 0 leaves the scanner and button 1 opens the app's permission
                            // settings; any other code does nothing.
                            if (s == 0) {
                                finish();
                            } else if (s == 1) {
                                XXPermissions.startPermissionActivity(mContext, permissions);
                            }
                        }
                    });
        }
    }

    /**
     * Removing the pending restart before stopping the camera keeps startSpot from running on a
     * stopped camera.
     */
    @Override
    public void onStop() {
        mZBarView.removeCallbacks(restartSpot);
        mZBarView.stopCamera();
        super.onStop();
    }

    private void startCamera() {
        mZBarView.startCamera();
        mZBarView.startSpotAndShowRect();
    }

    /**
     * A true result from handleScanResult means keep scanning, so spotting resumes after 1.5 s. A
     * false result means another screen was opened, and this one closes.
     */
    @Override
    public void onScanQRCodeSuccess(String s) {
        vibrate2();
        boolean b = handleScanResult(s);
        if (b) {
            restartPreviewDelayed();
        } else {
            finish();
        }
    }

    /**
     * Prefix text is stripped with replace, so denglin:group:42 gives the group id 42.
     */
    private boolean handleScanResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            if (result.startsWith("denglin:user:")) {
                long memberId;
                try {
                    // An empty or non-numeric id throws NumberFormatException and keeps scanning.
                    // For example, denglin:user:abc returns true, and scanning resumes 1.5 s
                    // later.
                    memberId = Long.valueOf(result.replace("denglin:user:", ""));
                } catch (NumberFormatException e) {
                    return true;
                }
                // A normal friend opens the friend page and anyone else the member page. Both
                // pages get the id with source set to 3.
                boolean isDefault = DBUserInfoUtils.getInstance().isNormalFriend(memberId);
                Bundle bundle = new Bundle();
                bundle.putLong("memberId", memberId);
                bundle.putInt("source", 3);
                launchActivityWithBundle(isDefault ? FriendDetailsActivity.class : MemberDetailsActivity.class, bundle);
                return false;
            } else if (result.startsWith("denglin:group:")) {
                String groupId = result.replace("denglin:group:", "");
                Bundle bundle = new Bundle();
                bundle.putString("con_id", groupId);
                launchActivityWithBundle(GroupInfoActivity.class, bundle);
                return false;
            } else if (result.startsWith("denglin:organization:")) {
                String orgId = result.replace("denglin:organization:", "");
                Bundle bundle = new Bundle();
                bundle.putString("org_id", orgId);
                // Passes this scanner's own group id together with the master flag loaded at
                // start.
                bundle.putString("group_id", conId);
                bundle.putBoolean("is_lord",isLord);
                launchActivityWithBundle(OrganizationDynamicsActivity.class, bundle);
                return false;
            }
        }
        // Empty text or an unknown prefix also keeps scanning.
        return true;
    }

    // Restarts scanning after a result; onStop takes it back, as onStart restarts the camera.
    private final Runnable restartSpot = () -> mZBarView.startSpot();

    /**
     * The restart is posted on the scanner view, so onStop can remove it with removeCallbacks
     * before it runs.
     */
    private void restartPreviewDelayed() {
        mZBarView.postDelayed(restartSpot, 1500);
    }

    /**
     * Vibrates for 100 ms on each decoded code.
     */
    private void vibrate2() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }


    @Override
    public void onScanQRCodeOpenCameraError() {
        LogUtils.e("com", "打开相机出错");
    }

    /**
     * Opens the image picker in single-select mode with request code 188, which onActivityResult
     * checks.
     */
    private void openGallery2() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(1)
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            // Only the first chosen image is decoded, and an empty selection is ignored.
            if (selectList.size() > 0) {
                String localPath = selectList.get(0).getRealPath();
                mZBarView.decodeQRCode(localPath);
            }
        }
    }
}
