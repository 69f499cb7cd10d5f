/*
 * Binds a list of Test_List results to inflated test_show items, one row per entry, copying nine
 * getter values into nine text views. It is display only: it sets no listeners and keeps no state
 * beyond the context and list references.
 */
package com.WelvaVik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class TestAdapter extends RecyclerView.Adapter<TestAdapter.Viewholder> {

    /**
     * The layout IDs differ from the field names, e.g. date is found under datex, OBTAIN_CREDIT
     * under gpastxt and REASON under messagesx.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        public TextView testname;
        public TextView date;
        public TextView total;
        public TextView OBTAIN_MARKS;
        public TextView total_score;
        public TextView OBTAIN_CREDIT;
        public TextView REASON;
        public TextView GRADE;
        public TextView POSITION;
        public ImageView previewimage;
        public ImageView imagelogo;

        public Viewholder(View itemView) {
            super(itemView);

            testname=itemView.findViewById(R.id.testname);
            date=itemView.findViewById(R.id.datex);
            total=itemView.findViewById(R.id.total);
            OBTAIN_MARKS=itemView.findViewById(R.id.OBTAIN);
            total_score=itemView.findViewById(R.id.total_score);
            OBTAIN_CREDIT=itemView.findViewById(R.id.gpastxt);
            REASON=itemView.findViewById(R.id.messagesx);
            POSITION=itemView.findViewById(R.id.Pos_text);
            GRADE=itemView.findViewById(R.id.grade_text);
        }
    }

    private Context context;
    /**
     * Held by reference, not copied, so the row count follows later changes to the caller's list.
     */
    private List<Test_List> myNoti;

    public TestAdapter(Context context, List<Test_List> myNoti) {
        this.context=context;
        this.myNoti=myNoti;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item itself; parent still
        // supplies the layout params.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_show, parent, false);
        Viewholder vh = new Viewholder(listItem);
        return vh;
    }

    @Override
    public void onBindViewHolder(final Viewholder viewholder, final int position) {


       // Every one of the nine views is set on each bind, so a recycled holder keeps no text from
       // an earlier row.
       viewholder.testname.setText(this.myNoti.get(position).getTEST_NAME());
         viewholder.date.setText(this.myNoti.get(position).getTB_DATE());
        viewholder.total.setText(this.myNoti.get(position).getTB_TOTAL());
       viewholder.OBTAIN_MARKS.setText(this.myNoti.get(position).getTB_OBTAIN_MARKS());
        viewholder.total_score.setText(this.myNoti.get(position).getTB_TOTAL_SCORE());
       viewholder.OBTAIN_CREDIT.setText(this.myNoti.get(position).getTB_OBTAIN_CREDIT());
        viewholder.REASON.setText(this.myNoti.get(position).getTB_REASON());
        viewholder.POSITION.setText(this.myNoti.get(position).getPOSITION());
        viewholder.GRADE.setText(this.myNoti.get(position).getGRADE());
    }



    @Override
    public int getItemCount() {
        // The row count is read from the list on each call.
        return myNoti.size();
    }

}
