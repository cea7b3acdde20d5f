/*
 * Reads every saved ticket from TicketTable each time the view is built. The tickets are shown in
 * a list, or, when there are none, a panel appears whose button opens HomeActivity.
 */
package com.lanneno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanneno.R;
import com.lanneno.agency.nmmt.db.TicketTable;
import com.lanneno.agency.nmmt.interfaces.IFragmentViewpager;
import com.lanneno.agency.nmmt.model.TicketData;
import com.lanneno.agency.nmmt.ticketing.adapters.TicketListAdapter;

import java.util.ArrayList;

public class NmmtHistoryFragment extends Fragment implements
		View.OnClickListener, IFragmentViewpager {
	private View rootView;
	private ListView ticketList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.nmmt_history_tab, container, false);
		TicketTable ticketTable = new TicketTable(getActivity());
		// The table is opened, read and closed before any views are set up. The returned list must
		// be non-null because its size is checked.
		ticketTable.open();
		ArrayList<TicketData> tickets = ticketTable.getAllRows();
		ticketTable.close();
		
		// With no tickets the list view is left at its layout visibility, and only the empty panel
		// is shown.
		if (tickets.size() == 0) {
			LinearLayout ll = (LinearLayout)rootView.findViewById(R.id.llNoTicket);
			ll.setVisibility(View.VISIBLE);
			Button bookNow = (Button)rootView.findViewById(R.id.btnBookNow);
			bookNow.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent nextScr = new Intent(getActivity(), HomeActivity.class);
					startActivity(nextScr);
				}
			});
		} else {
			
			ticketList = (ListView) rootView.findViewById(R.id.lvTicketList);
			ticketList.setVisibility(View.VISIBLE);
			
			TicketListAdapter adapter = new TicketListAdapter(getActivity(), R.layout.list_item_ticket, 
					tickets);
			ticketList.setAdapter(adapter);
		}
		return rootView;
	}

	/**
	 * The click and view-pager callbacks are needed by the interfaces but do nothing here.
	 */
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onResumeFragment() {
		
	}

	@Override
	public void getFragmentViewHeight(int height)
	{
		
	}
}
