/*
 * Binds ticket records from one list into RecyclerView rows for staff. Each row shows bill number,
 * product, date, issue, dealer, city, phone and a colour-coded status. onCreateViewHolder inflates
 * custom_staff_view_ticket, and the ViewHolder looks up its child views once; onBindViewHolder
 * then fills those views by position. Tapping a row's edit icon hands that ticket's fields to the
 * EditStatus callback given in the constructor.
 */
package com.app.einixinfotech.infinitiidigitals.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.einixinfotech.infinitiidigitals.Interface.EditStatus;
import com.app.einixinfotech.infinitiidigitals.R;
import com.app.einixinfotech.infinitiidigitals.modelclass.Viewticketmodelclass;

import java.util.ArrayList;

public class StaffViewTicket extends RecyclerView.Adapter<StaffViewTicket.ViewHolder> {

    Context context;
    /**
     * Both names refer to the one list passed to the constructor, and nothing here filters it. So
     * getItemCount and binding read the caller's list directly, and a change to that list appears
     * only after the caller notifies this adapter.
     */
    ArrayList<Viewticketmodelclass> mArrayList3,mFilteredList3;
    EditStatus editinterface;

    public StaffViewTicket(Context context, ArrayList<Viewticketmodelclass> mArrayList3, EditStatus editinterface) {
        this.context = context;
        this.mArrayList3 = mArrayList3;
        this.mFilteredList3 = mArrayList3;
        this.editinterface = editinterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_staff_view_ticket,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        viewHolder.tv_billno3.setText(mFilteredList3.get(position).getBillNo());
        viewHolder.tv_product3.setText(mFilteredList3.get(position).getProductType());
        viewHolder.tv_date3.setText(mFilteredList3.get(position).getCurrentDate());
        viewHolder.tv_issue3.setText(mFilteredList3.get(position).getIssues());
        viewHolder.tv2_dealerr.setText(mFilteredList3.get(position).getDealerName());
        viewHolder.tv2_cityy.setText(mFilteredList3.get(position).getCityPurchase());
        viewHolder.tv6_mobile.setText(mFilteredList3.get(position).getUserPhone());

        // The comparison is exact and case-sensitive: only the value "Pending" is drawn red, and
        // every other status, such as "pending" or "Closed", is drawn blue.
        if (mFilteredList3.get(position).getStatus().equals("Pending")){
            viewHolder.tv_status3.setText(mFilteredList3.get(position).getStatus());
            viewHolder.tv_status3.setTextColor(Color.RED);
        }
        else{
            viewHolder.tv_status3.setText(mFilteredList3.get(position).getStatus());
            viewHolder.tv_status3.setTextColor(Color.BLUE);
        }

        // The edit callback receives eleven fields of the ticket at the bound position, in this
        // order: request ID, signup ID, product type, request type, bill number, issues, status,
        // assign-to, city, dealer, address. The receiver's edit method takes them positionally, so
        // it must follow the same order.
        viewHolder.iv_edit3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editinterface.edit(mFilteredList3.get(position).getRequestID(), mFilteredList3.get(position).getfSignupID(),
                        mFilteredList3.get(position).getProductType(), mFilteredList3.get(position).getRequestType(),
                        mFilteredList3.get(position).getBillNo(), mFilteredList3.get(position).getIssues(), mFilteredList3.get(position).getStatus(),
                        mFilteredList3.get(position).getAssignTo(), mFilteredList3.get(position).getCityPurchase(),
                        mFilteredList3.get(position).getDealerName(),
                        mFilteredList3.get(position).getRequestAddress());
            }
        });


    }

    @Override
    public int getItemCount() {
        return mFilteredList3.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_billno3,tv_product3,tv_date3,tv_issue3,tv_status3,tv2_dealerr,tv2_cityy,tv6_mobile;
        ImageView iv_edit3;

        /**
         * Looks up each child view once per inflated row, so onBindViewHolder can reuse them when
         * the row is recycled for another position.
         */
        public ViewHolder(@NonNull View view) {
            super(view);

            tv_billno3 = view.findViewById(R.id.tv_billno3);
            tv_product3 = view.findViewById(R.id.tv_product3);
            tv_date3 = view.findViewById(R.id.tv_date3);
            tv_issue3 = view.findViewById(R.id.tv_issue3);
            tv_status3 = view.findViewById(R.id.tv_status3);
            iv_edit3 = view.findViewById(R.id.iv_edit3);
            tv2_dealerr = view.findViewById(R.id.tv2_dealerr);
            tv2_cityy = view.findViewById(R.id.tv2_cityy);
            tv6_mobile = view.findViewById(R.id.tv6_mobile);
        }
    }
}
