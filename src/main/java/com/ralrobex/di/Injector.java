package com.ralrobex.di;

/**
 * What ComponentLocator asks for components: root components, built subcomponents and the
 * subcomponents made from payloads (modules) at run time.
 */
public interface Injector {

    <C> C getComponents(Class<C> claz);

    <SC> SC getSubcomponents(Class<SC> sClass);

    <C, SC> void createAssistedSubcomponent(Class<C> cClass, Class<SC> scClass, Object... payloads);

    <SC> SC getAssistedSubcomponents(Class<SC> scClass);
}
