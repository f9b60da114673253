/*
 * Sends one message of each of ten types through the frame codec and the chat client's handler,
 * and checks that each survives intact. The test sets each type's own fields and passes a lambda
 * that lists them. `survives` stamps the common sender and conversation fields, calls `cross`,
 * then compares the class, the type's own fields and the common fields. `cross` encodes a type-101
 * frame on one embedded channel and feeds every outbound buffer into a second channel. That
 * channel holds the same codec plus an IMClientHandler whose message handler captures the
 * delivered message.
 */
package com.norlavan.im.handler;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.norlavan.im.client.IMClient;
import com.norlavan.im.message.IMArticleMessage;
import com.norlavan.im.message.IMAudioMessage;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMBusinessCardMessage;
import com.norlavan.im.message.IMFileMessage;
import com.norlavan.im.message.IMImageMessage;
import com.norlavan.im.message.IMLocationMessage;
import com.norlavan.im.message.IMNewsMessage;
import com.norlavan.im.message.IMNoticeMessage;
import com.norlavan.im.message.IMTextMessage;
import com.norlavan.im.message.IMVideoMessage;
import com.norlavan.im.protocol.NettyMessage;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A message of each type, built as the app builds it, goes out as the JSON body of a type-101 frame through the
 * frame codec, and the chat client's handler on the other side hands on a message of the same type whose own
 * fields and sender fields are the ones sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCodecTest {

    /**
     * All types run in one test, so the first failing type stops the rest; each assertion message
     * carries the class's simple name to show which one failed.
     */
    @Test
    public void eachTypesFieldsSurviveTheCodec() {
        IMTextMessage text = new IMTextMessage();
        // Non-ASCII characters and an emoji outside the basic plane check that multi-byte text
        // passes the encoding unchanged.
        text.setText("你好 @Bob 😀");
        // A JSON string carried inside the JSON body, so its quotes and brackets must be escaped
        // and restored exactly.
        text.setExtend("{\"atIds\":[2]}");
        survives(text, m -> asList(m.getText(), m.getExtend()));

        IMImageMessage image = new IMImageMessage();
        image.setWidth(640);
        image.setHeigh(480);
        image.setPath("http://files/a.jpg");
        survives(image, m -> asList(m.getWidth(), m.getHeigh(), m.getPath()));

        IMAudioMessage voice = new IMAudioMessage();
        voice.setPath("http://files/a.amr");
        voice.setDuration(7);
        survives(voice, m -> asList(m.getPath(), m.getDuration()));

        IMVideoMessage video = new IMVideoMessage();
        video.setPath("http://files/a.mp4");
        video.setCoverPicture("http://files/a.png");
        survives(video, m -> asList(m.getPath(), m.getCoverPicture()));

        IMFileMessage file = new IMFileMessage();
        file.setPath("http://files/report.pdf");
        file.setFileName("report.pdf");
        // 3,000,000,000 is above the int maximum of 2,147,483,647, so any narrowing to int on
        // either side would change the value.
        file.setSize(3_000_000_000L);
        survives(file, m -> asList(m.getPath(), m.getFileName(), m.getSize()));

        IMLocationMessage location = new IMLocationMessage();
        location.setAddress("人民广场");
        location.setAddressDetails("上海市黄浦区");
        // Coordinates are compared with `equals` inside the lists, so the doubles must come back
        // bit-for-bit, not just close.
        location.setLatitude(31.2304);
        location.setLongitude(121.4737);
        location.setThumbnail("http://files/map.png");
        survives(location, m -> asList(m.getAddress(), m.getAddressDetails(), m.getLatitude(), m.getLongitude(), m.getThumbnail()));

        IMBusinessCardMessage card = new IMBusinessCardMessage();
        card.setName("Cat");
        card.setIcon("http://files/cat.png");
        card.setMemberId(3L);
        survives(card, m -> asList(m.getName(), m.getIcon(), m.getMemberId()));

        IMNewsMessage news = new IMNewsMessage();
        news.setNewsId("12");
        // Several URLs joined by commas in one string; they must come back as that one string.
        news.setNewsUrls("http://files/n1.jpg,http://files/n2.jpg");
        news.setNewsAddress("北京");
        news.setNewsContent("出租");
        news.setNewsCategoryName("房屋");
        news.setNewsChildCategoryName("整租");
        survives(news, m -> asList(m.getNewsId(), m.getNewsUrls(), m.getNewsAddress(), m.getNewsContent(),
                m.getNewsCategoryName(), m.getNewsChildCategoryName()));

        IMArticleMessage article = new IMArticleMessage();
        article.setArticleId("34");
        article.setArticleTitle("Title");
        article.setArticlePic("http://files/p.jpg");
        article.setArticleUrl("http://files/34.html");
        article.setArticleType(2);
        survives(article, m -> asList(m.getArticleId(), m.getArticleTitle(), m.getArticlePic(), m.getArticleUrl(),
                m.getArticleType()));

        IMNoticeMessage notice = new IMNoticeMessage();
        notice.setText("Ann recalled a message");
        notice.setAction(3);
        notice.setOperateMsgId("m9");
        notice.setOperateName("Ann");
        notice.setOperateUserId(1L);
        survives(notice, m -> asList(m.getText(), m.getAction(), m.getOperateMsgId(), m.getOperateName(),
                m.getOperateUserId()));
    }

    /** Stamps the message as ConversationService.sendMessage does, sends it across and compares what arrives. */
    @SuppressWarnings("unchecked")
    private static <T extends IMBaseMessage> void survives(T sent, Function<T, List<?>> ownFields) {
        // These common fields are set on every type the same way, so only the type's own fields
        // differ between calls.
        sent.setFromId("1");
        sent.setToId("2");
        sent.setConversationId("1_2");
        // A message id per type, for example "mIMTextMessage", so a message delivered for the
        // wrong type would show a different id.
        sent.setMsgId("m" + sent.getClass().getSimpleName());
        // The non-zero millisecond part shows whether the timestamp keeps full precision.
        sent.setTimestamp(1_700_000_000_123L);
        sent.setStatus(IMBaseMessage.Status.StatusSending);

        IMBaseMessage received = cross(sent);

        String type = sent.getClass().getSimpleName();
        // The receiving handler must pick the subclass from the body alone. If `cross` delivered
        // nothing, `received` is null and this line throws before any field is compared.
        assertEquals(type, sent.getClass(), received.getClass());
        // The unchecked cast to T holds once the class check above has passed.
        assertEquals(type, ownFields.apply(sent), ownFields.apply((T) received));
        // The unique token is never set here, so it is compared at whatever value a new message
        // starts with; list equality treats two nulls as equal.
        assertEquals(type, asList("1", "2", "1_2", sent.getMsgId(), sent.getUniqueToken(), 1_700_000_000_123L, sent.getStatus()),
                asList(received.getFromId(), received.getToId(), received.getConversationId(), received.getMsgId(),
                        received.getUniqueToken(), received.getTimestamp(), received.getStatus()));
    }

    /** Sender's frame codec → bytes → receiver's frame codec and the chat client's handler. */
    private static IMBaseMessage cross(IMBaseMessage message) {
        // No handler here, only the codec, so the frame just becomes bytes on the outbound side.
        EmbeddedChannel sender = new EmbeddedChannel();
        IMClientHandleInitializer.addFrameCodec(sender.pipeline());
        // A one-element array, because the anonymous handler can only capture an effectively final
        // local; it stays null if nothing is delivered.
        IMBaseMessage[] got = new IMBaseMessage[1];
        // A new handler for each crossing, so no state carries over from one type to the next.
        IMClientHandler handler = new IMClientHandler(IMClient.getInstance());
        // Replacing the handler's messageHandler routes delivered messages here.
        handler.messageHandler = new MessageHandler() {
            @Override
            public void onMessageReceived(IMBaseMessage baseMessage) {
                got[0] = baseMessage;
            }

            // Sync deliveries are ignored, so each message must arrive through `onMessageReceived`
            // to be captured.
            @Override
            public void onMessageSync(IMBaseMessage baseMessage) {
            }
        };
        EmbeddedChannel receiver = new EmbeddedChannel();
        IMClientHandleInitializer.addFrameCodec(receiver.pipeline());
        receiver.pipeline().addLast(handler);

        // A frame of type 101 with member id 1 and the message's JSON as the body.
        sender.writeOutbound(new NettyMessage(1L, message.toJSONString(), 101));
        // Every buffer the encoder produced is passed on in order, so the receiver's decoder can
        // rebuild the frame however it was split.
        for (Object bytes = sender.readOutbound(); bytes != null; bytes = sender.readOutbound()) {
            receiver.writeInbound(bytes);
        }
        return got[0];
    }
}
