package com.branoza.sdk.push;

import java.util.Vector;

/**
 * Processes queued objects on a background thread, handing each one to a callback.
 */
public class QueueProcessor implements Runnable {

    /**
     * the vector to be processed
     */
    private Vector queue = new Vector();

    /**
     * The running flag
     */
    private boolean running = false;

    /**
     * The queue callback
     */
    private QueueCallback callback = null;

    /**
     * The timeInterval between poll
     */
    private final int delayMillis;

    /**
     * Default Constructor
     *
     * @param callback
     *            set the callback be processed
     */
    public QueueProcessor(final QueueCallback callback) {
        this.callback = callback;
        // Construction starts a worker thread at once. Nothing in this class sets running to false
        // afterwards.
        this.delayMillis = 0;// now cannot set a delay millis. It's always
        // woken by notify.
        this.start2();
    }

    /**
     * enqueue the value on event queue from the first or last item
     *
     * @param value
     *            The value to be enqueued
     * @param front
     *            The decision to enqueue the object
     */
    public void enqueue(final Object value, boolean front) {
        // With front true the value goes to the head and is handled next.
        if (front)
            queue.insertElementAt(value, 0);
        else
            queue.addElement(value);
        // notifyAll needs the queue's monitor, or it throws IllegalMonitorStateException. It wakes
        // the worker waiting in run.
        final Object lock = queue;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Start the queue processing
     */
    private void start2() {
        running = true;
        new Thread(this).start();
    }

    /**
     * run the processQueue so the queue can begin.
     */
    @Override
    public void run() {

        while (running) {
            // Any Throwable from one pass is caught and dropped below, so the loop keeps running.
            try {

                // Check if queue is empty
                synchronized (queue) {
                    if (queue.isEmpty()) {
                        // wait releases the monitor until enqueue notifies.
                        queue.wait();
                    }
                }
                Object event = null;
                // Get object from queue
                if (queue.size() > 0 && running) {
                    // The head is read but not removed. It is removed after handle finishes,
                    // whether or not the handler throws.
                    event = queue.elementAt(0);
                }

                if (event != null) {
                    if (callback != null) {
                        // The boolean returned by handle is ignored. removeElement removes the
                        // first element equal to event.
                        try {
                            callback.handle(event);
                        } finally {
                            // remove from queue
                            queue.removeElement(event);
                        }
                    } else {
                        // remove from queue
                        queue.removeElement(event);
                    }
                }
                // Sleep for minimum amount of time
                try {
                    // delayMillis is always 0 here, so there is never a pause between items.
                    if (delayMillis > 0)
                        Thread.sleep(delayMillis);
                } catch (final Exception e) {

                }
            } catch (final Throwable e) {

            }

        }

    }

}
