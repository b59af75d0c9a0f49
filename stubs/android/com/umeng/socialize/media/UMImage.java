/*
 * Stand-in for the UMeng social SDK's image media (not on the package registries): it only keeps
 * the address of the picture.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final String imageUrl;

	public UMImage(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
