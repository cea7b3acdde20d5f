package com.garrerel.manager.interfaces;

/** Hears the user scrolling or tapping the traffic map. */
public interface IMapScroll {

    void OnMapScroll();

    void OnClick();
}
