/*
 * Shows chat file messages as rows with the file name, the upper-cased extension with the
 * formatted size, and a type icon. FileUtils derives all of these from the message's local path
 * and size.
 */
package com.norlavan.denglin.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.utils.FileUtils;
import com.norlavan.denglin.R;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMFileMessage;

import java.text.MessageFormat;
import java.util.List;

public class FileListAdapter extends BaseQuickAdapter<IMBaseMessage, BaseViewHolder> {


    public FileListAdapter(@Nullable List<IMBaseMessage> data) {
        super(R.layout.item_file_list, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, IMBaseMessage item) {

        // Only file messages are bound; other message types skip every setter, so their row views
        // are not touched.
        if (item instanceof IMFileMessage) {

            IMFileMessage imFileMessage=(IMFileMessage)item;

            String filePath=imFileMessage.getPath();

            String fileName= FileUtils.getFileName(filePath);

            String fileSize= FileUtils.formatFileSize(imFileMessage.getSize());

            // getFileExtension must return non-null, because the result is upper-cased below
            // without a check.
            String fileExtension= FileUtils.getFileExtension(filePath);

            // Both arguments are strings, so MessageFormat inserts them unchanged; an extension of
            // pdf becomes PDF, then a middle dot, then the size text.
            holder.setText(R.id.item_filei_list_name,fileName)
                    .setText(R.id.item_filei_list_size,MessageFormat.format("{0}·{1}",fileExtension.toUpperCase(),fileSize));



            ImageView imageView=holder.getView(R.id.item_filei_list_icon);
            imageView.setImageResource(FileUtils.getFileIconRes(filePath));



        }


    }
}
