/*
 * Writes log messages either to standard output or to Android's Log at info level, choosing by
 * UlfyConfig's mode. Messages go through Builder: set the tag, message and throwable, then build()
 * must run before log(), since build() computes the final tag and the message text. Text that
 * looks like a JSON object or array is pretty-printed with fastjson and left unchanged if parsing
 * fails.
 */
package com.solravia.android.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solravia.android.UlfyConfig;

/**
 * 负责管理Log的打印<br>
 * <br>
 * 使用说明：<br>
 * 1、JSON格式的字符串会自动格式化后输出<br>
 * 2、所有输出的Tag都以ulfy-log开头，所以在控制台中使用包含ulfy-log则可以过滤出所有输出的信息<br>
 */
public final class LogUtils {
    private final static String LOG_TAG = "ulfy-log";

    // * * * * * Log * * * * *

    public static void log(Object msg) {
        log(msg, null);
    }

    public static void log(Object msg, Throwable throwable) {
        LogUtils.newBuilder().setMsg(msg).setThrowable(throwable).build().log();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String tag;
        private Object msg;
        private String message;
        private Throwable throwable;

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setMsg(Object msg) {
            this.msg = msg;
            return this;
        }

        public Builder setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        public Builder build() {
            // Example: tag "net" becomes "ulfy-log-->net", and a null or empty tag gives plain
            // "ulfy-log"; the field is rewritten in place, so each further build() call adds the
            // prefix again.
            this.tag = StringUtils.isEmpty(tag) ? LOG_TAG : LOG_TAG + "-->" + tag; // 生成Tag
            this.message = buildLogString(msg);
            return this;
        }

        public void log() {
            // In Java mode the tag is not printed; if neither mode holds, nothing is written.
            if (UlfyConfig.javaMode()) {
                System.out.println(this.message);
                if (this.throwable != null) {
                    this.throwable.printStackTrace();
                }
            } else if (UlfyConfig.androidMode()) {
                Log.i(tag, message, throwable);
            }
        }
    }

    private static String buildLogString(Object msg) {
        // A null msg becomes an empty string, which skips the JSON branch.
        String message = msg == null ? "" : msg.toString();
        // Only the first and last characters are checked, so text like "{not json}" enters the
        // branch and comes back unchanged because the parse exception is swallowed.
        if ((message.startsWith("{") && message.endsWith("}")) || (message.startsWith("[") && message.endsWith("]"))) {// JSON格式处理
            try {
                if (message.startsWith("{")) {
                    message = JSON.toJSONString(JSON.parseObject(message), true);
                } else if (message.startsWith("[")) {
                    message = JSON.toJSONString(JSON.parseArray(message), true);
                }
            } catch (Exception e) {
            }
        }
        return message;
    }
}
