/*
 * Fills list rows with a title and an icon taken at the same position from two parallel lists,
 * inflating the single-row layout for each row.
 */
package com.lanneno.ui.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanneno.R;

import java.util.ArrayList;

public class ImageTextAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private ArrayList<String> titleList;
    private ArrayList<Integer> iconList;

    /**
     * The row count comes from titleList through the superclass, so iconArray needs at least as
     * many entries, or getView throws IndexOutOfBoundsException for the extra rows.
     */
    public ImageTextAdapter(Activity context, ArrayList<String> titleList,
            ArrayList<Integer> iconArray) {
        super(context, R.layout.list_single, titleList);
        this.context = context;
        this.titleList = titleList;
        this.iconList = iconArray;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.list_single, null, true);
        TextView txtTitle = (TextView) rowView
                .findViewById(android.R.id.text1);

        ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
        txtTitle.setText(titleList.get(position));

        // Each entry of iconList is used as a drawable resource id for the row's image.
        imageView.setImageResource(iconList.get(position));
        return rowView;
    };
}
