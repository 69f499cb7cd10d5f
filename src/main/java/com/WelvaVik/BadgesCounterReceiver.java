/*
 * Counts received broadcasts and shows the running total as the launcher icon badge, storing the
 * total under "Counter" in "MyPrefs". For example, a stored 4 becomes 5, which is saved and shown.
 */
package com.WelvaVik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgesCounterReceiver extends  BroadcastReceiver {
    SharedPreferences sharedpreferences;
    public final static String MyPREFERENCES = "MyPrefs";
    int cont=0;
    @Override
    public void onReceive(Context context, Intent intent) {

        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // If "Counter" is missing, cont keeps its current value, which is 0 for a new receiver
        // instance.
        if (sharedpreferences.contains("Counter")) {
            cont = sharedpreferences.getInt("Counter",0);

        }

        cont++;

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("Counter",cont);
        // The total is saved before the badge is set, so the next broadcast continues from it.
        editor.apply();

        ShortcutBadger.applyCount(context,cont);



    }
}
