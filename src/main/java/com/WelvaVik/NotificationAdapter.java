/*
 * Binds Notification_List items to rows of the notification_show layout and routes taps by each
 * item's TB_TYPE. Every row shows the title, date and priority image, plus a lock image when its
 * URL is non-empty. Type "A" rows switch to the album card with its own name, image and date, and
 * open Album_View. Type "N" rows open Notification_view. Images are loaded with Picasso into the
 * holder's image views.
 */
package com.WelvaVik;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Viewholder> {

    private Context context;
    /**
     * List owned by the caller; getItemCount reads its current size, so callers must notify the
     * adapter after changing it.
     */
    private List<Notification_List> myNoti;

    public NotificationAdapter(Context context, List<Notification_List> list) {
        this.context = context;
        myNoti = list;
    }


    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_show, parent, false);

        return new Viewholder(itemView);
    }


    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {

        holder.title.setText(myNoti.get(position).getTitle());

        // Skips the lock image when its URL is empty. A null value here would throw
        // NullPointerException from equals.
        if (!myNoti.get(position).getTB_PUBLIC_LOCK_IMG().equals("")) {
            Picasso.with(context).load(myNoti.get(position).getTB_PUBLIC_LOCK_IMG()).into(holder.img_lock);
        }
        Picasso.with(context).load(myNoti.get(position).getTB_PRIORITY_IMG()).into(holder.img_prty);
        holder.date.setText(myNoti.get(position).getDate());

        // Album rows hide the plain title, date and priority image and show the card instead.
        // Because getItemViewType returns the position, a holder is only rebound at its own
        // position, so these hidden views never carry over to another row.
        if(myNoti.get(position).getTB_TYPE().equals("A"))
        {
            holder. title.setVisibility(View.GONE);
            holder. date.setVisibility(View.GONE);
            holder.Name_A.setText(myNoti.get(position).getTitle());
            Picasso.with(context).load(myNoti.get(position).getTB_IMG()).into(holder.ImageA);
            holder.Album_d.setText(myNoti.get(position).getDate());
            holder.CardView.setVisibility(View.VISIBLE);
            holder.img_prty.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type is checked separately for each target, so any TB_TYPE other than "A" or
                // "N" does nothing on tap.
                if(myNoti.get(position).getTB_TYPE().equals("A"))
                {
                    Intent intent = new Intent(context, Album_View.class);
                    // Album_View receives the id as a String extra.
                    intent.putExtra("TB_ID",String.valueOf(myNoti.get(position).getTitle_id()));
                    context.startActivity(intent);
                }

                if(myNoti.get(position).getTB_TYPE().equals("N"))
                {
                    Intent intent = new Intent(context, Notification_view.class);
                    // Notification_view receives the id as an int under "message_sub" and the
                    // title under "message".
                    intent.putExtra("message_sub",myNoti.get((position)).getTitle_id());
                    intent.putExtra("message",myNoti.get((position)).getTitle());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return myNoti.size();
    }
    @Override
    public long getItemId(int position) {
        // Uses the position itself as the item id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView creates one holder per position
        // rather than sharing holders between rows.
        return position;
    }


    public class Viewholder extends RecyclerView.ViewHolder {
        public TextView title, Album_d,sub_title,date,Name_A;
        public ImageView img_lock,img_prty,ImageA;
        public CardView CardView;

        /**
         * Looks up every view once per holder, including sub_title, which onBindViewHolder does
         * not set.
         */
        public Viewholder(View view) {
            super(view);
            img_lock = view.findViewById(R.id.img_lock);
            img_prty = view.findViewById(R.id.img_prty);
            title = view.findViewById(R.id.head);
            Album_d = view.findViewById(R.id.Album_d);
            CardView = view.findViewById(R.id.card);
            ImageA = view.findViewById(R.id.ImageA);
            Name_A = view.findViewById(R.id.Name_A);
            sub_title = view.findViewById(R.id.sub_head);
            date = view.findViewById(R.id.head_date);
        }
    }
}
