package res;

import com.solmera.R;

/**
 * View ids under the names the code uses; each field reads R.id.
 * Not final, like the other id tables, so the values are read at run time.
 */
public abstract class ViewIds {

    public static int emptyImage = R.id.emptyImage;
    public static int recyclerView = R.id.recyclerView;
    public static int swipeRefresh = R.id.swipeRefresh;
}
