package com.valratec.mobile.example;

import com.valratec.mobile.server.PlatformServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the platform server stand-in on 127.0.0.1 and runs the example game under Robolectric.
 */
public class ExampleMain {
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        PlatformServer.Settings settings = new PlatformServer.Settings();
        // These must match FF_APP_ID and FF_APP_KEY in ExampleHost (1001, "examplekey"), because
        // every request's sign is built from them.
        settings.appId = "1001";
        settings.appKey = "examplekey";
        PlatformServer server = PlatformServer.start(settings);
        System.out.println("[host] platform server stand-in at " + server.url());
        // The game's manifest value FF_SERVER_URL (Robolectric loads the host in its own class loader).
        System.setProperty("example.serverUrl", server.url());
        // The server is already running here, so the game's first request finds it.
        Result result = JUnitCore.runClasses(ExampleHost.class);
        for (Failure f : result.getFailures()) {
            System.out.println("[host] failed: " + f.getTrace());
        }
        // Exit code 0 only when every test passed.
        server.stop();
        // Robolectric leaves a non-daemon thread behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
