/*
 * Feeds a string array to a RecyclerView. Each row is a full-width TextView created in code, and
 * binding sets the text at that position, then turns e-mail addresses and phone numbers in it into
 * tappable links.
 */
package com.lanneno.agency.metro.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanneno.R;

/**
 * Adapter for RecyclerView list that shows each string as a linkified text row
 */
class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.SimpleViewHolder> {
    private final Context mContext;
    /**
     * This array is kept by reference; its length is the item count, so it must be non-null.
     */
    private final String[] mData;

    SimpleAdapter(Context context, String[] data) {
        mContext = context;
        mData = data;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // getDimension returns pixels as a float and the cast truncates, so 10.65 px becomes 10.
        // Only bottom padding is set, which spaces the rows apart.
        textView.setPadding(0, 0, 0, (int) mContext.getResources()
                .getDimension(R.dimen.global_dimen_8_dp));

        SimpleViewHolder viewHolder = new SimpleViewHolder(textView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder simpleViewHolder, int i) {
        simpleViewHolder.textView.setText(mData[i]);
        // Linkify must follow setText because it adds spans to the current text. Recycled rows get
        // fresh text and links on every bind.
        Linkify.addLinks(simpleViewHolder.textView, Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
    }

    @Override
    public int getItemCount() {
        return mData.length;
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        SimpleViewHolder(TextView view) {
            super(view);
            textView = view;
        }
    }
}
