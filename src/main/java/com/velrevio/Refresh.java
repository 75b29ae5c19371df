package com.velrevio;

public interface Refresh {
	/**
	 * any fragment implements this interface can listen to book model rebuilt
	 * event which is often an cached process;
	 */
	public void refresh();
}
