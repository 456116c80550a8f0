package state;

import com.solmera.model.BeneficiaryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The beneficiaries of the IPay / DMR6 remitter on screen (filled by dmr.RemitterDetailsRequest) and
 * the part of them that the search shows.
 */
public class NavigationState {

    public static List<BeneficiaryBean> beneficiaryList = new ArrayList<>();
    public static List<BeneficiaryBean> filteredList = new ArrayList<>();
}
