/*
 * Builds one plan tab. It picks from the shared TypeStore.items the plans whose type equals the
 * tab's "type" argument and shows them as text rows. A tap reaches the host activity only when it
 * implements RechargeCallback.
 */
package planrequests;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solmera.R;
import com.solmera.model.PlanBean;

import java.util.ArrayList;
import java.util.List;

import callbacks.RechargeCallback;
import config.AppConstants;
import plancache.TypeStore;

/**
 * Plan tab of MobileRechActivity (args "position", "type"): the cached plans of its type
 * (TypeStore.items); a tapped plan's amount goes to the recharge screen (onAmountSelected).
 */
public class OperatorTabFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Missing arguments or a missing "type" give "", which matches only plans whose type is
        // also "".
        String type = getArguments() != null ? getArguments().getString("type", "") : "";
        List<PlanBean> plans = new ArrayList<>();
        for (PlanBean plan : TypeStore.items) {
            if (type.equals(plan.getType())) {
                plans.add(plan);
            }
        }
        return planList(this, inflater, container, plans);
    }

    /** The list of plans, one row each (amount, validity, description), a tap handing the amount on. */
    public static View planList(Fragment tab, LayoutInflater inflater, ViewGroup container, List<PlanBean> plans) {
        // The layout's root must be a ListView, or this cast fails.
        ListView list = (ListView) inflater.inflate(R.layout.fragment_operator_tab, container, false);
        List<String> rows = new ArrayList<>();
        for (PlanBean plan : plans) {
            // Example: amount 199 and validity 28 days give the currency symbol, 199, three spaces
            // and 28 days, then the description on a second line.
            rows.add(AppConstants.CURRENCY_SYMBOL + plan.getAmount() + "   " + plan.getValidity() + "\n" + plan.getDescription());
        }
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The activity is looked up at tap time; a detached tab gets null here and ignores the
            // tap.
            if (tab.getActivity() instanceof RechargeCallback) {
                // The click position indexes plans directly, because the rows were built from
                // plans in the same order.
                PlanBean plan = plans.get(position);
                ((RechargeCallback) tab.getActivity()).onAmountSelected(plan.getAmount(), plan.getValidity(), plan.getDescription());
            }
        });
        return list;
    }
}
