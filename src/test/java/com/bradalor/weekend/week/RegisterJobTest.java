package com.bradalor.weekend.week;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradalor.weekend.AppTestBase;
import com.bradalor.weekend.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.config.CTLoginConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: registering a mobile number from the login screen, by verify code and password. */
public class RegisterJobTest extends AppTestBase {

    /** Signed out before and after, so no other test inherits a session. */
    @Before
    @After
    public void signedOut() {
        CTLoginManager.getInstance().logOut();
    }

    /** Opens the register screen from the login screen's link and has a code sent to the number. */
    static RegisterActivity sentTo(String mobile) throws Exception {
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        loginScreen.findViewById(R.id.registeredView).performClick();
        // The login screen's link starts the register screen. Its intent is passed on so the
        // register screen gets the same extras.
        Intent intent = shadowOf(loginScreen).getNextStartedActivity();
        assertEquals(RegisterActivity_.class.getName(), intent.getComponent().getClassName());
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity_.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.phoneView)).setText(mobile);
        View send = screen.findViewById(R.id.sendView);
        // The send button and the code field are shown before any code is sent.
        assertTrue(send.isShown() && screen.findViewById(R.id.verificationCodeView).isShown());
        send.performClick();
        // The code is issued on the server side. Waiting here keeps codeFor from reading a null
        // code.
        await(() -> login.getIssuedCode(mobile) != null);
        return screen;
    }

    /** As sentTo, then enters the code and taps next. */
    static RegisterActivity codeFor(String mobile) throws Exception {
        RegisterActivity screen = sentTo(mobile);
        ((EditText) screen.findViewById(R.id.verificationCodeView)).setText(login.getIssuedCode(mobile));
        screen.menuButton.performClick();
        return screen;
    }

    /** A malformed code is refused on the phone; after five such tries a new code may be entered. */
    @Test
    public void malformedCodesStayOnThePhoneAndANewCodeGivesNewTries() throws Exception {
        final RegisterActivity screen = sentTo("13900000013");
        // Five tries with the malformed code "12a" must never open a dialog, so none of them
        // reaches the server.
        for (int i = 0; i < 5; i++) {
            ((EditText) screen.findViewById(R.id.verificationCodeView)).setText("12a");
            screen.menuButton.performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        // the countdown's first tick shows that the new code was sent
        final TextView send = (TextView) screen.findViewById(R.id.sendView);
        // Clearing the text lets a non-empty text prove that the countdown started.
        send.setText("");
        send.performClick();
        await(() -> send.getText().length() > 0);
        ((EditText) screen.findViewById(R.id.verificationCodeView)).setText(login.getIssuedCode("13900000013"));
        screen.menuButton.performClick();
        // The password layout appears only after the server accepts the code.
        await(() -> screen.findViewById(R.id.login2_input_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void newNumberRegistersWithCodeAndPasswordAndIsSignedIn() throws Exception {
        final RegisterActivity screen = codeFor("13900000011");
        // The password step shows once the code is accepted, and the action button's label changes
        // for it.
        await(() -> screen.findViewById(R.id.login2_input_layout).getVisibility() == View.VISIBLE);
        assertEquals("完成", screen.menuButton.getText().toString());

        ((EditText) screen.findViewById(R.id.passwordView)).setText("secret11");
        screen.menuButton.performClick();
        await(screen::isFinishing);
        // Registration ends signed in as a member under the registered mobile number.
        assertEquals(CTLoginConfig.LoginStatusEnum.MemberLogin, CTLoginManager.getInstance().getLoginStatus());
        assertEquals("13900000011", CTLoginManager.getInstance().getUserInfoModel().mobilephone);
    }

    @Test
    public void registeredNumberSignsInByTheCodesToken() throws Exception {
        login.addAccount("13900000012", "secret12", "Bo Weekend");
        final RegisterActivity screen = codeFor("13900000012");
        // the code check's progress dialog is an AlertDialog too; wait for the "already registered" one
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The positive button signs in the existing account with the token from the code check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(screen::isFinishing);
        assertEquals("Bo Weekend", CTLoginManager.getInstance().getUserInfoModel().userName);
    }

    @Test
    public void aClosedRegisterScreenNoLongerHearsTheLoginBroadcast() {
        // The screen is destroyed before the broadcast. Delivery is synchronous, so a receiver
        // still registered would already have finished the screen.
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity_.class).setup().destroy().get();
        LocalBroadcastManager.getInstance(screen).sendBroadcastSync(new Intent("KEY_USER_LOGIN_SUCCESS"));
        assertFalse(screen.isFinishing());
    }
}
