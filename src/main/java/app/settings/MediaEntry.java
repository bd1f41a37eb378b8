/*
 * Holds the title, extension, URL and description of one media item. The content type is not
 * stored but worked out from the extension by ContentType on each call, and each has-method is
 * true only when StringUtils.isNotEmpty accepts that field.
 */
package app.settings;

import app.util.StringUtils;

public class MediaEntry {
	private String title;
	private String extension;
	private String url;
	private String description;

	public MediaEntry() {
	}
	public String getTitle() {
		return title;
	}
	public ContentType getContentType() {
		// Changing the extension through setExtension also changes what this returns.
		return ContentType.fromExtension( extension );
	}
	public String getExtension() {
		return extension;
	}
	public String getUrl() {
		return url;
	}
	public String getDescription() {
		return description;
	}
	public boolean hasTitle() {
		return StringUtils.isNotEmpty( title );
	}
	public boolean hasUrl() {
		return StringUtils.isNotEmpty( url );
	}
	public boolean hasDescription() {
		return StringUtils.isNotEmpty( description );
	}
	public void setTitle( String $title ) {
		this.title = $title;
	}
	public void setExtension( String $extension ) {
		this.extension = $extension;
	}
	public void setUrl( String $url ) {
		this.url = $url;
	}
	public void setDescription( String $description ) {
		this.description = $description;
	}
} // end class
