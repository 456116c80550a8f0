// Stand-in for the company's server (see stubs/server/stubserver/StubServer.java): mobile and DTH
// recharges, their catalogue (operators, circles, plans, DTH customers), the history and complaints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Routes of MobileRechActivity, DthRechActivity, TransactionPinActivity and the recharge history
 * (app.history.HistoryAdapter). Seed: the top-level key "recharge" (see its _comment).
 *
 * <p>The catalogue ({@code urls}, {@code circles}, {@code providertypes}, {@code operators},
 * {@code field1contents}) rides on the home screen's {@code /api/banners} reply, which BannerApi
 * reads into AppData and the session: this class wraps that route and adds it to {@code data}
 * (arrays already there are extended, not replaced).
 *
 * <p>{@code /api/recharge} (user_id, mobile, operator_code, amount, field1, field2, optional pin):
 * FAILED for an unknown member, operator, a number or amount outside the operator's rules, a missing
 * mandatory field or a wrong PIN (the member's MPIN); otherwise SUCCESS with data {id, status, remark,
 * balance, number, amount, operator, timestamp}: status SUCCESS with the wallet debited, or FAILED
 * (amount above the balance; recorded, nothing debited). {@code /api/history} pages a wallet's
 * transactions, {@code /api/complaint} takes a complaint, {@code /api/withdraw/history} lists payouts.
 */
public final class RechargeRoutes implements StubServer.Routes {

    private final Store store;
    private final JsonObject seed;
    /** Transaction ids a complaint was raised for. */
    private final Set<String> complaints = java.util.Collections.synchronizedSet(new HashSet<>());

    public RechargeRoutes(Store store) {
        this(store, HomeRoutes.seedSection(Store.seedPath(), "recharge"));
    }

    public RechargeRoutes(Store store, JsonObject seed) {
        this.store = store;
        this.seed = seed;
    }

    @Override
    public void register(StubServer server) {
        StubServer.Handler home = server.handler("/api/banners");
        if (home != null) {
            server.route("/api/banners", r -> withCatalogue(r, home.handle(r)));
        }
        server.route("/api/customer-info", this::customerInfo);
        server.route("/api/plans", this::plans);
        server.route("/api/roffer", this::roffers);
        server.route("/api/dth/info", this::dthInfo);
        server.route("/api/dth/plan-info", this::dthPlanInfo);
        server.route("/api/dth/plans", this::dthPlans);
        server.route("/api/recharge", this::recharge);
        server.route("/api/history", this::history);
        server.route("/api/complaint", this::complaint);
        server.route("/api/withdraw/history", this::payouts);
    }

    // ---- catalogue

    private Reply withCatalogue(Request r, Reply reply) {
        JsonObject json;
        try {
            json = JsonParser.parseString(reply.bodyText()).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply;
        }
        if (!"SUCCESS".equals(text(json, "statuscode")) || !json.has("data") || !json.get("data").isJsonObject()) {
            return reply;
        }
        JsonObject data = json.getAsJsonObject("data");
        String host = "http://" + r.header("host");
        for (String key : new String[] {"providertypes", "operators", "field1contents", "field2contents"}) {
            JsonArray list = data.has(key) && data.get(key).isJsonArray() ? data.getAsJsonArray(key) : new JsonArray();
            for (JsonElement e : array(key)) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                if (item.has("providericon") && text(item, "providericon").startsWith("/")) {
                    item.addProperty("providericon", host + text(item, "providericon"));
                }
                list.add(item);
            }
            data.add(key, list);
        }
        JsonObject urls = seed.has("urls") ? seed.getAsJsonObject("urls") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : urls.entrySet()) {
            data.add(e.getKey(), e.getValue().deepCopy());
        }
        data.add("circles", seed.has("circles") ? seed.get("circles").deepCopy() : new JsonObject());
        return Reply.json(json);
    }

    // ---- mobile: operator lookup, plans, R-offers

    /** Operator and circle of a number by its series; both "" when no series matches. */
    private Reply customerInfo(Request r) {
        String mobile = r.param("mobile");
        JsonObject reply = new JsonObject();
        reply.addProperty("opid", "");
        reply.addProperty("cname", "");
        for (JsonElement e : array("series")) {
            JsonObject s = e.getAsJsonObject();
            if (mobile.matches("[0-9]{10}") && mobile.startsWith(text(s, "prefix"))) {
                reply.addProperty("opid", text(s, "operator"));
                reply.addProperty("cname", text(s, "circle"));
            }
        }
        return Reply.json(reply);
    }

    private Reply plans(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : array("plans")) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "operator").equals(r.param("operator")) && text(p, "circle").equals(r.param("circle"))) {
                list.add(plan(p, "type"));
            }
        }
        return data("Plans", list);
    }

    private Reply roffers(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : array("roffers")) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "operator").equals(r.param("operator")) && text(p, "mobile").equals(r.param("mobile"))) {
                list.add(plan(p, "type"));
            }
        }
        return data("Offers", list);
    }

    // ---- DTH: customer info, plan preview, plans

    private Reply dthInfo(Request r) {
        JsonObject customer = dthCustomer(r);
        JsonObject reply = new JsonObject();
        reply.addProperty("tel", r.param("mobile"));
        reply.addProperty("operator", r.param("operator"));
        reply.addProperty("status", customer == null ? "0" : "1");
        JsonArray records = new JsonArray();
        if (customer != null) {
            JsonObject record = new JsonObject();
            for (String key : new String[] {"customerName", "status", "planname", "Balance", "MonthlyRecharge", "NextRechargeDate"}) {
                record.addProperty(key, text(customer, key));
            }
            records.add(record);
        } else {
            reply.addProperty("message", "No customer found for this number");
        }
        reply.add("records", records);
        return Reply.json(reply);
    }

    private Reply dthPlanInfo(Request r) {
        JsonObject customer = dthCustomer(r);
        JsonObject reply = new JsonObject();
        reply.addProperty("tel", r.param("mobile"));
        reply.addProperty("operator", r.param("operator"));
        reply.addProperty("status", customer == null ? "0" : "1");
        JsonArray records = new JsonArray();
        JsonObject record = new JsonObject();
        record.addProperty("desc", customer == null ? "No customer found for this number"
                : text(customer, "planname") + ": monthly " + text(customer, "MonthlyRecharge")
                + ", next recharge " + text(customer, "NextRechargeDate"));
        records.add(record);
        reply.add("records", records);
        return Reply.json(reply);
    }

    private Reply dthPlans(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : array("dthplans")) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "operator").equals(r.param("operator"))) {
                list.add(plan(p, "servicetype"));
            }
        }
        return data("DTH plans", list);
    }

    private JsonObject dthCustomer(Request r) {
        for (JsonElement e : array("dthcustomers")) {
            JsonObject c = e.getAsJsonObject();
            if (text(c, "operator").equals(r.param("operator")) && text(c, "number").equals(r.param("mobile"))) {
                return c;
            }
        }
        return null;
    }

    // ---- the recharge

    private Reply recharge(Request r) {
        Store.Member m = memberById(r.param("user_id"));
        if (m == null || !m.active) {
            return Reply.failed("LOGIN FAILED");
        }
        JsonObject op = operator(r.param("operator_code"));
        if (op == null || !"true".equals(text(op, "isenabled"))) {
            return Reply.failed("Please select a valid operator");
        }
        String number = r.param("mobile");
        int min = op.has("mnlengthmin") ? op.get("mnlengthmin").getAsInt() : 1;
        int max = op.has("mnlengthmax") ? op.get("mnlengthmax").getAsInt() : 20;
        if (number.length() < min || number.length() > max
                || ("NUMERIC".equals(text(op, "mndatatype")) && !number.matches("[0-9]+"))) {
            return Reply.failed("Invalid " + text(op, "mnlabel"));
        }
        BigDecimal amount;
        try {
            amount = Store.money(r.param("amount"));
        } catch (RuntimeException e) {
            return Reply.failed("Invalid amount");
        }
        if (amount.compareTo(new BigDecimal(text(op, "minamt"))) < 0 || amount.compareTo(new BigDecimal(text(op, "maxamt"))) > 0) {
            return Reply.failed("Amount must be between " + text(op, "minamt") + " and " + text(op, "maxamt"));
        }
        for (int i = 1; i <= 2; i++) {
            if ("true".equals(text(op, "showfield" + i)) && "true".equals(text(op, "field" + i + "ismandatory"))
                    && !r.has("field" + i)) {
                return Reply.failed(text(op, "field" + i + "label") + " is required");
            }
        }
        if (r.params().containsKey("pin") && !store.checkMpin(m.mobile, r.param("pin"))) {
            return Reply.failed("Invalid transaction PIN");
        }
        String wallet = walletOf(text(op, "providertype"));
        Map<String, String> details = new LinkedHashMap<>();
        details.put("operator", text(op, "providername"));
        details.put("operatorcode", text(op, "providercode"));
        details.put("service", text(op, "providertype"));
        details.put("number", number);
        details.put("field1", r.param("field1"));
        details.put("field2", r.param("field2"));
        Store.Txn txn = store.debit(m.mobile, wallet, amount, "RECHARGE", details);
        String remark;
        if (txn == null) {
            txn = store.recordFailed(m.mobile, wallet, amount, "RECHARGE", "FAILED", details);
            remark = "Insufficient wallet balance";
        } else {
            remark = text(op, "providername") + " recharge of " + amount.toPlainString() + " to " + number
                    + " successful. Operator ref " + operatorRef(txn);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", txn.id);
        data.addProperty("status", txn.status);
        data.addProperty("remark", remark);
        data.addProperty("balance", txn.balanceAfter.toPlainString());
        data.addProperty("number", number);
        data.addProperty("amount", amount.toPlainString());
        data.addProperty("operator", text(op, "providername"));
        data.addProperty("timestamp", txn.time);
        JsonObject reply = Reply.envelope("SUCCESS", txn.status.equals("SUCCESS") ? "Recharge successful" : "Recharge failed");
        reply.add("data", data);
        return Reply.json(reply);
    }

    // ---- history and complaints

    /**
     * A page of the wallet's transactions, newest first: session_id, offset, limit, account_type
     * (main / dmr), from_date / to_date (yyyy-MM-dd, inclusive, optional), status ("" = all).
     */
    private Reply history(Request r) {
        Store.Member m = store.memberByToken(r.param("session_id"));
        if (m == null) {
            return Reply.failed("LOGIN FAILED");
        }
        String wallet = r.param("account_type", Store.WALLET_MAIN);
        int offset = number(r.param("offset"), 0);
        int limit = number(r.param("limit"), 50);
        JsonArray page = new JsonArray();
        int index = 0;
        for (Store.Txn t : store.transactions(m.mobile)) {
            String status = t.amount.signum() > 0 ? "CREDIT" : t.status;
            String day = t.time.substring(0, 10);
            if (!t.wallet.equals(wallet)
                    || (r.has("status") && !r.param("status").equalsIgnoreCase(status))
                    || (r.has("from_date") && day.compareTo(r.param("from_date")) < 0)
                    || (r.has("to_date") && day.compareTo(r.param("to_date")) > 0)) {
                continue;
            }
            if (index++ < offset) {
                continue;
            }
            if (page.size() == limit) {
                break;
            }
            JsonObject row = new JsonObject();
            row.addProperty("tranid", t.id);
            row.addProperty("isrefundprocessed", complaints.contains(t.id) ? "Complaint raised"
                    : t.amount.signum() < 0 && !t.status.equals("FAILED") ? "Complain" : "");
            row.addProperty("summary", t.detail("operator").isEmpty() ? t.kind : t.detail("operator") + " " + t.kind.toLowerCase());
            row.addProperty("balance", t.balanceAfter.toPlainString());
            row.addProperty("status", status);
            row.addProperty("optranid", t.status.equals("SUCCESS") ? operatorRef(t) : "");
            row.addProperty("opname", t.detail("operator"));
            row.addProperty("amt", t.amount.abs().toPlainString());
            row.addProperty("mn", t.detail("number"));
            row.addProperty("comm", "");
            row.addProperty("timestamp", t.time.replace(' ', 'T'));
            page.add(row);
        }
        return data("History", page);
    }

    private Reply complaint(Request r) {
        Store.Member m = store.memberByToken(r.param("session_id"));
        if (m == null) {
            return Reply.failed("LOGIN FAILED");
        }
        if (!r.has("remark")) {
            return Reply.failed("Please enter a remark");
        }
        for (Store.Txn t : store.transactions(m.mobile)) {
            if (t.id.equals(r.param("transaction_id"))) {
                if (!complaints.add(t.id)) {
                    return Reply.failed("A complaint for " + t.id + " is already open");
                }
                return Reply.success("Complaint registered for " + t.id + ". We will get back to you within 48 hours.");
            }
        }
        return Reply.failed("Invalid transaction");
    }

    /**
     * The member's payouts, newest first: transactions of kind "WITHDRAW" (details "to" (BANK / UPI)
     * or "mode" ("IMPS" / "UPI"), optional "bank", "account", "remarks", "description"; without them
     * the member's verified bank account or UPI id).
     */
    private Reply payouts(Request r) {
        Store.Member m = store.memberByToken(r.param("session_id"));
        if (m == null) {
            return Reply.failed("LOGIN FAILED");
        }
        JsonArray list = new JsonArray();
        for (Store.Txn t : store.transactions(m.mobile)) {
            if (!t.kind.equals("WITHDRAW")) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("txnId", t.id);
            row.addProperty("status", t.status);
            // PayRoutes records only where it went ("to": BANK / UPI): the member's verified account then
            boolean upi = t.detail("mode").equals("UPI") || t.detail("to").equals("UPI");
            String account = t.detail("account");
            if (account.isEmpty()) {
                account = upi ? verified(m, "VPAverify", "vpa") : verified(m, "Bankacverify", "Number");
            }
            row.addProperty("bankName", t.detail("bank").isEmpty() && !upi ? m.field("BankName") : t.detail("bank"));
            row.addProperty("account", account);
            row.addProperty("mode", upi ? "UPI" : "IMPS");
            row.addProperty("amount", t.amount.abs().toPlainString());
            row.addProperty("description", t.detail("description").isEmpty() ? "Withdrawal" : t.detail("description"));
            row.addProperty("remarks", t.detail("remarks"));
            row.addProperty("date", t.time);
            list.add(row);
        }
        return data("Withdrawals", list);
    }

    private static String verified(Store.Member m, String key, String field) {
        JsonElement value = m.fields.get(key);
        return value != null && value.isJsonObject() ? text(value.getAsJsonObject(), field) : "";
    }

    /** The complaints raised, for tests. */
    public Set<String> complaints() {
        return new HashSet<>(complaints);
    }

    // ---- helpers

    private String walletOf(String providerType) {
        for (JsonElement e : array("providertypes")) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "providertype").equals(providerType)) {
                return "true".equals(text(p, "usemainwallet")) ? Store.WALLET_MAIN : Store.WALLET_DMR;
            }
        }
        return Store.WALLET_MAIN;
    }

    private JsonObject operator(String code) {
        for (JsonElement e : array("operators")) {
            if (text(e.getAsJsonObject(), "providercode").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Store.Member memberById(String id) {
        List<Store.Member> members = store.members();
        for (Store.Member m : members) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    private static String operatorRef(Store.Txn t) {
        return "OP" + t.id.substring(3);
    }

    private static JsonObject plan(JsonObject p, String typeKey) {
        JsonObject plan = new JsonObject();
        for (String key : new String[] {typeKey, "amount", "validity", "description"}) {
            plan.addProperty(key, text(p, key));
        }
        return plan;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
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
}
