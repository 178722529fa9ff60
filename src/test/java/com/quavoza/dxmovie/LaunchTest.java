/*
 * Launches the app under Robolectric through AppRunner and checks that the launch ends on
 * MainActivity. One test launches normally. The other first points the dxmovie.api system property
 * at a port where nothing listens.
 */
package com.quavoza.dxmovie;

import android.app.Activity;

import com.quavoza.dxmovie.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Issue 3, job 1: the launcher's splash loads the config and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashOpensMain() throws Exception {
        Activity activity = new AppRunner().launch();
        assertTrue(activity instanceof MainActivity);
    }

    @Test
    public void splashOpensMainWithTheStandInDown() throws Exception {
        String api = AppRunner.server().baseUrl() + "/app/";
        int closed;
        // Binding port 0 lets the system pick a free port. The socket closes when the try ends, so
        // the port is left unbound and calls to it are refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) { closed = socket.getLocalPort(); }
        // System properties outlive the test, so the finally puts back the server's own address
        // for the tests that run later.
        System.setProperty("dxmovie.api", "http://127.0.0.1:" + closed + "/app/");
        try {
            assertTrue(new AppRunner().launch() instanceof MainActivity);
        } finally {
            System.setProperty("dxmovie.api", api);
        }
    }
}
