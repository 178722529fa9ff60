/*
 * Takes WeChat callbacks for this package by inheriting all behavior from Umeng's
 * WXCallbackActivity.
 */
package com.quavoza.dxmovie.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
