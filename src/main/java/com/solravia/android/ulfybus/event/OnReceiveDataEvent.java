/*
 * A plain carrier for a request code and the returned Bundle; both fields are public and mutable.
 */
package com.solravia.android.ulfybus.event;

import android.os.Bundle;

/**
 * 页面返回数据的事件（onActivityResult）
 */
public class OnReceiveDataEvent {
    public int requestCode;
    public Bundle data;

    public OnReceiveDataEvent(int requestCode, Bundle data) {
        this.requestCode = requestCode;
        this.data = data;
    }
}
