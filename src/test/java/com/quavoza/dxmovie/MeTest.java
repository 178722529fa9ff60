package com.quavoza.dxmovie;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.ui.activity.MobilePasswordLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 9: the Me tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    private final AppRunner runner = new AppRunner();
    private static int users;
    private String mobile;
    private JSONObject me;

    @Before
    public void loggedOut() {
        User.clearUserCache();
    }

    @Test
    public void explore() throws Exception {
        Activity main = loginAndOpenMe();
        dump(main.getWindow().getDecorView(), "");
    }

    // ------------------------------------------------------------------ helpers

    /** Registers a user on the stand-in, logs in on the app's password login screen, opens the Me tab. */
    private Activity loginAndOpenMe() throws Exception {
        runner.launch();
        mobile = "1390000" + String.format("%04d", ++users);
        call("user/v2/sendValidateCode", new JSONObject().fluentPut("mobile", "+86" + mobile));
        call("user/v1/register", new JSONObject().fluentPut("mobile", "+86" + mobile).fluentPut("pwd", "secret1")
                .fluentPut("validateCode", AppRunner.server.lastCode("+86" + mobile)));
        Activity login = runner.start(new Intent(RuntimeEnvironment.getApplication(), MobilePasswordLoginActivity.class));
        ((TextView) login.findViewById(R.id.mobileET)).setText(mobile);
        ((TextView) login.findViewById(R.id.passwdET)).setText("secret1");
        login.findViewById(R.id.loginTV).performClick();
        Activity main = runner.settle();
        me = call("user/v1/login", new JSONObject().fluentPut("identifier", "+86" + mobile).fluentPut("credential", "secret1"));
        System.out.println("LOGIN " + User.isLogin() + " " + main);
        ((View) main.findViewById(R.id.gerenzhongxinLL).getParent()).performClick();
        runner.settle();
        return runner.top();
    }

    /** Calls the stand-in as the logged-in user (or anonymously before login); returns datas. */
    private JSONObject call(String route, JSONObject param) throws Exception {
        JSONObject env = new JSONObject().fluentPut("param", param);
        if (me != null) env.fluentPut("userID", me.getLong("userID")).fluentPut("token", me.getString("token"));
        HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.server.baseUrl() + "/app/" + route).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) { out.write(env.toJSONString().getBytes(StandardCharsets.UTF_8)); }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) { for (int n; (n = in.read()) >= 0; ) b.write(n); }
        JSONObject reply = JSON.parseObject(b.toString("UTF-8"));
        if (reply.getIntValue("code") != 0) throw new IllegalStateException(reply.getString("msg"));
        String datas = reply.getString("datas");
        return datas == null || !datas.startsWith("{") ? new JSONObject().fluentPut("list", datas == null ? null : JSON.parseArray(datas)) : JSON.parseObject(datas);
    }

    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
        if (v.getVisibility() == View.VISIBLE) System.out.println(ind + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
}
