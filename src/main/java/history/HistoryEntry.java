package history;

/**
 * One payment gateway offered in the recharge and bill payment dialogs: its id in the list, its
 * mode code (what PaymentManager is started with, e.g. "mrobo"; also the row's name) and whether
 * it is the selected one.
 */
public class HistoryEntry {

    private final int entryId;
    private final String mode;
    private final boolean selected;

    public HistoryEntry(int entryId, String mode, boolean selected) {
        this.entryId = entryId;
        this.mode = mode;
        this.selected = selected;
    }

    public int getEntryId() {
        return entryId;
    }

    public String getMode() {
        return mode;
    }

    public boolean isSelected() {
        return selected;
    }
}
