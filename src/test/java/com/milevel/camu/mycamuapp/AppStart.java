/*
 * Boots the app under Robolectric against a local InstitutionServer and reports what the first
 * screen shows. The test starts the server, launches the launcher activity, lets background work
 * run through settle, then prints every visible text and renders the window to a PNG; the After
 * method stops the server even when a step fails.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import institutionserver.InstitutionServer;

/**
 * The app's start (README): the server stand-in with its data file, then the manifest's launcher
 * activity with the real Application class. Prints the screen's texts and writes target/start.png.
 * Run alone with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private InstitutionServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void start() throws Exception {
        // The "port" system property picks a fixed port; when it is absent, 0 asks for a free one.
        server = AppTestSupport.startServer(Integer.getInteger("port", 0));
        System.out.println("Institution server stand-in: " + server.url());
        Activity screen = AppTestSupport.launch();
        AppTestSupport.settle();
        System.out.println("Screen " + screen.getClass().getSimpleName() + " shows:");
        for (String text : AppTestSupport.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = new File("target/start.png");
        AppTestSupport.picture(screen, png);
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
