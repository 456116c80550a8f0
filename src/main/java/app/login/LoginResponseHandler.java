/*
 * Turns the server's reply to a login call into stored session state and one result for the
 * caller. postRequest keeps the caller's ResponseListener in a shared field. When gateway is "1"
 * it rebuilds the login parameters from the saved session, then it queues a Volley request whose
 * listeners lead back into onResponse or onErrorResponse. handleResponse parses the JSON body,
 * copies its many fields into the static UserSession and then reports the status code and message;
 * onErrorResponse maps HTTP failures to messages. Handler and session are created together only in
 * getInstance, which must run before any request.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import config.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import session.UserSession;
import listener.ResponseListener;
import network.ApiRequest;
import network.RequestQueueProvider;
import util.LogUtils;

/**
 * Acts as both the success and the error listener for Volley string requests, though postRequest
 * reaches it through anonymous wrappers that first restore the caller's listener. All state is
 * held in public fields, and the session and instance are static, so every caller of getInstance
 * reads and writes the same data.
 */
public class LoginResponseHandler implements Response.Listener<String>, Response.ErrorListener {

    /**
     * Shared by every use of the handler and created only in getInstance on its first call.
     * handleResponse writes each parsed field into it, and the gateway "1" branch of postRequest
     * reads the stored login id, password and token from it.
     */
    public static UserSession session;

    /**
     * Receives the result of each request. It is overwritten on every postRequest and again inside
     * each request's listeners, and neither onResponse nor onErrorResponse checks it for null, so
     * a listener must be set before any response arrives.
     */
    public ResponseListener callback;
    /**
     * Taken from RequestQueueProvider in the constructor, so every request from this handler goes
     * to whatever queue that provider hands out for the context.
     */
    public RequestQueue requestQueue;
    public SharedPreferences prefs;
    /**
     * The context passed on the first getInstance call; later calls do not replace it.
     */
    public Context context;

    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    public static LoginResponseHandler instance;

    /**
     * Log tag for every debug log in this class; each of those logs is gated by
     * AppConstants.DEBUG.
     */
    public static final String TAG = "e0";

    public String requestAction = "logout";
    /**
     * Holds the url and parameter names of the most recent postRequest, or "blank" before any.
     * Both crash reports include it so that a recorded failure can be tied to the endpoint that
     * produced it. Only the key names are kept, not the values.
     */
    public String lastRequest = "blank";

    /**
     * Opens the preferences and takes the request queue, but does not create the static session,
     * which getInstance sets up alongside the first instance.
     */
    public LoginResponseHandler(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("com.squareup.picasso", Context.MODE_PRIVATE);
        requestQueue = RequestQueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * Returns the single shared handler. The first call builds the handler and a UserSession from
     * the given context. Later calls ignore the context argument and return the existing handler
     * unchanged.
     */
    public static LoginResponseHandler getInstance(Context context) {
        if (instance == null) {
            instance = new LoginResponseHandler(context);
            // The session is created inside the same null check as the handler, so the two are
            // always made together here and the session is not rebuilt on later calls.
            session = new UserSession(context);
        }
        return instance;
    }


    /**
     * Volley success entry point. The whole body, including empty or sentinel texts, goes straight
     * to handleResponse, which parses it and decides which result the callback sees.
     */
    @Override
    public void onResponse(String response) {

        handleResponse(response);

    }


    /**
     * Converts a Volley failure into an "ERROR" result for the current callback and then records a
     * crash report. The message depends on whether an HTTP reply was received and, if it was, on
     * its status code.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            // Volley leaves networkResponse null when no HTTP reply arrived, as with timeouts or
            // lost connections; those cases fall through to the generic message below.
            NetworkResponse volleyResponse = error.networkResponse;
            if (volleyResponse != null && volleyResponse.data != null) {

                // Only four codes get their own message; any other code is put in front of the
                // default message. Example: a 401 reply yields the text "401 - " followed by
                // AppConstants.DEFAULT_ERROR_MESSAGE.
                int status = volleyResponse.statusCode;

                if (status == 404) {
                    callback.onResult("ERROR", AppConstants.NOT_FOUND_MESSAGE);
                } else if (status == 500) {
                    callback.onResult("ERROR", AppConstants.SERVER_ERROR_MESSAGE);
                } else if (status == 503) {
                    callback.onResult("ERROR", AppConstants.SERVICE_UNAVAILABLE_MESSAGE);
                } else if (status == 504) {
                    callback.onResult("ERROR", AppConstants.TIMEOUT_MESSAGE);
                } else {
                    callback.onResult("ERROR", status + " - " + AppConstants.DEFAULT_ERROR_MESSAGE);
                }
                // Debug builds also log Volley's own error message, which the text given to the
                // user leaves out.
                if (AppConstants.DEBUG) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                // Reached when there is no reply or the reply has no body, so no status code is
                // read and the user sees only the default message.
                callback.onResult("ERROR", AppConstants.DEFAULT_ERROR_MESSAGE);
            }
        } catch (Exception e) {
            // If anything in the try block throws, including the callback itself, the callback is
            // called again with the exception text, so a throwing listener can receive two results
            // for one failure.
            Log.e("Exception", " == " + e);
            callback.onResult("ERROR", e.toString());
        }
        // Runs after every error, whichever branch was taken, so each failed request produces one
        // Crashlytics record built from lastRequest and the Volley error text; no response body is
        // included.
        FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest + " " + error.toString()));
    }

    /**
     * Parses a login reply and reports it through the callback. Sentinel bodies are reported as
     * "ELSE". For a parsed object, statuscode and status are stored first. SUCCESS or LOGINOTP
     * then copies every known field into the session before reporting, FAILED reports at once, and
     * any other code reports "ERROR" with the raw body. An exception thrown while parsing or
     * storing ends in an "ERROR" result that carries the exception text.
     */
    public void handleResponse(String response) {
        try {
            // These three bodies hold no object to parse, so they skip JSON handling and go back
            // unchanged under the "ELSE" code; the callback can tell "[]" from "" by the message.
            // A null body makes equals throw, and the catch turns that into an "ERROR" result.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {

                callback.onResult("ELSE", response);

            } else {
                // Throws JSONException unless the body is a JSON object, for example when it is a
                // top-level array such as "[1]" or plain text; the catch then reports "ERROR" with
                // the exception text.
                JSONObject resRpObject = new JSONObject(response);


                // Status code and status are stored before the code is examined, so the session
                // keeps them even for FAILED or unknown replies. getString turns a non-string
                // value into its text, so a numeric statuscode of 200 becomes "200" and ends in
                // the final else branch.
                session.setStatusCode(resRpObject.has("statuscode") ? resRpObject.getString("statuscode") : "");
                session.setStatus(resRpObject.has("status") ? resRpObject.getString("status") : "");

                // The comparison is exact and case-sensitive, so "success" or "Success" does not
                // match and is reported as "ERROR" with the raw body. Both matching codes,
                // including an OTP-pending login, fill the session the same way; only the api
                // token handling at the end differs.
                if (session.getStatusCode().equals("SUCCESS") || session.getStatusCode().equals("LOGINOTP")) {


                    // Each field below follows one rule: a key present in the reply is read with a
                    // typed getter, and a missing key writes a fixed default. Because the default
                    // is written rather than skipped, a field absent from this reply replaces what
                    // an earlier login stored instead of keeping it.
                    session.setUsername(resRpObject.has("username") ? resRpObject.getString("username") : "");
                    // getBoolean accepts a JSON boolean or the strings "true" and "false", and any
                    // other value, such as 1, throws. That aborts the method part way: fields
                    // already set hold this reply's values, the rest keep their earlier ones, and
                    // the callback receives "ERROR" instead of the status.
                    session.setAllowCreateMember(resRpObject.has("allowcreatemember") ? resRpObject.getBoolean("allowcreatemember") : false);
                    session.setAllowAddBalance(resRpObject.has("allowaddbalance") ? resRpObject.getBoolean("allowaddbalance") : false);
                    session.setAllowReverseBalance(resRpObject.has("allowreversebalance") ? resRpObject.getBoolean("allowreversebalance") : false);

                    session.setAllowRequestPayment(resRpObject.has("allowrequestpayment") ? resRpObject.getBoolean("allowrequestpayment") : false);
                    session.setValidateAadharAndPan(resRpObject.has("validateaadharandpan") ? resRpObject.getBoolean("validateaadharandpan") : false);

                    session.setAllowCreateMDealer(resRpObject.has("allowcreatemdealer") ? resRpObject.getBoolean("allowcreatemdealer") : false);
                    session.setAllowCreateVendor(resRpObject.has("allowcreatevendor") ? resRpObject.getBoolean("allowcreatevendor") : false);


                    session.setAllowCreateDealer(resRpObject.has("allowcreatedealer") ? resRpObject.getBoolean("allowcreatedealer") : false);
                    session.setAllowCreateSDealer(resRpObject.has("allowcreatesdealer") ? resRpObject.getBoolean("allowcreatesdealer") : false);

                    session.setAllowCreateFranchise(resRpObject.has("allowcreatefranchise") ? resRpObject.getBoolean("allowcreatefranchise") : false);

                    session.setPgAmtBox(resRpObject.has("pgamtbox") ? resRpObject.getString("pgamtbox") : "");


                    // Money values are kept as strings and never parsed here, so whatever format
                    // the server sends passes through untouched; missing balances default to
                    // "0.0".
                    session.setBalance(resRpObject.has("balance") ? resRpObject.getString("balance") : "0.0");
                    session.setDmrBalance(resRpObject.has("dmrbalance") ? resRpObject.getString("dmrbalance") : "0.0");
                    // Minimum balances default to "0" rather than "0.0"; both defaults are text,
                    // so code that reads them must parse either form.
                    session.setMinBalance(resRpObject.has("minbalance") ? resRpObject.getString("minbalance") : "0");
                    session.setMinBalanceDmr(resRpObject.has("minbalancedmr") ? resRpObject.getString("minbalancedmr") : "0");


                    session.setBusWalletBalance(resRpObject.has("buswalletbalance") ? resRpObject.getString("buswalletbalance") : "0.0");

                    // Login and activity times are stored exactly as the server sends them. No
                    // date parsing happens here, so any format is accepted.
                    session.setLastLogin(resRpObject.has("lastlogin") ? resRpObject.getString("lastlogin") : "");
                    session.setLastActivity(resRpObject.has("lastactivity") ? resRpObject.getString("lastactivity") : "");

                    // Feature switches: each one missing from the reply is stored as off.
                    session.setEnableMobile(resRpObject.has("enablemobile") ? resRpObject.getBoolean("enablemobile") : false);
                    session.setEnableDth(resRpObject.has("enabledth") ? resRpObject.getBoolean("enabledth") : false);
                    session.setEnableDataCard(resRpObject.has("enabledatacard") ? resRpObject.getBoolean("enabledatacard") : false);
                    session.setEnablePostpaid(resRpObject.has("enablepostpaid") ? resRpObject.getBoolean("enablepostpaid") : false);
                    session.setEnableElectricity(resRpObject.has("enableelectricity") ? resRpObject.getBoolean("enableelectricity") : false);
                    session.setEnableGas(resRpObject.has("enablegas") ? resRpObject.getBoolean("enablegas") : false);
                    session.setEnableInsurance(resRpObject.has("enableinsurance") ? resRpObject.getBoolean("enableinsurance") : false);
                    session.setEnableMoneyTransferImps(resRpObject.has("enablemoneytransferimps") ? resRpObject.getBoolean("enablemoneytransferimps") : false);
                    session.setEnableDthConnection(resRpObject.has("enabledthconnection") ? resRpObject.getBoolean("enabledthconnection") : false);
                    // Each service switch is read on its own; none of them depends on another's
                    // value at this point.
                    session.setEnableBusBooking(resRpObject.has("enablebusbooking") ? resRpObject.getBoolean("enablebusbooking") : false);

                    session.setEnableUtilities(resRpObject.has("enableutilities") ? resRpObject.getBoolean("enableutilities") : false);
                    session.setEnableMicroAtm(resRpObject.has("enablemicroatm") ? resRpObject.getBoolean("enablemicroatm") : false);
                    session.setEnableAeps(resRpObject.has("enableaeps") ? resRpObject.getBoolean("enableaeps") : false);
                    session.setEnableAadhaarPay(resRpObject.has("enableaadhaarpay") ? resRpObject.getBoolean("enableaadhaarpay") : false);
                    session.setEnableHotel(resRpObject.has("enablehotel") ? resRpObject.getBoolean("enablehotel") : false);
                    session.setEnableFlight(resRpObject.has("enableflight") ? resRpObject.getBoolean("enableflight") : false);
                    session.setEnableLandline(resRpObject.has("enablelandline") ? resRpObject.getBoolean("enablelandline") : false);
                    session.setEnableWaterBill(resRpObject.has("enablewaterbill") ? resRpObject.getBoolean("enablewaterbill") : false);
                    session.setEnablePanCardApplication(resRpObject.has("enablepancardapplication") ? resRpObject.getBoolean("enablepancardapplication") : false);
                    session.setEnableJioPhoneBooking(resRpObject.has("enablejiophonebooking") ? resRpObject.getBoolean("enablejiophonebooking") : false);
                    session.setEnableBroadband(resRpObject.has("enablebroadband") ? resRpObject.getBoolean("enablebroadband") : false);

                    session.setEnableTrain(resRpObject.has("enabletrain") ? resRpObject.getBoolean("enabletrain") : false);

                    session.setEnableTrafficChallan(resRpObject.has("enabletrafficchallan") ? resRpObject.getBoolean("enabletrafficchallan") : false);

                    session.setEnableFastag(resRpObject.has("enablefastag") ? resRpObject.getBoolean("enablefastag") : false);
                    session.setEnableWalletRecharge(resRpObject.has("enablewalletrecharge") ? resRpObject.getBoolean("enablewalletrecharge") : false);

                    session.setEnableGiftingSolutions(resRpObject.has("enablegiftingsolutions") ? resRpObject.getBoolean("enablegiftingsolutions") : false);

                    session.setEnableDmrNepal(resRpObject.has("enabledmrnepal") ? resRpObject.getBoolean("enabledmrnepal") : false);

                    // An absent profile field and one sent as an empty string both end up as "",
                    // so the two cannot be told apart afterwards.
                    session.setFirstName(resRpObject.has("firstname") ? resRpObject.getString("firstname") : "");
                    session.setMiddleName(resRpObject.has("middlename") ? resRpObject.getString("middlename") : "");
                    session.setLastName(resRpObject.has("lastname") ? resRpObject.getString("lastname") : "");
                    session.setOutletName(resRpObject.has("outletname") ? resRpObject.getString("outletname") : "");
                    session.setEmail(resRpObject.has("email") ? resRpObject.getString("email") : "");
                    session.setDob(resRpObject.has("dob") ? resRpObject.getString("dob") : "");
                    session.setAddress(resRpObject.has("address") ? resRpObject.getString("address") : "");
                    session.setPincode(resRpObject.has("pincode") ? resRpObject.getString("pincode") : "");
                    session.setTaluk(resRpObject.has("taluk") ? resRpObject.getString("taluk") : "");
                    session.setDistrict(resRpObject.has("district") ? resRpObject.getString("district") : "");
                    session.setCity(resRpObject.has("city") ? resRpObject.getString("city") : "");
                    session.setState(resRpObject.has("state") ? resRpObject.getString("state") : "");
                    session.setRole(resRpObject.has("role") ? resRpObject.getString("role") : "");

                    session.setAllowUpdatePaymentRequests(resRpObject.has("allowupdatepaymentrequests") ? resRpObject.getBoolean("allowupdatepaymentrequests") : false);

                    // A missing lastrecharge object is replaced by an empty one, so each of the
                    // five lookups that follow falls back to "" without special cases. If the key
                    // is present but holds something other than an object, getJSONObject throws
                    // and the method ends in "ERROR".
                    JSONObject object = resRpObject.has("lastrecharge") ? resRpObject.getJSONObject("lastrecharge") : new JSONObject();
                    session.setLastRechargeProviderName(object.has("providername") ? object.getString("providername") : "");
                    session.setLastRechargeMobileNumber(object.has("mn") ? object.getString("mn") : "");
                    session.setLastRechargeAmount(object.has("amt") ? object.getString("amt") : "");
                    session.setLastRechargeTimestamp(object.has("timestamp") ? object.getString("timestamp") : "");
                    session.setLastRechargeStatus(object.has("status") ? object.getString("status") : "");
                    // When present, notices must be a JSON array; it is stored as its compact JSON
                    // text, so an array holding one string is stored as ["Welcome"]. Without the
                    // key the stored text is "[]", which still parses as an empty array.
                    session.setNotices(resRpObject.has("notices") ? String.valueOf(resRpObject.getJSONArray("notices")) : "[]");

                    // The background flag and its image path are read independently, so the flag
                    // can be true with an empty path if the reply leaves the path out.
                    session.setShowBackground(resRpObject.has("showbackground") ? resRpObject.getBoolean("showbackground") : false);
                    session.setBackgroundImagePath(resRpObject.has("backgroundimagepath") ? resRpObject.getString("backgroundimagepath") : "");

                    session.setEnablePartnerImps(resRpObject.has("enableclareimps") ? resRpObject.getBoolean("enableclareimps") : false);
                    session.setSeparateDmrBalance(resRpObject.has("separatedmrbalance") ? resRpObject.getBoolean("separatedmrbalance") : false);
                    session.setSeparatePostpaidBalance(resRpObject.has("separatepostpaidbalance") ? resRpObject.getBoolean("separatepostpaidbalance") : false);
                    session.setSeparateElectricityBalance(resRpObject.has("separateelectricitybalance") ? resRpObject.getBoolean("separateelectricitybalance") : false);
                    session.setSeparateGasBalance(resRpObject.has("separategasbalance") ? resRpObject.getBoolean("separategasbalance") : false);
                    session.setSeparateInsuranceBalance(resRpObject.has("separateinsurancebalance") ? resRpObject.getBoolean("separateinsurancebalance") : false);
                    session.setSeparateBusBookingBalance(resRpObject.has("separatebusbookingbalance") ? resRpObject.getBoolean("separatebusbookingbalance") : false);
                    session.setSeparateHotelBookingBalance(resRpObject.has("separatehotelbookingbalance") ? resRpObject.getBoolean("separatehotelbookingbalance") : false);
                    session.setSeparateEcommerceBalance(resRpObject.has("separateecommercebalance") ? resRpObject.getBoolean("separateecommercebalance") : false);
                    session.setSeparateUtilitiesBalance(resRpObject.has("separateutilitiesbalance") ? resRpObject.getBoolean("separateutilitiesbalance") : false);
                    session.setSeparateAntivirusBalance(resRpObject.has("separateantivirusbalance") ? resRpObject.getBoolean("separateantivirusbalance") : false);
                    session.setSeparateDthConBalance(resRpObject.has("separatedthconbalance") ? resRpObject.getBoolean("separatedthconbalance") : false);
                    session.setSeparateBroadbandBalance(resRpObject.has("separatebroadbandbalance") ? resRpObject.getBoolean("separatebroadbandbalance") : false);
                    session.setSeparateWaterBillBalance(resRpObject.has("separatewaterbillbalance") ? resRpObject.getBoolean("separatewaterbillbalance") : false);
                    session.setSeparateLandlineBalance(resRpObject.has("separatelandlinebalance") ? resRpObject.getBoolean("separatelandlinebalance") : false);
                    // The icon path is stored as received, and an absent key clears it to "".
                    session.setIconPath(resRpObject.has("iconpath") ? resRpObject.getString("iconpath") : "");
                    // The nested settings object is passed on as JSON text for applySetting to
                    // handle. An absent object passes the empty string, and a value that is not an
                    // object throws.
                    session.applySetting(resRpObject.has("settings") ? resRpObject.getJSONObject("settings").toString() : "");

                    session.setEnableEkoImps(resRpObject.has("enableekoimps") ? resRpObject.getBoolean("enableekoimps") : false);
                    session.setShowCustomerMobileInElectricity(resRpObject.has("showcustomermobileinelectricity") ? resRpObject.getBoolean("showcustomermobileinelectricity") : false);

                    // Unlike the switches around it, this one is stored as text. getString turns a
                    // JSON boolean into its text, so true is stored as "true", and an absent key
                    // stores "false", which keeps both cases in the same textual form.
                    session.setEnableMembers(resRpObject.has("enablemembers") ? resRpObject.getString("enablemembers") : "false");

                    session.setEnableSDealer(resRpObject.has("enablesdealer") ? resRpObject.getBoolean("enablesdealer") : false);
                    session.setEnableMDealer(resRpObject.has("enablemdealer") ? resRpObject.getBoolean("enablemdealer") : false);
                    session.setEnableDealer(resRpObject.has("enabledealer") ? resRpObject.getBoolean("enabledealer") : false);
                    session.setEnableVendor(resRpObject.has("enablevendor") ? resRpObject.getBoolean("enablevendor") : false);
                    session.setEnableApiMember(resRpObject.has("enableapimember") ? resRpObject.getBoolean("enableapimember") : false);

                    // Identity and bank details are copied as plain strings with an empty default,
                    // so code that reads them must check for "" before treating any of them as
                    // present.
                    session.setAadhaarNumber(resRpObject.has("aadhaarnumber") ? resRpObject.getString("aadhaarnumber") : "");
                    session.setPanCard(resRpObject.has("pancard") ? resRpObject.getString("pancard") : "");
                    session.setGstin(resRpObject.has("gstin") ? resRpObject.getString("gstin") : "");
                    session.setVoterIdNumber(resRpObject.has("voteridnumber") ? resRpObject.getString("voteridnumber") : "");
                    // JSON keys are case-sensitive, so these lookups match only the exact
                    // capitalised names BankAccountNumber, BankName and IFSCODE; a lower-case
                    // variant in the reply would be treated as missing.
                    session.setBankAccountNumber(resRpObject.has("BankAccountNumber") ? resRpObject.getString("BankAccountNumber") : "");
                    session.setBankName(resRpObject.has("BankName") ? resRpObject.getString("BankName") : "");
                    session.setIfscCode(resRpObject.has("IFSCODE") ? resRpObject.getString("IFSCODE") : "");
                    session.setAadhaarFilePath(resRpObject.has("aadhaarfilepath") ? resRpObject.getString("aadhaarfilepath") : "");
                    session.setPanCardFilePath(resRpObject.has("pancardfilepath") ? resRpObject.getString("pancardfilepath") : "");

                    // Verification flags default to false, so a reply that leaves them out reads
                    // as unverified.
                    session.setAadharVerified(resRpObject.has("isaadharverified") ? resRpObject.getBoolean("isaadharverified") : false);
                    session.setPanCardVerified(resRpObject.has("ispancardverified") ? resRpObject.getBoolean("ispancardverified") : false);
                    session.setGstinVerified(resRpObject.has("isgstinverified") ? resRpObject.getBoolean("isgstinverified") : false);

                    // A package name is stored for each downline level as received; an empty
                    // string means the reply did not name one.
                    session.setDownlineMasterDistPackage(resRpObject.has("downlinemasterdistpackage") ? resRpObject.getString("downlinemasterdistpackage") : "");
                    session.setDownlineDistributorPackage(resRpObject.has("downlinedistributorpackage") ? resRpObject.getString("downlinedistributorpackage") : "");
                    session.setDownlineRetailerPackage(resRpObject.has("downlineretailerpackage") ? resRpObject.getString("downlineretailerpackage") : "");
                    session.setDownlineMemberPackage(resRpObject.has("downlinememberpackage") ? resRpObject.getString("downlinememberpackage") : "");
                    session.setDownlineSuperDistributorPackage(resRpObject.has("downlinesuperdistributorpackage") ? resRpObject.getString("downlinesuperdistributorpackage") : "");

                    session.setEnableTranserveDmr(resRpObject.has("enabletranservedmr") ? resRpObject.getBoolean("enabletranservedmr") : false);

                    // Transaction totals are kept as strings with an empty default, unlike the
                    // balances above, whose default is "0.0"; code that parses them must handle
                    // "".
                    session.setTotalSuccess(resRpObject.has("totalsuccess") ? resRpObject.getString("totalsuccess") : "");
                    session.setTotalFailed(resRpObject.has("totalfailed") ? resRpObject.getString("totalfailed") : "");
                    session.setTotalPending(resRpObject.has("totalpending") ? resRpObject.getString("totalpending") : "");
                    session.setTotalRefund(resRpObject.has("totalrefund") ? resRpObject.getString("totalrefund") : "");


                    session.setEnableCredit(resRpObject.has("enablecredit") ? resRpObject.getBoolean("enablecredit") : false);
                    session.setEnableInstantPayDmr(resRpObject.has("enableinstantpaydmr") ? resRpObject.getBoolean("enableinstantpaydmr") : false);
                    session.setEnableDmr6(resRpObject.has("enabledmr6") ? resRpObject.getBoolean("enabledmr6") : false);


                    session.setEnableSaleTarget(resRpObject.has("enablesaletarget") ? resRpObject.getBoolean("enablesaletarget") : false);
                    session.setSaleTarget(resRpObject.has("saletarget") ? resRpObject.getString("saletarget") : "");
                    session.setTotalSales(resRpObject.has("totalsales") ? resRpObject.getString("totalsales") : "");
                    session.setRemainingTarget(resRpObject.has("remainingtarget") ? resRpObject.getString("remainingtarget") : "");


                    session.setEnableBillingTarget(resRpObject.has("enablebillingtarget") ? resRpObject.getBoolean("enablebillingtarget") : false);
                    session.setEnableBtIncentive(resRpObject.has("enablebtincentive") ? resRpObject.getBoolean("enablebtincentive") : false);
                    session.setBillingTarget(resRpObject.has("billingtarget") ? resRpObject.getString("billingtarget") : "");
                    session.setTotalBilling(resRpObject.has("totalbilling") ? resRpObject.getString("totalbilling") : "");
                    session.setRemainingBillingTarget(resRpObject.has("remainingbillingtarget") ? resRpObject.getString("remainingbillingtarget") : "");

                    session.setEnableKyc(resRpObject.has("enablekyc") ? resRpObject.getBoolean("enablekyc") : false);
                    // KYC status and remark are free text from the server, and empty means they
                    // were not sent.
                    session.setKycStatus(resRpObject.has("kycstatus") ? resRpObject.getString("kycstatus") : "");

                    session.setKycRemark(resRpObject.has("kycremark") ? resRpObject.getString("kycremark") : "");

                    session.setKyc(resRpObject.has("kyc") ? resRpObject.getString("kyc") : "");

                    session.setUtiUsername(resRpObject.has("utiusername") ? resRpObject.getString("utiusername") : "");
                    session.setUtiPassword(resRpObject.has("utipassword") ? resRpObject.getString("utipassword") : "");
                    session.setIpayOutletId(resRpObject.has("ipayoutletid") ? resRpObject.getString("ipayoutletid") : "");

                    session.setEnableBulkImps(resRpObject.has("enablebulkimps") ? resRpObject.getBoolean("enablebulkimps") : false);
                    session.setEnableQRecharge(resRpObject.has("enableqrecharge") ? resRpObject.getBoolean("enableqrecharge") : false);
                    // The only integer field. getInt accepts a JSON number or numeric text and
                    // throws on anything else, so a value such as "abc" here ends the method in
                    // "ERROR"; a missing key means a count of 0.
                    session.setQRechargeCount(resRpObject.has("qrechargecount") ? resRpObject.getInt("qrechargecount") : 0);

                    session.setPanCardBookingOpCode(resRpObject.has("pancardbookingopcode") ? resRpObject.getString("pancardbookingopcode") : "");
                    session.setPanCardBookingAmount(resRpObject.has("pancardbookingamount") ? resRpObject.getString("pancardbookingamount") : "");
                    session.setJioPhoneBookingOpCode(resRpObject.has("jiophonebookingopcode") ? resRpObject.getString("jiophonebookingopcode") : "");
                    session.setJioPhoneBookingAmount(resRpObject.has("jiophonebookingamount") ? resRpObject.getString("jiophonebookingamount") : "");

                    session.setVendorMenuName(resRpObject.has("vendormenuname") ? resRpObject.getString("vendormenuname") : "");
                    session.setDealerMenuName(resRpObject.has("dealermenuname") ? resRpObject.getString("dealermenuname") : "");
                    session.setMDealerMenuName(resRpObject.has("mdealermenuname") ? resRpObject.getString("mdealermenuname") : "");
                    session.setDealerMenuName(resRpObject.has("sdealermenuname") ? resRpObject.getString("sdealermenuname") : "");
                    session.setMemberMenuName(resRpObject.has("apimembermenuname") ? resRpObject.getString("apimembermenuname") : "");
                    session.setMemberMenuName(resRpObject.has("membermenuname") ? resRpObject.getString("membermenuname") : "");

                    // Wallet display names; an empty string means the reply did not supply one.
                    session.setMainWalletName(resRpObject.has("mainwalletname") ? resRpObject.getString("mainwalletname") : "");
                    session.setDmrWalletName(resRpObject.has("dmrwalletname") ? resRpObject.getString("dmrwalletname") : "");
                    session.setCommWalletName(resRpObject.has("commwalletname") ? resRpObject.getString("commwalletname") : "");
                    session.setEnableMoveWalletDmrToMain(resRpObject.has("enablemovewalletdmrtomain") ? resRpObject.getBoolean("enablemovewalletdmrtomain") : false);

                    session.setEnableMPlan(resRpObject.has("enablemplan") ? resRpObject.getBoolean("enablemplan") : false);
                    session.setTaip1(resRpObject.has("taip1") ? resRpObject.getString("taip1") : "");
                    session.setTaip2(resRpObject.has("taip2") ? resRpObject.getString("taip2") : "");
                    session.setTaip3(resRpObject.has("taip3") ? resRpObject.getString("taip3") : "");
                    session.setTaiv1(resRpObject.has("taiv1") ? resRpObject.getString("taiv1") : "");
                    session.setTaiv2(resRpObject.has("taiv2") ? resRpObject.getString("taiv2") : "");
                    session.setTaiv3(resRpObject.has("taiv3") ? resRpObject.getString("taiv3") : "");


                    session.setAtaip1(resRpObject.has("ataip1") ? resRpObject.getString("ataip1") : "");
                    session.setAtaip2(resRpObject.has("ataip2") ? resRpObject.getString("ataip2") : "");
                    session.setAtaip3(resRpObject.has("ataip3") ? resRpObject.getString("ataip3") : "");
                    session.setAtaiv1(resRpObject.has("ataiv1") ? resRpObject.getString("ataiv1") : "");
                    session.setAtaiv2(resRpObject.has("ataiv2") ? resRpObject.getString("ataiv2") : "");
                    session.setAtaiv3(resRpObject.has("ataiv3") ? resRpObject.getString("ataiv3") : "");

                    session.setCreatedByAdmin(resRpObject.has("iscreatedbyadmin") ? resRpObject.getBoolean("iscreatedbyadmin") : false);

                    session.setRemarks(resRpObject.has("Remarks") ? resRpObject.getString("Remarks") : "");

                    session.setEnableAepsSettlement(resRpObject.has("enableaepssettlement") ? resRpObject.getBoolean("enableaepssettlement") : false);
                    session.setEnableEkoSettlement(resRpObject.has("enableekosettlement") ? resRpObject.getBoolean("enableekosettlement") : false);
                    session.setEnablePaysprintSettlement(resRpObject.has("enablepaysprintsettlement") ? resRpObject.getBoolean("enablepaysprintsettlement") : false);

                    session.setShowQrCode(resRpObject.has("showqrcode") ? resRpObject.getBoolean("showqrcode") : false);

                    session.setEnablePg(resRpObject.has("enablepg") ? resRpObject.getBoolean("enablepg") : false);
                    // Gateway limits are stored as text with an empty default, and no numeric
                    // check is made at this point.
                    session.setPgMaxAmt(resRpObject.has("pgmaxamt") ? resRpObject.getString("pgmaxamt") : "");
                    session.setPgMinAmt(resRpObject.has("pgminamt") ? resRpObject.getString("pgminamt") : "");

                    session.setEnablePgMain(resRpObject.has("enablepgmain") ? resRpObject.getBoolean("enablepgmain") : false);
                    session.setEnablePgDmr(resRpObject.has("enablepgdmr") ? resRpObject.getBoolean("enablepgdmr") : false);

                    session.setPgUpiNativeMinAmt(resRpObject.has("pgupinativeminamt") ? resRpObject.getString("pgupinativeminamt") : "");
                    session.setPgUpiNativeMaxAmt(resRpObject.has("pgupinativemaxamt") ? resRpObject.getString("pgupinativemaxamt") : "");
                    session.setEnableUpiNative(resRpObject.has("enableupinative") ? resRpObject.getBoolean("enableupinative") : false);
                    session.setEnablePgUpiNativeMain(resRpObject.has("enablepgupinativemain") ? resRpObject.getBoolean("enablepgupinativemain") : false);
                    session.setEnablePgUpiNativeDmr(resRpObject.has("enablepgupinativedmr") ? resRpObject.getBoolean("enablepgupinativedmr") : false);

                    // Without the key the payment mode becomes "wallet" rather than the empty
                    // string most text fields get.
                    session.setDefaultPaymentMode(resRpObject.has("defaultpaymentmode") ? resRpObject.getString("defaultpaymentmode") : "wallet");

                    // Tokens and the user id are overwritten on every SUCCESS or LOGINOTP reply,
                    // and an absent key clears them to "".
                    session.setBulkPayToken(resRpObject.has("bulkpaytoken") ? resRpObject.getString("bulkpaytoken") : "");
                    session.setUserId(resRpObject.has("userid") ? resRpObject.getString("userid") : "");

                    session.setEnableScanToPay(resRpObject.has("enablescantopay") ? resRpObject.getBoolean("enablescantopay") : false);
                    session.setEnableWalletToWalletTransfer(resRpObject.has("enablewallettowallettransfer") ? resRpObject.getBoolean("enablewallettowallettransfer") : false);
                    session.setEnableOfferCheck(resRpObject.has("enableoffercheck") ? resRpObject.getBoolean("enableoffercheck") : false);


                    session.setEnableEcommerce(resRpObject.has("enableecommerce") ? resRpObject.getBoolean("enableecommerce") : false);

                    session.setEnableSlPrepaid(resRpObject.has("enableslprepaid") ? resRpObject.getBoolean("enableslprepaid") : false);
                    session.setEnableSlPostpaid(resRpObject.has("enableslpostpaid") ? resRpObject.getBoolean("enableslpostpaid") : false);
                    session.setEnableSlUtility(resRpObject.has("enableslutility") ? resRpObject.getBoolean("enableslutility") : false);
                    session.setEnableSlBanking(resRpObject.has("enableslbanking") ? resRpObject.getBoolean("enableslbanking") : false);


                    session.setEnableCableTv(resRpObject.has("enablecabletv") ? resRpObject.getBoolean("enablecabletv") : false);
                    session.setEnableClubsAndAssociations(resRpObject.has("enableclubsandassociations") ? resRpObject.getBoolean("enableclubsandassociations") : false);
                    session.setEnableCreditCard(resRpObject.has("enablecreditcard") ? resRpObject.getBoolean("enablecreditcard") : false);
                    session.setEnableEducationFees(resRpObject.has("enableeducationfees") ? resRpObject.getBoolean("enableeducationfees") : false);
                    session.setEnableHealthInsurance(resRpObject.has("enablehealthinsurance") ? resRpObject.getBoolean("enablehealthinsurance") : false);
                    session.setEnableHospital(resRpObject.has("enablehospital") ? resRpObject.getBoolean("enablehospital") : false);
                    session.setEnableHousingSociety(resRpObject.has("enablehousingsociety") ? resRpObject.getBoolean("enablehousingsociety") : false);
                    session.setEnableLifeInsurance(resRpObject.has("enablelifeinsurance") ? resRpObject.getBoolean("enablelifeinsurance") : false);
                    session.setEnableLpgGas(resRpObject.has("enablelpggas") ? resRpObject.getBoolean("enablelpggas") : false);
                    session.setEnableMunicipalServices(resRpObject.has("enablemunicipalservices") ? resRpObject.getBoolean("enablemunicipalservices") : false);
                    session.setEnableMunicipalTaxes(resRpObject.has("enablemunicipaltaxes") ? resRpObject.getBoolean("enablemunicipaltaxes") : false);
                    session.setEnableMutualFund(resRpObject.has("enablemutualfund") ? resRpObject.getBoolean("enablemutualfund") : false);
                    session.setEnableSubscriptionFees(resRpObject.has("enablesubscriptionfees") ? resRpObject.getBoolean("enablesubscriptionfees") : false);
                    session.setEnableLoan(resRpObject.has("enableloan") ? resRpObject.getBoolean("enableloan") : false);

                    session.setFilesDomain(resRpObject.has("filesdomain") ? resRpObject.getString("filesdomain") : "");
                    session.setLinkUrl(resRpObject.has("linkurl") ? resRpObject.getString("linkurl") : "");
                    session.setSupportContact(resRpObject.has("supportcontact") ? resRpObject.getString("supportcontact") : "");
                    session.setFooterText(resRpObject.has("footertext") ? resRpObject.getString("footertext") : "");


                    // Credentials and switches for each provider follow the same rule of stored
                    // value if present, default if absent, as everything above.
                    session.setFingpayMerchantLoginPin(resRpObject.has("fingpay_merchantLoginPin") ? resRpObject.getString("fingpay_merchantLoginPin") : "");
                    session.setValidateAepsSettlementAmt(resRpObject.has("validateaepssettlementamt") ? resRpObject.getBoolean("validateaepssettlementamt") : false);
                    session.setEnableIpayAeps(resRpObject.has("enableipayaeps") ? resRpObject.getBoolean("enableipayaeps") : false);
                    session.setEnableFingpayAeps(resRpObject.has("enablefingpayaeps") ? resRpObject.getBoolean("enablefingpayaeps") : false);
                    session.setEnableEzypayAeps(resRpObject.has("enableezypayaeps") ? resRpObject.getBoolean("enableezypayaeps") : false);
                    session.setEzypayAuthId(resRpObject.has("ezypayauthid") ? resRpObject.getString("ezypayauthid") : "");
                    session.setEzypayMerchantId(resRpObject.has("ezypaymerchantid") ? resRpObject.getString("ezypaymerchantid") : "");
                    session.setEzypayRetailerId(resRpObject.has("ezypayretailerid") ? resRpObject.getString("ezypayretailerid") : "");
                    session.setEzypayMpin(resRpObject.has("ezypaympin") ? resRpObject.getString("ezypaympin") : "");
                    session.setEnableEzypaySettlement(resRpObject.has("enableezypaysettlement") ? resRpObject.getBoolean("enableezypaysettlement") : false);

                    session.setEnableRazorpayUpiIntent(resRpObject.has("enablerazorpayupiintent") ? resRpObject.getBoolean("enablerazorpayupiintent") : false);
                    session.setEnableRazorpayPg(resRpObject.has("enablerazorpaypg") ? resRpObject.getBoolean("enablerazorpaypg") : false);

                    session.setUpiNativeApi(resRpObject.has("upinativeapi") ? resRpObject.getString("upinativeapi") : "");

                    session.setEnablePartnerUpiApis(resRpObject.has("enableclareinfotechupiapis") ? resRpObject.getBoolean("enableclareinfotechupiapis") : false);
                    session.setPartnerUpiApis(resRpObject.has("clareinfotechupiapis") ? resRpObject.getString("clareinfotechupiapis") : "");

                    session.setEnablePaytmUpiIntent(resRpObject.has("enablepaytmupiintent") ? resRpObject.getBoolean("enablepaytmupiintent") : false);
                    session.setEnableIciciUpiIntent(resRpObject.has("enableiciciupiintent") ? resRpObject.getBoolean("enableiciciupiintent") : false);

                    session.setIpayKycApproved(resRpObject.has("isipaykycapproved") ? resRpObject.getBoolean("isipaykycapproved") : false);
                    session.setFingpayKycApproved(resRpObject.has("isfingpaykycapproved") ? resRpObject.getBoolean("isfingpaykycapproved") : false);
                    session.setEkoKycApproved(resRpObject.has("isekokycapproved") ? resRpObject.getBoolean("isekokycapproved") : false);
                    session.setEzypayKycApproved(resRpObject.has("isezypaykycapproved") ? resRpObject.getBoolean("isezypaykycapproved") : false);
                    session.setMahagramKycApproved(resRpObject.has("ismahagramkycapproved") ? resRpObject.getBoolean("ismahagramkycapproved") : false);
                    session.setPaysprintKycApproved(resRpObject.has("ispaysprintkycapproved") ? resRpObject.getBoolean("ispaysprintkycapproved") : false);
                    session.setEnableQrLinking(resRpObject.has("enableqrlinking") ? resRpObject.getBoolean("enableqrlinking") : false);
                    session.setEnableVoiceNotification(resRpObject.has("enablevoicenotification") ? resRpObject.getBoolean("enablevoicenotification") : false);
                    session.setLogView(resRpObject.has("logview") ? resRpObject.getBoolean("logview") : false);

                    session.setEnableCashfreeAutoCollect(resRpObject.has("enablecashfreeautocollect") ? resRpObject.getBoolean("enablecashfreeautocollect") : false);
                    session.setEnableMerchantUpiGateway(resRpObject.has("enablemerchantupigateway") ? resRpObject.getBoolean("enablemerchantupigateway") : false);

                    session.setPlanApiName(resRpObject.has("planapiname") ? resRpObject.getString("planapiname") : "");

                    session.setReferralTitle(resRpObject.has("referraltitle") ? resRpObject.getString("referraltitle") : "");
                    // referralsteps defaults to "[]" like notices but is read with getString,
                    // which also accepts an array and stores its JSON text, so either form ends up
                    // as text that can be parsed.
                    session.setReferralSteps(resRpObject.has("referralsteps") ? resRpObject.getString("referralsteps") : "[]");
                    session.setReferralNotes(resRpObject.has("referralnotes") ? resRpObject.getString("referralnotes") : "");
                    session.setReferralCode(resRpObject.has("referalcode") ? resRpObject.getString("referalcode") : "");
                    session.setReferralMessage(resRpObject.has("referralmessage") ? resRpObject.getString("referralmessage") : "");

                    session.setPayuMerchantKey(resRpObject.has("payumerchantkey") ? resRpObject.getString("payumerchantkey") : "");
                    session.setPayuMerchantSalt(resRpObject.has("payumerchantsalt") ? resRpObject.getString("payumerchantsalt") : "");

                    session.setEmailVerified(resRpObject.has("isemailverified") ? resRpObject.getBoolean("isemailverified") : false);
                    session.setMobileVerified(resRpObject.has("ismobileverified") ? resRpObject.getBoolean("ismobileverified") : false);

                    session.setEnableQrAutoSettlement(resRpObject.has("enableqrautosettlement") ? resRpObject.getBoolean("enableqrautosettlement") : false);

                    session.setCreatePin(resRpObject.has("createpin") ? resRpObject.getBoolean("createpin") : false);
                    session.setPinEnabled(resRpObject.has("pinenabled") ? resRpObject.getBoolean("pinenabled") : false);
                    session.setEditEmail(resRpObject.has("editemail") ? resRpObject.getBoolean("editemail") : false);

                    session.setIpayDmrKycMandatory(resRpObject.has("ipaydmrkycmandatory") ? resRpObject.getBoolean("ipaydmrkycmandatory") : false);
                    session.setDmr6KycMandatory(resRpObject.has("dmr6kycmandatory") ? resRpObject.getBoolean("dmr6kycmandatory") : false);

                    session.setEnablePaysprintAeps(resRpObject.has("enablepaysprintaeps") ? resRpObject.getBoolean("enablepaysprintaeps") : false);
                    session.setEnableEkoAeps(resRpObject.has("enableekoaeps") ? resRpObject.getBoolean("enableekoaeps") : false);

                    session.setEnablePaysprintDmt(resRpObject.has("enablepaysprintdmt") ? resRpObject.getBoolean("enablepaysprintdmt") : false);
                    session.setEnablePaysprintMatm(resRpObject.has("enablepaysprintmatm") ? resRpObject.getBoolean("enablepaysprintmatm") : false);

                    session.setEnableVpaVerification(resRpObject.has("enablevpaverification") ? resRpObject.getBoolean("enablevpaverification") : false);
                    session.setScanToPayOpCode(resRpObject.has("scantopayopcode") ? resRpObject.getString("scantopayopcode") : "");

                    session.setEnableVerifications(resRpObject.has("enableverifications") ? resRpObject.getBoolean("enableverifications") : false);

                    session.setEnableAadhaarVerify(resRpObject.has("enableaadhaarverify") ? resRpObject.getBoolean("enableaadhaarverify") : false);
                    session.setEnablePanVerify(resRpObject.has("enablepanverify") ? resRpObject.getBoolean("enablepanverify") : false);
                    session.setEnableVoterIdVerify(resRpObject.has("enablevoteridverify") ? resRpObject.getBoolean("enablevoteridverify") : false);
                    session.setEnableDlVerify(resRpObject.has("enabledlverify") ? resRpObject.getBoolean("enabledlverify") : false);
                    session.setEnablePassportVerify(resRpObject.has("enablepassportverify") ? resRpObject.getBoolean("enablepassportverify") : false);
                    session.setEnableRcVerify(resRpObject.has("enablercverify") ? resRpObject.getBoolean("enablercverify") : false);
                    session.setEnableBankAcVerify(resRpObject.has("enablebankacverify") ? resRpObject.getBoolean("enablebankacverify") : false);
                    session.setEnableVpaVerify(resRpObject.has("enablevpaverify") ? resRpObject.getBoolean("enablevpaverify") : false);
                    session.setEnableUdyogAadhaarVerify(resRpObject.has("enableudyogaadhaarverify") ? resRpObject.getBoolean("enableudyogaadhaarverify") : false);
                    session.setEnableGstinVerify(resRpObject.has("enablegstinverify") ? resRpObject.getBoolean("enablegstinverify") : false);
                    session.setEnableCompanyVerify(resRpObject.has("enablecompanyverify") ? resRpObject.getBoolean("enablecompanyverify") : false);
                    session.setEnableDinVerify(resRpObject.has("enabledinverify") ? resRpObject.getBoolean("enabledinverify") : false);
                    session.setEnableAadhaarDemographicVerify(resRpObject.has("enableaadhaardemographicverify") ? resRpObject.getBoolean("enableaadhaardemographicverify") : false);
                    session.setEnableCompanySearch(resRpObject.has("enablecompanysearch") ? resRpObject.getBoolean("enablecompanysearch") : false);
                    session.setEnableAadhaarPanLinkVerify(resRpObject.has("enableaadhaarpanlinkverify") ? resRpObject.getBoolean("enableaadhaarpanlinkverify") : false);

                    session.setEnableSearchGstinByPan(resRpObject.has("enablesearchgstinbypan") ? resRpObject.getBoolean("enablesearchgstinbypan") : false);
                    session.setEnableSearchIfsc(resRpObject.has("enablesearchifsc") ? resRpObject.getBoolean("enablesearchifsc") : false);

                    session.setEnableCardBinVerify(resRpObject.has("enablecardbinverify") ? resRpObject.getBoolean("enablecardbinverify") : false);

                    session.setEnableAeps2faIpay(resRpObject.has("enableaeps2faipay") ? resRpObject.getBoolean("enableaeps2faipay") : false);
                    session.setEnableAp2faIpay(resRpObject.has("enableap2faipay") ? resRpObject.getBoolean("enableap2faipay") : false);

                    session.setEnableAeps2faFingpay(resRpObject.has("enableaeps2fafingpay") ? resRpObject.getBoolean("enableaeps2fafingpay") : false);
                    session.setEnableAp2faFingpay(resRpObject.has("enableap2fafingpay") ? resRpObject.getBoolean("enableap2fafingpay") : false);

                    session.setEnableAeps2faEko(resRpObject.has("enableaeps2faeko") ? resRpObject.getBoolean("enableaeps2faeko") : false);
                    session.setEnableAp2faEko(resRpObject.has("enableap2faeko") ? resRpObject.getBoolean("enableap2faeko") : false);
                    session.setEnableEkoAepsEkycOtp(resRpObject.has("enableekoaepsekycotp") ? resRpObject.getBoolean("enableekoaepsekycotp") : false);
                    session.setEnableEkoAepsEkyc(resRpObject.has("enableekoaepsekyc") ? resRpObject.getBoolean("enableekoaepsekyc") : false);
                    session.setEnableEkoAepsDaily2fa(resRpObject.has("enableekoaepsdaily2fa") ? resRpObject.getBoolean("enableekoaepsdaily2fa") : false);
                    session.setEnableEkoAepsTxn2fa(resRpObject.has("enableekoaepstxn2fa") ? resRpObject.getBoolean("enableekoaepstxn2fa") : false);

                    session.setEnableAeps2faRegPaysprint(resRpObject.has("enableaeps2faregpaysprint") ? resRpObject.getBoolean("enableaeps2faregpaysprint") : false);
                    session.setEnableAeps2faPaysprint(resRpObject.has("enableaeps2fapaysprint") ? resRpObject.getBoolean("enableaeps2fapaysprint") : false);
                    session.setEnableAp2faPaysprint(resRpObject.has("enableap2fapaysprint") ? resRpObject.getBoolean("enableap2fapaysprint") : false);
                    session.setEnablePaysprintAepsEkycOtp(resRpObject.has("enablepaysprintaepsekycotp") ? resRpObject.getBoolean("enablepaysprintaepsekycotp") : false);
                    session.setEnablePaysprintAepsEkyc(resRpObject.has("enablepaysprintaepsekyc") ? resRpObject.getBoolean("enablepaysprintaepsekyc") : false);

                    session.setEnableAeps2faPartner(resRpObject.has("enableaeps2faclareinfotech") ? resRpObject.getBoolean("enableaeps2faclareinfotech") : false);
                    session.setEnableAp2faPartner(resRpObject.has("enableap2faclareinfotech") ? resRpObject.getBoolean("enableap2faclareinfotech") : false);
                    session.setEnablePartnerAepsEkycOtp(resRpObject.has("enableclareinfotechaepsekycotp") ? resRpObject.getBoolean("enableclareinfotechaepsekycotp") : false);
                    session.setEnablePartnerAepsEkyc(resRpObject.has("enableclareinfotechaepsekyc") ? resRpObject.getBoolean("enableclareinfotechaepsekyc") : false);

                    session.setEnableYesBankAepsEkycOtp(resRpObject.has("enableyesbankaepsekycotp") ? resRpObject.getBoolean("enableyesbankaepsekycotp") : false);
                    session.setEnableYesBankAepsEkyc(resRpObject.has("enableyesbankaepsekyc") ? resRpObject.getBoolean("enableyesbankaepsekyc") : false);

                    // KYC rules: kycmandatory and the per-check switches default to false, so a
                    // reply without them stores every KYC requirement as off, while the charge and
                    // its message stay as text.
                    session.setKycMandatory(resRpObject.has("kycmandatory") ? resRpObject.getBoolean("kycmandatory") : false);
                    session.setEnableKycCharge(resRpObject.has("enablekyccharge") ? resRpObject.getBoolean("enablekyccharge") : false);
                    session.setKycCharge(resRpObject.has("kyccharge") ? resRpObject.getString("kyccharge") : "");
                    session.setKycChargeMsg(resRpObject.has("kycchargemsg") ? resRpObject.getString("kycchargemsg") : "");
                    session.setDefaultKyc(resRpObject.has("defaultkyc") ? resRpObject.getString("defaultkyc") : "");

                    session.setEnableKycMobileVerify(resRpObject.has("enablekycmobileverify") ? resRpObject.getBoolean("enablekycmobileverify") : false);
                    session.setEnableKycAadhaarVerify(resRpObject.has("enablekycaadhaarverify") ? resRpObject.getBoolean("enablekycaadhaarverify") : false);
                    session.setEnableKycEmailVerify(resRpObject.has("enablekycemailverify") ? resRpObject.getBoolean("enablekycemailverify") : false);
                    session.setEnableKycPanVerify(resRpObject.has("enablekycpanverify") ? resRpObject.getBoolean("enablekycpanverify") : false);
                    session.setEnableKycGstinVerify(resRpObject.has("enablekycgstinverify") ? resRpObject.getBoolean("enablekycgstinverify") : false);
                    session.setEnableKycBankAcVerify(resRpObject.has("enablekycbankacverify") ? resRpObject.getBoolean("enablekycbankacverify") : false);
                    session.setEnableKycVoterIdVerify(resRpObject.has("enablekycvoteridverify") ? resRpObject.getBoolean("enablekycvoteridverify") : false);
                    session.setTermsAccepted(resRpObject.has("istermsaccepted") ? resRpObject.getBoolean("istermsaccepted") : false);
                    // Document links are stored as given; nothing here checks that they are valid
                    // URLs.
                    session.setCertificateUrl(resRpObject.has("certificateurl") ? resRpObject.getString("certificateurl") : "");
                    session.setAgreementUrl(resRpObject.has("agreementurl") ? resRpObject.getString("agreementurl") : "");

                    session.setEnableEkoGateway(resRpObject.has("enableekogateway") ? resRpObject.getBoolean("enableekogateway") : false);
                    session.setEkoEkycApproved(resRpObject.has("ekoekycapproved") ? resRpObject.getBoolean("ekoekycapproved") : false);

                    session.setEnableJustClickWhiteLabel(resRpObject.has("enablejustlickwhitelabel") ? resRpObject.getBoolean("enablejustlickwhitelabel") : false);
                    session.setJustClickWlUrl(resRpObject.has("justclickwlurl") ? resRpObject.getString("justclickwlurl") : "");
                    session.setEnableAppLog(resRpObject.has("enableapplog") ? resRpObject.getBoolean("enableapplog") : false);
                    session.setUpdateCheckEnabled(resRpObject.has("enableupdatecheck") ? resRpObject.getBoolean("enableupdatecheck") : false);

                    session.setEnableDownlineTransactions(resRpObject.has("enabledownlinetransactions") ? resRpObject.getBoolean("enabledownlinetransactions") : false);

                    session.setEnableSocialMediaIcons(resRpObject.has("enablesocialmediaicons") ? resRpObject.getBoolean("enablesocialmediaicons") : false);

                    session.setEnableGooglePlayRecharge(resRpObject.has("enablegoogleplayrecharge") ? resRpObject.getBoolean("enablegoogleplayrecharge") : false);

                    session.setEnablePlans(resRpObject.has("enableplans") ? resRpObject.getBoolean("enableplans") : false);

                    // getBoolean throws for a non-boolean otpstatus, so by the check below the
                    // value is known to be a boolean or absent.
                    session.setOtpStatus(resRpObject.has("otpstatus") ? resRpObject.getBoolean("otpstatus") : false);


                    // while an OTP is still pending no api token is stored
                    if (resRpObject.optBoolean("otpstatus", false)) {
                        // Clearing the token on the OTP path means a token from an earlier login
                        // does not stay in the session while verification is pending.
                        session.setApiToken("");
                        // The callback runs only after every field above is written, so a listener
                        // that reads the session sees this reply's values. Both branches report
                        // the same status code and status and differ only in the stored token.
                        callback.onResult(session.getStatusCode(), session.getStatus());
                    } else {
                        // When otpstatus is false or absent, the token from the reply is stored,
                        // or "" if the reply has none.
                        session.setApiToken(resRpObject.has("apiToken") ? resRpObject.getString("apiToken") : "");
                        callback.onResult(session.getStatusCode(), session.getStatus());
                    }


                } else if (session.getStatusCode().equals("FAILED")) {
                    // A FAILED reply reports its status text; apart from statuscode and status,
                    // the session fields keep their earlier values.
                    callback.onResult(session.getStatusCode(), session.getStatus());

                } else {
                    // Any other status code is reported as "ERROR" with the whole raw body as the
                    // message. This includes an empty code, which a reply without a statuscode key
                    // produces.
                    callback.onResult("ERROR", response);
                }


            }
        } catch (Exception e) {
            // The callback learns of a parse or type failure through the exception's text; fields
            // written before the failure stay in the session.
            callback.onResult("ERROR", e.toString());
            // the response body carries passwords and tokens, so it is not reported
            FirebaseCrashlytics.getInstance().recordException(new Exception(lastRequest));
            // Debug builds also log the exception text locally.
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }

        }
        // Runs after every path, success or failure, and logs only the body's length, with 0 for a
        // null body. Example: the sentinel "[]" logs "Response  :: 2 chars".
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + (response == null ? 0 : response.length()) + " chars");
        }

    }


    /**
     * Queues an HTTP request and routes its outcome back through this handler to listener; results
     * arrive asynchronously after this method returns. params must be non-null unless gateway is
     * "1", since it is logged and its keys recorded below, and a null gateway throws at once.
     */
    public void postRequest(ResponseListener listener, String gateway, String url, Map params) {

        // The listener goes into the shared field that handleResponse and onErrorResponse report
        // to; a later postRequest replaces it.
        callback = listener;
        // gateway "1" rebuilds the login parameters from the stored session
        if (gateway.equals("1")) {
            // For gateway "1" the caller's params are discarded and a fresh map is built from the
            // saved session credentials and device details; any other gateway value uses the
            // caller's params.
            params = new HashMap();
            params.put(AppConstants.PARAM_LOGIN_ID, session.getLoginId());
            params.put(AppConstants.PARAM_LOGIN_PASSWORD, session.getLoginPassword());
            params.put(AppConstants.PARAM_LOGIN_TOKEN, session.getLoginToken());
            params.put(AppConstants.PARAM_APP_KEY, AppConstants.APP_KEY);
            // The device name joins manufacturer and model with one space, so a maker "Acme" with
            // model "X1" is sent as "Acme X1".
            params.put(AppConstants.PARAM_DEVICE_NAME, android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
            params.put(AppConstants.PARAM_DEVICE_TYPE, "android");
            params.put(AppConstants.PARAM_APP_VERSION, AppConstants.APP_VERSION);
        }

        requestAction = "login";

        // ApiRequest receives the params map and two anonymous listeners rather than this handler
        // itself, so each request keeps a reference to its own listener.
        Request loginRequest = new ApiRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Pointing callback back at this request's listener before delegating sends the
                // result to the caller who made this request, even if another postRequest replaced
                // the shared field while this one was in flight.
                callback = listener;
                LoginResponseHandler.this.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The same reset on the error path, so onErrorResponse reports to the listener of
                // the request that failed.
                callback = listener;
                LoginResponseHandler.this.onErrorResponse(error);
            }
        });
        // Debug builds log the url followed by the full parameter map as text.
        if (AppConstants.DEBUG) {
            Log.e(TAG, url.toString() + LogUtils.mapToString(params));
        }
        // Example: a url of "/login" with keys a and b gives "/login[a, b]". The key order follows
        // the map's own iteration order, which for a HashMap is not fixed.
        lastRequest = url.toString() + params.keySet().toString();
        // Volley's DefaultRetryPolicy with a 300000 ms (five minute) initial timeout, one retry
        // and a backoff multiplier of 1.0. On retry the timeout grows by itself times the
        // multiplier, so the second attempt waits 600000 ms, and a request can take about fifteen
        // minutes before onErrorResponse runs.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                1,
                1.0f));

        // Adding to the queue is the last step; from here the request runs on Volley's threads,
        // and the listeners above deliver its outcome.
        requestQueue.add(loginRequest);

    }

    /** The name LoginPageActivity calls postRequest by. */
    public void sendRequest(ResponseListener listener, String gateway, String url, Map params) {
        // Forwards all four arguments unchanged, so both names behave the same, including the
        // rebuild of the login parameters for gateway "1".
        postRequest(listener, gateway, url, params);
    }


}
