/*
 * Shows purchase options and a privilege list for basic (action 0) or super (action 1) membership,
 * and starts an order screen for the chosen option. initViewData builds the adapter and then calls
 * both builder methods; each returns unless action matches, so only one layout and option set is
 * installed. Item taps keep one option selected, and the open button reads that selection to fill
 * the order intent.
 */
package com.norlavan.makefriends.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.utils.UserDataUtils;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.R2;
import com.norlavan.makefriends.bean.OpenMemberBean;
import com.norlavan.makefriends.ui.adapter.OpenMemberAdapter;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class OpenMemberFragment extends BaseFragment {
    private static final String INFO_ID = "INFO_ID";

    @BindView(R2.id.open_member_recyclerview)
    public RecyclerView recyclerView;
    @BindView(R2.id.open_member_privilege)
    public TextView privilegeTv;

    private List<OpenMemberBean> data = new ArrayList<>();
    private OpenMemberAdapter adapter;

    /**
     * 0 for basic and 1 for super membership; other values leave the list empty and without an
     * adapter.
     */
    private int action;

    public static OpenMemberFragment newInstance(int action){
        Bundle bundle = new Bundle();
        bundle.putInt(INFO_ID, action);
        OpenMemberFragment fragment = new OpenMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_open_member;
    }

    @Override
    public void initViewData() {
        action = getArguments().getInt(INFO_ID);
        adapter = new OpenMemberAdapter(data);

        // Single selection: every option is cleared, then the tapped one is set and the whole list
        // redrawn.
        adapter.setOnItemClickListener((adapter, view, position) -> {
           if (mAntiShake.check(position)){
               return;
           }
           for (OpenMemberBean bean : data){
               bean.setSelect(false);
           }
           data.get(position).setSelect(true);
           this.adapter.notifyDataSetChanged();
        });

        basicMembership();
        superMembership();
    }

    /**
     * 基础会员
     */
    private void basicMembership(){
        if (action != 0){
            return;
        }
        // Basic membership uses a vertical list holding one option.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        data.add(new OpenMemberBean(0, 9.9, 9.9, 1, "",true));
        adapter.notifyDataSetChanged();

       privilegeTv.setText("查看异性基础资料\n可以查看异性部分照片\n每天免费发送五条留言");
    }

    /**
     * 高级会员
     */
    private void superMembership(){
        if (action != 1){
            return;
        }
        // Super membership shows three options in a three-column grid with 20 dp spacing.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtil.dpToPx(20.0F), true));
        recyclerView.setAdapter(adapter);
        data.add(new OpenMemberBean(1, 292, 0.8, 365,"天",true));
        data.add(new OpenMemberBean(1, 81, 0.9, 90, "天"));
        data.add(new OpenMemberBean(1, 30, 1.0, 30, "天"));
        adapter.notifyDataSetChanged();

        privilegeTv.setText("精确搜索异性\n可打招呼或留言\n可加异性为好友\n可上传更多照片到相册\n可查看异性资料\n可查看异性所有相册\n留言可以无数次发送");
    }

    @OnClick({R2.id.open_member_btn})
    public void onClick(View view) {
        if (mAntiShake.check(view.getId())){
            return;
        }

        if (view.getId() == R.id.open_member_btn){
            // A user whose type is already above 0 cannot buy basic membership again and gets a
            // toast instead.
            if (UserDataUtils.getInstance().getUserType() > 0 && action == 0){
                ToastUtils.showShortToast("不需要重复开通基础会员");
                return;
            }
            OpenMemberBean selectBean = null;
            // Takes the first selected option; with none selected the tap does nothing.
            for (OpenMemberBean bean : data){
                if (bean.isSelect()){
                    selectBean = bean;
                    break;
                }
            }
            if (selectBean == null){
                return;
            }
            // The order screen opens through an implicit intent: category is 4, action is 6 for
            // basic and 7 for super, and the option's average price and duration go in as price
            // and quantity.
            Intent intent = new Intent("com.norlavan.denglin.SUBMIT_ORDER");
            intent.putExtra("category", 4);
            intent.putExtra("action", action == 0 ? 6 : 7);
            intent.putExtra("price", selectBean.getAveragePrice());
            intent.putExtra("quantity", selectBean.getDuration());
            startActivity(intent);
        }
    }
}
