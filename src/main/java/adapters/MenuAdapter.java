package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.R;
import com.solmera.model.MenuTabBean;

import java.util.List;

/**
 * GridView adapter of menu tiles (icon over label), used by the home fragments, the drawer grid
 * of MainGateActivity and AllReportsActivity. Callers dispatch clicks on
 * {@link MenuTabBean#getId()}.
 */
public class MenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<MenuTabBean> items;
    /** Kept as given by the callers (they all pass ""). */
    private final String type;

    @SuppressWarnings("unchecked")
    public MenuAdapter(Context context, List items, String type) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_menu_tab, parent, false);
        }
        MenuTabBean item = items.get(position);
        ImageView icon = view.findViewById(R.id.menu_icon);
        TextView name = view.findViewById(R.id.menu_name);
        icon.setImageResource(item.getIcon());
        name.setText(item.getName());
        return view;
    }
}
