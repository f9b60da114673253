/*
 * Feeds a banner of zoomable images. Each page inflates a layout holding a PhotoView, loads the
 * bean's path through Glide, and forwards taps to an optional ImagerOnClick listener. The context
 * passed to the constructor is used both for inflation and for Glide, so image requests follow
 * that context's lifecycle.
 */
package com.norlavan.denglin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norlavan.common.bean.ImagerBean;
import com.norlavan.denglin.R;
import com.luck.picture.lib.photoview.PhotoView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<ImagerBean, ImageAdapter.BannerViewHolder> {

    public Context context;

    public ImageAdapter(List<ImagerBean> mData,Context context) {
        super(mData);
        this.context=context;

    }


    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the banner's RecyclerView attaches the view itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_imager, parent, false);
        BannerViewHolder bannerViewHolder = new BannerViewHolder(inflate);
        return bannerViewHolder;
    }


    @Override
    public void onBindView(BannerViewHolder holder, ImagerBean data, int position, int size) {
        // skipMemoryCache makes every bind load the image again instead of reusing an in-memory
        // copy, and a failed load shows default_image.
        Glide.with(context)
                .load(data.getPath())
                .error(R.drawable.default_image)
                .skipMemoryCache(true)
                .into(holder.photoView);


        // A new listener is set on each bind, so the lambda captures the current data and position
        // of this page.
        holder.photoView.setOnClickListener(view -> {

            dispatchClick(holder, data, position, view);


        });



    }




    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {


        public PhotoView photoView;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);


            photoView = itemView.findViewById(R.id.imager_iv);


            // Allows zooming from half size up to three times the fitted size.
            photoView.setMaximumScale(3);
            photoView.setMinimumScale(0.5f);
            photoView.setZoomable(true);

        }
    }

    private void dispatchClick(BannerViewHolder holder,ImagerBean data, int position, View view) {
        // Taps are dropped while no listener is set; the listener receives the page's PhotoView.
        if (clickListener!=null){
            clickListener.onClick(holder.photoView,data,position);
        }


    }



    public ImagerOnClick clickListener;

    public void setClickListener(ImagerOnClick clickListener) {
        this.clickListener = clickListener;
    }

    public interface ImagerOnClick {

        void onClick(View view,ImagerBean imagerBean, int position);


    }

}
