/*
 * Connects the video-release layout to a ReleaseVideoActivity. The constructor finds each required
 * view, stores it in the matching activity field, and sends clicks from four views to the
 * activity's onClick, which switches on the view id. Those four views are also kept here so unbind
 * can detach their listeners. unbind nulls everything it set and works only once; a second call
 * throws.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class ReleaseVideoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  public ReleaseVideoActivity target;

  /**
   * Views with click listeners, held so unbind can detach them; closeView, publishView and
   * keepLayView have no activity field, so these are their only references.
   */
  public View editView;
  public View closeView;
  public View publishView;
  public View keepLayView;

  @UiThread
  public ReleaseVideoActivity_ViewBinding(final ReleaseVideoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.conveIv = Utils.findRequiredViewAsType(source, R.id.release_video_conve, "field 'conveIv'", ImageView.class);
    target.videoTitleEd = Utils.findRequiredViewAsType(source, R.id.release_video_title, "field 'videoTitleEd'", EditText.class);
    target.videoDescribeEd = Utils.findRequiredViewAsType(source, R.id.release_video_describe, "field 'videoDescribeEd'", EditText.class);
    target.convelay = Utils.findRequiredViewAsType(source, R.id.release_video_conve_lay, "field 'convelay'", RelativeLayout.class);
    // The edit button is both a field and a click source, so it is fetched once as a View, then
    // cast.
    view = Utils.findRequiredView(source, R.id.release_video_edit_btn, "field 'editBtn' and method 'onClick'");
    target.editBtn = Utils.castView(view, R.id.release_video_edit_btn, "field 'editBtn'", LinearLayout.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.release_video_time, "field 'timeTv'", TextView.class);
    target.keepTv = Utils.findRequiredViewAsType(source, R.id.release_video_keep, "field 'keepTv'", TextView.class);
    target.describeNumTv = Utils.findRequiredViewAsType(source, R.id.release_video_describe_num, "field 'describeNumTv'", TextView.class);
    // Bound only for its click, which clears the chosen video.
    view = Utils.findRequiredView(source, R.id.release_video_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound only for its click; onClick answers this id by opening the video picker.
    view = Utils.findRequiredView(source, R.id.release_video_btn, "method 'onClick'");
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound only for its click, which opens the visibility-level screen.
    view = Utils.findRequiredView(source, R.id.release_video_keep_lay, "method 'onClick'");
    keepLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseVideoActivity target = this.target;
    // A second unbind fails loudly instead of silently re-clearing nulls.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitleBar = null;
    target.conveIv = null;
    target.videoTitleEd = null;
    target.videoDescribeEd = null;
    target.convelay = null;
    target.editBtn = null;
    target.timeTv = null;
    target.keepTv = null;
    target.describeNumTv = null;

    // Detaching the listeners drops the anonymous classes that capture the activity as target.
    editView.setOnClickListener(null);
    editView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    keepLayView.setOnClickListener(null);
    keepLayView = null;
  }
}
