/*
 * Shows a compact member card: the nickname from the launching intent, then avatar, membership
 * badge, verification icon and a one-line summary once the profile request returns. initViewData
 * reads the "member_id" and "nickname" extras and calls loadProfile; success stores the
 * ProfileBean and bindProfile fills the views, failure goes to HttpExceptionUtils. The close
 * button finishes the screen and the other button opens OpenMemberActivity.
 */
package com.norlavan.makefriends.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.view.LabelsView;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.bean.ProfileBean;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

/**
 * 会员信息
 */
public class UserInfoDialogActivity extends BaseActivity {

    /**
     * 会员ID
     */
    public long memberId;
    /**
     * Written to nicknameTv as is, with no emptiness check.
     */
    public String nickname;


    @BindView(R.id.user_info_dialog_nickname)
    public TextView nicknameTv;
    @BindView(R.id.user_info_dialog_avatar)
    public ImageView avatarTv;
    @BindView(R.id.user_info_dialog_data)
    public TextView dataTv;
    @BindView(R.id.user_info_dialog_verified)
    public ImageView verifiedTv;
    @BindView(R.id.user_info_dialog_vip)
    public ImageView vipTv;
    @BindView(R.id.user_info_dialog_label)
    public LabelsView labels;

    @Override
    public int getLayoutId() {
        return  R.layout.activity_user_info_dialog;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {

        memberId = getIntent().getLongExtra("member_id",0);
        nickname = getIntent().getStringExtra("nickname");

        nicknameTv.setText(nickname);

        loadProfile();
    }

    public final void loadProfile() {
        // No request and no loading dialog when memberId is zero or negative.
        if(memberId <= 0){
            return;
        }
        showLoadingDialog("");
        RxHttp.get("dating/info")
                .setTag(className)
                .add("memberId",memberId)
                .asClass(ProfileBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onProfileLoaded,this::onProfileError);
    }

    private void onProfileLoaded(ProfileBean bean) throws Throwable {
        dismissLoadingDialog();
        this.profile = bean;
        bindProfile();
    }

    private void onProfileError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * Null until the request succeeds; bindProfile and buildDataText read it.
     */
    public ProfileBean profile;
    public final void bindProfile() {
        if(profile == null){
            return;
        }
        Glide.with(this).load(profile.getIcon()).apply(GlideUtils.getTimeRoundedOptions(5)).into(avatarTv);
        // Same badge rule as the details screen: hidden unless level is 1 or 2.
        vipTv.setVisibility(View.GONE);
        if (profile.getLevel() == 1) {
            vipTv.setVisibility(View.VISIBLE);
            vipTv.setImageResource(R.drawable.ic_me_vip);
        } else if (profile.getLevel() == 2) {
            vipTv.setVisibility(View.VISIBLE);
            vipTv.setImageResource(R.drawable.ic_me_svip);
        }
        verifiedTv.setImageResource(profile.getAuthenticated() == 1? com.norlavan.common.R.drawable.ic_icon_org_verified : com.norlavan.common.R.drawable.ic_icon_org_not_certified);

        dataTv.setText(buildDataText());
    }

    /**
     * Joins the location with age, job and height using "|", skipping age at 0 or below and an
     * empty job or height; location A, age 28, empty job and height 170 give "A|28岁|170cm". Call
     * only after profile is set.
     */
    public final String buildDataText() {
        String text = profile.getLocation();
        if(profile.getAge() > 0){
            text = text + "|" + profile.getAge() + "岁";
        }
        if(!TextUtils.isEmpty(profile.getJob())){
            text = text + "|" + profile.getJob();
        }
        if(!TextUtils.isEmpty(profile.getHeight())){
            text = text + "|" + profile.getHeight() + "cm";
        }
        return text;
    }

    @OnClick({R.id.user_info_dialog_close,R.id.user_info_dialog_btn})
    public void onClick(View v) {
        // Branches by view id; both clicks arrive through the binding's listeners.
        if (v.getId() == R.id.user_info_dialog_close) {
            this.finish();
        } else if (v.getId() == R.id.user_info_dialog_btn) {
            openActivity(OpenMemberActivity.class);
        }
    }
}
