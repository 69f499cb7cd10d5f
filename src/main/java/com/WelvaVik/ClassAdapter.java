/*
 * Shows each Myclass as one TextView row holding its class name and course name, and marks one row
 * as selected. A tap on a row stores its position in POS and passes it to the registered
 * OnClassClickListener. The next bind of that position uses the outlinedrks background, and every
 * other row gets outlinecir.
 */
package com.WelvaVik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.Viewholder> {

    private List<Myclass> myclass;
    private OnClassClickListener clickListener;
    /**
     * Adapter position of the last tapped row; -1 matches no position, so no row starts
     * highlighted.
     */
    int POS = -1;


    public ClassAdapter(RecyclerView recyclerView, Context context, List<Myclass> myclass) {
        this.myclass = myclass;
    }

    public void setOnClassClickListener(OnClassClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.class_recycler_layout,parent,false);

        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {

        if(POS == position) {
            holder.class_name.setBackgroundResource(R.drawable.outlinedrks);
        } else {
            holder.class_name.setBackgroundResource(R.drawable.outlinecir);
        }

        // Two lines, e.g. class "7A" of course "Math" reads "7A\nMath".
        holder.class_name.setText(myclass.get(position).class_name+"\n"+myclass.get(position).course_name);

    }

    @Override
    public int getItemCount() {
        return myclass.size();
    }

    public class Viewholder  extends RecyclerView.ViewHolder{
        public TextView class_name;


        public Viewholder(final View view) {
            super(view);

            class_name=view.findViewById(R.id.class_name);

            view.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v)
                {

                    // NO_POSITION comes back while the row is being removed or laid out; such taps
                    // are dropped and POS is unchanged. Without a listener the tap is ignored and
                    // POS also stays as it was.
                    int pos=getAdapterPosition();

                    if(clickListener != null)
                    {
                        if(pos != RecyclerView.NO_POSITION)
                        {
                            POS = pos;
                            clickListener.onClassClick(pos);
                        }
                    }

                }

            });

        }


    }

    public interface OnClassClickListener{
        void onClassClick(int pos);
    }

}
