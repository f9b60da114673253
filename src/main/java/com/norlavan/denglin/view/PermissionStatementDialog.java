/*
 * Non-cancelable dialog listing seven fixed permission explanations in a vertical RecyclerView.
 * The cancel button exits the app through ActivityStackManager, and the confirm button dismisses
 * the dialog and then calls OnClickCallback.onConfirm. The list is filled in onCreate before the
 * adapter is built from it, and the callback field must be assigned directly since no setter
 * exists.
 */
package com.norlavan.denglin.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.common.R;
import com.norlavan.common.bean.PermissionStatementBean;
import com.norlavan.common.utils.ActivityStackManager;
import com.norlavan.denglin.ui.adapter.PermissionStatementAdapter;

import java.util.ArrayList;
import java.util.List;

public class PermissionStatementDialog extends Dialog {

    public TextView cancelButton;
    public TextView sureButton;
    public TextView titleView;
    public TextView subtitleView;
    public RecyclerView recyclerView;

    public PermissionStatementAdapter adapter;
    /**
     * Filled only by initPermissionList, which appends rather than replaces entries.
     */
    public List<PermissionStatementBean> permissionList = new ArrayList<>();
    public OnClickCallback callback;

    /**
     * Protected, so only subclasses or code in the same package can create it.
     */
    protected PermissionStatementDialog(Context context) {
        super(context, com.norlavan.denglin.R.style.PermissionStatementDialog);
    }

    private void onCancelClick(View v) {
        // The app is exited first; dismiss still runs afterwards to close this dialog.
        ActivityStackManager.getInstance().exitApp(getContext());

        dismiss();
    }

    private void onSureClick(View v) {
        // The dialog is closed before the callback runs, so onConfirm sees it already dismissing.
        dismiss();

        if (callback != null) {
            callback.onConfirm();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back key and outside touches cannot close it; the two buttons are the only way out.
        setCancelable(false);
        setContentView(com.norlavan.denglin.R.layout.dialog_permission);

        titleView = (TextView) findViewById(com.norlavan.denglin.R.id.dialog_permission_title);
        subtitleView = (TextView) findViewById(com.norlavan.denglin.R.id.dialog_permission_subtitle);
        recyclerView = (RecyclerView) findViewById(com.norlavan.denglin.R.id.dialog_permission_recyclerview);
        cancelButton = (TextView) findViewById(com.norlavan.denglin.R.id.dialog_permission_cancel);
        sureButton = (TextView) findViewById(com.norlavan.denglin.R.id.dialog_permission_sure);

        cancelButton.setOnClickListener(this::onCancelClick);
        sureButton.setOnClickListener(this::onSureClick);

        // The list must hold its entries before the adapter is constructed from it.
        initPermissionList();
        adapter = new PermissionStatementAdapter(permissionList);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
    }
    public final void initPermissionList() {
        // Each entry is icon, title and description; the IMEI, notification and storage rows all
        // use the storage icon.
        permissionList.add(new PermissionStatementBean(R.mipmap.permission_ic_storage, "IMEI", "用于用户登录，进行设备安全验证识别。"));
        permissionList.add(new PermissionStatementBean(R.mipmap.permission_ic_storage, "通知权限", "用于用户实时接收聊天或系统等消息。"));
        permissionList.add(new PermissionStatementBean(R.mipmap.permission_ic_storage, "文件存储", "允许应用读取、写入外部存储,用于聊天发送文件消息功能。"));
        permissionList.add(new PermissionStatementBean(R.mipmap.permission_ic_camera, "相机相册", "允许应用访问摄像头进行拍照,用于头像和聊天发送照片功能。"));
        permissionList.add(new PermissionStatementBean(R.mipmap.permission_ic_location, "位置信息", "允许应用获取定位信息，用于聊天发送位置、同城等功能。"));
        permissionList.add(new PermissionStatementBean(R.mipmap.permission_ic_phone, "电话状态", "允许应用访问电话状态，用于同城拨打联系人电话或拨打客服功能。"));
        permissionList.add(new PermissionStatementBean(R.mipmap.permission_ic_micro_phone, "录制声音", "允许应用通过手机或耳机的麦克录制声音，用于聊天发送语音消息功能。"));
    }

    public interface OnClickCallback {
        void onConfirm();
    }
}
