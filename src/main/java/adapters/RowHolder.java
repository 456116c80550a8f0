package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmera.R;

/**
 * View holder of the shared list row (res/layout/item_list_row.xml) used by the simple list
 * adapters: title, subtitle, detail, status and an optional action button.
 */
public class RowHolder extends RecyclerView.ViewHolder {

    public final TextView title;
    public final TextView subtitle;
    public final TextView detail;
    public final TextView status;
    public final Button action;

    public RowHolder(@NonNull View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.row_title);
        subtitle = itemView.findViewById(R.id.row_subtitle);
        detail = itemView.findViewById(R.id.row_detail);
        status = itemView.findViewById(R.id.row_status);
        action = itemView.findViewById(R.id.row_action);
    }

    /** Inflates a new row for the given parent. */
    public static RowHolder create(@NonNull ViewGroup parent) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_row, parent, false));
    }

    /** Fills the texts; a null text leaves its view empty. */
    public void bind(String titleText, String subtitleText, String detailText, String statusText) {
        title.setText(titleText == null ? "" : titleText);
        subtitle.setText(subtitleText == null ? "" : subtitleText);
        detail.setText(detailText == null ? "" : detailText);
        status.setText(statusText == null ? "" : statusText);
        action.setVisibility(View.GONE);
    }

    /** True when any of the texts contains the (lower-case) query. */
    public static boolean matches(String query, String... texts) {
        if (query == null || query.isEmpty()) {
            return true;
        }
        for (String text : texts) {
            if (text != null && text.toLowerCase().contains(query)) {
                return true;
            }
        }
        return false;
    }
}
