/*
 * Checks LoginHelper.visitorLogin against a FakeServer: a working login stores the user in
 * UserManager and the database and claims the day's zan card once, while a login with the server
 * stopped reports false and stores nothing. The callbacks come back on other threads, so the tests
 * wait for their results before asserting.
 */
package com.aldalix.buo.utils;

import com.aldalix.buo.TestSupport;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.server.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.aldalix.buo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.setUp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void visitorLoginStoresTheUserAndClaimsTodaysZanCardOnce() throws Exception {
        // Single-element arrays let the anonymous callback write results that the test reads
        // afterwards.
        final String[] uid = new String[1];
        final boolean[] token = new boolean[1];
        assertTrue(SharedPrefsManager.getInstance().isNoAddZanDay());
        LoginHelper.visitorLogin("1", new LoginHelper.LoginCallback() {
            @Override
            public void tokenCallback(boolean bool) {
                token[0] = bool;
            }

            @Override
            public void getUserInfoSuccess(String id) {
                uid[0] = id;
            }
        });
        // The card is claimed after the user info has come back, and the day is then marked in
        // the store the login screen reads too.
        waitFor(() -> !SharedPrefsManager.getInstance().isNoAddZanDay());
        assertTrue(token[0]);
        FakeServer.U user = server.user(uid[0]);
        // One zan claimed on the server, matching the single claim.
        assertEquals(1, user.zan);
        assertTrue(UserManager.getInstance().isLogin());
        assertTrue(UserManager.getInstance().isVisitor());
        assertEquals(user.token, UserManager.getInstance().getUserInfo().getToken());
        assertEquals(user.token, DataManager.getInstance().getUserInfoFormDB().getToken());
        assertEquals(uid[0], DataManager.getInstance().getUserInfoFormDB().getUid());
    }

    @Test
    public void failedVisitorLoginReportsNoToken() throws Exception {
        // Stopping the server first makes the login request fail.
        server.stop();
        // A boxed Boolean, so null means the callback has not run yet.
        final Boolean[] token = new Boolean[1];
        LoginHelper.visitorLogin("2", new LoginHelper.LoginCallback() {
            @Override
            public void tokenCallback(boolean bool) {
                token[0] = bool;
            }

            @Override
            public void getUserInfoSuccess(String id) {
                // Fails the test if a user is reported without a login.
                throw new AssertionError("no user without a login");
            }
        });
        waitFor(() -> token[0] != null);
        assertFalse(token[0]);
        assertFalse(UserManager.getInstance().isLogin());
    }
}
