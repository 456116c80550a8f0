/*
 * Holds one payout record as plain strings, exposed only through getters. The amount and date stay
 * as text, so any sorting or summing needs parsing by the caller.
 */
package app.history;

/**
 * A payout (withdrawal) of the member: status, bank, account, mode ("IMPS" / "UPI"), amount, date.
 */
public class Transaction {

    /**
     * No setter or constructor assigns these private fields, so an instance built with new
     * Transaction() returns null from every getter.
     */
    private String txnId;
    private String status;
    private String bankName;
    private String account;
    private String mode;
    private String amount;
    private String description;
    private String remarks;
    private String date;

    public String getTxnId() {
        return txnId;
    }

    public String getStatus() {
        return status;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccount() {
        return account;
    }

    public String getMode() {
        return mode;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getDate() {
        return date;
    }
}
