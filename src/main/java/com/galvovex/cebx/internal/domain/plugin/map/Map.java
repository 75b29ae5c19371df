/*
 * Holds the settings of a map plugin: a map type, the annotation text and image, a center given as
 * latitude and longitude, and a region size. It passes 16 to AbsPlugin when it is built.
 */
package com.galvovex.cebx.internal.domain.plugin.map;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

/**
 * The class shares its simple name with java.util.Map, so code that uses both must qualify one of
 * them.
 */
public class Map extends AbsPlugin {
	private String mapType;
	private String annotationText;
	private String annotationImage;
	/**
	 * The center coordinates default to 0.0 and are not range-checked here.
	 */
	private double centerLatitude;
	private double centerLongitude;
	/**
	 * The region size is a plain double, so zero or negative values are stored as given.
	 */
	private double regionSizeInKM;

	public Map() {
		super(16);
	}

	public String getMapType() { return mapType; }
	public void setMapType(String mapType) { this.mapType = mapType; }
	public String getAnnotationText() { return annotationText; }
	public void setAnnotationText(String annotationText) { this.annotationText = annotationText; }
	public String getAnnotationImage() { return annotationImage; }
	public void setAnnotationImage(String annotationImage) { this.annotationImage = annotationImage; }
	public double getCenterLatitude() { return centerLatitude; }
	public void setCenterLatitude(double centerLatitude) { this.centerLatitude = centerLatitude; }
	public double getCenterLongitude() { return centerLongitude; }
	public void setCenterLongitude(double centerLongitude) { this.centerLongitude = centerLongitude; }
	public double getRegionSizeInKM() { return regionSizeInKM; }
	public void setRegionSizeInKM(double regionSizeInKM) { this.regionSizeInKM = regionSizeInKM; }
}
