/*
 * Single-wheel popup picker. The caller fills the wheel with setData or setDataWithHeader, can
 * select a default by position or by value, then shows the window. The chosen string and its index
 * arrive through WheelViewListener on confirm. The window dims the host Activity to alpha 0.4
 * while shown and restores full alpha in dismiss, which both the cancel and the confirm views
 * call.
 */
package com.norlavan.makefriends.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlavan.common.R;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.List;

/**
 * 滚轮View
 */
public class WheelViewWindow extends PopupWindow implements View.OnClickListener {

    public Activity activity;

    public WheelView wheelView;

    public TextView cancelView;
    public TextView sureView;
    public TextView titleView;


    public WheelViewListener listener;

    public WheelViewWindow(Activity context) {
        super(context);
        this.activity = context;
        initView();
    }

    public final void initView(){
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background drawable, so an outside touch or back also closes it through
        // dismiss.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.mypopwindow_anim_style);

        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(activity).inflate(com.norlavan.makefriends.R.layout.window_wheelview,null);
        setContentView(view);

        wheelView = view.findViewById(com.norlavan.makefriends.R.id.wheelview_list);
        cancelView = view.findViewById(com.norlavan.makefriends.R.id.wheelview_cancel);
        sureView = view.findViewById(com.norlavan.makefriends.R.id.wheelview_sure);
        titleView = view.findViewById(com.norlavan.makefriends.R.id.wheelview_title);

        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    /**
     * 设置透明度，
     * @param alpha
     */
    public final void setWindowAlpha(float alpha){
        // Sets the alpha of the host Activity window to fade the screen behind the popup.
        // FLAG_DIM_BEHIND is cleared so only this alpha applies.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    public void setData(List<String> data) {
        wheelView.setData(data);
    }

    public void setDataWithHeader(List<String> data, String header) {
        // An empty or null header leaves the data untouched. Otherwise the header goes in at index
        // 0 of the caller's list, which must be growable, and each original item's position rises
        // by one; for example, with header 不限 the item at 0 moves to 1.
        if(!TextUtils.isEmpty(header)){
            data.add(0,header);
        }
        wheelView.setData(data);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1f);
    }

    /**
     * The position counts any header that setDataWithHeader inserted.
     */
    public void setDefaultPosition(int position) {
        wheelView.setDefaultPosition(position);
    }

    public void setDefaultValue(String value) {
        wheelView.setDefaultValue(value);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setWheelViewListener(WheelViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == com.norlavan.makefriends.R.id.wheelview_cancel){
            dismiss();

        } else if(v.getId() == com.norlavan.makefriends.R.id.wheelview_sure){
            // Dismissing first restores the window alpha. The wheel keeps its selection for the
            // reads below.
            dismiss();

            // An empty list skips the callback, so confirm just closes the window.
            if(wheelView.getData().size() > 0){

                // The cast relies on the String list given to setData.
                String value = (String) wheelView.getCurrentItem();
                int position = wheelView.getCurrentPosition();
                if(listener != null){
                    listener.onWheelSelected(value,position);
                }
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims the screen once the popup is shown; dismiss undoes this by setting alpha back to 1.
        setWindowAlpha(0.4f);
    }


    public interface WheelViewListener{

        void onWheelSelected(String value, int position);
    }



}
