/*
 * Shows a policy page whose toolbar title and address arrive as intent extras. A single
 * ProgressDialog2 is built once in onCreate. It is shown each time a page starts loading in the
 * WebView and dismissed when the page finishes. The nested WebViewClient keeps followed links in
 * the same WebView.
 */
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

import config.AppConstants;

import dialog.ProgressDialog2;
import dialog.DialogType;

import session.UserSession;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AppPolicyActivity extends AppCompatActivity {

    private String policyUrl, policyTitle;
    private Context context;
    private UserSession dialogHelper;
    private ProgressDialog2 progressDialog;
    private WebView webView;

    static {
        // Lets AppCompat load vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_app_policy);
        context = AppPolicyActivity.this;
        dialogHelper = new UserSession(getApplicationContext());
        // The dialog is built before the WebView exists so the client's callbacks have a dialog to
        // show; the same instance is reconfigured and shown again for each page.
        progressDialog = ProgressDialog2.builder(this);
        try {

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // If the extras are missing, both fields stay null and are passed unchanged to the
                // toolbar and to loadUrl; an extra that is not a String throws here, is caught,
                // and leaves the remaining field unset.
                policyTitle = (String) bundle.get(AppConstants.INTENT_TITLE);
                policyUrl = (String) bundle.get(AppConstants.INTENT_DATA);
            }
        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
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
            // Reloading in place and returning true keeps navigation inside this WebView, and each
            // such load shows the progress dialog again through onPageStarted.
            view.loadUrl(url);
            return true;
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        if (progressDialog != null) {
            // Type, tint and non-cancelable mode are set again on every show of the shared dialog,
            // which onPageFinished closes.
            progressDialog.setType(DialogType.PROGRESS).setProgressTint(getResources().getColor(R.color.progress_color)).setCancelable(false).show();
        }
    }

}
