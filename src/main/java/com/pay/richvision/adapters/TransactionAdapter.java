/*
 * Binds a list of TransactionRow values to RecyclerView items: onCreateViewHolder inflates
 * item_transaction, onBindViewHolder fills it through the static show, and a click goes to the
 * listener set with setOnItemClickListener. The same show also fills a single detail view outside
 * any list.
 */
package com.pay.richvision.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pay.richvision.R;
import com.pay.richvision.models.TransactionRow;

import java.util.List;

/**
 * Shows transaction rows, each in an item_transaction layout.
 */
public class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told of a click on a row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, TransactionRow obj, int pos);
    }

    private final Context context;
    /**
     * The wildcard lets subclasses pass lists of a subtype such as MoneyHistory.DATum; the
     * caller's list is kept, not copied, so changes to it appear after a notify call.
     */
    private final List<? extends TransactionRow> rows;
    private OnItemClickListener listener;

    /**
     * Package-private, so lists reach this adapter through the subclasses in this package.
     */
    TransactionAdapter(Context context, List<? extends TransactionRow> rows) {
        this.context = context;
        this.rows = rows;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Fills an item_transaction layout with the row's fields.
     */
    public static void show(View view, TransactionRow row) {
        ((TextView) view.findViewById(R.id.txtName)).setText(row.name);
        ((TextView) view.findViewById(R.id.txtAmount)).setText(row.amount);
        ((TextView) view.findViewById(R.id.txtId)).setText(row.id);
        ((TextView) view.findViewById(R.id.txtDate)).setText(row.date);
        ((TextView) view.findViewById(R.id.txtStatus)).setText(row.status);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_transaction, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; show looks the
        // text views up again on every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TransactionRow row = rows.get(position);
        show(holder.itemView, row);
        // The listener is read at click time, so one set after binding still applies; the position
        // is the holder's current one and can differ from position once items move.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, row, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
