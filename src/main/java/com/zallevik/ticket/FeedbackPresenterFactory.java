/*
 * Dagger factory for FeedbackPresenter: each get builds a new presenter and then runs the members
 * injector on it.
 */
package com.zallevik.ticket;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class FeedbackPresenterFactory implements Factory<FeedbackPresenter> {
  private final MembersInjector<FeedbackPresenter> membersInjector;

  public FeedbackPresenterFactory(MembersInjector<FeedbackPresenter> membersInjector) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public FeedbackPresenter get() {  
    return createInstance();
  }

  public FeedbackPresenter createInstance() {  
    // Field injection happens after the constructor, so the interactor is still null while the
    // constructor runs.
    return MembersInjectors.injectMembers(membersInjector, new FeedbackPresenter());
  }

  public static Factory<FeedbackPresenter> create(MembersInjector<FeedbackPresenter> membersInjector) {  
    return new FeedbackPresenterFactory(membersInjector);
  }
}
