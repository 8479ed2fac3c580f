/*
 * Callbacks a task calls before its work starts and again with its result.
 */
package de.renvivex.hotelframework.view.tasks;

public interface AsyncUpdateable<T> {
	void onPreExecute();
	void udpate(T result);
}
