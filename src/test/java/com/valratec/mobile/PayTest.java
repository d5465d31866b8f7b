/*
 * Drives payment end to end: a guest login from the login dialog, fhwf_Pay with one fixed product,
 * and a billing client that a test either arms to complete a purchase or leaves to pay nothing.
 * Each test then checks the pay callback code, the server's orders and what the store still owns.
 * cfg keeps the settings object the server runs with, so a test can change the server's answers
 * mid-test.
 */
package com.valratec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.valratec.mobile.activity.Lhwl_PayActivity;
import com.valratec.mobile.billing.GooglePlay;
import com.valratec.mobile.net.model.Lhwl_PayParams;
import com.valratec.mobile.net.model.Lhwl_UserExtraData;
import com.valratec.mobile.server.PlatformServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

public class PayTest extends SdkTestBase {
    private static final String GEM = "com.valratec.gem60";
    private static final String CHOOSER = "Lhwl_ChooseRechargeDialog";
    private PlatformServer.Settings cfg;

    @Override
    protected PlatformServer.Settings settings() {
        cfg = super.settings();
        cfg.webPayLevel = 10; // roles below level 10 (every test but the chooser's) pay through Google
        return cfg;
    }

    @Test
    public void payNeedsLoginTakesOneOrderAtATimeAndUnpaidReleasesIt() {
        startGame();
        pay();
        assertEquals(str("tw_please_login"), toast());
        String uid = login();
        pay();
        // The second pay comes while the first order is still open, so it is refused with the
        // tw_donot_order toast and creates no order.
        pay();
        assertEquals(str("tw_donot_order"), toast());
        // With no armed purchase the callback code is 0 and the order stays unpaid, yet the order
        // state and GooglePlay.isFinish are released so a later pay is not blocked.
        assertEquals("pay 0", await("pay "));
        assertEquals(1, server.orders().size());
        assertEquals(uid, server.orders().get(0).uid);
        assertFalse(server.orders().get(0).paid);
        assertTrue(Lhwl_Platform.GETORDER_STATU != Lhwl_Platform.GETORDER_BEGIN);
        assertTrue(GooglePlay.getInstance().isFinish);
    }

    @Test
    public void armedPurchaseIsReportedPaidAndConsumed() {
        startGame();
        login();
        // Arming makes the next purchase of GEM succeed, so the SDK reports pay 1, notifies the
        // server and consumes the purchase.
        BillingClient.armPurchase(GEM);
        pay();
        assertEquals("pay 1", await("pay "));
        // The order may be marked paid only after the callback, so the test polls rather than
        // asserting at once.
        until(() -> server.orders().size() == 1 && server.orders().get(0).paid);
        assertEquals(GEM, server.orders().get(0).productId);
        assertTrue(owned().isEmpty());
    }

    @Test
    public void highRoleGetsTheChooserForGoogleWebPayOrBack() throws Exception {
        startGame();
        String uid = login();
        // Level 12 is at or above webPayLevel 10, so pay opens the recharge chooser instead of
        // going straight to Google.
        role(1, 12);
        pay();
        click(CHOOSER, "google_recharge_ll");
        assertEquals("pay 0", await("pay "));
        assertEquals("google", 1, server.orders().size());

        pay();
        // onBackPressed must not dismiss the chooser; back_tv below still finds it, and tapping it
        // ends the pending order with GETORDER_END.
        dialog(CHOOSER).getDialog().onBackPressed(); // the system back key leaves it open
        idle();
        click(CHOOSER, "back_tv");
        assertEquals(Lhwl_Platform.GETORDER_END, Lhwl_Platform.GETORDER_STATU);

        pay();
        click(CHOOSER, "gw_recharge_ll");
        // The web option starts Lhwl_PayActivity; building that activity from the same intent lets
        // the test read the URL its WebView loaded.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Lhwl_PayActivity.class.getName(), next.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(Lhwl_PayActivity.class, next).setup().get();
        ViewGroup content = web.findViewById(android.R.id.content);
        String url = shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/ios/p_s_c.php?") && url.contains("cp_orderid=cp7"));
        // What the WebView would show: the server takes the query's sign, user and product.
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        assertTrue(page, page.contains("Product: " + GEM));
        // Index 0 holds the Google order from the first round, so the web order is expected at
        // index 1.
        PlatformServer.Order o = server.orders().get(1);
        assertEquals(uid + " web", o.uid + " " + o.channel);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void refusedNoticeIsKeptAndResentOnceWithRoleDataType3() {
        startGame();
        login();
        String key = cfg.appKey;
        cfg.appKey = "rotated"; // the server now refuses the client's signed notice
        BillingClient.armPurchase(GEM);
        pay();
        assertEquals("pay 1", await("pay "));
        // Under the rotated key the server rejects the paid notice, so the SDK keeps its order id
        // in the tw_budan list and the order stays unpaid.
        until(() -> budan().contains(server.orders().get(0).orderId));
        assertFalse(server.orders().get(0).paid);

        cfg.appKey = key;
        // With the original key restored, role data of type 3 makes the SDK resend the kept
        // notice; once accepted, the list empties to [].
        role(3, 1);
        until(() -> budan().equals("[]"));
        assertTrue(server.orders().get(0).paid);
    }

    @Test
    public void roleDataIsStoredAndUploadedOnlyWhenLoggedIn() {
        startGame();
        role(1, 5);
        assertNull(activity.getSharedPreferences("tw_sp", 0).getString("roleId", null));
        String uid = login();
        role(1, 5);
        until(() -> server.roleData(uid) != null);
        assertEquals("r1 Hero 5 3", server.roleData(uid).get("roleid") + " " + server.roleData(uid).get("rolename")
                + " " + server.roleData(uid).get("rolelevel") + " " + server.roleData(uid).get("serverid"));
        assertEquals("r1", activity.getSharedPreferences("tw_sp", 0).getString("roleId", null));
        assertNull(server.roleData(""));
    }

    /** Logs in as a guest from the login dialog; returns the uid. */
    private String login() {
        Lhwl_Platform.getInstance().fhwf_chooselogin(activity, false);
        click("Lhwl_LoginDialog", "tw_login_guest_btn");
        // The callback reads "login " and then the uid, so substring(6) leaves just the uid.
        return await("login ").substring(6);
    }

    /**
     * Submits role r1 on server 3 with the given data type and level; the level is what pay
     * compares with webPayLevel.
     */
    private void role(int type, int level) {
        Lhwl_UserExtraData d = new Lhwl_UserExtraData();
        d.setDataType(type);
        d.setRoleId("r1");
        d.setRoleName("Hero");
        d.setServerId(3);
        d.setServerName("S3");
        d.setRoleLevel(level);
        Lhwl_Platform.getInstance().fhwf_SubmitExtendData(d);
    }

    private void pay() {
        // Moving the clock 2 s first keeps the SDK's fast-click guard from dropping a pay issued
        // right after the previous one.
        later();
        Lhwl_PayParams p = new Lhwl_PayParams();
        p.setPruductId(GEM);
        p.setServerId("3");
        p.setRoleId("r1");
        p.setRoleName("Hero");
        p.setCpOrderId("cp7");
        Lhwl_Platform.getInstance().fhwf_Pay(activity, p);
    }

    private String budan() {
        return activity.getSharedPreferences("tw_budan", 0).getString("orders", "[]");
    }

    /** What the store account still owns, as a fresh billing client sees it. */
    private List<Purchase> owned() {
        // The listeners stay empty because only queryPurchases is used; idle after startConnection
        // lets the connection finish on the main looper before the query.
        BillingClient c = BillingClient.newBuilder(activity).setListener(new PurchasesUpdatedListener() {
            public void onPurchasesUpdated(BillingResult r, List<Purchase> l) { }
        }).build();
        c.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult r) { }
            public void onBillingServiceDisconnected() { }
        });
        idle();
        return c.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }
}
