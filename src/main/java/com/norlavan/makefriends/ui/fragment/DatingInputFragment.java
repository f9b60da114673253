/*
 * Bottom-sheet input dialog for writing a message, tied to the soft keyboard. Arguments from
 * newInstance supply the recipient and draft text. After a 100 ms delay the keyboard is opened and
 * the current gap is recorded as a baseline. A layout listener on the activity's decor view then
 * closes the dialog when the gap falls back to that baseline. Send posts the text when the
 * recipient id is positive and reports the outcome through EventBus. OnDisMissCallBack receives
 * text changes, send clicks and dismissal.
 */
package com.norlavan.makefriends.ui.fragment;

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
import com.norlavan.common.event.DatingInputEvent;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.makefriends.R;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class DatingInputFragment extends DialogFragment implements View.OnLayoutChangeListener {
    public static final String CONTENT = "content";
    public static final String RECIPIENT_ID = "recipient_id";
    public Activity mActivity;
    private long recipientId;                                       //收信人
    private String mContent;
    /**
     * Gap between screen height and the visible frame bottom, measured right after the keyboard is
     * requested; any later gap at or below it counts as keyboard closed.
     */
    private int mAllowableErrorHeight;                              //允许高度的误差
    /**
     * Keyboard gap from the previous layout pass; starts at 0.
     */
    private int mLastDiff = 0;

    private ImageView mSendIv;
    private EditText mContentEd;
    private OnDisMissCallBack mOnDisMissCallBack;



    /**
     * Hides the keyboard and notifies the callback before dismissing. dismissAllowingStateLoss
     * still works after state has been saved.
     */
    private void dismissDialog() {
        hideSoftInput();
        if (mOnDisMissCallBack != null) {
            mOnDisMissCallBack.onDismiss();
        }
        dismissAllowingStateLoss();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mContentEd.getWindowToken(), 0);
    }


    private void initSoftInputListener() {
        // On each ACTION_DOWN on the dialog's decor the keyboard is hidden if a focused view holds
        // a window token. Returning false lets the touch carry on to the dialog, e.g. to cancel on
        // an outside touch.
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getDialog().getCurrentFocus() != null) {
                        if (getDialog().getCurrentFocus().getWindowToken() != null) {
                            hideSoftInput();
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Both values go into the arguments Bundle so onCreate can read them back.
     */
    public static DatingInputFragment newInstance(long recipientId, String initContent) {
        DatingInputFragment mInputFragment = new DatingInputFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT, initContent);
        bundle.putLong(RECIPIENT_ID, recipientId);
        mInputFragment.setArguments(bundle);
        return mInputFragment;
    }

    /**
     * 发送消息
     */
    private void send(String content) {
        // The request result is delivered on the main thread and tied to this fragment's lifecycle
        // through RxLife.
        RxHttp.postJson("dating/msg/send")
                .add("recipientId", recipientId)
                .add("content", content)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    // On success the event carries type 1, the sent text and the recipient so
                    // listeners can show the message.
                    ToastUtils.showShortToast("发送成功");
                    EventBus.getDefault().post(new DatingInputEvent(1, content, recipientId));
                    dismissDialog();
                }, t -> {
                    // On failure the dialog closes first, then an event with type 0 and empty
                    // content is posted, and the error goes to HttpExceptionUtils.
                    dismissDialog();
                    EventBus.getDefault().post(new DatingInputEvent(0, ""));
                    HttpExceptionUtils.handleException(t);
                });
    }

    private void setOnKeyBordListener() {
        // The listener sits on the activity's decor view, which is the view resized by the
        // keyboard, so onDestroy has to remove it.
        mActivity.getWindow().getDecorView().addOnLayoutChangeListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Configures the dialog window as a full-width, wrap-height panel at the bottom with a
        // transparent background and a 0.3 dim. ADJUST_RESIZE lets the keyboard resize the layout.
        Window mWindow = getDialog().getWindow();
        super.onActivityCreated(savedInstanceState);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        mWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        mWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.dimAmount = 0.3f;
        mWindow.setAttributes(attributes);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A dismiss from an outside touch or back press also goes through dismissDialog, so the
        // keyboard is hidden and the callback is told.
        getDialog().setOnDismissListener(dialogInterface -> dismissDialog());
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
        // getArguments() is null unless arguments were set, so this fragment has to be built
        // through newInstance.
        mContent = getArguments().getString(CONTENT);
        recipientId = getArguments().getLong(RECIPIENT_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dating_input, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the layout listener so no keyboard checks run against this fragment after
        // destruction.
        mActivity.getWindow().getDecorView().removeOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {
        // Example: screen 2000 and a visible bottom of 1900 give a baseline of 100. An open
        // keyboard with visible bottom 1100 gives 900 and keeps the dialog. Once it closes, the
        // gap returns to 100, which is at most the baseline, so the dialog is dismissed. It is
        // also dismissed whenever the previous gap was negative.
        try {
            //获取当前界面可视部分
            Rect r = new Rect();
            mActivity.getWindow().getDecorView().getRootView().getWindowVisibleDisplayFrame(r);
            //获取屏幕的高度
            int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
            //获取键盘高度
            int keyboardHeight = screenHeight - r.bottom;
            //键盘已收起时关闭弹框
            if (keyboardHeight <= mAllowableErrorHeight) {
                dismissDialog();
            }
            else if (mLastDiff < 0) {
                dismissDialog();
            }
            mLastDiff = keyboardHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContentEd = view.findViewById(R.id.dating_input_edit);
        mSendIv = view.findViewById(R.id.dating_input_send);

        // Empty text is ignored. A positive recipient id sends the text. Otherwise the callback is
        // told about the click and the dialog only closes, so the caller handles the text.
        mSendIv.setOnClickListener(v -> {
            String content = mContentEd.getText().toString();
            if(TextUtils.isEmpty(content)){
                return;
            }
            if(recipientId > 0){
                if(mOnDisMissCallBack != null){
                    mOnDisMissCallBack.onSendClick();
                }
                send(content);
            }else{
                if(mOnDisMissCallBack != null){
                    mOnDisMissCallBack.onSendClick();
                }
                dismissDialog();
            }
        });

        mContentEd.setFocusable(true);
        mContentEd.setFocusableInTouchMode(true);
        mContentEd.requestFocus();
        // The 100 ms delay lets the focus request settle. The keyboard starts hidden through
        // SOFT_INPUT_STATE_HIDDEN, so this toggle shows it. The baseline gap is measured, and only
        // then is the layout listener attached, so no dismiss check runs before a baseline exists.
        mContentEd.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            //获取当前界面可视部分
            Rect r = new Rect();
            mActivity.getWindow().getDecorView().getRootView().getWindowVisibleDisplayFrame(r);
            //获取屏幕的高度
            int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
            //获取键盘高度
            mAllowableErrorHeight = screenHeight - r.bottom;
            setOnKeyBordListener();
        }, 100);

        mContentEd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Each edit forwards the full current text, not only the changed part.
                String content = mContentEd.getText().toString();
                if(mOnDisMissCallBack != null){
                    mOnDisMissCallBack.onContentChanged(content);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Setting the draft text fires the watcher, so onContentChanged also receives the initial
        // text if a callback is already set. The cursor is then moved to the end.
        mContentEd.setText(mContent);
        if (!TextUtils.isEmpty(mContent) && mContent.length() > 0) {
            mContentEd.setSelection(mContent.length());
        }
    }

    /**
     * Host hooks: onDismiss runs on every dismissDialog, onContentChanged on every edit, and
     * onSendClick on each non-empty send tap before sending or closing.
     */
    public interface OnDisMissCallBack {
        void onDismiss();

        void onContentChanged(String content);

        void onSendClick();
    }


    public void setOnDisMissCallBack(OnDisMissCallBack onDisMissCallBack) {
        mOnDisMissCallBack = onDisMissCallBack;
    }
}
