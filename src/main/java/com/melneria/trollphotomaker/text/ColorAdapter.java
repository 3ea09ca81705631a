package com.melneria.trollphotomaker.text;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melneria.trollphotomaker.R;

public class ColorAdapter extends BaseAdapter {
    private LayoutInflater _inflater;

    public String[] colors;

    public ColorAdapter(Context context) {

        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        colors = context.getResources().getStringArray(R.array.colorFamily);

    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself; callers index their own copy of the same array to get the
        // colour.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        ImageView imageView;

        // A recycled view already holds the ImageView, so only a new view needs to be inflated.
        if(convertView ==null) {
            convertView = _inflater.inflate(R.layout.item_image, parent, false);
            imageView = convertView.findViewById(R.id.sticker_image);
        } else {
            imageView = convertView.findViewById(R.id.sticker_image);
        }



        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // array entry must be a valid colour string.
        imageView.setBackgroundColor(Color.parseColor(colors[position]));

        return convertView;
    }

}
