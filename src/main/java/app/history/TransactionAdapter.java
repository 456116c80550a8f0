/*
 * Shows a list of transactions in a RecyclerView, one transaction_card per row, and lets the user
 * narrow the list with a text search. The constructor keeps the caller's list as items, which is
 * what gets displayed, and copies it into allItems, which filter reads to rebuild items on every
 * query. onBindViewHolder hands each row to bindTransaction, which picks colours, a spinner and
 * message wording from the status and payment mode. Tapping a row's receipt or track icon starts
 * an ACTION_VIEW intent for a URL built from that transaction's id. Exceptions in clicks,
 * filtering and binding are caught and reported to Crashlytics.
 */
package app.history;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.solmera.R;
import config.AppConstants;
import util.DateUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import session.UserSession;

/**
 * Row positions index into items, so any change to items must be followed by a notify call, as
 * filter does.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    // Context of the app
    public final Context context;
    /**
     * The displayed rows. This is the same list object the caller passed in, so filter's clear and
     * add calls change the caller's list too.
     */
    public List<Transaction> items;
    /**
     * Master copy taken once in the constructor and searched by filter. Transactions the caller
     * adds to its list later are not in here, so the next filter call drops them.
     */
    public List<Transaction> allItems;
    public List<Transaction> snapshot;
    public UserSession helper;
    public ProgressDialog progressDialog;
    /**
     * Crashlytics log marker for errors from this adapter; filter appends FILTER to tell its
     * failures apart.
     */
    public static final String TAG = "h";

    public LayoutInflater inflater;

    /**
     * The copies into allItems and snapshot are separate lists that share the same Transaction
     * objects as items, so clearing items leaves them intact.
     */
    public TransactionAdapter(Context context, List<Transaction> items) {
        this.context = context;
        this.items = items;
        helper = new UserSession(context);
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so once shown the dialog cannot be dismissed with the back key.
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        allItems = new ArrayList<>();
        allItems.addAll(items);
        snapshot = new ArrayList<>();
        snapshot.addAll(items);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.transaction_card, viewGroup, false);
        return new TransactionViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        // All row work lives in bindTransaction, whose try/catch keeps an exception from a bad
        // record from escaping onBindViewHolder.
        this.bindTransaction(holder, position);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts the filtered list, so after filter the layout manager sees only the matching
        // rows.
        return items.size();
    }

    /**
     * Holds one row's views. It is an inner, non-static class so that onClick can reach the
     * adapter's items and context.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView amountView;
        public TextView descriptionView;
        public TextView messageView;
        public TextView footerView;
        public TextView statusView;
        public TextView dateView;
        public ProgressBar progressBar;
        public AppCompatImageView trackButton;
        public AppCompatImageView receiptButton;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pb_txr_loader);
            amountView = itemView.findViewById(R.id.text_txn_amount);
            statusView = itemView.findViewById(R.id.txn_status);
            messageView = itemView.findViewById(R.id.text_txn_message);
            descriptionView = itemView.findViewById(R.id.txn_prod_description);
            footerView = itemView.findViewById(R.id.text_txn_footer);
            dateView = itemView.findViewById(R.id.txn_date);
            receiptButton = itemView.findViewById(R.id.iv_receipt);
            trackButton = itemView.findViewById(R.id.iv_track);
            // Listeners are attached once per holder rather than in bind, because a holder is
            // reused for different rows; onClick works out the row from the adapter position at
            // click time.
            itemView.findViewById(R.id.iv_receipt).setOnClickListener(this);
            itemView.findViewById(R.id.iv_track).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // The receipt URL is TXN_URL_BASE + txn id + RECEIPT_URL_SUFFIX, and the track URL
                // below is the same without the suffix; for example, id T123 gives TXN_URL_BASE +
                // "T123" + RECEIPT_URL_SUFFIX.
                if (v.getId() == R.id.iv_receipt){
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(AppConstants.TXN_URL_BASE +  items.get(getAdapterPosition()).getTxnId() + AppConstants.RECEIPT_URL_SUFFIX));
                        context.startActivity(i);
                    } catch (Exception e) {
                        // Failures in either branch are caught by these inner blocks and only
                        // printed. The outer catch, which reports to Crashlytics, sees only
                        // exceptions thrown outside them, such as from getId.
                        e.printStackTrace();
                    }
                }else if (v.getId() == R.id.iv_track){
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(AppConstants.TXN_URL_BASE +  items.get(getAdapterPosition()).getTxnId()));
                        context.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Case-insensitive substring search over status, bank name, remarks, account, txn id and
     * amount, lowercasing both sides with the default locale. The else-if chain adds each
     * transaction at most once even when several fields match, and keeps the order of allItems.
     * For example, "pend" matches status "PENDING", and an empty query restores every row.
     */
    public void filter(String nText) {
        try {
            String text = nText.toLowerCase(Locale.getDefault());
            // Clearing happens before the loop. If a null field or other exception stops it
            // partway, items holds only the matches found so far and notifyDataSetChanged below is
            // skipped.
            items.clear();
            if (text.length() == 0) {
                items.addAll(allItems);
            } else {
                for (Transaction transaction : allItems) {
                    if (transaction.getStatus().toLowerCase(Locale.getDefault()).contains(text))
                        items.add(transaction);
                    else if (transaction.getBankName().toLowerCase(Locale.getDefault()).contains(text))
                        items.add(transaction);
                    else if (transaction.getRemarks().toLowerCase(Locale.getDefault()).contains(text))
                        items.add(transaction);
                    else if (transaction.getAccount().toLowerCase(Locale.getDefault()).contains(text))
                        items.add(transaction);
                    else if (transaction.getTxnId().toLowerCase(Locale.getDefault()).contains(text))
                        items.add(transaction);
                    else if (transaction.getAmount().toLowerCase(Locale.getDefault()).contains(text))
                        items.add(transaction);
                }
            }
            // A full refresh is used because any number of rows may have appeared or vanished.
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " FILTER");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Fills one row from items.get(position). Exact, case-sensitive status strings pick the
     * branch: SUCCESS in green with no spinner, PENDING with a visible spinner, FAILED in the
     * failure colour, and anything else in black with an empty footer. Each branch sets spinner
     * visibility, amount, status and description, because holders are recycled and would otherwise
     * keep a previous row's values.
     */
    public void bindTransaction(TransactionViewHolder holder, int position){
        try {
            if (items.size() > 0){
                if (items != null){
                    try {
                        // Reset first because only the IMPS and UPI modes write a message. Without
                        // it, a recycled row would keep the previous row's message.
                        holder.messageView.setText("");
                        if (items.get(position).getStatus().equals("SUCCESS")) {
                            holder.progressBar.setVisibility(View.GONE);
                            holder.amountView.setText(items.get(position).getAmount());
                            holder.statusView.setTextColor(Color.parseColor("#007a00"));
                            holder.statusView.setText(items.get(position).getStatus());
                            holder.descriptionView.setText(items.get(position).getDescription());
                            // For modes other than IMPS and UPI, messageView stays empty.
                            if (items.get(position).getMode().equals("IMPS")){
                                if (items.get(position).getAccount().length() > 0){
                                    // IMPS shows the bank name and masks the account to its last
                                    // four characters behind a fixed mask, so account 123456789012
                                    // appears as XXXXXXXXXXX9012; UPI below shows the full account
                                    // value.
                                    holder.messageView.setText("₹" +items.get(position).getAmount() + " has been credited to your account (" + items.get(position).getBankName() + ", XXXXXXXXXXX" + items.get(position).getAccount().substring(items.get(position).getAccount().length() - 4) + ").");
                                }else{
                                    holder.messageView.setText("₹" +items.get(position).getAmount() + " has been credited to your account.");
                                }
                            }else if (items.get(position).getMode().equals("UPI")){
                                if (items.get(position).getAccount().length() > 0){
                                    holder.messageView.setText("₹" +items.get(position).getAmount() + " has been credited to your UPI ID ( " + items.get(position).getAccount() + " ).");
                                }else{
                                    holder.messageView.setText("₹" +items.get(position).getAmount() + " has been credited to your UPI ID.");
                                }
                            }
                            // The footer wraps fixed text in the two string resources and adds the
                            // txn id on a new line; only the SUCCESS footer carries the id.
                            holder.footerView.setText(context.getString(R.string.thanks_prefix) + " Thank you for using our services!" + context.getString(R.string.thanks_suffix) + "\nTXN. " + items.get(position).getTxnId());
                            holder.footerView.setTextColor(Color.parseColor("#007a00"));
                        } else if (items.get(position).getStatus().equals("PENDING")) {
                            // Only the PENDING branch makes the progress bar visible; every other
                            // branch hides it.
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.amountView.setText(items.get(position).getAmount());
                            holder.statusView.setTextColor(Color.parseColor(AppConstants.COLOR_PENDING));
                            holder.statusView.setText(items.get(position).getStatus());
                            holder.descriptionView.setText(items.get(position).getDescription());
                            if (items.get(position).getMode().equals("IMPS")){
                                if (items.get(position).getAccount().length() > 0){
                                    holder.messageView.setText("₹" +items.get(position).getAmount() + " will be credited to your account (" + items.get(position).getBankName() + ", XXXXXXXXXXX" + items.get(position).getAccount().substring(items.get(position).getAccount().length() - 4) + ").");
                                }else{
                                    holder.messageView.setText("₹" +items.get(position).getAmount() + " will be credited to your account.");
                                }
                            }else if (items.get(position).getMode().equals("UPI")){
                                if (items.get(position).getAccount().length() > 0){
                                    holder.messageView.setText("₹" +items.get(position).getAmount() + " will be credited to your UPI ID ( " + items.get(position).getAccount() + " ).");
                                }else{
                                    holder.messageView.setText("₹" +items.get(position).getAmount() + " will be credited to your UPI ID.");
                                }
                            }
                            holder.footerView.setText("The transaction will be processed within 48 working hours." + context.getString(R.string.thanks_prefix) + " Thank you for your patience." + context.getString(R.string.thanks_suffix) );
                            // Pending and failed footers are black, while the success footer is
                            // green.
                            holder.footerView.setTextColor(Color.parseColor("#000000"));
                        } else if (items.get(position).getStatus().equals("FAILED")) {
                            holder.progressBar.setVisibility(View.GONE);
                            holder.amountView.setText(items.get(position).getAmount());
                            holder.statusView.setTextColor(Color.parseColor(AppConstants.COLOR_FAILED));
                            holder.statusView.setText(items.get(position).getStatus());
                            holder.descriptionView.setText(items.get(position).getDescription());
                            if (items.get(position).getMode().equals("IMPS")) {
                                if (items.get(position).getAccount().length() > 0) {
                                    // FAILED wording follows the same masking and UPI rules as
                                    // above, with "to (...)" around the destination and a plain
                                    // "to account" when the account is empty.
                                    holder.messageView.setText("Unfortunately your withdrawal request of ₹"
                                            + items.get(position).getAmount() + " to (" + items.get(position).getBankName() + ", XXXXXXXXXXX" + items.get(position).getAccount().substring(items.get(position).getAccount().length() - 4) + "). could not be processed due to technical error.");
                                } else {
                                    holder.messageView.setText("Unfortunately your withdrawal request of ₹" + items.get(position).getAmount() + " to account could not be processed due to technical error.");
                                }
                            } else if (items.get(position).getMode().equals("UPI")) {
                                if (items.get(position).getAccount().length() > 0) {
                                    holder.messageView.setText("Unfortunately your withdrawal request of ₹" + items.get(position).getAmount() + " to (" + items.get(position).getAccount() + "). could not be processed due to technical error.");
                                } else {
                                    holder.messageView.setText("Unfortunately your withdrawal request of ₹" + items.get(position).getAmount() + " to account could not be processed due to technical error.");
                                }
                            }

                            holder.footerView.setText("Please try again or contact our support team for assistance."+ context.getString(R.string.thanks_prefix) + " Thank you for your patience." + context.getString(R.string.thanks_suffix));
                            holder.footerView.setTextColor(Color.parseColor("#000000"));
                        }else {
                            // Unknown statuses get no message, because of the reset above, and an
                            // empty footer.
                            holder.progressBar.setVisibility(View.GONE);
                            holder.amountView.setText(items.get(position).getAmount());
                            holder.statusView.setTextColor(Color.BLACK);
                            holder.statusView.setText(items.get(position).getStatus());
                            holder.descriptionView.setText(items.get(position).getDescription());
                            holder.footerView.setText("");
                        }
                        // The placeholder date value is shown as is, real dates are reformatted
                        if (!items.get(position).getDate().equals(AppConstants.DATE_NOT_AVAILABLE)){
                            // DateUtils parses the stored date string and formats it for display.
                            // If either call throws, the catch below writes the raw string to
                            // dateView instead.
                            Date date = DateUtils.parse(items.get(position).getDate());
                            holder.dateView.setText(DateUtils.format(date));
                        }else{
                            holder.dateView.setText(items.get(position).getDate());
                        }

                        // Both icons are tagged with the bound position, although onClick looks
                        // the row up through getAdapterPosition rather than these tags.
                        holder.receiptButton.setTag(position);
                        holder.trackButton.setTag(position);
                    }catch (Exception e){
                        // Any exception in this row, from field access or date handling, lands
                        // here. The date falls back to its raw value, while fields set before the
                        // failure stay as they were.
                        holder.dateView.setText(items.get(position).getDate());
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        }catch (Exception e){
            // Reached when the size check or the inner catch's own items.get throws; it is logged
            // the same way as the inner failures.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


}
