/*
 * Immutable event carrying a neighbor count that is set once in the constructor and read back
 * unchanged.
 */
package com.melnovio.wifi.eventBus;

public class NewWifiNeighborFoundEvent {
	private int mNeighborCount;
	public NewWifiNeighborFoundEvent(int neighborCount) {
		this.mNeighborCount = neighborCount;
	}
	public int getNeighborCount() {
		return mNeighborCount;
	}

}
