/*
 * Assigns AvatarActivity's title bar and photo view from the inflated layout, and nulls them again
 * on unbind.
 */
package com.norlavan.makefriends.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;
import com.luck.picture.lib.photoview.PhotoView;

public class AvatarActivity_ViewBinding implements Unbinder {
    public AvatarActivity target;

    @UiThread
    public AvatarActivity_ViewBinding(AvatarActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mPhotoView'", PhotoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AvatarActivity target = this.target;
        // A second unbind fails here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mPhotoView = null;
    }
}
