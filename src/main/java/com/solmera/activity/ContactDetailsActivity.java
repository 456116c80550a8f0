package com.solmera.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solmera.R;

import config.AppConstants;

/**
 * The company's contact page, BASE_URL + "/contact-us", in a web view (LoginPageActivity contact
 * link, MainGateActivity tile 12, WithdrawActivity), like the about-us and policy pages.
 */
public class ContactDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.contact_web);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AppConstants.BASE_URL + "/contact-us");
    }
}
