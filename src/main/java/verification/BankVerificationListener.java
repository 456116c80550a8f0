package verification;

/** Result of the check a user passes before a bank transfer: a token sent with the transfer, and two texts. */
public interface BankVerificationListener {

    void onVerified(String token, String message, String description);
}
