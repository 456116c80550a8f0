/*
 * Shows a grid of report shortcuts and opens the report screen for the one tapped. buildMenuTabs
 * builds MenuTabBean entries with fixed ids 0 to 9 and adds the second-wallet, AEPS, MATM and DMT
 * entries only when the matching session flag is on, so grid positions and ids differ once any
 * entry is skipped. populateGrid gives that list to a MenuAdapter. On a click it rebuilds the
 * list, maps the position to an id, and maps the id to a target activity, with an extra that
 * selects the main or dmr variant or the report kind.
 */
package com.solmera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import com.solmera.R;
import com.solmera.micro.AepsMatmReportActivity;
import com.solmera.model.MenuTabBean;

import config.AppConstants;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import adapters.MenuAdapter;

import session.UserSession;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class AllReportsActivity extends AppCompatActivity {

    private static final String TAG = "AllReportsActivity";
    private UserSession dialogHelper;
    private Context context;
    private GridView gridView;
    private MenuAdapter reportAdapter;

    static {
        // Lets AppCompat load vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        context = AllReportsActivity.this;
        // The session helper supplies the wallet names and feature flags that buildMenuTabs reads,
        // so it must exist before populateGrid runs.
        dialogHelper = new UserSession(getApplicationContext());
        try {
            Toolbar toolbar = findViewById(R.id.toolABActivity);
            toolbar.setTitle(getString(R.string.title_all_reports));
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            gridView = findViewById(R.id.gvALL);
            populateGrid();
        } catch (Exception e) {
            // Any failure while wiring the toolbar or grid is logged locally and sent to
            // Crashlytics with the class tag as a breadcrumb, leaving the screen without a working
            // grid.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    private void populateGrid() {
        try {
            // An empty list leaves the grid without an adapter or click listener; the main
            // balance, recharge, fund transfer and fund receive entries are added unconditionally,
            // so the list is empty only if building throws before the first add.
            if (!this.buildMenuTabs().isEmpty()) {
                reportAdapter = new MenuAdapter(
                        context, this.buildMenuTabs(), "");
                gridView.setAdapter(this.reportAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View iView, int position, long id) {
                        Intent intent;
                        // position indexes a freshly built list in the same order the adapter
                        // received, and the id, not the position, picks the screen; for example,
                        // with the second wallet off the list holds ids 0, 1, 3, 5, so position 2
                        // gives id 3 and opens FundTransferActivity with main.
                        MenuTabBean menuTabBean = (MenuTabBean) buildMenuTabs().get(position);
                        if (menuTabBean.getId() == 0) {
                            intent = new Intent(context, ReportBalActivity.class);
                        } else if (menuTabBean.getId() == 1) {
                            intent = new Intent(context, RechReportsActivity.class);
                            // RechReportsActivity is opened for ids 1 and 2 alike, and the two
                            // launches differ only in the main or dmr extra.
                            intent.putExtra(AppConstants.INTENT_DATA, "main");
                        } else if (menuTabBean.getId() == 2) {
                            intent = new Intent(context, RechReportsActivity.class);
                            intent.putExtra(AppConstants.INTENT_DATA, "dmr");
                        } else if (menuTabBean.getId() == 3) {
                            intent = new Intent(context, FundTransferActivity.class);
                            intent.putExtra(AppConstants.INTENT_DATA, "main");
                        } else if (menuTabBean.getId() == 4) {
                            intent = new Intent(context, FundTransferActivity.class);
                            intent.putExtra(AppConstants.INTENT_DATA, "dmr");
                        } else if (menuTabBean.getId() == 5) {
                            intent = new Intent(context, FundRecActivity.class);
                            intent.putExtra(AppConstants.INTENT_DATA, "main");
                        } else if (menuTabBean.getId() == 6) {
                            intent = new Intent(context, FundRecActivity.class);
                            intent.putExtra(AppConstants.INTENT_DATA, "dmr");
                        } else {
                            // Only these screens open with the slide transition
                            if (menuTabBean.getId() == 7) {
                                intent = new Intent(context, AepsMatmReportActivity.class);
                                intent.putExtra(AppConstants.INTENT_DATA, AppConstants.AEPS_REPORT);
                            } else if (menuTabBean.getId() == 8) {
                                intent = new Intent(context, AepsMatmReportActivity.class);
                                intent.putExtra(AppConstants.INTENT_DATA, AppConstants.MATM_REPORT);
                            } else if (menuTabBean.getId() == 9) {
                                intent = new Intent(context, GetDmtHistActivity.class);
                            } else {
                                // Ids with no mapping start nothing.
                                return;
                            }
                            ((Activity) context).startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
                            return;
                        }
                        ((Activity) context).startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns a raw List of MenuTabBean built anew on every call, so each call re-reads the
     * session flags and string resources; the last constructor argument is always the string
     * false.
     */
    public List buildMenuTabs() {
        List menuTabBeanList = new ArrayList<>();
        try {
            menuTabBeanList.add((new MenuTabBean(0, R.drawable.ic_balance, getResources().getString(R.string.title_main_bal), "false")));
            menuTabBeanList.add((new MenuTabBean(1, R.drawable.ic_all_recharge, dialogHelper.getMainWalletName() + " " + getResources().getString(R.string.title_recharge), "false")));
            // The second wallet gates three entries, ids 2, 4 and 6, each labelled with that
            // wallet's name instead of the main wallet's name.
            if (dialogHelper.isDmrWalletEnabled()) {
                menuTabBeanList.add((new MenuTabBean(2, R.drawable.ic_payout, dialogHelper.getDmrWalletName() + " " + getResources().getString(R.string.title_recharge), "false")));
            }
            menuTabBeanList.add((new MenuTabBean(3, R.drawable.ic_fund_trans, dialogHelper.getMainWalletName() + " " + getResources().getString(R.string.title_ft_req), "false")));
            if (dialogHelper.isDmrWalletEnabled()) {
                menuTabBeanList.add((new MenuTabBean(4, R.drawable.ic_fund_trans_payout, dialogHelper.getDmrWalletName() + " " + getResources().getString(R.string.title_ft_req), "false")));
            }
            menuTabBeanList.add((new MenuTabBean(5, R.drawable.ic_fund_rec, dialogHelper.getMainWalletName() + " " + getResources().getString(R.string.title_fc_req), "false")));
            if (dialogHelper.isDmrWalletEnabled()) {
                menuTabBeanList.add((new MenuTabBean(6, R.drawable.ic_fund_rec_payout, dialogHelper.getDmrWalletName() + " " + getResources().getString(R.string.title_fc_req), "false")));
            }
            if (dialogHelper.isAepsEnabled()) {
                menuTabBeanList.add((new MenuTabBean(7, R.drawable.ic_icon_user_aeps, getResources().getString(R.string.title_aeps), "false")));
            }
            if (dialogHelper.isMatmEnabled()) {
                menuTabBeanList.add((new MenuTabBean(8, R.drawable.ic_matm, getResources().getString(R.string.title_matm), "false")));
            }
            // One DMT entry covers all three DMT flags and appears if any of them is set.
            if (dialogHelper.isFirstDmtEnabled() || dialogHelper.isSecondDmtEnabled() || dialogHelper.isThirdDmtEnabled()) {
                menuTabBeanList.add((new MenuTabBean(9, R.drawable.ic_dmt_user, getResources().getString(R.string.title_dmt), "false")));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return menuTabBeanList;
    }
}
