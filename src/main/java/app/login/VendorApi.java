package app.login;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.solmera.model.UserBean;

import data.AppData;
import listener.ResponseListener;
import network.RequestSender;

/**
 * Lists the members of one type (Vendor, Dealer, MDealer) under the member into AppData.usersList.
 * Reply: statuscode SUCCESS with data = [{"userid", "name", "mobile", "usertype", "balance", "status"},
 * ...] gives type "USER" (the screen shows its no-users picture for an empty list); other codes pass through.
 */
public class VendorApi extends RequestSender {

    private static VendorApi instance;

    private VendorApi(Context context) {
        super(context);
    }

    public static synchronized VendorApi getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new VendorApi(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        List<UserBean> users = beans(items(json), UserBean.class);
        AppData.usersList.clear();
        AppData.usersList.addAll(users);
        reply.deliver("USER", message(json));
    }
}
