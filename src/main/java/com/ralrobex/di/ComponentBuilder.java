package com.ralrobex.di;

/**
 * The builder of a subcomponent, registered with MainInjector under the subcomponent's class.
 */
public interface ComponentBuilder<C extends BaseComponent> {

    C build();
}
