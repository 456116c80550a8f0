// Stand-in for the company's server (see stubs/server/stubserver/StubServer.java): bill payments
// (BBPS): the billers with their field configuration, customers' bills, fetch and pay.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Routes of BbpsBillsActivity. Seed: the top-level key "bbps" of the seed file:
 * {@code billers} (the operator entries of the bill screen, in the fields of
 * com.solmera.model.OperatorBean: providercode, providername, providertype, isenabled, mnlabel,
 * mnlengthmin/max, mndatatype, amtlabel, minamt, maxamt, isfixedprice, price, note,
 * enablefetchbill, showfieldN, fieldNtype, fieldNlabel, fieldNdatatype, fieldNismandatory),
 * {@code providertypes} ([{providertype, usemainwallet}]: which wallet pays a service),
 * {@code fieldcontents} ({"1": [{id (biller code), name, value}], ...}: the options of dropdown
 * fields) and {@code bills} ([{biller, number, customername, billnumber, billAmount, billdate,
 * billperiod, dueDate, maxBillAmount, acceptPartPay, addinfo: [{name, value}], amtinfo: [{name,
 * value}]}]: the customers' unpaid bills). The billers ride on the home screen's {@code /api/banners}
 * reply, which BannerApi reads into AppData: this class wraps that route and extends its
 * "operators", "providertypes" and "field1contents"... arrays.
 *
 * <p>{@code /api/bbps/bill} (PaymentApi): SUCCESS with data {bill, addinfo, amtinfo}, or FAILED +
 * message. {@code /api/bbps/pay} (RemitApi, or TransactionPinActivity with the member's MPIN in
 * {@code pin}): the PIN when sent, the biller's rules (number length, mandatory fields,
 * amount limits, fixed price, a due bill for fetch billers), then the wallet of the biller's
 * service is debited and a "BILL" transaction recorded: SUCCESS with data {status, remark,
 * balance, id, number, amount, operator, timestamp}; a refusal is FAILED + message. The caller is
 * the login's token in {@code session_id}.
 */
public final class BillRoutes implements StubServer.Routes {

    private final Store store;
    private final JsonObject seed;
    /** "biller|number" of the bills paid so far. */
    private final Map<String, String> paid = new LinkedHashMap<>();

    public BillRoutes(Store store) {
        this(store, HomeRoutes.seedSection(Store.seedPath(), "bbps"));
    }

    public BillRoutes(Store store, JsonObject seed) {
        this.store = store;
        this.seed = seed;
    }

    @Override
    public void register(StubServer server) {
        StubServer.Handler home = server.handler("/api/banners");
        if (home != null) {
            server.route("/api/banners", r -> withCatalogue(r, home.handle(r)));
        }
        server.route("/api/bbps/bill", this::fetch);
        server.route("/api/bbps/pay", this::pay);
    }

    /** Adds the billers, their services and their dropdown options to the home reply's arrays. */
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
        JsonObject contents = seed.has("fieldcontents") ? seed.getAsJsonObject("fieldcontents") : new JsonObject();
        extend(data, "operators", array(seed, "billers"), "http://" + r.header("host"));
        extend(data, "providertypes", array(seed, "providertypes"), null);
        for (int n = 1; n <= 10; n++) {
            extend(data, "field" + n + "contents", array(contents, String.valueOf(n)), null);
        }
        return Reply.json(json);
    }

    private static void extend(JsonObject data, String key, JsonArray items, String host) {
        JsonArray list = data.has(key) && data.get(key).isJsonArray() ? data.getAsJsonArray(key) : new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (host != null && text(item, "providericon").startsWith("/")) {
                item.addProperty("providericon", host + text(item, "providericon"));
            }
            list.add(item);
        }
        data.add(key, list);
    }

    // ---- fetch

    private Reply fetch(Request r) {
        Store.Member m = store.memberByToken(r.param("session_id"));
        if (m == null) {
            return Reply.failed("LOGIN FAILED");
        }
        JsonObject biller = biller(r.param("operator_code"));
        if (biller == null) {
            return Reply.failed("Invalid biller");
        }
        String refusal = checkForm(biller, r);
        if (refusal != null) {
            return Reply.failed(refusal);
        }
        JsonObject bill = bill(biller, r.param("mobile"));
        if (bill == null) {
            return Reply.failed("No bill found for " + text(biller, "mnlabel") + " " + r.param("mobile"));
        }
        JsonObject data = new JsonObject();
        JsonObject view = new JsonObject();
        for (String key : new String[] {"customername", "billnumber", "billAmount", "billdate", "billperiod",
                "dueDate", "maxBillAmount", "acceptPartPay"}) {
            view.addProperty(key, text(bill, key));
        }
        view.addProperty("statusMessage", "Bill fetched");
        data.add("bill", view);
        data.add("addinfo", array(bill, "addinfo"));
        data.add("amtinfo", array(bill, "amtinfo"));
        return Reply.json(withData(Reply.envelope("SUCCESS", "Bill fetched"), data));
    }

    // ---- pay

    private Reply pay(Request r) {
        Store.Member m = store.memberByToken(r.param("session_id"));
        if (m == null) {
            return Reply.failed("LOGIN FAILED");
        }
        if (r.has("pin") && !store.checkMpin(m.mobile, r.param("pin"))) {
            return Reply.failed("Invalid transaction PIN");
        }
        JsonObject biller = biller(r.param("operator_code"));
        if (biller == null) {
            return Reply.failed("Invalid biller");
        }
        String refusal = checkForm(biller, r);
        if (refusal != null) {
            return Reply.failed(refusal);
        }
        BigDecimal amount;
        try {
            amount = Store.money(r.param("amount"));
        } catch (NumberFormatException e) {
            return Reply.failed("Invalid amount");
        }
        BigDecimal min = new BigDecimal(text(biller, "minamt", "1"));
        BigDecimal max = new BigDecimal(text(biller, "maxamt", "100000"));
        if (amount.compareTo(min) < 0 || amount.compareTo(max) > 0) {
            return Reply.failed("Amount must be between " + min + " and " + max);
        }
        if (text(biller, "isfixedprice").equals("true") && amount.compareTo(Store.money(text(biller, "price", "0"))) != 0) {
            return Reply.failed("Amount must be " + text(biller, "price"));
        }
        String number = r.param("mobile");
        JsonObject bill = bill(biller, number);
        if (bool(biller, "enablefetchbill")) {
            if (bill == null) {
                return Reply.failed("No bill found for " + text(biller, "mnlabel") + " " + number);
            }
            BigDecimal due = Store.money(text(bill, "billAmount", "0"));
            if (!text(bill, "acceptPartPay").equals("true") && amount.compareTo(due) < 0) {
                return Reply.failed("Part payment is not accepted for this bill; due " + due);
            }
        }
        String wallet = wallet(text(biller, "providertype"));
        Map<String, String> details = new LinkedHashMap<>();
        details.put("operator", text(biller, "providercode"));
        details.put("operatorname", text(biller, "providername"));
        details.put("number", number);
        details.put("remark", r.param("remark"));
        for (int n = 1; n <= 10; n++) {
            if (r.has("field" + n)) {
                details.put("field" + n, r.param("field" + n));
            }
        }
        Store.Txn txn = store.debit(m.mobile, wallet, amount, "BILL", details);
        if (txn == null) {
            store.recordFailed(m.mobile, wallet, amount, "BILL", "FAILED", details);
            return Reply.failed("Insufficient balance in your wallet");
        }
        if (bill != null) {
            paid.put(key(biller, number), txn.id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", txn.status);
        data.addProperty("remark", text(biller, "providername") + " bill of " + number + " paid. Ref " + txn.id);
        data.addProperty("balance", txn.balanceAfter.toPlainString());
        data.addProperty("id", txn.id);
        data.addProperty("number", number);
        data.addProperty("amount", amount.toPlainString());
        data.addProperty("operator", text(biller, "providercode"));
        data.addProperty("timestamp", txn.time);
        return Reply.json(withData(Reply.envelope("SUCCESS", "Bill payment " + txn.status), data));
    }

    // ---- the biller's rules

    /** The number's length and the mandatory fields; null when the form passes. */
    private static String checkForm(JsonObject biller, Request r) {
        int length = r.param("mobile").length();
        if (length < Integer.parseInt(text(biller, "mnlengthmin", "1"))
                || length > Integer.parseInt(text(biller, "mnlengthmax", "20"))) {
            return "Invalid " + text(biller, "mnlabel");
        }
        for (int n = 1; n <= 10; n++) {
            if (text(biller, "showfield" + n).equals("true") && bool(biller, "field" + n + "ismandatory")
                    && !r.has("field" + n)) {
                return text(biller, "field" + n + "label") + " is required";
            }
        }
        return null;
    }

    private JsonObject biller(String code) {
        for (JsonElement e : array(seed, "billers")) {
            JsonObject b = e.getAsJsonObject();
            if (text(b, "providercode").equals(code) && text(b, "isenabled").equals("true")) {
                return b;
            }
        }
        return null;
    }

    /** The customer's unpaid bill, or null. */
    private synchronized JsonObject bill(JsonObject biller, String number) {
        if (paid.containsKey(key(biller, number))) {
            return null;
        }
        for (JsonElement e : array(seed, "bills")) {
            JsonObject b = e.getAsJsonObject();
            if (text(b, "biller").equals(text(biller, "providercode")) && text(b, "number").equals(number)) {
                return b;
            }
        }
        return null;
    }

    /** The wallet that pays the service: "main" unless its provider type says otherwise. */
    private String wallet(String providerType) {
        for (JsonElement e : array(seed, "providertypes")) {
            JsonObject t = e.getAsJsonObject();
            if (text(t, "providertype").equals(providerType)) {
                return text(t, "usemainwallet").equals("true") ? Store.WALLET_MAIN : Store.WALLET_DMR;
            }
        }
        return Store.WALLET_MAIN;
    }

    private static String key(JsonObject biller, String number) {
        return text(biller, "providercode") + "|" + number;
    }

    private static JsonObject withData(JsonObject envelope, JsonObject data) {
        envelope.add("data", data);
        return envelope;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key).deepCopy() : new JsonArray();
    }

    private static String text(JsonObject o, String key) {
        return text(o, key, "");
    }

    private static String text(JsonObject o, String key, String fallback) {
        JsonElement value = o.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        return text(o, key).equals("true");
    }
}
