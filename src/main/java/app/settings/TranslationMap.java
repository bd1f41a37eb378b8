package app.settings;

/**
 * Holds multiple named values
 * for a given resource identified by a name
 *
 */
public class TranslationMap {
	private String name;

	private boolean enabled = true;
	/**
	 * Final and created in the constructor, so getNamedValues never returns null, and every caller
	 * gets this same list.
	 */
	private final NamedValueList values;

	/**
	 * @param $name the name
	 */
	public TranslationMap( String $name ) {
		this.name = $name;
		this.values = new NamedValueList();
	} // end constructor

	/**
	 * @param key the key
	 * @param value the value
	 * @see NamedValueList#setItem(java.lang.String, java.lang.String)
	 */
	public LocalizedText setItem( String key, String value ) {
		return values.setItem( key, value );
	} // end method

	public String getName() {
		return name;
	} // end method

	public NamedValueList getNamedValues() {
		return values;
	} // end method

	/**
	 * @param $name the name to set
	 */
	public void setName( String $name ) {
		// Renaming does not update a StringTable index that holds this map under its old name.
		this.name = $name;
	} // end method

} // end class
