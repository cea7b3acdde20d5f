package com.ralrobex.di;

/**
 * A root component (D2AppC): one per process, kept by MainInjector under its interface class.
 */
public interface Component {
}
