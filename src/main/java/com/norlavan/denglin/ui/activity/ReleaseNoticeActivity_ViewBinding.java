/*
 * Binds the views of the notice publishing screen to the activity's fields and sends taps on nine
 * toolbar and selection views to its onClick method. The constructor looks up each required view
 * by id and casts it to the field's type. It keeps its own reference to every clickable view so
 * that unbind can detach the listeners. unbind may run only once: it clears the activity's fields
 * and the listeners.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.view.RichEditor;

/**
 * Is the Unbinder for one ReleaseNoticeActivity. The activity field doubles as the flag that shows
 * whether bindings are still live.
 */
public class ReleaseNoticeActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by the first unbind call, which makes any second call
     * throw.
     */
    public ReleaseNoticeActivity activity;
    /**
     * The view fields hold the clickable views so unbind can remove their listeners even after the
     * activity's own fields are cleared.
     */
    public View txtPublishView;
    public View buttonBoldView;
    public View buttonUnderlineView;
    public View buttonListUlView;
    public View buttonListOlView;
    public View buttonFontSizeView;
    public View selectLayView;
    public View undoView;
    public View redoView;

    @UiThread
    public ReleaseNoticeActivity_ViewBinding(final ReleaseNoticeActivity target, View source) {
        activity = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.titleEd = Utils.findRequiredViewAsType(source, R.id.release_notice_title, "field 'titleEd'", EditText.class);
        target.mRichEditor = Utils.findRequiredViewAsType(source, R.id.rich_Editor, "field 'mRichEditor'", RichEditor.class);
        // For views that have both a field and a click handler, the view is looked up once, cast
        // for the field, kept here, and then given its listener.
        view = Utils.findRequiredView(source, R.id.button_image, "field 'txtPublish' and method 'onClick'");
        target.txtPublish = Utils.castView(view, R.id.button_image, "field 'txtPublish'", ImageView.class);
        txtPublishView = view;
        // DebouncingOnClickListener drops clicks that arrive too close together before forwarding
        // to onClick. This applies on top of the fast-click check inside the publish handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_bold, "field 'buttonBold' and method 'onClick'");
        target.buttonBold = Utils.castView(view, R.id.button_bold, "field 'buttonBold'", ImageView.class);
        buttonBoldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_underline, "field 'buttonUnderline' and method 'onClick'");
        target.buttonUnderline = Utils.castView(view, R.id.button_underline, "field 'buttonUnderline'", ImageView.class);
        buttonUnderlineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_list_ul, "field 'buttonListUl' and method 'onClick'");
        target.buttonListUl = Utils.castView(view, R.id.button_list_ul, "field 'buttonListUl'", ImageView.class);
        buttonListUlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_list_ol, "field 'buttonListOl' and method 'onClick'");
        target.buttonListOl = Utils.castView(view, R.id.button_list_ol, "field 'buttonListOl'", ImageView.class);
        buttonListOlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rich_font_size_list, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.button_font_size, "field 'buttonFontSize' and method 'onClick'");
        target.buttonFontSize = Utils.castView(view, R.id.button_font_size, "field 'buttonFontSize'", TextView.class);
        buttonFontSizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.memberNum = Utils.findRequiredViewAsType(source, R.id.release_notice_select_num, "field 'memberNum'", TextView.class);
        target.memberName = Utils.findRequiredViewAsType(source, R.id.release_notice_select_name, "field 'memberName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.release_notice_select, "field 'selectLay' and method 'onClick'");
        target.selectLay = Utils.castView(view, R.id.release_notice_select, "field 'selectLay'", LinearLayout.class);
        selectLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Undo and redo have no field on the activity; they are looked up only to attach their
        // click listener and are kept for unbind.
        view = Utils.findRequiredView(source, R.id.button_rich_undo, "method 'onClick'");
        undoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_rich_do, "method 'onClick'");
        redoView = view;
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
        ReleaseNoticeActivity target = activity;
        // A second unbind call fails here rather than passing silently, since the activity
        // reference was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        // Clears every bound field on the activity so it no longer holds references to the views.
        target.mTitleBar = null;
        target.titleEd = null;
        target.mRichEditor = null;
        target.txtPublish = null;
        target.buttonBold = null;
        target.buttonUnderline = null;
        target.buttonListUl = null;
        target.buttonListOl = null;
        target.recyclerView = null;
        target.buttonFontSize = null;
        target.memberNum = null;
        target.memberName = null;
        target.selectLay = null;

        // Each listener is removed before the view reference is dropped, so later taps no longer
        // reach the activity.
        txtPublishView.setOnClickListener(null);
        txtPublishView = null;
        buttonBoldView.setOnClickListener(null);
        buttonBoldView = null;
        buttonUnderlineView.setOnClickListener(null);
        buttonUnderlineView = null;
        buttonListUlView.setOnClickListener(null);
        buttonListUlView = null;
        buttonListOlView.setOnClickListener(null);
        buttonListOlView = null;
        buttonFontSizeView.setOnClickListener(null);
        buttonFontSizeView = null;
        selectLayView.setOnClickListener(null);
        selectLayView = null;
        undoView.setOnClickListener(null);
        undoView = null;
        redoView.setOnClickListener(null);
        redoView = null;
    }
}
