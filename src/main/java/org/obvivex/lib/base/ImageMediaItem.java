package org.obvivex.lib.base;

import android.net.Uri;

/**
 * One photo of the device's media store (its file path, content Uri and folder name), or the
 * camera tile that a grid may show in front of the photos.
 */
public class ImageMediaItem {

	private String data;
	private Uri imgUri;
	private String buketDisplayName;
	private boolean camera = false;

	/** The photo's file path (the media store's DATA column); null for the camera tile. */
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/** The photo's content Uri in the media store. */
	public Uri getImgUri() {
		return imgUri;
	}

	public void setImgUri(Uri imgUri) {
		this.imgUri = imgUri;
	}

	/** Display name of the folder (bucket) that holds the photo. */
	public String getBuketDisplayName() {
		return buketDisplayName;
	}

	public void setBuketDisplayName(String buketDisplayName) {
		this.buketDisplayName = buketDisplayName;
	}

	public boolean isCamera() {
		return camera;
	}

	public void setCamera(boolean camera) {
		this.camera = camera;
	}
}
