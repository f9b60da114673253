/*
 * Shows a full-width popup with a five-column grid of categories and reports the tapped one
 * through WindowCallback. The constructor inflates the layout and builds the grid, so
 * setCategories and setCallback can be called right after construction. While the popup is open,
 * showAtLocation fades the host activity window to 0.40 alpha, and dismiss brings it back to 1.0.
 * A tap passes the item to the callback and then closes the popup.
 */
package com.norlavan.denglin.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.bean.CategoryBean;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.ReleaseAdapter;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CategoryWindow extends PopupWindow {

    public Activity                  activity;
    public WindowCallback            callback;
    public List<CategoryBean>        categories;
    public ReleaseAdapter            adapter;
    public RecyclerView              recyclerView;

    public CategoryWindow(Activity activity) {
        super(activity);
        // Starts empty; the adapter is built on this list, and later data reaches the adapter
        // through setCategories.
        categories = new ArrayList<>();
        this.activity = activity;
        initView();
    }

    @SuppressWarnings("rawtypes")
    private void onCategoryClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the adapter at the clicked position, so it comes from the filtered
        // list passed in by setCategories. The callback is optional; the popup closes even when
        // none is set.
        CategoryBean item = (CategoryBean) adapter.getItem(position);
        if (callback != null) {
            callback.onCategorySelected(item);
        }
        dismiss();
    }

    public final void initRecyclerView() {
        int spanCount   = 5;
        int spacing     = DisplayUtil.dpToPx(13.0f);
        boolean include = true;

        adapter = new ReleaseAdapter(categories);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, spanCount));
        // With includeEdge true, the 13dp gap is also kept along the outer edges of the grid, not
        // only between cells.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, include));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onCategoryClick(adapter, view, position);
        });
    }

    public final void initView() {
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置点击外部后消失
        setFocusable(true);
        // A background drawable together with setFocusable lets an outside tap or the back key
        // close the popup. Those closes also pass through the dismiss override, so the window
        // alpha is restored.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.AnimationPreview);
        View view = LayoutInflater.from(activity).inflate(R.layout.window_category, null);
        setContentView(view);
        recyclerView = view.findViewById(R.id.release_recyclerView);

        initRecyclerView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes the 0.40 alpha set in showAtLocation once the popup has closed.
        setWindowAlpha(1.0f);
    }

    public final void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // With the dim flag cleared, the fade comes only from the alpha value.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    public void setCategories(List<CategoryBean> categories) {
        // Builds a fresh filtered list and leaves the caller's list untouched; for example, codes
        // 3, 17, 5 become 3, 5. The adapter is non-null once the constructor has run.
        List<CategoryBean> list = new ArrayList<>();
        for (CategoryBean category : categories) {
            // 分类代码 17 不在窗口中显示
            if (category.getCode() == 17) {
                continue;
            }
            list.add(category);
        }
        if (adapter != null) {
            adapter.setList(list);
        }
    }

    public void setCallback(WindowCallback callback) {
        this.callback = callback;
    }

    public interface WindowCallback {
        void onCategorySelected(CategoryBean category);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Fading happens after the popup is shown and lasts until dismiss.
        setWindowAlpha(0.40f);
    }

}
