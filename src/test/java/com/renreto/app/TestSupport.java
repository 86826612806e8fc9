package com.renreto.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.renreto.app.util.Md5Util;
import com.renreto.app.util.PrefsUtil;
import com.renreto.backend.Backend;

import java.util.concurrent.Callable;

/** What the tests share: waiting for the app, and a logged-in user made through the backend stand-in. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (replies from the backend arrive there). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for the app");
    }

    /** Registers a user with the backend and stores the session as the login screen does; returns the token. */
    public static String logIn(String mobile, String truename) {
        Backend.start();
        Backend.addUser(mobile, "secret", truename);
        JsonObject result = Backend.call("POST", "/api/v1/users/login", "mobile", mobile,
                "password", Md5Util.md5("secret")).getAsJsonObject().getAsJsonObject("result");
        MyApplication app = MyApplication.getInstance();
        PrefsUtil.save(app, "access_token", result.get("access_token").getAsString());
        PrefsUtil.save(app, "expired_at", result.get("expired_at").getAsString());
        PrefsUtil.save(app, "userinfo", result.getAsJsonObject("user").toString());
        app.restoreSession();
        return MyApplication.accessToken;
    }
}
