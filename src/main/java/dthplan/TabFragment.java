package dthplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solmera.R;

/**
 * Placeholder: plan tab of DthRechActivity (args "position", "type"): lists the cached DTH plans of its type (ProviderCache.providers) and hands the chosen amount back to the recharge screen.
 * For now it shows its title bar only.
 */
public class TabFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dth_plan_tab, container, false);
    }
}
