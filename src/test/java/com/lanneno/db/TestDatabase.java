package com.lanneno.db;

import android.content.Context;

import com.lanneno.event.clevertap.CleverTapEventManager;

import org.robolectric.util.ReflectionHelpers;

/** Puts the app's database singleton on a test's own application (the whole suite runs in one JVM). */
public final class TestDatabase {

    private TestDatabase() {
    }

    /**
     * The analytics singleton keeps the first test's application, and every application start stores an
     * event through it on the thread pool: whenever the database singleton is unset at that moment, it is
     * reopened on that application's lanneno.sqlite. So analytics go to this application, and the database
     * singleton is replaced in one step, never unset.
     */
    public static void freshOn(Context context) {
        Context app = context.getApplicationContext();
        ReflectionHelpers.setStaticField(CleverTapEventManager.class, "instance", null);
        CleverTapEventManager.getInstance(app);
        DatabaseManager2 database = ReflectionHelpers.callConstructor(DatabaseManager2.class,
                ReflectionHelpers.ClassParameter.from(Context.class, app));
        ReflectionHelpers.setStaticField(DatabaseManager2.class, "context", app);
        ReflectionHelpers.setStaticField(DatabaseManager2.class, "instance", database);
    }
}
