/*
 * Binds attendance rows to a list layout. For each row it shows the day, month and attendance
 * type, and colours the day green when the type is "Present" and red otherwise.
 */
package com.WelvaVik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.Viewholder>{

    private List<Attendance_List> myList;
    private Context context;


    public AttendanceAdapter(Context context, List<Attendance_List> myList)
    {
        this.context=context;
        // Stores the caller's list by reference, so changes made by the caller show after a notify
        // call.
        this.myList=myList;
    }
    @Override
    public Viewholder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.attendance_recycler_layout,viewGroup,false);
        return new Viewholder(view);
    }
    @Override
    public void onBindViewHolder(AttendanceAdapter.Viewholder viewholder, final int position)
    {
        viewholder.date.setText(myList.get(position).getTB_DAY());
        viewholder.month.setText(myList.get(position).getTB_MONTH());
        viewholder.att.setText(myList.get(position).getTB_TYPE());

        // The match is exact and case-sensitive, e.g. "Present" gives green but "present" or
        // "Absent" give red. Both branches set a colour because recycled views would otherwise
        // keep the previous row's colour.
        if(myList.get(position).getTB_TYPE().equals("Present"))
        {
            viewholder.date.setTextColor(context.getResources().getColor(R.color.green));
        }
        else
        {
            viewholder.date.setTextColor(context.getResources().getColor(R.color.red));
        }
    }
    @Override
    public int getItemCount()
    {
        return myList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder
    {
        public TextView date,month,att;
        public Viewholder(View view)
        {
            super(view);

            month=view.findViewById(R.id.months);
            att=view.findViewById(R.id.type_att);
            date=view.findViewById(R.id.dates);

        }
    }
}
