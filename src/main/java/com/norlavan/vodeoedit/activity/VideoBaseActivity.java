/*
 * Base activity that keeps a reference to itself for anonymous callbacks and manages one modal
 * loading dialog at a time, dismissing it when the activity is destroyed.
 */
package com.norlavan.vodeoedit.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.norlavan.vodeoedit.R;

public abstract class VideoBaseActivity extends AppCompatActivity {

	public Activity activity;
	public AlertDialog loadingDialog;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
	}

	@Override
	public void onDestroy() {
		dismissLoadingDialog();
		super.onDestroy();

	}

	/**
	 * Replaces any open dialog and returns its hint TextView so the caller can write progress into
	 * it.
	 */
	public TextView showLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		View view = View.inflate(this, R.layout.dialog_loading, null);
		builder.setView(view);
		ProgressBar pbLoading = view.findViewById(R.id.pb_loading);
		TextView tvHint = view.findViewById(R.id.tv_hint);
		TextView tvCancel = view.findViewById(R.id.tv_cancel);

		// setIndeterminateTintList exists only from API 21, so older devices keep the default
		// color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			pbLoading.setIndeterminateTintList(ContextCompat.getColorStateList(this, R.color.blue));
		}

		loadingDialog = builder.create();
		loadingDialog.show();
		tvCancel.setOnClickListener(v -> onLoadingCancelled());
		return tvHint;
	}

	/**
	 * Leaves the field set, so a later show call dismisses it again before replacing it.
	 */
	public void dismissLoadingDialog() {
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cancel button calls this; it does nothing unless a subclass overrides it.
	 */
	public void onLoadingCancelled() {

	}
}
