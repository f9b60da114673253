/*
 * Drives one chat screen. It reads the conversation id from the launching Intent's con_id extra,
 * loads the newest messages from the local database into a RecyclerView, and keeps that list
 * current from EventBus events posted by the IM layer and the send pipeline. Outgoing text, voice,
 * image, video, file, location, card and notice messages are all wrapped in
 * ConversationSendMessage and handed to sendMessage2. sendMessage2 starts ConversationService with
 * the message as an extra, or posts the message on EventBus when the service is already running.
 * Shared fields such as conversationItem, groupStatus, quoteMessage, groupUsers and
 * selectedMessages carry state between the input bar, the long-press popup, the multi-select bar
 * and the more panel. initView builds the views before it calls initConversation, which
 * onNewIntent runs again for a new id; worker threads hand their results back to the main thread
 * through HandlerFile.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.util.StatusBarHeightUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ChatBean;
import com.norlavan.common.bean.ConversationMoreBean;
import com.norlavan.common.bean.GroupResultBean;
import com.norlavan.common.bean.GroupUserBean;
import com.norlavan.common.bean.MentionBean;
import com.norlavan.common.enums.MoreEnum;
import com.norlavan.common.event.CardEvent;
import com.norlavan.common.event.LocationEvent;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.FileUtils;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.MyItemDecoration;
import com.norlavan.common.utils.PathFileUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.ConversationImagerEvent;
import com.norlavan.denglin.event.ConversationItemLongClickEvent;
import com.norlavan.denglin.event.ConversationMessageEvent;
import com.norlavan.denglin.event.ConversationSelectEvent;
import com.norlavan.denglin.event.ConversationSendMessage;
import com.norlavan.denglin.event.EmptyMessageEvent;
import com.norlavan.denglin.event.GroupInfoUpdataEvent;
import com.norlavan.denglin.event.GroupUserEvent;
import com.norlavan.denglin.event.MentionGroupUserEvent;
import com.norlavan.denglin.event.MessageSycnEvent;
import com.norlavan.denglin.event.MessagerRecallEvent;
import com.norlavan.denglin.event.NoticeItemEvent;
import com.norlavan.denglin.event.RecallEditEvent;
import com.norlavan.denglin.event.RefreshGroupUserEvent;
import com.norlavan.denglin.event.ResendMessageEvent;
import com.norlavan.denglin.event.SendNoticeEvent;
import com.norlavan.denglin.event.SycnGroupMessageEvent;
import com.norlavan.denglin.handler.AvatarClickHandler;
import com.norlavan.denglin.jobqueue.GroupUserJob;
import com.norlavan.denglin.service.ConversationService;
import com.norlavan.denglin.ui.adapter.ConverationMoreAdapter;
import com.norlavan.denglin.ui.adapter.ConversationAdapter;
import com.norlavan.denglin.ui.fragment.EmojiFragmeng;
import com.norlavan.denglin.utils.EmojiClickListenerUtils;
import com.norlavan.denglin.utils.JobQueueUtils;
import com.norlavan.denglin.utils.MimeTypes;
import com.norlavan.denglin.utils.RecyclerSpace;
import com.norlavan.denglin.view.LCIMRecordButton;
import com.norlavan.denglin.view.MessageOperateWindow;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.bean.RecallBean;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBGroupUpdataUtils;
import com.norlavan.im.db.DBGroupUserUtils;
import com.norlavan.im.db.DBMessageUtils;
import com.norlavan.im.db.item.DBMessageItem;
import com.norlavan.im.event.NettyMessageEvent;
import com.norlavan.im.event.NetworkStatusEvent;
import com.norlavan.im.event.NoticeMessageEvent;
import com.norlavan.im.handler.ConnectionStatus;
import com.norlavan.im.message.IMArticleMessage;
import com.norlavan.im.message.IMAudioMessage;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMBusinessCardMessage;
import com.norlavan.im.message.IMFileMessage;
import com.norlavan.im.message.IMLocationMessage;
import com.norlavan.im.message.IMNewsMessage;
import com.norlavan.im.message.IMNoticeMessage;
import com.norlavan.im.message.IMTextMessage;
import com.norlavan.im.message.IMTypedMessage;
import com.norlavan.im.service.IMClientManager;
import com.norlavan.im.utils.IMAudioHelper;
import com.norlavan.im.utils.IMConversationUtils;
import com.norlavan.im.utils.IMNotificationUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

public class ConversationActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    // 无网络连接条
    @BindView(R.id.chat_network_lay)
    public LinearLayout networkLay;

    @BindView(R.id.chat_network_progressbar)
    public ProgressBar networkPb;

    @BindView(R.id.chat_network_icon)
    public AppCompatImageView networkIv;

    @BindView(R.id.chat_network_prompty)
    public TextView networkTv;

    @BindView(R.id.rootView)
    public LinearLayout rootView;

    // 消息列表
    @BindView(R.id.conversation_refresh)
    public SwipeRefreshLayout refresh;

    @BindView(R.id.conversation_recyclerView)
    public RecyclerView recyclerView;

    public ConversationAdapter adapter;

    /**
     * Empty list handed to the adapter in initView. Later loads pass other lists to the adapter
     * through setMessages and addMessagesToHead, and no code in this class adds to this one.
     */
    public List<IMBaseMessage> messages = new ArrayList<>();

    public LinearLayoutManager layoutManager;

    // 输入布局
    @BindView(R.id.conversation_input_layout)
    public LinearLayout inputLay;

    @BindView(R.id.input_bar_et_content)
    public EditText contentEd;

    @BindView(R.id.input_bar_btn_voice)
    public ImageView mVoiceBtn;

    @BindView(R.id.input_bar_btn_emoji)
    public ImageView mEmojiBtn;

    @BindView(R.id.fragment_chat_input)
    public LinearLayout mInputLayout;

    @BindView(R.id.input_bar_btn_send_text)
    public TextView mSendBtn;

    @BindView(R.id.input_bar_btn_action)
    public ImageView mMoreBtn;

    @BindView(R.id.fragment_chat_hint)
    public TextView hintTv;


    // 多选布局
    @BindView(R.id.conversation_multiple_layout)
    public LinearLayout multipleLay;

    /**
     * Messages ticked in multi-select mode. ConversationSelectEvent adds an entry when a row is
     * selected and removes it when the row is deselected. updateMultipleModeUi clears the list
     * both on entering and on leaving the mode, and the delete and forward buttons act only when
     * it is non-empty.
     */
    public List<IMBaseMessage> selectedMessages = new ArrayList<>();


    // @提醒布局
    @BindView(R.id.conversation_mention_lay)
    public LinearLayout mentionLay;

    // 引用布局
    @BindView(R.id.quote_layout)
    public LinearLayout quoteLay;

    @BindView(R.id.window_quote_content)
    public TextView quoteContentTv;


    // 面板
    @BindView(R.id.lcim_bottom_bar_emoticons_layout)
    public RelativeLayout emojiLayout;

    @BindView(R.id.lcim_bottom_bar_more_layout_recyclerView)
    public RecyclerView moreRecyclerView;
    /**
     * Adapter for the four-column grid in the more panel. initMoreMenu creates it, and
     * refreshMoreItems returns early while it is still null.
     */
    public ConverationMoreAdapter moreAdapter;
    public List<ConversationMoreBean> moreItems = new ArrayList<>();

    @BindView(R.id.conversation_panel_layout)
    public KPSwitchFSPanelLinearLayout mPanelIv;

    @BindView(R.id.input_bar_btn_record)
    public LCIMRecordButton mRecordBtn;

    public EmojiFragmeng emojiFragment;

    /**
     * Copy of the edit box text, written on every TextWatcher change, including changes made by
     * setText from code. It stays null until the first change; the send button that reads it stays
     * hidden until toggleSendButton sees text.
     */
    public String inputText;
    /**
     * Message chosen for quoting from the long-press popup, with quoteName as its label.
     * setQuotePreview sets both, buildMessageExtras writes them into the outgoing extras, and a
     * text send resets them.
     */
    public IMBaseMessage quoteMessage;
    public String quoteName;
    public List<GroupUserBean> groupUsers = new ArrayList<>();

    /**
     * Id from the Intent's con_id extra. The event handlers below compare incoming ids against it
     * with conversationId.equals, so they depend on it being set.
     */
    public String conversationId;

    /**
     * Cached row for this conversation, and its types field picks the behaviour throughout. Type 1
     * is handled as a group, with a member count in the title, mentions and membership checks.
     * Type 2 is an organisation keyed by userId. Type 3 skips the join notice, and values of 0 or
     * below let notice items open member details.
     */
    public IMConversationItem conversationItem;

    /**
     * True when the group master id returned by the server belongs to the current user. It is
     * passed as the load extra when GroupUserActivity opens for an @-mention.
     */
    public boolean isMaster = false;

    /**
     * Id and timestamp of the message that mentions the user, taken from the mention-msg request.
     * locateMentionMessage scrolls to the id. When the message is not loaded yet, it uses the
     * timestamp minus 1000 ms to load more rows from the database.
     */
    public String mentionMsgId;
    public long mentionTimestamp;

    /**
     * Set by onKeyboardVisibilityChanged. Its only reader is showMessageOperateWindow, which
     * passes it to MessageOperateWindow.showAt.
     */
    public boolean isKeyboardShown = false;
    /**
     * Set from the Intent's is_notice extra. It makes initConversation post a join or friend
     * notice, and it lets loadConversationInfo skip the request while the cached data is fresh.
     */
    public boolean isNotice;
    /**
     * True while the record button replaces the edit box; only toggleVoiceMode flips it.
     */
    public boolean isVoiceMode = false;

    public MessageOperateWindow operateWindow;

    /**
     * Receives results from RunnableFile and DeleteMessageRunnable. It is built in initView with
     * the no-argument Handler constructor, so it handles messages on the looper of the thread that
     * ran initView.
     */
    public HandlerFile handlerFile;

    /**
     * Result of the group/ismember request. A value of 0 keeps the input bar. Any other value
     * hides the input bar, shows a hint, closes the panels and makes isRestricted true. The hint
     * reads as muted for 1 and as not-a-member for other values. A value of 2 also hides the title
     * icon and makes title clicks do nothing.
     */
    public int groupStatus;

    /**
     * Last known IM connection state. initConversation reads it from IMClientManager, and each
     * NetworkStatusEvent replaces it. updateNetworkStatus and the network bar click both read it.
     */
    public ConnectionStatus connectionStatus;

    // 权限
    public String[] storagePermissions = new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"};
    public String[] mediaPermissions = new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    public String[] audioPermissions = new String[]{"android.permission.RECORD_AUDIO"};
    public String[] locationPermissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    public String[] recordPermissions = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public String[] cameraRecordPermissions = new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.CAMERA"};

    // 最大文件尺寸 20M
    public final long maxFileSize = 20971520;

    /**
     * Five minutes in milliseconds (300,000). onGroupUpdateTime queues a member sync when the last
     * sync is older than this.
     */
    public final long groupUserRefreshInterval = 5 * 60 * 1000;
    /**
     * Twelve hours in milliseconds (43,200,000). Within this window loadConversationInfo skips the
     * chat info request, but only for screens opened as a notice.
     */
    public final long conversationRefreshInterval = 12 * 60 * 60 * 1000;

    /**
     * Set just before openMediaPicker and read again in onActivityResult to choose between the
     * image loop and the single-video path. Nothing may change it while the picker is open.
     */
    public int mediaType = 0; // 0 图片 1 视频

    /**
     * isMultipleMode swaps the input bar for the multi-select bar and blocks long-press popups.
     * isMentionShown records that the mention banner should be visible, so updateMultipleModeUi
     * can show it again after multi-select ends.
     */
    public boolean isMultipleMode = false;
    public boolean isMentionShown = false;

    /**
     * Before returning the layout, this adds the translucent status bar flag so content draws
     * beneath the status bar.
     */
    @Override
    public int getLayoutId() {
        // 沉浸状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return R.layout.activity_conversation;
    }


    /**
     * 初始化视图
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        // 顶部标题栏
        mTitleBar.bindActivity(this);
        mTitleBar.setRightIconClickListener(this::onTitleBarClick);

        // Top padding equal to the status bar height keeps the title below the translucent status
        // bar set in getLayoutId.
        int statuBarHeight = StatusBarHeightUtil.getStatusBarHeight(context);
        mTitleBar.setPadding(0, statuBarHeight, 0, 0);

        // 消息列表
        adapter = new ConversationAdapter();

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyItemDecoration(context, 10));
        recyclerView.setAdapter(adapter);

        // The adapter starts from the empty messages list; loadLatestMessages later replaces what
        // it shows.
        adapter.setMessages(messages);

        // 刷新加载更多
        refresh.setOnRefreshListener(this::onRefreshSwipe);

        // 键盘面板管理
        KeyboardUtil.attach(this, mPanelIv, this::onKeyboardVisibilityChanged);
        // Registers the emoji grid and the more grid as two sub-panels of mPanelIv, each opened by
        // its own button. The library switches between these panels and the soft keyboard and
        // calls onInputFocusChanged on each switch. KeyboardUtil, attached on the line above,
        // reports keyboard visibility to onKeyboardVisibilityChanged.
        KPSwitchConflictUtil.attach(mPanelIv, contentEd, this::onInputFocusChanged, new KPSwitchConflictUtil.SubPanelAndTrigger(emojiLayout, mEmojiBtn), new KPSwitchConflictUtil.SubPanelAndTrigger(moreRecyclerView, mMoreBtn));

        // 输入框
        contentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit, whether typed or set from code. handleMentionInput may
                // call setInputContent, which fires this listener again with the shortened text.
                toggleSendButton(!TextUtils.isEmpty(s));
                inputText = s.toString();
                handleMentionInput(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both listeners reset the emoji button icon. Touching the list also closes any open panel
        // or keyboard, see onRecyclerTouch.
        contentEd.setOnFocusChangeListener(this::onEmojiFocusChanged);
        recyclerView.setOnTouchListener(this::onRecyclerTouch);

        // The fragment is created once per activity instance and given a click helper bound to
        // contentEd, so emoji taps edit the input field.
        if (emojiFragment == null) {
            emojiFragment = new EmojiFragmeng();
            emojiFragment.setEmoticonClickListenerUtils(new EmojiClickListenerUtils(contentEd));
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager
                .beginTransaction()
                .replace(R.id.top_fragment, emojiFragment, "EmojiFragmeng")
                .commit();
        // executePendingTransactions runs the commit now rather than on a later main-loop pass, so
        // the fragment is attached before the rest of initView runs.
        fragmentManager.executePendingTransactions();

        // The more-menu adapter must exist before initConversation, because updateTitleBar calls
        // refreshMoreItems, and that method does nothing while moreAdapter is null.
        initMoreMenu();
        initRecordButton();
        setImmersiveMode(true);

        // 初始化会话
        initConversation(getIntent());

        // The handler is needed only by threads started from later user actions or picker results,
        // so creating it after initConversation is enough.
        handlerFile = new HandlerFile();

        // Starting ConversationService here means sendMessage2 usually finds it running and posts
        // on EventBus instead of starting it with an extra.
        startService(new Intent(context, ConversationService.class));
        // Registered last, once the conversation id is set, because most subscribers below compare
        // against conversationId. onDestroy removes the registration.
        EventBus.getDefault().register(this);
    }

    /**
     * 9216：布局延伸到状态栏 + 浅色状态栏；1280：布局延伸到状态栏 + 稳定布局
     */
    public final void setImmersiveMode(boolean lightStatusBar) {
        View decorView = getWindow().getDecorView();
        // Only the light variant is requested in this class, from initView.
        if (lightStatusBar) {
            decorView.setSystemUiVisibility(9216);
        } else {
            decorView.setSystemUiVisibility(1280);
        }
    }

    // region 会话生命周期

    public final void initConversation(Intent intent) {

        // Reset first, so an instance reused by onNewIntent drops the previous conversation's
        // multi-select state and mention banner. updateMultipleModeUi also clears selectedMessages
        // and closes the panels.
        isMultipleMode = false;
        isMentionShown = false;
        mentionLay.setVisibility(View.GONE);

        updateMultipleModeUi();
        conversationId = intent.getStringExtra("con_id");
        isNotice = intent.getBooleanExtra("is_notice", false);

        // With no id the method logs and stops, so none of the loads below start.
        if (TextUtils.isEmpty(conversationId)) {
            LogUtils.logDetailed("ConversationActivity", "没有找到聊天室");
            return;
        }

        // Every later step dereferences conversationItem, so this lookup is expected to return a
        // row.
        conversationItem = DBConversationUtils.getInstance().getOrCreateConversation(conversationId);

        // 监听数据变化
        observeGroupChanges();

        // The title is drawn first from cached data. loadConversationInfo may then refresh it from
        // the server, and the reply calls updateTitleBar again.
        updateTitleBar();
        loadConversationInfo();

        loadLatestMessages();
        checkGroupMembership();

        // When the screen is opened from a notice, it posts one type-120 message with code 1,
        // unless types is 3. For types above 0, the text is the stored nickname followed by the
        // joined-group phrase, so the nickname 'abc' gives 'abc 加入群聊'. Otherwise it is a fixed
        // text saying the two users are now friends.
        if (isNotice) {
            if (conversationItem.types != 3) {
                String text;

                if (conversationItem.types > 0) {
                    text = MMKVUtils.getString("user_nickname", "") + " 加入群聊";
                } else {
                    text = "您已是对方好友，可以开始聊天了";
                }

                sendMessage2(new ConversationSendMessage(conversationId, 120, 1, text));
            }
        }

        // Snapshot of the connection state; from here on NetworkStatusEvent keeps it current.
        connectionStatus = IMClientManager.getInstance().getConnectionStatus();

        updateNetworkStatus();
        // Marks the conversation read on a worker thread. The mention request that follows is only
        // made for group chats.
        markConversationReadAsync();
        fetchMentions();
    }

    public final void observeGroupChanges() {

        // Only group conversations (types 1) have member data to watch.
        if (conversationItem.types != 1) {
            return;
        }

        // 群成员刷新时间
        DBGroupUpdataUtils.getInstance().getUpdateTimeObservable(conversationId).subscribeOn(Schedulers.io()).to(RxLife.toMain(this)).subscribe(time -> {
            // Both streams run on the io scheduler and deliver on the main thread, and RxLife
            // disposes them with the activity. Each call subscribes again, and groupUserEvent
            // calls this method again.
            onGroupUpdateTime(time);
        });

        // 群成员变更
        DBGroupUserUtils.getInstance().getGroupUsers(conversationId).subscribeOn(Schedulers.io()).to(RxLife.toMain(this)).subscribe(integer -> {
            onGroupUserCountChanged(integer);
        });
    }

    /**
     * Queues a background GroupUserJob when the member list was never synced (time 0 or below) or
     * the last sync is older than groupUserRefreshInterval, measured on the device clock. Example:
     * a last sync at 1,000,000 ms and now at 1,400,000 ms differ by 400,000, which is over
     * 300,000, so a job is queued. At 1,200,000 the difference is 200,000 and nothing happens.
     */
    private void onGroupUpdateTime(Long time) throws Throwable {

        long serverTime = System.currentTimeMillis();

        if (time <= 0 || serverTime - time > groupUserRefreshInterval) {
            JobQueueUtils.getJobManager().addJobInBackground(new GroupUserJob(conversationId));
        }
    }

    /**
     * The emitted value is not used. Any change to the member table redraws every row, except
     * while messages is empty.
     */
    private void onGroupUserCountChanged(Integer integer) throws Throwable {
        if (messages.size() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Groups get a title of the form 'name(count)'; other types show just the name. The method
     * also rebuilds the more menu, whose entries depend on types and groupStatus, and makes the
     * panel container visible.
     */
    public final void updateTitleBar() {

        if (conversationItem == null) {
            return;
        }

        if (conversationItem.types == 1) {

            // A cached count of exactly 1 is replaced by the number of local member rows when that
            // number is positive, and the new value is saved. Example: a group named 'Team' with
            // userCount 1 and 8 local rows gets the title 'Team(8)'. With no local rows the title
            // stays 'Team(1)'.
            if (conversationItem.userCount == 1) {
                long count = DBGroupUserUtils.getInstance().countGroupUsers(conversationId);
                if (count > 0) {
                    conversationItem.userCount = (int) count;
                    DBConversationUtils.getInstance().updateUserCount(conversationId, conversationItem.userCount);
                }
            }

            mTitleBar.setTitle(MessageFormat.format("{0}({1})", conversationItem.name, conversationItem.userCount));
        } else {
            mTitleBar.setTitle(conversationItem.name);
        }

        refreshMoreItems();
        mPanelIv.setVisibility(View.VISIBLE);

    }

    /**
     * Returns early when ClickDebouncer.isFastClick flags the view. Otherwise it opens group
     * details for type 1, organisation details for type 2 with userId as orgId, and single-chat
     * details for any other type. Nothing opens while groupStatus is 2.
     */
    private void onTitleBarClick(View v) {

        if (ClickDebouncer.isFastClick(v)) {
            return;
        }

        if (conversationItem != null) {

            Bundle bundle = new Bundle();
            bundle.putString("con_id", conversationItem.conversationId);

            if (groupStatus == 2) {
                // 已不是群成员
            } else {

                if (conversationItem.types == 1) {
                    openActivity(ChatGroupActivity.class, bundle);
                } else if (conversationItem.types == 2) {
                    bundle.putString("con_id", conversationItem.conversationId);
                    bundle.putString("orgId", String.valueOf(conversationItem.userId));
                    openActivity(OrganizationDetailsActivity.class, bundle);
                } else {
                    openActivity(ChatSignleActivity.class, bundle);
                }
            }
        }
    }

    // endregion

    // region 消息加载



    public final void loadLatestMessages() {
        // The query runs on the io scheduler. Results and errors are handled on the main thread
        // and are dropped once RxLife ends the subscription with the activity.
        DBMessageUtils.getInstance().loadLatestMessages(conversationId).subscribeOn(Schedulers.io()).to(RxLife.toMain(this)).subscribe(items -> this.onMessagesLoaded(items), e -> this.onMessagesError(e));
    }

    /**
     * Replaces the list with the newest page, hides loading, updates the stored last-message
     * summary from the final item, and scrolls to the bottom. Items arrive as a raw List and are
     * cast to IMBaseMessage.
     */
    private void onMessagesLoaded(List items) throws Throwable {

        hideLoading();

        adapter.setMessages(items);

        if (items.size() > 0) {

            // The final item is treated as the newest. A message without a msgId leaves the stored
            // summary unchanged.
            IMBaseMessage item = (IMBaseMessage) items.get(items.size() - 1);
            if (!TextUtils.isEmpty(item.getMsgId())) {

                String messageText = IMConversationUtils.getMessageText(item);

                DBConversationUtils.getInstance().updateLastMessage(item.getConversationId(), messageText, item.getTimestamp(), item.getMsgId());
            }

            // Scrolls at once, then scrolls again 100 ms later through scrollToLatest, after the
            // first layout pass has run.
            if (adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                recyclerView.postDelayed(this::scrollToLatest, 100);
            }
        }
    }

    /**
     * An error only hides the loading indicator; the list keeps whatever it showed.
     */
    private void onMessagesError(Throwable e) throws Throwable {
        hideLoading();
    }

    /**
     * Prepends an older page to the adapter and stops the pull-to-refresh spinner. Both the
     * adapter and the spinner are null-checked first.
     */
    private void onLoadMoreDone(List result) throws Throwable {
        if (adapter != null) {
            adapter.addMessagesToHead(result);
        }

        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
    }

    /**
     * Pulls rows from before the timestamp of the first, oldest item the adapter holds, and
     * onLoadMoreDone prepends them. The swipe-to-refresh gesture triggers it.
     */
    public final void loadMoreMessages() {

        long time = adapter.getFirstTimestamp();

        DBMessageUtils.getInstance().loadMessagesBeforeLimited(conversationId, time).subscribeOn(Schedulers.io()).to(RxLife.toMain(this)).subscribe(items -> this.onLoadMoreDone(items));
    }

    /**
     * Prepends the rows loaded for a mention, then looks the mention up again and scrolls to it if
     * it is now present. mentionMsgId is cleared whether or not it was found.
     */
    private void onMentionMessagesLoaded(List messages) throws Throwable {

        if (adapter != null) {

            adapter.addMessagesToHead(messages);

            int index = adapter.indexOfMessage(mentionMsgId);
            if (index >= 0) {

                recyclerView.scrollToPosition(index);
            }
            mentionMsgId = null;
        }

        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
    }

    /**
     * The null check covers the delayed callback posted by onMessagesLoaded.
     */
    private void scrollToLatest() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    // endregion

    // region 标记已读

    private void markConversationRead() {
        // Stores the server time as this conversation's read mark.
        DBConversationUtils.getInstance().updateReadAt(conversationId, TimeUtils.getServerTime());
    }

    /**
     * Skips an empty id; otherwise each call writes the read mark on a new thread of its own. It
     * runs when the screen opens, on each incoming message for this conversation and on sync
     * events.
     */
    public final void markConversationReadAsync() {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                markConversationRead();
            }
        }).start();
    }

    // endregion

    // region 会话信息加载

    public final void loadConversationInfo() {

        // The request is skipped only when three things hold: the screen was opened as a notice,
        // the cache has a name, and its nonzero updateTime is less than
        // conversationRefreshInterval old. Example: an updateTime of 10:00 checked at 18:00 is 8 h
        // old, under 12 h, so no request is made; checked at 23:00 it is 13 h old and the request
        // goes out. When the screen is opened normally, the request is always made.
        if (conversationItem != null && isNotice) {

            if (!TextUtils.isEmpty(conversationItem.name) && conversationItem.updateTime != 0) {

                long serverTime = System.currentTimeMillis();

                if (serverTime - conversationItem.updateTime < conversationRefreshInterval) {
                    return;
                }
            }
        }

        // Posts the conversation id as a form field. The reply is parsed into ChatBean and handled
        // on the main thread, bound to the activity lifecycle.
        RxHttp.postForm("im/getChatViewInfo")
                .setTag(requestTag)
                .add("conversationId", conversationId)
                .asClass(ChatBean.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> this.updateConversationInfo(result), e -> this.onChatInfoError(e));
    }

    /**
     * Overwrites the cached fields with the server reply and sets updateTime and readAt to the
     * device time. It then saves the row and redraws the title and the more menu. isRemind is true
     * only when silence equals 1, and a null reply changes nothing.
     */
    private void updateConversationInfo(ChatBean result) throws Throwable {

        hideLoading();

        if (result != null) {

            conversationItem.types = result.getChatType();
            conversationItem.avatar = result.getIcon();
            conversationItem.name = result.getName();
            conversationItem.userId = result.getUserId();
            conversationItem.updateTime = System.currentTimeMillis();
            conversationItem.userCount = result.getCount();
            conversationItem.isRemind = result.getSilence() == 1;
            conversationItem.readAt = System.currentTimeMillis();

            DBConversationUtils.getInstance().cacheConversation(conversationItem);

            updateTitleBar();
        }
    }

    /**
     * A failure only hides loading and logs the message; the cached data stays as it was.
     */
    private void onChatInfoError(Throwable e) throws Throwable {
        hideLoading();
        LogUtils.logDetailed("ConversationActivity", e.getMessage());
    }

    // endregion

    // region 群成员 @

    public final void fetchMentions() {

        // Requires a non-empty id and a group conversation. A reply, if any, shows the mention
        // banner.
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        if (conversationItem.types != 1) {
            return;
        }

        RxHttp.get("im/mention-msg/" + conversationId)
                .setTag(requestTag)
                .asClass(MentionBean.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> this.onMentionLoaded(result), e -> onMentionError(e));
    }

    /**
     * A non-null reply records where the mention is and shows the banner. isMentionShown lets
     * updateMultipleModeUi hide the banner and show it again.
     */
    private void onMentionLoaded(MentionBean result) throws Throwable {

        if (result != null) {

            mentionMsgId = result.getMsgId();
            mentionTimestamp = result.getTimestamp();

            isMentionShown = true;
            mentionLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mention request failures are ignored, so the banner stays hidden.
     */
    public static void onMentionError(Throwable e) throws Throwable {
    }

    /**
     * If the mentioned message is already in the adapter, this scrolls to it and clears the id.
     * Otherwise it loads rows from the database, counting from mentionTimestamp minus one second,
     * and onMentionMessagesLoaded repeats the lookup.
     */
    public final void locateMentionMessage() {

        if (adapter == null || TextUtils.isEmpty(mentionMsgId)) {
            return;
        }

        int index = adapter.indexOfMessage(mentionMsgId);

        if (index >= 0) {

            recyclerView.scrollToPosition(index);
            mentionMsgId = null;
        } else {

            DBMessageUtils.getInstance().loadMessagesBefore(conversationId, mentionTimestamp - 1000).subscribeOn(Schedulers.io()).to(RxLife.toMain(this)).subscribe(items -> this.onMentionMessagesLoaded(items));
        }
    }

    /**
     * Reacts only to single-character edits in group chats. Deleting exactly one character runs
     * removeMentionText on the text from the last @ to the end. Typing exactly one character that
     * leaves @ as the last character of the text opens GroupUserActivity to pick a member.
     * Multi-character edits, such as setText replacing the whole field, match neither case.
     */
    public final void handleMentionInput(CharSequence s, int start, int before, int count) {

        if (conversationItem.types != 1) {
            return;
        }

        if (before > count) { // 删除操作

            // Example: the text 'hi @Ann ' is the form mentionGroupUserEvent leaves. One backspace
            // gives 'hi @Ann', the query becomes '@Ann', and if Ann is in groupUsers the field
            // becomes 'hi '.
            int temp = before - count;

            if (temp == 1) {

                String mentionText = getMentionQuery(s.toString());
                removeMentionText(mentionText);
            }
        } else if (before < count) { // 输入操作

            if (count == 1) {

                int length = s.length();
                String value = s.subSequence(length - 1, length).toString();

                if (value.equals("@")) {

                    // GroupUserActivity reads action 1 and the load flag, which carries isMaster.
                    // The picked member comes back through MentionGroupUserEvent, which appends
                    // the name after the @ just typed.
                    Bundle bundle = new Bundle();
                    bundle.putString("con_id", conversationId);
                    bundle.putInt("action", 1);
                    bundle.putBoolean("load", isMaster);

                    openActivity(GroupUserActivity.class, bundle);
                }
            }
        }
    }

    /**
     * Finds the first picked member whose display name, with @ in front, equals mentionText,
     * removes that member, and cuts mentionText's length off the end of the field. This works
     * because getMentionQuery takes everything from the last @ onward, so the mention is at the
     * end. The loop stops at the first match and does not touch the list after the removal.
     */
    public final void removeMentionText(String mentionText) {

        if (groupUsers.size() > 0 && !TextUtils.isEmpty(mentionText)) {

            for (GroupUserBean groupUserBean : groupUsers) {

                // Display name order is friend note over group note over nickname.
                // mentionGroupUserEvent and buildMessageExtras use the same order, so all three
                // produce the same @name.
                String nickname = groupUserBean.getNickname();

                if (!TextUtils.isEmpty(groupUserBean.getGroupNote())) {
                    nickname = groupUserBean.getGroupNote();
                }

                if (!TextUtils.isEmpty(groupUserBean.getFriendNote())) {
                    nickname = groupUserBean.getFriendNote();
                }

                if (mentionText.equals("@" + nickname)) {

                    groupUsers.remove(groupUserBean);

                    String text = contentEd.getText().toString();
                    text = text.subSequence(0, text.length() - mentionText.length()).toString();

                    // setInputContent fires the TextWatcher again. The replacement shortens the
                    // text by more than one character (by 4 in the example above, from 7 to 3), so
                    // the single-deletion branch does not run again.
                    setInputContent(text);

                    break;
                }
            }
        }
    }

    public String getMentionQuery(String content) {

        if (TextUtils.isEmpty(content)) {
            return "";
        }

        int index = content.lastIndexOf("@");

        if (index == -1) {
            return "";
        }

        return content.substring(index);
    }

    // endregion

    // region 群成员状态

    public final void checkGroupMembership() {
        // Group chats only. Fetches the group master id, then asks whether the user is still a
        // member and may speak.
        if (conversationItem.types != 1) {
            return;
        }

        fetchGroupMaster();

        RxHttp.postForm("group/ismember")
                .setTag(requestTag)
                .add("groupId", conversationId)
                .asClass(GroupResultBean.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> this.onGroupMembershipLoaded(result), e -> this.onMembershipError(e));
    }

    /**
     * Applies the membership result: stores groupStatus and rebuilds the more menu. A nonzero
     * status swaps the input bar for the hint and closes any open panel or keyboard, and status 2
     * also hides the title icon. A null result changes nothing.
     */
    private void onGroupMembershipLoaded(GroupResultBean result) throws Throwable {
        hideLoading();
        if (result != null) {
            groupStatus = result.result;
            refreshMoreItems();
            mInputLayout.setVisibility(groupStatus == 0 ? View.VISIBLE : View.GONE);
            hintTv.setVisibility(groupStatus != 0 ? View.VISIBLE : View.GONE);
            hintTv.setText(groupStatus == 1 ? "您已被禁言" : "您已不是该群成员");
            mTitleBar.setRightIconVisible(groupStatus == 2 ? false : true);

            if (groupStatus != 0) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelIv);
            }
        }
    }

    private void onMembershipError(Throwable e) throws Throwable {
        hideLoading();
    }

    /**
     * Requests the user id of the group master. A failure is only logged, and isMaster keeps its
     * current value.
     */
    public final void fetchGroupMaster() {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        RxHttp.get("group/master")
                .setTag(requestTag)
                .add("groupId", conversationId)
                .asClass(Long.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> this.setGroupMaster(result), e -> LogUtils.logDetailed("ConversationActivity", e.getMessage()));
    }

    private void setGroupMaster(Long result) throws Throwable {
        // isMaster becomes true when the returned id is the logged-in user.
        isMaster = IMClientManager.getInstance().isCurrentUser(result);
    }

    // endregion

    // region UI 交互

    private void onRefreshSwipe() {
        // Pull-to-refresh loads an older page; it does not reload the newest one.
        loadMoreMessages();
    }

    private void onKeyboardVisibilityChanged(boolean isVisible) {

        // Records keyboard visibility and jumps to the last message when the keyboard opens.
        isKeyboardShown = isVisible;

        if (isVisible) {
            scrollToBottom();
        }
    }

    /**
     * Called by KPSwitchConflictUtil when the emoji or more button switches between a panel and
     * the keyboard. It scrolls to the bottom and leaves voice mode so the edit box is visible. A
     * true flag takes focus off the edit box and a false flag gives it back. The emoji button
     * shows the keyboard icon while the emoji panel is open and the emoji icon otherwise.
     */
    private void onInputFocusChanged(View focusView, boolean shouldFocus) {

        scrollToBottom();

        if (isVoiceMode) {
            toggleVoiceMode();
        }

        if (shouldFocus) {
            contentEd.clearFocus();
        } else {
            contentEd.requestFocus();
        }

        if (focusView.getId() == R.id.input_bar_btn_action) {
            mEmojiBtn.setImageResource(R.drawable.lcim_bottom_bar_expression_button_bg);
        } else if (focusView.getId() == R.id.input_bar_btn_emoji) {
            mEmojiBtn.setImageResource(shouldFocus ? R.drawable.chat_input_ic_kb : R.drawable.lcim_bottom_bar_expression_button_bg);
        }
    }

    private void onEmojiFocusChanged(View view, boolean focus) {
        if (focus) {
            mEmojiBtn.setImageResource(R.drawable.lcim_bottom_bar_expression_button_bg);
        }
    }

    /**
     * When the finger lifts over the list, this closes the panel and keyboard. Returning false
     * leaves scrolling and item clicks to the RecyclerView.
     */
    private boolean onRecyclerTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            mEmojiBtn.setImageResource(R.drawable.lcim_bottom_bar_expression_button_bg);
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelIv);
        }
        return false;
    }

    @OnClick({R.id.input_bar_btn_send_text, R.id.input_bar_btn_voice, R.id.conversation_multiple_delete, R.id.conversation_multiple_cancel, R.id.conversation_multiple_forward, R.id.conversation_mention_close, R.id.conversation_mention_lay, R.id.window_quote_close, R.id.chat_network_lay})
    public void onClick(View view) {

        // Returns early when ClickDebouncer.isFastClick flags the view id.
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.chat_network_lay: // 断网

                // Only a negative status code starts a reconnect; taps are ignored while the
                // status code is 0 or more.
                if (connectionStatus.getStatus() > -1) {
                    return;
                }
                IMClientManager.getInstance().refreshLoginState();
                break;

            case R.id.input_bar_btn_voice: // 语音

                // requestPermissions returns true only when RECORD_AUDIO is already granted.
                // Otherwise it starts the request and this tap does nothing more, so the user taps
                // again after granting.
                if (requestPermissions(audioPermissions)) {
                    KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelIv);
                    toggleVoiceMode();
                }
                break;

            case R.id.conversation_mention_close:

                isMentionShown = false;
                mentionLay.setVisibility(View.GONE);
                break;

            case R.id.conversation_mention_lay:

                // Tapping the banner hides it and jumps to the mentioned message; the close button
                // only hides it.
                isMentionShown = false;
                mentionLay.setVisibility(View.GONE);
                locateMentionMessage();
                break;

            case R.id.conversation_multiple_delete: // 删除

                // Deletion runs on a worker thread. DeleteMessageRunnable copies the selection
                // when it is constructed here, and HandlerFile case 3 then reloads the list and
                // leaves multi-select.
                if (selectedMessages.size() > 0) {

                    showLoading("");
                    new Thread(new DeleteMessageRunnable()).start();
                }
                break;

            case R.id.conversation_multiple_forward: // 转发

                if (selectedMessages.size() > 0) {

                    ArrayList<IMBaseMessage> list = new ArrayList<>();

                    for (IMBaseMessage temp : selectedMessages) {

                        // Audio, article, news and notice messages are dropped from the forward
                        // list. Example: if three messages are selected and one is audio, two are
                        // forwarded. If every message is dropped, a toast says none of them can be
                        // forwarded.
                        if (temp instanceof IMAudioMessage || temp instanceof IMArticleMessage || temp instanceof IMNewsMessage || temp instanceof IMNoticeMessage) {
                            continue;
                        }

                        list.add(temp);
                    }

                    if (list.size() <= 0) {
                        ToastUtils.showShortToast("您选择的所有消息都禁止转发");
                    } else {
                        Intent intent = new Intent(context, ConversationListActivity.class);
                        intent.putExtra("messages", list);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.conversation_multiple_cancel: // 取消

                isMultipleMode = false;
                updateMultipleModeUi();
                break;

            case R.id.input_bar_btn_send_text: // 发送

                // Sends the trimmed text as type 101 with the JSON extras from buildMessageExtras.
                // The extras must be built before groupUsers and the quote are cleared below.
                // Clearing the field fires the TextWatcher, which empties inputText and hides the
                // send button.
                if (!TextUtils.isEmpty(inputText.trim())) {

                    String message = buildMessageExtras();

                    ConversationSendMessage sendMessage = new ConversationSendMessage(101, conversationId, inputText.trim(), message);
                    sendMessage2(sendMessage);

                    contentEd.setText("");

                    groupUsers.clear();

                    quoteMessage = null;
                    quoteName = null;
                    quoteLay.setVisibility(View.GONE);
                }
                break;

            case R.id.window_quote_close: // 取消引用

                // buildMessageExtras adds quote_name only while quoteMessage is set, so clearing
                // quoteMessage alone keeps the quote out of the next send.
                quoteMessage = null;
                quoteLay.setVisibility(View.GONE);
                break;
        }
    }

    public final void setInputContent(String text) {

        // Replaces the field text and puts the cursor at the end. setText fires the TextWatcher,
        // so inputText, the send button and mention handling all follow.
        SpannableString spannableString = new SpannableString(text);

        contentEd.setText(spannableString);
        contentEd.setSelection(spannableString.length());
    }

    public void scrollToBottom() {

        // On an empty list nothing happens, so scrollToPosition is never called with -1.
        if (adapter.getItemCount() > 0) {

            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void sendMessage2(ConversationSendMessage message) {

        // When no service with this class name is running, the message is delivered in the
        // send_message extra of a start Intent. Otherwise it is posted on EventBus for the running
        // service. onMessageOperation routes recalls the same way.
        if (!SystemUtils.isServiceRunning(context, "com.norlavan.denglin.service.ConversationService")) {

            Intent intent = new Intent(context, ConversationService.class);
            intent.putExtra("send_message", message);
            startService(intent);
        } else {

            EventBus.getDefault().post(message);
        }
    }

    /**
     * 切换发送按钮显示
     *
     * @param hasText
     */
    public final void toggleSendButton(boolean hasText) {

        // The send and more buttons swap places, so exactly one of them is visible.
        mSendBtn.setVisibility(hasText ? View.VISIBLE : View.GONE);
        mMoreBtn.setVisibility(hasText ? View.GONE : View.VISIBLE);
    }

    /**
     * Toggles between the edit box and the record button. Entering voice mode hides the send
     * button and the quote bar. Leaving it shows the quote bar again only if a quote is still
     * pending. The send button reappears at the next text change through the TextWatcher.
     */
    public final void toggleVoiceMode() {
        if (isVoiceMode) {
            mRecordBtn.setVisibility(View.GONE);
            contentEd.setVisibility(View.VISIBLE);
            mVoiceBtn.setImageResource(R.drawable.lcim_bottom_bar_voice_button_bg);
            isVoiceMode = false;

            if (quoteMessage != null) {
                quoteLay.setVisibility(View.VISIBLE);
            }
        } else {
            mRecordBtn.setVisibility(View.VISIBLE);
            contentEd.setVisibility(View.GONE);
            toggleSendButton(false);
            mVoiceBtn.setImageResource(R.drawable.chat_input_ic_kb);
            mEmojiBtn.setImageResource(R.drawable.lcim_bottom_bar_expression_button_bg);
            isVoiceMode = true;
            quoteLay.setVisibility(View.GONE);
        }
    }

    /**
     * When Back is released while the panel container is not GONE, this closes the panel and
     * keyboard and consumes the event, so that press does not finish the activity.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // 返回键抬起时先收起面板
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK && mPanelIv.getVisibility() != View.GONE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelIv);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // endregion

    // region 面板和更多菜单

    public final void showMessageOperateWindow(ConversationItemLongClickEvent event) {

        // Builds a new popup for each long press, bound to the message and its selected state. The
        // chosen operation goes to onMessageOperation together with the event's conversationId.
        final String conId = event.conversationId;

        operateWindow = new MessageOperateWindow(this);
        operateWindow.bindMessage(event.message, event.selected);
        operateWindow.setOnClickListener((msg, operate) -> onMessageOperation(conId, msg, operate));
        operateWindow.showAt(event.itemView, isKeyboardShown);
    }

    /**
     * Quote fills the quote bar and opens the keyboard; multi-select turns the mode on; forward
     * opens the conversation list with the message. Recall is routed like sendMessage2: it starts
     * the service with a recall_message extra, or posts on EventBus. Delete removes the row from
     * the database asynchronously and from the adapter at once, and copy puts the message text on
     * the clipboard when it is not empty.
     */
    private void onMessageOperation(String conversationId, IMBaseMessage message, int operate) {

        switch (operate) {

            case 5: // 引用消息

                setQuotePreview(conversationId, message);

                if (quoteLay.getVisibility() != View.VISIBLE) {
                    quoteLay.setVisibility(View.VISIBLE);
                }

                KPSwitchConflictUtil.showKeyboard(mPanelIv, contentEd);
                break;

            case 4: // 多选

                isMultipleMode = true;
                updateMultipleModeUi();
                break;

            case 1: // 转发消息

                Bundle bundle = new Bundle();
                bundle.putSerializable("message", message);
                openActivity(ConversationListActivity.class, bundle);
                break;

            case 2: // 撤回消息

                if (!SystemUtils.isServiceRunning(context, "com.norlavan.denglin.service.ConversationService")) {

                    Intent intent = new Intent(context, ConversationService.class);
                    intent.putExtra("recall_message", new MessagerRecallEvent(message));
                    startService(intent);
                } else {

                    EventBus.getDefault().post(new MessagerRecallEvent(message));
                }
                break;

            case 3: // 删除消息

                DBMessageUtils.getInstance().deleteMessageAsync(message);
                adapter.removeMessage(message);
                break;

            case 0: // 复制消息

                String content = IMConversationUtils.getMessageText(message);

                if (!TextUtils.isEmpty(content)) {
                    SystemUtils.copyToClipboard(content);
                    ToastUtils.showShortToast("已复制到剪切板！");
                }
                break;
        }
    }

    public final void initRecordButton() {

        // Recordings are saved under the record path. Only a duration above 0 sends a type 103
        // voice message, so a zero-length press sends nothing.
        String path = FileSavePath.getRecordPath();

        mRecordBtn.setSavePath(path);
        mRecordBtn.setRecordEventListener(new LCIMRecordButton.RecordEventListener() {
            @Override
            public void onFinishedRecord(String pcmPath, int duration) {
                if (duration > 0) {
                    sendMessage2(new ConversationSendMessage(conversationId, 103, pcmPath, duration));
                }
            }

            @Override
            public void onStartRecord() {

            }
        });
    }

    /**
     * Stores the quote and builds its preview as 'name:' followed by a summary chosen by message
     * type. Example: name 'abc' and a 5-second voice message give 'abc:[语音]5"'. A typed message
     * with an unlisted type shows only the prefix. A message that is not an IMTypedMessage shows
     * an upgrade prompt, and each branch casts to the class that matches its type code.
     */
    public final void setQuotePreview(String name, IMBaseMessage message) {

        quoteMessage = message;
        quoteName = name;

        String text = "";

        if (!TextUtils.isEmpty(name)) {
            text = MessageFormat.format("{0}:", name);
        }

        if (message instanceof IMTypedMessage) {

            IMTypedMessage temp = (IMTypedMessage) message;

            if (temp.getMsgType() == 101) {
                IMTextMessage texMessage = (IMTextMessage) temp;
                text = text + texMessage.getText();
            } else if (temp.getMsgType() == 103) {
                IMAudioMessage audioMessage = (IMAudioMessage) temp;
                text = text + "[语音]" + audioMessage.getDuration() + "\"";
            } else if (temp.getMsgType() == 106) {
                text = text + "[视频]";
            } else if (temp.getMsgType() == 102) {
                text = text + "[图片]";
            } else if (temp.getMsgType() == 107) {
                IMBusinessCardMessage cardMessage = (IMBusinessCardMessage) temp;
                text = text + "[名片]" + cardMessage.getName();
            } else if (temp.getMsgType() == 104) {
                IMLocationMessage locationMessage = (IMLocationMessage) temp;
                text = text + "[位置]" + locationMessage.getAddressDetails();
            } else if (temp.getMsgType() == 105) {
                IMFileMessage fileMessage = (IMFileMessage) temp;
                text = text + "[文件]" + fileMessage.getFileName();
            } else if (temp.getMsgType() == 108) {
                IMNewsMessage imNewsMessage = (IMNewsMessage) temp;
                text = text + "[同城资讯]" + imNewsMessage.getNewsContent();
            } else if (temp.getMsgType() == 120) {
                text = text + "[消息通知]";
            } else if (temp.getMsgType() == 109) {
                IMArticleMessage articleMessage = (IMArticleMessage) temp;
                text = text + "[文章]" + articleMessage.getArticleTitle();
            }
        } else {
            text = text + "未知消息，请升级应用！";
        }

        quoteContentTv.setText(text);
    }

    public final void initMoreMenu() {

        // Sets up a four-column grid with 18 dp spacing and sends item clicks to onMoreItemClick.
        // refreshMoreItems fills in the items later.
        moreAdapter = new ConverationMoreAdapter(moreItems);
        moreRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        moreRecyclerView.addItemDecoration(new RecyclerSpace(DisplayUtil.dpToPx(18.0F)));
        moreRecyclerView.setAdapter(moreAdapter);

        moreAdapter.setOnItemClickListener((adapter, view, position) -> onMoreItemClick(adapter, view, position));
    }

    public final void refreshMoreItems() {

        // Every conversation gets five send actions, each with a flag that is true when
        // groupStatus is nonzero. Groups (types 1) and organisations (types 2) get three more
        // each, for eight in total; other types get five. updateTitleBar calls this, and so does
        // the membership result.
        if (moreAdapter == null) {
            return;
        }

        List<ConversationMoreBean> items = new ArrayList<>();

        items.add(new ConversationMoreBean(com.norlavan.common.R.drawable.ic_imager, "图片", MoreEnum.IMAGER, groupStatus != 0 ? true : false));
        items.add(new ConversationMoreBean(com.norlavan.common.R.drawable.ic_video, "视频", MoreEnum.VIDEO, groupStatus != 0 ? true : false));
        items.add(new ConversationMoreBean(com.norlavan.common.R.drawable.ic_file, "文件", MoreEnum.FILE, groupStatus != 0 ? true : false));
        items.add(new ConversationMoreBean(com.norlavan.common.R.drawable.ic_card_fill, "名片", MoreEnum.CARD, groupStatus != 0 ? true : false));
        items.add(new ConversationMoreBean(com.norlavan.common.R.drawable.ic_location, "位置", MoreEnum.LOCATION, groupStatus != 0 ? true : false));

        if (conversationItem.types == 1) {

            items.add(new ConversationMoreBean(com.norlavan.common.R.drawable.ic_organize, "组织动态", MoreEnum.ORGANIZE));
            items.add(new ConversationMoreBean(com.norlavan.common.R.drawable.ic_notice, "群组通知", MoreEnum.NOTICE));
            items.add(new ConversationMoreBean(com.norlavan.common.R.drawable.ic_profit_sharing, "群内推", MoreEnum.PROFIT_SHARING));
        } else if (conversationItem.types == 2) {

            items.add(new ConversationMoreBean(com.norlavan.common.R.drawable.ic_organize, "组织动态", MoreEnum.ORGANIZE));
            items.add(new ConversationMoreBean(com.norlavan.common.R.drawable.ic_notice, "通知", MoreEnum.NOTICE));
            items.add(new ConversationMoreBean(com.norlavan.common.R.drawable.ic_message, "消息", MoreEnum.MESSAGE));
        }

        moreAdapter.setList(items);
    }

    private void onMoreItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Dispatches a grid tap by the item's enum. The five send actions stop when isRestricted
        // is true. Image and video set mediaType and open the picker, and files first need storage
        // permission. The organisation, notice and message entries exist only for types 1 and 2;
        // they pass the conversation id for groups and the organisation's userId for
        // organisations.
        ConversationMoreBean bean = (ConversationMoreBean) adapter.getItem(position);
        Bundle bundle;

        switch (bean.anEnum) {

            case IMAGER: // 图片选择

                if (isRestricted()) {
                    return;
                }

                mediaType = 0;

                openMediaPicker();
                break;

            case VIDEO: // 视频选择

                if (isRestricted()) {
                    return;
                }

                mediaType = 1;

                openMediaPicker();
                break;

            case FILE: // 本地文件

                if (isRestricted()) {
                    return;
                }

                if (requestPermissions(storagePermissions)) {
                    openFilePicker();
                }
                break;

            case CARD: // 名片

                if (isRestricted()) {
                    return;
                }

                openActivity(SelectUserActivity.class);
                break;

            case LOCATION: // 位置

                if (isRestricted()) {
                    return;
                }

                openActivity(LocationActivity.class);
                break;

            case ORGANIZE: // 组织动态

                if (conversationItem.types == 1) {

                    bundle = new Bundle();
                    bundle.putString("con_id", conversationId);
                    openActivity(FocusOrganizationActivity.class, bundle);
                } else if (conversationItem.types == 2) {

                    bundle = new Bundle();
                    bundle.putString("org_id", String.valueOf(conversationItem.userId));
                    openActivity(OrganizationDynamicsActivity.class, bundle);
                }
                break;

            case NOTICE: // 通知

                bundle = new Bundle();

                if (conversationItem.types == 1) {

                    bundle.putString("con_id", conversationId);
                    bundle.putInt("action", 1);
                } else if (conversationItem.types == 2) {

                    bundle.putString("org_id", String.valueOf(conversationItem.userId));
                    bundle.putInt("action", 0);
                }

                openActivity(ConversationNoticeActivity.class, bundle);
                break;

            case PROFIT_SHARING: // 群内推

                bundle = new Bundle();
                bundle.putString("conId", conversationId);
                openActivity(ProfitSharingActivity.class, bundle);
                break;

            case MESSAGE: // 组织消息

                if (conversationItem.types == 2) {

                    bundle = new Bundle();
                    bundle.putString("org_id", String.valueOf(conversationItem.userId));

                    openActivity(OrganizationMessageActivity.class, bundle);
                }
                break;
        }
    }

    public final void updateMultipleModeUi() {

        // Applies isMultipleMode: clears the selection, passes the mode to the adapter and redraws
        // every row, closes the panel and keyboard, and swaps the multi-select bar with the input
        // bar. The mention banner follows the mode only while isMentionShown is true.
        selectedMessages.clear();
        adapter.setShowNickname(isMultipleMode);
        adapter.notifyDataSetChanged();

        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelIv);

        multipleLay.setVisibility(isMultipleMode ? View.VISIBLE : View.GONE);
        inputLay.setVisibility(isMultipleMode ? View.GONE : View.VISIBLE);

        if (isMentionShown) {
            mentionLay.setVisibility(isMultipleMode ? View.GONE : View.VISIBLE);
        }
    }

    // endregion

    // region 网络状态

    public final void updateNetworkStatus() {

        // A failed connection shows the bar with a retry prompt, unless the app-wide networkLost
        // flag is set. A disconnect asks IMClientManager to log in again right away and shows the
        // retry text, and connecting shows a spinner; both only change the bar's contents, not its
        // visibility. A connected state hides the bar, and any other value, null included, changes
        // nothing.
        if (connectionStatus == ConnectionStatus.CONNECT_FAILED) { // 连接服务器失败

            if (!App.getInstance2().networkLost) {

                networkLay.setVisibility(View.VISIBLE);
            }

            networkTv.setText("连接服务器失败，请点击重试");
            networkPb.setVisibility(View.GONE);
            networkIv.setVisibility(View.VISIBLE);
        } else if (connectionStatus == ConnectionStatus.DISCONNECT) { // 服务器连接断开

            IMClientManager.getInstance().refreshLoginState();

            networkTv.setText("服务器连接断开，请点击重试");
            networkPb.setVisibility(View.GONE);
            networkIv.setVisibility(View.VISIBLE);
        } else if (connectionStatus == ConnectionStatus.CONNECTING) { // 正在连接服务器

            networkTv.setText("正在连接服务器...");
            networkPb.setVisibility(View.VISIBLE);
            networkIv.setVisibility(View.GONE);
        } else if (connectionStatus == ConnectionStatus.CONNECTED) { // 连接服务器成功

            networkLay.setVisibility(View.GONE);
        }
    }

    // endregion

    // region 文件选择

    public final void openFilePicker() {

        // Android 11 (R) and above use ACTION_OPEN_DOCUMENT, and onActivityResult copies that
        // result through RunnableFile type 2. Older versions use ACTION_GET_CONTENT and resolve
        // the Uri to a path. Types are limited through EXTRA_MIME_TYPES, and the result returns
        // with request code 273.
        Intent intent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, MimeTypes.getMimeTypes());
        }

        startActivityForResult(intent, 273);
    }

    public final void sendPickedFile(String path) {

        // Images are decoded in full just to read their width and height, and nothing is sent if
        // decoding fails. Videos first get a thumbnail on a worker thread. Anything else goes out
        // as a type 105 file message.
        if (FileUtils.isImageFile(path)) {

            Bitmap bm = BitmapFactory.decodeFile(path);

            if (bm != null) {
                int h = bm.getHeight();
                int w = bm.getWidth();

                sendMessage2(new ConversationSendMessage(conversationId, 102, w, h, path));
            }

        } else if (FileUtils.isVideoFile(path)) {

            new Thread(new RunnableFile(path, 1)).start();

        } else {

            sendMessage2(new ConversationSendMessage(conversationId, 105, new File(path)));
        }
    }

    /**
     * 图片或视频选择
     */
    public final void openMediaPicker() {

        // Image mode allows up to six pictures per pick and video mode one clip. Video filtering
        // and recording are both limited to 3 to 30 seconds, and images go through
        // ImageFileCompressEngine. The result arrives in onActivityResult with request code 188.
        PictureSelector.create(this).openGallery(mediaType == 0 ? SelectMimeType.ofImage() : SelectMimeType.ofVideo())
                .setSelectionMode(mediaType == 0 ? 2 : 1)
                .setMaxSelectNum(mediaType == 0 ? 6 : 1)
                .setFilterVideoMinSecond(3)
                .setFilterVideoMaxSecond(30)
                .setRecordVideoMinSecond(3)
                .setRecordVideoMaxSecond(30)
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);
    }

    /**
     * Main-thread receiver for worker results. Every message hides the loading indicator first, so
     * a failure posted as what 10010, which has no case, still clears it.
     */
    public class HandlerFile extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {

            hideLoading();

            switch (msg.what) {

                case 1: // 视频及缩略图路径

                    // Case 1 comes from RunnableFile type 1 and carries the video and thumbnail
                    // paths; it sends a type 106 video message.
                    Bundle bundle = msg.getData();
                    String path = bundle.getString("path");
                    String pathThumbnail = bundle.getString("pathThumb");

                    sendMessage2(new ConversationSendMessage(conversationId, 106, path, pathThumbnail));
                    break;

                case 2:

                    File file = (File) msg.obj;

                    // The limit is 20,971,520 bytes (20 MiB). Example: a 25 MB cached copy gets a
                    // toast and is deleted, while a 5 MB copy is sent through sendPickedFile by
                    // its cached path.
                    if (file.length() > 20971520L) {

                        ToastUtils.showShortToast("文件最大为20M");
                        file.delete();
                    } else {
                        sendPickedFile(file.getPath());
                    }
                    break;

                case 3:

                    // Case 3 follows a multi-delete. The list is reloaded from the database
                    // instead of removing rows one by one, and then multi-select ends, which also
                    // clears the selection.
                    loadLatestMessages();
                    hideLoading();

                    isMultipleMode = false;
                    updateMultipleModeUi();
                    break;
            }
        }
    }

    /**
     * 提取视频的缩略图，或将选中的文件复制到缓存目录
     */
    public class RunnableFile implements Runnable {

        /**
         * Type 1 jobs use path, a video file; type 2 jobs use uri, a picked document.
         */
        public String path;
        public int type;
        public Uri uri;

        public RunnableFile(String path, int type) {
            this.path = path;
            this.type = type;
        }

        public RunnableFile(Uri uri, int type) {
            this.type = type;
            this.uri = uri;
        }

        @Override
        public void run() {

            Message message = new Message();
            // what starts as the job type so HandlerFile picks the matching case; any failure
            // switches it to 10010.
            message.what = type;

            if (type == 1) {

                // Extracts a frame and saves it to the thumbnail directory; an empty returned path
                // marks a failure.
                Bitmap bitmap = FileUtils.getVideoThumbnail(path);
                String thumbnailPath = FileUtils.saveBitmapToThumbnailDir(context, bitmap);

                if (TextUtils.isEmpty(thumbnailPath)) {
                    message.what = 10010;
                } else {

                    Bundle bundle = new Bundle();
                    bundle.putString("path", path);
                    bundle.putString("pathThumb", thumbnailPath);
                    message.setData(bundle);
                }
            } else if (type == 2) {

                try {
                    // Copies the document into the cache's file_cache directory under its display
                    // name, cut down to its last path segment. The whole content is read into
                    // memory before it is written. Any exception, including a failed open, becomes
                    // what 10010.
                    DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
                    String filename = documentFile.getName();
                    if (filename != null) {
                        filename = new File(filename).getName();
                    }

                    ByteArrayOutputStream bos = FileUtils.readStreamToBytes(getContentResolver().openInputStream(uri));

                    String path = FileUtils.getDiskCacheDir(context).getPath() + "/file_cache/";
                    File file = FileUtils.writeBytesToFile(bos.toByteArray(), path, filename);

                    if (file == null) {
                        message.what = 10010;
                    } else {
                        message.obj = file;
                    }
                } catch (Exception e) {
                    message.what = 10010;
                }
            }

            // A result is posted in every case, so HandlerFile hides the loading indicator
            // afterwards.
            handlerFile.sendMessage(message);
        }
    }

    /**
     * 删除消息
     */
    public class DeleteMessageRunnable implements Runnable {

        private final List<IMBaseMessage> toDelete = new ArrayList<>(selectedMessages);

        @Override
        public void run() {
            // Realm instances are bound to their thread, so the worker opens its own and closes it
            // after the transaction. executeTransaction commits or cancels the whole loop as one
            // unit.
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(temp -> deleteMessages(realm, temp));
            realm.close();
        }

        /**
         * Reads a copy of selectedMessages taken on the main thread when the runnable was
         * created, so later selection changes do not affect the loop.
         */
        private void deleteMessages(Realm realm, Realm temp) {

            for (IMBaseMessage message : toDelete) {

                // Matches the conversation and then either the messageId or the set uniqueToken, so a
                // row whose uniqueToken equals the message's token is found even when its messageId
                // differs. findFirst means at most one row is deleted per selected message.
                DBMessageItem item = realm.where(DBMessageItem.class).equalTo("conversationId", message.getConversationId()).beginGroup().equalTo("messageId", message.getMsgId()).or().beginGroup().isNotNull("uniqueToken").equalTo("uniqueToken", message.getUniqueToken()).endGroup().endGroup().findFirst();
                if (item != null) {

                    item.deleteFromRealm();
                }
            }

            // what 3 tells HandlerFile to reload and leave multi-select.
            handlerFile.sendEmptyMessage(3);
        }
    }

    // endregion

    // region 权限申请

    public boolean requestPermissions(String[] permissions) {

        // Returns true only when every listed permission is already granted. Otherwise it starts
        // the request and returns false at once. onGranted does nothing, so the caller's action
        // waits for another tap.
        if (XXPermissions.isGranted(context, permissions)) {
            return true;
        }

        XXPermissions.with(this).permission(permissions).request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {

                // After a permanent denial, a dialog offers the system permission screen through
                // button type 1, and type 0 just closes it. A plain denial shows a toast.
                if (never) {

                    PromptBoxDialog dialog = new PromptBoxDialog(context);
                    dialog.setContent("您永久拒绝授权，请手动授予权限!");
                    dialog.setTitleText("手动授权");
                    dialog.setConfirmText("前往授权");
                    dialog.setConfirmColor(R.color.c_89c997);
                    dialog.setCancelText("取消");
                    dialog.setOnButtonClickListener(type -> {
                        if (type == 0) {
                            return;
                        }

                        if (type == 1) {
                            XXPermissions.startPermissionActivity(context, permissions);
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.showShortToast("授权失败");
                }
            }
        });

        return false;
    }

    // endregion

    // region 生命周期

    @Override
    public void onResume() {
        // Tells the notification helper this conversation is in front and asks the IM client to
        // refresh its login state.
        super.onResume();
        IMNotificationUtils.onConversationResume(context, conversationId);

        IMClientManager.getInstance().refreshLoginState();
    }

    /**
     * Calls the emoji fragment's onDestroy directly, before super.onDestroy. It then removes the
     * bus registration made in initView and stops any voice clip that is playing.
     */
    @Override
    public void onDestroy() {

        if (emojiFragment != null) {
            emojiFragment.onDestroy();
            emojiFragment = null;
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (IMAudioHelper.getInstance().isPlaying()) {
            IMAudioHelper.getInstance().stop();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new Intent reuses this instance: initConversation resets the modes and reloads
        // everything for the new con_id.
        super.onNewIntent(intent);
        initConversation(intent);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the panel and keyboard and tells the notification helper the conversation is no
        // longer in front.
        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelIv);
        IMNotificationUtils.onConversationPause(conversationId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Request code 188 comes from openMediaPicker and 273 from
        // openFilePicker.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case 188: // 图片/视频选择

                    List<LocalMedia> list = PictureSelector.obtainSelectorList(data);

                    if (list.size() > 0) {

                        // Image mode sends one type 102 message per picked image, using the
                        // compressed file when compression ran; three images give three sends.
                        // Video mode takes only the first item and shows loading until HandlerFile
                        // case 1.
                        if (mediaType == 0) {

                            for (LocalMedia media : list) {

                                if (media.getChooseModel() == SelectMimeType.ofImage()) {

                                    String path = media.getRealPath();

                                    if (media.isCompressed()) {
                                        path = media.getCompressPath();
                                    }

                                    sendMessage2(new ConversationSendMessage(conversationId, 102, media.getWidth(), media.getHeight(), path));
                                }
                            }
                        } else {

                            LocalMedia media = list.get(0);

                            if (media.getChooseModel() == SelectMimeType.ofVideo()) {

                                showLoading("");

                                String path = media.getRealPath();

                                new Thread(new RunnableFile(path, 1)).start();
                            }
                        }
                    }
                    break;

                case 273: // 本地文件

                    int sdkVersion = Build.VERSION.SDK_INT;

                    // Android 11 and above copy the content on a worker thread; older versions
                    // resolve the Uri to a file path and send it directly.
                    if (sdkVersion >= Build.VERSION_CODES.R) {

                        new Thread(new RunnableFile(data.getData(), 2)).start();
                    } else {

                        String filePath = PathFileUtils.getPath(context, data.getData());
                        sendPickedFile(filePath);
                    }
                    break;
            }
        }
    }

    public final boolean isRestricted() {

        // Used by the more menu; true for the same nonzero groupStatus that hides the input bar.
        if (groupStatus != 0) {
            return true;
        }
        return false;
    }

    // endregion

    // region EventBus

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noticeMessageEvent(NoticeMessageEvent event) {

        // A notice of type 1 or 2 whose content equals this conversation id closes the screen.
        if (event.type == 1 || event.type == 2) {

            if (conversationId.equals(event.content)) {
                LogUtils.logError("wkia", "关闭聊天界面");
                finish();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nettyMessage(NettyMessageEvent event) {

        // 过滤会话id
        IMBaseMessage message = event.message;
        // Messages for other conversations are ignored.
        if (!conversationId.equals(message.getConversationId())) {
            return;
        }

        if (adapter != null) {

            // Each incoming message marks the conversation read again. A notice with action 3
            // first removes the message named by getOperateMsgId, and then the notice itself is
            // appended.
            markConversationReadAsync();

            IMBaseMessage temp = event.message;

            if (temp instanceof IMNoticeMessage) {
                IMNoticeMessage noticeMessage = (IMNoticeMessage) temp;

                if (noticeMessage.getAction() == 3) {
                    adapter.removeMessageById(noticeMessage.getOperateMsgId());
                }
            }

            adapter.addMessage(message);
            scrollToBottom();
        }

        // Notice actions 2 and 3 set updateTime to zero so the freshness check in
        // loadConversationInfo cannot skip, then fetch the chat info again.
        if (message instanceof IMNoticeMessage) {
            IMNoticeMessage noticeMessage = (IMNoticeMessage) message;

            if (noticeMessage.getAction() == 2 || noticeMessage.getAction() == 3) {

                if (conversationItem != null) {
                    conversationItem.updateTime = 0;
                }

                loadConversationInfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupUserEvent(GroupUserEvent event) {

        // position 5 for this group subscribes to member changes again.
        if (event.position == 5 && conversationId.equals(event.groupId)) {
            observeGroupChanges();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNetworkStatus(NetworkStatusEvent event) {
        connectionStatus = event.status;
        updateNetworkStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendNoticeEvent(SendNoticeEvent event) {
        // Sends a type 120 notice with the event's notice type and content to this conversation;
        // the event itself carries no conversation id.
        sendMessage2(new ConversationSendMessage(conversationId, 120, event.noticeType, event.content));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recallEditEvent(RecallEditEvent event) {

        // Puts recalled text back into the draft, after anything already typed. Example: the draft
        // 'ok ' and the content 'see you' give 'ok see you'. setText fires the TextWatcher, so
        // inputText follows.
        if (TextUtils.isEmpty(event.content)) {
            return;
        }
        String text;

        if (TextUtils.isEmpty(inputText)) {
            text = event.content;
        } else {
            text = inputText + event.content;
        }

        contentEd.setText(text);
        contentEd.setSelection(text.length());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void emptyMessageEvent(EmptyMessageEvent message) {

        // An event whose message field equals this id clears the displayed list.
        if (conversationId.equals(message.message)) {
            adapter.clearMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mentionGroupUserEvent(MentionGroupUserEvent event) {

        if (conversationId.equals(event.nickname)) {

            if (event.user == null) {
                return;
            }

            // Adds the picked member to groupUsers and appends the display name and a space after
            // the @ already typed. The trailing space lets a single backspace later select the
            // whole mention in handleMentionInput.
            if (event.user != null) {
                groupUsers.add(event.user);

                String nickname = event.user.getNickname();

                if (!TextUtils.isEmpty(event.user.getGroupNote())) {
                    nickname = event.user.getGroupNote();
                }

                if (!TextUtils.isEmpty(event.user.getFriendNote())) {
                    nickname = event.user.getFriendNote();
                }

                setInputContent(contentEd.getText().toString() + nickname + " ");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void itemLongClickEvent(ConversationItemLongClickEvent event) {

        // Long presses are ignored during multi-select and for other conversations.
        if (event.message == null || isMultipleMode) {
            return;
        }

        if (!conversationId.equals(event.message.getConversationId())) {
            return;
        }

        showMessageOperateWindow(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locarionEvent(LocationEvent event) {
        // Location and card events become type 104 and 107 messages for this conversation,
        // whichever screen posted them.
        sendMessage2(new ConversationSendMessage(conversationId, 104, event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cardEvent(CardEvent event) {
        sendMessage2(new ConversationSendMessage(conversationId, 107, event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void conversationSelectEvent(ConversationSelectEvent event) {

        // Selection changes come from list rows; remove takes out the first equal element.
        if (event.selected) {
            selectedMessages.add(event.message);
        } else {
            selectedMessages.remove(event.message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroupInfo(GroupInfoUpdataEvent event) {

        if (!conversationId.equals(event.groupId)) {
            return;
        }

        // Only update types 0 and 7 for this group redraw the title and the more menu.
        if (event.type != 0 && event.type != 7) {
            return;
        }

        updateTitleBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resendMessageEvent(RefreshGroupUserEvent event) {

        // A member refresh for this group redraws the rows and the title.
        if (TextUtils.isEmpty(event.groupId)) {
            return;
        }

        if (!event.groupId.equals(conversationId)) {
            return;
        }
        LogUtils.logError("com", "刷新群成员");
        adapter.notifyDataSetChanged();
        updateTitleBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resendMessageEvent(ResendMessageEvent event) {

        IMBaseMessage message = event.message;
        if (message == null) {
            return;
        }
        // Resend passes the original message with type -1 through sendMessage2, aimed at this
        // screen's conversation.
        sendMessage2(new ConversationSendMessage(conversationId, -1, message));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resendMessageEvent(SycnGroupMessageEvent event) {

        // A group message sync for this conversation reloads the newest page.
        if (!conversationId.equals(event.groupId)) {
            return;
        }

        loadLatestMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshConversation(MessageSycnEvent event) {

        if (event == null || event.messageIds == null) {
            return;
        }

        // A sync whose messageIds include this conversation id reloads the newest page and marks
        // it read.
        if (!event.messageIds.contains(conversationId)) {
            return;
        }

        loadLatestMessages();
        markConversationReadAsync();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void conversationImagerEvent(ConversationImagerEvent event) {

        if (adapter == null) {
            return;
        }

        // With more than one image in the list, the viewer gets all paths and the index of the
        // tapped one (-1 if that path is not among them). With one image or none it gets only the
        // tapped path.
        ArrayList<String> paths = adapter.getImagePaths();

        Bundle bundle = new Bundle();

        if (paths.size() > 1) {
            int index = paths.indexOf(event.imagePath);
            bundle.putStringArrayList("paths", paths);
            bundle.putInt("position", index);
        } else {
            bundle.putString("path", event.imagePath);
        }

        openActivity(ImagerActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void conversationMessageEvent(ConversationMessageEvent event) {

        if (event == null) {
            return;
        }

        if (!conversationId.equals(event.message.getConversationId())) {
            return;
        }

        // Actions from the send pipeline: 0 appends, 1 removes by unique token, 2 replaces, 3
        // updates status by unique token, 4 adds, 5 removes by message id. Every event for this
        // conversation scrolls to the bottom, including events with unknown actions.
        if (event.action == 0) {
            adapter.appendMessage(event.message);
        } else if (event.action == 1) {
            adapter.removeMessageByToken(event.message);
        } else if (event.action == 2) {
            adapter.replaceMessage(event.message);
        } else if (event.action == 3) {
            adapter.updateStatus(event.message.getUniqueToken(), event.message.getStatus());
        } else if (event.action == 4) {
            adapter.addMessage(event.message);
        } else if (event.action == 5) {
            adapter.removeMessageById(event.message.getMsgId());
        }

        scrollToBottom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noticeItemEvent(NoticeItemEvent event) {

        if (conversationItem == null) {
            return;
        }

        // position 10 opens member details for the other party, using userId as memberId, and only
        // when types is 0 or below.
        if (event.position == 10 && conversationItem.types <= 0) {

            Bundle bundle = new Bundle();
            bundle.putLong("memberId", conversationItem.userId);
            bundle.putInt("source", 1);

            openActivity(MemberDetailsActivity.class, bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void avatarClickHandler(AvatarClickHandler handler) {

        IMBaseMessage message = handler.message;

        if (message == null) {
            return;
        }

        // Returns early when ClickDebouncer.isFastClick flags the message id. Organisation chats
        // (types 2) open the organisation feed with userId. All other chats open the sender's
        // member details, with this conversation id as group_id.
        if (ClickDebouncer.isFastClick(message.getMsgId())) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("memberId", Long.valueOf(handler.message.getFromId()));
        bundle.putInt("source", 1);
        if (conversationItem.types == 2) {
            bundle.putString("org_id", String.valueOf(conversationItem.userId));
            openActivity(OrganizationDynamicsActivity.class, bundle);
        } else {
            bundle.putString("group_id", conversationId);
            openActivity(MemberDetailsActivity.class, bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RecallBean(RecallBean event) {

        if (TextUtils.isEmpty(event.getConversationId())) {
            return;
        }

        if (!conversationId.equals(event.getConversationId())) {
            return;
        }

        // A recall for this conversation removes the message by id.
        adapter.removeMessageById(event.getMsgId());
    }

    // endregion

    // region 拼装消息

    public final String buildMessageExtras() {

        // Builds the JSON extras sent with a text message. quote_message and quote_name are added
        // while a quote is set. mention_ids and mention_name are added for picked members whose
        // @name is still in inputText, each member once. An empty string is returned when neither
        // applies. Example: groupUsers holding Ann (id 7) twice and Bob (id 9), with the text 'hi
        // @Ann', give mention_ids [7] and mention_name ['@Ann'].
        Map<String, Object> map = new HashMap<>();

        if (quoteMessage != null) {

            map.put("quote_message", quoteMessage.getContent());
            map.put("quote_name", quoteName);
        }

        if (groupUsers.size() > 0) {

            List<Long> mentionIds = new ArrayList<>();
            List<String> mentions = new ArrayList<>();
            Set<Long> ids = new HashSet<>();

            for (GroupUserBean bean : groupUsers) {

                String nickname = bean.getNickname();

                if (!TextUtils.isEmpty(bean.getGroupNote())) {
                    nickname = bean.getGroupNote();
                }

                if (!TextUtils.isEmpty(bean.getFriendNote())) {
                    nickname = bean.getFriendNote();
                }

                nickname = "@" + nickname;

                if (inputText.contains(nickname)) {

                    long memberId = bean.getMemberId();

                    // Set.add returns false for a repeated id, so a member picked twice is listed
                    // once, under the name from the first pick.
                    if (ids.add(memberId)) {
                        mentionIds.add(memberId);
                        mentions.add(nickname);
                    }
                }
            }

            if (mentionIds.size() > 0) {
                map.put("mention_ids", mentionIds);
                map.put("mention_name", mentions);
            }
        }

        if (map.size() > 0) {
            return GsonUtil.toJson(map);
        }

        return "";
    }

    // endregion
}
