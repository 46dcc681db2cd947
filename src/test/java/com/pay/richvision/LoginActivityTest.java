/*
 * Drives LoginActivity under Robolectric against canned JSON replies keyed by API path, and checks
 * both the form fields each step posts and what the screen does with the answer. The helpers chain
 * together: loginStepOne posts the user id and password and hands back the PIN dialog, enterPin
 * builds on it to post the PIN, and homeAfterPin goes on to the saved profile and the started home
 * screen. submitOtp and resetThroughOtp do the same for the reset flows, from a login link through
 * the mobile and OTP dialogs to the intent that opens the reset screen, which each test then
 * builds itself from that intent. Every reply a flow needs is put in replies before the click that
 * sends its request.
 */
package com.pay.richvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.pay.richvision.activity.ForgetPassword;
import com.pay.richvision.activity.ForgotPin;
import com.pay.richvision.activity.LoginActivity;
import com.pay.richvision.activity.distributer.DistributorHomeActivity;
import com.pay.richvision.activity.retailers.RetailerHomeActivity;
import com.pay.richvision.helpers.DBHandler;
import com.pay.richvision.models.ProfileModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 1 to 4: the two login steps and the OTP resets of the password and the PIN.
 */
public class LoginActivityTest extends ApiTest {
    /**
     * A success reply in the ERROR_CODE/MESSAGE shape, used where a step only has to pass and its
     * reply carries no data the test reads.
     */
    private static final String OK = "{\"ERROR_CODE\":0,\"MESSAGE\":\"OK\"}";
    private LoginActivity activity;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any test types into them; each test gets a new LoginActivity.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Asserts on the posted form as well as the dialog, and passes the whole form as the failure
     * message, so a wrong or missing field shows what was actually sent; returns the dialog
     * holding pin_edt, which the PIN steps fill in.
     */
    private Dialog loginStepOne() throws Exception {
        replies.put("checkLoginAccess", OK);
        type(activity, R.id.edtUserName, "ret1");
        type(activity, R.id.edtPassword, "secret123");
        activity.findViewById(R.id.btnLogin).performClick();
        String form = form("checkLoginAccess");
        assertTrue(form, form.contains("userid=ret1") && form.contains("password=secret123"));
        return dialogWith(R.id.pin_edt);
    }

    private void enterPin(String reply) throws Exception {
        // The checkUserPin reply is put before step one runs, because loginStepOne only sets
        // checkLoginAccess and the PIN submit follows straight after it.
        replies.put("checkUserPin", reply);
        Dialog pin = loginStepOne();
        ((EditText) pin.findViewById(R.id.pin_edt)).setText("1234");
        pin.findViewById(R.id.subbmit).performClick();
        assertTrue(form("checkUserPin").contains("pin=1234"));
    }

    /**
     * Returns the class name of the screen started after an accepted PIN, after checking that the
     * reply's TOKEN, tok1, was saved in the profile.
     */
    private String homeAfterPin(String userType) throws Exception {
        enterPin("{\"ERROR_CODE\":0,\"MESSAGE\":\"OK\",\"USER_NAME\":\"Ravi\",\"TOKEN\":\"tok1\",\"USER_TYPE\":\"" + userType + "\"}");
        // The activity finishes only after the PIN reply is handled, so waiting on isFinishing
        // makes sure the profile is written and the next activity started before either is read.
        waitFor(activity::isFinishing);
        ProfileModel profile = new DBHandler(activity).getAllData();
        assertEquals("tok1", profile.getToken());
        // getNextStartedActivity takes the intent off the shadow's queue, so this helper can read
        // it only once per run.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginStepOneOpensPinDialog() throws Exception {
        assertTrue(loginStepOne().isShowing());
    }

    @Test
    public void emptyUserIdShowsErrorAndSendsNothing() throws Exception {
        type(activity, R.id.edtPassword, "secret123");
        activity.findViewById(R.id.btnLogin).performClick();
        // The alert comes with no request sent at all, which shows that the empty user id is
        // caught before any network call.
        assertEquals("Please enter user Name.", alert());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void retailerPinStoresProfileAndOpensRetailerHome() throws Exception {
        assertEquals(RetailerHomeActivity.class.getName(), homeAfterPin("RETAILER"));
    }

    @Test
    public void distributorPinOpensDistributorHome() throws Exception {
        assertEquals(DistributorHomeActivity.class.getName(), homeAfterPin("DISTRIBUTOR"));
    }

    @Test
    public void unknownUserTypeStaysOnLogin() throws Exception {
        // USER_TYPE ADMIN matches neither home screen, so the activity must alert and stay open
        // instead of starting anything.
        enterPin("{\"ERROR_CODE\":0,\"MESSAGE\":\"OK\",\"USER_NAME\":\"Ravi\",\"TOKEN\":\"tok1\",\"USER_TYPE\":\"ADMIN\"}");
        assertEquals("Unknown user type", alert());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rejectedPinShowsMessage() throws Exception {
        // ERROR_CODE 1 is the rejected case; the alert shows the reply's MESSAGE, and the activity
        // stays open for another try.
        enterPin("{\"ERROR_CODE\":1,\"MESSAGE\":\"Wrong PIN\"}");
        assertEquals("Wrong PIN", alert());
        assertFalse(activity.isFinishing());
    }

    /**
     * Runs the reset from the login screen's link to the submitted OTP; returns the OTP dialog.
     */
    private Dialog submitOtp(int link, String verifyReply) throws Exception {
        // Both replies are put up front because the mobile step and the OTP step send their
        // requests from inside dialogs, leaving no point in between to add one; verifyReply
        // decides whether the OTP is accepted.
        replies.put("forgotPassword", OK);
        replies.put("verifyResetOtp", verifyReply);
        // link picks the flow, txtForgetPassword or txtForgotPin; both go through the same mobile
        // and OTP dialogs.
        activity.findViewById(link).performClick();
        Dialog mobile = dialogWith(R.id.mobile);
        ((EditText) mobile.findViewById(R.id.mobile)).setText("9876543210");
        mobile.findViewById(R.id.btnOtpGet).performClick();
        assertTrue(form("forgotPassword").contains("mobile=9876543210"));
        Dialog otp = dialogWith(R.id.edtOtp);
        ((EditText) otp.findViewById(R.id.edtOtp)).setText("123456");
        otp.findViewById(R.id.btnSubmit).performClick();
        // The submitted OTP dialog is returned so a test can check that a rejected OTP brings up a
        // new one.
        return otp;
    }

    /**
     * Returns the reset screen's intent after a verified OTP.
     */
    private Intent resetThroughOtp(int link, String resetType) throws Exception {
        // This verify reply has status 1 and reset_code rc1, which the started intent must pass on
        // together with the mobile typed in submitOtp.
        submitOtp(link, "{\"status\":1,\"msg\":\"OK\",\"reset_code\":\"rc1\"}");
        // reset_type is the field that tells the two flows apart on the server; resetType is
        // password or pin depending on the link.
        assertTrue(form("verifyResetOtp").contains("reset_type=" + resetType));
        // The intent starts only after the verify reply is handled, so the test polls with peek,
        // which leaves it queued, and then takes it with get.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("rc1", intent.getStringExtra("reset_code"));
        assertEquals("9876543210", intent.getStringExtra("number"));
        return intent;
    }

    @Test
    public void forgotPasswordResetsThroughOtp() throws Exception {
        Intent intent = resetThroughOtp(R.id.txtForgetPassword, "password");
        // Built from the captured intent, so the reset screen receives reset_code and number
        // exactly as the login screen passed them.
        ForgetPassword screen = Robolectric.buildActivity(ForgetPassword.class, intent).setup().get();
        replies.put("resetPassword", "{\"ERROR_CODE\":0,\"MESSAGE\":\"Password changed\"}");
        type(screen, R.id.edtPassword, "newpass123");
        type(screen, R.id.edtConfirmPassword, "newpass123");
        screen.findViewById(R.id.btnReset).performClick();
        String form = form("resetPassword");
        // The reset screen must send the code and mobile it got from the intent plus its own
        // reset_type; of the new password only confirm_password is checked here.
        assertTrue(form, form.contains("reset_code=rc1") && form.contains("mobile=9876543210")
                && form.contains("reset_type=password") && form.contains("confirm_password=newpass123"));
        waitFor(screen::isFinishing);
        // The toast shows the server's MESSAGE, which is why the reply's text is compared.
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongOtpShowsMsgAndFreshOtpDialog() throws Exception {
        Dialog otp = submitOtp(R.id.txtForgetPassword, "{\"status\":0,\"msg\":\"Wrong OTP\"}");
        // A status 0 verify reply puts its msg in a toast, and the test waits for that text.
        waitFor(() -> "Wrong OTP".equals(ShadowToast.getTextOfLatestToast()));
        // assertNotSame proves that the OTP dialog found now is a new one and not the submitted
        // one left open, and no reset screen may have started.
        assertNotSame(otp, dialogWith(R.id.edtOtp));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void forgotPinResetsThroughOtpAndMismatchSendsNothing() throws Exception {
        Intent intent = resetThroughOtp(R.id.txtForgotPin, "pin");
        assertEquals(ForgotPin.class.getName(), intent.getComponent().getClassName());
        ForgotPin screen = Robolectric.buildActivity(ForgotPin.class, intent).setup().get();
        // ForgotPin posts to resetPassword as well, with reset_type pin; the reply is put before
        // the mismatch step even though that step must send nothing.
        replies.put("resetPassword", "{\"ERROR_CODE\":0,\"MESSAGE\":\"PIN changed\"}");
        // The request count is taken here so the check below shows that the mismatch sent no new
        // request, whatever the earlier steps sent.
        int sent = server.getRequestCount();
        type(screen, R.id.edtPin, "4321");
        type(screen, R.id.edtConfirmPin, "1234");
        screen.findViewById(R.id.btnReset).performClick();
        // 4321 against 1234 must put the error on the confirm field and stop the submit.
        assertEquals("Pin Should Be Same", ((EditText) screen.findViewById(R.id.edtConfirmPin)).getError().toString());
        assertEquals(sent, server.getRequestCount());

        type(screen, R.id.edtConfirmPin, "4321");
        screen.findViewById(R.id.btnReset).performClick();
        String form = form("resetPassword");
        // Once the two match, the new PIN goes out as both password and confirm_password, the same
        // fields the password reset uses.
        assertTrue(form, form.contains("reset_code=rc1") && form.contains("reset_type=pin")
                && form.contains("password=4321") && form.contains("confirm_password=4321"));
        waitFor(screen::isFinishing);
        assertEquals("PIN changed", ShadowToast.getTextOfLatestToast());
    }
}
