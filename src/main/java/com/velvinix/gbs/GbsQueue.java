/*
 * Process-wide thread-safe FIFO that passes captured GbsParam records from interceptor threads to
 * the worker thread; pollParam returns null when the queue is empty.
 */
package com.velvinix.gbs;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GbsQueue {

    private static Queue<GbsParam> queue = new ConcurrentLinkedQueue<>();

    public static GbsParam pollParam() {
        return queue.poll();
    }

    public static void offerParam(GbsParam param) {
        queue.offer(param);
    }
}
