package de.belreto.commons.license;

/**
 * The editions of the viewer; the licence file names one by its constant name.
 */
public enum Edition {
	FreeEdition("Free Edition"),
	LightEdition("Light Edition"),
	FullEdition("Full Edition"),
	SPS10UserEdition("SPS 10 User Edition"),
	SPSUnlimitedEdition("SPS Unlimited Edition"),
	ExpiredTestEdition("Free Edition");

	private final String title;

	private Edition(String title) {
		this.title = title;
	}

	/**
	 * The name that is shown, e.g. behind the viewer name.
	 */
	public String getTitle() {
		return title;
	}
}
