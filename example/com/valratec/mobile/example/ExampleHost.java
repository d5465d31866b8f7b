/*
 * Runs the example game under Robolectric as a single JUnit test. It writes the manifest metadata
 * the SDK reads, then builds GameActivity so the SDK starts, and waits for init. It then opens the
 * login dialog, clicks its guest button and waits until a uid is stored. Each wait polls a
 * condition while moving the paused main looper on, so work the SDK posts or delays runs between
 * checks.
 */
package com.valratec.mobile.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Looper;

import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.utils.UtilCom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The device for the example: gives the game's manifest values, opens the game, and plays a
 * guest login from the SDK's login dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void play() throws Exception {
        Bundle meta = new Bundle();
        meta.putInt("FF_APP_ID", 1001);
        meta.putString("FF_APP_KEY", "examplekey");
        // The value comes from a system property set before the test runs; when it is unset the
        // value is null, and Lhwl_ControlCenter.inital then falls back to BaseService.DOMAINNAME.
        meta.putString("FF_SERVER_URL", System.getProperty("example.serverUrl"));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Metadata goes into the package info before the activity is built, so it is already in
        // place when the SDK starts from GameActivity.onCreate.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo.metaData = meta;

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // isAPPinit turns true only when the init reply has ret 1; a refused init ends in the
        // timeout error.
        waitFor(() -> Lhwl_Platform.getInstance().isAPPinit);

        Lhwl_Platform.getInstance().fhwf_chooselogin(game, true);
        // DialogFragment.show commits its fragment through a transaction, so the tag lookup is
        // polled rather than done once.
        waitFor(() -> game.getFragmentManager().findFragmentByTag("Lhwl_LoginDialog") != null);
        DialogFragment login = (DialogFragment) game.getFragmentManager().findFragmentByTag("Lhwl_LoginDialog");
        System.out.println("[host] login dialog shown; the player taps the guest button");
        login.getView().findViewById(UtilCom.getIdByName(game, "id", "tw_login_guest_btn")).performClick();
        // A stored uid marks the end of the guest login; saveLogin sets it from the reply's data.
        waitFor(() -> Lhwl_UserInfo.getInstance().getUid() != null);
    }

    /**
     * Polls up to 500 times, each round moving the main looper's clock 20 ms and sleeping 20 ms of
     * real time, so the limit is about 10 s; throws AssertionError if the condition is still false
     * at the final check.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // The SDK's delayed steps run as the game's clock moves on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives threads other than the main looper time to make progress.
            Thread.sleep(20);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
