package com.solmera.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import alertcallbacks.DialogCallback;
import alerts.AlertConfig;
import alerts.DialogType;
import alerts.ProgressDialog2;
import base.BaseActivity;
import com.solmera.model.FieldFiveContent;
import com.solmera.model.FieldFourContent;
import com.solmera.model.FieldThreeContent;
import com.solmera.model.FieldTwoContent;
import com.solmera.model.RechargeBean;
import config.AppData;
import crash.CrashReporter;
import history.HistoryListener;
import java.util.ArrayList;
import listeners.ActionListener;
import listeners.PaymentListener;
import listeners.ResponseListener;
import recharge.RechargeCallback;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

/**
 * Bill payment screen with up to four picker fields, numbered two to five. Each picker opens a
 * searchable list and maps the chosen name back to its value in AppData. The screen also shows the
 * result of a request. SetTextI18n is suppressed for the whole class, so setText calls with built
 * strings raise no lint warning anywhere in it.
 */
@SuppressLint("SetTextI18n")
public class BbpsBillsActivity extends BaseActivity implements View.OnClickListener, PaymentListener,
        ResponseListener, RechargeCallback, ActionListener, HistoryListener {
    public static final String TAG;
    public ArrayAdapter fieldThreeAdapter;
    public TextView billerNameText;
    public ImageView billerLogo;
    public ImageView operatorIcon;
    public Context context;
    public ProgressDialog2 alertBuilder;
    public ResponseListener responseListener;
    public TextView dueDateText;
    public ArrayList documentList;
    public EditText dateInput;
    public ListView documentListView;
    public EditText mobileInput;
    public String fieldOneSelection;
    public ArrayAdapter categoryAdapter;
    public TextView amountText;
    public ArrayList categoryItems;
    public ListView categoryList;
    public ArrayAdapter categoryAdapter2;
    public EditText amountInput;
    public TextView dueLabel;
    public AlertDialog.Builder dialogBuilder;
    public EditText searchInput;
    public TextView dialogTitleView;
    public Button submitButton;
    public TextView counterText;
    public LinearLayout field3DropdownLayout;
    public EditText editFour;
    public TextView hintText2;
    public TextView titleText;
    public EditText commentInput;
    public TextView field5Label;
    public TextView nameLabel;
    public LinearLayout field5MultilineLayout;
    public ArrayList fieldFiveItems;
    public TextView billDateText;
    public EditText editFive;
    public ListView fieldFiveList;
    public TextView dueDateText2;
    public String fieldFourValue;
    public ArrayAdapter fieldFiveAdapter;
    public TextView customerNameText;
    public ArrayList amountList;
    public TextView selectedValueView;
    public ListView amountListView;
    public String actionLabel = "Pay";
    public int mainMinLength = 1;
    public boolean field2Visible = false;
    public boolean field3Visible = false;
    public boolean field4Visible = false;
    public boolean field5Visible = false;
    public String fieldTwoSelection = null;
    public boolean field2IsText = false;
    public boolean field2IsFile = false;
    public String field2LabelText = "";
    public boolean field3IsText = false;
    public boolean field3IsFile = false;
    public boolean field4IsText = false;
    public boolean field4IsFile = false;
    public String field3LabelText = "";
    public String fieldThreeSelection = null;
    public boolean field5IsText = false;
    public String field4LabelText = "";
    public String fieldFourSelection = null;
    public boolean field5IsFile = false;
    public boolean optionalFieldShown = false;
    public boolean billFetched = false;
    public boolean amountEditable = false;
    public String field5LabelText = "";

    /**
     * Opens the searchable picker for field two, with field2LabelText as the search hint. Names
     * are loaded before the adapter is built over categoryItems, so the list opens filled.
     */
    public void showFieldTwoDialog(final Context context) {
        try{
            // A fresh view is inflated on every call, so the search field and its watcher are new
            // each time. Watchers do not pile up across repeated openings.
            View dialogView = View.inflate(context, LayoutIds.pickerDialog, null);
            loadFieldTwoNames();
            dialogTitleView = dialogView.findViewById(ResourceIds.dialogTitle);
            categoryList = dialogView.findViewById(ResourceIds.listView);

            categoryAdapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, categoryItems);
            searchInput = dialogView.findViewById(ResourceIds.searchInput);
            searchInput.setHint(field2LabelText);
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
                    String _charSequence = _charSeq.toString().toLowerCase();

                    // Reloads all names, then keeps only those containing the typed text
                    if(_charSeq.length() == 0){
                        refreshFieldTwoNames(BbpsBillsActivity.this);
                        getCategoryList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getCategoryItems(BbpsBillsActivity.this)));

                    }else{
                        // Refreshing first matters because the filtered list replaces the item
                        // list below. Without it, each keystroke would narrow the previous result
                        // instead of starting from what the refresh produces, and deleting a
                        // character could not bring names back.
                        refreshFieldTwoNames(BbpsBillsActivity.this);
                        ArrayList filteredData = new ArrayList(BbpsBillsActivity.getCategoryItems(BbpsBillsActivity.this).size());
                        for (int i = 0; i < BbpsBillsActivity.getCategoryItems(BbpsBillsActivity.this).size() ; i++) {
                            final String text = (String) BbpsBillsActivity.getCategoryItems(BbpsBillsActivity.this).get(i);
                            // The match is a case-insensitive substring test using the default
                            // locale. For example, typing "ele" keeps "Electricity" and "Gas
                            // Electric" but drops "Water". An empty query never reaches this line,
                            // because the branch above shows the whole list instead.
                            if (text.toLowerCase().contains(_charSequence)) {
                                filteredData.add(text);

                            }
                        }
                        // The old list is emptied only after filteredData already holds the
                        // matches, so no match is lost. The filtered result then becomes the item
                        // list that the row click handler reads.
                        BbpsBillsActivity.getCategoryItems(BbpsBillsActivity.this).clear();
                        BbpsBillsActivity.setCategoryItems(BbpsBillsActivity.this, filteredData);
                        getCategoryList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getCategoryItems(BbpsBillsActivity.this)));
                    }
                    BbpsBillsActivity.getCategoryAdapter(BbpsBillsActivity.this).notifyDataSetChanged();

                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            categoryList.setAdapter(categoryAdapter2);
            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With null or empty fieldTwoContents, a tap changes nothing.
                    if(AppData.fieldTwoContents != null && AppData.fieldTwoContents.size() > 0){
                        for (int i = 0; i < AppData.fieldTwoContents.size(); i++) {
                            // position counts rows of the list as currently filtered, so it is
                            // resolved against the current item list, not against AppData order.
                            // Names are compared with exact equals. When two entries share a name,
                            // only the first one's value is used because of the break. When none
                            // matches, the inputs stay unchanged.
                            if(((FieldTwoContent) AppData.fieldTwoContents.get(i)).getName().equals(getCategoryItems(BbpsBillsActivity.this).get(position))){
                                // One tap sets three things: the name into the input from
                                // getDateInput, and the value into both the selected remark and
                                // the total text.
                                getDateInput(BbpsBillsActivity.this).setText(((FieldTwoContent) AppData.fieldTwoContents.get(i)).getName());
                                BbpsBillsActivity.setSelectedRemark(BbpsBillsActivity.this, ((FieldTwoContent) AppData.fieldTwoContents.get(i)).getValue());
                                getTotalText(BbpsBillsActivity.this).setText(((FieldTwoContent) AppData.fieldTwoContents.get(i)).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            // The handlers given with "Select" and "Cancel" do nothing themselves. The choice has
            // already taken effect on the row tap.
            dialogBuilder = new AlertDialog.Builder(context).q(dialogView)
                    .m("Select", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int wich) {
                        }
                    })
                    .i("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
            Dialog addressDialog = dialogBuilder.a();
            addressDialog.show();
        }catch (Exception e){
            // Any failure while building the picker is logged and reported, and no dialog appears.
            // The caller gets no other signal.
            Log.e("Exception"," == "+e);
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * Picker for field three, built the same way as the field two picker but over amountList, with
     * field3LabelText as the hint.
     */
    public void showFieldThreeDialog(final Context context) {
        try{
            View dialogView = View.inflate(context, LayoutIds.pickerDialog, null);
            loadFieldThreeNames();
            dialogTitleView = dialogView.findViewById(ResourceIds.dialogTitle);
            amountListView = dialogView.findViewById(ResourceIds.listView);
            fieldThreeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, amountList);
            searchInput = dialogView.findViewById(ResourceIds.searchInput);
            searchInput.setHint(field3LabelText);
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String _charSequence = s.toString().toLowerCase();

                    if(s.length() == 0){
                        refreshFieldThreeNames(BbpsBillsActivity.this);
                        getRecentList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getRecentItems(BbpsBillsActivity.this)));

                    }else{
                        // Same rule as field two: refresh before filtering, since the filtered
                        // list replaces the recent items.
                        refreshFieldThreeNames(BbpsBillsActivity.this);
                        ArrayList filteredData = new ArrayList(BbpsBillsActivity.getRecentItems(BbpsBillsActivity.this).size());
                        for (int i = 0; i < BbpsBillsActivity.getRecentItems(BbpsBillsActivity.this).size() ; i++) {
                            final String text = (String) BbpsBillsActivity.getRecentItems(BbpsBillsActivity.this).get(i);
                            if (text.toLowerCase().contains(_charSequence)) {
                                filteredData.add(text);

                            }
                        }
                        BbpsBillsActivity.getRecentItems(BbpsBillsActivity.this).clear();
                        BbpsBillsActivity.setRecentItems(BbpsBillsActivity.this, filteredData);
                        getRecentList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getRecentItems(BbpsBillsActivity.this)));
                    }
                    BbpsBillsActivity.getRecentAdapter(BbpsBillsActivity.this).notifyDataSetChanged();

                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            amountListView.setAdapter(fieldThreeAdapter);
            amountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(AppData.fieldThreeContents != null && AppData.fieldThreeContents.size() > 0){
                        for (int i = 0; i < AppData.fieldThreeContents.size(); i++) {
                            // Same lookup as field two, against fieldThreeContents. The first name
                            // match wins, and its value also goes to the total text.
                            if(((FieldThreeContent) AppData.fieldThreeContents.get(i)).getName().equals(getRecentItems(BbpsBillsActivity.this).get(position))){
                                getIfscInput(BbpsBillsActivity.this).setText(((FieldThreeContent) AppData.fieldThreeContents.get(i)).getName());
                                BbpsBillsActivity.setSelectedRecent(BbpsBillsActivity.this, ((FieldThreeContent) AppData.fieldThreeContents.get(i)).getValue());
                                getTotalText(BbpsBillsActivity.this).setText(((FieldThreeContent) AppData.fieldThreeContents.get(i)).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context).q(dialogView)
                    .m("Select", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int wich) {
                        }
                    })
                    .i("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
            Dialog addressDialog = dialogBuilder.a();
            addressDialog.show();
        }catch (Exception e){
            Log.e("Exception"," == "+e);
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * Picker for field four, built over documentList, with field4LabelText as the hint.
     */
    public void showFieldFourDialog(final Context context) {
        try{
            View dialogView = View.inflate(context, LayoutIds.pickerDialog, null);
            loadFieldFourNames();
            dialogTitleView = dialogView.findViewById(ResourceIds.dialogTitle);
            documentListView = dialogView.findViewById(ResourceIds.listView);

            categoryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, documentList);
            searchInput = dialogView.findViewById(ResourceIds.searchInput);
            searchInput.setHint(field4LabelText);
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String _charSequence = s.toString().toLowerCase();

                    if(s.length() == 0){
                        refreshFieldFourNames(BbpsBillsActivity.this);
                        getFavoriteList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getFavoriteItems(BbpsBillsActivity.this)));

                    }else{
                        // Refresh before filtering, for the same reason as in the field two
                        // picker.
                        refreshFieldFourNames(BbpsBillsActivity.this);
                        ArrayList filteredData = new ArrayList(BbpsBillsActivity.getFavoriteItems(BbpsBillsActivity.this).size());
                        for (int i = 0; i < BbpsBillsActivity.getFavoriteItems(BbpsBillsActivity.this).size() ; i++) {
                            final String text = (String) BbpsBillsActivity.getFavoriteItems(BbpsBillsActivity.this).get(i);
                            if (text.toLowerCase().contains(_charSequence)) {
                                filteredData.add(text);

                            }
                        }
                        BbpsBillsActivity.getFavoriteItems(BbpsBillsActivity.this).clear();
                        BbpsBillsActivity.setFavoriteItems(BbpsBillsActivity.this, filteredData);
                        getFavoriteList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getFavoriteItems(BbpsBillsActivity.this)));
                    }
                    BbpsBillsActivity.getFavoriteAdapter(BbpsBillsActivity.this).notifyDataSetChanged();

                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            documentListView.setAdapter(categoryAdapter);
            documentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(AppData.fieldFourContents != null && AppData.fieldFourContents.size() > 0){
                        for (int i = 0; i < AppData.fieldFourContents.size(); i++) {
                            // First name match in fieldFourContents wins. Duplicates after it are
                            // never used.
                            if(((FieldFourContent) AppData.fieldFourContents.get(i)).getName().equals(getFavoriteItems(BbpsBillsActivity.this).get(position))){
                                getAccountInput(BbpsBillsActivity.this).setText(((FieldFourContent) AppData.fieldFourContents.get(i)).getName());
                                BbpsBillsActivity.setSelectedFavorite(BbpsBillsActivity.this, ((FieldFourContent) AppData.fieldFourContents.get(i)).getValue());
                                getTotalText(BbpsBillsActivity.this).setText(((FieldFourContent) AppData.fieldFourContents.get(i)).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context).q(dialogView)
                    .m("Select", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int wich) {
                        }
                    })
                    .i("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
            Dialog addressDialog = dialogBuilder.a();
            addressDialog.show();
        }catch (Exception e){
            Log.e("Exception"," == "+e);
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * Picker for field five, built over fieldFiveItems, with field5LabelText as the hint.
     */
    public void showFieldFiveDialog(final Context context) {
        try{
            View dialogView = View.inflate(context, LayoutIds.pickerDialog, null);
            loadFieldFiveNames();
            dialogTitleView = dialogView.findViewById(ResourceIds.dialogTitle);
            fieldFiveList  = dialogView.findViewById(ResourceIds.listView);

            fieldFiveAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, fieldFiveItems);
            searchInput = dialogView.findViewById(ResourceIds.searchInput);
            searchInput.setHint(field5LabelText);
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String _charSequence = s.toString().toLowerCase();

                    if(s.length() == 0){
                        refreshFieldFiveNames(BbpsBillsActivity.this);
                        getSearchResultList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getSearchItems(BbpsBillsActivity.this)));

                    }else{
                        // Refresh before filtering, for the same reason as in the field two
                        // picker.
                        refreshFieldFiveNames(BbpsBillsActivity.this);
                        ArrayList filteredData = new ArrayList(BbpsBillsActivity.getSearchItems(BbpsBillsActivity.this).size());
                        for (int i = 0; i < BbpsBillsActivity.getSearchItems(BbpsBillsActivity.this).size() ; i++) {
                            final String text = (String) BbpsBillsActivity.getSearchItems(BbpsBillsActivity.this).get(i);
                            if (text.toLowerCase().contains(_charSequence)) {
                                filteredData.add(text);

                            }
                        }
                        BbpsBillsActivity.getSearchItems(BbpsBillsActivity.this).clear();
                        BbpsBillsActivity.setSearchItems(BbpsBillsActivity.this, filteredData);
                        getSearchResultList(BbpsBillsActivity.this).setAdapter(new ArrayAdapter<String>(BbpsBillsActivity.this.context, android.R.layout.simple_list_item_1, BbpsBillsActivity.getSearchItems(BbpsBillsActivity.this)));
                    }
                    BbpsBillsActivity.getSearchAdapter(BbpsBillsActivity.this).notifyDataSetChanged();

                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            fieldFiveList.setAdapter(fieldFiveAdapter);
            fieldFiveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(AppData.fieldFiveContents != null && AppData.fieldFiveContents.size() > 0){
                        for (int i = 0; i < AppData.fieldFiveContents.size(); i++) {
                            // First name match in fieldFiveContents wins. If nothing matches, the
                            // inputs keep their text.
                            if(((FieldFiveContent) AppData.fieldFiveContents.get(i)).getName().equals(getSearchItems(BbpsBillsActivity.this).get(position))){
                                getConfirmInput(BbpsBillsActivity.this).setText(((FieldFiveContent) AppData.fieldFiveContents.get(i)).getName());
                                BbpsBillsActivity.setSelectedSearch(BbpsBillsActivity.this, ((FieldFiveContent) AppData.fieldFiveContents.get(i)).getValue());
                                getTotalText(BbpsBillsActivity.this).setText(((FieldFiveContent) AppData.fieldFiveContents.get(i)).getValue());
                                break;
                            }
                        }
                    }
                }
            });
            dialogBuilder = new AlertDialog.Builder(context).q(dialogView)
                    .m("Select", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int wich) {
                        }
                    })
                    .i("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
            Dialog addressDialog = dialogBuilder.a();
            addressDialog.show();
        }catch (Exception e){
            Log.e("Exception"," == "+e);
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * Shows the outcome of a request as a non-cancellable dialog. Any exception thrown here is
     * reported, not rethrown.
     */
    @Override
    public void onResult(String mainResult, String resultCode, RechargeBean bean) {
        try{
            // The progress dialog is closed first, whatever the outcome. It may be null, so it is
            // checked.
            if (alertBuilder != null) {
                alertBuilder.dismiss();
            }
            // A "RECHARGE" result with a null bean falls through to the last branch, which shows
            // "RECHARGE" as the title and resultCode as the message. A null mainResult or a null
            // status throws here and is only reported by the catch below.
            if(mainResult.equals("RECHARGE") && bean != null){

                // Status is matched case-sensitively, so "success" in lower case would land in the
                // ALERT branch.
                if(bean.getStatus().equals("SUCCESS")){

                    AlertConfig config = ProgressDialog2.with(this).setType(DialogType.SUCCESS)

                            .setTitle(bean.getStatus())

                            .setMessage(bean.getRemark())
                            .setCancelable(false);


                    config.show(new DialogCallback() {
                        @Override
                        public void onClick(Dialog dialog) {
                            super.onClick(dialog);
                        }
                    });
                }else if(bean.getStatus().equals("PENDING")) {
                    // PENDING also uses the SUCCESS dialog type, so it differs from success only
                    // in its title.
                    AlertConfig config = ProgressDialog2.with(this).setType(DialogType.SUCCESS)

                            .setTitle(bean.getStatus())

                            .setMessage(bean.getRemark())
                            .setCancelable(false);


                    config.show(new DialogCallback() {
                        @Override
                        public void onClick(Dialog dialog) {
                            super.onClick(dialog);
                        }
                    });
                }else if(bean.getStatus().equals("FAILED")) {
                    // Only FAILED gets the FAILED dialog type.
                    AlertConfig config = ProgressDialog2.with(this).setType(DialogType.FAILED)

                            .setTitle(bean.getStatus())

                            .setMessage(bean.getRemark())
                            .setCancelable(false);


                    config.show(new DialogCallback() {
                        @Override
                        public void onClick(Dialog dialog) {
                            super.onClick(dialog);
                        }
                    });
                }else{
                    // Any other status, including an empty one, gets the neutral ALERT type.
                    AlertConfig config = ProgressDialog2.with(this).setType(DialogType.ALERT)

                            .setTitle(bean.getStatus())

                            .setMessage(bean.getRemark())
                            .setCancelable(false);


                    config.show(new DialogCallback() {
                        @Override
                        public void onClick(Dialog dialog) {
                            super.onClick(dialog);
                        }
                    });
                }
                // Inputs are cleared and the screen rebuilt after every "RECHARGE" result with a
                // bean, whatever its status, FAILED included. The error branches keep the entered
                // number and amount.
                mobileInput.setText("");
                amountInput.setText("");
                populateScreen();
            }else if(mainResult.equals("ERROR")){


                    // For "ERROR", the title comes from resources and resultCode supplies the
                    // message text.
                    AlertConfig config = ProgressDialog2.with(this).setType(DialogType.ALERT)

                            .setTitle(getString(StringIds.errorTitle))

                            .setMessage(resultCode)
                            .setCancelable(false);


                    config.show(new DialogCallback() {
                        @Override
                        public void onClick(Dialog dialog) {
                            super.onClick(dialog);
                        }
                    });

            } else {
                    // Any other result shows mainResult itself as the title and resultCode as the
                    // message.
                    AlertConfig config = ProgressDialog2.with(this).setType(DialogType.ALERT)

                            .setTitle(mainResult)

                            .setMessage(resultCode)
                            .setCancelable(false);


                    config.show(new DialogCallback() {
                        @Override
                        public void onClick(Dialog dialog) {
                            super.onClick(dialog);
                        }
                    });

                }


        }catch (Exception e){
            Log.e("Exception"," == "+e);
            // The " oR" suffix separates this crash log from the picker methods, which log TAG
            // alone.
            CrashReporter.getInstance().log(TAG+"  oR");
            CrashReporter.getInstance().recordException(e);
        }

    }
}
