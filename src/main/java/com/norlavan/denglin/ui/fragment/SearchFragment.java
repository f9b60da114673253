/*
 * Shows a bottom sheet with a search field and a close button, offset 260 dp from the top. A
 * search action with non-empty text hides the keyboard and passes the text to the callback's
 * onSearch; any other editor action clears the field. Every close path runs through
 * dismissAllowingStateLoss, which also notifies onDismiss and drops mAntiShake. Text given to
 * setContent before initViewData fills the field with the cursor at its end.
 */
package com.norlavan.denglin.ui.fragment;

import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.norlavan.common.base.BaseFullBottomSheetFragment;
import com.norlavan.common.utils.AntiShake;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.denglin.R;

public class SearchFragment extends BaseFullBottomSheetFragment {

    public AntiShake mAntiShake;
    @BindView(R.id.fragment_search_close)
    public ImageView closeIv;
    @BindView(R.id.fragment_search_input)
    public EditText inputEd;

    /**
     * Optional listener; each use is null-checked.
     */
    private OnDismissCallBack mOnDismissCallBack;
    private String content;

    public interface OnDismissCallBack {
        void onSearch(String content);
        void onDismiss();
    }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void initViewData() {
        setTopOffset(DisplayUtil.dpToPx(260.0F));

        mAntiShake = new AntiShake();
        // Returning true consumes every editor action; the sheet closes after either branch, so a
        // search reports onSearch followed by onDismiss.
        inputEd.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    && !TextUtils.isEmpty(v.getText())) {
                String content = v.getText().toString();
                KeyboardUtil.hideKeyboard(inputEd);
                if (mOnDismissCallBack != null)
                    mOnDismissCallBack.onSearch(content);
            } else {
                inputEd.setText("");
                KeyboardUtil.hideKeyboard(inputEd);
            }

            dismissAllowingStateLoss();
            return true;
        });

        closeIv.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });

        // Closing the dialog by other means runs the same override, so the callback still hears
        // onDismiss.
        getDialog().setOnDismissListener(dialog -> {
            dismissAllowingStateLoss();
        });

        if (!TextUtils.isEmpty(content)) {
            inputEd.setText(content);
            inputEd.setSelection(content.length());
        }
    }

    /**
     * Closes the sheet, then notifies the callback and clears mAntiShake, which initViewData
     * creates again on the next show.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (mOnDismissCallBack != null)
            mOnDismissCallBack.onDismiss();
        if (mAntiShake != null)
            mAntiShake = null;
    }

    public void setOnDismissCallBack(OnDismissCallBack onDismissCallBack) {
        mOnDismissCallBack = onDismissCallBack;
    }

    /**
     * Only stored here; initViewData later uses it as the initial field text.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
