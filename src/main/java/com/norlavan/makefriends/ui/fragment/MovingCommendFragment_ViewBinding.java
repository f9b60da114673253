/*
 * Connects a MovingCommendFragment's six view fields, from the close and send icons to the comment
 * list and count label, to views found by id under a root view, and nulls them on unbind. All
 * lookups happen in the constructor, so the fields are usable only after it returns; each lookup
 * requires the view to exist with the expected type and fails otherwise.
 */
package com.norlavan.makefriends.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.makefriends.R;

public class MovingCommendFragment_ViewBinding implements Unbinder {
    public MovingCommendFragment target;

    @UiThread
    public MovingCommendFragment_ViewBinding(MovingCommendFragment target, View source) {
        this.target = target;

        target.closeIv = Utils.findRequiredViewAsType(source, R.id.fragment_commend_close, "field 'closeIv'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_commend_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.inputLay = Utils.findRequiredViewAsType(source, R.id.fragment_commend_input_lay, "field 'inputLay'", LinearLayout.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.fragment_commend_input_tv, "field 'mTextView'", TextView.class);
        target.countTv = Utils.findRequiredViewAsType(source, R.id.fragment_commend_count, "field 'countTv'", TextView.class);
        target.sendIv = Utils.findRequiredViewAsType(source, R.id.fragment_commend_input_send, "field 'sendIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MovingCommendFragment target = this.target;
        // The target is cleared before the fields, so calling unbind twice fails here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeIv = null;
        target.recyclerView = null;
        target.inputLay = null;
        target.mTextView = null;
        target.countTv = null;
        target.sendIv = null;
    }
}
