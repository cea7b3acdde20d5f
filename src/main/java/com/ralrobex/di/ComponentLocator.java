package com.ralrobex.di;

/**
 * Process-wide access to the object graph. LannenoApplication hands it the MainInjector once the
 * root component is built; every later lookup goes through that injector.
 */
public final class ComponentLocator {

    private static Injector injector;

    private ComponentLocator() {
    }

    public static void setInjector(Injector mainInjector) {
        injector = mainInjector;
    }

    /**
     * A root component set on the injector, else the subcomponent last created for the class, else
     * a built subcomponent of the root; null when none of them is there.
     */
    public static <C> C getComponent(Class<C> claz) {
        C component = injector.getComponents(claz);
        if (component == null) {
            component = injector.getAssistedSubcomponents(claz);
        }
        if (component == null) {
            component = injector.getSubcomponents(claz);
        }
        return component;
    }

    public static <C> C get(Class<C> claz) {
        return getComponent(claz);
    }

    public static <C> C locate(Class<C> claz) {
        return getComponent(claz);
    }

    /**
     * Builds the subcomponent scClass from its registered builder, handing each payload (a module)
     * to the builder setter that takes it; a later call for the same class replaces it.
     */
    public static <C, SC> void createComponent(Class<C> parent, Class<SC> scClass, Object... payloads) {
        injector.createAssistedSubcomponent(parent, scClass, payloads);
    }

    public static <C, SC> void createSubcomponent(Class<C> parent, Class<SC> scClass, Object... payloads) {
        createComponent(parent, scClass, payloads);
    }

    public static <C, SC> void setComponent(Class<C> parent, Class<SC> scClass, Object... payloads) {
        createComponent(parent, scClass, payloads);
    }

    public static <C, SC> void register(Class<C> parent, Class<SC> scClass, Object... payloads) {
        createComponent(parent, scClass, payloads);
    }
}
