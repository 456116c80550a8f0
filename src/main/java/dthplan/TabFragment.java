package dthplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solmera.model.PlanBean;

import java.util.ArrayList;
import java.util.List;

import planrequests.OperatorTabFragment;
import store.ProviderCache;

/**
 * Plan tab of DthRechActivity (args "position", "type"): the cached DTH plans of its service type
 * (ProviderCache.providers); a tapped plan's amount goes to the recharge screen.
 */
public class TabFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        String type = getArguments() != null ? getArguments().getString("type", "") : "";
        List<PlanBean> plans = new ArrayList<>();
        for (PlanBean plan : ProviderCache.providers) {
            if (type.equals(plan.getServiceType())) {
                plans.add(plan);
            }
        }
        return OperatorTabFragment.planList(this, inflater, container, plans);
    }
}
