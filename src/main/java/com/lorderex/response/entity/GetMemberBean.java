/*
 * One entry of a member activity list. Id, title and logoId have only getters, so they keep
 * whatever deserialization put there. The intro, resource name, collection flag and url also have
 * setters and can be changed in memory after loading. isCollection is kept as a plain int.
 */
package com.lorderex.response.entity;

public class GetMemberBean {

	private int id;
	private String title;
	private String simpleIntro;
	private String logoId;
	private String staticResourceName;
	private int isCollection;
	private String url;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSimpleIntro() {
		return simpleIntro;
	}

	public void setSimpleIntro(String simpleIntro) {
		this.simpleIntro = simpleIntro;
	}

	public String getLogoId() {
		return logoId;
	}

	public String getStaticResourceName() {
		return staticResourceName;
	}

	public void setStaticResourceName(String staticResourceName) {
		this.staticResourceName = staticResourceName;
	}

	public int getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(int isCollection) {
		this.isCollection = isCollection;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
