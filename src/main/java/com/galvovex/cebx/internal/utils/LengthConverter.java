package com.galvovex.cebx.internal.utils;

/**
 * 尺码换算工具类<br>
 * 通过该工具类，将毫米、磅值等单位标准化为点（dots）
 * 
 * 
 */
public class LengthConverter {

	/**
	 * 避免实例化
	 */
	private LengthConverter() {
	}

	private static final float MM_PER_INCH = 25.4f;
	/**
	 * Inches per point, about 1/72, so 72 points make one inch.
	 */
	private static final float INCH_PER_POUND = 0.01388889f;

	/**
	 * 将毫米转换为点<br>
	 * 代入公式:（值/毫米每英寸）*每英寸点数
	 * 
	 * @param aValue
	 *            要被转换的值
	 * @param nDotsPerInch
	 *            每英寸点数
	 * @return 毫米的点数
	 */
	public static float milliMetersToDots(float aValue, int nDotsPerInch) {
		// Example: 25.4 mm at 300 dpi is 1 inch, which gives 300 dots.
		float fNewValue = aValue / MM_PER_INCH;
		fNewValue *= nDotsPerInch;
		return fNewValue;
	}

	/**
	 * 将磅数转换为点<br>
	 * 代入公式:磅数*每磅英寸
	 * 
	 * @param aValue
	 *            要被转换的值
	 * @param nDotsPerInch
	 *            每磅点数
	 * @return 返回对应的点
	 */
	public static float poundsToDots(float aValue, int nDotsPerInch) {
		// Example: 72 points at 96 dpi gives about 96 dots.
		float fNewValue = aValue * INCH_PER_POUND;
		fNewValue *= nDotsPerInch;
		return fNewValue;
	}

	/**
	 * 返回每磅对应的毫米数<br>
	 * 代入公式:每磅英寸*每毫米每英寸，不使用aValue
	 * 
	 * @param aValue
	 *            要被转换的值
	 * @return 返回每磅对应毫米数
	 */
	public static float poundsToMillimeters(float aValue) {
		// Always about 0.3528 mm, the length of one point.
		float fNewValue = INCH_PER_POUND * MM_PER_INCH;
		return fNewValue;
	}

	/**
	 * 文档单位转换为英寸，固定返回0
	 * 
	 * @return 0
	 */
	public static float DocUnit2Inch() {
		return 0.0f;
	}
}
