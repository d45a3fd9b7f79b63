/*
 * Binds TaskList entries to a RecyclerView as custom_layout_tasklist rows, each showing only the
 * entry's key parameter text. The adapter reads the caller's list directly, so changes to that
 * list must be followed by a notify call.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.developer.bismo.R;
import com.developer.bismo.entity.TaskList;

import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.MyViewHolder> {

    private List<TaskList> taskLists;
    private Context context;

    public TaskListAdapter(Context context, List<TaskList> taskLists) {
        this.taskLists = taskLists;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_tasklist, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // getItemCount reports the size of this same list, so position is a valid index as long as
        // every change has been notified.
        TaskList taskList = taskLists.get(position);

        holder.tv_tasklist.setText(taskList.getKey_parameter());
    }

    @Override
    public int getItemCount() {
        return taskLists.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_tasklist;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_tasklist = (TextView) itemView.findViewById(R.id.tv_tasklist_custom_tasklist);
        }
    }


}
