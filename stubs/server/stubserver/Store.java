// Stand-in for the company's server (see stubs/server/stubserver/StubServer.java): the state it
// holds, loaded from the seed file stubs/server/seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The stand-in server's state: members (mobile, password, MPIN, role, KYC state, flags, wallets),
 * the OTPs and hashes it issued, API tokens, devices, transactions and notices. Loaded from a seed
 * file; every method is synchronized on the store, and what it hands out are copies.
 */
public final class Store {

    /** The seed file used when -Dsolmera.seed is not set, relative to the project directory. */
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    public static final String WALLET_MAIN = "main";
    public static final String WALLET_DMR = "dmr";

    /** What an OTP was issued for. */
    public enum Purpose {
        /** Second step of a login (after the password, or for a number that logs in by OTP alone). */
        LOGIN,
        /** The hash flow: OTP login of a registered number, or sign-up of a new one. */
        HASH,
        /** Aadhaar check of the KYC screen (PayRoutes). */
        KYC,
        /** Money-transfer remitter OTPs: activation, beneficiary add / validate / delete (MoneyRoutes). */
        MONEY
    }

    /** Outcome of an OTP check. */
    public enum OtpCheck { OK, WRONG, EXPIRED, NONE }

    /** A member as the handlers see it (a copy taken under the store's lock). */
    public static final class Member {
        public final String id;
        public final String mobile;
        public final String password;
        public final String mpin;
        public final String role;
        public final String kycStatus;
        public final boolean active;
        /** Password login asks for an OTP as well. */
        public final boolean loginOtp;
        /** The number logs in with an OTP alone (no password). */
        public final boolean otpLogin;
        public final String referredBy;
        /** Wallet name -> balance. */
        public final Map<String, BigDecimal> wallets;
        /** Further login-reply fields: the role's defaults overlaid with the member's own (profile, flags). */
        public final JsonObject fields;
        public final String lastLogin;

        private Member(MemberRecord r, JsonObject roleDefaults) {
            id = r.id;
            mobile = r.mobile;
            password = r.password;
            mpin = r.mpin;
            role = r.role;
            kycStatus = r.kycStatus;
            active = r.active;
            loginOtp = r.loginOtp;
            otpLogin = r.otpLogin;
            referredBy = r.referredBy;
            wallets = Collections.unmodifiableMap(new LinkedHashMap<>(r.wallets));
            JsonObject merged = roleDefaults == null ? new JsonObject() : roleDefaults.deepCopy();
            for (Map.Entry<String, JsonElement> e : r.fields.entrySet()) {
                merged.add(e.getKey(), e.getValue().deepCopy());
            }
            fields = merged;
            lastLogin = r.lastLogin;
        }

        public BigDecimal balance(String wallet) {
            BigDecimal value = wallets.get(wallet);
            return value == null ? BigDecimal.ZERO.setScale(2) : value;
        }

        /** A string field ("firstname", "email", ...), or "" when the member has none. */
        public String field(String name) {
            JsonElement value = fields.get(name);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }
    }

    /** The mutable record behind a Member; changed only under the store's lock (see {@link #update}). */
    public static final class MemberRecord {
        public final String id;
        public final String mobile;
        public String password = "";
        public String mpin = "";
        public String role = "Member";
        public String kycStatus = "PENDING";
        public boolean active = true;
        public boolean loginOtp;
        public boolean otpLogin;
        public String referredBy = "";
        public String lastLogin = "";
        public final Map<String, BigDecimal> wallets = new LinkedHashMap<>();
        public final JsonObject fields = new JsonObject();

        MemberRecord(String id, String mobile) {
            this.id = id;
            this.mobile = mobile;
        }
    }

    /** An OTP the server issued. */
    public static final class Otp {
        public final String mobile;
        public final String code;
        public final String hash;
        public final Purpose purpose;
        public final long issuedAt;
        private boolean used;
        private int wrongTries;

        Otp(String mobile, String code, String hash, Purpose purpose, long issuedAt) {
            this.mobile = mobile;
            this.code = code;
            this.hash = hash;
            this.purpose = purpose;
            this.issuedAt = issuedAt;
        }
    }

    /** A device a login came from. */
    public static final class Device {
        public final String mobile;
        public final String deviceId;
        public final String model;
        public final String type;
        public final String appVersion;
        public final String time;

        Device(String mobile, String deviceId, String model, String type, String appVersion, String time) {
            this.mobile = mobile;
            this.deviceId = deviceId;
            this.model = model;
            this.type = type;
            this.appVersion = appVersion;
            this.time = time;
        }
    }

    /** One money movement on a member's wallet. */
    public static final class Txn {
        public final String id;
        public final String mobile;
        /** What it was: "RECHARGE", "BILL", "TRANSFER", "TOPUP", ... (the handler's word). */
        public final String kind;
        public final String wallet;
        /** Positive: credit; negative: debit. */
        public final BigDecimal amount;
        public final BigDecimal balanceAfter;
        public final String status;
        public final String time;
        /** Handler-defined details (operator, number, account, reference, ...). */
        public final Map<String, String> details;

        Txn(String id, String mobile, String kind, String wallet, BigDecimal amount, BigDecimal balanceAfter,
            String status, String time, Map<String, String> details) {
            this.id = id;
            this.mobile = mobile;
            this.kind = kind;
            this.wallet = wallet;
            this.amount = amount;
            this.balanceAfter = balanceAfter;
            this.status = status;
            this.time = time;
            this.details = Collections.unmodifiableMap(new LinkedHashMap<>(details));
        }

        public String detail(String name) {
            String value = details.get(name);
            return value == null ? "" : value;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, MemberRecord> members = new LinkedHashMap<>();
    private final Map<String, JsonObject> roleDefaults = new HashMap<>();
    private final JsonObject registration;
    private final JsonArray notices;
    private final Map<String, List<Otp>> otps = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Device> devices = new ArrayList<>();
    private final List<Txn> transactions = new ArrayList<>();
    private final List<JsonObject> paymentRequests = new ArrayList<>();
    private final int otpLength;
    private final long otpValidityMillis;
    private final int otpMaxTries;
    private int nextMemberId = 1001;
    private int nextTxnId = 1;

    /** A store holding what the seed JSON text describes. */
    public Store(String seedJson) {
        JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
        JsonObject otp = seed.has("otp") ? seed.getAsJsonObject("otp") : new JsonObject();
        otpLength = otp.has("length") ? otp.get("length").getAsInt() : 6;
        otpValidityMillis = (otp.has("validitySeconds") ? otp.get("validitySeconds").getAsLong() : 600) * 1000L;
        otpMaxTries = otp.has("maxWrongTries") ? otp.get("maxWrongTries").getAsInt() : 5;
        if (seed.has("roles")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("roles").entrySet()) {
                roleDefaults.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
        registration = seed.has("registration") ? seed.getAsJsonObject("registration") : new JsonObject();
        notices = seed.has("notices") ? seed.getAsJsonArray("notices") : new JsonArray();
        if (seed.has("members")) {
            for (JsonElement element : seed.getAsJsonArray("members")) {
                MemberRecord r = fromSeed(element.getAsJsonObject());
                members.put(r.mobile, r);
                if (r.id.matches("[0-9]{1,9}")) {
                    nextMemberId = Math.max(nextMemberId, Integer.parseInt(r.id) + 1);
                }
            }
        }
    }

    /** Payment requests members sent to their upline (id, from, to, amount, remark, status, time); lock it to use it. */
    public List<JsonObject> paymentRequests() {
        return paymentRequests;
    }

    /** The store of the seed file: -Dsolmera.seed, else stubs/server/seed.json found from the working directory up. */
    public static Store fromDefaultSeed() {
        return fromFile(seedPath());
    }

    public static Store fromFile(Path path) {
        try {
            return new Store(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + path, e);
        }
    }

    static Path seedPath() {
        String property = System.getProperty("solmera.seed");
        if (property != null && !property.isEmpty()) {
            return Paths.get(property);
        }
        Path dir = Paths.get("").toAbsolutePath();
        for (Path d = dir; d != null; d = d.getParent()) {
            Path candidate = d.resolve(DEFAULT_SEED);
            if (Files.isRegularFile(candidate)) {
                return candidate;
            }
        }
        return dir.resolve(DEFAULT_SEED);
    }

    private MemberRecord fromSeed(JsonObject m) {
        String mobile = m.get("mobile").getAsString();
        MemberRecord r = new MemberRecord(m.has("id") ? m.get("id").getAsString() : String.valueOf(nextMemberId++), mobile);
        for (Map.Entry<String, JsonElement> e : m.entrySet()) {
            JsonElement v = e.getValue();
            switch (e.getKey()) {
                case "id":
                case "mobile":
                case "_comment":
                    break;
                case "password":
                    r.password = v.getAsString();
                    break;
                case "mpin":
                    r.mpin = v.getAsString();
                    break;
                case "role":
                    r.role = v.getAsString();
                    break;
                case "kycstatus":
                    r.kycStatus = v.getAsString();
                    break;
                case "active":
                    r.active = v.getAsBoolean();
                    break;
                case "loginotp":
                    r.loginOtp = v.getAsBoolean();
                    break;
                case "otplogin":
                    r.otpLogin = v.getAsBoolean();
                    break;
                case "wallets":
                    for (Map.Entry<String, JsonElement> w : v.getAsJsonObject().entrySet()) {
                        r.wallets.put(w.getKey(), money(w.getValue().getAsString()));
                    }
                    break;
                case "fields":
                    for (Map.Entry<String, JsonElement> f : v.getAsJsonObject().entrySet()) {
                        r.fields.add(f.getKey(), f.getValue().deepCopy());
                    }
                    break;
                default:
                    r.fields.add(e.getKey(), v.deepCopy());
            }
        }
        r.wallets.putIfAbsent(WALLET_MAIN, money("0"));
        return r;
    }

    // ---- members

    /** The member with this mobile number, or null (an unknown number is "not registered"). */
    public synchronized Member member(String mobile) {
        MemberRecord r = members.get(mobile);
        return r == null ? null : new Member(r, roleDefaults.get(r.role));
    }

    public synchronized boolean isRegistered(String mobile) {
        return members.containsKey(mobile);
    }

    public synchronized List<Member> members() {
        List<Member> list = new ArrayList<>();
        for (MemberRecord r : members.values()) {
            list.add(new Member(r, roleDefaults.get(r.role)));
        }
        return list;
    }

    /** True when the member exists, has a password, and it equals the given one. */
    public synchronized boolean checkPassword(String mobile, String password) {
        MemberRecord r = members.get(mobile);
        return r != null && !r.password.isEmpty() && r.password.equals(password);
    }

    /** True when the member exists, has an MPIN, and it equals the given one. */
    public synchronized boolean checkMpin(String mobile, String mpin) {
        MemberRecord r = members.get(mobile);
        return r != null && !r.mpin.isEmpty() && r.mpin.equals(mpin);
    }

    /** Changes a member under the store's lock (set a password, an MPIN, a KYC state, a field, ...). */
    public synchronized void update(String mobile, Consumer<MemberRecord> change) {
        MemberRecord r = members.get(mobile);
        if (r == null) {
            throw new IllegalArgumentException("not registered: " + mobile);
        }
        change.accept(r);
    }

    /**
     * Creates a member from a registration, with the seed's "registration" defaults (role, KYC
     * state, login mode). Returns null when the number is already registered.
     */
    public synchronized Member register(String mobile, String name, String email, String code, String referral) {
        if (members.containsKey(mobile)) {
            return null;
        }
        MemberRecord r = new MemberRecord(String.valueOf(nextMemberId++), mobile);
        r.role = registration.has("role") ? registration.get("role").getAsString() : "Member";
        r.kycStatus = registration.has("kycstatus") ? registration.get("kycstatus").getAsString() : "PENDING";
        r.otpLogin = !registration.has("otplogin") || registration.get("otplogin").getAsBoolean();
        r.loginOtp = registration.has("loginotp") && registration.get("loginotp").getAsBoolean();
        r.wallets.put(WALLET_MAIN, money("0"));
        String[] names = name.trim().split("\\s+", 2);
        r.fields.addProperty("username", name.trim());
        r.fields.addProperty("firstname", names[0]);
        r.fields.addProperty("lastname", names.length > 1 ? names[1] : "");
        r.fields.addProperty("email", email);
        r.fields.addProperty("code", code);
        r.fields.addProperty("referalcode", "SOL" + r.id);
        for (MemberRecord other : members.values()) {
            if (!referral.isEmpty() && referral.equalsIgnoreCase(fieldOf(other, "referalcode"))) {
                r.referredBy = other.mobile;
            }
        }
        members.put(mobile, r);
        return new Member(r, roleDefaults.get(r.role));
    }

    private static String fieldOf(MemberRecord r, String name) {
        JsonElement value = r.fields.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    // ---- OTPs

    /** Issues a new OTP (random digits) with a new hash for the mobile; earlier ones stop counting. */
    public synchronized Otp issueOtp(String mobile, Purpose purpose) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < otpLength; i++) {
            code.append(RANDOM.nextInt(10));
        }
        Otp otp = new Otp(mobile, code.toString(), randomHex(8), purpose, System.currentTimeMillis());
        otps.computeIfAbsent(mobile, k -> new ArrayList<>()).add(otp);
        // the SMS gateway's part: the log is where a person starting the app by hand reads the OTP
        StubServer.log("SMS to " + mobile + ": your OTP is " + otp.code);
        return otp;
    }

    /** The code of the last OTP issued for the mobile, or null (for tests and the log). */
    public synchronized String lastOtp(String mobile) {
        Otp otp = lastOtpRecord(mobile);
        return otp == null ? null : otp.code;
    }

    /** The hash of the last OTP issued for the mobile, or null. */
    public synchronized String lastOtpHash(String mobile) {
        Otp otp = lastOtpRecord(mobile);
        return otp == null ? null : otp.hash;
    }

    public synchronized Otp lastOtpRecord(String mobile) {
        List<Otp> list = otps.get(mobile);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** How many OTPs were issued for the mobile. */
    public synchronized int otpCount(String mobile) {
        List<Otp> list = otps.get(mobile);
        return list == null ? 0 : list.size();
    }

    /**
     * Checks a code against the last OTP issued for the mobile for that purpose. The hash, when
     * given, must be that OTP's hash. A right code uses the OTP up; too many wrong ones do too.
     */
    public synchronized OtpCheck checkOtp(String mobile, String code, String hash, Purpose purpose) {
        Otp otp = lastOtpRecord(mobile);
        if (otp == null || otp.purpose != purpose || otp.used) {
            return OtpCheck.NONE;
        }
        if (System.currentTimeMillis() - otp.issuedAt > otpValidityMillis) {
            return OtpCheck.EXPIRED;
        }
        if (!otp.code.equals(code) || (hash != null && !hash.isEmpty() && !otp.hash.equals(hash))) {
            if (++otp.wrongTries >= otpMaxTries) {
                otp.used = true;
            }
            return OtpCheck.WRONG;
        }
        otp.used = true;
        return OtpCheck.OK;
    }

    public int otpLength() {
        return otpLength;
    }

    // ---- API tokens (the login's apiToken, sent back as login_token)

    /** A new API token for the member; it replaces the member's earlier one. */
    public synchronized String issueToken(String mobile) {
        tokens.values().remove(mobile);
        String token = randomHex(16);
        tokens.put(token, mobile);
        return token;
    }

    /** The member whose current token this is, or null. */
    public synchronized Member memberByToken(String token) {
        String mobile = token == null ? null : tokens.get(token);
        return mobile == null ? null : member(mobile);
    }

    /** The member's current token, or null when logged out. */
    public synchronized String tokenOf(String mobile) {
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(mobile)) {
                return e.getKey();
            }
        }
        return null;
    }

    public synchronized void revokeToken(String mobile) {
        tokens.values().remove(mobile);
    }

    // ---- devices and logins

    /** Notes a device (mobile "" when no member is known yet, as at the login screen). */
    public synchronized void recordDevice(String mobile, String deviceId, String model, String type, String appVersion) {
        devices.add(new Device(mobile, deviceId, model, type, appVersion, now()));
    }

    /** The devices noted for the mobile, oldest first ("" gives those noted before a login). */
    public synchronized List<Device> devices(String mobile) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices) {
            if (d.mobile.equals(mobile)) {
                list.add(d);
            }
        }
        return list;
    }

    /** Notes a completed login: the device, and the member's last-login time. */
    public synchronized void recordLogin(String mobile, String deviceId, String model, String type, String appVersion) {
        recordDevice(mobile, deviceId, model, type, appVersion);
        MemberRecord r = members.get(mobile);
        if (r != null) {
            r.lastLogin = now();
        }
    }

    // ---- wallets and transactions

    public synchronized BigDecimal balance(String mobile, String wallet) {
        MemberRecord r = members.get(mobile);
        BigDecimal value = r == null ? null : r.wallets.get(wallet);
        return value == null ? money("0") : value;
    }

    /**
     * Takes the amount from the wallet and records a SUCCESS transaction; returns null and changes
     * nothing when the member is unknown, the amount is not positive or above the balance.
     */
    public synchronized Txn debit(String mobile, String wallet, BigDecimal amount, String kind, Map<String, String> details) {
        return debit(mobile, wallet, amount, kind, "SUCCESS", details);
    }

    /** Like {@link #debit}, recorded under the given status (a transfer the bank failed: the amount is held until refunded). */
    public synchronized Txn debit(String mobile, String wallet, BigDecimal amount, String kind, String status,
                                  Map<String, String> details) {
        MemberRecord r = members.get(mobile);
        if (r == null || amount.signum() <= 0) {
            return null;
        }
        BigDecimal balance = r.wallets.getOrDefault(wallet, money("0"));
        if (balance.compareTo(amount) < 0) {
            return null;
        }
        BigDecimal after = balance.subtract(amount).setScale(2, RoundingMode.HALF_UP);
        r.wallets.put(wallet, after);
        return addTxn(mobile, kind, wallet, amount.negate(), after, status, details);
    }

    /** Adds the amount to the wallet and records a SUCCESS transaction; null for an unknown member or amount <= 0. */
    public synchronized Txn credit(String mobile, String wallet, BigDecimal amount, String kind, Map<String, String> details) {
        MemberRecord r = members.get(mobile);
        if (r == null || amount.signum() <= 0) {
            return null;
        }
        BigDecimal after = r.wallets.getOrDefault(wallet, money("0")).add(amount).setScale(2, RoundingMode.HALF_UP);
        r.wallets.put(wallet, after);
        return addTxn(mobile, kind, wallet, amount, after, "SUCCESS", details);
    }

    /** Records a transaction that moved no money (a FAILED or PENDING one). */
    public synchronized Txn recordFailed(String mobile, String wallet, BigDecimal amount, String kind, String status,
                                         Map<String, String> details) {
        return addTxn(mobile, kind, wallet, amount.negate(), balance(mobile, wallet), status, details);
    }

    private Txn addTxn(String mobile, String kind, String wallet, BigDecimal amount, BigDecimal after, String status,
                       Map<String, String> details) {
        Txn txn = new Txn("TXN" + (100000 + nextTxnId++), mobile, kind, wallet, amount, after, status, now(),
                details == null ? Collections.emptyMap() : details);
        transactions.add(txn);
        return txn;
    }

    /** The member's transactions, newest first. */
    public synchronized List<Txn> transactions(String mobile) {
        List<Txn> list = new ArrayList<>();
        for (int i = transactions.size() - 1; i >= 0; i--) {
            if (transactions.get(i).mobile.equals(mobile)) {
                list.add(transactions.get(i));
            }
        }
        return list;
    }

    // ---- payment gateway orders (PayRoutes): unpaid until the gateway's part marks them paid

    /** A gateway order: a wallet top-up ("topup", credits the wallet once paid) or a payment ("payment"). */
    public static final class Order {
        public final String id;
        public final String mobile;
        public final String kind;
        public final String wallet;
        public final BigDecimal amount;
        public boolean paid;
        public boolean credited;

        Order(String id, String mobile, String kind, String wallet, BigDecimal amount) {
            this.id = id;
            this.mobile = mobile;
            this.kind = kind;
            this.wallet = wallet;
            this.amount = amount;
        }
    }

    private final Map<String, Order> orders = new LinkedHashMap<>();

    public synchronized Order createOrder(String mobile, String kind, String wallet, BigDecimal amount) {
        Order order = new Order("ORD" + (500000 + orders.size() + 1), mobile, kind, wallet, amount);
        orders.put(order.id, order);
        return order;
    }

    public synchronized Order order(String id) {
        return orders.get(id);
    }

    /** The member's newest order, or null. */
    public synchronized Order lastOrder(String mobile) {
        Order last = null;
        for (Order o : orders.values()) {
            if (o.mobile.equals(mobile)) {
                last = o;
            }
        }
        return last;
    }

    /** The gateway's part (played by a test): the payer paid the order. */
    public synchronized void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    /** The notices shown to every member (from the seed). */
    public synchronized JsonArray notices() {
        return notices.deepCopy();
    }

    // ---- helpers

    public static BigDecimal money(String text) {
        return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String randomHex(int bytes) {
        byte[] raw = new byte[bytes];
        RANDOM.nextBytes(raw);
        StringBuilder sb = new StringBuilder();
        for (byte b : raw) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
