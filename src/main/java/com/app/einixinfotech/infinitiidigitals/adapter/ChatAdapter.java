/*
 * Shows chat messages and places each one on the sent side or the received side, depending on
 * whether its sender ID equals the login ID stored in shared preferences. The preferences object
 * is obtained in the ViewHolder constructor and read in onBindViewHolder, which relies on a holder
 * being created before any bind. Each row layout holds both sides, and binding fills one side and
 * blanks the other.
 */
package com.app.einixinfotech.infinitiidigitals.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.einixinfotech.infinitiidigitals.R;
import com.app.einixinfotech.infinitiidigitals.modelclass.AllMessages;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    Context context;
    List<AllMessages> allMessagesList;
    /**
     * Set when the first ViewHolder is built and read on every bind.
     */
    SharedPreferences sp_role;
    String loginsignupId;
    SharedPreferences.Editor ed_role;
    public ChatAdapter(Context context, List<AllMessages> allMessagesList) {
        this.context = context;
        this.allMessagesList = allMessagesList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.custom_chat_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The stored login ID is read on every bind; when none is stored it is "", which matches
        // only an empty sender ID, so such messages land on the received side.
        loginsignupId=sp_role.getString("loginSignId","");
        // Own messages go to the "send" views, others to the "from" views
        if(loginsignupId.equals(allMessagesList.get(position).getfSignupID())){
            holder.tv2_sendmsg.setText(allMessagesList.get(position).getMessageData());
            holder.tv2_senddate.setText(allMessagesList.get(position).getCurrentDate());
            // The other side is cleared because a recycled row would otherwise still show text
            // from an earlier message.
            holder.tv1_frommsg.setText("");
            holder.tv1_fromdate.setText("");
        }
        else {
            holder.tv1_frommsg.setText(allMessagesList.get(position).getMessageData());
            holder.tv1_fromdate.setText(allMessagesList.get(position).getCurrentDate());
            holder.tv2_sendmsg.setText("");
            holder.tv2_senddate.setText("");
        }
    }

    @Override
    public int getItemCount() {return allMessagesList.size();}

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv1_frommsg, tv2_sendmsg, tv2_senddate, tv1_fromdate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv1_frommsg=itemView.findViewById(R.id.tv1_frommsg);
            tv2_sendmsg=itemView.findViewById(R.id.tv2_sendmsg);
            tv2_senddate=itemView.findViewById(R.id.tv2_senddate);
            tv1_fromdate=itemView.findViewById(R.id.tv1_fromdate);

            // Obtaining the preferences here makes sp_role ready before the first bind, because
            // the RecyclerView creates a holder before it binds one.
            sp_role = context.getSharedPreferences("SAVEROLETYPE", Context.MODE_PRIVATE);
            ed_role = sp_role.edit();
        }
    }
}
