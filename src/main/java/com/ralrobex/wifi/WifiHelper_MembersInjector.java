/*
 * Fills the @Inject fields of a WifiChipHolder after construction, with one Provider per field.
 * WifiHelperFactory hands it each new holder, and injectMembers delegates to inject, which calls
 * each provider's get once and assigns the result. Provider names and field names do not always
 * line up, so the assignments in inject are the reference for which provider feeds which field.
 */
package com.ralrobex.wifi;

import com.ralrobex.wifi.bscd.conductor.state.AwaitTicketResponseState;
import com.ralrobex.wifi.bscd.conductor.state.BindProcessState;
import com.ralrobex.wifi.bscd.conductor.state.CheckScanResultsState;
import com.ralrobex.wifi.bscd.conductor.state.EnableNetworkState;
import com.ralrobex.wifi.bscd.conductor.state.ObtainTokenState;
import com.ralrobex.wifi.bscd.conductor.state.SaveActiveWifiNetworkId;
import com.ralrobex.wifi.bscd.conductor.state.ScanForConductorAp;
import com.ralrobex.wifi.bscd.conductor.state.TearDownAlgoState;
import com.ralrobex.wifi.bscd.conductor.state.WatchdogState;
import com.ralrobex.wifi.interactor.SmartScanUseCase;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class WifiHelper_MembersInjector implements MembersInjector<WifiChipHolder> {
    private final Provider<SmartScanUseCase> interactorProvider;
    private final Provider<CheckScanResultsState> algoFactoryProvider;
    private final Provider<SaveActiveWifiNetworkId> wifiMonitorProvider;
    private final Provider<ScanForConductorAp> connectionMonitorProvider;
    private final Provider<WatchdogState> socketMonitorProvider;
    private final Provider<EnableNetworkState> networkMonitorProvider;
    private final Provider<BindProcessState> ipMonitorProvider;
    private final Provider<ObtainTokenState> scanTaskProvider;
    private final Provider<AwaitTicketResponseState> connectionProvider;
    private final Provider<TearDownAlgoState> connectActionProvider;

    @Override
    public void injectMembers(WifiChipHolder instance){
        inject(instance);
    }

    /**
     * Each parameter has its own Provider type, so passing them in the wrong order fails to
     * compile instead of silently swapping fields.
     */
    public WifiHelper_MembersInjector(
            Provider<SmartScanUseCase> interactorProvider,
            Provider<CheckScanResultsState> algoFactoryProvider,
            Provider<SaveActiveWifiNetworkId> wifiMonitorProvider,
            Provider<ScanForConductorAp> connectionMonitorProvider,
            Provider<WatchdogState> socketMonitorProvider,
            Provider<EnableNetworkState> networkMonitorProvider,
            Provider<BindProcessState> ipMonitorProvider,
            Provider<ObtainTokenState> scanTaskProvider,
            Provider<AwaitTicketResponseState> connectionProvider,
            Provider<TearDownAlgoState> connectActionProvider) {
        // These asserts run only with Java assertions enabled. Without them a null provider is
        // stored and throws when inject calls it.
        assert interactorProvider != null;
        this.interactorProvider = interactorProvider;
        assert algoFactoryProvider != null;
        this.algoFactoryProvider = algoFactoryProvider;
        assert wifiMonitorProvider != null;
        this.wifiMonitorProvider = wifiMonitorProvider;
        assert connectionMonitorProvider != null;
        this.connectionMonitorProvider = connectionMonitorProvider;
        assert socketMonitorProvider != null;
        this.socketMonitorProvider = socketMonitorProvider;
        assert networkMonitorProvider != null;
        this.networkMonitorProvider = networkMonitorProvider;
        assert ipMonitorProvider != null;
        this.ipMonitorProvider = ipMonitorProvider;
        assert scanTaskProvider != null;
        this.scanTaskProvider = scanTaskProvider;
        assert connectionProvider != null;
        this.connectionProvider = connectionProvider;
        assert connectActionProvider != null;
        this.connectActionProvider = connectActionProvider;
    }

    /**
     * Static factory taking the same parameters in the same order as the constructor.
     */
    public static MembersInjector<WifiChipHolder> create(
            Provider<SmartScanUseCase> interactorProvider,
            Provider<CheckScanResultsState> algoFactoryProvider,
            Provider<SaveActiveWifiNetworkId> wifiMonitorProvider,
            Provider<ScanForConductorAp> connectionMonitorProvider,
            Provider<WatchdogState> socketMonitorProvider,
            Provider<EnableNetworkState> networkMonitorProvider,
            Provider<BindProcessState> ipMonitorProvider,
            Provider<ObtainTokenState> scanTaskProvider,
            Provider<AwaitTicketResponseState> connectionProvider,
            Provider<TearDownAlgoState> connectActionProvider) {
        return new WifiHelper_MembersInjector(
                interactorProvider,
                algoFactoryProvider,
                wifiMonitorProvider,
                connectionMonitorProvider,
                socketMonitorProvider,
                networkMonitorProvider,
                ipMonitorProvider,
                scanTaskProvider,
                connectionProvider,
                connectActionProvider);
    }

    /**
     * Throws an explicit NullPointerException for a null holder before any provider is called.
     * Each call asks every provider again, so injecting twice replaces all ten fields with
     * whatever the providers return at that time.
     */
    public void inject(WifiChipHolder instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // interactor is stored but runTask does not register it. The other nine fields are
        // conductor states that runTask registers with the machine.
        instance.interactor = interactorProvider.get();
        instance.algoFactory = algoFactoryProvider.get();
        instance.wifiMonitor = wifiMonitorProvider.get();
        instance.connectionMonitor = connectionMonitorProvider.get();
        instance.socketMonitor = socketMonitorProvider.get();
        instance.networkMonitor = networkMonitorProvider.get();
        instance.ipMonitor = ipMonitorProvider.get();
        // scanTaskProvider fills keepAliveAction and connectionProvider fills scanAction, even
        // though their names suggest otherwise.
        instance.keepAliveAction = scanTaskProvider.get();
        instance.scanAction = connectionProvider.get();
        instance.connectAction = connectActionProvider.get();
    }
}
