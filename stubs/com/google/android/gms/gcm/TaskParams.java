/*
 * Stand-in for com.google.android.gms.gcm.TaskParams (play-services-gcm, not served):
 * the task handed to GcmTaskService.onRunTask, named by its tag.
 */
package com.google.android.gms.gcm;

public class TaskParams {

    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }
}
