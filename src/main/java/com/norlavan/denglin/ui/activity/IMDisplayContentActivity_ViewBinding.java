/*
 * Looks up IMDisplayContentActivity's content TextView and back icon, failing if either id is
 * missing or has another type, and sets both fields to null on unbind.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;

public class IMDisplayContentActivity_ViewBinding implements Unbinder {
  public IMDisplayContentActivity target;

  @UiThread
  public IMDisplayContentActivity_ViewBinding(IMDisplayContentActivity target, View source) {
    this.target = target;

    target.contentTv = Utils.findRequiredViewAsType(source, R.id.im_display_content_tv, "field 'contentTv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.im_display_content_back, "field 'backIv'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IMDisplayContentActivity target = this.target;
    // Calling unbind twice throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
    target.backIv = null;
  }
}
