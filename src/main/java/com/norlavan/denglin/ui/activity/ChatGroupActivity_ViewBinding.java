/*
 * Wires ChatGroupActivity's fields to views found under the source root, and sends taps on sixteen
 * views to the activity's single onClick method. The constructor fills the activity's fields and
 * also keeps each clickable view in a field here, because unbind needs that view again to detach
 * its listener. Construction must finish before the activity reads any bound field, and unbind may
 * run only once. After unbind, every bound field in the activity is null and no view forwards
 * clicks any more.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class ChatGroupActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  public ChatGroupActivity target;

  /**
   * Clickable views are kept only so unbind can clear their listeners. Several of them, such as
   * moreUserView and the fields ending in LayView, have no matching field in the activity, so this
   * binding holds the only reference.
   */
  public View iconView;

  public View dndView;

  public View topView;

  public View dissolveView;

  public View deleteView;

  public View emptyView;

  public View switchView;

  public View moreUserView;

  public View nameLayView;

  public View announLayView;

  public View remarkLayView;

  public View aliasLayView;

  public View qrcodeLayView;

  public View searchView;

  public View complaintView;

  public View organizationLayView;

  @UiThread
  public ChatGroupActivity_ViewBinding(final ChatGroupActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. findRequiredView locates the view once, castView narrows
    // that same instance for the activity field, and the listener is attached to it.
    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type. The quoted description names the field in that error, so a layout change fails here at
    // bind time instead of later as a null.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.chat_group_recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.chat_group_icon, "field 'iconIv' and method 'onClick'");
    target.iconIv = Utils.castView(view, R.id.chat_group_icon, "field 'iconIv'", ImageView.class);
    iconView = view;
    // Every listener forwards to target.onClick, so the activity tells the sources apart only by
    // view id. DebouncingOnClickListener filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.chat_group_name, "field 'nameTv'", TextView.class);
    target.announTv = Utils.findRequiredViewAsType(source, R.id.chat_group_announ, "field 'announTv'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.chat_group_remark, "field 'remarkTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chat_group_dnd, "field 'dndIv' and method 'onClick'");
    target.dndIv = Utils.castView(view, R.id.chat_group_dnd, "field 'dndIv'", AppCompatImageView.class);
    dndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id is written with a double underscore, chat_group__top. The layout must declare exactly
    // that id or the lookup throws.
    view = Utils.findRequiredView(source, R.id.chat_group__top, "field 'topIv' and method 'onClick'");
    target.topIv = Utils.castView(view, R.id.chat_group__top, "field 'topIv'", AppCompatImageView.class);
    topView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_group_dissolve, "field 'dissolveTv' and method 'onClick'");
    target.dissolveTv = Utils.castView(view, R.id.chat_group_dissolve, "field 'dissolveTv'", TextView.class);
    dissolveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_group_delete, "field 'deleteTv' and method 'onClick'");
    target.deleteTv = Utils.castView(view, R.id.chat_group_delete, "field 'deleteTv'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.aliasTv = Utils.findRequiredViewAsType(source, R.id.chat_group_alias, "field 'aliasTv'", TextView.class);
    // ndnLay and topLay are bound for the activity to use but get no listener. Only the dnd and
    // top icons forward clicks.
    target.ndnLay = Utils.findRequiredViewAsType(source, R.id.chat_group_dnd_lay, "field 'ndnLay'", LinearLayout.class);
    target.topLay = Utils.findRequiredViewAsType(source, R.id.chat_group_top_lay, "field 'topLay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.chat_group_empty, "field 'emptyTv' and method 'onClick'");
    target.emptyTv = Utils.castView(view, R.id.chat_group_empty, "field 'emptyTv'", TextView.class);
    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.chargeLay = Utils.findRequiredViewAsType(source, R.id.chat_group_charge_lay, "field 'chargeLay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.chat_group_charge_switch, "field 'switchIv' and method 'onClick'");
    target.switchIv = Utils.castView(view, R.id.chat_group_charge_switch, "field 'switchIv'", ImageView.class);
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.chat_group_charge_price, "field 'priceTv'", TextView.class);
    // From here on the views only carry a click handler. The description names just the method,
    // and no activity field receives the view.
    view = Utils.findRequiredView(source, R.id.chat_group_more_user, "method 'onClick'");
    moreUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_group_name_lay, "method 'onClick'");
    nameLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_group_announ_lay, "method 'onClick'");
    announLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_group_remark_lay, "method 'onClick'");
    remarkLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_group_alias_lay, "method 'onClick'");
    aliasLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_group_qrcode_lay, "method 'onClick'");
    qrcodeLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_group_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_group_complaint, "method 'onClick'");
    complaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_group_organization_lay, "method 'onClick'");
    organizationLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears in a fixed order. target is cleared first, so a repeat call hits the null check and
   * throws. Then the activity's fields are cleared, then each stored view's listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChatGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views. Any activity code that
    // reads them after this sees null.
    target.mTitleBar = null;
    target.recyclerView = null;
    target.iconIv = null;
    target.nameTv = null;
    target.announTv = null;
    target.remarkTv = null;
    target.dndIv = null;
    target.topIv = null;
    target.dissolveTv = null;
    target.deleteTv = null;
    target.aliasTv = null;
    target.ndnLay = null;
    target.topLay = null;
    target.emptyTv = null;
    target.chargeLay = null;
    target.switchIv = null;
    target.priceTv = null;

    // Detaching each listener removes the view's path back to the target through the anonymous
    // listener, and then the stored reference is dropped. These calls assume the constructor
    // completed, since a field left null would throw here.
    iconView.setOnClickListener(null);
    iconView = null;
    dndView.setOnClickListener(null);
    dndView = null;
    topView.setOnClickListener(null);
    topView = null;
    dissolveView.setOnClickListener(null);
    dissolveView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    moreUserView.setOnClickListener(null);
    moreUserView = null;
    nameLayView.setOnClickListener(null);
    nameLayView = null;
    announLayView.setOnClickListener(null);
    announLayView = null;
    remarkLayView.setOnClickListener(null);
    remarkLayView = null;
    aliasLayView.setOnClickListener(null);
    aliasLayView = null;
    qrcodeLayView.setOnClickListener(null);
    qrcodeLayView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    complaintView.setOnClickListener(null);
    complaintView = null;
    organizationLayView.setOnClickListener(null);
    organizationLayView = null;
  }
}
