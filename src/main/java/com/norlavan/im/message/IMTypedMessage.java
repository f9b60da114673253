package com.norlavan.im.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.norlavan.im.interfaces.IMMessageField;
import com.norlavan.im.interfaces.IMMessageType;
import com.norlavan.im.utils.StringUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * A message with typed content. The content is a JSON object that carries the type number of
 * the class's @IMMessageType under "msgType" and every @IMMessageField field under its name.
 */
public class IMTypedMessage extends IMBaseMessage {

    /**
     * The type number of the class's @IMMessageType; 0 when the class carries none.
     */
    public int getMsgType() {
        IMMessageType messageType = getClass().getAnnotation(IMMessageType.class);
        if (messageType == null) {
            return 0;
        }
        return messageType.type();
    }

    /**
     * Built from the fields each time, so setters of the subclasses are reflected at once. The
     * built text is kept in content too, so equals and hashCode see it.
     */
    @Override
    public String getContent() {
        Map<String, Object> data = new HashMap<>();
        data.put("msgType", getMsgType());
        for (Field field : IMMessageManager.getMessageFields(getClass())) {
            try {
                Object value = field.get(this);
                // Null fields are left out, as blank base fields are in dumpRawData.
                if (value != null) {
                    data.put(IMMessageManager.getFieldName(field), value);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        content = JSON.toJSONString(data);
        return content;
    }

    /**
     * Fills the marked fields from the content JSON; keys that are absent leave their field as
     * it is.
     */
    @Override
    public void setContent(String content) {
        super.setContent(content);
        if (StringUtil.isBlank(content)) {
            return;
        }
        Map<String, Object> data = JSON.parseObject(content, Map.class);
        if (data == null) {
            return;
        }
        for (Field field : IMMessageManager.getMessageFields(getClass())) {
            String name = IMMessageManager.getFieldName(field);
            Object value = data.get(name);
            if (value == null) {
                continue;
            }
            try {
                field.set(this, TypeUtils.cast(value, field.getType(), ParserConfig.getGlobalInstance()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
