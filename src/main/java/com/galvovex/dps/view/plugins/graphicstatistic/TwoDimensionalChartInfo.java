package com.galvovex.dps.view.plugins.graphicstatistic;

/** One line of a line chart: name, RGB colour, note and its points. */
public class TwoDimensionalChartInfo {
	private String name;
	private int color;
	private String note;
	private ChartData[] data;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getColor() { return color; }
	public void setColor(int color) { this.color = color; }
	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
	public ChartData[] getData() { return data; }
	public void setData(ChartData[] data) { this.data = data; }
}
