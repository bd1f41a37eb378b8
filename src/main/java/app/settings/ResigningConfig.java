/*
 * Holds the display texts and signing settings used for resigning. The four display texts never
 * hold null, while the signing identity, its hash and the two provisioning profiles stay null
 * until set.
 */
package app.settings;

public class ResigningConfig {
	private String title = "";
	private String subtitle = "";
	private String heading = "";
	private String caption = "";
	private String signingIdentity;
	private String signingIdentityHash;
	private String provisioningProfile;
	private String extProvisioningProfile;

	public void setCaption(String caption) {
		// Null becomes "", so the field keeps an empty value instead of null; the other three text
		// setters do the same.
		if (caption == null) {
			caption = "";
		}

		this.caption = caption;
	}

	public void setHeading(String heading) {
		if (heading == null) {
			heading = "";
		}

		this.heading = heading;
	}

	public void setTitle(String title) {
		if (title == null) {
			title = "";
		}

		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		if (subtitle == null) {
			subtitle = "";
		}

		this.subtitle = subtitle;
	}

	public void setSigningIdentity(String signingIdentity) {
		this.signingIdentity = signingIdentity;
	}

	public void setSigningIdentityHash(String hash) {
		this.signingIdentityHash = hash;
	}

	public void setProvisioningProfile(String profile) {
		this.provisioningProfile = profile;
	}

	public void setExtProvisioningProfile(String profile) {
		this.extProvisioningProfile = profile;
	}
}
