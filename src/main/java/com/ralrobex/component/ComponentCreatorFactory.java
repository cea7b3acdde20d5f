package com.ralrobex.component;

/**
 * Gives a new ComponentCreator on every call, as the generated subcomponents expect.
 */
public final class ComponentCreatorFactory {

    private ComponentCreatorFactory() {
    }

    public static ComponentCreator create() {
        return new ComponentCreator();
    }
}
