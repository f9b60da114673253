/*
 * Shows categories in a bottom popup. Callers pass a list through setCategories or setData, which
 * copy it into the list the adapter was built on, and register one listener through either setter.
 * A tap closes the window first and then hands the tapped category to the listener; cancel only
 * closes it.
 */
package com.norlavan.denglin.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.common.bean.CategoryBean;
import com.norlavan.denglin.ui.adapter.CategoryListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup listing sub-categories to publish in; the tapped one is reported and the window
 * closes. Uses the choose-list layout (list plus cancel).
 */
public class CategoryListWindow extends BottomWindow {

    /**
     * Owned by the window and given to the adapter once; it is refilled in place and never
     * replaced, so the adapter keeps showing this same list.
     */
    public List<CategoryBean> categories = new ArrayList<>();
    public CategoryListAdapter adapter;
    public OnCategoryClickListener listener;

    public CategoryListWindow(Activity activity) {
        // initView runs in the constructor, so the adapter exists before the first setCategories
        // call, which needs it.
        super(activity);
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(activity).inflate(com.norlavan.common.R.layout.window_choose_list, null);
        setContentView(view);
        view.findViewById(com.norlavan.common.R.id.choose_list_cancel).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = view.findViewById(com.norlavan.common.R.id.choose_list_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new CategoryListAdapter(categories);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> onCategoryClick(position));
    }

    private void onCategoryClick(int position) {
        // The category is read before dismiss, and the listener runs with the popup already closed
        // and the screen undimmed.
        CategoryBean category = categories.get(position);
        dismiss();
        if (listener != null) {
            listener.onCategoryClick(category);
        }
    }

    /**
     * Copies the list, so later changes to the caller's list are not shown.
     */
    public void setCategories(List<CategoryBean> list) {
        // A null list just clears it and leaves the popup empty.
        categories.clear();
        if (list != null) {
            categories.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same as setCategories.
     */
    public void setData(List<CategoryBean> list) {
        setCategories(list);
    }

    /**
     * Both setters write the same field, so the last call wins; passing null stops the reporting.
     */
    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemChooseListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(CategoryBean category);
    }
}
