/*
 * Hands out the Activity passed to its constructor. The reference is stored once and returned
 * unchanged by every provider call.
 */
package com.valrebex.di.module;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

/**
 * Module that provides the {@link Activity} reference.
 */
@Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    Activity getActivity() {
        return activity;
    }
}
