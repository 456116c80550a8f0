/*
 * At start, narrows the cached operator list to one provider type, then drives a single list
 * through two steps: operators, and for mobile recharge the circles. The click handler tells the
 * steps apart by whether an operator is already picked. filter rebuilds the adapter for the
 * current step, and pick routes the choice to a waiting listener or to the next screen.
 */
package com.solmera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solmera.R;
import com.solmera.model.OperatorBean;
import com.solmera.model.ProviderTypes;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import config.AppConstants;
import data.AppData;
import listener.ActionListener;
import session.UserSession;

/**
 * The operators (billers) of the service type it is opened with ("service_type": a menu code such
 * as "102", mapped to its provider type through AppData.providerTypes, or the provider type
 * itself), searchable by name. A pick:
 * <ul>
 * <li>for mobile recharge ({@link AppConstants#VALUE_MOBILE_RECHARGE}): then a circle, and both go
 * back to MobileRechActivity through {@link AppConstants#CURRENT_ACTIVITY_LISTENER};</li>
 * <li>with the flag "1" (the DTH and bill screens changing their operator): back to the screen that
 * asked, DTH through {@link AppConstants#sharedResponseListener}, bills through
 * {@link AppConstants#activeListener}, as (code, name, icon URL);</li>
 * <li>else (a home tile): opens DthRechActivity for DTH, BbpsBillsActivity for other services.</li>
 * </ul>
 */
public class OperatorsSelectActivity extends AppCompatActivity {

    /**
     * A pick under this provider type goes to the DTH listener or to DthRechActivity.
     */
    public static final String TYPE_DTH = "DTH";

    /**
     * Enabled operators of this provider type; the list does not change after onCreate.
     */
    private final List<OperatorBean> operators = new ArrayList<>();
    /**
     * The operators matching the search, in the same order as the list rows, so a click position
     * indexes this list.
     */
    private final List<OperatorBean> shown = new ArrayList<>();
    /**
     * Circle names from the session, filled on the first mobile pick; in the circle step a click
     * position indexes them.
     */
    private final List<String> circles = new ArrayList<>();
    private String title = "";
    private String serviceType = "";
    private String providerType = "";
    private String flag = "";
    /**
     * Null during the operator step; once the mobile operator is chosen it is set, and the list
     * switches to circles.
     */
    private OperatorBean picked;
    private ListView list;
    private EditText search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operators_select);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = text(extras.getString(AppConstants.EXTRA_TITLE));
            serviceType = text(extras.getString(AppConstants.EXTRA_SERVICE_TYPE));
            flag = text(extras.getString(AppConstants.EXTRA_VALUE));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (!title.isEmpty()) {
            toolbar.setTitle(title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts as the service type itself, so a caller that passes a provider type directly
        // still matches. A matching menu id overrides it, and when several ids match, the last one
        // wins.
        providerType = serviceType;
        for (ProviderTypes type : AppData.providerTypes) {
            if (serviceType.equals(type.getId())) {
                providerType = type.getProvidertype();
            }
        }
        for (OperatorBean operator : AppData.operatorList) {
            // Only operators whose enabled flag is exactly the string "true" are offered; "TRUE"
            // or "1" do not pass this string comparison.
            if (providerType.equals(operator.getProvidertype()) && "true".equals(operator.getIsenabled())) {
                operators.add(operator);
            }
        }

        list = findViewById(R.id.operator_list);
        search = findViewById(R.id.operator_search);
        // One listener serves both steps. Before a pick the position indexes shown, and after it
        // the position indexes circles, so both lists must match what filter last put in the
        // adapter.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (picked == null) {
                pick(shown.get(position));
            } else {
                returnToMobile(picked, circles.get(position));
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // An empty query matches every name, since contains("") is true, so the full list shows
        // first.
        filter("");
    }

    /** Shows the operators whose name contains the text (any case); in the circle step, the circles. */
    private void filter(String text) {
        // Query and names are both lowercased with the default locale. For example, "  ABC "
        // becomes "abc" and matches "Abc Digital".
        String query = text.trim().toLowerCase(Locale.getDefault());
        List<String> names = new ArrayList<>();
        if (picked == null) {
            shown.clear();
            for (OperatorBean operator : operators) {
                if (operator.getProvidername().toLowerCase(Locale.getDefault()).contains(query)) {
                    shown.add(operator);
                    names.add(operator.getProvidername());
                }
            }
        } else {
            // In the circle step the query is ignored and all circles are listed.
            names.addAll(circles);
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        findViewById(R.id.operator_empty).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void pick(OperatorBean operator) {
        UserSession session = new UserSession(this);
        if (AppConstants.VALUE_MOBILE_RECHARGE.equals(serviceType)) {
            try {
                // The circle codes are stored as a JSON object string, and only its keys become
                // the circle list, in the object's iteration order.
                Iterator<String> names = new JSONObject(session.getCircleCodes()).keys();
                while (names.hasNext()) {
                    circles.add(names.next());
                }
            } catch (Exception e) {
                // A missing or malformed value throws, so any keys read so far are dropped and the
                // circle step is skipped.
                circles.clear();
            }
            if (circles.isEmpty()) {
                // Without circles, the operator goes back at once with the literal circle "null".
                returnToMobile(operator, "null");
                return;
            }
            // second step: the circle of the number
            picked = operator;
            // The search box is hidden because the circle list does not react to typed text.
            search.setVisibility(View.GONE);
            ((Toolbar) findViewById(R.id.toolbar)).setTitle(getString(R.string.operator_circle_title));
            // Rebuilds the adapter with the circles, so the next click goes to returnToMobile.
            filter("");
        } else if ("1".equals(flag)) {
            // The DTH screen and the bill screens listen through different static fields. A null
            // listener is skipped, and the screen closes anyway.
            ActionListener caller = TYPE_DTH.equals(providerType) ? AppConstants.sharedResponseListener : AppConstants.activeListener;
            if (caller != null) {
                // The arguments are the operator code, name and icon URL, in that order; the bean
                // slot is null.
                caller.onDialogAction(session, null, operator.getProvidercode(), operator.getProvidername(), operator.getProvidericon());
            }
            finish();
        } else {
            Intent intent;
            if (TYPE_DTH.equals(providerType)) {
                intent = new Intent(this, DthRechActivity.class);
                intent.putExtra(AppConstants.EXTRA_SERVICE_TYPE, providerType);
                intent.putExtra(AppConstants.EXTRA_OPERATOR_CODE, operator.getProvidercode());
                intent.putExtra(AppConstants.KEY_OPERATOR_ICON, operator.getProvidericon());
                intent.putExtra(AppConstants.EXTRA_OPERATOR_NAME, operator.getProvidername());
            } else {
                intent = new Intent(this, BbpsBillsActivity.class);
                intent.putExtra(AppConstants.SERVICE_TYPE_KEY, providerType);
                intent.putExtra(AppConstants.BILLER_CATEGORY_KEY, operator.getProvidercode());
                // The bill screen receives the operator code under the category key and the icon
                // under the biller-code key.
                intent.putExtra(AppConstants.BILLER_CODE_KEY, operator.getProvidericon());
                intent.putExtra(AppConstants.OPERATOR_NAME_KEY, operator.getProvidername());
                intent.putExtra(AppConstants.TITLE_KEY, title);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.enter, R.anim.exit);
            // Finishing removes the selector from the back stack, so going back from the next
            // screen skips it.
            finish();
        }
    }

    private void returnToMobile(OperatorBean operator, String circle) {
        if (AppConstants.CURRENT_ACTIVITY_LISTENER != null) {
            // The circle travels in the value slot, and the extra slot is empty.
            AppConstants.CURRENT_ACTIVITY_LISTENER.onDialogAction(new UserSession(this), null,
                    operator.getProvidercode(), circle, "");
        }
        finish();
    }

    private static String text(String value) {
        // Missing extras become empty strings, so the later equals checks never meet null.
        return value == null ? "" : value;
    }
}
