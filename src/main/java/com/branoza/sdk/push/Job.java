/*
 * Single-method unit of work. JobQueue runs each one and logs any exception it throws.
 */
package com.branoza.sdk.push;

public interface Job {

	void execute();
}
