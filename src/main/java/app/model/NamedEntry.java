/*
 * Pairs a name with an optional alias, null at construction; hasAlias is true only when
 * StringUtils.isNotEmpty accepts the alias.
 */
package app.model;

import app.util.StringUtils;

public class NamedEntry {

	String alias;
	String name;

	public NamedEntry(String name) {
		this.name = name;
		}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public boolean hasAlias() {
		return (StringUtils.isNotEmpty(alias));
	}

	public void setAlias(String value) {
		alias = value;
	}

}
