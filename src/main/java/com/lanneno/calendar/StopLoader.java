/*
 * Reads a stop CSV, decrypted and un-gzipped through GzipCipherReader, in several ways: filling
 * placeholder stops by id, loading all stops by id, merging stops by name and area with the
 * agencies serving them, and finding or replacing trip endpoints. Rows are id, name, latitude,
 * longitude and an optional area name, and the first row is a header that is skipped. Each reading
 * method handles only format version 2 and otherwise returns its input map or an empty one. Each
 * one opens its own readers and closes them in finally blocks.
 */
package com.lanneno.calendar;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.opencsv.CSVReader;
import com.lanneno.fetch.GzipCipherReader;
import com.garrerel.utility.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.NoSuchPaddingException;

public class StopLoader {

	// Fills the given stops from the stop file; the first row is a header and is skipped
	public static HashMap<String, Stop> fillStops(Context mContext, String stopFilePath,
			int formatVer, HashMap<String, Stop> stops) throws IOException, FileNotFoundException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException{
		String[] columns;
		int rows = 0;
		int stopCounts = 0;
		GzipCipherReader fileReader = new GzipCipherReader(stopFilePath);
		fileReader.open();
		try {
		if (formatVer == 2) {
			CSVReader reader = new CSVReader(new InputStreamReader(fileReader.getGzipStream()));
			try {
			while ((columns = reader.readNext()) != null) {
				if(rows!=0){
					// Only rows whose id is already a key are copied, into the existing Stop
					// object, so the map's key set does not change.
					if(stops.containsKey(columns[0])){
						Stop stop = fillStopFields(columns, stops.get(columns[0]));
						stops.put(columns[0], stop);
						stopCounts+=1;
					}
					// Reading ends once as many matches have been counted as the map has keys;
					// with an empty map that happens after the first data row.
					if(stopCounts == stops.size()) break;
				}
				rows += 1;
			}
			} finally {
				reader.close();
			}
		}
		} finally {
			fileReader.close();
		}
		return stops;
	}

	
	/**
	 * Loads every data row keyed by its id; a later row with the same id replaces the earlier one.
	 */
	public static HashMap<String, Stop> loadStops(Context mContext, String stopFilePath,
			int formatVer) throws IOException, FileNotFoundException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		String[] columns;
		int rows = 0;
		HashMap<String, Stop> stops = new HashMap<String, Stop>();
		GzipCipherReader fileReader = new GzipCipherReader(stopFilePath);
		fileReader.open();
		try {
		if (formatVer == 2) {
			CSVReader reader = new CSVReader(new InputStreamReader(fileReader.getGzipStream()));
			try {
			while ((columns = reader.readNext()) != null) {
				if(rows!=0){
					Stop stop = parseStop(columns);
					stops.put(columns[0], stop);
				}
				rows += 1;
			}
			} finally {
				reader.close();
			}
		}
		} finally {
			fileReader.close();
		}
		return stops;
	}

	/**
	 * Merges the file's stops into stops keyed by name, or by name followed by area name when an
	 * area is set, so "Central" with area "North" gives "CentralNorth". A stop already present
	 * gets agency appended, a new one gets a list holding just agency, and the same map is
	 * returned.
	 */
	public static Map<String, Stop> addAgencyStops(Context mContext, String filePath, Agency agency
			, Map<String, Stop> stops, int formatVer) throws IOException, FileNotFoundException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		String[] columns;
		int rows = 0;
		
		GzipCipherReader fileReader = new GzipCipherReader(filePath);
		fileReader.open();
		try {
		if (formatVer == 2) {
			CSVReader reader = new CSVReader(new InputStreamReader(fileReader.getGzipStream()));
			try {
			while ((columns = reader.readNext()) != null) {
				if(rows!=0){
					Stop stop = parseStop(columns);
					if(Utils.isNullOrEmpty(stop.getAreaName())){
						if(stops.containsKey(stop.getName())) {
							stops.get(stop.getName()).getAgencies().add(agency);
						}else {
							if(stop.getAgencies() == null) stop.setAgencies(new ArrayList<Agency>());
							stop.getAgencies().add(agency);
							stops.put(stop.getName(), stop);
						}
					}else {
						if(stops.containsKey(stop.getName() + stop.getAreaName())){
							stops.get(stop.getName() + stop.getAreaName()).getAgencies().add(agency);
						}else {
							if(stop.getAgencies() == null) stop.setAgencies(new ArrayList<Agency>());
							stop.getAgencies().add(agency);
							stops.put(stop.getName() +  stop.getAreaName(), stop);
						}
					}
				}
				rows += 1;
			}
			} finally {
				reader.close();
			}
		}
		} finally {
			fileReader.close();
		}
		return stops;
	}
	
	/**
	 * Returns the rows whose id equals sourceId, destinationId or boardId under "source",
	 * "destination" and "boarding"; one row fills several keys when the ids coincide. Reading
	 * stops once all three keys exist, and a key whose id never appears stays absent.
	 */
	public static HashMap<String, Stop> loadTripEndpoints(Context mContext, String filePath,
			int formatVer, String sourceId, String destinationId, String boardId) throws IOException, FileNotFoundException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		String[] columns;
		int rows = 0;
		HashMap<String, Stop> endPoints = new HashMap<String, Stop>();
		
		GzipCipherReader fileReader = new GzipCipherReader(filePath);
		fileReader.open();
		try {
		if (formatVer == 2) {
			CSVReader reader = new CSVReader(new InputStreamReader(fileReader.getGzipStream()));
			try {
			while ((columns = reader.readNext()) != null) {
				if(rows!=0){
					if(sourceId.equals(columns[0])) {
						endPoints.put("source", parseStop(columns));
					}
					if(destinationId.equals(columns[0])) {
						endPoints.put("destination", parseStop(columns));
					}
					if(boardId.equals(columns[0])) {
						endPoints.put("boarding", parseStop(columns));
					}
					if(!endPoints.containsKey("source") || !endPoints.containsKey("destination") 
							|| !endPoints.containsKey("boarding")) {
						// rows is incremented here too, because continue skips the increment
						// below.
						rows += 1;
						continue;
					}
					break;
				}
				rows += 1;
			}
			} finally {
				reader.close();
			}
		}
		} finally {
			fileReader.close();
		}
		return endPoints;
	}

	/**
	 * Matches on column 1, the stop name, not the id. stops must already hold "source" and
	 * "destination", since a matched row takes over that entry's agency list before agency is
	 * added; each match is stored under its role key and, through addAgencyToStop, under its name.
	 * Reading ends on the first row matching neither once both were found.
	 */
	public static Map<String, Stop> updateEndpointStops(Context mContext, String filePath, int formatVer, 
			String sourceId, String destinationId, Agency agency, Map<String, Stop> stops) throws IOException, FileNotFoundException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		String[] columns;
		int rows = 0;
		boolean gotSourceId = false;
		boolean gotDestinationId = false;
		
		GzipCipherReader fileReader = new GzipCipherReader(filePath);
		fileReader.open();
		try {
		if (formatVer == 2) {
			CSVReader reader = new CSVReader(new InputStreamReader(fileReader.getGzipStream()));
			try {
			while ((columns = reader.readNext()) != null) {
				if(rows!=0){
					if(sourceId.equals(columns[1])) {
						Stop stop = parseStop(columns);
						stop.setAgencies(stops.get("source").getAgencies());
						stops.put("source", stop);
						addAgencyToStop(stops, stop, agency);
						gotSourceId = true;
					}else if(destinationId.equals(columns[1])) {
						Stop stop = parseStop(columns);
						stop.setAgencies(stops.get("destination").getAgencies());
						stops.put("destination", stop);
						addAgencyToStop(stops, stop, agency);
						gotDestinationId = true;
					} else if(gotSourceId && gotDestinationId){
						break;
					}
				}
				rows += 1;
			}
			} finally {
				reader.close();
			}
		}
		} finally {
			fileReader.close();
		}
		return stops;
	}

	/**
	 * Creates the agency list when it is missing, appends agency, and stores the stop under its
	 * name, replacing any stop already kept under that name.
	 */
	private static void addAgencyToStop(Map<String, Stop> stops, Stop stop, Agency agency) {
		if(stop.getAgencies() == null) stop.setAgencies(new ArrayList<Agency>());
		stop.getAgencies().add(agency);
		stops.put(stop.getName(), stop);
	}

	/**
	 * Builds a new Stop; column 4 is optional and a missing area becomes an empty string, which
	 * addAgencyStops treats as no area.
	 */
	private static Stop parseStop(String[] columns) {
		Stop stop = new Stop();
		stop.setId(columns[0]);
		stop.setName(columns[1]);
		stop.setLat(columns[2]);
		stop.setLon(columns[3]);
		if(columns.length > 4) {
			stop.setAreaName(columns[4]);
		}else {
			stop.setAreaName("");
		}
		return stop;
	}
	

	/**
	 * Same column mapping as parseStop but writes into an existing Stop and returns it, so
	 * references held elsewhere, such as in the map fillStops updates, see the new fields.
	 */
	private static Stop fillStopFields(String[] columns, Stop stop) {
		stop.setId(columns[0]);
		stop.setName(columns[1]);
		stop.setLat(columns[2]);
		stop.setLon(columns[3]);
		if(columns.length > 4) {
			stop.setAreaName(columns[4]);
		}else {
			stop.setAreaName("");
		}
		return stop;
	}
}
