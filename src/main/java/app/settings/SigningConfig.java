/*
 * Holds the keystore file, store type and password, key alias and the passwords for signing. Every
 * field starts as "" and each setter turns null into "", so none of the fields is ever null.
 */
package app.settings;

/**
 * Configuration for signing
 */
public class SigningConfig {
	private String storePassword = "";
	private String keyAlias = "";
	private String storeFile = "";
	private String keyPassword = "";
	private String keyAliasPassword = "";
	private String storeType = "";
	public SigningConfig() {
	}
	public void setKeyPassword( String $keyPassword ) {
		this.keyPassword = $keyPassword == null ? "" : $keyPassword;
	}
	public void setStoreType( String $storeType ) {
		this.storeType = $storeType == null ? "" : $storeType;
	}
	public void setStorePassword( String $storePassword ) {
		this.storePassword = $storePassword == null ? "" : $storePassword;
	}
	public void setStoreFile( String $storeFile ) {
		this.storeFile = $storeFile == null ? "" : $storeFile;
	}
	/**
	 * Writes the keyAlias field.
	 */
	public void setAlias( String $alias ) {
		this.keyAlias = $alias == null ? "" : $alias;
	}
	/**
	 * Writes keyAliasPassword, which is kept apart from keyPassword.
	 */
	public void setAliasPassword( String $password ) {
		this.keyAliasPassword = $password == null ? "" : $password;
	}
} // end class
