/*
 * Holds one chart point, a text label with a numeric value; the no-argument constructor leaves the
 * label null and the value 0.
 */
package com.galvovex.dps.view.plugins.graphicstatistic;

public class ChartData {

	private String xPaint;
	private double yPaint;
	
	public ChartData(){
		
	}
	
	public ChartData(String xPaint, double yPaint) {
		super();
		this.xPaint = xPaint;
		this.yPaint = yPaint;
	}

	public String getxPaint() {
		return xPaint;
	}

	public void setxPaint(String xPaint) {
		this.xPaint = xPaint;
	}

	public double getyPaint() {
		return yPaint;
	}

	public void setyPaint(double yPaint) {
		this.yPaint = yPaint;
	}

}
