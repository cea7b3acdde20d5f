/*
 * Serializable holder of a pattern ID and two integer lists, with no behavior.
 */
package com.solsania.lanneno.offline.model;

import java.io.Serializable;
import java.util.List;

public class Pattern implements Serializable{

	private static final long serialVersionUID = -963117621752475912L;
	public String patternId;
	public List<Integer> stopTimeDiff; 
	public List<Integer> stopTimeDiffTotal;

}
