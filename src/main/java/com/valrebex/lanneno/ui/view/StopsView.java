/*
 * A screen contract that adds showing a collection of IStop values.
 */
package com.valrebex.lanneno.ui.view;

import com.zallevik.IStop;

import java.util.Collection;

public interface StopsView extends BaseView {
    void showStops(Collection<IStop> stops);
}
