/*
 * Binds a list of Mychild objects to the same child_recycler_layout as ChildAdapter, with round
 * photos, names and a thicker border on the last tapped item. Taps go to its own
 * OnChildClickListener with the position and CLASS_NAME, then the selected position is stored, all
 * items are rebound and POS is logged. It never copies the list, so it shows the caller's list as
 * it is when rebound.
 */
package com.WelvaVik;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

class Childapater2 extends RecyclerView.Adapter<Childapater2.Viewholder>  {

    private List<Mychild> mychild;
    private Context context;
    private Childapater2.OnChildClickListener clickListener;
    RecyclerView recyclerView;
    /**
     * Stays at -1 until the first tap. While it is -1, no position matches, so every border is 1
     * pixel.
     */
    int POS = -1;

    public Childapater2(RecyclerView recyclerView,Context context, List<Mychild> mychild) {
        this.context = context;
        this.mychild = mychild;
        this.recyclerView = recyclerView;
    }

    public void setOnChildClickListener(Childapater2.OnChildClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public Childapater2.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.child_recycler_layout,parent,false);

        return new Childapater2.Viewholder(view,clickListener);
    }

    @Override
    public void onBindViewHolder(Childapater2.Viewholder holder, final int position) {

        // Only the item at POS is bound with the 7-pixel border, so the selection moves when
        // notifyDataSetChanged rebinds everything.
        if(POS == position) {
            holder.img_pro.setBorderWidth(7);
        } else {
            holder.img_pro.setBorderWidth(1);
        }


        // The "0" entry uses the square ImageView with the photo at its own size. Every other
        // child gets a round photo scaled to 97 by 105 pixels.
        if (mychild.get(position).getTB_ID().equals("0")){

            holder.imgg.setVisibility(View.VISIBLE);
            holder.img_pro.setVisibility(View.GONE);

            Picasso.with(context).load(mychild.get(position).getTB_PHOTO()).into(holder.imgg);

        }

        else{

            Picasso.with(context).load(mychild.get(position).getTB_PHOTO())
                    .resize(97, 105)
                    .into(holder.img_pro);

        }




        // The name is set on every bind, whichever image branch ran.
        holder.name_text.setText(mychild.get(position).getTB_NAME());

    }

    @Override
    public int getItemCount() {
        return mychild.size();
    }

    /**
     * The position doubles as the item ID, so IDs are not stable across changes to the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Returning the position gives each row its own view type, so a holder is never rebound to a
     * different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class Viewholder  extends RecyclerView.ViewHolder{
        public CircleImageView img_pro;
        public TextView name_text;
        ImageView imgg;


        public Viewholder(final View view, final Childapater2.OnChildClickListener listener) {
            super(view);




            img_pro =view.findViewById(R.id.profile_image);
            name_text=view.findViewById(R.id.name_child);
            imgg=view.findViewById(R.id.imgg);


            view.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v)
                {

                    // The position is taken when the tap happens. If the item is being removed it
                    // is NO_POSITION, and then the callback is skipped.
                    int pos=getAdapterPosition();

                    if(listener != null)
                    {
                        if(pos != RecyclerView.NO_POSITION)
                        {
                         listener.onChildClick(pos,mychild.get(pos).getCLASS_NAME());
                        }

                        // POS is updated only when a listener is set. The rebind that follows
                        // redraws the borders, and the new value goes to the "POS" log tag.
                        POS = getPosition();
                        notifyDataSetChanged();


                        Log.d("POS", String.valueOf(POS));

                    }


                }

            });


        }


    }


    /**
     * The callback receives the adapter position and the tapped child's class name.
     */
    public interface OnChildClickListener{
      void onChildClick(int pos, String className);
    }

}
