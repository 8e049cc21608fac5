/*
 * Lists customer records and narrows them by a text query matched against name or mobile number.
 * Two list references are kept: mArrayList4 is the full list and mFilteredList4 is what rows and
 * the item count read, and both start as the same list. getFilter builds a Filter whose
 * performFiltering computes a matching subset from the full list and whose publishResults swaps
 * that subset into mFilteredList4 and redraws. Every row shows the same masked password text, and
 * its status text depends only on the registered flag.
 */
package com.app.einixinfotech.infinitiidigitals.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.app.einixinfotech.infinitiidigitals.R;
import com.app.einixinfotech.infinitiidigitals.modelclass.ViewStaffCustomers;

import java.util.ArrayList;

public class AdminViewCustomersAdapter extends RecyclerView.Adapter<AdminViewCustomersAdapter.ViewHolder> implements Filterable {
    Context context;
    /**
     * mArrayList4 stays the source for every filter pass, while mFilteredList4 is replaced by each
     * published result.
     */
    ArrayList<ViewStaffCustomers> mArrayList4, mFilteredList4;

    public AdminViewCustomersAdapter(Context context, ArrayList<ViewStaffCustomers> mArrayList4) {
        this.context = context;
        this.mArrayList4 = mArrayList4;
        this.mFilteredList4 = mArrayList4;
    }


    @NonNull
    @Override
    public AdminViewCustomersAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_view_customers, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdminViewCustomersAdapter.ViewHolder holder, final int position) {

        holder.tv_c_name.setText(mFilteredList4.get(position).getSignupName());
        holder.tv_c_mobile.setText(mFilteredList4.get(position).getSignuMobile());
        holder.tv_c_id.setText("Id: " + mFilteredList4.get(position).getSignupID());
        // The real password is not read here; every row shows the same masked text.
        holder.tv_c_password.setText("Password: ******");

        // The comparison is exact and case-sensitive: "True" shows Activated, while "true",
        // "False" or any other value shows Deactivated.
        if(mFilteredList4.get(position).getRegistered().equals("True"))
        {
            holder.tv_c_status.setText("Activated");
        }else
        {
            holder.tv_c_status.setText("Deactivated");
        }

    }

    @Override
    public int getItemCount() {
        return mFilteredList4.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased, and so are the fields below, which makes matching
                // case-insensitive; for example "RAM" and "ram" both match a name "Ramesh".
                String charString = charSequence.toString().toLowerCase();
                ArrayList<ViewStaffCustomers> result;
                // An empty query hands back the full list itself rather than a copy, which
                // restores every row.
                if (charString.isEmpty()) {
                    result = mArrayList4;
                } else {
                    ArrayList<ViewStaffCustomers> filteredList4 = new ArrayList<>();
                    for (ViewStaffCustomers filter : mArrayList4) {
                        // Substring match on either field; the query "98" keeps any customer whose
                        // mobile contains "98", even if the name does not.
                        if (filter.getSignupName().toLowerCase().contains(charString) ||
                                filter.getSignuMobile().toLowerCase().contains(charString)) {
                            filteredList4.add(filter);
                        }
                    }
                    result = filteredList4;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The Filter framework calls this on the UI thread, so replacing the list and
                // notifying here keeps row reads in step with getItemCount.
                mFilteredList4 = (ArrayList<ViewStaffCustomers>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_c_name, tv_c_mobile, tv_c_id, tv_c_password, tv_c_status;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_c_name = itemView.findViewById(R.id.tv_c_name);
            tv_c_mobile = itemView.findViewById(R.id.tv_c_mobile);
            tv_c_id = itemView.findViewById(R.id.tv_c_id);
            tv_c_password = itemView.findViewById(R.id.tv_c_password);
            tv_c_status = itemView.findViewById(R.id.tv_c_status);
        }
    }
}
