/*
 * Keeps the TianDiTu map that is currently open in a lazily created singleton, and resets the
 * previous map when a different one is inserted.
 */
package com.galvovex.dps.view.plugins.mapnew;

public class MapManager {

	private static MapManager instance;

	private TianDiTu currentMap;

	public static MapManager getInstance() {
		if (instance == null) {
			instance = new MapManager();
		}
		return instance;
	}

	/**
	 * 添加地图
	 * 
	 */
	public void insertMap(TianDiTu tianDiTu) {
		if (currentMap != null && currentMap != tianDiTu) {
			currentMap.reset();
		}
		this.currentMap = tianDiTu;

	}
	/**
	 * 销毁地图
	 */
	public void destoryMap(){
		// currentMap is kept after reset, so it is reset again if another map is inserted later.
		if (currentMap!=null) {
			currentMap.reset();
		}
	}

}
