/*
 * Checks how the server's JSON envelope becomes a value or a failure: the envelope's own code, not
 * the HTTP status, decides between returning data and throwing ParseException. ResponseParser
 * gives one value, and ResponseListParser gives a list. Each test builds an OkHttp Response around
 * a JSON string with reply and passes it straight to onParse, so no network or scheduler is
 * involved. The tests cover objects, numbers, strings, lists, missing data and a parser whose type
 * comes from an anonymous subclass.
 */
package com.norlavan.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.norlavan.common.bean.ChatBean;
import com.norlavan.common.bean.GroupSummaryBean;

import org.junit.Test;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.exception.ParseException;

/**
 * The envelope {"code", "message", "data"} read through ResponseParser and ResponseListParser.
 */
public class ResponseParserTest {

    /**
     * Every reply is HTTP 200, so any failure a test expects must come from the envelope's code;
     * the loopback request exists only because Response.Builder will not build without one.
     */
    private static Response reply(String json) {
        return new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1:8080/x").build())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create(json, MediaType.get("application/json; charset=utf-8")))
                .build();
    }

    @Test
    public void dataOfCode200IsReturned() throws Exception {
        // With code 200 the data object maps field by field: chatType 2, name "team" and entityId
        // 42 land on the bean's getters.
        ChatBean chat = new ResponseParser<ChatBean>(ChatBean.class)
                .onParse(reply("{\"code\":200,\"message\":\"ok\",\"data\":{\"chatType\":2,\"name\":\"team\",\"entityId\":42}}"));
        assertEquals(2, chat.getChatType());
        assertEquals("team", chat.getName());
        assertEquals(42L, chat.getEntityId());

        // The data can also be a bare number, here 7, read as the requested Long.
        Long id = new ResponseParser<Long>(Long.class).onParse(reply("{\"code\":200,\"data\":7}"));
        assertEquals(Long.valueOf(7), id);
    }

    @Test
    public void anotherCodeRaisesParseExceptionWithCodeAndMessage() throws Exception {
        try {
            // Envelope code 603 fails even though the HTTP status and data are fine.
            new ResponseParser<String>(String.class).onParse(reply("{\"code\":603,\"message\":\"kicked\",\"data\":\"x\"}"));
            fail("code 603 must fail");
        } catch (ParseException e) {
            assertEquals("603", e.getErrorCode());
            assertEquals("kicked", e.getMessage());
            // The code travels in both getErrorCode and getLocalizedMessage, while getMessage
            // carries the server's text.
            assertEquals("603", e.getLocalizedMessage());
        }
        try {
            // The list parser checks the code first too, so code 402 fails even though the list is
            // empty.
            new ResponseListParser<String>(String.class).onParse(reply("{\"code\":402,\"message\":\"logged out\",\"data\":[]}"));
            fail("code 402 must fail");
        } catch (ParseException e) {
            assertEquals("402", e.getErrorCode());
            assertEquals("logged out", e.getMessage());
        }
    }

    @Test
    public void emptyDataGivesMessageOrZero() throws Exception {
        String empty = "{\"code\":200,\"message\":\"saved\"}";
        // A missing data field falls back by type: a String gets the message "saved", and Long or
        // Integer get zero.
        assertEquals("saved", new ResponseParser<String>(String.class).onParse(reply(empty)));
        assertEquals(Long.valueOf(0), new ResponseParser<Long>(Long.class).onParse(reply(empty)));
        assertEquals(Integer.valueOf(0), new ResponseParser<Integer>(Integer.class).onParse(reply(empty)));
        try {
            // An object type has no fallback, so missing data fails with the reply's own code 200.
            new ResponseParser<ChatBean>(ChatBean.class).onParse(reply(empty));
            fail("an object type without data must fail");
        } catch (ParseException e) {
            assertEquals("200", e.getErrorCode());
        }
    }

    @Test
    public void listPageParses() throws Exception {
        List<GroupSummaryBean> page = new ResponseListParser<GroupSummaryBean>(GroupSummaryBean.class)
                .onParse(reply("{\"code\":200,\"message\":\"ok\",\"data\":[{\"conversationId\":\"#1\"},{\"conversationId\":\"#2\"}]}"));
        assertEquals(2, page.size());
        assertEquals("#1", page.get(0).getConversationId());
        assertEquals("#2", page.get(1).getConversationId());

        List<String> urls = new ResponseListParser<String>(String.class)
                .onParse(reply("{\"code\":200,\"data\":[\"http://h/a.png\",\"http://h/b.png\"]}"));
        assertEquals("http://h/b.png", urls.get(1));
    }

    @Test
    public void missingListFails() throws Exception {
        try {
            // A list without data fails and keeps both the code and the message "none".
            new ResponseListParser<String>(String.class).onParse(reply("{\"code\":200,\"message\":\"none\"}"));
            fail("a list reply without data must fail");
        } catch (ParseException e) {
            assertEquals("200", e.getErrorCode());
            assertEquals("none", e.getMessage());
        }
    }

    @Test
    public void anonymousSubclassKeepsItsType() throws Exception {
        // No class is passed here, so the ChatBean type must come from the empty anonymous
        // subclass's type argument.
        ChatBean chat = new ResponseParser<ChatBean>() {
        }.onParse(reply("{\"code\":200,\"data\":{\"name\":\"n\"}}"));
        assertNotNull(chat);
        assertEquals("n", chat.getName());
        // A field absent from the data, here icon, stays null.
        assertNull(chat.getIcon());
    }
}
