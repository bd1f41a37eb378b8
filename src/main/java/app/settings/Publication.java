/*
 * Describes one publication file: file names, URL, size, type code, revision, modification date
 * and a selection flag. The version code is found in the file name by a regex and then cached, and
 * the media type comes from the first character of the type code. Dates are parsed from a fixed
 * text format. process hands the object to a callback and turns the callback's failures into a
 * decision.
 */
package app.settings;

import app.util.StringUtils;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Publication {
	// Version code embedded in the file name, matched case-insensitively
	private static final Pattern versionPattern = Pattern.compile("[A-Z0-9]{6}[CONPS][12]DA(16|-opus16)?", Pattern.CASE_INSENSITIVE);
	private boolean selected;
	private long byteSize;
	private String typeCode;
	private String title;
	private String versionCode;
	private String fileName;
	private String altFileName;
	private String url;
	private String code;
	private long revision;
	private Date modifiedDate;
	private int limit;

	public Publication() {
		this.title = null;
		this.typeCode = "";
		// The default limit equals the 100 that setLimit caps at.
		this.limit = 100;
		this.revision = 0L;
		this.selected = false;
		this.versionCode = null;
	}

	public static Date parseDate(String dateString) {
		if (StringUtils.isNotEmpty(dateString)) {
			try {
				// Builds a fresh SimpleDateFormat on each call because instances of that class
				// keep mutable parse state. An unparseable string falls through to null.
				return newDateFormat().parse(dateString);
			} catch (ParseException e) {
				;
			}
		}

		return null;
	}

	public static SimpleDateFormat newDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	}

	public void setRevision(long revision) {
		this.revision = revision;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * With useAlternate the text goes to altFileName; otherwise it replaces the main file name.
	 */
	public void setFileNameAlternate(String altFileName, boolean useAlternate) {
		if (useAlternate) {
			this.altFileName = altFileName;
		} else {
			this.fileName = altFileName;
		}

	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLimit(int limit) {
		// Caps at 100 with no lower bound: 250 becomes 100, while 40 and -5 stay as given.
		this.limit = Math.min(limit, 100);
	}

	/**
	 * An IOException from onSuccess is routed to onFailure. Any other exception, including one
	 * thrown by onFailure, is printed and leaves CONTINUE as the result.
	 */
	public Decision process(ResultCallback onResponse, RequestContext context) {
		Decision result = Decision.CONTINUE;

		try {
			try {
				result = onResponse.onSuccess(this, context);
			} catch (IOException e) {
				result = onResponse.onFailure(this, context, e);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public void clearModified() {
		this.modifiedDate = null;
	}

	public long getByteSize() {
		return this.byteSize;
	}

	public String getTypeCode() {
		return this.typeCode;
	}

	public SourceType getMediaType() {
		SourceType result = SourceType.NONE;
		if (!this.typeCode.isEmpty()) {
			// Looks up the first character as a SourceType short code: "d…" gives DOWNLOAD and an
			// unknown letter gives null. An empty code never reaches here and yields NONE.
			result = SourceType.fromValue(this.typeCode.substring(0, 1));
		}

		return result;
	}

	public String getVersionCode() {
		// A found code is cached in this field. A null result leaves the field null, so the search
		// runs again on the next call.
		if (this.versionCode != null) {
			return this.versionCode;
		} else {
			String canonical = StringUtils.normalize(this.fileName);
			Matcher matcher = versionPattern.matcher(canonical);
			String result = matcher.find() ? matcher.group(0) : null;
			this.versionCode = result;
			return result;
		}
	}

	public Date getModifiedDate() {
		return this.modifiedDate;
	}

	public String getCode() {
		return this.code;
	}

	public long getRevision() {
		return this.revision;
	}

	public String getUrl() {
		return this.url;
	}

	public ContentType getContentType() {
		return ContentType.fromExtension(this.fileName);
	}

	public String getFileName() {
		return this.fileName;
	}

	public String getTitle() {
		return this.title;
	}

	public String getAltFileName() {
		return this.altFileName;
	}

	public int getLimit() {
		return this.limit;
	}

	/**
	 * A size of zero or below counts as absent.
	 */
	public boolean hasByteSize() {
		return this.byteSize > 0L;
	}

	public boolean hasCode() {
		return StringUtils.isNotEmpty(this.code);
	}

	public boolean hasFileName() {
		return StringUtils.isNotEmpty(this.fileName);
	}

	public boolean hasAltFileName() {
		return StringUtils.isNotEmpty(this.altFileName);
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setByteSize(long byteSize) {
		this.byteSize = byteSize;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	/**
	 * Null, empty or unparseable text leaves the current date in place.
	 */
	public void setModifiedDateFromText(String dateString) {
		Date date = parseDate(dateString);
		if (date != null) {
			this.setModifiedDate(date);
		}

	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
