/*
 * Shows a file attachment bubble with an icon, a name, and an extension-plus-size line, and tries
 * to open the file in another app on tap. bindData stores the message path in filePath, and when
 * the message has no file name it uses the name taken from the path; it also picks the icon from
 * the path. openFile later builds a VIEW intent from that stored path.
 */
package com.norlavan.denglin.ui.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavan.common.utils.FileUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.denglin.R;
import com.norlavan.im.message.IMFileMessage;

import java.text.MessageFormat;

public class IMFileChatItemHolder extends LCIMChatItemHolder {

    public TextView            nameView3;
    public TextView            sizeView;
    public ImageView           iconView;
    public String              filePath;

    public IMFileChatItemHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    @Override
    public void initViews() {
        super.initViews();
        bubbleView.addView(View.inflate(getContext(), R.layout.item_message_file, null));
        iconView = itemView.findViewById(R.id.item_conversation_file_icon);
        nameView3 = itemView.findViewById(R.id.item_conversation_file_name);
        sizeView = itemView.findViewById(R.id.item_conversation_file_size);
        bubbleView.setOnClickListener(v -> openFile(v));

        int nameColor = isLeft ? R.color.c_main_tx : R.color.white;
        nameView3.setTextColor(getContext().getColor(nameColor));
        int sizeColor = isLeft ? R.color.c_times_tx : com.norlavan.common.R.color.c_view_bg;
        sizeView.setTextColor(getContext().getColor(sizeColor));
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        if (message instanceof IMFileMessage) {
            IMFileMessage fileMessage = (IMFileMessage) message;
            filePath = fileMessage.getPath();
            String size = FileUtils.formatFileSize(fileMessage.getSize());
            String name = fileMessage.getFileName();
            if (TextUtils.isEmpty(name)){
                name = FileUtils.getFileName(filePath);
            }
            String type = FileUtils.getFileExtension(filePath);
            nameView3.setText(name);
            // The type comes from the stored path, not from the display name, so a file sent under
            // a different name still shows its stored extension, in upper case, before the middle
            // dot and the formatted size.
            sizeView.setText(MessageFormat.format("{0}·{1}", type.toUpperCase(), size));
            iconView.setImageResource(FileUtils.getFileIconRes(filePath));
        }
    }

    private void openFile(View view){
        if (TextUtils.isEmpty(filePath)){
            return;
        }
        // The path is URL-decoded before parsing, so percent escapes such as %20 become literal
        // characters in the Uri.
        String decodedPath = Uri.decode(filePath);
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(decodedPath));
        // When an activity resolves the intent, a chooser titled with open_web lets the user pick
        // one. On Android 11 (API R) and above, resolveActivity can return null because of package
        // visibility limits even when a handler exists. On those versions the intent is started
        // directly, and only an ActivityNotFoundException shows the download_web toast. On older
        // versions a null result goes straight to the toast.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.open_web)));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showShortToast(getContext().getString(R.string.download_web));
                }
            }else {
                ToastUtils.showShortToast(getContext().getString(R.string.download_web));
            }
        }
    }
}
