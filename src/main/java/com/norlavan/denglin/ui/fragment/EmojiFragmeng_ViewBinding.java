/*
 * Binds EmojiFragmeng's grid and wires the delete button to fragment.onClick through a
 * DebouncingOnClickListener, so rapid repeat taps are dropped. delButton keeps that view so unbind
 * can detach the listener and release it. unbind may run once: a second call throws
 * IllegalStateException because the fragment reference is already null.
 */
package com.norlavan.denglin.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;

public class EmojiFragmeng_ViewBinding implements Unbinder {
  public EmojiFragmeng fragment;

  public View delButton;

  @UiThread
  public EmojiFragmeng_ViewBinding(final EmojiFragmeng fragment, View source) {
    this.fragment = fragment;

    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_emoticon_recyclerview, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_emoticon_delBtn, "method 'onClick'");
    delButton = view;
    // The listener captures the final fragment parameter rather than the field, so clicks keep
    // reaching the fragment until unbind removes this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmojiFragmeng fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.recyclerView = null;

    delButton.setOnClickListener(null);
    delButton = null;
  }
}
