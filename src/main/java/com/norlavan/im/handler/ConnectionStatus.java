/*
 * Four connection states, each with an int code from -2 to 1 that getStatus returns; the two
 * negative codes are failure and disconnection.
 */
package com.norlavan.im.handler;

public enum  ConnectionStatus {

    CONNECT_FAILED(-2),                   //连接失败

    DISCONNECT(-1),                       //断开连接

    CONNECTING(0),                        //正在连接

    CONNECTED(1);                         //连接成功


    private int status;

    ConnectionStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
