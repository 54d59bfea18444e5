package com.app.kalyanimotors.Common;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an RSS feed on its own thread and keeps the title and description of its item.
 * parsing stays true until the work is over, failures included, so a caller may wait on it.
 */
public class HandleXML {

	private String urlString;
	private String title;
	private String description;
	public volatile boolean parsing = true;

	public HandleXML(String url) {
		this.urlString = url;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public void fetchXML() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
					conn.setReadTimeout(10000);
					conn.setConnectTimeout(15000);
					InputStream stream = conn.getInputStream();
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(stream, null);
					parseXMLAndStoreIt(parser);
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					parsing = false;
				}
			}
		});
		thread.start();
	}

	/**
	 * Keeps the text of the title and description inside the feed's item.
	 */
	private void parseXMLAndStoreIt(XmlPullParser parser) throws Exception {
		boolean inItem = false;
		String text = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			String name = parser.getName();
			if (event == XmlPullParser.START_TAG && name.equals("item")) {
				inItem = true;
			} else if (event == XmlPullParser.TEXT) {
				text = parser.getText();
			} else if (event == XmlPullParser.END_TAG && inItem) {
				if (name.equals("title")) {
					title = text;
				} else if (name.equals("description")) {
					description = text;
				} else if (name.equals("item")) {
					inItem = false;
				}
			}
		}
	}
}
