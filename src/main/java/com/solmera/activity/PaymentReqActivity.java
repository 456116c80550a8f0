/*
 * Shows two payment request tabs in a ViewPager with a tab strip, under a toolbar whose back arrow
 * closes the screen. setupPager fills an adapter with a PaymentRequestFragment and a
 * CaptureFragment, titled in the order they are added, and the TabLayout builds its tabs from that
 * adapter.
 */
package com.solmera.activity;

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

import com.google.android.material.tabs.TabLayout;

import app.home.CaptureFragment;
import fragments.PaymentRequestFragment;
import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import session.UserSession;

public class PaymentReqActivity extends AppCompatActivity {
    public static final String LOG_TAG = "PaymentReqActivity";
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public Context context;
    public UserSession appHelper;

    /**
     * Each addFragment call appends to both of the adapter's lists, so tab order and titles follow
     * call order.
     */
    public final void setupPager(ViewPager pager) {
        PaymentTabsAdapter adapter = new PaymentTabsAdapter (getSupportFragmentManager());
        adapter.addFragment(new PaymentRequestFragment() , "Payment Request");
        adapter.addFragment(new CaptureFragment() , "All Payment Request");

        pager.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate so that the keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_payment_req);

        context = PaymentReqActivity.this;

        appHelper = new UserSession(getApplicationContext());

        Toolbar toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
        toolbar.setTitle(getString(StringIds.payment_request_title));
        toolbar.setNavigationIcon(DrawableIds.ic_back);
        // The navigation icon only finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The adapter must be attached before setupWithViewPager, which builds the tabs from its
        // page titles. A failure here is only logged.
        try{
            viewPager = (ViewPager)findViewById(ResourceIds.view_pager);
            setupPager(viewPager);

            tabLayout = (TabLayout)findViewById(ResourceIds.tab_layout);
            tabLayout.setupWithViewPager(viewPager);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }
    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so index i in
     * each list describes the same page.
     */
    public static class PaymentTabsAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public PaymentTabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks for positions from 0 to getCount minus one; an index outside that
            // range throws from the list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

}
