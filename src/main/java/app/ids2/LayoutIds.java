/*
 * Maps layout resources to the field names that screens use when inflating, so a screen reads
 * LayoutIds.x rather than R.layout.x. The fields are static but not final, so they are set when
 * the class is first loaded and are not compile-time constants. They cannot serve as switch case
 * labels, and assigning one changes the layout that every later reader inflates.
 */
package app.ids2;

import com.solmera.R;

/**
 * Layout ids under the names the code uses; each field reads R.layout.
 * Not final, like the other id tables, so the values are read at run time.
 */
public abstract class LayoutIds {

    /**
     * Despite its upper-case name, this field can be reassigned like the rest. Renaming any field
     * means changing every screen that reads it, because the code refers to these names and not to
     * the resource names.
     */
    public static int BANK_ADD = R.layout.bank_add;
    /**
     * Points to activity_accept_payment. The next field, with a trailing s, points to a separate
     * layout, so the two are not interchangeable.
     */
    public static int activityAcceptPayment = R.layout.activity_accept_payment;
    public static int activityAcceptPayments = R.layout.activity_accept_payments;
    public static int activityEkoMoney = R.layout.activity_eko_money;
    public static int activityOtc = R.layout.activity_otc;
    public static int activity_add_bene_main = R.layout.activity_add_bene_main;
    public static int activity_create_customer = R.layout.activity_create_customer;
    public static int activity_hybrid = R.layout.activity_hybrid;
    public static int activity_intro = R.layout.activity_intro;
    public static int activity_ip_pay_otp = R.layout.activity_ip_pay_otp;
    public static int activity_ipay_tabs = R.layout.activity_ipay_tabs;
    public static int activity_kyc = R.layout.activity_kyc;
    public static int activity_kyc_otp = R.layout.activity_kyc_otp;
    public static int activity_money_ipay = R.layout.activity_money_ipay;
    public static int activity_otp = R.layout.activity_otp;
    public static int activity_payment_manager = R.layout.activity_payment_manager;
    public static int activity_payment_req = R.layout.activity_payment_req;
    public static int activity_payment_webview = R.layout.activity_payment_webview;
    public static int activity_register = R.layout.activity_register;
    public static int activity_report_balance = R.layout.activity_report_balance;
    public static int activity_scan_pay_normal = R.layout.activity_scan_pay_normal;
    public static int activity_settlement = R.layout.activity_settlement;
    public static int activity_upi_pay = R.layout.activity_upi_pay;
    public static int activity_withdraw = R.layout.activity_withdraw;
    public static int bbpsBillsLayout = R.layout.bbps_bills_layout;
    public static int dialogOtp = R.layout.dialog_otp;
    public static int dialog_bank_picker = R.layout.dialog_bank_picker;
    public static int dialog_complaint = R.layout.dialog_complaint;
    public static int dialog_options = R.layout.dialog_options;
    public static int dialog_payment_options = R.layout.dialog_payment_options;
    public static int dialog_settlement = R.layout.dialog_settlement;
    public static int dialog_withdraw_options = R.layout.dialog_withdraw_options;
    /**
     * The names mix camelCase and underscore forms with no rule for deriving one from the resource
     * name. For example, fragmentCapture reads fragment_capture, so look each one up here rather
     * than converting it.
     */
    public static int fragmentCapture = R.layout.fragment_capture;
    public static int fragment_bank_transfer = R.layout.fragment_bank_transfer;
    public static int fragment_home = R.layout.fragment_home;
    public static int item_last_transaction = R.layout.item_last_transaction;
    public static int layout_list_dialog = R.layout.layout_list_dialog;
    public static int list_history_item = R.layout.list_history_item;
    public static int mobileRecharge = R.layout.mobile_recharge;
    public static int optionDialog = R.layout.option_dialog;
    public static int pickerDialog = R.layout.picker_dialog;
    public static int walletDialog = R.layout.wallet_dialog;
}
