/*
 * Sends requests through one shared OkHttpClient with a 15-second connect timeout and a 30-second
 * read timeout. Requests run synchronously, and the whole response body is returned as a string.
 */
package com.solravia.android.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Http请求工具类(OkHttp)
 */
public final class HttpUtils {
    /**
     * 共享一个客户端，复用连接池
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static RequestBody generateRequestBody(MediaType mediaType, String content) {
        return RequestBody.create(mediaType, content);
    }

    /**
     * 同步执行请求，返回响应体文字；非2xx的响应抛出IOException
     */
    public static String execute(Request request) throws IOException {
        // Blocks the calling thread until the response arrives, and throws IOException on network
        // failure or timeout.
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("http " + response.code() + " " + response.message());
            }
            return response.body().string();
        } finally {
            // Closing in finally releases the connection whether the body was read or an exception
            // was thrown.
            response.close();
        }
    }
}
