/*
 * Connects the fields and the click handler of ReleaseProfitSharingActivity to the views of an
 * already inflated layout. The constructor finds each view by id, stores it on the activity, and
 * gives every clickable view a listener that forwards to the activity's single onClick(View).
 * unbind reverses this: it clears the activity's view fields, removes the listeners and drops its
 * own references. The constructor must run before the activity touches those fields, and unbind
 * may be called only once.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;
import com.norlavan.denglin.view.RichEditor;

/**
 * Implements ButterKnife's Unbinder. Ten activity fields are filled by id, and eleven views get
 * click listeners. Seven views are both a field and clickable, three are fields only and four are
 * clickable only.
 */
public class ReleaseProfitSharingActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, so a null value also means the bindings
     * are already cleared.
     */
    public ReleaseProfitSharingActivity target;

    /**
     * Each clickable view is kept in its own field so unbind can remove its listener, including
     * the four views that have no activity field.
     */
    public View viewButtonImage;

    public View viewButtonBold;

    public View viewButtonUnderline;

    public View viewButtonListUl;

    public View viewButtonListOl;

    public View viewButtonFontSize;

    public View viewTitleRelease;

    public View viewTitleBack;

    public View viewButtonRichUndo;

    public View viewButtonRichDo;

    public View viewTitleSave;

    @UiThread
    public ReleaseProfitSharingActivity_ViewBinding(final ReleaseProfitSharingActivity target, View source) {
        this.target = target;

        // Finds the view and casts it to the given class in one call. A view of another type fails
        // here instead of at first use.
        target.headingEd = Utils.findRequiredViewAsType(source, R.id.rich_text_heading, "field 'headingEd'", EditText.class);
        target.mRichEditor = Utils.findRequiredViewAsType(source, R.id.rich_Editor, "field 'mRichEditor'", RichEditor.class);
        View view;
        // The found View is assigned to the local view inside the call. The same object is then
        // cast into the field, saved for unbind and given the listener.
        target.txtPublish = Utils.castView(view = Utils.findRequiredView(source, R.id.button_image, "field 'txtPublish' and method 'onClick'"), R.id.button_image, "field 'txtPublish'", ImageView.class);
        viewButtonImage = view;
        // ButterKnife's debouncing listener ignores a click that comes before the previous one has
        // been processed on the main thread. All these views share that guard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.buttonBold = Utils.castView(view = Utils.findRequiredView(source, R.id.button_bold, "field 'buttonBold' and method 'onClick'"), R.id.button_bold, "field 'buttonBold'", ImageView.class);
        viewButtonBold = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.buttonUnderline = Utils.castView(view = Utils.findRequiredView(source, R.id.button_underline, "field 'buttonUnderline' and method 'onClick'"), R.id.button_underline, "field 'buttonUnderline'", ImageView.class);
        viewButtonUnderline = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.buttonListUl = Utils.castView(view = Utils.findRequiredView(source, R.id.button_list_ul, "field 'buttonListUl' and method 'onClick'"), R.id.button_list_ul, "field 'buttonListUl'", ImageView.class);
        viewButtonListUl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.buttonListOl = Utils.castView(view = Utils.findRequiredView(source, R.id.button_list_ol, "field 'buttonListOl' and method 'onClick'"), R.id.button_list_ol, "field 'buttonListOl'", ImageView.class);
        viewButtonListOl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The list is bound as a field only. It gets no click listener, so no View reference is
        // kept for it.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rich_font_size_list, "field 'recyclerView'", RecyclerView.class);
        target.buttonFontSize = Utils.castView(view = Utils.findRequiredView(source, R.id.button_font_size, "field 'buttonFontSize' and method 'onClick'"), R.id.button_font_size, "field 'buttonFontSize'", TextView.class);
        viewButtonFontSize = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.releaseBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.title_release, "field 'releaseBtn' and method 'onClick'"), R.id.title_release, "field 'releaseBtn'", TextView.class);
        viewTitleRelease = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on, views are bound only for clicks, so the activity gets no field for them.
        // onClick must tell them apart by id.
        view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
        viewTitleBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_rich_undo, "method 'onClick'");
        viewButtonRichUndo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_rich_do, "method 'onClick'");
        viewButtonRichDo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_save, "method 'onClick'");
        viewTitleSave = view;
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
        // A local copy is used because the field is cleared next, while the old target's fields
        // still need nulling.
        ReleaseProfitSharingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes a second unbind hit the exception above.
        this.target = null;

        target.headingEd = null;
        target.mRichEditor = null;
        target.txtPublish = null;
        target.buttonBold = null;
        target.buttonUnderline = null;
        target.buttonListUl = null;
        target.buttonListOl = null;
        target.recyclerView = null;
        target.buttonFontSize = null;
        target.releaseBtn = null;

        // Removing each listener ends the path from the view back to the activity through the
        // anonymous listener. Nulling the field then releases the view itself.
        viewButtonImage.setOnClickListener(null);
        viewButtonImage = null;
        viewButtonBold.setOnClickListener(null);
        viewButtonBold = null;
        viewButtonUnderline.setOnClickListener(null);
        viewButtonUnderline = null;
        viewButtonListUl.setOnClickListener(null);
        viewButtonListUl = null;
        viewButtonListOl.setOnClickListener(null);
        viewButtonListOl = null;
        viewButtonFontSize.setOnClickListener(null);
        viewButtonFontSize = null;
        viewTitleRelease.setOnClickListener(null);
        viewTitleRelease = null;
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
        viewButtonRichUndo.setOnClickListener(null);
        viewButtonRichUndo = null;
        viewButtonRichDo.setOnClickListener(null);
        viewButtonRichDo = null;
        viewTitleSave.setOnClickListener(null);
        viewTitleSave = null;
    }
}
