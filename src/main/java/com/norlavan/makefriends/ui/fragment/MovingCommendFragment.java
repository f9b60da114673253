/*
 * Shows the comments of one post in a full-height bottom sheet, with paging, replies, deletion of
 * the user's own comments and a running count. Tapping a row stores it in mBaseNode: an own
 * comment opens a delete prompt, anyone else's opens a text input whose content lands in param,
 * and send builds the reply fields from mBaseNode before posting. After a successful add or delete
 * the count is adjusted, a MovingListEvent carries the new count to other listeners, and the list
 * reloads from page 1. The count starts at 0 until setCommentCount is called.
 */
package com.norlavan.makefriends.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.norlavan.common.R;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFullBottomSheetFragment;
import com.norlavan.common.bean.ChildCommendBean;
import com.norlavan.common.bean.CommendBean;
import com.norlavan.common.event.MovingListEvent;
import com.norlavan.common.utils.AntiShake;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.UserDataUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.makefriends.R2;
import com.norlavan.makefriends.ui.adapter.CommendAdapter;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class MovingCommendFragment extends BaseFullBottomSheetFragment {
    /**
     * Key for the post id in the arguments bundle.
     */
    public static final String INFO_ID = "info_id";
    @BindView(R2.id.fragment_commend_close)
    public ImageView closeIv;
    @BindView(R2.id.fragment_commend_recyclerView)
    public RecyclerView recyclerView;
    @BindView(R2.id.fragment_commend_input_lay)
    public LinearLayout inputLay;
    @BindView(R2.id.fragment_commend_input_tv)
    public TextView mTextView;
    @BindView(R2.id.fragment_commend_count)
    public TextView countTv;
    @BindView(R2.id.fragment_commend_input_send)
    public ImageView sendIv;

    private CommendAdapter adapter;

    private List<BaseNode> data = new ArrayList<>();
    /**
     * Comment last tapped, or null when writing a top-level comment; it decides both the reply
     * target on send and what delete removes.
     */
    private BaseNode mBaseNode;
    private long infoId;
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Form fields for the next add request: postId set once in initViewData, content present only
     * while non-empty text is typed, and the reply fields rebuilt on each send.
     */
    private Map<String, Object> param = new HashMap<>();
    /**
     * Shown in countTv; moved up or down by one locally after add or delete rather than read back
     * from the server.
     */
    private int commentCount = 0;

    /**
     * Posts param as a form; on success raises the count by one, broadcasts it with the post id
     * and code 3, and reloads page 1 so the new comment appears.
     */
    private void addComment() {
        RxHttp.postForm("life-post/comment/add")
                .addAll(param)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(o -> {
                    setCommentCount(commentCount + 1);
                    EventBus.getDefault().post(new MovingListEvent(infoId, 3, commentCount));
                    pageNum = 1;
                    getData();
                }, throwable -> HttpExceptionUtils.handleException(throwable));
    }

    /**
     * Takes the id from whichever comment type mBaseNode is; with no node, another type or a
     * non-positive id, no request is sent.
     */
    private void delete() {
        long id = 0;
        if (mBaseNode instanceof CommendBean)
            id = ((CommendBean) mBaseNode).getId();
        else if (mBaseNode instanceof ChildCommendBean)
            id = ((ChildCommendBean) mBaseNode).getId();
        if (id <= 0) return;
        RxHttp.postForm("life-post/comment/remove/" + id)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(o->onDeleteCommend(), throwable -> HttpExceptionUtils.handleException(throwable));
    }

    /**
     * Loads one page of top-level comments for the post; page 1 replaces the list and later pages
     * append.
     */
    private void getData() {
        RxHttp.postForm("life-post/comment/list")
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .add("postId", infoId)
                .asList(CommendBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    if (pageNum == 1) {
                        adapter.setList(list);
                    } else {
                        adapter.addData(list);
                    }
                    // Example: with pageSize 10, a reply of 10 rows keeps load-more armed, while 9
                    // rows ends it.
                    if (list.size() >= pageSize) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }, throwable -> {
                    // A failed later page steps pageNum back so the next load-more retries it; a
                    // failed first page only reports the error.
                    if (pageNum > 1) {
                        pageNum--;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * Arguments carry the post id, which initViewData reads back.
     */
    public static MovingCommendFragment newInstance(long infoId) {
        Bundle args = new Bundle();
        args.putLong(INFO_ID,infoId);
        MovingCommendFragment fragment = new MovingCommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private DatingInputFragment mDatingInputFragment;

    /**
     * Lowers the count by one and reloads from page 1; skipped if mBaseNode has been cleared in
     * the meantime.
     */
    private void onDeleteCommend(){
        if (mBaseNode ==null) return;
        setCommentCount(commentCount - 1);
        EventBus.getDefault().post(new MovingListEvent(infoId, 3, commentCount));

        pageNum = 1;
        getData();

    }

    /**
     * Does nothing unless content has been typed; otherwise the text view is cleared and the reply
     * fields follow mBaseNode.
     */
    private void onCommitCommend() {
        if (!param.containsKey("content"))
            return;
        mTextView.setText("");
        // No selection posts a top-level comment, so reply fields left from an earlier reply are
        // removed.
        if (mBaseNode == null) {
            param.remove("ownerCommentId");
            param.remove("replyToName");
        } else if (mBaseNode instanceof CommendBean) {
            CommendBean commendBean = (CommendBean) mBaseNode;
            param.put("ownerCommentId", commendBean.getId());
            param.put("replyToName", commendBean.getCreateByName());
        } else if (mBaseNode instanceof ChildCommendBean) {
            ChildCommendBean commendBean = (ChildCommendBean) mBaseNode;
            param.put("ownerCommentId", commendBean.getOwnerCommentId());
            param.put("replyToName", commendBean.getCreateByName());
        }
        addComment();
        // content is removed once addComment has run, so a second send without new text stops at
        // the check above.
        param.remove("content");
    }

    /**
     * Asks for confirmation; choice 0 cancels and any other choice deletes the comment in
     * mBaseNode.
     */
    private void showDeleteCommentDialog() {
        PromptBoxDialog promptBoxDialog = new PromptBoxDialog(getContext());
        promptBoxDialog.setConfirmTextColor(R.color.c_caveat_n);
        promptBoxDialog.setConfirmText("删除");
        promptBoxDialog.setContent("是否删除此条评论？");
        promptBoxDialog.setOnSelectListener(which -> {
            if (which == 0) {
                return;
            }
            delete();
        });
        promptBoxDialog.show();

    }

    /**
     * Opens a single input prefilled with the current text; each edit is mirrored into param and
     * the text view, and its send button commits.
     */
    private void showInputDialog() {
        if (mDatingInputFragment == null) {
            mDatingInputFragment = DatingInputFragment.newInstance(0, mTextView.getText().toString());
            mDatingInputFragment.setOnDisMissCallBack(new DatingInputFragment.OnDisMissCallBack() {
                @Override
                public void onContentChanged(String content) {
                    if (TextUtils.isEmpty(content))
                        param.remove("content");
                    else
                        param.put("content", content);
                    mTextView.setText(content);
                }

                @Override
                public void onSendClick() {
                    onCommitCommend();
                }

                @Override
                public void onDismiss() {
                    mDatingInputFragment = null;
                }
            });
            mDatingInputFragment.show(getChildFragmentManager(), mDatingInputFragment.getTag());

        }
    }


    private OnDismissCallBack mOnDismissCallBack;
    /**
     * Keeps the outside dismiss callback to one call per showing.
     */
    private boolean mDismissHandled;

    public interface OnDismissCallBack {
        void onDismiss();
    }

    public void setOnDismissCallBack(OnDismissCallBack dismissCallBack) {
        this.mOnDismissCallBack = dismissCallBack;
    }

    /**
     * Reached from the close button and from the dialog's dismiss listener; the flag lets the
     * outside callback fire only once.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (null != mOnDismissCallBack && !mDismissHandled) {
            mDismissHandled = true;
            mOnDismissCallBack.onDismiss();

        }
        if(null!=mAntiShake){
            mAntiShake=null;
        }
    }

    public AntiShake mAntiShake;

    @Override
    public void initViewData() {
        // The post id also becomes the fixed postId of every add request.
        infoId = getArguments().getLong(INFO_ID);
        param.put("postId", infoId);
        mAntiShake = new AntiShake();
        // Reset so each new view of the sheet can report its dismissal again.
        mDismissHandled = false;
        adapter = new CommendAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(new EmptyLayout(getContext()));
        adapter.addChildClickViewIds(com.norlavan.makefriends.R.id.item_commend_load_tv);
        // Comments written by the signed-in user, where createBy equals their id, open the delete
        // prompt; others open the reply input.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (mAntiShake.isFastClick(position)) return;
            BaseNode baseNode = (BaseNode) adapter1.getItem(position);
            mBaseNode = baseNode;
            long createBy = 0;
            if (baseNode instanceof CommendBean) {
                createBy = ((CommendBean) baseNode).getCreateBy();
            } else if (baseNode instanceof ChildCommendBean)
                createBy = ((ChildCommendBean) baseNode).getCreateBy();
            if (createBy == UserDataUtils.getInstance().getUserId()) {
                showDeleteCommentDialog();

            } else
                showInputDialog();
        });
        // Child clicks on the load text only log the node's class.
        adapter.setOnItemChildClickListener((adapter12, view, position) -> {
            BaseNode node = (BaseNode) adapter12.getItem(position);
            LogUtils.e("com", "node2:" + node.getClass().getName());
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // No load-more until the first page fills the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            pageNum++;
            getData();
        });
        closeIv.setOnClickListener(v -> dismissAllowingStateLoss());
        inputLay.setOnClickListener(v -> {
            if (mAntiShake.isFastClick(v))
                return;
            // The plain input bar writes a top-level comment, so any earlier selection is cleared.
            mBaseNode = null;
            showInputDialog();
        });
        sendIv.setOnClickListener(v -> {
            if (mAntiShake.isFastClick(v))
                return;
            onCommitCommend();
        });
        // Shows the current count, which is 0 here unless setCommentCount ran before the view was
        // created.
        countTv.setText(MessageFormat.format("评论({0})", commentCount));
        // Any dismissal of the dialog, such as back or an outside tap, goes through
        // dismissAllowingStateLoss so the callback fires.
        getDialog().setOnDismissListener(dialog1 -> dismissAllowingStateLoss());
        getData();
    }

    @Override
    public int setLayoutId() {
        return com.norlavan.makefriends.R.layout.fragment_commend;
    }

    /**
     * May be called before the view exists; the value is kept and shown once initViewData runs.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        if (countTv != null)
            countTv.setText(MessageFormat.format("评论({0})", commentCount));
    }
}
