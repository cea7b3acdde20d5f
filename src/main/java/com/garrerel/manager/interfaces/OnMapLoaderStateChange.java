package com.garrerel.manager.interfaces;

/** Hears the traffic map's loader appearing and going away. */
public interface OnMapLoaderStateChange {

    void LoaderVisible();

    void LoaderInvisible();
}
