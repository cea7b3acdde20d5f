/*
 * Exercises RoutesAdapter without a RecyclerView by calling createRouteViewHolder and
 * bindRouteViewHolder directly, with a plain FrameLayout as parent. One test puts a route into the
 * adapter by reflection and checks the bound title. The other goes through setRoutes and a
 * listener, clicks the bound row and checks that the same Route instance is reported.
 */
package com.valrebex.lanneno.bt.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.FrameLayout;

import com.valrebex.lanneno.dl.model.Route;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** Each route row shows its route, and a tapped row reports it. */
@RunWith(RobolectricTestRunner.class)
public class RoutesAdapterTest {

    @Test
    public void routeRowShowsTheRouteName() {
        Context context = RuntimeEnvironment.getApplication();
        RoutesAdapter adapter = new RoutesAdapter(context);
        Route route = new Route();
        route.setAliasName("Line 1");
        // Writing the private routes field by reflection fills the adapter without going through
        // setRoutes; this breaks if that field is renamed.
        ReflectionHelpers.setField(adapter, "routes", Collections.singletonList(route));

        RoutesAdapter.RouteViewHolder holder = adapter.createRouteViewHolder(new FrameLayout(context), 0);
        // Binding position 0 reads the single route in the list.
        adapter.bindRouteViewHolder(holder, 0);

        assertEquals("Line 1", holder.textViewTitle.getText().toString());
    }

    @Test
    public void givenRoutesAreListedAndATappedRowIsReported() {
        Context context = RuntimeEnvironment.getApplication();
        RoutesAdapter adapter = new RoutesAdapter(context);
        Route route = new Route();
        route.setAliasName("Line 2");
        // The AtomicReference is a final holder that the anonymous listener can write the tapped
        // route into.
        final AtomicReference<Route> selected = new AtomicReference<>();
        adapter.setRoutes(Collections.singletonList(route));
        adapter.setOnRouteSelectedListener(new RoutesAdapter.OnRouteSelectedListener() {
            @Override
            public void onRouteSelected(Route tapped) {
                selected.set(tapped);
            }
        });

        RoutesAdapter.RouteViewHolder holder = adapter.createRouteViewHolder(new FrameLayout(context), 0);
        adapter.bindRouteViewHolder(holder, 0);
        holder.itemView.performClick();

        assertEquals(1, adapter.getItemCount());
        // assertSame checks identity: the listener must receive the very object given to
        // setRoutes.
        assertSame(route, selected.get());
    }
}
