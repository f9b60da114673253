/*
 * Lists permission explanations, each row showing a title, a subtitle and an icon.
 */
package com.norlavan.denglin.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.PermissionStatementBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class PermissionStatementAdapter extends BaseQuickAdapter<PermissionStatementBean, BaseViewHolder> {
	public PermissionStatementAdapter(@Nullable List<PermissionStatementBean> data) {
		super(R.layout.item_permission_statement, data);
	}

	@Override
	public void convert(@NonNull BaseViewHolder helper, PermissionStatementBean item) {
		ImageView iv = helper.getView(R.id.item_permission_statement_icon);
		helper.setText(R.id.item_permission_statement_title,item.getTitle())
				.setText(R.id.item_permission_statement_subtitle,item.getSubTitle());

		// The icon source is the value from getResId, passed straight to Glide with the shared
		// time-image options; the title and subtitle are set before the image request starts.
		Glide.with(getContext()).load(item.getResId()).apply(GlideUtils.getTimeImageOptions())
				.into(iv);
	}
}
