/*
 * Plain holder for an event's int image value, description text and collected flag, each with a
 * getter and a setter and no other logic.
 */
package com.lorderex.activities;

public class DzEvent {
	private int eventImg;
	private String eventDesc;
	private boolean isCollect;
	public void setEventImg(int eventImg){
		this.eventImg = eventImg;
	}
	public int getEventImg(){
		return eventImg;
	}
	public void setEventDesc(String eventDesc){
		this.eventDesc = eventDesc;
	}
	public String getEventDesc(){
		return eventDesc;
	}
	public void setCollect(boolean isCollect){
		this.isCollect = isCollect;
	}
	public boolean getCollect(){
		return isCollect;
	}
}
