/*
 * Connects DatingMeFragment to its layout. The constructor looks up each required view in source,
 * assigns the typed ones to the fragment's fields, and gives ten clickable views a
 * DebouncingOnClickListener that forwards to the fragment's onClick. The clickable views are also
 * kept in this object's fields so unbind can detach their listeners. unbind clears the fragment's
 * fields and those listeners, and it can run only once.
 */
package com.norlavan.makefriends.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.LabelsView;
import com.norlavan.makefriends.R;

public class DatingMeFragment_ViewBinding implements Unbinder {
  public DatingMeFragment fragment;

  public View avatarView;
  public View seenLayout;
  public View likeLayout;
  public View commentLayout;
  public View vipView;
  public View movingView;
  public View albumView;
  public View authLayout;
  public View dataView;
  public View intentionView;

  @UiThread
  public DatingMeFragment_ViewBinding(DatingMeFragment target, View source) {
    this.fragment = target;

    View view;
    // The avatar is looked up once and used both as the avatarIv field and as a click target; the
    // description string only feeds the error raised when the view is absent.
    view = Utils.findRequiredView(source, R.id.dating_me_avatat, "field 'avatarIv' and method 'onClick'");
    target.avatarIv = Utils.castView(view, R.id.dating_me_avatat, "field 'avatarIv'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vipMarkIv = Utils.findRequiredViewAsType(source, R.id.dating_me_vip_mark, "field 'vipMarkIv'", ImageView.class);
    target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.dating_me_nickname, "field 'nicknameTv'", TextView.class);
    target.seenNumTv = Utils.findRequiredViewAsType(source, R.id.dating_me_seen_num, "field 'seenNumTv'", TextView.class);
    target.likeNumTv = Utils.findRequiredViewAsType(source, R.id.dating_me__like_num, "field 'likeNumTv'", TextView.class);
    target.commentNumTv = Utils.findRequiredViewAsType(source, R.id.dating_me_comment_num, "field 'commentNumTv'", TextView.class);
    target.mLabelsView = Utils.findRequiredViewAsType(source, R.id.dating_me_label, "field 'mLabelsView'", LabelsView.class);
    target.authTv = Utils.findRequiredViewAsType(source, R.id.dating_me_auth, "field 'authTv'", TextView.class);
    // This row and the layouts bound after it have no fragment field; the reference is kept here
    // only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.dating_me_seen_lay, "method 'onClick'");
    seenLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dating_me_like_lay, "method 'onClick'");
    likeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dating_me_comment_lay, "method 'onClick'");
    commentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dating_me_vip, "method 'onClick'");
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dating_me_moving, "method 'onClick'");
    movingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dating_me_album, "method 'onClick'");
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dating_me_auth_lay, "method 'onClick'");
    authLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dating_me_data, "method 'onClick'");
    dataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dating_me_intention, "method 'onClick'");
    intentionView = view;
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
    DatingMeFragment target = this.fragment;
    // A second unbind throws instead of silently running again, because fragment is set to null on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.avatarIv = null;
    target.vipMarkIv = null;
    target.nicknameTv = null;
    target.seenNumTv = null;
    target.likeNumTv = null;
    target.commentNumTv = null;
    target.mLabelsView = null;
    target.authTv = null;

    // Removing each listener drops the anonymous listeners that hold a reference to the fragment,
    // so this binding keeps no reference to it after unbind.
    avatarView.setOnClickListener(null);
    avatarView = null;
    seenLayout.setOnClickListener(null);
    seenLayout = null;
    likeLayout.setOnClickListener(null);
    likeLayout = null;
    commentLayout.setOnClickListener(null);
    commentLayout = null;
    vipView.setOnClickListener(null);
    vipView = null;
    movingView.setOnClickListener(null);
    movingView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    authLayout.setOnClickListener(null);
    authLayout = null;
    dataView.setOnClickListener(null);
    dataView = null;
    intentionView.setOnClickListener(null);
    intentionView = null;
  }
}
