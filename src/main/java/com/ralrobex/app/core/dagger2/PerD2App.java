package com.ralrobex.app.core.dagger2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * A runtime-retained scope: bindings carrying it keep one instance per component declaring it.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerD2App
{
}
