package com.norlavan.denglin.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.common.bean.ShareBean;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.ShareAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup of share targets: action "1" WeChat chat, "2" WeChat Moments. The picked target is
 * reported and the window closes.
 */
public class ShareWindow extends PopupWindow {

    public Activity activity;
    public List<ShareBean> targets = new ArrayList<>();
    public WindowCallback callback;

    public ShareWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        targets.add(new ShareBean("1", R.drawable.ic_share_wx, "微信好友"));
        targets.add(new ShareBean("2", R.drawable.ic_share_pyq, "朋友圈"));
        initView();
    }

    public final void initView() {
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(com.norlavan.common.R.style.mypopwindow_anim_style);
        View view = LayoutInflater.from(activity).inflate(com.norlavan.common.R.layout.window_choose_list, null);
        setContentView(view);
        view.findViewById(com.norlavan.common.R.id.choose_list_cancel).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = view.findViewById(com.norlavan.common.R.id.choose_list_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        ShareAdapter adapter = new ShareAdapter(targets);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> onTargetClick(position));
    }

    private void onTargetClick(int position) {
        dismiss();
        if (callback != null) {
            callback.onShare(targets.get(position));
        }
    }

    public void setWindowCallback(WindowCallback callback) {
        this.callback = callback;
    }

    public void setOnShareListener(WindowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(0.4f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1.0f);
    }

    public final void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public interface WindowCallback {
        void onShare(ShareBean bean);
    }
}
