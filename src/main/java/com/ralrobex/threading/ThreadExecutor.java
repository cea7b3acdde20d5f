package com.ralrobex.threading;

import java.util.concurrent.Executor;

/**
 * Executor interface to represent a class that will execute
 * a {@link java.lang.Runnable}.
 */
public interface ThreadExecutor extends Executor {
}
