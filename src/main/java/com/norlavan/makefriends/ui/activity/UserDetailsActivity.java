/*
 * Shows one member's dating profile: a collapsing header with avatar, nickname and badges, a set
 * of data labels, the member's tags, and two photo strips, one from the album and one from their
 * posts, each requested with pageSize 3. initViewData reads "member_id" and "nickname" from the
 * launching intent, wires the header's scroll listener, then starts three independent requests
 * whose callbacks render the results. The profile result is kept in the profile field and drawn by
 * bindProfile; the photo lists go straight into albumLay and movingLay. One onClick handles back,
 * gates the album and post lists on the user type, and opens a message input for this member.
 */
package com.norlavan.makefriends.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.UserDataUtils;
import com.norlavan.common.view.LabelsView;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.bean.AlbumBean;
import com.norlavan.makefriends.bean.ProfileBean;
import com.norlavan.makefriends.ui.fragment.DatingInputFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rxjava.rxlife.RxLife;
import com.youth.banner.util.BannerUtils;
import com.zackratos.ultimatebarx.library.UltimateBarX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rxhttp.RxHttp;

/**
 * 用户详情
 */
public class UserDetailsActivity extends BaseActivity {

    /**
     * 会员ID
     */
    public long memberId;
    /**
     * Nickname from the "nickname" extra; it fills the header before the profile arrives and is
     * forwarded to the post and album list screens.
     */
    public String nickname;

    @BindView(R.id.user_details_app_bar)
    public AppBarLayout mAppBarLayout;
    @BindView(R.id.user_details_toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.user_details_collapsing)
    public CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.user_details_back)
    public ImageView backIv;
    @BindView(R.id.user_details_title)
    public TextView titleTv;
    @BindView(R.id.user_details_nickname)
    public TextView nicknameTv;
    @BindView(R.id.user_details_avatar)
    public ImageView avatarTv;
    @BindView(R.id.user_details_verified)
    public ImageView verifiedTv;
    @BindView(R.id.user_details_vip)
    public ImageView vipTv;
    @BindView(R.id.user_details_album_lay)
    public LinearLayout albumLay;
    @BindView(R.id.user_details_label)
    public LabelsView labels;
    @BindView(R.id.user_details_data)
    public LabelsView dataLbs;
    @BindView(R.id.user_details_moving_lay)
    public LinearLayout movingLay;

    @BindView(R.id.user_details_moving)
    public TextView movingTv;
    @BindView(R.id.user_details_ablum)
    public TextView ablumTv;
    @BindView(R.id.user_details_labeltv)
    public TextView labelTv;

    /**
     * Starts true and changes only when the collapse distance crosses the threshold, so the views
     * and animation switch once per crossing rather than on every offset. While true, titleTv is
     * hidden and the avatar is visible.
     */
    public boolean isTitleShown = true;

    @Override
    public int getLayoutId() {
        return  R.layout.activity_user_details;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {

        UltimateBarX.statusBar(this)
                .fitWindow(false)
                .light(true)
                .transparent()
                .apply();



        // Without a "member_id" extra memberId stays 0, and loadProfile then sends no request.
        memberId = getIntent().getLongExtra("member_id", 0);
        nickname = getIntent().getStringExtra("nickname");

        // The collapsing toolbar gets an empty title; the name is shown through titleTv and
        // nicknameTv instead.
        collapsingToolbarLayout.setTitle("");

        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, i) -> {
            // i is the app bar's vertical offset, 0 when fully expanded and negative while
            // collapsing, so distance is how much collapse remains: a scroll range of 400px with i
            // = -300 gives 100.
            int distance = appBarLayout.getTotalScrollRange() - Math.abs(i);
            // Acts only on a crossing of 153 in either direction; with distance 100, isTitleShown
            // becomes false, titleTv appears and the avatar hides.
            if (isTitleShown != (distance > 153)) {
                LogUtils.e("com", "distance:" + distance);
                isTitleShown = distance > 153;
                if (isTitleShown) {
                    titleTv.setVisibility(View.GONE);
                    avatarTv.setVisibility(View.VISIBLE);
                } else {
                    titleTv.setVisibility(View.VISIBLE);
                    avatarTv.setVisibility(View.GONE);
                }
                // createFadeAnimation(true) runs alpha 1 to 0, matching titleTv going hidden;
                // false runs 0 to 1.
                titleTv.setAnimation(createFadeAnimation(isTitleShown));
            }
        });


        /**
         * 阴影
         */
        nicknameTv.setShadowLayer(BannerUtils.dp2px(3.0F), 0, BannerUtils.dp2px(2.0F), Color.parseColor("#121212"));
        // An empty or absent nickname extra leaves both title views with their layout text.
        if (!TextUtils.isEmpty(nickname)) {
            titleTv.setText(nickname);
            nicknameTv.setText(nickname);
        }


        // Only loadProfile shows the loading dialog and checks memberId; every success and error
        // callback of the three requests dismisses it.
        loadProfile();
        loadAlbums();
        loadMovingPhotos();
    }

    /**
     * The request to "dating/photo/list" carries memberId, pageNum 1 and pageSize 3; a list of
     * AlbumBean reaches onAlbumLoaded and failures reach onAlbumError.
     */
    public final void loadAlbums() {
        RxHttp.get("dating/photo/list")
                .setTag(className)
                .add("memberId", memberId)
                .add("pageNum", 1)
                .add("pageSize", 3)
                .asList(AlbumBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onAlbumLoaded, this::onAlbumError);
    }

    /**
     * Closes the loading dialog before rebuilding the album strip.
     */
    private void onAlbumLoaded(List<AlbumBean> list) throws Throwable {
        dismissLoadingDialog();
        showAlbums(list);
    }

    /**
     * Clears albumLay first so a repeated call replaces the strip instead of appending; a null or
     * empty list shows one placeholder, otherwise each entry becomes one thumbnail.
     */
    public final void showAlbums(List<AlbumBean> list) {
        albumLay.removeAllViews();
        if (list != null && list.size() > 0) {
            for (AlbumBean bean : list) {
                albumLay.addView(createPhotoView(bean.getPhotoUrl()));
            }
        }else{
            albumLay.addView(createEmptyView());
        }
    }

    /**
     * Closes the loading dialog and passes the error to HttpExceptionUtils; the album strip keeps
     * what it already showed.
     */
    private void onAlbumError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * Returns with no request and no loading dialog when memberId is zero or negative; otherwise
     * one ProfileBean reaches onProfileLoaded.
     */
    public final void loadProfile() {
        if (memberId <= 0) {
            return;
        }
        showLoadingDialog("");
        RxHttp.get("dating/info")
                .setTag(className)
                .add("memberId", memberId)
                .asClass(ProfileBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onProfileLoaded, this::onProfileError);
    }

    /**
     * Same request shape as loadAlbums but against "dating/post/photo", and the results are plain
     * photo URL strings.
     */
    public final void loadMovingPhotos() {
        RxHttp.get("dating/post/photo")
                .setTag(className)
                .add("memberId", memberId)
                .add("pageNum", 1)
                .add("pageSize", 3)
                .asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onMovingLoaded, this::onMovingError);
    }

    private void onMovingLoaded(List<String> list) throws Throwable {
        dismissLoadingDialog();
        showMoving(list);
    }

    /**
     * Same rule as showAlbums: movingLay is cleared, then filled with one thumbnail per URL or a
     * single placeholder when the list is null or empty.
     */
    public final void showMoving(List<String> list) {
        movingLay.removeAllViews();
        if (list != null && list.size() > 0) {
            for (String photo : list) {
                movingLay.addView(createPhotoView(photo));
            }
        }else{
            movingLay.addView(createEmptyView());
        }
    }

    /**
     * Closes the loading dialog and passes the error to HttpExceptionUtils; movingLay is left as
     * it was.
     */
    private void onMovingError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * Placeholder spanning the row width at 100dp tall, used when a strip has nothing to show.
     */
    public final View createEmptyView() {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(100.0F)));
        imageView.setImageResource(R.drawable.ic_empty);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    /**
     * Builds a 100dp square with a 13dp right margin so thumbnails sit apart in the row; Glide
     * loads photoUrl into it and a tap hands the same URL to openPhotoViewer.
     */
    public final ImageView createPhotoView(String photoUrl) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(100.0F), DisplayUtil.dpToPx(100.0F));
        params.rightMargin = DisplayUtil.dpToPx(13.0F);
        imageView.setLayoutParams(params);
        Glide.with(this).load(photoUrl).apply(GlideUtils.getTimeImageOptions()).into(imageView);
        imageView.setOnClickListener(view -> openPhotoViewer(photoUrl, view));
        return imageView;
    }

    /**
     * Opens the viewer through the implicit action "com.norlavan.denglin.IMAGER" with the URL in the
     * "path" extra.
     */
    private void openPhotoViewer(String photoUrl, View view) {
        Intent i = new Intent("com.norlavan.denglin.IMAGER");
        i.putExtra("path", photoUrl);
        startActivity(i);
    }

    /**
     * The bean is stored before bindProfile runs, since bindProfile reads only the profile field.
     */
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
     * Null until onProfileLoaded runs; bindProfile does nothing while it is null.
     */
    public ProfileBean profile;

    public final void bindProfile() {
        if (profile == null) {
            return;
        }
        Glide.with(this).load(profile.getIcon()).apply(GlideUtils.getDatingAvatarOptions(5)).into(avatarTv);
        // The badge is hidden first so any level other than 1 or 2 shows none; 1 shows the vip
        // icon and 2 the svip icon.
        vipTv.setVisibility(View.GONE);
        if (profile.getLevel() == 1) {
            vipTv.setVisibility(View.VISIBLE);
            vipTv.setImageResource(R.drawable.ic_me_vip);
        } else if (profile.getLevel() == 2) {
            vipTv.setVisibility(View.VISIBLE);
            vipTv.setImageResource(R.drawable.ic_me_svip);
        }
        // Only getAuthenticated() == 1 counts as verified; any other value shows the not-certified
        // icon.
        verifiedTv.setImageResource(profile.getAuthenticated() == 1 ? com.norlavan.common.R.drawable.ic_icon_org_verified : com.norlavan.common.R.drawable.ic_icon_org_not_certified);
        // Entries are added in a fixed order and each is skipped when empty, so dataLbs shows only
        // filled fields: sex 男, age 30 and height 175 with the rest empty gives "男 30岁" and
        // "身高：175".
        List<String> dataList = new ArrayList<>();
        if (!TextUtils.isEmpty(profile.getSex())) {
            dataList.add(profile.getSex() + " " + profile.getAge() + "岁");
            // Only the value 男 switches the three headings to the 他 forms; otherwise the layout's
            // text stays, and showVipDialog later reuses that heading text.
            if("男".equals(profile.getSex())){
                movingTv.setText("他的动态");
                ablumTv.setText("他的相册");
                labelTv.setText("他的标签");
            }
        }
        if (!TextUtils.isEmpty(profile.getNation())) {
            dataList.add(profile.getNation());
        }
        if (!TextUtils.isEmpty(profile.getMarriage())) {
            dataList.add(profile.getMarriage());
        }
        if (!TextUtils.isEmpty(profile.getHeight())) {
            dataList.add("身高：" + profile.getHeight());
        }
        if (!TextUtils.isEmpty(profile.getWeight())) {
            dataList.add("体重：" + profile.getWeight());
        }
        if (!TextUtils.isEmpty(profile.getLocation())) {
            dataList.add("工作所在地：" + profile.getLocation());
        }
        if (!TextUtils.isEmpty(profile.getEducation())) {
            dataList.add(profile.getEducation());
        }
        if (!TextUtils.isEmpty(profile.getSalary())) {
            dataList.add("月收入：" + profile.getSalary());
        }
        if (!TextUtils.isEmpty(profile.getJob())) {
            dataList.add(profile.getJob());
        }
        if (!TextUtils.isEmpty(profile.getHometown())) {
            dataList.add("家乡：" + profile.getHometown());
        }
        if (!TextUtils.isEmpty(profile.getConstellation())) {
            // Keeps only the first three characters of the constellation.
            dataList.add(profile.getConstellation().substring(0, 3));
        }
        dataLbs.setLabels(dataList);

        // Tags are split on commas; an empty label string leaves the tag view unchanged.
        if (!TextUtils.isEmpty(profile.getLabel())) {
            String[] labelArray = profile.getLabel().split(",");
            labels.setOpenVariety(true);
            labels.setLabels(Arrays.asList(labelArray));
        }
    }

    @OnClick({R.id.user_details_back, R.id.user_details_moving, R.id.user_details_ablum, R.id.item_fate_message})
    public void onClick(View v) {
        // Returns early when antiShake reports this view id as debounced.
        if (antiShake.isDebounced(v.getId())) {
            return;
        }
        if (v.getId() == R.id.user_details_back) {
            this.finish();
        } else if (v.getId() == R.id.user_details_moving) {
            // The post list opens only for a user type above 1; otherwise the prompt names the
            // heading, e.g. "需要开通超级会员才能查看他的动态".
            if (UserDataUtils.getInstance().getUserType() > 1) {
                Bundle bundle = new Bundle();
                bundle.putLong("member_id", memberId);
                bundle.putString("nickname", nickname);
                openActivityWithBundle(MovingListActivity.class, bundle);
            } else {
                showVipDialog("需要开通超级会员才能查看" + movingTv.getText().toString());
            }
        } else if (v.getId() == R.id.user_details_ablum) {
            // Same gate for the album list, with ablumTv's heading in the prompt.
            if (UserDataUtils.getInstance().getUserType() > 1) {
                Bundle bundle = new Bundle();
                bundle.putLong("member_id", memberId);
                bundle.putString("nickname", nickname);
                openActivityWithBundle(AlbumActivity.class, bundle);
            } else {
                showVipDialog("需要开通超级会员才能查看" + ablumTv.getText().toString());
            }
        } else if(v.getId() == R.id.item_fate_message){
            // The message input needs a positive memberId.
            if(memberId <= 0){
                return;
            }
            showDatingInput(memberId);
        }
    }

    /**
     * Non-null while a message input is open; showDatingInput does nothing then, so repeated taps
     * don't stack sheets.
     */
    public DatingInputFragment datingFragment;

    /**
     * Creates and shows the input only when none is open; the callback shows the loading dialog on
     * send and dismisses it when the sheet closes.
     */
    public final void showDatingInput(long memberId) {
        if (datingFragment == null) {
            datingFragment = DatingInputFragment.newInstance(memberId,"");
            datingFragment.setOnDisMissCallBack(new DatingInputFragment.OnDisMissCallBack() {
                @Override
                public void onSendClick() {
                    showLoadingDialog("");
                }
                @Override
                public void onDismiss() {
                    // Clearing the field here is what lets the next tap create a fresh fragment.
                    datingFragment = null;
                    dismissLoadingDialog();
                }
                @Override
                public void onContentChanged(String content) {
                }
            });
            datingFragment.show(getSupportFragmentManager(), datingFragment.getTag());
        }
    }

    /**
     * Builds the membership prompt; the confirm listener opens OpenMemberActivity only when it
     * receives 1.
     */
    public final void showVipDialog(String content) {
        PromptBoxDialog dialog = new PromptBoxDialog(context);
        dialog.setTitle("前往开通");
        dialog.setConfirmColor(com.norlavan.common.R.color.c_89c997);
        dialog.setMessage(content);
        dialog.setOnConfirmListener(anInt -> {
            if (anInt == 1) {
                openActivity(OpenMemberActivity.class);
            }
        });
        dialog.show();
    }

    /**
     * Returns a 300ms alpha animation, 1 to 0 for true and 0 to 1 for false, played once and held
     * at its end value by setFillAfter.
     */
    public final Animation createFadeAnimation(boolean visible) {
        AlphaAnimation animation;
        if (visible) {
            animation = new AlphaAnimation(1, 0);
        } else {
            animation = new AlphaAnimation(0, 1);
        }
        animation.setDuration(300);
        animation.setRepeatCount(0);
        animation.setRepeatMode(Animation.RESTART);
        animation.setFillAfter(true);
        return animation;
    }
}
