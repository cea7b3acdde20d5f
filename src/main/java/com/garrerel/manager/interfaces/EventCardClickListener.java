package com.garrerel.manager.interfaces;

import com.garrerel.model.TRFSocialTimeline;

/** Hears a tap on a traffic update's card, or on its like button. */
public interface EventCardClickListener {

    void cardSelected(TRFSocialTimeline timeline);

    void likeCardSelected(TRFSocialTimeline timeline);
}
