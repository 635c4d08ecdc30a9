/*
 * Serializable holder for one game title, shown in each GameBeanAdapter row.
 */
package com.lorderex.app;

import java.io.Serializable;

public class GameBean implements Serializable{

	private String gametitle;

	public String getGametitle() {
		return gametitle;
	}

	public void setGametitle(String gametitle) {
		this.gametitle = gametitle;
	}
	
	
}
