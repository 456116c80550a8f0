/*
 * Holds three mutable static int identifiers: list, history and refresh.
 */
package ids;

public abstract class ResourceIds {
    public static int list = 2131362518;
    public static int history = 2131363336;
    public static int refresh = 2131363570;
}
