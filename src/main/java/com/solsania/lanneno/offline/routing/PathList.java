/*
 * Collects found agency paths; the package-private list starts empty and is appended to directly.
 */
package com.solsania.lanneno.offline.routing;

import com.solsania.lanneno.offline.model.Agency;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PathList {

	List<LinkedList<Agency>> paths;

	public PathList() {
		paths = new ArrayList<LinkedList<Agency>>();
	}
}
