/*
 * Keeps two static registries: type numbers from @IMMessageType mapped to typed message classes,
 * filled by the static block, and a lazily built cache of each class's @IMMessageField fields.
 * IMTypedMessage builds and parses its content JSON through getMessageFields and getFieldName.
 * processContent reads "msgType" from a base message's content, creates the matching class, copies
 * the base fields and passes on the content, which that class's setContent then spreads into its
 * fields. At every check that fails, the input message is returned unchanged.
 */
package com.norlavan.im.message;

import com.alibaba.fastjson.JSON;
import com.norlavan.im.interfaces.IMMessageField;
import com.norlavan.im.interfaces.IMMessageType;
import com.norlavan.im.utils.StringUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Knows the typed message classes by their @IMMessageType number and turns a parsed message into
 * the typed one its content names.
 */
public class IMMessageManager {

    /**
     * Type number to class; filled once from the classes below.
     */
    public static final Map<Integer, Class<? extends IMTypedMessage>> messageTypes = new HashMap<>();

    /**
     * Marked fields per class, superclass fields first.
     */
    public static final Map<Class<?>, List<Field>> messageFields = new HashMap<>();

    static {
        // A class without the annotation is skipped; if two classes share a number, the one
        // registered later replaces the earlier.
        registerMessageType(IMTextMessage.class);
        registerMessageType(IMImageMessage.class);
        registerMessageType(IMAudioMessage.class);
        registerMessageType(IMLocationMessage.class);
        registerMessageType(IMFileMessage.class);
        registerMessageType(IMVideoMessage.class);
        registerMessageType(IMBusinessCardMessage.class);
        registerMessageType(IMNewsMessage.class);
        registerMessageType(IMArticleMessage.class);
        registerMessageType(IMNoticeMessage.class);
    }

    public static void registerMessageType(Class<? extends IMTypedMessage> messageClass) {
        IMMessageType messageType = messageClass.getAnnotation(IMMessageType.class);
        if (messageType != null) {
            messageTypes.put(messageType.type(), messageClass);
        }
    }

    /**
     * Synchronized so that concurrent first calls do not fill the plain HashMap at the same time.
     */
    public static synchronized List<Field> getMessageFields(Class<?> messageClass) {
        List<Field> fields = messageFields.get(messageClass);
        if (fields == null) {
            fields = new ArrayList<>();
            Class<?> current = messageClass;
            List<Class<?>> chain = new ArrayList<>();
            // Walks up only while the class is IMTypedMessage or a subclass, so IMBaseMessage's
            // fields are never collected; inserting at 0 puts the topmost class first, e.g.
            // IMTextMessage gives [IMTypedMessage, IMTextMessage].
            while (current != null && IMTypedMessage.class.isAssignableFrom(current)) {
                chain.add(0, current);
                current = current.getSuperclass();
            }
            for (Class<?> cls : chain) {
                for (Field field : cls.getDeclaredFields()) {
                    if (field.isAnnotationPresent(IMMessageField.class)) {
                        // Lets field.get and field.set reach private fields such as
                        // IMAudioMessage.duration.
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            // The same list instance is returned on every later call, so callers must not change
            // it.
            messageFields.put(messageClass, fields);
        }
        return fields;
    }

    /**
     * The annotation's name, or the Java field name when the annotation leaves it empty.
     */
    public static String getFieldName(Field field) {
        IMMessageField messageField = field.getAnnotation(IMMessageField.class);
        if (messageField == null || StringUtil.isBlank(messageField.name())) {
            return field.getName();
        }
        return messageField.name();
    }

    /**
     * Returns a typed message of the class that the content's "msgType" names, carrying the same
     * base fields; a message whose content names no known type is returned as it is.
     */
    public static IMBaseMessage processContent(IMBaseMessage message) {
        // Typed messages come back untouched, so calling this twice gives the same result.
        if (message == null || message instanceof IMTypedMessage) {
            return message;
        }
        String content = message.getContent();
        if (StringUtil.isBlank(content)) {
            return message;
        }
        Map<String, Object> data;
        try {
            data = JSON.parseObject(content, Map.class);
        } catch (Exception e) {
            return message;
        }
        // The type must be a JSON number; a string such as "101" is not accepted.
        if (data == null || !(data.get("msgType") instanceof Number)) {
            return message;
        }
        // intValue truncates, so 101.7 selects type 101.
        Class<? extends IMTypedMessage> messageClass = messageTypes.get(((Number) data.get("msgType")).intValue());
        if (messageClass == null) {
            return message;
        }
        IMTypedMessage typedMessage;
        try {
            // newInstance needs a no-argument constructor the caller can reach; a class without
            // one leaves the message untyped.
            typedMessage = messageClass.newInstance();
        } catch (Exception e) {
            return message;
        }
        // Base fields are copied one by one, so a base field not listed here is not carried over.
        typedMessage.setConversationId(message.getConversationId());
        typedMessage.setMsgId(message.getMsgId());
        typedMessage.setFromId(message.getFromId());
        typedMessage.setToId(message.getToId());
        typedMessage.setUniqueToken(message.getUniqueToken());
        typedMessage.setExtend(message.getExtend());
        typedMessage.setTimestamp(message.getTimestamp());
        typedMessage.setStatus(message.getStatus());
        // Set last, because IMTypedMessage.setContent parses this JSON into the typed fields, e.g.
        // "text" for type 101.
        typedMessage.setContent(content);
        return typedMessage;
    }
}
