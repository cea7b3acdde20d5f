/*
 * Entry point that hands out builders for ScSubcomponent instances.
 */
package com.lanneno.supportcenter.di;

public interface ScComponent {

    ScSubcomponent.Builder subcomponentBuilder();
}
