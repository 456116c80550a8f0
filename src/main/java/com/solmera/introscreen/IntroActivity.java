/*
 * Shows a four-page swipeable introduction, or hands off straight to the PIN screen when the
 * stored session already reports a login. onCreate builds the slide list and attaches it to a
 * ViewPager. It links a TabLayout as the page indicator, whose selection listener swaps the Skip
 * text for an animated Login text through showLoginButton once the last page is reached. Skip
 * jumps the pager to the end. Login marks the session logged in, then opens the login page and
 * finishes this activity.
 */
package com.solmera.introscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ids2.AnimIds;
import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import com.solmera.activity.LoginPageActivity;
import com.solmera.secure.PinActivity;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;
import intro.IntroPagerAdapter;
import intro.IntroSlide;
import session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public Context context;
    public int pagePosition = 0;
    public TabLayout tabIndicator;
    public TextView tvLogin ;
    public UserSession session;
    public TextView tvSkip;
    /**
     * Despite the name this is an Animation, not a view: it is loaded once in onCreate and
     * attached to tvLogin each time showLoginButton runs.
     */
    public Animation btnLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView; Android rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;

        session = new UserSession(context);

        // A logged-in session opens PinActivity and finishes this activity;
        // overridePendingTransition right after finish sets the slide animation for that switch.
        if (session.isLoggedIn()) {
            Intent i = new Intent(IntroActivity.this, PinActivity.class);
            startActivity(i);
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(AnimIds.slide_in_right, AnimIds.slide_out_left);
        }

        setContentView(LayoutIds.activity_intro);

        // Get Views

        tvLogin = findViewById(ResourceIds.tv_login);

        tabIndicator = findViewById(ResourceIds.tab_layout);

        btnLogin = AnimationUtils.loadAnimation(getApplicationContext(), AnimIds.button_animation);

        tvSkip = findViewById(ResourceIds.tv_skip);

        // List order is page order, and the last index (size() - 1, here 3) is the page the tab
        // listener treats as the end.
        final List<IntroSlide> slidePageList = new ArrayList<>();
        slidePageList.add(new IntroSlide(getResources().getString(StringIds.intro_download), getResources().getString(StringIds.intro_download_details), DrawableIds.code));
        slidePageList.add(new IntroSlide(getResources().getString(StringIds.intro_do_banking), getResources().getString(StringIds.intro_do_banking_details), DrawableIds.hand));
        slidePageList.add(new IntroSlide(getResources().getString(StringIds.intro_spend), getResources().getString(StringIds.intro_spend_details), DrawableIds.opened_red_box));
        slidePageList.add(new IntroSlide(getResources().getString(StringIds.intro_earn), getResources().getString(StringIds.intro_earn_details), DrawableIds.coins));

        viewPager = findViewById(ResourceIds.view_pager);

        IntroPagerAdapter adpt = new IntroPagerAdapter(getApplicationContext(), slidePageList);

        viewPager.setAdapter(adpt);

        // setupWithViewPager creates one tab per adapter page and keeps the selected tab in step
        // with swipes, so the listener below fires on both swipes and tab taps.
        tabIndicator.setupWithViewPager(viewPager);


        tabIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // With four slides, selecting tab 3 reveals Login; tabs 0 to 2 hide it as
                // INVISIBLE, which keeps its layout space, and show Skip again.
                if (tab.getPosition() == slidePageList.size() - 1) {
                    showLoginButton();
                } else {
                    tvLogin.setVisibility(View.INVISIBLE);
                    tvSkip.setVisibility(View.VISIBLE);
                }
            }
        });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before leaving, so the session check at the top of onCreate
                // sends later launches of this screen to PinActivity.
                session.setLoggedIn(true);
                Intent i = new Intent(getApplicationContext(), LoginPageActivity.class);
                startActivity(i);
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(AnimIds.slide_in_right, AnimIds.slide_out_left);

            }
        });
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // size() is one past the last index (4 for four slides); ViewPager clamps it to the
              // last page, which selects the last tab and so reveals Login.
              viewPager.setCurrentItem(slidePageList.size());
            }
        });

    }


    /**
     * Swaps which text is visible and attaches the preloaded animation so Login animates as it
     * appears.
     */
    public final void showLoginButton() {
        tvLogin.setVisibility(View.VISIBLE);
        tvSkip.setVisibility(View.INVISIBLE);
        tvLogin.setAnimation(btnLogin);

    }

}
