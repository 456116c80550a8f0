/*
 * Shows past logins in a RecyclerView. The full history stays in allItems, and filter rebuilds the
 * visible items from it and asks for a redraw. Each bound row takes the device, IP address, place
 * and time, in that order, from the item at its position.
 */
package loginhistory;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmera.model.LoginHistoryBean;

import java.util.ArrayList;
import java.util.List;

import adapters.RowHolder;

/**
 * Rows of LoginDeviceHistoryActivity: device, IP address, time and place of each past login,
 * with a text filter.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RowHolder> {

    private final Context context;
    /**
     * The caller's list itself, not a copy. Filter only reads it, so every filter starts again
     * from the whole history.
     */
    private final List<LoginHistoryBean> allItems;
    /**
     * The rows shown. getItemCount and onBindViewHolder read only this list, so it must be
     * refilled before notifyDataSetChanged.
     */
    private final List<LoginHistoryBean> items = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public HistoryAdapter(Context context, List history) {
        this.context = context;
        // A null history becomes an empty list, so the adapter shows no rows instead of failing on
        // iteration or size.
        this.allItems = history == null ? new ArrayList<LoginHistoryBean>() : history;
        this.items.addAll(this.allItems);
    }

    /** Keeps the logins whose device, IP address, time or place contains the lower-case text. */
    public void filter(String text) {
        items.clear();
        for (LoginHistoryBean login : allItems) {
            if (RowHolder.matches(text, login.getDevicename(), login.getIpaddress(), login.getLogintime(), login.getLocation())) {
                items.add(login);
            }
        }
        // A full refresh, since filtering can add or drop rows anywhere in the list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        LoginHistoryBean login = items.get(position);
        holder.bind(login.getDevicename(), login.getIpaddress(), login.getLocation(), login.getLogintime());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
