/*
 * Lists products with their name and rate and filters them by product name. mArrayList1 keeps the
 * full list, and mFilteredList1, which starts as the same list, is what rows and the item count
 * read. getFilter returns a Filter whose performFiltering matches the lowercased query against
 * each product type in the full list and whose publishResults replaces mFilteredList1 and redraws
 * every row.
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
import com.app.einixinfotech.infinitiidigitals.modelclass.ProductsModelclass;

import java.util.ArrayList;

public class ProductList_Adapter extends RecyclerView.Adapter<ProductList_Adapter.ViewHolder> implements Filterable {
    Context context;
    /**
     * mArrayList1 is never replaced, so each new query filters from the full list rather than from
     * the previous result.
     */
    ArrayList<ProductsModelclass> mArrayList1, mFilteredList1;

    public ProductList_Adapter(Context context, ArrayList<ProductsModelclass> mArrayList1) {
        this.context = context;
        this.mArrayList1 = mArrayList1;
        this.mFilteredList1 = mArrayList1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_list_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding reads the filtered list so that positions match getItemCount.
        holder.Product_Name.setText(mFilteredList1.get(position).getProductType());
        holder.Product_Rate.setText(mFilteredList1.get(position).getProductRate());
    }

    @Override
    public int getItemCount() {
        return mFilteredList1.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().toLowerCase();
                ArrayList<ProductsModelclass> result;
                // An empty query returns the full list itself, so clearing the search shows every
                // product again.
                if (charString.isEmpty()) {
                    result = mArrayList1;
                } else {
                    ArrayList<ProductsModelclass> filteredList1 = new ArrayList<>();
                    for (ProductsModelclass filter : mArrayList1) {
                        // Case-insensitive substring match on product type only; the query "fan"
                        // keeps "Ceiling Fan" and "Table fan", and rates are not searched.
                        if (filter.getProductType().toLowerCase().contains(charString)) {
                            filteredList1.add(filter);
                        }
                    }
                    result = filteredList1;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Called on the UI thread; notifyDataSetChanged redraws every row because the new
                // list carries no per-item change information.
                mFilteredList1 = (ArrayList<ProductsModelclass>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Product_Name, Product_Rate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            Product_Name = itemView.findViewById(R.id.Product_Name);
            Product_Rate = itemView.findViewById(R.id.Product_Rate);
        }
    }
}
