/*
 * Holds a single face URL string, null until setFaceURL is called.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

public class FaceURL {
	private String faceURL;

	public String getFaceURL() {
		return faceURL;
	}

	public void setFaceURL(String faceURL) {
		this.faceURL = faceURL;
	}
}
