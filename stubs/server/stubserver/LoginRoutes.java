// Stand-in for the company's server (see stubs/server/stubserver/StubServer.java): the login path
// (device info, password login, OTP login, login second factor, registration, session refresh).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Routes of the login screens (LoginPageActivity, OtpPageActivity, OtpPageHashActivity,
 * RegisterPageActivity, PinActivity) and of LoginResponseHandler's session refresh.
 *
 * <p>Replies read by LoginResponseHandler ({@code /api/login}, {@code /api/otp/verify},
 * {@code /api/otp/login-verify}, {@code /api/otp/resend}, {@code /api/register},
 * {@code /api/dashboard}, {@code /api/mpin/login}) are: {@code FAILED} + message; {@code LOGINOTP}
 * (an OTP was sent; no member data yet, {@code otpstatus: true}); or {@code SUCCESS} with the member's fields (see
 * {@link #loginReply}) and a new {@code apiToken}. Replies read whole as "OTP_LOGINOTP"
 * ({@code /api/otp/login}, {@code /api/otp/signup}) are {@code {statuscode: "LOGINOTP", status,
 * isreg: "true"/"false", hash}} or {@code FAILED}.
 */
public final class LoginRoutes implements StubServer.Routes {

    private static final Pattern MOBILE = Pattern.compile("[6-9][0-9]{9}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Store store;

    public LoginRoutes(Store store) {
        this.store = store;
    }

    @Override
    public void register(StubServer server) {
        server.route("/api/device-info", this::deviceInfo);
        server.route("/api/otp/send", this::loginMode);
        server.route("/api/otp/verify", this::startOtpLogin);
        server.route("/api/login", this::passwordLogin);
        server.route("/api/otp/login-verify", this::verifyLoginOtp);
        server.route("/api/otp/resend", this::resendLoginOtp);
        server.route("/api/otp/login", this::hashOtp);
        server.route("/api/otp/signup", this::hashOtp);
        server.route("/api/register", this::register);
        server.route("/api/dashboard", this::refresh);
        server.route("/api/mpin/login", this::mpinLogin);
    }

    /** Device type sent when the login screen opens. */
    private Reply deviceInfo(Request r) {
        store.recordDevice("", r.param("device_id"), r.param("device_model"), r.param("device_type"), r.param("app_version"));
        return Reply.success("Device details saved");
    }

    /**
     * Step 1 of the login screen: how this number logs in. data.otplogin "1": by OTP alone (the
     * screen goes on to /api/otp/verify); "0": with its password, or "Get OTP". An unknown number
     * also gets "0", so that "Get OTP" leads it to registration.
     */
    private Reply loginMode(Request r) {
        Store.Member m = store.member(r.param("mobile"));
        if (m != null && !m.active) {
            return Reply.failed("Your account is blocked. Please contact support.");
        }
        JsonObject reply = Reply.envelope("SUCCESS", "Mobile number checked");
        JsonObject data = new JsonObject();
        data.addProperty("otplogin", m != null && m.otpLogin ? "1" : "0");
        reply.add("data", data);
        return Reply.json(reply);
    }

    /**
     * OTP-only login, step 2: sends the login OTP. The login screen posts the number under "otp"
     * (it calls verifyOtp with the mobile number); "mobile" is read first if it is ever sent.
     */
    private Reply startOtpLogin(Request r) {
        String mobile = r.param("mobile", r.param("otp"));
        Store.Member m = store.member(mobile);
        Reply refusal = refuse(m);
        if (refusal != null) {
            return refusal;
        }
        if (!m.otpLogin) {
            return Reply.failed("OTP login is not enabled for this number. Please log in with your password.");
        }
        store.issueOtp(mobile, Store.Purpose.LOGIN);
        return otpSent("OTP sent to " + masked(mobile));
    }

    /** Password login: FAILED, LOGINOTP (the member's login asks for an OTP too) or SUCCESS. */
    private Reply passwordLogin(Request r) {
        String mobile = r.param("mobile");
        Store.Member m = store.member(mobile);
        Reply refusal = refuse(m);
        if (refusal != null) {
            return refusal;
        }
        if (!store.checkPassword(mobile, r.param("password"))) {
            return Reply.failed("Invalid mobile number or password");
        }
        if (m.loginOtp) {
            store.issueOtp(mobile, Store.Purpose.LOGIN);
            return otpSent("OTP sent to " + masked(mobile));
        }
        return loggedIn(m, r, "Login successful");
    }

    /** The OTP screen after LOGINOTP: mobile + OTP (+ the password, when one was typed). */
    private Reply verifyLoginOtp(Request r) {
        String mobile = r.param("mobile");
        Store.Member m = store.member(mobile);
        Reply refusal = refuse(m);
        if (refusal != null) {
            return refusal;
        }
        if (r.has("password") && !store.checkPassword(mobile, r.param("password"))) {
            return Reply.failed("Invalid mobile number or password");
        }
        Reply failure = otpFailure(store.checkOtp(mobile, r.param("otp"), null, Store.Purpose.LOGIN));
        return failure != null ? failure : loggedIn(m, r, "Login successful");
    }

    /** Resend on the OTP screen: a new login OTP, if the number may have one (password, or OTP-only login). */
    private Reply resendLoginOtp(Request r) {
        String mobile = r.param("mobile");
        Store.Member m = store.member(mobile);
        Reply refusal = refuse(m);
        if (refusal != null) {
            return refusal;
        }
        boolean passwordOk = store.checkPassword(mobile, r.param("password"));
        if (r.has("password") ? !passwordOk : !m.otpLogin) {
            return Reply.failed("Invalid mobile number or password");
        }
        store.issueOtp(mobile, Store.Purpose.LOGIN);
        return otpSent("OTP sent again to " + masked(mobile));
    }

    /**
     * "Get OTP" on the login screen and "Resend" on the hash-OTP and registration screens: sends
     * an OTP with a new hash; isreg tells whether the number has an account.
     */
    private Reply hashOtp(Request r) {
        String mobile = r.param("mobile");
        Store.Member m = store.member(mobile);
        if (m == null && !MOBILE.matcher(mobile).matches()) {
            return Reply.failed("Please enter a valid mobile number");
        }
        if (m != null && !m.active) {
            return Reply.failed("Your account is blocked. Please contact support.");
        }
        Store.Otp otp = store.issueOtp(mobile, Store.Purpose.HASH);
        JsonObject reply = Reply.envelope("LOGINOTP", "OTP sent to " + masked(mobile));
        reply.addProperty("isreg", m != null ? "true" : "false");
        reply.addProperty("hash", otp.hash);
        return Reply.json(reply);
    }

    /**
     * The hash-OTP check. Without "name" (OtpPageHashActivity): logs a registered number in. With
     * "name" (RegisterPageActivity): creates the member, then logs it in.
     */
    private Reply register(Request r) {
        String mobile = r.param("mobile");
        boolean signup = r.has("name");
        Store.Member m = store.member(mobile);
        if (mobile.isEmpty()) {
            return Reply.failed("Please enter a valid mobile number");
        }
        if (signup && m != null) {
            return Reply.failed("Mobile number already registered. Please log in.");
        }
        if (!signup) {
            Reply refusal = refuse(m);
            if (refusal != null) {
                return refusal;
            }
        }
        if (signup) {
            if (!MOBILE.matcher(mobile).matches()) {
                return Reply.failed("Please enter a valid mobile number");
            }
            if (r.has("email") && !EMAIL.matcher(r.param("email")).matches()) {
                return Reply.failed("Please enter a valid email address");
            }
        }
        Reply failure = otpFailure(store.checkOtp(mobile, r.param("otp"), r.param("hash"), Store.Purpose.HASH));
        if (failure != null) {
            return failure;
        }
        if (signup) {
            m = store.register(mobile, r.param("name"), r.param("email"), r.param("code"), r.param("referral"));
            if (m == null) {
                return Reply.failed("Mobile number already registered. Please log in.");
            }
            return loggedIn(m, r, "Registration successful");
        }
        return loggedIn(m, r, "Login successful");
    }

    /**
     * The MPIN unlock of a member still logged in on this device (PinActivity): mobile + mpin +
     * login_token (the apiToken of the last login). SUCCESS is a fresh login reply; "LOGIN FAILED"
     * (the token is not the member's current one) sends the app back to its login screen.
     */
    private Reply mpinLogin(Request r) {
        String mobile = r.param("mobile");
        Store.Member m = store.member(mobile);
        Reply refusal = refuse(m);
        if (refusal != null) {
            return refusal;
        }
        String token = store.tokenOf(mobile);
        if (token == null || !token.equals(r.param("login_token"))) {
            return Reply.failed("LOGIN FAILED");
        }
        if (m.mpin.isEmpty()) {
            return Reply.failed("No MPIN is set. Please log in with your password.");
        }
        if (!store.checkMpin(mobile, r.param("mpin"))) {
            return Reply.failed("Invalid MPIN");
        }
        return loggedIn(m, r, "Login successful");
    }

    /**
     * LoginResponseHandler's gateway "1" (MainGateActivity's dashboard, KYC screens): login_id +
     * login_token (the apiToken of the login) or login_password. "LOGIN FAILED" logs the app out.
     */
    private Reply refresh(Request r) {
        String mobile = r.param("login_id");
        Store.Member m = mobile.isEmpty() ? store.memberByToken(r.param("login_token")) : store.member(mobile);
        if (m == null || !m.active) {
            return Reply.failed("LOGIN FAILED");
        }
        String token = store.tokenOf(m.mobile);
        boolean tokenOk = token != null && token.equals(r.param("login_token"));
        if (!tokenOk && !store.checkPassword(m.mobile, r.param("login_password"))) {
            return Reply.failed("LOGIN FAILED");
        }
        if (token == null) {
            token = store.issueToken(m.mobile);
        }
        return Reply.json(loginReply(store, m, "SUCCESS", "Details updated", token));
    }

    // ---- replies

    private Reply loggedIn(Store.Member m, Request r, String message) {
        String token = store.issueToken(m.mobile);
        // built before the login is noted, so "lastlogin" is the previous one
        JsonObject reply = loginReply(store, m, "SUCCESS", message, token);
        store.recordLogin(m.mobile, r.param("device_id", r.param("client_id")), r.param("device_model"),
                r.param("device_type", r.param("platform")), r.param("app_version"));
        return Reply.json(reply);
    }

    /** FAILED for an unknown or blocked number, else null. */
    private static Reply refuse(Store.Member m) {
        if (m == null) {
            return Reply.failed("Mobile number not registered");
        }
        if (!m.active) {
            return Reply.failed("Your account is blocked. Please contact support.");
        }
        return null;
    }

    private static Reply otpFailure(Store.OtpCheck check) {
        switch (check) {
            case OK:
                return null;
            case WRONG:
                return Reply.failed("Invalid OTP");
            case EXPIRED:
                return Reply.failed("OTP expired. Please resend OTP.");
            default:
                return Reply.failed("No OTP is pending for this number. Please request a new OTP.");
        }
    }

    /** LOGINOTP: an OTP was sent. The fields LoginResponseHandler requires, no member data. */
    private static Reply otpSent(String message) {
        JsonObject reply = Reply.envelope("LOGINOTP", message);
        reply.add("lastrecharge", emptyLastRecharge());
        reply.add("notices", new JsonArray());
        reply.addProperty("otpstatus", true);
        return Reply.json(reply);
    }

    /**
     * The login reply LoginResponseHandler stores in the session: statuscode/status, the member's
     * fields (role defaults and own, from the seed), identity, KYC state, wallet balances, totals and
     * the last recharge from its transactions, the notices, otpstatus false and the apiToken.
     */
    public static JsonObject loginReply(Store store, Store.Member m, String code, String message, String token) {
        JsonObject reply = Reply.envelope(code, message);
        for (Map.Entry<String, com.google.gson.JsonElement> e : m.fields.entrySet()) {
            reply.add(e.getKey(), e.getValue().deepCopy());
        }
        reply.addProperty("userid", m.id);
        reply.addProperty("iconpath", iconPath(m));
        reply.addProperty("mobile", m.mobile);
        reply.addProperty("role", m.role);
        reply.addProperty("kycstatus", m.kycStatus);
        if (!reply.has("username")) {
            reply.addProperty("username", (m.field("firstname") + " " + m.field("lastname")).trim());
        }
        reply.addProperty("ismobileverified", true);
        reply.addProperty("balance", m.balance(Store.WALLET_MAIN).toPlainString());
        reply.addProperty("dmrbalance", m.balance(Store.WALLET_DMR).toPlainString());
        if (m.wallets.containsKey("bus")) {
            reply.addProperty("buswalletbalance", m.balance("bus").toPlainString());
        }
        reply.addProperty("lastlogin", m.lastLogin);
        reply.addProperty("lastactivity", Store.now());

        BigDecimal success = BigDecimal.ZERO.setScale(2);
        BigDecimal failed = success;
        BigDecimal pending = success;
        BigDecimal refund = success;
        JsonObject lastRecharge = null;
        for (Store.Txn t : store.transactions(m.mobile)) {
            BigDecimal amount = t.amount.abs();
            if (t.kind.equals("REFUND")) {
                refund = refund.add(amount);
            } else if (t.amount.signum() < 0 && t.status.equals("SUCCESS")) {
                success = success.add(amount);
            } else if (t.status.equals("FAILED")) {
                failed = failed.add(amount);
            } else if (t.status.equals("PENDING")) {
                pending = pending.add(amount);
            }
            if (lastRecharge == null && t.kind.equals("RECHARGE")) {
                lastRecharge = new JsonObject();
                lastRecharge.addProperty("providername", t.detail("operator"));
                lastRecharge.addProperty("mn", t.detail("number"));
                lastRecharge.addProperty("amt", amount.toPlainString());
                lastRecharge.addProperty("timestamp", t.time);
                lastRecharge.addProperty("status", t.status);
            }
        }
        reply.addProperty("totalsuccess", success.toPlainString());
        reply.addProperty("totalfailed", failed.toPlainString());
        reply.addProperty("totalpending", pending.toPlainString());
        reply.addProperty("totalrefund", refund.toPlainString());
        reply.add("lastrecharge", lastRecharge != null ? lastRecharge : emptyLastRecharge());
        reply.add("notices", store.notices());
        reply.addProperty("otpstatus", false);
        reply.addProperty("apiToken", token);
        return reply;
    }

    /** The member's own icon folder (operator logos are drawn under it), which the app sends back as user_key. */
    static String iconPath(Store.Member m) {
        return "/files/icons/" + m.id + "/";
    }

    private static JsonObject emptyLastRecharge() {
        JsonObject last = new JsonObject();
        for (String key : new String[] {"providername", "mn", "amt", "timestamp", "status"}) {
            last.addProperty(key, "");
        }
        return last;
    }

    /** XXXXXX3210 */
    static String masked(String mobile) {
        return mobile.length() <= 4 ? mobile : "XXXXXX".substring(0, Math.min(6, mobile.length() - 4))
                + mobile.substring(mobile.length() - 4);
    }
}
