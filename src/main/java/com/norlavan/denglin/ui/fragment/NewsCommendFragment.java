/*
 * Shows a bottom sheet with a paged comment list for one entry, where the user can post a
 * top-level comment, reply to a comment or delete their own. initViewData reads the entry id from
 * the arguments set by newInstance, wires all handlers and loads page 1. The handlers share param
 * (the request body), mBaseNode (the tapped comment, or null for a top-level post) and pageNum.
 * Text typed in the input sheet flows into param, and a send goes through onCommitCommend to
 * addComment. After a successful add or delete, the count moves by one, a NewsRefreshEvent
 * carrying source is posted and the list reloads from page 1.
 */
package com.norlavan.denglin.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.norlavan.denglin.event.NewsRefreshEvent;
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
import rxhttp.RxHttpFormParam;

public class NewsCommendFragment extends BaseFullBottomSheetFragment {
    /**
     * Bundle key written by newInstance and read back in initViewData.
     */
    public final static String INFO_ID = "info_id";

    @BindView(R.id.fragment_commend_close) public ImageView closeIv;
    @BindView(R.id.fragment_commend_recyclerView) public RecyclerView recyclerView;
    @BindView(R.id.fragment_commend_input_tv) public TextView mTextView;
    @BindView(R.id.fragment_commend_input_lay) public LinearLayout inputLay;
    @BindView(R.id.fragment_commend_count) public TextView countTv;
    @BindView(R.id.fragment_commend_input_send) public ImageView sendIv;

    private CommendAdapter adapter;
    private List<BaseNode> data = new ArrayList<>();
    /**
     * One-based page index: load-more increments it, and add or delete resets it to 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private long entryId;//信息id
    /**
     * Request body kept across sends: initViewData adds entryId, the input callback maintains
     * content, and onCommitCommend sets or removes the reply target.
     */
    private Map<String, Object> param = new HashMap<>();
    /**
     * Non-null only while the input sheet is open, which stops showInputDialog from opening a
     * second sheet.
     */
    private NewsCommendInputFragment mCommendInputFragment;
    /**
     * Starts at 0 and changes only through setCommentCount; add and delete adjust it by one from
     * its current value.
     */
    private int commentCount = 0;
    private OnDismissCallBack mOnDismissCallBack;
    /**
     * The comment last tapped in the list; null means the next post is a top-level comment.
     */
    private BaseNode mBaseNode;
    public AntiShake mAntiShake;
    private String source;

    /**
     * Sends param to the add endpoint. On success it raises the count, notifies other screens with
     * event type 2 and the new count, and reloads the first page. Errors go to HttpExceptionUtils.
     */
    private void addComment() {
        ((RxHttpFormParam) RxHttp.postForm("shared/comment/add")
                .setTag(httpTag))
                .addAll(param)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(js -> {
                            // The count is updated before the event is built, so the event carries
                            // the new value, for example 6 after 5.
                            setCommentCount(commentCount + 1);
                            EventBus.getDefault().post(new NewsRefreshEvent(source, entryId, 2, commentCount));
                            // Resetting to page 1 makes getData take its first-page branch, so the
                            // refreshed list starts over rather than continuing.
                            pageNum = 1;
                            getData();
                        },
                        throwable ->HttpExceptionUtils.handleException(throwable));
    }

    /**
     * Takes the id from whichever comment type is selected. For a null or other node the id stays
     * 0, and the non-positive check returns without any request.
     */
    private void delete() {
        long commentId = 0;
        if (mBaseNode instanceof CommendBean) {//首层评论bean
            CommendBean node = (CommendBean) mBaseNode;
            commentId = node.getId();

        } else if (mBaseNode instanceof ChildCommendBean) {//子层评论bean
            ChildCommendBean node = (ChildCommendBean) mBaseNode;
            commentId = node.getId();
        }
        if (commentId <= 0) {
            return;
        }
        ((RxHttpFormParam) RxHttp.postForm("shared/comment/remove/" + commentId)
                .setTag(httpTag))
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(js -> onDeleteCommend(), HttpExceptionUtils::handleException);
    }

    /**
     * Requests page pageNum of entryId's comments, pageSize at a time. Page 1 takes the first
     * adapter branch and later pages take the second.
     */
    private void getData() {
        RxHttp.postForm("shared/comment/list")
                .setTag(httpTag)
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .add("entryId", entryId)
                .asList(CommendBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                            if (pageNum == 1) {
                                adapter.setList(list);
                            } else {
                                adapter.addData(list);
                            }
                            // A full page, for example 10 of 10, takes the first branch. A short
                            // page, say 7, or an empty one takes the second.
                            if (list.size() >= pageSize) {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            } else {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        },
                        throwable -> HttpExceptionUtils.handleException(throwable));
    }

    /**
     * Only the entry id goes into the arguments; the comment count and source must be set through
     * their setters.
     */
    public static NewsCommendFragment newInstance(long info) {
        Bundle bundle = new Bundle();
        bundle.putLong(NewsCommendFragment.INFO_ID, info);
        NewsCommendFragment fragment = new NewsCommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 发送回复
     */
    private void onCommitCommend() {
        // The content key exists only while the typed text is non-empty, so an empty draft sends
        // nothing.
        if (!param.containsKey("content")){
            return;
        }
        // Clears the visible input before the reply target is decided; param keeps its content
        // entry until the request has been built.
        mTextView.setText("");
        // param persists between sends, so without these removals a top-level post would carry the
        // previous reply's target.
        if (mBaseNode == null) {//回复主评论
            param.remove("ownerCommentId");
            param.remove("replyToName");

        } else if (mBaseNode instanceof CommendBean) {//回复子评论
            CommendBean node = (CommendBean) mBaseNode;
            param.put("ownerCommentId", node.getId());
            param.put("replyToName", node.getCreateByName());

        } else if (mBaseNode instanceof ChildCommendBean) {//回复子评论
            ChildCommendBean node = (ChildCommendBean) mBaseNode;
            param.put("ownerCommentId", node.getOwnerCommentId());
            param.put("replyToName", node.getCreateByName());
        }
        addComment();
        param.remove("content");
    }

    /**
     * Runs after the delete request succeeds. It lowers the count by one, posts the same refresh
     * event and reloads page 1.
     */
    private void onDeleteCommend(){
        if (mBaseNode == null) {
            return;
        }
        setCommentCount(commentCount -1);
        EventBus.getDefault().post(new NewsRefreshEvent(source, entryId, 2, commentCount));
        pageNum = 1;
        getData();
    }
    /**
     * Button id 0 dismisses the dialog without action; any other id deletes the comment held in
     * mBaseNode.
     */
    private void showDeleteCommentDialog(){
        PromptBoxDialog dialog = new PromptBoxDialog(getContext());
        dialog.setConfirmTextColor(R.color.warningRed);
        dialog.setConfirmText("删除");
        dialog.setContent("是否删除此条评论？");
        dialog.setOnButtonClickListener((int id) -> {
            if (id == 0){
                return;
            }
            delete();
        });
        dialog.show();
    }

    /**
     * 弹出回复框
     */
    private void showInputDialog() {
        if (mCommendInputFragment != null){
            return;
        }
        // Pre-filled with the current input text, so a draft survives closing and reopening the
        // sheet.
        mCommendInputFragment = NewsCommendInputFragment.newInstance(mTextView.getText().toString());
        mCommendInputFragment.setOnDisMissCallBack(new NewsCommendInputFragment.OnDisMissCallBack() {
            @Override
            public void onTextChange(String string) {
                // An empty string removes content, which makes onCommitCommend skip sending.
                if (TextUtils.isEmpty(string)){
                    param.remove("content");
                } else {
                    param.put("content", string);
                }
                mTextView.setText(string);
            }

            @Override
            public void onSend() {
                onCommitCommend();
            }

            @Override
            public void onDismiss() {
                // Clearing the reference lets the next tap open a fresh input sheet.
                mCommendInputFragment = null;
            }
        });
        mCommendInputFragment.show(getChildFragmentManager(), mCommendInputFragment.getTag());
    }

    /**
     * Both the close icon and the dialog's own dismiss listener end up here. The parent dismisses
     * first, then the owner is notified and mAntiShake is dropped.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (mOnDismissCallBack != null) {
            mOnDismissCallBack.onDismiss();
        }
        if (mAntiShake != null){
            mAntiShake = null;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_commend;
    }

    /**
     * getLong returns 0 when the key is missing, so this relies on arguments made by newInstance.
     */
    @Override
    public void initViewData() {
        Bundle bundle = getArguments();
        entryId = bundle.getLong(INFO_ID);
        param.put("entryId", entryId);
        mAntiShake = new AntiShake();
        adapter = new CommendAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(new EmptyLayout(getContext()));
        adapter.addChildClickViewIds(R.id.item_commend_load_tv);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // Repeated taps are checked per item position, and a fast repeat on the same row is
            // ignored.
            if (mAntiShake.isFastClick(i)){
                return;
            }
            mBaseNode = (BaseNode) baseQuickAdapter.getItem(i);
            long createBy = 0;
            if (mBaseNode instanceof CommendBean) {//评论者
                createBy =((CommendBean)mBaseNode).getCreateBy();
            } else if (mBaseNode instanceof ChildCommendBean) {//回复着
                createBy =((ChildCommendBean)mBaseNode).getCreateBy();
            }
            // A comment by the current user opens the delete prompt, and any other comment opens
            // the reply sheet. createBy stays 0 for an unknown node type.
            if (IMClientManager.getInstance().isCurrentUser(createBy)) {
                showDeleteCommentDialog();
            } else {
                showInputDialog();
            }
        });
        // Child-view clicks are only logged; they neither select nor reply.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            BaseNode node2 = (BaseNode) baseQuickAdapter.getItem(i);
            LogUtils.logError("com", "node2:" + node2.getClass().getName());
        });

        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        // Each load-more raises the page before fetching, so after page 1 the next request asks
        // for page 2.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            pageNum = pageNum + 1;
            getData();
        });
        closeIv.setOnClickListener(v -> dismissAllowingStateLoss());
        inputLay.setOnClickListener(view -> {
            if (mAntiShake.isFastClick(view)){
                return;
            }
            // The input bar always starts a top-level comment, so the selected comment is cleared
            // first.
            mBaseNode = null;
            showInputDialog();
        });
        sendIv.setOnClickListener((View v) -> {
            if (mAntiShake.isFastClick(v)){
                return;
            }
            onCommitCommend();
        });
        // Shows any count set before the views existed, because setCommentCount skips the text
        // view while it is null.
        countTv.setText(MessageFormat.format("评论({0})", commentCount));
        // A dismissal of the dialog itself, such as by swipe or an outside tap, takes the same
        // path as the close icon.
        getDialog().setOnDismissListener(dialog -> dismissAllowingStateLoss());
        getData();
    }

    /**
     * May be called before the view is bound; it then only stores the value, and initViewData
     * displays it later.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        if (countTv != null) {
            countTv.setText(MessageFormat.format("评论({0})", commentCount));
        }
    }

    public void setOnDismissCallBack(OnDismissCallBack listener) {
        mOnDismissCallBack = listener;
    }

    public void setSource(String source){
        this.source = source;
    }
    public interface OnDismissCallBack {
        void onDismiss();
    }
}
