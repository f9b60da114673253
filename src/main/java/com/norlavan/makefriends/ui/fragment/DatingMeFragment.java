/*
 * Shows the signed-in user's dating profile summary: avatar, nickname, membership badge,
 * verification text, editable labels, and the seen, like and comment counts. initViewData wires
 * the label click, starts two independent GET requests and registers with EventBus. Their results
 * arrive on the main thread, tied to this fragment's lifecycle through RxLife, and fill the views.
 * mBean keeps the last profile: avatar, nickname and label events patch it and the views in place,
 * while a membership event fetches the whole profile again. onDestroy unregisters from EventBus to
 * pair with the registration.
 */
package com.norlavan.makefriends.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.event.DatingOpenMemberEvent;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.ReadAssetsFileUtil;
import com.norlavan.common.utils.UserDataUtils;
import com.norlavan.common.view.LabelsView;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.R2;
import com.norlavan.makefriends.bean.DatingMeBean;
import com.norlavan.makefriends.bean.RelatedCountBean;
import com.norlavan.makefriends.event.DatingDataEvent;
import com.norlavan.makefriends.event.LabelEvent;
import com.norlavan.makefriends.ui.activity.AlbumActivity;
import com.norlavan.makefriends.ui.activity.AvatarActivity;
import com.norlavan.makefriends.ui.activity.DatingListActivity;
import com.norlavan.makefriends.ui.activity.FriendshipIntentionActivity;
import com.norlavan.makefriends.ui.activity.LabelActivity;
import com.norlavan.makefriends.ui.activity.MovingListActivity;
import com.norlavan.makefriends.ui.activity.MyProfileActivity;
import com.norlavan.makefriends.ui.activity.OpenMemberActivity;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

/**
 * 约我-我的
 * */
public class DatingMeFragment extends BaseFragment {

    @BindView(R2.id.dating_me_avatat)
    public ImageView avatarIv;
    @BindView(R2.id.dating_me_vip_mark)
    public ImageView vipMarkIv;
    @BindView(R2.id.dating_me_nickname)
    public TextView nicknameTv;
    @BindView(R2.id.dating_me_seen_num)
    public TextView seenNumTv;//看过
    @BindView(R2.id.dating_me__like_num)
    public TextView likeNumTv; //喜欢
    @BindView(R2.id.dating_me_comment_num)
    public TextView commentNumTv; //评论
    @BindView(R2.id.dating_me_label)
    public LabelsView mLabelsView;
    @BindView(R2.id.dating_me_auth)
    public TextView authTv;//是否实人验证


    /**
     * Backing list for mLabelsView. After each setLabels call it ends with the "点击编辑标签" entry, and
     * that whole list, entry included, is what gets passed to LabelActivity.
     */
    private ArrayList<String> labels =new ArrayList<>();

    private DatingMeBean mBean;
    /**
     * Holds the last profile from dating/info/base. It is null until that request succeeds, and
     * labelEvent below dereferences it without a null check.
     */
    public DatingMeFragment() {
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_dating_me;
    }

    /**
     * 获取信息
     * */
    private void getDatingInfo(){
        RxHttp.get("dating/info/base")
                .asClass(DatingMeBean.class)
                .to(RxLife.toMain(DatingMeFragment.this))
                .subscribe(o -> {
                    // Both branches call closeDialog, so the dialog is closed whether the request
                    // succeeds or fails.
                    closeDialog();
                    mBean=o;
                    initText();
                }, throwable -> {
                    closeDialog();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * 获取我的喜欢等数量
     * */
    private void getRelatedCount(){
        // Runs alongside getDatingInfo with no ordering between them, so whichever response comes
        // back first calls closeDialog.
        RxHttp.get("dating/related/count")
                .asClass(RelatedCountBean.class)
                .to(RxLife.toMain(DatingMeFragment.this))
                .subscribe(o -> {
                    closeDialog();
                    initRelatedCount(o);
                }, throwable -> {
                    closeDialog();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    private void initRelatedCount(RelatedCountBean bean){
       // A null response leaves the three counts showing whatever they held before.
       if (bean==null){
           return;
       }
       seenNumTv.setText(String.valueOf(bean.getWatchCount()));
       likeNumTv.setText(String.valueOf(bean.getLikeCount()));
       commentNumTv.setText(String.valueOf(bean.getCommentCount()));

    }

    /**
     * 赋值
     * */
    private void initText(){
        if (mBean==null){
            return;
        }
        // Copies the level into the shared UserDataUtils singleton. Because each successful
        // profile fetch calls this, a datingOpenMemberEvent refetch also updates the stored user
        // type.
        UserDataUtils.getInstance().setUserType(mBean.getLevel());
        Glide.with(DatingMeFragment.this)
                .load(mBean.getIcon())
                .apply(GlideUtils.getAvatarOptions())
                .into(avatarIv);
        nicknameTv.setText(mBean.getNickname());
        String label=mBean.getLabel();
        // An empty or null label string leaves only the edit entry. For example, "a,b" becomes
        // ["a","b","点击编辑标签"].
        List<String> list = TextUtils.isEmpty(label) ? new ArrayList<>() : Arrays.asList(label.split(","));
        setLabels(list);
        // The badge is reset first so any level other than 1 or 2 (for example 0) hides it.
        // INVISIBLE keeps its layout space. Level 1 shows the VIP drawable and level 2 shows the
        // SVIP one.
        vipMarkIv.setVisibility(View.INVISIBLE);
        if (mBean.getLevel()==1){
            vipMarkIv.setVisibility(View.VISIBLE);
            vipMarkIv.setImageResource(R.drawable.ic_me_vip);
        } else if (mBean.getLevel()==2){
            vipMarkIv.setVisibility(View.VISIBLE);
            vipMarkIv.setImageResource(R.drawable.ic_me_svip);
        }
        // Only the value 1 shows "已认证"; any other value clears the text.
        authTv.setText(mBean.getAuthenticated()==1?"已认证":"");
    }

    @Override
    public void initViewData() {
        // Only the trailing edit entry reacts to taps; tapping an ordinary label does nothing.
        mLabelsView.setOnLabelClickListener((label, data, position) -> {
            if("点击编辑标签".equals(data)) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("labels", labels);
                bundle.putInt("action",1);
                startActivity(LabelActivity.class, bundle);
            }
        });
        //调接口
        getDatingInfo();
        getRelatedCount();
        // Registration comes after both requests have started, so events posted before
        // initViewData runs are not delivered to this fragment.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void datingDataEvent(DatingDataEvent event){
        // An avatar or nickname event arriving before getDatingInfo succeeds is ignored.
        if (mBean==null){
            return;
        }
        // Any other event type is ignored.
        if("avatar".equals(event.type)){
            mBean.setIcon(event.value);
            Glide.with(DatingMeFragment.this)
                    .load(mBean.getIcon())
                    .apply(GlideUtils.getAvatarOptions())
                    .into(avatarIv);
        } else if ("nickname".equals(event.type)){
            mBean.setNickname(event.value);
            nicknameTv.setText(mBean.getNickname());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void labelEvent(LabelEvent event){
        List<String> eventLabels=event.labels;
        if (eventLabels!=null){
            // setLabels copies the list into labels and appends the edit entry. The next line
            // builds a "," separated string from the same event list and stores it in mBean, so a
            // later initText split gives back the same labels.
            setLabels(eventLabels);
            //保存
            String label = ReadAssetsFileUtil.formatStringWithComma(event.labels, ",");
            mBean.setLabel(label);
        }
    }

    /**
     * 会员更新
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void datingOpenMemberEvent(DatingOpenMemberEvent event){
        // Refetches the whole profile so the badge and the stored user type reflect the new level.
        // The counts are not fetched again.
        getDatingInfo();
    }

    /**
     * Clears the list first so repeated calls replace the labels instead of piling them up. For
     * example, ["a"] becomes ["a","点击编辑标签"].
     */
    private void setLabels(List<String> list){
        labels.clear();
        labels.addAll(list);
        labels.add("点击编辑标签");
        mLabelsView.setOpenVariety(true);
        mLabelsView.setLabels(labels);
    }

    @OnClick({R2.id.dating_me_avatat,R2.id.dating_me_seen_lay,R2.id.dating_me_like_lay,
            R2.id.dating_me_comment_lay,R2.id.dating_me_vip,R2.id.dating_me_moving,
            R2.id.dating_me_album,R2.id.dating_me_auth_lay,R2.id.dating_me_data,
            R2.id.dating_me_intention
    })
    public void onClick(View view){
       // When mAntiShake.check reports this view id, the click is dropped before any screen is
       // opened.
       if (mAntiShake.check(view.getId())){
           return;
       }
        if (view.getId()==R.id.dating_me_avatat){
           // The avatar screen needs the current icon path, so a tap before the profile has loaded
           // is ignored.
           if (mBean==null){
               return;
           }
            Bundle bundle=new Bundle();
            bundle.putString("avarat_path",mBean.getIcon());
            bundle.putBoolean("is_open_updata",true);
            startActivity(AvatarActivity.class,bundle);
        } else if (view.getId()==R.id.dating_me_seen_lay){
            Bundle bundle=new Bundle();
            // The type values 1, 2 and 3 pick the list DatingListActivity shows: seen, liked and
            // commented, matching the three count rows.
            bundle.putInt("type",1);
            startActivity(DatingListActivity.class,bundle);
        } else if (view.getId()==R.id.dating_me_like_lay){
            Bundle bundle=new Bundle();
            bundle.putInt("type",2);
            startActivity(DatingListActivity.class,bundle);
        }else if (view.getId()==R.id.dating_me_comment_lay){
            Bundle bundle=new Bundle();
            bundle.putInt("type",3);
            startActivity(DatingListActivity.class,bundle);
        } else if (view.getId()==R.id.dating_me_vip){
            startActivity(OpenMemberActivity.class);
        } else if (view.getId()==R.id.dating_me_moving){
            startActivity(MovingListActivity.class);
        } else if (view.getId()==R.id.dating_me_album){
            Bundle bundle=new Bundle();
            bundle.putBoolean("is_upload_imager",true);
            startActivity(AlbumActivity.class,bundle);
        }else if (view.getId()==R.id.dating_me_auth_lay){
            // Starts the certification screen through an implicit action string rather than a
            // class reference, so the system resolves the target. It passes action 1 as an extra.
            Intent intent=new Intent("com.norlavan.denglin.PERSONAL_CERTIFICATION");
            intent.putExtra("action",1);
            startActivity(intent);
        } else if (view.getId()==R.id.dating_me_data){
            startActivity(MyProfileActivity.class);
        } else if (view.getId()==R.id.dating_me_intention){
            startActivity(FriendshipIntentionActivity.class);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
