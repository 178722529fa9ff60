package com.example.player.music.view.activity.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.example.player.movieplayer.utils.NetUtil;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

/**
 *
 * 欢迎页
 *
 */
public class StartPageActivity extends AppCompatActivity {

  public final static String TAG = "StartPageActivity";


    @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }


  /**
   * 异步任务
   * <p>
   * 请求开关状态并跳转到对应页面
   */
  private static class WelAsycTask extends AsyncTask<String, Integer, Response> {
    private Activity activity;
    private Response response;
      // 开关打开时跳转的页面
    private Class<? extends Activity> mainActivityClazz;

    public WelAsycTask(Activity activity, Class<? extends Activity> mainActivityClazz) {
      super();
      this.activity = activity;
      this.mainActivityClazz = mainActivityClazz;
    }

    @Override
    protected Response doInBackground(String... strings) {
      NetUtil netUtil = new NetUtil();
      try {
        // Only strings[0] is used as the URL; on IOException response stays null.
        response = netUtil.post(strings[0], NetUtil.generateParams(activity), activity);
      }catch (IOException e){
          // 无响应时由 onPostExecute 跳转到自己的页面
          Log.i(TAG,"没有网络链接");
      }
      return response;
    }

    @Override
    protected void onPostExecute(Response response) {
      // No response or a non-2xx status falls back to MyMainActivity.
      if (response != null && response.isSuccessful()) {
        try {
            // The response body can be read only once, so the text is kept in body for both logging
            // and parsing.
            String body=response.body().string();
          Log.i(TAG,"返回数据："+body);
            JSONObject json=new JSONObject(body);
            // When "data" is missing, optJSONObject returns null and this call throws; the catch
            // below then opens MyMainActivity.
            String dgty=json.optJSONObject("data").optString("dgty");
            if(dgty.equals("0")) {
                //跳转到自己的页面
                activity.startActivity(new Intent(activity, com.example.player.movieplayer.MyMainActivity.class));
            }else if(dgty.equals("1")) {
                //跳转到传入的页面
                activity.startActivity(new Intent(activity, mainActivityClazz));
            } else {
                activity.startActivity(new Intent(activity, com.example.player.movieplayer.MyMainActivity.class));
            }
        } catch (Exception e) {
            //跳转到自己的页面
          activity.startActivity(new Intent(activity, com.example.player.movieplayer.MyMainActivity.class));
        }
      } else {
        if (response != null) {
          response.body().close();
        }
         //跳转到自己的页面
        activity.startActivity(new Intent(activity, com.example.player.movieplayer.MyMainActivity.class));
      }
        // Runs on every path, so the start page is always removed once the check ends.
        activity.finish();
    }

  }

    /**
     * The request runs off the main thread, and the passed activity is finished when it ends.
     */
    public static void jumpMainActivityIfSwitchOn(Activity activity,
                                                  Class<? extends Activity> mainActivityClazz) {
        new WelAsycTask(activity, mainActivityClazz)
                .execute(System.getProperty("player.switch", "http://app.example/app/info"));
    }

  }
