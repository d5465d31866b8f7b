/*
 * Exercises the SDK's user center flows end to end: login gating, registration, binding and
 * unbinding email and mobile, password change, guest upgrade, gift claims, customer service
 * questions and one-time rewards. The tests call Lhwl_Platform entry points, drive the resulting
 * dialogs by fragment tag and view id through SdkTestBase helpers, and then check what the server
 * recorded. Verification codes are read from the server's pending code for this device's UDID, not
 * from any message. Most tests begin with register, which starts the game when needed and yields
 * the new uid that later assertions compare against.
 */
package com.valratec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valratec.mobile.net.context.Lhwl_ApplicationContext;
import com.valratec.mobile.server.PlatformServer;

import org.junit.Test;


public class UserCenterTest extends SdkTestBase {

    @Override
    protected PlatformServer.Settings settings() {
        PlatformServer.Settings s = super.settings();
        // Two gifts, so the gift center test waits for a list count of 2; it claims row 0 and then
        // reads the key of gift "7" from server.claims.
        s.gifts.add(new PlatformServer.Gift("7", "Starter", "gems", "40", "2030-01-01"));
        s.gifts.add(new PlatformServer.Gift("8", "Weekly", "gold", "90", "2030-01-01"));
        return s;
    }

    private void untilToast(String text) {
        // Compared as text.equals(toast()), so a toast that is still null just keeps the wait
        // going instead of throwing.
        until(() -> text.equals(toast()));
    }

    private String code() {
        // Codes are keyed by the device's UDID, not by account or address, so a test can fetch one
        // without knowing where it was sent; the second read returns the code the wait saw.
        until(() -> server.pendingCode(Lhwl_ApplicationContext.shareContext().UDID) != null);
        return server.pendingCode(Lhwl_ApplicationContext.shareContext().UDID);
    }

    /** Registers name through the register dialog; the game is logged in as it. */
    private String register(String name, String pwd) {
        // Starts the game only when there is no activity yet, so register can also follow an
        // explicit startGame in the same test.
        if (activity == null) startGame();
        Lhwl_Platform.getInstance().fhwf_Register(activity);
        type("Lhwl_RegisterDialog", "tw_register_account_et", name);
        type("Lhwl_RegisterDialog", "tw_register_password_et", pwd);
        click("Lhwl_RegisterDialog", "tw_register_btn");
        // "login " is 6 characters, so a reply of "login X" gives "X", the uid the game was logged
        // in with.
        return await("login ").substring(6);
    }

    private String userCenter() {
        // Returns the tag the dialog is found by, so a call can be nested as the first argument of
        // click or view.
        later();
        Lhwl_Platform.getInstance().fhwf_showUserCenter(activity);
        return "Lhwl_UserCenterDialog";
    }

    private void bindEmail(String mail, boolean wrongFirst) {
        click(userCenter(), "tw_confirm_email_layout");
        String d = "Lhwl_BindEmailDialog";
        type(d, "tw_bind_email_et", mail);
        click(d, "tw_bind_email_code_btn");
        String code = code();
        untilToast(str("tw_code_sent"));
        if (wrongFirst) {
            // Picks a code sure to differ from the real one: a real "000000" is answered with
            // "111111", any other with "000000".
            type(d, "tw_bind_email_code_et", code.equals("000000") ? "111111" : "000000");
            click(d, "tw_bind_email_btn");
            untilToast("code error");
        }
        type(d, "tw_bind_email_code_et", code);
        click(d, "tw_bind_email_btn");
        // Both paths end on the real code, so the bind must succeed even after a refused attempt.
        await("bind true");
    }

    @Test
    public void userCenterNeedsLoginThenShowsNameAndUid() {
        startGame();
        userCenter();
        // Without a login the center only shows a toast; the test reads it once idle() returns,
        // with no polling.
        idle();
        assertEquals(str("tw_please_login"), toast());
        String uid = register("alice", "pw1");
        assertEquals(server.account("alice").uid, uid);
        TextView name = (TextView) view(userCenter(), "tw_account_name_tv");
        // The row reads the label followed by name(uid), for example label + "alice(" + uid + ")".
        assertEquals(str("tw_personal_center_account") + "alice(" + uid + ")", name.getText().toString());
        // Laid out on the default screen, the name row and each row are wider than their text.
        assertWider((View) name.getParent(), name);
        for (String row : new String[]{"tw_confirm_email_layout", "tw_confirm_phone_layout", "tw_change_psd_layout"}) {
            ViewGroup g = (ViewGroup) view("Lhwl_UserCenterDialog", row);
            assertWider(g, (TextView) g.getChildAt(0));
        }
    }

    private static void assertWider(View row, TextView text) {
        float textWidth = text.getPaint().measureText(text.getText().toString());
        // Strictly wider: a row of 300 px with 300 px of text fails, and the message shows both
        // widths.
        assertTrue(row.getWidth() + " <= " + textWidth, row.getWidth() > textWidth);
    }

    @Test
    public void bindEmailRefusesWrongCodeAndRelabelsTheRow() {
        register("bob", "pw1");
        // Sends a wrong code first, so the bind must survive a "code error" reply before the right
        // code.
        bindEmail("bob@example.com", true);
        assertEquals("bob@example.com", server.account("bob").email);
        TextView row = (TextView) view("Lhwl_UserCenterDialog", "usercenter_bdxx_tv");
        until(() -> str("tw_change_email").equals(row.getText().toString()));
    }

    @Test
    public void bindMobile() {
        register("bea", "pw1");
        click(userCenter(), "tw_confirm_phone_layout");
        String d = "Lhwl_BindMobileDialog";
        // Country code and number go in separate fields; the server stores the number alone, as
        // the assertion below shows.
        type(d, "tw_bind_country_et", "82");
        type(d, "tw_bind_phone_et", "1012345678");
        click(d, "tw_bind_phone_code_btn");
        type(d, "tw_bind_phone_code_et", code());
        click(d, "tw_bind_phone_btn");
        await("bind true");
        assertEquals("1012345678", server.account("bea").mobile);
        // The bound number asks for an unbind code; the center is closed before the reply comes.
        click("Lhwl_UserCenterDialog", "tw_close_dai_iv");
        // Waits until the dialog is gone, so the next userCenter() builds a fresh one that
        // reflects the bound number.
        until(() -> shown("Lhwl_UserCenterDialog") == null);
        TextView row = (TextView) view(userCenter(), "usercenter_sjqr_tv");
        until(() -> str("tw_change_mobile").equals(row.getText().toString()));
        DialogFragment center = shown("Lhwl_UserCenterDialog");
        center.getView().findViewById(id("tw_confirm_phone_layout")).performClick();
        center.dismiss();
        // Forces the dismiss to take effect now, so the center is already gone when the
        // unbind-code reply is handled.
        activity.getFragmentManager().executePendingTransactions();
        // The code dialog must still come up, and its toast appear, with the center closed.
        dialog("Lhwl_ForgetPwCodeDialog");
        untilToast("code sent");
    }

    @Test
    public void unbindEmailThroughTheCodeScreen() {
        register("cid", "pw1");
        bindEmail("cid@example.com", false);
        click("Lhwl_UserCenterDialog", "tw_close_dai_iv");
        until(() -> activity.getFragmentManager().findFragmentByTag("Lhwl_UserCenterDialog") == null);
        TextView row = (TextView) view(userCenter(), "usercenter_bdxx_tv");
        until(() -> str("tw_change_email").equals(row.getText().toString()));
        // With an email bound, the email row no longer binds but asks for a code on the code
        // dialog.
        click("Lhwl_UserCenterDialog", "tw_confirm_email_layout");
        String code = code();
        type("Lhwl_ForgetPwCodeDialog", "tw_code_et", code);
        click("Lhwl_ForgetPwCodeDialog", "tw_code_ok_btn");
        untilToast(str("tw_unbind_success"));
        // Unbinding leaves an empty string on the server, not the old address.
        assertEquals("", server.account("cid").email);
    }

    @Test
    public void changedPasswordWorksAtLogin() {
        String uid = register("dan", "old1");
        click(userCenter(), "tw_change_psd_layout");
        type("Lhwl_ChangePsdDialog", "tw_old_pwd_et", "old1");
        type("Lhwl_ChangePsdDialog", "tw_new_pwd_et", "new2");
        click("Lhwl_ChangePsdDialog", "tw_change_pwd_btn");
        untilToast(str("tw_change_pwd_success"));
        // The login dialog is opened the same way userCenter opens the center, after later().
        later();
        Lhwl_Platform.getInstance().fhwf_chooselogin(activity, false);
        type("Lhwl_LoginDialog", "tw_login_account_et", "dan");
        type("Lhwl_LoginDialog", "tw_login_password_et", "new2");
        click("Lhwl_LoginDialog", "tw_login_btn");
        // The new password logs into the same account, so the uid from registration comes back.
        assertEquals("login " + uid, await("login "));
    }

    @Test
    public void guestUpgradesToAnAccount() {
        startGame();
        Lhwl_Platform.getInstance().fhwf_chooselogin(activity, false);
        click("Lhwl_LoginDialog", "tw_login_guest_btn");
        // Same 6-character "login " prefix as in register.
        String uid = await("login ").substring(6);
        click(userCenter(), "tw_confirm_zhsj_layout");
        type("Lhwl_AccountUpgradeDialog", "tw_upgrade_account_et", "eve");
        type("Lhwl_AccountUpgradeDialog", "tw_upgrade_password_et", "pw9");
        click("Lhwl_AccountUpgradeDialog", "tw_upgrade_btn");
        // The upgrade reply carries "1", matching the account type the server now holds.
        assertEquals("upgrade 1", await("upgrade "));
        // The upgraded account keeps the guest's uid instead of getting a new one.
        assertEquals(uid, server.account("eve").uid);
        assertEquals("1", server.account("eve").type);
    }

    @Test
    public void giftCenterClaimsOnceAndCopiesTheKey() {
        register("fay", "pw1");
        click(userCenter(), "tw_gift_center_tv");
        String g = "Lhwl_GiftCenterDialog";
        ListView list = (ListView) view(g, "tw_gift_gv");
        until(() -> list.getAdapter().getCount() == 2);
        // A null convertView makes the adapter build a fresh row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        View claim = row.findViewById(id("tw_gift_center_tv"));
        claim.performClick();
        // Polls the adapter's data rather than a view, so the wait ends only once the list has
        // reloaded with the gift marked as taken.
        until(() -> "1".equals(((com.valratec.mobile.net.model.GiftTypeListBean.DataBean) list.getAdapter().getItem(0)).getIs_get()));
        String key = server.claims("fay").get("7");
        // Drawn again after the reload, so it shows the claimed label.
        View claimedRow = list.getAdapter().getView(0, null, list);
        TextView claimed = (TextView) claimedRow.findViewById(id("tw_gift_center_tv"));
        assertEquals(str("tw_haveget"), claimed.getText().toString());
        // Scrolling hands the claimed row to the unclaimed gift, which shows the claim text again.
        list.getAdapter().getView(1, claimedRow, list);
        assertEquals(str("tw_gc_claim"), claimed.getText().toString());
        // claim belongs to the row drawn before the reload and still offers the claim, so the
        // server, not the list, must refuse the second claim.
        claim.performClick(); // the row drawn before the reload
        untilToast("gift already received");
        // The refused claim leaves the first key unchanged.
        assertEquals(key, server.claims("fay").get("7"));
        click(g, "history_tv");
        ListView record = (ListView) view(g, "tw_history_gv");
        until(() -> record.getAdapter().getCount() == 1);
        View recordRow = record.getAdapter().getView(0, null, record);
        // The record row ends with the key the server gave for gift "7".
        assertTrue(((TextView) recordRow.findViewById(id("act_code_tv"))).getText().toString().endsWith(key));
        recordRow.findViewById(id("tw_gift_center_tv")).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clicking the record row's button puts exactly the key on the clipboard.
        assertEquals(key, cm.getText().toString());
        // Closed on the record tab and opened again: the gift tab shows, and the record tab still opens.
        click(g, "tw_close_dia_iv");
        until(() -> shown(g) == null);
        click("Lhwl_UserCenterDialog", "tw_gift_center_tv");
        // Reopening starts on the gift tab even though the dialog was closed on the record tab.
        assertEquals(View.VISIBLE, view(g, "tw_gift_fl").getVisibility());
        click(g, "history_tv");
        assertEquals(View.VISIBLE, view(g, "tw_history_fl").getVisibility());
    }

    @Test
    public void customerServiceRefusesEmptyQuestionAndSendsOne() {
        register("gus", "pw1");
        later();
        Lhwl_Platform.getInstance().fhwf_showCustomerService(activity);
        click("Lhwl_KFDialog", "tw_kf_submit_btn");
        // Checked right after the click with no wait, so the empty-question check runs before any
        // request is sent.
        assertEquals(str("tw_input_question"), toast());
        type("Lhwl_KFDialog", "tw_kf_question_et", "lost my gems");
        click("Lhwl_KFDialog", "tw_kf_submit_btn");
        // Exactly one ticket: the refused empty question must not have reached the server.
        until(() -> server.tickets().size() == 1);
        assertEquals("lost my gems", server.tickets().get(0).get("content"));
        assertEquals("gus", server.tickets().get(0).get("uname"));
    }

    @Test
    public void rewardIsGivenOnce() {
        String uid = register("hal", "pw1");
        Lhwl_Platform.getInstance().getReWard(3);
        // The reward id goes in as the int 3 but is recorded on the server as "3".
        until(() -> server.rewarded(uid, "3"));
        Lhwl_Platform.getInstance().getReWard(3);
        // The second request for the same reward is refused with a toast.
        untilToast("already received");
    }
}
