package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.model.TabBean;
import com.solmera.R;

import java.util.List;

/**
 * GridView adapter of the option cards in the home screen's choosers (UPI top-up, money
 * transfer): icon, title and message on the card's own background colour. Callers dispatch
 * clicks on {@link TabBean#getId()}.
 */
public class OptionTabAdapter extends BaseAdapter {

    private final Context context;
    private final List<TabBean> items;
    /** Kept as given by the callers (HomeFragment passes "0"). */
    private final String type;

    @SuppressWarnings("unchecked")
    public OptionTabAdapter(Context context, List items, String type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_option_tab, parent, false);
        }
        TabBean item = items.get(position);
        ((ImageView) view.findViewById(R.id.option_icon)).setImageResource(item.getIcon());
        ((TextView) view.findViewById(R.id.option_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.option_message)).setText(item.getMessage());
        try {
            view.setBackgroundColor(Color.parseColor(item.getBgColor()));
        } catch (RuntimeException e) {
            // A missing or malformed colour leaves the default background.
        }
        return view;
    }
}
