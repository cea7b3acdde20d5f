/*
 * Builds and hands out typed analytics Event objects from one Context. The builder checks that a
 * Context was set and supplies a default EventModule. The constructor's initialize step then wires
 * one provider per event type, all sharing that module and one Context provider. Every accessor
 * delegates to its provider, so each call creates a new Event rather than reusing one.
 */
package com.ralrobex.logger.eventproviders;

import android.content.Context;

import com.ralrobex.logger.analytics.BookingRequestedEvent;
import com.ralrobex.logger.analytics.BookingResponseEvent;
import com.ralrobex.logger.analytics.ChargedEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.FetchPaymentOptionsRequestEvent;
import com.ralrobex.logger.analytics.FetchPaymentOptionsResponseEvent;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.logger.analytics.PaymentRequestEvent;
import com.ralrobex.logger.analytics.ProfilePlannerEvent;
import com.ralrobex.logger.analytics.ScanEvent;

import javax.inject.Provider;

import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EventComponentImpl implements EventComponent {
  // Wraps the builder's Context; every event factory reads it on each get(), so all events from
  // this component receive the same Context object.
  private Provider<Context> contextProvider;

  private Provider<Event<OtherProductEvent>> otherProductEventProvider;

  private Provider<Event<BookingRequestedEvent>> bookingRequestedEventProvider;

  private Provider<Event<BookingResponseEvent>> bookingResponseEventProvider;

  private Provider<Event<FetchPaymentOptionsRequestEvent>> fetchPaymentOptionsRequestEventProvider;

  private Provider<Event<FetchPaymentOptionsResponseEvent>> fetchPaymentOptionsResponseEventProvider;

  private Provider<Event<PaymentRequestEvent>> paymentRequestEventProvider;

  private Provider<Event<ChargedEvent>> chargedEventProvider;

  private Provider<Event<ScanEvent>> scanEventProvider;

  private Provider<Event<ProfilePlannerEvent>> profilePlannerEventProvider;

  // Private, so instances come only through builder().build(), which has already ensured the
  // Context is non-null.
  private EventComponentImpl(EventComponentImplBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static EventComponentBuilder builder() {
    return new EventComponentImplBuilder();
  }

  private void initialize(final EventComponentImplBuilder builder) {
    // Must run before the factories below, which capture contextProvider when created; if it were
    // assigned later they would hold null.
    this.contextProvider = InstanceFactory.create(builder.context);
    // All nine factories receive the same builder.module instance.
    this.otherProductEventProvider =
        OtherProductEventFactory.create(builder.module, contextProvider);
    this.bookingRequestedEventProvider =
        BookingRequestedEventFactory.create(builder.module, contextProvider);
    this.bookingResponseEventProvider =
        BookingResponseEventFactory.create(builder.module, contextProvider);
    this.fetchPaymentOptionsRequestEventProvider =
        FetchPaymentOptionsRequestEventFactory.create(builder.module, contextProvider);
    this.fetchPaymentOptionsResponseEventProvider =
        FetchPaymentOptionsResponseEventFactory.create(builder.module, contextProvider);
    this.paymentRequestEventProvider =
        PaymentRequestEventFactory.create(builder.module, contextProvider);
    this.chargedEventProvider = ChargedEventFactory.create(builder.module, contextProvider);
    this.scanEventProvider = ScanEventFactory.create(builder.module, contextProvider);
    this.profilePlannerEventProvider =
        ProfilePlannerEventFactory.create(builder.module, contextProvider);
  }

  @Override
  public Event<OtherProductEvent> otherProductEvent() {
    // For example, two calls to otherProductEvent() return two distinct Event objects, because
    // neither the factory nor the module caches anything.
    return otherProductEventProvider.get();
  }

  @Override
  public Event<BookingRequestedEvent> bookingRequestedEvent() {
    return bookingRequestedEventProvider.get();
  }

  @Override
  public Event<BookingResponseEvent> bookingResponseEvent() {
    return bookingResponseEventProvider.get();
  }

  @Override
  public Event<FetchPaymentOptionsRequestEvent> fetchPaymentOptionsRequestEvent() {
    return fetchPaymentOptionsRequestEventProvider.get();
  }

  @Override
  public Event<FetchPaymentOptionsResponseEvent> fetchPaymentOptionsResponseEvent() {
    return fetchPaymentOptionsResponseEventProvider.get();
  }

  @Override
  public Event<PaymentRequestEvent> paymentRequestEvent() {
    return paymentRequestEventProvider.get();
  }

  @Override
  public Event<ChargedEvent> chargedEvent() {
    return chargedEventProvider.get();
  }

  @Override
  public Event<ScanEvent> scanEvent() {
    return scanEventProvider.get();
  }

  @Override
  public Event<ProfilePlannerEvent> profilePlannerEvent() {
    return profilePlannerEventProvider.get();
  }

  // Collects the Context before construction; build() applies the module default and the Context
  // check, then passes itself to the constructor, which reads these fields directly.
  private static final class EventComponentImplBuilder implements EventComponentBuilder {
    /**
     * No setter exists for this field, so build() always fills it with a new EventModule.
     */
    private EventModule module;

    private Context context;

    /**
     * Delegates to withContext so both entry points share one null check; declares the concrete
     * builder type, narrowing the interface's return type.
     */
    @Override
    public EventComponentImplBuilder setContext(Context context) {
      return withContext(context);
    }

    @Override
    public EventComponent build() {
      if (module == null) {
        this.module = new EventModule();
      }
      // withContext already rejects null, so this fires only when no Context was ever set before
      // build().
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      return new EventComponentImpl(this);
    }

    /**
     * checkNotNull throws NullPointerException at once on a null Context, so the error surfaces
     * here rather than at build().
     */
    public EventComponentImplBuilder withContext(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }
  }
}
