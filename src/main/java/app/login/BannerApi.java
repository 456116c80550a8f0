package app.login;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.solmera.model.Banner2Model;
import com.solmera.model.BannerModel;
import com.solmera.model.FieldEightContent;
import com.solmera.model.FieldFiveContent;
import com.solmera.model.FieldFourContent;
import com.solmera.model.FieldNineContent;
import com.solmera.model.FieldOneContent;
import com.solmera.model.FieldSevenContent;
import com.solmera.model.FieldSixContent;
import com.solmera.model.FieldTenContent;
import com.solmera.model.FieldThreeContent;
import com.solmera.model.FieldTwoContent;
import com.solmera.model.OperatorBean;
import com.solmera.model.ProviderTypes;

import config.AppConstants;
import data.AppData;
import listener.ResponseListener;
import network.RequestSender;

/**
 * Fetches the home screen's configuration: banner images, the unread notification count and the
 * operator (biller) catalogue of the recharge and bill screens.
 * Reply: statuscode SUCCESS with data {"banners": [{"bannerurl"}, ...], "secondbanners": [{"bannerurl"},
 * ...], "unread": count, "operators": [OperatorBean fields: "id", "providercode", "providername",
 * "providertype", "providericon", "isenabled", ...], "providertypes": [{"providertype",
 * "usemainwallet"}], "field1contents" ... "field10contents": [{"id" (biller code), "name", "value"}]}
 * fills AppData.banners, secondBanners, operatorList, providerTypes and the field option lists
 * (each only when present), tells the home screens
 * ("BAN1", "BAN2" to AppConstants.homeListener, "BAN3" to AppConstants.MAIN_LISTENER) and gives type
 * "ND" with the count; other codes pass through.
 */
public class BannerApi extends RequestSender {

    private static BannerApi instance;

    private BannerApi(Context context) {
        super(context);
    }

    public static synchronized BannerApi getInstance(Context context) {
        if (instance == null || !instance.isFor(context)) {
            instance = new BannerApi(context);
        }
        return instance;
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, to(listener));
    }

    @Override
    protected void onSuccess(String url, JSONObject json, String body, Reply reply) {
        JSONObject data = data(json);
        AppData.banners.clear();
        AppData.banners.addAll(beans(list(data, "banners"), BannerModel.class));
        AppData.secondBanners.clear();
        AppData.secondBanners.addAll(beans(list(data, "secondbanners"), Banner2Model.class));
        if (data.has("operators")) {
            readCatalogue(data);
            readRechargeSettings(data);
        }
        if (AppConstants.homeListener != null) {
            AppConstants.homeListener.onDialogAction(session, null, "BAN1", "", "");
            AppConstants.homeListener.onDialogAction(session, null, "BAN2", "", "");
        }
        if (AppConstants.MAIN_LISTENER != null) {
            AppConstants.MAIN_LISTENER.onDialogAction(session, null, "BAN3", "", "");
        }
        reply.deliver("ND", data.optString("unread", "0"));
    }

    /** The operators, service types and field options of the recharge and bill screens. */
    private static void readCatalogue(JSONObject data) {
        AppData.operatorList.clear();
        AppData.operatorList.addAll(beans(list(data, "operators"), OperatorBean.class));
        AppData.providerTypes.clear();
        AppData.providerTypes.addAll(beans(list(data, "providertypes"), ProviderTypes.class));
        fill(AppData.fieldOneContents, data, 1, FieldOneContent.class);
        fill(AppData.fieldTwoContents, data, 2, FieldTwoContent.class);
        fill(AppData.fieldThreeContents, data, 3, FieldThreeContent.class);
        fill(AppData.fieldFourContents, data, 4, FieldFourContent.class);
        fill(AppData.fieldFiveContents, data, 5, FieldFiveContent.class);
        fill(AppData.fieldSixContents, data, 6, FieldSixContent.class);
        fill(AppData.fieldSevenContents, data, 7, FieldSevenContent.class);
        fill(AppData.fieldEightContents, data, 8, FieldEightContent.class);
        fill(AppData.fieldNineContents, data, 9, FieldNineContent.class);
        fill(AppData.fieldTenContents, data, 10, FieldTenContent.class);
    }

    /**
     * The plan and DTH lookup URL templates ("simpleplanurl", "rofferurl", "dthinfourl",
     * "dthplaninfourl", "dthplanurl"), the circle codes ("circles": {name: code}) and each service
     * type's transaction-PIN rule, into the session.
     */
    private void readRechargeSettings(JSONObject data) {
        session.setSimplePlanUrl(data.optString("simpleplanurl", session.getSimplePlanUrl()));
        session.setROfferUrl(data.optString("rofferurl", session.getROfferUrl()));
        session.setDthBillUrlTemplate(data.optString("dthinfourl", session.getDthBillUrlTemplate()));
        session.setDthBillPreviewUrlTemplate(data.optString("dthplaninfourl", session.getDthBillPreviewUrlTemplate()));
        session.setDthPlanUrlTemplate(data.optString("dthplanurl", session.getDthPlanUrlTemplate()));
        if (data.optJSONObject("circles") != null) {
            session.setCircleCodes(data.optJSONObject("circles").toString());
        }
        for (ProviderTypes type : AppData.providerTypes) {
            if (type.getPinrequired() != null) {
                session.setPinFlag(type.getProvidertype(), type.getPinrequired());
            }
        }
    }

    private static <T> void fill(List<T> target, JSONObject data, int field, Class<T> type) {
        target.clear();
        target.addAll(beans(list(data, "field" + field + "contents"), type));
    }

    private static JSONArray list(JSONObject data, String key) {
        JSONArray array = data.optJSONArray(key);
        return array != null ? array : new JSONArray();
    }
}
