package com.fenvalio.android.maps;

import android.graphics.Point;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

public class MapController {
	private MapView mapView = null;
	
	public MapController(MapView mapView){
		this.mapView = mapView;
	}
	
	/**
	 * 移动地图至制定点
	 * @param dst 目标移动位置点
	 */
	public void animateTo(GeoPoint dst) {
		this.mapView.locateAsync(dst, null, null);
	}

	/**
	 * 移动地图至制定点
	 * @param dst 目标移动位置点
	 * @param message 消息参数
	 */
	public void animateTo(GeoPoint dst, Message message) {
		this.mapView.locateAsync(dst, message, null);
	}

	/**
	 * 移动地图至制定点
	 * @param dst 目标移动位置点
	 * @param r 运行器
	 */
	public void animateTo(GeoPoint dst, Runnable r) {
		this.mapView.locateAsync(dst, null, r);
	}
	
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		 // Only events from the map layer are handled. Any action other than ACTION_DOWN returns
		 // false.
		 if (this.mapView.mapLayer == v) {
	            if (event.getAction() != KeyEvent.ACTION_DOWN) {
	                return false;
	            }
	            // Each arrow key pans 50 px; up and left use negative offsets.
	            switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP: {
						this.scrollBy(0, -50);
						return true;
					}
					case KeyEvent.KEYCODE_DPAD_LEFT: {
						this.scrollBy(-50, 0);
						return true;
					}
					case KeyEvent.KEYCODE_DPAD_RIGHT: {
						this.scrollBy(50, 0);
						return true;
					}
					case KeyEvent.KEYCODE_DPAD_DOWN: {
						this.scrollBy(0, 50);
						return true;
					}
					default:
						
						break;
				}
		 }
		 return false;
	}
	
	/**
	 * 使地图平移多少像素，像素距离
	 * @param x x方向平移的像素数
	 * @param y y方向平移的像素数
	 */
	public void scrollBy(int x, int y) {
		// A call with zero on both axes does nothing.
		if (x != 0 || y != 0) {
			this.mapView.setCenter(this.mapView.getProjection().fromPixels(
					this.mapView.mapLayer.getWidth() / 2 + x, this.mapView.mapLayer.getHeight() / 2 + y));
		}
	}
	
	/**
	 * 使当前地图中心移动至某点
	 * @param point 目标位置点
	 */
	public void setCenter(GeoPoint point) {
		this.mapView.setCenter(point);
	}
	
	/**
	 * 设置地图显示级别
	 * @param zoomLevel 地图显示级别
	 * @return 实际设置的地图显示级别
	 */
	public int setZoom(int zoomLevel) {
		// Returns the level the map view reports after the call, not the requested value.
		this.mapView.setZoom(zoomLevel);
		return this.mapView.getZoomLevel();
	}
	
	/**
	 * 停止当前动画
	 * @param flag 是否终止当前动画
	 */
	public void stopAnimation(boolean flag) {
		this.mapView.mapLayer.stopAnimation(flag);
	}
	
	public void stopPanning() {
		setCenter(this.mapView.getMapCenter());
	}
	
	/**
	 * 放大一个地图显示级别
	 */
	public boolean zoomIn() {
		return this.mapView.zoomIn();
	}
	
	public boolean zoomInFixing(int x, int y) {
		Point point = new Point();
        point.x = x;
        point.y = y;
        return this.mapView.zoomInAt(point);
    }

	public boolean zoomOut() {
		return this.mapView.zoomOut();
    }

	public boolean zoomOutFixing(int x, int y) {
		Point point = new Point();
        point.x = x;
        point.y = y;
        return this.mapView.zoomOutAt(point);
    }

	/**
	 * 更新当前视图范围的经纬度范围信息
	 * @param lat 纬度范围
	 * @param lon 经度范围
	 */
	public void zoomToSpan(int lat, int lon) {
		this.mapView.zoomToSpan(lat, lon);
	}

}
