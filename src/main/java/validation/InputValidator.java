package validation;

import java.util.Locale;
import java.util.regex.Pattern;

/** Format checks of the identity and payment fields (KYC, payout account, ID proofs). */
public final class InputValidator {

    /** Twelve digits; Aadhaar numbers never start with 0 or 1. */
    private static final Pattern AADHAAR = Pattern.compile("[2-9][0-9]{11}");
    /** Five letters, four digits, one letter, e.g. "ABCDE1234F". */
    private static final Pattern PAN = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]");
    /** UPI address "name@handle": name of letters, digits, '.', '-', '_'; handle of letters. */
    private static final Pattern VPA = Pattern.compile("[A-Za-z0-9][A-Za-z0-9._-]{1,255}@[A-Za-z][A-Za-z0-9]{1,63}");

    private InputValidator() {
    }

    /** Whether the text is a 12-digit Aadhaar number (digits only, first digit 2-9). */
    public static boolean isValidAadhaar(String text) {
        return text != null && AADHAAR.matcher(text).matches();
    }

    /** Whether the text is a PAN; lower-case letters are accepted as their capitals. */
    public static boolean isValidPan(String text) {
        return text != null && PAN.matcher(text.trim().toUpperCase(Locale.ROOT)).matches();
    }

    /** Whether the text is a UPI virtual payment address such as "asha.verma@okbank". */
    public static boolean isValidVpa(String text) {
        return text != null && VPA.matcher(text.trim()).matches();
    }
}
