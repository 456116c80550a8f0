package store;

import com.solmera.model.PlanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The DTH plans of the operator being recharged (filled by dthplan.PlanApi); each plan's service type
 * names its tab.
 */
public class ProviderCache {

    public static List<PlanBean> providers = new ArrayList<>();
}
