/*
 * Starts the main screen and reads the drawer header's user name, signed out at first. Tapping the
 * header yields a login intent, and LoginActivity is built from it by hand. The form is then
 * submitted four times: an empty name, an empty password, a wrong password and the right one.
 * Empty fields get a toast at once; the other two wait for the server's reply. The last submit
 * finishes the screen and updates the header name. One account is registered per class, and the
 * session is cleared around each test.
 */
package com.bradalor.weekend.week;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradalor.weekend.AppTestBase;
import com.bradalor.weekend.NewMainActivity;
import com.bradalor.weekend.R;
import com.bradalor.weekend.StartTest;
import com.bradalor.weekend.week.fragment.NewNavigationDrawerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ctrip.business.login.CTLoginManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the drawer's header opens the login screen, which signs a member in through the sign-in stand-in. */
public class LoginJobTest extends AppTestBase {

    /**
     * Runs once before all tests in the class, so each test signs in with the same account.
     */
    @BeforeClass
    public static void account() {
        login.addAccount("13800000010", "secret10", "Ada Weekend");
    }

    /** Signed out before and after, so no other test inherits a session. */
    @Before
    @After
    public void signedOut() {
        CTLoginManager.getInstance().logOut();
    }

    /** The drawer's header view (the list's first row). */
    static TextView headerName(NewMainActivity main) {
        // getView with a null convertView builds a fresh header row on every call. That is why
        // reading it after sign-in shows the current name and not an old view's text.
        ListView list = drawer(main).mDrawerListview;
        return (TextView) ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list).findViewById(R.id.userName);
    }

    /**
     * The drawer fragment is found by its container id, not by tag.
     */
    static NewNavigationDrawerFragment drawer(NewMainActivity main) {
        return (NewNavigationDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
    }

    /** Fills the login form and taps its action item. */
    static void submit(LoginActivity screen, String name, String password) {
        ((EditText) screen.findViewById(R.id.login_username)).setText(name);
        ((EditText) screen.findViewById(R.id.login_password)).setText(password);
        // menuButton is the action view of toolbar menu item 100, as the test asserts, so clicking
        // it stands for tapping the action item.
        screen.menuButton.performClick();
    }

    @Test
    public void headerOpensLoginWhichRefusesEmptyAndWrongInputAndSignsTheMemberIn() throws Exception {
        NewMainActivity main = StartTest.start();
        assertEquals("未登录", headerName(main).getText().toString());
        ListView list = drawer(main).mDrawerListview;
        ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list).findViewById(R.id.headerLayout).performClick();
        // The header tap only queues an intent, so the test builds LoginActivity from it itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), intent.getComponent().getClassName());
        final LoginActivity screen = Robolectric.buildActivity(LoginActivity_.class, intent).setup().get();
        assertEquals(screen.menuButton, screen.mToolbar.getMenu().findItem(100).getActionView());

        // Both empty-field toasts are read right away with no await, since those checks raise
        // their toast during the click itself.
        submit(screen, "", "secret10");
        assertEquals("请输入登录名", ShadowToast.getTextOfLatestToast());
        submit(screen, "13800000010", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // A wrong password needs an await, because its toast comes from the server's reply. The
        // screen must stay open afterwards.
        submit(screen, "13800000010", "wrong-10");
        await(() -> "用户名或者密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        submit(screen, "13800000010", "secret10");
        await(screen::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The main activity was not rebuilt, so the header shows the new name only because it
        // reacted to the sign-in.
        assertEquals("Ada Weekend", headerName(main).getText().toString());
    }
}
