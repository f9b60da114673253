/*
 * Serializable holder for a server's address, IM and HTTP ports, and a version number, exposed
 * through plain getters and setters.
 */
package com.norlavan.im.bean;

import java.io.Serializable;

/**
 * Fields stay null or 0 until set; nothing here checks port ranges or the ip format.
 */
public class ServerInfoBean implements Serializable {
    private String ip;
    private int imServerPort;
    private int httpPort;
    private long version;

    public int getHttpPort() {
        return httpPort;
    }

    public int getImServerPort() {
        return imServerPort;
    }

    public String getIp() {
        return ip;
    }

    public long getVersion() {
        return version;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public void setImServerPort(int imServerPort) {
        this.imServerPort = imServerPort;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * version is left out of the string, so two instances that differ only in version print alike.
     */
    @Override
    public String toString() {
        return "ServerInfo{" +
                "ip='" + ip + '\'' +
                ", imServerPort=" + imServerPort +
                ", httpPort=" + httpPort +
                '}';
    }



}
