/*
 * Checks SDK start-up against the base class's server: init toward a port with no listener reports
 * false and the login chooser then only toasts the init tip, while a normal init copies the
 * server's share URL into InitInfo and sets isAPPinit.
 */
package com.valratec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.valratec.mobile.net.model.InitInfo;
import com.valratec.mobile.server.PlatformServer;
import com.valratec.mobile.utils.UtilCom;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

public class InitTest extends SdkTestBase {

    @Test
    public void initFailsWhereNoServerListensAndLoginIsRefused() throws Exception {
        int port;
        // Port 0 asks the OS for a free port; the try block closes the socket at once, so nothing
        // listens there when init connects.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        startGame("http://127.0.0.1:" + port);
        await("init false");
        Lhwl_Platform.getInstance().fhwf_chooselogin(activity, false);
        assertEquals(str("tw_init_tip"), toast());
    }

    @Override
    protected PlatformServer.Settings settings() {
        PlatformServer.Settings s = super.settings();
        s.fbShareUrl = "http://127.0.0.1/share";
        return s;
    }

    @Test
    public void initFillsInitInfoFromTheServer() {
        startGame();
        assertEquals("http://127.0.0.1/share", InitInfo.getInstance().getData().getFb_share_url());
        assertEquals(true, Lhwl_Platform.getInstance().isAPPinit);
    }

    @Test
    public void appIconBitmapFromAnAdaptiveIcon() {
        assertNotNull(UtilCom.getBitmap(RuntimeEnvironment.getApplication()));
    }
}
