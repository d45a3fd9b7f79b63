/*
 * Shows one card per GroupChat in a RecyclerView, filled with the group name, the last message and
 * labelled incident, AR and WO numbers plus the incident description. MyViewHolder looks up the
 * views once, and each bind only replaces their text, so a recycled card always shows its current
 * entry.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.developer.bismo.R;
import com.developer.bismo.entity.GroupChat;
import com.developer.bismo.utility.SessionManager;

import java.util.List;

public class GroupListChatAdapter extends RecyclerView.Adapter<GroupListChatAdapter.MyViewHolder> {

    private List<GroupChat> groupChatList;
    private Context context;
    private SessionManager session;

    public GroupListChatAdapter(Context context, List<GroupChat> groupChatList) {
        this.groupChatList = groupChatList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_layout_groupchat, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final GroupChat groupChat = groupChatList.get(position);
        // An empty last message shows a dash after the label instead of a blank. Comparing "" with
        // equalsIgnoreCase matches only the empty string, and a null message would throw here.
        if (groupChat.getLast_comment_message().equalsIgnoreCase("")) {
            holder.tv_lastupdate.setText("Last message : - ");
        } else {
            holder.tv_lastupdate.setText("Last message : " + groupChat.getLast_comment_message());
        }
        holder.tv_groupname.setText(groupChat.getGroup_name());
        // These values are appended to their labels as they come, so string concatenation shows a
        // null value as the text "null".
        holder.tv_no_incident.setText("No Incident : " + groupChat.getNo_incident());
        holder.tv_no_ar.setText("No AR : " + groupChat.getNo_ar());
        holder.tv_no_wo.setText("No WO : " + groupChat.getNo_wo());
        holder.tv_desc_incident.setText("Desc Incident : " + groupChat.getDesc_incident());
    }

    @Override
    public int getItemCount() {
        return groupChatList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_lastupdate;
        private TextView tv_groupname;
        private TextView tv_no_incident;
        private TextView tv_no_ar;
        private TextView tv_no_wo;
        private TextView tv_desc_incident;

        public MyViewHolder(View view) {
            super(view);
            tv_lastupdate = (TextView) view.findViewById(R.id.tv_last_message_custom_group);
            tv_groupname = (TextView) view.findViewById(R.id.tv_groupname_custom_group);
            tv_no_incident = (TextView) view.findViewById(R.id.tv_no_incident_custom_group);
            tv_no_ar = (TextView) view.findViewById(R.id.tv_no_ar_custom_group);
            tv_no_wo = (TextView) view.findViewById(R.id.tv_no_wo_custom_group);
            tv_desc_incident = (TextView) view.findViewById(R.id.tv_incident_desc_custom_group);

        }
    }

}
