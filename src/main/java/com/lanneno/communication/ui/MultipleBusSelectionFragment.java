/*
 * Lets the user confirm the ticket's current route or pick one of the nearby buses found in a
 * Wi-Fi scan. Once the view exists it reads the activity's extras from its arguments and keeps
 * only scan results whose SSID starts with the agency's company name. A background RouteLoaderTask
 * then builds a Route for each and hands the list to showRoutes. Picking a list row and tapping
 * the current-route label are exclusive choices, and each one is reported to the host through
 * MultipleBusSelectionListener so it can enable Continue. The host's Continue calls
 * confirmSelection, which writes the choice into the ticket, logs an accept event, returns the
 * ticket as RESULT_OK and finishes the host.
 */
package com.lanneno.communication.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.conductor.ValidationStatus;
import com.ralrobex.logger.analytics.ConductorErrorEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.zallevik.IStop;
import com.zallevik.ITicketInfo;
import com.lanneno.R;
import com.lanneno.agency.best.dailypass.adapter.AvailableRoutesAdapter;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.best.mticketing.utils.CSV;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.utils.TransUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class MultipleBusSelectionFragment extends BaseFragment implements View.OnClickListener{

    private ListView routesList;
    private AvailableRoutesAdapter routesAdapter;
    private MultipleBusSelectionListener listener;
    private TextView correctRouteView;

    private ITicketInfo ticketInfo;
    private ArrayList<ScanResult> nearbyConnections;
    private Agency2 agency;
    private ValidationStatus conductorError;
    private AsyncTask routeLoaderTask;

    /**
     * Host callback. true means a choice exists and Continue may be enabled.
     */
    public interface MultipleBusSelectionListener {
        void onCorrectRouteChanged(boolean correctRoute);
    }

    /**
     * The Bundle is used as is for the arguments. readArguments expects the keys AGENCY,
     * CONDUCTOR_ERROR, CONDUCTOR_NEARBY and TICKETINFO.
     */
    public static MultipleBusSelectionFragment newInstance(Bundle data) {
        MultipleBusSelectionFragment fragment = new MultipleBusSelectionFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multiple_bus_selection, null);
        bindViews(view);
        return view;
    }

    /**
     * listener is already set here because onAttach runs before onCreateView, so the host's
     * Continue starts disabled until a choice is made.
     */
    private void bindViews(View view) {
        routesList = (ListView) view.findViewById(R.id.lvAvailableRoutes);
        correctRouteView =  (TextView) view.findViewById(R.id.tvCorrectRouteNumber);
        correctRouteView.setOnClickListener(this);
        // Disable dialog continue button.
        if (listener != null) {
            listener.onCorrectRouteChanged(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before showNearbyBuses, which needs ticketInfo and agency.
        readArguments();
        showNearbyBuses();
    }

    private void readArguments() {
        Bundle args = getArguments();
        // If we have args, read.
        if (args != null) {
            agency = (Agency2) args.get("AGENCY");
            conductorError = (ValidationStatus) args.getSerializable("CONDUCTOR_ERROR");
            nearbyConnections = (ArrayList<ScanResult>)args.get("CONDUCTOR_NEARBY");
            ticketInfo = (TicketInfo) args.get("TICKETINFO");
        }
    }

    /**
     * ticketInfo must be non-null. The filter removes entries from the argument list in place
     * through the iterator, which avoids a ConcurrentModificationException. The loader runs
     * whenever the list was non-empty before filtering, even if nothing is left; in that case it
     * only closes the dialog.
     */
    private void showNearbyBuses() {
        correctRouteView.setText("I'm in bus " + ticketInfo.getRoute().getAliasName());
        if ((nearbyConnections != null) && (nearbyConnections.size() > 0)) {
            ListIterator<ScanResult> it = nearbyConnections.listIterator();
            while (it.hasNext()) {
                ScanResult sr = it.next();
                if (!sr.SSID.toString().startsWith(agency.getCompanyName())) {
                    it.remove();
                }
            }
            // Load the routes of the nearby buses in the background.
            TransUtils.showProgressDialog(false, getActivity(), "Fetching the buses nearby...");
            // The serial executor runs this task only after any earlier AsyncTask queued on it has
            // finished.
            routeLoaderTask = new RouteLoaderTask(this, nearbyConnections, agency).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onViewCreated starts the loader again for a new view.
        if (routeLoaderTask != null) {
            // A cancelled AsyncTask does not get onPostExecute, so showRoutes never touches a
            // destroyed view.
            routeLoaderTask.cancel(true);
        }
    }

    /**
     * Sets the selected route on the ticket and returns the ticket as the activity result.
     */
    public void confirmSelection() {
        // Nothing is chosen when no list row is selected (no adapter yet, or selectedItem below 0)
        // and the label is not selected either. In that case only a toast is shown.
        if ((routesAdapter == null || routesAdapter.selectedItem < 0) && (!correctRouteView.isSelected())) {
            Toast.makeText(getActivity(), "Please select bus", Toast.LENGTH_LONG).show();
        } else {
            // The current route is kept when the user confirmed being in it.
            if (routesAdapter != null && routesAdapter.selectedItem >= 0) {
                // Example: with row 2 selected, the Route at adapter position 2 replaces the
                // ticket's route.
                ticketInfo.setRoute((Route) routesAdapter.getItem(routesAdapter.selectedItem));
            }
            sendAcceptEvent();
            Intent data = new Intent();
            data.putExtra("TICKETINFO", ticketInfo);
            // RESULT_OK and TICKETINFO go to the host activity, which this fragment finishes
            // directly.
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCorrectRouteNumber:
                // The first tap shows the check icon and enables Continue. Later taps change
                // nothing here, because only the not-selected branch acts.
                if (!correctRouteView.isSelected()) {
                    correctRouteView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_icon_check_circle, 0);
                    correctRouteView.setSelected(true);
                    if (listener != null) {
                        listener.onCorrectRouteChanged(true);
                    }
                }
                if (routesAdapter != null) {
                    // Clearing the list selection keeps the two choices exclusive; -1 means no row
                    // is selected.
                    routesAdapter.selectedItem = -1;
                    routesAdapter.notifyDataSetInvalidated();
                }
                break;
        }
    }

    /**
     * Example: for WRONG_ROUTE the decision logged is WRONG_ROUTE_ACCEPT.
     */
    public void sendAcceptEvent(){
        Event<ConductorErrorEvent> conductorErrorEvent = EventFactory.getConductorErrorEvent(getActivity());
        conductorErrorEvent.properties().setScenario(conductorError.name());
        conductorErrorEvent.properties().setUserDecision(conductorError.name()+"_ACCEPT");
        conductorErrorEvent.send();
    }

    /**
     * Called only with a non-empty list, from onRoutesLoaded on the UI thread. A new adapter
     * replaces any earlier one, so the row selection starts fresh.
     */
    public void showRoutes(ArrayList<Route> connections) {
        TransUtils.dismissProgressDialog();
        routesAdapter = new AvailableRoutesAdapter(getActivity(), connections);
        routesList.setAdapter(routesAdapter);
        routesAdapter.notifyDataSetChanged();

        routesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                routesAdapter.selectedItem = position;
                routesAdapter.notifyDataSetChanged();
                // Choosing a row clears the label's icon and selection, mirroring what the label's
                // click handler does to the list.
                correctRouteView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                correctRouteView.setSelected(false);
                if (listener != null) {
                    listener.onCorrectRouteChanged(true);
                }
            }
        });

        // Set list view height based on the number of items.
        setListHeight(routesList);
      }

    /**
     * Sizes the ListView to fit all rows at once. Each row is measured with spec 0 (UNSPECIFIED),
     * so it reports its natural height. Example: three rows of 100 px with a 2 px divider give 300
     * + 2 × 2 = 304 px. The list is never empty here, so count - 1 is not negative.
     */
    private void setListHeight(ListView myListView) {
        ListAdapter listAdapter = myListView.getAdapter();

        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, myListView);
                if (listItem != null) {
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }

            ViewGroup.LayoutParams params = myListView.getLayoutParams();
            params.height = totalHeight + (myListView.getDividerHeight() * (listAdapter.getCount() - 1));
            myListView.setLayoutParams(params);
            myListView.requestLayout();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Both onAttach overloads cast the host in the same way, so the listener is set
            // whichever one the platform calls. A host that does not implement
            // MultipleBusSelectionListener fails at attach with a ClassCastException naming it.
            listener = (MultipleBusSelectionFragment.MultipleBusSelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement MultipleBusSelectionListener");
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (MultipleBusSelectionFragment.MultipleBusSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MultipleBusSelectionListener");
        }
    }

    /**
     * A raw AsyncTask: doInBackground builds the routes off the UI thread, and onPostExecute casts
     * the Object back to ArrayList<Route>. It keeps the fragment so it can reach its activity for
     * the CSV lookup and call showRoutes.
     */
    class RouteLoaderTask extends AsyncTask {

        MultipleBusSelectionFragment fragment;
        List<ScanResult> scanResults;
        Agency2 agency;

        public RouteLoaderTask(MultipleBusSelectionFragment fragment, List<ScanResult> scanResults, Agency2 agency) {
            this.scanResults = scanResults;
            this.fragment = fragment;
            this.agency = agency;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadRoutes(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onRoutesLoaded((ArrayList<Route>)o);
        }

        /**
         * For each scan result it reads the route code and direction from the SSID and looks up
         * the route. It then builds a summary Route with alias, end stops, direction and id, and
         * adds it unless the same SSID has already produced one. params is not read.
         */
        protected ArrayList<Route> loadRoutes(Object... params) {
            ArrayList<Route> routes = new ArrayList<Route>();
            ArrayList<String> connectionIds = new ArrayList<>();
            boolean connectionExist = false;

            for (ScanResult scanResult : scanResults) {
                String routeCode, routeDirection;

                // The SSID carries the route code and the direction letter.
                try {
                    // Example: the SSID XXXX0123U gives code 0123 (indexes 4 to 7) and direction U
                    // (index 8). An SSID shorter than 9 characters throws, and that result is
                    // skipped.
                    routeCode = scanResult.SSID.substring(4, 8);
                    routeDirection = scanResult.SSID.substring(8, 9);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    continue;
                }

                // Check validity.
                Route avaliableRoute = new CSV(agency).getRouteWithStops(fragment.getActivity(), routeCode);
                Route sampleRoute = new Route();
                if (avaliableRoute != null) {
                    sampleRoute.setAliasName(avaliableRoute.getAliasName());
                    List<IStop> itineraries = avaliableRoute.getStops();

                    // U keeps the stop order from first to last. Any other letter reverses it and
                    // marks the route as down.
                    if (routeDirection.equals("U")) {
                        sampleRoute.setFromStop(itineraries.get(0));
                        sampleRoute.setToStop(itineraries.get(itineraries.size() - 1));
                        sampleRoute.setDownDirection(false);
                    } else {
                        sampleRoute.setFromStop(itineraries.get(itineraries.size() - 1));
                        sampleRoute.setToStop(itineraries.get(0));
                        sampleRoute.setDownDirection(true);
                    }

                    sampleRoute.setRouteId(routeCode);

                    // Skip buses whose SSID was already added.
                    for(int i=0;i<connectionIds.size();i++){
                        if(scanResult.SSID.equals(connectionIds.get(i))){
                            connectionExist=true;
                        }
                    }

                    if(!connectionExist) {
                        routes.add(sampleRoute);
                        connectionIds.add(scanResult.SSID);
                    }
                    else {
                        connectionExist=false;
                    }


                }
            }

            return routes;
        }

        protected void onRoutesLoaded(ArrayList<Route>routes) {
            // Update the adapter.
            if (routes.size() > 0) {
                fragment.showRoutes(routes);
            } else {
                TransUtils.dismissProgressDialog();
            }
            super.onPostExecute(routes);
        }
    }

}
