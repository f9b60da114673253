/*
 * Connects OpenMemberFragment to its inflated layout: the constructor assigns the list and
 * privilege text views and routes clicks on the open button to onClick. unbind undoes both and may
 * run only once.
 */
package com.norlavan.makefriends.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.makefriends.R;

public class OpenMemberFragment_ViewBinding implements Unbinder {
  public OpenMemberFragment target;

  /**
   * Kept so that unbind can remove the click listener installed on it.
   */
  public View openMemberBtn;

  @UiThread
  public OpenMemberFragment_ViewBinding(final OpenMemberFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.open_member_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.privilegeTv = Utils.findRequiredViewAsType(source, R.id.open_member_privilege, "field 'privilegeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_member_btn, "method 'onClick'");
    openMemberBtn = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled, then forwards to target.onClick.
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
    OpenMemberFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.privilegeTv = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    openMemberBtn.setOnClickListener(null);
    openMemberBtn = null;
  }
}
