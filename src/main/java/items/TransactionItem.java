package items;

/**
 * A money transfer of the member: status ("1" done) and amount; its id, the beneficiary's id, and
 * refund "1" when the bank failed it and its amount is held until refunded.
 */
public class TransactionItem {

    private String status;
    private String amount;
    private String id;
    private String beneficiaryid;
    private String refund;

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public String getBeneficiaryid() {
        return beneficiaryid;
    }

    public String getRefund() {
        return refund;
    }
}
