/*
 * Holds the descriptive license data (customer, license number, versions, names, edition) and
 * decides what to show for it, combining the stored values with the trial clock in LicenseUtil.
 * Getters are public and setters mostly protected, so values are filled in from within this
 * package. getEdition and getApplicationName let an expired trial override the stored edition, and
 * getLicenseInformation builds its banner from the LicenseManager singleton rather than from this
 * instance.
 */
package de.belreto.pow.util.license;

import de.belreto.commons.license.Edition;

public class License {
	@SuppressWarnings("unused")
	private String Version, CodeVersion, Customer,
			LicenseNo, viewerName, OriginalName, Licenses;
	private Edition edition;
	/**
	 * Starts true, so an instance counts as a trial until setTest(false) is called.
	 */
	private boolean test = true;

	public String getCustomer() {
		return Customer;
	}

	public String getLicenseNo() {
		return LicenseNo;
	}

	public String getLicenses() {
		return Licenses;
	}

	public String getOriginalName() {
		return OriginalName;
	}

	public String getVersion() {
		return Version;
	}

	public String getViewerName() {
		return viewerName;
	}

	/**
	 * Checks run in order: an expired trial wins; an empty viewer name falls back to the original
	 * name; a name already ending in "Edition" is kept; otherwise the edition title is appended,
	 * e.g. "Viewer" plus " " plus the title.
	 */
	public String getApplicationName() {
		if (getEdition() == Edition.ExpiredTestEdition) {
			return getEdition().getTitle();
		} else if (getViewerName() == null || getViewerName().length() == 0) {
			return getOriginalName();
		} else if (viewerName.endsWith("Edition")) {
			return viewerName;
		} else {
			return viewerName + " " + getEdition().getTitle();
		}
	}

	protected void setCustomer(String value) {
		this.Customer = value;
	}

	protected void setLicenseNo(String value) {
		this.LicenseNo = value;
	}

	protected void setLicenses(String value) {
		this.Licenses = value;
	}

	protected void setOriginalName(String value) {
		this.OriginalName = value;
	}

	protected void setVersion(String value) {
		this.Version = value;
	}

	protected void setViewerName(String value) {
		this.viewerName = value;
	}

	public String getCodeVersion() {
		return CodeVersion;
	}

	protected void setCodeVersion(String value) {
		this.CodeVersion = value;
	}

	public static String getLicenseInformation() {
		String licensesAndCustomer = LicenseManager.getInstance()
				.getLicenseNo() + "  " + LicenseManager.getInstance().getCustomer();
		// Only a trial still within its days (expired count zero or less) shows the unlicensed
		// banner.
		if (LicenseManager.getInstance().isTest() && LicenseUtil.getDaysExpired() <= 0) {
			licensesAndCustomer = "Unlizenzierte Version! --- Unlicensed Version!";
		}
		return licensesAndCustomer;
	}

	public Edition getEdition() {
		// An expired trial reports ExpiredTestEdition whatever edition was stored.
		if (isTest() && LicenseUtil.getDaysExpired() > 0) {
			return Edition.ExpiredTestEdition;
		}
		return edition;
	}


	protected void setEdition(Edition edition) {
		this.edition = edition;
	}

	public boolean isTest() {
		return test;
	}

	public void setTest(boolean test) {
		this.test = test;
	}
}
