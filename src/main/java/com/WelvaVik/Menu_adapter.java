/*
 * Binds a list of Menu_List entries to rows that show each entry's label and its icon, loaded by
 * Picasso. A listener set through setOnItemClickListener is handed to each Viewholder when it is
 * created and receives the clicked row's adapter position. A private helper swaps the fragment in
 * the activity's container and passes it a message argument.
 */
package com.WelvaVik;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public  class Menu_adapter extends RecyclerView.Adapter<Menu_adapter.Viewholder> {
    private List<Menu_List> myMenu;
    private Context context;

    /**
     * Call this before rows are created: each Viewholder keeps the listener it got in
     * onCreateViewHolder, so existing rows do not see a later change.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;

    }
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public Menu_adapter(Context context, List<Menu_List> myMenu) {
        this.context = context;
        this.myMenu = myMenu;

    }


    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_recycler_layout, parent, false);
        return new Viewholder(v,clickListener);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {
        holder.title.setText(myMenu.get(position).getTB_MENU());
        // img_bg shows until Picasso finishes loading TB_ICON.
        Picasso.with(context).load(myMenu.get(position).getTB_ICON()).placeholder(R.drawable.img_bg).into(holder.img_menu);

    }

    @Override

    public int getItemCount() {

        return myMenu.size();
    }
    public class Viewholder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView img_menu;

        public Viewholder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            img_menu=itemView.findViewById(R.id.image_menu);
            title = itemView.findViewById(R.id.text_menu);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                    int postion = getAdapterPosition();
                    // NO_POSITION occurs while the row is being removed or the data is changing,
                    // so such clicks are dropped.
                    if (postion != RecyclerView.NO_POSITION) {

                        listener.onItemClick(postion);

                    }
                }
                }
            });


        }



    }
    /**
     * Casts the context to Activity, so the adapter needs an Activity context here. The message
     * reaches the new fragment under the key "message_sub".
     */
    private void replaceFragment(Fragment resultfragment,String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("message_sub", msg);
        resultfragment.setArguments(bundle);

        ((Activity) context).getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, resultfragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }
}
