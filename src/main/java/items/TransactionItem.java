package items;

/**
 * A money transfer of the member: status ("1" done) and amount.
 */
public class TransactionItem {

    private String status;
    private String amount;

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }
}
