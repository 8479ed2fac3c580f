/*
 * Holds one parsed tab: its headline and background text, the type from its first content
 * element's type attribute (null for an unknown name), and the root of that content tree, which
 * may be null.
 */
package de.renvivex.hotelframework.model;

public class Tabitem {
	private String headline;
	private String background;
	private ContentType contentType;
	private IChild content;
	
	public String getHeadline() {
		return headline;
	}
	public void setHeadline(String headline) {
		this.headline = headline;
	}
	public String getBackground() {
		return background;
	}
	public void setBackground(String background) {
		this.background = background;
	}
	public ContentType getContentType() {
		return contentType;
	}
	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}
	public IChild getContent() {
		return content;
	}
	public void setContent( final IChild content ) {
		this.content = content;
	}
	
}
