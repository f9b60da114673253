package com.norlavan.im.handler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlavan.im.client.IMClient;
import com.norlavan.im.protocol.NettyMessage;

import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.timeout.IdleStateEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat client's heartbeat rule: on each idle write it pings (102), and once the server has answered
 * a ping, a connection whose last answer is older than 15 seconds is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class IMClientHandlerTest {

    private final IMClientHandler handler = new IMClientHandler(IMClient.getInstance());
    private final EmbeddedChannel channel = new EmbeddedChannel(handler);

    @Test
    public void pingGoesOutAndAFreshAnswerKeepsTheConnection() {
        channel.writeInbound(new NettyMessage(1L, "pong", 102));

        channel.pipeline().fireUserEventTriggered(IdleStateEvent.WRITER_IDLE_STATE_EVENT);
        channel.runPendingTasks();

        NettyMessage ping = channel.readOutbound();
        assertTrue(ping.getMsgType() == 102 && "ping".equals(ping.getMsgBody()));
        assertTrue(channel.isOpen());
    }

    @Test
    public void connectionWhoseAnswerIsTooOldIsDropped() {
        channel.writeInbound(new NettyMessage(1L, "pong", 102));
        handler.lastPingTime -= 15001;

        channel.pipeline().fireUserEventTriggered(IdleStateEvent.WRITER_IDLE_STATE_EVENT);
        channel.runPendingTasks();

        assertFalse(channel.isOpen());
    }
}
