/*
 * Looks up AlbumActivity's views in the inflated layout and assigns them to its fields, then
 * routes clicks on the action card's three buttons to the activity's onClick. The constructor runs
 * once per bind, and unbind clears the fields and listeners; unbind may be called only once.
 */
package com.norlavan.makefriends.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;

public class AlbumActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between binding and unbind; unbind uses it to detect a second call.
     */
    public AlbumActivity target;

    /**
     * Kept so that unbind can detach the click listeners from these three buttons.
     */
    public View btnAllView;
    public View btnCancelView;
    public View btnDeleteView;

    @UiThread
    public AlbumActivity_ViewBinding(final AlbumActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // string names the field in that error.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.album_refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.album_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mBtnLay = Utils.findRequiredViewAsType(source, R.id.ablum_btn_lay, "field 'mBtnLay'", CardView.class);
        // The select-all button is both a bound TextView field and a click target, so it is found
        // once and then cast for the field.
        view = Utils.findRequiredView(source, R.id.ablum_btn_all, "field 'btnAllTv' and method 'onClick'");
        target.btnAllTv = Utils.castView(view, R.id.ablum_btn_all, "field 'btnAllTv'", TextView.class);
        btnAllView = view;
        // ButterKnife's debouncing listener filters rapid repeat clicks before forwarding them to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ablum_btn_cancel, "method 'onClick'");
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ablum_btn_delete, "method 'onClick'");
        btnDeleteView = view;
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
        AlbumActivity target = this.target;
        // A second unbind fails here instead of clearing already-null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.refresh = null;
        target.recyclerView = null;
        target.mBtnLay = null;
        target.btnAllTv = null;

        // Removing the listeners drops the anonymous classes that hold a reference to the
        // activity.
        btnAllView.setOnClickListener(null);
        btnAllView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
    }
}
