package adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmera.model.ScanResultBean;

import java.util.ArrayList;
import java.util.List;

import adapters.RowHolder;
import listener.ErrorListener;

/**
 * Rows of the "All Payment Request" tab (CaptureFragment): each payment collected by QR
 * with its payer, amount, time and status.
 */
public class ScanResultAdapter extends RecyclerView.Adapter<RowHolder> {

    private final Context context;
    private final List<ScanResultBean> items;
    /** The tab, as the caller hands it in. */
    private final ErrorListener listener;

    @SuppressWarnings("unchecked")
    public ScanResultAdapter(Context context, List results, ErrorListener listener) {
        this.context = context;
        this.items = results == null ? new ArrayList<ScanResultBean>() : results;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        ScanResultBean request = items.get(position);
        holder.bind(request.getPayer(), request.getAmount(), request.getTimestamp(), request.getStatus());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
