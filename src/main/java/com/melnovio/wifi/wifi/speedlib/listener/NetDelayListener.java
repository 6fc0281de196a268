package com.melnovio.wifi.wifi.speedlib.listener;

/**
 * Receives the delay to the test host, on the main thread.
 */
public interface NetDelayListener {
    /**
     * @param delay the delay in milliseconds as text, or "超时" when the host did not answer
     */
    void result(String delay);
}
