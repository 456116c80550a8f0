package banks;

/**
 * A bank of the bank-transfer list: name, code (IFSC prefix or bank code), ref.
 */
public class BankItem {

    private String name;
    private String code;
    private String ref;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getRef() {
        return ref;
    }
}
