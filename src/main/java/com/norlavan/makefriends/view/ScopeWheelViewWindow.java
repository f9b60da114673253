/*
 * Shows a popup with two wheels over one shared option list so the user can pick a lower and an
 * upper bound. The caller sets the title, the data and an optional "left-right" default, then
 * shows the window. It receives both wheels' current item and position through WheelViewListener
 * when the confirm view is tapped. Showing lowers the host Activity window alpha to 0.4 and
 * dismiss restores it to 1, so these two overrides work as a pair.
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
import com.norlavan.makefriends.event.ScopeEvent;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.List;

/**
 * 区间的WheelViewDialog
 */
public class ScopeWheelViewWindow extends PopupWindow implements View.OnClickListener {

    public Activity activity;

    public WheelView leftWheelView;
    public WheelView rightWheelView;

    public TextView cancelView;
    public TextView sureView;
    public TextView titleView;

    public WheelViewListener listener;

    /**
     * The constructor builds and binds all views at once, so the view fields are set once
     * construction returns.
     */
    public ScopeWheelViewWindow(Activity context) {
        super(context);
        this.activity = context;
        initView();
    }

    public final void initView(){
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background drawable, so the popup takes key input and can be closed by
        // an outside touch or back, which go through dismiss.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.mypopwindow_anim_style);

        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(activity).inflate(com.norlavan.makefriends.R.layout.window_scope_wheelview,null);
        setContentView(view);

        leftWheelView = view.findViewById(com.norlavan.makefriends.R.id.wheelview_list1);
        rightWheelView = view.findViewById(com.norlavan.makefriends.R.id.wheelview_list2);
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
        // Changes the alpha of the whole host Activity window, not of the popup, which fades the
        // screen behind it. Clearing FLAG_DIM_BEHIND leaves this alpha as the only fade.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    /**
     * 设置数据
     */
    public void setData(List<String> data) {
        //加一个不限
        data.add(0,"不限");

        // The data was changed in place above. 不限 now sits at index 0 and shifts every other
        // item's position up by one. The caller's list must therefore be growable, such as an
        // ArrayList, not an Arrays.asList view. Both wheels get the same list object.
        leftWheelView.setData(data);
        rightWheelView.setData(data);
    }

    /**
     * 设置默认值
     */
    public void setDefaultValue(String value) {
        if(TextUtils.isEmpty(value)){
            return;
        }

        // Expects "left-right"; for example, "160cm-180cm" gives 160cm and 180cm. A value with no
        // dash is ignored, and anything after a second dash is dropped.
        String[] values = value.split("-");

        if(values.length <= 1){
            return;
        }

        leftWheelView.setDefaultValue(values[0]);
        rightWheelView.setDefaultValue(values[1]);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1f);
    }

    /**
     * 设置标题
     */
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
            // Dismissing first restores the window alpha. The wheels keep their state, so reading
            // them afterwards still returns the chosen items.
            dismiss();

            // The cast relies on the String list given to setData. Positions count the 不限 entry,
            // so position 0 on either side means no limit.
            ScopeEvent leftEvent = new ScopeEvent((String) leftWheelView.getCurrentItem(),leftWheelView.getCurrentPosition());
            ScopeEvent rightEvent = new ScopeEvent((String) rightWheelView.getCurrentItem(),rightWheelView.getCurrentPosition());

            // With no listener set, confirm only closes the window.
            if(listener != null){
                listener.onScopeSelected(leftEvent,rightEvent);
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims the screen after the popup is shown; dismiss sets alpha back to 1.
        setWindowAlpha(0.4f);
    }


    public interface WheelViewListener{

        void onScopeSelected(ScopeEvent leftEvent, ScopeEvent rightEvent);
    }



}
