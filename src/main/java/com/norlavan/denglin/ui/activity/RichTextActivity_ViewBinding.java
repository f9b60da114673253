/*
 * Connects a RichTextActivity to the views of its layout and clears those links again. The
 * constructor finds each required view in source by id and stores it in the matching activity
 * field. For the publish, formatting, font size, undo and redo buttons it also installs a Butter
 * Knife debouncing listener that sends the click to the activity's single onClick, which must tell
 * the buttons apart by view id. The clickable views are also kept in this binder's own fields, so
 * unbind can detach their listeners after it has nulled the activity's fields.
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

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.view.RichEditor;

public class RichTextActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private RichTextActivity target;

  /**
   * This and the seven fields below each hold a view that got a listener in the constructor.
   * Keeping them here lets unbind remove those listeners even though it nulls the activity's
   * fields first.
   */
  private View publishView;

  private View boldView;

  private View underlineView;

  private View listUlView;

  private View listOlView;

  private View fontSizeView;

  private View undoView;

  private View redoView;

  /**
   * Must run on the UI thread after the layout has been inflated into source. Each lookup throws
   * if its id is missing, and each typed lookup or cast throws if the view has another class, so a
   * layout that drops one of these ids fails here and not later with a null field.
   */
  @UiThread
  public RichTextActivity_ViewBinding(final RichTextActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.headingEd = Utils.findRequiredViewAsType(source, R.id.rich_text_heading, "field 'headingEd'", EditText.class);
    target.mRichEditor = Utils.findRequiredViewAsType(source, R.id.rich_Editor, "field 'mRichEditor'", RichEditor.class);
    // One lookup serves both the field and the click handler: the view is found untyped, cast for
    // the field, and then remembered for unbind.
    view = Utils.findRequiredView(source, R.id.button_image, "field 'txtPublish' and method 'onClick'");
    target.txtPublish = Utils.castView(view, R.id.button_image, "field 'txtPublish'", ImageView.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_bold, "field 'buttonBold' and method 'onClick'");
    target.buttonBold = Utils.castView(view, R.id.button_bold, "field 'buttonBold'", ImageView.class);
    boldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_underline, "field 'buttonUnderline' and method 'onClick'");
    target.buttonUnderline = Utils.castView(view, R.id.button_underline, "field 'buttonUnderline'", ImageView.class);
    underlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_list_ul, "field 'buttonListUl' and method 'onClick'");
    target.buttonListUl = Utils.castView(view, R.id.button_list_ul, "field 'buttonListUl'", ImageView.class);
    listUlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_list_ol, "field 'buttonListOl' and method 'onClick'");
    target.buttonListOl = Utils.castView(view, R.id.button_list_ol, "field 'buttonListOl'", ImageView.class);
    listOlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The font size list is only stored and gets no click listener here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rich_font_size_list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_font_size, "field 'buttonFontSize' and method 'onClick'");
    target.buttonFontSize = Utils.castView(view, R.id.button_font_size, "field 'buttonFontSize'", TextView.class);
    fontSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Undo and redo have no activity field. They are found only to take a click listener, so the
    // binder fields are the only references to them.
    view = Utils.findRequiredView(source, R.id.button_rich_undo, "method 'onClick'");
    undoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_rich_do, "method 'onClick'");
    redoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the activity's fields before the listeners. A second call throws IllegalStateException
   * because target is already null. After this returns, clicks on these views no longer reach the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    RichTextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.headingEd = null;
    target.mRichEditor = null;
    target.txtPublish = null;
    target.buttonBold = null;
    target.buttonUnderline = null;
    target.buttonListUl = null;
    target.buttonListOl = null;
    target.recyclerView = null;
    target.buttonFontSize = null;

    // Passing null removes the debouncing listener, so the view stops holding the anonymous class
    // and the activity it captures.
    publishView.setOnClickListener(null);
    publishView = null;
    boldView.setOnClickListener(null);
    boldView = null;
    underlineView.setOnClickListener(null);
    underlineView = null;
    listUlView.setOnClickListener(null);
    listUlView = null;
    listOlView.setOnClickListener(null);
    listOlView = null;
    fontSizeView.setOnClickListener(null);
    fontSizeView = null;
    undoView.setOnClickListener(null);
    undoView = null;
    redoView.setOnClickListener(null);
    redoView = null;
  }
}
