/*
 * Builds outgoing chat messages, saves them locally, uploads any attached files and posts them to
 * the chat server; it also recalls messages that were already sent. Requests arrive either as
 * serializable extras on a start intent or as EventBus events delivered on the main thread.
 * handleSendMessage stores the target conversation in shared fields, and a builder for the message
 * type creates the message and hands it to sendMessage. sendMessage stamps and saves the message,
 * then either posts it to the server at once or uploads its files first (sendFileMessage, then
 * uploadFiles, then setUploadedPaths, then saveAndSend). Each outcome is posted as a
 * ConversationMessageEvent with a numeric code: 0 sending, 1 file rejected, 2 sent, 3 failed, 4
 * local notice, 5 recalled.
 */
package com.norlavan.denglin.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.event.CardEvent;
import com.norlavan.common.event.LocationEvent;
import com.norlavan.common.network.NetworkUtil;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.denglin.App;
import com.norlavan.denglin.event.ConversationMessageEvent;
import com.norlavan.denglin.event.ConversationSendMessage;
import com.norlavan.denglin.event.MessagerRecallEvent;
import com.norlavan.denglin.event.SendMessageVideoEvent;
import com.norlavan.denglin.jobqueue.MessageCompressVideoJob;
import com.norlavan.denglin.utils.JobQueueUtils;
import com.norlavan.denglin.utils.Utils;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBMessageUtils;
import com.norlavan.im.message.IMAudioMessage;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMBusinessCardMessage;
import com.norlavan.im.message.IMFileMessage;
import com.norlavan.im.message.IMImageMessage;
import com.norlavan.im.message.IMLocationMessage;
import com.norlavan.im.message.IMNewsMessage;
import com.norlavan.im.message.IMNoticeMessage;
import com.norlavan.im.message.IMTextMessage;
import com.norlavan.im.message.IMTypedMessage;
import com.norlavan.im.message.IMVideoMessage;
import com.norlavan.im.utils.IMConversationUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

/**
 * 会话发送服务
 */
public class ConversationService extends Service {
    /**
     * Log tag used by the lifecycle messages below.
     */
    public final String tag = "ConversationService";

    //会话id
    public String conversationId;
    //会话
    public IMConversationItem conversation;
    //最大文件大小
    public final long maxFileSize = 20 * 1024 * 1024;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, so it is driven only by start intents
        // and EventBus events.
        return null;
    }

    /**
     * Recall requests posted on EventBus are handled on the main thread, and an event without a
     * message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messagerRecallEvent(MessagerRecallEvent event) {
        LogUtils.e("com", "撤回消息");
        if (event.message != null) {
            recallMessage(event.message);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The @Subscribe methods only receive events between this registration and the unregister
        // in onDestroy; events posted outside that window do not reach this service.
        EventBus.getDefault().register(this);
        LogUtils.e(tag, "聊天发送服务开启");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtils.e(tag, "聊天发送服务关闭");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e(tag, "聊天发送服务还在");
        // The two extras are checked independently, so a single intent can carry both a send and a
        // recall, and the send runs first.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("send_message")) {
                // The cast assumes the extra was stored as a ConversationSendMessage; an extra of
                // any other type under this key throws ClassCastException.
                ConversationSendMessage event = (ConversationSendMessage) bundle.getSerializable("send_message");
                if (event != null) {
                    handleSendMessage(event);
                }
            }
            if (bundle != null && bundle.containsKey("recall_message")) {
                MessagerRecallEvent event = (MessagerRecallEvent) bundle.getSerializable("recall_message");
                if (event != null) {
                    recallMessage(event.message);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    //发送消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendMessageEvent(ConversationSendMessage message) {
        if (message == null) {
            return;
        }
        handleSendMessage(message);
    }

    //发送视频消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendMessageVideoEvent(SendMessageVideoEvent event) {
        // A video in this event is uploaded straight away with its cover, with no size check and
        // no compression; any other message type in the event is ignored.
        IMBaseMessage message = event.message;
        if (message instanceof IMVideoMessage) {
            IMVideoMessage message1 = (IMVideoMessage) message;
            uploadFiles(message1, message1.getPath(), message1.getCoverPicture());
        }
    }

    //发送消息
    public final void handleSendMessage(ConversationSendMessage event) {
        // The conversation id and the conversation are stored in fields for the steps that build
        // the message; sendToServer routes by the message's own conversation, so an upload that
        // finishes after a send to another chat still goes to its own.
        conversationId = event.conversationId;
        // The conversation is created if it does not exist, so the builders below only see null if
        // the lookup itself returns null.
        conversation = DBConversationUtils.getInstance().getOrCreateConversation(conversationId);
        int messageType = event.messageType;
        // The numeric type picks the builder, for example 101 builds a text message. A code that
        // matches no branch sends nothing, although the conversation fields have already been
        // updated.
        if (messageType == 101) {
            //文本消息
            sendTextMessage(event.content, event.extend);
        } else if (messageType == 102) {
            //图片消息
            sendImageMessage(event.width, event.heigh, event.path);
        } else if (messageType == 120) {
            //普通通知消息
            sendNotice(event.content, event.action);
        } else if (messageType == 105) {
            //文件消息
            sendFileMessageFromFile(event.file);
        } else if (messageType == 106) {
            //视频
            sendVideoMessage(event.path, event.coverPicture);
        } else if (messageType == 103) {
            //音频消息
            sendAudioMessage(event.path, event.secs);
        } else if (messageType == 107) {
            //卡片
            sendCardMessage(event.mCardEvent);
        } else if (messageType == 104) {
            //位置
            sendLocationMessage(event.mLocationEvent);
        } else if (messageType == -1) {
            //具体消息
            sendMessage(event.message);
        }
    }

    //发送位置
    public final void sendLocationMessage(LocationEvent event) {
        // Each builder returns without sending when no conversation was resolved; this is the only
        // use the builders make of the conversation field.
        if (conversation == null) {
            return;
        }
        IMLocationMessage message = new IMLocationMessage();
        message.setAddress(event.address);
        message.setAddressDetails(event.addressDetails);
        message.setLatitude(event.latitude);
        message.setLongitude(event.longitude);
        message.setThumbnail(event.thumbnail);
        sendMessage(message);
    }

    //发送名片
    public final void sendCardMessage(CardEvent event) {
        if (conversation == null) {
            return;
        }
        IMBusinessCardMessage message = new IMBusinessCardMessage();
        message.setName(event.name);
        message.setIcon(event.icon);
        message.setMemberId(event.memberId);
        sendMessage(message);
    }

    /**
     * 发送消息
     *
     * @param message 消息
     */
    public final void sendMessage(IMBaseMessage message) {
        //补全信息
        message.setFromId(String.valueOf(TokenUtils.getInstance().getMemberId()));
        message.setTimestamp(System.currentTimeMillis());
        // Stamping the conversation onto the message here is what lets sendToServer and the upload
        // callbacks route it correctly even after the fields change.
        message.setConversationId(conversationId);
        // The message is saved and posted with status sending (code 0) before the network check,
        // so it shows up at once even if it fails right after.
        message.setStatus(IMBaseMessage.Status.StatusSending);

        //更新数据库
        DBMessageUtils.getInstance().updateMessageAsync(message);
        EventBus.getDefault().post(new ConversationMessageEvent(0, message));

        // With no network the message is marked failed (code 3) and kept in the database, and no
        // upload or request is made.
        if (!NetworkUtil.isNetworkAvailable(App.getInstance2())) {
            message.setStatus(IMBaseMessage.Status.StatusFailed);
            markMessageFailed(message);
            ToastUtils.showShortToast("当前无网络，请检查网络！");
            return;
        }
        //特殊处理
        if (message instanceof IMNewsMessage) {
            //新闻
            saveAndSend(message);
        } else if (message instanceof IMImageMessage) {
            //图片
            IMImageMessage imageMessage = (IMImageMessage) message;
            // An empty cover argument means only the image file itself is uploaded.
            sendFileMessage(imageMessage, imageMessage.getPath(), "");
        } else if (message instanceof IMFileMessage) {
            //文件
            IMFileMessage fileMessage = (IMFileMessage) message;
            sendFileMessage(fileMessage, fileMessage.getPath(), "");
        } else if (message instanceof IMVideoMessage) {
            //视频
            IMVideoMessage fileMessage = (IMVideoMessage) message;
            sendFileMessage(fileMessage, fileMessage.getPath(), fileMessage.getCoverPicture());
        } else if (message instanceof IMLocationMessage) {
            //位置
            IMLocationMessage fileMessage = (IMLocationMessage) message;
            // A location message uploads its thumbnail, and a thumbnail that is already an http
            // URL skips the upload.
            sendFileMessage(fileMessage, fileMessage.getThumbnail(), "");
        } else if (message instanceof IMAudioMessage) {
            //音频
            IMAudioMessage fileMessage = (IMAudioMessage) message;
            sendFileMessage(fileMessage, fileMessage.getPath(), "");
        } else {
            saveAndSend(message);
        }
    }

    //撤回消息
    public final void recallMessage(IMBaseMessage message) {
        // Recalling also overwrites the shared conversation fields with the message's own
        // conversation.
        message.setStatus(IMBaseMessage.Status.StatusRecalled);
        conversationId = message.getConversationId();
        conversation = DBConversationUtils.getInstance().getOrCreateConversation(conversationId);
        String url = "";
        // Type 0 is a one-to-one chat, where the peer becomes the recipient; every other type uses
        // the group recall endpoint.
        if (conversation.types == 0) {
            //个人
            message.setToId(String.valueOf(conversation.userId));
            url = "im/msg/recall";
        } else {
            //讨论组
            url = "im/group-msg/recall";
        }
        // The form post carries the message id and conversation id, and its result is observed on
        // the main thread.
        RxHttp.postForm(url)
                .add("msgId", message.getMsgId())
                .add("conversationId", message.getConversationId())
                .asClass(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> handleRecallResult(message, s), ConversationService::handleRecallError);
    }

    //撤回成功
    private void handleRecallResult(IMBaseMessage message, String s) throws Throwable {
        // On success a recall notice (action 4) goes out through the normal send path, then the
        // original is deleted locally and code 5 is posted.
        sendRecallNotice(message);
        DBMessageUtils.getInstance().deleteMessageAsync(message);
        EventBus.getDefault().post(new ConversationMessageEvent(5, message));
    }

    //撤回失败
    private static void handleRecallError(Throwable throwable) throws Throwable {
        // On failure nothing is saved, and the error is only passed to the shared HTTP error
        // handler.
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * 发送文件
     *
     * @param message 消息
     * @param path    文件
     */
    public final void sendFileMessage(IMTypedMessage message, String path, String coverPicture) {
        //文件不存在
        if (TextUtils.isEmpty(path)) {
            // A message with an empty path is posted with code 1 and deleted from the database
            // instead of being kept as failed.
            ToastUtils.showShortToast("文件不存在或文件格式选择错误！");
            message.setStatus(IMBaseMessage.Status.StatusFailed);
            EventBus.getDefault().post(new ConversationMessageEvent(1, message));
            DBMessageUtils.getInstance().deleteMessageAsync(message);
            return;
        }

        // A path that is already an http URL needs no upload, so the message goes straight to the
        // server with that URL.
        if (Utils.isHttpUrl(path)) {
            //地址为网络地址，直接发送服务器
            saveAndSend(message);
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.showShortToast("文件不存在或文件格式选择错误！");
            message.setStatus(IMBaseMessage.Status.StatusFailed);
            EventBus.getDefault().post(new ConversationMessageEvent(1, message));
            DBMessageUtils.getInstance().deleteMessageAsync(message);
            return;
        }
        //文件太大,超过20M
        if (file.length() > maxFileSize && message.getMsgType() != 106) {
            // The limit is 20 × 1024 × 1024 = 20,971,520 bytes, so a 21 MB file (22,020,096 bytes)
            // is rejected. Videos (type 106) skip the check because they are compressed first.
            ToastUtils.showShortToast("文件最大为20M");
            message.setStatus(IMBaseMessage.Status.StatusFailed);
            EventBus.getDefault().post(new ConversationMessageEvent(1, message));
            DBMessageUtils.getInstance().deleteMessageAsync(message);
            return;
        }

        //发送文件之前，如果是视频类型先压缩，然后拿到压缩后的视频封面和视频地址发送
        if (message.getMsgType() == 106) {
            //视频，先压缩再发送
            MessageCompressVideoJob job = new MessageCompressVideoJob(message);
            // The compression job gets only the message, so no upload starts here;
            // sendMessageVideoEvent is the method that uploads a video file together with its
            // cover.
            JobQueueUtils.getJobManager().addJobInBackground(job);
        } else {
            // Images, audio, files and location thumbnails are uploaded immediately.
            uploadFiles(message, path, coverPicture);
        }
    }

    /**
     * 上传文件
     *
     * @param message      消息
     * @param path         文件路径
     * @param coverPicture 封面
     */
    public final void uploadFiles(IMTypedMessage message, String path, String coverPicture) {
        //上传到服务器
        int type = IMConversationUtils.normalizeMsgType(message);
        // The main file is always first and the optional cover second, and setUploadedPaths
        // depends on that order.
        List<File> files = new ArrayList<>();
        files.add(new File(path));
        //视频封面
        if (!TextUtils.isEmpty(coverPicture)) {
            files.add(new File(coverPicture));
        }
        // Multipart upload tagged with the normalized message type as module. The server answers
        // with a list of URLs, one per uploaded file and in the same order, observed on the main
        // thread.
        RxHttp.postForm("file/upload")
                .add("module", type)
                .addFiles("files", files)
                .asList(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> handleUploadResult(message, s), s -> handleUploadError(message, s));
    }

    private void handleUploadResult(IMTypedMessage message, List<String> path) throws Throwable {
        // The URL list replaces the local paths before the message is sent to the server.
        setUploadedPaths(path, message);
    }

    private void handleUploadError(IMTypedMessage message, Throwable throwable) throws Throwable {
        //异常
        markMessageFailed(message);
        HttpExceptionUtils.handleException(throwable);
    }

    //发送通知
    public final void sendNotice(String content, int action) {
        if (conversation == null) {
            return;
        }
        IMNoticeMessage message = new IMNoticeMessage();
        message.setText(content);
        message.setAction(action);
        sendMessage(message);
    }

    //发送文本消息
    public final void sendTextMessage(String content, String extend) {
        if (conversation == null) {
            return;
        }
        IMTextMessage message = new IMTextMessage();
        if (!TextUtils.isEmpty(extend)) {
            // Extend is only set when it is non-empty, so otherwise the message keeps its default
            // value.
            message.setExtend(extend);
        }
        message.setText(content);
        sendMessage(message);
    }

    //发送视频消息
    public final void sendVideoMessage(String path, String coverPicture) {
        if (conversation == null) {
            return;
        }
        IMVideoMessage message = new IMVideoMessage();
        message.setPath(path);
        message.setCoverPicture(coverPicture);
        sendMessage(message);
    }

    //发送音频
    public final void sendAudioMessage(String path, int secs) {
        if (conversation == null) {
            return;
        }
        IMAudioMessage message = new IMAudioMessage();
        message.setPath(path);
        message.setDuration(secs);
        sendMessage(message);
    }

    //发送图片消息
    public final void sendImageMessage(int width, int heigh, String path) {
        if (conversation == null) {
            return;
        }
        IMImageMessage message = new IMImageMessage();
        message.setWidth(width);
        message.setHeigh(heigh);
        message.setPath(path);
        sendMessage(message);
    }

    //发送文件消息
    public final void sendFileMessageFromFile(File file) {
        if (conversation == null) {
            return;
        }
        IMFileMessage message = new IMFileMessage();
        // Path, name and size are all read from the File when the message is built.
        message.setPath(file.getPath());
        message.setFileName(file.getName());
        message.setSize(file.length());
        sendMessage(message);
    }

    //更新标记为失败
    public final void markMessageFailed(IMBaseMessage message) {
        // Code 3 lets listeners redraw the message as failed, and the save keeps it stored with
        // that status.
        message.setStatus(IMBaseMessage.Status.StatusFailed);
        EventBus.getDefault().post(new ConversationMessageEvent(3, message));
        DBMessageUtils.getInstance().saveMessageAsync(message, true);
    }

    //发送到服务器
    public final void saveAndSend(IMBaseMessage message) {
        // The local save already happened in sendMessage, so this only forwards the message to
        // sendToServer.
        sendToServer(message);
    }

    /**
     * Routes by the conversation the message was stamped with in sendMessage.
     */
    public final void sendToServer(IMBaseMessage message) {
        IMConversationItem conversation = DBConversationUtils.getInstance().getOrCreateConversation(message.getConversationId());
        HashMap<String, Object> params = new HashMap<>();
        // Types 0 and 2 both address the peer userId and set it as the recipient, using different
        // routes; type 1 addresses the group by its conversation id.
        int types = conversation.types;
        String url = "";
        if (types == 0) {
            //个人聊天
            message.setToId(String.valueOf(conversation.userId));
            params.put("receiveUserId", conversation.userId);
            url = "im/p2pRoute";
        } else if (types == 1) {
            //讨论组
            params.put("groupId", conversation.conversationId);
            url = "im/groupRoute";
        } else if (types == 2) {
            message.setToId(String.valueOf(conversation.userId));
            params.put("receiveUserId", conversation.userId);
            url = "im/p2eRoute";
        }

        // The message is serialized after the recipient is set, so the JSON includes it.
        params.put("msg", message.toJSONString());

        // The params are sent as a JSON body, and the reply is observed on the main thread.
        RxHttp.postJson(url)
                .addAll(params)
                .asClass(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> handleSendResult(message, s), throwable -> handleSendError(message, throwable));
    }

    //发送成功
    private void handleSendResult(IMBaseMessage message, String t) throws Throwable {
        // A non-empty reply is parsed into a new message object, which is saved and posted with
        // code 2, while the local object is left unchanged; an empty reply counts as a failure.
        if (!TextUtils.isEmpty(t)) {
            IMBaseMessage m = IMBaseMessage.parseJSONString(t);
            DBMessageUtils.getInstance().saveMessageAsync(m, true);
            EventBus.getDefault().post(new ConversationMessageEvent(2, m));
        } else {
            markMessageFailed(message);
        }
    }

    //发送失败
    private void handleSendError(IMBaseMessage message, Throwable throwable) throws Throwable {
        markMessageFailed(message);
        LogUtils.logDetailed("ConversationActivity", throwable.getMessage());
        // The error text is compared with "701"; on a match a local notice with action 10 is
        // stored instead of calling the generic error handler.
        String errorCode = throwable.getLocalizedMessage();
        if ("701".equals(errorCode)) {
            postNoticeEvent(10);
        } else {
            HttpExceptionUtils.handleException(throwable);
        }
    }

    //发送撤回消息
    public final void sendRecallNotice(IMBaseMessage message) {
        // Without a resolved conversation no recall notice is sent, but the caller still deletes
        // the original.
        if (conversation == null) {
            return;
        }
        IMNoticeMessage noticeMessage = new IMNoticeMessage();
        noticeMessage.setAction(4);
        noticeMessage.setOperateMsgId(message.getMsgId());
        noticeMessage.setOperateUserId(TokenUtils.getInstance().getMemberId());
        // The extend field keeps the recalled text for text messages only.
        noticeMessage.setExtend(buildRecallExtend(message));
        // The operator name falls back to an empty string when no nickname is stored.
        noticeMessage.setOperateName(MMKVUtils.getString("user_nickname", ""));
        noticeMessage.setText("撤回一条消息");
        sendMessage(noticeMessage);
    }

    //本地保存通知消息
    public final void postNoticeEvent(int action) {
        // The notice is only stored and posted locally (code 4) and never sent to the server, so
        // it gets random UUIDs as message id and unique token.
        IMNoticeMessage message = new IMNoticeMessage();
        message.setAction(action);
        // The conversation comes from the shared field, which is the conversation resolved most
        // recently.
        message.setConversationId(conversationId);
        message.setMsgId(UUID.randomUUID().toString());
        message.setTimestamp(System.currentTimeMillis());
        message.setUniqueToken(UUID.randomUUID().toString());
        DBMessageUtils.getInstance().saveMessageAsync(message, true);
        EventBus.getDefault().post(new ConversationMessageEvent(4, message));
    }

    public final String buildRecallExtend(IMBaseMessage message) {
        // For a text message "hi" this returns {"recall":"hi"}; every other type returns an empty
        // string.
        if (message instanceof IMTextMessage) {
            IMTextMessage textMessage = (IMTextMessage) message;
            Map<String, String> map = new HashMap<>();
            map.put("recall", textMessage.getText());
            return GsonUtil.toJson(map);
        }
        return "";
    }

    //设置文件路径
    public final void setUploadedPaths(List<String> path, IMBaseMessage message) {
        if (message instanceof IMImageMessage) {
            IMImageMessage imageMessage = (IMImageMessage) message;
            // Each branch takes the first URL as the new path, so an empty list throws
            // IndexOutOfBoundsException.
            imageMessage.setPath(path.get(0));
            saveAndSend(imageMessage);
        } else if (message instanceof IMAudioMessage) {
            IMAudioMessage audioMessage = (IMAudioMessage) message;
            audioMessage.setPath(path.get(0));
            saveAndSend(audioMessage);
        } else if (message instanceof IMFileMessage) {
            IMFileMessage fileMessage = (IMFileMessage) message;
            fileMessage.setPath(path.get(0));
            saveAndSend(fileMessage);
        } else if (message instanceof IMVideoMessage) {
            IMVideoMessage videoMessage = (IMVideoMessage) message;
            videoMessage.setPath(path.get(0));
            // Index 1 is the cover only because uploadFiles adds the cover after the video file. A
            // video sent without a cover yields a one-element list and keeps no cover.
            if (path.size() > 1) {
                videoMessage.setCoverPicture(path.get(1));
            }
            saveAndSend(videoMessage);
        } else if (message instanceof IMLocationMessage) {
            IMLocationMessage videoMessage = (IMLocationMessage) message;
            // For a location message the uploaded URL replaces the local thumbnail path before the
            // send.
            videoMessage.setThumbnail(path.get(0));
            saveAndSend(videoMessage);
        }
    }
}
