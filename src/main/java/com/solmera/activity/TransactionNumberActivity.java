/*
 * Adds a transaction-number box and a search button to ListScreen's form. ListScreen's load starts
 * only when the box holds something other than spaces. url() names URL_TRANSACTION, params() adds
 * the trimmed number, and each returned item is shown through the shared transaction row.
 */
package com.solmera.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solmera.R;
import com.solmera.misc.ListScreen;

import org.json.JSONObject;

import java.util.Map;

import config.AppConstants;

/** Looks up one of the member's transactions by its number (MainGateActivity tile 1). */
public class TransactionNumberActivity extends ListScreen {

    public EditText numberInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        numberInput = new EditText(this);
        numberInput.setHint(R.string.misc_hint_txn_id);
        numberInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        form.addView(numberInput);
        Button search = new Button(this);
        search.setText(R.string.misc_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a box of spaces counts as empty; the message then names the field by
                // its hint, that is misc_fill_in filled with misc_hint_txn_id.
                if (numberInput.getText().toString().trim().isEmpty()) {
                    message.setText(getString(R.string.misc_fill_in, numberInput.getHint()));
                } else {
                    load();
                }
            }
        });
        form.addView(search);
    }

    @Override
    protected boolean loadOnOpen() {
        // Answers ListScreen's loadOnOpen with false; the search button's load() call is how this
        // screen starts a lookup.
        return false;
    }

    @Override
    protected int layout() {
        return R.layout.activity_transaction_number;
    }

    @Override
    protected String url() {
        return AppConstants.URL_TRANSACTION;
    }

    @Override
    protected void params(Map<String, String> params) {
        // Same trimming as the button's check, so the number that passed as non-empty is the one
        // sent.
        params.put(AppConstants.KEY_TXN_ID, numberInput.getText().toString().trim());
    }

    @Override
    protected String[] row(JSONObject item) {
        return transactionRow(item);
    }
}
