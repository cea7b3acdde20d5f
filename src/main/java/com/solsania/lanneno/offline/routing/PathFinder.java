package com.solsania.lanneno.offline.routing;

import com.solsania.lanneno.offline.model.Agency;
import com.solsania.lanneno.offline.routes.RouteIndex;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PathFinder {

	/**
	 * Uses DFS to explore all complete paths from the last node in the current path to the target
	 * agency, adding each complete path found to the PathList results. Paths are explored in a way
	 * that each neighboring target is fully explored (all paths) before moving onto the next
	 * neighboring target.
	 */
	public void extendPath(AgencyGraph graph, LinkedList<Agency> path, Agency target,
			PathList results) throws IOException {
		Agency currentLast = path.getLast();
		LinkedList<Agency> neighbors = graph.getNeighbors(currentLast);

		// First pass: if the target is a direct neighbor, the path ending at it is recorded once,
		// before any longer paths.
		for (Agency neighbor : neighbors) {
			if (!path.contains(neighbor)) {
				if (neighbor.equals(target)) {
					path.add(neighbor);
					results.paths.add(new LinkedList<Agency>(path));
					// Restores the path so the second pass starts from the same prefix.
					path.removeLast();
					break;
				}
			}
		}

		// Second pass recurses into each neighbor not already on the path, so cycles end. Paths
		// never continue past the target.
		for (Agency neighbor : neighbors) {
			if (!path.contains(neighbor)) {
				if (!neighbor.equals(target)) {
					path.addLast(neighbor);
					extendPath(graph, path, target, results);
					path.removeLast();
				}
			}
		}
	}

	/**
	 * If start equals end, the target is already on the path, so no path is found and the list is
	 * empty.
	 */
	public List<LinkedList<Agency>> findPaths(Agency startAgency, Agency endAgency,
			AgencyGraph graph) throws IOException {
		LinkedList<Agency> startPath = new LinkedList<Agency>();
		PathList results = new PathList();
		startPath.add(startAgency);
		extendPath(graph, startPath, endAgency, results);
		return results.paths;
	}

	/**
	 * Builds the transfer graph between all agencies and stores it in the route index,
	 * unless the index already holds one.
	 */
	public void buildTransfers(RouteIndex routeIndex) throws IOException {
		Agency agency, otherAgency;

		// The graph is kept through setListener, so the all-pairs scan runs only while none is
		// stored.
		if (routeIndex.getListener() == null) {
			Set<Agency> agencies = routeIndex.getAllAgencies();
			AgencyGraph graph = new AgencyGraph();
			for (Iterator<Agency> allAgencies = agencies.iterator(); allAgencies.hasNext();) {
				agency = allAgencies.next();
				for (Iterator<Agency> allTargetAgencies = agencies.iterator();
						allTargetAgencies.hasNext();) {
					otherAgency = allTargetAgencies.next();
					// Agencies that share a short name are never linked. Each ordered pair is
					// checked separately, so n agencies cost n² label lookups.
					if (!agency.agencyShortName.equals(otherAgency.agencyShortName)
							&& !routeIndex.getTransferLabels(agency, otherAgency).isEmpty()) {
						graph.addEdge(agency, otherAgency);
					}
				}
			}
			routeIndex.setListener(graph);
		}
	}
}
