package com.garrerel.manager.interfaces;

import com.garrerel.model.TRFSocialTimeline;

/** Hears a tap on a traffic update's card, on its like or reply button, or on its place. */
public interface EventCardClickListener {

    void cardSelected(TRFSocialTimeline timeline);

    void likeCardSelected(TRFSocialTimeline timeline);

    void replyCardSelected(TRFSocialTimeline timeline);

    void showEventOnMap(TRFSocialTimeline timeline);
}
