/*
 * Base adapter for a single-choice list of saved cards. It holds items and selectedPosition, where
 * -1 means nothing is selected. Each holder's card number and radio button share one click
 * listener, which records the holder's adapter position and rebinds every row. bindCardViewHolder
 * then checks only the radio button whose position matches. Subclasses override
 * createCardViewHolder and bindCardViewHolder, calling super to keep the radio state.
 */
package com.lanneno.paymentflow.citrus.savedcards.adapter;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.paymentflow.util.PasswordToggleListener;
import com.lanneno.ui.utils.CustomFontEditText;

import java.util.List;

public abstract class SavedCardsAdapter<T> extends RecyclerView.Adapter {

    public List<T> items;

    /**
     * Public so that subclasses such as CardListAdapter can read it to decide which row shows its
     * CVV field.
     */
    public int selectedPosition = -1;

    private Context context;

    public SavedCardsAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createCardViewHolder(viewGroup, position);
    }

    public CardViewHolder createCardViewHolder(ViewGroup viewGroup, int position) {
        // Inflates with the adapter's own context, whereas CardListAdapter's override uses the
        // parent view's context.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_saved_credit_debit_card,
                viewGroup, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
        bindCardViewHolder(cardViewHolder, position);
    }

    public void bindCardViewHolder(CardViewHolder viewHolder, int position) {
        CardViewHolder holder = viewHolder;
        // With selectedPosition at -1, no row matches, so every radio button is unchecked.
        holder.radioButton.setChecked(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * View Holder for SavedCardsAdapter
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {

        public ImageView cardScheme;

        public TextView cardNumber;

        public CustomFontEditText cvvEdit;

        public RadioButton radioButton;

        public TextInputLayout cvvLayout;

        public CardViewHolder(View itemView) {
            super(itemView);

            cardScheme = (ImageView)itemView.findViewById(R.id.iv_card_scheme);
            cardNumber = (TextView)itemView.findViewById(R.id.tv_card_number);
            cvvEdit = (CustomFontEditText)itemView.findViewById(R.id.et_card_cvv);
            radioButton = (RadioButton)itemView.findViewById(R.id.rb);
            cvvLayout = (TextInputLayout)itemView.findViewById(R.id.txt_ip_card_cvv);

            View.OnClickListener clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
                    // being removed, which leaves nothing selected.
                    selectedPosition = getAdapterPosition();
                    // Rebinds all rows rather than just the clicked one, so the previously
                    // selected row unchecks its radio button and, in CardListAdapter, hides its
                    // CVV field.
                    notifyItemRangeChanged(0, items.size());
                }
            };

            cvvEdit.setDrawableClickListener(new PasswordToggleListener(context, cvvEdit));
            cardNumber.setOnClickListener(clickListener);
            radioButton.setOnClickListener(clickListener);
        }
    }
}
