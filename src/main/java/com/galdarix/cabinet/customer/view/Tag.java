/*
 * A serializable value object for one tag: its id, title and checked state, resource ids for its
 * background and its left and right drawables, and a searchType that marks which screen it belongs
 * to. It holds no logic beyond getters and setters.
 */
package com.galdarix.cabinet.customer.view;

import java.io.Serializable;

public class Tag implements Serializable {

	/**
	 * A fixed value keeps tags serialized earlier readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 2684657309332033242L;

	private int backgroundResId;
	private int id;
	private int leftDrawableResId;
	private int rightDrawableResId;
	
	private String title;
	private boolean isChecked;
	
	private int searchType;//用于标记是那个界面的tag

	public Tag() {
		super();
	}

	/**
	 * Fields not given here keep their defaults: the resource ids and searchType are 0, and
	 * isChecked is false.
	 */
	public Tag(int tagId, String tagTitle) {
		this.id = tagId;
		this.title = tagTitle;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public int getId() {
		return id;
	}

	public int getLeftDrawableResId() {
		return leftDrawableResId;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public String getTitle() {
		return title;
	}

	public int getSearchType() {
		return searchType;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setBackgroundResId(int resId) {
		this.backgroundResId = resId;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeftDrawableResId(int resId) {
		this.leftDrawableResId = resId;
	}

	public void setRightDrawableResId(int resId) {
		this.rightDrawableResId = resId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}
}
