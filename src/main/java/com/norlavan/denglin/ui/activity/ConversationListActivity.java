/*
 * Lets the user choose a conversation and forwards or shares content into it. Intent extras decide
 * what is sent: either one pendingMessage or a list of copied messages. pendingMessage comes from
 * a forwarded message, a news item, a short video or an article, and the later setup step wins
 * when several are present. The conversation list comes from an observable over the local
 * conversation store and can be narrowed by name with the search box. Picking an item, or
 * receiving a ConversationSearchEvent, sets currentConversation and posts the message(s) to a
 * route chosen by the conversation's types. After that it saves the server's echo, opens
 * ConversationActivity for that conversation and closes this screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ArticleSendData;
import com.norlavan.common.bean.CategoryBean;
import com.norlavan.common.bean.ChatBean;
import com.norlavan.common.bean.NewsBean;
import com.norlavan.common.bean.ShortVideoBean;
import com.norlavan.common.network.NetworkUtil;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.ConversationListAdapter;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBCategoryUtils;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBMessageUtils;
import com.norlavan.im.message.IMArticleMessage;
import com.norlavan.im.message.IMAudioMessage;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMBusinessCardMessage;
import com.norlavan.im.message.IMFileMessage;
import com.norlavan.im.message.IMImageMessage;
import com.norlavan.im.message.IMLocationMessage;
import com.norlavan.im.message.IMNewsMessage;
import com.norlavan.im.message.IMTextMessage;
import com.norlavan.im.message.IMVideoMessage;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class ConversationListActivity extends BaseActivity {

  @BindView(R.id.titleBar)
  public TitleBar mTitleBar;

  @BindView(R.id.conversation_list_title)
  public LinearLayout titleLay;

  @BindView(R.id.conversation_list_recyclerview)
  public RecyclerView recyclerView;

  @BindView(R.id.conversation_list_edit)
  public EditText searchEd;

  /**
   * Built over filteredConversations, so notifyDataSetChanged in filterConversations redraws from
   * that list.
   */
  public ConversationListAdapter adapter;

  /**
   * Search results: rebuilt from conversations on each search and never filled directly by the
   * loader.
   */
  public List<IMConversationItem> filteredConversations = new ArrayList<>();

  /**
   * Latest snapshot from the conversation store after the action filter; it is the source that
   * searches scan.
   */
  public List<IMConversationItem> conversations = new ArrayList<>();

  /**
   * When true, new store emissions are not pushed to the adapter, so a search result on screen is
   * not overwritten by a reload.
   */
  public boolean isSearch = false;
  public String searchKeyword;
  public IMBaseMessage forwardMessage;
  /**
   * The single message to deliver on item click or search event; null when the intent carried
   * nothing sendable.
   */
  public IMBaseMessage pendingMessage;
  public NewsBean newsBean;
  public ArticleSendData articleData;
  public ShortVideoBean videoBean;
  /**
   * Read from the "action" extra, 0 by default; the value 1 restricts the list to conversations
   * whose types is 0.
   */
  public int action;
  /**
   * Non-null means multi-message forwarding; item clicks then send selectedMessages instead of
   * pendingMessage.
   */
  public ArrayList<IMBaseMessage> messages;
  /**
   * The chosen destination. Every send path reads its conversationId, userId and types, so it must
   * be set before any send method runs.
   */
  public IMConversationItem currentConversation;
  /**
   * Fresh copies of messages, so stamping sender, conversation and status does not alter the
   * objects passed in.
   */
  public List<IMBaseMessage> selectedMessages = new ArrayList<>();
  private int pendingSends;
  private boolean openWhenDone;

  @Override
  public int getLayoutId() {
    return R.layout.activity_conversation_list;
  }

  @Override
  public void initViewData(@Nullable Bundle savedInstanceState) {
    // All extras are optional; any missing Serializable extra leaves its field null, and the
    // matching setup step below then does nothing.
    isSearch = getIntent().getBooleanExtra("is_search", false);
    action = getIntent().getIntExtra("action", 0);
    forwardMessage = (IMBaseMessage) getIntent().getSerializableExtra("message");
    newsBean = (NewsBean) getIntent().getSerializableExtra("news_bean");
    articleData = (ArticleSendData) getIntent().getSerializableExtra("article_data");
    videoBean = (ShortVideoBean) getIntent().getSerializableExtra("video_bean");
    messages = (ArrayList<IMBaseMessage>) getIntent().getSerializableExtra("messages");
    mTitleBar.bindActivity(this);

    // Subscribed before the adapter exists, so the loader must not deliver a result synchronously
    // here, or onConversationsLoaded would touch a null adapter.
    loadConversations();

    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    adapter = new ConversationListAdapter(filteredConversations);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(quickAdapter, view, position));

    EmptyLayout emptyLayout = new EmptyLayout(context);
    emptyLayout.setEmptyText("您还没有开始聊天");
    adapter.setEmptyView(emptyLayout);

    // Order matters: each later setup step overwrites pendingMessage when its extra is present.
    // With both a forwarded message and an article, the article is what gets sent.
    pendingMessage = copyMessage(forwardMessage);
    setupNewsMessage();
    setupVideoMessage();
    setupArticleMessage();
    setupMultipleMessages();

    // Paired with the unregister in onDestroy; it is needed for conversationSearchEvent to be
    // delivered.
    EventBus.getDefault().register(this);

    searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return onSearchEditorAction(textView, i, keyEvent);
      }
    });

    searchEd.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only an empty query is handled while typing; non-empty text is filtered only when the
        // IME search action or the search button fires.
        if (TextUtils.isEmpty(s)) {
          isSearch = false;
          adapter.setList(conversations);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  /**
   * Unsupported message types come back null from copyMessage and are dropped. Example: [text,
   * unsupported, image] yields two entries, so fewer messages may be sent than were selected.
   */
  public final void setupMultipleMessages() {
    if (messages == null) return;
    selectedMessages.clear();
    for (IMBaseMessage message : messages) {
      IMBaseMessage copyMessage = copyMessage(message);
      if (copyMessage != null) {
        selectedMessages.add(copyMessage);
      }
    }
  }

  /**
   * Builds the article card directly from the five ArticleSendData fields; nothing is looked up.
   */
  public final void setupArticleMessage() {
    if (articleData == null) return;
    IMArticleMessage imArticleMessage = new IMArticleMessage();
    imArticleMessage.setArticleId(articleData.articleId);
    imArticleMessage.setArticleTitle(articleData.articleTitle);
    imArticleMessage.setArticlePic(articleData.articlePic);
    imArticleMessage.setArticleUrl(articleData.articleUrl);
    imArticleMessage.setArticleType(articleData.articleType);
    pendingMessage = imArticleMessage;
  }

  /**
   * Category names are filled only when the local category store knows the code; otherwise those
   * fields stay unset. The content falls back to the title when the introduction is empty.
   */
  public final void setupNewsMessage() {
    if (newsBean == null) return;
    IMNewsMessage message = new IMNewsMessage();
    message.setNewsId(String.valueOf(newsBean.getId()));
    message.setNewsUrls(newsBean.getPicUrls());
    message.setNewsAddress(newsBean.getAddress());
    message.setNewsContent(TextUtils.isEmpty(newsBean.getIntroduce()) ? newsBean.getTitle() : newsBean.getIntroduce());
    CategoryBean category = DBCategoryUtils.getInstance().getCategory(newsBean.getCategoryCode());
    if (category != null) {
      message.setNewsCategoryName(category.getValue());
    }
    CategoryBean childCategory = DBCategoryUtils.getInstance().getCategory(newsBean.getSecondaryCategoryCode());
    if (childCategory != null) {
      message.setNewsChildCategoryName(childCategory.getValue());
    }
    pendingMessage = message;
  }

  /**
   * Only the video URL and cover picture are carried; the new message starts with no size or
   * duration.
   */
  public final void setupVideoMessage() {
    if (videoBean == null) return;
    IMVideoMessage videoMessage = new IMVideoMessage();
    videoMessage.setPath(videoBean.getVideoUrl());
    videoMessage.setCoverPicture(videoBean.getPicUrl());
    pendingMessage = videoMessage;
  }

  /**
   * Produces a new message of the same subtype with only its content fields copied. Sender,
   * receiver, conversation and status start unset and are stamped at send time. Null input and any
   * subtype not listed here return null, so callers must handle null.
   */
  public final IMBaseMessage copyMessage(IMBaseMessage imBaseMessage) {
    if (imBaseMessage == null) return null;
    if (imBaseMessage instanceof IMTextMessage) {
      IMTextMessage message = (IMTextMessage) imBaseMessage;
      IMTextMessage textMessage = new IMTextMessage();
      textMessage.setText(message.getText());
      return textMessage;
    } else if (imBaseMessage instanceof IMImageMessage) {
      IMImageMessage message = (IMImageMessage) imBaseMessage;
      IMImageMessage imageMessage = new IMImageMessage();
      imageMessage.setPath(message.getPath());
      imageMessage.setHeigh(message.getHeigh());
      imageMessage.setWidth(message.getWidth());
      return imageMessage;
    } else if (imBaseMessage instanceof IMAudioMessage) {
      IMAudioMessage message = (IMAudioMessage) imBaseMessage;
      IMAudioMessage audioMessage = new IMAudioMessage();
      audioMessage.setDuration(message.getDuration());
      audioMessage.setPath(message.getPath());
      return audioMessage;
    } else if (imBaseMessage instanceof IMVideoMessage) {
      IMVideoMessage message = (IMVideoMessage) imBaseMessage;
      IMVideoMessage videoMessage = new IMVideoMessage();
      videoMessage.setCoverPicture(message.getCoverPicture());
      videoMessage.setPath(message.getPath());
      return videoMessage;
    } else if (imBaseMessage instanceof IMFileMessage) {
      IMFileMessage message = (IMFileMessage) imBaseMessage;
      IMFileMessage fileMessage = new IMFileMessage();
      fileMessage.setSize(message.getSize());
      fileMessage.setFileName(message.getFileName());
      fileMessage.setPath(message.getPath());
      return fileMessage;
    } else if (imBaseMessage instanceof IMLocationMessage) {
      IMLocationMessage message = (IMLocationMessage) imBaseMessage;
      IMLocationMessage locationMessage = new IMLocationMessage();
      locationMessage.setThumbnail(message.getThumbnail());
      locationMessage.setLongitude(message.getLongitude());
      locationMessage.setLatitude(message.getLatitude());
      locationMessage.setAddress(message.getAddress());
      locationMessage.setAddressDetails(message.getAddressDetails());
      return locationMessage;
    } else if (imBaseMessage instanceof IMBusinessCardMessage) {
      IMBusinessCardMessage message = (IMBusinessCardMessage) imBaseMessage;
      IMBusinessCardMessage businessCardMessage = new IMBusinessCardMessage();
      businessCardMessage.setMemberId(message.getMemberId());
      businessCardMessage.setIcon(message.getIcon());
      businessCardMessage.setName(message.getName());
      return businessCardMessage;
    } else {
      return null;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    EventBus.getDefault().unregister(this);
  }

  /**
   * Consumes only the IME search action; returning false for other actions leaves them to the
   * default handling.
   */
  private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      filterConversations();
      return true;
    }
    return false;
  }

  /**
   * The event's keyword is treated as a conversation id. A locally known conversation is sent to
   * at once. An unknown one is first fetched from the server, cached, and then sent to from
   * updateConversationFromChat. Empty keywords are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void conversationSearchEvent(ConversationSearchEvent event) {
    if (TextUtils.isEmpty(event.keyword)) return;
    if (!DBConversationUtils.getInstance().containsConversation(event.keyword)) {
      fetchChatInfo(event.keyword);
    } else {
      IMConversationItem conversation = DBConversationUtils.getInstance().getOrCreateConversation(event.keyword);
      currentConversation = conversation;
      if (messages != null) {
        sendMultipleMessages();
      } else {
        sendPendingMessage();
      }
    }
  }

  /**
   * The response is handled on the Android main thread, where the UI and currentConversation are
   * touched.
   */
  public final void fetchChatInfo(final String contaId) {
    RxHttp.postForm("im/getChatViewInfo")//
        .add("conversationId", contaId)//
        .asClass(ChatBean.class)//
        .to(RxLife.toMain(this))//
        .subscribe(chatBean -> updateConversationFromChat(contaId, chatBean), throwable -> logChatInfoError(throwable));
  }

  /**
   * Failures are only logged; no pending message is sent and no loading dialog is shown on this
   * path, so the user can still pick from the list.
   */
  public static void logChatInfoError(Throwable throwable) throws Throwable {
    LogUtils.logDetailed("ConversationActivity", throwable.getMessage());
  }

  /**
   * A null chat bean ends the flow silently without sending.
   */
  private void updateConversationFromChat(String conversationId, ChatBean chatBean) throws Throwable {
    if (chatBean == null) return;
    IMConversationItem imConversationItem = DBConversationUtils.getInstance().getOrCreateConversation(conversationId);
    currentConversation = imConversationItem;
    currentConversation.types = chatBean.getChatType();
    currentConversation.avatar = chatBean.getIcon();
    currentConversation.name = chatBean.getName();
    currentConversation.userId = chatBean.getUserId();
    currentConversation.updateTime = System.currentTimeMillis();
    // readAt is set 30000 ms, that is 30 seconds, before the current server time rather than the
    // local clock used for updateTime.
    currentConversation.readAt = (TimeUtils.getServerTime() - 30000L);
    // The server's silence flag maps to isRemind only when it equals exactly 1; any other value
    // gives false.
    currentConversation.isRemind = chatBean.getSilence() == 1;
    currentConversation.userCount = chatBean.getCount();
    // Cached before sending, so the conversation exists locally when ConversationActivity is
    // opened for it.
    DBConversationUtils.getInstance().cacheConversation(currentConversation);
    if (messages != null) {
      sendMultipleMessages();
    } else {
      sendPendingMessage();
    }

  }

  /**
   * Each emission from the conversation store goes to onConversationsLoaded, which replaces the
   * cached list.
   */
  public final void loadConversations() {
    DBConversationUtils.getInstance().observeConversationList()//
        .subscribeOn(Schedulers.io())//
        .to(RxLife.toMain(this))//
        .subscribe(conversations -> onConversationsLoaded(conversations));
  }

  /**
   * Clears first, so each emission replaces the previous snapshot instead of appending duplicates.
   */
  private void onConversationsLoaded(List conversations) throws Throwable {
    this.conversations.clear();
    // With action 1, a store holding types 0, 1 and 2 conversations keeps only the types 0 ones.
    if (action == 1) {
      for (IMConversationItem conversation : (List<IMConversationItem>) conversations) {
        if (conversation.types == 0) {
          this.conversations.add(conversation);
        }
      }
    } else {
      this.conversations.addAll(conversations);
    }
    if (!isSearch) {
      adapter.setList(this.conversations);
    }
  }

  /**
   * Matching is a case-sensitive substring test on name; conversations with a null or empty name
   * never match a non-empty keyword. Example: keyword "Li" matches "Lily" but not "lily".
   */
  public final void filterConversations() {
    searchKeyword = searchEd.getText().toString();
    isSearch = !TextUtils.isEmpty(searchKeyword);
    filteredConversations.clear();
    // An empty keyword copies every loaded conversation, so searching with an empty box shows the
    // full list.
    if (TextUtils.isEmpty(searchKeyword)) {
      filteredConversations.addAll(this.conversations);
    } else {
      for (IMConversationItem filteredConversation : conversations) {
        if (!TextUtils.isEmpty(filteredConversation.name)
            &&
            filteredConversation.name.contains(searchKeyword)) {
          filteredConversations.add(filteredConversation);
        }
      }
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Sender, conversation and status are stamped before the network check, so an offline attempt
   * still leaves the message changed. That is harmless, because a later attempt stamps it again.
   */
  public final void sendPendingMessage() {
    if (pendingMessage == null) return;
    pendingMessage.setFromId(String.valueOf(TokenUtils.getInstance().getMemberId()));
    pendingMessage.setConversationId(currentConversation.conversationId);
    pendingMessage.setStatus(IMBaseMessage.Status.StatusSending);
    if (!NetworkUtil.isNetworkAvailable(App.getInstance2())) {
      ToastUtils.showShortToast("当前无网络，请检查网络！");
      return;
    }
    // The dialog opened here is closed only from onMessageSent, or from onSendError when finish is
    // true.
    showLoadingDialog("");
    sendMessage(pendingMessage, true);
  }

  /**
   * Only the last message is sent with finish true, so for three messages only index 2 may open
   * the conversation. All requests are started together, not one after another.
   */
  public final void sendMultipleMessages() {
    if (selectedMessages.size() <= 0) return;
    if (!NetworkUtil.isNetworkAvailable(App.getInstance2())) {
      ToastUtils.showShortToast("当前无网络，请检查网络！");
      return;
    }
    showLoadingDialog("");
    pendingSends += selectedMessages.size();
    for (int i = 0; i < selectedMessages.size(); i++) {
      IMBaseMessage selectedMessage = selectedMessages.get(i);
      selectedMessage.setFromId(String.valueOf(TokenUtils.getInstance().getMemberId()));
      selectedMessage.setConversationId(currentConversation.conversationId);
      selectedMessage.setStatus(IMBaseMessage.Status.StatusSending);
      sendMessage(selectedMessage, (i == selectedMessages.size() - 1));
    }
  }

  /**
   * types 0 and 2 both address the peer by userId and set toId, and differ only in route. types 1
   * addresses the group by conversationId and leaves toId unset. The message travels as its JSON
   * string under "msg".
   */
  public final void sendMessage(IMBaseMessage imBaseMessage, final boolean finish) {
    HashMap<String, Object> hashMap = new HashMap<>();
    String url = "";
    if (currentConversation.types == 0) {
      imBaseMessage.setToId(String.valueOf(currentConversation.userId));
      hashMap.put("receiveUserId", currentConversation.userId);
      url = "im/p2pRoute";
    } else if (currentConversation.types == 1) {
      hashMap.put("groupId", currentConversation.conversationId);
      url = "im/groupRoute";
    } else if (currentConversation.types == 2) {
      imBaseMessage.setToId(String.valueOf(currentConversation.userId));
      hashMap.put("receiveUserId", currentConversation.userId);
      url = "im/p2eRoute";
    }
    hashMap.put("msg", imBaseMessage.toJSONString());
    RxHttp.postJson(url)//
        .addAll(hashMap)//
        .asClass(String.class)//
        .to(RxLife.toMain(this))//
        .subscribe(response -> onMessageSent(finish, response), th -> onSendError(finish, th));
  }

  /**
   * The server's reply is parsed as the stored form of the sent message and saved. Only a
   * finishing send navigates away. An empty reply shows a "send failed" toast, and the dialog is
   * dismissed either way.
   */
  private void onMessageSent(boolean finish, String string) throws Throwable {
    pendingSends--;
    if (!TextUtils.isEmpty(string)) {
      IMBaseMessage message = IMBaseMessage.parseJSONString(string);
      DBMessageUtils.getInstance().saveMessageAsync(message, true);
      if (finish) {
        openWhenDone = true;
      }
    } else {
      ToastUtils.showShortToast("发送失败");
    }
    dismissLoadingDialog();
    if (openWhenDone && pendingSends <= 0) {
      openConversation();
    }
  }

  /**
   * Errors from non-final messages in a multi-send are ignored; only the final one reports the
   * failure and closes the dialog.
   */
  private void onSendError(boolean finish, Throwable th) throws Throwable {
    pendingSends--;
    if (finish) {
      HttpExceptionUtils.handleException(th);
      dismissLoadingDialog();
    }
    if (openWhenDone && pendingSends <= 0) {
      openConversation();
    }
  }

  /**
   * Passes the id under "con_id" and finishes this picker, so back navigation from the chat skips
   * it.
   */
  public final void openConversation() {
    Bundle bundle = new Bundle();
    bundle.putString("con_id", currentConversation.conversationId);
    openActivityWithBundle(ConversationActivity.class, bundle);
    finish();
  }

  /**
   * Fast repeat clicks are checked per position; a second quick tap on the same row is ignored
   * before any send starts.
   */
  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    if (antiShake.isFastClick(position)) {
      return;
    }
    currentConversation = (IMConversationItem) adapter.getItem(position);
    // The presence of the "messages" extra, not pendingMessage, decides between the multi-send and
    // single-send paths.
    if (messages != null) {
      sendMultipleMessages();
    } else {
      sendPendingMessage();
    }
  }

  /**
   * Performs the same filtering as the IME search action, after the id-based fast-click check.
   */
  @OnClick({R.id.conversation_list_seach})
  public void onClick(View view) {
    if (antiShake.isFastClick(view.getId())) {
      return;
    } else if (view.getId() == R.id.conversation_list_seach) {
      filterConversations();
    }
  }
}
