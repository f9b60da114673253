/*
 * Connects a ReleaseDynamicsActivity to its layout. The constructor assigns the title bar, text
 * input, media grid and two labels to the activity's fields, and routes debounced clicks on the
 * keep row to the activity's onClick. unbind clears all of these once; a second call throws.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class ReleaseDynamicsActivity_ViewBinding implements Unbinder {
  public ReleaseDynamicsActivity target;

  /**
   * Held only so unbind can detach the click listener; the activity has no field for this row.
   */
  public View keepLayView;

  @UiThread
  public ReleaseDynamicsActivity_ViewBinding(final ReleaseDynamicsActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.contentEd = Utils.findRequiredViewAsType(source, R.id.post_news_content, "field 'contentEd'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.post_news_imager, "field 'recyclerView'", RecyclerView.class);
    target.keepTv = Utils.findRequiredViewAsType(source, R.id.post_news_keep, "field 'keepTv'", TextView.class);
    target.contentNumTv = Utils.findRequiredViewAsType(source, R.id.post_news_content_num, "field 'contentNumTv'", TextView.class);
    // A missing id makes findRequiredView throw, so a layout without this row fails when binding
    // rather than on click.
    view = Utils.findRequiredView(source, R.id.post_news_keep_lay, "method 'onClick'");
    keepLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseDynamicsActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails here instead of touching
    // a detached activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.contentEd = null;
    target.recyclerView = null;
    target.keepTv = null;
    target.contentNumTv = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    keepLayView.setOnClickListener(null);
    keepLayView = null;
  }
}
