/*
 * Binds feed posts into item_news rows and keeps those rows in step with like, collect, comment,
 * follow and removal events raised elsewhere in the app. Each update method finds the post in the
 * adapter's data, changes that bean in place and asks for a partial redraw with a payload tag, so
 * the rebind runs through the payload convert, which refreshes only counters and icons. The full
 * convert builds the whole row: labels, content text, author, the visibility of owner-only and
 * follow controls, images and the publish time. The readOnly flag hides the interaction controls
 * for display-only lists.
 */
package com.norlavan.denglin.ui.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.CategoryBean;
import com.norlavan.common.bean.NewsBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.view.ExpandableTextView;
import com.norlavan.common.view.GridImagerLayout;
import com.norlavan.denglin.R;
import com.norlavan.denglin.utils.Utils;
import com.norlavan.im.db.DBCategoryUtils;
import com.norlavan.im.service.IMClientManager;

import java.util.Arrays;
import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder>
        implements LoadMoreModule {

    /**
     * When true, rows hide the follow button, the owner options and the operate bar; it is set by
     * the two-argument constructor or directly before rows are bound.
     */
    public boolean readOnly = false;

    public NewsAdapter(@Nullable List<NewsBean> data) {
        super(R.layout.item_news, data);
    }

    public NewsAdapter(@Nullable List<NewsBean> data, boolean readOnly) {
        super(R.layout.item_news, data);
        this.readOnly = readOnly;
    }

    /**
     * Sets the collected flag on the first post with this id and redraws that row with the
     * "collect" payload; if no post matches, nothing changes.
     */
    public void updateCollected(long id, int collected) {
        int headerCount = getHeaderLayoutCount();
        // adapter positions are shifted by one when a header is present
        boolean hasHeader = headerCount > 0;
        for (int i = 0; i < getData().size(); i++) {
            NewsBean bean = getData().get(i);
            if (bean.getId() == id) {
                int position = getItemPosition(bean);
                getData().get(i).setCollected(collected);
                // The notified row is the position from getItemPosition plus one when any header
                // exists, so data position 3 with a header becomes row 4.
                notifyItemChanged(hasHeader ? position + 1 : position, "collect");
                break;
            }
        }
    }

    public void updateCommentCount(long id, int commentCount) {
        int headerCount = getHeaderLayoutCount();
        boolean hasHeader = headerCount > 0;
        for (int i = 0; i < getData().size(); i++) {
            NewsBean bean = getData().get(i);
            if (bean.getId() == id) {
                int position = getItemPosition(bean);
                getData().get(i).setCommentCount(commentCount);
                notifyItemChanged(hasHeader ? position + 1 : position, "comment");
                break;
            }
        }
    }

    /**
     * targetId is compared with each post's author id, and each matching row gets its own
     * notifyItemChanged call with the "followed" payload, because this loop has no break.
     */
    public void updateFollowed(long targetId, int followed) {
        int headerCount = getHeaderLayoutCount();
        boolean hasHeader = headerCount > 0;
        for (int i = 0; i < getData().size(); i++) {
            NewsBean bean = getData().get(i);
            // This matches on the author, not the post, so every post of the author in the
            // list gets the follow change.
            if (bean.getCreateBy() == targetId) {
                int position = getItemPosition(bean);
                getData().get(i).setFollowed(followed);
                notifyItemChanged(hasHeader ? position + 1 : position, "followed");
            }
        }
    }

    /**
     * Changes the like state of the first post with this id and moves its count by one: liked == 1
     * adds one and any other value subtracts one, so a count of 5 becomes 6 or 4. The count is
     * changed by the same step on every call, so two calls with the same value move it twice.
     */
    public void updateLiked(long id, int liked) {
        int headerCount = getHeaderLayoutCount();
        boolean hasHeader = headerCount > 0;
        for (int i = 0; i < getData().size(); i++) {
            NewsBean bean = getData().get(i);
            if (bean.getId() == id) {
                int position = getItemPosition(bean);
                int likedCount = bean.getLikeCount();

                getData().get(i).setLikeCount(liked == 1 ? likedCount + 1 : likedCount - 1);
                getData().get(i).setLiked(liked);
                notifyItemChanged(hasHeader ? position + 1 : position, "like");
                break;
            }
        }
    }

    /**
     * Removes the first post whose id matches through the library's remove, which also updates the
     * list display; later posts with the same id stay.
     */
    public void removeNewsById(long id) {
        for (int i = 0; i < getData().size(); i++) {
            NewsBean bean = getData().get(i);
            // Writes every compared id pair to the log at error level under the "com" tag, once
            // per loop pass.
            LogUtils.e("com",bean.getId()+"    "+id);
            if (bean.getId() == id) {
                remove(bean);
                break;
            }
        }
    }

    // The names below are the ones the list screens call; each does what the method it calls
    // does.
    public void updateLike(long id, int liked) {
        updateLiked(id, liked);
    }

    public void updateLikeState(long id, int liked) {
        updateLiked(id, liked);
    }

    public void updateComment(long id, int commentCount) {
        updateCommentCount(id, commentCount);
    }

    public void updateFollow(long targetId, int followed) {
        updateFollowed(targetId, followed);
    }

    public void updateFollowState(long targetId, int followed) {
        updateFollowed(targetId, followed);
    }

    public void updateCollect(long id, int collected) {
        updateCollected(id, collected);
    }

    public void updateCollectState(long id, int collected) {
        updateCollected(id, collected);
    }

    public void removeItem(long id) {
        removeNewsById(id);
    }

    /**
     * A post carries no forward count, so its row is only redrawn.
     */
    public void updateForward(long id) {
        // Only the row is redrawn with the "forward" payload; because the payload convert ignores
        // the payload's contents, the row refreshes its counts, icons and time like any other
        // partial update.
        boolean hasHeader = getHeaderLayoutCount() > 0;
        for (int i = 0; i < getData().size(); i++) {
            NewsBean bean = getData().get(i);
            if (bean.getId() == id) {
                int position = getItemPosition(bean);
                notifyItemChanged(hasHeader ? position + 1 : position, "forward");
                break;
            }
        }
    }

    /**
     * Full bind of one post row. It runs for new and recycled holders alike, so every view it
     * touches is set on each call, including clearing labels and hiding an empty image grid.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, NewsBean bean) {
        GridImagerLayout imagerLayout = holder.getView(R.id.item_same_city_imager);
        LinearLayout mLable = holder.getView(R.id.item_same_city_l);
        ImageView imageView = holder.getView(R.id.item_same_city_icon);
        TextView tvName = holder.getView(R.id.item_same_city_name);

        // self controls the owner-only parts of the row: the author sees the options and possibly
        // the reward, and never the follow button.
        boolean self = IMClientManager.getInstance().isCurrentUser(bean.getCreateBy());

        addLabels(mLable, bean);
        ExpandableTextView tvContent = holder.getView(R.id.item_same_city_content);
        // For type 2 the content is the title, a newline and the introduction. The color span
        // starts at the title's length, so it covers the newline and the whole introduction: title
        // "Hi" and introduction "abc" give "Hi\nabc" with the span from 2 to 6, and "Hi" keeps the
        // default color.
        if (bean.getType() == 2) {
            int markContentIndex = bean.getTitle().length();
            String markContent = bean.getTitle() + "\n" + bean.getIntroduce();
            SpannableStringBuilder builder = new SpannableStringBuilder(markContent);
            builder.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.c_times_tx)), markContentIndex, markContent.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(builder);
        } else {
            tvContent.setText(bean.getIntroduce());
        }
        // A post with recommend == 1 gets the top marker before the name; passing null otherwise
        // clears a marker left from an earlier post in a recycled row.
        tvName.setCompoundDrawablesWithIntrinsicBounds(bean.getRecommend() == 1 ? getContext().getDrawable(R.drawable.ic_news_top) : null,
                null,
                null,
                null);
        tvName.setText(bean.getCreateByName());

        // The reward view is shown only on the viewer's own posts whose advertId is 0 or less.
        boolean isRewardGone = !self || bean.getAdvertId() > 0;
        // The options view needs all three conditions: the viewer is the author, the list is not
        // readOnly and publishStatus is not 0. The address block is hidden when the address is
        // empty, and followed == 1 picks the followed icon.
        holder.setText(R.id.item_make_friends_address, bean.getAddress())
                .setGone(R.id.item_same_city_focus, self || readOnly)
                .setGone(R.id.item_same_city_opt, !self || readOnly || bean.getPublishStatus() == 0)
                .setGone(R.id.item_news_operate, readOnly)
                .setGone(R.id.item_same_city_reward, isRewardGone)
                .setGone(R.id.item_make_friends_address_lay, TextUtils.isEmpty(bean.getAddress()))
                .setImageResource(R.id.item_same_city_focus, bean.getFollowed() == 1 ?
                        R.drawable.ic_news_followed : R.drawable.ic_news_focus);

        // picUrls is a comma-separated list, so "a.jpg,b.jpg" gives two URLs. An empty or null
        // value hides the grid, which keeps a recycled row from showing an earlier post's images.
        if (TextUtils.isEmpty(bean.getPicUrls())) {
            imagerLayout.setVisibility(View.GONE);
        } else {
            imagerLayout.setVisibility(View.VISIBLE);
            imagerLayout.setUrlList(Arrays.asList(bean.getPicUrls().split(",")));
        }

        Glide.with(getContext()).load(bean.getCreateByIcon())
                .apply(GlideUtils.getAvatarOptions())
                .into(imageView);

        // The publish time is parsed with this pattern and then formatted by TimeUtils.formatTime;
        // the payload convert repeats the same conversion, so both bind paths show the same text.
        String pubTime = TimeUtils.formatTime(TimeUtils.parseTimeMillis(bean.getPublishTime(),
                "yyyy-MM-dd HH:mm:ss"));

        TextView like = holder.getView(R.id.item_same_city_like);
        TextView collect = holder.getView(R.id.item_same_city_collect);

        // Counts pass through Utils.formatCount, and liked == 1 selects the _no icon variant.
        like.setText(Utils.formatCount(bean.getLikeCount()));
        like.setCompoundDrawablesRelativeWithIntrinsicBounds(bean.getLiked() == 1 ?
                        R.drawable.ic_dianzan_no : R.drawable.ic_dianzan_off,
                0, 0, 0);

        collect.setCompoundDrawablesRelativeWithIntrinsicBounds(bean.getCollected() == 1 ?
                        R.drawable.ic_news_collect_no : R.drawable.ic_news_collect
                , 0, 0, 0);

        holder.setText(R.id.item_same_city_commend, Utils.formatCount(bean.getCommentCount()))
                .setText(R.id.item_same_city_time, pubTime);

    }

    /**
     * Partial rebind for rows notified with a payload. Whatever the payload holds, it refreshes
     * the like, collect, comment, time, reward visibility and follow icon, so every update tag
     * leads to the same refresh. Labels, content, images and the readOnly-driven visibility keep
     * what the full bind set.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, NewsBean bean, @NonNull List<?> payloads) {
        LogUtils.e("com","payloads:"+payloads.toString());
        String pubTime = TimeUtils.formatTime(TimeUtils.parseTimeMillis(bean.getPublishTime(),
                "yyyy-MM-dd HH:mm:ss"));

        TextView like = holder.getView(R.id.item_same_city_like);
        TextView collect = holder.getView(R.id.item_same_city_collect);

        like.setText(Utils.formatCount(bean.getLikeCount()));
        like.setCompoundDrawablesRelativeWithIntrinsicBounds(bean.getLiked() == 1 ?
                        R.drawable.ic_dianzan_no : R.drawable.ic_dianzan_off,
                0, 0, 0);

        collect.setCompoundDrawablesRelativeWithIntrinsicBounds(
                bean.getCollected() == 1 ?
                        R.drawable.ic_news_collect_no : R.drawable.ic_news_collect
                , 0, 0, 0);

        // Uses the same owner and advert rule as the full bind, so reward visibility does not
        // change between the two bind paths.
        boolean self = IMClientManager.getInstance().isCurrentUser(bean.getCreateBy());
        boolean isRewardGone = !self || bean.getAdvertId() > 0;

        holder.setText(R.id.item_same_city_commend, Utils.formatCount(bean.getCommentCount()))
                .setText(R.id.item_same_city_time, pubTime)
                .setGone(R.id.item_same_city_reward, isRewardGone)
                .setImageResource(R.id.item_same_city_focus, bean.getFollowed() == 1 ?
                        R.drawable.ic_news_followed : R.drawable.ic_news_focus);
    }

    /**
     * Rebuilds the label strip in this order: the primary category, the secondary category, then,
     * for type 2 posts only, one label for each space-separated word of extend1.
     */
    public final void addLabels(LinearLayout labelLayout, NewsBean bean) {
        // Clearing comes first because the holder may be recycled; without it, labels from earlier
        // binds would pile up.
        labelLayout.removeAllViews();

        // Categories are looked up by code in the local category store, and a code with no entry
        // adds no label.
        CategoryBean category1 = DBCategoryUtils.getInstance().getCategory(bean.getCategoryCode());
        if (category1 != null) {
            View view1 = LayoutInflater.from(getContext()).inflate(R.layout.label_view, null);
            TextView tv = view1.findViewById(R.id.label_view);
            // Only type 1 posts get the alternate background on the primary label; other types
            // keep the layout's own background.
            if (bean.getType() == 1) {
                tv.setBackgroundResource(R.drawable.make_friemd_label_bg);
            }
            tv.setText(category1.getValue());
            labelLayout.addView(view1);
        }

        CategoryBean category2 = DBCategoryUtils.getInstance().getCategory(bean.getSecondaryCategoryCode());
        if (category2 != null) {
            View view2 = LayoutInflater.from(getContext()).inflate(R.layout.label_view, null);
            TextView tv = view2.findViewById(R.id.label_view);
            tv.setText(category2.getValue());
            labelLayout.addView(view2);
        }

        if (bean.getType() == 2) {
            // split(" ") breaks on each single space, so "a b c" gives three labels.
            String[] labels = bean.getExtend1().split(" ");
            for (String label : labels) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.label_view, null);
                TextView tv = view.findViewById(R.id.label_view);
                tv.setText(label);
                labelLayout.addView(view);
            }
        }
    }


}
