package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmera.R;
import com.solmera.model.UserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.login.RechargeApi;
import config.AppConstants;
import listener.ActionListener;
import listener.ResponseListener;
import session.UserSession;

/**
 * Rows of UsersListActivity: name, mobile, type, balance and status of each downline user.
 * A locked user gets an Unlock button; the unlock is sent to the server (ACTION with the user id
 * and the action UNLOCK_USER) and its answer is reported to the screen as the action "UNLOCK",
 * which reloads the list.
 */
public class UserListAdapter extends RecyclerView.Adapter<RowHolder> {

    private final Context context;
    private final List<UserBean> allItems;
    private final List<UserBean> items = new ArrayList<>();
    private final ActionListener actionListener;

    @SuppressWarnings("unchecked")
    public UserListAdapter(Context context, List users, ActionListener actionListener) {
        this.context = context;
        this.allItems = users == null ? new ArrayList<UserBean>() : users;
        this.items.addAll(this.allItems);
        this.actionListener = actionListener;
    }

    /** Keeps the users whose name, mobile, id or type contains the lower-case text. */
    public void filter(String text) {
        items.clear();
        for (UserBean user : allItems) {
            if (RowHolder.matches(text, user.getName(), user.getMobile(), user.getUserid(), user.getUsertype())) {
                items.add(user);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        final UserBean user = items.get(position);
        holder.bind(user.getName(), user.getMobile(), user.getUsertype() + "  " + user.getBalance(), user.getStatus());
        if ("LOCKED".equalsIgnoreCase(user.getStatus())) {
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setText(R.string.user_unlock);
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unlock(user);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void unlock(UserBean user) {
        final UserSession session = new UserSession(context);
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.TOKEN, session.getToken());
        params.put(AppConstants.USER_ID, user.getUserid());
        params.put(AppConstants.KEY_ACTION, AppConstants.UNLOCK_USER);
        params.put(AppConstants.TYPE, AppConstants.ANDROID);
        RechargeApi.getInstance(context.getApplicationContext()).request(new ResponseListener() {
            @Override
            public void onResult(String type, String result) {
                if (actionListener != null) {
                    actionListener.onDialogAction(session, null, "UNLOCK", type, result);
                }
            }
        }, AppConstants.ACTION, params);
    }
}
