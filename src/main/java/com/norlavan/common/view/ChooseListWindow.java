/*
 * Holds the choices in one list that the inner adapter reads directly, so changes go through
 * addItem or setData, which edit the list and then refresh the whole adapter. Each bound row sends
 * its tap to onItemClick. The six setOn...Listener methods all store the same single listener, so
 * the last one set wins.
 */
package com.norlavan.common.view;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.common.R;
import com.norlavan.common.bean.ChooseListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom menu: a list of choices over a cancel button. A tap on a choice closes the window, then
 * tells the listener the chosen item; an item's colorTextId, when set, colours its text.
 */
public class ChooseListWindow extends PopupWindow {

    /** Told the item the user chose. */
    public interface OnChooseListener {
        void onChoose(ChooseListBean bean);
    }

    /**
     * Used to resolve item colour resources against the activity when rows are bound.
     */
    public final Activity activity;
    /**
     * Shared with the adapter: item n of this list is row n.
     */
    public final List<ChooseListBean> items = new ArrayList<>();
    public final ChooseAdapter adapter = new ChooseAdapter();
    public OnChooseListener listener;

    /**
     * The content view and list are set up once here; the cancel button only closes the window and
     * does not call the choose listener.
     */
    public ChooseListWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.window_choose_list, null);
        RecyclerView recyclerView = view.findViewById(R.id.choose_list_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.choose_list_cancel).setOnClickListener(v -> dismiss());

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the window take key events such as Back; with a background drawable set, a
        // touch outside also closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addItem(ChooseListBean bean) {
        items.add(bean);
        // The whole list is redrawn, which also re-evaluates which row hides its divider.
        adapter.notifyDataSetChanged();
    }

    /** Replaces the choices. */
    public void setData(List<ChooseListBean> beans) {
        // Clears, then copies, so the window keeps its own list and later changes to beans do not
        // show; beans must not be null.
        items.clear();
        items.addAll(beans);
        adapter.notifyDataSetChanged();
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnChooseListener listener) {
        setOnChooseListener(listener);
    }

    public void setOnItemChooseListener(OnChooseListener listener) {
        setOnChooseListener(listener);
    }

    public void setOnItemSelectListener(OnChooseListener listener) {
        setOnChooseListener(listener);
    }

    public void setOnItemSelectedListener(OnChooseListener listener) {
        setOnChooseListener(listener);
    }

    public void setOnSelectListener(OnChooseListener listener) {
        setOnChooseListener(listener);
    }

    public void onItemClick(ChooseListBean bean) {
        // Closing comes before the callback, so the listener runs after the window has been
        // dismissed.
        dismiss();
        if (listener != null) {
            listener.onChoose(bean);
        }
    }

    /**
     * Inner, not static, so it reads the window's items, activity and onItemClick directly.
     */
    public class ChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Text colours of the item layout as first inflated; rows are recycled, so a row that once
         * showed a custom colour is set back to these when bound to an item whose colorTextId is
         * 0.
         */
        private ColorStateList defaultTextColors;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_list, parent, false);
            if (defaultTextColors == null) {
                defaultTextColors = ((TextView) view.findViewById(R.id.item_choose_list_tv)).getTextColors();
            }
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; views are
            // looked up again on each bind instead of being cached.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ChooseListBean bean = items.get(position);
            TextView titleTv = holder.itemView.findViewById(R.id.item_choose_list_tv);
            titleTv.setText(bean.title);
            // colorTextId is a colour resource id, and 0 means none.
            if (bean.colorTextId != 0) {
                titleTv.setTextColor(ContextCompat.getColor(activity, bean.colorTextId));
            } else if (defaultTextColors != null) {
                titleTv.setTextColor(defaultTextColors);
            }
            // The divider separates an item from the one above it.
            holder.itemView.findViewById(R.id.item_choose_list_view)
                    .setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            // The lambda captures this row's bean, so a rebind replaces the listener with the new
            // item's.
            holder.itemView.setOnClickListener(v -> onItemClick(bean));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
