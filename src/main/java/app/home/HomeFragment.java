/*
 * Builds the logged-in home screen. It fills grids of service tiles from the feature flags in
 * UserSession, sends each tile tap to an activity, a chooser dialog or a server request, and shows
 * banners, a notice line, a notification count and a horizontal list of recent transactions.
 * Network calls go through API singletons that are given this fragment as ResponseListener, and
 * their outcomes arrive in onResult keyed by a response id. onDialogAction takes string commands
 * that rebuild the screen or reload either banner slider from AppData. onCreate must run before
 * onCreateView, because populateScreen reads the session that onCreate creates.
 */
package app.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bannerslider.views.BannerSlider;

import com.solmera.activity.BbpsBillsActivity;
import com.solmera.activity.LoginPageActivity;
import com.solmera.activity.MobileRechActivity;
import com.solmera.activity.NotificationActivity;
import com.solmera.activity.OperatorsSelectActivity;
import com.solmera.activity.ScanPayNormalActivity;
import com.solmera.clare.clareactivity.ClareMoneyActivity;
import com.solmera.codeupi.AcceptPaymentsActivity;
import com.solmera.ekodmr.eko.EkoMoneyActivity;
import com.solmera.ipaydmr.activity.MoneyIPayActivity;
import com.solmera.ipaykyc.KYCIPayActivity;
import com.solmera.model.LastTenBean;
import com.solmera.model.MenuTabBean;
import com.solmera.model.RechargeBean;
import com.solmera.model.TabBean;
import com.solmera.upiqrcode.UPIPayActivity;
import com.solmera.usingupi.activity.UsingMobRobUPIActivity;
import com.solmera.usingupi.activity.UsingUPIActivity;
import com.nex3z.notificationbadge.NotificationBadge;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import dialog.DialogType;
import dialog.ProgressDialog2;

import app.ids2.AnimIds;
import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.MipmapRes;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import data.AppData;
import util.DateUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import listener.ActionListener;
import listener.ResponseListener;

import callback.DialogCallback;

import config.AppConstants;

import session.UserSession;

import app.login.BalanceApi;
import app.login.BannerApi;
import app.login.PromoApi;
import app.login.ProfileApi;
import app.login.StatusApi;

import adapters.MenuAdapter;
import adapters.OptionTabAdapter;

import android.widget.BaseAdapter;
import bannerslider.banners.Banner;
import bannerslider.banners.RemoteBanner;
import bannerslider.events.OnBannerClickListener;

/**
 * Plays three roles. It is the click handler for the menu and link buttons, the ResponseListener
 * passed to the requests it starts, and the instance stored in AppConstants.homeListener and
 * AppConstants.actionListener from onCreate until onDestroy.
 */
public class HomeFragment extends Fragment
        implements View.OnClickListener,
        ResponseListener,
        ActionListener {

    /**
     * Created in onCreate from the host activity. Every flag, id and display value on this screen
     * is read from it, so no setup or request method may run before onCreate.
     */
    public UserSession session;
    /**
     * Set in onCreateView before populateScreen runs. All view lookups and the hiding of empty
     * menu sections go through it.
     */
    public View rootView;
    /**
     * Hidden in populateScreen. Shown or hidden by ND replies in onResult, and hidden again by a
     * READ action in onDialogAction.
     */
    public NotificationBadge notificationBadge;
    public TextView nameText, mobileText, noticeText, labelText;
    public RecyclerView lastTransactionsView;
    /**
     * Filled only by loadBanners and loadSecondBanners, which dereference these fields without a
     * check. Those methods must therefore run after populateScreen has looked the sliders up;
     * otherwise their catch absorbs the failure and nothing is shown.
     */
    public BannerSlider bannerSlider, secondBannerSlider;
    /**
     * Both point at this fragment after onCreate. Requests receive responseListener, so their
     * replies are handled by onResult.
     */
    public ResponseListener responseListener;
    public ActionListener actionListener;
    /**
     * Holds the dialog from the latest requestWalletBalance or requestStatus call. A second
     * request replaces the reference, so dismissProgress in onResult closes only the newest
     * dialog.
     */
    public ProgressDialog2 progressDialog;
    public ScrollView scrollView;
    /**
     * Reassigned by each setup method in turn. After populateScreen it holds the adapter of the
     * last grid whose list was non-empty, normally the service grid.
     */
    public MenuAdapter menuAdapter;
    /**
     * Wraps the AppData.lastTransactions list. It is created in populateScreen and created again
     * on every LAST reply in onResult.
     */
    public LastTransactionAdapter transactionAdapter;
    /**
     * Passed to the Crashlytics log before most recorded exceptions in this class.
     */
    public static final String TAG = "a";

    /**
     * Each grid is looked up in populateScreen right before its setup method runs. The setup
     * methods read these fields without a null check.
     */
    public GridView gridTopMenu, gridExtraMenu, gridOperatorMenu, gridRechargeMenu,
            gridDthMenu, gridServiceMenu;

    /**
     * Posts the user id and client value to BALANCE_URL through BalanceApi, with a progress dialog
     * open until onResult dismisses it. When offline, only the no-internet alert is shown and
     * nothing is sent.
     */
    private void requestWalletBalance() {
        try {
            if (UserSession.connectivity.isConnected(getActivity())) {
                // Kept in the field so that dismissProgress, called at the top of onResult, can
                // close it when the reply arrives.
                progressDialog = session.showDialog(
                        getActivity(),
                        DialogType.PROGRESS,
                        0,
                        false
                );

                // Every request in this class sends the same two parameters: the session's user id
                // and the fixed client value.
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_USER_ID, session.getUserId());
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_VALUE);

                BalanceApi.getInstance(getActivity())
                        .request(responseListener, AppConstants.BALANCE_URL, params);

            } else {
                session.showAlert(
                        getActivity(),
                        DialogType.ALERT,
                        getString(StringIds.alert_title),
                        getString(StringIds.no_internet)
                );
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    // ✅ safe dismiss
    private void dismissProgress() {
        // The field is null before the first balance or status request. Replies to requests that
        // never open a dialog, such as the home config and promo calls, can then pass through here
        // with nothing to close.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Takes no arguments. Everything the screen shows is read later from the session built in
     * onCreate.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Fills the top grid and routes taps by item id. When no tile is enabled, the whole top
     * section is set to GONE instead of showing an empty grid.
     */
    public final void setupTopMenu() {
        try {
            // getTopMenuItems builds a fresh list on every call: here, for the adapter, and again
            // on each tap. Each build reads the current session flags.
            if (!getTopMenuItems().isEmpty()) {
                menuAdapter = new MenuAdapter(getActivity(), getTopMenuItems(), "");
                gridTopMenu.setAdapter(menuAdapter);
                gridTopMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped position is resolved against a newly built list. It therefore
                        // names the intended tile only while the session flags still match the
                        // ones the grid was built from.
                        int menuID = ((MenuTabBean) getTopMenuItems().get(position)).getId();
                        String menuName = ((MenuTabBean) getTopMenuItems().get(position)).getName();

                        // Tile 901 first sends the profile request without a callback, then opens
                        // the UPI chooser. 902 and 903 start their activities, 904 opens the money
                        // transfer chooser, and any other id does nothing.
                        if (menuID == 901) {
                            requestUserDetailsData();
                            showUpiDialog();
                        } else if (menuID == 902) {
                            Intent intent = new Intent(getActivity(), ScanPayNormalActivity.class);
                            requireActivity().startActivity(intent);

                        } else if (menuID == 903) {
                            Intent intent = new Intent(getActivity(), UPIPayActivity.class);
                            requireActivity().startActivity(intent);
                        } else if (menuID == 904) {
                            showMoneyDialog();
                        }
                    }
                });
            } else {
                rootView.findViewById(ResourceIds.top_menu_section).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Fills the extra grid with tile 905. A tap starts AcceptPaymentsActivity, and the section is
     * hidden when the list comes back empty.
     */
    public final void setupExtraMenu() {
        try {
            if (!getExtraMenuItems().isEmpty()) {
                menuAdapter = new MenuAdapter(getActivity(), getExtraMenuItems(), "");
                gridExtraMenu.setAdapter(menuAdapter);
                gridExtraMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int menuID = ((MenuTabBean) getExtraMenuItems().get(position)).getId();
                        String menuName = ((MenuTabBean) getExtraMenuItems().get(position)).getName();
                        if (menuID == 905) {
                            requireActivity().startActivity(new Intent(getActivity(), AcceptPaymentsActivity.class));
                        }
                    }
                });

            } else {
                // Reached when the UPI QR flag is off, since that flag is the only source of tiles
                // for this grid.
                rootView.findViewById(ResourceIds.extra_menu_section).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Each id from 201 to 206 opens OperatorsSelectActivity with three extras: that id's title
     * string, its matching TYPE constant and an empty value. Ids outside that range are ignored,
     * and an empty list hides the operator section.
     */
    public final void setupOperatorMenu() {
        try {
            if (!getOperatorItems().isEmpty()) {
                menuAdapter = new MenuAdapter(getActivity(), getOperatorItems(), "");
                gridOperatorMenu.setAdapter(menuAdapter);

                gridOperatorMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int menuID = ((MenuTabBean) getOperatorItems().get(position)).getId();
                        String menuName = ((MenuTabBean) getOperatorItems().get(position)).getName();

                        if (menuID == 201) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            // The title comes from the same string resource used as the tile's
                            // label, so the next screen's heading matches the tapped tile.
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_201));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_201);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);
                        } else if (menuID == 202) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_202));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_202);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);
                        } else if (menuID == 203) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_203));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_203);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);
                        } else if (menuID == 204) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_204));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_204);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);
                        } else if (menuID == 205) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_205));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_205);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);
                        } else if (menuID == 206) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_206));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_206);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);
                        }
                    }
                });
            } else {
                rootView.findViewById(ResourceIds.operator_menu_section).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Id 101 opens MobileRechActivity with no extras. Ids 102 to 106 open OperatorsSelectActivity
     * with a title and a TYPE constant. Id 107 opens BbpsBillsActivity with a fixed id, an icon
     * URL and BBPS_NAME as both name and title.
     */
    public final void setupRechargeMenu() {
        try {
            if (!getRechargeItems().isEmpty()) {
                menuAdapter = new MenuAdapter(getActivity(), getRechargeItems(), "");
                gridRechargeMenu.setAdapter(menuAdapter);
                gridRechargeMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int menuID = ((MenuTabBean) getRechargeItems().get(position)).getId();
                        String menuName = ((MenuTabBean) getRechargeItems().get(position)).getName();

                        if (menuID == 101) {
                            Intent intent = new Intent(getActivity(), MobileRechActivity.class);
                            requireActivity().startActivity(intent);
                        } else if (menuID == 102) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            // For 102 and 103 the tile's own name is passed as the title.
                            // getRechargeItems labels those tiles with the menu_102 and menu_103
                            // strings, so the title equals the resource-based titles used for 104
                            // to 106.
                            intent.putExtra(AppConstants.EXTRA_TITLE, menuName);
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_102);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);
                        } else if (menuID == 103) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE, menuName);
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_103);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);
                        } else if (menuID == 104) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_104));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_104);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);
                        } else if (menuID == 105) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_105));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_105);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);
                        } else if (menuID == 106) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_106));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_106);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);
                        } else if (menuID == 107) {
                            Intent intent = new Intent(getActivity(), BbpsBillsActivity.class);
                            // TYPE_104 is sent as the type for this bill screen, together with the
                            // fixed id string "999".
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_104);
                            intent.putExtra(AppConstants.EXTRA_ID, "999");
                            // The icon URL joins BASE_URL, the session image path, BBPS_NAME and
                            // IMAGE_EXTENSION with nothing in between. Any slashes must already be
                            // part of those values.
                            intent.putExtra(AppConstants.EXTRA_ICON, AppConstants.BASE_URL
                                    + session.getImagePath() + AppConstants.BBPS_NAME + AppConstants.IMAGE_EXTENSION);
                            intent.putExtra(AppConstants.EXTRA_NAME, AppConstants.BBPS_NAME);
                            intent.putExtra(AppConstants.EXTRA_TITLE, AppConstants.BBPS_NAME);
                            requireActivity().startActivity(intent);
                            // Only this recharge branch sets the right-slide transition. The other
                            // recharge tiles open with the default animation.
                            requireActivity().overridePendingTransition(AnimIds.right_in, AnimIds.right_out);
                        }
                    }
                });
            } else {
                rootView.findViewById(ResourceIds.recharge_menu_section).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * All four service tiles are added without flags. This section is therefore hidden only if
     * building the list fails before the first tile is added.
     */
    public final void setupServiceMenu() {
        try {
            if (!getServiceItems().isEmpty()) {
                menuAdapter = new MenuAdapter(getActivity(), getServiceItems(), "");
                gridServiceMenu.setAdapter(menuAdapter);

                gridServiceMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int menuID = ((MenuTabBean) getServiceItems().get(position)).getId();
                        String menuName = ((MenuTabBean) getServiceItems().get(position)).getName();

                        if (menuID == 800) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Tiles 800 and 802 open fixed URLs from AppConstants with
                            // ACTION_VIEW, and the system picks the app that handles them.
                            intent.setData(Uri.parse(AppConstants.SERVICE_800_URL));
                            startActivity(intent);

                        } else if (menuID == 801) {

                            // String.replace swaps every literal TEXT in the template for the
                            // session's share text. For example, a template ending in text=TEXT
                            // with share text Hi gives a URI ending in text=Hi.
                            Uri uri = Uri.parse(AppConstants.SHARE_URL_TEMPLATE.replace("TEXT", session.getShareText()));
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                        } else if (menuID == 802) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(AppConstants.SERVICE_802_URL));
                            startActivity(intent);

                        } else if (menuID == 803) {
                            // Starts the status request, which shows a progress dialog. Its reply
                            // is handled by onResult.
                            requestStatus();
                        }
                    }
                });
            } else {
                rootView.findViewById(ResourceIds.service_menu_section).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Each id from 299 to 315 opens OperatorsSelectActivity with the title string and TYPE
     * constant for that id and an empty value. An empty list hides the DTH section.
     */
    public final void setupDthMenu() {
        try {
            if (!getDthItems().isEmpty()) {
                menuAdapter = new MenuAdapter(getActivity(), getDthItems(), "");
                gridDthMenu.setAdapter(menuAdapter);

                gridDthMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int menuID = ((MenuTabBean) getDthItems().get(position)).getId();
                        String menuName = ((MenuTabBean) getDthItems().get(position)).getName();

                        if (menuID == 299) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_299));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_299);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);

                        } else if (menuID == 300) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_300));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_300);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);

                        } else if (menuID == 301) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_301));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_301);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);

                        } else if (menuID == 302) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_302));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_302);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);

                        } else if (menuID == 303) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_303));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_303);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);

                        } else if (menuID == 304) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_304));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_304);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);

                        } else if (menuID == 305) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_305));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_305);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);

                        } else if (menuID == 306) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_306));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_306);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);

                        } else if (menuID == 307) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_307));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_307);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);

                        } else if (menuID == 308) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_308));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_308);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);

                        } else if (menuID == 309) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_309));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_309);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);

                        } else if (menuID == 310) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_310));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_310);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);

                        } else if (menuID == 311) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_311));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_311);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);

                        } else if (menuID == 312) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_312));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_312);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);

                        } else if (menuID == 313) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_313));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_313);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);

                        } else if (menuID == 314) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_314));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_314);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);

                        } else if (menuID == 315) {
                            Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.EXTRA_TITLE,
                                    requireActivity().getResources().getString(StringIds.menu_315));
                            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_315);
                            intent.putExtra(AppConstants.EXTRA_VALUE, "");
                            requireActivity().startActivity(intent);
                        }
                    }
                });
            } else {

                rootView.findViewById(ResourceIds.dth_menu_section).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Follows the same flow as requestWalletBalance but posts to STATUS_URL through StatusApi.
     * When offline it only shows the no-internet alert.
     */
    public final void requestStatus() {
        try {
            if (UserSession.connectivity.isConnected(getActivity())) {

                progressDialog = session.showDialog(
                        getActivity(), DialogType.PROGRESS,
                        0, false
                );

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_USER_ID, session.getUserId());
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_VALUE);

                StatusApi.getInstance(getActivity())
                        .request(responseListener, AppConstants.STATUS_URL, params);

            } else {
                session.showAlert(getActivity(),
                        DialogType.ALERT,
                        getString(StringIds.alert_title),
                        getString(StringIds.no_internet)

                );
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns a raw List of MenuTabBean tiles in a fixed order: 901, 902, 903, 904. Each tile is
     * present only when its session flag is on. If a resource lookup throws, the tiles added
     * before it are still returned.
     */
    public List getTopMenuItems() {
        List menuItems = new ArrayList<MenuTabBean>();

        try {

            // Either UPI flag is enough for this tile. Which UPI options appear inside the chooser
            // is decided separately in showUpiDialog.
            if (session.isUpiEnabled() || session.isSecondUpiEnabled()) {

                menuItems.add(new MenuTabBean(901,
                        DrawableIds.ic_upi,
                        getResources().getString(StringIds.upi_menu), "false"));
            }

            if (session.isScanPayEnabled()) {
                menuItems.add(new MenuTabBean(902,
                        MipmapRes.ic_scan_pay,
                        getResources().getString(StringIds.scan_pay_menu), "true"));
            }
            if (session.isUpiQrEnabled()) {
                menuItems.add(new MenuTabBean(903, DrawableIds.ic_upi_option, getResources().getString(com.solmera.R.string.menu_903), "false"));
            }
            if (session.isMoneyTransferEnabled()) {
                menuItems.add(new MenuTabBean(904, DrawableIds.ic_money_option, getResources().getString(com.solmera.R.string.menu_904), "false"));
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return menuItems;
    }

    /**
     * Unlike the other list builders, this one has no try block. An exception here reaches the
     * catch in setupExtraMenu, which then neither sets the adapter nor hides the section.
     */
    public List getExtraMenuItems() {
        List menuItems = new ArrayList<MenuTabBean>();
        // A QR for an amount, through the member's QR gateway (the flag AcceptPaymentsActivity checks).
        if (session.isUpiQrEnabled()) {
            menuItems.add(new MenuTabBean(905, DrawableIds.qrPlaceholder, getResources().getString(StringIds.acceptPayments), "false"));
        }
        return menuItems;
    }

    /**
     * Adds tiles 201 to 206 in order, each behind its own isService flag. A failure part-way
     * returns the tiles added so far, as in getTopMenuItems.
     */
    public List getOperatorItems() {
        List menuItems = new ArrayList<MenuTabBean>();

        try {

            if (session.isService201Enabled()) {
                menuItems.add(new MenuTabBean(201,
                        DrawableIds.ic_mobile,
                        getResources().getString(StringIds.menu_201), "false"));
            }

            if (session.isService202Enabled()) {
                menuItems.add(new MenuTabBean(202,
                        DrawableIds.ic_menu_202,
                        getResources().getString(StringIds.menu_202), "false"));
            }

            if (session.isService203Enabled()) {
                menuItems.add(new MenuTabBean(203,
                        DrawableIds.ic_menu_203,
                        getResources().getString(StringIds.menu_203), "false"));
            }


            if (session.isService204Enabled()) {
                menuItems.add(new MenuTabBean(204,
                        DrawableIds.ic_menu_204,
                        getResources().getString(StringIds.menu_204), "false"));
            }

            if (session.isService205Enabled()) {
                menuItems.add(new MenuTabBean(205,
                        DrawableIds.ic_menu_205,
                        getResources().getString(StringIds.menu_205), "false"));
            }

            if (session.isService206Enabled()) {
                menuItems.add(new MenuTabBean(206,
                        DrawableIds.ic_menu_206,
                        getResources().getString(StringIds.menu_206), "false"));
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return menuItems;
    }

    /**
     * Tile 101 depends on the mobile recharge flag, and tiles 102 to 105 each depend on their own
     * service flag. The list order is the order of the checks.
     */
    public List getRechargeItems() {
        List menuItems = new ArrayList<MenuTabBean>();

        try {

            if (session.isMobileRechargeEnabled()) {
                menuItems.add(new MenuTabBean(101,
                        DrawableIds.ic_mobile,
                        getResources().getString(StringIds.mobile_recharge_menu), "false"));
            }

            if (session.isService102Enabled()) {
                menuItems.add(new MenuTabBean(102,
                        DrawableIds.ic_menu_102,
                        getResources().getString(StringIds.menu_102), "false"));
            }

            if (session.isService103Enabled()) {
                menuItems.add(new MenuTabBean(103,
                        DrawableIds.ic_menu_103,
                        getResources().getString(StringIds.menu_103), "false"));
            }

            if (session.isService104Enabled()) {
                menuItems.add(new MenuTabBean(104,
                        DrawableIds.ic_menu_104,
                        getResources().getString(StringIds.menu_104), "false"));
            }

            if (session.isService105Enabled()) {
                menuItems.add(new MenuTabBean(105,
                        DrawableIds.ic_menu_105,
                        getResources().getString(StringIds.menu_105), "false"));
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return menuItems;
    }

    /**
     * Always adds 800, 801, 802 and 803 in that order. Only their labels and icons come from
     * resources.
     */
    public List getServiceItems() {
        List menuItems = new ArrayList<MenuTabBean>();

        try {
            menuItems.add(new MenuTabBean(800,
                    DrawableIds.ic_menu_800,
                    getResources().getString(StringIds.menu_800), "false"));

            menuItems.add(new MenuTabBean(801,
                    DrawableIds.ic_link,
                    getResources().getString(StringIds.menu_801), "false"));
            menuItems.add(new MenuTabBean(802,
                    DrawableIds.ic_link,
                    getResources().getString(StringIds.menu_802), "false"));

            menuItems.add(new MenuTabBean(803,
                    DrawableIds.ic_menu_803,
                    getResources().getString(StringIds.menu_803), "false"));

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return menuItems;
    }

    /**
     * Adds 299, 300, 301 and 303, each behind its own service flag. The order of the checks is the
     * order shown in the grid.
     */
    public List getDthItems() {
        List menuItems = new ArrayList<MenuTabBean>();

        try {
            if (session.isService299Enabled()) {
                menuItems.add(new MenuTabBean(299,
                        DrawableIds.ic_menu_299,
                        getResources().getString(StringIds.menu_299), "false"));
            }

            if (session.isService300Enabled()) {
                menuItems.add(new MenuTabBean(300,
                        DrawableIds.ic_menu_300,
                        getResources().getString(StringIds.menu_300), "false"));
            }

            if (session.isService301Enabled()) {
                menuItems.add(new MenuTabBean(301,
                        DrawableIds.ic_menu_301,
                        getResources().getString(StringIds.menu_301), "false"));
            }

            if (session.isService303Enabled()) {
                menuItems.add(new MenuTabBean(303,
                        DrawableIds.ic_menu_303,
                        getResources().getString(StringIds.menu_303), "false"));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return menuItems;
    }

    /**
     * Sends the profile request with a null listener, so no reply reaches onResult and no progress
     * dialog is opened. When offline it still shows the no-internet alert, which appears alongside
     * the UPI chooser on a 901 tap.
     */
    public final void requestUserDetailsData() {
        try {
            if (UserSession.connectivity.isConnected(getActivity())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_USER_ID, session.getUserId());
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_VALUE);

                ProfileApi.getInstance(getActivity()).request(null, AppConstants.PROFILE_URL, params);

            } else {
                session.showAlert(getActivity(),
                        DialogType.ALERT,
                        getString(StringIds.alert_title),
                        getString(StringIds.no_internet)
                );
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Posts to PROMO_URL with this fragment as listener and no progress dialog. It is called at
     * the end of populateScreen, so every screen rebuild repeats it.
     */
    public final void requestPromoData() {

        try {

            if (UserSession.connectivity.isConnected(getActivity())) {

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_USER_ID, session.getUserId());
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_VALUE);

                PromoApi.getInstance(getActivity()).request(responseListener, AppConstants.PROMO_URL, params);
            } else {
                session.showAlert(getActivity(), DialogType.ALERT,
                        getString(StringIds.alert_title), getString(StringIds.no_internet));
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Looks up every view, fills the header, notice and menu grids, attaches the transaction list,
     * and starts the home config and promo requests. It runs from onCreateView and again on each
     * HOME action, fetching views and building adapters anew each time. A single try block covers
     * the whole method, so an exception in any step skips every later step.
     */
    public void populateScreen() {
        try {

            scrollView = (ScrollView) rootView.findViewById(ResourceIds.scroll_view);

            nameText = (TextView) rootView.findViewById(ResourceIds.name_text);
            nameText.setText(session.getDisplayName());

            // Only the last digits of the mobile number are shown
            mobileText = (TextView) rootView.findViewById(ResourceIds.mobile_text);
            // For 9876543210 the text becomes XXXXXX3210. A number shorter than six characters
            // makes substring throw, and the method's catch then leaves the rest of the screen
            // unbuilt.
            mobileText.setText("XXXXXX" + session.getMobileNumber().substring(6));

            notificationBadge = (NotificationBadge) rootView.findViewById(ResourceIds.notification_badge);
            // Stays hidden until an ND reply with a non-zero count arrives in onResult.
            notificationBadge.setVisibility(View.INVISIBLE);

            // Sent before the banner sliders below are looked up. The sliders are filled only when
            // a BAN1 or BAN2 action later reaches onDialogAction.
            requestHomeConfig();

            rootView.findViewById(ResourceIds.notification_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(requireActivity(),
                            NotificationActivity.class);
                    requireActivity().startActivity(intent);
                }

            });

            bannerSlider = (BannerSlider) rootView.findViewById(ResourceIds.banner_slider);
            secondBannerSlider = (BannerSlider) rootView.findViewById(ResourceIds.second_banner_slider);

            noticeText = (TextView) rootView.findViewById(ResourceIds.notice_text);

            // A notice is shown only when it has more than one character. A one-character notice
            // hides the layout just like an empty one.
            if (session.getNotice().length() > 1 && !session.getNotice().isEmpty()) {
                rootView.findViewById(ResourceIds.notice_layout).setVisibility(View.VISIBLE);
                // Rendered as HTML in legacy mode. Making the view single-line and selected lets
                // the text scroll as a marquee when the view's ellipsize is set that way.
                noticeText.setText(Html.fromHtml(session.getNotice(),
                        Html.FROM_HTML_MODE_LEGACY));
                noticeText.setSingleLine(true);
                noticeText.setSelected(true);
            } else {
                rootView.findViewById(ResourceIds.notice_layout).setVisibility(View.GONE);
            }

            // Each grid is fetched just before its setup method, which reads the field directly.
            gridTopMenu = (GridView) rootView.findViewById(ResourceIds.top_menu_grid);
            setupTopMenu();

            gridExtraMenu = (GridView) rootView.findViewById(ResourceIds.extra_menu_grid);
            labelText = (TextView) rootView.findViewById(ResourceIds.label_text);
            setupExtraMenu();

            gridRechargeMenu = (GridView) rootView.findViewById(ResourceIds.recharge_menu_grid);
            setupRechargeMenu();

            gridOperatorMenu = (GridView) rootView.findViewById(ResourceIds.operator_menu_grid);
            setupOperatorMenu();

            gridDthMenu = (GridView) rootView.findViewById(ResourceIds.dth_menu_grid);
            setupDthMenu();

            gridServiceMenu = (GridView) rootView.findViewById(ResourceIds.service_menu_grid);
            setupServiceMenu();

            // A stored setting string is reapplied through the session on every build. An empty
            // string skips the call.
            if (!session.getSavedSetting().isEmpty()) {
                session.applySetting(session.getSavedSetting());
            }

            lastTransactionsView = (RecyclerView) rootView.findViewById(ResourceIds.last_transactions_list);
            // Built over the list currently in AppData. A later LAST reply replaces this adapter
            // with a new one over the same source.
            transactionAdapter = new LastTransactionAdapter(AppData.lastTransactions);
            // Horizontal and not reversed, so the first transaction in the list is the leftmost
            // card.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            lastTransactionsView.setLayoutManager(layoutManager);
            lastTransactionsView.setAdapter(transactionAdapter);

            requestPromoData();

            // The menu and link buttons share this fragment's onClick, which tells them apart by
            // view id. The balance button gets its own listener that starts the balance request.
            rootView.findViewById(ResourceIds.menu_button).setOnClickListener(this);
            rootView.findViewById(ResourceIds.link_button).setOnClickListener(this);
            rootView.findViewById(ResourceIds.balance_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestWalletBalance();
                }
            });


        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Turns each AppData banner URL into a RemoteBanner and hands the list to the main slider. An
     * empty source gives the slider an empty list.
     */
    public final void loadBanners() {
        try {

            List<Banner> mainBanner = new ArrayList<>();

            if (!AppData.banners.isEmpty()) {
                for (int i = 0; i < AppData.banners.size(); i++) {
                    // Only spaces are encoded: new offer.png becomes new%20offer.png. Every other
                    // character is passed unchanged.
                    String securl = AppData.banners.get(i).getBannerurl().replaceAll(" ", "%20");
                    mainBanner.add(new RemoteBanner(securl));
                }
            }

            bannerSlider.setBanners(mainBanner);
            // The click listener has an empty body, so tapping a banner does nothing.
            bannerSlider.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onClick(int position) {

                }
            });

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Works like loadBanners but reads AppData.secondBanners and fills the second slider.
     */
    public final void loadSecondBanners() {
        try {

            List<Banner> subBanner = new ArrayList<>();

            if (!AppData.secondBanners.isEmpty()) {
                for (int i = 0; i < AppData.secondBanners.size(); i++) {
                    String securl = AppData.secondBanners.get(i).getBannerurl().replaceAll(" ", "%20");
                    subBanner.add(new RemoteBanner(securl));
                }
            }

            secondBannerSlider.setBanners(subBanner);
            secondBannerSlider.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onClick(int position) {

                }
            });

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Dispatches on the response id. ND updates the badge, LAST rebinds the transaction list,
     * SUCCESS refreshes the session, and FAILED with LOGIN FAILED logs the user out. The ids 101,
     * CALL and ERROR, and any other id, show a non-cancelable dialog with the message.
     */
    @Override
    public void onResult(String resp_id, String resp_msg) {
        try {

            // Runs before the id is checked. Any reply, including a badge count, therefore closes
            // the dialog left by the latest balance or status request.
            dismissProgress();

            // For ND, a message of 0 or an empty message hides the badge, and a number shows it.
            // For example, 7 shows the badge with 7, while a non-numeric message makes parseInt
            // throw and leaves the badge unchanged.
            if (resp_id.equals("ND")) {
                if (resp_msg.equals("0")) {
                    notificationBadge.setVisibility(View.INVISIBLE);
                } else if (!resp_msg.isEmpty()) {
                    int count = Integer.parseInt(resp_msg);
                    notificationBadge.setVisibility(View.VISIBLE);
                    notificationBadge.setNumber(count);
                } else {
                    notificationBadge.setVisibility(View.INVISIBLE);
                }

            } else if (resp_id.equals("LAST")) {
                // Replaces the adapter and layout manager so the list redraws from whatever
                // AppData.lastTransactions now holds.
                transactionAdapter = new LastTransactionAdapter(AppData.lastTransactions);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                lastTransactionsView.setLayoutManager(layoutManager);
                lastTransactionsView.setAdapter(transactionAdapter);

            } else if (resp_id.equals("SUCCESS")) {

                session.updateSession(getActivity());

            } else if (resp_id.equalsIgnoreCase("FAILED") && resp_msg.equalsIgnoreCase("LOGIN FAILED")) {

                // Both the id and the message are compared ignoring case. A FAILED reply with any
                // other message falls through to the last branch and appears as an alert titled
                // FAILED. The login state is cleared before the login screen starts and the host
                // activity is finished.
                session.setLoginState(AppConstants.LOGGED_OUT);
                startActivity(new Intent(getActivity(), LoginPageActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(AnimIds.right_in, AnimIds.right_out);

                // finish only schedules the close, so the activity can still host this toast,
                // which repeats the server message.
                Toast.makeText(getActivity(), "" + resp_msg, Toast.LENGTH_LONG).show();
            } else if (resp_id.equals("101")) {

                // Ids 101 and ERROR both show a non-cancelable alert with the message. The
                // callback adds nothing beyond super.onClick.
                ProgressDialog2.with(getActivity())
                        .setType(DialogType.ALERT)
                        .setTitle(getString(StringIds.alert_title))
                        .setMessage(resp_msg)
                        .setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onClick(Dialog dialog) {
                                super.onClick(dialog);
                            }
                        });
            } else if (resp_id.equals("CALL")) {

                // CALL uses the success style and the success title instead of the alert ones.
                ProgressDialog2.with(getActivity())
                        .setType(DialogType.SUCCESS)
                        .setTitle(getString(StringIds.success_title))
                        .setMessage(resp_msg)
                        .setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onClick(Dialog dialog) {
                                super.onClick(dialog);

                            }
                        });
            } else if (resp_id.equals("ERROR")) {

                ProgressDialog2.with(getActivity())
                        .setType(DialogType.ALERT)
                        .setTitle(getString(StringIds.alert_title))
                        .setMessage(resp_msg)
                        .setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onClick(Dialog dialog) {
                                super.onClick(dialog);

                            }
                        });
            } else {

                // Any unmatched id becomes the dialog title, so an unexpected server code is shown
                // to the user as it came.
                ProgressDialog2.with(getActivity())
                        .setType(DialogType.ALERT)
                        .setTitle(resp_id)
                        .setMessage(resp_msg)
                        .setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onClick(Dialog dialog) {
                                super.onClick(dialog);

                            }
                        });
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Takes commands by status string. READ hides the badge, HOME rebuilds the whole screen, and
     * BAN1 and BAN2 load the main or second slider from AppData. Any other status is ignored.
     */
    @Override
    public void onDialogAction(UserSession session, RechargeBean bean, String status, String msg, String event) {
        try {
            if (status.equals("READ")) {
                notificationBadge.setVisibility(View.INVISIBLE);
            } else if (status.equals("HOME")) {
                // populateScreen also repeats the home config and promo requests, so each HOME
                // action causes two network calls when online.
                populateScreen();
            } else if (status.equals("BAN1")) {
                loadBanners();
            } else if (status.equals("BAN2")) {
                loadSecondBanners();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Handles the two buttons registered with setOnClickListener(this) in populateScreen. The
     * balance button has its own listener and never reaches this method.
     */
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == ResourceIds.menu_button) {
                try {
                    // The menu listener is a static slot in AppConstants. When it is null, the tap
                    // does nothing.
                    if (AppConstants.menuListener != null) {
                        AppConstants.menuListener.onHomeEvent(session, null, "Menu", "", "");
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            } else if (id == ResourceIds.link_button) {
                try {
                    // An empty link URL shows the link_missing alert instead of starting a view
                    // intent.
                    if (!session.getLinkUrl().isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(android.net.Uri.parse(session.getLinkUrl()));
                        requireActivity().startActivity(intent);
                    } else {
                        session.showAlert(getActivity(), DialogType.ALERT,
                                getString(StringIds.alert_title), getString(StringIds.link_missing));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If starting the view intent throws, for example because no app handles the
                    // URI, the exception text is shown in the alert.
                    session.showAlert(getActivity(), DialogType.ALERT,
                            getString(StringIds.alert_title), e.toString());
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Asks the host window to keep the soft keyboard hidden. This is set before super.onCreate
        // runs.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, so that populateScreen can read flags and user data
        // from it.
        session = new UserSession(getActivity());
        responseListener = this;
        actionListener = this;
        // Both static slots point at this instance until onDestroy clears them.
        AppConstants.homeListener = AppConstants.actionListener = this;
    }

    @Override
    public void onDestroy() {
        // Each slot is cleared only if it still holds this instance. A newer home fragment that
        // registered itself in the meantime keeps its registration.
        if (AppConstants.homeListener == this) AppConstants.homeListener = null;
        if (AppConstants.actionListener == this) AppConstants.actionListener = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself. rootView must be set before populateScreen, which looks up every
        // view through it.
        rootView = inflater.inflate(LayoutIds.fragment_home, container, false);
        populateScreen();
        return rootView;
    }

    /**
     * Builds a title-less dialog with a transparent window from the options layout and lists the
     * UPI choices as tabs. A tap starts the matching activity and closes the dialog.
     */
    public final void showUpiDialog() {
        try {

            final Dialog upiDialog = new Dialog(requireActivity());

            upiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            upiDialog.setCancelable(true);
            // requireNonNull throws if the dialog has no window. The catch below then skips
            // showing the dialog.
            Objects.requireNonNull(upiDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            upiDialog.setContentView(LayoutIds.dialog_options);

            GridView tabGridView = (GridView) upiDialog.findViewById(ResourceIds.option_grid);

            List tabItems = new ArrayList<>();

            // The tab with id 4 is added only when UPI is enabled and the session has the provider
            // key mrobo. Otherwise the dialog opens with an empty grid.
            if (session.isUpiEnabled() && session.hasProvider("mrobo")) {
                tabItems.add(new TabBean(4L,
                        DrawableIds.ic_upi_option,
                        session.getUpiTitle(),
                        session.getUpiMessage(), "#eef5ff"));
            }

            // Wraps the tab list in an OptionTabAdapter with the extra argument "0" and attaches
            // it to the grid from the dialog layout.
            BaseAdapter tabAdapter = new OptionTabAdapter(getActivity(), tabItems, "0");
            tabAdapter.notifyDataSetChanged();
            tabGridView.setAdapter(tabAdapter);

            tabGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Routing uses the id stored in the tapped TabBean, not the grid position, so
                    // tab order does not matter. Id 1 opens UsingUPIActivity and id 4 opens
                    // UsingMobRobUPIActivity, both sliding in from the right.
                    long tabID = ((TabBean) tabItems.get(position)).getId();

                    if (tabID == 1) {
                        Intent intent = new Intent(getActivity(), UsingUPIActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(AnimIds.right_in, AnimIds.right_out);
                    } else if (tabID == 4) {
                        Intent intent = new Intent(getActivity(), UsingMobRobUPIActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(AnimIds.right_in, AnimIds.right_out);
                    }

                    // Runs after every tap, including a tap on an id that has no branch.
                    upiDialog.dismiss();

                }
            });

            upiDialog.show();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Lists up to four money transfer tabs, each behind its own session flag, and routes a tap by
     * tab id. The dialog closes after any tap, and an empty list gives an empty grid.
     */
    public final void showMoneyDialog() {

        try {

            final Dialog moneyDialog = new Dialog(requireActivity());

            moneyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            moneyDialog.setCancelable(true);
            Objects.requireNonNull(moneyDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            moneyDialog.setContentView(LayoutIds.dialog_options);

            GridView tabGridView = (GridView) moneyDialog.findViewById(ResourceIds.option_grid);
            List tabItems = new ArrayList<>();


            if (session.isMoneyTransferEnabled()) {
                // Tab 1 takes its title and message from the session's money transfer config. Its
                // tap may lead to the KYC screen first.
                tabItems.add(new TabBean(1L,
                        DrawableIds.ic_money_option,
                        session.getMoneyTransfer().getName(),
                        session.getMoneyTransfer().getDisplaymessage(), "#eef5ff"));
            }
            // The other providers' tabs, each under the flag of its service.
            if (session.isEnableEkoImps()) {
                tabItems.add(new TabBean(2L, DrawableIds.ic_money_option, session.getServiceInfo().getName(),
                        session.getServiceInfo().getDisplaymessage(), "#eef5ff"));
            }
            if (session.isEnablePartnerImps()) {
                tabItems.add(new TabBean(3L, DrawableIds.ic_money_option, session.getTransferConfig().getName(),
                        session.getTransferConfig().getDisplaymessage(), "#eef5ff"));
            }
            // Tab 4's labels come from getDmr6Service. Its tap opens the same activity as tab 1,
            // but with a different transfer mode.
            if (session.isEnableDmr6()) {
                tabItems.add(new TabBean(4L, DrawableIds.ic_money_option, session.getDmr6Service().getName(),
                        session.getDmr6Service().getDisplaymessage(), "#eef5ff"));
            }

            BaseAdapter tabAdapter = new OptionTabAdapter(getActivity(), tabItems, "0");
            tabAdapter.notifyDataSetChanged();
            tabGridView.setAdapter(tabAdapter);
            tabGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    long tabID = ((TabBean) tabItems.get(position)).getId();
                    if (tabID == 1) {
                        // Tab 4 stores ALT_TRANSFER_MODE in the session, and both tabs open
                        // MoneyIPayActivity. Resetting the mode here stops an earlier tab 4 choice
                        // from carrying over into a tab 1 transfer.
                        session.setTransferMode("");

                        Intent intent;

                        // If KYC is required and done, or not required, the tap opens
                        // MoneyIPayActivity. If KYC is required but not done, it opens
                        // KYCIPayActivity.
                        if (session.isKycRequired()) {
                            if (session.isKycDone()) {
                                intent = new Intent(requireActivity(), MoneyIPayActivity.class);

                            } else {
                                intent = new Intent(requireActivity(), KYCIPayActivity.class);
                            }

                        } else {
                            intent = new Intent(requireActivity(), MoneyIPayActivity.class);
                        }


                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(AnimIds.right_in, AnimIds.right_out);

                    } else if (tabID == 2) {

                        Intent intent = new Intent(requireActivity(), EkoMoneyActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(AnimIds.right_in, AnimIds.right_out);
                    } else if (tabID == 3) {

                        Intent intent;
                        intent = new Intent(requireActivity(), ClareMoneyActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(AnimIds.right_in, AnimIds.right_out);
                    } else if (tabID == 4) {
                        // Opens the same activity as tab 1. The two tabs differ only in the
                        // transfer mode written to the session before the activity starts.
                        session.setTransferMode(AppConstants.ALT_TRANSFER_MODE);
                        Intent intent = new Intent(requireActivity(), MoneyIPayActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(AnimIds.right_in, AnimIds.right_out);
                    }

                    moneyDialog.dismiss();
                }
            });

            moneyDialog.show();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }

    /**
     * Posts to HOME_URL through BannerApi with this fragment as listener and no progress dialog.
     * It runs from populateScreen on every build.
     */
    public final void requestHomeConfig() {
        try {
            if (UserSession.connectivity.isConnected(getActivity())) {

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_USER_ID, session.getUserId());
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_VALUE);

                BannerApi.getInstance(getActivity()).request(responseListener, AppConstants.HOME_URL, params);
            } else {
                session.showAlert(getActivity(),
                        DialogType.ALERT,
                        getString(StringIds.alert_title),
                        getString(StringIds.no_internet)
                );
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * An inner, non-static class, because binding reads the fragment's session for the logo URL.
     * It keeps the list reference it was given and binds one LastTenBean per row.
     */
    public class LastTransactionAdapter extends RecyclerView.Adapter<LastTransactionAdapter.TransactionViewHolder> {
        public List items;

        public LastTransactionAdapter(List items) {
            // The list is stored as given. Changes to it appear only when rows rebind, which is
            // why onResult builds a new adapter on LAST.
            this.items = items;
        }

        @Override
        public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent so its layout params resolve, but not attached, because
            // RecyclerView attaches row views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_last_transaction, parent, false);
            return new TransactionViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(TransactionViewHolder holder, int position) {
            bindItem(holder, position);
        }

        /**
         * Compares the status with the four STATUS constants to pick a text color. Every branch
         * sets amount, number, status, provider, logo and time, and only the pending branch shows
         * the progress bar.
         */
        public void bindItem(TransactionViewHolder holder, final int position) {
            try {
                // getItemCount is 0 for an empty list, so this guard matters only if the list
                // empties between counting and binding.
                if (!items.isEmpty()) {

                    if (((LastTenBean) items.get(position)).getStatus().equals(AppConstants.STATUS_SUCCESS)) {
                        holder.progressBar.setVisibility(View.GONE);
                        // The amount is parsed and printed as a double, so 50 shows as 50.0 and
                        // 12.5 as 12.5. A non-numeric amount throws, and the outer catch leaves
                        // the remaining fields of this holder as they were.
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(position)).getAmt()).toString());
                        holder.mobileNumberText.setText(((LastTenBean) items.get(position)).getMn());
                        holder.statusText.setText(((LastTenBean) items.get(position)).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.SUCCESS_COLOR));
                        holder.providerText.setText(((LastTenBean) items.get(position)).getProvidername());

                        // The logo URL joins the session base URL, the image path, the provider
                        // name and IMAGE_EXTENSION directly. Picasso then loads the image into the
                        // logo view without blocking the bind.
                        String imgurl = session.getBaseUrl() + session.getImagePath() + ((LastTenBean) items.get(position)).getProvidername() + AppConstants.IMAGE_EXTENSION;
                        Picasso.get().load(imgurl).into(holder.logoImage);

                        try {
                            // The NO_TIMESTAMP marker is shown as it is. Any other value is parsed
                            // and reformatted through DateUtils, and a parse failure falls back to
                            // the raw text in the catch.
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
                                Date date = DateUtils.parse(((LastTenBean) items.get(position)).getTimestamp());
                                holder.timestampText.setText(DateUtils.format(date));
                            } else {
                                holder.timestampText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            }

                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.timestampText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } else if (((LastTenBean) items.get(position)).getStatus().equals(AppConstants.STATUS_PENDING)) {
                        // Pending is the only status that shows the progress bar. The other
                        // branches set it to GONE because a recycled holder may have shown a
                        // pending row before.
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(position)).getAmt()).toString());
                        holder.mobileNumberText.setText(((LastTenBean) items.get(position)).getMn());
                        holder.statusText.setText(((LastTenBean) items.get(position)).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.PENDING_COLOR));
                        holder.providerText.setText(((LastTenBean) items.get(position)).getProvidername());

                        String imgurl = session.getBaseUrl() + session.getImagePath() + ((LastTenBean) items.get(position)).getProvidername() + AppConstants.IMAGE_EXTENSION;
                        Picasso.get().load(imgurl).into(holder.logoImage);

                        try {
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
                                Date date = DateUtils.parse(((LastTenBean) items.get(position)).getTimestamp());
                                holder.timestampText.setText(DateUtils.format(date));
                            } else {
                                holder.timestampText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            }

                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.timestampText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } else if (((LastTenBean) items.get(position)).getStatus().equals(AppConstants.STATUS_FAILED)) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.mobileNumberText.setText(((LastTenBean) items.get(position)).getMn());
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(position)).getAmt()).toString());
                        holder.statusText.setText(((LastTenBean) items.get(position)).getStatus());
                        // Failed rows use FAILED_COLOR. As in the other branches, the color is
                        // parsed from a string constant on every bind.
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.FAILED_COLOR));
                        holder.providerText.setText(((LastTenBean) items.get(position)).getProvidername());

                        String imgurl = session.getBaseUrl() + session.getImagePath() + ((LastTenBean) items.get(position)).getProvidername() + AppConstants.IMAGE_EXTENSION;
                        Picasso.get().load(imgurl).into(holder.logoImage);

                        try {
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
                                Date date = DateUtils.parse(((LastTenBean) items.get(position)).getTimestamp());
                                holder.timestampText.setText(DateUtils.format(date));
                            } else {
                                holder.timestampText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            }

                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.timestampText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } else if (((LastTenBean) items.get(position)).getStatus().equals(AppConstants.STATUS_REVERSED)) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.mobileNumberText.setText(((LastTenBean) items.get(position)).getMn());
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(position)).getAmt()).toString());
                        holder.statusText.setText(((LastTenBean) items.get(position)).getStatus());
                        // Reversed rows use REVERSED_COLOR. Otherwise they are filled exactly like
                        // failed rows.
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.REVERSED_COLOR));
                        holder.providerText.setText(((LastTenBean) items.get(position)).getProvidername());

                        String imgurl = session.getBaseUrl() + session.getImagePath() + ((LastTenBean) items.get(position)).getProvidername() + AppConstants.IMAGE_EXTENSION;
                        Picasso.get().load(imgurl).into(holder.logoImage);

                        try {
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
                                Date date = DateUtils.parse(((LastTenBean) items.get(position)).getTimestamp());
                                holder.timestampText.setText(DateUtils.format(date));
                            } else {
                                holder.timestampText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            }

                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.timestampText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } else {
                        // Any status outside the four constants is shown in black, with no
                        // progress bar.
                        holder.progressBar.setVisibility(View.GONE);
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(position)).getAmt()).toString());
                        holder.mobileNumberText.setText(((LastTenBean) items.get(position)).getMn());
                        holder.statusText.setText(((LastTenBean) items.get(position)).getStatus());
                        holder.statusText.setTextColor(Color.BLACK);
                        holder.providerText.setText(((LastTenBean) items.get(position)).getProvidername());

                        String imgurl = session.getBaseUrl() + session.getImagePath() + ((LastTenBean) items.get(position)).getProvidername() + AppConstants.IMAGE_EXTENSION;
                        Picasso.get().load(imgurl).into(holder.logoImage);

                        try {
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
                                Date date = DateUtils.parse(((LastTenBean) items.get(position)).getTimestamp());
                                holder.timestampText.setText(DateUtils.format(date));
                            } else {
                                holder.timestampText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            }

                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.timestampText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }


                }
            } catch (Exception e) {
                Log.e("Exception", " == " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        /**
         * Looks up the row's views once when the holder is created, so each bind only sets values
         * on the cached references.
         */
        public class TransactionViewHolder extends RecyclerView.ViewHolder {

            public TextView amountText, mobileNumberText, providerText, statusText, timestampText;
            public ImageView logoImage;
            public ProgressBar progressBar;

            public TransactionViewHolder(View itemView) {
                super(itemView);

                progressBar = (ProgressBar) itemView.findViewById(ResourceIds.progress_bar);
                mobileNumberText = (TextView) itemView.findViewById(ResourceIds.mobile_number);
                amountText = (TextView) itemView.findViewById(ResourceIds.amount);
                statusText = (TextView) itemView.findViewById(ResourceIds.status);
                logoImage = (ImageView) itemView.findViewById(ResourceIds.provider_logo);
                providerText = (TextView) itemView.findViewById(ResourceIds.provider_name);
                timestampText = (TextView) itemView.findViewById(ResourceIds.timestamp);

            }
        }
    }
}
