/*
 * Drives the login SDK's member login, wrong-password, register-by-code and login-by-token calls
 * against a LoginStubServer. The server is started once for the class on a free local port. The
 * system properties weekend.login.host and weekend.login.port carry its address and are cleared
 * when it closes. Each test starts from a fresh init followed by logOut. send waits for each
 * request's outcome through a CtripViewDataHandler callback while pumping the Robolectric main
 * looper.
 */
package ctrip.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.bradalor.weekend.week.ctrip.helper.CtripViewDataHandler;
import com.bradalor.weekend.week.ctrip.interfaces.CtripServerInterfaceNormal;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ctrip.business.base.enumclass.LoginEntranceEnum;
import ctrip.business.base.enumclass.LoginTypeEnum;
import ctrip.business.base.enumclass.LoginWayEnum;
import ctrip.business.base.logical.ResponseModel;
import ctrip.business.base.logical.SenderResultModel;
import ctrip.business.base.logical.ThreadPool;
import ctrip.business.login.cachebean.VerifyCodeCacheBean;
import ctrip.business.login.config.CTLoginConfig;
import ctrip.business.login.sender.LoginService;
import stubs.login.LoginStubServer;

/**
 * The sign-in calls as LoginFragment and RegisterFragment make them, against the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginFlowTest {

    private static LoginStubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which getPort then reports. The account added
        // here is the one the member-login and wrong-password tests use.
        server = new LoginStubServer(0).start();
        server.addAccount("13800000001", "secret01", "Ada Weekend");
        System.setProperty("weekend.login.host", "127.0.0.1");
        System.setProperty("weekend.login.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
        System.clearProperty("weekend.login.host");
        System.clearProperty("weekend.login.port");
    }

    @Before
    public void initSdk() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CTLoginManager.getInstance().init(app, "32");
        // Logging out after init makes each test begin signed out, whatever the previous test left
        // behind.
        CTLoginManager.getInstance().logOut();
    }

    @Test
    public void memberLoginSignsInAndLogOutEndsIt() {
        assertTrue(send(LoginService.getInstance().sendLogin("13800000001", "secret01")).isSuccess());

        assertEquals(CTLoginConfig.LoginStatusEnum.MemberLogin, CTLoginManager.getInstance().getLoginStatus());
        assertEquals("Ada Weekend", CTLoginManager.getInstance().getUserInfoModel().userName);

        CTLoginManager.getInstance().logOut();
        assertEquals(CTLoginConfig.LoginStatusEnum.LogOUT, CTLoginManager.getInstance().getLoginStatus());
    }

    @Test
    public void wrongPasswordFails() {
        ResponseModel model = send(LoginService.getInstance().sendLogin("13800000001", "wrong-pass"));

        assertFalse(model.isSuccess());
        assertEquals(10001, model.getErrorCode());
        // The test only requires that a failed login does not end as a member login, not any
        // particular other status.
        assertNotEquals(CTLoginConfig.LoginStatusEnum.MemberLogin, CTLoginManager.getInstance().getLoginStatus());
    }

    @Test
    public void registerByCodeThenLoginByToken() {
        String mobile = "13900000002";
        VerifyCodeCacheBean bean = VerifyCodeCacheBean.getInstance();
        checkCode(mobile, bean);
        // Before registering, the test expects an empty uID for this number. After registering,
        // the second check at the end expects a non-empty one.
        assertEquals("", bean.uID);
        // Registration uses the token that the successful code check left in bean.
        assertTrue(send(LoginService.getInstance().sendRegisterByMobileAuthToken(bean.token, "secret02")).isSuccess());
        assertEquals(CTLoginConfig.LoginStatusEnum.MemberLogin, CTLoginManager.getInstance().getLoginStatus());
        assertEquals(mobile, CTLoginManager.getInstance().getUserInfoModel().mobilephone);

        CTLoginManager.getInstance().logOut();
        // The same number is checked again after logging out. checkCode cleans and refills bean,
        // giving a fresh token for the token login.
        checkCode(mobile, bean);
        assertFalse(bean.uID.isEmpty());
        assertTrue(send(LoginService.getInstance().sendLoginByMobileAuthToken(bean.token,
                LoginTypeEnum.Other, LoginEntranceEnum.Other, LoginWayEnum.Other)).isSuccess());
        assertEquals(CTLoginConfig.LoginStatusEnum.MemberLogin, CTLoginManager.getInstance().getLoginStatus());
        assertEquals(mobile, CTLoginManager.getInstance().getUserInfoModel().mobilephone);
    }

    @Test
    public void initKeepsTheCallersSystemCode() {
        // init is called a second time with another system code, and the test expects that latest
        // code to be kept.
        CTLoginManager.getInstance().init(RuntimeEnvironment.getApplication(), "17");

        assertEquals("17", CTLoginManager.getInstance().getSystemCode());
    }

    private static void checkCode(String mobile, VerifyCodeCacheBean bean) {
        // bean is cleaned before each send, so a value left over from an earlier call cannot
        // satisfy the assertions. 102 is passed unchanged to both calls.
        bean.clean();
        assertTrue(send(LoginService.getInstance().sendGetVerifyCode(mobile, 102, bean)).isSuccess());
        // The code comes from the stub server's record of what it issued for this number.
        String code = server.getIssuedCode(mobile);
        bean.clean();
        assertTrue(send(LoginService.getInstance().sendCheckVerifyCode(mobile, code, 102, bean)).isSuccess());
        assertEquals(0, bean.result);
    }

    /** Hands the send to a CtripViewDataHandler as the fragments do and waits for its callback. */
    private static ResponseModel send(SenderResultModel resultModel) {
        // The anonymous callback can capture only effectively final locals, so one-element arrays
        // carry its answer back.
        final ResponseModel[] answer = new ResponseModel[1];
        final boolean[] success = new boolean[1];
        // The handler is tied to the request's token, and the thread pool is asked for the
        // response under the same token.
        CtripViewDataHandler handler = new CtripViewDataHandler(resultModel.getToken());
        handler.addServerInterface(new CtripServerInterfaceNormal() {
            @Override
            public void bussinessSuccess(String businessId, ResponseModel responseModel, boolean isGoback) {
                answer[0] = responseModel;
                success[0] = true;
            }

            @Override
            public void bussinessFail(String businessId, ResponseModel responseModel, boolean isGoback) {
                answer[0] = responseModel;
            }
        });
        handler.setmIsGoback(true);
        ThreadPool.getInstance().getResponseModel(resultModel.getToken(), handler, Message.obtain());
        // Waits up to 30 seconds, idling the main looper every 20 ms so that messages posted to it
        // run on this test thread. An interrupt ends the wait early, and the assertion below fails
        // if no answer has arrived.
        long end = System.currentTimeMillis() + 30000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertTrue("no callback", answer[0] != null);
        // success is set only in bussinessSuccess, so it must agree with the model's own
        // isSuccess. A success callback carrying a failed model fails the test.
        assertEquals(success[0], answer[0].isSuccess());
        return answer[0];
    }
}
