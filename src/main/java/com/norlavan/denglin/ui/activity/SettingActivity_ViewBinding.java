/*
 * Connects SettingActivity's layout to its fields and click handler. The constructor looks up each
 * required view in source, casts it where a field needs a specific type, and installs a debouncing
 * listener that forwards to target.onClick. Clickable views are kept in fields so unbind can
 * detach their listeners. unbind also clears the activity's view fields and can succeed only once.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class SettingActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    public SettingActivity target;

    /**
     * This and the other View fields are held only so unbind can remove their click listeners.
     */
    public View notifyView;

    public View notificationLayView;

    public View passwordLayView;

    public View cacheLayView;

    public View logoutLayView;

    public View aboutLayView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description goes into the exception thrown when the id is missing from source
        // or the view has another type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.cacheTv = Utils.findRequiredViewAsType(source, R.id.setting_cache, "field 'cacheTv'", TextView.class);
        // setting_notify is both a field and a click target, so the same view is cast into
        // notifyIv and also gets the listener.
        view = Utils.findRequiredView(source, R.id.setting_notify, "field 'notifyIv' and method 'onClick'");
        target.notifyIv = Utils.castView(view, R.id.setting_notify, "field 'notifyIv'", AppCompatImageView.class);
        notifyView = view;
        // Suppresses rapid repeated clicks before forwarding to the activity's single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // link is only shown or hidden, so it is kept as a plain View with no cast.
        target.link = Utils.findRequiredView(source, R.id.setting_notification_link, "field 'link'");
        view = Utils.findRequiredView(source, R.id.setting_notification_lay, "field 'notificationLay' and method 'onClick'");
        target.notificationLay = Utils.castView(view, R.id.setting_notification_lay, "field 'notificationLay'", LinearLayout.class);
        notificationLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The password, cache, logout and about layouts have no activity field; they are found
        // only to attach listeners.
        view = Utils.findRequiredView(source, R.id.setting_passwor_lay, "method 'onClick'");
        passwordLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_cache_lay, "method 'onClick'");
        cacheLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_logout_lay, "method 'onClick'");
        logoutLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_about_lay, "method 'onClick'");
        aboutLayView = view;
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
        SettingActivity target = this.target;
        // The first call clears target, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the activity's references to the layout views.
        target.mTitleBar = null;
        target.cacheTv = null;
        target.notifyIv = null;
        target.link = null;
        target.notificationLay = null;

        // Each listener is removed before its reference is dropped, so the view no longer calls
        // back into the activity.
        notifyView.setOnClickListener(null);
        notifyView = null;
        notificationLayView.setOnClickListener(null);
        notificationLayView = null;
        passwordLayView.setOnClickListener(null);
        passwordLayView = null;
        cacheLayView.setOnClickListener(null);
        cacheLayView = null;
        logoutLayView.setOnClickListener(null);
        logoutLayView = null;
        aboutLayView.setOnClickListener(null);
        aboutLayView = null;
    }
}
