/*
 * Shows the money-transfer tabs for the current remitter. On creation it sends a remitter-details
 * request and a status request, builds a three-page pager (Beneficiary, Transactions, Bank A/C),
 * and fills the header with the name, session validity and balances from UserSession. Both
 * requests report back through onResult on this same instance, which can rebuild the pager or
 * store a balance. Other code reaches this screen through the static AppConstants.tabsListener and
 * tabsCallback slots set in onCreate, and onDialogAction refreshes the header or closes the
 * screen. The session's DMR type decides which URLs and status codes are used.
 */
package com.solmera.ipaydmr.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.login.SenderApiRequest;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import com.solmera.model.RechargeBean;
import com.google.android.material.tabs.TabLayout;

import callback.ActivityCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatActivity;
import config.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import dialog.DialogType;
import dialog.ProgressDialog2;
import dmr.RemitterDetailsRequest;
import fragments.BankAccountFragment;
import fragments.BeneficiaryFragment;
import fragments.TransactionsFragment;
import listener.ActionListener;
import listener.ResponseListener;
import session.UserSession;
import state.NavigationState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own ResponseListener, ActionListener and ActivityCallback, so the three listener
 * fields below all point back at this instance.
 */
public class IPayTabsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionListener, ActivityCallback {

    public static final String TAG = IPayTabsActivity.class.getSimpleName();

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public String gender = "FEMALE";
    /**
     * Pager index of the Beneficiary tab, the first page added in setupViewPager; onCreate resets
     * it to 0.
     */
    public int bankTabPosition = 0;
    /**
     * Pager index of the Bank A/C tab, the third page added in setupViewPager; it is opened while
     * NavigationState.beneficiaryList is empty.
     */
    public int newbankTab = 2;
    public ResponseListener responseListener;
    public ActivityCallback activityCallback;
    public ActionListener actionListener;
    /**
     * onResult dismisses it when it is non-null.
     */
    public ProgressDialog2 progressDialog;
    public Context context;
    public Bundle mySavedInstanceState;
    public UserSession session;
    public TextView nameTv, session_valid_tv, total_amtTV, secondary_amtTV, primary_amtTV;

    static {
        // Runs once when the class loads and lets AppCompat inflate vector drawables from
        // resources for every instance.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when this screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_ipay_tabs);
        this.context = IPayTabsActivity.this;
        mySavedInstanceState = savedInstanceState;
        responseListener = this;
        actionListener = this;
        activityCallback = this;
        // Publishes this instance in static slots so other code can deliver actions here;
        // onDestroy clears them only if they still point at this instance.
        AppConstants.tabsListener = IPayTabsActivity.this;
        AppConstants.tabsCallback = IPayTabsActivity.this;

        bankTabPosition = 0;

        session = new UserSession(getApplicationContext());

        nameTv = findViewById(ResourceIds.name_tv);
        session_valid_tv = findViewById(ResourceIds.session_valid_tv);
        total_amtTV = findViewById(ResourceIds.total_amt_tv);
        secondary_amtTV = findViewById(ResourceIds.secondary_amt_tv);
        primary_amtTV = findViewById(ResourceIds.primary_amt_tv);

        initScreen();


    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance's registration intact if it took over these
        // slots before this one is destroyed.
        if (AppConstants.tabsListener == IPayTabsActivity.this) {
            AppConstants.tabsListener = null;
        }
        if (AppConstants.tabsCallback == IPayTabsActivity.this) {
            AppConstants.tabsCallback = null;
        }
        super.onDestroy();
    }

    /**
     * Both requests report through onResult, while the pager and header are built here from data
     * already in NavigationState and the session. A DMR type other than the two known ones sends
     * no status request. An exception stops the rest of the method; a non-integer amount, for
     * example, fails after the tabs are built, so the tabs work but the header labels stay unset.
     */
    private void initScreen() {
        try {
            loadRemitterDetails();

            if (session.getDmrType().equals(AppConstants.TYPE_DMR_IPAY)) {
                sendDmrRequest("1", "504");
            } else if (session.getDmrType().equals(AppConstants.TYPE_DMR6)) {
                sendDmrRequest("1", "DMR6ACVERIFY");
            }

            viewPager = findViewById(ResourceIds.view_pager);
            setupViewPager(viewPager);
            viewPager.setCurrentItem(bankTabPosition);

            // open the beneficiary tab when beneficiaries exist, otherwise the bank account tab
            if (!NavigationState.beneficiaryList.isEmpty()) {
                viewPager.setCurrentItem(bankTabPosition);
            } else {
                viewPager.setCurrentItem(newbankTab);
            }
            tabLayout = findViewById(ResourceIds.tab_layout);
            tabLayout.setupWithViewPager(viewPager);

            // Both amounts must be plain integer strings. "300" and "200" give 500, which is shown
            // as "500.0" after the Double conversion; "300.50" throws NumberFormatException and
            // none of the labels below are set.
            int totalamt = Integer.parseInt(session.getPrimaryAmount()) + Integer.parseInt(session.getSecondaryAmount());
            nameTv.setText(session.getRemitterName() + " ( " + session.getRemitterId() + " )");
            session_valid_tv.setText("Session valid till : " + session.getSessionValidTill());
            total_amtTV.setText(AppConstants.TOTAL_PREFIX + Double.valueOf(totalamt).toString());
            // The secondary and primary labels parse the raw strings as doubles, so "200" shows as
            // "200.0".
            secondary_amtTV.setText(AppConstants.SECONDARY_PREFIX + Double.valueOf(session.getSecondaryAmount()).toString());
            primary_amtTV.setText(AppConstants.PRIMARY_PREFIX + Double.valueOf(session.getPrimaryAmount()).toString());

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Posts a status request with the given type and status code, with this screen as the listener
     * for onResult. When offline it only shows the network alert and sends nothing.
     */
    public final void sendDmrRequest(String type, String trstatus) {
        try {
            if (UserSession.networkUtils.isNetworkAvailable(context)) {
                Map<String, String> RequestMap = new HashMap<String, String>();
                RequestMap.put(AppConstants.PARAM_USER_KEY, session.getUserKey());
                RequestMap.put(AppConstants.PARAM_STATUS, trstatus);
                RequestMap.put(AppConstants.PARAM_TYPE, type);
                RequestMap.put(AppConstants.PARAM_SOURCE, AppConstants.SOURCE_APP);

                SenderApiRequest.getInstance(context).sendRequest(responseListener, AppConstants.URL_DMR_STATUS, RequestMap);

            } else {
                session.showDialog(context, DialogType.ALERT, getString(StringIds.alert_title), getString(StringIds.network_error_message));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Requests details for the session's remitter id from the URL that matches the DMR type. Any
     * other DMR type sends nothing and shows nothing. The reply goes to onResult.
     */
    public void loadRemitterDetails() {
        try {
            if (UserSession.networkUtils.isNetworkAvailable(context)) {

                Map<String, String> RequestMap = new HashMap<String, String>();
                RequestMap.put(AppConstants.PARAM_USER_KEY, session.getUserKey());
                RequestMap.put("remitter_id", session.getRemitterId());
                RequestMap.put(AppConstants.PARAM_SOURCE, AppConstants.SOURCE_APP);

                if (session.getDmrType().equals(AppConstants.TYPE_DMR_IPAY)) {
                    RemitterDetailsRequest.getInstance(context).sendRequest(responseListener, AppConstants.URL_IPAY_REMITTER_DETAILS, RequestMap);
                } else if (session.getDmrType().equals(AppConstants.TYPE_DMR6)) {
                    RemitterDetailsRequest.getInstance(context).sendRequest(responseListener, AppConstants.URL_DMR6_REMITTER_DETAILS, RequestMap);
                }

            } else {
                session.showDialog(context, DialogType.ALERT, getString(StringIds.alert_title), getString(StringIds.network_error_message));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * The order of pages here fixes the indexes held in bankTabPosition (0) and newbankTab (2).
     * Each call builds a fresh adapter with new fragment instances, and onResult uses this to
     * redraw the tabs after a response.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new BeneficiaryFragment(), "Beneficiary");
        adapter.addFragment(new TransactionsFragment(), "Transactions");
        adapter.addFragment(new BankAccountFragment(), "Bank A/C (+)");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Dismisses any progress dialog, then acts on the request code. An unknown code shows the
     * result text as an alert message; a null code or bad JSON ends in the catch block.
     */
    @Override
    public void onResult(String requestCode, String result) {

        try {
            if (progressDialog != null) progressDialog.dismiss();

            // Rebuilds the pager so the tabs reflect beneficiaries loaded since onCreate, then
            // applies the same empty-list tab rule as initScreen.
            if (requestCode.equals("IPAYH0")) {
                setupViewPager(viewPager);
                if (!NavigationState.beneficiaryList.isEmpty()) {
                    viewPager.setCurrentItem(bankTabPosition);
                } else {
                    viewPager.setCurrentItem(newbankTab);
                }

            } else if (requestCode.equals("IPAYH1")) {
                // nothing to do for this response
            } else if (requestCode.equals("RGH1")) {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
            } else if (requestCode.equals("DIS")) {
                // Expects a JSON object with a "total" field: {"total":"1500"} stores "1500". A
                // missing field throws JSONException, and nothing is saved.
                JSONObject jresult = new JSONObject(result);
                String bal = jresult.getString("total");
                session.setTotalBalance(bal);
            } else {
                session.showDialog(context, DialogType.ALERT, getString(StringIds.alert_title), result);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Refreshes the header from the passed session, or from this screen's own session when the
     * caller passes null. The VAL and OUT checks below run only if that refresh finishes, so an
     * amount that is not an integer also skips finish() for OUT.
     */
    @Override
    public void onDialogAction(UserSession session, RechargeBean rechargeBean, String status, String issuplash, String isprdetail) {

        try {
            if (session != null) {
                int totalamt = Integer.parseInt(session.getPrimaryAmount()) + Integer.parseInt(session.getSecondaryAmount());
                nameTv.setText(session.getRemitterName() + " ( " + session.getRemitterId() + " )");
                session_valid_tv.setText("Session valid till : " + session.getSessionValidTill());
                total_amtTV.setText(AppConstants.TOTAL_PREFIX + Double.valueOf(totalamt).toString());
                secondary_amtTV.setText(AppConstants.SECONDARY_PREFIX + Double.valueOf(session.getSecondaryAmount()).toString());
                primary_amtTV.setText(AppConstants.PRIMARY_PREFIX + Double.valueOf(session.getPrimaryAmount()).toString());
            } else {
                int totalamt = Integer.parseInt(this.session.getPrimaryAmount()) + Integer.parseInt(this.session.getSecondaryAmount());
                nameTv.setText(this.session.getRemitterName() + " ( " + this.session.getRemitterId() + " )");
                session_valid_tv.setText("Session valid till : " + this.session.getSessionValidTill());
                total_amtTV.setText(AppConstants.TOTAL_PREFIX + Double.valueOf(totalamt).toString());
                secondary_amtTV.setText(AppConstants.SECONDARY_PREFIX + Double.valueOf(this.session.getSecondaryAmount()).toString());
                primary_amtTV.setText(AppConstants.PRIMARY_PREFIX + Double.valueOf(this.session.getPrimaryAmount()).toString());

            }
            // VAL puts the status argument in the validity line as the new expiry text; OUT closes
            // the screen. A null issuplash throws and is caught.
            if (issuplash.equals("VAL")) {
                session_valid_tv.setText("Session valid till : " + status);
            }
            if(issuplash.equals("OUT")){
                finish();
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Keeps fragments and titles in two lists that stay index-aligned because addFragment appends
     * to both together; a page's title is found at its fragment's index.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragmentList = new ArrayList<>();
        public final List<String> fragmentTitleList = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns the stored instance instead of creating one; an index past the list size
            // throws IndexOutOfBoundsException.
            return fragmentList.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            fragmentTitleList.add(title);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
    }

}
