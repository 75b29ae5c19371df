/*
 * Mutable holder for an image URL and its on-screen rectangle, given as a location and a size in
 * int. Every field has a getter and a setter, and each starts at 0 or null until it is set.
 */
package cn.com.lorrania.edu.module;

/**
 * Image and its on-screen bounds, handed to the full-screen viewer.
 */
public class FullImageInfoBean {
    private String imageUrl;
    /**
     * Location and size are independent values, and nothing here checks that width or height is
     * positive.
     */
    private int locationX;
    private int locationY;
    private int width;
    private int height;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getLocationX() {
        return locationX;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
