/*
 * A screen contract that needs nothing beyond the BaseView calls.
 */
package com.valrebex.lanneno.ui.view;

public interface SimpleView extends BaseView {
}
