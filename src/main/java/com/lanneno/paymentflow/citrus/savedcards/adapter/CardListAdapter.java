/*
 * Shows saved cards with their number and brand icon, plus a CVV field visible only on the
 * selected row, and collects the typed CVVs by position. cvvValues gets one null slot per item at
 * construction. On every bind, each row's CVV field is tagged with its position as a string. The
 * one watcher per holder parses that tag to write into the matching slot.
 * SavedCardsAdapter.bindCardViewHolder runs first on each bind and sets the radio button.
 * getCvvValues returns the live list, so callers see later edits.
 */
package com.lanneno.paymentflow.citrus.savedcards.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.ralrobex.data.legacy.model.l0.CardData;
import com.lanneno.R;
import com.lanneno.paymentflow.citrus.card.CardValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Card list adapter for Citrus payment flow.
 */
public class CardListAdapter extends SavedCardsAdapter {

    private Context context;

    private List<String> cvvValues;

    public CardListAdapter(Context context, List items) {

        super(context, items);
        this.context = context;
        this.items = items;
        cvvValues = new ArrayList<String>();
        // A null slot means no CVV was typed for that card, while a field that is cleared later
        // stores "". Slots are created only here, so their count follows the item count at
        // construction.
        for (int i = 0; i < items.size(); i++) {
            // Initialize empty values for CVV entry
            cvvValues.add(i, null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createCardViewHolder(viewGroup, position);
    }

    @Override
    public SavedCardsAdapter<CardData>.CardViewHolder createCardViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_saved_credit_debit_card,
                viewGroup, false);
        CardViewHolder holder = new CardViewHolder(view);
        // addTextChangedListener adds rather than replaces, so each field gets its watcher only once,
        // here. It reads the current tag, so it writes to the slot of the row now bound.
        holder.cvvEdit.addTextChangedListener(new CvvTextWatcher(holder.cvvEdit));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
        bindCardViewHolder(cardViewHolder, position);
    }

    @Override
    public void bindCardViewHolder(CardViewHolder viewHolder, int position) {

        super.bindCardViewHolder(viewHolder, position);

        viewHolder.cardNumber.setText(((CardData) items.get(position)).getNumber());

        CardValidator cv = new CardValidator();
        // The brand icon comes from the card's scheme name, resolved through CardScheme.fromName.
        Drawable scheme = cv.getBrandIcon(context,
                CardValidator.CardScheme.fromName(((CardData) items.get(position)).getScheme()));
        viewHolder.cardScheme.setImageDrawable(scheme);

        // Only the row equal to selectedPosition shows and focuses its CVV field. The host's
        // soft-input mode is set to always hidden, which requires context to be an Activity, or
        // the cast fails.
        if (position == selectedPosition) {
            viewHolder.cvvEdit.setVisibility(View.VISIBLE);
            viewHolder.cvvEdit.requestFocus();
            ((Activity) context).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            viewHolder.cvvEdit.setVisibility(View.GONE);
        }

        // The tag must be rewritten on every bind because holders are recycled. For example, a
        // holder moved to row 2 gets "2", and later typing goes to slot 2.
        viewHolder.cvvEdit.setTag("" + position);
        viewHolder.cvvLayout.setTag("tip" + position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Get list of entered Cvv values.
     */
    public List<String> getCvvValues() {
        return cvvValues;
    }

    /**
     * Watcher for card cvv text editor
     */
    private class CvvTextWatcher implements TextWatcher {

        private EditText editText;

        public CvvTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Parses the tag set at bind time, so a field tagged "3" writes its text into
            // cvvValues index 3.
            int index = Integer.parseInt(editText.getTag().toString());
            cvvValues.set(index, editable.toString());
        }
    }
}
