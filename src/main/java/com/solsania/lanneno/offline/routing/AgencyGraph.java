/*
 * Directed adjacency list of agencies: addEdge creates a source's neighbor set on first use and
 * adds the target, and getNeighbors returns that set as a new list in insertion order.
 */
package com.solsania.lanneno.offline.routing;

import com.solsania.lanneno.offline.model.Agency;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;

public class AgencyGraph {

	private Map<Agency, LinkedHashSet<Agency>> adjacency;

	public AgencyGraph() {
		super();
		adjacency = new HashMap<Agency, LinkedHashSet<Agency>>();
	}

	public LinkedList<Agency> getNeighbors(Agency agency) {
		LinkedHashSet<Agency> neighbors = adjacency.get(agency);
		// An agency with no outgoing edges gives an empty list rather than null.
		return neighbors == null ? new LinkedList<Agency>() : new LinkedList<Agency>(neighbors);
	}

	public void addEdge(Agency source, Agency target) {
		LinkedHashSet<Agency> neighbors = adjacency.get(source);
		if (neighbors == null) {
			neighbors = new LinkedHashSet<Agency>();
			adjacency.put(source, neighbors);
		}
		// Adding the same edge twice leaves one entry.
		neighbors.add(target);
	}
}
