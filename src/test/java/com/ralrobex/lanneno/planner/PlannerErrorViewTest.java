/*
 * Renders the planner's error layout through data binding for a given failure and reads the result
 * back from the view tree. show() maps the failure to an error state, applies it with the empty
 * flag to a fresh view model and forces the pending bindings. The helpers then reach the title and
 * the action by child position, so they depend on the layout's nesting.
 */
package com.ralrobex.lanneno.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.lanneno.R;
import com.ralrobex.lanneno.databinding.ApiErrorLayoutBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The planner's error view: a lost connection and other failures show their own message. */
@RunWith(RobolectricTestRunner.class)
public class PlannerErrorViewTest {

    private ApiErrorLayoutBinding show(Throwable failure, boolean empty) {
        Context context = RuntimeEnvironment.getApplication();
        // The layout is inflated with no parent and not attached, which is enough for binding
        // values and checking visibility.
        ApiErrorLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.api_error_layout, null, false);
        assertNotNull(binding);
        ErrorViewModel model = new ErrorViewModel(null);
        model.setEmpty(empty);
        // The failure reaches the view only through the state PlannerErrorMapper picks for it, so
        // these tests also cover that mapping.
        model.setErrorState(PlannerErrorMapper.toErrorType(failure).getState());
        binding.setViewModel(model);
        // Bindings are applied lazily; without this call the views would still hold their inflated
        // defaults when read.
        binding.executePendingBindings();
        return binding;
    }

    // api_error_layout: content (message container (icon, title), action), progress
    private static ViewGroup content(ApiErrorLayoutBinding b) {
        return (ViewGroup) ((ViewGroup) b.getRoot()).getChildAt(0);
    }

    private static ViewGroup container(ApiErrorLayoutBinding b) {
        return (ViewGroup) content(b).getChildAt(0);
    }

    private static String title(ApiErrorLayoutBinding b) {
        return ((TextView) container(b).getChildAt(1)).getText().toString();
    }

    @Test
    public void noConnectionShowsInternetMessageAndRetry() {
        ApiErrorLayoutBinding binding = show(new NoConnectionError(), true);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.internet_error_planner), title(binding));
        // Child 1 of the content is the action, which stays visible for a lost connection.
        assertEquals(View.VISIBLE, content(binding).getChildAt(1).getVisibility());
        // No load is in progress, so the progress bar is gone.
        assertEquals(View.GONE, binding.progressBar.getVisibility());
    }

    @Test
    public void otherFailuresShowNoResultDetails() {
        ApiErrorLayoutBinding binding = show(new TimeoutError(), true);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_result_found_details),
                title(binding));
        assertEquals(View.VISIBLE, container(binding).getVisibility());
        // with results on screen the message container stays hidden
        ApiErrorLayoutBinding withResults = show(new TimeoutError(), false);
        assertEquals(View.GONE, container(withResults).getVisibility());
    }
}
