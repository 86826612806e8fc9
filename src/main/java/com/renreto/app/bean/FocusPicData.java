/*
 * One focus picture entry: an image URL, a title and an id, with no behavior.
 */
package com.renreto.app.bean;

public class FocusPicData {
	public String image_url;
	public String title;
	public String id;
}
