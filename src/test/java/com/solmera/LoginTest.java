/*
 * Drives the app's login, second-factor, OTP, registration, referral and MPIN unlock screens under
 * Robolectric, talking to the test server that TestSupport.server() exposes. Each test builds an
 * activity, fills views through TestSupport's type and tap, then uses next() to wait for and take
 * the activity the screen started, and asserts its class and extras. Results are checked in two
 * places: UserSession shows what the app stored, and Store plus the server's request log show what
 * reached the server. The helpers build on one another: submit, then passwordForm, then
 * passwordLogin or getOtpFor. Server replies arrive later, so tests poll with
 * TestSupport.waitUntil before asserting.
 */
package com.solmera;

import static com.solmera.TestSupport.tap;
import static com.solmera.TestSupport.build;
import static com.solmera.TestSupport.text;
import static com.solmera.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.solmera.activity.LoginPageActivity;
import com.solmera.introscreen.IntroActivity;
import com.solmera.activity.MainGateActivity;
import com.solmera.activity.OtpPageActivity;
import com.solmera.activity.OtpPageHashActivity;
import com.solmera.activity.ReferActivity;
import com.solmera.activity.RegisterPageActivity;
import com.solmera.payment.KycPageActivity;
import com.solmera.secure.PinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.login.LoginResponseHandler;
import session.UserSession;
import stubserver.Store;

/** Issue #3: login, second factor, OTP login, registration and the MPIN unlock, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Each test picks an account by one of these mobile numbers; the notes give the route its
     * assertions expect, such as ASHA's login asserting role Retailer and balance 5000.00.
     */
    private static final String ASHA = "9876543210";   // Retailer, password
    private static final String RAVI = "9123456780";   // Member, OTP only
    private static final String MEHTA = "9988776655";  // Dealer, password then OTP
    private static final String NEHA = "9000012345";   // Member, KYC pending

    /**
     * Read for the server's current OTPs, OTP hashes, tokens and member fields, so tests never
     * hardcode what the server generates.
     */
    private Store store;
    /**
     * Made anew for each test over the application, so it reads whatever the app saved during that
     * test.
     */
    private UserSession session;

    @Before
    public void setUp() {
        store = TestSupport.server().store();
        LoginResponseHandler.instance = null; // made for an earlier test's application
        TestSupport.bindLocationService();
        session = new UserSession(RuntimeEnvironment.getApplication());
    }

    // ---- one test a job

    @Test
    public void submitAsksForThePasswordOfAPasswordMember() {
        // With the terms box checked, Submit goes through; the wait for login_btn is what shows
        // the server's reply has switched the form to password mode.
        LoginPageActivity login = submit(ASHA, true);
        TestSupport.waitUntil(() -> login.findViewById(R.id.login_btn).isShown());
        assertTrue(login.findViewById(R.id.password_ll).isShown());
        assertTrue(login.findViewById(R.id.getotp_btn).isShown());
        assertFalse(login.findViewById(R.id.submit_btn).isShown());
        // Even a password member's submit sends an OTP request carrying the typed mobile.
        assertEquals(ASHA, TestSupport.server().lastRequest("/api/otp/send").param("mobile"));
    }

    @Test
    public void passwordLoginStoresTheMemberAndOpensTheMainScreen() {
        Intent next = passwordLogin(ASHA, "Asha@123");
        assertEquals(MainGateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(session.isLoggedIn());
        assertEquals("Retailer", session.getUserRole());
        assertEquals("5000.00", session.getBalance());
        // Compared with the token Store issued rather than a literal, because the server makes it.
        assertEquals(store.tokenOf(ASHA), session.getApiToken());
    }

    @Test
    public void secondFactorIsFilledFromTheSmsAndLogsIn() {
        // MEHTA needs a second factor, so the password login's started intent is the OTP page,
        // built here from that intent.
        OtpPageActivity otp = build(passwordLogin(MEHTA, "Mehta@123"), OtpPageActivity.class);
        // The application sends the broadcast below itself, so it is given the permission SMS
        // Retriever broadcasts are sent under.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.google.android.gms.auth.api.phone.permission.SEND");
        // Mimics an SMS Retriever delivery: SUCCESS status and a message holding the current OTP.
        // No code is typed, so login succeeds only if the page reads the OTP out of the message.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + store.lastOtp(MEHTA) + " is your OTP. FA+9qCX9VSu");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        Intent next = next(otp);
        assertEquals(MainGateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(session.isLoggedIn());
        assertEquals("Dealer", session.getUserRole());
        assertEquals(store.tokenOf(MEHTA), session.getApiToken());
    }

    @Test
    public void getOtpLogsARegisteredNumberInWithTheServersHash() {
        LoginPageActivity login = submit(ASHA, true);
        TestSupport.waitUntil(() -> login.findViewById(R.id.getotp_btn).isShown());
        tap(login.findViewById(R.id.getotp_btn));
        // The Get OTP path for a registered number opens the hash OTP page, and the hash it
        // carries must be the one Store last made for that number.
        Intent intent = next(login);
        assertEquals(OtpPageHashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(store.lastOtpHash(ASHA), intent.getStringExtra("hash"));
        OtpPageHashActivity otp = build(intent, OtpPageHashActivity.class);
        // pinView is set directly instead of going through type().
        otp.pinView.setText(store.lastOtp(ASHA));
        tap(otp.findViewById(R.id.btn_verify));
        assertEquals(MainGateActivity.class.getName(), next(otp).getComponent().getClassName());
        assertTrue(session.isLoggedIn());
    }

    @Test
    public void registrationCreatesTheMemberAndLogsItIn() {
        // A number no test has registered, so Get OTP leads to registration instead of the hash
        // OTP page.
        String mobile = "9811122233";
        RegisterPageActivity register = build(getOtpFor(mobile), RegisterPageActivity.class);
        // The mobile typed on the login screen arrives prefilled.
        assertEquals(mobile, text(register, R.id.mobile_input));
        type(register, R.id.name_input, "Kiran Rao");
        type(register, R.id.email_input, "kiran@example.com");
        type(register, R.id.code_input, "302001");
        // The OTP is typed into pin_view from Store, the same value the server will check.
        type(register, R.id.pin_view, store.lastOtp(mobile));
        tap(register.findViewById(R.id.register_button));
        Intent next = next(register);
        // a new member's KYC is pending, so the KYC screen opens
        assertEquals(KycPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ON", next.getStringExtra("kyc_mode"));
        // The name reached the server under the field "username" and was also saved in the
        // session.
        assertEquals("Kiran Rao", store.member(mobile).field("username"));
        assertEquals("Kiran Rao", session.getUsername());
        assertEquals(store.tokenOf(mobile), session.getApiToken());
    }

    /** The link ReferActivity shares opens the login screen, which hands its code on to registration. */
    @Test
    public void sharedReferralLinkOpensLoginAndPrefillsTheCode() {
        // Logged in first so ReferActivity has a member whose link it can show.
        TestSupport.loginAs(ASHA);
        ReferActivity refer = build(new Intent(RuntimeEnvironment.getApplication(), ReferActivity.class), ReferActivity.class);
        // Built as a browser would send the link: ACTION_VIEW plus BROWSABLE; resolving it through
        // the package manager checks that the manifest routes it to the login screen.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(text(refer, R.id.referral_link))).addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo found = refer.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        assertEquals(LoginPageActivity.class.getName(), found.name);
        // The class is set so build starts exactly that activity with the link as its data.
        LoginPageActivity login = build(view.setClassName(found.packageName, found.name), LoginPageActivity.class);
        // A fresh number, so Get OTP later opens registration, where the code should appear.
        type(login, R.id.mobile_et, "9811133344");
        ((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(true);
        tap(login.findViewById(R.id.submit_btn));
        TestSupport.waitUntil(() -> login.findViewById(R.id.getotp_btn).isShown());
        tap(login.findViewById(R.id.getotp_btn));
        RegisterPageActivity register = build(next(login), RegisterPageActivity.class);
        // The referral field holds ASHA's code as Store records it.
        assertEquals(store.member(ASHA).field("referalcode"), text(register, R.id.referral_input));
    }

    @Test
    public void aLoggedInMemberUnlocksWithTheMpin() {
        TestSupport.loginAs(ASHA);
        // launch() goes through IntroActivity, which sends a logged-in member on to the PIN
        // screen.
        PinActivity pin = build(launch(), PinActivity.class);
        // Kept to show below that unlocking replaces the token.
        String before = session.getApiToken();
        type(pin, R.id.mpin_input, "1234");
        tap(pin.findViewById(R.id.unlock_button));
        assertEquals(MainGateActivity.class.getName(), next(pin).getComponent().getClassName());
        assertNotEquals(before, session.getApiToken()); // the unlock's fresh login reply is stored
        assertEquals(store.tokenOf(ASHA), session.getApiToken());
    }

    // ---- rules and error paths

    @Test
    public void termsBoxGatesSubmitAndLogin() {
        // Counts are taken first and compared afterwards, so the check holds whatever the request
        // log already held.
        int sends = count("/api/otp/send");
        int logins = count("/api/login");
        LoginPageActivity login = submit(ASHA, false);
        // Runs pending main-thread work so that a request the click had started would be counted.
        ShadowLooper.idleMainLooper();
        assertEquals(sends, count("/api/otp/send"));
        ((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(true);
        tap(login.findViewById(R.id.submit_btn));
        TestSupport.waitUntil(() -> login.findViewById(R.id.login_btn).isShown());
        ((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(false);
        type(login, R.id.password_et, "Asha@123");
        tap(login.findViewById(R.id.login_btn));
        ShadowLooper.idleMainLooper();
        assertEquals(logins, count("/api/login"));
    }

    @Test
    public void otpOnlyMemberGoesStraightToVerification() {
        // An OTP-only member skips the password form: Submit alone starts the OTP page.
        LoginPageActivity login = submit(RAVI, true);
        OtpPageActivity otp = build(next(login), OtpPageActivity.class);
        otp.pinView.setText(store.lastOtp(RAVI));
        tap(otp.findViewById(R.id.btn_verify));
        assertEquals(MainGateActivity.class.getName(), next(otp).getComponent().getClassName());
        // The balance stored is the one from RAVI's login reply.
        assertEquals("750.50", session.getBalance());
    }

    @Test
    public void wrongPasswordShowsTheReason() {
        LoginPageActivity login = passwordForm(ASHA);
        // Any value other than "Asha@123" is refused.
        type(login, R.id.password_et, "Asha@999");
        tap(login.findViewById(R.id.login_btn));
        // dialogText reads every text in the latest showing dialog; polling waits for the server's
        // reason to be shown.
        TestSupport.waitUntil(() -> dialogText().contains("Invalid mobile number or password"));
        // Nothing was started, so the user stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void unknownMobileCannotLogInWithAPassword() {
        // An unregistered number still reaches the password form; the server is what refuses it.
        LoginPageActivity login = passwordForm("9822200011");
        type(login, R.id.password_et, "Guess@123");
        tap(login.findViewById(R.id.login_btn));
        TestSupport.waitUntil(() -> dialogText().contains("Mobile number not registered"));
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void memberWithPendingKycIsSentToKyc() {
        Intent next = passwordLogin(NEHA, "Neha@123");
        assertEquals(KycPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ON", next.getStringExtra("kyc_mode"));
    }

    @Test
    public void wrongOtpIsRefusedAndAResentOneWorks() {
        OtpPageActivity otp = build(passwordLogin(MEHTA, "Mehta@123"), OtpPageActivity.class);
        // The first OTP and the send count are noted so the resend can be detected.
        String first = store.lastOtp(MEHTA);
        int sent = store.otpCount(MEHTA);
        // Always types a code other than the current OTP: if the OTP were "000000", "111111" is
        // typed, else "000000".
        otp.pinView.setText(first.equals("000000") ? "111111" : "000000");
        tap(otp.findViewById(R.id.btn_verify));
        TestSupport.waitUntil(() -> dialogText().contains("Invalid OTP"));
        // Resend stays hidden while the countdown runs.
        assertFalse(otp.findViewById(R.id.btn_resend).isShown());
        // Moving the main looper's clock on 61 seconds lets the countdown finish so Resend can be
        // tapped.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        tap(otp.findViewById(R.id.btn_resend));
        // Both conditions are needed: the server logged exactly one more OTP, and the timer shows
        // again, so the countdown restarted.
        TestSupport.waitUntil(() -> store.otpCount(MEHTA) == sent + 1 && otp.findViewById(R.id.txt_timer).isShown());
        // Only the newest OTP is expected to work after the resend.
        otp.pinView.setText(store.lastOtp(MEHTA));
        tap(otp.findViewById(R.id.btn_verify));
        assertEquals(MainGateActivity.class.getName(), next(otp).getComponent().getClassName());
    }

    @Test
    public void hashOtpResendRestartsTheCountdown() {
        // ASHA is registered, so Get OTP opens the hash OTP page.
        OtpPageHashActivity otp = build(getOtpFor(ASHA), OtpPageHashActivity.class);
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        tap(otp.findViewById(R.id.btn_resend));
        TestSupport.waitUntil(() -> otp.findViewById(R.id.txt_timer).isShown());
        // The resend on this page must not raise a dialog containing "already registered".
        assertFalse(dialogText().contains("already registered"));
        otp.pinView.setText(store.lastOtp(ASHA));
        tap(otp.findViewById(R.id.btn_verify));
        assertEquals(MainGateActivity.class.getName(), next(otp).getComponent().getClassName());
    }

    @Test
    public void registrationResendSendsANewOtpThatRegisters() {
        String mobile = "9833344455";
        RegisterPageActivity register = build(getOtpFor(mobile), RegisterPageActivity.class);
        // The first hash is kept; the resend is seen once Store's hash for the number differs from
        // it.
        String first = store.lastOtpHash(mobile);
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        tap(register.findViewById(R.id.resend_otp));
        TestSupport.waitUntil(() -> !first.equals(store.lastOtpHash(mobile)) && register.findViewById(R.id.timer_text).isShown());
        type(register, R.id.name_input, "Meera Das");
        type(register, R.id.email_input, "meera@example.com");
        type(register, R.id.code_input, "411001");
        type(register, R.id.pin_view, store.lastOtp(mobile));
        tap(register.findViewById(R.id.register_button));
        assertEquals(KycPageActivity.class.getName(), next(register).getComponent().getClassName());
        // The register request must carry the newest hash, not the one from the first send.
        assertEquals(store.lastOtpHash(mobile), TestSupport.server().lastRequest("/api/register").param("hash"));
    }

    @Test
    public void wrongMpinIsRefused() {
        TestSupport.loginAs(ASHA);
        PinActivity pin = build(launch(), PinActivity.class);
        // Any MPIN other than "1234" is refused.
        type(pin, R.id.mpin_input, "9999");
        tap(pin.findViewById(R.id.unlock_button));
        // Refusal is shown in pin_message, and no screen is started.
        TestSupport.waitUntil(() -> pin.findViewById(R.id.pin_message).isShown());
        assertNull(shadowOf(pin).getNextStartedActivity());
    }

    @Test
    public void anEndedSessionMustLogInAgain() {
        TestSupport.loginAs(ASHA);
        // The session still holds the revoked token, so the unlock cannot carry on and sends the
        // user back to login.
        store.revokeToken(ASHA); // the server ended the session
        PinActivity pin = build(launch(), PinActivity.class);
        type(pin, R.id.mpin_input, "1234");
        tap(pin.findViewById(R.id.unlock_button));
        assertEquals(LoginPageActivity.class.getName(), next(pin).getComponent().getClassName());
    }

    // ---- helpers

    /** The login screen with the mobile typed, the terms box as given, Submit clicked. */
    private LoginPageActivity submit(String mobile, boolean terms) {
        // setup() takes the activity through create, start and resume, so its views can be used at
        // once.
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        type(login, R.id.mobile_et, mobile);
        ((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(terms);
        tap(login.findViewById(R.id.submit_btn));
        return login;
    }

    private LoginPageActivity passwordForm(String mobile) {
        LoginPageActivity login = submit(mobile, true);
        // Waits for login_btn, which appears only once the server's reply has opened the password
        // form.
        TestSupport.waitUntil(() -> login.findViewById(R.id.login_btn).isShown());
        return login;
    }

    private Intent passwordLogin(String mobile, String password) {
        LoginPageActivity login = passwordForm(mobile);
        type(login, R.id.password_et, password);
        tap(login.findViewById(R.id.login_btn));
        // Returns whatever the login started: the main screen, the OTP page or KYC, depending on
        // the member.
        return next(login);
    }

    private Intent getOtpFor(String mobile) {
        LoginPageActivity login = passwordForm(mobile);
        tap(login.findViewById(R.id.getotp_btn));
        // What starts depends on the number: OtpPageHashActivity for a registered one,
        // RegisterPageActivity for a new one.
        return next(login);
    }

    /** The app started anew: its launcher, which sends a logged-in member on. */
    private static Intent launch() {
        // The launch intent is fetched as a launcher would, and the assertion also checks that the
        // manifest's launcher entry is IntroActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solmera");
        assertEquals(IntroActivity.class.getName(), launch.getComponent().getClassName());
        return next(Robolectric.buildActivity(IntroActivity.class, launch).setup().get());
    }

    private static int count(String path) {
        // Counts every logged request whose path equals the given one exactly, across the whole
        // log.
        return (int) TestSupport.server().requests().stream().filter(r -> r.path().equals(path)).count();
    }

    private static Intent next(Activity activity) {
        // peek leaves the intent in place while polling; get then takes it, so a later next() only
        // sees activities started after it.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of the dialog shown last ("" when none). */
    private static String dialogText() {
        // A closed dialog is ignored, so its old text is never matched; with no showing dialog the
        // result is "".
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Every TextView counts, buttons included, and each text ends with a newline, so
        // contains() can match any one of them.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // Walks every child depth-first, so text nested inside layouts is collected too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
