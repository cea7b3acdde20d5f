package com.ralrobex.di;

/**
 * An application or activity that owns a Dagger component; its fragments and activities ask it
 * for the component with getComponent().
 */
public interface ComponentHost<T> {

    T getComponent();

    /** The ticket screens' names for getComponent(). */
    default Object getComponentForInjection() {
        return getComponent();
    }

    default Object provideComponent() {
        return getComponent();
    }
}
