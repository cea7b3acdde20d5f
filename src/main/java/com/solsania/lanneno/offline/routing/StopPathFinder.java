package com.solsania.lanneno.offline.routing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StopPathFinder {

	/**
	 * Uses DFS to explore all complete paths from the last stop in the current path to the end
	 * stop, adding each complete path found to the results. Paths are explored in a way
	 * that each neighboring stop is fully explored (all paths) before moving onto the next
	 * neighboring stop.
	 */
	public static void collectPaths(Integer endStopId, DirectionIndex graph,
			LinkedList<Integer> currentPath, List<List<Integer>> results) throws IOException {
		// currentPath must hold at least the start stop; getLast throws on an empty list.
		Integer currentLast = currentPath.getLast();
		LinkedList<Integer> neighbors = graph.getNextStops(currentLast);

		// A direct link to the end stop is recorded once, before the longer paths through other
		// stops.
		for (Integer neighbor : neighbors) {
			if (!currentPath.contains(neighbor)) {
				if (neighbor.equals(endStopId)) {
					currentPath.add(neighbor);
					results.add(new ArrayList<Integer>(currentPath));
					currentPath.removeLast();
					break;
				}
			}
		}

		for (Integer neighbor : neighbors) {
			// Stops already on the path are skipped, so loops in the stop graph end. Every result
			// is an independent copy.
			if (!currentPath.contains(neighbor)) {
				if (!neighbor.equals(endStopId)) {
					currentPath.addLast(neighbor);
					collectPaths(endStopId, graph, currentPath, results);
					currentPath.removeLast();
				}
			}
		}
	}
}
