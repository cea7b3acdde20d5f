/*
 * Supplies the upload address and the four form pairs of one photo. The name, coordinates and user
 * are URL-encoded, while the Base64 data is sent as given.
 */
package com.garrerel.manager.common.urlcreators;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form of one report photo upload. The Base64 image is always the last pair, and imageName is the
 * photo's file name.
 */
public class UploadPicUrlCreator extends URLCreator {

	private static final String URL = "https://api.reports-service.example/MobileAppsWS/MobileAppWS.asmx/UploadProfilePicture?";

	public UploadPicUrlCreator(String uri, String base64, String coordinates, String userName) {
	}

	public String getURL() {
		return URL;
	}

	public List<NameValuePair> setParams(String uri, String base64, String coordinates, String userName) {
		// imageName is the text after the last '/', so "/sdcard/DCIM/a.jpg" gives "a.jpg". A uri
		// with no slash is kept whole, since lastIndexOf returns -1 and substring(0) follows; a
		// null uri gives "".
		String imageName = uri == null ? "" : uri.substring(uri.lastIndexOf('/') + 1);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("imageName", encode(imageName)));
		list.add(new BasicNameValuePair("strCoordinates", encode(coordinates)));
		list.add(new BasicNameValuePair("strUsername", encode(userName)));
		list.add(new BasicNameValuePair("sBase64InputStream", base64));
		return list;
	}
}
