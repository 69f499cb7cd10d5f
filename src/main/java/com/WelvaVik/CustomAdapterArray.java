/*
 * Wraps a list of strings in the platform's spinner layouts, one for the closed item and one for
 * the open dropdown list.
 */
package com.WelvaVik;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

class CustomAdapterArray extends ArrayAdapter<String> {

    public CustomAdapterArray(Context context, ArrayList<String> names) {
        super(context, android.R.layout.simple_spinner_item, names);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
