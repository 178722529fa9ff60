/*
 * Declares an Activity in this package that takes all of its WeChat callback handling from Umeng's
 * WXCallbackActivity and adds nothing of its own.
 */
package com.quavoza.dxmovie.mahuayingshidaquan.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {}
