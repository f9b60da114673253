/*
 * Shows the comment list for one post in a full-screen bottom sheet and lets the user add
 * comments, reply to them or delete their own. The post id from newInstance's arguments keys every
 * request. getData loads pages into the CommendAdapter, and the load-more listener moves pageNum
 * forward. A row tap stores the row in mBaseNode, which decides whether a new comment is a reply
 * and which comment delete removes. Text typed in DynamicCommendInputFragment comes back through
 * its callback into the shared param map, which addComment posts as form fields. After a
 * successful add or delete the count changes, a LifeDynamicsRefreshEvent is posted and the list
 * reloads from page 1.
 */
package com.norlavan.denglin.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFullBottomSheetFragment;
import com.norlavan.common.bean.ChildCommendBean;
import com.norlavan.common.bean.CommendBean;
import com.norlavan.common.utils.AntiShake;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.LifeDynamicsRefreshEvent;
import com.norlavan.denglin.ui.adapter.CommendAdapter;
import com.norlavan.im.service.IMClientManager;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class DynamicCommendFragment extends BaseFullBottomSheetFragment {

    @BindView(R.id.fragment_commend_recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.fragment_commend_close)
    public ImageView closeIv;
    @BindView(R.id.fragment_commend_input_lay)
    public LinearLayout inputLay;
    @BindView(R.id.fragment_commend_input_tv)
    public TextView mTextView;
    @BindView(R.id.fragment_commend_count)
    public TextView countTv;
    @BindView(R.id.fragment_commend_input_send)
    public ImageView sendIv;
    /**
     * Guards the row, input-bar and send taps against repeats; it is set to null once the sheet is
     * dismissed.
     */
    public AntiShake mAntiShake;
    private List<BaseNode> data = new ArrayList<>();
    private CommendAdapter adapter;
    /**
     * One-based page for the next list request: load-more increments it, a failed later page steps
     * it back, and a successful add or delete resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Also the full-page test in getData: a reply with fewer items than this ends load-more.
     */
    private int pageSize = 10;
    public static final String INFO_ID = "info_id";
    private long infoId;
    /**
     * Comment the user last tapped, either a CommendBean or a ChildCommendBean; null means the
     * next send is a top-level comment rather than a reply.
     */
    private BaseNode mBaseNode;
    /**
     * Form fields for comment/add. It holds postId for the whole lifetime, plus content,
     * ownerCommentId and replyToName, which are added and removed as the user types and picks a
     * target.
     */
    private Map<String, Object> param = new HashMap<>();

    private OnDismissCallBack mOnDismissCallBack;
    private DynamicCommendInputFragment mCommendInputFragment;
    /**
     * Changed only through setCommentCount, so a caller can seed it before the views exist.
     */
    private int commentCount = 0;

    /**
     * Puts the post id in the arguments because initViewData reads it from there; creating the
     * fragment any other way leaves getArguments() null.
     */
    public static DynamicCommendFragment newInstance(long infoId) {
        Bundle bundle = new Bundle();
        bundle.putLong(INFO_ID, infoId);
        DynamicCommendFragment fragment = new DynamicCommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int setLayoutId() {
        return R.layout.fragment_commend;
    }

    @Override
    public void initViewData() {
        infoId = getArguments().getLong(INFO_ID);
        // Put once here and sent again with every addComment call.
        param.put("postId", infoId);
        mAntiShake = new AntiShake();
        adapter = new CommendAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(new EmptyLayout(getContext()));
        adapter.addChildClickViewIds(R.id.item_commend_load_tv);
        // Own comments open the delete prompt and anyone else's open the reply input; createBy
        // stays 0 for any other node type.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (mAntiShake.checkPosition(position)) {
                return;
            }
            BaseNode node = (BaseNode) adapter1.getItem(position);
            mBaseNode = node;
            long createBy = 0;
            if (node instanceof CommendBean) {
                createBy = ((CommendBean) node).getCreateBy();
            } else if (node instanceof ChildCommendBean) {
                createBy = ((ChildCommendBean) node).getCreateBy();
            }
            if (IMClientManager.getInstance().isCurrentUser(createBy)) {
                showDeleteCommentDialog();
            } else {
                showInputDialog();
            }
        });
        // Child clicks are registered only for the row's load text view, and the handler just logs
        // the node's class.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            BaseNode baseNode = (BaseNode) adapter1.getItem(position);
            LogUtils.e("com", "node2:" + baseNode.getClass().getName());
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this off, load-more does not start when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        // pageNum is raised before the request so getData asks for the next page; the error branch
        // there undoes the increment.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            pageNum++;
            getData();
        });

        closeIv.setOnClickListener(view -> dismissAllowingStateLoss());
        // Clears the reply target, so text entered from the input bar goes out as a top-level
        // comment.
        inputLay.setOnClickListener(view -> {
            if (mAntiShake.checkView(view)) {
                return;
            }
            mBaseNode = null;
            showInputDialog();
        });
        sendIv.setOnClickListener(view -> {
            if (mAntiShake.checkView(view)) {
                return;
            }
            onCommitCommend();
        });
        // Shows any count set through setCommentCount before the views were bound.
        countTv.setText(MessageFormat.format("评论({0})", commentCount));
        // Routes every way of closing the dialog through the override below, so mOnDismissCallBack
        // runs.
        getDialog().setOnDismissListener(dialog -> dismissAllowingStateLoss());
        getData();
    }

    /**
     * Opens at most one input dialog at a time and seeds it with the preview text. onDismiss
     * clears the reference so the next tap builds a fresh one.
     */
    private void showInputDialog() {
        if (mCommendInputFragment == null) {
            mCommendInputFragment = DynamicCommendInputFragment.newInstance(mTextView.getText().toString());
            mCommendInputFragment.setOnDisMissCallBack(new DynamicCommendInputFragment.OnDisMissCallBack() {
                @Override
                public void onContentChanged(String content) {
                    // Removing the key for empty text makes onCommitCommend return early.
                    if (TextUtils.isEmpty(content)) {
                        param.remove("content");
                    } else {
                        param.put("content", content);
                    }
                    mTextView.setText(content);
                }

                @Override
                public void onCommit() {
                    onCommitCommend();
                }

                @Override
                public void onDismiss() {
                    mCommendInputFragment = null;
                }
            });
            mCommendInputFragment.show(getChildFragmentManager(), mCommendInputFragment.getTag());
        }
    }


    /**
     * Notifies the listener after the sheet closes and drops the anti-shake helper.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (mOnDismissCallBack != null) {
            mOnDismissCallBack.onDismiss();
        }
        if (mAntiShake != null) {
            mAntiShake = null;
        }
    }

    private void showDeleteCommentDialog() {
        PromptBoxDialog dialog = new PromptBoxDialog(getContext());
        dialog.setConfirmTextColor(R.color.c_caveat_n);
        dialog.setConfirmText("删除");
        dialog.setContentText("是否删除此条评论？");
        // Index 0 returns without deleting; any other index calls delete.
        dialog.setOnButtonClickListener(index -> {
            if (index == 0) {
                return;
            }
            delete();
        });
        dialog.show();
    }

    /**
     * Takes the id from mBaseNode and returns without a request when there is no CommendBean or
     * ChildCommendBean (id 0) or the id is not positive. For example, a comment with id 42 is
     * posted to life-post/comment/remove/42.
     */
    private void delete() {
        long id = 0;
        if (mBaseNode instanceof CommendBean) {
            id = ((CommendBean) (mBaseNode)).getId();
        } else if (mBaseNode instanceof ChildCommendBean) {
            id = ((ChildCommendBean) (mBaseNode)).getId();
        }
        if (id <= 0) {
            return;
        }
        // RxLife.toMain delivers the result on the main thread and ties the request to this
        // fragment's lifecycle.
        RxHttp.postForm("life-post/comment/remove/" + id)
                .setTag(httpTag)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> {
                    onDeleteCommend();
                }, HttpExceptionUtils::handleException);
    }

    /**
     * Page 1 replaces the list and later pages are appended. With pageSize 10, a reply of 10 items
     * keeps load-more open and a reply of 7 ends it.
     */
    private void getData() {
        RxHttp.postForm("life-post/comment/list")
                .setTag(httpTag)
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .add("postId", infoId)
                .asList(CommendBean.class)
                .to(RxLife.toMain(this))
                .subscribe(it -> {
                    if (this.pageNum == 1) {
                        this.adapter.setList(it);
                    } else {
                        this.adapter.addData(it);
                    }
                    if (it.size() >= this.pageSize) {
                        this.adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        this.adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }, throwable -> {
                    // Only a later page is rolled back and flagged as a failed load, so a retry
                    // asks for the same page; a failed page 1 leaves the list as it was.
                    if (this.pageNum > 1) {
                        this.pageNum--;
                        this.adapter.getLoadMoreModule().loadMoreFail();
                    }
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * Does nothing until the input dialog has stored non-empty content. Replying to a top-level
     * comment uses that comment's own id as ownerCommentId. Replying to a child comment uses the
     * child's ownerCommentId, so the reply joins the same thread, and uses the child's author as
     * replyToName.
     */
    private void onCommitCommend() {
        if (!param.containsKey("content")) {
            return;
        }
        // Only the visible text is cleared here; "content" stays in param until the next
        // onContentChanged or a successful add.
        mTextView.setText("");
        if (mBaseNode == null) {
            // Clears any target left from an earlier reply so that a top-level comment is not sent
            // with reply fields.
            param.remove("ownerCommentId");
            param.remove("replyToName");
        } else {
            if (mBaseNode instanceof CommendBean) {
                param.put("ownerCommentId", ((CommendBean) (mBaseNode)).getId());
                param.put("replyToName", ((CommendBean) (mBaseNode)).getCreateByName());
            } else if (mBaseNode instanceof ChildCommendBean) {
                param.put("ownerCommentId", ((ChildCommendBean) (mBaseNode)).getOwnerCommentId());
                param.put("replyToName", ((ChildCommendBean) (mBaseNode)).getCreateByName());
            }
        }
        addComment();
    }

    /**
     * Lowers the count by one, posts the post id, the constant 3 and the new count on EventBus,
     * then reloads from page 1.
     */
    private void onDeleteCommend() {
        if (mBaseNode == null) {
            return;
        }
        setCommentCount(commentCount - 1);
        EventBus.getDefault().post(new LifeDynamicsRefreshEvent(infoId, 3, commentCount));
        pageNum = 1;
        getData();
    }

    /**
     * Sends every entry in param. On success content is removed, so a second send without new text
     * stops in onCommitCommend.
     */
    private void addComment() {
        RxHttp.postForm("life-post/comment/add")
                .setTag(httpTag)
                .addAll(param)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(it -> {
                    // Drops the sent text; the count then rises by one and the same refresh event
                    // and page-1 reload as a delete follow.
                    param.remove("content");
                    setCommentCount(commentCount + 1);
                    EventBus.getDefault().post(new LifeDynamicsRefreshEvent(infoId, 3, commentCount));
                    pageNum = 1;
                    getData();
                }, HttpExceptionUtils::handleException);
    }

    /**
     * Can be called before the views are bound. The label is then filled in initViewData.
     */
    public void setCommentCount(int count) {
        commentCount = count;
        if (countTv == null) {
            return;
        }
        countTv.setText(MessageFormat.format("评论({0})", commentCount));
    }

    /**
     * Called after the sheet is dismissed through dismissAllowingStateLoss.
     */
    public interface OnDismissCallBack {
        void onDismiss();
    }

    public void setOnDismissCallBack(OnDismissCallBack onDismissCallBack) {
        this.mOnDismissCallBack = onDismissCallBack;
    }
}
