/*
 * Feedback content provider whose behaviour all comes from SyncDataProvider.
 */
package com.lanneno.syncf.feedback;

import com.lanneno.syncf.core.SyncDataProvider;

public class FeedbackProvider extends SyncDataProvider {
}
