/*
 * Shows a non-cancelable invitation card with a user's avatar, nickname, ID and signature, plus
 * invite and close buttons. Views are found and filled in onCreate, which runs when the dialog is
 * first shown, so setUser must be called before show. The listener is read only when clicked, so
 * it can be set at any time before that.
 */
package com.norlavan.denglin.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.norlavan.common.bean.InviteUserBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;

import java.text.MessageFormat;

public class InviteDialog extends Dialog {

    public TextView          inviteButton;
    public ImageView         closeView;
    public ImageView         iconView;
    public TextView          nameView;
    public TextView          codeView;
    public TextView          signatureView;
    public InviteUserBean    user;
    public ClickListener     listener;

    public InviteDialog(@NonNull Context context) {
        super(context, R.style.PermissionStatementDialog);
    }

    private void onInviteClick(View view) {
        if (listener != null) {
            // The listener runs before the dialog closes; with none set, the button only closes
            // it.
            listener.callback();
        }
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public void setUser(InviteUserBean user) {
        this.user = user;
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside taps do not close the dialog; only the close icon or the invite
        // button does.
        setCancelable(false);
        setContentView(R.layout.dialog_invite);
        inviteButton  = findViewById(R.id.dialog_invite_btn);
        nameView      = findViewById(R.id.dialog_invite_name);
        codeView      = findViewById(R.id.dialog_invite_code);
        signatureView = findViewById(R.id.dialog_invite_sige);
        iconView      = findViewById(R.id.dialog_invite_icon);
        closeView     = findViewById(R.id.dialog_invite_close);
        inviteButton.setOnClickListener(view -> onInviteClick(view));
        closeView.setOnClickListener(view -> onCloseClick(view));
        // Without a user, the layout's default text and image remain, and a later setUser does not
        // refresh these views.
        if (user != null) {
            nameView.setText(user.getNickname());
            codeView.setText(MessageFormat.format("等邻号:{0}", user.getDenglinId()));
            signatureView.setText(user.getPersonalizedSignature());
            Glide.with(getContext())
                    .load(user.getIcon())
                    .apply(GlideUtils.getAvatarOptions())
                    .into(iconView);
        }
    }


    public interface ClickListener {
        void callback();
    }
}
