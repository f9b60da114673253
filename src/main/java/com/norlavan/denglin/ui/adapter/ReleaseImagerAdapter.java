/*
 * Shows the picked images or videos for a post, plus an add tile. convert draws the add tile for
 * checked items and the media for the rest. formatDuration turns a millisecond length into the
 * clock text shown on video items.
 */
package com.norlavan.denglin.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.ReleaseImagerBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class ReleaseImagerAdapter extends BaseQuickAdapter<ReleaseImagerBean, BaseViewHolder> {

	public ReleaseImagerAdapter(@Nullable List<ReleaseImagerBean> data) {
		super(R.layout.item_release_imager, data);
	}

	@Override
	public void convert(@NonNull BaseViewHolder helper, ReleaseImagerBean item) {
		ImageView iv = helper.getView(R.id.item_release_imager_iv);
		// A checked item is drawn as the add-image tile from a local drawable, with the video
		// overlay hidden.
		if (item.isChecked()) {
			iv.setImageResource(com.norlavan.common.R.drawable.ic_add_imager);
			helper.setGone(R.id.item_release_imager_video_lay, true);
		} else {
			Glide.with(getContext()).load(item.getImagePath()).apply(GlideUtils.getTimeImageOptions())
					.into(iv);

			// A positive getImageId is read as a length in milliseconds and shows the video
			// overlay with that length; zero or less hides it.
			if (item.getImageId() > 0) {
				helper.setGone(R.id.item_release_imager_video_lay, false)
						.setText(R.id.item_release_imager_video_time, formatDuration(item.getImageId()));
			} else {
				helper.setGone(R.id.item_release_imager_video_lay, true);
			}
		}
	}

	public final String formatDuration(long duration) {
		// Integer division drops partial seconds. 3725000 gives 3725 s, which is 1 h, 2 min and 5
		// s, shown as "01:02:05"; 65000 has no hours and gives "01:05".
		long seconds = duration / 1000;
		long hours = seconds / 3600;
		long minutes = (seconds % 3600) / 60;
		seconds = seconds % 60;
		if (hours != 0) {
			return String.format("%02d:%02d:%02d", hours, minutes, seconds);
		} else {
			return String.format("%02d:%02d", minutes, seconds);
		}
	}
}
