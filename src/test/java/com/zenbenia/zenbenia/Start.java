package com.zenbenia.zenbenia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenbenia.zenbenia.login.A_Login;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start (README): launches the launcher activity against the server stand-in and writes target/start.png. */
public class Start extends AppTest {

    @Test
    public void launch() throws Exception {
        Activity launcher = Robolectric.buildActivity(A_Login.class).setup().visible().get();
        screenshot(launcher, "start");
        assertTrue(launcher.findViewById(R.id.login_submit).isShown());
    }
}
