// Stand-in for the zxy Recovery crash-recovery library (not served here): it keeps the settings U.init makes
// through the same fluent calls; no crash recovery is done.
package com.zxy.recovery.core;

import android.app.Activity;
import android.content.Context;

public class Recovery {
    private static final Recovery instance = new Recovery();
    private boolean debug;
    private boolean recoverInBackground;
    private boolean recoverStack;
    private Class<? extends Activity> mainPage;
    private boolean recoverEnabled;
    private boolean silent;
    private SilentMode silentMode;
    private Context context;

    public enum SilentMode {
        RECOVER_ACTIVITY_STACK
    }

    private Recovery() { }

    public static Recovery getInstance() {
        return instance;
    }

    public Recovery debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Recovery recoverInBackground(boolean recoverInBackground) {
        this.recoverInBackground = recoverInBackground;
        return this;
    }

    public Recovery recoverStack(boolean recoverStack) {
        this.recoverStack = recoverStack;
        return this;
    }

    public Recovery mainPage(Class<? extends Activity> mainPage) {
        this.mainPage = mainPage;
        return this;
    }

    public Recovery recoverEnabled(boolean recoverEnabled) {
        this.recoverEnabled = recoverEnabled;
        return this;
    }

    public Recovery silent(boolean silent, SilentMode silentMode) {
        this.silent = silent;
        this.silentMode = silentMode;
        return this;
    }

    /**
     * Only keeps the context: no uncaught-exception handler is installed, so the settings above
     * have no effect when the app crashes, unlike the library.
     */
    public void init(Context context) {
        this.context = context;
    }
}
