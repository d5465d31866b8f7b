/*
 * Drives the SDK's account flows against the test server through the base class helpers. Each test
 * checks the listener calls it awaits, such as "login <uid>", what the server stored, and what the
 * SDK kept in preferences. The private helpers make an account with the SDK's own register
 * request, log in through the dialog, and open the login dialog. login clears the recorded calls,
 * so later checks only see what the test does next.
 */
package com.valratec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.valratec.mobile.net.context.Lhwl_ApplicationContext;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.server.PlatformServer;
import com.valratec.mobile.utils.ImageUtils;

import org.junit.Test;


/** The account flows: login, register, guest, auto login, logout, switch account, forgot password. */
public class AccountTest extends SdkTestBase {
    private static final String LOGIN = "Lhwl_LoginDialog";
    private final Lhwl_Platform p = Lhwl_Platform.getInstance();

    @Test
    public void loginDialogRefusesAnEmptyFieldThenLogsIn() {
        startGame();
        account("alice", "pw1");
        openLogin();
        type(LOGIN, "tw_login_account_et", "alice");
        click(LOGIN, "tw_login_btn");
        settle(300);
        // A request would have brought the server's "password error" instead.
        assertEquals(str("tw_input_password"), toast());
        // After the refused attempt, the recorded calls still hold no login.
        assertFalse(calls.toString().contains("login"));
        type(LOGIN, "tw_login_password_et", "pw1");
        click(LOGIN, "tw_login_btn");
        // The same open dialog is used for the second attempt; success also closes it, which the
        // next line checks.
        assertEquals("login " + server.account("alice").uid, await("login "));
        assertNull(shown(LOGIN));
    }

    @Test
    public void registerMakesAnAccountAndLogsIn() {
        startGame();
        p.fhwf_Register(activity);
        type("Lhwl_RegisterDialog", "tw_register_account_et", "carol");
        type("Lhwl_RegisterDialog", "tw_register_password_et", "pw3");
        click("Lhwl_RegisterDialog", "tw_register_btn");
        String got = await("login ");
        PlatformServer.Account a = server.account("carol");
        assertEquals("login " + a.uid, got);
        // Registering makes an account of type "1", and the password saved locally must equal the
        // server's pwdMd5 for that account.
        assertEquals("1", a.type);
        assertEquals(a.pwdMd5, ImageUtils.getStringKeyForValue(activity, "overssdk_password"));
        assertNull(shown("Lhwl_RegisterDialog"));
    }

    @Test
    public void guestLoginGetsAGuestAccountFromTheServer() {
        startGame();
        openLogin();
        click(LOGIN, "tw_login_guest_btn");
        String got = await("login ");
        // The guest name comes from the server, so the account is looked up by the user name the
        // SDK received.
        PlatformServer.Account a = server.account(Lhwl_UserInfo.getInstance().getUserName());
        assertEquals("login " + a.uid, got);
        assertEquals("2", a.type);
        assertEquals("2", ImageUtils.getStringKeyForValue(activity, "overssdk_type"));
        assertEquals(a.pwdMd5, ImageUtils.getStringKeyForValue(activity, "overssdk_password"));
    }

    @Test
    public void autoLoginReplaysTheStoredAccount() {
        startGame();
        account("bob", "pw2");
        login("bob", "pw2");
        // Kept so that the later auto login can be shown to have fetched a new token rather than
        // reusing this one.
        String firstToken = Lhwl_UserInfo.getInstance().getToken();
        assertTrue(p.fhwf_IsAutoLogin(activity));
        later();
        // true takes the automatic path, whereas openLogin passes false and gets the dialog.
        p.fhwf_chooselogin(activity, true);
        assertEquals("login " + server.account("bob").uid, await("login "));
        assertEquals(server.account("bob").token, Lhwl_UserInfo.getInstance().getToken());
        assertNotEquals(firstToken, Lhwl_UserInfo.getInstance().getToken());
        assertNull(shown(LOGIN));
    }

    @Test
    public void onlyTheListenerLogoutForgetsTheStoredLogin() {
        startGame();
        account("dave", "pw4");
        login("dave", "pw4");
        // Logout without a listener clears the uid but keeps the stored login, so auto login stays
        // on.
        p.fhwf_Logout(activity);
        await("logout");
        assertNull(Lhwl_UserInfo.getInstance().getUid());
        assertTrue(p.fhwf_IsAutoLogin(activity));
        final boolean[] done = {false};
        // The overload with a listener also forgets the stored login, and the flag shows the
        // listener ran.
        p.fhwf_Logout(activity, () -> done[0] = true);
        await("logout");
        assertTrue(done[0]);
        assertFalse(p.fhwf_IsAutoLogin(activity));
    }

    @Test
    public void switchAccountReachesTheGame() {
        startGame();
        account("fred", "pw5");
        login("fred", "pw5");
        later();
        p.fhwf_switchAccount(activity);
        await("switch");
    }

    @Test
    public void forgotPasswordSetsANewOneWithTheMailedCode() {
        startGame();
        account("erin", "old1");
        // The device UDID keys the server's pending code, which the test reads back in place of a
        // mailbox.
        String udid = Lhwl_ApplicationContext.shareContext().UDID;
        // The reset needs a bound email.
        Lhwl_HttpRequestCenter.getInstance().doBindEmailCode("erin", "erin@mail.test", r -> { });
        until(() -> server.pendingCode(udid) != null);
        // The pending code is read straight from the test server and used to bind the email.
        Lhwl_HttpRequestCenter.getInstance().doBindEmail(server.pendingCode(udid), r -> { });
        until(() -> !server.account("erin").email.isEmpty());
        openLogin();
        click(LOGIN, "tw_login_forget_btn");
        type("Lhwl_ForgetPwAccountDialog", "tw_forget_account_et", "erin");
        click("Lhwl_ForgetPwAccountDialog", "tw_forget_next_btn");
        dialog("Lhwl_ForgetPwCodeDialog");
        // Read again after the forget request, so the code sent is the latest one pending for this
        // device.
        type("Lhwl_ForgetPwCodeDialog", "tw_code_et", server.pendingCode(udid));
        type("Lhwl_ForgetPwCodeDialog", "tw_code_newpwd_et", "new1");
        click("Lhwl_ForgetPwCodeDialog", "tw_code_ok_btn");
        until(() -> shown("Lhwl_ForgetPwCodeDialog") == null);
        // The code dialog closing and the success toast mark the reset; the steps below then use
        // the login dialog.
        assertEquals(str("tw_reset_pwd_success"), toast());
        type(LOGIN, "tw_login_account_et", "erin");
        type(LOGIN, "tw_login_password_et", "old1");
        click(LOGIN, "tw_login_btn");
        // The old password must now fail with the server's message before the new one is tried.
        until(() -> "password error".equals(toast()));
        type(LOGIN, "tw_login_password_et", "new1");
        click(LOGIN, "tw_login_btn");
        assertEquals("login " + server.account("erin").uid, await("login "));
    }

    /** Makes an account on the server through the SDK's own request. */
    private void account(String name, String pwd) {
        // The reply is ignored; until waits for the server to hold the account, and type "1" makes
        // it a normal account rather than a guest.
        Lhwl_HttpRequestCenter.getInstance().doRegister(name, pwd, "1", r -> { });
        until(() -> server.account(name) != null);
    }

    private void login(String name, String pwd) {
        openLogin();
        type(LOGIN, "tw_login_account_et", name);
        type(LOGIN, "tw_login_password_et", pwd);
        click(LOGIN, "tw_login_btn");
        await("login ");
        // Keeps this setup login out of the calls that later checks look at.
        calls.clear();
    }

    private void openLogin() {
        later();
        // false asks for the dialog rather than auto login, and dialog waits for it to appear.
        p.fhwf_chooselogin(activity, false);
        dialog(LOGIN);
    }
}
