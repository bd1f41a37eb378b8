/*
 * Carries one progress report: title, subtitle, percent, start and end values and an enabled flag,
 * with sameAs to compare reports and toString for a readable line.
 */
package app.model;

public class ProgressInfo {

	private String title;
	private String subtitle;
	private int percent;
	private int start;
	private int end;
	private boolean enabled;

	/**
	 * Enabled, with title and subtitle null and every number zero.
	 */
	public ProgressInfo() {
		enabled = true;
	}

	/**
	 * A title-only report starts disabled at 0% with an empty subtitle.
	 */
	public ProgressInfo(String titleOnly) {
		title = titleOnly;
		subtitle = "";
		percent = 0;
		enabled = false;
	}

	/**
	 * Compares percent, title and subtitle, ignoring start, end and enabled; a null title or
	 * subtitle on this side skips that check, so a null title matches any other title.
	 */
	public boolean sameAs(ProgressInfo other) {
		boolean result = percent == other.getPercent();
		if (result && (title != null)) result = title.equals(other.getTitle());
		if (result && (subtitle != null)) result = subtitle.equals(other.getSubtitle());
		return result;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getEnd() {
		return end;
	}

	public int getPercent() {
		return percent;
	}

	public int getStart() {
		return start;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setTitle(String title) {
		this.title = title;
		}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		}

	public void setEnd(int end) {
		this.end = end;
		}

	public void setPercent(int percent) {
		this.percent = percent;
		}

	public void setStart(int start) {
		this.start = start;
		}

	@Override
	public String toString() {
		// Null parts are skipped; a title-only report gives 'Saving, , 0%' because its subtitle is
		// empty rather than null.
		String line = "";
    if (title != null)
			line += title + ", ";
		if (subtitle != null)
			line += subtitle + ", ";
		line += Integer.toString(percent) + "%";
		return line;
	}

}
