// Stand-in for the company's server (see stubs/server/stubserver/StubServer.java): wallet and
// payments (gateway orders and their status, UPI top-ups, withdrawal, refund, payout bank / VPA,
// KYC, UPI id check, scan-and-pay lookup, collection QRs).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Routes of PaymentManager, the UPI top-up screens, WithdrawActivity, BankAddActivity,
 * KycPageActivity, UPIPayActivity, ScanPayNormalActivity and the QR screens.
 *
 * <p>The payment gateways are billing services and not rebuilt: an order is created here with its
 * deeplink and its status callback ({@code /api/pg/status} on this server), and it stays unpaid
 * until the gateway's part, {@link Store#markPaid}, is played (by a test). The status check answers
 * PENDING for an unpaid order and SUCCESS for a paid one; a paid order credits its wallet once.
 *
 * <p>Top-up and QR amounts must lie within the member's pgminamt / pgmaxamt. Seed: the top-level
 * key "pay": {@code upiHolders} ({vpa: holder name}, the UPI ids the UPI network knows besides the
 * members' own) and {@code banks} ({IFSC bank code: bank name}). The member is found by the api
 * token ("session_id" / "token") or "user_id". Verified details are kept as member fields
 * ("Bankacverify", "VPAverify", "Aadhaarverify", "Pancardverify", "BankName", "BankAccountNumber"),
 * which the login reply and the profile carry.
 */
public final class PayRoutes implements StubServer.Routes {

    private static final String IFSC = "[A-Z]{4}0[A-Z0-9]{6}";
    private static final String VPA = "[A-Za-z0-9._-]{2,}@[A-Za-z]{2,}";

    private final Store store;
    private final JsonObject seed;
    private StubServer server;
    /** The Aadhaar number each member's last KYC OTP was sent for. */
    private final Map<String, String> aadhaarSent = new java.util.concurrent.ConcurrentHashMap<>();

    public PayRoutes(Store store) {
        this(store, HomeRoutes.seedSection(Store.seedPath(), "pay"));
    }

    public PayRoutes(Store store, JsonObject seed) {
        this.store = store;
        this.seed = seed;
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("/api/pg/create-order", r -> order(r, "payment", r.param("token"), "main", r.param("amount"), false));
        server.route("/api/upi/order", r -> order(r, "topup", r.param("session_id"), r.param("wallet_type"), r.param("amount"), false));
        server.route("/api/upi/intent-order", r -> order(r, "topup", r.param("session_id"), r.param("wallet_type"), r.param("amount"), true));
        server.route("/api/payu/order", r -> order(r, "topup", null, r.param("wallet_type"), r.param("amount"), false));
        server.route("/api/paytm/order", this::paytmOrder);
        server.routePrefix("/pay/", this::paymentPage);
        server.route("/api/pg/status", r -> status(r.param("orderId")));
        server.route("/api/paytm/status", r -> status(r.param("order_id")));
        server.route("/api/withdraw/bank", r -> withdraw(r, "BANK"));
        server.route("/api/withdraw/upi", r -> withdraw(r, "UPI"));
        server.route("/api/refund", this::refund);
        server.route("/api/bank/verify", this::bankVerify);
        server.route("/api/vpa/verify", this::vpaVerify);
        server.route("/api/kyc/aadhaar/send-otp", this::aadhaarOtp);
        server.route("/api/kyc/aadhaar/verify-otp", this::aadhaarVerify);
        server.route("/api/kyc/pan-verify", this::panVerify);
        server.route("/api/upi/verify", this::upiVerify);
        server.route("/api/user-lookup", this::userLookup);
        server.route("/api/scanpay/transfer", this::scanPay);
        server.route("/api/qr/upi", this::staticQr);
        for (String gateway : new String[] {"icici", "razorpay", "partner", "hdfc", "phonepe"}) {
            server.route("/api/qr/" + gateway, r -> amountQr(r, gateway));
        }
    }

    // ---- gateway orders

    /** Creates an order: data {orderid, deeplink, callback[, upi_intent]}. */
    private Reply order(Request r, String kind, String token, String wallet, String amountText, boolean intent) {
        Store.Member m = token != null ? store.memberByToken(token) : caller(r);
        if (m == null) {
            return Reply.failed("LOGIN FAILED");
        }
        BigDecimal amount = amount(amountText);
        if (amount == null) {
            return Reply.failed("Invalid amount");
        }
        if (kind.equals("topup")) {
            if (!withinLimits(m, amount)) {
                return Reply.failed("Amount must be between " + m.field("pgminamt") + " and " + m.field("pgmaxamt"));
            }
            if (!Store.WALLET_DMR.equals(wallet)) {
                wallet = Store.WALLET_MAIN;
            }
        }
        Store.Order order = store.createOrder(m.mobile, kind, wallet, amount);
        String deeplink = "upi://pay?pa=solmera@gateway&pn=Solmera&tr=" + order.id + "&am=" + amount.toPlainString() + "&cu=INR";
        JsonObject data = new JsonObject();
        data.addProperty("orderid", order.id);
        data.addProperty("deeplink", kind.equals("payment") ? server.baseUrl() + "/pay/" + order.id : deeplink);
        data.addProperty("callback", server.baseUrl() + "/api/pg/status");
        if (intent) {
            JsonObject upiIntent = new JsonObject();
            upiIntent.addProperty("bhim_link", deeplink);
            data.addProperty("upi_intent", upiIntent.toString());
        }
        return data("Order created", data);
    }

    /**
     * The Paytm intent order (UsingUPIPaytmActivity): member by "user_id", wallet "type", amount
     * "TXN_AMOUNT"; the order's deeplink and id as {paytmintent_response: {body: {deepLinkInfo:
     * {deepLink, orderId}}}}, each level a JSON string.
     */
    private Reply paytmOrder(Request r) {
        JsonObject reply = JsonParser.parseString(
                order(r, "topup", null, r.param("type"), r.param("TXN_AMOUNT"), false).bodyText()).getAsJsonObject();
        if (reply.has("data")) {
            JsonObject data = reply.remove("data").getAsJsonObject();
            JsonObject link = new JsonObject();
            link.addProperty("deepLink", data.get("deeplink").getAsString());
            link.addProperty("orderId", data.get("orderid").getAsString());
            JsonObject body = new JsonObject();
            body.addProperty("deepLinkInfo", link.toString());
            JsonObject paytm = new JsonObject();
            paytm.addProperty("body", body.toString());
            reply.addProperty("paytmintent_response", paytm.toString());
        }
        return Reply.json(reply);
    }

    /** The gateway's payment page of an order (what MobRobQRActivity shows): its UPI QR and amount. */
    private Reply paymentPage(Request r) {
        Store.Order order = store.order(r.path().substring("/pay/".length()));
        if (order == null) {
            return Reply.text(404, "Not found");
        }
        return Reply.html("<html><body><h3>Pay " + order.amount.toPlainString() + "</h3><p>Order " + order.id
                + "</p><img src=\"/files/qr/" + order.id + ".png\"/></body></html>");
    }

    /** The status callback: {statuscode, status}; a paid order credits its wallet once. */
    private Reply status(String orderId) {
        Store.Order order = orderId == null ? null : store.order(orderId);
        if (order == null) {
            return Reply.failed("Order not found");
        }
        synchronized (store) {
            if (!order.paid) {
                return Reply.json(Reply.envelope("PENDING", "Payment not received yet"));
            }
            if (!order.credited) {  // the gateway pays into the wallet the order names
                Map<String, String> details = new LinkedHashMap<>();
                details.put("orderid", order.id);
                store.credit(order.mobile, order.wallet, order.amount, "UPI TOPUP", details);
                order.credited = true;
            }
        }
        return Reply.success("Payment of " + order.amount.toPlainString() + " received");
    }

    // ---- withdrawal and refund

    /** Pays the whole main balance out to the verified bank account or UPI id. */
    private Reply withdraw(Request r, String to) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("LOGIN FAILED");
        }
        String key = to.equals("BANK") ? "Bankacverify" : "VPAverify";
        if (!m.fields.has(key) || !m.fields.getAsJsonObject(key).get("Isverified").getAsBoolean()) {
            return Reply.failed(to.equals("BANK") ? "Add and verify a bank account first" : "Add and verify a UPI id first");
        }
        BigDecimal balance = store.balance(m.mobile, Store.WALLET_MAIN);
        if (balance.compareTo(new BigDecimal("100")) < 0) {
            return Reply.failed("Minimum withdrawal is 100; balance " + balance.toPlainString());
        }
        Map<String, String> details = new LinkedHashMap<>();
        details.put("to", to);
        details.put("request_id", r.param("request_id", ""));
        store.debit(m.mobile, Store.WALLET_MAIN, balance, "WITHDRAW", details);
        return Reply.success("Withdrawal of " + balance.toPlainString() + " sent to your " + (to.equals("BANK") ? "bank account" : "UPI id"));
    }

    /**
     * A refund request for the member's last payment (a debit other than a withdrawal), recorded as a
     * PENDING "REFUND REQUEST" of its amount naming it (txnid); refused when there is none or its refund
     * was already asked for.
     */
    private Reply refund(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("LOGIN FAILED");
        }
        Set<String> asked = new HashSet<>();
        for (Store.Txn t : store.transactions(m.mobile)) {  // newest first
            if (t.kind.equals("REFUND REQUEST")) {
                asked.add(t.detail("txnid"));
            } else if (t.amount.signum() < 0 && t.status.equals("SUCCESS") && !t.kind.equals("WITHDRAW")) {
                if (asked.contains(t.id)) {
                    return Reply.failed("A refund of " + t.id + " was already requested");
                }
                Map<String, String> details = new LinkedHashMap<>();
                details.put("txnid", t.id);
                // recordFailed records the negated amount: the payment's debit becomes the credit asked for
                store.recordFailed(m.mobile, t.wallet, t.amount, "REFUND REQUEST", "PENDING", details);
                return Reply.success("Refund request received: " + t.amount.negate().toPlainString() + " of " + t.id);
            }
        }
        return Reply.failed("No payment to refund");
    }

    // ---- payout bank account / UPI id

    private Reply bankVerify(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("LOGIN FAILED");
        }
        String number = r.param("account_number", "").trim();
        String ifsc = r.param("ifsc", "").trim().toUpperCase();
        JsonObject banks = seed.has("banks") ? seed.getAsJsonObject("banks") : new JsonObject();
        if (!number.matches("[0-9]{9,18}")) {
            return Reply.failed("Invalid account number");
        }
        if (!ifsc.matches(IFSC) || !banks.has(ifsc.substring(0, 4))) {
            return Reply.failed("Invalid IFSC");
        }
        JsonObject verify = new JsonObject();
        verify.addProperty("Isverified", true);
        verify.addProperty("Number", number);
        verify.addProperty("Ifsc", ifsc);
        String bank = banks.get(ifsc.substring(0, 4)).getAsString();
        store.update(m.mobile, rec -> {
            rec.fields.add("Bankacverify", verify);
            rec.fields.addProperty("BankAccountNumber", number);
            rec.fields.addProperty("BankName", bank);
        });
        return Reply.success("Bank account verified: " + bank);
    }

    private Reply vpaVerify(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("LOGIN FAILED");
        }
        String vpa = r.param("vpa", "").trim();
        String holder = holderOf(vpa);
        if (holder == null) {
            return Reply.failed("Invalid UPI id");
        }
        JsonObject verify = new JsonObject();
        verify.addProperty("Isverified", true);
        verify.addProperty("vpa", vpa);
        verify.addProperty("vpaname", holder);
        store.update(m.mobile, rec -> rec.fields.add("VPAverify", verify));
        return Reply.success("UPI id verified: " + holder);
    }

    // ---- KYC

    private Reply aadhaarOtp(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("LOGIN FAILED");
        }
        String aadhaar = r.param("aadhaar", "");
        if (!aadhaar.matches("[2-9][0-9]{11}")) {
            return Reply.failed("Invalid Aadhaar number");
        }
        Store.Otp otp = store.issueOtp(m.mobile, Store.Purpose.KYC);
        aadhaarSent.put(m.mobile, aadhaar);
        JsonObject data = new JsonObject();
        data.addProperty("otpreference", "REF" + otp.issuedAt);
        data.addProperty("hash", otp.hash);
        return data("OTP sent to the mobile linked with Aadhaar", data);
    }

    private Reply aadhaarVerify(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("LOGIN FAILED");
        }
        Store.OtpCheck check = store.checkOtp(m.mobile, r.param("otp", ""), r.param("hash", ""), Store.Purpose.KYC);
        if (check != Store.OtpCheck.OK) {
            return Reply.failed(check == Store.OtpCheck.EXPIRED ? "OTP expired" : "Wrong OTP");
        }
        verified(m.mobile, "Aadhaarverify", aadhaarSent.get(m.mobile));
        return Reply.success("Aadhaar verified");
    }

    private Reply panVerify(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("LOGIN FAILED");
        }
        String pan = r.param("pan", "").trim().toUpperCase();
        if (!pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
            return Reply.failed("Invalid PAN");
        }
        verified(m.mobile, "Pancardverify", pan);
        return Reply.success("PAN verified");
    }

    /** Keeps a verified document; with both Aadhaar and PAN verified the KYC is APPROVED. */
    private void verified(String mobile, String key, String value) {
        JsonObject verify = new JsonObject();
        verify.addProperty("Isverified", true);
        verify.addProperty("Value", value);
        store.update(mobile, rec -> {
            rec.fields.add(key, verify);
            if (rec.fields.has("Aadhaarverify") && rec.fields.has("Pancardverify")) {
                rec.kycStatus = "APPROVED";
            }
        });
    }

    // ---- pay to a UPI id, scan and pay

    /** data {status, remark, acname}: status SUCCESS when the UPI network knows the id. */
    private Reply upiVerify(Request r) {
        if (caller(r) == null) {
            return Reply.failed("LOGIN FAILED");
        }
        String vpa = r.param("payee_vpa", "").trim();
        String holder = holderOf(vpa);
        JsonObject data = new JsonObject();
        data.addProperty("status", holder != null ? "SUCCESS" : "FAILED");
        data.addProperty("remark", holder != null ? "Verified" : "Invalid UPI id");
        data.addProperty("acname", holder != null ? holder : "");
        return data("UPI id checked", data);
    }

    /** statuscode "200" with the payee {username, name, mobile}; "201" unknown or your own number. */
    private Reply userLookup(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("LOGIN FAILED");
        }
        String username = r.param("username", "").trim();
        Store.Member payee = store.member(username);
        if (payee == null || payee.mobile.equals(m.mobile)) {
            return Reply.json(Reply.envelope("201", payee == null ? "No member with this number" : "You cannot pay yourself"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("username", payee.mobile);
        data.addProperty("name", (payee.field("firstname") + " " + payee.field("lastname")).trim());
        data.addProperty("outletname", payee.field("outletname"));
        JsonObject reply = Reply.envelope("200", "Member found");
        reply.add("data", data);
        return Reply.json(reply);
    }

    /** Scan and pay: main wallet to main wallet; your own number, an unknown one or above the balance refused. */
    private Reply scanPay(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("LOGIN FAILED");
        }
        Store.Member payee = store.member(r.param("username", ""));
        if (payee == null || payee.mobile.equals(m.mobile)) {
            return Reply.failed(payee == null ? "No member with this number" : "You cannot pay yourself");
        }
        BigDecimal amount = amount(r.param("amount"));
        if (amount == null) {
            return Reply.failed("Invalid amount");
        }
        Map<String, String> out = new LinkedHashMap<>();
        out.put("to", payee.mobile);
        synchronized (store) {
            if (store.debit(m.mobile, Store.WALLET_MAIN, amount, "SCAN_PAY", out) == null) {
                return Reply.failed("Insufficient balance");
            }
            Map<String, String> in = new LinkedHashMap<>();
            in.put("from", m.mobile);
            store.credit(payee.mobile, Store.WALLET_MAIN, amount, "SCAN_PAY", in);
        }
        return Reply.success("Paid " + amount.toPlainString() + " to " + (payee.field("firstname") + " " + payee.field("lastname")).trim());
    }

    // ---- collection QRs

    /** The member's static UPI QR of a wallet: data {qrcodelink}. */
    private Reply staticQr(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("LOGIN FAILED");
        }
        JsonObject data = new JsonObject();
        data.addProperty("qrcodelink", server.baseUrl() + "/files/qr/" + m.id + "_" + r.param("wallet_type", "main") + ".png");
        return data("QR", data);
    }

    /** A QR for an amount through a QR gateway: a top-up order (paid by the payer's scan), data {qrcodelink, orderid}. */
    private Reply amountQr(Request r, String gateway) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("LOGIN FAILED");
        }
        BigDecimal amount = amount(r.param("amount"));
        if (amount == null || !withinLimits(m, amount)) {
            return Reply.failed("Invalid amount");
        }
        String wallet = Store.WALLET_DMR.equals(r.param("wallet_type")) ? Store.WALLET_DMR : Store.WALLET_MAIN;
        Store.Order order = store.createOrder(m.mobile, "topup", wallet, amount);
        JsonObject data = new JsonObject();
        data.addProperty("orderid", order.id);
        data.addProperty("qrcodelink", server.baseUrl() + "/files/qr/" + gateway + "_" + order.id + ".png");
        return data("QR", data);
    }

    // ---- helpers

    private Store.Member caller(Request r) {
        for (String key : new String[] {"session_id", "token"}) {
            if (r.has(key)) {
                return store.memberByToken(r.param(key));
            }
        }
        if (r.has("user_id")) {
            for (Store.Member m : store.members()) {
                if (m.id.equals(r.param("user_id"))) {
                    return m;
                }
            }
        }
        return null;
    }

    /** The holder of a UPI id: a seed holder or a member's verified id; null when unknown or malformed. */
    private String holderOf(String vpa) {
        if (!vpa.matches(VPA)) {
            return null;
        }
        JsonObject holders = seed.has("upiHolders") ? seed.getAsJsonObject("upiHolders") : new JsonObject();
        if (holders.has(vpa.toLowerCase())) {
            return holders.get(vpa.toLowerCase()).getAsString();
        }
        for (Store.Member m : store.members()) {
            if (m.fields.has("VPAverify") && vpa.equalsIgnoreCase(m.fields.getAsJsonObject("VPAverify").get("vpa").getAsString())) {
                return m.fields.getAsJsonObject("VPAverify").get("vpaname").getAsString();
            }
        }
        return null;
    }

    /** The member's gateway limits (login fields pgminamt / pgmaxamt), when set. */
    private static boolean withinLimits(Store.Member m, BigDecimal amount) {
        String min = m.field("pgminamt");
        String max = m.field("pgmaxamt");
        return (min.isEmpty() || amount.compareTo(Store.money(min)) >= 0) && (max.isEmpty() || amount.compareTo(Store.money(max)) <= 0);
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = Store.money(text);
            return amount.signum() > 0 ? amount : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Reply data(String message, JsonElement data) {
        JsonObject reply = Reply.envelope("SUCCESS", message);
        reply.add("data", data);
        return Reply.json(reply);
    }
}
