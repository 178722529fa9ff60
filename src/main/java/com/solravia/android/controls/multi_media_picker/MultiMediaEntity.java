/*
 * Serializable record of one media file: id, title, path, a File built from that path, and size.
 * Identity rests on id alone: equals compares class and id, and hashCode returns id, so two
 * entries with one id but different paths count as equal in sets and maps. exists checks the disk
 * again on each call.
 */
package com.solravia.android.controls.multi_media_picker;

import java.io.File;
import java.io.Serializable;

public class MultiMediaEntity implements Serializable {
	private int id;
	private String title;
	private String filePath;
	/**
	 * Kept in step with filePath by the constructor and setFilePath.
	 */
	private File file;
	private long size;

	public MultiMediaEntity(int id, String title, String filePath, long size) {
		this.id = id;
		this.title = title;
		this.filePath = filePath;
		// filePath must not be null, or new File throws. setFilePath replaces the File too.
		this.file = new File(filePath);
		this.size = size;
	}

	public final int getId() {
		return id;
	}

	public final String getTitle() {
		return title;
	}

	public final String getFilePath() {
		return filePath;
	}

	public final long getSize() {
		return size;
	}

	/**
	 * Changing id changes hashCode, so an entity should not be renumbered while it sits in a hash
	 * set or as a map key.
	 */
	public final void setId(int id) {
		this.id = id;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
		this.file = new File(filePath);
	}

	public final void setSize(long size) {
		this.size = size;
	}

	public File getFile() {
		return file;
	}

	@Override
    public final boolean equals(Object object) {
        return object != null && getClass() == object.getClass() && getId() == ((MultiMediaEntity)object).getId();
    }

	@Override
	public final int hashCode() {
		return id;
	}

	public final boolean exists() {
		// Builds a new File from filePath rather than reusing file; the result is the same while
		// the two stay in step.
		return new File(filePath).exists();
	}
}
