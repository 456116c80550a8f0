/*
 * Shows transaction history rows in a RecyclerView and lets the user page in more rows, filter
 * them by text, share a receipt image and raise a complaint on a transaction. The adapter is its
 * own ResponseListener: requestHistory and submitRequest post through HistoryApi and TransferApi
 * with callback set to this, and each result comes back to onResult as a code string ("HISTORY",
 * "ELSE", "COMP", "ERROR" or another) plus a message. A new history page is read from the static
 * AppData.historyList, and paging continues while the static AppConstants.hasMoreHistory stays
 * true. Two lists are shared by every method: allItems holds every row loaded so far, and items
 * holds the rows on screen, which filterItems rebuilds from allItems. The complaint flow runs in
 * order: row click, confirmation dialog, remark dialog, submitRequest, then onResult with "COMP".
 */
package app.history;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solmera.model.HistoryBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.appcompat.app.AppCompatActivity;
import callback.DialogCallback;
import config.AppConstants;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import data.AppData;
import dialog.DialogType;
import dialog.ProgressDialog2;
import app.ids2.DrawableIds;
import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;
import com.squareup.picasso.Picasso;
import listener.ActionListener;
import listener.ResponseListener;
import app.login.HistoryApi;
import app.login.TransferApi;
import util.BitmapSaver;
import session.UserSession;

/**
 * Rows are bound from items, so positions from the RecyclerView always index the displayed,
 * possibly filtered, list and never allItems.
 */
public class HistoryAdapter extends RecyclerView.Adapter implements ResponseListener {
    public final Context context;
    /**
     * Set to this in the constructor, so both network calls report back to onResult below.
     */
    public ResponseListener callback;
    /**
     * Displayed rows; getItemCount, bindItem and the complaint click all read from it by position.
     */
    public List items;
    public static final String TAG = "c";
    public String balanceText = "";
    public String statusText = "";
    public String dateText = "";
    public String amountText = "";
    public String summaryText = "";
    /**
     * Every row loaded so far, unfiltered; its size is the offset used for the next page request.
     */
    public List allItems;
    public LayoutInflater inflater;
    public String accountType = "";
    public String fromDate = "";
    public String toDate = "";
    public String statusFilter = "";
    /**
     * Shown while a history page loads; it is created once and reused for each page.
     */
    public ProgressDialog progressDialog;
    /**
     * Dialog from UserSession for a complaint submission; it is kept so hideProgress can dismiss
     * it when the result arrives.
     */
    public ProgressDialog2 progressHandle;
    public UserSession session;
    public ActionListener listener;
    /**
     * Lowercased text of the last filter, reapplied when a new page arrives so the rows added to
     * the view still match it.
     */
    private String lastQuery = "";

    /**
     * items is the caller's list and is changed in place by paging and filtering. allItems is a
     * separate copy of items (pages loaded later are added to both), and filterItems rebuilds items
     * from it.
     */
    public HistoryAdapter(Context context, List items, ActionListener listener, String accountType, String fromDate, String toDate, String statusFilter) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Both API posts pass this.callback, so their results are handled by this adapter's
        // onResult.
        this.callback = this;
        this.accountType = accountType;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.statusFilter = statusFilter;
        this.session = new UserSession(this.context);
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        ArrayList arrayList = new ArrayList();
        this.allItems = arrayList;
        // allItems starts as a copy of the initial rows, so clearing items while filtering leaves
        // the full set in allItems.
        arrayList.addAll(this.items);
        this.progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot dismiss the loading dialog before onResult runs
        // hideProgress.
        this.progressDialog.setCancelable(false);
    }

    /**
     * Collects a remark for a complaint on the given transaction. It is opened only from the
     * confirmation dialog in HistoryViewHolder.onClick, and it hands the trimmed remark to
     * submitRequest.
     */
    private void showInputDialog(String summary, String tranId) {
        try {
            Dialog dialog = new Dialog(this.context);
            dialog.requestWindowFeature(1);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(17170445);
            dialog.setContentView(LayoutIds.dialog_complaint);
            ((TextView) dialog.findViewById(ResourceIds.summary)).setText(summary);
            final EditText editText = (EditText) dialog.findViewById(ResourceIds.remark);
            ((Button) dialog.findViewById(ResourceIds.btn_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only closes the dialog; no request is sent.
                    dialog.dismiss();
                }
            });
            ((Button) dialog.findViewById(ResourceIds.btn_submit)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The length is checked after trimming, so a remark of only spaces is
                    // rejected.
                    if (editText.getText().toString().trim().length() < 1) {
                        Toast.makeText(HistoryAdapter.this.context, HistoryAdapter.this.context.getString(StringIds.err_remark), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The dialog is closed before the request so the progress dialog from
                    // submitRequest does not stack on top of it.
                    dialog.dismiss();
                    // The remark is trimmed again here, so a remark typed as "  late  " is sent as
                    // "late".
                    HistoryAdapter.this.submitRequest(tranId, editText.getText().toString().trim());
                }
            });
            dialog.show();
        } catch (Exception e) {
            // Like every handler in this class, the failure is recorded in Crashlytics and logged
            // instead of being thrown to the caller.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Posts one history page request with the given offset (count), page size and filters. If
     * there is no connection, an alert is shown and no progress dialog appears; otherwise the
     * response arrives later in onResult.
     */
    private void requestHistory(String count, String limit, String type, String from, String to, String status) {
        try {
            if (UserSession.NetworkUtils.isConnected(this.context)) {
                this.progressDialog.setMessage("Please wait loading...");
                this.progressDialog.getWindow().setGravity(80);
                // Shown before the post; onResult calls hideProgress first for every response
                // code, which closes it.
                showProgress();
                // The "ALL" choice is sent as an empty status value rather than as the literal
                // text.
                if (status.equals("ALL")) {
                    status = "";
                }
                HashMap hashMap = new HashMap();
                hashMap.put(AppConstants.PARAM_SESSION_ID, this.session.getSessionId());
                // count is the number of rows already held, taken from allItems.size() in
                // bindItem.
                hashMap.put(AppConstants.PARAM_OFFSET, count);
                hashMap.put(AppConstants.PARAM_LIMIT, limit);
                hashMap.put(AppConstants.PARAM_ACCOUNT_TYPE, type);
                hashMap.put(AppConstants.PARAM_FROM_DATE, from);
                hashMap.put(AppConstants.PARAM_TO_DATE, to);
                hashMap.put(AppConstants.PARAM_STATUS, status);
                hashMap.put(AppConstants.PARAM_CHANNEL, AppConstants.CHANNEL);
                // The call returns at once; the new rows are read from AppData.historyList when
                // onResult receives "HISTORY".
                HistoryApi.getInstance(this.context).post(this.callback, AppConstants.HISTORY_URL, hashMap);
                return;
            }
            UserSession userSession = this.session;
            Context ctx = this.context;
            userSession.showAlert(ctx, DialogType.ALERT, ctx.getString(StringIds.dialog_title), this.context.getString(StringIds.network_error));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sends a complaint with the transaction id and remark through TransferApi. The reply arrives
     * in onResult, where "COMP" shows a success dialog and notifies the listener, and "ERROR"
     * shows the message.
     */
    private void submitRequest(String tranId, String remark) {
        try {
            if (UserSession.NetworkUtils.isConnected(this.context)) {
                // Stored in progressHandle so hideProgress can dismiss it when onResult runs.
                this.progressHandle = this.session.createDialog(this.context, DialogType.PROGRESS, 0, false);
                HashMap hashMap = new HashMap();
                hashMap.put(AppConstants.PARAM_SESSION_ID, this.session.getSessionId());
                hashMap.put(AppConstants.PARAM_TRANSACTION_ID, tranId);
                hashMap.put(AppConstants.PARAM_REMARK, remark);
                hashMap.put(AppConstants.PARAM_CHANNEL, AppConstants.CHANNEL);
                TransferApi.getInstance(this.context).post(this.callback, AppConstants.COMPLAINT_URL, hashMap);
                return;
            }
            // Without a connection, the same alert as for history loading is shown and nothing is
            // posted.
            UserSession userSession = this.session;
            Context ctx = this.context;
            userSession.showAlert(ctx, DialogType.ALERT, ctx.getString(StringIds.dialog_title), this.context.getString(StringIds.network_error));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Converts a timestamp of the form year-month-day, 'T', hours:minutes:seconds into
     * day-month-year, a line break, and 12-hour time with an AM/PM marker, both in English. Both
     * formats use the default time zone, so the clock time is not shifted.
     */
    private String formatTimestamp(String timestamp) {
        try {
            // DateFormat.parse(String) does not need to consume the whole text, so any suffix
            // after the seconds, such as fractions or a zone, is ignored.
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(timestamp);
            return new SimpleDateFormat("dd-MM-yyyy\nhh:mm aa", Locale.ENGLISH).format(date);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
            // If the text cannot be parsed, it is returned unchanged so the row still shows
            // something.
            return timestamp;
        }
    }

    /**
     * Renders a view into a new bitmap of the same size for sharing. The background is drawn
     * first, or the canvas is filled with a solid color when there is none, and then the view
     * draws itself on top.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = null;
        try {
            // A view with zero width or height makes createBitmap throw; the catch below then
            // returns null, because bitmap is still unset.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable background = view.getBackground();
            if (background != null) {
                background.draw(canvas);
            } else {
                canvas.drawColor(-1);
            }
            view.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
            return bitmap;
        }
    }

    /**
     * Holds the views of one history row and handles taps on its share and complaint controls,
     * looking the row up by its current adapter position.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView card;
        public ImageView icon;
        public TextView amountLabel;
        public TextView commText;
        public LinearLayout commLayout;
        public TextView opNameText;
        public TextView refundButton;
        public RelativeLayout receiptLayout;
        public TextView statusLabel;
        public ProgressBar progressBar;
        public TextView summaryLabel;
        public TextView timeText;
        public TextView titleText;

        /**
         * Looks up each child view once so binding does not search the layout again. The holder
         * registers itself as the click listener for the complaint and share views, and onClick
         * tells them apart by view id.
         */
        public HistoryViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(ResourceIds.icon);
            this.titleText = (TextView) itemView.findViewById(ResourceIds.mobile);
            this.opNameText = (TextView) itemView.findViewById(ResourceIds.operator);
            this.amountLabel = (TextView) itemView.findViewById(ResourceIds.amount);
            this.commLayout = (LinearLayout) itemView.findViewById(ResourceIds.comm_layout);
            this.commText = (TextView) itemView.findViewById(ResourceIds.comm);
            this.statusLabel = (TextView) itemView.findViewById(ResourceIds.status);
            this.progressBar = (ProgressBar) itemView.findViewById(ResourceIds.progress_bar);
            this.timeText = (TextView) itemView.findViewById(ResourceIds.time);
            this.summaryLabel = (TextView) itemView.findViewById(ResourceIds.summary);
            this.card = (CardView) itemView.findViewById(ResourceIds.complaint_card);
            this.refundButton = (TextView) itemView.findViewById(ResourceIds.complaint);
            itemView.findViewById(ResourceIds.complaint).setOnClickListener(this);
            this.receiptLayout = (RelativeLayout) itemView.findViewById(ResourceIds.receipt_layout);
            this.receiptLayout.setDrawingCacheEnabled(true);
            itemView.findViewById(ResourceIds.share).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Both branches use the enclosing adapter's context, which must be an
            // AppCompatActivity for the share cast to succeed.
            try {
                if (view.getId() == ResourceIds.share) {
                    // Share a snapshot of the receipt layout
                    this.receiptLayout.buildDrawingCache();
                    // The file name starts with the current time in milliseconds, so each shared
                    // receipt gets a distinct name.
                    BitmapSaver.shareBitmap((AppCompatActivity) HistoryAdapter.this.context, HistoryAdapter.this.captureView(this.receiptLayout), System.currentTimeMillis() + "_" + HistoryAdapter.this.context.getResources().getString(StringIds.receipt_file_name), HistoryAdapter.this.context.getResources().getString(StringIds.share_subject), HistoryAdapter.this.context.getResources().getString(StringIds.share_text), false);
                } else if (view.getId() == ResourceIds.complaint) {
                    // getAdapterPosition indexes items, so after a filter it points at the row as
                    // displayed, not its place in allItems.
                    final String tranid = ((HistoryBean) HistoryAdapter.this.items.get(getAdapterPosition())).getTranid();
                    final String isRefundProcessed = ((HistoryBean) HistoryAdapter.this.items.get(getAdapterPosition())).getIsrefundprocessed();
                    final String summary = ((HistoryBean) HistoryAdapter.this.items.get(getAdapterPosition())).getSummary();
                    // bindItem puts this same value on the refund button as its label, so only
                    // rows whose label reads "Complain" start the complaint flow; other labels do
                    // nothing.
                    if (!isRefundProcessed.equals("Complain")) {
                        return;
                    }
                    // A missing transaction id shows an alert and skips the complaint dialogs,
                    // since the request needs the id.
                    if (tranid == null || tranid.isEmpty()) {
                        HistoryAdapter.this.session.showAlert(HistoryAdapter.this.context, DialogType.ALERT, HistoryAdapter.this.context.getString(StringIds.dialog_title), HistoryAdapter.this.context.getResources().getString(StringIds.invalid_transaction));
                    } else {
                        // Asks the user to confirm. Yes opens the remark dialog through
                        // showInputDialog; No only closes the dialog.
                        ProgressDialog2.with(HistoryAdapter.this.context).setType(DialogType.STANDARD).setTitle(HistoryAdapter.this.context.getString(StringIds.complaint_title)).setMessage(HistoryAdapter.this.context.getString(StringIds.complaint_message)).setIcon(DrawableIds.ic_complaint).setPositiveText(HistoryAdapter.this.context.getResources().getString(StringIds.yes)).setNegativeText(HistoryAdapter.this.context.getResources().getString(StringIds.no)).setCancelable(false).show(new DialogCallback() {
                            @Override
                            public void onNegativeClicked(Dialog dialog) {
                                super.onNegativeClicked(dialog);
                            }

                            @Override
                            public void onPositiveClicked(Dialog dialog) {
                                super.onPositiveClicked(dialog);
                                HistoryAdapter.this.showInputDialog(summary, tranid);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts only the displayed rows, so a filter that matches nothing gives an empty list even
     * when allItems is full.
     */
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder comes from onCreateViewHolder below, so the cast always matches.
        bindItem((HistoryViewHolder) viewHolder, position);
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_history_item, parent, false));
    }

    /**
     * The guard keeps a second page request from calling show on a dialog that is already visible.
     */
    private void showProgress() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    /**
     * Closes whichever progress UI is open: the page loading dialog and, if one was created, the
     * complaint dialog handle.
     */
    private void hideProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        ProgressDialog2 handle = this.progressHandle;
        if (handle != null) {
            handle.dismiss();
        }
    }

    @Override
    public void onResult(String responseString, String error) {
        try {
            // Progress is hidden first, so it closes for every code, including errors.
            hideProgress();
            if (responseString.equals("HISTORY")) {
                // A page is added only when it has at least MIN_HISTORY_SIZE rows; a shorter page
                // adds nothing and leaves hasMoreHistory as it was.
                if (AppData.historyList.size() >= AppConstants.MIN_HISTORY_SIZE) {
                    // The page goes into both lists, so items briefly holds unfiltered rows until
                    // the filter below is reapplied.
                    this.items.addAll(AppData.historyList);
                    this.allItems.addAll(AppData.historyList);
                    // Reapplying the saved query rebuilds items from allItems so newly loaded rows
                    // that do not match stay hidden.
                    if (this.lastQuery.length() > 0) {
                        filterItems(this.lastQuery);
                    }
                    // bindItem checks this flag before asking for the next page.
                    AppConstants.hasMoreHistory = true;
                    notifyDataSetChanged();
                }
            } else if (responseString.equals("ELSE")) {
                // "ELSE" stops paging: with the flag false, binding the last row sends no further
                // request.
                AppConstants.hasMoreHistory = false;
            } else if (responseString.equals("COMP")) {
                // On "COMP" the message from the server is shown as a success dialog.
                ProgressDialog2.with(this.context).setType(DialogType.SUCCESS).setTitle(this.context.getString(StringIds.dialog_title)).setMessage(error).setCancelable(false).show(new DialogCallback() {
                    @Override
                    public void onOkClicked(Dialog dialog) {
                        super.onOkClicked(dialog);
                    }
                });
                ActionListener actionListener = this.listener;
                if (actionListener != null) {
                    // Tells the host that a complaint was submitted, passing the session and empty
                    // strings.
                    actionListener.onResult(this.session, null, "", "", "");
                }
            } else if (responseString.equals("ERROR")) {
                ProgressDialog2.with(this.context).setType(DialogType.ALERT).setTitle(this.context.getString(StringIds.dialog_title)).setMessage(error).setCancelable(false).show(new DialogCallback() {
                    @Override
                    public void onOkClicked(Dialog dialog) {
                        super.onOkClicked(dialog);
                    }
                });
            } else {
                // Any other code is used as the dialog title, with the message as its body.
                ProgressDialog2.with(this.context).setType(DialogType.ALERT).setTitle(responseString).setMessage(error).setCancelable(false).show(new DialogCallback() {
                    @Override
                    public void onOkClicked(Dialog dialog) {
                        super.onOkClicked(dialog);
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
     * Rebuilds items from allItems, keeping rows whose balance, status or operator transaction id
     * contains the text, ignoring case. Because the tests are chained with else-if, each row is
     * added at most once even when several fields match. For example, "Succ" becomes "succ" and
     * keeps a row whose status is "SUCCESS".
     */
    public void filterItems(String charText) {
        try {
            String query = charText.toLowerCase(Locale.getDefault());
            // Saved so onResult can filter a new page with the same text.
            this.lastQuery = query;
            this.items.clear();
            if (query.length() == 0) {
                // An empty query shows every loaded row again, in load order.
                this.items.addAll(this.allItems);
            } else {
                Iterator it = this.allItems.iterator();
                while (it.hasNext()) {
                    HistoryBean historyBean = (HistoryBean) it.next();
                    if (historyBean.getBalance().toLowerCase(Locale.getDefault()).contains(query)) {
                        this.items.add(historyBean);
                    } else if (historyBean.getStatus().toLowerCase(Locale.getDefault()).contains(query)) {
                        this.items.add(historyBean);
                    } else if (historyBean.getOptranid().toLowerCase(Locale.getDefault()).contains(query)) {
                        this.items.add(historyBean);
                    }
                }
            }
            // Redraws the whole list, since rows may both appear and disappear.
            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Fills one row according to its status. A STATUS_BALANCE row shows the status as its title
     * and the balance as its amount. SUCCESS, PENDING, FAILED and CREDIT rows, and rows with any
     * other status, show the number, operator, status and amount, and only SUCCESS and PENDING
     * show the complaint card. After binding, reaching the last displayed row may trigger the next
     * page request.
     */
    public void bindItem(HistoryViewHolder holder, final int position) {
        try {
            if (this.items.size() > 0 && this.items != null) {
                // The operator icon URL is the base URL, then the image path, then the operator
                // name, then IMAGE_EXTENSION.
                String url = this.session.getBaseUrl() + this.session.getImagePath() + ((HistoryBean) this.items.get(position)).getOpname() + AppConstants.IMAGE_EXTENSION;
                Picasso imageLoader = Picasso.get();
                imageLoader.load(url).into(holder.icon);
                // Holders are recycled, so each branch sets the visibility of the commission
                // layout, progress bar, card and button itself rather than relying on the previous
                // row's state.
                if (!((HistoryBean) this.items.get(position)).getStatus().equals(AppConstants.STATUS_BALANCE)) {
                    if (((HistoryBean) this.items.get(position)).getStatus().equals(AppConstants.STATUS_SUCCESS)) {
                        holder.progressBar.setVisibility(View.GONE);
                        // An empty or "0" amount is made INVISIBLE rather than GONE, so the row
                        // keeps its layout width.
                        if (((HistoryBean) this.items.get(position)).getAmt().length() <= 0 || ((HistoryBean) this.items.get(position)).getAmt().equals("") || ((HistoryBean) this.items.get(position)).getAmt().equals("0")) {
                            holder.amountLabel.setVisibility(View.INVISIBLE);
                        } else {
                            holder.amountLabel.setVisibility(View.VISIBLE);
                            holder.amountLabel.setTextColor(Color.BLACK);
                            // A successful debit shows the currency, a minus sign, then the
                            // amount.
                            holder.amountLabel.setText(this.context.getResources().getString(StringIds.currency) + "-" + ((HistoryBean) this.items.get(position)).getAmt());
                        }
                        holder.titleText.setText(((HistoryBean) this.items.get(position)).getMn());
                        holder.statusLabel.setText(((HistoryBean) this.items.get(position)).getStatus());
                        // Success rows use a fixed hex color for the status text; other statuses
                        // use constants or black.
                        holder.statusLabel.setTextColor(Color.parseColor("#007a00"));
                        holder.opNameText.setText(((HistoryBean) this.items.get(position)).getOpname());
                        // Commission appears only on successful rows that carry a value.
                        if (!((HistoryBean) this.items.get(position)).getComm().isEmpty()) {
                            holder.commLayout.setVisibility(View.VISIBLE);
                            holder.commText.setTextColor(Color.BLACK);
                            // The pattern "##.##" keeps at most two decimals and drops trailing
                            // zeros, so "3.456" shows as 3.46 and "5.00" as 5. Text that is not a
                            // number throws here, and the outer catch then skips the rest of this
                            // row and the paging check.
                            holder.commText.setText(this.context.getResources().getString(StringIds.currency) + " " + new DecimalFormat("##.##").format(Double.parseDouble(((HistoryBean) this.items.get(position)).getComm())));
                        } else {
                            holder.commLayout.setVisibility(View.GONE);
                        }
                        try {
                            // The NO_TIMESTAMP placeholder is shown as it is instead of being
                            // parsed.
                            if (!((HistoryBean) this.items.get(position)).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
                                holder.timeText.setText(formatTimestamp(((HistoryBean) this.items.get(position)).getTimestamp()));
                            } else {
                                holder.timeText.setText(((HistoryBean) this.items.get(position)).getTimestamp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.timeText.setText(((HistoryBean) this.items.get(position)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        holder.summaryLabel.setText(((HistoryBean) this.items.get(position)).getSummary());
                        // The button label comes from the refund field; onClick later acts only
                        // when that label is "Complain".
                        holder.refundButton.setText(((HistoryBean) this.items.get(position)).getIsrefundprocessed());
                        // Success and pending rows show the complaint card and button; the other
                        // branches hide them.
                        holder.card.setVisibility(View.VISIBLE);
                        holder.refundButton.setVisibility(View.VISIBLE);
                    } else if (((HistoryBean) this.items.get(position)).getStatus().equals(AppConstants.STATUS_PENDING)) {
                        holder.commLayout.setVisibility(View.GONE);
                        // A pending row shows a progress bar beside it and no commission.
                        holder.progressBar.setVisibility(View.VISIBLE);
                        if (((HistoryBean) this.items.get(position)).getAmt().length() <= 0 || ((HistoryBean) this.items.get(position)).getAmt().equals("") || ((HistoryBean) this.items.get(position)).getAmt().equals("0")) {
                            holder.amountLabel.setVisibility(View.INVISIBLE);
                        } else {
                            holder.amountLabel.setVisibility(View.VISIBLE);
                            holder.amountLabel.setTextColor(Color.BLACK);
                            holder.amountLabel.setText(this.context.getResources().getString(StringIds.currency) + "-" + ((HistoryBean) this.items.get(position)).getAmt());
                        }
                        holder.titleText.setText(((HistoryBean) this.items.get(position)).getMn());
                        holder.statusLabel.setText(((HistoryBean) this.items.get(position)).getStatus());
                        holder.statusLabel.setTextColor(Color.parseColor(AppConstants.COLOR_PENDING));
                        holder.opNameText.setText(((HistoryBean) this.items.get(position)).getOpname());
                        try {
                            if (!((HistoryBean) this.items.get(position)).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
                                holder.timeText.setText(formatTimestamp(((HistoryBean) this.items.get(position)).getTimestamp()));
                            } else {
                                holder.timeText.setText(((HistoryBean) this.items.get(position)).getTimestamp());
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            holder.timeText.setText(((HistoryBean) this.items.get(position)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e2);
                        }
                        holder.summaryLabel.setText(((HistoryBean) this.items.get(position)).getSummary());
                        holder.refundButton.setText(((HistoryBean) this.items.get(position)).getIsrefundprocessed());
                        holder.card.setVisibility(View.VISIBLE);
                        holder.refundButton.setVisibility(View.VISIBLE);
                    } else if (((HistoryBean) this.items.get(position)).getStatus().equals(AppConstants.STATUS_FAILED)) {
                        holder.commLayout.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.titleText.setText(((HistoryBean) this.items.get(position)).getMn());
                        if (((HistoryBean) this.items.get(position)).getAmt().length() <= 0 || ((HistoryBean) this.items.get(position)).getAmt().equals("") || ((HistoryBean) this.items.get(position)).getAmt().equals("0")) {
                            holder.amountLabel.setVisibility(View.INVISIBLE);
                        } else {
                            holder.amountLabel.setVisibility(View.VISIBLE);
                            holder.amountLabel.setTextColor(Color.BLACK);
                            // Failed rows show the amount with a space and no sign, since nothing
                            // was debited or credited.
                            holder.amountLabel.setText(this.context.getResources().getString(StringIds.currency) + " " + ((HistoryBean) this.items.get(position)).getAmt());
                        }
                        holder.statusLabel.setText(((HistoryBean) this.items.get(position)).getStatus());
                        holder.statusLabel.setTextColor(Color.parseColor(AppConstants.COLOR_FAILED));
                        holder.opNameText.setText(((HistoryBean) this.items.get(position)).getOpname());
                        try {
                            if (!((HistoryBean) this.items.get(position)).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
                                holder.timeText.setText(formatTimestamp(((HistoryBean) this.items.get(position)).getTimestamp()));
                            } else {
                                holder.timeText.setText(((HistoryBean) this.items.get(position)).getTimestamp());
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            holder.timeText.setText(((HistoryBean) this.items.get(position)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e3);
                        }
                        holder.summaryLabel.setText(((HistoryBean) this.items.get(position)).getSummary());
                        holder.refundButton.setText(((HistoryBean) this.items.get(position)).getIsrefundprocessed());
                        // Failed rows cannot be complained about, so the card and button are
                        // hidden.
                        holder.card.setVisibility(View.GONE);
                        holder.refundButton.setVisibility(View.GONE);
                    } else if (((HistoryBean) this.items.get(position)).getStatus().equals(AppConstants.STATUS_CREDIT)) {
                        holder.commLayout.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);
                        if (((HistoryBean) this.items.get(position)).getAmt().length() <= 0 || ((HistoryBean) this.items.get(position)).getAmt().equals("") || ((HistoryBean) this.items.get(position)).getAmt().equals("0") || ((HistoryBean) this.items.get(position)).getAmt().equals("") || ((HistoryBean) this.items.get(position)).getAmt().equals("0")) {
                            holder.amountLabel.setVisibility(View.INVISIBLE);
                        } else {
                            holder.amountLabel.setVisibility(View.VISIBLE);
                            holder.amountLabel.setTextColor(Color.BLACK);
                            // A credit shows a plus sign before the amount, the opposite of the
                            // debit rows.
                            holder.amountLabel.setText(this.context.getResources().getString(StringIds.currency) + "+" + ((HistoryBean) this.items.get(position)).getAmt());
                        }
                        holder.titleText.setText(((HistoryBean) this.items.get(position)).getMn());
                        holder.statusLabel.setText(((HistoryBean) this.items.get(position)).getStatus());
                        holder.statusLabel.setTextColor(Color.BLACK);
                        holder.opNameText.setText(((HistoryBean) this.items.get(position)).getOpname());
                        try {
                            if (!((HistoryBean) this.items.get(position)).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
                                holder.timeText.setText(formatTimestamp(((HistoryBean) this.items.get(position)).getTimestamp()));
                            } else {
                                holder.timeText.setText(((HistoryBean) this.items.get(position)).getTimestamp());
                            }
                        } catch (Exception e4) {
                            e4.printStackTrace();
                            holder.timeText.setText(((HistoryBean) this.items.get(position)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e4);
                        }
                        holder.summaryLabel.setText(((HistoryBean) this.items.get(position)).getSummary());
                        holder.refundButton.setText(((HistoryBean) this.items.get(position)).getIsrefundprocessed());
                        holder.card.setVisibility(View.GONE);
                        holder.refundButton.setVisibility(View.GONE);
                    } else {
                        // Any status not matched above gets the failed-style layout, with black
                        // status text and no sign on the amount.
                        holder.commLayout.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);
                        if (((HistoryBean) this.items.get(position)).getAmt().length() <= 0 || ((HistoryBean) this.items.get(position)).getAmt().equals("") || ((HistoryBean) this.items.get(position)).getAmt().equals("0") || ((HistoryBean) this.items.get(position)).getAmt().equals("") || ((HistoryBean) this.items.get(position)).getAmt().equals("0")) {
                            holder.amountLabel.setVisibility(View.INVISIBLE);
                        } else {
                            holder.amountLabel.setVisibility(View.VISIBLE);
                            holder.amountLabel.setTextColor(Color.BLACK);
                            holder.amountLabel.setText(this.context.getResources().getString(StringIds.currency) + " " + ((HistoryBean) this.items.get(position)).getAmt());
                        }
                        holder.titleText.setText(((HistoryBean) this.items.get(position)).getMn());
                        holder.statusLabel.setText(((HistoryBean) this.items.get(position)).getStatus());
                        holder.statusLabel.setTextColor(Color.BLACK);
                        holder.opNameText.setText(((HistoryBean) this.items.get(position)).getOpname());
                        try {
                            if (!((HistoryBean) this.items.get(position)).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
                                holder.timeText.setText(formatTimestamp(((HistoryBean) this.items.get(position)).getTimestamp()));
                            } else {
                                holder.timeText.setText(((HistoryBean) this.items.get(position)).getTimestamp());
                            }
                        } catch (Exception e5) {
                            e5.printStackTrace();
                            holder.timeText.setText(((HistoryBean) this.items.get(position)).getTimestamp());
                            FirebaseCrashlytics.getInstance().recordException(e5);
                        }
                        holder.summaryLabel.setText(((HistoryBean) this.items.get(position)).getSummary());
                        holder.refundButton.setText(((HistoryBean) this.items.get(position)).getIsrefundprocessed());
                        holder.card.setVisibility(View.GONE);
                        holder.refundButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.commLayout.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    // Balance rows use the status text as their title and leave the operator and
                    // status labels untouched.
                    holder.titleText.setText(((HistoryBean) this.items.get(position)).getStatus());
                    holder.amountLabel.setVisibility(View.VISIBLE);
                    holder.amountLabel.setTextColor(Color.BLACK);
                    // The balance follows the currency string directly, with no separator or sign.
                    holder.amountLabel.setText(this.context.getResources().getString(StringIds.currency) + ((HistoryBean) this.items.get(position)).getBalance());
                    holder.summaryLabel.setText(((HistoryBean) this.items.get(position)).getSummary());
                    try {
                        if (!((HistoryBean) this.items.get(position)).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
                            holder.timeText.setText(formatTimestamp(((HistoryBean) this.items.get(position)).getTimestamp()));
                        } else {
                            holder.timeText.setText(((HistoryBean) this.items.get(position)).getTimestamp());
                        }
                    } catch (Exception e6) {
                        e6.printStackTrace();
                        holder.timeText.setText(((HistoryBean) this.items.get(position)).getTimestamp());
                        FirebaseCrashlytics.getInstance().recordException(e6);
                    }
                    holder.refundButton.setText(((HistoryBean) this.items.get(position)).getIsrefundprocessed());
                    holder.card.setVisibility(View.GONE);
                    holder.refundButton.setVisibility(View.GONE);
                }
            }
            // Request the next page once the last item is bound
            if (position == getItemCount() - 1) {
                // Despite its name, limit is passed as the offset argument of requestHistory: the
                // rows held, filtered or not. The page size comes from HISTORY_PAGE_SIZE.
                String limit = Integer.toString(this.allItems.size());
                // Paging also needs at least 50 displayed rows, so a first result or a filtered
                // list shorter than that never asks for more. For example, with 50 rows loaded and
                // no filter, binding row 49 requests the page at offset "50".
                if (AppConstants.hasMoreHistory && getItemCount() >= 50) {
                    requestHistory(limit, AppConstants.HISTORY_PAGE_SIZE, this.accountType, this.fromDate, this.toDate, this.statusFilter);
                }
            }
        } catch (Exception e7) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e7);
            Log.e("Exception", " == " + e7);
        }
    }
}
