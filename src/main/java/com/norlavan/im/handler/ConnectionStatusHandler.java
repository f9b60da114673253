package com.norlavan.im.handler;

/**
 * Hears the connection state changes of the chat client.
 */
public abstract class ConnectionStatusHandler {

    public abstract void onConnected();

    public abstract void onConnecting();

    public abstract void onDisconnected();

    public abstract void onConnectFailed();
}
