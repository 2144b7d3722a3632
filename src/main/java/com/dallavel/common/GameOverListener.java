/*
 * Callback with two hooks, retry and quit, which GameOverRetryListener and GameOverQuitListener
 * call from their button clicks.
 */
package com.dallavel.common;

public interface GameOverListener {
	void onRetry();
	void onQuit();
}
