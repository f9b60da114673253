/*
 * Bottom-anchored dialog with one text field and a send button. It reports each edit, each send
 * and its own closing through OnDisMissCallBack. It opens with the text passed to newInstance and
 * the cursor at the end, and forces the keyboard open 100 ms after the view is created. At that
 * point it records how much of the activity's root view lies below the visible frame as a
 * baseline. It then watches the activity's layout changes and closes itself when that gap falls
 * back to the baseline after being larger. dismissDialog is the path every close takes.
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

public class DynamicCommendInputFragment extends DialogFragment implements View.OnLayoutChangeListener {
    /**
     * Bound in onViewCreated; hideSoftInput also uses its window token.
     */
    private EditText mContentEd;
    private ImageView mSendIv;
    private OnDisMissCallBack mOnDisMissCallBack;
    /**
     * Starting text read from the arguments in onCreate and put into the field in onViewCreated.
     */
    private String mContent;

    public static final String CONTENT = "content";

    public static DynamicCommendInputFragment newInstance(String content) {
        DynamicCommendInputFragment fragment = new DynamicCommendInputFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT, content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; without them getArguments() is null.
        mContent = getArguments().getString(CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_commend_input, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        super.onActivityCreated(savedInstanceState);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        // Full-width, wrap-height window on a transparent background at the bottom, with the
        // content behind dimmed to 0.3.
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);
        // ADJUST_RESIZE lets the window resize around the keyboard, and STATE_HIDDEN keeps the
        // keyboard from opening by itself until onViewCreated opens it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Back presses and outside taps also go through dismissDialog, so the keyboard is hidden
        // and the parent is told.
        getDialog().setOnDismissListener(dialog -> {
            dismissDialog();
        });
        initSoftInputListener();
    }

    private void dismissDialog() {
        hideSoftInput();
        if (mOnDisMissCallBack != null) {
            mOnDisMissCallBack.onDismiss();
        }
        // Dismissed from here once: the dialog's own dismiss must not run this again.
        getDialog().setOnDismissListener(null);
        dismissAllowingStateLoss();
    }

    private void initSoftInputListener() {
        // A touch-down anywhere on the dialog hides the keyboard while a view has focus. The
        // resulting layout change can then close the dialog through onLayoutChange. Returning
        // false lets the touch carry on.
        getDialog().getWindow().getDecorView().setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN && getDialog().getCurrentFocus() != null && getDialog().getCurrentFocus().getWindowToken() != null) {
                hideSoftInput();
            }
            return false;
        });
    }

    private void hideSoftInput() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mContentEd.getWindowToken(), 0);
    }

    /**
     * For example, with a baseline of 0, an open keyboard gives a gap of 800, which is stored in
     * mLastDiff. When it closes, the gap is 0, so 0 ≤ 0 and 800 > 0, and the dialog dismisses. Any
     * exception while measuring is printed and ignored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            Rect r = new Rect();
            //View decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
            //通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
            mActivity.getWindow().getDecorView().getRootView().getWindowVisibleDisplayFrame(r);
            //获取屏幕的高度
            int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
            // heightDif is the part of the root view below the visible frame, i.e. keyboard plus
            // any bottom bar. Back at or below the baseline measured at open, after a reading
            // above it, the keyboard has closed and so does the dialog.
            int heightDif = screenHeight - r.bottom;
            if (heightDif <= mAllowableErrorHeight && mLastDiff > mAllowableErrorHeight) {
                dismissDialog();
            }
            // Stored so the next layout pass can compare against it.
            mLastDiff = heightDif;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上次最底部的高度差
     */
    private int mLastDiff = 0;

    /**
     * 允许的最小键盘高度误差，用于区分软键盘
     */
    private int mAllowableErrorHeight;

    /**
     * Cached in onAttach because the keyboard code and the layout listener work on the activity's
     * window, not the dialog's.
     */
    public Activity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener that setOnKeyBordListener put on the activity's decor view.
        mActivity.getWindow().getDecorView().removeOnLayoutChangeListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContentEd = (EditText) view.findViewById(R.id.commend_input_edit);
        mSendIv = (ImageView) view.findViewById(R.id.commend_input_send);
        // Empty text is ignored. onCommit runs before the dialog closes, so the parent submits
        // while the text is still in its param map.
        mSendIv.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mContentEd.getText().toString())) {
                return;
            }
            if (mOnDisMissCallBack != null) {
                mOnDisMissCallBack.onCommit();
            }
            dismissDialog();
        });
        mContentEd.setFocusable(true);
        mContentEd.setFocusableInTouchMode(true);
        mContentEd.requestFocus();
        // After 100 ms the keyboard is toggled open and the gap is measured in the same step. That
        // gap becomes mAllowableErrorHeight, and only then is the layout listener added, so the
        // dialog cannot be closed by layout changes before this point.
        mContentEd.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            //强制显示键盘
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            Rect r = new Rect();
            //View decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
            //通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
            mActivity.getWindow().getDecorView().getRootView().getWindowVisibleDisplayFrame(r);
            //获取屏幕的高度
            int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
            int statusBarHeight = screenHeight - r.bottom;
            //预估一下系统状态栏的高度
            mAllowableErrorHeight = statusBarHeight;
            setOnKeyBordListener();
        }, 100);
        mContentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the whole current text on every edit, not only the changed part.
                String content = mContentEd.getText().toString();
                if (mOnDisMissCallBack != null) {
                    mOnDisMissCallBack.onContentChanged(content);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Set after the watcher is added, so the starting text is also reported back through
        // onContentChanged.
        mContentEd.setText(mContent);
        if (!TextUtils.isEmpty(mContent) && mContent.length() > 0) {
            mContentEd.setSelection(mContent.length());
        }
    }

    /**
     * Registers on the activity's decor view, whose visible frame shrinks while the keyboard is
     * up.
     */
    private void setOnKeyBordListener() {
        mActivity.getWindow().getDecorView().addOnLayoutChangeListener(this);
    }

    /**
     * onContentChanged fires on each edit, onCommit on a send with non-empty text, and onDismiss
     * when dismissDialog runs.
     */
    public interface OnDisMissCallBack {
        void onContentChanged(String content);

        void onCommit();

        void onDismiss();
    }

    public void setOnDisMissCallBack(OnDisMissCallBack onDisMissCallBack) {
        this.mOnDisMissCallBack = onDisMissCallBack;
    }
}
