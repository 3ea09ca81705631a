/*
 * Feeds a gallery of font samples, one per asset path in the FontFamily resource array. Each cell
 * is a 100×100 TextView that shows "Abc" in that font.
 */
package com.melneria.trollphotomaker.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneria.trollphotomaker.R;

public class FontAdapter extends BaseAdapter  {

    //Font asset paths
    public static String[] fonts;

    /**
     * Holds only the most recently returned cell, because getView overwrites it on each call.
     */
    public TextView textView;
    public Typeface typeface ;
    Context context;


    public FontAdapter(Context c) {
        context = c;
        fonts = c.getResources().getStringArray(R.array.FontFamily);
     }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null and 0 for every item, so click handlers must use the position, as
        // TextActivity does.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) { // create a new view unless one is recycled
            textView = new TextView(context);
        } else {
            textView = (TextView) convertView;
        }

        // Loads the Typeface from assets again on every call, even for a recycled view.
        typeface = Typeface.createFromAsset(context.getAssets(), fonts[position]);

        textView.setTypeface(typeface);
        textView.setText("Abc");
        textView.setPadding(3, 3, 3, 3);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // Sets 22 scaled pixels, which follows the user's font size setting, while the fixed width
        // and height are raw pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        textView.setWidth(100);
        textView.setHeight(100);



        return textView;
    }

}
