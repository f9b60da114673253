/*
 * Shows a single-choice list of visibility levels. The "action" extra picks the set of options (0
 * gives two, 1 gives three) and the "keep" extra gives the initially selected index. Tapping a row
 * moves the selection mark, and the title bar's right text posts the chosen DisplayLevelBean on
 * EventBus and closes the screen. selectedPosition is shared between the item handler and the
 * confirm handler.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.DisplayLevelBean;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.DisplayLevelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 单选列表界面
 */
public class DisplayLevelActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.display_level_recyclerview)
    public RecyclerView recyclerView;

    /**
     * Only 0 and 1 produce options; any other value leaves the list empty.
     */
    public int actionType = 0;
    public int selectedPosition;

    public DisplayLevelAdapter adapter;
    public List<DisplayLevelBean> levels = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_display_level;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        mTitleBar.setRightTextClickListener(this::onConfirmClick);

        // Defaults to 0, so the first row starts selected.
        selectedPosition = getIntent().getIntExtra("keep", 0);
        actionType = getIntent().getIntExtra("action", 0);

        adapter = new DisplayLevelAdapter(levels);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onItemSelected);

        initLevels();
    }

    public final void initLevels() {

        if (actionType == 0) {
            mTitleBar.setTitle("谁可以看");

            levels.add(new DisplayLevelBean("公开", "所有人可见", selectedPosition == 0));
            levels.add(new DisplayLevelBean("私密", "仅自己可见", selectedPosition == 1));

        } else if (actionType == 1) {
            mTitleBar.setTitle("好友动态权限");

            levels.add(new DisplayLevelBean("公开", "所有人可见", selectedPosition == 0));
            levels.add(new DisplayLevelBean("仅聊天", "不看对方，也不让对方看", selectedPosition == 1));
            levels.add(new DisplayLevelBean("不让（他/她）看", "不让对方看", selectedPosition == 2));
        }
        // Each bean's posation is set to its list index so onItemSelected can compare it with the
        // tapped position.
        for (int i = 0; i < levels.size(); i++) {
            levels.get(i).setPosation(i);
        }

        adapter.notifyDataSetChanged();
    }


    private void onConfirmClick(View view) {
        if (ClickDebouncer.isFastClick(view)) return;

        // Example: action 1 and keep 2 with no taps posts the third bean.
        DisplayLevelBean bean = levels.get(selectedPosition);
        EventBus.getDefault().post(bean);

        finish();
    }

    private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        // Rapid repeated taps are ignored before the selection changes.
        if (ClickDebouncer.isFastItemClick(position))
            return;

        selectedPosition = position;

        // Example: tapping position 1 marks only the bean whose posation is 1 and unmarks all the
        // others.
        for (DisplayLevelBean level : levels) {
            level.setSelect((level.getPosation() == position));
        }
        adapter.notifyDataSetChanged();
    }
}
