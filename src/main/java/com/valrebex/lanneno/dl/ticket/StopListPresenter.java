/*
 * Drives a stop list screen. start hides the empty state, shows a loading indicator and runs the
 * list use case with a StopsSubscriber. That subscriber's callbacks either map the loaded Stop2
 * items to IStop through StopMapper and hand them to the view, or show an error and the empty
 * state. loadStopsForRoute instead runs the second use case and reports to an observer the caller
 * supplies. The view is shared mutable state: setView must come before start, since every view
 * helper dereferences it, and dispose stops both use cases and drops the view.
 */
package com.valrebex.lanneno.dl.ticket;

import com.ralrobex.domain.agency.Stop2;
import com.ralrobex.domain.slab.FetchListUseCase;
import com.ralrobex.domain.slab.PriceUseCase;
import com.ralrobex.error2.ExceptionHolder;
import com.ralrobex.error2.HasException;
import com.ralrobex.usecase.DefaultObserver;
import com.valrebex.fernando.error.ErrorMessageFactory;
import com.valrebex.lanneno.dl.mapper.StopMapper;
import com.valrebex.lanneno.ui.view.StopsView;
import com.zallevik.IStop;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class StopListPresenter {

    private final FetchListUseCase getStopsUseCase;
    private final PriceUseCase stopsByRouteUseCase;
    private final StopMapper stopMapper;
    /**
     * Not final because it is set through setView after construction and cleared by dispose.
     */
    private StopsView view;

    @Inject
    public StopListPresenter(FetchListUseCase getStopsUseCase,
                             PriceUseCase stopsByRouteUseCase,
                             StopMapper stopMapper) {
        this.getStopsUseCase = getStopsUseCase;
        this.stopsByRouteUseCase = stopsByRouteUseCase;
        this.stopMapper = stopMapper;
    }

    public StopMapper getStopMapper() {
        return stopMapper;
    }

    public void setView(StopsView view) {
        this.view = view;
    }

    public void start() {
        loadInitialData();
    }

    /**
     * Hides any empty state left from an earlier run and shows loading before the fetch starts, so
     * that onComplete or onError can later hide the loading indicator.
     */
    private void loadInitialData() {
        clearView();
        showLoading();
        fetchStops();
    }

    private void showLoading() {
        view.showLoading();
    }

    private void hideLoading() {
        view.hideLoading();
    }

    private void showEmptyState() {
        view.showEmptyState();
    }

    private void clearView() {
        view.hideEmptyState();
    }

    private void showErrorMessage(HasException couldNotFetchLocal) {
        String errorMessage = ErrorMessageFactory
                .getErrorMessage(view.getContext(),
                        couldNotFetchLocal.getException());
        view.showMessage(errorMessage);
    }

    private void showStops(Collection<Stop2> loaded) {
        // toStops returns an empty list for a null or empty input, so the view receives a
        // collection even when nothing was loaded.
        Collection<IStop> stops = stopMapper.toStops(loaded);
        view.showStops(stops);
    }

    public void loadStopsForRoute(String routeNo, DefaultObserver<Stop2> stopListSubscriber) {
        PriceUseCase.PriceRequest fileRequest = new PriceUseCase.PriceRequest();
        // parseInt throws NumberFormatException for a non-numeric routeNo such as "12A", while
        // "42" sets page to 42. Results go to the caller's observer, not to StopsSubscriber.
        fileRequest.page = Integer.parseInt(routeNo);
        stopsByRouteUseCase.execute(stopListSubscriber, fileRequest);
    }

    private void fetchStops() {
        // The list use case gets a null request, so it takes no parameters from this presenter.
        getStopsUseCase.execute(new StopsSubscriber(), null);
    }

    public void onLoadStarted() {


    }

    public void onLoadFinished() {

    }

    /**
     * Both use cases are disposed before the view reference is cleared.
     */
    public void dispose() {
        getStopsUseCase.dispose();
        stopsByRouteUseCase.dispose();
        view = null;
    }

    /**
     * Receives the list use case's results. Each emitted list is mapped and shown through
     * showStops. On error it hides loading, shows the message and then the empty state, in that
     * order.
     */
    private final class StopsSubscriber extends DefaultObserver<List<Stop2>> {

        @Override
        public void onComplete() {
            hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            hideLoading();
            showErrorMessage(new ExceptionHolder((Exception) e));
            showEmptyState();
        }

        @Override
        public void onNext(List<Stop2> trucks) {
            deliverStops(trucks);
        }

        public void deliverStops(List<Stop2> trucks) {
            showStops(trucks);
        }
    }
}
