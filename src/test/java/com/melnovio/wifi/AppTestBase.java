package com.melnovio.wifi;

import backend.BackendServer;

import com.melnovio.wifi.manager.DownLoadApkManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/**
 * Runs the app under Robolectric against the backend stand-in on 127.0.0.1:8083.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.ensureStarted();
    }

    @Before
    public void resetState() {
        server.reset();
        MyApplication.isRegister = false;
        MyApplication.sUserId = null;
        MyApplication.sUserInfo = null;
        MyApplication.registerAward = null;
    }

    @Before
    public void freshDownloadManager() throws Exception {
        // It holds the application of the test that created it, and downloads into its storage.
        Field instance = DownLoadApkManager.class.getDeclaredField("downLoadApkManager");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds; the app's replies arrive there.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not reached in time");
                }
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
