/*
 * Covers the SDK's third-party features from the game's side: Google and Facebook login fed by
 * results passed to fhwf_OnActivityResult, Facebook link and photo sharing, the like page, the UTC
 * clock, the Naver cafe, the store page, the floating button and the permission tip. Each flow is
 * judged by what Robolectric records (the next activity started for result, the latest toast or
 * alert, the fragment shown under a tag) and by the callbacks the base class collects. cfg holds
 * the settings object the server runs with, and a test sets its URLs before startGame so they are
 * in place when init fetches them.
 */
package com.valratec.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.valratec.mobile.haiwai.Lhwl_FaceBookShareControl;
import com.valratec.mobile.haiwai.Lhwl_NaverCafeControl;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.server.PlatformServer;
import com.valratec.mobile.utils.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class ThirdPartyTest extends SdkTestBase {
    private final Lhwl_Platform p = Lhwl_Platform.getInstance();
    private PlatformServer.Settings cfg;

    @Override
    protected PlatformServer.Settings settings() {
        cfg = super.settings();
        return cfg;
    }

    /** Facebook's token and the share dialog outlive a test: start each as a new process would. */
    @Before
    public void freshProcess() throws Exception {
        AccessToken.setCurrentAccessToken(null);
        set(Lhwl_FaceBookShareControl.class, "shareDialog", Lhwl_FaceBookShareControl.getInstance(), null);
    }

    /**
     * Writes a declared field of c on owner by reflection, past its access modifier; used to clear
     * the share control's cached dialog.
     */
    private static void set(Class<?> c, String field, Object owner, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, value);
    }

    @Test
    public void googleLoginFromTheSignInResultAndAutoLoginWithTheStoredUid() {
        startGame();
        p.fhwf_googlelogin(false);
        // Google sign-in starts an activity for result with request code 9001, and the test feeds
        // its result back by hand.
        assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        p.fhwf_OnActivityResult(9001, Activity.RESULT_CANCELED, null);
        // A cancelled result must not log in; settle gives any reply 300 ms of real time to arrive
        // before the check that no login callback came.
        settle(300);
        assertFalse(calls.toString().contains("login"));
        p.fhwf_OnActivityResult(9001, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInAccount.EXTRA_ID, "g-7").putExtra(GoogleSignInAccount.EXTRA_ID_TOKEN, "gt-7"));
        // A Google login must yield a user name starting gg_ whose server account owns the
        // reported uid.
        String uid = loggedIn("gg_");
        later();
        // Auto login reuses the stored uid: the same uid is reported and no sign-in activity is
        // started again.
        p.fhwf_chooselogin(activity, true);
        assertEquals("login " + uid, await("login "));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void facebookLoginFromTheLoginDialogAndAutoLogin() {
        startGame();
        String uid = fbLogin("f-1");
        assertEquals("3", ImageUtils.getStringKeyForValue(activity, "overssdk_type"));
        later();
        p.fhwf_chooselogin(activity, true);
        assertEquals("login " + uid, await("login "));
    }

    @Test
    public void facebookSharesTheLinkAndPictures() throws Exception {
        cfg.fbShareUrl = "http://127.0.0.1/share/7";
        startGame();
        p.twInitFacebook(activity);
        final Lhwl_FaceBookShareControl share = Lhwl_FaceBookShareControl.getInstance();
        // Before login the link share is refused with a toast, and sharePhoto2 with empty
        // arguments ends in the fail toast.
        p.fhwf_FBsharelink(activity);
        assertEquals(str("tw_please_login"), toast());
        shareEnds(() -> share.sharePhoto2("", ""), "tw_share_fail");

        fbLogin("f-2");
        later();
        p.fhwf_FBsharelink(activity);
        // The link share opens an activity for result carrying the server's fbShareUrl as
        // contentUrl; an OK result forwarded through fhwf_OnActivityResult yields share true.
        ShadowActivity.IntentForResult link = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(cfg.fbShareUrl, link.intent.getStringExtra("contentUrl"));
        p.fhwf_OnActivityResult(link.requestCode, Activity.RESULT_OK, null);
        await("share true");
        // The game's activity is recreated: the next link share opens on the new one.
        Recreated recreated = Robolectric.buildActivity(Recreated.class).setup().get();
        later();
        p.fhwf_FBsharelink(recreated);
        assertEquals(cfg.fbShareUrl, recreated.started.getStringExtra("contentUrl"));
        p.fhwf_OnActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);
        await("share true");

        // An 8x8 bitmap serves both as the camera's result and, saved as a PNG, as the picked
        // file.
        final Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // sharePhoto starts the camera for result; returning the bitmap under the data extra
        // completes the share.
        share.sharePhoto("", "");
        final ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shareEnds(() -> p.fhwf_OnActivityResult(camera.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("data", picture)), "tw_share_suc");

        final File file = new File(activity.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // sharePhoto3 starts a gallery pick, answered with a file URI to the saved PNG.
        share.sharePhoto3();
        final ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shareEnds(() -> p.fhwf_OnActivityResult(pick.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file))), "tw_share_suc");
        // Once logged in, the same call that failed before login ends in the success toast.
        shareEnds(() -> share.sharePhoto2("", ""), "tw_share_suc");
    }

    @Test
    public void withoutServerUrlsSharingAndTheLikePageAreRefused() {
        // The base settings set neither fbShareUrl nor fbUrl, so both the link share and the like
        // page are refused with their toasts.
        startGame();
        fbLogin("f-3");
        later();
        p.fhwf_FBsharelink(activity);
        assertEquals(str("sharing_link_notset"), toast());
        later();
        p.fhwf_dz(activity);
        assertEquals(str("like_link_not_set"), toast());
    }

    @Test
    public void likePageUtcNaverCafeAndStorePage() throws Exception {
        cfg.fbUrl = "http://127.0.0.1/like/7";
        startGame();
        // With fbUrl set, the like page opens Lhwl_WebCommonDialog loading that URL, and closing
        // it reports dz true.
        p.fhwf_dz(activity);
        DialogFragment like = dialog("Lhwl_WebCommonDialog");
        assertEquals(cfg.fbUrl, shadowOf((WebView) like.getView().findViewById(id("tw_web_wv"))).getLastLoadedUrl());
        like.getView().findViewById(id("tw_web_close_btn")).performClick();
        await("dz true");

        // The alert's message is the current time formatted in UTC; parsing it back with the same
        // pattern must land within a minute of now.
        p.fhwf_utc(activity);
        ShadowAlertDialog utc = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(str("tw_utc_title"), utc.getTitle().toString());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss '(UTC)'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        long shown = f.parse(utc.getMessage().toString()).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - shown) < 60000);

        p.fhwf_naverCafeStart(activity);
        assertTrue(Lhwl_NaverCafeControl.getInstance().isShowGlink(activity));
        p.fhwf_naverCafeStop(activity);
        assertFalse(Lhwl_NaverCafeControl.getInstance().isShowGlink(activity));

        p.fhwf_openGpShop(activity);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void floatButtonOpensTheUserCenterUntilTheGameIsDestroyed() {
        startGame();
        fbLogin("f-4");
        // Float type 1 is expected to put the button on the right; it is found as the last child
        // of the window's decor view.
        p.setsmallFloatType(1);
        p.fhwf_startFloatViewService(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        Button button = (Button) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(str("tw_float_text"), button.getText().toString());
        assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) button.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        later();
        button.performClick();
        dialog("Lhwl_UserCenterDialog");
        // Destroying the game must detach the button from the decor view.
        p.fhwf_OnDestroy(activity);
        assertNull(button.getParent());
    }

    @Test
    public void permissionTipListsWhatIsMissingAndOkRequestsIt() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // With both permissions granted no tip shows; after READ_PHONE_STATE is denied and the
        // game started again, the tip names only that permission, and OK requests just it.
        app.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startGame();
        assertNull(shown("Lhwl_ShouquanDialog"));
        app.denyPermissions(Manifest.permission.READ_PHONE_STATE);
        startGame();
        DialogFragment tip = dialog("Lhwl_ShouquanDialog");
        TextView content = tip.getView().findViewById(id("tw_shouquan_content"));
        assertEquals(str("tw_shouquan_readephonestate"), content.getText().toString());
        tip.getView().findViewById(id("tw_ok")).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
    }

    /** The game's activity once recreated; it notes what it starts. */
    public static class Recreated extends Activity {
        /**
         * Last intent passed to startActivityForResult; the start itself still goes through super.
         */
        Intent started;

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            started = intent;
            super.startActivityForResult(intent, requestCode);
        }
    }

    /** Logs in through the login dialog's Facebook button and the forwarded Facebook result. */
    private String fbLogin(String fbId) {
        p.twInitFacebook(activity);
        p.fhwf_chooselogin(activity, false);
        dialog("Lhwl_LoginDialog").getView().findViewById(id("tw_login_facebook_btn")).performClick();
        // The Facebook button starts login for result with LoginManager.REQUEST_CODE; the test
        // answers with the given user id and a token made from it.
        assertEquals(LoginManager.REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        p.fhwf_OnActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, fbId).putExtra(LoginManager.EXTRA_TOKEN, "t-" + fbId));
        return loggedIn("fb_");
    }

    /** Waits for the login; its uid is the server's account of that channel. */
    private String loggedIn(String namePrefix) {
        // substring(6) strips "login " from the callback; the server's account under the SDK's
        // user name must own that uid.
        String uid = await("login ").substring(6);
        String name = Lhwl_UserInfo.getInstance().getUserName();
        assertTrue(name, name.startsWith(namePrefix));
        assertEquals(uid, server.account(name).uid);
        return uid;
    }

    private void shareEnds(Runnable step, String toastName) {
        // Resetting first keeps an identical toast from an earlier step from satisfying the wait.
        ShadowToast.reset();
        step.run();
        until(() -> str(toastName).equals(toast()));
    }
}
