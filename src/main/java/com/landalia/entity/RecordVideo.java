package com.landalia.entity;

import java.io.Serializable;

/**
 * A recording, with separate video and audio paths.
 */
public class RecordVideo implements Serializable{
	private String name;
	private String path;
	private String videopath;
	private String audiopath;
	/**
	 * Fixed at 1L, so serialized instances stay readable as long as this value does not change.
	 */
	private static final long serialVersionUID = 1L;
	
	
	
	
	
	
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}
	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}
	
	/**
	 * @return the videopath
	 */
	public String getVideopath() {
		return videopath;
	}
	/**
	 * @param videopath the videopath to set
	 */
	public void setVideopath(String videopath) {
		this.videopath = videopath;
	}
	/**
	 * @return the audiopath
	 */
	public String getAudiopath() {
		return audiopath;
	}
	/**
	 * @param audiopath the audiopath to set
	 */
	public void setAudiopath(String audiopath) {
		this.audiopath = audiopath;
	}
	/**
	 * All four fields are printed, and a null field appears as the text "null".
	 */
	@Override
	public String toString() {
		return "RecordVideo [name=" + name + ", path=" + path + ", videopath="
				+ videopath + ", audiopath=" + audiopath + "]";
	}
	
	

	
}
