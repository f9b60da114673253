package com.norlavan.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.norlavan.common.utils.AntiShake;

/**
 * Base of the app's fragments: inflates setLayoutId(), binds the @BindView fields through the
 * fragment's generated _ViewBinding class, then calls initViewData. It offers the host activity,
 * a request tag, a click guard, a loading dialog and screen opening.
 */
public abstract class BaseFragment extends Fragment {

    /** The host activity, set when the fragment is attached. */
    public Activity mActivity;
    /** Tag set on this fragment's HTTP requests: the fragment's class name. */
    public final String httpTag = getClass().getSimpleName();
    /** Drops a repeated click on the same view id or list position. */
    public AntiShake mAntiShake = new AntiShake();

    public LoadingDialog loadingDialog;
    public final Handler loadingHandler = new Handler(Looper.getMainLooper());
    public final Runnable dismissTask = this::closeDialog;

    @LayoutRes
    public abstract int setLayoutId();

    /** Called once the view is inflated and bound. */
    public void initViewData() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = requireActivity();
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
    public void onDestroyView() {
        loadingHandler.removeCallbacksAndMessages(null);
        closeDialog();
        super.onDestroyView();
    }

    /** Shows the modal loading dialog with text under the spinner (no text when empty). */
    public void showDialog(String text) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        loadingHandler.removeCallbacks(dismissTask);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mActivity);
        }
        loadingDialog.show(text);
    }

    public void closeDialog() {
        loadingHandler.removeCallbacks(dismissTask);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void closeDialog(long delayMillis) {
        loadingHandler.removeCallbacks(dismissTask);
        loadingHandler.postDelayed(dismissTask, delayMillis);
    }

    /** Starts the screen cls with the bundle (may be null) as its extras. */
    public void startActivity(Class<?> cls, @Nullable Bundle bundle) {
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }
}
