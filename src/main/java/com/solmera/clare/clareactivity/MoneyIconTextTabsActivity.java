/*
 * Hosts three fragments, for beneficiaries, transactions and the bank account, in a swipeable
 * pager with matching tabs, under a toolbar titled with the session's remitter id. onCreate builds
 * the toolbar and calls setupTabs, which fills the adapter, picks the start page and then attaches
 * the TabLayout. The start page is the beneficiary tab when AppData.beneficiaryList has entries
 * and the bank account tab otherwise.
 */
package com.solmera.clare.clareactivity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solmera.R;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import data.AppData;

import fragments.BankAccountFragment;
import fragments.BeneficiaryFragment;
import fragments.TransactionsFragment;

import session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class MoneyIconTextTabsActivity extends AppCompatActivity {

    private static final String TAG = MoneyIconTextTabsActivity.class.getSimpleName();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * selectedTab is the page shown when beneficiaries exist. defaultTab 2 is the index of the
     * third fragment added in setupPager, the bank account tab, so reordering those fragments
     * changes which tab this opens.
     */
    private int selectedTab = 0, defaultTab = 2;
    UserSession appHelper;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the tabs first appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneyicon_texttabs);
        context = MoneyIconTextTabsActivity.this;

        appHelper = new UserSession(getApplicationContext());

        //Setting the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(appHelper.getRemitterId());
        toolbar.setNavigationIcon(R.drawable.default_back_nav);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try {
            selectedTab = 0;
            setupTabs();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * This method initialize the components of tabs
     */
    private void setupTabs() {
        try {
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            setupPager(viewPager);
            viewPager.setCurrentItem(selectedTab);
            // An empty beneficiary list opens the bank account tab in place of the beneficiary
            // tab.
            if(!AppData.beneficiaryList.isEmpty()){
                viewPager.setCurrentItem(selectedTab);
            }
            else{
                viewPager.setCurrentItem(defaultTab);
            }
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            // Tabs are created from the adapter's page titles, so this call must follow setAdapter
            // in setupPager.
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * This method setting the adapter to the viewpager
     *
     * @param viewPager
     */
    private void setupPager(ViewPager viewPager) {
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        // The order of these calls sets the page indexes, 0 beneficiary, 1 transactions and 2 bank
        // account, which selectedTab and defaultTab rely on.
        adapter.addFragment(new BeneficiaryFragment(), "Beneficiary");
        adapter.addFragment(new TransactionsFragment(), "Transactions");
        adapter.addFragment(new BankAccountFragment(), "Bank A/C (+)");
        viewPager.setAdapter(adapter);
    }

    /**
     * The <code>PagerAdapter</code> that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link androidx.fragment.app.FragmentStatePagerAdapter}.
     */
    public static class TabsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Parallel lists kept in step by addFragment, so one position indexes both a fragment and
         * its tab title.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * All fragments are added before the adapter is set on the pager; adding one later would
         * change getCount without notifying the pager.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
