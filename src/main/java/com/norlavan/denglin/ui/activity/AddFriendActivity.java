/*
 * Sends a friend request to the user passed in the "bean" extra. initViewData shows that user's
 * avatar, name, and city or phone, prefills a greeting from the stored nickname, and keeps a
 * length counter under it. The apply button posts friendId, source and any non-empty notes as
 * JSON. A response starting with "$" opens a conversation, any other response is shown as a toast,
 * and then MemberDetailsActivity and this activity are finished. openConversation queues a
 * FriendListJob and saves a local conversation record if none exists.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.SearchFriendBean;
import com.norlavan.common.utils.ActivityStackManager;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.jobqueue.FriendListJob;
import com.norlavan.denglin.utils.JobQueueUtils;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import rxhttp.RxHttp;

/**
 * 添加好友
 */
public class AddFriendActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.add_friend_icon)
    public ImageView iconIv;
    @BindView(R.id.add_friend_name)
    public TextView nameTv;
    @BindView(R.id.add_friend_address)
    public TextView addressTv;
    @BindView(R.id.add_friend_remark)
    public EditText remarkEd;
    @BindView(R.id.add_friend_describe)
    public EditText describeEd;
    @BindView(R.id.add_friend_describe_num)
    public TextView describeNumTv;

    /**
     * Defaults to 1 when the intent has no "source" extra, and is sent unchanged as the request's
     * "source".
     */
    public int source = 1;
    public SearchFriendBean friend;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_friend;
    }


    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);

        friend = (SearchFriendBean) getIntent().getSerializableExtra("bean");
        source = getIntent().getIntExtra("source", 1);
        showFriendInfo();

        String nickname = MMKVUtils.getString("user_nickname", "");
        // The greeting is set before the watcher is added, so the counter is not updated for this
        // prefilled text. It shows whatever the layout set until the first edit.
        describeEd.setText("我是" + nickname);

        describeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 100, for example "12/100". It only displays the
                // count and does not stop longer input.
                describeNumTv.setText(MessageFormat.format("{0}/100", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @OnClick(R.id.add_friend_btn)
    public void onClick(View view) {
        if (ClickDebouncer.isFastClick(view.getId())) return;
        applyFriend();
    }


    /**
     * 显示好友信息
     */
    public final void showFriendInfo() {
        if (friend == null) return;
        Glide.with(this)
                .load(friend.getIcon())
                .apply(GlideUtils.getAvatarOptions())
                .into(iconIv);
        nameTv.setText(friend.getNickname());
        // Falls back to the phone number when the user has no city.
        addressTv.setText(TextUtils.isEmpty(friend.getCity()) ?
                friend.getPhone() : friend.getCity());
    }


    /**
     * 打开会话
     *
     * @param conversationId 会话ID
     */
    public final void openConversation(String conversationId) {
        // Does nothing without a conversation id or a friend, so no job is queued and no screen is
        // opened.
        if (TextUtils.isEmpty(conversationId) || friend == null) return;

        // Queued in the background before the conversation screen opens.
        JobQueueUtils.getJobManager().addJobInBackground(new FriendListJob());

        // When no local record exists yet, the one getConversation returns is given the friend's
        // nickname, icon and id and saved, so the conversation screen has a name and avatar to
        // show.
        if (!DBConversationUtils.getInstance().isConversationExist(conversationId)) {
            IMConversationItem item = DBConversationUtils.getInstance().getConversation(conversationId);
            item.name = friend.getNickname();
            item.avatar = friend.getIcon();
            item.userId = friend.getId();
            DBConversationUtils.getInstance().saveConversation(item);
        }

        Bundle bundle = new Bundle();
        bundle.putString("con_id", conversationId);
        bundle.putBoolean("is_notice", true);
        openActivityWithBundle(ConversationActivity.class, bundle);
    }


    public final void applyFriend() {
        String remark = remarkEd.getText().toString();
        String describe = describeEd.getText().toString();

        Map<String, Object> params = new HashMap<>();
        params.put("friendId", friend.getId());
        params.put("source", source);
        // Empty notes are left out of the request rather than sent as empty strings.
        if (!TextUtils.isEmpty(remark)) {
            params.put("friendNote", remark);
        }
        if (!TextUtils.isEmpty(describe)) {
            params.put("applyNote", describe);
        }
        showLoadingDialog("");
        RxHttp.postJson("member/friend/apply")
                .addAll(params)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onApplySuccess, this::onApplyError);
    }


    private void onApplySuccess(String data) throws Throwable {
        dismissLoadingDialog();
        // A reply such as "$abc" is taken as a conversation id and opened. Any other text is shown
        // to the user as it is.
        if (data.startsWith("$")) {
            openConversation(data);
        } else {
            ToastUtils.showShortToast(data);
        }
        // The member details screen is closed along with this one in both branches.
        ActivityStackManager.getInstance().finishActivity(MemberDetailsActivity.class);
        finish();
    }

    private void onApplyError(Throwable throwable) throws Throwable {
        // On failure the screen stays open with the notes as typed, so the request can be sent
        // again.
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

}
