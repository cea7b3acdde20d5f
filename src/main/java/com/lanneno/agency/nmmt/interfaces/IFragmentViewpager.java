/*
 * Declares two callbacks: one that receives an int height and one with no arguments.
 */
package com.lanneno.agency.nmmt.interfaces;

public interface IFragmentViewpager {
    void getFragmentViewHeight(int height);

    void onResumeFragment();
}
