/*
 * Returns a new, empty ScDataHolder on each call and keeps no state.
 */
package com.lanneno.supportcenter.module;

import com.lanneno.supportcenter.model.ScDataHolder;

public class ScDataHolderModule {
	public ScDataHolder provideScDataHolder() {
		return new ScDataHolder();
	}
}
