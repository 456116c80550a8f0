/*
 * Hosts a three-tab pager (beneficiaries, transactions, bank account) and loads its data from the
 * server. onCreate sends a transactions request and a beneficiaries request with this activity as
 * the listener, so each response reaches onResult. onResult rebuilds the pager and picks the
 * starting tab from AppData.beneficiaryList. updateTotal sums the amounts of transactions with
 * status "1" into the session and refreshes the balance label; it runs from onCreate and whenever
 * a dialog reports back through onDialogAction. The activity registers itself in the static
 * AppConstants.CURRENT_ACTIVITY and clears that reference on destroy.
 */
package com.solmera.ekodmr.eko;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solmera.model.RechargeBean;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.appcompat.app.AppCompatActivity;
import config.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import data.AppData;
import dialog.DialogType;
import dialog.ProgressDialog2;
import app.banktransfer.BankTransferFragment;
import fragments.BeneficiaryFragment;
import fragments.TransactionsFragment;
import listener.ActionListener;
import listener.ResponseListener;
import request.BeneficiaryRequest;
import requests.TransactionRequest;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;
import session.UserSession;

public class AddBeneMain extends AppCompatActivity implements ResponseListener, ActionListener {
    public static final String TAG = "AddBeneMain";
    public Bundle bundle;
    public UserSession helper;
    public Context context;
    public TabLayout tabLayout;
    public ResponseListener responseListener;
    public ActionListener callback;
    public ViewPager viewPager;
    public ProgressDialog2 progressDialog;
    public TextView txt_title,txt_balance;

    /**
     * Builds a fresh adapter on every call, so each response handled by onResult replaces the
     * pages. The add order fixes the positions: Beneficiary 0, Transactions 1, Bank A/C 2, and
     * beneficiaryTabIndex and bankTabIndex rely on that order.
     */
    private void setupViewPager(ViewPager viewPager) {
        AddBeneMain.Adapter adapter = new AddBeneMain.Adapter(getSupportFragmentManager());
        adapter.addFragment(new BeneficiaryFragment(), "Beneficiary");
        adapter.addFragment(new TransactionsFragment(), "Transactions");
        adapter.addFragment(new BankTransferFragment(), "Bank A/C (+)");
        viewPager.setAdapter(adapter);
    }




    // CALL FUNCTION TO FETCH BENEFICIARIES
    public void fetchBeneficiaries() {
        try {
            if (UserSession.NetworkUtils.isConnected(context)) {
                // Only this request opens the progress dialog, and onResult dismisses it;
                // fetchTransactions shows none.
                this.progressDialog = this.helper.createDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_SESSION_TOKEN, helper.getSessionToken());
                params.put(AppConstants.KEY_MOBILE, helper.getMobile());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);

                // The response arrives in onResult through responseListener, which onCreate sets
                // to this activity.
                BeneficiaryRequest.getInstance(getApplicationContext()).send(responseListener, AppConstants.URL_BENEFICIARIES, params);
            } else {
                helper.showMessage(context, DialogType.ALERT, getString(StringIds.alert_title), getString(StringIds.network_error));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void fetchTransactions() {
        try {
            if (UserSession.NetworkUtils.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_SESSION_TOKEN, helper.getSessionToken());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_VALUE);

                // Shares the onResult handler with the beneficiaries request, so a transactions
                // response also rebuilds the pager.
                TransactionRequest.getInstance(getApplicationContext()).send(responseListener, AppConstants.URL_TRANSACTIONS, params);
            } else {
               helper.showMessage(context, DialogType.ALERT, getString(StringIds.alert_title), getString(StringIds.network_error));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    // Response Handler
    @Override
    public void onResult(String errorCode, String message) {
        try {
            // progressDialog stays null when offline, because only the connected path of
            // fetchBeneficiaries creates it.
            if (progressDialog != null)
                progressDialog.dismiss();
            // On code "0", an empty beneficiary list opens the bank tab (index 2); otherwise the
            // beneficiary tab (index 0) opens. Any other code also lands on the beneficiary tab.
            if (errorCode.equals("0")) {
                setupViewPager(viewPager);
                if (AppData.beneficiaryList.isEmpty()) {
                    viewPager.setCurrentItem(bankTabIndex);
                } else {
                    viewPager.setCurrentItem(beneficiaryTabIndex);
                }
            }
            else {
                setupViewPager(viewPager);
                viewPager.setCurrentItem(beneficiaryTabIndex);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Sums the amounts of the items with status "1" and shows the balance
    public final void updateTotal(UserSession helper) {
        try {
            // With an empty list nothing is stored or shown, so the label keeps its previous text.
            if (!AppData.transactionList.isEmpty()) {
                double total = 0.0;
                for (int i = 0; i < AppData.transactionList.size(); i++) {
                    // Example: items with statuses "1", "0", "1" and amounts "100", "50", "25.5"
                    // give a total of 125.5, stored as "125.5". An amount that Double.parseDouble
                    // cannot read throws and is caught below, so setTotal is skipped.
                    if (AppData.transactionList.get(i).getStatus().equals("1"))
                        total = total + Double.parseDouble(AppData.transactionList.get(i).getAmount());
                }
                helper.setTotal(Double.toString(total));
                // The label shows the session's balance from getBalance, not the total computed
                // above.
                String strBalance=Double.valueOf(helper.getBalance()).toString();
                txt_balance.setText(AppConstants.BALANCE_LABEL+"  "+(strBalance));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onDialogAction(UserSession helper, RechargeBean packageinfo, String strresp, String strText, String strText1) {
       // Falls back to the activity's own session when the dialog passes null.
       updateTotal(helper == null ? this.helper : helper);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView so the keyboard stays hidden when the
        // screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_add_bene_main);
        context = this;
        bundle = savedInstanceState;
        responseListener = this;
        callback = this;
        // Static reference to the foreground activity; onDestroy clears it only if it still points
        // here.
        AppConstants.CURRENT_ACTIVITY = this;
        helper = new UserSession(getApplicationContext());
        txt_title=findViewById(ResourceIds.txt_title);
        txt_title.setText(AppConstants.SCREEN_TITLE);
        txt_balance=findViewById(ResourceIds.txt_balance);
        findViewById(ResourceIds.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        try {
            // onResult needs viewPager, which is assigned just below.
            fetchTransactions();
            fetchBeneficiaries();
            viewPager = findViewById(ResourceIds.viewpager);
            tabLayout = findViewById(ResourceIds.tabs);

            tabLayout.setupWithViewPager(viewPager);
            // Uses whatever AppData.transactionList holds at this moment.
            updateTotal(helper);
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * These values must match the add order in setupViewPager.
     */
    public int beneficiaryTabIndex = 0, bankTabIndex = 2;

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // The guard keeps a newer activity that has already replaced the reference from being
        // cleared.
        if (AppConstants.CURRENT_ACTIVITY == this) {
            AppConstants.CURRENT_ACTIVITY = null;
        }
        super.onDestroy();
    }

    /**
     * Pager adapter over two parallel lists. addFragment appends to both, so index i gives a
     * page's fragment and its title.
     */
    public static class Adapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        // Number of pages
        @Override
        public int getCount() {
            return fragments.size();
        }

        // Title of the page at the given position
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        // Fragment of the page at the given position
        @Override
        public Fragment getItem(int index) {
            return fragments.get(index);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

}
