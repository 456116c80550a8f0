// Stand-in for the company's server (see stubs/server/stubserver/StubServer.java): reports,
// settings and the other screens of the drawer menu.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Routes of the report, settings and menu screens: the web pages (about us, policies, contact,
 * FAQ), login history, the balance report by date range, downline users (list by type, unlock,
 * message, create, balance transfer), payment requests to the upline, transaction reports and
 * look-up, communications, the company's bank accounts, password and MPIN changes.
 *
 * <p>The member is found by the api token the app sends as "session_id" or "token". Replies use the
 * senders' envelope: {@code {"statuscode": "SUCCESS" | "FAILED", "status": message, "data": ...}}.
 * A member's upline is its seed field "upline" (a mobile number). Seed: the top-level key "misc":
 * {@code companybanks} (the company's accounts for deposits) and {@code contact} (name, phone, email,
 * address of the company).
 */
public final class MiscRoutes implements StubServer.Routes {

    private static final Pattern MOBILE = Pattern.compile("[6-9][0-9]{9}");
    private static final Pattern MPIN = Pattern.compile("[0-9]{4}");
    /** The user types of the users screens and the roles they stand for. */
    private static final Map<String, String> ROLE_OF_TYPE = new LinkedHashMap<>();

    static {
        ROLE_OF_TYPE.put("Vendor", "Retailer");
        ROLE_OF_TYPE.put("Dealer", "Dealer");
        ROLE_OF_TYPE.put("MDealer", "MDealer");
        ROLE_OF_TYPE.put("SDealer", "SDealer");
    }

    private final Store store;
    private final JsonObject seed;
    /** Messages sent to members (to, from, title, message, time). */
    private final List<JsonObject> messages = new ArrayList<>();
    /** Payment requests sent to an upline (id, from, to, amount, remark, status, time): the store's. */
    private final List<JsonObject> paymentRequests;

    public MiscRoutes(Store store) {
        this(store, HomeRoutes.seedSection(Store.seedPath(), "misc"));
    }

    public MiscRoutes(Store store, JsonObject seed) {
        this.store = store;
        this.seed = seed;
        this.paymentRequests = store.paymentRequests();
    }

    @Override
    public void register(StubServer server) {
        server.route("/", r -> page("FAQ", "Frequently asked questions: how to recharge, pay bills and transfer money."));
        server.route("/about-us", r -> page("About us", "Solmera serves a network of retailers and dealers."));
        server.route("/terms-conditions", r -> page("Terms and conditions", "Terms of use of the Solmera app."));
        server.route("/privacy-policy", r -> page("Privacy policy", "How Solmera keeps members' data."));
        server.route("/refund-policy", r -> page("Refund policy", "Failed transactions are refunded to the wallet."));
        server.route("/deletemyaccount", r -> page("Delete account", "Ask for your account to be deleted."));
        server.route("/contact-us", this::contactPage);
        server.route("/support", r -> page("Support", "Support contact: " + r.param("contact")));
        server.routePrefix("/refer/", r -> page("Join Solmera", "Register in the Solmera app with the referral code "
                + r.path().substring("/refer/".length()) + "."));
        server.route("/api/login-history", this::loginHistory);
        server.route("/api/report/balance-summary", r -> balanceReport(r, Store.WALLET_MAIN, true));
        server.route("/api/report/balance", r -> balanceReport(r, Store.WALLET_DMR, false));
        server.route("/api/users", this::users);
        server.route("/api/users/action", this::userAction);
        server.route("/api/users/create", this::createUser);
        server.route("/api/users/transfer", this::transfer);
        server.route("/api/payment-request/send", this::sendPaymentRequest);
        server.route("/api/report/list", this::reportList);
        server.route("/api/transaction", this::transaction);
        server.route("/api/communications", this::communications);
        server.route("/api/company-banks", this::companyBanks);
        server.route("/api/password/update", this::updatePassword);
        server.route("/api/mpin/status", this::mpinStatus);
        server.route("/api/mpin/reset", this::mpinReset);
        server.route("/api/kyc/update", this::kycUpdate);
    }

    // ---- web pages

    private static Reply page(String title, String text) {
        return Reply.html("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text
                + "</p></body></html>");
    }

    private Reply contactPage(Request r) {
        JsonObject c = seed.has("contact") ? seed.getAsJsonObject("contact") : new JsonObject();
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : c.entrySet()) {
            text.append(e.getKey()).append(": ").append(e.getValue().getAsString()).append("<br>");
        }
        return page("Contact us", text.toString());
    }

    // ---- login history

    private Reply loginHistory(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("Session expired. Please log in again.");
        }
        JsonArray logins = new JsonArray();
        List<Store.Device> devices = store.devices(m.mobile);
        for (int i = devices.size() - 1; i >= 0; i--) {
            Store.Device d = devices.get(i);
            JsonObject login = new JsonObject();
            login.addProperty("devicename", (d.model + " " + d.type).trim());
            login.addProperty("ipaddress", "");  // the store keeps no addresses
            login.addProperty("location", "App " + d.appVersion);
            login.addProperty("logintime", d.time);
            logins.add(login);
        }
        JsonObject data = new JsonObject();
        data.add("logins", logins);
        return success(logins.size() + " logins", data);
    }

    // ---- balance report

    /**
     * The wallet's movements between from_date and to_date (yyyy-MM-dd, both days included):
     * opening and closing balance, money added, transferred to the downline, spent (recharges,
     * bills, transfers), refunds, commission and surcharge. Only money that moved counts.
     */
    private Reply balanceReport(Request r, String wallet, boolean withUser) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("Session expired. Please log in again.");
        }
        String from = r.param("from_date");
        String to = r.param("to_date");
        if (!validDate(from) || !validDate(to)) {
            return Reply.failed("Please choose a valid date range");
        }
        if (from.compareTo(to) > 0) {
            return Reply.failed("From date " + from + " is after To date " + to);
        }
        BigDecimal zero = Store.money("0");
        BigDecimal after = zero, inRange = zero, added = zero, transferred = zero, spent = zero, refund = zero,
                commission = zero, surcharge = zero;
        for (Store.Txn t : store.transactions(m.mobile)) {
            if (!t.wallet.equals(wallet) || !t.status.equals("SUCCESS")) {
                continue;
            }
            String day = t.time.substring(0, 10);
            if (day.compareTo(to) > 0) {
                after = after.add(t.amount);
                continue;
            }
            if (day.compareTo(from) < 0) {
                continue;
            }
            inRange = inRange.add(t.amount);
            if (t.kind.equals("REFUND")) {
                refund = refund.add(t.amount);
            } else if (t.kind.equals("COMMISSION")) {
                commission = commission.add(t.amount);
            } else if (t.kind.equals("SURCHARGE")) {
                surcharge = surcharge.add(t.amount.abs());
            } else if (t.kind.equals("FUND_TRANSFER")) {
                transferred = transferred.add(t.amount.abs());
            } else if (t.amount.signum() > 0) {
                added = added.add(t.amount);
            } else {
                spent = spent.add(t.amount.abs());
            }
        }
        BigDecimal closing = store.balance(m.mobile, wallet).subtract(after);
        JsonObject data = new JsonObject();
        if (withUser) {
            data.addProperty("user", name(m));
        }
        data.addProperty("openingbal", closing.subtract(inRange).toPlainString());
        data.addProperty("closingbalance", closing.toPlainString());
        data.addProperty("addbalance", added.toPlainString());
        data.addProperty("baltransfer", transferred.toPlainString());
        data.addProperty("totalrecharge", spent.toPlainString());
        data.addProperty("addoldrefund", refund.toPlainString());
        data.addProperty("commission", commission.toPlainString());
        data.addProperty("surcharge", surcharge.toPlainString());
        return success("Balance report " + from + " to " + to, data);
    }

    private static boolean validDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        format.setLenient(false);
        try {
            format.parse(text);
            return text.length() == 10;
        } catch (ParseException e) {
            return false;
        }
    }

    // ---- downline users

    /** The caller's downline of the user type asked for (all types when none is given). */
    private Reply users(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("Session expired. Please log in again.");
        }
        String type = r.param("user_type");
        String role = ROLE_OF_TYPE.get(type);
        if (!type.isEmpty() && role == null) {
            return Reply.failed("Unknown user type " + type);
        }
        JsonArray list = new JsonArray();
        for (Store.Member u : downline(m)) {
            if (role == null || role.equals(u.role)) {
                JsonObject user = new JsonObject();
                user.addProperty("userid", u.id);
                user.addProperty("name", name(u));
                user.addProperty("mobile", u.mobile);
                user.addProperty("usertype", u.role);
                user.addProperty("balance", u.balance(Store.WALLET_MAIN).toPlainString());
                user.addProperty("status", u.active ? "ACTIVE" : "LOCKED");
                list.add(user);
            }
        }
        return success(list.size() + " users", list);
    }

    /** Unlocks one downline user (user_id + action "unlock"), or sends a message to the whole downline. */
    private Reply userAction(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("Session expired. Please log in again.");
        }
        if (r.has("user_id")) {
            Store.Member u = downlineById(m, r.param("user_id"));
            if (u == null) {
                return Reply.failed("No such user in your downline");
            }
            if (!r.param("action").equals("unlock")) {
                return Reply.failed("Unknown action " + r.param("action"));
            }
            if (u.active) {
                return Reply.failed(name(u) + " is not locked");
            }
            store.update(u.mobile, rec -> rec.active = true);
            return Reply.success(name(u) + " unlocked");
        }
        String message = r.param("message");
        if (message.isEmpty()) {
            return Reply.failed("Please enter a message");
        }
        List<Store.Member> users = downline(m);
        if (users.isEmpty()) {
            return Reply.failed("You have no users to send a message to");
        }
        for (Store.Member u : users) {
            JsonObject note = new JsonObject();
            note.addProperty("to", u.mobile);
            note.addProperty("title", "Message from " + name(m));
            note.addProperty("message", message);
            note.addProperty("time", Store.now());
            synchronized (messages) {
                messages.add(note);
            }
        }
        return Reply.success("Message sent to " + users.size() + " users");
    }

    /** A new downline account of a type the caller may create; it logs in by OTP. */
    private Reply createUser(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("Session expired. Please log in again.");
        }
        String type = r.param("user_type");
        String role = ROLE_OF_TYPE.get(type);
        String mobile = r.param("mobile");
        String name = r.param("name");
        if (role == null) {
            return Reply.failed("Please choose the user type");
        }
        if (!m.field("allowcreate" + type.toLowerCase(Locale.ROOT)).equals("true")) {
            return Reply.failed("You may not create a " + type + " account");
        }
        if (name.isEmpty() || !MOBILE.matcher(mobile).matches()) {
            return Reply.failed("Please enter the name and a valid 10-digit mobile number");
        }
        Store.Member created = store.register(mobile, name, r.param("email"), "", "");
        if (created == null) {
            return Reply.failed("Mobile number " + mobile + " is already registered");
        }
        store.update(mobile, rec -> {
            rec.role = role;
            rec.fields.addProperty("upline", m.mobile);
        });
        JsonObject reply = Reply.envelope("SUCCESS", name + " created as " + type + " (user id " + created.id + ")");
        reply.addProperty("result", created.id);
        return Reply.json(reply);
    }

    /** Moves money from the caller's main wallet to a downline user's main wallet, checked by MPIN. */
    private Reply transfer(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("Session expired. Please log in again.");
        }
        Store.Member u = store.member(r.param("mobile"));
        if (u == null || !m.mobile.equals(u.field("upline"))) {
            return Reply.failed("Mobile number " + r.param("mobile") + " is not in your downline");
        }
        BigDecimal amount;
        try {
            amount = Store.money(r.param("amount"));
        } catch (NumberFormatException e) {
            return Reply.failed("Please enter a valid amount");
        }
        if (amount.signum() <= 0) {
            return Reply.failed("Please enter a valid amount");
        }
        if (!store.checkMpin(m.mobile, r.param("mpin"))) {
            return Reply.failed("Invalid MPIN");
        }
        Map<String, String> out = new LinkedHashMap<>();
        out.put("to", u.mobile);
        out.put("name", name(u));
        out.put("remark", r.param("remark"));
        Store.Txn txn = store.debit(m.mobile, Store.WALLET_MAIN, amount, "FUND_TRANSFER", out);
        if (txn == null) {
            return Reply.failed("Insufficient balance");
        }
        Map<String, String> in = new LinkedHashMap<>();
        in.put("from", m.mobile);
        in.put("name", name(m));
        in.put("reference", txn.id);
        in.put("remark", r.param("remark"));
        store.credit(u.mobile, Store.WALLET_MAIN, amount, "FUND_RECEIVED", in);
        JsonObject reply = Reply.envelope("SUCCESS", "Transferred " + amount.toPlainString() + " to " + name(u)
                + ". Balance " + txn.balanceAfter.toPlainString());
        reply.addProperty("result", txn.id);
        return Reply.json(reply);
    }

    /** A top-up request to the caller's upline; it waits there as PENDING. */
    private Reply sendPaymentRequest(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("Session expired. Please log in again.");
        }
        Store.Member upline = store.member(m.field("upline"));
        if (upline == null) {
            return Reply.failed("You have no upline to send a payment request to");
        }
        BigDecimal amount;
        try {
            amount = Store.money(r.param("amount"));
        } catch (NumberFormatException e) {
            return Reply.failed("Please enter a valid amount");
        }
        if (amount.signum() <= 0) {
            return Reply.failed("Please enter a valid amount");
        }
        JsonObject request = new JsonObject();
        synchronized (paymentRequests) {
            request.addProperty("id", "UPR" + (paymentRequests.size() + 1));
            request.addProperty("from", m.mobile);
            request.addProperty("to", upline.mobile);
            request.addProperty("amount", amount.toPlainString());
            request.addProperty("remark", r.param("remark"));
            request.addProperty("status", "PENDING");
            request.addProperty("time", Store.now());
            paymentRequests.add(request);
        }
        JsonObject reply = Reply.envelope("SUCCESS", "Payment request of " + amount.toPlainString() + " sent to "
                + name(upline));
        reply.addProperty("result", request.get("id").getAsString());
        return Reply.json(reply);
    }

    /** The payment requests the member sent, newest first (for tests and the log). */
    public List<JsonObject> paymentRequestsFrom(String mobile) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (paymentRequests) {
            for (int i = paymentRequests.size() - 1; i >= 0; i--) {
                if (paymentRequests.get(i).get("from").getAsString().equals(mobile)) {
                    list.add(paymentRequests.get(i).deepCopy());
                }
            }
        }
        return list;
    }

    // ---- reports and look-ups

    /**
     * The member's transactions of one report: "fundtransfer" (sent to the downline),
     * "fundreceived" (received), "dmt" (money transfers), "aeps", "matm"; in the wallet asked
     * for ("main" or "dmr"; any when none), newest first.
     */
    private Reply reportList(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("Session expired. Please log in again.");
        }
        String report = r.param("report");
        String wallet = r.param("wallet");
        JsonArray list = new JsonArray();
        for (Store.Txn t : store.transactions(m.mobile)) {
            if ((wallet.isEmpty() || wallet.equals(t.wallet)) && inReport(report, t.kind)) {
                list.add(row(t));
            }
        }
        return success(list.size() + " transactions", list);
    }

    private static boolean inReport(String report, String kind) {
        switch (report) {
            case "fundtransfer":
                return kind.equals("FUND_TRANSFER");
            case "fundreceived":
                return kind.equals("FUND_RECEIVED") || kind.equals("TOPUP");
            case "dmt":
                return kind.contains("DMT") || kind.equals("TRANSFER") || kind.contains("IMPS");
            case "aeps":
                return kind.contains("AEPS");
            case "matm":
                return kind.contains("MATM");
            default:
                return false;
        }
    }

    private static JsonObject row(Store.Txn t) {
        JsonObject row = new JsonObject();
        row.addProperty("id", t.id);
        row.addProperty("kind", t.kind);
        row.addProperty("wallet", t.wallet);
        row.addProperty("amount", t.amount.toPlainString());
        row.addProperty("balance", t.balanceAfter.toPlainString());
        row.addProperty("status", t.status);
        row.addProperty("time", t.time);
        StringBuilder details = new StringBuilder();
        for (Map.Entry<String, String> e : t.details.entrySet()) {
            if (!e.getValue().isEmpty()) {
                details.append(details.length() == 0 ? "" : ", ").append(e.getKey()).append(" ").append(e.getValue());
            }
        }
        row.addProperty("details", details.toString());
        return row;
    }

    /** One of the member's transactions by its number. */
    private Reply transaction(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("Session expired. Please log in again.");
        }
        String id = r.param("txn_id");
        for (Store.Txn t : store.transactions(m.mobile)) {
            if (t.id.equalsIgnoreCase(id)) {
                JsonArray list = new JsonArray();
                list.add(row(t));
                return success("Transaction " + t.id, list);
            }
        }
        return Reply.failed("No transaction " + id + " found");
    }

    /** The company's notices and the messages sent to the member, newest message first. */
    private Reply communications(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("Session expired. Please log in again.");
        }
        JsonArray list = new JsonArray();
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).get("to").getAsString().equals(m.mobile)) {
                    list.add(messages.get(i).deepCopy());
                }
            }
        }
        for (JsonElement e : store.notices()) {
            JsonObject n = e.getAsJsonObject();
            JsonObject note = new JsonObject();
            note.addProperty("title", n.has("title") ? n.get("title").getAsString() : "");
            note.addProperty("message", n.has("message") ? n.get("message").getAsString()
                    : n.has("notice") ? n.get("notice").getAsString() : "");
            note.addProperty("time", "");
            list.add(note);
        }
        return success(list.size() + " messages", list);
    }

    private Reply companyBanks(Request r) {
        JsonArray banks = seed.has("companybanks") ? seed.getAsJsonArray("companybanks") : new JsonArray();
        return success(banks.size() + " accounts", banks.deepCopy());
    }

    // ---- password and MPIN

    private Reply updatePassword(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("Session expired. Please log in again.");
        }
        String newPassword = r.param("new_password");
        if (!store.checkPassword(m.mobile, r.param("password"))) {
            return Reply.failed("Current password is wrong");
        }
        if (newPassword.length() < 6) {
            return Reply.failed("The new password must have at least 6 characters");
        }
        if (newPassword.equals(r.param("password"))) {
            return Reply.failed("The new password must differ from the current one");
        }
        store.update(m.mobile, rec -> rec.password = newPassword);
        return Reply.success("Password changed");
    }

    /** Turns the MPIN lock on or off ("enable" true/false), checked by the MPIN. */
    private Reply mpinStatus(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("Session expired. Please log in again.");
        }
        if (!store.checkMpin(m.mobile, r.param("mpin"))) {
            return Reply.failed("Invalid MPIN");
        }
        boolean enable = r.param("enable").equals("true");
        store.update(m.mobile, rec -> rec.fields.addProperty("pinenabled", enable));
        return Reply.success(enable ? "MPIN lock turned on" : "MPIN lock turned off");
    }

    /** Sets a new 4-digit MPIN, checked by the login password. */
    private Reply mpinReset(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("Session expired. Please log in again.");
        }
        String mpin = r.param("mpin");
        if (!store.checkPassword(m.mobile, r.param("password"))) {
            return Reply.failed("Login password is wrong");
        }
        if (!MPIN.matcher(mpin).matches()) {
            return Reply.failed("The MPIN must have 4 digits");
        }
        store.update(m.mobile, rec -> {
            rec.mpin = mpin;
            rec.fields.addProperty("createpin", false);
        });
        return Reply.success("MPIN changed");
    }

    // ---- company information (KYC)

    private static final Pattern PINCODE = Pattern.compile("[1-9][0-9]{5}");
    private static final Pattern GSTIN = Pattern.compile("[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9A-Z]Z[0-9A-Z]");

    /** Keeps the member's outlet name, address, pincode and GSTIN (optional) for the login to send back. */
    private Reply kycUpdate(Request r) {
        Store.Member m = caller(r);
        if (m == null) {
            return Reply.failed("Session expired. Please log in again.");
        }
        String outlet = r.param("outletname").trim();
        String address = r.param("address").trim();
        String pincode = r.param("pincode").trim();
        String gstin = r.param("gstin").trim().toUpperCase(Locale.ROOT);
        if (outlet.isEmpty() || address.isEmpty()) {
            return Reply.failed("Please enter the outlet name and address");
        }
        if (!PINCODE.matcher(pincode).matches()) {
            return Reply.failed("The pincode must have 6 digits");
        }
        if (!gstin.isEmpty() && !GSTIN.matcher(gstin).matches()) {
            return Reply.failed("Invalid GSTIN");
        }
        store.update(m.mobile, rec -> {
            rec.fields.addProperty("outletname", outlet);
            rec.fields.addProperty("address", address);
            rec.fields.addProperty("pincode", pincode);
            rec.fields.addProperty("gstin", gstin);
        });
        return Reply.success("Company information updated");
    }

    // ---- helpers

    private Store.Member caller(Request r) {
        for (String key : new String[] {"session_id", "token", "login_token"}) {
            if (r.has(key)) {
                return store.memberByToken(r.param(key));
            }
        }
        return null;
    }

    private List<Store.Member> downline(Store.Member m) {
        List<Store.Member> list = new ArrayList<>();
        for (Store.Member u : store.members()) {
            if (m.mobile.equals(u.field("upline"))) {
                list.add(u);
            }
        }
        return list;
    }

    private Store.Member downlineById(Store.Member m, String id) {
        for (Store.Member u : downline(m)) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private static String name(Store.Member m) {
        String name = (m.field("firstname") + " " + m.field("lastname")).trim();
        return name.isEmpty() ? m.field("username") : name;
    }

    private static Reply success(String message, JsonElement data) {
        JsonObject reply = Reply.envelope("SUCCESS", message);
        reply.add("data", data);
        return Reply.json(reply);
    }
}
