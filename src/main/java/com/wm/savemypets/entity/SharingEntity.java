/*
 * Immutable holder for one post's eight string fields; HomeFragment.LoadPosts fills it once from
 * the server's JSON, and after that it is only read through its getters.
 */
package com.wm.savemypets.entity;

/**
 * A shared post, as the server lists it.
 */
public class SharingEntity {

	/**
	 * When LoadPosts builds the entity, a key that the server left out arrives here as "", not
	 * null.
	 */
	private final String pid, userId, title, subtitle, countryName, date, type, contact;

	public SharingEntity(String pid, String userId, String title, String subtitle,
			String countryName, String date, String type, String contact) {
		this.pid = pid;
		this.userId = userId;
		this.title = title;
		this.subtitle = subtitle;
		this.countryName = countryName;
		this.date = date;
		this.type = type;
		this.contact = contact;
	}

	public String getPid() {
		return pid;
	}

	public String getUserId() {
		return userId;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getDate() {
		return date;
	}

	public String getType() {
		return type;
	}

	public String getContact() {
		return contact;
	}
}
