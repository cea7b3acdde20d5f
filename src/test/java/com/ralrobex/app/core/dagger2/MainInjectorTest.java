/*
 * Tests of ComponentLocator backed by a MainInjector: a root component stored under its interface,
 * and a subcomponent built from a registered builder and a module passed in at run time. Each test
 * starts from a fresh injector with empty builder and subcomponent maps, registered with
 * ComponentLocator. The tests then work only through the locator's static calls.
 */
package com.ralrobex.app.core.dagger2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ralrobex.di.BaseComponent;
import com.ralrobex.di.Component;
import com.ralrobex.di.ComponentBuilder;
import com.ralrobex.di.ComponentLocator;

import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;

/**
 * The lookups the app makes through ComponentLocator once LannenoApplication has handed it the
 * MainInjector: the root component, and subcomponents built at run time from a module payload.
 */
public class MainInjectorTest {

    /**
     * Marker root component type, stored and found under this interface class.
     */
    interface Root extends Component {
    }

    /**
     * Subcomponent whose module() exposes the module it was built with, so a test can tell which
     * payload reached the builder.
     */
    interface Ticketing extends BaseComponent {
        Module module();
    }

    /**
     * Empty payload type: only the instance's identity is checked.
     */
    static final class Module {
    }

    /** Shaped like a generated subcomponent builder: its setter returns the Dagger builder type. */
    static final class DaggerTicketingBuilder implements ComponentBuilder<Ticketing> {
        private Module module;

        public DaggerTicketingBuilder module(Module module) {
            this.module = module;
            return this;
        }

        /**
         * The module is copied into a final local, so the built component keeps the module set at
         * build time even if the builder is reused.
         */
        @Override
        public Ticketing build() {
            final Module built = module;
            return new Ticketing() {
                @Override
                public Module module() {
                    return built;
                }
            };
        }
    }

    private MainInjector injector;

    @Before
    public void setUp() {
        // Fresh maps give each test no builders and no subcomponents. Registering the injector
        // with the locator makes the static lookups below go through it.
        injector = new MainInjector();
        injector.subcomponentBuilders = new HashMap<>();
        injector.subcomponents = new HashMap<>();
        ComponentLocator.setInjector(injector);
    }

    @Test
    public void rootComponentIsFoundUnderItsInterface() {
        Root root = new Root() {
        };
        injector.set(Root.class, root);

        assertSame(root, ComponentLocator.getComponent(Root.class));
        // Nothing was stored for Ticketing, so the lookup yields null rather than the root.
        assertNull(ComponentLocator.getComponent(Ticketing.class));
    }

    @Test
    public void subcomponentIsBuiltWithTheModuleHandedIn() {
        // Builders are keyed by the subcomponent interface they produce.
        injector.subcomponentBuilders.put(Ticketing.class, new DaggerTicketingBuilder());
        Module first = new Module();
        Module second = new Module();

        ComponentLocator.createComponent(Root.class, Ticketing.class, first);
        assertSame(first, ComponentLocator.get(Ticketing.class).module());

        // a later call for the same class replaces the subcomponent
        ComponentLocator.setComponent(null, Ticketing.class, second);
        // locate, like get, returns the subcomponent now stored, which was built from the second
        // module.
        assertSame(second, ComponentLocator.locate(Ticketing.class).module());
    }

    @Test
    public void subcomponentWithoutARegisteredBuilderFails() {
        try {
            // This test registers no builder, so creating the subcomponent must throw.
            ComponentLocator.createComponent(Root.class, Ticketing.class, new Module());
            fail("no builder is registered for Ticketing");
        } catch (RuntimeException expected) {
            // The failed build leaves no Ticketing entry behind.
            assertNull(ComponentLocator.getComponent(Ticketing.class));
        }
    }
}
