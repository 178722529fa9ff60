/*
 * Keeps a URL passed to newSocketClient, the only way to create one because the constructor is
 * private.
 */
package com.solravia.android.utils.support;

/**
 * Socket客户端，保存要连接的地址
 */
public class SocketClient {
    private String url;

    private SocketClient(String url) {
        this.url = url;
    }

    public static SocketClient newSocketClient(String url) {
        return new SocketClient(url);
    }
}
