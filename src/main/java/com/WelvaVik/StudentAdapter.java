/*
 * Binds a list of Mystudent rows to inflated childview items, showing name, roll/register number
 * and photo, plus four tappable status views whose backgrounds mark the current attendance code.
 * Tapping a status view writes the new code into the Mystudent row and restyles the four views. A
 * row with an empty TB_ATTND_ID is then queued in the "MyPrefs" SharedPreferences under indexed
 * keys and in the in-memory DataList. A row with an attendance ID is instead sent at once by
 * updateData as a GET request through a Volley queue. updateData reads its session values from
 * that same "MyPrefs" file, so those keys must be written before such a tap.
 */
package com.WelvaVik;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.Viewholder> {
    /**
     * Finds the seven views once per inflated item, so each bind reuses them instead of repeating
     * findViewById.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        public TextView chld_name;
        public TextView roll_res;
        public ImageView profile_images;
        public TextView present,absent,late,leave;
        public Viewholder(View itemView) {
            super(itemView);

            chld_name=itemView.findViewById(R.id.chld_name);
            roll_res=itemView.findViewById(R.id.roll_res);
            present=itemView.findViewById(R.id.present);
            absent=itemView.findViewById(R.id.absent);
            late=itemView.findViewById(R.id.late);
            leave=itemView.findViewById(R.id.leave);
            profile_images=itemView.findViewById(R.id.profile_images);

        }
    }
    /**
     * Used for preferences, drawables, Picasso and toasts, so a reference to it lasts as long as
     * the adapter does.
     */
    private Context context;
    /**
     * Held by reference, not copied: setTB_ATTND_TYPE calls in the listeners change the caller's
     * own Mystudent objects.
     */
    private List<Mystudent> myList;
    /**
     * Taps on rows without an attendance ID add entries here in tap order. Each tap appends a new
     * GetData, even for a student already listed, while the SharedPreferences slot for that
     * student is reused. The list is public and is not saved; only the SharedPreferences copy
     * outlives the adapter.
     */
    public List<GetData> DataList = new ArrayList<GetData>();
    public StudentAdapter(Context context,List<Mystudent> myList) {
        this.context=context;
        this.myList=myList;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item itself; passing parent
        // still lets the layout's params apply.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.childview, parent, false);
        Viewholder vh = new Viewholder(listItem);
        return vh;
    }

    /**
     * Sets text, photo, backgrounds and all five listeners for the row at position. The listeners
     * capture this holder and position. Because getItemViewType gives each position its own type,
     * a holder is only ever bound for that one position.
     */
    @Override
    public void onBindViewHolder(final Viewholder holder, final int position) {
        // The same file that updateData and slotOf read, so queued marks and session values share
        // one store.
        final SharedPreferences sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE );
        // A one-element array lets the anonymous listeners, which may only capture effectively
        // final locals, write the chosen code; all four listeners of this row share it.
        final String[] Attend_Type = {""};
        // Joins roll and register number with a slash, e.g. 12 and 4501 show as "12/4501".
        holder.roll_res.setText(this.myList.get(position).getTB_ROLLNO() +"/"+this.myList.get(position).getTB_REGISTERNO());
        holder.chld_name.setText(this.myList.get(position).TB_NAME);
        // Picasso loads the photo asynchronously and shows img_bg until it arrives.
        Picasso.with(context).load(this.myList.get(position).getTB_PHOTO()).placeholder(R.drawable.img_bg).into(holder.profile_images);
        // Tapping the roll text only logs every DataList entry under the LOSDATA tag; it changes
        // no state.
        holder.roll_res.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                for(int i=0;i<DataList.size();i++){
                    Log.d("LOSDATA:",DataList.get(i).TB_ID+" "+DataList.get(i).TB_ATTND_ID+" "+DataList.get(i).Attend_Type);
                }
            }
        });

        //----------for Visiblity of Status---------------
        if(this.myList.get(position).getTB_ATTND_TYPE().equals("P")){
            // Code P highlights present with outlinedrks and gives the other three views
            // outlinecir. Below API 16 (JELLY_BEAN) only setBackgroundDrawable exists, so every
            // styling block has two branches that set the same drawables.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.present.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinedrks));
                holder.absent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                holder.late.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                holder.leave.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
            }else{
                holder.present.setBackground(context.getResources().getDrawable(R.drawable.outlinedrks));
                holder.absent.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                holder.late.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                holder.leave.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
            }
        }

        // Code A highlights absent. The four checks are separate ifs; any other code, such as an
        // empty string, matches none and leaves the backgrounds as inflated or as last set.
        if(this.myList.get(position).getTB_ATTND_TYPE().equals("A")){
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.present.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                holder.absent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinedrks));
                holder.late.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                holder.leave.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
            }else{
                holder.present.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                holder.absent.setBackground(context.getResources().getDrawable(R.drawable.outlinedrks));
                holder.late.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                holder.leave.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
            }
        }

        // Code L highlights the late view.
        if(this.myList.get(position).getTB_ATTND_TYPE().equals("L")){
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.present.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                holder.absent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                holder.late.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinedrks));
                holder.leave.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
            }else{
                holder.present.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                holder.absent.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                holder.late.setBackground(context.getResources().getDrawable(R.drawable.outlinedrks));
                holder.leave.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
            }
        }

        // Code H highlights the leave view.
        if(this.myList.get(position).getTB_ATTND_TYPE().equals("H")){
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.present.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                holder.absent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                holder.late.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                holder.leave.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinedrks));
            }else{
                holder.present.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                holder.absent.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                holder.late.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                holder.leave.setBackground(context.getResources().getDrawable(R.drawable.outlinedrks));
            }
        }

        //-----------for click to present for mark attendance------
        holder.present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Stores P in the shared array and in the Mystudent row, so a later bind of this
                // position shows present highlighted.
                Attend_Type[0] ="P";
                myList.get(position).setTB_ATTND_TYPE(Attend_Type[0]);
                // Restyles the views directly instead of asking for a rebind, using the same
                // drawables the bind code uses for P.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.present.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinedrks));
                    holder.absent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                    holder.late.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                    holder.leave.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                }else{
                    holder.present.setBackground(context.getResources().getDrawable(R.drawable.outlinedrks));
                    holder.absent.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                    holder.late.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                    holder.leave.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                }

                 // An empty TB_ATTND_ID sends the mark to the local queue; any other value goes to
                 // the server through updateData.
                 if(myList.get(position).getTB_ATTND_ID().equals("")){
                     // SIZE counts the slots used so far and is 0 before anything is queued.
                     int size = sharedpreferences.getInt("SIZE", 0);
                     // slotOf returns this student's existing slot or SIZE for a new one. E.g.
                     // with SIZE 3 and this ID stored at ID1, slot is 1 and its entries are
                     // overwritten; an unknown ID gives slot 3.
                     int slot = slotOf(sharedpreferences, myList.get(position).getTB_ID(), size);
                     String num = String.valueOf(slot);
                     SharedPreferences.Editor editor = sharedpreferences.edit();
                     // Writes the slot's three keys, e.g. ID3, TB_ATTND_ID3 and Attend_Type3;
                     // TB_ATTND_ID is always the empty string on this path.
                     editor.putString("ID"+num,myList.get(position).getTB_ID());
                     editor.putString("TB_ATTND_ID"+num,myList.get(position).getTB_ATTND_ID());
                     editor.putString("Attend_Type"+num,Attend_Type[0]);
                     // Grows SIZE only for a new slot: slot 3 with SIZE 3 stores 4, while reusing
                     // slot 1 keeps 3.
                     editor.putInt("SIZE", Math.max(size, slot+1));
                     // commit writes synchronously, so the new SIZE is stored before the next tap
                     // reads it.
                     editor.commit();
                     GetData getSt =  new GetData(myList.get(position).getTB_ID(),myList.get(position).getTB_ATTND_ID(),Attend_Type[0]);
                     // Appends on every tap of this path, so marking one student twice leaves two
                     // entries here but one slot in SharedPreferences.
                     DataList.add(getSt);
                }else{
                     // Rows that already have an attendance ID are sent to the server at once and
                     // are never queued.
                     updateData(myList.get(position).getTB_ID(),myList.get(position).getTB_ATTND_ID(),Attend_Type[0]);
                 }
            }
        });

        holder.absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Same flow as the present listener, with code A and absent highlighted.
                Attend_Type[0] ="A";
                myList.get(position).setTB_ATTND_TYPE(Attend_Type[0]);

                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.present.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                    holder.absent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinedrks));
                    holder.late.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                    holder.leave.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                }else{
                    holder.present.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                    holder.absent.setBackground(context.getResources().getDrawable(R.drawable.outlinedrks));
                    holder.late.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                    holder.leave.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                }
                // The same queue-or-send branch as in the present listener; a change to the slot
                // keys must be made in all four listeners.
                if(myList.get(position).getTB_ATTND_ID().equals("")){
                    int size = sharedpreferences.getInt("SIZE", 0);
                    int slot = slotOf(sharedpreferences, myList.get(position).getTB_ID(), size);
                    String num = String.valueOf(slot);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("ID"+num,myList.get(position).getTB_ID());
                    editor.putString("TB_ATTND_ID"+num,myList.get(position).getTB_ATTND_ID());
                    editor.putString("Attend_Type"+num,Attend_Type[0]);
                    editor.putInt("SIZE", Math.max(size, slot+1));
                    editor.commit();
                    GetData getSt =  new GetData(myList.get(position).getTB_ID(),myList.get(position).getTB_ATTND_ID(),Attend_Type[0]);
                    DataList.add(getSt);
                }else{
                    updateData(myList.get(position).getTB_ID(),myList.get(position).getTB_ATTND_ID(),Attend_Type[0]);
                }
            }
        });

        holder.late.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Same flow with code L and the late view highlighted.
                Attend_Type[0] ="L";
                myList.get(position).setTB_ATTND_TYPE(Attend_Type[0]);

                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.present.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                    holder.absent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                    holder.late.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinedrks));
                    holder.leave.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                }else{
                    holder.present.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                    holder.absent.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                    holder.late.setBackground(context.getResources().getDrawable(R.drawable.outlinedrks));
                    holder.leave.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                }
                if(myList.get(position).getTB_ATTND_ID().equals("")){
                    int size = sharedpreferences.getInt("SIZE", 0);
                    int slot = slotOf(sharedpreferences, myList.get(position).getTB_ID(), size);
                    String num = String.valueOf(slot);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("ID"+num,myList.get(position).getTB_ID());
                    editor.putString("TB_ATTND_ID"+num,myList.get(position).getTB_ATTND_ID());
                    editor.putString("Attend_Type"+num,Attend_Type[0]);
                    editor.putInt("SIZE", Math.max(size, slot+1));
                    editor.commit();
                    GetData getSt =  new GetData(myList.get(position).getTB_ID(),myList.get(position).getTB_ATTND_ID(),Attend_Type[0]);
                    DataList.add(getSt);
                }else{
                    updateData(myList.get(position).getTB_ID(),myList.get(position).getTB_ATTND_ID(),Attend_Type[0]);
                }
            }
        });

        holder.leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Same flow with code H and the leave view highlighted.
                Attend_Type[0] ="H";
                myList.get(position).setTB_ATTND_TYPE(Attend_Type[0]);

                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.present.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                    holder.absent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                    holder.late.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinecir));
                    holder.leave.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.outlinedrks));
                }else{
                    holder.present.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                    holder.absent.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                    holder.late.setBackground(context.getResources().getDrawable(R.drawable.outlinecir));
                    holder.leave.setBackground(context.getResources().getDrawable(R.drawable.outlinedrks));
                }
                if(myList.get(position).getTB_ATTND_ID().equals("")){
                    int size = sharedpreferences.getInt("SIZE", 0);
                    int slot = slotOf(sharedpreferences, myList.get(position).getTB_ID(), size);
                    String num = String.valueOf(slot);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("ID"+num,myList.get(position).getTB_ID());
                    editor.putString("TB_ATTND_ID"+num,myList.get(position).getTB_ATTND_ID());
                    editor.putString("Attend_Type"+num,Attend_Type[0]);
                    editor.putInt("SIZE", Math.max(size, slot+1));
                    editor.commit();
                    GetData getSt =  new GetData(myList.get(position).getTB_ID(),myList.get(position).getTB_ATTND_ID(),Attend_Type[0]);
                    DataList.add(getSt);
                }else{
                    updateData(myList.get(position).getTB_ID(),myList.get(position).getTB_ATTND_ID(),Attend_Type[0]);
                }
            }
        });
    }
    /**
     * Sends one mark to the server straight away. The student ID, attendance ID and code come from
     * the caller; the session values come from the MyPrefs keys SOP, UserID, ClassID, CourseID,
     * Att_Date and Time. The call only queues the request and returns; a toast appears only on
     * failure or when status is not 1.
     */
    private void updateData(final String id,final String attnd_id,final String attnd_type) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A missing key yields null, which encodeParam sends as the text null.
        String Sop_Log=sharedPreferences.getString("SOP",null);
        String UserID= sharedPreferences.getString("UserID",null);
        String ClsMode= sharedPreferences.getString("ClassID",null);
        String CoMode=sharedPreferences.getString("CourseID",null);
        String attend_date=sharedPreferences.getString("Att_Date",null);
        String classtime=sharedPreferences.getString("Time",null);
        // Every value passes through encodeParam, so spaces, ampersands and other reserved
        // characters cannot break the query; e.g. a time of "9:30 AM" is sent as 9%3A30+AM.
        final String url = "http://portal.attendance.example/Service4k.asmx/POST_ATTENDANCE?sop="+encodeParam(Sop_Log)+"&USERID="+encodeParam(UserID)+"&STUDENT_ID="+encodeParam(id)+"&TB_ATTND_ID="+encodeParam(attnd_id)
                +"&TB_ATTND_TYPE="+encodeParam(attnd_type)+"&classid="+encodeParam(ClsMode)+"&courseid="+encodeParam(CoMode)+"&attend_date="+encodeParam(attend_date)+"&times="+encodeParam(classtime);
        Log.d("TESTA",String.valueOf(attend_date));
        // GET with a null body; Volley delivers both callbacks on the main thread, so showing
        // toasts there works.
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    //Getting object of result
                    JSONObject result = response.getJSONObject("result");
                    // Expects a result object holding string fields status and msg; if either is
                    // missing, a JSONException is thrown and the catch shows PARSE ERROR.
                    String status = result.getString("status");
                    String msg = result.getString("msg");

                   // Status 1 shows nothing; any other status logs and shows the server's msg.
                   if(status.equals("1")){

                   } else {
                       Log.d("TESTA", msg);
                       Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                   }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "PARSE ERROR", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                // Checks run in order, and NoConnectionError extends NetworkError in Volley, so a
                // lost connection takes the first branch; an auth failure shows nothing.
                if (error instanceof NetworkError) {
                    Toast.makeText(context, "NetworkError ", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    // The toast appends the error's own toString to the label.
                    Toast.makeText(context, "ServerError" + error.toString(), Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                    Toast.makeText(context, "PARSE ERROR", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(context, "TIME OUT", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Hands the request to the queue that MySingleton returns for this context.
        MySingleton.getInstance(context).addToRequestQueue(request);
    }

    // The queued entry already holding this student's mark, or the next free one
    private static int slotOf(SharedPreferences sharedpreferences, String id, int size) {
        // Linear scan over the keys ID0 to ID(size-1), so cost grows with the number of queued
        // students; with size 0 it returns 0 at once, making the first mark take slot 0.
        for (int i = 0; i < size; i++) {
            if (id.equals(sharedpreferences.getString("ID" + i, null))) {
                return i;
            }
        }
        return size;
    }

    private static String encodeParam(String value) {
        try {
            // String.valueOf turns null into the text null, so a missing value is sent as that
            // text instead of throwing. Every Java platform must support UTF-8, so the
            // empty-string fallback is not expected to run.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Returning the position gives each row its own view type, so onCreateViewHolder runs once per
     * position and a holder is never rebound to another row. This keeps each listener's captured
     * position matching its holder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The item ID equals the position; it only matters if stable IDs are turned on.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        // Follows the list's current size, so rows the caller adds appear after a notify call.
        return myList.size();
    }

}
