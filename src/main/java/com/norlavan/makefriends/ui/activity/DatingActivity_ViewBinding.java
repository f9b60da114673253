/*
 * Connects DatingActivity to its layout. The constructor looks up each required view by id, stores
 * it in the matching activity field, and attaches click listeners that all forward to
 * activity.onClick. The views that get listeners are also kept in fields here, so unbind can
 * detach those listeners and drop every reference. Each binding can be unbound only once.
 */
package com.norlavan.makefriends.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.makefriends.R;

public class DatingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as already
   * released.
   */
  public DatingActivity activity;

  /**
   * Kept only so unbind can remove the listener from the release view; the same view also fills
   * activity.releaseDynamicTv.
   */
  public View releaseDynamicView;

  public View fateLayView;

  public View dynamicLayView;

  public View messageLayView;

  public View meLayView;

  @UiThread
  public DatingActivity_ViewBinding(DatingActivity activity, View source) {
    this.activity = activity;
    activity.viewPager = Utils.findRequiredViewAsType(source, R.id.dating_viewpager, "field 'viewPager'", ViewPager2.class);
    activity.fateTv = Utils.findRequiredViewAsType(source, R.id.dating_fate, "field 'fateTv'", TextView.class);
    activity.dynamicTv = Utils.findRequiredViewAsType(source, R.id.dating_dynamic, "field 'dynamicTv'", TextView.class);
    activity.messageTv = Utils.findRequiredViewAsType(source, R.id.dating_message, "field 'messageTv'", TextView.class);
    activity.meTv = Utils.findRequiredViewAsType(source, R.id.dating_me, "field 'meTv'", TextView.class);
    View view;
    // The release view is both a field and a click target, so it is found once and then cast to
    // TextView instead of using findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.dating_release_dynamic, "field 'releaseDynamicTv' and method 'onClick'");
    activity.releaseDynamicTv = Utils.castView(view, R.id.dating_release_dynamic, "field 'releaseDynamicTv'", TextView.class);
    releaseDynamicView = view;
    // Each of the five listeners passes the clicked view to onClick, which tells the targets apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.messageUnreadTv = Utils.findRequiredViewAsType(source, R.id.dating_message_unread, "field 'messageUnreadTv'", TextView.class);
    // The four tab containers are click targets only and fill no activity field, so each is kept
    // solely in its own field here.
    view = Utils.findRequiredView(source, R.id.dating_fate_lay, "method 'onClick'");
    fateLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dating_dynamic_lay, "method 'onClick'");
    dynamicLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dating_message_lay, "method 'onClick'");
    messageLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dating_me_lay, "method 'onClick'");
    meLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DatingActivity activity = this.activity;
    // A second call finds activity null and throws, because this.activity is cleared right after
    // this check.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.viewPager = null;
    activity.fateTv = null;
    activity.dynamicTv = null;
    activity.messageTv = null;
    activity.meTv = null;
    activity.releaseDynamicTv = null;
    activity.messageUnreadTv = null;
    // Each clickable view drops its listener, so the anonymous listeners, which hold the activity,
    // no longer stay reachable from the views.
    releaseDynamicView.setOnClickListener(null);
    releaseDynamicView = null;
    fateLayView.setOnClickListener(null);
    fateLayView = null;
    dynamicLayView.setOnClickListener(null);
    dynamicLayView = null;
    messageLayView.setOnClickListener(null);
    messageLayView = null;
    meLayView.setOnClickListener(null);
    meLayView = null;
  }
}
