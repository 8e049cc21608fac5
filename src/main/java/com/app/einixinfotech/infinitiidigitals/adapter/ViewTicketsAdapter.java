/*
 * Shows a user's tickets in a RecyclerView and lets a search string narrow them. The constructor
 * stores the full list as mArrayList and points mFilteredList at that same list. The Filter from
 * getFilter builds a subset on a worker thread, and publishResults swaps it into mFilteredList,
 * which getItemCount and onBindViewHolder read. Each row's chat icon passes that ticket's
 * identifying fields to the EditStatus callback.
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
import android.widget.TextView;

import com.app.einixinfotech.infinitiidigitals.Interface.EditStatus;
import com.app.einixinfotech.infinitiidigitals.R;
import com.app.einixinfotech.infinitiidigitals.modelclass.Viewticketmodelclass;

import java.util.ArrayList;

public class ViewTicketsAdapter extends RecyclerView.Adapter<ViewTicketsAdapter.ViewHolder> implements Filterable {

    Context context;
    /**
     * mArrayList stays the unfiltered source for every search, while mFilteredList holds whatever
     * the last search produced.
     */
    private ArrayList<Viewticketmodelclass> mArrayList,mFilteredList;
    EditStatus edstatus;

    public ViewTicketsAdapter(Context context, ArrayList<Viewticketmodelclass> mArrayList,
                              EditStatus edstatus) {
        this.context = context;
        this.mArrayList = mArrayList;
        this.mFilteredList = mArrayList;
        this.edstatus = edstatus;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_view_tickets,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        viewHolder.tv_billno.setText(mFilteredList.get(position).getBillNo());
        viewHolder.tv_product.setText(mFilteredList.get(position).getProductType());
        viewHolder.tv_date.setText(mFilteredList.get(position).getCurrentDate());
        viewHolder.tv_issue.setText(mFilteredList.get(position).getIssues());
        viewHolder.tv1_cityy.setText(mFilteredList.get(position).getCityPurchase());
        viewHolder.tv1_dealerr.setText(mFilteredList.get(position).getDealerName());

        // Uses the same status colouring as the staff list: only the exact string "Pending" is
        // red, and all others are blue.
        if (mFilteredList.get(position).getStatus().equals("Pending")){
            viewHolder.tv_status.setText(mFilteredList.get(position).getStatus());
            viewHolder.tv_status.setTextColor(Color.RED);
        }
        else{
            viewHolder.tv_status.setText(mFilteredList.get(position).getStatus());
            viewHolder.tv_status.setTextColor(Color.BLUE);
        }

        // Only five fields reach the chat callback, in this order: request ID, signup ID, product
        // type, token key and signup name.
        viewHolder.iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edstatus.chat(mFilteredList.get(position).getRequestID(),
                        mFilteredList.get(position).getfSignupID(),
                        mFilteredList.get(position).getProductType(),
                        mFilteredList.get(position).getTokenKey(),
                        mFilteredList.get(position).getSignupName());
            }
        });

    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // lower-cased so the match against the lower-cased fields is case-insensitive
                String charString = charSequence.toString().toLowerCase();
                ArrayList<Viewticketmodelclass> result;

                // An empty query restores the full list by reusing mArrayList itself rather than a
                // copy, so clearing the search shows every ticket again.
                if (charString.isEmpty()){

                    result = mArrayList;
                } else {

                    ArrayList<Viewticketmodelclass> filteredList = new ArrayList<>();

                    for (Viewticketmodelclass fc : mArrayList) {


                        // A ticket matches when the query is a substring of its product type or of
                        // its assign name; for example, "led" keeps a ticket whose product is "32
                        // Full HD Smart LED Tv". The assign name is not bound to any view in the
                        // row, so a ticket can match on text the user cannot see.
                        if (fc.getProductType().toLowerCase().contains(charString) || fc.getAssignName().toLowerCase().contains(charString)) {

                            filteredList.add(fc);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // Filter runs this method on a worker thread, so the result is only handed over in
                // FilterResults and set in publishResults on the UI thread.
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering stores only ArrayList values.
                // notifyDataSetChanged redraws all rows because no per-item change is computed.
                mFilteredList = (ArrayList<Viewticketmodelclass>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_billno,tv_product,tv_date,tv_issue,tv_status,tv1_dealerr,tv1_cityy;
        ImageView iv_chat;


        public ViewHolder(@NonNull View view) {
            super(view);

            tv_billno = view.findViewById(R.id.tv_billno);
            tv_product = view.findViewById(R.id.tv_product);
            tv_date = view.findViewById(R.id.tv_date);
            tv_issue = view.findViewById(R.id.tv_issue);
            tv_status = view.findViewById(R.id.tv_status);
            iv_chat = view.findViewById(R.id.iv_chat);
            tv1_dealerr = view.findViewById(R.id.tv1_dealerr);
            tv1_cityy = view.findViewById(R.id.tv1_cityy);
        }
    }
}
