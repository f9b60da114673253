/*
 * Connects ChatSignleActivity's annotated fields to the views in its layout, and sends taps on six
 * of them to the activity's onClick. The constructor looks up every view by id and fails at once
 * when one is missing or has another type. It also keeps each clickable view so unbind can later
 * detach its listener. unbind clears the activity's fields and those listeners, and may be called
 * only once.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class ChatSignleActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the binding as already released.
   */
  public ChatSignleActivity target;

  public View iconView;

  public View dndView;

  public View topView;

  /**
   * searchView, emptyView and complaintView only take clicks. The activity holds no field for
   * them, so this binding is their only stored reference.
   */
  public View searchView;

  public View emptyView;

  public View complaintView;

  @UiThread
  public ChatSignleActivity_ViewBinding(final ChatSignleActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    // The description names both the field and the click method, so the error for a missing view
    // points to both uses.
    view = Utils.findRequiredView(source, R.id.signle_chat_icon, "field 'iconIv' and method 'onClick'");
    target.iconIv = Utils.castView(view, R.id.signle_chat_icon, "field 'iconIv'", ImageView.class);
    iconView = view;
    // All six listeners call the same onClick, which switches on the view id. Repeated taps are
    // filtered again there by ClickDebouncer.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.signle_chat_name, "field 'nameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.signle_chat_dnd, "field 'ndnIv' and method 'onClick'");
    target.ndnIv = Utils.castView(view, R.id.signle_chat_dnd, "field 'ndnIv'", AppCompatImageView.class);
    dndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.signle_chat_top, "field 'topIv' and method 'onClick'");
    target.topIv = Utils.castView(view, R.id.signle_chat_top, "field 'topIv'", AppCompatImageView.class);
    topView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.signle_chat_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.signle_chat_empty, "method 'onClick'");
    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.signle_chat_complaint, "method 'onClick'");
    complaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulling target before anything else makes a repeat call throw IllegalStateException instead of
   * touching views that are already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChatSignleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.iconIv = null;
    target.nameTv = null;
    target.ndnIv = null;
    target.topIv = null;

    // Each listener references the activity. Removing it stops a view that is still referenced
    // from keeping the activity reachable.
    iconView.setOnClickListener(null);
    iconView = null;
    dndView.setOnClickListener(null);
    dndView = null;
    topView.setOnClickListener(null);
    topView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
    complaintView.setOnClickListener(null);
    complaintView = null;
  }
}
