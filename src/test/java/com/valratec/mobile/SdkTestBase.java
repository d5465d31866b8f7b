package com.valratec.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.valratec.mobile.billing.GooglePlay;
import com.valratec.mobile.haiwai.Lhwl_CallBack;
import com.valratec.mobile.net.model.Lhwl_UserExtraData;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.server.PlatformServer;
import com.valratec.mobile.statistics.util.Util;
import com.valratec.mobile.utils.IsFastClickUtils;
import com.valratec.mobile.utils.UtilCom;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host game for the tests: a plain Activity that gives the manifest values, starts the SDK
 * with a listener recording each callback, and talks to the platform server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected PlatformServer server;
    protected Activity activity;
    protected final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    protected final Lhwl_CallBack.TwCallBackListener listener = new Lhwl_CallBack.TwCallBackListener() {
        public void onInitResult(boolean success) { calls.add("init " + success); }
        public void onLoginResult(Lhwl_UserInfo u) { calls.add("login " + u.getUid()); }
        public void onSwitchAccount() { calls.add("switch"); }
        public void onLogoutResult() { calls.add("logout"); }
        public void onPayResult(int paycode) { calls.add("pay " + paycode); }
        public void onBindAccountResult(boolean b) { calls.add("bindAccount " + b); }
        public void onBindResult(boolean b) { calls.add("bind " + b); }
        public void onAccountUpgrade(Lhwl_UserInfo u) { calls.add("upgrade " + u.getType()); }
        public void onShareResult(boolean b) { calls.add("share " + b); }
        public void onDZResult(boolean b) { calls.add("dz " + b); }
    };

    /** The server's settings; a test class changes them by overriding. */
    protected PlatformServer.Settings settings() {
        PlatformServer.Settings s = new PlatformServer.Settings();
        s.appId = "1001";
        s.appKey = "testkey";
        s.products.add("com.valratec.gem60");
        return s;
    }

    @Before
    public void startServer() throws Exception {
        server = PlatformServer.start(settings());
        // The SDK's singletons outlive a test in Robolectric's sandbox: start each test logged out.
        Lhwl_Platform p = Lhwl_Platform.getInstance();
        p.isAPPinit = false;
        p.iAutoLogincount = 0;
        p.mExtraData = new Lhwl_UserExtraData();
        Lhwl_Platform.GETORDER_STATU = 0;
        Lhwl_Platform.CTRL_TYPE = -1;
        GooglePlay.getInstance().isFinish = true;
        Lhwl_UserInfo u = Lhwl_UserInfo.getInstance();
        u.setUid(null);
        u.setUserName(null);
        u.setToken(null);
        u.setType("");
        // Robolectric's clock starts again each test: forget the fast-click guards' last click.
        for (Class<?> c : new Class<?>[]{IsFastClickUtils.class, Util.class}) {
            Field f = c.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, -1);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the SDK as the game does, with the manifest values pointing at url. */
    protected void startGame(String url) {
        Bundle meta = new Bundle();
        meta.putInt("FF_APP_ID", 1001);
        meta.putString("FF_APP_KEY", "testkey");
        meta.putString("FF_SERVER_URL", url);
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.applicationInfo.metaData = meta;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Lhwl_Platform.getInstance().fhwf_InitSDK(activity, listener);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /** Starts the SDK against the server and waits for a successful init. */
    protected void startGame() {
        startGame(server.url());
        await("init true");
    }

    /** Runs the main looper until a callback starting with prefix has come, 10 s at most. */
    protected String await(String prefix) {
        for (int i = 0; i < 500; i++) {
            idle();
            synchronized (calls) {
                for (String c : calls) {
                    if (c.startsWith(prefix)) {
                        calls.remove(c);
                        return c;
                    }
                }
            }
            sleep(20);
        }
        throw new AssertionError("no callback " + prefix + " in " + calls);
    }

    /** Runs the main looper for ms of real time, so that replies arrive. */
    protected void settle(int ms) {
        for (int i = 0; i < ms / 20; i++) {
            idle();
            sleep(20);
        }
        idle();
    }

    /** Waits until the condition holds, running the main looper. */
    protected void until(java.util.function.BooleanSupplier cond) {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            idle();
            sleep(20);
        }
        assertTrue("condition not met", cond.getAsBoolean());
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the SDK's fast-click guards pass again. */
    protected void later() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    /** The dialog shown under tag once pending transactions ran, or null. */
    protected DialogFragment shown(String tag) {
        idle();
        activity.getFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Waits for the dialog shown under tag. */
    protected DialogFragment dialog(String tag) {
        until(() -> shown(tag) != null);
        return shown(tag);
    }

    protected int id(String name) {
        return UtilCom.getIdByName(activity, "id", name);
    }

    protected View view(String tag, String id) {
        return dialog(tag).getView().findViewById(id(id));
    }

    protected void type(String tag, String id, String text) {
        ((EditText) view(tag, id)).setText(text);
    }

    /** Taps a view of a dialog, past the SDK's fast-click guards. */
    protected void click(String tag, String id) {
        later();
        view(tag, id).performClick();
    }

    protected String str(String name) {
        return activity.getString(UtilCom.getIdByName(activity, "string", name));
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
