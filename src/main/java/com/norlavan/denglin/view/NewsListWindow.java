/*
 * Full-width drop-down that lists sub-categories in a RecyclerView. setCategories refills the
 * shared list and refreshes the adapter. A tapped row is reported to the callback and then closes
 * the window, and every dismissal of any kind calls the callback's dismiss.
 */
package com.norlavan.denglin.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.common.bean.CategoryBean;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.NewsListTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of sub-categories filtering the post list. The callback hears the pick and every
 * dismiss.
 */
public class NewsListWindow extends PopupWindow {

    public Activity activity;
    /**
     * The same list instance is given to the adapter; setCategories changes it in place instead of
     * replacing it.
     */
    public List<CategoryBean> categories = new ArrayList<>();
    public NewsListTypeAdapter adapter;
    public WindowCallback callback;

    public NewsListWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    public final void initView() {
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(activity).inflate(R.layout.window_news_list, null);
        setContentView(view);
        RecyclerView recyclerView = view.findViewById(R.id.choose_list_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new NewsListTypeAdapter(categories);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> onCategoryClick(position));
        // Every dismissal goes through onWindowDismiss, whether it comes from a pick, the back key
        // or a touch outside.
        setOnDismissListener(this::onWindowDismiss);
    }

    private void onCategoryClick(int position) {
        // The adapter's position indexes this list directly.
        CategoryBean category = categories.get(position);
        // The pick is reported before dismiss, so the callback's dismiss always comes after
        // onCategorySelected.
        if (callback != null) {
            callback.onCategorySelected(category);
        }
        dismiss();
    }

    private void onWindowDismiss() {
        if (callback != null) {
            callback.dismiss();
        }
    }

    public void setCategories(List<CategoryBean> list) {
        categories.clear();
        // A null list just leaves the window empty.
        if (list != null) {
            categories.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void setWindowCallback(WindowCallback callback) {
        this.callback = callback;
    }

    public interface WindowCallback {
        void onCategorySelected(CategoryBean category);

        void dismiss();
    }
}
