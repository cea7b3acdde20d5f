package com.lanneno.presenter;

import com.lanneno.maps.MapCallbacks;

/**
 * Base presenter class to hold reference to the view interface.
 */
public class BasePresenter {

    /**
     * View callbacks for the presenter; public and null until a caller assigns it.
     */
    public MapCallbacks iView;



}
