/*
 * Arms socket error handling and starts socket setup. onResume registers two ConnectionManager
 * listeners. On SOCKET_FAILED the first sets helper.socketFailed, logs the manager's error
 * message, forwards the event to the task executor and moves the machine to tearing down the
 * socket thread. SOCKET_TIMEOUT does the same without setting the flag. onEvent dispatches the
 * socket configuration step and starts a thread that runs the system ping binary against a fixed
 * host, round after round, until the context is stopped.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.ConnectionManager;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.EventLogger;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import static com.ralrobex.wifi.state.WifiStateEvent.AS_7_0__START_SOCKET_WATCHDOG;
import static com.ralrobex.wifi.state.WifiStateEvent.AS_7_1C__CONFIGURE_SOCKET;
import static com.ralrobex.wifi.state.WifiStateEvent.AS_8_2__TEAR_DOWN_SUPER_SOCKET_THREAD;
import static com.ralrobex.wifi.state.WifiStateEvent.SOCKET_FAILED;
import static com.ralrobex.wifi.state.WifiStateEvent.SOCKET_TIMEOUT;

public class StartSocketWatchdogState extends BaseState {

    public StartSocketWatchdogState() {
        super(AS_7_0__START_SOCKET_WATCHDOG);
    }

    @Override
    public void onResume() {
        // register socket failure
        ConnectionManager.getInstance().getEventHandler().register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return SOCKET_FAILED;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                // Only the failure path sets this flag; the timeout listener leaves it untouched.
                getStateMachine().getContext().helper.socketFailed = true;
                EventLogger.getInstance().logExtras("Socket exp", "reason", ConnectionManager.getInstance().getErrorMessage());
                // The event goes to the executor before the machine moves to teardown.
                getStateMachine().getContext().helper.getTaskExecutor().dispatch(SOCKET_FAILED);
                getStateMachine().dispatch(AS_8_2__TEAR_DOWN_SUPER_SOCKET_THREAD);
            }
        });

        // register socket timeout
        ConnectionManager.getInstance().getEventHandler().register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return SOCKET_TIMEOUT;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                EventLogger.getInstance().logExtras("Socket exp", "reason", ConnectionManager.getInstance().getErrorMessage());
                getStateMachine().getContext().helper.getTaskExecutor().dispatch(SOCKET_TIMEOUT);
                getStateMachine().dispatch(AS_8_2__TEAR_DOWN_SUPER_SOCKET_THREAD);
            }
        });
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        // Dispatched before the ping thread starts; ConfigureSocketState then branches on the
        // role.
        getStateMachine().dispatch(AS_7_1C__CONFIGURE_SOCKET);

        // keep pinging the access point until the context is stopped
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The stopped flag is the only exit; an IOException or interruption is printed and
                // the loop carries on.
                while (!getStateMachine().getContext().stopped) {

                    try {
                        String ipAddress = "192.168.4.1";
                        // Each round sends 8 echo requests and blocks while ping runs.
                        Process p = Runtime.getRuntime().exec("/system/bin/ping -c 8 " + ipAddress);
                        BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));

                        char[] buf = new char[4096];
                        StringBuffer output = new StringBuffer();

                        int len;
                        // Reads until the end of the stream, so a round lasts as long as the ping
                        // process keeps writing.
                        while ((len = stdInput.read(buf)) > 0) {
                            output.append(buf, 0, len);
                        }
                        stdInput.close();

                        String pingOutput = output.toString();
                        String tmpStr = pingOutput.toUpperCase();

                        // A short pause separates rounds.
                        Thread.sleep(200);
                    } catch (IOException | InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }
}
