/*
 * Shows a bottom-anchored, dim-backed message input dialog whose arguments (recipient id and draft
 * text) come from newInstance and are read in onCreate. When the view is created, the field takes
 * focus and, after 100 ms, the keyboard is toggled, a baseline keyboard-height difference is
 * measured and a layout listener is attached to the activity's decor view. That listener dismisses
 * the dialog once the keyboard drops back to the baseline. The send button either posts the text
 * to the server, when the recipient id is positive, or just reports onSend and closes. Every close
 * path runs through dismissDialog, which hides the keyboard and calls onDismiss at most once.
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

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.event.OrganizationMessageInputEvent;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.denglin.R;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class OrganizationMessageInputFragment extends DialogFragment implements View.OnLayoutChangeListener {

    public static final String RECIPIENT_ID = "recipient_id";
    public static final String CONTENT = "content";
    public Activity mActivity;
    private EditText mContentEd;
    private ImageView mSendIv;
    private String mContent;
    private long recipientId;
    /**
     * Height difference from the previous layout pass; it starts at 0, so a first pass can never
     * count as the keyboard hiding.
     */
    private int mLastDiff = 0;
    /**
     * Baseline height difference taken just after the keyboard is toggled; differences at or below
     * it count as no keyboard.
     */
    private int mAllowableErrorHeight;
    /**
     * Reset in onActivityCreated; set by the first dismissDialog call, so later calls do nothing.
     */
    private boolean mDismissed;
    private OnDisMissCallBack mOnDisMissCallBack;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dating_input, container, false);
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
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);
        // Starts with the keyboard hidden and resizes the window when it opens; onViewCreated
        // later toggles it open.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mDismissed = false;
        // Back presses and outside touches end up here too, so they also hide the keyboard and
        // report onDismiss. If the listener fires again during dismissAllowingStateLoss, the
        // mDismissed guard returns at once.
        getDialog().setOnDismissListener(dialog -> {
            dismissDialog();
        });

        initSoftInputListener();
    }

    private void dismissDialog() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        hideSoftInput();
        if (null != mOnDisMissCallBack) {
            mOnDisMissCallBack.onDismiss();
        }
        // Dismisses without throwing even if the host state has already been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance; without them getArguments returns null and this
        // line throws.
        mContent = getArguments().getString(CONTENT);
        // A missing key yields 0, which the send button treats as having no recipient.
        recipientId = getArguments().getLong(RECIPIENT_ID);
    }

    @Override
    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        // Any exception while measuring is printed and dropped, so later layout passes still run.
        try {
            Rect keypadHeight = new Rect();
            mActivity.getWindow().getDecorView().getRootView().getWindowVisibleDisplayFrame(keypadHeight);
            int heightDiff = mActivity.getWindow().getDecorView().getRootView().getHeight() -
                    keypadHeight.bottom;
            // heightDiff is root height minus visible bottom, e.g. 2000 - 1200 = 800 while the
            // keyboard shows. Falling to the baseline measured at open, or below it, after having
            // been above it counts as hidden.
            if (heightDiff <= mAllowableErrorHeight && mLastDiff > mAllowableErrorHeight) {
                // 键盘隐藏了
                dismissDialog();
            }
            // Because the previous value is kept, only a fall from above the baseline counts. With
            // a baseline of 100, passes of 900 and then 100 dismiss on the second pass, and a
            // further 100 does nothing.
            mLastDiff = heightDiff;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContentEd = view.findViewById(R.id.send_et);
        mSendIv = view.findViewById(R.id.send_iv);
        mSendIv.setOnClickListener(v -> {
            String content = mContentEd.getText().toString();
            // Empty text is ignored: no callback runs and the dialog stays open.
            if (TextUtils.isEmpty(content)) return;

            // With a recipient, the dialog closes only when the request ends. Without one, it
            // closes at once and the caller must take the text from onInputChanged.
            if (recipientId > 0) {//发送
                if (null != mOnDisMissCallBack){
                    mOnDisMissCallBack.onSend();
                }
                send(content);
            } else {
                if (null != mOnDisMissCallBack){
                    mOnDisMissCallBack.onSend();
                }
                dismissDialog();
            }
        });
        mContentEd.setFocusable(true);
        mContentEd.setFocusableInTouchMode(true);
        mContentEd.requestFocus();
        // The baseline is read only after the toggle call, and the layout listener is added only
        // after the baseline is set. So onLayoutChange never compares against an unset baseline.
        mContentEd.postDelayed(() -> {
            ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            Rect keypadHeight = new Rect();
            mActivity.getWindow().getDecorView().getRootView().getWindowVisibleDisplayFrame(keypadHeight);
            mAllowableErrorHeight = mActivity.getWindow().getDecorView().getRootView().getHeight() -
                    keypadHeight.bottom;
            setOnKeyBordListener();
        }, 100);
        mContentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the whole field rather than the changed range. This also fires for the
                // setText below, so the callback sees the initial draft.
                String inputText = mContentEd.getText().toString();

                if (mOnDisMissCallBack != null) {
                    mOnDisMissCallBack.onInputChanged(inputText);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mContentEd.setText(mContent);
        // Puts the cursor after any prefilled draft; the length test adds nothing beyond isEmpty.
        if (!TextUtils.isEmpty(mContent) && mContent.length() > 0) {
            mContentEd.setSelection(mContent.length());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the keyboard listener from the activity window; removing a listener that was
        // never added has no effect.
        mActivity.getWindow().getDecorView().removeOnLayoutChangeListener(this);
    }

    private void setOnKeyBordListener() {
        mActivity.getWindow().getDecorView().addOnLayoutChangeListener(this);
    }

    /**
     * 初始弹窗页面外点击，dialog隐藏时，键盘也跟着隐藏
     */
    private void initSoftInputListener() {
        // Hides the keyboard on any press on the dialog's window while a focused view is attached.
        // Returning false leaves the touch unconsumed, so normal handling and outside-touch cancel
        // still happen.
        getDialog().getWindow().getDecorView().setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (getDialog().getCurrentFocus() != null && getDialog().getCurrentFocus().getWindowToken() != null) {
                    hideSoftInput();
                }
            }
            return false;
        });

    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mContentEd.getWindowToken(), 0);
    }

    /**
     * Stores the values under the keys onCreate reads; create the fragment through here so
     * onCreate finds its arguments.
     */
    public static OrganizationMessageInputFragment newInstance(long recipientId, String content) {
        OrganizationMessageInputFragment organizationMessageInputFragment = new OrganizationMessageInputFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT, content);
        bundle.putLong(RECIPIENT_ID, recipientId);
        organizationMessageInputFragment.setArguments(bundle);
        return organizationMessageInputFragment;

    }

    /**
     * May stay null; every call site checks before use.
     */
    public void setOnDisMissCallBack(OnDisMissCallBack dismissCallBack) {
        mOnDisMissCallBack = dismissCallBack;
    }

    /**
     * Results arrive on the main thread, tied to this fragment's lifecycle. Success shows a toast,
     * posts an event with status 1 plus the content and recipient, then closes. Failure closes
     * first, posts status 0 with empty content, then hands the error to the shared handler.
     */
    private void send(String content){
        RxHttp.postJson("shared/entity/msg/send")
                .add("recipientId", recipientId)
                .add("content", content)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(res->{
                    ToastUtils.showShortToast("发送成功");
                    EventBus.getDefault().post(new OrganizationMessageInputEvent(1, content, recipientId));
                    dismissDialog();
                },throwable -> {
                    dismissDialog();
                    EventBus.getDefault().post(new OrganizationMessageInputEvent(0, ""));
                    HttpExceptionUtils.handleException(throwable);
                });
    }


    /**
     * onInputChanged gets the full text on every edit, onSend fires before any send or close from
     * the button, and onDismiss fires once when the dialog closes.
     */
    public interface OnDisMissCallBack {
        void onInputChanged(String content);

        void onSend();

        void onDismiss();
    }
}
