/*
 * Shows the app's about page: a toolbar whose back arrow finishes the activity, a label with the
 * installed version name, and a WebView that loads the about-us page from the configured base
 * address. The nested WebViewClient keeps followed links inside that WebView and wraps each page
 * load in a progress dialog from the session helper. The dialog's handle is kept in progressDialog
 * so that page finish and onDestroy can dismiss it.
 */
package com.solmera.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.solmera.R;

import config.AppConstants;

import dialog.ProgressDialog2;
import dialog.DialogType;

import session.UserSession;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class AboutCompanyActivity extends AppCompatActivity {

    private TextView versionLabel;
    private Context context;
    private UserSession dialogHelper;
    private ProgressDialog2 progressDialog;

    static {
        // Lets AppCompat load vector drawables from resources on older platform versions; it runs
        // once, when the class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.about_company);
        // context holds the activity itself rather than the application, because the progress
        // dialog is shown against it.
        context = AboutCompanyActivity.this;
        dialogHelper = new UserSession(getApplicationContext());

        Toolbar mToolbar = findViewById(R.id.toolABActivity);
        mToolbar.setTitle(getString(R.string.title_about_us));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try {

            versionLabel = findViewById(R.id.txtVer);

            // Flag 0 asks for no extra package details; if this lookup throws, the catch below
            // logs it and the WebView is never set up or loaded, while the toolbar stays usable.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            versionLabel.setText(AppConstants.VERSION_LABEL + " " + version);

            WebView webView = findViewById(R.id.bannerImageAdd);

            webView.setWebViewClient(new AboutWebViewClient());
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl(AppConstants.BASE_URL + "/about-us");

        } catch (Exception ex) {
            Log.e("Exception", " == " + ex);
        }
    }

    private class AboutWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The previous dialog is dismissed and a new one is stored on every page start. Only
            // the most recent one is reachable by dismissProgress.
            dismissProgress();
            progressDialog = dialogHelper.showDialog(context, DialogType.PROGRESS, 0, false);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView instead of handing it to another app, and each such load runs onPageStarted
            // again.
            view.loadUrl(url);
            return true;
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy closes any dialog still open from an unfinished page
        // load, so it does not outlive the activity window.
        dismissProgress();
        super.onDestroy();
    }

}
