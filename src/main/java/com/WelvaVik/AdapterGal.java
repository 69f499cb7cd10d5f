/*
 * Shows thumbnails for e_list items in a RecyclerView and reports taps by adapter position.
 * onBindViewHolder shows a fixed PDF icon for items whose extension is ".pdf" and otherwise loads
 * the item's image through Picasso. Each Viewholder keeps the click listener that was set when
 * that holder was created.
 */
package com.WelvaVik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

class AdapterGal extends RecyclerView.Adapter<AdapterGal.Viewholder> {
    private List<e_list> myList;
    private Context context;

    /**
     * Handed to each Viewholder at creation, so setOnImageClickListener should be called before
     * holders are created; holders built earlier keep the value they were given.
     */
    private OnImageClickListener clickListener;
    public interface OnImageClickListener
    {
        void onImageClick(int position);
    }

    public void setOnImageClickListener(OnImageClickListener listener)
    {
        clickListener=listener;
    }

    public AdapterGal(Context context, List<e_list> myList) {
        this.context = context;
        this.myList = myList;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.imglayout, parent, false);

        return new Viewholder(v,clickListener);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {


        // The comparison is exact and case-sensitive, so ".PDF" falls to the image branch;
        // getTB_EXT must not return null here.
        if (myList.get(position).getTB_EXT().equals(".pdf")){

            // Both branches use the same placeholder, which shows until the load finishes.
            Picasso.with(context)
                    .load(R.drawable.pdf_view)
                    .placeholder(R.drawable.img_bg)
                    .fit()
                    .into(holder.previewimage);
        }
        else {

            // fit() resizes the image to the ImageView's measured size, waiting for layout if the
            // size is not known yet.
            Picasso.with(context)
                    .load(myList.get(position).getImage())
                    .placeholder(R.drawable.img_bg)
                    .fit()
                    .into(holder.previewimage);
        }

    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        public ImageView previewimage;
        public ImageView logo;

        public Viewholder(@NonNull View itemView,final OnImageClickListener listener) {
            super(itemView);

            previewimage = itemView.findViewById(R.id.imagegal);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null)
                    {
                        // The position is read at click time rather than bind time, so it stays
                        // correct after items move. NO_POSITION means the item was removed or is
                        // being updated, and the click is dropped.
                        int pos = getAdapterPosition();
                        if(pos!=RecyclerView.NO_POSITION)
                        {
                            listener.onImageClick(pos);
                        }

                    }


                }
            });

        }
    }
}
