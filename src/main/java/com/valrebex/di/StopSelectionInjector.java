/*
 * Declares the single injection entry point for a StopSelectionFragment.
 */
package com.valrebex.di;

import com.valrebex.lanneno.bt.view.fragment.StopSelectionFragment;

public interface StopSelectionInjector {
    void inject(StopSelectionFragment fragment);
}
