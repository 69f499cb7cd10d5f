/*
 * Binds Album_List items to album cards showing a name, a cover image, a date and an optional lock
 * image. Tapping a card opens Album_View with that album's TB_ID. Images are loaded through
 * Picasso into views of recycled Viewholders.
 */
package com.WelvaVik;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Viewholder> {

    private List<Album_List> myNoti;
    private Context context;

    /**
     * The list is kept as passed, not copied, so later changes to it need an adapter notification
     * to appear.
     */
    public AlbumAdapter(Context context,List<Album_List> myNoti)
    {
        this.context=context;
        this.myNoti=myNoti;

    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_show,parent,false);

        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, final int position) {

        holder.name.setText(myNoti.get(position).getTB_NAME());
        // The placeholder shows while the cover loads.
        Picasso.with(context)
                .load(myNoti.get(position).getTB_IMG())
                .placeholder(R.drawable.img_bg)
                .into(holder.img_album);

        // An empty lock-image string means the album shows no lock icon.
        if (!myNoti.get(position).getTB_PUBLIC_LOCK_IMG().equals("")){
            Picasso.with(context)
                    .load(myNoti.get(position).getTB_PUBLIC_LOCK_IMG())

                    .into(holder.img_lockss);
        } else {
            // Views are recycled, so any pending lock load from an earlier row is cancelled and
            // the icon cleared; otherwise a previous album's lock could appear on this row.
            Picasso.with(context).cancelRequest(holder.img_lockss);
            holder.img_lockss.setImageDrawable(null);
        }
        holder.date.setText(myNoti.get(position).getTB_CREATE_DAT());

        // A new listener is set on every bind and uses the position passed to that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent=new Intent(context,Album_View.class);
                // The album id is sent as the "TB_ID" extra of the intent that opens Album_View.
                intent.putExtra("TB_ID", myNoti.get(position).getTB_ID());
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return myNoti.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        public ImageView img_album;
        public TextView name;
        public TextView date;
        public ImageView img_lockss;

        public Viewholder(View inflate) {
            super(inflate);

            img_album=inflate.findViewById(R.id.Image_Album);
            name=inflate.findViewById(R.id.Name_Album);
            date=inflate.findViewById(R.id.Album_date);
            img_lockss=inflate.findViewById(R.id.img_lockss);

        }
    }
}
