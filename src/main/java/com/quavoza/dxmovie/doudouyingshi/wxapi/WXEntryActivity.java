package com.quavoza.dxmovie.doudouyingshi.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 要点：要继承WXCallbackActivity
 * @see com.umeng.socialize.weixin.view.WXCallbackActivity
 */
public class WXEntryActivity extends WXCallbackActivity {}
