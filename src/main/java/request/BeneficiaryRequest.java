package request;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.solmera.model.BeneficiaryBean;

import data.AppData;
import listener.ResponseListener;
import network.RequestSender;

/**
 * Beneficiary requests of the money-transfer screens: the
 * list (send), and adding, validating or deleting one (execute).
 * Reply: the statuscode passes through ("0" list loaded, "TXN" done, "SEND" OTP sent, "ADD" added) with
 * the "result" text (OTP reference, beneficiary id), else the status text; a data array [{"id", "name",
 * "mobile", "account", "ifsc", "bank", "bankid", "verified"}, ...] becomes AppData.beneficiaryList.
 */
public class BeneficiaryRequest extends RequestSender {

    private static BeneficiaryRequest instance;

    private BeneficiaryRequest(Context context) {
        super(context);
    }

    public static synchronized BeneficiaryRequest getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new BeneficiaryRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    public void execute(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void handle(String url, JSONObject json, String body, Reply reply) {
        JSONArray list = json.optJSONArray("data");
        if (list != null) {
            AppData.beneficiaryList.clear();
            AppData.beneficiaryList.addAll(beans(list, BeneficiaryBean.class));
        }
        super.handle(url, json, body, reply);
    }
}
