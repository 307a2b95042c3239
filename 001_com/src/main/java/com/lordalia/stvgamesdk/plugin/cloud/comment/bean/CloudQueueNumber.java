/*
 * Handles queue-number events with an empty run, so the content is ignored.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

public class CloudQueueNumber extends MQTTEvent{
    @Override
    public void run(String conetent) {
    }
}
