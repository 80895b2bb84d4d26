/*
 * Decides which edition the running viewer is licensed for and answers feature checks from that
 * edition. getInstance lazily builds one cached instance. readLicenseFile parses the XML license
 * file at the configured location and recognises older signed formats only to report them. Only a
 * decrypted 6.0 payload becomes a license, through getDetailsFromXML5, and any null result falls
 * back to getDefaultLicense. Every can... method switches on getInstance().getEdition(), whose
 * override reports a test license past its days as ExpiredTestEdition. isLicenseFileOk checks a
 * user-chosen file and copies it into place, and writeLicenseFile writes a built-in test document
 * there.
 */
package de.belreto.pow.util.license;

import de.belreto.commons.license.Edition;
import de.belreto.commons.license.License;
import de.belreto.commons.license.WinEncrypter;
import de.belreto.license.Decoder2_6;
import de.belreto.license.Decoder3_0;
import de.belreto.license.Decoder4_0;
import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.util.FileFilterUtil;
import de.belreto.util.FileUtil;
import de.belreto.util.HexString;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Date;

import javax.swing.JOptionPane;

import org.apache.log4j.Category;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Extends License, whose setters and getters hold the parsed fields; getEdition is overridden so
 * the expiry of a test license is checked on each read instead of being stored.
 */
public class LicenseManager extends License {

	/**
	 * logging what we are doing. <br>
	 * We use the class name as category.
	 */
	static Category log = Category.getInstance(LicenseManager.class.getName());

	/**
	 * getInstance stamps this onto the cached instance through setCodeVersion, whichever way the
	 * instance was built, and writes it to the debug log.
	 */
	private final static String VERSION_AND_BUILD = "Version 6.0 (Build 0152)";

	/**
	 * This is the one instance
	 */
	private static LicenseManager thisLicense = null;

	/**
	 * Only singleton access possible.
	 */
	private LicenseManager() {
	}

	/**
	 * Singleton access.
	 */
	public static LicenseManager getInstance() {
		// The cache is assigned only here, so the license file is read once per run. A file copied
		// later by isLicenseFileOk does not replace an instance that is already cached.
		if (thisLicense == null) {
			// try to read XML license file
			thisLicense = readLicenseFile();
			// readLicenseFile returns null for a missing or unparsable file and for every format
			// other than the decrypted 6.0 payload, so all those cases end in the built-in
			// default.
			if (thisLicense == null) {
				// not found or wrong
				System.out.println("No license file found or invalid file format");
				thisLicense = getDefaultLicense();
			}
			// Done after the fallback so that both a file license and the default carry the build
			// string.
			thisLicense.setCodeVersion(VERSION_AND_BUILD);
			log.debug(VERSION_AND_BUILD + " Datum=" + new Date());
		}
		return thisLicense;
	}

	/**
	 * Default license if no license file is found.
	 */
	private static LicenseManager getDefaultLicense() {
		// Builds a license with an empty number, viewer name and licenses list.
		// LicenseUtil.getDaysExpired picks one of two editions. Above zero, the edition is stored
		// as ExpiredTestEdition with test false, so getEdition returns it unchanged. At zero or
		// below, a FullEdition test license is returned, and getEdition turns it into
		// ExpiredTestEdition once the days go above zero.
		LicenseManager thisLicense = new LicenseManager();
		thisLicense.setVersion("4.0");
		thisLicense.setLicenseNo("");
		thisLicense.setViewerName("");

		if (LicenseUtil.getDaysExpired() > 0) {
			thisLicense.setOriginalName("Belreto Project Viewer Free Edition");
			thisLicense.setEdition(Edition.ExpiredTestEdition);
			thisLicense.setCustomer("APV Free Edition");
			thisLicense.setTest(false);
		} else {
			thisLicense.setOriginalName("Belreto Project Viewer Test Edition");
			thisLicense.setEdition(Edition.FullEdition);
			thisLicense.setCustomer("Unlizenzierte Version! --- Unlicensed Version!");
			thisLicense.setTest(true);
		}
		thisLicense.setLicenses("");
		return thisLicense;
	}

	private static LicenseManager readLicenseFile() {
		// Reads from the fixed location given by ResourceNames; isLicenseFileOk calls the
		// one-argument form to check a file the user picked.
		return readLicenseFile(ResourceNames.getLicenseFilePathAndName());
	}

	/**
	 * Returns a license only for the 6.0 format. For every other recognised or unknown format, a
	 * dialog names the format and null is returned. Null is also returned when the file is missing
	 * or is not well-formed XML.
	 */
	private static LicenseManager readLicenseFile(String fileName) {
		LicenseManager myLicense = null;

		// read the XML file
		SAXBuilder builder = new SAXBuilder();
		Document myDocument;
		try {
			// reject DOCTYPE declarations to keep external entities out
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			myDocument = builder.build(new File(fileName));
		}
		catch (JDOMException e) {
			// A parse error is printed and treated like a missing file, so the caller falls back
			// as if no file existed.
			e.printStackTrace();
			return null;
		}
		catch (IOException e) {
			// this is no problem - activate TEST Edition ...
			System.out.println("No license file found");
			return null;
		}

		LicenseVersion version;
		String xmlAsHex;

		// try to get the KeyInfo (Version 4.0)
		try {
			// A missing Key or Signature child makes getChild return null and getText throw
			// NullPointerException; that is the RuntimeException which switches to the encrypted
			// branch below.
			xmlAsHex = myDocument.getRootElement().getChild("Key").getText();
			// could be V4_0, V3_0, V2_6 or unknown - test
			version = getLicenseVersion(myDocument.getRootElement().getChild("Signature").getText(), xmlAsHex);
		}
		catch (RuntimeException e) {
			// no key - try the encrypted license data (Version 5.0 and 6.0)
			xmlAsHex = myDocument.getRootElement().getChild("License-Data").getText();
			// The 6.0 decrypter is tried first, and the 5.0 decrypter is tried only when it yields
			// null.
			String decryptedXml = WinEncrypter.getEncrypter6().decrypt(xmlAsHex);
			if (decryptedXml == null) {
				// try Encrypter5
				decryptedXml = WinEncrypter.getEncrypter5().decrypt(xmlAsHex);
				// A decrypted text counts only if it starts with exactly this XML declaration,
				// including the ISO-8859-1 encoding; any other start is reported as unknown.
				if (decryptedXml != null && decryptedXml.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>")) {
					// For 5.0 the decrypted text is dropped, since that format is only reported
					// and never loaded.
					xmlAsHex = "";
					version = LicenseVersion.V5_0;
				}
				else {
					xmlAsHex = "";
					version = LicenseVersion.unknown;
				}
			}
			else if (decryptedXml.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>")) {
				// Despite its name, xmlAsHex now holds plain decrypted XML, which
				// getDetailsFromXML5 parses without hex decoding. The license is therefore built
				// from the encrypted payload, not from the plain elements that sit beside
				// License-Data in the file.
				xmlAsHex = decryptedXml;
				version = LicenseVersion.V6_0;
			}
			else {
				xmlAsHex = "";
				version = LicenseVersion.unknown;
			}
		}

		// Only V6_0 produces a license. The other cases show a dialog with no parent window and
		// leave myLicense null.
		switch (version) {
			case unknown:
				JOptionPane.showMessageDialog(null, "Lizenzdatei von APV 2.5 oder früher oder ungültig!");
				break;
			case V2_6:
				JOptionPane.showMessageDialog(null, "Lizenzdatei von APV 2.6");
				break;
			case V3_0:
				JOptionPane.showMessageDialog(null, "Lizenzdatei von APV 3.0.");
				break;
			case V4_0:
				JOptionPane.showMessageDialog(null, "Lizenzdatei von APV 4.0.");
				break;
			case V5_0:
				JOptionPane.showMessageDialog(null, "Lizenzdatei von APV 5.0.");
				break;
			case V6_0:
				// A parse failure inside getDetailsFromXML5 returns null here, which callers treat
				// as no license.
				myLicense = getDetailsFromXML5(xmlAsHex);
				break;
		}

		return myLicense;
	}

	private static LicenseVersion getLicenseVersion(String signature, String xmlAsHex) {
		// Decoders are tried from newest to oldest, and the first one that accepts the signature
		// decides. String.getBytes() encodes the key text with the platform default charset.
		if (Decoder4_0.isSignatureOk(xmlAsHex.getBytes(), signature)) {
			return LicenseVersion.V4_0;
		}

		if (Decoder3_0.isSignatureOk(xmlAsHex.getBytes(), signature)) {
			return LicenseVersion.V3_0;
		}

		if (Decoder2_6.isSignatureOk(xmlAsHex.getBytes(), signature)) {
			return LicenseVersion.V2_6;
		}

		// No decoder accepted the signature for these bytes.
		return LicenseVersion.unknown;
	}

	/**
	 * Only V6_0 leads to a loaded license in readLicenseFile; each other constant only selects a
	 * dialog message.
	 */
	enum LicenseVersion {
		unknown, V2_6, V3_0, V4_0, V5_0, V6_0
	}

	/**
	 * Copies each child of the root element into a new instance. Parse failures are printed and
	 * return null, but the field mapping runs outside the try. A missing Edition element passes
	 * null to Edition.valueOf, which throws, and an unknown edition name throws
	 * IllegalArgumentException.
	 */
	private static LicenseManager getDetailsFromXML(String xmlString) {
		Document myDocument;
		try {
			SAXBuilder builder = new SAXBuilder();
			// HexString.hexToString turns the hex key back into XML text before parsing; the broad
			// catch below covers failures in both decoding and parsing.
			myDocument = builder.build(new StringReader(HexString.hexToString(xmlString)));
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		Element root = myDocument.getRootElement();

		LicenseManager myLicense = new LicenseManager();
		myLicense.setVersion(root.getChildText("Version"));
		myLicense.setCustomer(root.getChildText("Customer"));
		myLicense.setLicenseNo(root.getChildText("LicenseNo"));
		myLicense.setViewerName(root.getChildText("ViewerName"));
		myLicense.setOriginalName(root.getChildText("OriginalName"));
		myLicense.setLicenses(root.getChildText("Licenses"));
		myLicense.setEdition(Edition.valueOf(root.getChildText("Edition")));
		// Boolean.valueOf gives true only for the text true in any letter case; a missing element
		// gives null text and therefore false.
		myLicense.setTest(Boolean.valueOf(root.getChildText("TestEdition")));
		return myLicense;
	}

	/**
	 * Same field mapping as getDetailsFromXML, but the input is already plain XML, as produced by
	 * the 6.0 decrypter in readLicenseFile, and DOCTYPE declarations are refused.
	 */
	private static LicenseManager getDetailsFromXML5(String xmlString) {
		Document myDocument;
		try {
			SAXBuilder builder = new SAXBuilder();
			// reject DOCTYPE declarations to keep external entities out
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			myDocument = builder.build(new StringReader(xmlString));
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		Element root = myDocument.getRootElement();

		// getChildText returns null for a missing child, so an absent element leaves the matching
		// property null; only Edition and TestEdition convert the text further.
		LicenseManager myLicense = new LicenseManager();
		myLicense.setVersion(root.getChildText("Version"));
		myLicense.setCustomer(root.getChildText("Customer"));
		myLicense.setLicenseNo(root.getChildText("LicenseNo"));
		myLicense.setViewerName(root.getChildText("ViewerName"));
		myLicense.setOriginalName(root.getChildText("OriginalName"));
		myLicense.setLicenses(root.getChildText("Licenses"));
		myLicense.setEdition(Edition.valueOf(root.getChildText("Edition")));
		myLicense.setTest(Boolean.valueOf(root.getChildText("TestEdition")));
		return myLicense;
	}

	// -------------------------------------------------------------------------
	// Feature functions

	public static void showMessageNotAvailableInThisVersion() {
		// The main window is the parent, and title and message come from resource keys resolved by
		// Application.getText.
		JOptionPane
				.showMessageDialog(ApplicationWindow.getInstance(),
						Application.getText("LICENSE_MESSAGE_NOT_IN_THIS_VERSION"),
						Application.getText("LICENSE_MESSAGE_VERSION_TITLE"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Read SAP-Project (SAP-Connection, MPV, XER)
	 */
	public static boolean canReadSapProjects() {
		// Every feature check reads the edition through getInstance().getEdition(), so an expired
		// test license arrives as ExpiredTestEdition and is refused. The default branch covers any
		// edition that is not listed. Here the full edition and both SPS editions are allowed, and
		// the light, expired and free editions are not.
		switch (getInstance().getEdition()) {
			case LightEdition:
				return false;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * PRINT (Schnittstelle zum PMC)
	 */
	public static boolean canPrint() {
		// Unlike most checks, LightEdition is allowed here too; only the expired and free editions
		// are refused.
		switch (getInstance().getEdition()) {
			case LightEdition:
				return true;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * DATABASE (MSAccess, ODBC)
	 */
	public static boolean canAccessDatabase() {
		// Same table as the first check: the full edition and both SPS editions only.
		switch (getInstance().getEdition()) {
			case LightEdition:
				return false;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * EIGENE ANSICHTEN (Spalten, Zeiteinheiten, Filter, Gruppen, Sortierung)
	 */
	public static boolean canUseIndividualViews() {
		switch (getInstance().getEdition()) {
			case LightEdition:
				return false;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * LOGO (in den Ansichten)
	 */
	public static boolean canUseConfigureLogo() {
		switch (getInstance().getEdition()) {
			case LightEdition:
				return false;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * AUFGABEN BEARBEITEN (Doppelklick auf Aufgabe oeffnet Aufgabendetails)
	 */
	public static boolean canUseDblClickOnTask() {
		switch (getInstance().getEdition()) {
			case LightEdition:
				return false;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * AUTOFILTER (funktioniert nach Doppelklick)
	 */
	public static boolean canUseAutoFilter() {
		switch (getInstance().getEdition()) {
			case LightEdition:
				return false;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * START SCREEN (Universes, Ansichten)
	 */
	public static boolean canUseStartScreen() {
		switch (getInstance().getEdition()) {
			case LightEdition:
				return false;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * EINZELPLATZ-VERSION UND SERVER-VERSION (aber ohne Filter, Universes,
	 * eigene Ansichten)
	 */
	public static boolean canUseEinzelplatz_AND_Server_Version() {
		// LightEdition is allowed, as for printing; only the expired and free editions are
		// refused.
		switch (getInstance().getEdition()) {
			case LightEdition:
				return true;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * FILTER: REPORT AND SELECTION (inkl. Vergleichswerte)
	 */
	public static boolean canUseFilter() {
		// Same table as the first check. Filtering is refused for LightEdition even though the
		// light edition may use the single-seat and server check above.
		switch (getInstance().getEdition()) {
			case LightEdition:
				return false;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * SPALTEN VERWALTEN (anordnen, hoehe, breite, zeiteinheit, formeln,
	 * formatieren)
	 */
	public static boolean canManageColumns() {
		switch (getInstance().getEdition()) {
			case LightEdition:
				return false;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * OUTLOOK
	 */
	public static boolean canUseOutlook() {
		switch (getInstance().getEdition()) {
			case LightEdition:
				return false;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * Read SapPrimaveraSet SPS-Database
	 */
	public static boolean canUseSPS() {
		// FullEdition is refused here; only the two SPS editions may read the SPS database.
		switch (getInstance().getEdition()) {
			case LightEdition:
				return false;
			case FullEdition:
				return false;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * Read MSP-XML-Project
	 */
	public static boolean canUseMSP_XML() {
		switch (getInstance().getEdition()) {
			case LightEdition:
				return false;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * Excel-Schnittstelle
	 */
	public static boolean canUseExcel() {
		// Light, full and both SPS editions are allowed; only the expired and free editions are
		// refused.
		switch (getInstance().getEdition()) {
			case LightEdition:
				return true;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * SPS unlimited (mit Resource based Views)
	 */
	public static boolean canUseSPSunlimited() {
		// The strictest check: only SPSUnlimitedEdition passes, so SPS10UserEdition gets the SPS
		// database without the unlimited features.
		switch (getInstance().getEdition()) {
			case LightEdition:
				return false;
			case FullEdition:
				return false;
			case SPS10UserEdition:
				return false;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * Read Project98-Project-Files (MPP)
	 */
	public static boolean canUseProject98Files() {
		// LightEdition is allowed, matching printing and canUseExcel.
		switch (getInstance().getEdition()) {
			case LightEdition:
				return true;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * Read Projects based on Resources
	 */
	public static boolean canSelectByResource() {
		switch (getInstance().getEdition()) {
			case LightEdition:
				return false;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * Time reporting as a menue item
	 */
	public static boolean canUseTimeReporting() {
		// Same table as the first check: the full edition and both SPS editions only.
		switch (getInstance().getEdition()) {
			case LightEdition:
				return false;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * Manage menues (the entry in the viewer)
	 */
	public static boolean canUseManageMenues() {
		switch (getInstance().getEdition()) {
			case LightEdition:
				return false;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * admin menues
	 */
	public static boolean canUseAdminMenues() {
		switch (getInstance().getEdition()) {
			case LightEdition:
				return false;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * Date format can be changed
	 */
	public static boolean canChangeDateFormat() {
		switch (getInstance().getEdition()) {
			case LightEdition:
				return false;
			case FullEdition:
				return true;
			case SPS10UserEdition:
				return true;
			case SPSUnlimitedEdition:
				return true;
			case ExpiredTestEdition:
				return false;
			case FreeEdition:
				return false;
			default:
				return false;
		}
	}

	/**
	 * check if the version is licensed or test
	 */
	public static boolean isLicensed() {
		// Only the test flag and the FreeEdition check decide. A test license is unlicensed
		// whether or not it has expired, and any other edition with test false counts as licensed.
		LicenseManager licenseManager = getInstance();
		// if test it is not licensed 
		if (licenseManager.isTest()) {
			return false;
		}
		// edition cannot be FREE type
		if (licenseManager.getEdition() == Edition.FreeEdition) {
			return false;
		}
		return true;
	}

	// -------------------------------------------------------------------------

	/**
	 * Check if license file is OK and copy it to the license file location.
	 * A file named renewal.xml renews the test key instead.
	 * 
	 * @return true if the license file is ok
	 */
	public static boolean isLicenseFileOk(Component root) {
		// get file name
		FileFilterUtil filter = new FileFilterUtil(FileFilterUtil.Extension.XML);
		// getFileName shows an XML file dialog over root; a null name ends the check with false.
		String sourceFileName = filter.getFileName(root);
		if (sourceFileName == null) {
			return false;
		}
		File sourceFile = new File(sourceFileName);

		// The name is compared without regard to case, so RENEWAL.XML is handled the same way;
		// this branch never installs a license file.
		if (sourceFile.getName().equalsIgnoreCase("renewal.xml")) {
			FileInputStream inputStream = null;
			byte[] buffer;
			int size;
			try {
				buffer = new byte[1024];
				// A single read of at most 1024 bytes; size is the count actually read and bounds
				// the text handed to the decrypter.
				inputStream = new FileInputStream(sourceFile);
				size = inputStream.read(buffer);
			}
			catch (IOException e) {
				return false;
			}
			finally {
				// Close failures are ignored, since the bytes are already in the buffer.
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				}
				catch (IOException e) {
				}
			}

			String renewal;
			// The bytes become a String with the platform default charset and go to the 6.0
			// decrypter; null means the renewal text was not accepted.
			renewal = WinEncrypter.getEncrypter6().decrypt(new String(buffer, 0, size));
			if (renewal == null) {
				JOptionPane.showMessageDialog(root, Application.getText("LICENSE_MESSAGE_RENEWAL_NOT_SUCCESSFULL"));
				return false;
			}
			else {
				// The decrypted text is parsed as a decimal long and stored through LicenseUtil as
				// the new test key.
				LicenseUtil.setTestKey(new Long(renewal));

				JOptionPane.showMessageDialog(root, Application.getText("LICENSE_MESSAGE_RENEWAL_SUCCESSFULL"));
			}
			// Returns false after a successful renewal as well, so the caller sees the same result
			// as for a file that was not installed.
			return false;
		}

		// try to read it
		LicenseManager license = readLicenseFile(sourceFileName);
		// readLicenseFile also shows the format dialogs, so an older-format file is reported to
		// the user before false is returned here.
		if (license == null) {
			return false;
		}

		// copy the license file to the license file location
		try {
			// Overwrites the file at the fixed location that getInstance reads.
			FileUtil.copyFile(sourceFileName, ResourceNames.getLicenseFilePathAndName());
		}
		catch (IOException e) {
			// The exception message is appended directly to the resource text, with no separator.
			JOptionPane.showMessageDialog(root, Application.getText("LICENSE_MESSAGE_COULD_NOT_COPY") + e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * Writes the test license of the given edition to the license file.
	 */
	public static void writeLicenseFile(Edition edition) {
		try {
			// Replaces any existing license file with the built-in 6.0 test document for edition,
			// encoded with the platform default charset. Errors are only printed, so the caller
			// gets no sign of failure.
			FileOutputStream outputStream = new FileOutputStream(ResourceNames.getLicenseFilePathAndName());
			outputStream.write(getLicenseTextVersion6(edition).getBytes());
			outputStream.close();
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	private static String getLicenseTextVersion5(Edition edition) {
		// Returns a fixed 5.0-format document for each edition. ExpiredTestEdition and any edition
		// without its own case get the FreeEdition text. Edition and TestEdition here are plain
		// elements beside the License-Data payload.
		switch (edition) {
			case LightEdition:
				return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
						+ "<BelretoViewer>\n"
						+ "  <Version>5.0</Version>\n"
						+ "  <Customer />\n"
						+ "  <LicenseNo />\n"
						+ "  <OriginalName>Belreto Project Viewer Light Edition Test Edition</OriginalName>\n"
						+ "  <ViewerName />\n"
						+ "  <Licenses />\n"
						+ "  <Edition>LightEdition</Edition>\n"
						+ "  <TestEdition>true</TestEdition>\n"
						+ "  <License-Data>\u00fe9p2ubGS2C0YWZTcJX6tY9pBh8cZDpVaymEzODnCr52+f4ylz3OhCBvU77BXqZT7bXdObkjBUw0vt&#xD;\n"
						+ "hT8jPnTOYkhPUYshJtQdtMwVbUeAOTovDQe2gn9AwngCKhGJh4i7HyJB28vOjP+5QIrC9ZGscoPy&#xD;\n"
						+ "JgvQWO5tK7NpW1R1CjCz5tMLhsV6Fry9zSOu4ax/0qAhSATufACApFmwiKFyeAfT+bQIP4uUA/El&#xD;\n"
						+ "mhdPrSsvpbE1pFmnc2dtDyshyDb/s+bTC4bFehauIYVerBRUiRPG/cqJ/r871VFFx3C9P3gAoSRL&#xD;\n"
						+ "tLs3+9VRRcdwvT94223MLyXJarO9obkz4KowKBht70RjNnEZg4jTkEnDFNDeZUohaa5xYQdhZ+Qe&#xD;\n"
						+ "hRr/FblJxBpsym/Vtb/vp6ZfDoj1oTh5KQzcrEO4W+C7J1XCLL4/1oto3Q==</License-Data>\n"
						+ "</BelretoViewer>\n" + "\n";
			case FullEdition:
				return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
						+ "<BelretoViewer>\n"
						+ "  <Version>5.0</Version>\n"
						+ "  <Customer />\n"
						+ "  <LicenseNo />\n"
						+ "  <OriginalName>Belreto Project Viewer Full Edition Test Edition</OriginalName>\n"
						+ "  <ViewerName />\n"
						+ "  <Licenses />\n"
						+ "  <Edition>FullEdition</Edition>\n"
						+ "  <TestEdition>true</TestEdition>\n"
						+ "  <License-Data>\u00fe9p2ubGS2C0YWZTcJX6tY9pBh8cZDpVaymEzODnCr52+f4ylz3OhCBvU77BXqZT7bXdObkjBUw0vt&#xD;\n"
						+ "hT8jPnTOYkhPUYshJtQdtMwVbUeAOTovDQe2gn9AwngCKhGJh4i7HyJB28vOjP+5QIrC9ZGscoPy&#xD;\n"
						+ "JgvQWO5tK7NpW1R1CjCz5tMLhsV6Fry9zSOu4ax/0qAhSATufACApFmwiKFyeNArfUJbx5FdHvD3&#xD;\n"
						+ "Rkf3udW44IvvhskH4rBTM58bH88rF/FmXDodMheSPT5ReyGSGZUPMeEWgssZ4DC6eoUPw+y1rlqW&#xD;\n"
						+ "Mno1bU8uvmxR8HTzoeBgzflrMi4d/a9jw+FyMHybaLasGSobLJeRca0ZyCa3eD0jAfs6u/TOxOpP&#xD;\n"
						+ "qyn0z7i9RNnxVAkoVq4LIh7mG6aieMDrmHkhp7v9WJ8zxn5Kf8lLCg1b0Q==</License-Data>\n"
						+ "</BelretoViewer>\n" + "\n";
			case SPSUnlimitedEdition:
				return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
						+ "<BelretoViewer>\n"
						+ "  <Version>5.0</Version>\n"
						+ "  <Customer />\n"
						+ "  <LicenseNo />\n"
						+ "  <OriginalName>Belreto Project Viewer SPS Unlimited Edition Test Edition</OriginalName>\n"
						+ "  <ViewerName />\n"
						+ "  <Licenses />\n"
						+ "  <Edition>SPSUnlimitedEdition</Edition>\n"
						+ "  <TestEdition>true</TestEdition>\n"
						+ "  <License-Data>\u00fe9p2ubGS2C0YWZTcJX6tY9pBh8cZDpVaymEzODnCr52+f4ylz3OhCBvU77BXqZT7bXdObkjBUw0vt&#xD;\n"
						+ "hT8jPnTOYkhPUYshJtQdtMwVbUeAOTovDQe2gn9AwngCKhGJh4i7HyJB28vOjP+5QIrC9ZGscoPy&#xD;\n"
						+ "JgvQWO5tK7NpW1R1CjCz5tMLhsV6Fry9zSOu4ax/0qAhSATufACApFmwiKFyeC+lTCjZrSG2RunB&#xD;\n"
						+ "VQ4rVSYD8SWaF0+tKy+lsTWkWadzZ20PKyHINv+z5tMLhsV6Fq4hhV6sFFSJE8b9yon+vzvVUUXH&#xD;\n"
						+ "cL0/eAChJEu0uzf71VFFx3C9P3jbbcwvJclqs9GUY6jr7mAuL/e23aluM4epzDOQ9UrHHxAjh9vt&#xD;\n"
						+ "Eg56GE9mFJB/e/TBiqDM9UsMamFdCWUV+/qk223MLyXJarNF8GaLvC/A6myVsXezgQs/dMhEcroe&#xD;\n"
						+ "uBo=</License-Data>\n"
						+ "</BelretoViewer>\n" + "\n";
			case SPS10UserEdition:
				return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
						+ "<BelretoViewer>\n"
						+ "  <Version>5.0</Version>\n"
						+ "  <Customer />\n"
						+ "  <LicenseNo />\n"
						+ "  <OriginalName>Belreto Project Viewer SPS 10 User Edition Test Edition</OriginalName>\n"
						+ "  <ViewerName />\n"
						+ "  <Licenses />\n"
						+ "  <Edition>SPS10UserEdition</Edition>\n"
						+ "  <TestEdition>true</TestEdition>\n"
						+ "  <License-Data>\u00fe9p2ubGS2C0YWZTcJX6tY9pBh8cZDpVaymEzODnCr52+f4ylz3OhCBvU77BXqZT7bXdObkjBUw0vt&#xD;\n"
						+ "hT8jPnTOYkhPUYshJtQdtMwVbUeAOTovDQe2gn9AwngCKhGJh4i7HyJB28vOjP+5QIrC9ZGscoPy&#xD;\n"
						+ "JgvQWO5tK7NpW1R1CjCz5tMLhsV6Fry9zSOu4ax/0qAhSATufACApFmwiKFyeOFi+EE4FO1ZH+iy&#xD;\n"
						+ "/4AhdtvW8hzSbfiDp+AR8tItP4g4mHfXFY22PjbnyDlXZd7evbOPCDwuHMOk/vn/gAXorkA71LD4&#xD;\n"
						+ "5UTTFWV4/4DFE9aFZp0MSW7VfUltU3hRv1mmQ/SOhtXdvedqT7VFwvffjsnbbcwvJclqsyqtwm4g&#xD;\n"
						+ "9km81bW/76emXw69IUWYO364t1OWs7QNZky1AP2rdDndFtqIfDHP71KRG/FzKW30JdJyNWDu/CLj&#xD;\n"
						+ "O0M=</License-Data>\n"
						+ "</BelretoViewer>\n" + "\n";
			case FreeEdition:
				return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
						+ "<BelretoViewer>\n"
						+ "  <Version>5.0</Version>\n"
						+ "  <Customer />\n"
						+ "  <LicenseNo />\n"
						+ "  <OriginalName>Belreto Project Viewer Free Edition</OriginalName>\n"
						+ "  <ViewerName />\n"
						+ "  <Licenses />\n"
						+ "  <Edition>FreeEdition</Edition>\n"
						+ "  <TestEdition>false</TestEdition>\n"
						+ "  <License-Data>\u00fe9p2ubGS2C0YWZTcJX6tY9pBh8cZDpVaymEzODnCr52+f4ylz3OhCBvU77BXqZT7bXdObkjBUw0vt&#xD;\n"
						+ "hT8jPnTOYkhPUYshJtQdtMwVbUeAOTovDQe2gn9AwngCKhGJh4i7HyJB28vOjP+5QIrC9ZGscoPy&#xD;\n"
						+ "JgvQWO5tK7NpW1R1CjCz5tMLhsV6Fry9zSOu4ax/0qAhSATufACApFmwiKFyeDuszUOmBT1UmKw7&#xD;\n"
						+ "f6qa8IzNKShWUFg2jn01VwQxE3gpnV8USb0BEoApjbGhFm98vu9y+kh+xjj47lpyOIQc2AaNGd7g&#xD;\n"
						+ "wWVa7ezXR7k24Xj5PhYyJri5JfooVq4LIh7mGyPdOI/Dcdap223MLyXJarPxwXd6fhLbj1OWs7QN&#xD;\n"
						+ "Zky1AP2rdDndFtqIfDHP71KRG/FzKW30JdJyNWDu/CLjO0M=</License-Data>\n"
						+ "</BelretoViewer>\n" + "\n";
			default:
				return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
						+ "<BelretoViewer>\n"
						+ "  <Version>5.0</Version>\n"
						+ "  <Customer />\n"
						+ "  <LicenseNo />\n"
						+ "  <OriginalName>Belreto Project Viewer Free Edition</OriginalName>\n"
						+ "  <ViewerName />\n"
						+ "  <Licenses />\n"
						+ "  <Edition>FreeEdition</Edition>\n"
						+ "  <TestEdition>false</TestEdition>\n"
						+ "  <License-Data>\u00fe9p2ubGS2C0YWZTcJX6tY9pBh8cZDpVaymEzODnCr52+f4ylz3OhCBvU77BXqZT7bXdObkjBUw0vt&#xD;\n"
						+ "hT8jPnTOYkhPUYshJtQdtMwVbUeAOTovDQe2gn9AwngCKhGJh4i7HyJB28vOjP+5QIrC9ZGscoPy&#xD;\n"
						+ "JgvQWO5tK7NpW1R1CjCz5tMLhsV6Fry9zSOu4ax/0qAhSATufACApFmwiKFyeDuszUOmBT1UmKw7&#xD;\n"
						+ "f6qa8IzNKShWUFg2jn01VwQxE3gpnV8USb0BEoApjbGhFm98vu9y+kh+xjj47lpyOIQc2AaNGd7g&#xD;\n"
						+ "wWVa7ezXR7k24Xj5PhYyJri5JfooVq4LIh7mGyPdOI/Dcdap223MLyXJarPxwXd6fhLbj1OWs7QN&#xD;\n"
						+ "Zky1AP2rdDndFtqIfDHP71KRG/FzKW30JdJyNWDu/CLjO0M=</License-Data>\n"
						+ "</BelretoViewer>\n" + "\n";
		}
	}

	private static String getLicenseTextVersion6(Edition edition) {
		// Only LightEdition, FullEdition and FreeEdition have their own text. The two SPS editions
		// and every other edition get the default, which is the same document as FreeEdition. All
		// four documents carry TestEdition true.
		switch (edition) {
		case LightEdition:
			// In License-Data each &#xD; is an XML character reference. The parser turns it into a
			// carriage return, so the text passed to decrypt has CR LF line breaks.
			return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
					+ "<BelretoViewer>\n"
					+ "  <Version>6.0</Version>\n"
					+ "  <Customer />\n"
					+ "  <LicenseNo />\n"
					+ "  <OriginalName>Belreto Project Viewer Light Edition Test Edition</OriginalName>\n"
					+ "  <ViewerName />\n"
					+ "  <Licenses>1 Lizenz</Licenses>\n"
					+ "  <Edition>LightEdition</Edition>\n"
					+ "  <TestEdition>true</TestEdition>\n"
					+ "  <License-Data>\u00fecZmcVsPBFsxvcF21SnXLvlD6eCHpLgDUK6s3KMxvMZk18zHtrh2pwQhWA4d/Kt7sGozXmD+ruhRs&#xD;\n"
					+ "RUuqnqW7/Pt+K77OEQXr3w0/HdFLGvhDu+Y7xbnNEBlML4wPVpEN/NFvIvEzqUO0EUM8SRsqNkwU&#xD;\n"
					+ "1cUWYqFz2sDaHh0ToQ0IF663R9HUc0w2VADMYP4TGIpMjje4zACIaYaRLfr+3twSWTkX7bNTcJ/c&#xD;\n"
					+ "+5cH30EAcCXkVrkmvuAAPUr4EMdXCBeut0fR1HMJFKNC9iwD2ZKQRuaa/JplgQYwwNj5DJv5oEpm&#xD;\n"
					+ "UopAmZM8dyKkE+fHLNJdT9w8WhI5dCrVdyd0+/hU57rNwxuc9bW8VM8G1cBG1POxQBKacjg5pqPJ&#xD;\n"
					+ "hd8TaEiKDwgliKYVbLRroE3rKvQ/P9cIMdQpLu7h1viEpATygkjPcP5YJRqM15g/q7oUjmTnpqry&#xD;\n"
					+ "bHF/XMo6+/EAhA==</License-Data>\n"
					+ "</BelretoViewer>\n" + "\n";
		case FullEdition:
			return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
					+ "<BelretoViewer>\n"
					+ "  <Version>6.0</Version>\n"
					+ "  <Customer />\n"
					+ "  <LicenseNo />\n"
					+ "  <OriginalName>Belreto Project Viewer Full Edition Test Edition</OriginalName>\n"
					+ "  <ViewerName />\n"
					+ "  <Licenses>1 Lizenz</Licenses>\n"
					+ "  <Edition>FullEdition</Edition>\n"
					+ "  <TestEdition>true</TestEdition>\n"
					+ "  <License-Data>\u00fecZmcVsPBFsxvcF21SnXLvlD6eCHpLgDUK6s3KMxvMZk18zHtrh2pwQhWA4d/Kt7sGozXmD+ruhRs&#xD;\n"
					+ "RUuqnqW7/Pt+K77OEQXr3w0/HdFLGvhDu+Y7xbnNEBlML4wPVpEN/NFvIvEzqUO0EUM8SRsqNkwU&#xD;\n"
					+ "1cUWYqFz2sDaHh0ToQ0IF663R9HUc0w2VADMYP4TGIpMjje4zACIaYaRLfr+3kPrjB2LJwh7HSzS&#xD;\n"
					+ "u5w7rTf8OPKeKm6kMwr16oA7Eo9Px7INNgVoadgTmUv+SZJxO6+N8GLGY2MzMJ11+HMrAoRpWWLX&#xD;\n"
					+ "TzVRZqnuuxdRZv4duaMtrVjEBVESXwYDHKiyohVstGugTesqcP0xO06xeMDT6iW9KfbQnhm8fF21&#xD;\n"
					+ "eQJjJrsgEaoIbsjjIMeZbvKmOdAOF8By5VspFWy0a6BN6yozWRPQoNTqMSPltrr/aLCmzuU4fIlo&#xD;\n"
					+ "kx4=</License-Data>\n" + "</BelretoViewer>\n" + "\n";
		case FreeEdition:
			return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
					+ "<BelretoViewer>\n"
					+ "  <Version>6.0</Version>\n"
					+ "  <Customer />\n"
					+ "  <LicenseNo />\n"
					+ "  <OriginalName>Belreto Project Viewer Free Edition Test Edition</OriginalName>\n"
					+ "  <ViewerName />\n"
					+ "  <Licenses>1 Lizenz</Licenses>\n"
					+ "  <Edition>FreeEdition</Edition>\n"
					+ "  <TestEdition>true</TestEdition>\n"
					+ "  <License-Data>\u00fecZmcVsPBFsxvcF21SnXLvlD6eCHpLgDUK6s3KMxvMZk18zHtrh2pwQhWA4d/Kt7sGozXmD+ruhRs&#xD;\n"
					+ "RUuqnqW7/Pt+K77OEQXr3w0/HdFLGvhDu+Y7xbnNEBlML4wPVpEN/NFvIvEzqUO0EUM8SRsqNkwU&#xD;\n"
					+ "1cUWYqFz2sDaHh0ToQ0IF663R9HUc0w2VADMYP4TGIpMjje4zACIaYaRLfr+3rfGXXnqqIrNHSzS&#xD;\n"
					+ "u5w7rTf8OPKeKm6kMwr16oA7Eo9Px7INNgVoadgTmUv+SZJxO6+N8GLGY2MzMJ11+HMrAoRpWWLX&#xD;\n"
					+ "TzVRZqnuuxdRZv4duaMtrVjEBVESXwYDHKiyohVstGugTesqqdrMZtsbiZnT6iW9KfbQnhm8fF21&#xD;\n"
					+ "eQJjJrsgEaoIbsjjIMeZbvKmOdAOF8By5VspFWy0a6BN6yozWRPQoNTqMSPltrr/aLCmzuU4fIlo&#xD;\n"
					+ "kx4=</License-Data>\n" + "</BelretoViewer>\n" + "\n";
		default:
			return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
					+ "<BelretoViewer>\n"
					+ "  <Version>6.0</Version>\n"
					+ "  <Customer />\n"
					+ "  <LicenseNo />\n"
					+ "  <OriginalName>Belreto Project Viewer Free Edition Test Edition</OriginalName>\n"
					+ "  <ViewerName />\n"
					+ "  <Licenses>1 Lizenz</Licenses>\n"
					+ "  <Edition>FreeEdition</Edition>\n"
					+ "  <TestEdition>true</TestEdition>\n"
					+ "  <License-Data>\u00fecZmcVsPBFsxvcF21SnXLvlD6eCHpLgDUK6s3KMxvMZk18zHtrh2pwQhWA4d/Kt7sGozXmD+ruhRs&#xD;\n"
					+ "RUuqnqW7/Pt+K77OEQXr3w0/HdFLGvhDu+Y7xbnNEBlML4wPVpEN/NFvIvEzqUO0EUM8SRsqNkwU&#xD;\n"
					+ "1cUWYqFz2sDaHh0ToQ0IF663R9HUc0w2VADMYP4TGIpMjje4zACIaYaRLfr+3rfGXXnqqIrNHSzS&#xD;\n"
					+ "u5w7rTf8OPKeKm6kMwr16oA7Eo9Px7INNgVoadgTmUv+SZJxO6+N8GLGY2MzMJ11+HMrAoRpWWLX&#xD;\n"
					+ "TzVRZqnuuxdRZv4duaMtrVjEBVESXwYDHKiyohVstGugTesqqdrMZtsbiZnT6iW9KfbQnhm8fF21&#xD;\n"
					+ "eQJjJrsgEaoIbsjjIMeZbvKmOdAOF8By5VspFWy0a6BN6yozWRPQoNTqMSPltrr/aLCmzuU4fIlo&#xD;\n"
					+ "kx4=</License-Data>\n" + "</BelretoViewer>\n" + "\n";
		}
	}

	/**
	 * @return the license number and the customer, or the unlicensed notice
	 *         for a running test version
	 */
	public static String getLicenseInformation() {
		// Number and customer are joined by two spaces; for example, number 123 and customer X
		// give "123  X".
		String licensesAndCustomer = getInstance().getLicenseNo() + "  " + getInstance().getCustomer();

		// A test license still within its days shows the unlicensed notice instead. Once
		// getDaysExpired is above zero, the number and customer are shown again.
		if (getInstance().isTest() && (LicenseUtil.getDaysExpired() <= 0)) {
			licensesAndCustomer = "Unlizenzierte Version! --- Unlicensed Version!";
		}
		return licensesAndCustomer;
	}

	/**
	 * Name of the application: the viewer name plus the edition title, or the
	 * original name if no viewer name is set
	 */
	public String getApplicationName() {
		// An expired license shows only the edition title, whatever viewer name is stored.
		if (getEdition() == Edition.ExpiredTestEdition) {
			return getEdition().getTitle();
		}

		// An empty or missing viewer name falls back to the original name, e.g. the default
		// "Belreto Project Viewer Test Edition".
		if (getViewerName() == null || getViewerName().length() == 0) {
			return getOriginalName();
		}
		// A viewer name already ending in Edition is used as it is, so the title is not added
		// twice. Otherwise a name such as X gives X, a space and the edition title.
		if (getViewerName().endsWith("Edition")) {
			return getViewerName();
		}
		return getViewerName() + " " + getEdition().getTitle();
	}

	/**
	 * Worked out on every call instead of stored. A test license whose days have run out reports
	 * ExpiredTestEdition, which every can... check refuses, while the stored edition field stays
	 * unchanged.
	 */
	@Override
	public Edition getEdition() {
		// we need to overwrite it to handle test versions which are expired
		if (isTest() && (LicenseUtil.getDaysExpired() > 0)) {
			return Edition.ExpiredTestEdition;
		}
		// edition is the field inherited from License and holds the value given to setEdition.
		return edition;
	}

}
