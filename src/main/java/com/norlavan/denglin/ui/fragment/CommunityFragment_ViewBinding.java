/*
 * Connects CommunityFragment's layout to its fields and click handler. The constructor looks up
 * each required view in the inflated source, assigns moreIv, addBtn, recyclerView and refresh, and
 * gives seven clickable views a DebouncingOnClickListener that forwards to target.onClick. The
 * clickable views are kept in fields so unbind can later detach their listeners and drop every
 * reference to the fragment and its views.
 */
package com.norlavan.denglin.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CommunityFragment_ViewBinding implements Unbinder
{
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    public CommunityFragment target;

    public View moreView;

    public View addView;

    public View searchView;

    public View shortVideoView;

    public View articleView;

    public View focusView;

    public View releaseView;

    @UiThread
    public CommunityFragment_ViewBinding(CommunityFragment target, View source)
    {
        this.target = target;

        View view;
        // The description string names the field and method for the error raised when the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.community_more, "field 'moreIv' and method 'onClick'");
        target.moreIv = Utils.castView(view, R.id.community_more, "field 'moreIv'", ImageView.class);
        moreView = view;
        // Debounced so rapid repeat taps are collapsed before reaching the fragment's onClick.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.community_add, "field 'addBtn' and method 'onClick'");
        target.addBtn = Utils.castView(view, R.id.community_add, "field 'addBtn'", FloatingActionButton.class);
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        // The list and refresh views get no click listener, so they are stored only on the
        // fragment and need no field here.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.community_recyclerView,
                "field 'recyclerView'", RecyclerView.class);

        target.refresh = Utils.findRequiredViewAsType(source, R.id.community_refresh, "field 'refresh'",
                SwipeRefreshLayout.class);

        // Search, short video, article, focus and release have no fragment field; they are looked
        // up only to attach the click forwarding.
        view = Utils.findRequiredView(source, R.id.community_search, "method 'onClick'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.community_short_video, "method 'onClick'");
        shortVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.community_article, "method 'onClick'");
        articleView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.community_focus, "method 'onClick'");
        focusView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.community_release, "method 'onClick'");
        releaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CommunityFragment target = this.target;
        // A second unbind fails fast instead of touching views that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so the binding drops the fragment even though the view
        // fields are cleared afterwards.
        this.target = null;

        target.moreIv = null;
        target.addBtn = null;
        target.recyclerView = null;
        target.refresh = null;

        // Removing each listener is required because the anonymous listeners hold this binding,
        // and through target the fragment, as long as the view keeps them.
        moreView.setOnClickListener(null);
        moreView = null;
        addView.setOnClickListener(null);
        addView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        shortVideoView.setOnClickListener(null);
        shortVideoView = null;
        articleView.setOnClickListener(null);
        articleView = null;
        focusView.setOnClickListener(null);
        focusView = null;
        releaseView.setOnClickListener(null);
        releaseView = null;
    }
}
