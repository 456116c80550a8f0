package com.solmera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import base.BaseActivity;
import callback.SelectionCallback;
import com.solmera.R;
import com.solmera.model.FieldEightContent;
import com.solmera.model.FieldFiveContent;
import com.solmera.model.FieldFourContent;
import com.solmera.model.FieldNineContent;
import com.solmera.model.FieldOneContent;
import com.solmera.model.FieldSevenContent;
import com.solmera.model.FieldSixContent;
import com.solmera.model.FieldTenContent;
import com.solmera.model.FieldThreeContent;
import com.solmera.model.FieldTwoContent;
import com.solmera.model.RechargeBean;
import crash.CrashReporter;
import data.AppData;
import handler.ResultHandler;
import listener.ActionListener;
import listener.PaymentListener;
import listener.ResponseListener;
import session.UserSession;
import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Bill payment screen. Each loadField*Names method narrows a shared AppData list to the current
 * billerCategory, and three similar search dialogs (fields seven, eight and nine) fill the
 * matching input and totalText with the picked entry's value. The lint suppression covers setText
 * calls with concatenated strings.
 */
@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends BaseActivity implements View.OnClickListener, PaymentListener, ResponseListener, SelectionCallback, ActionListener, ResultHandler {

    public static final String TAG;
    public CheckBox firstCheckBox;
    public CheckBox secondCheckBox;
    public ArrayList<String> billList;
    public ArrayList<String> historyItems;
    public Context context;
    public ArrayList customerItems;
    public ListView customerList;
    public ArrayAdapter customerAdapter;
    public ResponseListener responseListener;
    public TextView totalText;
    public ArrayList<String> fieldItems;
    public ArrayList<String> documentList;
    public LinearLayout amountRow;
    public ArrayList<String> categoryItems;
    public ArrayAdapter amountAdapter;
    public EditText amountInput;
    public LinearLayout cardLayout;
    public TextView amountHintLabel;
    public TextView amountText;
    public TextView descriptionText;
    public AlertDialog.Builder dialogBuilder;
    public EditText searchInput;
    public LinearLayout fetchLayout;
    public TextView dialogTitleView;
    public EditText field3Input;
    public Button submitButton;
    public TextView errorText;
    public ArrayList nineNames;
    public LinearLayout field1TextLayout;
    public ListView nineListView;
    public TextView alertText;
    public LinearLayout eightLayout;
    public EditText addressEditText;
    public ArrayAdapter nineAdapter;
    public EditText confirmInput;
    public TextView addInfoText;
    public TextView field5Label;
    public LinearLayout field5DropdownLayout;
    public ArrayList<String> optionItems;
    public EditText field5MultilineInput;
    public ListView optionList;
    public LinearLayout field5MultilineLayout;
    public EditText commentInput;
    public String billType;
    public ArrayAdapter optionAdapter;
    public EditText eightEditText;
    public TextView cityText;
    public ArrayList<String> fieldFiveItems;
    public ListView fieldFiveList;
    public ArrayList<String> amountList;
    public TextView dueLabel;
    public TextView field2FileLabel;
    public ListView amountListView;
    public String operatorName = "";
    public String billerCategory = "";
    public String billerCode = "";
    public String invalidNumberMessage = "invalid ";
    public boolean field1IsMultiline = false;
    public boolean field2IsMultiline = false;
    public boolean field2IsDropdown = false;
    public boolean field2IsFile = false;
    public String field3InvalidMessage = "invalid ";
    public String field3LabelText = "";
    public boolean field4IsText = false;
    public boolean field4IsMultiline = false;
    public boolean field4IsDropdown = false;
    public boolean field5Visible = false;
    public boolean field5IsDropdown = false;
    public boolean field5IsFile = false;
    public String field5InvalidMessage = "invalid ";
    public String field5LabelText = "";
    public String sevenHint = "";
    public String eightHint = "";
    public String lastReference = "";


    @Override
    public void onResponse(String loadType, String status, String message, com.google.gson.i_2 response) {
        try {
            refreshScreen();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }

    }

    @Override

    public void onRechargeResult(UserSession session, RechargeBean response, String valueOne, String valueTwo, String valueThree) {
        try {

            // The loadField*Names methods filter on billerCategory, so it must be stored before
            // populateScreen or anything else that builds the picker lists. Otherwise they would
            // reflect the previous category.
            billerCategory = valueOne;
            operatorName = valueTwo;
            billerCode = valueThree;
            populateScreen();
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
        }


    }

    /**
     * Builds a new list of the names whose id equals billerCategory, in source order, with
     * duplicates kept. A null or empty AppData.fieldOneContents gives an empty list. Every entry
     * needs a non-null id. billList is replaced on each call, so an adapter built on the old list
     * keeps its old contents.
     */
    public final void loadFieldOneNames() {

        List<FieldOneContent> items = AppData.fieldOneContents;
        billList = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldOneContents.size(); j++) {
                if (AppData.fieldOneContents.get(j).getId().equals(billerCategory)) {
                    // i always equals the list size here, so add(i, ...) appends.
                    billList.add(i, AppData.fieldOneContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Same filtering as loadFieldOneNames, into a new categoryItems.
     */
    public final void loadFieldTwoNames() {

        List<FieldTwoContent> items = AppData.fieldTwoContents;
        categoryItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldTwoContents.size(); j++) {
                if (AppData.fieldTwoContents.get(j).getId().equals(billerCategory)) {
                    categoryItems.add(i, AppData.fieldTwoContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Same filtering as loadFieldOneNames, into a new amountList.
     */
    public final void loadFieldThreeNames() {

        List<FieldThreeContent> items = AppData.fieldThreeContents;
        amountList = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldThreeContents.size(); j++) {
                if (AppData.fieldThreeContents.get(j).getId().equals(billerCategory)) {
                    amountList.add(i, AppData.fieldThreeContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Same filtering as loadFieldOneNames, into a new documentList.
     */
    public final void loadFieldFourNames() {

        List<FieldFourContent> items = AppData.fieldFourContents;
        documentList = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldFourContents.size(); j++) {
                if (AppData.fieldFourContents.get(j).getId().equals(billerCategory)) {
                    documentList.add(i, AppData.fieldFourContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Same filtering as loadFieldOneNames, into a new fieldFiveItems.
     */
    public final void loadFieldFiveNames() {

        List<FieldFiveContent> items = AppData.fieldFiveContents;
        fieldFiveItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldFiveContents.size(); j++) {
                if (AppData.fieldFiveContents.get(j).getId().equals(billerCategory)) {
                    fieldFiveItems.add(i, AppData.fieldFiveContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Same filtering as loadFieldOneNames, into a new historyItems.
     */
    public final void loadFieldTenNames() {

        List<FieldTenContent> items = AppData.fieldTenContents;
        historyItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldTenContents.size(); j++) {
                if (AppData.fieldTenContents.get(j).getId().equals(billerCategory)) {
                    historyItems.add(i, AppData.fieldTenContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Same filtering as loadFieldOneNames, into a new fieldItems.
     */
    public final void loadFieldSixNames() {
        List<FieldSixContent> items = AppData.fieldSixContents;
        fieldItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldSixContents.size(); j++) {
                if (AppData.fieldSixContents.get(j).getId().equals(billerCategory)) {
                    fieldItems.add(i, AppData.fieldSixContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Same filtering as loadFieldOneNames, into a new optionItems, which backs the field seven
     * dialog.
     */
    public final void loadFieldSevenNames() {
        List<FieldSevenContent> items = AppData.fieldSevenContents;
        optionItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldSevenContents.size(); j++) {
                if (AppData.fieldSevenContents.get(j).getId().equals(billerCategory)) {
                    optionItems.add(i, AppData.fieldSevenContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Same filtering as loadFieldOneNames, into a new customerItems, which backs the field eight
     * dialog.
     */
    public final void loadFieldEightNames() {
        List<FieldEightContent> items = AppData.fieldEightContents;
        customerItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldEightContents.size(); j++) {
                if (AppData.fieldEightContents.get(j).getId().equals(billerCategory)) {
                    customerItems.add(i, AppData.fieldEightContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    /**
     * Same filtering as loadFieldOneNames, into a new nineNames, which backs the field nine
     * dialog.
     */
    public final void loadFieldNineNames() {

        List<FieldNineContent> items = AppData.fieldNineContents;
        nineNames = new ArrayList<>();
        if (items != null && items.size() > 0) {
            int i = 0;
            for (int j = 0; j < AppData.fieldNineContents.size(); j++) {
                if (AppData.fieldNineContents.get(j).getId().equals(billerCategory)) {
                    nineNames.add(i, AppData.fieldNineContents.get(j).getName());
                    i++;
                }
            }

        }
    }

    public void showFieldEightDialog(Context context) {
        try {

            // Each call inflates a new view and replaces the shared dialogBuilder, searchInput and
            // dialogTitleView fields. After another picker opens, these fields refer to the newest
            // dialog.
            View inflate = View.inflate(context, R.layout.dialog_search_tabs, null);

            // This must run before the adapter is built, so the adapter wraps the list filtered by
            // the current billerCategory.
            loadFieldEightNames();

            dialogTitleView = inflate.findViewById(R.id.dialogTitleTextView);

            customerList = inflate.findViewById(R.id.cityStateListView);
            customerAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, customerItems);

            searchInput = inflate.findViewById(R.id.searchEditText);
            searchInput.setHint(eightHint);

            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // An empty query restores every name for the current billerCategory. A
                    // non-empty query filters a fresh reload, so deleting characters widens the
                    // results again instead of narrowing an already filtered list.
                    if (s.length() == 0) {
                        reloadFieldEightNames(BbpsBillsActivity.this);
                        getCustomerList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getCustomerItems(BbpsBillsActivity.this)));
                    } else {
                        // Reload the full list, then keep only the names that contain the typed text.
                        reloadFieldEightNames(BbpsBillsActivity.this);

                        // Matching is a case-insensitive substring test. For example, typing "ab"
                        // keeps "Lab" and "ABC" but drops "Ba".
                        String query = s.toString().toLowerCase();
                        ArrayList arrayList = new ArrayList(getCustomerItems(BbpsBillsActivity.this).size());
                        // The loop reads the live field on every pass, so it walks the list just
                        // reloaded above. The matches are copied into arrayList before clear()
                        // runs. Moving clear() above the loop would leave nothing to filter.
                        for (int i = 0; getCustomerItems(BbpsBillsActivity.this).size() > i; i++) {
                            String string = (String) getCustomerItems(BbpsBillsActivity.this).get(i);
                            if (string.toLowerCase().contains(query)) {
                                arrayList.add(string);
                            }
                        }
                        getCustomerItems(BbpsBillsActivity.this).clear();
                        setCustomerItems(BbpsBillsActivity.this, arrayList);
                        getCustomerList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getCustomerItems(BbpsBillsActivity.this)));
                    }
                    getCustomerAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            customerList.setAdapter(customerAdapter);
            customerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (AppData.fieldEightContents != null && AppData.fieldEightContents.size() > 0) {
                        for (int i = 0; i < AppData.fieldEightContents.size(); i++) {
                            // position indexes the list as currently filtered, not AppData, so the
                            // pick is resolved by name over all of AppData.fieldEightContents.
                            // When names repeat, the first entry with that name wins, whatever its
                            // id.
                            if (AppData.fieldEightContents.get(i).getName().equals(getCustomerItems(BbpsBillsActivity.this).get(position))) {
                                getFieldEightInput(BbpsBillsActivity.this).setText(AppData.fieldEightContents.get(i).getName());
                                setFieldEightValue(BbpsBillsActivity.this, AppData.fieldEightContents.get(i).getValue());
                                // totalText shows the entry's value, not its name.
                                getTotalText(BbpsBillsActivity.this).setText(AppData.fieldEightContents.get(i).getValue());
                                break;
                            }
                        }
                    }
                }

            });
            // Both button handlers are empty. The choice is already applied when a row is tapped,
            // so "Cancel" does not undo it.
            dialogBuilder = new AlertDialog.Builder(context).q(inflate)
                    .m("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).i("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            dialogBuilder.a().show();

        } catch (Exception e) {
            // Any failure while building the dialog is logged and reported under TAG, and no
            // dialog is shown.
            Log.e("Exception", " == " + e);
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }
    }


    /**
     * Same flow as showFieldEightDialog, over fieldNineContents and nineNames, with lastReference
     * as the search hint.
     */
    public void showFieldNineDialog(Context context) {
        try {

            View inflate = View.inflate(context, R.layout.dialog_search_tabs, null);

            loadFieldNineNames();
            dialogTitleView = inflate.findViewById(R.id.dialogTitleTextView);

            nineListView = inflate.findViewById(R.id.cityStateListView);
            nineAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, nineNames);

            searchInput = inflate.findViewById(R.id.searchEditText);
            searchInput.setHint(lastReference);

            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (s.length() == 0) {
                        reloadFieldNineNames(BbpsBillsActivity.this);
                        getNineListView(BbpsBillsActivity.this).setAdapter(new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getNineNames(BbpsBillsActivity.this)));
                    } else {
                        // Reload the full list, then keep only the names that contain the typed text.
                        reloadFieldNineNames(BbpsBillsActivity.this);

                        String query = s.toString().toLowerCase();
                        ArrayList arrayList = new ArrayList(getNineNames(BbpsBillsActivity.this).size());
                        for (int i = 0; getNineNames(BbpsBillsActivity.this).size() > i; i++) {
                            String string = (String) getNineNames(BbpsBillsActivity.this).get(i);
                            if (string.toLowerCase().contains(query)) {
                                arrayList.add(string);
                            }
                        }
                        getNineNames(BbpsBillsActivity.this).clear();
                        setNineNames(BbpsBillsActivity.this, arrayList);
                        getNineListView(BbpsBillsActivity.this).setAdapter(new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getNineNames(BbpsBillsActivity.this)));
                    }
                    getNineAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            nineListView.setAdapter(nineAdapter);
            nineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (AppData.fieldNineContents != null && AppData.fieldNineContents.size() > 0) {
                        for (int i = 0; i < AppData.fieldNineContents.size(); i++) {
                            // position indexes the filtered nineNames, so the pick is matched by
                            // name, and the first equal name wins.
                            if (AppData.fieldNineContents.get(i).getName().equals(getNineNames(BbpsBillsActivity.this).get(position))) {
                                getFieldNineInput(BbpsBillsActivity.this).setText(AppData.fieldNineContents.get(i).getName());
                                setFieldNineValue(BbpsBillsActivity.this, AppData.fieldNineContents.get(i).getValue());
                                getTotalText(BbpsBillsActivity.this).setText(AppData.fieldNineContents.get(i).getValue());
                                break;
                            }
                        }
                    }
                }

            });
            dialogBuilder = new AlertDialog.Builder(context).q(inflate)
                    .m("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).i("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            dialogBuilder.a().show();

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Same flow as showFieldEightDialog, over fieldSevenContents and optionItems, with sevenHint
     * as the search hint.
     */
    public void showFieldSevenDialog(Context context) {
        try {

            View inflate = View.inflate(context, R.layout.dialog_search_tabs, null);

            loadFieldSevenNames();
            dialogTitleView = inflate.findViewById(R.id.dialogTitleTextView);
            optionList = inflate.findViewById(R.id.cityStateListView);
            optionAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, optionItems);

            searchInput = inflate.findViewById(R.id.searchEditText);
            searchInput.setHint(sevenHint);

            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (s.length() == 0) {
                        reloadFieldSevenNames(BbpsBillsActivity.this);
                        getOptionList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getOptionItems(BbpsBillsActivity.this)));
                    } else {
                        // Reload the full list, then keep only the names that contain the typed text.
                        reloadFieldSevenNames(BbpsBillsActivity.this);

                        String query = s.toString().toLowerCase();
                        ArrayList arrayList = new ArrayList(getOptionItems(BbpsBillsActivity.this).size());
                        for (int i = 0; getOptionItems(BbpsBillsActivity.this).size() > i; i++) {
                            String string = (String) getOptionItems(BbpsBillsActivity.this).get(i);
                            if (string.toLowerCase().contains(query)) {
                                arrayList.add(string);
                            }
                        }
                        getOptionItems(BbpsBillsActivity.this).clear();
                        setOptionItems(BbpsBillsActivity.this, arrayList);

                        getOptionList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, getOptionItems(BbpsBillsActivity.this)));
                    }
                    getOptionAdapter(BbpsBillsActivity.this).notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            optionList.setAdapter(optionAdapter);
            optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (AppData.fieldSevenContents != null && AppData.fieldSevenContents.size() > 0) {
                        for (int i = 0; i < AppData.fieldSevenContents.size(); i++) {
                            // position indexes the filtered optionItems, so the pick is matched by
                            // name, and the first equal name wins.
                            if (AppData.fieldSevenContents.get(i).getName().equals(getOptionItems(BbpsBillsActivity.this).get(position))) {
                                getFieldSevenInput(BbpsBillsActivity.this).setText(AppData.fieldSevenContents.get(i).getName());
                                setFieldSevenValue(BbpsBillsActivity.this, AppData.fieldSevenContents.get(i).getValue());

                                getTotalText(BbpsBillsActivity.this).setText(AppData.fieldSevenContents.get(i).getValue());

                                break;
                            }
                        }
                    }
                }

            });
            dialogBuilder = new AlertDialog.Builder(context).q(inflate)
                    .m("Select", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).i("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            dialogBuilder.a().show();

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }
    }

    public String getFileName(Uri uri) {
        try {
            String uriString = uri.toString();
            File myFile = new File(uriString);
            String displayName = "";

            // The scheme is chosen by a plain prefix test on the full URI string.
            if (uriString.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // Only the first row's DISPLAY_NAME is used. When the cursor is null or
                        // empty, displayName stays "".
                        displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    // The cursor is closed even if reading the column throws, and the outer catch
                    // then returns "".
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (uriString.startsWith("file://")) {
                displayName = URLDecoder.decode(myFile.getName(), "UTF-8");
            }
            return displayName;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }
        // This line is reached only after an exception, which has been logged and reported.
        return "";
    }
}
