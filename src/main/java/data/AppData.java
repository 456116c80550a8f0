/*
 * Holds shared state as public static, non-final fields, so it lasts for the whole process and any
 * class can read or replace it. Readers in this code take what they need at the moment of use.
 * WithdrawReportsActivity copies payoutList into its own rows, and TransactionPinActivity scans
 * operatorList to tell a recharge from a bill. The alias fields below point at the same objects as
 * the lists they name.
 */
package data;

import com.solmera.model.AddInfo;
import com.solmera.model.AmtInfo;
import com.solmera.model.BalanceReportBean;
import com.solmera.model.Banner2Model;
import com.solmera.model.BannerModel;
import com.solmera.model.BeneficiaryBean;
import com.solmera.model.FieldEightContent;
import com.solmera.model.FieldFiveContent;
import com.solmera.model.FieldFourContent;
import com.solmera.model.FieldNineContent;
import com.solmera.model.FieldOneContent;
import com.solmera.model.FieldSevenContent;
import com.solmera.model.FieldSixContent;
import com.solmera.model.FieldTenContent;
import com.solmera.model.FieldThreeContent;
import com.solmera.model.FieldTwoContent;
import com.solmera.model.HistoryBean;
import com.solmera.model.LastTenBean;
import com.solmera.model.LoginHistoryBean;
import com.solmera.model.NotificationBean;
import com.solmera.model.OperatorBean;
import com.solmera.model.ProviderTypes;
import com.solmera.model.ScanResultBean;
import com.solmera.model.ServiceBean;
import com.solmera.model.SettlementBean;
import com.solmera.model.UserBean;
import com.solmera.model.ViewBillBean;

import java.util.ArrayList;
import java.util.List;

import app.history.Transaction;
import banks.BankItem;
import items.TransactionItem;

/**
 * The app's shared in-memory data: the lists and objects the request senders fill from the server's
 * replies and the screens then show. Lists start empty (never null); senders refill them in place
 * (clear + addAll), so an adapter built over a list sees the new rows.
 */
public class AppData {

    // ---- Recharge and bill payment: operators and their field options ----
    public static List<OperatorBean> operatorList = new ArrayList<>();
    /**
     * The provider types, kept apart from the operators themselves.
     */
    public static List<ProviderTypes> providerTypes = new ArrayList<>();
    /**
     * Field-option lists for the first to the tenth field of a bill or recharge form, one list per
     * field.
     */
    public static List<FieldOneContent> fieldOneContents = new ArrayList<>();
    public static List<FieldTwoContent> fieldTwoContents = new ArrayList<>();
    public static List<FieldThreeContent> fieldThreeContents = new ArrayList<>();
    public static List<FieldFourContent> fieldFourContents = new ArrayList<>();
    public static List<FieldFiveContent> fieldFiveContents = new ArrayList<>();
    public static List<FieldSixContent> fieldSixContents = new ArrayList<>();
    public static List<FieldSevenContent> fieldSevenContents = new ArrayList<>();
    public static List<FieldEightContent> fieldEightContents = new ArrayList<>();
    public static List<FieldNineContent> fieldNineContents = new ArrayList<>();
    public static List<FieldTenContent> fieldTenContents = new ArrayList<>();

    // The same option lists under the names the recharge screens (…List) and the bill screen (…Options) use
    public static List<FieldOneContent> fieldOneList = fieldOneContents;
    /**
     * An alias, not a copy: it is set once, when the class loads, to the object fieldTwoContents
     * holds. Assigning a new list to fieldTwoContents would leave this alias on the old one, so
     * refills must stay in place.
     */
    public static List<FieldTwoContent> fieldTwoList = fieldTwoContents;
    /**
     * Shares one object with fieldOneContents and fieldOneList, so a refill through any of the
     * three names shows under all of them.
     */
    public static List<FieldOneContent> fieldOneOptions = fieldOneContents;
    public static List<FieldTwoContent> fieldTwoOptions = fieldTwoContents;
    public static List<FieldThreeContent> fieldThreeOptions = fieldThreeContents;
    public static List<FieldFourContent> fieldFourOptions = fieldFourContents;
    public static List<FieldFiveContent> fieldFiveOptions = fieldFiveContents;
    public static List<FieldSixContent> fieldSixOptions = fieldSixContents;
    public static List<FieldSevenContent> fieldSevenOptions = fieldSevenContents;
    public static List<FieldEightContent> fieldEightOptions = fieldEightContents;
    public static List<FieldNineContent> fieldNineOptions = fieldNineContents;
    /**
     * The recharge aliases stop at field two and the bill aliases run to field ten; fields three
     * to ten have no …List name.
     */
    public static List<FieldTenContent> fieldTenOptions = fieldTenContents;

    // ---- Fetched bill (BBPS) ----
    public static List<ViewBillBean> viewBills = new ArrayList<>();
    /**
     * Extra information lines of a fetched bill.
     */
    public static List<AddInfo> addInfos = new ArrayList<>();
    /**
     * Amount lines of a fetched bill.
     */
    public static List<AmtInfo> amtInfos = new ArrayList<>();

    // ---- Home screen ----
    public static List<BannerModel> banners = new ArrayList<>();
    /**
     * A second banner set with its own model type, kept apart from banners.
     */
    public static List<Banner2Model> secondBanners = new ArrayList<>();
    /**
     * The recent transactions shown on the home screen.
     */
    public static List<LastTenBean> lastTransactions = new ArrayList<>();
    public static List<NotificationBean> notifications = new ArrayList<>();
    /**
     * Parsed scan results.
     */
    public static List<ScanResultBean> scanResults = new ArrayList<>();

    // ---- Reports and histories ----
    public static List<HistoryBean> historyList = new ArrayList<>();
    /** The member's payouts (withdrawals), filled by app.login.PayoutApi. */
    public static List<Transaction> payoutList = new ArrayList<>();
    /**
     * The member's past logins.
     */
    public static List<LoginHistoryBean> loginHistory = new ArrayList<>();
    public static List<UserBean> usersList = new ArrayList<>();
    /**
     * Starts as an empty bean rather than null, so readers can call its getters before any reply
     * has filled it.
     */
    public static BalanceReportBean balanceSummary = new BalanceReportBean();
    /**
     * A separate object from balanceSummary, so filling one does not change the other.
     */
    public static BalanceReportBean balanceDetails = new BalanceReportBean();

    // ---- Money transfer and settlement ----
    public static List<BeneficiaryBean> beneficiaryList = new ArrayList<>();
    /**
     * A list of its own, not an alias of beneficiaryList, so filling it leaves the full
     * beneficiary list unchanged.
     */
    public static List<BeneficiaryBean> filteredBeneficiaryList = new ArrayList<>();
    /**
     * Money-transfer transactions, in their own item type.
     */
    public static List<TransactionItem> transactionList = new ArrayList<>();
    public static List<ServiceBean> serviceList = new ArrayList<>();
    /**
     * The bank entries for transfer and settlement.
     */
    public static List<BankItem> banks = new ArrayList<>();
    /**
     * The upper-case name does not make it constant: like the other fields it can be reassigned or
     * refilled.
     */
    public static List<SettlementBean> SETTLEMENT_LIST = new ArrayList<>();
}
