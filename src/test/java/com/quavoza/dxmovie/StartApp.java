package com.quavoza.dxmovie;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: starts the app from its launcher, prints the screen it settles on and writes its PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRunner runner = new AppRunner();
        Activity activity = runner.launch();
        System.out.println("API stand-in: " + AppRunner.server.baseUrl());
        System.out.println("Showing: " + activity.getClass().getName());
        System.out.println("Screen: " + AppRunner.screenshot(activity, "start").getAbsolutePath());
    }
}
