/*
 * Shows a bottom-anchored input dialog for writing a comment and reports each edit, a send and
 * every dismissal through OnDisMissCallBack. Once the view exists the edit box takes focus, and
 * 100 ms later the keyboard is toggled open and a baseline gap is measured between the activity
 * root height and the bottom of its visible frame. The fragment then listens to layout changes on
 * the activity decor view, and when that gap falls back to the baseline after having exceeded it,
 * the keyboard is taken as closed and the dialog dismisses itself. Every exit (send, keyboard
 * closed, back or outside tap) goes through dismissDialog, which hides the keyboard before
 * notifying the callback.
 */
package com.norlavan.denglin.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.norlavan.denglin.R;

/**
 * The fragment registers itself as the layout listener on the activity decor view, so it must also
 * remove itself there in onDestroy.
 */
public class NewsCommendInputFragment extends DialogFragment implements
        View.OnLayoutChangeListener {

    private String mContent;
    private OnDisMissCallBack mOnDisMissCallBack;
    private ImageView mSendIv;
    private EditText mContentEd;
    public Activity mActivity;
    /**
     * Gap seen on the previous layout change; starting at 0 means the first change can never count
     * as a keyboard close.
     */
    private int mLastDiff = 0;
    /**
     * Gap measured 100 ms after the keyboard is requested; it stays 0 until then, and any gap at
     * or below it counts as keyboard hidden.
     */
    private int mAllowableErrorHeight;

    /**
     * onTextChange gets the full text after every edit, onSend fires only for a non-empty send,
     * and onDismiss fires on each path through dismissDialog.
     */
    public interface  OnDisMissCallBack {
        void onTextChange(String content);
        void onSend();
        void onDismiss();
    }

    public void setOnDisMissCallBack( OnDisMissCallBack onDisMissCallBack) {
        this.mOnDisMissCallBack = onDisMissCallBack;
    }

    public static final String CONTENT = "content";

    /**
     * Hides the keyboard first, while mContentEd still has a window token, then notifies and
     * closes.
     */
    private void dismissDialog() {
        hideSoftInput();
        if (mOnDisMissCallBack != null) {
            mOnDisMissCallBack.onDismiss();
        }
        // Dismissed from here once: the dialog's own dismiss must not run this again.
        getDialog().setOnDismissListener(null);
        dismissAllowingStateLoss();
    }

    /**
     * Needs mContentEd, so it only works after onViewCreated has run.
     */
    private void hideSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mContentEd.getWindowToken(), 0);
    }

    private void initSoftInputListener() {
        Window dialogWindow = getDialog().getWindow();
        // Returning false lets the touch reach the dialog as usual; only a press while some view
        // holds focus hides the keyboard.
        dialogWindow.getDecorView().setOnTouchListener((view, event) ->
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getDialog().getCurrentFocus() != null && getDialog().getCurrentFocus().getWindowToken() != null) {
                    hideSoftInput();
                }
            }
            return false;
        });
    }

    /**
     * Content goes into the arguments so it is restored with the fragment and read back in
     * onCreate.
     */
    public static NewsCommendInputFragment newInstance(String content) {
        NewsCommendInputFragment newsCommendInputFragment = new NewsCommendInputFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT, content);
        newsCommendInputFragment.setArguments(bundle);
        return newsCommendInputFragment;
    }

    /**
     * Called only after the baseline is measured, so layout changes before that are not compared
     * against a zero baseline.
     */
    private void setOnKeyBordListener() {
        mActivity.getWindow().getDecorView().addOnLayoutChangeListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        super.onActivityCreated(savedInstanceState);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);
        // STATE_HIDDEN stops the keyboard opening by itself; it is opened by the delayed toggle in
        // onViewCreated.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Routes back-press and outside-touch dismissals through dismissDialog so the callback
        // still hears of them.
        getDialog().setOnDismissListener(dialog -> dismissDialog());
        initSoftInputListener();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments that newInstance sets.
        mContent = getArguments().getString(CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commend_input, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.getWindow().getDecorView().removeOnLayoutChangeListener(this);//移除监听器
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
//可见区域发生变化的时候会回调该方法
        try {
            Rect r = new Rect();
            mActivity.getWindow().getDecorView().getRootView().getWindowVisibleDisplayFrame(r);
            // Example: baseline 100; with the keyboard up the visible bottom drops and the gap is
            // 800; when it closes the gap returns to 100, and since 100 <= 100 and the previous
            // 800 > 100, the dialog dismisses.
            int diff = mActivity.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
            //输入键盘收起时关闭对话框
            if (diff <= mAllowableErrorHeight && mLastDiff > mAllowableErrorHeight) {
                dismissDialog();
            }
            mLastDiff = diff;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContentEd = view.findViewById(R.id.commend_input_edit);
        mSendIv = view.findViewById(R.id.commend_input_send);
        // onSend carries no text, so a listener has the content only from earlier onTextChange
        // calls.
        mSendIv.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mContentEd.getText().toString())) {
                return;
            }
            if (mOnDisMissCallBack != null) {
                mOnDisMissCallBack.onSend();
            }
            dismissDialog();
        });
        mContentEd.setFocusable(true);
        mContentEd.setFocusableInTouchMode(true);
        mContentEd.requestFocus();
        // The delay gives the focused edit box time to attach before the keyboard is toggled and
        // the baseline is read.
        mContentEd.postDelayed(() -> {
            InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            Rect r = new Rect();
            mActivity.getWindow().getDecorView().getRootView().getWindowVisibleDisplayFrame(r);
            mAllowableErrorHeight = mActivity.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
            setOnKeyBordListener();
        }, 100);
        mContentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = mContentEd.getText().toString();
                if (mOnDisMissCallBack != null) {
                    mOnDisMissCallBack.onTextChange(content);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Set after the watcher is added, so preset content is also reported through onTextChange.
        mContentEd.setText(mContent);
        // Places the caret at the end of the preset text.
        if (!TextUtils.isEmpty(mContent) && mContent.length() > 0) {
            mContentEd.setSelection(mContent.length());
        }
    }
}
