package holder;

import com.solmera.model.BeneficiaryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The beneficiary list that the OTP screen removes a deleted beneficiary from: the list of
 * state.NavigationState that dmr.RemitterDetailsRequest last filled.
 */
public class NotificationsHolder {

    public static List<BeneficiaryBean> pending = new ArrayList<>();
}
