package plancache;

import com.solmera.model.PlanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The mobile plans of the operator being recharged (filled by planrequests.PlanRequester and
 * BillRequester); each plan's type names its tab.
 */
public class TypeStore {

    public static List<PlanBean> items = new ArrayList<>();
}
