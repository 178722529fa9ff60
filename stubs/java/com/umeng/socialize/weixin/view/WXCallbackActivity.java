// Stand-in for Umeng's share SDK (not served here): the base of the app's wxapi.WXEntryActivity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** WeChat cannot call back into this build, so there is no result to hand on: the page closes at once. */
public class WXCallbackActivity extends Activity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
