/*
 * Checks the account flow against the backend: the first start registers and stores the user, and
 * a later login with the user id cleared gets the same id back. Fetching user info caches it and
 * updates the stored balance, and a refused request hands the backend's message to onFail. Each
 * test first waits for the stored user, since these calls go out for a registered user.
 */
package com.melnovio.wifi;

import com.melnovio.wifi.bean.UserInfo;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.mdinterface.IResponseDataListener;
import com.melnovio.wifi.mdinterface.IResponseListener;
import com.melnovio.wifi.utils.PreferencesUtils;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CoreTest extends AppTestBase {

    /**
     * Null until registration has stored the user under sp_user_info.
     */
    private UserInfo storedUser() {
        return PreferencesUtils.getInstance(MyApplication.instance).getData("sp_user_info", UserInfo.class);
    }

    @Test
    public void firstStartRegistersAndNextStartLogsInAsTheSameUser() {
        // The push token's arrival at start-up registers the device.
        waitFor(() -> storedUser() != null);
        UserInfo registered = storedUser();
        assertTrue(MyApplication.isRegister);
        assertEquals("0.3元", MyApplication.registerAward);
        // The request user id is the registered id as a string.
        assertEquals("" + registered.getId(), MyApplication.instance.getRequestUserId());

        // Clearing the id and calling initUserLogin makes the app log in again with what it
        // stored.
        MyApplication.sUserId = null;
        MyApplication.instance.initUserLogin();
        waitFor(() -> MyApplication.sUserId != null);
        assertEquals("" + registered.getId(), MyApplication.sUserId);
    }

    @Test
    public void userInfoIsCachedAndAnnounced() {
        waitFor(() -> storedUser() != null);
        AtomicReference<String> done = new AtomicReference<>();
        HttpManager.getUserInfo(new IResponseListener() {
            @Override
            public void onSuccess(String result) {
                done.set("ok");
            }

            @Override
            public void onFail(String msg) {
                done.set(msg);
            }
        });
        waitFor(() -> done.get() != null);
        assertEquals("ok", done.get());
        assertNotNull(MyApplication.sUserInfo);
        // The stored balance is 0.3, equal to the register award of 0.3 元 seen at start-up.
        assertEquals(0.3, storedUser().getBalance(), 1e-9);
    }

    @Test
    public void refusalCarriesTheBackendMessage() {
        waitFor(() -> storedUser() != null);
        AtomicReference<String> failure = new AtomicReference<>();
        HttpManager.signInMulti(new IResponseDataListener<String>() {
            @Override
            public void onSuccess(String result) {
                failure.set("success " + result);
            }

            @Override
            public void onFail(String msg) {
                failure.set(msg);
            }
        });
        waitFor(() -> failure.get() != null);
        // Before any sign-in that day the backend refuses, and its message reaches onFail word for
        // word.
        assertEquals("今天还没有签到", failure.get());
    }
}
