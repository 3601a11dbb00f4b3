/*
 * Checks the sign-in rules behind the drawer: the login form's validators, which menu rows and
 * footer the drawer shows, and restoring a session from its stored copy. A test account is added
 * once on login before any test. Every test starts and ends signed out, so no session passes
 * between tests or into other classes. The drawer tests borrow signIn, drawer and headerName from
 * the other account test classes.
 */
package com.bradalor.weekend.week;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.bradalor.weekend.AppTestBase;
import com.bradalor.weekend.NewMainActivity;
import com.bradalor.weekend.R;
import com.bradalor.weekend.StartTest;
import com.bradalor.weekend.model.v1.NavigationItem;
import com.bradalor.weekend.preferences.MyPref_;
import com.bradalor.weekend.week.fragment.NewNavigationDrawerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.cache.CTLoginSessionCache;
import ctrip.business.login.config.CTLoginConfig;
import ctrip.business.login.sender.LoginService;
import ctrip.business.login.util.LoginUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The sign-in rules behind jobs 9-11: the form validators, the drawer's menu, the session's restore. */
public class AccountRulesTest extends AppTestBase {

    @BeforeClass
    public static void account() {
        // @BeforeClass runs once and is static, so the account exists for every test in the class.
        login.addAccount("13800000020", "secret20", "Cy Weekend");
    }

    /** Signed out before and after, so no other test inherits a session. */
    @Before
    @After
    public void signedOut() {
        // The same method serves as both @Before and @After, so a failed test cannot leave a
        // session behind.
        CTLoginManager.getInstance().logOut();
    }

    @Test
    public void validatorsRefuseABadNumberCodeOrPassword() {
        // Each validator returns 1 to accept and 0 to refuse. Each refused number differs from an
        // accepted one in a single respect: its second and third digits, a missing digit, or its
        // first digit.
        assertEquals(1, LoginUtil.isMobileNumber_login("13812345678"));
        assertEquals(1, LoginUtil.isMobileNumber_login("14712345678"));
        assertEquals(0, LoginUtil.isMobileNumber_login("15412345678"));
        assertEquals(0, LoginUtil.isMobileNumber_login("1381234567"));
        assertEquals(0, LoginUtil.isMobileNumber_login("23812345678"));

        // The code must be all digits and exactly the given length, here 6: five digits fail, and
        // so does a letter in place of the sixth digit.
        assertEquals(1, LoginUtil.isVerifyCode("012345", 6));
        assertEquals(0, LoginUtil.isVerifyCode("01234", 6));
        assertEquals(0, LoginUtil.isVerifyCode("01234a", 6));

        // A six-character password with a symbol passes, while five characters, a space, or 21
        // characters are refused.
        assertEquals(1, LoginUtil.isPassword("ab#123"));
        assertEquals(0, LoginUtil.isPassword("ab123"));
        assertEquals(0, LoginUtil.isPassword("abc 123"));
        assertEquals(0, LoginUtil.isPassword("abcdefghij0123456789x"));
    }

    /**
     * Titles are collected in menu order and formatted by List.toString, which gives the
     * bracketed, comma-separated form compared below.
     */
    static String titles(List<NavigationItem> menu) {
        List<String> out = new ArrayList<String>();
        for (NavigationItem item : menu) {
            out.add(item.getTitle());
        }
        return out.toString();
    }

    @Test
    public void drawerHasTheCouponRowOnlyWithACouponUrlAndTheLogoutFooterOnlySignedIn() throws Exception {
        NewMainActivity main = StartTest.start();
        NewNavigationDrawerFragment drawer = LoginJobTest.drawer(main);
        MyPref_ pref = new MyPref_(main);
        // The coupon row appears only while CouponUrl is non-empty, and then it sits before the
        // feedback row. getMenu reflects each change, so it reads the preference on every call.
        pref.edit().CouponUrl().put("").apply();
        assertEquals("[我的城市, 我的订单, 我的收藏, 我的度假地图, 意见反馈, 清空缓存]", titles(drawer.getMenu()));
        pref.edit().CouponUrl().put("http://127.0.0.1/pages/coupon.html").apply();
        assertEquals("[我的城市, 我的订单, 我的收藏, 我的度假地图, 领取优惠, 意见反馈, 清空缓存]", titles(drawer.getMenu()));

        ListView list = drawer.mDrawerListview;
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the last position of the header-wrapped adapter. The same view object is
        // checked before and after sign-in, so sign-in changes its visibility in place.
        View footer = adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.footerView);
        assertEquals(View.GONE, footer.getVisibility());
        DrawerJobTest.signIn();
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("Cy Weekend", LoginJobTest.headerName(main).getText().toString());
    }

    @Test
    public void sessionIsRestoredFromItsStoredCopyUntilLogout() throws Exception {
        DrawerJobTest.signIn();
        // a new process starts with an empty session cache
        CTLoginSessionCache.getInstance(RuntimeEnvironment.getApplication()).clear();
        assertNull(CTLoginManager.getInstance().getUserInfoModel());

        // With the cache cleared, restoring from the stored copy returns true and sets a member
        // login with the stored user name.
        assertTrue(CTLoginManager.getInstance().restoreLoginStatus());
        assertEquals(CTLoginConfig.LoginStatusEnum.MemberLogin, CTLoginManager.getInstance().getLoginStatus());
        assertEquals("Cy Weekend", CTLoginManager.getInstance().getUserInfoModel().userName);
        // the restore checks its ticket with the server in the background; let it end
        await(() -> (Integer) ReflectionHelpers.getField(LoginService.getInstance(), "loginStatus") == 1);
        Thread.sleep(200);

        // After logOut and a cleared cache the restore returns false and no user is set, so
        // logging out also removes the stored copy.
        CTLoginManager.getInstance().logOut();
        CTLoginSessionCache.getInstance(RuntimeEnvironment.getApplication()).clear();
        assertFalse(CTLoginManager.getInstance().restoreLoginStatus());
        assertEquals(null, CTLoginManager.getInstance().getUserInfoModel());
    }
}
