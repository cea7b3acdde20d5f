/*
 * Callback contract for touch coordinates, position updates and scale values.
 */
package com.garrerel.ui;

public interface GestureImageViewListener {
    public void onTouch(float x, float y);

    public void onPosition(float x, float y);

    public void onScale(float sca);
}
