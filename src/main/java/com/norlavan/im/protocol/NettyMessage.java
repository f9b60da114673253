/*
 * Envelope exchanged over the Netty channel, pairing a sender member ID, a string body and an
 * integer type with an optional message ID and receiver ID. The @Message and @Index annotations
 * let MessagePack serialize it as a positional array. MsgPackObjEncoder and MsgPackObjDecoder can
 * carry it when they are constructed with this class.
 */
package com.norlavan.im.protocol;

import java.io.Serializable;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;

/**
 * 此Bean用于封装msgType，msgBody
 *
 */
@Message
public class NettyMessage implements Serializable {
    /**
     * Each Index value fixes the field's slot in the MessagePack array, so renumbering or
     * reordering them breaks compatibility with peers that use the old layout.
     */
    @Index(0)
    private Long memberId;//用户会员ID
    @Index(1)
    private String msgBody;//消息体
    @Index(2)
    private Integer msgType;//消息类型
    @Index(3)
    private Long msgId;//消息ID
    @Index(4)
    private Long receiveUserId;//接收用户ID

    /**
     * MessagePack needs this no-argument constructor to create the object before it fills the
     * fields during decoding.
     */
    public NettyMessage() {
    }

    /**
     * Leaves msgId and receiveUserId null; set them afterwards if the message needs them.
     */
    public NettyMessage(Long memberId, String msgBody, Integer msgType) {
        this.memberId = memberId;
        this.msgBody = msgBody;
        this.msgType = msgType;
    }

    public Long getMemberId() {
        return memberId;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public Long getMsgId() {
        return msgId;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public Long getReceiveUserId() {
        return receiveUserId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public void setReceiveUserId(Long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    @Override
    public String toString() {
        return "NettyMessage{" +
                "memberId=" + memberId +
                ", msgBody='" + msgBody + '\'' +
                ", msgType=" + msgType +
                ", msgId=" + msgId +
                ", receiveUserId=" + receiveUserId +
                '}';
    }
}
