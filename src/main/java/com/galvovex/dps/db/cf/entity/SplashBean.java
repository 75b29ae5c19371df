package com.galvovex.dps.db.cf.entity;

import java.util.ArrayList;

/**
 * The start pictures reply: status "1" and the picture URLs.
 */
public class SplashBean {
	public String status;
	public ArrayList<String> mobileAdPicIcon;
}
