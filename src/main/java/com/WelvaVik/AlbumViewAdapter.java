/*
 * Binds Album_List rows to grid cells in Album_View. Each cell loads the album image URL with
 * Picasso, and a lock image only when one is given. Tapping a cell opens VIEWIMAGEALBUM. The
 * adapter keeps a reference to the caller's list, so it shows whatever that list holds when it is
 * notified.
 */
package com.WelvaVik;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

class AlbumViewAdapter extends RecyclerView.Adapter<AlbumViewAdapter.Viewholder>{

    private List<Album_List> myNoti;
    private Context context;


    public AlbumViewAdapter(Context context, List<Album_List> myNoti)
    {
        this.context=context;
        // Keeps the reference rather than a copy; Album_View clears and refills this same list.
        this.myNoti=myNoti;
    }
    @Override
    public Viewholder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_list,viewGroup,false);
        return new Viewholder(view);
    }
    @Override
    public void onBindViewHolder(AlbumViewAdapter.Viewholder viewholder, final int position)
    {

        // The img_bg placeholder is shown until the download finishes or fails.
        Picasso.with(context).load(myNoti.get(position).getTB_IMG()).placeholder(R.drawable.img_bg).into(viewholder.img_albumss);

        // Cells are recycled, so when a row has no lock URL any pending lock load is cancelled and
        // the image cleared; otherwise a previous row's lock icon could appear.
        if(!myNoti.get(position).getTB_PUBLIC_LOCK_IMG().equals(""))
        {
            Picasso.with(context).load(myNoti.get(position).getTB_PUBLIC_LOCK_IMG()).into(viewholder.img_locks);
        }
        else
        {
            Picasso.with(context).cancelRequest(viewholder.img_locks);
            viewholder.img_locks.setImageDrawable(null);
        }

        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,VIEWIMAGEALBUM.class);
                // Passes the tapped adapter position as an int extra under the key "TB_IMG".
                intent.putExtra("TB_IMG", position);
                context.startActivity(intent);

            }
        });
    }
    @Override
    public int getItemCount()
    {
        return myNoti.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder
    {
        public TextView date;
        public ImageView img_albumss,img_locks;
        public Viewholder(View view)
        {
            super(view);

            img_albumss=view.findViewById(R.id.Image_Album_list);
            img_locks=view.findViewById(R.id.img_locks);
        }
    }
}
