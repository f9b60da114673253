/*
 * Shows the default emoji set as a 7-column grid and forwards taps to a listener that the host
 * sets through setEmoticonClickListenerUtils. An item tap passes the EmojiBean with the delete
 * flag false, and the delete button passes null with the flag true. Until that listener is set,
 * all taps are ignored. A blank 20dp footer adds space below the last row.
 */
package com.norlavan.denglin.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.EmojiAdapter;
import com.norlavan.denglin.utils.EmojiClickListenerUtils;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.sj.emoji.DefEmoticons;
import com.sj.emoji.EmojiBean;

import java.util.ArrayList;
import java.util.Collections;

public class EmojiFragmeng extends BaseFragment {

    private EmojiAdapter adapter;

    private ArrayList<EmojiBean> emojiArray = new ArrayList<>();

    @BindView(R.id.fragment_emoticon_recyclerview)
    public RecyclerView recyclerView;

    private EmojiClickListenerUtils mEmojiClickListenerUtils;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_emoji;
    }

    @Override
    public void initViewData() {

        // Copies the DefEmoticons array into the list handed to the adapter.
        Collections.addAll(emojiArray, DefEmoticons.sEmojiArray);
        adapter = new EmojiAdapter(emojiArray);
        //第一个参数是列数，第二个为间距
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(7, DisplayUtil.dpToPx(10.0F), true));

        // The column count must match the 7 given to the spacing decoration above, or the spacing
        // will not line up with the columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (mEmojiClickListenerUtils != null) {
                EmojiBean item = (EmojiBean) adapter.getItem(position);
                mEmojiClickListenerUtils.onEmoticonClick(item, 0, false);
            }
        });

        // The height is set after addFooterView because a new View has no layout params until it
        // is added to a parent, so getLayoutParams would return null before that call.
        View view = new View(getContext());
        adapter.addFooterView(view);
        view.getLayoutParams().height = DisplayUtil.dpToPx(20.0F);

    }

    @OnClick({R.id.fragment_emoticon_delBtn})
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_emoticon_delBtn) {
            if (mEmojiClickListenerUtils != null) {
                mEmojiClickListenerUtils.onEmoticonClick(null, 0, true);
            }
        }
    }

    /**
     * 设置表情的监听
     *
     * @param emojiClickListenerUtils
     */
    public void setEmoticonClickListenerUtils(EmojiClickListenerUtils emojiClickListenerUtils) {
        mEmojiClickListenerUtils = emojiClickListenerUtils;
    }
}
