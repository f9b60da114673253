/*
 * Searches the stored text messages of one conversation for a typed keyword and lists the matches.
 * initData reads the conversation id, sets up the adapter, the keyboard search action and a text
 * watcher, and passes the conversation's avatar and name to the adapter. search stores the
 * keyword, gives it to the adapter and calls loadMessages, whose database query feeds showResults.
 * Tapping a text result shows its full text in a TextWindow. The file and media buttons open other
 * lists for the same conversation id.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.SearchMessageAdapter;
import com.norlavan.denglin.view.TextWindow;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBMessageUtils;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMTextMessage;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchMessageActivity extends BaseActivity {

    @BindView(R.id.search_message_empty)
    public EmptyLayout empty;
    @BindView(R.id.search_message_lay)
    public RelativeLayout layout;
    @BindView(R.id.search_message_edit)
    public EditText searchEd;
    @BindView(R.id.search_message_recyclerview)
    public RecyclerView recyclerView;
    /**
     * Created by initTextWindow at the end of initData; onItemClick checks it for null before use.
     */
    public TextWindow textWindow;
    public List<IMBaseMessage> messages = new ArrayList<>();
    public IMConversationItem conversation;
    public SearchMessageAdapter adapter;
    /**
     * Read from the "con_id" extra. When it is empty, no conversation is loaded and the file and
     * media buttons return early.
     */
    public String conId;
    /**
     * Set by search from the edit box, then passed both to the adapter and to the database query.
     */
    public String keyword;


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setStatusBarColor(R.color.white);
        conId = getIntent().getStringExtra("con_id");
        adapter = new SearchMessageAdapter(messages);
        EmptyLayout emptyLayout = new EmptyLayout(context);
        emptyLayout.setEmptyText("没有匹配的结果");
        // The local EmptyLayout with its no-match text is handed to the adapter through setEmptyView; the
        // text watcher below hides this same instance when the box is cleared.
        adapter.setEmptyView(emptyLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        searchEd.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search_message_lay view shows only while the box is empty, so typing hides
                // it and deleting all text brings it back.
                layout.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
                if (TextUtils.isEmpty(s)) emptyLayout.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // getOrCreateConversation is reached only with a non-empty id, and its avatar and name
        // reach the adapter before any result is shown.
        if (!TextUtils.isEmpty(conId)){
            conversation = DBConversationUtils.getInstance().getOrCreateConversation(conId);
            adapter.setIconUrl(conversation.avatar);
            adapter.setName(conversation.name);
        }

        // This runs last, so textWindow is set once initData returns.
        initTextWindow();
    }


    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; returning false leaves other actions to
        // the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    public final void search() {
        // An empty box leaves the keyword and the current results unchanged, so the search button
        // does nothing until text is typed.
        if (TextUtils.isEmpty(searchEd.getText())) return;
        keyword = searchEd.getText().toString();
        LogUtils.e("com", "msg" + ":" + keyword);
        // The adapter gets the keyword before the load starts, so rows built from the new results
        // use it.
        adapter.setKeyword(keyword);
        SystemUtils.hideSoftInput(this);
        loadMessages();
    }

    public final void loadMessages() {
        // Queries the stored text messages for conId and keyword; the lambda hands the resulting
        // list to showResults.
        DBMessageUtils.getInstance().searchTextMessagesAsync(conId, keyword).subscribeOn(Schedulers.io()).to(RxLife.toMain(this)).subscribe(messages -> showResults(messages));
    }

    private void showResults(List<IMBaseMessage> messages) throws Throwable {
        // The parameter shadows the field, hence this.messages. The empty branch clears the list
        // given to the adapter at construction, notifies a full change and shows the bound empty
        // view. A non-empty list goes to setList and the empty view is hidden.
        if (messages.size() <= 0) {
            this.messages.clear();
            adapter.notifyDataSetChanged();
            empty.setVisibility(View.VISIBLE);
        } else {
            adapter.setList(messages);
            empty.setVisibility(View.GONE);
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast assumes every row is an IMBaseMessage; only IMTextMessage rows react, and taps
        // on other rows are ignored.
        IMBaseMessage baseMessage = (IMBaseMessage) adapter.getItem(position);
        //查看文本
        if (baseMessage instanceof IMTextMessage) {
            IMTextMessage textMessage = (IMTextMessage) baseMessage;
            if (textWindow != null) {
                textWindow.setContent(textMessage.getText());
                // The window is anchored under the tapped row.
                textWindow.showAsDropDown(view);
            }
        }
    }

    /***
     * 初始化文字弹窗
     */
    public final void initTextWindow() {
        textWindow = new TextWindow(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_message;
    }

    @OnClick({R.id.search_message_back, R.id.search_message_search, R.id.search_message_imager, R.id.search_message_file})
    public void onClick(View view) {
        // Repeated taps are checked by view id before the switch runs.
        if (clickChecker.isFastClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.search_message_back://返回
                finish();
                break;
            case R.id.search_message_search://搜索
                search();
                break;
            case R.id.search_message_file://文件
                // Without a conversation id neither list can be opened. The id is forwarded under
                // the same "con_id" key that this activity reads.
                if (TextUtils.isEmpty(conId)) return;
                Bundle fileBundle = new Bundle();
                fileBundle.putString("con_id", conId);
                openActivityWithBundle(FileListActivity.class, fileBundle);
                break;
            case R.id.search_message_imager://媒体文件
                if (TextUtils.isEmpty(conId)) return;
                Bundle imageBundle = new Bundle();
                imageBundle.putString("con_id", conId);
                openActivityWithBundle(MediaListActivity.class, imageBundle);
                break;
        }
    }
}
