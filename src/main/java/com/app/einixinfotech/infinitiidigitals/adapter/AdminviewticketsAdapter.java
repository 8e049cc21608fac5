/*
 * Shows service tickets for an admin, colors each by status, filters them by product type or
 * assigned name, and forwards edit and chat taps with the ticket's details to an EditStatus
 * callback. mArrayList2 holds all tickets and mFilteredList2 is what binding and the item count
 * read; the constructor points both at the same list. onBindViewHolder fills the row's text views,
 * sets the status color and attaches two click handlers. getFilter's performFiltering builds a
 * subset and publishResults swaps it in and redraws. Both handlers read from mFilteredList2, so
 * the positions they use refer to the filtered list.
 */
package com.app.einixinfotech.infinitiidigitals.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.einixinfotech.infinitiidigitals.Interface.EditStatus;
import com.app.einixinfotech.infinitiidigitals.R;
import com.app.einixinfotech.infinitiidigitals.modelclass.Viewticketmodelclass;

import java.util.ArrayList;

public class AdminviewticketsAdapter extends RecyclerView.Adapter<AdminviewticketsAdapter.ViewHolder> implements Filterable {
    Context context;
    EditStatus editStatusinterface;
    /**
     * mFilteredList2 starts as the same list as mArrayList2 and is replaced only by
     * publishResults.
     */
    ArrayList<Viewticketmodelclass> mArrayList2, mFilteredList2;

    String signupId, requestId;

    /**
     * The EditStatus callback receives every edit and chat tap from the rows.
     */
    public AdminviewticketsAdapter(Context context, ArrayList<Viewticketmodelclass> mArrayList2, EditStatus editStatusinterface) {
        this.context = context;
        this.mArrayList2 = mArrayList2;
        this.mFilteredList2 = mArrayList2;
        this.editStatusinterface = editStatusinterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.admin_custom_view_tickets, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Each row reads from the filtered list, because the positions the RecyclerView passes
        // index into the list that getItemCount reported.
        holder.tv1_billno.setText(mFilteredList2.get(position).getBillNo());
        holder.tv1_product.setText(mFilteredList2.get(position).getProductType());
        holder.tv1_date.setText(mFilteredList2.get(position).getCurrentDate());
        holder.tv1_issue.setText(mFilteredList2.get(position).getIssues());
        holder.tv_assignto.setText(mFilteredList2.get(position).getAssignName());

        holder.tv_dealerr.setText(mFilteredList2.get(position).getDealerName());
        holder.tv_cityy.setText(mFilteredList2.get(position).getCityPurchase());
        holder.tv_mobile.setText(mFilteredList2.get(position).getUserPhone());

        // Only the exact, case-sensitive text "Pending" turns red; any other status, such as
        // "Closed" or "pending", is shown in blue. Both branches display the status text itself.
        if (mFilteredList2.get(position).getStatus().equals("Pending")) {
            holder.tv1_status.setText(mFilteredList2.get(position).getStatus());
            // The color is set in both branches because a recycled row would otherwise keep the
            // color from its previous ticket.
            holder.tv1_status.setTextColor(Color.RED);
        } else {
            holder.tv1_status.setText(mFilteredList2.get(position).getStatus());
            holder.tv1_status.setTextColor(Color.BLUE);
        }

        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends eleven fields of the ticket in this fixed argument order, which the
                // EditStatus implementation must follow; it passes getAssignTo here, while the row
                // displays getAssignName.
                editStatusinterface.edit(mFilteredList2.get(position).getRequestID(),
                        mFilteredList2.get(position).getfSignupID(),
                        mFilteredList2.get(position).getProductType(),
                        mFilteredList2.get(position).getRequestType(),
                        mFilteredList2.get(position).getBillNo(),
                        mFilteredList2.get(position).getIssues(),
                        mFilteredList2.get(position).getStatus(),
                        mFilteredList2.get(position).getAssignTo(),
                        mFilteredList2.get(position).getCityPurchase(),
                        mFilteredList2.get(position).getDealerName(),
                        mFilteredList2.get(position).getRequestAddress());
            }
        });

        holder.iv1_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the request ID, signup ID, product type, token key and signup name; the
                // token key and signup name are passed even though the row does not display them.
                editStatusinterface.chat(mFilteredList2.get(position).getRequestID(),
                        mFilteredList2.get(position).getfSignupID(),
                        mFilteredList2.get(position).getProductType(),
                        mFilteredList2.get(position).getTokenKey(),
                        mFilteredList2.get(position).getSignupName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilteredList2.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lowercased together with the fields below, so "LED" and "led" match alike.
                String charString = charSequence.toString().toLowerCase();
                ArrayList<Viewticketmodelclass> result;
                // An empty query returns the full list itself, restoring every ticket.
                if (charString.isEmpty()) {
                    result = mArrayList2;
                } else {
                    ArrayList<Viewticketmodelclass> filteredList2 = new ArrayList<>();
                    for (Viewticketmodelclass filter : mArrayList2) {
                        // Keeps a ticket if its product type or its assigned name contains the
                        // query; with the query "tv", a ticket whose product is "Smart TV" is kept
                        // whoever it is assigned to.
                        if (filter.getProductType().toLowerCase().contains(charString) ||
                                filter.getAssignName().toLowerCase().contains(charString)) {
                            filteredList2.add(filter);
                        }
                    }
                    result = filteredList2;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread under the Filter contract; the cast holds because
                // performFiltering always stores an ArrayList of tickets.
                mFilteredList2 = (ArrayList<Viewticketmodelclass>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up every row view once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1_billno, tv1_product, tv1_date, tv1_status, tv1_issue, tv_assignto, tv_dealerr, tv_cityy, tv_mobile;
        ImageView iv_edit, iv1_chat;
        LinearLayout layout_assignstatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1_billno = itemView.findViewById(R.id.tv1_billno);
            tv1_product = itemView.findViewById(R.id.tv1_product);
            tv1_date = itemView.findViewById(R.id.tv1_date);
            tv1_issue = itemView.findViewById(R.id.tv1_issue);
            tv1_status = itemView.findViewById(R.id.tv1_status);
            iv_edit = itemView.findViewById(R.id.iv_edit);
            iv1_chat = itemView.findViewById(R.id.iv1_chat);
            tv_assignto = itemView.findViewById(R.id.tv_assignto);
            tv_cityy = itemView.findViewById(R.id.tv_cityy);
            tv_dealerr = itemView.findViewById(R.id.tv_dealerr);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
        }
    }
}
