/*
 * Bottom popup listing two fixed share targets in a four-column grid. A tapped target closes the
 * window and is passed to the callback, while the cancel button only closes it.
 */
package com.norlavan.denglin.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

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
public class ShareWindow extends BottomWindow {

    public List<ShareBean> targets = new ArrayList<>();
    public WindowCallback callback;

    public ShareWindow(Activity activity) {
        super(activity);
        // Filled before initView, so the adapter starts with both targets.
        targets.add(new ShareBean("1", R.drawable.ic_share_wx, "微信好友"));
        targets.add(new ShareBean("2", R.drawable.ic_share_pyq, "朋友圈"));
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(activity).inflate(com.norlavan.common.R.layout.window_choose_list, null);
        setContentView(view);
        view.findViewById(com.norlavan.common.R.id.choose_list_cancel).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = view.findViewById(com.norlavan.common.R.id.choose_list_recyclerView);
        // Four columns, so both targets sit in the first row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        ShareAdapter adapter = new ShareAdapter(targets);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> onTargetClick(position));
    }

    private void onTargetClick(int position) {
        dismiss();
        if (callback != null) {
            // The adapter's position indexes targets directly; with no callback set, a tap only
            // closes the window.
            callback.onShare(targets.get(position));
        }
    }

    public void setWindowCallback(WindowCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets the same field as setWindowCallback, so whichever is called last wins.
     */
    public void setOnShareListener(WindowCallback callback) {
        this.callback = callback;
    }

    public interface WindowCallback {
        void onShare(ShareBean bean);
    }
}
