/*
 * Builds the home screen. It inflates the layout, fills the header from UserSession, and builds
 * four grids of menu tiles whose click handlers launch other screens by tile id. It also shows
 * banners from AppData.banners and a horizontal list of recent transactions from
 * AppData.lastTransactions. The StatusApi, BannerApi and PromoApi requests all pass this fragment
 * as the listener, so their replies land in onResult, which first dismisses any progress dialog
 * and then branches on the action string. Other code reaches the instance through the static
 * AppConstants slots filled in onCreate and calls onDialogAction to hide the badge, rebuild the
 * whole view or reload the banners. setupViews reads rootView and session, so it must run after
 * onCreate and after inflation.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bannerslider.views.BannerSlider;

import com.solmera.activity.BbpsBillsActivity;
import com.solmera.activity.LoginPageActivity;
import com.solmera.activity.MobileRechActivity;
import com.solmera.activity.NotificationActivity;
import com.solmera.activity.OperatorsSelectActivity;
import com.solmera.model.BannerModel;
import com.solmera.model.LastTenBean;
import com.solmera.model.MenuTabBean;
import com.solmera.model.RechargeBean;
import com.solmera.payment.HistoryActivity;
import com.solmera.payment.WithdrawActivity;
import com.nex3z.notificationbadge.NotificationBadge;

import data.AppData;
import util.DateUtils;
import listener.ActionListener;
import listener.ResponseListener;
import config.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;
import bannerslider.banners.Banner;
import bannerslider.banners.RemoteBanner;
import dialog.DialogConfig;
import dialog.DialogType;
import dialog.ProgressDialog2;
import callback.DialogCallback;
import adapters.MenuAdapter;
import session.UserSession;

import app.ids2.AnimIds;
import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import app.login.BannerApi;
import app.login.PromoApi;
import app.login.StatusApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own ResponseListener for API replies, its own ActionListener for dialog
 * events and the click listener for the five bottom buttons, so all three kinds of callback end up
 * in methods of this one class.
 */
public class HomeFragment2 extends Fragment implements ResponseListener, ActionListener, View.OnClickListener {

    /**
     * TAG is only written to the Crashlytics log just before an exception is recorded, so every
     * report from this class carries the same one-letter breadcrumb.
     */
    public static final String TAG = "b";
    public GridView rechargeGrid;
    public GridView operatorGrid;
    public GridView billGrid;
    public GridView shortcutGrid;
    /**
     * Both listener fields point at this fragment once onCreate has run; resultListener is the one
     * handed to every API request, and before onCreate it is still null.
     */
    public ActionListener actionListener;
    public ResponseListener resultListener;
    public TextView nameText, accountText, noticeText;
    public NotificationBadge notificationBadge;
    public RecyclerView lastTenRecyclerView;
    /**
     * Replaced by a new instance on every "LAST" result instead of being notified of changes.
     */
    public LastTenAdapter lastTenAdapter;
    public UserSession session;
    public View rootView;
    /**
     * Each setup*Menu method overwrites this field, so after setupViews it holds the adapter of
     * whichever grid was set up last without failing, normally the shortcut grid.
     */
    public MenuAdapter menuAdapter;
    public BannerSlider bannerSlider;
    public ScrollView scrollView;
    /**
     * Set only by fetchLastTransactions; dismissProgress closes it when any reply arrives.
     */
    public ProgressDialog2 progressDialog;

    /**
     * No arguments Bundle is attached; everything the screen shows comes from UserSession and
     * AppData at the time the view is built.
     */
    public static HomeFragment2 newInstance() {
        return new HomeFragment2();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Keeps the soft keyboard hidden while this screen is shown; getActivity() is non-null
        // here because onCreate runs after the fragment is attached.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        // Every method that reads session depends on this line, so none of them may run before
        // onCreate.
        session = new UserSession(getActivity());
        resultListener = this;
        actionListener = this;
        // Registers this instance in a static slot. A later fragment created this way overwrites
        // it, and onDestroy clears the slot when it still points at this fragment.
        AppConstants.MAIN_LISTENER = AppConstants.actionListener = this;


    }

    @Override
    public void onDestroy() {
        if (AppConstants.MAIN_LISTENER == this) AppConstants.MAIN_LISTENER = null;
        if (AppConstants.actionListener == this) AppConstants.actionListener = null;
        super.onDestroy();
    }




    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(LayoutIds.fragment_home, container, false);

        // Runs synchronously each time the view is created, so the balance and profile requests
        // inside setupViews go out again whenever the fragment's view is rebuilt, for example when
        // it comes back from the back stack.
        setupViews();

        return rootView;
    }

    /**
     * Does nothing when no progress dialog has ever been created, which is the usual case, since
     * only fetchLastTransactions creates one while onResult calls this for every reply.
     */
    private void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Shows a progress dialog, then posts the device id and app type to URL_STATUS through
     * StatusApi with resultListener as callback; the dialog stays up until onResult runs
     * dismissProgress. When offline it shows an alert instead and creates no dialog.
     */
    private void fetchLastTransactions() {
        try {
            if (UserSession.connectivity.isConnected(getActivity())) {
                final DialogType spin = DialogType.PROGRESS;
                progressDialog = session.showProgress(getActivity(), spin, 0, false);

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_DEVICE_ID, session.getDeviceId());
                params.put(AppConstants.KEY_TYPE, AppConstants.VALUE_TYPE_APP);

                // Uses the shared StatusApi instance for this activity; the reply is delivered to
                // onResult rather than returned here.
                StatusApi.getInstance(getActivity()).sendRequest(resultListener, AppConstants.URL_STATUS, params);
            } else {
                session.showDialog(getActivity(), DialogType.ALERT, getString(StringIds.alert_title), getString(StringIds.no_internet));
            }

        } catch (Exception e) {
            // Failures are recorded to Crashlytics and swallowed, so the tap that started the
            // request simply has no effect.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Returns a fresh list on every call, holding the recharge tiles 101 to 105 in fixed order,
     * each only if its session flag is on. A disabled flag shifts every later tile one position
     * down: with 101 and 103 off the list is [102, 104, 105], and position 0 is tile 102.
     */
    public List buildRechargeItems() {

        List<MenuTabBean> items = new ArrayList<>();

        try {

            if (session.isMenuItem101Enabled()) {
                // The last argument is the string "false" for every tile here; MenuAdapter
                // receives it as-is inside MenuTabBean.
                items.add(new MenuTabBean(101, DrawableIds.menu_icon_101, getResources().getString(StringIds.menu_title_101), "false"));
            }

            if (session.isMenuItem102Enabled()) {
                items.add(new MenuTabBean(102, DrawableIds.menu_icon_102, getResources().getString(StringIds.menu_title_102), "false"));
            }

            if (session.isMenuItem103Enabled()) {
                items.add(new MenuTabBean(103, DrawableIds.menu_icon_103, getResources().getString(StringIds.menu_title_103), "false"));
            }

            if (session.isMenuItem104Enabled()) {
                items.add(new MenuTabBean(104, DrawableIds.menu_icon_104, getResources().getString(StringIds.menu_title_104), "false"));
            }

            if (session.isMenuItem105Enabled()) {
                items.add(new MenuTabBean(105, DrawableIds.menu_icon_105, getResources().getString(StringIds.menu_title_105), "false"));
            }

        } catch (Exception e) {
            // If getResources throws, for example because the fragment is no longer attached, the
            // tiles added so far are still returned.
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return items;
    }



    /**
     * Adds the four shortcut tiles 800 to 803 without checking any session flag, so the list has
     * four entries unless a resource lookup throws part-way through.
     */
    public List buildShortcutItems() {

        List<MenuTabBean> items = new ArrayList<>();

        try {

           items.add(new MenuTabBean(800, DrawableIds.menu_icon_800, getResources().getString(StringIds.menu_title_800), "false"));
           items.add(new MenuTabBean(801, DrawableIds.menu_icon_801, getResources().getString(StringIds.menu_title_801), "false"));
           items.add(new MenuTabBean(802, DrawableIds.menu_icon_801, getResources().getString(StringIds.menu_title_802), "false"));
           items.add(new MenuTabBean(803, DrawableIds.menu_icon_803, getResources().getString(StringIds.menu_title_803), "false"));

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return items;
    }



    /**
     * Returns a fresh list of the bill tiles 299, 301 and 303, each included only when its session
     * flag is on; with 299 off, 301 sits at position 0 and 303 at position 1.
     */
    public List buildBillItems() {

        List<MenuTabBean> items = new ArrayList<>();

        try {

            if (session.isMenuItem299Enabled()) {
                items.add(new MenuTabBean(299, DrawableIds.menu_icon_299, getResources().getString(StringIds.menu_title_299), "false"));
            }

            if (session.isMenuItem301Enabled()) {
                items.add(new MenuTabBean(301, DrawableIds.menu_icon_301, getResources().getString(StringIds.menu_title_301), "false"));
            }

            if (session.isMenuItem303Enabled()) {
                items.add(new MenuTabBean(303, DrawableIds.menu_icon_303, getResources().getString(StringIds.menu_title_303), "false"));
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return items;
    }

    /**
     * Looks up each view from rootView and fills it, in this order: header texts, badge and first
     * request, notification button, notice banner, the four grids, saved items, transaction list,
     * banners, profile request and bottom buttons. A single try wraps everything, so an exception
     * at any step skips every step after it. onDialogAction runs it again for "HOME", which
     * rebuilds the grids and sends both requests again.
     */
    public void setupViews() {

        try {

            scrollView = (ScrollView) rootView.findViewById(ResourceIds.scroll_view);
            nameText = (TextView) rootView.findViewById(ResourceIds.name_text);
            // The user name is read from the stored session, not from any network reply.
            nameText.setText(session.getUserName());

            accountText = (TextView) rootView.findViewById(ResourceIds.mobile_text);

            String mobileString = session.getMobileNumber();

            // Only the digits after the sixth one are shown
            accountText.setText("XXXXXX" + mobileString.substring(6));

            notificationBadge = (NotificationBadge) rootView.findViewById(ResourceIds.notification_badge);
            // Hidden until an "ND" result arrives with a count other than "0" or empty.
            notificationBadge.setVisibility(View.INVISIBLE);

            // Sends the device-id request to URL_BANNER; its reply comes back later through
            // onResult, after the rest of this method has finished.
            fetchBalance();

            rootView.findViewById(ResourceIds.notification_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // requireActivity throws IllegalStateException if the fragment has been
                    // detached by the time of the tap, rather than passing null to the Intent.
                    Intent intent = new Intent(requireActivity(), NotificationActivity.class);
                    requireActivity().startActivity(intent);


                }
            });

            noticeText = (TextView) rootView.findViewById(ResourceIds.notice_text);

            // The length check alone already rules out the empty string, so a notice of exactly
            // one character is hidden too: "A" hides the layout, while "AB" shows it.
            if (session.getNoticeHtml().length() > 1 && !session.getNoticeHtml().isEmpty()) {

                rootView.findViewById(ResourceIds.notice_layout).setVisibility(View.VISIBLE);
                // The notice text is stored HTML and is rendered with legacy parsing rather than
                // shown as plain text.
                noticeText.setText(Html.fromHtml(session.getNoticeHtml(), Html.FROM_HTML_MODE_LEGACY));
                noticeText.setSingleLine(true);
                // Selection is what lets a single-line TextView run a marquee, so without this
                // line the notice would not scroll even if the layout asks for marquee
                // ellipsizing.
                noticeText.setSelected(true);

            } else {
                rootView.findViewById(ResourceIds.notice_layout).setVisibility(View.GONE);
            }

            // Each grid field must be assigned before its setup method runs, because those methods
            // read the field directly.
            rechargeGrid = (GridView) rootView.findViewById(ResourceIds.recharge_grid);
            setupRechargeMenu();

            operatorGrid = (GridView) rootView.findViewById(ResourceIds.operator_grid);
            setupOperatorMenu();

            billGrid = (GridView) rootView.findViewById(ResourceIds.bill_grid);
            setupBillMenu();

            shortcutGrid = (GridView) rootView.findViewById(ResourceIds.shortcut_grid);
            setupShortcutMenu();

            // Writes the saved items back with their own current value when the value is not
            // empty; when it is empty nothing is written.
            if(!session.getSavedItems().isEmpty()){
                session.saveItems(session.getSavedItems());
            }

           lastTenRecyclerView = (RecyclerView)rootView.findViewById(ResourceIds.last_ten_list);
           // The adapter keeps a reference to the shared AppData.lastTransactions list and reads
           // it at bind time; nothing in this class notifies the adapter when the list changes.
           lastTenAdapter = new LastTenAdapter(AppData.lastTransactions);
            // Horizontal and not reversed, so the first item of the list appears at the left edge.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
           lastTenRecyclerView.setLayoutManager(mLayoutManager);
           lastTenRecyclerView.setAdapter(lastTenAdapter);

            bannerSlider = (BannerSlider) rootView.findViewById(ResourceIds.banner_slider);
            // Banners are built from AppData.banners as it stands at this moment; the "BAN3" event
            // in onDialogAction rebuilds them later.
            setupBanners();

            // Sends the URL_PROMO request; its reply also ends up in onResult.
            fetchProfile();

            // All five buttons share onClick, which branches on the view id.
            rootView.findViewById(ResourceIds.menu_button).setOnClickListener(this);
            rootView.findViewById(ResourceIds.withdraw_button).setOnClickListener(this);
            rootView.findViewById(ResourceIds.home_button).setOnClickListener(this);
            rootView.findViewById(ResourceIds.history_button).setOnClickListener(this);
            rootView.findViewById(ResourceIds.help_button).setOnClickListener(this);


        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);

        }
    }

    /**
     * Builds the operator grid. buildOperatorItems is called again for the emptiness check and
     * inside every click, and each call rebuilds the list from the current session flags. A tapped
     * position therefore matches the tile the adapter shows only while those flags stay unchanged
     * between drawing and tapping.
     */
    private void setupOperatorMenu() {

        try {

            List<MenuTabBean> mMenuTabList = buildOperatorItems();

            // When no operator tile is enabled, the whole operator section is hidden and no click
            // listener is set.
            if (!buildOperatorItems().isEmpty()) {

                menuAdapter = new MenuAdapter(getActivity(), mMenuTabList, "");
                operatorGrid.setAdapter(menuAdapter);


                operatorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The position indexes a freshly built list, not the adapter's copy.
                        int menuItemId = ((MenuTabBean) buildOperatorItems().get(position)).getId();
                        String itemName = ((MenuTabBean) buildOperatorItems().get(position)).getName();
                        Intent intent;

                        // Ids 201 to 206 each open OperatorsSelectActivity, with the title taken
                        // from that id's string resource and that id's service type; any other id
                        // returns without starting anything.
                        if (menuItemId == 201)
                        {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_201));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_201);

                        } else if (menuItemId == 202) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_202));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_202);

                        } else if (menuItemId == 203) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_203));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_203);

                        } else if (menuItemId == 204) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_204));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_204);

                        } else if (menuItemId == 205) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_205));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_205);

                        } else if (menuItemId == 206) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_206));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_206);

                        } else {
                            return;
                        }

                        // Only reached by the six branches above, so every operator screen
                        // receives an empty query extra.
                        intent.putExtra(AppConstants.KEY_QUERY, "");
                        requireActivity().startActivity(intent);

                    }
                });

            } else {
                // The section view is looked up from rootView, so rootView must already be
                // inflated.
                rootView.findViewById(ResourceIds.operator_section).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }

    /**
     * Builds the recharge grid the same way as the operator grid: the list is rebuilt from the
     * session flags for the check and again on every tap, and an empty list hides the recharge
     * section.
     */
    private void setupRechargeMenu() {

        try {

            List<MenuTabBean> mMenuTabList = buildRechargeItems();

            if (!buildRechargeItems().isEmpty()) {

                menuAdapter = new MenuAdapter(getActivity(), mMenuTabList, "");
                rechargeGrid.setAdapter(menuAdapter);


                rechargeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        int menuItemId = ((MenuTabBean) buildRechargeItems().get(position)).getId();
                        String itemName = ((MenuTabBean) buildRechargeItems().get(position)).getName();
                        Intent intent;

                        if (menuItemId == 101) {
                            // Tile 101 opens MobileRechActivity with no title or service type; it
                            // gets only the empty query extra added after the branches.
                            intent = new Intent(getActivity(), MobileRechActivity.class);

                        } else if (menuItemId == 102) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            // Tiles 102 and 103 use the tile's displayed name as the title, while
                            // 104 to 106 read the title from their string resources.
                            intent.putExtra(AppConstants.KEY_TITLE, itemName);
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_102);

                        } else if (menuItemId == 103) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, itemName);
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_103);

                        } else if (menuItemId == 104) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_104));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_104);

                        } else if (menuItemId == 105) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_105));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_105);

                        } else if (menuItemId == 106) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_106));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_106);

                        } else if (menuItemId == 107) {
                            // Tile 107 opens BbpsBillsActivity with service type
                            // OPERATOR_TYPE_104, biller code "999", a biller key joined from
                            // BILLER_PREFIX, the user key, EMPTY_TEXT and BILLER_SUFFIX, and empty
                            // sub-type and title.
                            intent = new Intent(getActivity(), BbpsBillsActivity.class);
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_104);
                            intent.putExtra(AppConstants.KEY_BILLER_CODE, "999");
                            intent.putExtra(AppConstants.KEY_BILLER_KEY, AppConstants.BILLER_PREFIX + session.getUserKey() + AppConstants.EMPTY_TEXT + AppConstants.BILLER_SUFFIX);
                            intent.putExtra(AppConstants.KEY_SUB_TYPE, AppConstants.EMPTY_TEXT);
                            intent.putExtra(AppConstants.KEY_TITLE, AppConstants.EMPTY_TEXT);

                            requireActivity().startActivity(intent);
                            // The transition animation is applied right after startActivity;
                            // returning early here means this screen gets no query extra.
                            requireActivity().overridePendingTransition(AnimIds.transition_enter, AnimIds.transition_exit);

                            return;

                        } else {

                            // Unknown ids return without starting an activity, so a tap on one
                            // does nothing.
                            return;
                        }

                        intent.putExtra(AppConstants.KEY_QUERY, "");
                        requireActivity().startActivity(intent);

                    }
                });

            } else {
                rootView.findViewById(ResourceIds.recharge_section).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }

    /**
     * Builds the shortcut grid. Its four tiles are added without any flag check, so the section is
     * hidden only if buildShortcutItems returns an empty list.
     */
    private void setupShortcutMenu() {

        try {

            List<MenuTabBean> mMenuTabList = buildShortcutItems();

            if (!buildShortcutItems().isEmpty()) {

                menuAdapter = new MenuAdapter(getActivity(), mMenuTabList, "");
                shortcutGrid.setAdapter(menuAdapter);


                shortcutGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The position is looked up in a freshly built list with the same four
                        // tiles in fixed order, so position 2 is always tile 802.
                        int menuItemId = ((MenuTabBean) buildShortcutItems().get(position)).getId();
                        String itemName = ((MenuTabBean) buildShortcutItems().get(position)).getName();
                        Intent intent;

                        if (menuItemId == 800) {
                            // Tiles 800 and 802 hand a fixed URL to whichever app handles
                            // ACTION_VIEW; they use the fragment's own startActivity rather than
                            // the activity's.
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(AppConstants.URL_800));
                            startActivity(intent);

                        } else if(menuItemId == 801) {
                            // String.replace swaps every "TEXT" in the template for the account
                            // id: a template ending in "?id=TEXT" with account id "A1" ends in
                            // "?id=A1".
                            Uri uri = Uri.parse(AppConstants.URL_TEMPLATE_801.replace("TEXT",session.getAccountId()));
                            Intent mainActivity = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(mainActivity);

                        } else if(menuItemId == 802) {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(AppConstants.URL_802));
                            startActivity(intent);

                        } else if(menuItemId == 803) {
                            // Tile 803 opens nothing; it shows a progress dialog and asks for the
                            // recent transactions, and the reply goes to onResult.
                            fetchLastTransactions();

                        } else {
                            return;
                        }



                    }
                });

            } else {
                // Only reached when buildShortcutItems returns an empty list.
                rootView.findViewById(ResourceIds.shortcut_section).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Turns each entry of AppData.banners into a RemoteBanner and replaces the slider's contents.
     * When AppData.banners is empty the slider receives an empty list, which clears any banners
     * already shown.
     */
    public final void setupBanners() {

        try {

            List<Banner> remoteBanners = new ArrayList<>();

            if (!AppData.banners.isEmpty()) {

                for (int k = 0; k < AppData.banners.size(); k++) {
                    // replaceAll treats the single space as a regex that matches only a literal
                    // space, so only spaces are encoded: "home banner.png" becomes
                    // "home%20banner.png", while other characters pass through unchanged.
                    String path =AppData.banners.get(k).getBannerurl().replaceAll(" ", "%20");
                    remoteBanners.add(new RemoteBanner(path));
                }
            }

            bannerSlider.setBanners(remoteBanners);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Builds the bill grid in the same way as the other grids; when no bill flag is on, the bill
     * section is hidden.
     */
    private void setupBillMenu() {
        try {

            List<MenuTabBean> mMenuTabList = buildBillItems();

            if (!buildBillItems().isEmpty()) {

                menuAdapter = new MenuAdapter(getActivity(), mMenuTabList, "");
                billGrid.setAdapter(menuAdapter);


                billGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The position maps into a list rebuilt from the current flags; with 299
                        // off, position 0 is tile 301.
                        int menuItemId = ((MenuTabBean) buildBillItems().get(position)).getId();
                        String itemName = ((MenuTabBean) buildBillItems().get(position)).getName();
                        Intent intent;

                        // Ids 299 to 315 each open OperatorsSelectActivity, with the title from
                        // that id's string resource and that id's service type; any other id
                        // returns without starting anything.
                        if(menuItemId == 299) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_299));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_299);

                        } else if (menuItemId == 300) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_300));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_300);

                        } else if (menuItemId == 301) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_301));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_301);

                        } else if (menuItemId == 302) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_302));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_302);

                        } else if (menuItemId == 303) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_303));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_303);

                        } else if (menuItemId == 304) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_304));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_304);

                        } else if (menuItemId == 305) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_305));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_305);

                        } else if (menuItemId == 306) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_306));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_306);

                        } else if (menuItemId == 307) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_307));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_307);

                        } else if (menuItemId == 308) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_308));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_308);

                        } else if (menuItemId == 309) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_309));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_309);

                        } else if (menuItemId == 310) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_310));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_310);

                        } else if (menuItemId == 311) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_311));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_311);

                        } else if (menuItemId == 312) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_312));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_312);

                        } else if (menuItemId == 313) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_313));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_313);

                        } else if (menuItemId == 314) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_314));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_314);

                        } else if (menuItemId == 315) {
                            intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                            intent.putExtra(AppConstants.KEY_TITLE, requireActivity().getResources().getString(StringIds.menu_title_315));
                            intent.putExtra(AppConstants.KEY_SERVICE_TYPE, AppConstants.OPERATOR_TYPE_315);

                        } else {
                            return;
                        }

                        // Added only on the branches that built an intent, so every bill screen
                        // receives an empty query extra.
                        intent.putExtra(AppConstants.KEY_QUERY, "");
                        requireActivity().startActivity(intent);

                    }
                });

            } else {
                rootView.findViewById(ResourceIds.bill_section).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }



    /**
     * Handles every reply from the API calls above. It dismisses the progress dialog first,
     * whatever the action, and then branches on the action string. Any exception, such as a null
     * action or a non-numeric count, is recorded and leaves the screen as it was.
     */
    @Override
    public void onResult(String action, String data) {
        try {

            dismissProgress();

            // "ND" carries the unread count as text: "0" or "" hides the badge, and "5" shows it
            // with the number 5.
            if (action.equals("ND")) {

                if (data.equals("0")) {

                    notificationBadge.setVisibility(View.INVISIBLE);

                } else if (!data.isEmpty()) {

                    // A value that is not a whole number, for example "5.0", makes parseInt throw
                    // NumberFormatException; the catch at the bottom records it and the badge
                    // stays as it was.
                    int countNum = Integer.parseInt(data);

                    notificationBadge.setVisibility(View.VISIBLE);
                    notificationBadge.setNumber(countNum);


                } else {
                    notificationBadge.setVisibility(View.INVISIBLE);

                }

            } else if (action.equals("LAST")) {

                // Reads AppData.lastTransactions as it is when the result arrives; nothing here
                // fills that list, so the new adapter shows whatever the shared list holds.
                lastTenAdapter = new LastTenAdapter(AppData.lastTransactions);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
                lastTenRecyclerView.setLayoutManager(mLayoutManager);
                lastTenRecyclerView.setAdapter(lastTenAdapter);

            } else if (action.equalsIgnoreCase("FAILED") && data.equalsIgnoreCase("LOGIN FAILED")) {

                session.clearPref(AppConstants.KEY_LOGIN_TOKEN);
                startActivity(new Intent(getActivity(), LoginPageActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(AnimIds.transition_enter, AnimIds.transition_exit);
                // The toast is built from the activity reference after finish() has been called,
                // so it appears over the login screen.
                Toast.makeText(getActivity(), "" + data, Toast.LENGTH_LONG).show();

            } else {

                // Any other action ends in a dialog the user cannot cancel. "101" and "ERROR" use
                // the alert title, "CALL" uses the success type and title, and anything else uses
                // the action itself as the title: action "Timeout" with data "Try later" shows an
                // alert titled "Timeout".
                DialogConfig config;

                if (action.equals("101")) {
                    config = ProgressDialog2.with(getActivity())
                            .type(DialogType.ALERT)
                            .title(getString(StringIds.alert_title))
                            .message(data)
                            .cancelable(false);

                } else if (action.equals("CALL")) {
                    config = ProgressDialog2.with(getActivity())
                            .type(DialogType.SUCCESS)
                            .title(getString(StringIds.success_title))
                            .message(data)
                            .cancelable(false);

                } else if (action.equals("ERROR")) {
                    config = ProgressDialog2.with(getActivity())
                            .type(DialogType.ALERT)
                            .title(getString(StringIds.alert_title))
                            .message(data)
                            .cancelable(false);

                } else {
                    config = ProgressDialog2.with(getActivity())
                            .type(DialogType.ALERT)
                            .title(action)
                            .message(data)
                            .cancelable(false);

                }

                // The dismiss callback only calls super, so closing the dialog has no further
                // effect on this screen.
                config.show(new DialogCallback() {
                    @Override
                    public void onDismiss(Dialog dialog) {
                        super.onDismiss(dialog);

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
     * Reacts to events pushed through the static listener slots: "READ" hides the badge, "HOME"
     * runs setupViews again, and "BAN3" rebuilds the banners from AppData.banners. Other sub-types
     * are ignored, and the session, bean, status and data arguments are never read.
     */
    @Override
    public void onDialogAction(UserSession session, RechargeBean rechargeBean, String subType, String status, String data) {
        try {

            if (subType.equals("READ")) {
                notificationBadge.setVisibility(View.INVISIBLE);

            } else if(subType.equals("HOME")) {
                // Rerunning setupViews looks up every view again, replaces the grid adapters and
                // click listeners, and sends the balance and profile requests again.
                setupViews();

            } else if(subType.equals("BAN3")) {

                setupBanners();
            }

        } catch (Exception e) {
            // A null subType throws NullPointerException on the first comparison, which is
            // recorded here and ignored.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Dispatches on the id of the tapped bottom button. Each branch has its own try, so a failure
     * in one button only logs, while the outer catch records anything thrown by the id checks
     * themselves.
     */
    @Override
    public void onClick(View v) {

        try {

            if (v.getId() == ResourceIds.menu_button) {

                try {
                    // Reads AppConstants.ACTION_LISTENER, a field distinct from the actionListener
                    // slot filled in onCreate because Java names are case-sensitive; when it is
                    // null the tap does nothing.
                    ActionListener lis = AppConstants.ACTION_LISTENER;

                    if (lis != null) {
                        // Sends "Menu" as the sub-type with null session and bean, so the receiver
                        // must not dereference those two arguments.
                        lis.onDataEvent(null, null, "Menu", "", "");
                    }

                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }

            } else if (v.getId() == ResourceIds.withdraw_button) {

                try {
                    // Opens the withdraw screen with no extras.
                    startActivity(new Intent(getActivity(), WithdrawActivity.class));
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }

            } else if (v.getId() == ResourceIds.home_button) {

                try {
                    ActionListener lis = AppConstants.ACTION_LISTENER;
                    if (lis != null) {
                        // Sends "HOME_PAGE" to the same static listener, under the same null check
                        // as the menu button.
                        lis.onDataEvent(null, null, "HOME_PAGE", "", "");
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }

            } else if (v.getId() == ResourceIds.history_button) {
                try {

                    // Opens the history screen with no extras.
                    startActivity(new Intent(getActivity(), HistoryActivity.class));
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);

                }

            } else if (v.getId() == ResourceIds.help_button) {

                try {

                    // An empty help URL shows an alert instead. A null URL, or a URL no app can
                    // open, throws and ends in the catch below, which shows the exception text in
                    // an alert.
                    if (!session.getHelpUrl().isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(session.getHelpUrl()));
                        requireActivity().startActivity(intent);

                    } else {
                        session.showDialog(getActivity(), DialogType.ALERT, getString(StringIds.alert_title), getString(StringIds.help_link_missing));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The raw exception text is shown to the user rather than a string resource.
                    session.showDialog(getActivity(), DialogType.ALERT, getString(StringIds.alert_title), "" + e.toString());
                }
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * An inner class, not a static nested one, so that bindItem can read the fragment's session to
     * build provider icon URLs; each instance therefore keeps the fragment alive while it is
     * referenced.
     */
    public class LastTenAdapter extends RecyclerView.Adapter {

        /**
         * A raw List that bindItem expects to hold LastTenBean objects; a different element type
         * throws ClassCastException, which the catch in bindItem records.
         */
        public List items;


        /**
         * Caches the seven row views once per inflated row, so bindItem only sets values and never
         * looks views up.
         */
        public class TransactionViewHolder extends RecyclerView.ViewHolder {

            public ProgressBar progressBar;
            public TextView mobileText,amountText,statusText,providerText,dateText;
            public ImageView providerIcon;

            public TransactionViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(ResourceIds.item_progress);
                mobileText = (TextView) v.findViewById(ResourceIds.item_mobile);
                amountText = (TextView) v.findViewById(ResourceIds.item_amount);
                statusText = (TextView) v.findViewById(ResourceIds.item_status);
                providerIcon = (ImageView) v.findViewById(ResourceIds.item_provider_icon);
                providerText  =  (TextView) v.findViewById(ResourceIds.item_provider);
                dateText = (TextView) v.findViewById(ResourceIds.item_date);


            }
        }

        /**
         * Keeps the list that is passed in, not a copy, so later changes to that list show up on
         * the next bind; a null list makes getItemCount throw.
         */
        public LastTenAdapter(List items){
            this.items = items;
        }

        /**
         * Fills one row and chooses the branch by comparing the status with the four status
         * constants. Every branch fills the same fields and differs only in the status colour and
         * the spinner, which is visible only for pending rows. An exception before all fields are
         * set leaves the recycled row partly showing the previous item's values.
         */
        public void bindItem(TransactionViewHolder holder,int position){

            try {

                if (!items.isEmpty()) {

                    // equals is called on the status itself, so a null status throws
                    // NullPointerException, which the outer catch records.
                    if (((LastTenBean) items.get(position)).getStatus().equals(AppConstants.STATUS_SUCCESS)) {

                        holder.progressBar.setVisibility(View.GONE);
                        // The amount is boxed into a Double and printed with Double.toString, so a
                        // whole amount of 10 shows as "10.0" and 12.50 shows as "12.5".
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(position)).getAmt()).toString());
                        holder.mobileText.setText(((LastTenBean) items.get(position)).getMn());

                        holder.statusText.setText(((LastTenBean) items.get(position)).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_SUCCESS));

                        holder.providerText.setText(((LastTenBean) items.get(position)).getProvidername());

                        // The icon URL joins the server URL, the user key, the raw provider name
                        // and BILLER_SUFFIX with no encoding, so a provider "ABC" gives a URL
                        // ending in "ABC" followed by the suffix.
                        String imgUrl = session.getServerUrl()+session.getUserKey()+((LastTenBean) items.get(position)).getProvidername() + AppConstants.BILLER_SUFFIX;
                        // Picasso loads the image asynchronously into the recycled ImageView, so a
                        // row can briefly show the previous item's icon.
                        Picasso.get().load(imgUrl).into(holder.providerIcon);
                        try {
                            // A timestamp equal to TIMESTAMP_EMPTY is shown as-is; any other value
                            // is parsed and reformatted by DateUtils, and if parsing throws, the
                            // catch below falls back to the raw text.
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConstants.TIMESTAMP_EMPTY)) {

                                Date date = DateUtils.parse(((LastTenBean) items.get(position)).getTimestamp());
                                holder.dateText.setText(DateUtils.format(date));

                            } else {
                                holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());

                            }

                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                    } else if (((LastTenBean) items.get(position)).getStatus().equals(AppConstants.STATUS_FAILURE)) {

                        holder.progressBar.setVisibility(View.GONE);
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(position)).getAmt()).toString());
                        holder.mobileText.setText(((LastTenBean) items.get(position)).getMn());

                        holder.statusText.setText(((LastTenBean) items.get(position)).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_FAILURE));

                        holder.providerText.setText(((LastTenBean) items.get(position)).getProvidername());

                        String imgUrl = session.getServerUrl()+session.getUserKey()+((LastTenBean) items.get(position)).getProvidername() + AppConstants.BILLER_SUFFIX;
                        Picasso.get().load(imgUrl).into(holder.providerIcon);
                        try {
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConstants.TIMESTAMP_EMPTY)) {

                                Date date = DateUtils.parse(((LastTenBean) items.get(position)).getTimestamp());
                                holder.dateText.setText(DateUtils.format(date));

                            } else {
                                holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());

                            }

                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                    } else if (((LastTenBean) items.get(position)).getStatus().equals(AppConstants.STATUS_PENDING)) {

                        // Pending is the only branch that shows the spinner; every other branch
                        // hides it, so a recycled row never keeps a spinner from an earlier
                        // pending item.
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.mobileText.setText(((LastTenBean) items.get(position)).getMn());
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(position)).getAmt()).toString());

                        holder.statusText.setText(((LastTenBean) items.get(position)).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_PENDING));

                        holder.providerText.setText(((LastTenBean) items.get(position)).getProvidername());

                        String imgUrl = session.getServerUrl()+session.getUserKey()+((LastTenBean) items.get(position)).getProvidername() + AppConstants.BILLER_SUFFIX;
                        Picasso.get().load(imgUrl).into(holder.providerIcon);
                        try {
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConstants.TIMESTAMP_EMPTY)) {

                                Date date = DateUtils.parse(((LastTenBean) items.get(position)).getTimestamp());
                                holder.dateText.setText(DateUtils.format(date));

                            } else {
                                holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());

                            }

                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                    } else if (((LastTenBean) items.get(position)).getStatus().equals(AppConstants.STATUS_REFUNDED)) {

                        // Refunded rows differ from successful ones only in the status colour.
                        holder.progressBar.setVisibility(View.GONE);
                        holder.mobileText.setText(((LastTenBean) items.get(position)).getMn());
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(position)).getAmt()).toString());

                        holder.statusText.setText(((LastTenBean) items.get(position)).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_REFUNDED));

                        holder.providerText.setText(((LastTenBean) items.get(position)).getProvidername());

                        String imgUrl = session.getServerUrl()+session.getUserKey()+((LastTenBean) items.get(position)).getProvidername() + AppConstants.BILLER_SUFFIX;
                        Picasso.get().load(imgUrl).into(holder.providerIcon);
                        try {
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConstants.TIMESTAMP_EMPTY)) {

                                Date date = DateUtils.parse(((LastTenBean) items.get(position)).getTimestamp());
                                holder.dateText.setText(DateUtils.format(date));

                            } else {
                                holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());

                            }

                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                    } else {

                        // Any status other than the four constants, including an empty one, is
                        // shown in black without a spinner.
                        holder.progressBar.setVisibility(View.GONE);
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(position)).getAmt()).toString());
                        holder.mobileText.setText(((LastTenBean) items.get(position)).getMn());


                        holder.statusText.setText(((LastTenBean) items.get(position)).getStatus());
                        holder.statusText.setTextColor(Color.BLACK);

                        holder.providerText.setText(((LastTenBean) items.get(position)).getProvidername());

                        String imgUrl = session.getServerUrl()+session.getUserKey()+((LastTenBean) items.get(position)).getProvidername() + AppConstants.BILLER_SUFFIX;
                        Picasso.get().load(imgUrl).into(holder.providerIcon);
                        try {
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConstants.TIMESTAMP_EMPTY)) {

                                Date date = DateUtils.parse(((LastTenBean) items.get(position)).getTimestamp());
                                holder.dateText.setText(DateUtils.format(date));

                            } else {
                                holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());

                            }

                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                }
            } catch (Exception e){
                // The outer catch records the exception without the TAG breadcrumb used elsewhere
                // in this class.
                Log.e("Exception", " == " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        /**
         * viewType is ignored, so every row uses the same layout.
         */
        @Override
        public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.item_last_transaction, parent, false);

            return new TransactionViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // Counts the shared list at the moment RecyclerView asks, so items added later appear
            // only after a new adapter is set or the adapter is notified.
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The cast holds because onCreateViewHolder only ever returns TransactionViewHolder.
            bindItem((TransactionViewHolder) holder, position);

        }
    }

    /**
     * Returns a fresh list of the operator tiles 201 to 206 in fixed order, each included only if
     * its session flag is on; with 201 and 202 off, position 0 is tile 203.
     */
    public List buildOperatorItems() {

        List<MenuTabBean> items = new ArrayList<>();

        try {

            if (session.isMenuItem201Enabled()) {
                items.add(new MenuTabBean(201, DrawableIds.menu_icon_101, getResources().getString(StringIds.menu_title_201), "false"));
            }

            if (session.isMenuItem202Enabled()) {
                items.add(new MenuTabBean(202, DrawableIds.menu_icon_202, getResources().getString(StringIds.menu_title_202), "false"));
            }

            if (session.isMenuItem203Enabled()) {
                items.add(new MenuTabBean(203, DrawableIds.menu_icon_203, getResources().getString(StringIds.menu_title_203), "false"));
            }

            if (session.isMenuItem204Enabled()) {
                items.add(new MenuTabBean(204, DrawableIds.menu_icon_204, getResources().getString(StringIds.menu_title_204), "false"));
            }

            if (session.isMenuItem205Enabled()) {
                items.add(new MenuTabBean(205, DrawableIds.menu_icon_205, getResources().getString(StringIds.menu_title_205), "false"));
            }

            if (session.isMenuItem206Enabled()) {
                items.add(new MenuTabBean(206, DrawableIds.menu_icon_206, getResources().getString(StringIds.menu_title_206), "false"));
            }

        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return items;
    }


    /**
     * Posts the device id and app type to URL_BANNER through BannerApi, with no progress dialog;
     * the reply goes to onResult. Because setupViews also calls fetchProfile, being offline shows
     * two no-internet alerts, one from each method.
     */
    private void fetchBalance() {

        try {
            if (UserSession.connectivity.isConnected(getActivity())) {

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_DEVICE_ID, session.getDeviceId());
                params.put(AppConstants.KEY_TYPE, AppConstants.VALUE_TYPE_APP);

                // resultListener is this fragment, so the reply is handled by onResult and
                // dismissProgress there finds no dialog from this call.
                BannerApi.getInstance(getActivity()).sendRequest(resultListener, AppConstants.URL_BANNER, params);
            } else {
                session.showDialog(getActivity(), DialogType.ALERT, getString(StringIds.alert_title), getString(StringIds.no_internet));
            }

        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);

        }
    }


    /**
     * Posts the same device id and app type parameters to URL_PROMO through PromoApi; like
     * fetchBalance it shows no progress dialog, and when offline it shows the no-internet alert
     * instead.
     */
    private void fetchProfile() {

        try {
            if (UserSession.connectivity.isConnected(getActivity())) {

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_DEVICE_ID, session.getDeviceId());
                params.put(AppConstants.KEY_TYPE, AppConstants.VALUE_TYPE_APP);

                // Sent last in setupViews, after the banners are built, so its reply cannot affect
                // anything set up earlier in that pass except through onResult.
                PromoApi.getInstance(getActivity()).sendRequest(resultListener, AppConstants.URL_PROMO, params);
            } else {
                session.showDialog(getActivity(), DialogType.ALERT, getString(StringIds.alert_title), getString(StringIds.no_internet));
            }

        } catch (Exception e) {

            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

}
