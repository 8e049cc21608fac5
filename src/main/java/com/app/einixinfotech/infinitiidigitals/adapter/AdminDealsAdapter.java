/*
 * Shows a list of dealership records as rows and hands each row's delete and call taps to
 * callbacks supplied by the caller. The constructor stores the context, the list and both
 * callbacks. onCreateViewHolder inflates the row layout, ViewHolder looks up its child views once,
 * and onBindViewHolder copies one record's fields into them and attaches the two click handlers.
 * The list is held by reference, so the rows and item count follow whatever it contains when the
 * RecyclerView next asks.
 */
package com.app.einixinfotech.infinitiidigitals.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.einixinfotech.infinitiidigitals.Interface.DeleteDeals;
import com.app.einixinfotech.infinitiidigitals.Interface.Phonecall;
import com.app.einixinfotech.infinitiidigitals.R;
import com.app.einixinfotech.infinitiidigitals.modelclass.AdDealershipModel;

import java.util.List;

public class AdminDealsAdapter extends RecyclerView.Adapter<AdminDealsAdapter.ViewHolder> {
    Context context;
    /**
     * Backing list shared with the caller; getItemCount returns its size and every bind reads from
     * it by position.
     */
    List<AdDealershipModel> adc;
    DeleteDeals deleteDeals;
    Phonecall phonecall;
    public AdminDealsAdapter(Context context, List<AdDealershipModel> adc,DeleteDeals deleteDeals,Phonecall phonecall) {
        this.context = context;
        this.adc = adc;
        this.deleteDeals=deleteDeals;
        this.phonecall=phonecall;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to itself.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dealership,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_d_namee.setText(adc.get(position).getDealerName());
        holder.tv_d_mobile.setText(adc.get(position).getDealerMobile());
        holder.tv_d_email.setText(adc.get(position).getDealerEmailId());
        holder.tv_d_date.setText(adc.get(position).getCurrentDate());
        holder.tv_d_address.setText(adc.get(position).getDealerAddress());
        holder.tv_d_narration.setText(adc.get(position).getDealerNarration());

        // The handler reads the entry at the position captured during this bind and passes only
        // its dealership ID; what the delete does is left to the DeleteDeals implementation.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDeals.delete(adc.get(position).getDealerShipID());
            }
        });
        // Passes the same mobile string that is shown in tv_d_mobile to the Phonecall callback.
        holder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phonecall.phone(adc.get(position).getDealerMobile());
            }
        });
    }

    @Override
    public int getItemCount() {
        return adc.size();
    }

    /**
     * Caches the row's child views so a bind does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_d_namee, tv_d_mobile, tv_d_email, tv_d_date,tv_d_address,tv_d_narration;
        ImageView iv_delete,iv_call;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_d_narration=itemView.findViewById(R.id.tv_d_narration);
            tv_d_namee=itemView.findViewById(R.id.tv_d_namee);
            tv_d_mobile=itemView.findViewById(R.id.tv_d_mobile);
            tv_d_email=itemView.findViewById(R.id.tv_d_email);
            tv_d_date=itemView.findViewById(R.id.tv_d_date);
            tv_d_address=itemView.findViewById(R.id.tv_d_address);
            iv_delete=itemView.findViewById(R.id.iv_delete);
            iv_call=itemView.findViewById(R.id.iv_call);
        }
    }

}
