/*
 * Creates a SocketClient for the given URL through SocketClient's own factory method.
 */
package com.solravia.android.utils;

import com.solravia.android.utils.support.SocketClient;

/**
 * Socket工具类
 */
public class SocketUtils {

    public static SocketClient newSocketClient(String url) {
        return SocketClient.newSocketClient(url);
    }
}
