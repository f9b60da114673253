package com.norlavan.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the bottom sheets that open fully expanded: inflates setLayoutId(), binds the @BindView
 * fields through the generated _ViewBinding class, then calls initViewData. The sheet is as tall
 * as the screen less the top offset (none by default).
 */
public abstract class BaseFullBottomSheetFragment extends BottomSheetDialogFragment {

    /** Tag set on this sheet's HTTP requests: the sheet's class name. */
    public final String httpTag = getClass().getSimpleName();
    /** Gap in pixels left above the sheet. */
    public int topOffset = 0;

    @LayoutRes
    public abstract int setLayoutId();

    /** Called once the view is inflated and bound. */
    public void initViewData() {
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewData();
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        if (view == null || !(getDialog() instanceof BottomSheetDialog)) {
            return;
        }
        int height = getResources().getDisplayMetrics().heightPixels - topOffset;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
        BottomSheetBehavior<?> behavior = ((BottomSheetDialog) getDialog()).getBehavior();
        behavior.setPeekHeight(height);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
