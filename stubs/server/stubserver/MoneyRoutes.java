// Stand-in for the company's server (see stubs/server/stubserver/StubServer.java): money transfer
// (InstantPay / DMR6 remitters and beneficiaries, the transfer from the DMR wallet, the IPay KYC).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Routes of the money-transfer screens (MoneyIPayActivity, the IPayCreateSender* screens,
 * IPayTabsActivity and its tabs, IPayOTPActivity, ClareTransferActivity, KYCIPayActivity,
 * KycOtpIPayActivity). Seed: the top-level key "money": {@code remitters} [{id, secondaryid, mobile, name,
 * owner (the member's mobile), limit (what the remitter may still send), registered, verified,
 * beneficiaries [{id, name, mobile, account, ifsc, bank, bankid, verified}]}]. A member's outlet is
 * its login field {@code ipayoutletid} (sent back as agent_code / agent_id). The limits of one transfer are
 * the member's {@code claredmr} settings (minamt, maxamt). {@code rejectedaccounts}: the accounts the
 * stand-in bank rejects (closed): a transfer to one ends FAILED at the bank, its amount held off the DMR
 * wallet until refunded (an OTP to the remitter confirms the refund). {@code dmrservices}: the state
 * ("UP" or another word) of each DMR service the status request names. The registration check names
 * the member only by {@code user_key}, the login reply's iconpath (see {@link LoginRoutes#iconPath}).
 *
 * <p>Replies use the envelope; statuscode "TXN" is done, "RNF" remitter not found, "IRN" remitter
 * not activated, "SEND" an OTP was sent to the remitter ("result": its reference), "ADD" a
 * beneficiary was added ("result": its id), "ERR" refused (the status says why). A beneficiary
 * request names its remitter by the ids of the remitter's lookup reply (remitter_id, secondary_id).
 */
public final class MoneyRoutes implements StubServer.Routes {

    private static final Pattern MOBILE = Pattern.compile("[6-9][0-9]{9}");

    /** A remitter (the money-transfer customer) and its beneficiaries. */
    static final class Remitter {
        String id;
        String secondaryId;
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
    /** Eko customers by mobile (a Remitter record: owner, name, verified, beneficiaries). */
    private final Map<String, Remitter> customers = new LinkedHashMap<>();
    /** The banks the bank search knows: code -> {name, code, ref, ifscrequired}. */
    private final Map<String, JsonObject> banks = new LinkedHashMap<>();
    /** The Eko customer each member last looked up ("eko:" + the member's mobile). */
    private final Map<String, String> current = new LinkedHashMap<>();
    /** Settlement requests (wallet to bank), newest last: {mobile, id, name, description, amount, status, timestamp, location}. */
    private final List<JsonObject> settlements = new ArrayList<>();
    /** Bank accounts the account check knows: number -> {name, ifsc}. */
    private final JsonObject accounts;
    private final BigDecimal verificationFee;
    private final BigDecimal monthlyLimit;
    /** Accounts the stand-in bank rejects: a transfer to one fails at the bank. */
    private final Set<String> rejectedAccounts = new HashSet<>();
    /** The DMR services' states: code -> "UP" or why not. */
    private final Map<String, String> services = new LinkedHashMap<>();
    private int nextId = 1;

    public MoneyRoutes(Store store) {
        this(store, HomeRoutes.seedSection(Store.seedPath(), "money"));
    }

    public MoneyRoutes(Store store, JsonObject seed) {
        this.store = store;
        this.accounts = seed.has("accounts") ? seed.getAsJsonObject("accounts") : new JsonObject();
        this.verificationFee = Store.money(seed.has("verificationfee") ? seed.get("verificationfee").getAsString() : "3");
        this.monthlyLimit = Store.money(seed.has("monthlylimit") ? seed.get("monthlylimit").getAsString() : "25000");
        if (seed.has("remitters")) {
            for (JsonElement e : seed.getAsJsonArray("remitters")) {
                JsonObject o = e.getAsJsonObject();
                Remitter r = new Remitter();
                r.id = o.get("id").getAsString();
                r.secondaryId = o.has("secondaryid") ? o.get("secondaryid").getAsString() : "SR" + (60000 + nextId++);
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
                (o.has("eko") && o.get("eko").getAsBoolean() ? customers : remitters).put(o.has("eko") ? r.mobile : r.id, r);
            }
        }
        if (seed.has("rejectedaccounts")) {
            seed.getAsJsonArray("rejectedaccounts").forEach(e -> rejectedAccounts.add(e.getAsString()));
        }
        if (seed.has("dmrservices")) {
            seed.getAsJsonObject("dmrservices").entrySet().forEach(e -> services.put(e.getKey(), e.getValue().getAsString()));
        }
        if (seed.has("settlements")) {
            for (JsonElement e : seed.getAsJsonArray("settlements")) {
                settlements.add(e.getAsJsonObject().deepCopy());
            }
        }
        if (seed.has("banks")) {
            for (JsonElement e : seed.getAsJsonArray("banks")) {
                banks.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject());
            }
        }
    }

    @Override
    public void register(StubServer server) {
        for (String p : new String[] {"ipay", "dmr6"}) {
            server.route("/api/" + p + "/remitter/check", this::check);
            server.route("/api/" + p + "/remitter/details", this::details);
        }
        server.route("/api/dmr/registration-check", this::registrationCheck);
        server.route("/api/dmr/status", this::status);
        server.route("/api/ipay/remitter/register", this::registerRemitter);
        server.route("/api/ipay/remitter/resend", this::resendActivation);
        server.route("/api/ipay/remitter/activate", this::activate);
        for (String role : new String[] {"retailer", "distributor"}) {
            server.route("/api/ipay/" + role + "/delete-beneficiary", this::deleteRequest);
            server.route("/api/ipay/" + role + "/delete-otp", this::deleteConfirm);
            server.route("/api/ipay/" + role + "/verify-beneficiary-otp", this::verifyBeneficiary);
            server.route("/api/ipay/" + role + "/refund", this::refundOtp);
            server.route("/api/ipay/" + role + "/refund-otp", this::refund);
        }
        server.route("/api/ipay/retailer/add-beneficiary", this::addBeneficiary);
        server.route("/api/ipay/retailer/validate-beneficiary", this::validateBeneficiary);
        server.route("/api/ipay/distributor/beneficiary", r -> r.has("beneficiary_id") && !r.has("benificiary_name")
                ? validateBeneficiary(r) : addBeneficiary(r));
        server.route("/api/clare/transfer", this::transfer);
        server.route("/api/clare/remitter/check", this::check);
        server.route("/api/clare/beneficiaries", this::clareBeneficiaries);
        server.route("/api/eko/customer/status", this::ekoStatus);
        server.route("/api/eko/customer/info", this::ekoInfo);
        server.route("/api/eko/otp/validate", this::ekoValidate);
        server.route("/api/eko/customer/create", this::ekoCreate);
        server.route("/api/eko/otc/verify", this::ekoVerifyOtc);
        server.route("/api/eko/otc/resend", this::ekoResendOtc);
        server.route("/api/eko/beneficiaries", this::ekoBeneficiaries);
        server.route("/api/eko/transactions", this::ekoTransactions);
        server.route("/api/bank/details", this::bankDetails);
        server.route("/api/bank/verify-account", this::ekoAddBeneficiary);
        server.route("/api/transfer", this::verifyAccount);
        server.route("/api/ipay/kyc", this::kyc);
        server.route("/api/settlement/list", this::settlements);
        server.route("/api/settlement/submit", this::settlementRequest);
        StubServer.Handler login = server.handler("/api/otp/verify");
        server.route("/api/otp/verify", r -> r.has("otp_reference_id") ? kycVerify(r) : login.handle(r));
    }

    // ---- members and remitters

    /** The member calling: by token (token / session_id / session), else by outlet (agent_code / agent_id), else by "mobile". */
    private Store.Member member(Request r) {
        for (String key : new String[] {"token", "session_id", "session"}) {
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

    /**
     * The caller's remitter named by remitter_id, or by secondary_id where the request sends no
     * remitter_id (adding a beneficiary); a secondary_id sent must be the remitter's own.
     */
    private synchronized Remitter remitter(Store.Member m, Request r) {
        boolean named = r.params().containsKey("remitter_id");
        for (Remitter rem : remitters.values()) {
            if ((named ? rem.id : rem.secondaryId).equals(r.param(named ? "remitter_id" : "secondary_id"))
                    && (!r.params().containsKey("secondary_id") || rem.secondaryId.equals(r.param("secondary_id")))
                    && (m == null || rem.owner.equals(m.mobile))) {
                return rem;
            }
        }
        return null;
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
        data.addProperty("remitterrecordid", rem.id);
        data.addProperty("secondaryid", rem.secondaryId);
        data.addProperty("secondaryidforadd", rem.secondaryId);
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
        return reply("IPAYH0", "Remitter details", "Remitter details", remitterData(rem, true));
    }

    /** Whether the member (by user_key) is registered for money transfer: TXN with its outlet, else refused. */
    private Reply registrationCheck(Request r) {
        for (Store.Member m : store.members()) {
            if (LoginRoutes.iconPath(m).equals(r.param("user_key"))) {
                return m.field("ipayoutletid").isEmpty() ? refused("Not registered for money transfer")
                        : reply("TXN", "Registered for money transfer, outlet " + m.field("ipayoutletid"), null, null);
            }
        }
        return refused("Invalid user key");
    }

    /** The state of the DMR service named by "status": IPAYH1 when it is UP (nothing to show), else refused. */
    private Reply status(Request r) {
        String state = services.get(r.param("status"));
        if (state == null) {
            return refused("Unknown service " + r.param("status"));
        }
        return state.equals("UP") ? reply("IPAYH1", "Service " + r.param("status") + " available", null, null)
                : refused("Service " + r.param("status") + " not available: " + state);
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
        rem.secondaryId = "SR" + (60000 + nextId++);
        rem.mobile = mobile;
        rem.name = (r.param("name").trim() + " " + r.param("surname").trim()).trim();
        rem.pincode = r.param("pincode");
        rem.owner = m.mobile;
        rem.limit = monthlyLimit;
        remitters.put(rem.id, rem);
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
        return reply("TXN", "Remitter activated", "Remitter activated", remitterData(rem, false));
    }

    private Reply otp(Remitter rem, String code) {
        return otp(rem, code, null);
    }

    /** Null when the code (and the reference, when given) is the remitter's last OTP, else the refusal. */
    private Reply otp(Remitter rem, String code, String reference) {
        switch (store.checkOtp(rem.mobile, code, reference, Store.Purpose.MONEY)) {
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

    /** Adds an unverified beneficiary to the caller's remitter; its OTP goes to the remitter. ADD. */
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
     * else "FAILED" and why (a refused transfer moves no money). A transfer to an account the bank
     * rejects is FAILED too, but its amount stays held off the DMR wallet until refunded.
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
        boolean rejected = rejectedAccounts.contains(b.get("account").getAsString());
        Map<String, String> held = new LinkedHashMap<>(details);
        held.put("held", "1");
        Store.Txn txn = store.debit(m.mobile, Store.WALLET_DMR, amount, "TRANSFER", rejected ? "FAILED" : "SUCCESS",
                rejected ? held : details);
        if (txn == null) {
            store.recordFailed(m.mobile, Store.WALLET_DMR, amount, "TRANSFER", "FAILED", details);
            return reply("FAILED", "Insufficient DMR wallet balance", null, null);
        }
        if (rejected) {
            return reply("FAILED", "Transfer of " + amount.toPlainString() + " to " + b.get("name").getAsString()
                    + " failed at the bank (account closed). The amount is held for refund. Ref " + txn.id, null, null);
        }
        rem.limit = rem.limit.subtract(amount);
        return reply("00", "Transfer of " + amount.toPlainString() + " to " + b.get("name").getAsString()
                + " successful. Ref " + txn.id, null, null);
    }

    /** A transfer the bank failed whose amount is still held (not yet refunded). */
    private boolean refundable(Store.Member m, Store.Txn t) {
        if (!t.kind.equals("TRANSFER") || !t.status.equals("FAILED") || !"1".equals(t.detail("held"))) {
            return false;
        }
        for (Store.Txn each : store.transactions(m.mobile)) {
            if (each.kind.equals("REFUND") && each.detail("transaction").equals(t.id)) {
                return false;
            }
        }
        return true;
    }

    /** The refund OTP for a held transfer to the beneficiary goes to its remitter: SEND with its reference. */
    private synchronized Reply refundOtp(Request r) {
        Store.Member m = member(r);
        if (m == null) {
            return refused("Session expired. Please log in again.");
        }
        for (Store.Txn t : store.transactions(m.mobile)) {
            if (t.detail("beneficiary").equals(r.param("beneficiary_id")) && refundable(m, t)) {
                Remitter rem = remitters.get(t.detail("remitter"));
                return reply("SEND", "OTP sent to the remitter", store.issueOtp(rem.mobile, Store.Purpose.MONEY).hash, null);
            }
        }
        return refused("No failed transfer to refund for this beneficiary");
    }

    /** Refunds a held transfer to the DMR wallet with the remitter's OTP (and its reference): TXN. */
    private synchronized Reply refund(Request r) {
        Store.Member m = member(r);
        Store.Txn txn = null;
        for (Store.Txn t : m == null ? new ArrayList<Store.Txn>() : store.transactions(m.mobile)) {
            if (t.id.equals(r.param("transaction_id")) && t.detail("beneficiary").equals(r.param("beneficiary_id"))) {
                txn = t;
            }
        }
        if (txn == null || !refundable(m, txn)) {
            return refused("No refund due for this transaction");
        }
        Reply wrong = otp(remitters.get(txn.detail("remitter")), r.param("otp"), r.param("otp_reference"));
        if (wrong != null) {
            return wrong;
        }
        Map<String, String> details = new LinkedHashMap<>();
        details.put("transaction", txn.id);
        details.put("beneficiary", txn.detail("beneficiary"));
        store.credit(m.mobile, Store.WALLET_DMR, txn.amount.abs(), "REFUND", details);
        return reply("TXN", "Refund done", "Refund of " + txn.amount.abs().toPlainString() + " for " + txn.id
                + " credited to the DMR wallet", null);
    }

    /** The member's settings object of that name (the login reply's "settings"), or an empty one. */
    private static JsonObject setting(Store.Member m, String name) {
        JsonElement settings = m.fields.get("settings");
        if (settings != null && settings.isJsonObject() && settings.getAsJsonObject().has(name)) {
            return settings.getAsJsonObject().getAsJsonObject(name);
        }
        return new JsonObject();
    }


    // ---- Eko customers

    /** The member's Eko service: active (SUCCESS) when its KYC is approved, else "1317" (KYC needed). */
    private Reply ekoStatus(Request r) {
        Store.Member m = member(r);
        if (m == null) {
            return refused("Session expired. Please log in again.");
        }
        if (!"APPROVED".equals(m.kycStatus)) {
            return reply("1317", "Please complete your KYC to use money transfer", null, null);
        }
        return Reply.json(Reply.envelope("SUCCESS", "Money transfer is active for your outlet"));
    }

    private static JsonObject services(boolean active) {
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        JsonObject service = new JsonObject();
        service.addProperty("id", "9");
        service.addProperty("status", active ? "1" : "0");
        list.add(service);
        data.add("services", list);
        return data;
    }

    /** Customer lookup: "00" (verified; result "true"), "302" (not verified: an OTP is sent to it) or "463" (unknown). */
    private synchronized Reply ekoInfo(Request r) {
        Store.Member m = member(r);
        if (m == null) {
            return refused("Session expired. Please log in again.");
        }
        Remitter c = customers.get(r.param("mobile"));
        if (c == null || !c.owner.equals(m.mobile)) {
            return reply("463", "Customer not found. Please register the customer.", null, null);
        }
        current.put("eko:" + m.mobile, c.mobile);
        if (!c.verified) {
            store.issueOtp(c.mobile, Store.Purpose.MONEY);
            return reply("302", "Enter the OTP sent to the customer " + c.mobile, null, null);
        }
        return reply("00", "Customer found", "true", services(true));
    }

    private Remitter currentCustomer(Store.Member m) {
        return m == null ? null : customers.get(current.get("eko:" + m.mobile));
    }

    /** The OTP of the customer last looked up: "00" (verified) or ERR. */
    private synchronized Reply ekoValidate(Request r) {
        Remitter c = currentCustomer(member(r));
        if (c == null) {
            return refused("Please look up the customer first");
        }
        Reply wrong = otp(c, r.param("otp"));
        if (wrong != null) {
            return wrong;
        }
        c.verified = true;
        return reply("00", "Customer verified", "true", services(true));
    }

    /** A new customer (not yet verified): its one-time code (OTC) is sent to it; "00". */
    private synchronized Reply ekoCreate(Request r) {
        Store.Member m = member(r);
        String mobile = r.param("mobile");
        if (m == null) {
            return refused("Session expired. Please log in again.");
        }
        if (!MOBILE.matcher(mobile).matches() || !r.param("email").contains("@") || !r.param("pincode").matches("[1-9][0-9]{5}")) {
            return refused("Please enter a valid mobile number, email and pincode");
        }
        if (customers.containsKey(mobile)) {
            return refused("Customer already registered");
        }
        Remitter c = new Remitter();
        c.id = "EK" + (4000 + nextId++);
        c.mobile = mobile;
        c.name = (r.param("first_name").trim() + " " + r.param("last_name").trim()).trim();
        c.pincode = r.param("pincode");
        c.owner = m.mobile;
        c.limit = monthlyLimit;
        customers.put(mobile, c);
        current.put("eko:" + m.mobile, mobile);
        JsonObject data = new JsonObject();
        data.addProperty("otcref", store.issueOtp(mobile, Store.Purpose.MONEY).hash);
        return reply("00", "Customer created. The OTC was sent to " + mobile, null, data);
    }

    /** The customer's OTC with its reference: "0" (verified) or ERR. */
    private synchronized Reply ekoVerifyOtc(Request r) {
        Store.Member m = member(r);
        Remitter c = customers.get(r.param("mobile"));
        if (m == null || c == null || !c.owner.equals(m.mobile)) {
            return reply("463", "Customer not found", null, null);
        }
        switch (store.checkOtp(c.mobile, r.param("otp"), r.param("reference"), Store.Purpose.MONEY)) {
            case OK:
                c.verified = true;
                return reply("0", "Customer " + c.name + " verified", null, null);
            case EXPIRED:
                return refused("OTC expired. Please resend.");
            default:
                return refused("Invalid OTC");
        }
    }

    /** A new OTC for the customer: "OTP". */
    private synchronized Reply ekoResendOtc(Request r) {
        Store.Member m = member(r);
        Remitter c = customers.get(r.param("mobile"));
        if (m == null || c == null || !c.owner.equals(m.mobile)) {
            return reply("463", "Customer not found", null, null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("otcref", store.issueOtp(c.mobile, Store.Purpose.MONEY).hash);
        return reply("OTP", "The OTC was sent again to " + c.mobile, null, data);
    }

    private static Reply list(String message, JsonArray items) {
        JsonObject json = Reply.envelope("0", message);
        json.add("data", items);
        return Reply.json(json);
    }

    /** The customer's beneficiaries: "0" with the list. */
    private synchronized Reply ekoBeneficiaries(Request r) {
        Store.Member m = member(r);
        Remitter c = customers.get(r.param("mobile"));
        if (m == null || c == null || !c.owner.equals(m.mobile)) {
            return reply("463", "Customer not found", null, null);
        }
        JsonArray items = new JsonArray();
        c.beneficiaries.values().forEach(b -> items.add(b.deepCopy()));
        return list(items.size() + " beneficiaries", items);
    }

    /** The remitter's beneficiaries for the Clare tabs: "0" with the list. */
    private synchronized Reply clareBeneficiaries(Request r) {
        Remitter rem = remitters.get(r.param("remitter_id"));
        if (rem == null) {
            return reply("RNF", "Remitter not found", null, null);
        }
        JsonArray items = new JsonArray();
        rem.beneficiaries.values().forEach(b -> items.add(b.deepCopy()));
        return list(items.size() + " beneficiaries", items);
    }

    /** The member's money transfers: "0" with [{status "1" done / "0", amount, id, beneficiaryid, refund "1" when due}]. */
    private Reply ekoTransactions(Request r) {
        Store.Member m = member(r);
        if (m == null) {
            return refused("Session expired. Please log in again.");
        }
        JsonArray items = new JsonArray();
        for (Store.Txn t : store.transactions(m.mobile)) {
            if (t.kind.equals("TRANSFER")) {
                JsonObject item = new JsonObject();
                item.addProperty("status", t.status.equals("SUCCESS") ? "1" : "0");
                item.addProperty("amount", t.amount.abs().toPlainString());
                item.addProperty("id", t.id);
                item.addProperty("beneficiaryid", t.detail("beneficiary"));
                item.addProperty("refund", refundable(m, t) ? "1" : "0");
                items.add(item);
            }
        }
        return list(items.size() + " transfers", items);
    }

    /**
     * The bank search: a known code gives that bank ("41": its IFSC is needed; "1": the bank code
     * serves), any other the whole list to pick from ("PP").
     */
    private Reply bankDetails(Request r) {
        JsonObject bank = banks.get(r.param("bank_code"));
        JsonArray items = new JsonArray();
        if (bank == null) {
            banks.values().forEach(b -> items.add(b.deepCopy()));
            JsonObject json = Reply.envelope("PP", "Please pick a bank from the list");
            json.add("data", items);
            return Reply.json(json);
        }
        items.add(bank.deepCopy());
        boolean ifsc = bank.has("ifscrequired") && bank.get("ifscrequired").getAsBoolean();
        JsonObject json = Reply.envelope(ifsc ? "41" : "1", bank.get("name").getAsString());
        json.add("data", items);
        return Reply.json(json);
    }

    /** Adds a (verified) beneficiary to the customer: "0". account is "number_ifsc-or-bank-code". */
    private synchronized Reply ekoAddBeneficiary(Request r) {
        Store.Member m = member(r);
        Remitter c = customers.get(r.param("verify_mobile"));
        if (m == null || c == null || !c.owner.equals(m.mobile)) {
            return refused("Customer not found");
        }
        String[] parts = r.param("verify_account").split("_", 2);
        String code = parts.length > 1 ? parts[1].toUpperCase() : "";
        if (r.param("verify_name").trim().isEmpty() || !parts[0].matches("[0-9]{9,18}") || code.length() < 4
                || !banks.containsKey(code.substring(0, 4))) {
            return refused("Please enter the name, the account number and pick a bank");
        }
        JsonObject b = new JsonObject();
        String id = "BN" + (3000 + nextId++);
        b.addProperty("id", id);
        b.addProperty("name", r.param("verify_name").trim());
        b.addProperty("mobile", r.param("verify_remitter"));
        b.addProperty("account", parts[0]);
        b.addProperty("ifsc", code);
        b.addProperty("bank", banks.get(code.substring(0, 4)).get("name").getAsString());
        b.addProperty("bankid", code.substring(0, 4));
        b.addProperty("verified", "1");
        c.beneficiaries.put(id, b);
        return reply("0", "Beneficiary " + b.get("name").getAsString() + " added", null, null);
    }

    /**
     * The paid account check of the Eko Bank A/C tab (recharge id 166): the holder's name of a known
     * account, for the verification fee from the main wallet. SUCCESS with data {status SUCCESS /
     * FAILED, remark (JSON text {message, data {recipient_name, account, ifsc, bank}}), balance}; an
     * unknown account is FAILED and costs nothing; a fee above the balance is refused (FAILED).
     */
    private synchronized Reply verifyAccount(Request r) {
        Store.Member m = member(r);
        if (m == null) {
            return Reply.failed("Session expired. Please log in again.");
        }
        if (!"166".equals(r.param("recharge_id"))) {
            return Reply.failed("Unknown service");
        }
        String account = r.param("account");
        String code = r.param("ifsc").toUpperCase();
        JsonObject holder = accounts.has(account) ? accounts.getAsJsonObject(account) : null;
        boolean found = holder != null && code.length() >= 4 && holder.get("ifsc").getAsString().startsWith(code.substring(0, 4))
                && (code.length() == 4 || holder.get("ifsc").getAsString().equals(code));
        Map<String, String> details = new LinkedHashMap<>();
        details.put("account", account);
        details.put("ifsc", code);
        details.put("reference", r.param("client_ref"));
        JsonObject remark = new JsonObject();
        JsonObject data = new JsonObject();
        Store.Txn txn;
        if (!found) {
            txn = store.recordFailed(m.mobile, Store.WALLET_MAIN, verificationFee, "VERIFY", "FAILED", details);
            remark.addProperty("message", "Account " + account + " not found at " + code);
            data.addProperty("status", "FAILED");
        } else {
            txn = store.debit(m.mobile, Store.WALLET_MAIN, verificationFee, "VERIFY", details);
            if (txn == null) {
                return Reply.failed("Insufficient balance for the account verification fee of " + verificationFee.toPlainString());
            }
            String ifsc = holder.get("ifsc").getAsString();
            JsonObject bank = banks.get(ifsc.substring(0, 4));
            JsonObject info = new JsonObject();
            info.addProperty("recipient_name", holder.get("name").getAsString());
            info.addProperty("account", account);
            info.addProperty("ifsc", ifsc);
            info.addProperty("bank", bank != null ? bank.get("name").getAsString() : ifsc.substring(0, 4));
            remark.addProperty("message", "Account verified");
            remark.add("data", info);
            data.addProperty("status", "SUCCESS");
        }
        data.addProperty("remark", remark.toString());
        data.addProperty("balance", store.balance(m.mobile, Store.WALLET_MAIN).toPlainString());
        data.addProperty("id", txn.id);
        data.addProperty("amount", verificationFee.toPlainString());
        data.addProperty("timestamp", txn.time);
        JsonObject json = Reply.envelope("SUCCESS", found ? "Account verified" : "Account not found");
        json.add("data", data);
        return Reply.json(json);
    }

    // ---- settlement (SettlementActivity)

    /** The member's settlement requests, newest first, and its settlement state. */
    private synchronized Reply settlements(Request r) {
        Store.Member m = member(r);
        if (m == null) {
            return Reply.failed("Session expired. Please log in again.");
        }
        JsonArray items = new JsonArray();
        boolean pending = false;
        for (int i = settlements.size() - 1; i >= 0; i--) {
            JsonObject item = settlements.get(i);
            if (item.get("mobile").getAsString().equals(m.mobile)) {
                JsonObject copy = item.deepCopy();
                copy.remove("mobile");
                copy.remove("location");
                items.add(copy);
                pending |= item.get("status").getAsString().equals("PENDING");
            }
        }
        JsonObject data = new JsonObject();
        data.add("settlements", items);
        data.addProperty("settlementstatus", pending ? "A settlement request is pending" : "No pending settlement");
        JsonObject json = Reply.envelope("SUCCESS", items.size() + " settlement requests");
        json.add("data", data);
        return Reply.json(json);
    }

    /**
     * A settlement of the member's main wallet balance to its bank: needs the name, the description and
     * the device's location ("lat,long"); one pending request at a time. SUCCESS, else FAILED and why.
     */
    private synchronized Reply settlementRequest(Request r) {
        Store.Member m = member(r);
        if (m == null) {
            return Reply.failed("Session expired. Please log in again.");
        }
        if (r.param("name").trim().isEmpty() || r.param("description").trim().isEmpty()) {
            return Reply.failed("Please enter the name and the description");
        }
        if (!r.param("location").matches("-?[0-9.]+,-?[0-9.]+")) {
            return Reply.failed("Your location is not available yet. Please switch on location and try again.");
        }
        BigDecimal balance = store.balance(m.mobile, Store.WALLET_MAIN);
        for (JsonObject item : settlements) {
            if (item.get("mobile").getAsString().equals(m.mobile) && item.get("status").getAsString().equals("PENDING")) {
                return Reply.failed("A settlement request is already pending");
            }
        }
        if (balance.signum() <= 0) {
            return Reply.failed("No balance to settle");
        }
        JsonObject item = new JsonObject();
        item.addProperty("mobile", m.mobile);
        item.addProperty("id", "ST" + (5000 + nextId++));
        item.addProperty("name", r.param("name").trim());
        item.addProperty("description", r.param("description").trim());
        item.addProperty("amount", balance.toPlainString());
        item.addProperty("status", "PENDING");
        item.addProperty("timestamp", Store.now());
        item.addProperty("location", r.param("location"));
        settlements.add(item);
        return Reply.success("Settlement request of " + balance.toPlainString() + " submitted");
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
