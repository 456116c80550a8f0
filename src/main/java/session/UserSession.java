/*
 * Wraps one private SharedPreferences file in typed getters and setters. Each read goes through
 * the file's whole map and is converted to text, boolean, int or long with a default, and each
 * write is its own asynchronous edit. The many alias methods forward to one stored getter or
 * setter, so every spelling of a value reads and writes the same key. Static readers use the file
 * last opened by a constructor, or the application's when none was. Saved JSON texts (profile,
 * notices, settings, balance, circle codes) are parsed on each read, and a parse failure gives an
 * empty bean or the fallback instead of an exception.
 */
package session;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.solmera.model.ProfileBean;
import com.solmera.model.settings.SpaisadmrBean;
import com.solmera.network.AppController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.login.LoginResponseHandler;
import callback.DialogCallback;
import config.AppConstants;
import dialog.DialogType;
import dialog.ProgressDialog2;
import listener.ResponseListener;

/**
 * The signed-in member's session: one SharedPreferences file ("the session") holding what the login
 * reply gives (filled by {@link LoginResponseHandler}), the values the screens and the request
 * senders store later, and the app-side settings. Every stored value has one key constant and one
 * getter/setter; where screens read the same value under another name, that name is a one-line
 * alias of the stored value's getter.
 * <p>
 * It also carries the shared helpers the screens reach through the session: progress and message
 * dialogs ({@link ProgressDialog2}), the network check ({@code UserSession.NetworkUtils.isConnected}
 * and its other spellings) and the location-updates flag.
 */
public class UserSession {

    /** Name of the preferences file. */
    public static final String PREFS_NAME = "user_session";

    // ---- Keys of the login reply, named as the reply's fields ----
    public static final String KEY_STATUS_CODE = "statuscode";
    /**
     * Keys from the login reply and the app's own keys share one file. Every string here must
     * differ from all the others, or two getters would read and overwrite each other's value.
     */
    public static final String KEY_STATUS = "status";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_ALLOW_CREATE_MEMBER = "allowcreatemember";
    public static final String KEY_ALLOW_ADD_BALANCE = "allowaddbalance";
    public static final String KEY_ALLOW_REVERSE_BALANCE = "allowreversebalance";
    public static final String KEY_ALLOW_REQUEST_PAYMENT = "allowrequestpayment";
    public static final String KEY_VALIDATE_AADHAR_AND_PAN = "validateaadharandpan";
    public static final String KEY_ALLOW_CREATE_M_DEALER = "allowcreatemdealer";
    public static final String KEY_ALLOW_CREATE_VENDOR = "allowcreatevendor";
    public static final String KEY_ALLOW_CREATE_DEALER = "allowcreatedealer";
    public static final String KEY_ALLOW_CREATE_S_DEALER = "allowcreatesdealer";
    public static final String KEY_ALLOW_CREATE_FRANCHISE = "allowcreatefranchise";
    public static final String KEY_PG_AMT_BOX = "pgamtbox";
    public static final String KEY_BALANCE = "balance";
    public static final String KEY_DMR_BALANCE = "dmrbalance";
    public static final String KEY_MIN_BALANCE = "minbalance";
    public static final String KEY_MIN_BALANCE_DMR = "minbalancedmr";
    public static final String KEY_BUS_WALLET_BALANCE = "buswalletbalance";
    public static final String KEY_LAST_LOGIN = "lastlogin";
    public static final String KEY_LAST_ACTIVITY = "lastactivity";
    public static final String KEY_ENABLE_MOBILE = "enablemobile";
    public static final String KEY_ENABLE_DTH = "enabledth";
    public static final String KEY_ENABLE_DATA_CARD = "enabledatacard";
    public static final String KEY_ENABLE_POSTPAID = "enablepostpaid";
    public static final String KEY_ENABLE_ELECTRICITY = "enableelectricity";
    public static final String KEY_ENABLE_GAS = "enablegas";
    public static final String KEY_ENABLE_INSURANCE = "enableinsurance";
    public static final String KEY_ENABLE_MONEY_TRANSFER_IMPS = "enablemoneytransferimps";
    public static final String KEY_ENABLE_DTH_CONNECTION = "enabledthconnection";
    public static final String KEY_ENABLE_BUS_BOOKING = "enablebusbooking";
    public static final String KEY_ENABLE_UTILITIES = "enableutilities";
    public static final String KEY_ENABLE_MICRO_ATM = "enablemicroatm";
    public static final String KEY_ENABLE_AEPS = "enableaeps";
    public static final String KEY_ENABLE_AADHAAR_PAY = "enableaadhaarpay";
    public static final String KEY_ENABLE_HOTEL = "enablehotel";
    public static final String KEY_ENABLE_FLIGHT = "enableflight";
    public static final String KEY_ENABLE_LANDLINE = "enablelandline";
    public static final String KEY_ENABLE_WATER_BILL = "enablewaterbill";
    public static final String KEY_ENABLE_PAN_CARD_APPLICATION = "enablepancardapplication";
    public static final String KEY_ENABLE_JIO_PHONE_BOOKING = "enablejiophonebooking";
    public static final String KEY_ENABLE_BROADBAND = "enablebroadband";
    public static final String KEY_ENABLE_TRAIN = "enabletrain";
    public static final String KEY_ENABLE_TRAFFIC_CHALLAN = "enabletrafficchallan";
    public static final String KEY_ENABLE_FASTAG = "enablefastag";
    public static final String KEY_ENABLE_WALLET_RECHARGE = "enablewalletrecharge";
    public static final String KEY_ENABLE_GIFTING_SOLUTIONS = "enablegiftingsolutions";
    public static final String KEY_ENABLE_DMR_NEPAL = "enabledmrnepal";
    public static final String KEY_FIRST_NAME = "firstname";
    public static final String KEY_MIDDLE_NAME = "middlename";
    public static final String KEY_LAST_NAME = "lastname";
    public static final String KEY_OUTLET_NAME = "outletname";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_DOB = "dob";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_PINCODE = "pincode";
    public static final String KEY_TALUK = "taluk";
    public static final String KEY_DISTRICT = "district";
    public static final String KEY_CITY = "city";
    public static final String KEY_STATE = "state";
    public static final String KEY_ROLE = "role";
    public static final String KEY_ALLOW_UPDATE_PAYMENT_REQUESTS = "allowupdatepaymentrequests";
    /**
     * The reply nests the last recharge in one object, but the session keeps each of its fields as
     * a separate flat entry under these prefixed keys. So a prefixed key never collides with the
     * plain "status" or "amount"-style keys.
     */
    public static final String KEY_LAST_RECHARGE_PROVIDER_NAME = "lastrecharge_providername";  // "lastrecharge": {"providername"}
    public static final String KEY_LAST_RECHARGE_MOBILE_NUMBER = "lastrecharge_mn";  // "lastrecharge": {"mn"}
    public static final String KEY_LAST_RECHARGE_AMOUNT = "lastrecharge_amt";  // "lastrecharge": {"amt"}
    public static final String KEY_LAST_RECHARGE_TIMESTAMP = "lastrecharge_timestamp";  // "lastrecharge": {"timestamp"}
    public static final String KEY_LAST_RECHARGE_STATUS = "lastrecharge_status";  // "lastrecharge": {"status"}
    public static final String KEY_SHOW_BACKGROUND = "showbackground";
    public static final String KEY_BACKGROUND_IMAGE_PATH = "backgroundimagepath";
    public static final String KEY_ENABLE_PARTNER_IMPS = "enableclareimps";
    public static final String KEY_SEPARATE_DMR_BALANCE = "separatedmrbalance";
    public static final String KEY_SEPARATE_POSTPAID_BALANCE = "separatepostpaidbalance";
    public static final String KEY_SEPARATE_ELECTRICITY_BALANCE = "separateelectricitybalance";
    public static final String KEY_SEPARATE_GAS_BALANCE = "separategasbalance";
    public static final String KEY_SEPARATE_INSURANCE_BALANCE = "separateinsurancebalance";
    public static final String KEY_SEPARATE_BUS_BOOKING_BALANCE = "separatebusbookingbalance";
    public static final String KEY_SEPARATE_HOTEL_BOOKING_BALANCE = "separatehotelbookingbalance";
    public static final String KEY_SEPARATE_ECOMMERCE_BALANCE = "separateecommercebalance";
    public static final String KEY_SEPARATE_UTILITIES_BALANCE = "separateutilitiesbalance";
    public static final String KEY_SEPARATE_ANTIVIRUS_BALANCE = "separateantivirusbalance";
    public static final String KEY_SEPARATE_DTH_CON_BALANCE = "separatedthconbalance";
    public static final String KEY_SEPARATE_BROADBAND_BALANCE = "separatebroadbandbalance";
    public static final String KEY_SEPARATE_WATER_BILL_BALANCE = "separatewaterbillbalance";
    public static final String KEY_SEPARATE_LANDLINE_BALANCE = "separatelandlinebalance";
    public static final String KEY_ICON_PATH = "iconpath";
    public static final String KEY_ENABLE_EKO_IMPS = "enableekoimps";
    public static final String KEY_SHOW_CUSTOMER_MOBILE_IN_ELECTRICITY = "showcustomermobileinelectricity";
    public static final String KEY_ENABLE_MEMBERS = "enablemembers";
    public static final String KEY_ENABLE_S_DEALER = "enablesdealer";
    public static final String KEY_ENABLE_M_DEALER = "enablemdealer";
    public static final String KEY_ENABLE_DEALER = "enabledealer";
    public static final String KEY_ENABLE_VENDOR = "enablevendor";
    public static final String KEY_ENABLE_API_MEMBER = "enableapimember";
    public static final String KEY_AADHAAR_NUMBER = "aadhaarnumber";
    public static final String KEY_PAN_CARD = "pancard";
    public static final String KEY_GSTIN = "gstin";
    public static final String KEY_VOTER_ID_NUMBER = "voteridnumber";
    /**
     * These keys are mixed-case, and preference keys match exactly. So "bankaccountnumber" in
     * lower case would be a different, empty entry.
     */
    public static final String KEY_BANK_ACCOUNT_NUMBER = "BankAccountNumber";
    public static final String KEY_BANK_NAME = "BankName";
    public static final String KEY_IFSC_CODE = "IFSCODE";
    public static final String KEY_AADHAAR_FILE_PATH = "aadhaarfilepath";
    public static final String KEY_PAN_CARD_FILE_PATH = "pancardfilepath";
    public static final String KEY_AADHAR_VERIFIED = "isaadharverified";
    public static final String KEY_PAN_CARD_VERIFIED = "ispancardverified";
    public static final String KEY_GSTIN_VERIFIED = "isgstinverified";
    public static final String KEY_DOWNLINE_MASTER_DIST_PACKAGE = "downlinemasterdistpackage";
    public static final String KEY_DOWNLINE_DISTRIBUTOR_PACKAGE = "downlinedistributorpackage";
    public static final String KEY_DOWNLINE_RETAILER_PACKAGE = "downlineretailerpackage";
    public static final String KEY_DOWNLINE_MEMBER_PACKAGE = "downlinememberpackage";
    public static final String KEY_DOWNLINE_SUPER_DISTRIBUTOR_PACKAGE = "downlinesuperdistributorpackage";
    public static final String KEY_ENABLE_TRANSERVE_DMR = "enabletranservedmr";
    public static final String KEY_TOTAL_SUCCESS = "totalsuccess";
    public static final String KEY_TOTAL_FAILED = "totalfailed";
    public static final String KEY_TOTAL_PENDING = "totalpending";
    public static final String KEY_TOTAL_REFUND = "totalrefund";
    public static final String KEY_ENABLE_CREDIT = "enablecredit";
    public static final String KEY_ENABLE_INSTANT_PAY_DMR = "enableinstantpaydmr";
    public static final String KEY_ENABLE_DMR6 = "enabledmr6";
    public static final String KEY_ENABLE_SALE_TARGET = "enablesaletarget";
    public static final String KEY_SALE_TARGET = "saletarget";
    public static final String KEY_TOTAL_SALES = "totalsales";
    public static final String KEY_REMAINING_TARGET = "remainingtarget";
    public static final String KEY_ENABLE_BILLING_TARGET = "enablebillingtarget";
    public static final String KEY_ENABLE_BT_INCENTIVE = "enablebtincentive";
    public static final String KEY_BILLING_TARGET = "billingtarget";
    public static final String KEY_TOTAL_BILLING = "totalbilling";
    public static final String KEY_REMAINING_BILLING_TARGET = "remainingbillingtarget";
    public static final String KEY_ENABLE_KYC = "enablekyc";
    public static final String KEY_KYC_STATUS = "kycstatus";
    public static final String KEY_KYC_REMARK = "kycremark";
    public static final String KEY_KYC = "kyc";
    public static final String KEY_UTI_USERNAME = "utiusername";
    public static final String KEY_UTI_PASSWORD = "utipassword";
    public static final String KEY_IPAY_OUTLET_ID = "ipayoutletid";
    public static final String KEY_ENABLE_BULK_IMPS = "enablebulkimps";
    public static final String KEY_ENABLE_Q_RECHARGE = "enableqrecharge";
    public static final String KEY_Q_RECHARGE_COUNT = "qrechargecount";
    public static final String KEY_PAN_CARD_BOOKING_OP_CODE = "pancardbookingopcode";
    public static final String KEY_PAN_CARD_BOOKING_AMOUNT = "pancardbookingamount";
    public static final String KEY_JIO_PHONE_BOOKING_OP_CODE = "jiophonebookingopcode";
    public static final String KEY_JIO_PHONE_BOOKING_AMOUNT = "jiophonebookingamount";
    public static final String KEY_VENDOR_MENU_NAME = "vendormenuname";
    public static final String KEY_DEALER_MENU_NAME = "dealermenuname";
    public static final String KEY_M_DEALER_MENU_NAME = "mdealermenuname";
    public static final String KEY_MEMBER_MENU_NAME = "apimembermenuname";
    public static final String KEY_MAIN_WALLET_NAME = "mainwalletname";
    public static final String KEY_DMR_WALLET_NAME = "dmrwalletname";
    public static final String KEY_COMM_WALLET_NAME = "commwalletname";
    public static final String KEY_ENABLE_MOVE_WALLET_DMR_TO_MAIN = "enablemovewalletdmrtomain";
    public static final String KEY_ENABLE_M_PLAN = "enablemplan";
    public static final String KEY_TAIP1 = "taip1";
    public static final String KEY_TAIP2 = "taip2";
    public static final String KEY_TAIP3 = "taip3";
    public static final String KEY_TAIV1 = "taiv1";
    public static final String KEY_TAIV2 = "taiv2";
    public static final String KEY_TAIV3 = "taiv3";
    public static final String KEY_ATAIP1 = "ataip1";
    public static final String KEY_ATAIP2 = "ataip2";
    public static final String KEY_ATAIP3 = "ataip3";
    public static final String KEY_ATAIV1 = "ataiv1";
    public static final String KEY_ATAIV2 = "ataiv2";
    public static final String KEY_ATAIV3 = "ataiv3";
    public static final String KEY_CREATED_BY_ADMIN = "iscreatedbyadmin";
    public static final String KEY_REMARKS = "Remarks";
    public static final String KEY_ENABLE_AEPS_SETTLEMENT = "enableaepssettlement";
    public static final String KEY_ENABLE_EKO_SETTLEMENT = "enableekosettlement";
    public static final String KEY_ENABLE_PAYSPRINT_SETTLEMENT = "enablepaysprintsettlement";
    public static final String KEY_SHOW_QR_CODE = "showqrcode";
    public static final String KEY_ENABLE_PG = "enablepg";
    public static final String KEY_PG_MAX_AMT = "pgmaxamt";
    public static final String KEY_PG_MIN_AMT = "pgminamt";
    public static final String KEY_ENABLE_PG_MAIN = "enablepgmain";
    public static final String KEY_ENABLE_PG_DMR = "enablepgdmr";
    public static final String KEY_PG_UPI_NATIVE_MIN_AMT = "pgupinativeminamt";
    public static final String KEY_PG_UPI_NATIVE_MAX_AMT = "pgupinativemaxamt";
    public static final String KEY_ENABLE_UPI_NATIVE = "enableupinative";
    public static final String KEY_ENABLE_PG_UPI_NATIVE_MAIN = "enablepgupinativemain";
    public static final String KEY_ENABLE_PG_UPI_NATIVE_DMR = "enablepgupinativedmr";
    public static final String KEY_DEFAULT_PAYMENT_MODE = "defaultpaymentmode";
    public static final String KEY_BULK_PAY_TOKEN = "bulkpaytoken";
    public static final String KEY_USER_ID = "userid";
    public static final String KEY_ENABLE_SCAN_TO_PAY = "enablescantopay";
    public static final String KEY_ENABLE_WALLET_TO_WALLET_TRANSFER = "enablewallettowallettransfer";
    public static final String KEY_ENABLE_OFFER_CHECK = "enableoffercheck";
    public static final String KEY_ENABLE_ECOMMERCE = "enableecommerce";
    public static final String KEY_ENABLE_SL_PREPAID = "enableslprepaid";
    public static final String KEY_ENABLE_SL_POSTPAID = "enableslpostpaid";
    public static final String KEY_ENABLE_SL_UTILITY = "enableslutility";
    public static final String KEY_ENABLE_SL_BANKING = "enableslbanking";
    public static final String KEY_ENABLE_CABLE_TV = "enablecabletv";
    public static final String KEY_ENABLE_CLUBS_AND_ASSOCIATIONS = "enableclubsandassociations";
    public static final String KEY_ENABLE_CREDIT_CARD = "enablecreditcard";
    public static final String KEY_ENABLE_EDUCATION_FEES = "enableeducationfees";
    public static final String KEY_ENABLE_HEALTH_INSURANCE = "enablehealthinsurance";
    public static final String KEY_ENABLE_HOSPITAL = "enablehospital";
    public static final String KEY_ENABLE_HOUSING_SOCIETY = "enablehousingsociety";
    public static final String KEY_ENABLE_LIFE_INSURANCE = "enablelifeinsurance";
    public static final String KEY_ENABLE_LPG_GAS = "enablelpggas";
    public static final String KEY_ENABLE_MUNICIPAL_SERVICES = "enablemunicipalservices";
    public static final String KEY_ENABLE_MUNICIPAL_TAXES = "enablemunicipaltaxes";
    public static final String KEY_ENABLE_MUTUAL_FUND = "enablemutualfund";
    public static final String KEY_ENABLE_SUBSCRIPTION_FEES = "enablesubscriptionfees";
    public static final String KEY_ENABLE_LOAN = "enableloan";
    public static final String KEY_FILES_DOMAIN = "filesdomain";
    public static final String KEY_FINGPAY_MERCHANT_LOGIN_PIN = "fingpay_merchantLoginPin";
    public static final String KEY_VALIDATE_AEPS_SETTLEMENT_AMT = "validateaepssettlementamt";
    public static final String KEY_ENABLE_IPAY_AEPS = "enableipayaeps";
    public static final String KEY_ENABLE_FINGPAY_AEPS = "enablefingpayaeps";
    public static final String KEY_ENABLE_EZYPAY_AEPS = "enableezypayaeps";
    public static final String KEY_EZYPAY_AUTH_ID = "ezypayauthid";
    public static final String KEY_EZYPAY_MERCHANT_ID = "ezypaymerchantid";
    public static final String KEY_EZYPAY_RETAILER_ID = "ezypayretailerid";
    public static final String KEY_EZYPAY_MPIN = "ezypaympin";
    public static final String KEY_ENABLE_EZYPAY_SETTLEMENT = "enableezypaysettlement";
    public static final String KEY_ENABLE_RAZORPAY_UPI_INTENT = "enablerazorpayupiintent";
    public static final String KEY_ENABLE_RAZORPAY_PG = "enablerazorpaypg";
    public static final String KEY_UPI_NATIVE_API = "upinativeapi";
    public static final String KEY_ENABLE_PARTNER_UPI_APIS = "enableclareinfotechupiapis";
    public static final String KEY_PARTNER_UPI_APIS = "clareinfotechupiapis";
    public static final String KEY_ENABLE_PAYTM_UPI_INTENT = "enablepaytmupiintent";
    public static final String KEY_ENABLE_ICICI_UPI_INTENT = "enableiciciupiintent";
    public static final String KEY_IPAY_KYC_APPROVED = "isipaykycapproved";
    public static final String KEY_FINGPAY_KYC_APPROVED = "isfingpaykycapproved";
    public static final String KEY_EKO_KYC_APPROVED = "isekokycapproved";
    public static final String KEY_EZYPAY_KYC_APPROVED = "isezypaykycapproved";
    public static final String KEY_MAHAGRAM_KYC_APPROVED = "ismahagramkycapproved";
    public static final String KEY_PAYSPRINT_KYC_APPROVED = "ispaysprintkycapproved";
    public static final String KEY_ENABLE_QR_LINKING = "enableqrlinking";
    public static final String KEY_ENABLE_VOICE_NOTIFICATION = "enablevoicenotification";
    public static final String KEY_LOG_VIEW = "logview";
    public static final String KEY_ENABLE_CASHFREE_AUTO_COLLECT = "enablecashfreeautocollect";
    public static final String KEY_ENABLE_MERCHANT_UPI_GATEWAY = "enablemerchantupigateway";
    public static final String KEY_PLAN_API_NAME = "planapiname";
    public static final String KEY_REFERRAL_TITLE = "referraltitle";
    public static final String KEY_REFERRAL_STEPS = "referralsteps";
    public static final String KEY_REFERRAL_NOTES = "referralnotes";
    public static final String KEY_REFERRAL_CODE = "referalcode";
    public static final String KEY_REFERRAL_MESSAGE = "referralmessage";
    public static final String KEY_PAYU_MERCHANT_KEY = "payumerchantkey";
    public static final String KEY_PAYU_MERCHANT_SALT = "payumerchantsalt";
    public static final String KEY_EMAIL_VERIFIED = "isemailverified";
    public static final String KEY_MOBILE_VERIFIED = "ismobileverified";
    public static final String KEY_ENABLE_QR_AUTO_SETTLEMENT = "enableqrautosettlement";
    public static final String KEY_CREATE_PIN = "createpin";
    public static final String KEY_EDIT_EMAIL = "editemail";
    public static final String KEY_IPAY_DMR_KYC_MANDATORY = "ipaydmrkycmandatory";
    public static final String KEY_DMR6_KYC_MANDATORY = "dmr6kycmandatory";
    public static final String KEY_ENABLE_PAYSPRINT_AEPS = "enablepaysprintaeps";
    public static final String KEY_ENABLE_EKO_AEPS = "enableekoaeps";
    public static final String KEY_ENABLE_PAYSPRINT_DMT = "enablepaysprintdmt";
    public static final String KEY_ENABLE_PAYSPRINT_MATM = "enablepaysprintmatm";
    public static final String KEY_ENABLE_VPA_VERIFICATION = "enablevpaverification";
    public static final String KEY_SCAN_TO_PAY_OP_CODE = "scantopayopcode";
    public static final String KEY_ENABLE_VERIFICATIONS = "enableverifications";
    public static final String KEY_ENABLE_AADHAAR_VERIFY = "enableaadhaarverify";
    public static final String KEY_ENABLE_PAN_VERIFY = "enablepanverify";
    public static final String KEY_ENABLE_VOTER_ID_VERIFY = "enablevoteridverify";
    public static final String KEY_ENABLE_DL_VERIFY = "enabledlverify";
    public static final String KEY_ENABLE_PASSPORT_VERIFY = "enablepassportverify";
    public static final String KEY_ENABLE_RC_VERIFY = "enablercverify";
    /**
     * This key breaks the "enable..." naming pattern. isEnableBankAcVerify, isVerificationRequired
     * and getValue("bank_verify") all read this one entry.
     */
    public static final String KEY_ENABLE_BANK_AC_VERIFY = "bank_verify";  // = AppConstants.BANK_VERIFY_ENABLED, KEY_VERIFICATION
    public static final String KEY_ENABLE_VPA_VERIFY = "enablevpaverify";
    public static final String KEY_ENABLE_UDYOG_AADHAAR_VERIFY = "enableudyogaadhaarverify";
    public static final String KEY_ENABLE_GSTIN_VERIFY = "enablegstinverify";
    public static final String KEY_ENABLE_COMPANY_VERIFY = "enablecompanyverify";
    public static final String KEY_ENABLE_DIN_VERIFY = "enabledinverify";
    public static final String KEY_ENABLE_AADHAAR_DEMOGRAPHIC_VERIFY = "enableaadhaardemographicverify";
    public static final String KEY_ENABLE_COMPANY_SEARCH = "enablecompanysearch";
    public static final String KEY_ENABLE_AADHAAR_PAN_LINK_VERIFY = "enableaadhaarpanlinkverify";
    public static final String KEY_ENABLE_SEARCH_GSTIN_BY_PAN = "enablesearchgstinbypan";
    public static final String KEY_ENABLE_SEARCH_IFSC = "enablesearchifsc";
    public static final String KEY_ENABLE_CARD_BIN_VERIFY = "enablecardbinverify";
    public static final String KEY_ENABLE_AEPS2FA_IPAY = "enableaeps2faipay";
    public static final String KEY_ENABLE_AP2FA_IPAY = "enableap2faipay";
    public static final String KEY_ENABLE_AEPS2FA_FINGPAY = "enableaeps2fafingpay";
    public static final String KEY_ENABLE_AP2FA_FINGPAY = "enableap2fafingpay";
    public static final String KEY_ENABLE_AEPS2FA_EKO = "enableaeps2faeko";
    public static final String KEY_ENABLE_AP2FA_EKO = "enableap2faeko";
    public static final String KEY_ENABLE_EKO_AEPS_EKYC_OTP = "enableekoaepsekycotp";
    public static final String KEY_ENABLE_EKO_AEPS_EKYC = "enableekoaepsekyc";
    public static final String KEY_ENABLE_EKO_AEPS_DAILY2FA = "enableekoaepsdaily2fa";
    public static final String KEY_ENABLE_EKO_AEPS_TXN2FA = "enableekoaepstxn2fa";
    public static final String KEY_ENABLE_AEPS2FA_REG_PAYSPRINT = "enableaeps2faregpaysprint";
    public static final String KEY_ENABLE_AEPS2FA_PAYSPRINT = "enableaeps2fapaysprint";
    public static final String KEY_ENABLE_AP2FA_PAYSPRINT = "enableap2fapaysprint";
    public static final String KEY_ENABLE_PAYSPRINT_AEPS_EKYC_OTP = "enablepaysprintaepsekycotp";
    public static final String KEY_ENABLE_PAYSPRINT_AEPS_EKYC = "enablepaysprintaepsekyc";
    public static final String KEY_ENABLE_AEPS2FA_PARTNER = "enableaeps2faclareinfotech";
    public static final String KEY_ENABLE_AP2FA_PARTNER = "enableap2faclareinfotech";
    public static final String KEY_ENABLE_PARTNER_AEPS_EKYC_OTP = "enableclareinfotechaepsekycotp";
    public static final String KEY_ENABLE_PARTNER_AEPS_EKYC = "enableclareinfotechaepsekyc";
    public static final String KEY_ENABLE_YES_BANK_AEPS_EKYC_OTP = "enableyesbankaepsekycotp";
    public static final String KEY_ENABLE_YES_BANK_AEPS_EKYC = "enableyesbankaepsekyc";
    public static final String KEY_KYC_MANDATORY = "kycmandatory";
    public static final String KEY_ENABLE_KYC_CHARGE = "enablekyccharge";
    public static final String KEY_KYC_CHARGE = "kyccharge";
    public static final String KEY_KYC_CHARGE_MSG = "kycchargemsg";
    public static final String KEY_DEFAULT_KYC = "defaultkyc";
    public static final String KEY_ENABLE_KYC_MOBILE_VERIFY = "enablekycmobileverify";
    public static final String KEY_ENABLE_KYC_AADHAAR_VERIFY = "enablekycaadhaarverify";
    public static final String KEY_ENABLE_KYC_EMAIL_VERIFY = "enablekycemailverify";
    public static final String KEY_ENABLE_KYC_PAN_VERIFY = "enablekycpanverify";
    public static final String KEY_ENABLE_KYC_GSTIN_VERIFY = "enablekycgstinverify";
    public static final String KEY_ENABLE_KYC_BANK_AC_VERIFY = "enablekycbankacverify";
    public static final String KEY_ENABLE_KYC_VOTER_ID_VERIFY = "enablekycvoteridverify";
    public static final String KEY_TERMS_ACCEPTED = "istermsaccepted";
    public static final String KEY_CERTIFICATE_URL = "certificateurl";
    public static final String KEY_AGREEMENT_URL = "agreementurl";
    public static final String KEY_ENABLE_EKO_GATEWAY = "enableekogateway";
    public static final String KEY_EKO_EKYC_APPROVED = "ekoekycapproved";
    public static final String KEY_ENABLE_JUST_CLICK_WHITE_LABEL = "enablejustlickwhitelabel";
    public static final String KEY_JUST_CLICK_WL_URL = "justclickwlurl";
    public static final String KEY_ENABLE_APP_LOG = "enableapplog";
    public static final String KEY_ENABLE_DOWNLINE_TRANSACTIONS = "enabledownlinetransactions";
    public static final String KEY_ENABLE_SOCIAL_MEDIA_ICONS = "enablesocialmediaicons";
    public static final String KEY_ENABLE_GOOGLE_PLAY_RECHARGE = "enablegoogleplayrecharge";
    public static final String KEY_ENABLE_PLANS = "enableplans";
    public static final String KEY_OTP_STATUS = "otpstatus";
    /**
     * The api token is stored under the plain key "session". Every token alias (getSession,
     * getToken, getSessionId, ...) reads this entry, and removeValue with the same string drops
     * it.
     */
    public static final String KEY_API_TOKEN = "session";  // = AppConstants.KEY_SESSION
    /**
     * Notices are held as JSON array text. getNotices defaults to "[]", so the notice readers
     * parse an empty list when nothing was stored.
     */
    public static final String KEY_NOTICES = "notices";

    // ---- Keys of values the app stores itself ----
    public static final String KEY_LOGGED_IN = "logged_in";
    /**
     * App-written free text, separate from the api token stored under "session" despite the
     * similar name.
     */
    public static final String KEY_SESSION_DATA = "session_data";
    public static final String KEY_MOBILE_NUMBER = "mobile_number";
    public static final String KEY_LOGIN_PASSWORD = "login_password";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_DEVICE_TOKEN = "device_token";
    public static final String KEY_INSTALL_ID = "install_id";
    public static final String KEY_OTP_LENGTH = "otp_length";
    public static final String KEY_OTP_TIMEOUT = "otp_timeout";
    public static final String KEY_MOBILE_LENGTH_CHECK = "mobile_length_check";
    public static final String KEY_REFRESH_DUE = "refresh_due";
    public static final String KEY_START_HOUR = "refresh_start_hour";
    public static final String KEY_END_HOUR = "refresh_end_hour";
    public static final String KEY_NEXT_REFRESH_TIME = "next_refresh_time";
    public static final String KEY_SAVED_USER_PROFILE = "saved_user_profile";
    public static final String KEY_SAVED_NOTIFICATIONS = "saved_notifications";
    public static final String KEY_SAVED_ACCOUNT_SUMMARY = "saved_account_summary";
    public static final String KEY_SAVED_BALANCE = "saved_balance";
    public static final String KEY_SAVED_REPORTS = "saved_reports";
    public static final String KEY_SAVED_MEMBER_INFO = "saved_member_info";
    public static final String KEY_SAVED_MERCHANT_INFO = "saved_merchant_info";
    public static final String KEY_SAVED_SETTING = "saved_setting";
    public static final String KEY_PIN_ENABLED = "pin_enabled";
    public static final String KEY_MPIN = "mpin";
    /**
     * This is not a whole key. setPinFlag and getPinFlag append the service type, so the flag for
     * "Prepaid" is stored under "pin_flag_Prepaid" and each service keeps its own entry.
     */
    public static final String KEY_PIN_FLAG_PREFIX = "pin_flag_";
    public static final String KEY_UPDATE_CHECK = "update_check";
    public static final String KEY_USE_DMR_WALLET = "use_dmr_wallet";
    public static final String KEY_ACCOUNT_HOLDER_NAME = "account_holder_name";
    public static final String KEY_TRANSFER_MODE = "transfer_mode";
    public static final String KEY_REMITTER_MOBILE = "remitter_mobile";
    public static final String KEY_REMITTER_ID = "remitter_id";
    public static final String KEY_REMITTER_RECORD_ID = "remitter_record_id";
    public static final String KEY_REMITTER_NAME = "remitter_name";
    public static final String KEY_IS_VERIFIED = "remitter_is_verified";
    public static final String KEY_SECONDARY_ID = "secondary_id";
    public static final String KEY_SECONDARY_ID_FOR_ADD = "secondary_id_for_add";
    public static final String KEY_SESSION_VALID_TILL = "session_valid_till";
    public static final String KEY_PRIMARY_AMOUNT = "primary_amount";
    public static final String KEY_SECONDARY_AMOUNT = "secondary_amount";
    public static final String KEY_TRANSFER_TOTAL = "transfer_total";
    public static final String KEY_OTC_REFERENCE = "otc_reference";
    public static final String KEY_STATUS_LOADED = "status_loaded";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_SETTLEMENT_STATUS = "settlement_status";
    public static final String KEY_SIMPLE_PLAN_URL = "simple_plan_url";
    public static final String KEY_R_OFFER_URL = "r_offer_url";
    public static final String KEY_DTH_BILL_URL = "dth_bill_url";
    public static final String KEY_DTH_BILL_PREVIEW_URL = "dth_bill_preview_url";
    public static final String KEY_DTH_PLAN_URL = "dth_plan_url";
    public static final String KEY_CIRCLE_CODES = "circle_codes";
    public static final String KEY_UPI_TITLE = "upi_title";
    public static final String KEY_UPI_MESSAGE = "upi_message";
    public static final String KEY_INTENT_UPI_TITLE = "intent_upi_title";
    public static final String KEY_PAYTM_TITLE = "paytm_title";
    public static final String KEY_PAYU_TITLE = "payu_title";
    public static final String KEY_LINK_URL = "link_url";
    public static final String KEY_SUPPORT_CONTACT = "support_contact";
    public static final String KEY_FOOTER_TEXT = "footer_text";
    public static final String KEY_VOICE_ENABLED = "voice_enabled";
    public static final String KEY_VOICE_LANGUAGE = "voice_language";
    public static final String KEY_BEEP = "beep";
    public static final String KEY_LAST_TTS_MESSAGE = "last_tts_message";
    /**
     * Written and read only through the static location methods, which open the file themselves
     * and use getBoolean with a false default.
     */
    public static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting_location_updates";

    // ---- Sub-objects of the saved settings JSON (applySetting) read as SpaisadmrBean ----
    public static final String SETTING_MONEY_TRANSFER = "moneytransfer";
    /**
     * Top-level names inside the saved settings object. setting(name) looks each one up and gives
     * an empty bean when it is missing.
     */
    public static final String SETTING_EKO = "ekodmr";
    public static final String SETTING_IPAY = "ipaydmr";
    public static final String SETTING_DMR6 = "dmr6";
    public static final String SETTING_CLARE = "claredmr";
    public static final String SETTING_SETTLEMENT = "settlement";

    /** Home-menu tile code -> the login-reply flag that enables it. */
    private static final Map<Integer, String> SERVICE_FLAGS = new HashMap<>();

    static {
        // Codes 101–106 and 201–206 pair onto the same six flags (101 and 201 both read
        // KEY_ENABLE_MOBILE), so one stored flag enables both tiles of a pair. A code absent from
        // this map is never enabled.
        SERVICE_FLAGS.put(101, KEY_ENABLE_MOBILE);
        SERVICE_FLAGS.put(102, KEY_ENABLE_DTH);
        SERVICE_FLAGS.put(103, KEY_ENABLE_DATA_CARD);
        SERVICE_FLAGS.put(104, KEY_ENABLE_POSTPAID);
        SERVICE_FLAGS.put(105, KEY_ENABLE_ELECTRICITY);
        SERVICE_FLAGS.put(106, KEY_ENABLE_GAS);
        SERVICE_FLAGS.put(201, KEY_ENABLE_MOBILE);
        SERVICE_FLAGS.put(202, KEY_ENABLE_DTH);
        SERVICE_FLAGS.put(203, KEY_ENABLE_DATA_CARD);
        SERVICE_FLAGS.put(204, KEY_ENABLE_POSTPAID);
        SERVICE_FLAGS.put(205, KEY_ENABLE_ELECTRICITY);
        SERVICE_FLAGS.put(206, KEY_ENABLE_GAS);
        // From 299 upward each code has its own flag. Adding a tile means adding its code here, or
        // isServiceEnabled answers false for it.
        SERVICE_FLAGS.put(299, KEY_ENABLE_DTH_CONNECTION);
        SERVICE_FLAGS.put(300, KEY_ENABLE_LANDLINE);
        SERVICE_FLAGS.put(301, KEY_ENABLE_WATER_BILL);
        SERVICE_FLAGS.put(302, KEY_ENABLE_BROADBAND);
        SERVICE_FLAGS.put(303, KEY_ENABLE_INSURANCE);
        SERVICE_FLAGS.put(304, KEY_ENABLE_FASTAG);
        SERVICE_FLAGS.put(305, KEY_ENABLE_CABLE_TV);
        SERVICE_FLAGS.put(306, KEY_ENABLE_CREDIT_CARD);
        SERVICE_FLAGS.put(307, KEY_ENABLE_EDUCATION_FEES);
        SERVICE_FLAGS.put(308, KEY_ENABLE_LPG_GAS);
        SERVICE_FLAGS.put(309, KEY_ENABLE_LOAN);
        SERVICE_FLAGS.put(310, KEY_ENABLE_LIFE_INSURANCE);
        SERVICE_FLAGS.put(311, KEY_ENABLE_HEALTH_INSURANCE);
        SERVICE_FLAGS.put(312, KEY_ENABLE_MUNICIPAL_TAXES);
        SERVICE_FLAGS.put(313, KEY_ENABLE_HOUSING_SOCIETY);
        SERVICE_FLAGS.put(314, KEY_ENABLE_HOSPITAL);
        SERVICE_FLAGS.put(315, KEY_ENABLE_SUBSCRIPTION_FEES);
    }

    // ---- Network check, reached as UserSession.NetworkUtils.isConnected(ctx) and its other spellings ----

    /** The device's network state (ConnectivityManager). All method names answer the same. */
    public static final class Network {

        /**
         * Asks the connectivity service for the active network. A missing service, no active
         * network, or a network that exists but is not connected all return false.
         */
        public boolean isConnected(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }

        /**
         * These names only forward, so any change to isConnected changes every spelling at once.
         */
        public boolean isAvailable(Context context) { return isConnected(context); }

        public boolean isOnline(Context context) { return isConnected(context); }

        public boolean isNetworkAvailable(Context context) { return isConnected(context); }
    }

    /**
     * One shared instance. Each alias field below points to this same object, so code written
     * against any of those names runs the same check.
     */
    public static final Network network = new Network();
    public static final Network NetworkUtils = network;
    public static final Network networkUtils = network;
    public static final Network networkChecker = network;
    public static final Network connectivity = network;
    public static final Network Companion = network;

    /**
     * One Gson is used for all parsing here. Gson instances keep no per-call state, so sharing one
     * across callers is fine.
     */
    private static final Gson GSON = new Gson();

    /** The last opened session file, for the static readers (getValue, getPinFlag). */
    private static SharedPreferences shared;

    /**
     * The application context whenever one exists. getDeviceId uses it for the content resolver,
     * and holding it does not keep the constructing screen alive.
     */
    private final Context context;
    private final SharedPreferences prefs;

    /**
     * Every construction reopens the same named file and overwrites the static handle, so static
     * readers follow whichever session was built last. Because the name never changes, all of them
     * reach the same file and see the same values.
     */
    public UserSession(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = open(this.context);
        shared = this.prefs;
    }

    /**
     * MODE_PRIVATE keeps the file to this app. The name is fixed, so every caller, static or not,
     * opens the one session file.
     */
    private static SharedPreferences open(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The session file for static readers: the last opened one, else the application's. */
    private static SharedPreferences store() {
        // Falls back to the application only when no session has been constructed yet. If the
        // application is not available either, null comes back and getValue answers with empty
        // text.
        if (shared == null && AppController.getInstance() != null) {
            shared = open(AppController.getInstance());
        }
        return shared;
    }

    // ---- Storage ----

    private String text(String key, String fallback) {
        // Reads through getAll instead of getString because values are stored as String, boolean,
        // int or long, and toString turns any of them into text. A boolean written by put(key,
        // true) therefore reads as "true" here instead of failing with a type error.
        Object value = prefs.getAll().get(key);
        return value != null ? value.toString() : fallback;
    }

    private boolean bool(String key) {
        // Only a stored true or the text "true" in any letter case counts. An absent key, "1" or
        // "yes" all read as false.
        Object value = prefs.getAll().get(key);
        return value != null && Boolean.parseBoolean(value.toString());
    }

    private int integer(String key, int fallback) {
        // Parses the text form, so both an int written by put and a numeric string work. " 8 "
        // trims to 8, while "abc" or a stored boolean throws inside and returns the fallback. When
        // the key is absent, the fallback's own text is parsed and returned.
        try {
            return Integer.parseInt(text(key, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Same rules as integer, for values that may exceed the int range. An unparsable or absent
     * entry gives the fallback.
     */
    private long number(String key, long fallback) {
        try {
            return Long.parseLong(text(key, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Each put is its own edit. It is visible to readers in memory at once and written to disk in
     * the background, so a run of setters is not one atomic change and apply reports no failure.
     * Passing null text removes the entry, so its getter then returns its default.
     */
    private void put(String key, String value) { prefs.edit().putString(key, value).apply(); }

    private void put(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }

    private void put(String key, int value) { prefs.edit().putInt(key, value).apply(); }

    private void put(String key, long value) { prefs.edit().putLong(key, value).apply(); }

    /** Drops one stored value by its key (e.g. AppConstants.KEY_SESSION, the api token). */
    public void removeValue(String key) { prefs.edit().remove(key).apply(); }

    public void clearPref(String key) { removeValue(key); }

    /** Any stored value as text by its key ("" when absent), e.g. AppConstants.BANK_VERIFY_ENABLED. */
    public static String getValue(String key) {
        // Static, so code without a session object can read any key. Unlike the typed getters it
        // has no per-key default: an absent value, or no reachable file, gives empty text.
        SharedPreferences store = store();
        Object value = store != null ? store.getAll().get(key) : null;
        return value != null ? value.toString() : "";
    }

    // ---- Login state and api token ----

    public boolean isLoggedIn() { return bool(KEY_LOGGED_IN); }

    /** Marks the member logged in or out; a login also makes the main screen refresh its saved replies. */
    public void setLoggedIn(boolean loggedIn) {
        // A login marks the saved main-screen replies as stale so they are fetched again. Logging
        // out leaves the refresh flag as it was.
        put(KEY_LOGGED_IN, loggedIn);
        if (loggedIn) {
            setRefreshDue(true);
        }
    }

    /**
     * All token getters below read the one KEY_API_TOKEN entry through getApiToken.
     */
    public String getSessionId() { return getApiToken(); }

    public String getSessionKey() { return getApiToken(); }

    public String getSession() { return getApiToken(); }

    public String getSessionToken() { return getApiToken(); }

    public String getToken() { return getApiToken(); }

    public String getUserToken() { return getApiToken(); }

    public String getLoginToken() { return getApiToken(); }

    public void setSessionToken(String token) { setApiToken(token); }

    /** Sets the api token; callers pass AppConstants.DEFAULT_SESSION / LOGGED_OUT to end the session. */
    public void setSession(String token) { setApiToken(token); }

    /**
     * These two setters also write the api token, so any state text passed here replaces the token
     * itself.
     */
    public void setLoginState(String state) { setApiToken(state); }

    public void setLoginStatus(String state) { setApiToken(state); }

    /**
     * Free text kept under its own key, unrelated to the api token.
     */
    public String getSessionData() { return text(KEY_SESSION_DATA, ""); }

    public void setSessionData(String data) { put(KEY_SESSION_DATA, data); }

    /** Logs in again in the background with the stored credentials, which refreshes every login value. */
    public void updateSession(Activity activity) {
        // The listener's body is empty, so nothing in this method reacts to the reply. Any change
        // to stored values comes from the handler's own processing of the login reply.
        LoginResponseHandler.getInstance(activity).postRequest(new ResponseListener() {
            @Override
            public void onResult(String type, String result) {
            }
        }, "1", AppConstants.URL_USER_DETAILS, new HashMap<String, String>());
    }

    // ---- Identity and device ----

    /** The member's own mobile number (the login id). */
    public String getMobileNumber() { return text(KEY_MOBILE_NUMBER, ""); }

    public void setMobileNumber(String mobile) { put(KEY_MOBILE_NUMBER, mobile); }

    /**
     * The login id and user number are the member's own mobile number, not the remitter's mobile
     * that getMobile returns.
     */
    public String getLoginId() { return getMobileNumber(); }

    public String getUserNumber() { return getMobileNumber(); }

    public String getLoginPassword() { return text(KEY_LOGIN_PASSWORD, ""); }

    public void setLoginPassword(String password) { put(KEY_LOGIN_PASSWORD, password); }

    /**
     * Both names read the login reply's username, not the first and last name fields.
     */
    public String getUserName() { return getUsername(); }

    public String getDisplayName() { return getUsername(); }

    public String getUserRole() { return getRole(); }

    public String getUserType() { return getRole(); }

    /** The device id: a stored one, else ANDROID_ID, else this installation's id. */
    public String getDeviceId() {
        // A stored id wins. Otherwise ANDROID_ID is fetched on every call and is not saved. Only
        // when that is null or empty does the per-installation UUID serve.
        String id = text(KEY_DEVICE_ID, "");
        if (id.isEmpty()) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id != null && !id.isEmpty() ? id : getClientSerial();
    }

    public void setDeviceId(String id) { put(KEY_DEVICE_ID, id); }

    public String getClientId() { return getDeviceId(); }

    /** A random id made once per installation. */
    public String getClientSerial() {
        // The UUID is written on first use and read back afterwards. It stays the same across
        // calls until the app's data is cleared.
        String id = text(KEY_INSTALL_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            put(KEY_INSTALL_ID, id);
        }
        return id;
    }

    /**
     * Joins the build constants with a space, e.g. manufacturer "Maker" and model "M1" give "Maker
     * M1".
     */
    public String getDeviceName() { return Build.MANUFACTURER + " " + Build.MODEL; }

    public String getAppVersion() { return AppConstants.APP_VERSION; }

    /** The push (FCM) token of this device. */
    public String getDeviceToken() { return text(KEY_DEVICE_TOKEN, ""); }

    public void setDeviceToken(String token) { put(KEY_DEVICE_TOKEN, token); }

    public String getFcmToken() { return getDeviceToken(); }

    public void setFcmToken(String token) { setDeviceToken(token); }

    public String getClientToken() { return getDeviceToken(); }

    // ---- OTP and login form ----

    public int getOtpLength() { return integer(KEY_OTP_LENGTH, 6); }

    /**
     * Stores an int, which getOtpLength reads back through its text form. It falls back to 6 when
     * the entry is unset or unparsable.
     */
    public void setOtpLength(int length) { put(KEY_OTP_LENGTH, length); }

    /** Seconds before an OTP may be sent again. */
    public int getOtpTimeout() { return integer(KEY_OTP_TIMEOUT, 60); }

    public void setOtpTimeout(int seconds) { put(KEY_OTP_TIMEOUT, seconds); }

    public int getOtpTimerSeconds() { return getOtpTimeout(); }

    /**
     * Enabled unless the stored text is exactly "false". An unset key reads as "true", and the
     * boolean written by setMobileLengthCheckEnabled comes back as "true" or "false" text.
     */
    public boolean isMobileLengthCheckEnabled() { return !text(KEY_MOBILE_LENGTH_CHECK, "true").equals("false"); }

    public void setMobileLengthCheckEnabled(boolean enabled) { put(KEY_MOBILE_LENGTH_CHECK, enabled); }

    // ---- KYC, verification and profile ----

    public String getAccountStatus() { return getKycStatus(); }

    /**
     * An exact, case-sensitive match. A status of "approved" or "APPROVED " counts as not done.
     */
    public boolean isKycDone() { return "APPROVED".equals(getKycStatus()); }

    public boolean isKycRequired() { return isKycMandatory(); }

    public boolean isKycEnabled() { return isEnableKyc(); }

    /**
     * Writes the raw kyc value only. The KYC status that isKycDone compares is not touched.
     */
    public void updateKycFlag(String flag) { setKyc(flag); }

    public boolean isVerificationEnabled() { return isEnableVerifications(); }

    public boolean hasVerification() { return isEnableVerifications(); }

    /**
     * Reads the bank-account verification flag alone, not the general verifications switch that
     * the two methods above read.
     */
    public boolean isVerificationRequired() { return isEnableBankAcVerify(); }

    /** The saved profile reply as the profile bean (empty bean when nothing is saved). */
    public ProfileBean getUserProfile() {
        // A profile saved as an array gives its first element, so "[{...}]" becomes "{...}". "[]"
        // becomes empty text and yields a new empty bean, as do unparsable JSON and a null result
        // from Gson. Callers therefore never receive null.
        try {
            String json = getSavedUserProfile().trim();
            if (json.startsWith("[")) {
                JSONArray array = new JSONArray(json);
                json = array.length() > 0 ? array.get(0).toString() : "";
            }
            ProfileBean profile = json.isEmpty() ? null : GSON.fromJson(json, ProfileBean.class);
            return profile != null ? profile : new ProfileBean();
        } catch (Exception e) {
            return new ProfileBean();
        }
    }

    /**
     * All three aliases parse the saved text again and return a new bean. Editing that bean does
     * not change what is stored.
     */
    public ProfileBean getProfile() { return getUserProfile(); }

    public ProfileBean getKycDetails() { return getUserProfile(); }

    public ProfileBean getVerification() { return getUserProfile(); }

    // ---- Bank account ----

    /** The payout account holder: a stored name, else the member's first and last name. */
    public String getAccountHolderName() {
        // A stored name wins. Otherwise first and last name are joined by a space and trimmed, so
        // first name "A" with an empty last name gives "A", and neither set gives empty text.
        String name = text(KEY_ACCOUNT_HOLDER_NAME, "");
        return !name.isEmpty() ? name : (getFirstName() + " " + getLastName()).trim();
    }

    public void setAccountHolderName(String name) { put(KEY_ACCOUNT_HOLDER_NAME, name); }

    // ---- Wallets and balances ----

    public String getMainBalance() { return getBalance(); }

    /**
     * All balance aliases read the same two stored texts, which default to "0.0". loadBalance and
     * the login-reply setters update them.
     */
    public String getMainWalletBalance() { return getBalance(); }

    public String getWalletBalance() { return getBalance(); }

    public String getDmrWalletBalance() { return getDmrBalance(); }

    public String getSecondaryBalance() { return getDmrBalance(); }

    public String getAlternateBalance() { return getDmrBalance(); }

    /**
     * These five labels all read the main wallet name, which is empty text until the login reply
     * supplies it.
     */
    public String getMainWalletLabel() { return getMainWalletName(); }

    public String getPrimaryWalletLabel() { return getMainWalletName(); }

    public String getWalletName() { return getMainWalletName(); }

    public String getBalanceLabel() { return getMainWalletName(); }

    public String getUpiLabel() { return getMainWalletName(); }

    /**
     * The secondary labels all read the DMR wallet name, empty until set.
     */
    public String getSecondaryWalletLabel() { return getDmrWalletName(); }

    public String getDmrLabel() { return getDmrWalletName(); }

    public String getAlternateLabel() { return getDmrWalletName(); }

    /** True when the member has a separate DMR wallet (shown beside the main one). */
    public boolean isDmrWalletEnabled() { return isSeparateDmrBalance(); }

    /**
     * Each of these names reads the single separate-DMR-balance flag, so they all turn on and off
     * together.
     */
    public boolean isDmrWallet() { return isSeparateDmrBalance(); }

    public boolean isAlternateBalance() { return isSeparateDmrBalance(); }

    public boolean hasSecondaryWallet() { return isSeparateDmrBalance(); }

    public boolean isWalletChoiceEnabled() { return isSeparateDmrBalance(); }

    public boolean isContainerVisible() { return isSeparateDmrBalance(); }

    public boolean isReportEnabled() { return isSeparateDmrBalance(); }

    /** Pay from the DMR wallet when no provider type decides (a member setting, default main). */
    public boolean useDmrWallet() { return bool(KEY_USE_DMR_WALLET); }

    /**
     * A member choice stored as a boolean. It reads false, meaning the main wallet, until set.
     */
    public void setUseDmrWallet(boolean useDmr) { put(KEY_USE_DMR_WALLET, useDmr); }

    public boolean isDmrWalletPrimary() { return useDmrWallet(); }

    public boolean isDmrWalletDefault() { return useDmrWallet(); }

    // ---- Payment mode and gateways ----

    /** "wallet", "gateway", "walletandgatewayseparate" or "walletandgatewaycombine". */
    public String getGatewayMode() { return getDefaultPaymentMode(); }

    /**
     * Every payment-mode alias reads the same entry. An unset mode reads as "wallet".
     */
    public String getPaymentMode() { return getDefaultPaymentMode(); }

    public String getPaymentOption() { return getDefaultPaymentMode(); }

    /**
     * The primary-gateway names read the enablepg flag and the secondary-gateway names read the
     * native UPI flag. The two can be on or off independently.
     */
    public boolean isGatewayEnabled() { return isEnablePg(); }

    public boolean isPrimaryGatewayEnabled() { return isEnablePg(); }

    public boolean canUsePrimaryGateway() { return isEnablePg(); }

    public boolean isSecondaryGatewayEnabled() { return isEnableUpiNative(); }

    public boolean canUseSecondaryGateway() { return isEnableUpiNative(); }

    /**
     * The limits come back as the stored text, empty when unset rather than zero.
     */
    public String getMinAmount() { return getPgMinAmt(); }

    public String getMaxAmount() { return getPgMaxAmt(); }

    // ---- Services, menus and permissions ----

    /** Whether the home-menu tile with this code is enabled (see SERVICE_FLAGS). */
    public boolean isServiceEnabled(int code) {
        // Looks the code up in SERVICE_FLAGS, then reads that flag. For example, 105 gives
        // KEY_ENABLE_ELECTRICITY, which is true only if a true value was stored for it.
        String key = SERVICE_FLAGS.get(code);
        return key != null && bool(key);
    }

    /**
     * Fixed-code shortcuts over isServiceEnabled. Not every mapped code has one, so others must
     * call isServiceEnabled with the code.
     */
    public boolean isMobileRechargeEnabled() { return isServiceEnabled(101); }

    public boolean isService102Enabled() { return isServiceEnabled(102); }

    public boolean isService103Enabled() { return isServiceEnabled(103); }

    public boolean isService104Enabled() { return isServiceEnabled(104); }

    public boolean isService105Enabled() { return isServiceEnabled(105); }

    public boolean isService201Enabled() { return isServiceEnabled(201); }

    public boolean isService202Enabled() { return isServiceEnabled(202); }

    public boolean isService203Enabled() { return isServiceEnabled(203); }

    public boolean isService204Enabled() { return isServiceEnabled(204); }

    public boolean isService205Enabled() { return isServiceEnabled(205); }

    public boolean isService206Enabled() { return isServiceEnabled(206); }

    public boolean isService299Enabled() { return isServiceEnabled(299); }

    public boolean isService300Enabled() { return isServiceEnabled(300); }

    public boolean isService301Enabled() { return isServiceEnabled(301); }

    public boolean isService303Enabled() { return isServiceEnabled(303); }

    /**
     * The MenuItem forms give the same answer as the Service forms for the same code, because both
     * reach isServiceEnabled.
     */
    public boolean isMenuItem101Enabled() { return isServiceEnabled(101); }

    public boolean isMenuItem102Enabled() { return isServiceEnabled(102); }

    public boolean isMenuItem103Enabled() { return isServiceEnabled(103); }

    public boolean isMenuItem104Enabled() { return isServiceEnabled(104); }

    public boolean isMenuItem105Enabled() { return isServiceEnabled(105); }

    public boolean isMenuItem201Enabled() { return isServiceEnabled(201); }

    public boolean isMenuItem202Enabled() { return isServiceEnabled(202); }

    public boolean isMenuItem203Enabled() { return isServiceEnabled(203); }

    public boolean isMenuItem204Enabled() { return isServiceEnabled(204); }

    public boolean isMenuItem205Enabled() { return isServiceEnabled(205); }

    public boolean isMenuItem206Enabled() { return isServiceEnabled(206); }

    public boolean isMenuItem299Enabled() { return isServiceEnabled(299); }

    public boolean isMenuItem301Enabled() { return isServiceEnabled(301); }

    public boolean isMenuItem303Enabled() { return isServiceEnabled(303); }

    /**
     * Feature aliases. Each forwards to one login-reply flag, so the screen-side name and the
     * stored flag name differ but the value is the same.
     */
    public boolean isScanPayEnabled() { return isEnableScanToPay(); }

    public boolean isMoneyTransferEnabled() { return isEnableMoneyTransferImps(); }

    public boolean isBillMobileEnabled() { return isShowCustomerMobileInElectricity(); }

    public boolean isAepsEnabled() { return isEnableAeps(); }

    public boolean isMatmEnabled() { return isEnableMicroAtm(); }

    /**
     * The first, second and third transfer flows read three separate login flags, so any
     * combination of them can be enabled.
     */
    public boolean isFirstDmtEnabled() { return isEnableInstantPayDmr(); }

    public boolean isSecondDmtEnabled() { return isEnableEkoImps(); }

    public boolean isThirdDmtEnabled() { return isEnablePartnerImps(); }

    public boolean isLogViewEnabled() { return isLogView(); }

    public boolean isVoiceNotificationEnabled() { return isEnableVoiceNotification(); }

    public boolean canCreateAccount() { return isAllowCreateMember(); }

    public boolean canManageSDealers() { return isEnableSDealer(); }

    public boolean canManageMDealers() { return isEnableMDealer(); }

    public boolean canManageDealers() { return isEnableDealer(); }

    public boolean canSendPaymentRequests() { return isAllowRequestPayment(); }

    public boolean canUsePaymentRequests() { return isAllowUpdatePaymentRequests(); }

    /**
     * hasPaymentMenu reads the add-balance permission, while isPaymentMenuEnabled reads the
     * wallet-to-wallet flag. The two are independent.
     */
    public boolean hasPaymentMenu() { return isAllowAddBalance(); }

    public boolean isPaymentMenuEnabled() { return isEnableWalletToWalletTransfer(); }

    /** Whether the member may set a transaction PIN (a member setting). */
    public boolean isPinEnabled() { return bool(KEY_PIN_ENABLED); }

    /**
     * A member setting stored as a boolean, false until set.
     */
    public void setPinEnabled(boolean enabled) { put(KEY_PIN_ENABLED, enabled); }

    public boolean isMpinEnabled() { return isPinEnabled(); }

    /**
     * Reads the login reply's createpin flag, which is separate from the member's own PIN setting
     * above.
     */
    public boolean isPinResetRequired() { return isCreatePin(); }

    /** The member's unlock PIN (MPIN) as set on this device. */
    public String getMpin() { return text(KEY_MPIN, ""); }

    /**
     * Stored as given. getMpin returns empty text when no PIN was set on this device.
     */
    public void setMpin(String mpin) { put(KEY_MPIN, mpin); }

    /** Per-service PIN flag ("true"/"false") by service type, e.g. "Prepaid" or "102". */
    public static String getPinFlag(String serviceType) {
        // Goes through the static store, so it answers even without a session instance. An unset
        // flag reads "false", and any stored text is returned unchanged.
        String flag = getValue(KEY_PIN_FLAG_PREFIX + serviceType);
        return flag.isEmpty() ? "false" : flag;
    }

    public static String getSetting(String serviceType) { return getPinFlag(serviceType); }

    public static String getServiceSetting(String serviceType) { return getPinFlag(serviceType); }

    /**
     * Instance writer paired with the static reader. Both build the key from the same prefix plus
     * service type, so the type must be spelled identically on both sides; "102" and "Prepaid" are
     * different flags.
     */
    public void setPinFlag(String serviceType, String flag) { put(KEY_PIN_FLAG_PREFIX + serviceType, flag); }

    /**
     * A member setting read as a boolean, false until set.
     */
    public boolean isUpdateCheckEnabled() { return bool(KEY_UPDATE_CHECK); }

    public void setUpdateCheckEnabled(boolean enabled) { put(KEY_UPDATE_CHECK, enabled); }

    // ---- Notices (login reply "notices": [{"title", "notice", "showdialog"}] or plain strings) ----

    /** All notice texts as one HTML line. */
    public String getNotice() {
        // Walks every notice. An object gives its "notice" field and anything else its text form.
        // Empty texts are skipped and the rest are joined by an HTML-spaced bar, so ["A",
        // {"notice": ""}, {"notice": "B"}] gives "A &nbsp;|&nbsp; B". No notices give empty text.
        JSONArray notices = noticeArray();
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < notices.length(); i++) {
            Object item = notices.opt(i);
            String text = item instanceof JSONObject ? ((JSONObject) item).optString("notice") : String.valueOf(item);
            if (!text.isEmpty()) {
                html.append(html.length() > 0 ? " &nbsp;|&nbsp; " : "").append(text);
            }
        }
        return html.toString();
    }

    public String getNoticeHtml() { return getNotice(); }

    public String getMarqueeText() { return getNotice(); }

    /**
     * Only the first notice's title is used. A first entry that is a plain string gives empty
     * text.
     */
    public String getNoticeTitle() { return firstNotice().optString("title"); }

    /** "true" when the first notice asks for the info dialog. */
    public String getInfoDialogFlag() { return firstNotice().optString("showdialog", "false"); }

    private JSONArray noticeArray() {
        try {
            // Unparsable stored notices read as no notices, so every notice reader returns empty
            // text instead of throwing.
            return new JSONArray(getNotices());
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private JSONObject firstNotice() {
        // optJSONObject returns null for an empty array or a first entry that is not an object.
        // The empty object then makes each optString fall back to its default.
        JSONObject first = noticeArray().optJSONObject(0);
        return first != null ? first : new JSONObject();
    }

    // ---- Main-screen refresh and saved replies ----

    public boolean isRefreshDue() { return !text(KEY_REFRESH_DUE, "true").equals("false"); }

    /**
     * Stored as a boolean. isRefreshDue reads it as text and treats only "false" as not due, so an
     * unset flag means a refresh is due.
     */
    public void setRefreshDue(boolean due) { put(KEY_REFRESH_DUE, due); }

    /** First hour (inclusive) of the daily refresh window. */
    public int getStartHour() { return integer(KEY_START_HOUR, 0); }

    /**
     * The defaults 0 and 24 together span the whole day, so with neither hour set, every hour
     * falls inside the window.
     */
    public void setStartHour(int hour) { put(KEY_START_HOUR, hour); }

    /** Last hour (exclusive) of the daily refresh window. */
    public int getEndHour() { return integer(KEY_END_HOUR, 24); }

    public void setEndHour(int hour) { put(KEY_END_HOUR, hour); }

    /**
     * Reads 0 when unset or unparsable.
     */
    public long getNextRefreshTime() { return number(KEY_NEXT_REFRESH_TIME, 0L); }

    public void setNextRefreshTime(long time) { put(KEY_NEXT_REFRESH_TIME, time); }

    /**
     * The saved replies are kept as raw text. In this class only the profile (getUserProfile) and
     * the balance (loadBalance) are ever parsed.
     */
    public String getSavedUserProfile() { return text(KEY_SAVED_USER_PROFILE, ""); }

    public void setSavedUserProfile(String json) { put(KEY_SAVED_USER_PROFILE, json); }

    public String getSavedNotifications() { return text(KEY_SAVED_NOTIFICATIONS, ""); }

    public void setSavedNotifications(String json) { put(KEY_SAVED_NOTIFICATIONS, json); }

    public String getSavedAccountSummary() { return text(KEY_SAVED_ACCOUNT_SUMMARY, ""); }

    public void setSavedAccountSummary(String json) { put(KEY_SAVED_ACCOUNT_SUMMARY, json); }

    public String getSavedBalance() { return text(KEY_SAVED_BALANCE, ""); }

    public void setSavedBalance(String json) { put(KEY_SAVED_BALANCE, json); }

    public String getSavedReports() { return text(KEY_SAVED_REPORTS, ""); }

    public void setSavedReports(String json) { put(KEY_SAVED_REPORTS, json); }

    public String getSavedMemberInfo() { return text(KEY_SAVED_MEMBER_INFO, ""); }

    public void setSavedMemberInfo(String json) { put(KEY_SAVED_MEMBER_INFO, json); }

    public String getSavedMerchantInfo() { return text(KEY_SAVED_MERCHANT_INFO, ""); }

    public void setSavedMerchantInfo(String json) { put(KEY_SAVED_MERCHANT_INFO, json); }

    /** Applies a profile reply: kept as the saved profile, read back by getUserProfile. */
    public void loadUserProfile(String json) { setSavedUserProfile(json); }

    /** Applies a notifications reply; the listener, when given, hears ("SUCCESS", json). */
    public void loadNotifications(String json, ResponseListener listener) {
        // The text is saved before the listener hears it, so a listener reading
        // getSavedNotifications sees this reply. A null listener only saves.
        setSavedNotifications(json);
        if (listener != null) {
            listener.onResult("SUCCESS", json);
        }
    }

    public void loadAccountSummary(String json) { setSavedAccountSummary(json); }

    /** Applies a balance reply: its "balance" and "dmrbalance" become the wallet balances. */
    public void loadBalance(String json) {
        // Saves first, so even a reply that is not an object is kept. A balance field missing from
        // the reply keeps its current value: {"balance": "50.00"} changes the main balance only.
        setSavedBalance(json);
        try {
            JSONObject balance = new JSONObject(json);
            setBalance(balance.optString("balance", getBalance()));
            setDmrBalance(balance.optString("dmrbalance", getDmrBalance()));
        } catch (Exception e) {
            // not an object: only kept as saved
        }
    }

    public void loadReports(String json) { setSavedReports(json); }

    public void loadMemberInfo(String json) { setSavedMemberInfo(json); }

    public void loadMerchantInfo(String json) { setSavedMerchantInfo(json); }

    // ---- Settings reply (JSON object; sub-objects read as SpaisadmrBean) ----

    public String getSavedSetting() { return text(KEY_SAVED_SETTING, ""); }

    /**
     * Stores the whole settings object as text. Nothing is parsed until a getter below asks for
     * one of its sub-objects.
     */
    public void applySetting(String json) { put(KEY_SAVED_SETTING, json); }

    /**
     * Aliases of the two settings methods above, reading and writing the same entry.
     */
    public String getSavedItems() { return getSavedSetting(); }

    public void saveItems(String json) { applySetting(json); }

    private SpaisadmrBean setting(String name) {
        try {
            // Parses the saved settings on every call. Missing text, invalid JSON or a missing
            // sub-object all give a new empty bean, so callers never get null.
            JSONObject item = new JSONObject(getSavedSetting()).optJSONObject(name);
            SpaisadmrBean bean = item != null ? GSON.fromJson(item.toString(), SpaisadmrBean.class) : null;
            return bean != null ? bean : new SpaisadmrBean();
        } catch (Exception e) {
            return new SpaisadmrBean();
        }
    }

    /**
     * Each getter returns a new bean built from the saved text. Editing the bean does not change
     * what is stored.
     */
    public SpaisadmrBean getMoneyTransfer() { return setting(SETTING_MONEY_TRANSFER); }

    public SpaisadmrBean getServiceInfo() { return setting(SETTING_EKO); }

    public SpaisadmrBean getIpayService() { return setting(SETTING_IPAY); }

    public SpaisadmrBean getDmr6Service() { return setting(SETTING_DMR6); }

    public SpaisadmrBean getTransferConfig() { return setting(SETTING_CLARE); }

    public SpaisadmrBean getSettings() { return setting(SETTING_SETTLEMENT); }

    // ---- Money transfer (DMR) ----

    /** Which InstantPay flow MoneyIPay runs: AppConstants.TYPE_DMR_IPAY ("") or TYPE_DMR6. */
    public String getDmrType() { return text(KEY_TRANSFER_MODE, ""); }

    /**
     * setTransferMode writes the entry that getDmrType reads.
     */
    public void setTransferMode(String mode) { put(KEY_TRANSFER_MODE, mode); }

    /** The money-transfer customer's (remitter's) mobile number. */
    public String getRemitterMobile() { return text(KEY_REMITTER_MOBILE, ""); }

    public void setRemitterMobile(String mobile) { put(KEY_REMITTER_MOBILE, mobile); }

    /**
     * getMobile and setMobile work on the remitter's number, not the member's own number that
     * getMobileNumber returns.
     */
    public String getMobile() { return getRemitterMobile(); }

    public void setMobile(String mobile) { setRemitterMobile(mobile); }

    public String getRemitterId() { return text(KEY_REMITTER_ID, ""); }

    public void setRemitterId(String id) { put(KEY_REMITTER_ID, id); }

    public String getRemitterRecordId() { return text(KEY_REMITTER_RECORD_ID, ""); }

    public void setRemitterRecordId(String id) { put(KEY_REMITTER_RECORD_ID, id); }

    public String getRemitterName() { return text(KEY_REMITTER_NAME, ""); }

    public void setRemitterName(String name) { put(KEY_REMITTER_NAME, name); }

    /** "1" when the remitter is verified, "0" when not. */
    public String getIsVerified() { return text(KEY_IS_VERIFIED, "0"); }

    /**
     * Stored as text. Unset reads "0", the not-verified value.
     */
    public void setIsVerified(String verified) { put(KEY_IS_VERIFIED, verified); }

    /**
     * The agent id and agent code are both the outlet id from the login reply.
     */
    public String getAgentId() { return getIpayOutletId(); }

    public String getAgentCode() { return getIpayOutletId(); }

    public String getSecondaryId() { return text(KEY_SECONDARY_ID, ""); }

    public void setSecondaryId(String id) { put(KEY_SECONDARY_ID, id); }

    public String getSecondaryIdForAdd() { return text(KEY_SECONDARY_ID_FOR_ADD, ""); }

    public void setSecondaryIdForAdd(String id) { put(KEY_SECONDARY_ID_FOR_ADD, id); }

    public String getSessionValidTill() { return text(KEY_SESSION_VALID_TILL, ""); }

    public void setSessionValidTill(String validTill) { put(KEY_SESSION_VALID_TILL, validTill); }

    /** Remitter limits as integer strings. */
    public String getPrimaryAmount() { return text(KEY_PRIMARY_AMOUNT, "0"); }

    /**
     * Both remitter limits read "0" when unset.
     */
    public void setPrimaryAmount(String amount) { put(KEY_PRIMARY_AMOUNT, amount); }

    public String getSecondaryAmount() { return text(KEY_SECONDARY_AMOUNT, "0"); }

    public void setSecondaryAmount(String amount) { put(KEY_SECONDARY_AMOUNT, amount); }

    /** Total of the listed transfers. */
    public String getTotal() { return text(KEY_TRANSFER_TOTAL, "0"); }

    /**
     * setTotal and setTotalBalance write the same entry, so the last call wins.
     */
    public void setTotal(String total) { put(KEY_TRANSFER_TOTAL, total); }

    public void setTotalBalance(String total) { setTotal(total); }

    public String getOtcReference() { return text(KEY_OTC_REFERENCE, ""); }

    public void setOtcReference(String reference) { put(KEY_OTC_REFERENCE, reference); }

    /**
     * Reads false until setStatusLoaded(true) is stored.
     */
    public boolean isStatusLoaded() { return bool(KEY_STATUS_LOADED); }

    public void setStatusLoaded(boolean loaded) { put(KEY_STATUS_LOADED, loaded); }

    public String getSettlementStatus() { return text(KEY_SETTLEMENT_STATUS, ""); }

    public void setSettlementStatus(String status) { put(KEY_SETTLEMENT_STATUS, status); }

    // ---- Recharge plan and bill URL templates (paths after AppConstants.BASE_URL) ----

    public String getSimplePlanUrl() { return text(KEY_SIMPLE_PLAN_URL, ""); }

    /**
     * Each template is stored exactly as given and reads as empty text when unset.
     */
    public void setSimplePlanUrl(String url) { put(KEY_SIMPLE_PLAN_URL, url); }

    public String getROfferUrl() { return text(KEY_R_OFFER_URL, ""); }

    public void setROfferUrl(String url) { put(KEY_R_OFFER_URL, url); }

    public String getDthBillUrlTemplate() { return text(KEY_DTH_BILL_URL, ""); }

    public void setDthBillUrlTemplate(String url) { put(KEY_DTH_BILL_URL, url); }

    public String getDthBillPreviewUrlTemplate() { return text(KEY_DTH_BILL_PREVIEW_URL, ""); }

    public void setDthBillPreviewUrlTemplate(String url) { put(KEY_DTH_BILL_PREVIEW_URL, url); }

    public String getDthPlanUrlTemplate() { return text(KEY_DTH_PLAN_URL, ""); }

    public void setDthPlanUrlTemplate(String url) { put(KEY_DTH_PLAN_URL, url); }

    /** The code of a telecom circle from the stored {name: code} map; the name itself when unknown. */
    public String getCircleCode(String circleName) {
        // Looks the circle up by exact name in the stored map. An unknown name, an unset map
        // ("{}") or invalid JSON all return the name itself, so with {"X": "7"} stored, "X" gives
        // "7" and "Y" gives "Y".
        try {
            return new JSONObject(text(KEY_CIRCLE_CODES, "{}")).optString(circleName, circleName);
        } catch (Exception e) {
            return circleName;
        }
    }

    public void setCircleCodes(String json) { put(KEY_CIRCLE_CODES, json); }

    /** The stored {circle name: code} map as JSON text ("{}" when none). */
    public String getCircleCodes() { return text(KEY_CIRCLE_CODES, "{}"); }

    // ---- Images and links ----

    /** Site root for files and pages: the login reply's files domain, else AppConstants.BASE_URL. */
    public String getBaseUrl() {
        // An empty files domain falls back to the built-in base URL, so the result is never empty
        // unless that constant is.
        String domain = getFilesDomain();
        return domain.isEmpty() ? AppConstants.BASE_URL : domain;
    }

    public String getServerUrl() { return getBaseUrl(); }

    /** Path of the operator icons, after the base URL. */
    public String getImagePath() { return getIconPath(); }

    /**
     * getUserKey returns the icon path, the same value as getImagePath.
     */
    public String getUserKey() { return getIconPath(); }

    public String getShareText() { return getReferralMessage(); }

    /**
     * getAccountId returns the referral message, the same value as getShareText.
     */
    public String getAccountId() { return getReferralMessage(); }

    public String getLinkUrl() { return text(KEY_LINK_URL, ""); }

    public void setLinkUrl(String url) { put(KEY_LINK_URL, url); }

    /**
     * The help URL is the stored link URL under another name.
     */
    public String getHelpUrl() { return getLinkUrl(); }

    public String getSupportContact() { return text(KEY_SUPPORT_CONTACT, ""); }

    public void setSupportContact(String contact) { put(KEY_SUPPORT_CONTACT, contact); }

    /**
     * The customer-care number is the stored support contact under another name.
     */
    public String getCustomerCareNumber() { return getSupportContact(); }

    public String getFooterText() { return text(KEY_FOOTER_TEXT, ""); }

    public void setFooterText(String footer) { put(KEY_FOOTER_TEXT, footer); }

    // ---- UPI and QR ----

    public boolean isUpiEnabled() { return isEnableUpiNative(); }

    /**
     * Reads a UPI intent flag, not the native UPI switch that isUpiEnabled reads.
     */
    public boolean isSecondUpiEnabled() { return isEnablePaytmUpiIntent(); }

    /** Whether the native UPI api list (login reply "upinativeapi") names this provider, e.g. "mrobo". */
    public boolean hasProvider(String provider) { return getUpiNativeApi().toLowerCase().contains(provider.toLowerCase()); }

    /**
     * The list checks on either side lower-case both the stored list and the name, then test for a
     * substring. So a list "ABC,DEF" matches "def", and also any fragment such as "ef".
     */
    public boolean isUpiQrEnabled() { return isShowQrCode(); }

    /** Whether the partner UPI api list names this QR gateway, e.g. "razorpayqr". */
    public boolean isQrGateway(String gateway) { return getPartnerUpiApis().toLowerCase().contains(gateway.toLowerCase()); }

    /**
     * The titles fall back to fixed labels when unset. The UPI message has no fallback and reads
     * as empty text.
     */
    public String getUpiTitle() { return text(KEY_UPI_TITLE, "UPI"); }

    public void setUpiTitle(String title) { put(KEY_UPI_TITLE, title); }

    public String getUpiMessage() { return text(KEY_UPI_MESSAGE, ""); }

    public void setUpiMessage(String message) { put(KEY_UPI_MESSAGE, message); }

    public String getIntentUpiTitle() { return text(KEY_INTENT_UPI_TITLE, "UPI"); }

    public void setIntentUpiTitle(String title) { put(KEY_INTENT_UPI_TITLE, title); }

    public String getScreenTitle() { return text(KEY_PAYTM_TITLE, "Paytm"); }

    public void setScreenTitle(String title) { put(KEY_PAYTM_TITLE, title); }

    public String getPayuTitle() { return text(KEY_PAYU_TITLE, "PayU"); }

    public void setPayuTitle(String title) { put(KEY_PAYU_TITLE, title); }

    // ---- Voice notifications ----

    /** "true" or "false". */
    public String getVoiceEnabled() { return text(KEY_VOICE_ENABLED, "false"); }

    /**
     * Kept as text, not a boolean. Readers comparing it with "true" see exactly what was stored,
     * and unset reads "false".
     */
    public void setVoiceEnabled(String enabled) { put(KEY_VOICE_ENABLED, enabled); }

    public String getTtsEnabled() { return getVoiceEnabled(); }

    /** Language code of the spoken notifications (AppConstants.VOICE_MODERN or VOICE_CLASSIC). */
    public String getVoiceLanguage() { return text(KEY_VOICE_LANGUAGE, AppConstants.VOICE_MODERN); }

    /**
     * getLanguage reads this same entry.
     */
    public void setVoiceLanguage(String language) { put(KEY_VOICE_LANGUAGE, language); }

    public String getLanguage() { return getVoiceLanguage(); }

    /**
     * Empty text when unset.
     */
    public String getBeep() { return text(KEY_BEEP, ""); }

    public void setBeep(String beep) { put(KEY_BEEP, beep); }

    public String getLastTtsMessage() { return text(KEY_LAST_TTS_MESSAGE, ""); }

    public void setLastTtsMessage(String message) { put(KEY_LAST_TTS_MESSAGE, message); }

    // ---- Location ----

    /** The last location fix ("lat,long"), written by the location service. */
    public String getLocation() { return text(KEY_LOCATION, ""); }

    public void setLocation(String location) { put(KEY_LOCATION, location); }

    /** Whether location updates were requested (the location service runs). */
    public static boolean isRequestingLocationUpdates(Context context) {
        // Static and opening the file itself, so it works from code that has no session instance.
        // It reads with getBoolean and defaults to false.
        return open(context).getBoolean(KEY_REQUESTING_LOCATION_UPDATES, false);
    }

    public static void setRequestingLocationUpdates(Context context, boolean requesting) {
        open(context).edit().putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requesting).apply();
    }

    /**
     * Aliases over the same flag and methods.
     */
    public static boolean isLocationEnabled(Context context) { return isRequestingLocationUpdates(context); }

    public static void setLocationEnabled(Context context, boolean enabled) { setRequestingLocationUpdates(context, enabled); }

    // ---- Dialogs ----

    /** Shows a dialog of the given type (PROGRESS: a spinner) and returns it for dismiss(). */
    public ProgressDialog2 showDialog(Context context, DialogType type, int messageRes, boolean cancelable) {
        // Builds the dialog and shows it. A messageRes of 0 (no resource) leaves the message unset
        // instead of passing 0 to getString.
        ProgressDialog2 dialog = ProgressDialog2.builder(context).setType(type).setCancelable(cancelable);
        if (messageRes != 0) {
            dialog.setMessage(context.getString(messageRes));
        }
        return dialog.show();
    }

    public ProgressDialog2 showProgress(Context context, DialogType type, int messageRes, boolean cancelable) {
        // These four names build and show the same dialog as showDialog with a resource id.
        return showDialog(context, type, messageRes, cancelable);
    }

    public ProgressDialog2 showProgressDialog(Context context, DialogType type, int messageRes, boolean cancelable) {
        return showDialog(context, type, messageRes, cancelable);
    }

    public ProgressDialog2 createDialog(Context context, DialogType type, int messageRes, boolean cancelable) {
        return showDialog(context, type, messageRes, cancelable);
    }

    public ProgressDialog2 createProgressDialog(Context context, DialogType type, int messageRes, boolean cancelable) {
        return showDialog(context, type, messageRes, cancelable);
    }

    /** Shows a message dialog (ALERT, SUCCESS, ...) with one button that closes it. */
    public void showAlert(Context context, DialogType type, String title, String message) {
        // The callback has no body, so pressing the button only closes the dialog. Nothing is
        // returned, unlike the progress form.
        ProgressDialog2.builder(context).setType(type).setTitle(title).setMessage(message).show(new DialogCallback() {
        });
    }

    /**
     * This text-argument overload gives the message dialog. The int-resource form above gives the
     * returned progress dialog.
     */
    public void showDialog(Context context, DialogType type, String title, String message) {
        showAlert(context, type, title, message);
    }

    public void showMessage(Context context, DialogType type, String title, String message) {
        showAlert(context, type, title, message);
    }

    public void showMessageDialog(Context context, DialogType type, String title, String message) {
        showAlert(context, type, title, message);
    }

    // ---- Values of the login reply (LoginResponseHandler), in the reply's order ----
    public String getStatusCode() { return text(KEY_STATUS_CODE, ""); }
    public void setStatusCode(String value) { put(KEY_STATUS_CODE, value); }
    /**
     * From here on, text values read as stored and default to empty text unless a getter names
     * another default.
     */
    public String getStatus() { return text(KEY_STATUS, ""); }
    public void setStatus(String value) { put(KEY_STATUS, value); }
    public String getUsername() { return text(KEY_USERNAME, ""); }
    public void setUsername(String value) { put(KEY_USERNAME, value); }
    /**
     * Each is/set pair stores a boolean. It reads false when the key is missing or holds text
     * other than "true".
     */
    public boolean isAllowCreateMember() { return bool(KEY_ALLOW_CREATE_MEMBER); }
    public void setAllowCreateMember(boolean value) { put(KEY_ALLOW_CREATE_MEMBER, value); }
    public boolean isAllowAddBalance() { return bool(KEY_ALLOW_ADD_BALANCE); }
    public void setAllowAddBalance(boolean value) { put(KEY_ALLOW_ADD_BALANCE, value); }
    public boolean isAllowReverseBalance() { return bool(KEY_ALLOW_REVERSE_BALANCE); }
    public void setAllowReverseBalance(boolean value) { put(KEY_ALLOW_REVERSE_BALANCE, value); }
    public boolean isAllowRequestPayment() { return bool(KEY_ALLOW_REQUEST_PAYMENT); }
    public void setAllowRequestPayment(boolean value) { put(KEY_ALLOW_REQUEST_PAYMENT, value); }
    public boolean isValidateAadharAndPan() { return bool(KEY_VALIDATE_AADHAR_AND_PAN); }
    public void setValidateAadharAndPan(boolean value) { put(KEY_VALIDATE_AADHAR_AND_PAN, value); }
    public boolean isAllowCreateMDealer() { return bool(KEY_ALLOW_CREATE_M_DEALER); }
    public void setAllowCreateMDealer(boolean value) { put(KEY_ALLOW_CREATE_M_DEALER, value); }
    public boolean isAllowCreateVendor() { return bool(KEY_ALLOW_CREATE_VENDOR); }
    public void setAllowCreateVendor(boolean value) { put(KEY_ALLOW_CREATE_VENDOR, value); }
    public boolean isAllowCreateDealer() { return bool(KEY_ALLOW_CREATE_DEALER); }
    public void setAllowCreateDealer(boolean value) { put(KEY_ALLOW_CREATE_DEALER, value); }
    public boolean isAllowCreateSDealer() { return bool(KEY_ALLOW_CREATE_S_DEALER); }
    public void setAllowCreateSDealer(boolean value) { put(KEY_ALLOW_CREATE_S_DEALER, value); }
    public boolean isAllowCreateFranchise() { return bool(KEY_ALLOW_CREATE_FRANCHISE); }
    public void setAllowCreateFranchise(boolean value) { put(KEY_ALLOW_CREATE_FRANCHISE, value); }
    public String getPgAmtBox() { return text(KEY_PG_AMT_BOX, ""); }
    public void setPgAmtBox(String value) { put(KEY_PG_AMT_BOX, value); }
    /**
     * The wallet balances default to "0.0", while the minimums default to "0". All are kept as
     * text, so the reply's formatting is returned unchanged.
     */
    public String getBalance() { return text(KEY_BALANCE, "0.0"); }
    public void setBalance(String value) { put(KEY_BALANCE, value); }
    public String getDmrBalance() { return text(KEY_DMR_BALANCE, "0.0"); }
    public void setDmrBalance(String value) { put(KEY_DMR_BALANCE, value); }
    public String getMinBalance() { return text(KEY_MIN_BALANCE, "0"); }
    public void setMinBalance(String value) { put(KEY_MIN_BALANCE, value); }
    public String getMinBalanceDmr() { return text(KEY_MIN_BALANCE_DMR, "0"); }
    public void setMinBalanceDmr(String value) { put(KEY_MIN_BALANCE_DMR, value); }
    public String getBusWalletBalance() { return text(KEY_BUS_WALLET_BALANCE, "0.0"); }
    public void setBusWalletBalance(String value) { put(KEY_BUS_WALLET_BALANCE, value); }
    public String getLastLogin() { return text(KEY_LAST_LOGIN, ""); }
    public void setLastLogin(String value) { put(KEY_LAST_LOGIN, value); }
    public String getLastActivity() { return text(KEY_LAST_ACTIVITY, ""); }
    public void setLastActivity(String value) { put(KEY_LAST_ACTIVITY, value); }
    /**
     * These six flags also feed isServiceEnabled through SERVICE_FLAGS, so setting one also
     * changes the answer for its paired home tiles.
     */
    public boolean isEnableMobile() { return bool(KEY_ENABLE_MOBILE); }
    public void setEnableMobile(boolean value) { put(KEY_ENABLE_MOBILE, value); }
    public boolean isEnableDth() { return bool(KEY_ENABLE_DTH); }
    public void setEnableDth(boolean value) { put(KEY_ENABLE_DTH, value); }
    public boolean isEnableDataCard() { return bool(KEY_ENABLE_DATA_CARD); }
    public void setEnableDataCard(boolean value) { put(KEY_ENABLE_DATA_CARD, value); }
    public boolean isEnablePostpaid() { return bool(KEY_ENABLE_POSTPAID); }
    public void setEnablePostpaid(boolean value) { put(KEY_ENABLE_POSTPAID, value); }
    public boolean isEnableElectricity() { return bool(KEY_ENABLE_ELECTRICITY); }
    public void setEnableElectricity(boolean value) { put(KEY_ENABLE_ELECTRICITY, value); }
    public boolean isEnableGas() { return bool(KEY_ENABLE_GAS); }
    public void setEnableGas(boolean value) { put(KEY_ENABLE_GAS, value); }
    public boolean isEnableInsurance() { return bool(KEY_ENABLE_INSURANCE); }
    public void setEnableInsurance(boolean value) { put(KEY_ENABLE_INSURANCE, value); }
    public boolean isEnableMoneyTransferImps() { return bool(KEY_ENABLE_MONEY_TRANSFER_IMPS); }
    public void setEnableMoneyTransferImps(boolean value) { put(KEY_ENABLE_MONEY_TRANSFER_IMPS, value); }
    public boolean isEnableDthConnection() { return bool(KEY_ENABLE_DTH_CONNECTION); }
    public void setEnableDthConnection(boolean value) { put(KEY_ENABLE_DTH_CONNECTION, value); }
    public boolean isEnableBusBooking() { return bool(KEY_ENABLE_BUS_BOOKING); }
    public void setEnableBusBooking(boolean value) { put(KEY_ENABLE_BUS_BOOKING, value); }
    public boolean isEnableUtilities() { return bool(KEY_ENABLE_UTILITIES); }
    public void setEnableUtilities(boolean value) { put(KEY_ENABLE_UTILITIES, value); }
    public boolean isEnableMicroAtm() { return bool(KEY_ENABLE_MICRO_ATM); }
    public void setEnableMicroAtm(boolean value) { put(KEY_ENABLE_MICRO_ATM, value); }
    public boolean isEnableAeps() { return bool(KEY_ENABLE_AEPS); }
    public void setEnableAeps(boolean value) { put(KEY_ENABLE_AEPS, value); }
    public boolean isEnableAadhaarPay() { return bool(KEY_ENABLE_AADHAAR_PAY); }
    public void setEnableAadhaarPay(boolean value) { put(KEY_ENABLE_AADHAAR_PAY, value); }
    public boolean isEnableHotel() { return bool(KEY_ENABLE_HOTEL); }
    public void setEnableHotel(boolean value) { put(KEY_ENABLE_HOTEL, value); }
    public boolean isEnableFlight() { return bool(KEY_ENABLE_FLIGHT); }
    public void setEnableFlight(boolean value) { put(KEY_ENABLE_FLIGHT, value); }
    public boolean isEnableLandline() { return bool(KEY_ENABLE_LANDLINE); }
    public void setEnableLandline(boolean value) { put(KEY_ENABLE_LANDLINE, value); }
    public boolean isEnableWaterBill() { return bool(KEY_ENABLE_WATER_BILL); }
    public void setEnableWaterBill(boolean value) { put(KEY_ENABLE_WATER_BILL, value); }
    public boolean isEnablePanCardApplication() { return bool(KEY_ENABLE_PAN_CARD_APPLICATION); }
    public void setEnablePanCardApplication(boolean value) { put(KEY_ENABLE_PAN_CARD_APPLICATION, value); }
    public boolean isEnableJioPhoneBooking() { return bool(KEY_ENABLE_JIO_PHONE_BOOKING); }
    public void setEnableJioPhoneBooking(boolean value) { put(KEY_ENABLE_JIO_PHONE_BOOKING, value); }
    public boolean isEnableBroadband() { return bool(KEY_ENABLE_BROADBAND); }
    public void setEnableBroadband(boolean value) { put(KEY_ENABLE_BROADBAND, value); }
    public boolean isEnableTrain() { return bool(KEY_ENABLE_TRAIN); }
    public void setEnableTrain(boolean value) { put(KEY_ENABLE_TRAIN, value); }
    public boolean isEnableTrafficChallan() { return bool(KEY_ENABLE_TRAFFIC_CHALLAN); }
    public void setEnableTrafficChallan(boolean value) { put(KEY_ENABLE_TRAFFIC_CHALLAN, value); }
    public boolean isEnableFastag() { return bool(KEY_ENABLE_FASTAG); }
    public void setEnableFastag(boolean value) { put(KEY_ENABLE_FASTAG, value); }
    public boolean isEnableWalletRecharge() { return bool(KEY_ENABLE_WALLET_RECHARGE); }
    public void setEnableWalletRecharge(boolean value) { put(KEY_ENABLE_WALLET_RECHARGE, value); }
    public boolean isEnableGiftingSolutions() { return bool(KEY_ENABLE_GIFTING_SOLUTIONS); }
    public void setEnableGiftingSolutions(boolean value) { put(KEY_ENABLE_GIFTING_SOLUTIONS, value); }
    public boolean isEnableDmrNepal() { return bool(KEY_ENABLE_DMR_NEPAL); }
    public void setEnableDmrNepal(boolean value) { put(KEY_ENABLE_DMR_NEPAL, value); }
    /**
     * The first and last name also form the fallback of getAccountHolderName.
     */
    public String getFirstName() { return text(KEY_FIRST_NAME, ""); }
    public void setFirstName(String value) { put(KEY_FIRST_NAME, value); }
    public String getMiddleName() { return text(KEY_MIDDLE_NAME, ""); }
    public void setMiddleName(String value) { put(KEY_MIDDLE_NAME, value); }
    public String getLastName() { return text(KEY_LAST_NAME, ""); }
    public void setLastName(String value) { put(KEY_LAST_NAME, value); }
    public String getOutletName() { return text(KEY_OUTLET_NAME, ""); }
    public void setOutletName(String value) { put(KEY_OUTLET_NAME, value); }
    public String getEmail() { return text(KEY_EMAIL, ""); }
    public void setEmail(String value) { put(KEY_EMAIL, value); }
    public String getDob() { return text(KEY_DOB, ""); }
    public void setDob(String value) { put(KEY_DOB, value); }
    public String getAddress() { return text(KEY_ADDRESS, ""); }
    public void setAddress(String value) { put(KEY_ADDRESS, value); }
    public String getPincode() { return text(KEY_PINCODE, ""); }
    public void setPincode(String value) { put(KEY_PINCODE, value); }
    public String getTaluk() { return text(KEY_TALUK, ""); }
    public void setTaluk(String value) { put(KEY_TALUK, value); }
    public String getDistrict() { return text(KEY_DISTRICT, ""); }
    public void setDistrict(String value) { put(KEY_DISTRICT, value); }
    public String getCity() { return text(KEY_CITY, ""); }
    public void setCity(String value) { put(KEY_CITY, value); }
    public String getState() { return text(KEY_STATE, ""); }
    public void setState(String value) { put(KEY_STATE, value); }
    /**
     * Also returned by getUserRole and getUserType.
     */
    public String getRole() { return text(KEY_ROLE, ""); }
    public void setRole(String value) { put(KEY_ROLE, value); }
    public boolean isAllowUpdatePaymentRequests() { return bool(KEY_ALLOW_UPDATE_PAYMENT_REQUESTS); }
    public void setAllowUpdatePaymentRequests(boolean value) { put(KEY_ALLOW_UPDATE_PAYMENT_REQUESTS, value); }
    /**
     * The five last-recharge values are separate entries, written and read one by one, so a
     * partial update mixes old and new fields.
     */
    public String getLastRechargeProviderName() { return text(KEY_LAST_RECHARGE_PROVIDER_NAME, ""); }
    public void setLastRechargeProviderName(String value) { put(KEY_LAST_RECHARGE_PROVIDER_NAME, value); }
    public String getLastRechargeMobileNumber() { return text(KEY_LAST_RECHARGE_MOBILE_NUMBER, ""); }
    public void setLastRechargeMobileNumber(String value) { put(KEY_LAST_RECHARGE_MOBILE_NUMBER, value); }
    public String getLastRechargeAmount() { return text(KEY_LAST_RECHARGE_AMOUNT, ""); }
    public void setLastRechargeAmount(String value) { put(KEY_LAST_RECHARGE_AMOUNT, value); }
    public String getLastRechargeTimestamp() { return text(KEY_LAST_RECHARGE_TIMESTAMP, ""); }
    public void setLastRechargeTimestamp(String value) { put(KEY_LAST_RECHARGE_TIMESTAMP, value); }
    public String getLastRechargeStatus() { return text(KEY_LAST_RECHARGE_STATUS, ""); }
    public void setLastRechargeStatus(String value) { put(KEY_LAST_RECHARGE_STATUS, value); }
    public boolean isShowBackground() { return bool(KEY_SHOW_BACKGROUND); }
    public void setShowBackground(boolean value) { put(KEY_SHOW_BACKGROUND, value); }
    public String getBackgroundImagePath() { return text(KEY_BACKGROUND_IMAGE_PATH, ""); }
    public void setBackgroundImagePath(String value) { put(KEY_BACKGROUND_IMAGE_PATH, value); }
    public boolean isEnablePartnerImps() { return bool(KEY_ENABLE_PARTNER_IMPS); }
    public void setEnablePartnerImps(boolean value) { put(KEY_ENABLE_PARTNER_IMPS, value); }
    /**
     * Read by isDmrWalletEnabled and its six aliases.
     */
    public boolean isSeparateDmrBalance() { return bool(KEY_SEPARATE_DMR_BALANCE); }
    public void setSeparateDmrBalance(boolean value) { put(KEY_SEPARATE_DMR_BALANCE, value); }
    public boolean isSeparatePostpaidBalance() { return bool(KEY_SEPARATE_POSTPAID_BALANCE); }
    public void setSeparatePostpaidBalance(boolean value) { put(KEY_SEPARATE_POSTPAID_BALANCE, value); }
    public boolean isSeparateElectricityBalance() { return bool(KEY_SEPARATE_ELECTRICITY_BALANCE); }
    public void setSeparateElectricityBalance(boolean value) { put(KEY_SEPARATE_ELECTRICITY_BALANCE, value); }
    public boolean isSeparateGasBalance() { return bool(KEY_SEPARATE_GAS_BALANCE); }
    public void setSeparateGasBalance(boolean value) { put(KEY_SEPARATE_GAS_BALANCE, value); }
    public boolean isSeparateInsuranceBalance() { return bool(KEY_SEPARATE_INSURANCE_BALANCE); }
    public void setSeparateInsuranceBalance(boolean value) { put(KEY_SEPARATE_INSURANCE_BALANCE, value); }
    public boolean isSeparateBusBookingBalance() { return bool(KEY_SEPARATE_BUS_BOOKING_BALANCE); }
    public void setSeparateBusBookingBalance(boolean value) { put(KEY_SEPARATE_BUS_BOOKING_BALANCE, value); }
    public boolean isSeparateHotelBookingBalance() { return bool(KEY_SEPARATE_HOTEL_BOOKING_BALANCE); }
    public void setSeparateHotelBookingBalance(boolean value) { put(KEY_SEPARATE_HOTEL_BOOKING_BALANCE, value); }
    public boolean isSeparateEcommerceBalance() { return bool(KEY_SEPARATE_ECOMMERCE_BALANCE); }
    public void setSeparateEcommerceBalance(boolean value) { put(KEY_SEPARATE_ECOMMERCE_BALANCE, value); }
    public boolean isSeparateUtilitiesBalance() { return bool(KEY_SEPARATE_UTILITIES_BALANCE); }
    public void setSeparateUtilitiesBalance(boolean value) { put(KEY_SEPARATE_UTILITIES_BALANCE, value); }
    public boolean isSeparateAntivirusBalance() { return bool(KEY_SEPARATE_ANTIVIRUS_BALANCE); }
    public void setSeparateAntivirusBalance(boolean value) { put(KEY_SEPARATE_ANTIVIRUS_BALANCE, value); }
    public boolean isSeparateDthConBalance() { return bool(KEY_SEPARATE_DTH_CON_BALANCE); }
    public void setSeparateDthConBalance(boolean value) { put(KEY_SEPARATE_DTH_CON_BALANCE, value); }
    public boolean isSeparateBroadbandBalance() { return bool(KEY_SEPARATE_BROADBAND_BALANCE); }
    public void setSeparateBroadbandBalance(boolean value) { put(KEY_SEPARATE_BROADBAND_BALANCE, value); }
    public boolean isSeparateWaterBillBalance() { return bool(KEY_SEPARATE_WATER_BILL_BALANCE); }
    public void setSeparateWaterBillBalance(boolean value) { put(KEY_SEPARATE_WATER_BILL_BALANCE, value); }
    public boolean isSeparateLandlineBalance() { return bool(KEY_SEPARATE_LANDLINE_BALANCE); }
    public void setSeparateLandlineBalance(boolean value) { put(KEY_SEPARATE_LANDLINE_BALANCE, value); }
    /**
     * Also returned by getImagePath and getUserKey.
     */
    public String getIconPath() { return text(KEY_ICON_PATH, ""); }
    public void setIconPath(String value) { put(KEY_ICON_PATH, value); }
    public boolean isEnableEkoImps() { return bool(KEY_ENABLE_EKO_IMPS); }
    public void setEnableEkoImps(boolean value) { put(KEY_ENABLE_EKO_IMPS, value); }
    public boolean isShowCustomerMobileInElectricity() { return bool(KEY_SHOW_CUSTOMER_MOBILE_IN_ELECTRICITY); }
    public void setShowCustomerMobileInElectricity(boolean value) { put(KEY_SHOW_CUSTOMER_MOBILE_IN_ELECTRICITY, value); }
    /**
     * Unlike its neighbours, this flag is stored and returned as text and defaults to "false". A
     * boolean written under the same key would still read back as "true" or "false" text.
     */
    public String getEnableMembers() { return text(KEY_ENABLE_MEMBERS, "false"); }
    public void setEnableMembers(String value) { put(KEY_ENABLE_MEMBERS, value); }
    public boolean isEnableSDealer() { return bool(KEY_ENABLE_S_DEALER); }
    public void setEnableSDealer(boolean value) { put(KEY_ENABLE_S_DEALER, value); }
    public boolean isEnableMDealer() { return bool(KEY_ENABLE_M_DEALER); }
    public void setEnableMDealer(boolean value) { put(KEY_ENABLE_M_DEALER, value); }
    public boolean isEnableDealer() { return bool(KEY_ENABLE_DEALER); }
    public void setEnableDealer(boolean value) { put(KEY_ENABLE_DEALER, value); }
    public boolean isEnableVendor() { return bool(KEY_ENABLE_VENDOR); }
    public void setEnableVendor(boolean value) { put(KEY_ENABLE_VENDOR, value); }
    public boolean isEnableApiMember() { return bool(KEY_ENABLE_API_MEMBER); }
    public void setEnableApiMember(boolean value) { put(KEY_ENABLE_API_MEMBER, value); }
    public String getAadhaarNumber() { return text(KEY_AADHAAR_NUMBER, ""); }
    public void setAadhaarNumber(String value) { put(KEY_AADHAAR_NUMBER, value); }
    public String getPanCard() { return text(KEY_PAN_CARD, ""); }
    public void setPanCard(String value) { put(KEY_PAN_CARD, value); }
    public String getGstin() { return text(KEY_GSTIN, ""); }
    public void setGstin(String value) { put(KEY_GSTIN, value); }
    public String getVoterIdNumber() { return text(KEY_VOTER_ID_NUMBER, ""); }
    public void setVoterIdNumber(String value) { put(KEY_VOTER_ID_NUMBER, value); }
    public String getBankAccountNumber() { return text(KEY_BANK_ACCOUNT_NUMBER, ""); }
    public void setBankAccountNumber(String value) { put(KEY_BANK_ACCOUNT_NUMBER, value); }
    public String getBankName() { return text(KEY_BANK_NAME, ""); }
    public void setBankName(String value) { put(KEY_BANK_NAME, value); }
    public String getIfscCode() { return text(KEY_IFSC_CODE, ""); }
    public void setIfscCode(String value) { put(KEY_IFSC_CODE, value); }
    public String getAadhaarFilePath() { return text(KEY_AADHAAR_FILE_PATH, ""); }
    public void setAadhaarFilePath(String value) { put(KEY_AADHAAR_FILE_PATH, value); }
    public String getPanCardFilePath() { return text(KEY_PAN_CARD_FILE_PATH, ""); }
    public void setPanCardFilePath(String value) { put(KEY_PAN_CARD_FILE_PATH, value); }
    public boolean isAadharVerified() { return bool(KEY_AADHAR_VERIFIED); }
    public void setAadharVerified(boolean value) { put(KEY_AADHAR_VERIFIED, value); }
    public boolean isPanCardVerified() { return bool(KEY_PAN_CARD_VERIFIED); }
    public void setPanCardVerified(boolean value) { put(KEY_PAN_CARD_VERIFIED, value); }
    public boolean isGstinVerified() { return bool(KEY_GSTIN_VERIFIED); }
    public void setGstinVerified(boolean value) { put(KEY_GSTIN_VERIFIED, value); }
    public String getDownlineMasterDistPackage() { return text(KEY_DOWNLINE_MASTER_DIST_PACKAGE, ""); }
    public void setDownlineMasterDistPackage(String value) { put(KEY_DOWNLINE_MASTER_DIST_PACKAGE, value); }
    public String getDownlineDistributorPackage() { return text(KEY_DOWNLINE_DISTRIBUTOR_PACKAGE, ""); }
    public void setDownlineDistributorPackage(String value) { put(KEY_DOWNLINE_DISTRIBUTOR_PACKAGE, value); }
    public String getDownlineRetailerPackage() { return text(KEY_DOWNLINE_RETAILER_PACKAGE, ""); }
    public void setDownlineRetailerPackage(String value) { put(KEY_DOWNLINE_RETAILER_PACKAGE, value); }
    public String getDownlineMemberPackage() { return text(KEY_DOWNLINE_MEMBER_PACKAGE, ""); }
    public void setDownlineMemberPackage(String value) { put(KEY_DOWNLINE_MEMBER_PACKAGE, value); }
    public String getDownlineSuperDistributorPackage() { return text(KEY_DOWNLINE_SUPER_DISTRIBUTOR_PACKAGE, ""); }
    public void setDownlineSuperDistributorPackage(String value) { put(KEY_DOWNLINE_SUPER_DISTRIBUTOR_PACKAGE, value); }
    public boolean isEnableTranserveDmr() { return bool(KEY_ENABLE_TRANSERVE_DMR); }
    public void setEnableTranserveDmr(boolean value) { put(KEY_ENABLE_TRANSERVE_DMR, value); }
    public String getTotalSuccess() { return text(KEY_TOTAL_SUCCESS, ""); }
    public void setTotalSuccess(String value) { put(KEY_TOTAL_SUCCESS, value); }
    public String getTotalFailed() { return text(KEY_TOTAL_FAILED, ""); }
    public void setTotalFailed(String value) { put(KEY_TOTAL_FAILED, value); }
    public String getTotalPending() { return text(KEY_TOTAL_PENDING, ""); }
    public void setTotalPending(String value) { put(KEY_TOTAL_PENDING, value); }
    public String getTotalRefund() { return text(KEY_TOTAL_REFUND, ""); }
    public void setTotalRefund(String value) { put(KEY_TOTAL_REFUND, value); }
    public boolean isEnableCredit() { return bool(KEY_ENABLE_CREDIT); }
    public void setEnableCredit(boolean value) { put(KEY_ENABLE_CREDIT, value); }
    public boolean isEnableInstantPayDmr() { return bool(KEY_ENABLE_INSTANT_PAY_DMR); }
    public void setEnableInstantPayDmr(boolean value) { put(KEY_ENABLE_INSTANT_PAY_DMR, value); }
    public boolean isEnableDmr6() { return bool(KEY_ENABLE_DMR6); }
    public void setEnableDmr6(boolean value) { put(KEY_ENABLE_DMR6, value); }
    public boolean isEnableSaleTarget() { return bool(KEY_ENABLE_SALE_TARGET); }
    public void setEnableSaleTarget(boolean value) { put(KEY_ENABLE_SALE_TARGET, value); }
    public String getSaleTarget() { return text(KEY_SALE_TARGET, ""); }
    public void setSaleTarget(String value) { put(KEY_SALE_TARGET, value); }
    public String getTotalSales() { return text(KEY_TOTAL_SALES, ""); }
    public void setTotalSales(String value) { put(KEY_TOTAL_SALES, value); }
    public String getRemainingTarget() { return text(KEY_REMAINING_TARGET, ""); }
    public void setRemainingTarget(String value) { put(KEY_REMAINING_TARGET, value); }
    public boolean isEnableBillingTarget() { return bool(KEY_ENABLE_BILLING_TARGET); }
    public void setEnableBillingTarget(boolean value) { put(KEY_ENABLE_BILLING_TARGET, value); }
    public boolean isEnableBtIncentive() { return bool(KEY_ENABLE_BT_INCENTIVE); }
    public void setEnableBtIncentive(boolean value) { put(KEY_ENABLE_BT_INCENTIVE, value); }
    public String getBillingTarget() { return text(KEY_BILLING_TARGET, ""); }
    public void setBillingTarget(String value) { put(KEY_BILLING_TARGET, value); }
    public String getTotalBilling() { return text(KEY_TOTAL_BILLING, ""); }
    public void setTotalBilling(String value) { put(KEY_TOTAL_BILLING, value); }
    public String getRemainingBillingTarget() { return text(KEY_REMAINING_BILLING_TARGET, ""); }
    public void setRemainingBillingTarget(String value) { put(KEY_REMAINING_BILLING_TARGET, value); }
    public boolean isEnableKyc() { return bool(KEY_ENABLE_KYC); }
    public void setEnableKyc(boolean value) { put(KEY_ENABLE_KYC, value); }
    /**
     * isKycDone compares this text with "APPROVED", and getAccountStatus returns it as is.
     */
    public String getKycStatus() { return text(KEY_KYC_STATUS, ""); }
    public void setKycStatus(String value) { put(KEY_KYC_STATUS, value); }
    public String getKycRemark() { return text(KEY_KYC_REMARK, ""); }
    public void setKycRemark(String value) { put(KEY_KYC_REMARK, value); }
    public String getKyc() { return text(KEY_KYC, ""); }
    public void setKyc(String value) { put(KEY_KYC, value); }
    public String getUtiUsername() { return text(KEY_UTI_USERNAME, ""); }
    public void setUtiUsername(String value) { put(KEY_UTI_USERNAME, value); }
    public String getUtiPassword() { return text(KEY_UTI_PASSWORD, ""); }
    public void setUtiPassword(String value) { put(KEY_UTI_PASSWORD, value); }
    /**
     * Also returned by getAgentId and getAgentCode.
     */
    public String getIpayOutletId() { return text(KEY_IPAY_OUTLET_ID, ""); }
    public void setIpayOutletId(String value) { put(KEY_IPAY_OUTLET_ID, value); }
    public boolean isEnableBulkImps() { return bool(KEY_ENABLE_BULK_IMPS); }
    public void setEnableBulkImps(boolean value) { put(KEY_ENABLE_BULK_IMPS, value); }
    public boolean isEnableQRecharge() { return bool(KEY_ENABLE_Q_RECHARGE); }
    public void setEnableQRecharge(boolean value) { put(KEY_ENABLE_Q_RECHARGE, value); }
    /**
     * The only int in this block. It is stored as an int and parsed back from its text, giving 0
     * when unset or unparsable.
     */
    public int getQRechargeCount() { return integer(KEY_Q_RECHARGE_COUNT, 0); }
    public void setQRechargeCount(int value) { put(KEY_Q_RECHARGE_COUNT, value); }
    public String getPanCardBookingOpCode() { return text(KEY_PAN_CARD_BOOKING_OP_CODE, ""); }
    public void setPanCardBookingOpCode(String value) { put(KEY_PAN_CARD_BOOKING_OP_CODE, value); }
    public String getPanCardBookingAmount() { return text(KEY_PAN_CARD_BOOKING_AMOUNT, ""); }
    public void setPanCardBookingAmount(String value) { put(KEY_PAN_CARD_BOOKING_AMOUNT, value); }
    public String getJioPhoneBookingOpCode() { return text(KEY_JIO_PHONE_BOOKING_OP_CODE, ""); }
    public void setJioPhoneBookingOpCode(String value) { put(KEY_JIO_PHONE_BOOKING_OP_CODE, value); }
    public String getJioPhoneBookingAmount() { return text(KEY_JIO_PHONE_BOOKING_AMOUNT, ""); }
    public void setJioPhoneBookingAmount(String value) { put(KEY_JIO_PHONE_BOOKING_AMOUNT, value); }
    public String getVendorMenuName() { return text(KEY_VENDOR_MENU_NAME, ""); }
    public void setVendorMenuName(String value) { put(KEY_VENDOR_MENU_NAME, value); }
    public String getDealerMenuName() { return text(KEY_DEALER_MENU_NAME, ""); }
    public void setDealerMenuName(String value) { put(KEY_DEALER_MENU_NAME, value); }
    public String getMDealerMenuName() { return text(KEY_M_DEALER_MENU_NAME, ""); }
    public void setMDealerMenuName(String value) { put(KEY_M_DEALER_MENU_NAME, value); }
    public String getMemberMenuName() { return text(KEY_MEMBER_MENU_NAME, ""); }
    public void setMemberMenuName(String value) { put(KEY_MEMBER_MENU_NAME, value); }
    /**
     * Read by the five main-wallet label aliases.
     */
    public String getMainWalletName() { return text(KEY_MAIN_WALLET_NAME, ""); }
    public void setMainWalletName(String value) { put(KEY_MAIN_WALLET_NAME, value); }
    public String getDmrWalletName() { return text(KEY_DMR_WALLET_NAME, ""); }
    public void setDmrWalletName(String value) { put(KEY_DMR_WALLET_NAME, value); }
    public String getCommWalletName() { return text(KEY_COMM_WALLET_NAME, ""); }
    public void setCommWalletName(String value) { put(KEY_COMM_WALLET_NAME, value); }
    public boolean isEnableMoveWalletDmrToMain() { return bool(KEY_ENABLE_MOVE_WALLET_DMR_TO_MAIN); }
    public void setEnableMoveWalletDmrToMain(boolean value) { put(KEY_ENABLE_MOVE_WALLET_DMR_TO_MAIN, value); }
    public boolean isEnableMPlan() { return bool(KEY_ENABLE_M_PLAN); }
    public void setEnableMPlan(boolean value) { put(KEY_ENABLE_M_PLAN, value); }
    public String getTaip1() { return text(KEY_TAIP1, ""); }
    public void setTaip1(String value) { put(KEY_TAIP1, value); }
    public String getTaip2() { return text(KEY_TAIP2, ""); }
    public void setTaip2(String value) { put(KEY_TAIP2, value); }
    public String getTaip3() { return text(KEY_TAIP3, ""); }
    public void setTaip3(String value) { put(KEY_TAIP3, value); }
    public String getTaiv1() { return text(KEY_TAIV1, ""); }
    public void setTaiv1(String value) { put(KEY_TAIV1, value); }
    public String getTaiv2() { return text(KEY_TAIV2, ""); }
    public void setTaiv2(String value) { put(KEY_TAIV2, value); }
    public String getTaiv3() { return text(KEY_TAIV3, ""); }
    public void setTaiv3(String value) { put(KEY_TAIV3, value); }
    public String getAtaip1() { return text(KEY_ATAIP1, ""); }
    public void setAtaip1(String value) { put(KEY_ATAIP1, value); }
    public String getAtaip2() { return text(KEY_ATAIP2, ""); }
    public void setAtaip2(String value) { put(KEY_ATAIP2, value); }
    public String getAtaip3() { return text(KEY_ATAIP3, ""); }
    public void setAtaip3(String value) { put(KEY_ATAIP3, value); }
    public String getAtaiv1() { return text(KEY_ATAIV1, ""); }
    public void setAtaiv1(String value) { put(KEY_ATAIV1, value); }
    public String getAtaiv2() { return text(KEY_ATAIV2, ""); }
    public void setAtaiv2(String value) { put(KEY_ATAIV2, value); }
    public String getAtaiv3() { return text(KEY_ATAIV3, ""); }
    public void setAtaiv3(String value) { put(KEY_ATAIV3, value); }
    public boolean isCreatedByAdmin() { return bool(KEY_CREATED_BY_ADMIN); }
    public void setCreatedByAdmin(boolean value) { put(KEY_CREATED_BY_ADMIN, value); }
    public String getRemarks() { return text(KEY_REMARKS, ""); }
    public void setRemarks(String value) { put(KEY_REMARKS, value); }
    public boolean isEnableAepsSettlement() { return bool(KEY_ENABLE_AEPS_SETTLEMENT); }
    public void setEnableAepsSettlement(boolean value) { put(KEY_ENABLE_AEPS_SETTLEMENT, value); }
    public boolean isEnableEkoSettlement() { return bool(KEY_ENABLE_EKO_SETTLEMENT); }
    public void setEnableEkoSettlement(boolean value) { put(KEY_ENABLE_EKO_SETTLEMENT, value); }
    public boolean isEnablePaysprintSettlement() { return bool(KEY_ENABLE_PAYSPRINT_SETTLEMENT); }
    public void setEnablePaysprintSettlement(boolean value) { put(KEY_ENABLE_PAYSPRINT_SETTLEMENT, value); }
    public boolean isShowQrCode() { return bool(KEY_SHOW_QR_CODE); }
    public void setShowQrCode(boolean value) { put(KEY_SHOW_QR_CODE, value); }
    /**
     * Read by the three primary-gateway aliases.
     */
    public boolean isEnablePg() { return bool(KEY_ENABLE_PG); }
    public void setEnablePg(boolean value) { put(KEY_ENABLE_PG, value); }
    public String getPgMaxAmt() { return text(KEY_PG_MAX_AMT, ""); }
    public void setPgMaxAmt(String value) { put(KEY_PG_MAX_AMT, value); }
    public String getPgMinAmt() { return text(KEY_PG_MIN_AMT, ""); }
    public void setPgMinAmt(String value) { put(KEY_PG_MIN_AMT, value); }
    public boolean isEnablePgMain() { return bool(KEY_ENABLE_PG_MAIN); }
    public void setEnablePgMain(boolean value) { put(KEY_ENABLE_PG_MAIN, value); }
    public boolean isEnablePgDmr() { return bool(KEY_ENABLE_PG_DMR); }
    public void setEnablePgDmr(boolean value) { put(KEY_ENABLE_PG_DMR, value); }
    public String getPgUpiNativeMinAmt() { return text(KEY_PG_UPI_NATIVE_MIN_AMT, ""); }
    public void setPgUpiNativeMinAmt(String value) { put(KEY_PG_UPI_NATIVE_MIN_AMT, value); }
    public String getPgUpiNativeMaxAmt() { return text(KEY_PG_UPI_NATIVE_MAX_AMT, ""); }
    public void setPgUpiNativeMaxAmt(String value) { put(KEY_PG_UPI_NATIVE_MAX_AMT, value); }
    /**
     * Read by the secondary-gateway aliases and by isUpiEnabled.
     */
    public boolean isEnableUpiNative() { return bool(KEY_ENABLE_UPI_NATIVE); }
    public void setEnableUpiNative(boolean value) { put(KEY_ENABLE_UPI_NATIVE, value); }
    public boolean isEnablePgUpiNativeMain() { return bool(KEY_ENABLE_PG_UPI_NATIVE_MAIN); }
    public void setEnablePgUpiNativeMain(boolean value) { put(KEY_ENABLE_PG_UPI_NATIVE_MAIN, value); }
    public boolean isEnablePgUpiNativeDmr() { return bool(KEY_ENABLE_PG_UPI_NATIVE_DMR); }
    public void setEnablePgUpiNativeDmr(boolean value) { put(KEY_ENABLE_PG_UPI_NATIVE_DMR, value); }
    /**
     * Defaults to "wallet" when the reply gave none. getGatewayMode, getPaymentMode and
     * getPaymentOption all read it.
     */
    public String getDefaultPaymentMode() { return text(KEY_DEFAULT_PAYMENT_MODE, "wallet"); }
    public void setDefaultPaymentMode(String value) { put(KEY_DEFAULT_PAYMENT_MODE, value); }
    public String getBulkPayToken() { return text(KEY_BULK_PAY_TOKEN, ""); }
    public void setBulkPayToken(String value) { put(KEY_BULK_PAY_TOKEN, value); }
    public String getUserId() { return text(KEY_USER_ID, ""); }
    public void setUserId(String value) { put(KEY_USER_ID, value); }
    public boolean isEnableScanToPay() { return bool(KEY_ENABLE_SCAN_TO_PAY); }
    public void setEnableScanToPay(boolean value) { put(KEY_ENABLE_SCAN_TO_PAY, value); }
    public boolean isEnableWalletToWalletTransfer() { return bool(KEY_ENABLE_WALLET_TO_WALLET_TRANSFER); }
    public void setEnableWalletToWalletTransfer(boolean value) { put(KEY_ENABLE_WALLET_TO_WALLET_TRANSFER, value); }
    public boolean isEnableOfferCheck() { return bool(KEY_ENABLE_OFFER_CHECK); }
    public void setEnableOfferCheck(boolean value) { put(KEY_ENABLE_OFFER_CHECK, value); }
    public boolean isEnableEcommerce() { return bool(KEY_ENABLE_ECOMMERCE); }
    public void setEnableEcommerce(boolean value) { put(KEY_ENABLE_ECOMMERCE, value); }
    public boolean isEnableSlPrepaid() { return bool(KEY_ENABLE_SL_PREPAID); }
    public void setEnableSlPrepaid(boolean value) { put(KEY_ENABLE_SL_PREPAID, value); }
    public boolean isEnableSlPostpaid() { return bool(KEY_ENABLE_SL_POSTPAID); }
    public void setEnableSlPostpaid(boolean value) { put(KEY_ENABLE_SL_POSTPAID, value); }
    public boolean isEnableSlUtility() { return bool(KEY_ENABLE_SL_UTILITY); }
    public void setEnableSlUtility(boolean value) { put(KEY_ENABLE_SL_UTILITY, value); }
    public boolean isEnableSlBanking() { return bool(KEY_ENABLE_SL_BANKING); }
    public void setEnableSlBanking(boolean value) { put(KEY_ENABLE_SL_BANKING, value); }
    public boolean isEnableCableTv() { return bool(KEY_ENABLE_CABLE_TV); }
    public void setEnableCableTv(boolean value) { put(KEY_ENABLE_CABLE_TV, value); }
    public boolean isEnableClubsAndAssociations() { return bool(KEY_ENABLE_CLUBS_AND_ASSOCIATIONS); }
    public void setEnableClubsAndAssociations(boolean value) { put(KEY_ENABLE_CLUBS_AND_ASSOCIATIONS, value); }
    public boolean isEnableCreditCard() { return bool(KEY_ENABLE_CREDIT_CARD); }
    public void setEnableCreditCard(boolean value) { put(KEY_ENABLE_CREDIT_CARD, value); }
    public boolean isEnableEducationFees() { return bool(KEY_ENABLE_EDUCATION_FEES); }
    public void setEnableEducationFees(boolean value) { put(KEY_ENABLE_EDUCATION_FEES, value); }
    public boolean isEnableHealthInsurance() { return bool(KEY_ENABLE_HEALTH_INSURANCE); }
    public void setEnableHealthInsurance(boolean value) { put(KEY_ENABLE_HEALTH_INSURANCE, value); }
    public boolean isEnableHospital() { return bool(KEY_ENABLE_HOSPITAL); }
    public void setEnableHospital(boolean value) { put(KEY_ENABLE_HOSPITAL, value); }
    public boolean isEnableHousingSociety() { return bool(KEY_ENABLE_HOUSING_SOCIETY); }
    public void setEnableHousingSociety(boolean value) { put(KEY_ENABLE_HOUSING_SOCIETY, value); }
    public boolean isEnableLifeInsurance() { return bool(KEY_ENABLE_LIFE_INSURANCE); }
    public void setEnableLifeInsurance(boolean value) { put(KEY_ENABLE_LIFE_INSURANCE, value); }
    public boolean isEnableLpgGas() { return bool(KEY_ENABLE_LPG_GAS); }
    public void setEnableLpgGas(boolean value) { put(KEY_ENABLE_LPG_GAS, value); }
    public boolean isEnableMunicipalServices() { return bool(KEY_ENABLE_MUNICIPAL_SERVICES); }
    public void setEnableMunicipalServices(boolean value) { put(KEY_ENABLE_MUNICIPAL_SERVICES, value); }
    public boolean isEnableMunicipalTaxes() { return bool(KEY_ENABLE_MUNICIPAL_TAXES); }
    public void setEnableMunicipalTaxes(boolean value) { put(KEY_ENABLE_MUNICIPAL_TAXES, value); }
    public boolean isEnableMutualFund() { return bool(KEY_ENABLE_MUTUAL_FUND); }
    public void setEnableMutualFund(boolean value) { put(KEY_ENABLE_MUTUAL_FUND, value); }
    public boolean isEnableSubscriptionFees() { return bool(KEY_ENABLE_SUBSCRIPTION_FEES); }
    public void setEnableSubscriptionFees(boolean value) { put(KEY_ENABLE_SUBSCRIPTION_FEES, value); }
    public boolean isEnableLoan() { return bool(KEY_ENABLE_LOAN); }
    public void setEnableLoan(boolean value) { put(KEY_ENABLE_LOAN, value); }
    /**
     * An empty domain makes getBaseUrl use the built-in base URL.
     */
    public String getFilesDomain() { return text(KEY_FILES_DOMAIN, ""); }
    public void setFilesDomain(String value) { put(KEY_FILES_DOMAIN, value); }
    public String getFingpayMerchantLoginPin() { return text(KEY_FINGPAY_MERCHANT_LOGIN_PIN, ""); }
    public void setFingpayMerchantLoginPin(String value) { put(KEY_FINGPAY_MERCHANT_LOGIN_PIN, value); }
    public boolean isValidateAepsSettlementAmt() { return bool(KEY_VALIDATE_AEPS_SETTLEMENT_AMT); }
    public void setValidateAepsSettlementAmt(boolean value) { put(KEY_VALIDATE_AEPS_SETTLEMENT_AMT, value); }
    public boolean isEnableIpayAeps() { return bool(KEY_ENABLE_IPAY_AEPS); }
    public void setEnableIpayAeps(boolean value) { put(KEY_ENABLE_IPAY_AEPS, value); }
    public boolean isEnableFingpayAeps() { return bool(KEY_ENABLE_FINGPAY_AEPS); }
    public void setEnableFingpayAeps(boolean value) { put(KEY_ENABLE_FINGPAY_AEPS, value); }
    public boolean isEnableEzypayAeps() { return bool(KEY_ENABLE_EZYPAY_AEPS); }
    public void setEnableEzypayAeps(boolean value) { put(KEY_ENABLE_EZYPAY_AEPS, value); }
    public String getEzypayAuthId() { return text(KEY_EZYPAY_AUTH_ID, ""); }
    public void setEzypayAuthId(String value) { put(KEY_EZYPAY_AUTH_ID, value); }
    public String getEzypayMerchantId() { return text(KEY_EZYPAY_MERCHANT_ID, ""); }
    public void setEzypayMerchantId(String value) { put(KEY_EZYPAY_MERCHANT_ID, value); }
    public String getEzypayRetailerId() { return text(KEY_EZYPAY_RETAILER_ID, ""); }
    public void setEzypayRetailerId(String value) { put(KEY_EZYPAY_RETAILER_ID, value); }
    public String getEzypayMpin() { return text(KEY_EZYPAY_MPIN, ""); }
    public void setEzypayMpin(String value) { put(KEY_EZYPAY_MPIN, value); }
    public boolean isEnableEzypaySettlement() { return bool(KEY_ENABLE_EZYPAY_SETTLEMENT); }
    public void setEnableEzypaySettlement(boolean value) { put(KEY_ENABLE_EZYPAY_SETTLEMENT, value); }
    public boolean isEnableRazorpayUpiIntent() { return bool(KEY_ENABLE_RAZORPAY_UPI_INTENT); }
    public void setEnableRazorpayUpiIntent(boolean value) { put(KEY_ENABLE_RAZORPAY_UPI_INTENT, value); }
    public boolean isEnableRazorpayPg() { return bool(KEY_ENABLE_RAZORPAY_PG); }
    public void setEnableRazorpayPg(boolean value) { put(KEY_ENABLE_RAZORPAY_PG, value); }
    /**
     * Free text searched by hasProvider with a case-insensitive substring test.
     */
    public String getUpiNativeApi() { return text(KEY_UPI_NATIVE_API, ""); }
    public void setUpiNativeApi(String value) { put(KEY_UPI_NATIVE_API, value); }
    public boolean isEnablePartnerUpiApis() { return bool(KEY_ENABLE_PARTNER_UPI_APIS); }
    public void setEnablePartnerUpiApis(boolean value) { put(KEY_ENABLE_PARTNER_UPI_APIS, value); }
    /**
     * Free text searched by isQrGateway with a case-insensitive substring test.
     */
    public String getPartnerUpiApis() { return text(KEY_PARTNER_UPI_APIS, ""); }
    public void setPartnerUpiApis(String value) { put(KEY_PARTNER_UPI_APIS, value); }
    public boolean isEnablePaytmUpiIntent() { return bool(KEY_ENABLE_PAYTM_UPI_INTENT); }
    public void setEnablePaytmUpiIntent(boolean value) { put(KEY_ENABLE_PAYTM_UPI_INTENT, value); }
    public boolean isEnableIciciUpiIntent() { return bool(KEY_ENABLE_ICICI_UPI_INTENT); }
    public void setEnableIciciUpiIntent(boolean value) { put(KEY_ENABLE_ICICI_UPI_INTENT, value); }
    public boolean isIpayKycApproved() { return bool(KEY_IPAY_KYC_APPROVED); }
    public void setIpayKycApproved(boolean value) { put(KEY_IPAY_KYC_APPROVED, value); }
    public boolean isFingpayKycApproved() { return bool(KEY_FINGPAY_KYC_APPROVED); }
    public void setFingpayKycApproved(boolean value) { put(KEY_FINGPAY_KYC_APPROVED, value); }
    public boolean isEkoKycApproved() { return bool(KEY_EKO_KYC_APPROVED); }
    public void setEkoKycApproved(boolean value) { put(KEY_EKO_KYC_APPROVED, value); }
    public boolean isEzypayKycApproved() { return bool(KEY_EZYPAY_KYC_APPROVED); }
    public void setEzypayKycApproved(boolean value) { put(KEY_EZYPAY_KYC_APPROVED, value); }
    public boolean isMahagramKycApproved() { return bool(KEY_MAHAGRAM_KYC_APPROVED); }
    public void setMahagramKycApproved(boolean value) { put(KEY_MAHAGRAM_KYC_APPROVED, value); }
    public boolean isPaysprintKycApproved() { return bool(KEY_PAYSPRINT_KYC_APPROVED); }
    public void setPaysprintKycApproved(boolean value) { put(KEY_PAYSPRINT_KYC_APPROVED, value); }
    public boolean isEnableQrLinking() { return bool(KEY_ENABLE_QR_LINKING); }
    public void setEnableQrLinking(boolean value) { put(KEY_ENABLE_QR_LINKING, value); }
    public boolean isEnableVoiceNotification() { return bool(KEY_ENABLE_VOICE_NOTIFICATION); }
    public void setEnableVoiceNotification(boolean value) { put(KEY_ENABLE_VOICE_NOTIFICATION, value); }
    public boolean isLogView() { return bool(KEY_LOG_VIEW); }
    public void setLogView(boolean value) { put(KEY_LOG_VIEW, value); }
    public boolean isEnableCashfreeAutoCollect() { return bool(KEY_ENABLE_CASHFREE_AUTO_COLLECT); }
    public void setEnableCashfreeAutoCollect(boolean value) { put(KEY_ENABLE_CASHFREE_AUTO_COLLECT, value); }
    public boolean isEnableMerchantUpiGateway() { return bool(KEY_ENABLE_MERCHANT_UPI_GATEWAY); }
    public void setEnableMerchantUpiGateway(boolean value) { put(KEY_ENABLE_MERCHANT_UPI_GATEWAY, value); }
    public String getPlanApiName() { return text(KEY_PLAN_API_NAME, ""); }
    public void setPlanApiName(String value) { put(KEY_PLAN_API_NAME, value); }
    public String getReferralTitle() { return text(KEY_REFERRAL_TITLE, ""); }
    public void setReferralTitle(String value) { put(KEY_REFERRAL_TITLE, value); }
    /**
     * Defaults to "[]" rather than empty text, so a reader parsing it as a JSON array gets an
     * empty list when it is unset.
     */
    public String getReferralSteps() { return text(KEY_REFERRAL_STEPS, "[]"); }
    public void setReferralSteps(String value) { put(KEY_REFERRAL_STEPS, value); }
    public String getReferralNotes() { return text(KEY_REFERRAL_NOTES, ""); }
    public void setReferralNotes(String value) { put(KEY_REFERRAL_NOTES, value); }
    public String getReferralCode() { return text(KEY_REFERRAL_CODE, ""); }
    public void setReferralCode(String value) { put(KEY_REFERRAL_CODE, value); }
    /**
     * Also returned by getShareText and getAccountId.
     */
    public String getReferralMessage() { return text(KEY_REFERRAL_MESSAGE, ""); }
    public void setReferralMessage(String value) { put(KEY_REFERRAL_MESSAGE, value); }
    public String getPayuMerchantKey() { return text(KEY_PAYU_MERCHANT_KEY, ""); }
    public void setPayuMerchantKey(String value) { put(KEY_PAYU_MERCHANT_KEY, value); }
    public String getPayuMerchantSalt() { return text(KEY_PAYU_MERCHANT_SALT, ""); }
    public void setPayuMerchantSalt(String value) { put(KEY_PAYU_MERCHANT_SALT, value); }
    public boolean isEmailVerified() { return bool(KEY_EMAIL_VERIFIED); }
    public void setEmailVerified(boolean value) { put(KEY_EMAIL_VERIFIED, value); }
    public boolean isMobileVerified() { return bool(KEY_MOBILE_VERIFIED); }
    public void setMobileVerified(boolean value) { put(KEY_MOBILE_VERIFIED, value); }
    public boolean isEnableQrAutoSettlement() { return bool(KEY_ENABLE_QR_AUTO_SETTLEMENT); }
    public void setEnableQrAutoSettlement(boolean value) { put(KEY_ENABLE_QR_AUTO_SETTLEMENT, value); }
    /**
     * Read by isPinResetRequired, separately from the member's own PIN setting.
     */
    public boolean isCreatePin() { return bool(KEY_CREATE_PIN); }
    public void setCreatePin(boolean value) { put(KEY_CREATE_PIN, value); }
    public boolean isEditEmail() { return bool(KEY_EDIT_EMAIL); }
    public void setEditEmail(boolean value) { put(KEY_EDIT_EMAIL, value); }
    public boolean isIpayDmrKycMandatory() { return bool(KEY_IPAY_DMR_KYC_MANDATORY); }
    public void setIpayDmrKycMandatory(boolean value) { put(KEY_IPAY_DMR_KYC_MANDATORY, value); }
    public boolean isDmr6KycMandatory() { return bool(KEY_DMR6_KYC_MANDATORY); }
    public void setDmr6KycMandatory(boolean value) { put(KEY_DMR6_KYC_MANDATORY, value); }
    public boolean isEnablePaysprintAeps() { return bool(KEY_ENABLE_PAYSPRINT_AEPS); }
    public void setEnablePaysprintAeps(boolean value) { put(KEY_ENABLE_PAYSPRINT_AEPS, value); }
    public boolean isEnableEkoAeps() { return bool(KEY_ENABLE_EKO_AEPS); }
    public void setEnableEkoAeps(boolean value) { put(KEY_ENABLE_EKO_AEPS, value); }
    public boolean isEnablePaysprintDmt() { return bool(KEY_ENABLE_PAYSPRINT_DMT); }
    public void setEnablePaysprintDmt(boolean value) { put(KEY_ENABLE_PAYSPRINT_DMT, value); }
    public boolean isEnablePaysprintMatm() { return bool(KEY_ENABLE_PAYSPRINT_MATM); }
    public void setEnablePaysprintMatm(boolean value) { put(KEY_ENABLE_PAYSPRINT_MATM, value); }
    public boolean isEnableVpaVerification() { return bool(KEY_ENABLE_VPA_VERIFICATION); }
    public void setEnableVpaVerification(boolean value) { put(KEY_ENABLE_VPA_VERIFICATION, value); }
    public String getScanToPayOpCode() { return text(KEY_SCAN_TO_PAY_OP_CODE, ""); }
    public void setScanToPayOpCode(String value) { put(KEY_SCAN_TO_PAY_OP_CODE, value); }
    /**
     * Read by isVerificationEnabled and hasVerification.
     */
    public boolean isEnableVerifications() { return bool(KEY_ENABLE_VERIFICATIONS); }
    public void setEnableVerifications(boolean value) { put(KEY_ENABLE_VERIFICATIONS, value); }
    public boolean isEnableAadhaarVerify() { return bool(KEY_ENABLE_AADHAAR_VERIFY); }
    public void setEnableAadhaarVerify(boolean value) { put(KEY_ENABLE_AADHAAR_VERIFY, value); }
    public boolean isEnablePanVerify() { return bool(KEY_ENABLE_PAN_VERIFY); }
    public void setEnablePanVerify(boolean value) { put(KEY_ENABLE_PAN_VERIFY, value); }
    public boolean isEnableVoterIdVerify() { return bool(KEY_ENABLE_VOTER_ID_VERIFY); }
    public void setEnableVoterIdVerify(boolean value) { put(KEY_ENABLE_VOTER_ID_VERIFY, value); }
    public boolean isEnableDlVerify() { return bool(KEY_ENABLE_DL_VERIFY); }
    public void setEnableDlVerify(boolean value) { put(KEY_ENABLE_DL_VERIFY, value); }
    public boolean isEnablePassportVerify() { return bool(KEY_ENABLE_PASSPORT_VERIFY); }
    public void setEnablePassportVerify(boolean value) { put(KEY_ENABLE_PASSPORT_VERIFY, value); }
    public boolean isEnableRcVerify() { return bool(KEY_ENABLE_RC_VERIFY); }
    public void setEnableRcVerify(boolean value) { put(KEY_ENABLE_RC_VERIFY, value); }
    /**
     * Reads the "bank_verify" entry, the same one getValue returns for that key string and
     * isVerificationRequired reads.
     */
    public boolean isEnableBankAcVerify() { return bool(KEY_ENABLE_BANK_AC_VERIFY); }
    public void setEnableBankAcVerify(boolean value) { put(KEY_ENABLE_BANK_AC_VERIFY, value); }
    public boolean isEnableVpaVerify() { return bool(KEY_ENABLE_VPA_VERIFY); }
    public void setEnableVpaVerify(boolean value) { put(KEY_ENABLE_VPA_VERIFY, value); }
    public boolean isEnableUdyogAadhaarVerify() { return bool(KEY_ENABLE_UDYOG_AADHAAR_VERIFY); }
    public void setEnableUdyogAadhaarVerify(boolean value) { put(KEY_ENABLE_UDYOG_AADHAAR_VERIFY, value); }
    public boolean isEnableGstinVerify() { return bool(KEY_ENABLE_GSTIN_VERIFY); }
    public void setEnableGstinVerify(boolean value) { put(KEY_ENABLE_GSTIN_VERIFY, value); }
    public boolean isEnableCompanyVerify() { return bool(KEY_ENABLE_COMPANY_VERIFY); }
    public void setEnableCompanyVerify(boolean value) { put(KEY_ENABLE_COMPANY_VERIFY, value); }
    public boolean isEnableDinVerify() { return bool(KEY_ENABLE_DIN_VERIFY); }
    public void setEnableDinVerify(boolean value) { put(KEY_ENABLE_DIN_VERIFY, value); }
    public boolean isEnableAadhaarDemographicVerify() { return bool(KEY_ENABLE_AADHAAR_DEMOGRAPHIC_VERIFY); }
    public void setEnableAadhaarDemographicVerify(boolean value) { put(KEY_ENABLE_AADHAAR_DEMOGRAPHIC_VERIFY, value); }
    public boolean isEnableCompanySearch() { return bool(KEY_ENABLE_COMPANY_SEARCH); }
    public void setEnableCompanySearch(boolean value) { put(KEY_ENABLE_COMPANY_SEARCH, value); }
    public boolean isEnableAadhaarPanLinkVerify() { return bool(KEY_ENABLE_AADHAAR_PAN_LINK_VERIFY); }
    public void setEnableAadhaarPanLinkVerify(boolean value) { put(KEY_ENABLE_AADHAAR_PAN_LINK_VERIFY, value); }
    public boolean isEnableSearchGstinByPan() { return bool(KEY_ENABLE_SEARCH_GSTIN_BY_PAN); }
    public void setEnableSearchGstinByPan(boolean value) { put(KEY_ENABLE_SEARCH_GSTIN_BY_PAN, value); }
    public boolean isEnableSearchIfsc() { return bool(KEY_ENABLE_SEARCH_IFSC); }
    public void setEnableSearchIfsc(boolean value) { put(KEY_ENABLE_SEARCH_IFSC, value); }
    public boolean isEnableCardBinVerify() { return bool(KEY_ENABLE_CARD_BIN_VERIFY); }
    public void setEnableCardBinVerify(boolean value) { put(KEY_ENABLE_CARD_BIN_VERIFY, value); }
    public boolean isEnableAeps2faIpay() { return bool(KEY_ENABLE_AEPS2FA_IPAY); }
    public void setEnableAeps2faIpay(boolean value) { put(KEY_ENABLE_AEPS2FA_IPAY, value); }
    public boolean isEnableAp2faIpay() { return bool(KEY_ENABLE_AP2FA_IPAY); }
    public void setEnableAp2faIpay(boolean value) { put(KEY_ENABLE_AP2FA_IPAY, value); }
    public boolean isEnableAeps2faFingpay() { return bool(KEY_ENABLE_AEPS2FA_FINGPAY); }
    public void setEnableAeps2faFingpay(boolean value) { put(KEY_ENABLE_AEPS2FA_FINGPAY, value); }
    public boolean isEnableAp2faFingpay() { return bool(KEY_ENABLE_AP2FA_FINGPAY); }
    public void setEnableAp2faFingpay(boolean value) { put(KEY_ENABLE_AP2FA_FINGPAY, value); }
    public boolean isEnableAeps2faEko() { return bool(KEY_ENABLE_AEPS2FA_EKO); }
    public void setEnableAeps2faEko(boolean value) { put(KEY_ENABLE_AEPS2FA_EKO, value); }
    public boolean isEnableAp2faEko() { return bool(KEY_ENABLE_AP2FA_EKO); }
    public void setEnableAp2faEko(boolean value) { put(KEY_ENABLE_AP2FA_EKO, value); }
    public boolean isEnableEkoAepsEkycOtp() { return bool(KEY_ENABLE_EKO_AEPS_EKYC_OTP); }
    public void setEnableEkoAepsEkycOtp(boolean value) { put(KEY_ENABLE_EKO_AEPS_EKYC_OTP, value); }
    public boolean isEnableEkoAepsEkyc() { return bool(KEY_ENABLE_EKO_AEPS_EKYC); }
    public void setEnableEkoAepsEkyc(boolean value) { put(KEY_ENABLE_EKO_AEPS_EKYC, value); }
    public boolean isEnableEkoAepsDaily2fa() { return bool(KEY_ENABLE_EKO_AEPS_DAILY2FA); }
    public void setEnableEkoAepsDaily2fa(boolean value) { put(KEY_ENABLE_EKO_AEPS_DAILY2FA, value); }
    public boolean isEnableEkoAepsTxn2fa() { return bool(KEY_ENABLE_EKO_AEPS_TXN2FA); }
    public void setEnableEkoAepsTxn2fa(boolean value) { put(KEY_ENABLE_EKO_AEPS_TXN2FA, value); }
    public boolean isEnableAeps2faRegPaysprint() { return bool(KEY_ENABLE_AEPS2FA_REG_PAYSPRINT); }
    public void setEnableAeps2faRegPaysprint(boolean value) { put(KEY_ENABLE_AEPS2FA_REG_PAYSPRINT, value); }
    public boolean isEnableAeps2faPaysprint() { return bool(KEY_ENABLE_AEPS2FA_PAYSPRINT); }
    public void setEnableAeps2faPaysprint(boolean value) { put(KEY_ENABLE_AEPS2FA_PAYSPRINT, value); }
    public boolean isEnableAp2faPaysprint() { return bool(KEY_ENABLE_AP2FA_PAYSPRINT); }
    public void setEnableAp2faPaysprint(boolean value) { put(KEY_ENABLE_AP2FA_PAYSPRINT, value); }
    public boolean isEnablePaysprintAepsEkycOtp() { return bool(KEY_ENABLE_PAYSPRINT_AEPS_EKYC_OTP); }
    public void setEnablePaysprintAepsEkycOtp(boolean value) { put(KEY_ENABLE_PAYSPRINT_AEPS_EKYC_OTP, value); }
    public boolean isEnablePaysprintAepsEkyc() { return bool(KEY_ENABLE_PAYSPRINT_AEPS_EKYC); }
    public void setEnablePaysprintAepsEkyc(boolean value) { put(KEY_ENABLE_PAYSPRINT_AEPS_EKYC, value); }
    public boolean isEnableAeps2faPartner() { return bool(KEY_ENABLE_AEPS2FA_PARTNER); }
    public void setEnableAeps2faPartner(boolean value) { put(KEY_ENABLE_AEPS2FA_PARTNER, value); }
    public boolean isEnableAp2faPartner() { return bool(KEY_ENABLE_AP2FA_PARTNER); }
    public void setEnableAp2faPartner(boolean value) { put(KEY_ENABLE_AP2FA_PARTNER, value); }
    public boolean isEnablePartnerAepsEkycOtp() { return bool(KEY_ENABLE_PARTNER_AEPS_EKYC_OTP); }
    public void setEnablePartnerAepsEkycOtp(boolean value) { put(KEY_ENABLE_PARTNER_AEPS_EKYC_OTP, value); }
    public boolean isEnablePartnerAepsEkyc() { return bool(KEY_ENABLE_PARTNER_AEPS_EKYC); }
    public void setEnablePartnerAepsEkyc(boolean value) { put(KEY_ENABLE_PARTNER_AEPS_EKYC, value); }
    public boolean isEnableYesBankAepsEkycOtp() { return bool(KEY_ENABLE_YES_BANK_AEPS_EKYC_OTP); }
    public void setEnableYesBankAepsEkycOtp(boolean value) { put(KEY_ENABLE_YES_BANK_AEPS_EKYC_OTP, value); }
    public boolean isEnableYesBankAepsEkyc() { return bool(KEY_ENABLE_YES_BANK_AEPS_EKYC); }
    public void setEnableYesBankAepsEkyc(boolean value) { put(KEY_ENABLE_YES_BANK_AEPS_EKYC, value); }
    /**
     * Also returned by isKycRequired.
     */
    public boolean isKycMandatory() { return bool(KEY_KYC_MANDATORY); }
    public void setKycMandatory(boolean value) { put(KEY_KYC_MANDATORY, value); }
    public boolean isEnableKycCharge() { return bool(KEY_ENABLE_KYC_CHARGE); }
    public void setEnableKycCharge(boolean value) { put(KEY_ENABLE_KYC_CHARGE, value); }
    public String getKycCharge() { return text(KEY_KYC_CHARGE, ""); }
    public void setKycCharge(String value) { put(KEY_KYC_CHARGE, value); }
    public String getKycChargeMsg() { return text(KEY_KYC_CHARGE_MSG, ""); }
    public void setKycChargeMsg(String value) { put(KEY_KYC_CHARGE_MSG, value); }
    public String getDefaultKyc() { return text(KEY_DEFAULT_KYC, ""); }
    public void setDefaultKyc(String value) { put(KEY_DEFAULT_KYC, value); }
    public boolean isEnableKycMobileVerify() { return bool(KEY_ENABLE_KYC_MOBILE_VERIFY); }
    public void setEnableKycMobileVerify(boolean value) { put(KEY_ENABLE_KYC_MOBILE_VERIFY, value); }
    public boolean isEnableKycAadhaarVerify() { return bool(KEY_ENABLE_KYC_AADHAAR_VERIFY); }
    public void setEnableKycAadhaarVerify(boolean value) { put(KEY_ENABLE_KYC_AADHAAR_VERIFY, value); }
    public boolean isEnableKycEmailVerify() { return bool(KEY_ENABLE_KYC_EMAIL_VERIFY); }
    public void setEnableKycEmailVerify(boolean value) { put(KEY_ENABLE_KYC_EMAIL_VERIFY, value); }
    public boolean isEnableKycPanVerify() { return bool(KEY_ENABLE_KYC_PAN_VERIFY); }
    public void setEnableKycPanVerify(boolean value) { put(KEY_ENABLE_KYC_PAN_VERIFY, value); }
    public boolean isEnableKycGstinVerify() { return bool(KEY_ENABLE_KYC_GSTIN_VERIFY); }
    public void setEnableKycGstinVerify(boolean value) { put(KEY_ENABLE_KYC_GSTIN_VERIFY, value); }
    public boolean isEnableKycBankAcVerify() { return bool(KEY_ENABLE_KYC_BANK_AC_VERIFY); }
    public void setEnableKycBankAcVerify(boolean value) { put(KEY_ENABLE_KYC_BANK_AC_VERIFY, value); }
    public boolean isEnableKycVoterIdVerify() { return bool(KEY_ENABLE_KYC_VOTER_ID_VERIFY); }
    public void setEnableKycVoterIdVerify(boolean value) { put(KEY_ENABLE_KYC_VOTER_ID_VERIFY, value); }
    public boolean isTermsAccepted() { return bool(KEY_TERMS_ACCEPTED); }
    public void setTermsAccepted(boolean value) { put(KEY_TERMS_ACCEPTED, value); }
    public String getCertificateUrl() { return text(KEY_CERTIFICATE_URL, ""); }
    public void setCertificateUrl(String value) { put(KEY_CERTIFICATE_URL, value); }
    public String getAgreementUrl() { return text(KEY_AGREEMENT_URL, ""); }
    public void setAgreementUrl(String value) { put(KEY_AGREEMENT_URL, value); }
    public boolean isEnableEkoGateway() { return bool(KEY_ENABLE_EKO_GATEWAY); }
    public void setEnableEkoGateway(boolean value) { put(KEY_ENABLE_EKO_GATEWAY, value); }
    public boolean isEkoEkycApproved() { return bool(KEY_EKO_EKYC_APPROVED); }
    public void setEkoEkycApproved(boolean value) { put(KEY_EKO_EKYC_APPROVED, value); }
    public boolean isEnableJustClickWhiteLabel() { return bool(KEY_ENABLE_JUST_CLICK_WHITE_LABEL); }
    public void setEnableJustClickWhiteLabel(boolean value) { put(KEY_ENABLE_JUST_CLICK_WHITE_LABEL, value); }
    public String getJustClickWlUrl() { return text(KEY_JUST_CLICK_WL_URL, ""); }
    public void setJustClickWlUrl(String value) { put(KEY_JUST_CLICK_WL_URL, value); }
    public boolean isEnableAppLog() { return bool(KEY_ENABLE_APP_LOG); }
    public void setEnableAppLog(boolean value) { put(KEY_ENABLE_APP_LOG, value); }
    public boolean isEnableDownlineTransactions() { return bool(KEY_ENABLE_DOWNLINE_TRANSACTIONS); }
    public void setEnableDownlineTransactions(boolean value) { put(KEY_ENABLE_DOWNLINE_TRANSACTIONS, value); }
    public boolean isEnableSocialMediaIcons() { return bool(KEY_ENABLE_SOCIAL_MEDIA_ICONS); }
    public void setEnableSocialMediaIcons(boolean value) { put(KEY_ENABLE_SOCIAL_MEDIA_ICONS, value); }
    public boolean isEnableGooglePlayRecharge() { return bool(KEY_ENABLE_GOOGLE_PLAY_RECHARGE); }
    public void setEnableGooglePlayRecharge(boolean value) { put(KEY_ENABLE_GOOGLE_PLAY_RECHARGE, value); }
    public boolean isEnablePlans() { return bool(KEY_ENABLE_PLANS); }
    public void setEnablePlans(boolean value) { put(KEY_ENABLE_PLANS, value); }
    /**
     * A boolean flag, false when unset.
     */
    public boolean isOtpStatus() { return bool(KEY_OTP_STATUS); }
    public void setOtpStatus(boolean value) { put(KEY_OTP_STATUS, value); }
    /**
     * The api token. Every session and token alias, and both login-state setters, end up reading
     * or writing here.
     */
    public String getApiToken() { return text(KEY_API_TOKEN, ""); }
    public void setApiToken(String value) { put(KEY_API_TOKEN, value); }
    /**
     * Defaults to "[]", which noticeArray parses as an empty list.
     */
    public String getNotices() { return text(KEY_NOTICES, "[]"); }
    public void setNotices(String value) { put(KEY_NOTICES, value); }
}
