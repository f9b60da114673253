/*
 * Binds LabelActivity's title bar, count text and label view from the inflated layout in the
 * constructor, and clears those fields again in unbind.
 */
package com.norlavan.makefriends.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.LabelsView;
import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;

public class LabelActivity_ViewBinding implements Unbinder {
	public LabelActivity activity;

	@UiThread
	public LabelActivity_ViewBinding(LabelActivity activity, View source) {
		this.activity = activity;
		activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
		activity.lableNumTv = Utils.findRequiredViewAsType(source, R.id.lable_num, "field 'lableNumTv'", TextView.class);
		activity.mLabelsView = Utils.findRequiredViewAsType(source, R.id.lable_list, "field 'mLabelsView'", LabelsView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		LabelActivity target = this.activity;
		// A second unbind throws, because the first call clears this reference.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;
		target.mTitleBar = null;
		target.lableNumTv = null;
		target.mLabelsView = null;
	}
}
