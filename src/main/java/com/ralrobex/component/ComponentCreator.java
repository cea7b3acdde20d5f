package com.ralrobex.component;

/**
 * Handed out by each component's getComponentCreator(). Nothing reads a member of it.
 */
public final class ComponentCreator {
}
