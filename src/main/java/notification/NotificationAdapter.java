/*
 * Shows notifications in a RecyclerView, one row per item of the list handed in. Each row is bound
 * with the title, message and timestamp, and no fourth value.
 */
package notification;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmera.model.NotificationBean;

import java.util.ArrayList;
import java.util.List;

import adapters.RowHolder;
import listener.ErrorListener;

/**
 * Rows of NotificationActivity: title, message and time of each notification.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RowHolder> {

    private final Activity activity;
    /**
     * The caller's list, held without copying. Changes to it show only once the adapter is told of
     * them.
     */
    private final List<NotificationBean> items;
    /** The inbox screen, as the caller hands it in. */
    private final ErrorListener listener;

    @SuppressWarnings("unchecked")
    public NotificationAdapter(Activity activity, List notifications, ErrorListener listener) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.items = notifications == null ? new ArrayList<NotificationBean>() : notifications;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        NotificationBean notification = items.get(position);
        // Null goes as the fourth value, since a notification has nothing for that field.
        holder.bind(notification.getTitle(), notification.getMessage(), notification.getTimestamp(), null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
