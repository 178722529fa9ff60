package com.solravia.android.ulfybus.subcriber;

/**
 * 框架初始化时注册到默认总线的全局订阅者
 */
public class GlobleSubscriber {
}
