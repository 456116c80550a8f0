package app.ids2;

import com.solmera.R;

/**
 * Mipmap ids under the names the code uses; each field reads R.mipmap.
 * Not final, like the other id tables, so the values are read at run time.
 */
public abstract class MipmapRes {

    public static int ic_scan_pay = R.mipmap.ic_scan_pay;
}
