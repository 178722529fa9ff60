package com.quavoza.dxmovie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric as a user starts it: against the API stand-in, from the launcher intent. */
public class AppRunner {
    public static ApiServer server;
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** Every screen opened in this sandbox: statics (the app's activity stack, its bus) outlive a test. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * Starts the API stand-in once and points the app's addresses at it. Each Robolectric sandbox (a test in
     * another graphics mode runs in its own) has its own stand-in, and the addresses are the JVM's: set them each time.
     */
    public static ApiServer server() throws Exception {
        if (server == null) server = ApiServer.start();
        System.setProperty("dxmovie.api", server.baseUrl() + "/app/");
        System.setProperty("player.switch", server.baseUrl() + "/app/info");
        return server;
    }

    /** Launches the manifest's launcher activity from its launcher intent and settles. */
    public Activity launch() throws Exception {
        server();
        // A new launch is a new process: close, top first, what earlier launches left open.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try { if (!opened.get(i).get().isDestroyed()) opened.get(i).destroy(); } catch (RuntimeException ignored) { }
        }
        opened.clear();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(controller);
            opened.add(controller);
            return settle();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and the app's background tasks) until no new screen opens for a while. */
    public Activity settle() {
        for (int quiet = 0; quiet < 40; quiet++) {
            SystemClock.sleep(20);   // Robolectric's clock only: background threads need real time too
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            for (int i = controllers.size() - 1; i >= 0; i--) {
                Intent next = shadowOf(controllers.get(i).get()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) return start(next);
            }
        }
        return top();
    }

    /** The activity on top that is not finishing. */
    public Activity top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) return activity;
        }
        return null;
    }

    /**
     * Logs in as a user does, by the app's own code login (Me tab, 登录, 手机号登录, +86), typing the
     * code the stand-in made; a new number makes a new user. Returns the screen shown after (MainActivity).
     */
    public static Activity loginByCode(AppRunner runner, String mobile) throws Exception {
        Activity main = runner.top() instanceof com.quavoza.dxmovie.ui.activity.MainActivity ? runner.top() : runner.launch();
        ((View) main.findViewById(R.id.gerenzhongxinLL).getParent()).performClick();
        runner.settle();
        main.findViewById(R.id.loginTV).performClick();
        runner.settle().findViewById(R.id.messageLoginLL).performClick();
        Activity codeLogin = runner.settle();
        ((android.widget.EditText) codeLogin.findViewById(R.id.phoneNumET)).setText(mobile);
        codeLogin.findViewById(R.id.loginBTN).performClick();
        android.view.ViewGroup boxes = runner.settle().findViewById(R.id.verifyCodeView);
        String code = server.lastCode("+86" + mobile);
        for (int i = 0; i < boxes.getChildCount(); i++) ((android.widget.EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        return runner.settle();
    }

    /** Writes a PNG of the activity's window under target/. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
