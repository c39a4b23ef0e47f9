/*
 * When a message's what is 0, tells galleryAdapter's adapter field to refresh its views, but only
 * if that field is set; every message then goes on to Handler's default handling.
 */
package com.drabetro.adapter;

import android.os.Handler;
import android.os.Message;

class GalleryHandler extends Handler {
	final GalleryAdapter galleryAdapter;

	GalleryHandler(GalleryAdapter galleryAdapter) {
		this.galleryAdapter = galleryAdapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (galleryAdapter.adapter != null) {
				galleryAdapter.adapter.notifyDataSetChanged();
			}
			break;
		}
		super.handleMessage(msg);
	}

}
