/*
 * Renders address suggestion rows, bolding and colouring each word of an address that matches the
 * last typed query. The filter returned by getFilter changes no data: its publishResults only
 * stores the constraint in the static highlightText, and getView reads that value when it builds
 * each row's HTML. Because highlightText is static, every instance shares one query. Until
 * publishResults has run, highlightText is null, so highlighting a non-empty address throws; the
 * exception is caught and printed, and the row is returned without its text set.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.lanneno.R;
import com.garrerel.common.logging.TRFLog;

import java.util.List;

public class AddressSuggestionAdapter extends ArrayAdapter<SuggestionItem>{

    /**
     * Shared by all instances and written only by the filter's publishResults.
     */
    public static String highlightText;

    int layoutResId;
    List<SuggestionItem> items=null;

    Context context;

    public AddressSuggestionAdapter(Context context, int layoutResourceId,
                                    List<SuggestionItem> items) {

        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
    }

    @Override
    public Filter getFilter() {
        Filter nameFilter = new Filter(){
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Returns null because this filter narrows nothing; it exists only to pass the
                // constraint on to publishResults.
                return null;
            }
        //Invoked in the UI thread to publish the filtering results in the user interface.

            @Override
            protected void publishResults(CharSequence constraint,FilterResults results) {
                highlightText = (String) constraint;
                TRFLog.e("RESULT FILTER TAG",highlightText);
            }
        };
        return nameFilter;
    }
    static class AddressHolder
    {
        TextView addressText;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View row = null;

        // Only a freshly inflated row gets a new holder; a recycled row reuses the holder already
        // stored in its tag.
        if(convertView == null){

            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);

            AddressHolder holder = new AddressHolder();
            if(holder.addressText == null){
            holder.addressText = (TextView)row.findViewById(R.id.address_suggestion_listItem_TV);
            }

            row.setTag(holder);
        }else{
            row = convertView;
        }

        AddressHolder holder = (AddressHolder)row.getTag();

        try {
            TRFLog.e(items.get(position).getTitle(),items.get(position).getAddress());

            // The row is made visible when the title is non-null and non-empty; no branch here
            // hides it.
            if((items.get(position).getTitle()!=null && !items.get(position).getTitle().equals("")) &&
                    ((items.get(position).getTitle()!=null && !items.get(position).getTitle().equals("")) || items.get(position).getAddress()!=null || !items.get(position).getAddress().equals("") ) ){
                holder.addressText.setVisibility(View.VISIBLE);
            }

            if (items.get(position).getAddress().length()!=0) {

                String val = "";
                String text = items.get(position).getAddress();
                // Splitting on single spaces leaves commas attached to words; containsWord removes
                // them before comparing.
                String words[] = text.split(" ");
                for (String word : words) {
                    // Whole-word match against any word of the query, for example query "main st"
                    // colours both "Main" and "St".
                    if (containsWord(word,highlightText)) {
                        val = val + " <b><font color=\"#00BECC\">" + word + "</font></b>";
                    } else if (word.toLowerCase().trim().startsWith(highlightText.trim().toLowerCase())) {
                        // Prefix match, for example query "ma" and word "Market" gives "Ma"
                        // coloured and "rket" plain. The word already came from a space split, so
                        // index 0 of this split is the whole remainder.
                        String highlighted = word.substring(0,highlightText.trim().length());
                        String unhighlighted = word.substring(highlightText.trim().length());
                        String[] unhighlightedwords = unhighlighted.split(" ");
                        val = val + " <b><font color=\"#00BECC\">" + highlighted + "</font></b>" + unhighlightedwords[0];
                    }
                    else {
                        val = val + " " + word;
                    }
                }
                // Removes the space added in front of the first word.
                val = val.trim();
                // fromHtml turns the bold and font tags into styled text.
                holder.addressText.setText(Html.fromHtml(val));
            } else if(items.get(position).getAddress().length() == 0){
                holder.addressText.setText("");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return row;
    }

    /**
     * Trims, lowercases and strips commas from both strings, then looks for an exact match among
     * the query's space-separated words, for example "Main," against "main st" matches on "main".
     */
    boolean containsWord(String searchword, String honaystack) {
        searchword = searchword.trim().toLowerCase();
        honaystack = honaystack.trim().toLowerCase();

        searchword = searchword.replace(",","");
        honaystack = honaystack.replace(",","");

        String[] words = honaystack.split(" ");

        boolean match = false;
        for (String wd : words) {
            if (wd.equals(searchword)){
                match = true;
                break;
            }
        }
        return match;
    }
}
