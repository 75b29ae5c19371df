/*
 * Holds a map position as whole microdegrees, compares points by both coordinates, and renders
 * them as longitude-first text; hashCode reuses that text so equal points hash alike.
 */
package com.fenvalio.android.maps;

public class GeoPoint
{
    private int m_LatitudeE6; //纬度，单位:度*1E6
    private int m_LongitudeE6; //经度，单位:度*1E6

    public GeoPoint(int latitudeE6, int longitudeE6)
    {
        m_LatitudeE6 = latitudeE6;
        m_LongitudeE6 = longitudeE6;
    }

    //获取纬度，单位度*1E6
    public int getLatitudeE6()
    {
        return m_LatitudeE6;
    }

    //获取经度，单位度*1E6
    public int getLongitudeE6()
    {
        return m_LongitudeE6;
    }

    //是否相等
    public boolean equals(Object other)
    {
        if (other == null)
            return false;
        if (other.getClass() != getClass())
            return false;
        GeoPoint loc = (GeoPoint)other;
        return loc.m_LatitudeE6 == m_LatitudeE6 && loc.m_LongitudeE6 == m_LongitudeE6;
    }

    //哈期码
    public int hashCode()
    {
        // Equal points produce the same "lon,lat" string, so the hash agrees with equals.
        return this.toString().hashCode();
    }

    //转换为字符串
    public String toString()
    {
        // Longitude comes first, for example "116397000,39908000".
        return new StringBuilder(String.valueOf(m_LongitudeE6)).append(",").append(this.m_LatitudeE6).toString();
    }

    //返回度的字符串，以格式：经度,纬度
    String toDegreesString()
    {
        double longitude = m_LongitudeE6;
        double latitude = m_LatitudeE6;
        // Divides each value by 1,000,000: a longitudeE6 of 116397000 becomes 116.397.
        return String.valueOf(Double.toString(longitude / 1000000.0D)) + ","+ Double.toString(latitude / 1000000.0D);
    }
}
