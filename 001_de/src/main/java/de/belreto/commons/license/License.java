/*
 * Keeps the fields of one licence as plain values with public getters and protected setters, so
 * only this package or a subclass can fill them; nothing here checks or derives a value. Until
 * set, the object fields are null and test is false. version has a setter but no getter here.
 */
package de.belreto.commons.license;

/**
 * The data of a licence: what the licence file holds, and the code version of the program.
 */
public class License {

	private String version;
	private String codeVersion;
	private String customer;
	private String licenseNo;
	private String viewerName;
	private String originalName;
	private String licenses;
	/**
	 * Protected, so a subclass may assign the edition directly instead of going through
	 * setEdition.
	 */
	protected Edition edition;
	private boolean test;

	protected void setVersion(String version) {
		this.version = version;
	}

	public String getCodeVersion() {
		return codeVersion;
	}

	protected void setCodeVersion(String codeVersion) {
		this.codeVersion = codeVersion;
	}

	public String getCustomer() {
		return customer;
	}

	protected void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	protected void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getViewerName() {
		return viewerName;
	}

	protected void setViewerName(String viewerName) {
		this.viewerName = viewerName;
	}

	public String getOriginalName() {
		return originalName;
	}

	protected void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public String getLicenses() {
		return licenses;
	}

	protected void setLicenses(String licenses) {
		this.licenses = licenses;
	}

	public Edition getEdition() {
		return edition;
	}

	protected void setEdition(Edition edition) {
		this.edition = edition;
	}

	public boolean isTest() {
		return test;
	}

	protected void setTest(boolean test) {
		this.test = test;
	}
}
