package com.galvovex.dps.view.plugins.graphicstatistic;

/** One item of a one-dimensional chart (bar or pie slice): name, RGB colour, note and value. */
public class OneDimensionalChartInfo {
	private String name;
	private int color;
	private String note;
	private double percentSize;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getColor() { return color; }
	public void setColor(int color) { this.color = color; }
	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
	public double getPercentSize() { return percentSize; }
	public void setPercentSize(double percentSize) { this.percentSize = percentSize; }
}
