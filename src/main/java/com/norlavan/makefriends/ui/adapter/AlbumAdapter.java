/*
 * Binds album photos into square grid cells, each with an optional selection mark drawn from the
 * item's select flag. The cell side is computed once from the screen width, cached in itemSize and
 * applied to every bound cell. setSelectMode rebinds every row so the marks appear or vanish,
 * while a payload rebind swaps only the mark.
 */
package com.norlavan.makefriends.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.bean.AlbumBean;

import java.util.List;

public class AlbumAdapter extends BaseQuickAdapter<AlbumBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Read by convert to show or hide the mark; change it through setSelectMode so that bound rows
     * refresh.
     */
    public boolean selectMode = false;
    /**
     * Cell side in pixels; 0 means not yet computed, so the first convert fills it and later binds
     * reuse it.
     */
    public int itemSize;

    public AlbumAdapter(@Nullable List<AlbumBean> data) {
        super(R.layout.item_ablum, data);

    }

    public void setSelectMode(boolean select){
        selectMode = select;
        notifyDataSetChanged();
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AlbumBean item) {
        RelativeLayout relativeLayout = helper.getView(R.id.item_ablum);
        if (itemSize == 0) {
            itemSize = calculateItemSize(getContext());
        }
        relativeLayout.getLayoutParams().height = itemSize;
        relativeLayout.getLayoutParams().width = itemSize;

        ImageView imageView = helper.getView(R.id.item_ablum_imager);
        ImageView imageViewSelect = helper.getView(R.id.item_ablum_select);
        Glide.with(getContext()).load(item.getPhotoUrl()).apply(GlideUtils.getTimeImageOptions()).into(imageView);
        imageViewSelect.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        imageViewSelect.setImageResource(item.isSelect() ? R.drawable.ic_dating_checked : R.drawable.ic_dating_unselected);

    }

    /**
     * Any non-empty payload, whatever its value, only swaps the check icon, so the photo is not
     * reloaded when one item's select flag changes.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, AlbumBean item, @NonNull List<?> payloads) {
        super.convert(helper, item, payloads);
        if (payloads != null && payloads.size() > 0){
            helper.setImageResource(R.id.item_ablum_select, item.isSelect() ? R.drawable.ic_dating_checked : R.drawable.ic_dating_unselected);
        }
    }

    /**
     * 计算条目图片边长：屏幕宽度减去 5 个间距后四等分
     */
    public final int calculateItemSize(Context context) {
        int space = DisplayUtil.dpToPx(2.0F);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Five 2dp gaps around and between four columns; if dpToPx(2) gives 6 on a 1080 px wide
        // screen, the side is (1080 - 30) / 4 = 262.
        int width = (screenWidth - 5 * space) / 4;
        LogUtils.logError("", "ivSize:" + width);
        return width;
    }
}
