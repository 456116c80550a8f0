// Stand-in for the company's server (see stubs/server/stubserver/StubServer.java): money transfer
// (InstantPay / DMR6 remitters and beneficiaries, the transfer from the DMR wallet, the IPay KYC).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Routes of the money-transfer screens (MoneyIPayActivity, the IPayCreateSender* screens,
 * IPayTabsActivity and its tabs, IPayOTPActivity, ClareTransferActivity, KYCIPayActivity,
 * KycOtpIPayActivity). Seed: the top-level key "money": {@code remitters} [{id, mobile, name,
 * owner (the member's mobile), limit (what the remitter may still send), registered, verified,
 * beneficiaries [{id, name, mobile, account, ifsc, bank, bankid, verified}]}]. A member's outlet is
 * its login field {@code ipayoutletid} (sent back as agent_code / agent_id). The limits of one transfer are
 * the member's {@code claredmr} settings (minamt, maxamt).
 *
 * <p>Replies use the envelope; statuscode "TXN" is done, "RNF" remitter not found, "IRN" remitter
 * not activated, "SEND" an OTP was sent to the remitter ("result": its reference), "ADD" a
 * beneficiary was added ("result": its id), "ERR" refused (the status says why).
 */
public final class MoneyRoutes implements StubServer.Routes {

    private static final Pattern MOBILE = Pattern.compile("[6-9][0-9]{9}");

    /** A remitter (the money-transfer customer) and its beneficiaries. */
    static final class Remitter {
        String id;
        String mobile;
        String name;
        String owner;
        String pincode = "";
        BigDecimal limit;
        boolean registered;
        boolean verified;
        final Map<String, JsonObject> beneficiaries = new LinkedHashMap<>();
    }

    private final Store store;
    private final Map<String, Remitter> remitters = new LinkedHashMap<>();
    /** The remitter each member last looked up (the add-beneficiary request names none). */
    private final Map<String, String> current = new LinkedHashMap<>();
    private final BigDecimal monthlyLimit;
    private int nextId = 1;

    public MoneyRoutes(Store store) {
        this(store, HomeRoutes.seedSection(Store.seedPath(), "money"));
    }

    public MoneyRoutes(Store store, JsonObject seed) {
        this.store = store;
        this.monthlyLimit = Store.money(seed.has("monthlylimit") ? seed.get("monthlylimit").getAsString() : "25000");
        if (seed.has("remitters")) {
            for (JsonElement e : seed.getAsJsonArray("remitters")) {
                JsonObject o = e.getAsJsonObject();
                Remitter r = new Remitter();
                r.id = o.get("id").getAsString();
                r.mobile = o.get("mobile").getAsString();
                r.name = o.get("name").getAsString();
                r.owner = o.get("owner").getAsString();
                r.limit = Store.money(o.get("limit").getAsString());
                r.registered = o.get("registered").getAsBoolean();
                r.verified = o.get("verified").getAsBoolean();
                if (o.has("beneficiaries")) {
                    for (JsonElement b : o.getAsJsonArray("beneficiaries")) {
                        r.beneficiaries.put(b.getAsJsonObject().get("id").getAsString(), b.getAsJsonObject().deepCopy());
                    }
                }
                remitters.put(r.id, r);
            }
        }
    }

    @Override
    public void register(StubServer server) {
        for (String p : new String[] {"ipay", "dmr6"}) {
            server.route("/api/" + p + "/remitter/check", this::check);
            server.route("/api/" + p + "/remitter/details", this::details);
        }
        server.route("/api/dmr/registration-check", r -> Reply.json(Reply.envelope("TXN", "Registration checked")));
        server.route("/api/dmr/status", this::status);
        server.route("/api/ipay/remitter/register", this::registerRemitter);
        server.route("/api/ipay/remitter/resend", this::resendActivation);
        server.route("/api/ipay/remitter/activate", this::activate);
        for (String role : new String[] {"retailer", "distributor"}) {
            server.route("/api/ipay/" + role + "/delete-beneficiary", this::deleteRequest);
            server.route("/api/ipay/" + role + "/delete-otp", this::deleteConfirm);
            server.route("/api/ipay/" + role + "/verify-beneficiary-otp", this::verifyBeneficiary);
        }
        server.route("/api/ipay/retailer/add-beneficiary", this::addBeneficiary);
        server.route("/api/ipay/retailer/validate-beneficiary", this::validateBeneficiary);
        server.route("/api/ipay/distributor/beneficiary", r -> r.has("beneficiary_id") && !r.has("benificiary_name")
                ? validateBeneficiary(r) : addBeneficiary(r));
        server.route("/api/clare/transfer", this::transfer);
        server.route("/api/ipay/kyc", this::kyc);
        StubServer.Handler login = server.handler("/api/otp/verify");
        server.route("/api/otp/verify", r -> r.has("otp_reference_id") ? kycVerify(r) : login.handle(r));
    }

    // ---- members and remitters

    /** The member calling: by token, else by outlet (agent_code / agent_id), else by "mobile". */
    private Store.Member member(Request r) {
        for (String key : new String[] {"token", "session_id"}) {
            if (r.has(key)) {
                return store.memberByToken(r.param(key));
            }
        }
        for (String key : new String[] {"agent_code", "agent_id"}) {
            if (r.has(key) && !r.param(key).isEmpty()) {
                for (Store.Member m : store.members()) {
                    if (r.param(key).equals(m.field("ipayoutletid"))) {
                        return m;
                    }
                }
            }
        }
        return r.has("mobile") ? store.member(r.param("mobile")) : null;
    }

    private synchronized Remitter byMobile(String owner, String mobile) {
        for (Remitter r : remitters.values()) {
            if (r.owner.equals(owner) && r.mobile.equals(mobile)) {
                return r;
            }
        }
        return null;
    }

    /** The caller's remitter named by remitter_id, else the one it last looked up. */
    private synchronized Remitter remitter(Store.Member m, Request r) {
        Remitter rem = remitters.get(r.param("remitter_id"));
        if (rem == null) {
            rem = remitters.get(current.get(m == null ? "" : m.mobile));
        }
        return rem != null && (m == null || rem.owner.equals(m.mobile)) ? rem : null;
    }

    private static Reply reply(String code, String message, String result, JsonObject data) {
        JsonObject json = Reply.envelope(code, message);
        if (result != null) {
            json.addProperty("result", result);
        }
        if (data != null) {
            json.add("data", data);
        }
        return Reply.json(json);
    }

    private static Reply refused(String message) {
        return reply("ERR", message, null, null);
    }

    private JsonObject remitterData(Remitter rem, boolean withBeneficiaries) {
        JsonObject data = new JsonObject();
        data.addProperty("remitterid", rem.id);
        data.addProperty("remittername", rem.name);
        data.addProperty("primaryamount", rem.limit.setScale(0, java.math.RoundingMode.DOWN).toPlainString());
        data.addProperty("secondaryamount", "0");
        data.addProperty("sessionvalidtill", Store.now().substring(0, 10) + " 23:59:59");
        data.addProperty("isverified", rem.verified ? "1" : "0");
        if (withBeneficiaries) {
            JsonArray list = new JsonArray();
            for (JsonObject b : rem.beneficiaries.values()) {
                list.add(b.deepCopy());
            }
            data.add("beneficiaries", list);
        }
        return data;
    }

    /** Remitter lookup by mobile: TXN (with its details), IRN (registered, not activated) or RNF. */
    private synchronized Reply check(Request r) {
        Store.Member m = member(r);
        if (m == null) {
            return refused("Invalid outlet");
        }
        Remitter rem = byMobile(m.mobile, r.param("mobile"));
        if (rem == null) {
            return reply("RNF", "Remitter not found", "Remitter not found. Please register the sender.", null);
        }
        current.put(m.mobile, rem.id);
        if (!rem.registered) {
            return reply("IRN", "Remitter not registered correctly", "Remitter not registered correctly", null);
        }
        return reply("TXN", "Remitter found", "Remitter found", remitterData(rem, false));
    }

    /** The remitter's details and beneficiaries: IPAYH0. */
    private synchronized Reply details(Request r) {
        Remitter rem = remitters.get(r.param("remitter_id"));
        if (rem == null) {
            return reply("RNF", "Remitter not found", "Remitter not found", null);
        }
        current.put(rem.owner, rem.id);
        return reply("IPAYH0", "Remitter details", "Remitter details", remitterData(rem, true));
    }

    /** The account-verification service state: IPAYH1 (available, nothing to show). */
    private Reply status(Request r) {
        return reply("IPAYH1", "Service " + r.param("status") + " available", null, null);
    }

    /** A new remitter (not yet activated): an activation OTP goes to its mobile; SEND. */
    private synchronized Reply registerRemitter(Request r) {
        Store.Member m = member(r);
        String mobile = r.param("mobile");
        if (m == null) {
            return refused("Invalid outlet");
        }
        if (!MOBILE.matcher(mobile).matches()) {
            return refused("Please enter a valid mobile number");
        }
        if (r.param("name").trim().isEmpty() || r.param("surname").trim().isEmpty() || !r.param("pincode").matches("[1-9][0-9]{5}")) {
            return refused("Please enter the name, surname and a 6-digit pincode");
        }
        if (byMobile(m.mobile, mobile) != null) {
            return refused("Remitter already registered");
        }
        Remitter rem = new Remitter();
        rem.id = "RM" + (2000 + nextId++);
        rem.mobile = mobile;
        rem.name = (r.param("name").trim() + " " + r.param("surname").trim()).trim();
        rem.pincode = r.param("pincode");
        rem.owner = m.mobile;
        rem.limit = monthlyLimit;
        remitters.put(rem.id, rem);
        current.put(m.mobile, rem.id);
        return reply("SEND", "Activation code sent to " + mobile, store.issueOtp(mobile, Store.Purpose.MONEY).hash, null);
    }

    /** A new activation OTP for the caller's remitter (by mobile); SEND. */
    private synchronized Reply resendActivation(Request r) {
        Store.Member m = member(r);
        Remitter rem = m == null ? null : byMobile(m.mobile, r.param("mobile"));
        if (rem == null) {
            return reply("RNF", "Remitter not found", "Remitter not found", null);
        }
        return reply("SEND", "Activation code sent to " + rem.mobile, store.issueOtp(rem.mobile, Store.Purpose.MONEY).hash, null);
    }

    /** Activates (and verifies) the remitter with the OTP sent to it: TXN with its details. */
    private synchronized Reply activate(Request r) {
        Store.Member m = member(r);
        Remitter rem = m == null ? null : byMobile(m.mobile, r.param("mobile"));
        if (rem == null) {
            return reply("RNF", "Remitter not found", "Remitter not found", null);
        }
        Reply wrong = otp(rem, r.param("otp"));
        if (wrong != null) {
            return wrong;
        }
        rem.registered = true;
        rem.verified = true;
        current.put(m.mobile, rem.id);
        return reply("TXN", "Remitter activated", "Remitter activated", remitterData(rem, false));
    }

    private Reply otp(Remitter rem, String code) {
        switch (store.checkOtp(rem.mobile, code, null, Store.Purpose.MONEY)) {
            case OK:
                return null;
            case EXPIRED:
                return refused("OTP expired. Please resend.");
            case NONE:
                return refused("No OTP was sent. Please resend.");
            default:
                return refused("Invalid OTP");
        }
    }

    // ---- beneficiaries

    /** Adds an unverified beneficiary to the caller's current remitter; its OTP goes to the remitter. ADD. */
    private synchronized Reply addBeneficiary(Request r) {
        Store.Member m = member(r);
        Remitter rem = m == null ? null : remitter(m, r);
        if (rem == null) {
            return refused("Please look up the remitter first");
        }
        String account = r.param("benificiary_account_no");
        String ifsc = r.param("benificiary_ifsc").toUpperCase();
        if (r.param("benificiary_name").trim().isEmpty() || !account.matches("[0-9]{9,18}")
                || !ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") || !MOBILE.matcher(r.param("benificiary_mobile")).matches()) {
            return refused("Please enter the name, a 10-digit mobile, a 9 to 18 digit account number and a valid IFSC");
        }
        for (JsonObject b : rem.beneficiaries.values()) {
            if (b.get("account").getAsString().equals(account) && b.get("ifsc").getAsString().equals(ifsc)) {
                return refused("Beneficiary already added");
            }
        }
        JsonObject b = new JsonObject();
        String id = "BN" + (3000 + nextId++);
        b.addProperty("id", id);
        b.addProperty("name", r.param("benificiary_name").trim());
        b.addProperty("mobile", r.param("benificiary_mobile"));
        b.addProperty("account", account);
        b.addProperty("ifsc", ifsc);
        b.addProperty("bank", r.param("bankid").isEmpty() ? ifsc.substring(0, 4) : r.param("bankid"));
        b.addProperty("bankid", ifsc.substring(0, 4));
        b.addProperty("verified", "0");
        rem.beneficiaries.put(id, b);
        store.issueOtp(rem.mobile, Store.Purpose.MONEY);
        return reply("ADD", "OTP sent to the remitter", id, null);
    }

    /** Sends the remitter an OTP to validate a beneficiary; SEND. */
    private synchronized Reply validateBeneficiary(Request r) {
        return sendBeneficiaryOtp(r);
    }

    /** Sends the remitter an OTP to delete a beneficiary; SEND. */
    private synchronized Reply deleteRequest(Request r) {
        return sendBeneficiaryOtp(r);
    }

    private Reply sendBeneficiaryOtp(Request r) {
        Store.Member m = member(r);
        Remitter rem = m == null ? null : remitter(m, r);
        if (rem == null || !rem.beneficiaries.containsKey(r.param("beneficiary_id"))) {
            return refused("Beneficiary not found");
        }
        return reply("SEND", "OTP sent to the remitter", store.issueOtp(rem.mobile, Store.Purpose.MONEY).hash, null);
    }

    /** Marks a beneficiary verified with the remitter's OTP; TXN. */
    private synchronized Reply verifyBeneficiary(Request r) {
        Store.Member m = member(r);
        Remitter rem = m == null ? null : remitter(m, r);
        JsonObject b = rem == null ? null : rem.beneficiaries.get(r.param("beneficiary_id"));
        if (b == null) {
            return refused("Beneficiary not found");
        }
        Reply wrong = otp(rem, r.param("otp"));
        if (wrong != null) {
            return wrong;
        }
        b.addProperty("verified", "1");
        return reply("TXN", "Beneficiary verified", "Beneficiary " + b.get("name").getAsString() + " verified", null);
    }

    /** Deletes a beneficiary with the remitter's OTP; TXN. */
    private synchronized Reply deleteConfirm(Request r) {
        Store.Member m = member(r);
        Remitter rem = m == null ? null : remitter(m, r);
        JsonObject b = rem == null ? null : rem.beneficiaries.get(r.param("beneficiary_id"));
        if (b == null) {
            return refused("Beneficiary not found");
        }
        Reply wrong = otp(rem, r.param("otp"));
        if (wrong != null) {
            return wrong;
        }
        rem.beneficiaries.remove(b.get("id").getAsString());
        return reply("TXN", "Beneficiary deleted", "Beneficiary " + b.get("name").getAsString() + " deleted", null);
    }

    // ---- transfer

    /**
     * A transfer from the member's DMR wallet to a verified beneficiary of its remitter: within the
     * member's claredmr min/max, the remitter's limit and the DMR balance; "00" with the reference,
     * else "FAILED" and why (a refused transfer moves no money).
     */
    private synchronized Reply transfer(Request r) {
        Store.Member m = store.member(r.param("mobile"));
        Remitter rem = remitters.get(r.param("uniqid"));
        if (m == null || rem == null || !rem.owner.equals(m.mobile)) {
            return reply("FAILED", "Remitter not found", null, null);
        }
        JsonObject b = rem.beneficiaries.get(r.param("benfid"));
        if (b == null || !"1".equals(b.get("verified").getAsString())) {
            return reply("FAILED", "Beneficiary not found or not verified", null, null);
        }
        BigDecimal amount;
        try {
            amount = Store.money(r.param("amount"));
        } catch (RuntimeException e) {
            return reply("FAILED", "Invalid amount", null, null);
        }
        JsonObject limits = setting(m, "claredmr");
        BigDecimal min = Store.money(limits.has("minamt") ? limits.get("minamt").getAsString() : "1");
        BigDecimal max = Store.money(limits.has("maxamt") ? limits.get("maxamt").getAsString() : "25000");
        if (amount.compareTo(min) < 0 || amount.compareTo(max) > 0) {
            return reply("FAILED", "Amount must be between " + min.toPlainString() + " and " + max.toPlainString(), null, null);
        }
        if (amount.compareTo(rem.limit) > 0) {
            return reply("FAILED", "Amount above the remitter's limit of " + rem.limit.toPlainString(), null, null);
        }
        Map<String, String> details = new LinkedHashMap<>();
        details.put("remitter", rem.id);
        details.put("beneficiary", b.get("id").getAsString());
        details.put("account", b.get("account").getAsString());
        details.put("ifsc", b.get("ifsc").getAsString());
        details.put("mode", r.param("transfermode"));
        details.put("reference", r.param("cust_request_id"));
        Store.Txn txn = store.debit(m.mobile, Store.WALLET_DMR, amount, "TRANSFER", details);
        if (txn == null) {
            store.recordFailed(m.mobile, Store.WALLET_DMR, amount, "TRANSFER", "FAILED", details);
            return reply("FAILED", "Insufficient DMR wallet balance", null, null);
        }
        rem.limit = rem.limit.subtract(amount);
        return reply("00", "Transfer of " + amount.toPlainString() + " to " + b.get("name").getAsString()
                + " successful. Ref " + txn.id, null, null);
    }

    /** The member's settings object of that name (the login reply's "settings"), or an empty one. */
    private static JsonObject setting(Store.Member m, String name) {
        JsonElement settings = m.fields.get("settings");
        if (settings != null && settings.isJsonObject() && settings.getAsJsonObject().has(name)) {
            return settings.getAsJsonObject().getAsJsonObject(name);
        }
        return new JsonObject();
    }

    // ---- IPay KYC

    /** The KYC details: checked, kept, and an OTP sent to the member (reference and hash in the reply). */
    private Reply kyc(Request r) {
        Store.Member m = member(r);
        if (m == null) {
            return Reply.json(Reply.envelope("ERR", "Session expired. Please log in again."));
        }
        if (!r.param("aadhaar").matches("[0-9]{12}") || !r.param("pancard").toUpperCase().matches("[A-Z]{5}[0-9]{4}[A-Z]")
                || !r.param("email").contains("@") || !r.param("account_no").matches("[0-9]{9,18}")
                || !r.param("ifsc").toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return Reply.json(Reply.envelope("ERR", "Please enter a valid Aadhaar, PAN, email, account number and IFSC"));
        }
        Store.Otp otp = store.issueOtp(m.mobile, Store.Purpose.KYC);
        store.update(m.mobile, rec -> rec.fields.addProperty("ipaykycref", otp.hash));
        JsonObject json = Reply.envelope("TXN", "OTP sent to " + m.mobile);
        json.addProperty("otpReferenceID", otp.hash);
        json.addProperty("hash", otp.hash);
        return Reply.json(json);
    }

    /** The KYC OTP: right code for that reference approves the member's KYC (TXN). */
    private Reply kycVerify(Request r) {
        Store.Member m = null;
        for (Store.Member each : store.members()) {
            if (each.id.equals(r.param("user_id"))) {
                m = each;
            }
        }
        if (m == null) {
            return Reply.json(Reply.envelope("ERR", "Unknown member"));
        }
        Store.OtpCheck check = store.checkOtp(m.mobile, r.param("otp"), r.param("otp_reference_id"), Store.Purpose.KYC);
        if (check != Store.OtpCheck.OK) {
            return Reply.json(Reply.envelope("ERR", check == Store.OtpCheck.EXPIRED ? "OTP expired" : "Invalid OTP"));
        }
        store.update(m.mobile, rec -> rec.kycStatus = "APPROVED");
        return Reply.json(Reply.envelope("TXN", "KYC verified"));
    }

    /** The remitters of a member (for tests and the log). */
    public synchronized List<String> remitterIds(String owner) {
        List<String> ids = new ArrayList<>();
        for (Remitter r : remitters.values()) {
            if (r.owner.equals(owner)) {
                ids.add(r.id);
            }
        }
        return ids;
    }
}
