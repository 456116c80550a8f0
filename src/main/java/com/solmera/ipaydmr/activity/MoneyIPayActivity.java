/*
 * Lets the agent enter a remitter's 10-digit mobile number and look the remitter up on the server
 * that matches the session's DMR type. onCreate fills the toolbar, wallet line, marquee and
 * service message from UserSession and starts thirteen dot animations; a text watcher shows the
 * submit button once exactly 10 characters are typed. Submitting validates the number, stores it
 * in the session, clears the shared beneficiary lists and sends the lookup. The answer arrives in
 * onResult and opens IPayTabsActivity or one of the IPayCreateSender screens. Other code can reach
 * this instance through AppConstants.moneyIPayListener to refresh the wallet line or repeat the
 * lookup.
 */
package com.solmera.ipaydmr.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import api.RegistrationCheckRequest;
import app.ids2.AnimIds;
import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import com.solmera.model.RechargeBean;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatActivity;
import config.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import dialog.DialogType;
import dialog.ProgressDialog2;
import callback.DialogCallback;
import dmr.MoneyApiRequest;
import listener.ActionListener;
import listener.ResponseListener;
import session.UserSession;
import state.NavigationState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as its own ResponseListener and ActionListener, so responseListener and actionListener
 * both point back at this instance.
 */
public class MoneyIPayActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionListener {

    public static final String TAG = MoneyIPayActivity.class.getSimpleName();
    public Context context;
    public UserSession session;

    /**
     * Thirteen loader dots; startLoaderAnimations gives each one its own animation drawable.
     */
    public ImageView dotImage1, dotImage2, dotImage3, dotImage4, dotImage5, dotImage6, dotImage7, dotImage8,
            dotImage9, dotImage10, dotImage11, dotImage12, dotImage13;
    public TextView displayMessageText, mobileErrorText, remitterNameText, marqueeText, submitButton;


    public EditText mobileInput;
    public ResponseListener responseListener;
    public ActionListener actionListener;
    /**
     * sendRemitterRequest shows it, and it is dismissed at the start of onResult, or right away
     * when no request goes out.
     */
    public ProgressDialog2 progressDialog;

    static {
        // Runs once when the class loads and lets AppCompat inflate vector drawables from
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts with the keyboard hidden; after a failed validation, focusAndShowKeyboard
        // switches this window to always-visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(LayoutIds.activity_money_ipay);

        context = MoneyIPayActivity.this;
        responseListener = MoneyIPayActivity.this;
        actionListener = MoneyIPayActivity.this;
        // Static slot through which other code calls onDialogAction on this screen; onDestroy
        // clears it only if it still points here.
        AppConstants.moneyIPayListener = MoneyIPayActivity.this;
        session = new UserSession(context);
        // Resets the shared DMR position to the first entry each time this screen is created.
        AppConstants.dmrPosition = 0;


        // Replaces the session built just above, so the session used from here on is built on the
        // application context.
        session = new UserSession(getApplicationContext());

        Toolbar myToolbar3 = findViewById(ResourceIds.toolbar);

        // The title and the display message below come from the iPay or DMR6 service object; any
        // other DMR type leaves both unchanged.
        if (session.getDmrType().equals(AppConstants.TYPE_DMR_IPAY)) {
            myToolbar3.setTitle(session.getIpayService().getName());
        } else if (session.getDmrType().equals(AppConstants.TYPE_DMR6)) {
            myToolbar3.setTitle(session.getDmr6Service().getName());
        }

        myToolbar3.setNavigationIcon(DrawableIds.ic_back);
        myToolbar3.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dotImage1 = findViewById(ResourceIds.dot_image_1);
        dotImage2 = findViewById(ResourceIds.dot_image_2);
        dotImage3 = findViewById(ResourceIds.dot_image_3);
        dotImage4 = findViewById(ResourceIds.dot_image_4);
        dotImage5 = findViewById(ResourceIds.dot_image_5);
        dotImage6 = findViewById(ResourceIds.dot_image_6);
        dotImage7 = findViewById(ResourceIds.dot_image_7);
        dotImage8 = findViewById(ResourceIds.dot_image_8);
        dotImage9 = findViewById(ResourceIds.dot_image_9);
        dotImage10 = findViewById(ResourceIds.dot_image_10);
        dotImage11 = findViewById(ResourceIds.dot_image_11);
        dotImage12 = findViewById(ResourceIds.dot_image_12);
        dotImage13 = findViewById(ResourceIds.dot_image_13);

        displayMessageText = findViewById(ResourceIds.display_message_text);
        mobileInput = findViewById(ResourceIds.mobile_input);
        mobileErrorText = findViewById(ResourceIds.mobile_error_text);
        submitButton = findViewById(ResourceIds.submit_button);

        remitterNameText = findViewById(ResourceIds.remitter_name_text);
        marqueeText = findViewById(ResourceIds.marquee_text);

        // Two or more characters show the marquee; a length of 0 or 1 hides it. The text is
        // rendered as HTML, and selecting the single-line TextView is what starts marquee
        // scrolling.
        if(session.getMarqueeText().length()>1){
            marqueeText.setVisibility(View.VISIBLE);
            marqueeText.setText(Html.fromHtml(session.getMarqueeText(), Html.FROM_HTML_MODE_LEGACY));
            marqueeText.setSingleLine(true);
            marqueeText.setSelected(true);
        }else{
            marqueeText.setVisibility(View.GONE);
        }

        // Shows the wallet name, a space, the currency constant and the balance, taken from the
        // DMR wallet when the session uses one and from the main wallet otherwise.
        if (session.isDmrWallet()) {
            remitterNameText.setText(session.getDmrWalletName() + " " + AppConstants.CURRENCY + session.getDmrWalletBalance());
        } else {
            remitterNameText.setText(session.getWalletName() + " " + AppConstants.CURRENCY + session.getWalletBalance());
        }

        if (session.getDmrType().equals(AppConstants.TYPE_DMR_IPAY)) {
            displayMessageText.setText(session.getIpayService().getDisplaymessage());

        } else if (session.getDmrType().equals(AppConstants.TYPE_DMR6)) {
            displayMessageText.setText(session.getDmr6Service().getDisplaymessage());
        }

        // Only the submit button sends clicks to onClick, and it stays invisible until the text
        // watcher sees 10 characters.
        findViewById(ResourceIds.submit_button).setOnClickListener(MoneyIPayActivity.this);
        startLoaderAnimations();

        mobileInput.addTextChangedListener(new MobileTextWatcher(mobileInput));


    }

    /**
     * Shows a progress dialog, then posts the mobile value, user key and agent code to the
     * remitter-check URL for the DMR type; the reply reaches onResult, which dismisses the dialog.
     * For an unknown DMR type no request goes out, so the dialog is dismissed here. When offline
     * only the alert is shown and no dialog opens. onDialogAction calls this with the remitter id
     * as the mobile value.
     */
    private void sendRemitterRequest(String messobile) {
        try {
            if (UserSession.networkUtils.isNetworkAvailable(context)) {
                progressDialog = session.showProgressDialog(this, DialogType.PROGRESS, 0, false);

                Map<String, String> RequestMap = new HashMap<String, String>();
                RequestMap.put(AppConstants.PARAM_USER_KEY, session.getUserKey());
                RequestMap.put("mobile", messobile);
                RequestMap.put(AppConstants.PARAM_AGENT_CODE, session.getAgentCode());
                RequestMap.put(AppConstants.PARAM_SOURCE, AppConstants.SOURCE_APP);

                if (session.getDmrType().equals(AppConstants.TYPE_DMR_IPAY)) {
                    MoneyApiRequest.getInstance(context).sendRequest(responseListener, AppConstants.URL_IPAY_REMITTER_CHECK, RequestMap);


                } else if (session.getDmrType().equals(AppConstants.TYPE_DMR6)) {
                    MoneyApiRequest.getInstance(context).sendRequest(responseListener, AppConstants.URL_DMR6_REMITTER_CHECK, RequestMap);
                } else if (progressDialog != null) {
                    progressDialog.dismiss();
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
     * For each dot it clears the foreground image so only the background shows, sets the animation
     * drawable as the background, then starts it. The cast expects each resource to be an
     * AnimationDrawable; a failure on one dot goes to the catch block, and the dots after it stay
     * still.
     */
    private void startLoaderAnimations() {
        try {
            dotImage1.setImageDrawable(null);
            dotImage1.setBackgroundResource(DrawableIds.dot_anim_1);
            AnimationDrawable dotImage1Anim = (AnimationDrawable) dotImage1.getBackground();
            dotImage1Anim.start();

            dotImage2.setImageDrawable(null);
            dotImage2.setBackgroundResource(DrawableIds.dot_anim_2);
            AnimationDrawable dotImage2Anim = (AnimationDrawable) dotImage2.getBackground();
            dotImage2Anim.start();

            dotImage3.setImageDrawable(null);
            dotImage3.setBackgroundResource(DrawableIds.dot_anim_3);
            AnimationDrawable dotImage3Anim = (AnimationDrawable) dotImage3.getBackground();
            dotImage3Anim.start();

            dotImage4.setImageDrawable(null);
            dotImage4.setBackgroundResource(DrawableIds.dot_anim_4);
            AnimationDrawable dotImage4Anim = (AnimationDrawable) dotImage4.getBackground();
            dotImage4Anim.start();

            dotImage5.setImageDrawable(null);
            dotImage5.setBackgroundResource(DrawableIds.dot_anim_5);
            AnimationDrawable dotImage5Anim = (AnimationDrawable) dotImage5.getBackground();
            dotImage5Anim.start();

            dotImage6.setImageDrawable(null);
            dotImage6.setBackgroundResource(DrawableIds.dot_anim_6);
            AnimationDrawable dotImage6Anim = (AnimationDrawable) dotImage6.getBackground();
            dotImage6Anim.start();

            dotImage7.setImageDrawable(null);
            dotImage7.setBackgroundResource(DrawableIds.dot_anim_7);
            AnimationDrawable dotImage7Anim = (AnimationDrawable) dotImage7.getBackground();
            dotImage7Anim.start();

            dotImage8.setImageDrawable(null);
            dotImage8.setBackgroundResource(DrawableIds.dot_anim_8);
            AnimationDrawable dotImage8Anim = (AnimationDrawable) dotImage8.getBackground();
            dotImage8Anim.start();

            dotImage9.setImageDrawable(null);
            dotImage9.setBackgroundResource(DrawableIds.dot_anim_9);
            AnimationDrawable dotImage9Anim = (AnimationDrawable) dotImage9.getBackground();
            dotImage9Anim.start();

            dotImage10.setImageDrawable(null);
            dotImage10.setBackgroundResource(DrawableIds.dot_anim_10);
            AnimationDrawable dotImage10Anim = (AnimationDrawable) dotImage10.getBackground();
            dotImage10Anim.start();

            dotImage11.setImageDrawable(null);
            dotImage11.setBackgroundResource(DrawableIds.dot_anim_11);
            AnimationDrawable dotImage11Anim = (AnimationDrawable) dotImage11.getBackground();
            dotImage11Anim.start();

            dotImage12.setImageDrawable(null);
            dotImage12.setBackgroundResource(DrawableIds.dot_anim_12);
            AnimationDrawable dotImage12Anim = (AnimationDrawable) dotImage12.getBackground();
            dotImage12Anim.start();

            dotImage13.setImageDrawable(null);
            dotImage13.setBackgroundResource(DrawableIds.dot_anim_13);
            AnimationDrawable dotImage13Anim = (AnimationDrawable) dotImage13.getBackground();
            dotImage13Anim.start();

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ResourceIds.submit_button) {
                try {
                    // A valid trimmed number is saved to the session and then sent; an invalid one
                    // only shows the error text.
                    if (validateMobile()) {
                        session.setRemitterMobile(mobileInput.getText().toString().trim());
                        sendRemitterRequest(mobileInput.getText().toString().trim());
                    }
                    // The shared beneficiary lists are emptied on every submit click, valid or
                    // not. IPayTabsActivity opens its Bank A/C tab while beneficiaryList is empty.
                    NavigationState.beneficiaryList = new ArrayList();
                    NavigationState.filteredList = new ArrayList();
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Checks only the trimmed length: empty fails, 1 to 9 characters fail, 10 or more pass. For
     * example, "12345" fails and any 10-character entry passes. A failure shows the error text;
     * success hides it.
     */
    private boolean validateMobile() {
        try {
            if (mobileInput.getText().toString().trim().isEmpty()) {
                mobileErrorText.setText(getString(StringIds.error_empty_mobile));
                mobileErrorText.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(mobileInput);
                return false;
            } else if (mobileInput.getText().toString().trim().length() <= 9) {
                mobileErrorText.setText(getString(StringIds.error_invalid_mobile));
                mobileErrorText.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(mobileInput);
                return false;
            } else {
                mobileErrorText.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Any exception during the check counts as invalid.
        return false;
    }

    /**
     * Changes the window's soft input mode only when focus is granted; the always-visible mode
     * then stays on this window unless something sets it again.
     */
    private void focusAndShowKeyboard(View input) {
        if (input.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends the registration check with a null listener, so no reply is passed to this activity's
     * onResult. When offline it shows the network alert instead.
     */
    public void sendRegistrationCheck() {
        try {
            if (UserSession.networkUtils.isNetworkAvailable(context)) {
                Map<String, String> RequestMap = new HashMap<String, String>();
                RequestMap.put(AppConstants.PARAM_USER_KEY, session.getUserKey());
                RequestMap.put(AppConstants.PARAM_SOURCE, AppConstants.SOURCE_APP);
                RegistrationCheckRequest.getInstance(context).sendRequest(null, AppConstants.URL_REGISTRATION_CHECK, RequestMap);
            } else {
                session.showDialog(context, DialogType.ALERT, getString(StringIds.alert_title), getString(StringIds.network_error_message));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Dismisses the progress dialog, then acts on the lookup code. TXN, IRN and RNF clear the
     * input and hide the submit button, then open the next screen or, for IRN, a dialog; after
     * those three the registration check is sent. Any other code shows the result text as an alert
     * and returns before that check.
     */
    @Override
    public void onResult(String requestCode, String result) {
        try {
            if (progressDialog != null) progressDialog.dismiss();
            if (requestCode.equals("TXN")) {
                mobileInput.setText("");
                submitButton.setVisibility(View.INVISIBLE);

                // An isVerified value of "0" opens IPayCreateSenderIsVerifiedActivity; any other
                // value, including an empty string, opens the tabs screen.
                if (session.getIsVerified().equals("0")) {
                    startActivity(new Intent(context, IPayCreateSenderIsVerifiedActivity.class));
                } else {
                    startActivity(new Intent(context, IPayTabsActivity.class));
                }

            } else if(requestCode.equals("IRN")){
                mobileInput.setText("");
                submitButton.setVisibility(View.INVISIBLE);
                // The dialog title is the request code itself. Only the positive button acts: it
                // opens IPayCreateSenderActCodeActivity and finishes this screen, while the
                // negative button runs only the default handling.
                ProgressDialog2.with(context).setType(DialogType.STANDARD).setTitle(requestCode).setMessage("Remitter not registered correctly. Please submit registration data again.")
                        .setIcon(DrawableIds.ic_alert).setPositiveText(getResources().getString(StringIds.dialog_positive)).setNegativeText(getResources().getString(StringIds.dialog_negative)).setCancelable(false).show(new DialogCallback(){
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        super.onNegativeClick(dialog);
                    }

                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        super.onPositiveClick(dialog);
                        Intent intent = new Intent(context, IPayCreateSenderActCodeActivity.class);
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).finish();
                    }
                });

             } else if (requestCode.equals("RNF")) {
                mobileInput.setText("");
                submitButton.setVisibility(View.INVISIBLE);
                // TXN and RNF leave this screen open under the new one; RNF also applies custom
                // enter and exit animations.
                startActivity(new Intent(context, IPayCreateSenderActivity.class));
                ((Activity) context).overridePendingTransition(AnimIds.enter_anim, AnimIds.exit_anim);

            } else {
                session.showDialog(context, DialogType.ALERT, getString(StringIds.alert_title), result);
                return;
            }

            sendRegistrationCheck();

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Adopts a non-null session from the caller as this screen's session, then redraws the wallet
     * line with the same rule as onCreate. A status of REMITTER_DETAILS, in any letter case,
     * repeats the lookup with the remitter id in place of the mobile number. A null status throws
     * after the wallet line is drawn and is caught.
     */
    @Override
    public void onDialogAction(UserSession session, RechargeBean rechargeBean, String status, String issuplash, String isprdetail) {
        try {
            if (session != null) {
                this.session = session;
            }

            if (this.session.isDmrWallet()) {
                remitterNameText.setText(this.session.getDmrWalletName() + " " + AppConstants.CURRENCY + this.session.getDmrWalletBalance());
            } else {
                remitterNameText.setText(this.session.getWalletName() + " " + AppConstants.CURRENCY + this.session.getWalletBalance());
            }

            if (status.equalsIgnoreCase("REMITTER_DETAILS")){
                if (this.session != null) sendRemitterRequest(this.session.getRemitterId());
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static slot only if it still refers to this instance, so a newer instance's
        // registration survives.
        if (AppConstants.moneyIPayListener == MoneyIPayActivity.this) {
            AppConstants.moneyIPayListener = null;
        }
        super.onDestroy();
    }

    /**
     * Inner class, so it can reach mobileInput, submitButton and context of the enclosing
     * activity.
     */
    public class MobileTextWatcher implements TextWatcher {

        public View inputView;

        public MobileTextWatcher(View inputView) {
            this.inputView = inputView;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Acts only when attached to the mobile input field.
            if (inputView.getId() == ResourceIds.mobile_input) {
                try {
                    // show the submit button and hide the keyboard once a full mobile number is entered
                    if (mobileInput.getText().toString().toLowerCase(Locale.getDefault()).length() == 10) {
                        submitButton.setVisibility(View.VISIBLE);
                        View view = mobileInput;
                        if (view != null) {
                            // Hides the keyboard using the field's window token once 10 characters
                            // are in.
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    } else {
                        // Any other length, such as 9 or 11, hides the button again; typing an
                        // eleventh digit makes it invisible.
                        submitButton.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
