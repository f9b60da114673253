/*
 * Connects a ProfitSharingDetailsActivity to its inflated layout. The constructor finds each
 * required view by id, casts it into the activity's field, and forwards debounced clicks on the
 * bounty card and the reward text to the activity's single onClick. unbind undoes this once: it
 * clears the target first, nulls every bound field and detaches both listeners. A second call
 * throws.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.view.CircularProgressView;

public class ProfitSharingDetailsActivity_ViewBinding implements Unbinder {
  public ProfitSharingDetailsActivity target;

  /**
   * Held apart from target.bountyBtn so that unbind can still remove the listener after the
   * activity's field has been nulled.
   */
  public View bountyBtnView;

  /**
   * Plays the same role as bountyBtnView for the reward text; each of these fields keeps the view
   * whose listener must later be cleared.
   */
  public View rewardView;

  @UiThread
  public ProfitSharingDetailsActivity_ViewBinding(final ProfitSharingDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.profit_sharing_details_title, "field 'titleTv'", TextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.profit_sharing_details_icon, "field 'iconIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.profit_sharing_details_name, "field 'nameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.profit_sharing_details_time, "field 'timeTv'", TextView.class);
    target.readTv = Utils.findRequiredViewAsType(source, R.id.profit_sharing_details_read, "field 'readTv'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.profit_sharing_details_web, "field 'webView'", WebView.class);
    // Looked up first as a plain View, because the same instance both receives the click listener
    // and is cast into the field. A missing id or wrong type fails here rather than at first use.
    view = Utils.findRequiredView(source, R.id.profit_sharing_details_bounty_btn, "field 'bountyBtn' and method 'onClick'");
    target.bountyBtn = Utils.castView(view, R.id.profit_sharing_details_bounty_btn, "field 'bountyBtn'", CardView.class);
    bountyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.noteTv = Utils.findRequiredViewAsType(source, R.id.profit_sharing_details_note, "field 'noteTv'", TextView.class);
    target.mTasksCompletedView = Utils.findRequiredViewAsType(source, R.id.profit_sharing_details_completed, "field 'mTasksCompletedView'", CircularProgressView.class);
    target.bountyTv = Utils.findRequiredViewAsType(source, R.id.profit_sharing_details_completed_tv, "field 'bountyTv'", TextView.class);
    // The reward text shares the activity's onClick, which tells the two views apart by id.
    view = Utils.findRequiredView(source, R.id.profit_sharing_details_reward, "field 'rewardTv' and method 'onClick'");
    target.rewardTv = Utils.castView(view, R.id.profit_sharing_details_reward, "field 'rewardTv'", TextView.class);
    rewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ProfitSharingDetailsActivity target = this.target;
    // Clearing target before the fields makes any later unbind fail fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.titleTv = null;
    target.iconIv = null;
    target.nameTv = null;
    target.timeTv = null;
    target.readTv = null;
    target.webView = null;
    target.bountyBtn = null;
    target.noteTv = null;
    target.mTasksCompletedView = null;
    target.bountyTv = null;
    target.rewardTv = null;

    bountyBtnView.setOnClickListener(null);
    bountyBtnView = null;
    rewardView.setOnClickListener(null);
    rewardView = null;
  }
}
