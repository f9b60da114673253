/*
 * Shows a popup with manage, mute and cancel actions for a group member and reports the choice to
 * WindowCallback as an int: 1 for manage and 2 for mute. Callers adjust the two action buttons
 * through setManageVisible, setManageText and setMuteText, which use the views the constructor
 * inflates. Opening through showAtLocation fades the host activity window to 0.40 alpha, and
 * dismiss restores it to 1.0.
 */
package com.norlavan.denglin.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlavan.common.bean.ChooseListBean;
import com.norlavan.denglin.R;

import java.util.ArrayList;
import java.util.List;

public class GroupUserOperateWindow extends PopupWindow {

    public Activity                 activity;
    public List<ChooseListBean>     chooseList;
    public TextView                 manageButton;
    public TextView                 muteButton;
    public WindowCallback           callback;

    public GroupUserOperateWindow(Activity activity) {
        super(activity);
        chooseList = new ArrayList<>();
        this.activity = activity;
        initView();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Sends type 1 and then closes; with no callback set, the tap only closes the popup.
     */
    private void onManageClick(View view) {
        if (callback != null) {
            callback.onOperate(1);
        }
        dismiss();
    }

    /**
     * Sends type 2 whatever the button's current label is; which label was showing is not passed
     * on.
     */
    private void onMuteClick(View view) {
        if (callback != null) {
            callback.onOperate(2);
        }
        dismiss();
    }

    public final void initView() {
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置点击外部后消失
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.AnimationPreview);
        View view = LayoutInflater.from(activity).inflate(R.layout.window_group_user_operate, null);
        setContentView(view);
        muteButton   = view.findViewById(R.id.group_user_operate_mute);
        manageButton = view.findViewById(R.id.group_user_operate_manage);
        TextView cancelButton     = view.findViewById(R.id.group_user_operate_cancel);
        // Cancel only closes the popup and never reaches the callback.
        cancelButton.setOnClickListener(view1 -> onCancelClick(view1));
        manageButton.setOnClickListener(view1 -> onManageClick(view1));
        muteButton.setOnClickListener(view1 -> onMuteClick(view1));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on each close, including after the action buttons, so the activity window always
        // returns to full opacity.
        setWindowAlpha(1.0f);
    }

    public final void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // With the dim flag cleared, the fade comes only from the alpha value.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    public void setManageVisible(boolean visible) {
        if (visible) {
            manageButton.setVisibility(View.VISIBLE);
        }
        else {
            // GONE also frees the button's space, so the wrap-content popup gets shorter.
            manageButton.setVisibility(View.GONE);
        }
    }

    public void setManageText(int userType) {
        // userType 1 shows the label for removing admin rights; any other value shows the label
        // for granting them.
        if (userType == 1) {
            manageButton.setText("取消管理员");
        }
        else {
            manageButton.setText("设为管理员");
        }
    }

    public void setMuteText(int muteType) {
        // muteType 1 shows the unmute label; any other value shows the mute label.
        if (muteType == 1) {
            muteButton.setText("取消禁言");
        }
        else {
            muteButton.setText("禁言");
        }
    }

    public void setCallback(WindowCallback callback) {
        this.callback = callback;
    }

    public interface WindowCallback {
        void onOperate(int type);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(0.40f);
    }

}
