package com.app.kalyanimotors.Common;

/**
 * Values shared by the screens.
 */
public class Constants {

	/**
	 * Branches of the lead forms. Every name after "Select Branch" is one that
	 * DatabaseAdapter.getShowRoomId maps to a showroom.
	 */
	public static String[] array_branch = { "Select Branch", "Bannerughatta Road",
			"Brooke Field", "KR Puram", "Mysore Road", "Ramanagar" };

	/**
	 * Upper-cases the first letter of every word, so "john smith" becomes "John Smith". An empty
	 * text stays empty.
	 */
	public static String CapitalWords(String text) {
		StringBuilder sb = new StringBuilder(text);
		for (int i = 0; i < sb.length(); i++) {
			if (i == 0 || sb.charAt(i - 1) == ' ') {
				sb.setCharAt(i, Character.toUpperCase(sb.charAt(i)));
			}
		}
		return sb.toString();
	}
}
