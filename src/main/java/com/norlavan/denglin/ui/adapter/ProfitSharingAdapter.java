/*
 * Lists profit-sharing posts with a title, a formatted creation time, a read count, an optional
 * cover image, a bounty tag and an administrator takedown note. convert builds each row from a
 * ProfitSharingBean. Three helpers act on the adapter's data by id: updateWatchCount and
 * updatePublishStatus change the first matching bean and redraw its row, while removeById removes
 * it.
 */
package com.norlavan.denglin.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.ProfitSharingBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.denglin.R;
import com.norlavan.denglin.utils.Utils;

import java.text.MessageFormat;
import java.util.List;

public class ProfitSharingAdapter extends BaseQuickAdapter<ProfitSharingBean, BaseViewHolder>
		implements LoadMoreModule {
	public ProfitSharingAdapter(@Nullable List<ProfitSharingBean> data) {
		super(R.layout.item_profit_sharing, data);
	}

	@Override
	public void convert(@NonNull BaseViewHolder holder, ProfitSharingBean item) {
		//yyyy-MM-dd HH:mm:ss
		long longTime = TimeUtils.parseTimeMillis(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
		String dateString = TimeUtils.formatTime(longTime);
		String readStr = MessageFormat.format("阅读:{0}", Utils.formatCount(item.getWatchCount()));

		// The bounty tag shows only when getRewardId is positive, reading as bounty for reward
		// status 0 and as all claimed otherwise. The takedown note and the cover image are each
		// hidden when their string is empty.
		holder.setText(R.id.item_profit_sharing_title, item.getTitle())
				.setText(R.id.item_profit_sharing_time, dateString)
				.setText(R.id.item_profit_sharing_read, readStr)
				.setText(R.id.item_profit_sharing_note, MessageFormat.format("被管理员下架:{0}", item.getNote()))
				.setGone(R.id.item_profit_sharing_icon, TextUtils.isEmpty(item.getPic()))
				.setGone(R.id.item_profit_sharing_bounty, item.getRewardId() > 0 ? false : true)
				.setText(R.id.item_profit_sharing_bounty, item.getRewardStatus() == 0 ? "赏金" : "已领完")
				.setGone(R.id.item_profit_sharing_note, TextUtils.isEmpty(item.getNote()));

		ImageView iv = holder.getView(R.id.item_profit_sharing_icon);
		// Glide is only asked to load when there is a picture; without one the view stays hidden
		// and no request starts.
		if (!TextUtils.isEmpty(item.getPic())) {
			Glide.with(getContext()).load(item.getPic()).apply(GlideUtils.getTimeRoundedOptions(5))
					.into(iv);
		}
	}

	public void updateWatchCount(long id, int watchCount) {
		for (int i = 0; i < getData().size(); i++) {
			if (getData().get(i).getId() == id) {
				getData().get(i).setWatchCount(watchCount);

				// notifyItemChanged redraws just this row so the new count shows, and the loop
				// stops at the first match.
				notifyItemChanged(i);
				break;
			}
		}
	}

	public void removeById(long id) {
		for (int i = 0; i < getData().size(); i++) {
			ProfitSharingBean profitSharingBean = getData().get(i);
			if (profitSharingBean.getId() == id) {
				remove(profitSharingBean);
				break;
			}
		}
	}

	public void updatePublishStatus(long memberBenefitId, int publishStatus) {
		for (int i = 0; i < getData().size(); i++) {
			if (getData().get(i).getId() == memberBenefitId) {
				getData().get(i).setPublishStatus(publishStatus);

				notifyItemChanged(i);
				break;
			}
		}
	}
}
