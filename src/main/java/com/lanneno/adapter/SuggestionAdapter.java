/*
 * Shows suggestion texts with their first matchLength characters in the brand color and medium
 * font. setMatchLength must be called before rows are drawn, since getView reads the field each
 * time. The adapter keeps the very list it hands to ArrayAdapter, so clearSuggestions empties the
 * caller's list too. Each row's text view carries the suggestion's extra value as its tag.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.ui.utils.CustomTypefaceSpan;
import com.lanneno.utils.TransUtils;
import com.velnorex.common.model.Suggestion;

import java.util.List;

public class SuggestionAdapter extends ArrayAdapter<Suggestion> {
    private final Activity activity;
    /**
     * The same list object the superclass holds, so clearing it here also changes what the
     * superclass counts.
     */
    private final List<Suggestion> suggestions;
    private int layoutResId;
    private Typeface regularFont;
    private int matchLength;
    private CustomTypefaceSpan highlightSpan;

    public SuggestionAdapter(Activity activity, int layoutResId,
            List<Suggestion> suggestions) {
        super(activity, layoutResId, suggestions);
        this.activity = activity;
        this.suggestions = suggestions;
        this.layoutResId = layoutResId;
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + activity.getString(R.string.roboto_medium));
        highlightSpan = new CustomTypefaceSpan(typeface, activity.getResources().getColor(R.color.col_brand));
        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/" + activity.getString(R.string.roboto_regular));
    }

    public void clearSuggestions() {
        if (suggestions != null) {
            suggestions.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Read each time a row is shown, so set it before the list shows its rows.
     */
    public void setMatchLength(int matchLength) {
        this.matchLength = matchLength;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Suggestion suggestion = suggestions.get(position);
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(layoutResId, null);
        }
        // The row layout must contain android.R.id.text1; it is looked up on every call because no
        // holder is kept.
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        Spannable sb = new SpannableString(suggestion.getText());
        try{
            // If matchLength exceeds the text length, setSpan throws and the fallback highlights
            // one character. Example: text "Bay" with matchLength 5 highlights only "B". Other
            // exceptions are logged and the row is still shown.
            sb.setSpan(highlightSpan, 0, 0 + matchLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }catch(IndexOutOfBoundsException e){
            sb.setSpan(highlightSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            TransUtils.logBreadcrumb("AutoSuggAdapter", "Index out of bound exception while setting span in auto suggest adapter");
            e.printStackTrace();
        }catch(Exception ex){
            TransUtils.logBreadcrumb("AutoSuggAdapter", "Exception while setting span in auto suggest adapter");
            ex.printStackTrace();
        }
        tv.setTypeface(regularFont);
        // A zero match length shows plain text and skips the span entirely.
        if(matchLength == 0){
            tv.setText(suggestion.getText());
        }else{
            tv.setText(sb);
        }
        // The tag lets code holding only the text view read the suggestion's extra value.
        tv.setTag(suggestion.getExtra());
        return convertView;
    }
}
