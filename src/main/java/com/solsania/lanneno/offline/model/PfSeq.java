/*
 * Serializable holder of a sequence ID and a list of strings, with no behavior.
 */
package com.solsania.lanneno.offline.model;

import java.io.Serializable;
import java.util.List;

public class PfSeq implements Serializable{

	private static final long serialVersionUID = -3204569144894020244L;
	public String pfSeqId;
	public List<String> pfSeqForStops;

}
