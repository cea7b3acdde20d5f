package com.valrebex.di;

import com.valrebex.lanneno.bt.view.fragment.TripStartFragment;

/**
 * Interface defining injection of {@link TripStartFragment}
 */
public interface TripStartInjector {
    /**
     * Fills the fragment's injected fields; call it before those fields are read.
     */
    void inject(TripStartFragment fragment);
}
