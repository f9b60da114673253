/*
 * Binds the chat screen's views to fields on a ConversationActivity and routes clicks on nine of
 * those views to its onClick method. The constructor looks up each view by id in the inflated
 * source view. It assigns the typed view to the activity and, for clickable views, installs a
 * debouncing listener and keeps the raw View in a field here. unbind() reverses both: it clears
 * the activity's fields and then detaches and drops each stored listener view. A binding is meant
 * to be unbound at most once.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.view.LCIMRecordButton;

public class ConversationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); null afterwards is the marker that unbind() checks to
   * reject a second call.
   */
  public ConversationActivity target;

  /**
   * Each of these View fields is kept only so unbind() can remove the click listener it installed;
   * none of them is read anywhere else.
   */
  public View voiceBtnView;

  public View sendBtnView;

  public View networkLayView;

  public View multipleForwardView;

  public View multipleDeleteView;

  public View multipleCancelView;

  public View mentionLayView;

  public View quoteCloseView;

  public View mentionCloseView;

  /**
   * Every lookup is "required", so a layout missing any of these ids fails here. ButterKnife
   * throws with the quoted description (for example "field 'mTitleBar'") instead of leaving a null
   * field for later code to trip over.
   */
  @UiThread
  public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines the lookup and the cast for views that only need a field and
    // no click handling.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.conversation_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.conversation_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.fragment_chat_input, "field 'mInputLayout'", LinearLayout.class);
    target.mPanelIv = Utils.findRequiredViewAsType(source, R.id.conversation_panel_layout, "field 'mPanelIv'", KPSwitchFSPanelLinearLayout.class);
    // Views that need both a field and a listener are found once as a plain View, then cast
    // separately. The same instance can then be stored for unbind() and given a listener.
    view = Utils.findRequiredView(source, R.id.input_bar_btn_voice, "field 'mVoiceBtn' and method 'onClick'");
    target.mVoiceBtn = Utils.castView(view, R.id.input_bar_btn_voice, "field 'mVoiceBtn'", ImageView.class);
    voiceBtnView = view;
    // All listeners forward the clicked view to the single target.onClick, which has to tell the
    // buttons apart by view id. The debouncing wrapper filters rapid repeat taps before doClick is
    // reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_bar_btn_send_text, "field 'mSendBtn' and method 'onClick'");
    target.mSendBtn = Utils.castView(view, R.id.input_bar_btn_send_text, "field 'mSendBtn'", TextView.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecordBtn = Utils.findRequiredViewAsType(source, R.id.input_bar_btn_record, "field 'mRecordBtn'", LCIMRecordButton.class);
    target.contentEd = Utils.findRequiredViewAsType(source, R.id.input_bar_et_content, "field 'contentEd'", EditText.class);
    target.mMoreBtn = Utils.findRequiredViewAsType(source, R.id.input_bar_btn_action, "field 'mMoreBtn'", ImageView.class);
    target.mEmojiBtn = Utils.findRequiredViewAsType(source, R.id.input_bar_btn_emoji, "field 'mEmojiBtn'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.moreRecyclerView = Utils.findRequiredViewAsType(source, R.id.lcim_bottom_bar_more_layout_recyclerView, "field 'moreRecyclerView'", RecyclerView.class);
    target.emojiLayout = Utils.findRequiredViewAsType(source, R.id.lcim_bottom_bar_emoticons_layout, "field 'emojiLayout'", RelativeLayout.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.fragment_chat_hint, "field 'hintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chat_network_lay, "field 'networkLay' and method 'onClick'");
    target.networkLay = Utils.castView(view, R.id.chat_network_lay, "field 'networkLay'", LinearLayout.class);
    networkLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.networkTv = Utils.findRequiredViewAsType(source, R.id.chat_network_prompty, "field 'networkTv'", TextView.class);
    target.networkPb = Utils.findRequiredViewAsType(source, R.id.chat_network_progressbar, "field 'networkPb'", ProgressBar.class);
    target.networkIv = Utils.findRequiredViewAsType(source, R.id.chat_network_icon, "field 'networkIv'", AppCompatImageView.class);
    target.multipleLay = Utils.findRequiredViewAsType(source, R.id.conversation_multiple_layout, "field 'multipleLay'", LinearLayout.class);
    target.inputLay = Utils.findRequiredViewAsType(source, R.id.conversation_input_layout, "field 'inputLay'", LinearLayout.class);
    target.quoteLay = Utils.findRequiredViewAsType(source, R.id.quote_layout, "field 'quoteLay'", LinearLayout.class);
    target.quoteContentTv = Utils.findRequiredViewAsType(source, R.id.window_quote_content, "field 'quoteContentTv'", TextView.class);
    // mentionLay is both a bound field and a click source, unlike the mention close button below,
    // which only gets a listener.
    view = Utils.findRequiredView(source, R.id.conversation_mention_lay, "field 'mentionLay' and method 'onClick'");
    target.mentionLay = Utils.castView(view, R.id.conversation_mention_lay, "field 'mentionLay'", LinearLayout.class);
    mentionLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These buttons have no field on the activity; they are looked up only to attach the shared
    // onClick, so the description mentions the method alone.
    view = Utils.findRequiredView(source, R.id.conversation_multiple_forward, "method 'onClick'");
    multipleForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.conversation_multiple_delete, "method 'onClick'");
    multipleDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.conversation_multiple_cancel, "method 'onClick'");
    multipleCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.window_quote_close, "method 'onClick'");
    quoteCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.conversation_mention_close, "method 'onClick'");
    mentionCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Must run on a live binding; calling it after a previous unbind() throws instead of silently
   * doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared right away while the activity's fields are still
    // nulled through the local reference.
    ConversationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a second unbind() fails at the guard above even if
    // something below throws.
    this.target = null;

    // Nulling the activity's view fields drops its references to the view hierarchy once the views
    // are released.
    target.mTitleBar = null;
    target.recyclerView = null;
    target.refresh = null;
    target.mInputLayout = null;
    target.mPanelIv = null;
    target.mVoiceBtn = null;
    target.mSendBtn = null;
    target.mRecordBtn = null;
    target.contentEd = null;
    target.mMoreBtn = null;
    target.mEmojiBtn = null;
    target.rootView = null;
    target.moreRecyclerView = null;
    target.emojiLayout = null;
    target.hintTv = null;
    target.networkLay = null;
    target.networkTv = null;
    target.networkPb = null;
    target.networkIv = null;
    target.multipleLay = null;
    target.inputLay = null;
    target.quoteLay = null;
    target.quoteContentTv = null;
    target.mentionLay = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures target. A view that outlives the binding would otherwise keep calling into the
    // activity.
    voiceBtnView.setOnClickListener(null);
    voiceBtnView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    networkLayView.setOnClickListener(null);
    networkLayView = null;
    mentionLayView.setOnClickListener(null);
    mentionLayView = null;
    multipleForwardView.setOnClickListener(null);
    multipleForwardView = null;
    multipleDeleteView.setOnClickListener(null);
    multipleDeleteView = null;
    multipleCancelView.setOnClickListener(null);
    multipleCancelView = null;
    quoteCloseView.setOnClickListener(null);
    quoteCloseView = null;
    mentionCloseView.setOnClickListener(null);
    mentionCloseView = null;
  }
}
