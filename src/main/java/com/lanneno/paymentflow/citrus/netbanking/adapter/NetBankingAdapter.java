/*
 * Shows a list of BankData rows, each displaying the bank's name. onCreateViewHolder inflates a
 * row layout and wraps it in a BankItemViewHolder. That holder's populate casts the model and
 * hands it to bindBank, which sets the text. The list is kept both here and in the
 * AdapterClickContract base: updateList passes it to the base first, then keeps its own reference.
 */
package com.lanneno.paymentflow.citrus.netbanking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrobex.data.legacy.model.l0.BankData;
import com.lanneno.R;
import com.lanneno.paymentflow.decoration.AdapterClickContract;
import com.lanneno.paymentflow.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter listing the banks available for net banking.
 */
public class NetBankingAdapter extends AdapterClickContract<BankData> {

    private Context context;

    private List<BankData> items;

    public NetBankingAdapter(Context context) {
        super(context);
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Calls this(context) first, so the empty-list default is set and then replaced by the given
     * reference. super receives only the context, so the base class gets the list only when
     * updateList is called, as BankSelectionActivity does right after construction.
     */
    public NetBankingAdapter(Context context, List<BankData> list) {
        this(context);
        this.items = list;
    }

    @Override
    public void updateList(List<BankData> items) {
        super.updateList(items);
        this.items = items;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_netbanking_spinner_item, parent,
                false);
        return new BankItemViewHolder(view);
    }

    /**
     * View holder showing a bank's name.
     */
    public class BankItemViewHolder extends BaseViewHolder {

        private TextView bankName;

        @Override
        public void populate(BankData model, int pos) {
            BankData item = (BankData)model;
            bindBank(item, pos);
        }

        public BankItemViewHolder(View itemView) {
            super(itemView);

            bankName = (TextView)itemView.findViewById(R.id.tv_bank_name);

        }

        /**
         * Any exception while setting the text, such as one from a null bankData, is caught,
         * logged at level 3 and printed. The row then keeps whatever text its recycled view
         * already held, and binding continues for the other rows.
         */
        public void bindBank(BankData bankData, int position) {
            try {
                bankName.setText(bankData.getBankName());
            } catch (Exception e) {
                AppLogger.log(context, "NetBankingAdapter", "Exception in bank list item populate.", 3);
                e.printStackTrace();
            }
        }
    }
}
