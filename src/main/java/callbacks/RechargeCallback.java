package callbacks;

/** A plan picked on a plan tab: its amount, label and description. */
public interface RechargeCallback {

    void onAmountSelected(String amount, String label, String description);
}
