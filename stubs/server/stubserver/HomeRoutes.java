// Stand-in for the company's server (see stubs/server/stubserver/StubServer.java): the main screen
// and the home dashboards (profile, balances, summaries, banners, promo, last transactions,
// notifications, log reports, payment requests, QR collections).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Routes of MainGateActivity, HomeFragment / HomeFragment2, NotificationActivity and the payment
 * request tabs. Seed: the top-level key "home" of the seed file: {@code banners},
 * {@code secondbanners} (paths on this server), {@code promo} (message by role),
 * {@code notifications} ([{id, to ("" = everyone), title, message, time}]), {@code paymentRequests}
 * ([{id, from, to, amount, status, time}]) and {@code collections} ([{id, to, payer, amount,
 * status, time}], QR payments received).
 *
 * <p>The caller is known by what the app sends: {@code mobile} (main screen), {@code user_id}
 * (HomeFragment), {@code device_id} (HomeFragment2: the device of its last login),
 * {@code session_id} / {@code token} (the login's apiToken). Replies use the envelope
 * {statuscode, status, data}; an unknown caller gets FAILED "LOGIN FAILED", a blocked member LOGOUT.
 */
public final class HomeRoutes implements StubServer.Routes {

    private final Store store;
    private final JsonObject seed;
    /** Notification ids each member has read / seen (the badge counts the unseen ones). */
    private final Map<String, Set<String>> read = new LinkedHashMap<>();
    private final Map<String, Set<String>> seen = new LinkedHashMap<>();

    public HomeRoutes(Store store) {
        this(store, seedSection(Store.seedPath(), "home"));
    }

    public HomeRoutes(Store store, JsonObject seed) {
        this.store = store;
        this.seed = seed;
    }

    @Override
    public void register(StubServer server) {
        server.route("/api/profile", this::profile);
        server.route("/api/balance", this::balance);
        server.route("/api/account-summary", this::accountSummary);
        server.route("/api/merchant-info", this::merchantInfo);
        server.route("/api/member-info", this::memberInfo);
        server.route("/api/reports", this::reports);
        server.route("/api/banners", this::banners);
        server.route("/api/promo", this::promo);
        server.route("/api/status", this::lastTransactions);
        server.route("/api/notifications", this::notifications);
        server.route("/api/notifications/count", this::notificationsSeen);
        server.route("/api/notifications/summary", this::notificationSummary);
        server.route("/api/logs", r -> logReport(r, false));
        server.route("/api/logs/all", r -> logReport(r, true));
        server.route("/api/payment-requests", this::paymentRequests);
        server.route("/api/scan-results", this::collections);
        server.route("/api/service/800", r -> Reply.html(page("Services", "Our services")));
        server.route("/api/service/802", r -> Reply.html(page("Help", "Help and support")));
        server.routePrefix("/files/", this::image);
    }

    // ---- main screen (MainGateActivity)

    /** The profile: identity, contact, KYC and the profile picture path. */
    private Reply profile(Request r) {
        Store.Member m = caller(r);
        if (m == null || !m.active) {
            return refusal(m);
        }
        JsonObject data = new JsonObject();
        for (String key : new String[] {"firstname", "lastname", "outletname", "email", "address", "city",
                "district", "state", "pincode"}) {
            data.addProperty(key, m.field(key));
        }
        data.addProperty("userid", m.id);
        data.addProperty("mobile", m.mobile);
        data.addProperty("role", m.role);
        data.addProperty("kycstatus", m.kycStatus);
        data.addProperty("profilepicturepath", "/files/profile/" + m.id + ".png");
        for (String key : new String[] {"Bankacverify", "VPAverify", "Aadhaarverify", "Pancardverify"}) {
            if (m.fields.has(key)) { // verified details, set by PayRoutes
                data.add(key, m.fields.get(key).deepCopy());
            }
        }
        return data("Profile", data);
    }

    private Reply balance(Request r) {
        Store.Member m = caller(r);
        if (m == null || !m.active) {
            return refusal(m);
        }
        JsonObject data = new JsonObject();
        data.addProperty("balance", store.balance(m.mobile, Store.WALLET_MAIN).toPlainString());
        data.addProperty("dmrbalance", store.balance(m.mobile, Store.WALLET_DMR).toPlainString());
        return data("Balance", data);
    }

    /** Totals of the member's transactions by status, and the balances. */
    private Reply accountSummary(Request r) {
        Store.Member m = caller(r);
        if (m == null || !m.active) {
            return refusal(m);
        }
        Map<String, BigDecimal> totals = new LinkedHashMap<>();
        for (String status : new String[] {"SUCCESS", "PENDING", "FAILED"}) {
            totals.put(status, Store.money("0"));
        }
        int count = 0;
        for (Store.Txn t : store.transactions(m.mobile)) {
            totals.merge(t.status, t.amount.abs(), BigDecimal::add);
            count++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("transactions", count);
        for (Map.Entry<String, BigDecimal> e : totals.entrySet()) {
            data.addProperty("total" + e.getKey().toLowerCase(), e.getValue().toPlainString());
        }
        data.addProperty("balance", store.balance(m.mobile, Store.WALLET_MAIN).toPlainString());
        data.addProperty("dmrbalance", store.balance(m.mobile, Store.WALLET_DMR).toPlainString());
        return data("Account summary", data);
    }

    private Reply merchantInfo(Request r) {
        Store.Member m = caller(r);
        if (m == null || !m.active) {
            return refusal(m);
        }
        JsonObject data = new JsonObject();
        data.addProperty("merchantid", "M" + m.id);
        for (String key : new String[] {"outletname", "address", "city", "state", "pincode"}) {
            data.addProperty(key, m.field(key));
        }
        return data("Merchant details", data);
    }

    private Reply memberInfo(Request r) {
        Store.Member m = caller(r);
        if (m == null || !m.active) {
            return refusal(m);
        }
        JsonObject data = new JsonObject();
        data.addProperty("memberid", m.id);
        data.addProperty("name", (m.field("firstname") + " " + m.field("lastname")).trim());
        data.addProperty("role", m.role);
        data.addProperty("kycstatus", m.kycStatus);
        data.addProperty("referalcode", m.field("referalcode"));
        return data("Member details", data);
    }

    /** The member's transactions, newest first. */
    private Reply reports(Request r) {
        Store.Member m = caller(r);
        if (m == null || !m.active) {
            return refusal(m);
        }
        JsonArray list = new JsonArray();
        for (Store.Txn t : store.transactions(m.mobile)) {
            list.add(txn(t));
        }
        return data("Reports", list);
    }

    /** "Daily / Weekly report" tiles: the report of today's (or all) transactions is mailed. */
    private Reply logReport(Request r, boolean all) {
        Store.Member m = caller(r);
        if (m == null || !m.active) {
            return refusal(m);
        }
        String email = m.field("email");
        if (email.isEmpty()) {
            return Reply.failed("No email address on your profile. Please update your profile.");
        }
        String today = Store.now().substring(0, 10);
        int count = 0;
        for (Store.Txn t : store.transactions(m.mobile)) {
            if (all || t.time.startsWith(today)) {
                count++;
            }
        }
        return Reply.success("Report of " + count + (all ? "" : " of today's") + " transactions sent to " + email);
    }

    /** The member's payment requests waiting for approval; FAILED when there are none. */
    private Reply paymentRequests(Request r) {
        Store.Member m = caller(r);
        if (m == null || !m.active) {
            return refusal(m);
        }
        JsonArray requests = array("paymentRequests").deepCopy();
        synchronized (store.paymentRequests()) {
            store.paymentRequests().forEach(requests::add);
        }
        JsonArray pending = new JsonArray();
        for (JsonElement e : requests) {
            JsonObject p = e.getAsJsonObject();
            if (m.mobile.equals(text(p, "to")) && "PENDING".equals(text(p, "status"))) {
                pending.add(p.deepCopy());
            }
        }
        if (pending.size() == 0) {
            return Reply.failed("No payment requests are waiting for your approval.");
        }
        JsonObject reply = Reply.envelope("SUCCESS", pending.size() + " payment request(s) waiting for your approval");
        reply.add("data", pending);
        return Reply.json(reply);
    }

    /** The QR payments the member received ("All Payment Request" tab). */
    private Reply collections(Request r) {
        Store.Member m = caller(r);
        if (m == null || !m.active) {
            return refusal(m);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : array("collections")) {
            JsonObject c = e.getAsJsonObject();
            if (m.mobile.equals(text(c, "to"))) {
                JsonObject item = new JsonObject();
                for (String key : new String[] {"id", "payer", "amount", "status"}) {
                    item.addProperty(key, text(c, key));
                }
                item.addProperty("timestamp", text(c, "time"));
                list.add(item);
            }
        }
        return data("Payment requests", list);
    }

    // ---- home dashboards (HomeFragment, HomeFragment2)

    /** Banner images and the unseen-notification count (the bell's badge). */
    private Reply banners(Request r) {
        Store.Member m = caller(r);
        if (m == null || !m.active) {
            return refusal(m);
        }
        JsonObject data = new JsonObject();
        data.add("banners", bannerList(r, "banners"));
        data.add("secondbanners", bannerList(r, "secondbanners"));
        int unseen = 0;
        for (JsonObject n : notificationsOf(m)) {
            if (!marks(seen, m).contains(text(n, "id"))) {
                unseen++;
            }
        }
        data.addProperty("unread", String.valueOf(unseen));
        return data("Home", data);
    }

    private Reply promo(Request r) {
        Store.Member m = caller(r);
        if (m == null || !m.active) {
            return refusal(m);
        }
        JsonObject promos = seed.has("promo") ? seed.getAsJsonObject("promo") : new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("promo", promos.has(m.role) ? promos.get(m.role).getAsString() : "");
        return data("Promo", data);
    }

    /** The last ten recharges and bill payments ({providername, mn, amt, timestamp, status}). */
    private Reply lastTransactions(Request r) {
        Store.Member m = caller(r);
        if (m == null || !m.active) {
            return refusal(m);
        }
        JsonArray list = new JsonArray();
        for (Store.Txn t : store.transactions(m.mobile)) {
            if (list.size() == 10) {
                break;
            }
            if (!t.detail("number").isEmpty()) {
                JsonObject item = new JsonObject();
                item.addProperty("providername", t.detail("operator"));
                item.addProperty("mn", t.detail("number"));
                item.addProperty("amt", t.amount.abs().toPlainString());
                item.addProperty("timestamp", t.time);
                item.addProperty("status", t.status);
                list.add(item);
            }
        }
        return data("Last transactions", list);
    }

    // ---- notifications

    /**
     * Without a session: the notifications to everyone (the main screen's fetch sends no
     * identity). With a session_id: marks the notification (notification_id; "" = all) read.
     */
    private Reply notifications(Request r) {
        if (!r.has("session_id")) {
            Store.Member m = caller(r);
            JsonArray list = new JsonArray();
            for (JsonObject n : m == null ? everyone() : notificationsOf(m)) {
                list.add(notification(n, m));
            }
            return data("Notifications", list);
        }
        Store.Member m = caller(r);
        if (m == null || !m.active) {
            return refusal(m);
        }
        String id = r.param("notification_id");
        int marked = 0;
        for (JsonObject n : notificationsOf(m)) {
            if (id.isEmpty() || id.equals(text(n, "id"))) {
                if (marks(read, m).add(text(n, "id"))) {
                    marked++;
                }
                marks(seen, m).add(text(n, "id"));
            }
        }
        if (!id.isEmpty() && marked == 0 && !marks(read, m).contains(id)) {
            return Reply.failed("No such notification");
        }
        return Reply.success(marked + " notification(s) marked read");
    }

    /** Opening the inbox: every notification counts as seen (the badge goes to 0). */
    private Reply notificationsSeen(Request r) {
        Store.Member m = caller(r);
        if (m == null || !m.active) {
            return refusal(m);
        }
        int unseen = 0;
        for (JsonObject n : notificationsOf(m)) {
            if (marks(seen, m).add(text(n, "id"))) {
                unseen++;
            }
        }
        JsonObject reply = Reply.envelope("SUCCESS", unseen + " new notification(s)");
        reply.addProperty("result", String.valueOf(unseen));
        return Reply.json(reply);
    }

    /** The member's notifications, newest first, with their read state. */
    private Reply notificationSummary(Request r) {
        Store.Member m = caller(r);
        if (m == null || !m.active) {
            return refusal(m);
        }
        JsonArray list = new JsonArray();
        for (JsonObject n : notificationsOf(m)) {
            list.add(notification(n, m));
        }
        return data("Notifications", list);
    }

    private JsonObject notification(JsonObject n, Store.Member m) {
        JsonObject item = new JsonObject();
        item.addProperty("id", text(n, "id"));
        item.addProperty("title", text(n, "title"));
        item.addProperty("message", text(n, "message"));
        item.addProperty("timestamp", text(n, "time"));
        item.addProperty("isread", String.valueOf(m != null && marks(read, m).contains(text(n, "id"))));
        return item;
    }

    /** Newest first: those to everyone and those to the member. */
    private List<JsonObject> notificationsOf(Store.Member m) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = array("notifications");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject n = all.get(i).getAsJsonObject();
            String to = text(n, "to");
            if (to.isEmpty() || to.equals(m.mobile)) {
                list.add(n);
            }
        }
        return list;
    }

    private List<JsonObject> everyone() {
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = array("notifications");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (text(all.get(i).getAsJsonObject(), "to").isEmpty()) {
                list.add(all.get(i).getAsJsonObject());
            }
        }
        return list;
    }

    private synchronized Set<String> marks(Map<String, Set<String>> marks, Store.Member m) {
        return marks.computeIfAbsent(m.mobile, k -> java.util.Collections.synchronizedSet(new HashSet<>()));
    }

    // ---- files: banner and profile pictures (a small PNG drawn per path)

    private Reply image(Request r) throws IOException {
        if (!r.path().endsWith(".png")) {
            return Reply.text(404, "Not found");
        }
        BufferedImage image = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
        int rgb = r.path().hashCode() & 0xFFFFFF;
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 4; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Reply.bytes("image/png", out.toByteArray());
    }

    // ---- helpers

    /** The member the request is from (see the class comment), or null. */
    private Store.Member caller(Request r) {
        for (String key : new String[] {"session_id", "token", "login_token"}) {
            if (r.has(key)) {
                return store.memberByToken(r.param(key));
            }
        }
        if (r.has("mobile")) {
            return store.member(r.param("mobile"));
        }
        if (r.has("user_id")) {
            for (Store.Member m : store.members()) {
                if (m.id.equals(r.param("user_id"))) {
                    return m;
                }
            }
            return null;
        }
        if (r.has("device_id")) {
            String mobile = null;
            for (Store.Member m : store.members()) {
                for (Store.Device d : store.devices(m.mobile)) {
                    if (d.deviceId.equals(r.param("device_id"))
                            && (mobile == null || d.time.compareTo(lastLogin(mobile, d.deviceId)) >= 0)) {
                        mobile = m.mobile;
                    }
                }
            }
            return mobile == null ? null : store.member(mobile);
        }
        return null;
    }

    private String lastLogin(String mobile, String deviceId) {
        String last = "";
        for (Store.Device d : store.devices(mobile)) {
            if (d.deviceId.equals(deviceId)) {
                last = d.time;
            }
        }
        return last;
    }

    /** FAILED "LOGIN FAILED" for an unknown caller (the app logs out); LOGOUT for a blocked member. */
    private static Reply refusal(Store.Member m) {
        if (m == null) {
            return Reply.failed("LOGIN FAILED");
        }
        return Reply.json(Reply.envelope("LOGOUT", "Your account is blocked. Please contact support."));
    }

    private JsonArray bannerList(Request r, String key) {
        JsonArray list = new JsonArray();
        String host = "http://" + r.header("host");
        for (JsonElement e : array(key)) {
            JsonObject banner = new JsonObject();
            banner.addProperty("bannerurl", host + e.getAsString());
            list.add(banner);
        }
        return list;
    }

    private static JsonObject txn(Store.Txn t) {
        JsonObject item = new JsonObject();
        item.addProperty("id", t.id);
        item.addProperty("kind", t.kind);
        item.addProperty("amount", t.amount.toPlainString());
        item.addProperty("balance", t.balanceAfter.toPlainString());
        item.addProperty("status", t.status);
        item.addProperty("time", t.time);
        return item;
    }

    private static Reply data(String message, JsonElement data) {
        JsonObject reply = Reply.envelope("SUCCESS", message);
        reply.add("data", data);
        return Reply.json(reply);
    }

    private JsonArray array(String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String page(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body
                + "</p></body></html>";
    }

    static JsonObject seedSection(Path path, String key) {
        try {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            return root.has(key) ? root.getAsJsonObject(key) : new JsonObject();
        } catch (IOException | RuntimeException e) {
            return new JsonObject();
        }
    }
}
