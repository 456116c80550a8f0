package com.solmera.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.solmera.R;

import e5.AppConstants;

import p6.h_2;
import p6.i_2;

import u4.UserSession;

public class AppPolicyActivity extends h.c_2 {

    private String policyUrl, policyTitle;
    private Context context;
    private UserSession dialogHelper;
    private h_2 progressDialog;
    private WebView webView;

    static {
        h.f_2.G(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_app_policy);
        context = AppPolicyActivity.this;
        dialogHelper = new UserSession(getApplicationContext());
        // One dialog instance is created here and reconfigured and shown again on every page
        // start.
        progressDialog = h_2.b(this);
        try {

            // Title and URL come only from the extras. With no extras both stay null, and the
            // toolbar and loadUrl are still reached with those nulls. A non-String extra throws in
            // the cast, which is logged, and execution continues the same way.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                policyTitle = (String) bundle.get(AppConstants.INTENT_TITLE);
                policyUrl = (String) bundle.get(AppConstants.INTENT_DATA);
            }
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            gb.h_2.b().f(ex);
        }

        Toolbar mToolbar = findViewById(R.id.toolABActivity);
        mToolbar.setTitle(policyTitle);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        webView = findViewById(R.id.bannerImageAdd);

        webView.setWebViewClient(new PolicyWebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The URL is loaded exactly as the caller passed it, with no base URL added.
        webView.loadUrl(policyUrl);
    }

    private class PolicyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgressDialog();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps followed links inside this WebView.
            view.loadUrl(url);
            return true;
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.a();
        }
    }

    private void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.c(i_2.PROGRESS).y(getResources().getColor(R.color.progress_color)).o(false).B();
        }
    }

}
