/*
 * Lists trip passes as rows showing the trip count, the validity in days and a fare looked up by
 * pass type, and lets the user pick one with a radio button. setPasses supplies the passes and the
 * fare map together and must run before rows bind, because binding reads fareMap. When selection
 * is enabled, a tap stores its position and calls selectPass. selectPass unchecks the previously
 * picked button, shows the new row's details view and reports the pass to OnPassSelectedListener.
 * setSelectedPosition preselects a row, which takes effect when that row next binds.
 */
package com.valrebex.lanneno.bt.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrobex.data.lanneno.entity.FareEntity;
import com.valrebex.lanneno.ui.view.CustomFontRadioButton;
import com.lanneno.R;
import com.lanneno.datasync.metroproduct.PassType;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class TripProductAdapter extends RecyclerView.Adapter {

  private final LayoutInflater inflater;
  private Context context;
  private List<PassType> passTypes;
  /**
   * -1 means no pass is picked; positions come from taps or from setSelectedPosition.
   */
  private int selectedPosition = -1;
  private OnPassSelectedListener listener;
  /**
   * The radio button and details view of the last picked row are kept so the next pick can undo
   * them.
   */
  private CustomFontRadioButton selectedRadioButton;
  private TextView selectedDetailsView;
  /**
   * This is false by default, so taps do nothing until setSelectionEnabled(true) is called.
   */
  private boolean selectionEnabled;
  private HashMap<String, FareEntity> fareMap;

  @Inject
  TripProductAdapter(Context context) {
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    passTypes = Collections.emptyList();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindTripProductViewHolder((TripProductViewHolder) holder, position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createTripProductViewHolder(parent, viewType);
  }

  public void setListener(OnPassSelectedListener listener) {
    this.listener = listener;
  }

  public void setSelectionEnabled(boolean selectionEnabled) {
    this.selectionEnabled = selectionEnabled;
  }

  public TripProductViewHolder createTripProductViewHolder(ViewGroup parent, int viewType) {
    View rowView = inflater.inflate(R.layout.item_metro_trip_product, parent, false);
    return new TripProductViewHolder(rowView);
  }

  public void bindTripProductViewHolder(final TripProductViewHolder holder, int position) {
    final PassType passType = passTypes.get(position);
    // For a bundle of 10 trips valid for 30 days, the row shows "10 TRIP PASS" and "Valid for 30
    // days".
    holder.tvTripPassType.setText(String.format(Locale.getDefault(), "%d TRIP PASS",
        passType.getConfiguration().getBundleTrip()));
    holder.tvTripPassValidity.setText(String.format(Locale.getDefault(), "Valid for %d days",
        passType.getConfiguration().getValidity()));
    // A pass with no fare entry shows 0.0, because amount keeps its default and a double prints
    // with a decimal point; a fare of 25 shows as "25.0" after the Rs string. A null fare is still
    // passed on to listeners.
    final FareEntity fare = fareMap.get(passType.getPassType());
    double amount = 0;
    if (fare != null) {
      amount = fare.getAmount();
    }
    holder.tvTripPassAmount.setText(context.getString(R.string.Rs) + " " + amount);
    // Rebinding the selected row calls selectPass again, which also fires onPassSelected, so the
    // listener may hear about the same pass several times as rows scroll back into view.
    if (position == selectedPosition) {
      holder.rbTripProduct.setChecked(true);
      selectPass(holder.rbTripProduct, holder.tvPassDetails, passType, fare);
    } else {
      holder.rbTripProduct.setChecked(false);
      holder.tvPassDetails.setVisibility(View.GONE);
    }
    // The click handlers below also check selectionEnabled, so both the radio button and the row
    // ignore taps while selection is off.
    holder.rbTripProduct.setEnabled(selectionEnabled);
    holder.rbTripProduct.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (selectionEnabled) {
          // getAdapterPosition is read at tap time, so a recycled holder stores the position it
          // currently shows.
          selectedPosition = holder.getAdapterPosition();
          selectPass(holder.rbTripProduct, holder.tvPassDetails, passType, fare);
        }
      }
    });
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (selectionEnabled) {
          selectedPosition = holder.getAdapterPosition();
          selectPass(holder.rbTripProduct, holder.tvPassDetails, passType, fare);
        }
      }
    });
  }

  /**
   * Unchecks and hides the details of the previous pick before marking this one. Taps store
   * the tapped position in selectedPosition before calling this.
   */
  private void selectPass(final CustomFontRadioButton button, final TextView detailsView,
      final PassType passType, final FareEntity fare) {
    if (selectedRadioButton != null) {
      selectedRadioButton.setChecked(false);
    }
    selectedRadioButton = button;
    selectedRadioButton.setChecked(true);
    if (selectedDetailsView != null) {
      selectedDetailsView.setVisibility(View.GONE);
    }
    selectedDetailsView = detailsView;
    selectedDetailsView.setVisibility(View.VISIBLE);
    // The details listener is set again on each pick and captures this pass and fare, so a tap on
    // the details view reports the pass currently shown there.
    selectedDetailsView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) listener.onPassDetailsClicked(passType, fare);
      }
    });
    if (listener != null) listener.onPassSelected(passType, fare);
  }

  @Override public int getItemCount() {
    return passTypes != null ? passTypes.size() : 0;
  }

  @Override public long getItemId(int position) {
    return position;
  }

  /**
   * This does not refresh any rows; the new selection shows only when the affected rows rebind,
   * for example after setPasses.
   */
  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  /**
   * fareMap must be non-null before any row binds, because bindTripProductViewHolder calls get on
   * it for every row.
   */
  public void setPasses(List<PassType> passes, HashMap<String, FareEntity> fareMap) {
    this.passTypes = passes;
    this.fareMap = fareMap;
    notifyDataSetChanged();
  }

  public interface OnPassSelectedListener {

    void onPassSelected(PassType passType, FareEntity fare);

    void onPassDetailsClicked(PassType passType, FareEntity fare);
  }

  static class TripProductViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_trip_pass_type) TextView tvTripPassType;
    @BindView(R.id.tv_trip_pass_validity) TextView tvTripPassValidity;
    @BindView(R.id.tv_trip_pass_amount) TextView tvTripPassAmount;
    @BindView(R.id.rb_trip_product) CustomFontRadioButton rbTripProduct;
    @BindView(R.id.tv_trip_pass_amount_details) TextView tvPassDetails;

    TripProductViewHolder(View rowView) {
      super(rowView);

      ButterKnife.bind(this, rowView);
    }
  }
}
