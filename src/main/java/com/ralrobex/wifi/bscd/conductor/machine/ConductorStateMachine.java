/*
 * Event bus that drives the conductor states over one shared context. Registering a BaseState
 * links it to this machine, so the state's handler can reach the context and dispatch further
 * events. dispatch records each state it notifies on a stack, and currentTrackableState reads that
 * stack from the top. resumeAll and unregister call the states' onResume and onDetach hooks.
 */
package com.ralrobex.wifi.bscd.conductor.machine;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.Stack;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.events.EventBus;
import com.ralrobex.wifi.bscd.events.EventListener;

public class ConductorStateMachine<T> extends EventBus {
    T context;
    /**
     * Holds the states that have handled an event, newest on top; this class pushes onto it but
     * never pops it, so entries stay for the machine's lifetime.
     */
    Stack<BaseState> trackedStates;

    private ConductorStateMachine() {
    }

    public ConductorStateMachine(T t) {
        this.context = t;
        this.trackedStates = new Stack();
    }

    public T getContext() {
        return this.context;
    }

    @Override
    public void register(EventListener eventListener) {
        // The state is linked to this machine before it is added, so getStateMachine is already
        // set when the state handles its first event.
        if (eventListener instanceof BaseState) {
            ((BaseState) eventListener).setStateMachine(this);
        }
        super.register(eventListener);
    }

    @Override
    public void unregister(EventListener eventListener) {
        if (eventListener == null) {
            DebugLogger.getInstance().logDebug("can't detach a null state, obviously!");
        } else {
            if (eventListener instanceof BaseState) {
                ((BaseState) eventListener).onDetach();
            }
            this.listeners.remove(eventListener);
        }
    }

    /**
     * Returns the first registered state, in listener order, whose id matches, or logs and returns
     * null when none does; that log calls name() on the argument, so it must be non-null then.
     */
    public BaseState findStateById(WifiStateEvent wifiStateEvent) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            EventListener eventListener = (EventListener) it.next();
            if ((eventListener instanceof BaseState) && ((BaseState) eventListener).getStateId() == wifiStateEvent) {
                return (BaseState) eventListener;
            }
        }
        DebugLogger.getInstance().logDebug("queried state not available - " + wifiStateEvent.name());
        return null;
    }

    public void resumeAll() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            EventListener eventListener = (EventListener) it.next();
            if (eventListener instanceof BaseState) {
                ((BaseState) eventListener).onResume();
            }
        }
    }

    // A state is pushed onto the tracking stack and notified only once.
    @Override
    public void dispatch(WifiStateEvent wifiStateEvent) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            EventListener eventListener = (EventListener) it.next();
            if (eventListener instanceof BaseState) {
                BaseState baseState = (BaseState) eventListener;
                if (baseState.getEvent() == wifiStateEvent) {
                    // search gives -1 only when the state is not yet on the stack, so dispatching
                    // the same event twice runs the matching state's onEvent once.
                    if (this.trackedStates.search(baseState) != -1) {
                        DebugLogger.getInstance().logDebug("skipping notification update because state is being notified more than once - " + wifiStateEvent.name());
                    } else {
                        this.trackedStates.push(baseState);
                        eventListener.onEvent(wifiStateEvent);
                    }
                }
            } else {
                // Listeners that are not states receive every dispatched event, whatever event
                // they declare.
                eventListener.onEvent(wifiStateEvent);
            }
        }
    }

    /**
     * Marks the run finished: sets the context's algoFinished flag that cancel threads poll.
     */
    public void finishState() {
        // With a context of any other type this does nothing.
        if (context instanceof ConductorContext) {
            ((ConductorContext) context).algoFinished = true;
        }
    }

    public BaseState currentTrackableState() {
        // Starts past the top of the stack and walks down, so the newest trackable state wins; for
        // example, pushing A and then a non-trackable B returns A.
        ListIterator listIterator = this.trackedStates.listIterator(this.trackedStates.size());
        while (listIterator.hasPrevious()) {
            BaseState baseState = (BaseState) listIterator.previous();
            if (baseState.isTrackable()) {
                return baseState;
            }
        }
        throw new StateMachineException("no (tracked) states available");
    }
}
