/*
 * Lazily created singleton that hands Jobs to a QueueProcessor. As that processor's callback, it
 * then runs each job, logging any exception.
 */
package com.branoza.sdk.push;

import com.branoza.sdk.util.Logger;

public class JobQueue implements QueueCallback {

	private static JobQueue instance = null;
	private QueueProcessor dispatcher = null;
	private boolean enabled = true;

	private JobQueue() {
		dispatcher = new QueueProcessor(this);
	}

	public static synchronized JobQueue getInstance() {
		if (instance == null) {
			instance = new JobQueue();
		}
		return instance;
	}

	public void enqueue(Job job) {
		dispatcher.enqueue(job, false);
	}

	@Override
	public boolean handle(Object data) {
		Job job = (Job) data;
		try {
			job.execute();
		} catch (Exception e) {
			Logger.logError("JobQueue: error in procesing:" + e.toString());
		}
		// Returns true whether or not the job threw.
		return true;
	}

}
