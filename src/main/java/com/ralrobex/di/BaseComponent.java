package com.ralrobex.di;

import com.ralrobex.component.ComponentCreator;
import com.ralrobex.component.ComponentCreatorFactory;

/**
 * A subcomponent that MainInjector builds from a ComponentBuilder, or holds as a built instance.
 */
public interface BaseComponent {

    /** The generated subcomponents return ComponentCreatorFactory.create(); so does every other one. */
    default ComponentCreator getComponentCreator() {
        return ComponentCreatorFactory.create();
    }
}
