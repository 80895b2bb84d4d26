/*
 * Parses and checks the product licence string and keeps the outcome in static fields that the
 * getters, message builders and message boxes read. prepareMessage picks the licence string from a
 * parameter or a licence file and hands it to LicenceState. setMessageString splits it into check
 * numbers, version, customer, expiry code and features, verifies the three numbers against a hash
 * of the text after the first ';', and derives expiry and level. computeDigit and verifyKey share
 * one hash over messageText, so messageText must be set before either runs. All state is static,
 * so one parse is seen by every caller.
 */
package de.telrivan.common.message;

import de.telrivan.bean.box.NeBox;
import de.telrivan.common.beanbase.NeAnnotation;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NeMessageBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Licence messages for all beans.
 */


public final class LicenceMessages {

  /**
   * Every user-visible label is looked up in this bundle; a missing key throws
   * MissingResourceException at the point of use.
   */
  static ResourceBundle messageBundle =
     ResourceBundle.getBundle("de.telrivan.common.beanbase.NeBoxMessageRes");

  /**
   * Index i of checkModuli, checkPrimes and checkDigits belongs to licence number i; the prime
   * caps the running power of checkBase and the modulus reduces the weighted byte sum.
   */
  static int [] checkModuli =
     {980549,
      983113,
      986471};

  static int [] checkPrimes =
     {1009,
      1013,
      1019};

  /**
   * Filled by computeDigit; getMessageString reads all three slots after computing them.
   */
  static int [] checkDigits =
     {0, 0, 0};

  static int checkBase =
     313;

  /**
   * messageText holds the text after the first ';' and is the input hashed by computeDigit and
   * verifyKey.
   */
  static String  messageText     = null,            // message string
                 customerName    = null,            // Name of customer
                 expiryCode      = null,            // Expiration code (6 characters YYMMDD)
                 versionName     = null,            // Version identificator
                 licenceNumbers  = null,            // String containing "Digit1,Digit2,Digit3"
                 featureString   = null;

  static String ipAddress = null;
  static String macAddress = null;
  static String userId = null;

  static Date expiryDate = null;

  /**
   * setMessageString assigns these flags only when their feature token appears and never resets
   * them, so a value set by an earlier parse persists.
   */
  static boolean licenceExpired    = false;
  static boolean companyLicenced   = false;
  static boolean histogramLicenced = false;
  static boolean dataEditingLicenced = true;
  static boolean developerMode = false;
  static boolean runtimeLicence = false;
  static int entityLimit = -1; // unlimited

  static int licenceLevel = 0;

  /**
  * Read msg code from licence string
  */
  public static void setMessageString() {
    // Parses whatever LicenceState currently holds, so prepareMessage or a LicenceState setter
    // must run first.
    setMessageString(LicenceState.licenceString);
  }

  /**
   * Builds a licence string for the given text: the text becomes messageText, the three check
   * digits are computed over it and prefixed as d1,d2,d3 and a ';'. setMessageString strips that
   * prefix and hashes the same text again, so the result verifies while the text is unchanged.
   */
  public static String getMessageString(String licString) {
    messageText = new String(licString);
    computeDigit(0);
    computeDigit(1);
    computeDigit(2);

    String str = new String("" + checkDigits[0] + "," +
                                 checkDigits[1] + "," +
                                 checkDigits[2] + ';' + messageText);
    return str;

  }


  public static void setMessageString(String licenceString) {
    int i;
    StringTokenizer st;
    StringTokenizer st1;

    // WebViewer without a proper licence string gets licence level 0
    if (LicenceState.getVersionString().startsWith("WebViewer") &&
          (licenceString == null || licenceString.indexOf(";") == -1)) {
      // Returns without touching licenceExpired or any other field.
      licenceLevel = 0;
      return;
    }

    int checkMode = LicenceState.checkMode;

    int[] licNums = {0, 0, 0};

     //convert licence string into string tokens
    st = new StringTokenizer(licenceString, ";");

     // get licenceNumbers
    licenceNumbers = st.nextToken();

      //get the version name
    versionName = st.nextToken();
    String checkVersionName = LicenceState.getVersionString();
    // JSF licences carry the version name JGanttJSF
    if (developerMode && !licenceString.equals(LicenceState.initialLicenceString)) {
      // With developerMode set and a string other than the built-in one, the expected name swaps
      // JGantt for JGanttJSF, e.g. JGantt 2.3 becomes JGanttJSF 2.3.
      checkVersionName = checkVersionName.replaceAll("JGantt", "JGanttJSF");
    }

    // A WebViewer3 product accepts any licence version name starting with WebViewer3; otherwise
    // the names must match exactly, and on a mismatch customer, expiry and features stay unparsed.
    if (!versionName.equals(checkVersionName) &&
          !(checkVersionName.equals("WebViewer3") && versionName.startsWith("WebViewer3"))) {
      licenceExpired = true; // version does not fit
      return;
    }

    // set customer name and expiration code
    customerName = st.nextToken();
    // The expiry code must have at least six characters, since the date parsing here,
    // getExpiryDateString and showMessages all cut it at fixed positions.
    expiryCode   = st.nextToken();

    featureString = null;

    // now read any number of optional features
    while (st.hasMoreTokens()) {
      featureString = st.nextToken();

      if (featureString.equals("Comp-Lic")) { //Company-Name defined
        companyLicenced = true;
        // With checkMode at zero, continue skips the remaining tests once a token matches; tokens
        // that match nothing are ignored.
        if (checkMode == 0) continue;
      }

      if (featureString.equals("His=1")) {  //Histogram is licenced
        histogramLicenced = true;
        if (checkMode == 0) continue;
      }

      if (featureString.equals("DatEd=0")) {  // Data Editing is disabled
        // Default is always that Data Editing is enabled
        dataEditingLicenced = false;
        if (checkMode == 0) continue;
      }

      if (featureString.startsWith("EntLim=")) {//Entity-Limitation possible
        // The text after EntLim= must be an integer, e.g. EntLim=500 gives 500; otherwise
        // NumberFormatException leaves this method.
        entityLimit = (new Integer(featureString.substring(7))).intValue();
        if (checkMode == 0) continue;
      }

      if (featureString.startsWith("IPADDR=")) {
        // The IP, MAC and user bindings recorded here are checked only after the licence numbers
        // verify.
        ipAddress = new String(featureString.substring(7));
        if (checkMode == 0) continue;
      }

      if (featureString.startsWith("MACADDR=")) {
        macAddress = new String(featureString.substring(8));
        if (checkMode == 0) continue;
      }

      if (featureString.startsWith("USERID=")) {
        userId = new String(featureString.substring(7));
        if (checkMode == 0) continue;
      }

      if (featureString.equals("RUNTIME")) {
        runtimeLicence = true;
        if (checkMode != 0) break;
      }
    }

    // if server licence mode is used, customer name must 
    // match the url of the server
    if (LicenceState.getUrl() != null && !companyLicenced 
      // evaluation versions must not be restricted to host name
      && !customerName.equals("Evaluation")
      && !LicenceState.getUrl().equals(customerName)) {
      // In server mode, where LicenceState.getUrl() is non-null, the customer name must equal that
      // URL unless the licence carries Comp-Lic or the customer is Evaluation.
      licenceExpired = true;
      return;
    }

    // get the 3 licence numbers
    st1  = new StringTokenizer(licenceNumbers, ",");
    for (i = 0; i < 3; i++) {
      // Each number must parse as an int, and fewer than three comma-separated tokens throws
      // NoSuchElementException.
      licNums[i] = (new Integer(st1.nextToken())).intValue();
      if (checkMode != 0) break;
    }

    // From the original licence string, get the substring after
    // the first ';' up to the end
    messageText = licenceString.substring(licenceString.indexOf(';', 0) + 1);

    // messageText now covers version, customer, expiry and every feature token, so changing any of
    // them makes the three numbers fail.
    if (verifyKeys(licNums)) {
      // set the expiration date
      Date now = new Date(System.currentTimeMillis());
      // Year is given with two digits
      int year  = 2000 + new Integer(expiryCode.substring( 0, 2)).intValue();
      int month = new Integer(expiryCode.substring( 2, 4)).intValue();
      int day   = new Integer(expiryCode.substring( 4, 6)).intValue();
      // GregorianCalendar counts months from zero, hence month-1; the two-digit year is read as
      // 2000 plus YY and the licence runs until 23:59 local time on the expiry day.
      GregorianCalendar expiry = new GregorianCalendar(year, month-1, day, 23, 59);
      expiryDate = expiry.getTime();
      licenceExpired = now.after(expiry.getTime());

      if (ipAddress != null && !ipAddress.equals("")) {
        // Each binding check assigns licenceExpired outright, replacing the date result; with
        // several bindings present the last one checked, the user id, decides.
        licenceExpired = !LicenceHostChecks.isLocalHostAddress(ipAddress);
      }

      if (macAddress != null && !macAddress.equals("")) {
        licenceExpired = !LicenceHostChecks.isListedUser(macAddress);
      }

      if (userId != null && !userId.equals("")) {
        licenceExpired = !LicenceHostChecks.isCurrentUser(userId);
      }
      // Suffixes are tested in order SE, ME, then a trailing 3, e.g. a name ending in ME gives 2;
      // with checkMode nonzero every path through this block ends at level 0.
      levelCheck: {
        if (versionName.endsWith("SE")) {
          licenceLevel = 1;
          if (checkMode == 0) break levelCheck;
        }
        if (versionName.endsWith("ME")) {
          licenceLevel = 2;
          if (checkMode == 0) break levelCheck;
        }
        if (versionName.endsWith("3")) {
          licenceLevel = 3;
          if (checkMode != 0) licenceLevel = 0;
        } else {
          licenceLevel = 0;
        }
      }
      // evaluation licences get a negative level
      if (customerName.equals("Evaluation")) {
        // An ME evaluation licence, for example, ends at -2, while level 0 stays 0.
        licenceLevel *= -1;
      }
    }
    else {
      // A failed key leaves expiryDate and licenceLevel at their previous values.
      licenceExpired = true;
    }
  }

  /**
   * get the message
   */
  public static String getMessage() {
    // Returns null for a valid licence; getYellowBox passes that result straight to the box text.
    if (licenceExpired) {
      String licenceMessage = new String(
        "  " + messageBundle.getString("NE_BM_Licence_Expired") +
        "\r\n  " + "ExactVersion: " + LicenceState.getExactVersionString()
        + ", Build: " + LicenceState.getBuildNumberString());
      if (LicenceState.getLicenceFileException() != null) {
        String ex = LicenceState.getLicenceFileException();

        // Splits an exception text of the form 'E: a (b)' into three lines, 'E:', 'a ' and '(b)';
        // without ' (' the middle line is empty and the whole remainder goes on the last line.
        int colonPos = ex.indexOf(": ");
        licenceMessage += "\r\n\r\n" + ex.substring(0, colonPos+1);
        ex = ex.substring(colonPos + 2);
        int bracePos = ex.indexOf(" (");
        licenceMessage += "\r\n" + ex.substring(0, bracePos+1);
        licenceMessage += "\r\n" + ex.substring(bracePos+1);

      }
      // Each diagnostic block is appended only when LicenceState holds that value.
      if (LicenceState.getLicFileName() != null)
        licenceMessage += "\r\n\r\n" + "  " + "Licence File Name:" + "\r\n  " +  LicenceState.getLicFileName();

      if (LicenceState.getLicenceString1() != null)
        licenceMessage += "\r\n" + "  " + "LicenceString1:" + "\r\n  " +  LicenceState.getLicenceString1();

      if (LicenceState.getLicenceString2() != null)
        licenceMessage += "\r\n\r\n" + "  " + "LicenceString2:" + "\r\n  " +  LicenceState.getLicenceString2();

      if (LicenceState.getInternalLicenceString() != null)
        licenceMessage += "\r\n\r\n" + "  " + "InternalLicenceString:" + "\r\n  " +  LicenceState.getInternalLicenceString();

      return licenceMessage;

    } else {
      return null;
    }
  }

  /**
   * get the message
   */
  public static String getHistoMessage() {
    // The notice is returned when the histogram feature is missing or the whole licence is
    // expired; null means no notice applies.
    if (!histogramLicenced || licenceExpired) {
      return new String(
        messageBundle.getString("NE_BM_Histo_Licence_Expired")
      );
    } else {
      return null;
    }
  }

  /**
   * get the licence level
   */
  public static int getLevel() {
    return licenceLevel;
  }

  /**
   * show the messages
   */
  public static void showMessages(Component comp) {

    int checkMode = LicenceState.checkMode;

    // if the year is 99 or greater, we expect not to show the date
    boolean showExpiryDate = (new Integer(expiryCode.substring(0, 2)).intValue()) < 99;

    // Ten slots cover the nine fixed lines plus one identification line, and entity limit and
    // expiry date add one each; with no IP, MAC or user id the last slot stays null.
    int numItems = 10;

    if (getEntityLimit() >= 0)
      numItems++;

    if (showExpiryDate)
      numItems++;

    String [] messageItems = new String [numItems];

    int itemCounter = 0;

    messageItems[itemCounter++] = messageBundle.getString("NE_BM_LicenceVersionName") +
                                      LicenceState.getVersionString();

    messageItems[itemCounter++] = messageBundle.getString("NE_BM_ExactVersionName") +
                                      LicenceState.getExactVersionString();

    messageItems[itemCounter++] = messageBundle.getString("NE_BM_BuildNumber") +
                                      LicenceState.getBuildNumberString();

    messageItems[itemCounter++] = messageBundle.getString("NE_BM_CustomerName") + customerName;

    identification: {
      // With checkMode at zero only the first present binding, in IP, MAC, user order, is listed.
      if (ipAddress != null) {
        messageItems[itemCounter++] = messageBundle.getString("NE_BM_Identification") + " (IP): " + ipAddress;
        if (checkMode == 0) break identification;
      }

      if (macAddress != null) {
        messageItems[itemCounter++] = messageBundle.getString("NE_BM_Identification") + " (MAC): " + macAddress;
        if (checkMode == 0) break identification;
      }

      if (userId != null)
        messageItems[itemCounter++] = messageBundle.getString("NE_BM_Identification") + " (User): " + userId;
    }

    if (showExpiryDate)
      messageItems[itemCounter++] = messageBundle.getString("NE_BM_ExpiryDate") + expiryCode;

    if (getEntityLimit() >= 0)
      messageItems[itemCounter++] = messageBundle.getString("NE_BM_EntityLimit") +
           (new Integer(getEntityLimit())).toString();

    messageItems[itemCounter++] = messageBundle.getString("NE_BM_LicenceNumbers") + licenceNumbers;

    String licenced     = messageBundle.getString("NE_BM_Licenced");
    String notLicenced  = messageBundle.getString("NE_BM_Not_Licenced");

    // histogram licenced flag
    messageItems[itemCounter++] = messageBundle.getString("NE_BM_Histogram") +
      (histogramLicenced ? licenced : notLicenced);

    messageItems[itemCounter++] = messageBundle.getString("NE_BM_DataEditing") +
      (dataEditingLicenced ? licenced : notLicenced);

    // Java version
    String javaVersion = messageBundle.getString("NE_BM_JavaVersion");
    try {
      // getProperty may throw a SecurityException, and the catch then keeps the bare label.
      javaVersion += System.getProperty("java.vm.version");
    }
    catch (Exception e) {
    }
    messageItems[itemCounter++] = javaVersion;

    // Development or runtime licence
    messageItems[itemCounter++] = (runtimeLicence ? "RUNTIME" : "DEVELOPER");

    // getFrameForComponent returns the shared root frame when comp is null or has no frame
    // ancestor.
    Frame parentFrame = JOptionPane.getFrameForComponent(comp);
    NeMessageBox licMsgBox = new NeMessageBox(
        parentFrame,
        messageBundle.getString("NE_BM_LicenceInformation"),
        messageItems);
  }

/*#################################################################################*/
/*#                             HELPER METHODS                                    #*/
/*#################################################################################*/

/**
 * Computes the check digit with the given index from messageText
 * and stores it in checkDigits.
 */
  static void computeDigit (int count) {

    // Hashes messageText: each byte is weighted by successive powers of checkBase, the power kept
    // at most p by subtracting p, and the sum is brought to at most pp the same way, with zero
    // turned into 1.
    int checkMode = LicenceState.checkMode;

    int i, i1, sum;

    int p  = checkPrimes[count];
    int pp = checkModuli[count];
    int z  = checkBase; // this can be seen as the key of this computation
    byte c[] = messageText.getBytes();

    for (i = 0, sum = 0, i1 = z; i < messageText.length(); i++) {
      sum = sum + i1 * c[i];
      i1 = i1 * z;
      while (i1 > p) {
        i1 = i1 - p;
        if (checkMode != 0) break;
      }
      if (checkMode != 0) break;
    }
    while (sum > pp) {
      sum = sum - pp;
      if (checkMode != 0) break;
    }
    if (sum == 0)
      sum = 1;
    // Finds the smallest i with i*sum equal to 1 modulo pp by adding sum each step and subtracting
    // pp once when it exceeds pp; that i is the inverse verifyKey tests for, and with checkMode
    // zero the loop ends only on that hit.
    for (i = 1, i1 = sum; true; i++) {
      if (i1 > pp)
        i1 = i1 - pp;
      if (i1 == 1) {
        checkDigits[count] = i;
        if (checkMode == 0) break;
      }
      i1 = i1 + sum;
      if (checkMode != 0) break;
    }
    // Once verifyKey has raised NeGraphicalComponent.fc, each call here increases the shared
    // LicenceState.checkMode, which makes the loops here and in LicenceHostChecks stop after one
    // pass.
    if (NeGraphicalComponent.fc != 0) {
      checkMode++;
      LicenceState.checkMode = checkMode;
    }

  }

/**
 * Determine whether all three licence numbers are valid.
 */
  static boolean verifyKeys (int[] d) {
    // The && chain stops at the first failing number, so later numbers are not hashed.
    if (verifyKey(d[0], 0) &&
        verifyKey(d[1], 1) &&
        verifyKey(d[2], 2))
      return true;
    return false;
  }

/**
 * Determine whether the licence number 'n' is valid for the check digit with the given index.
 * The number is split into its upper and lower three digits.
 */
  static boolean verifyKey (int n, int count) {
    int checkMode = LicenceState.checkMode;
    int i, i1, sum, p, pp, z;
    byte c[];

    p = checkPrimes[count];
    pp = checkModuli[count];
    z = checkBase; // this can be seen as the key of this computation
    c = messageText.getBytes();

    // Must stay identical to the hash in computeDigit, or numbers it produced no longer verify.
    for (i = 0, sum = 0, i1 = z; i < messageText.length(); i++) {
      sum = sum + i1 * c[i];
      i1 = i1 * z;
      while (i1 > p) {
        i1 = i1 - p;
        if (checkMode != 0) {
          // With checkMode nonzero this counter rises, and computeDigit turns a nonzero count into
          // a further checkMode increase.
          NeGraphicalComponent.fc++;
          break;
        }
      }
      if (checkMode != 0) break;
    }
    while (sum > pp) {
      sum = sum - pp;
      if (checkMode != 0) break;
    }
    if (sum == 0)
      sum = 1;
    // The product sum*n modulo pp is built in two parts to stay within int: for n = 123456 it is
    // (sum*123 mod pp)*1000 + sum*456, taken modulo pp, and the key holds when that equals 1.
    int iHelp1 = n / 1000;
    int iHelp2 = n % 1000;
    int iHelp3 = (((sum * iHelp1) % pp * 1000 + sum * iHelp2) % pp);

    return ((((iHelp3 % pp) == 1) ? true : false));
  }

  // expiryCode is made up according to YYMMDD pattern
  public static String getExpiryDateString() {
    // Turns YYMMDD into 20YY-MM-DD, assuming the 2000s just as setMessageString does.
    StringBuffer sb = new StringBuffer("20"); // we need the year is four digits
    sb.append(expiryCode.substring(0, 2)).append("-");
    sb.append(expiryCode.substring(2, 4)).append("-");
    sb.append(expiryCode.substring(4, 6));
    return sb.toString();
  }
  
  public static int computeDaysUntilExpiration() {
    Date now = new Date(System.currentTimeMillis());
    if (expiryDate != null) {
      // Integer division truncates toward zero, e.g. 36 hours left gives 1 and 12 hours past
      // expiry gives 0; before any successful parse the result is 0 as well.
      return (int)((expiryDate.getTime() - now.getTime()) / (1000 * 60 * 60 * 24));
    }
    return 0;
  }

  public static Date getExpiryDate() {
    return expiryDate;
  }

  public static String getCompanyName() {
    // The customer name counts as a company name only when the Comp-Lic feature was present.
    if (companyLicenced) {
      return customerName;
    } else {
      return null;
    }
  }

  public static boolean getHistogramLicenced() {
    return histogramLicenced;
  }

  public static boolean getDataEditingLicenced() {
    return dataEditingLicenced;
  }

  public static int getEntityLimit() {
    return entityLimit;
  }

  public static boolean isRuntimeLicence() {
    return runtimeLicence;
  }

  /**
   * Sets the licence string from the given licence string or from a licence file in the given path.
   */
  public static void prepareMessage(Object licString, String beansPath, String licStrParam) {

    int checkMode = LicenceState.checkMode;

    String licFilePath = beansPath; // can be null
    String licenceString = licStrParam;

    String licenceMessage = "946869,475405,566104;JGanttJSF *.*;" +
                            "LicenceFileException;" +
                            "000101;" + // expiry date
                            "His=1;" +
                            "DatEd=1;";

    String invalidConstructorCall = "946869,475405,566104;JGanttJSF *.*;" +
                            "WrongConstructorCall;" +
                            "000101;" + // expiry date
                            "His=1;" +
                            "DatEd=1;";

    // Only a LicenceMessages instance as licString selects this path; any other value ends with
    // the WrongConstructorCall string below.
    if (licString instanceof LicenceMessages) {
      // for some versions we need this information already during the licence check itself
      developerMode = true;
      // With neither path nor string given, the current licence string is left unchanged.
      if ((licFilePath == null || licFilePath.equals("")) &&
            (licenceString == null || licenceString.equals(""))) {
        return;
      }
        // use given licence string
      if (licenceString != null && !licenceString.equals("")) {
        LicenceState.setLicenceString(licenceString);
        // With checkMode at zero a non-empty string parameter takes priority over any licence
        // file.
        if (checkMode == 0) return; // licence string has priority against the licence file
      }
      if (licFilePath == null || licFilePath.equals("")) {
        return;
      }
      String expectedLicFilePath = licFilePath + "/" + "JGanttJSF.lic";
      // The .lic file is tried first; the .rlic file is read only when it is missing or, with
      // checkMode nonzero, when its read fails.
      if ((new File(expectedLicFilePath)).exists()) {
        try {
          LicenceState.setLicFileName(expectedLicFilePath);
          // read first line
          BufferedReader licenseIn = new BufferedReader(new FileReader(expectedLicFilePath));
          String firstLine = licenseIn.readLine();
          // Only the first line is used, and an empty file stores null.
          LicenceState.setLicenceString(firstLine);
          return;
        }
        catch (Exception e) {
          LicenceState.setLicenceFileException(e.toString());
          // On a read failure the exception text is kept for getMessage and a fallback string
          // whose customer field reads LicenceFileException is installed.
          LicenceState.setLicenceString(licenceMessage);
          if (checkMode == 0) return;
        }
      }
      expectedLicFilePath = licFilePath + "/" + "JGanttJSF.rlic";
      if (!(new File(expectedLicFilePath)).exists()) {
        // With neither file present the licence string stays unchanged.
        return;
      }
      try {
        LicenceState.setLicFileName(expectedLicFilePath);
        // read first line
        BufferedReader licenseIn = new BufferedReader(new FileReader(expectedLicFilePath));
        String firstLine = licenseIn.readLine();
        LicenceState.setLicenceString(firstLine);
        return;
      }
      catch (Exception e) {
        LicenceState.setLicenceFileException(e.toString());
        LicenceState.setLicenceString(licenceMessage);
        if (checkMode == 0) return;
      }
    }
    // Reached when licString is not a LicenceMessages; with checkMode nonzero a failed .rlic read
    // ends here too.
    LicenceState.setLicenceString(invalidConstructorCall);
  }

  /**
  * getYellowBox creates a message box with standard string visible
  *
  */
  public static NeBox getYellowBox() {
    NeBox NeLicenceMessageBox = new NeBox();
    NeLicenceMessageBox.setFont(new Font("SansSerif", Font.PLAIN, 10));
    NeLicenceMessageBox.setBackgroundColor(Color.yellow);
    // getMessage is null for a valid licence, so the box then receives null text.
    NeLicenceMessageBox.setText(getMessage());
    NeAnnotation ann = (NeAnnotation)(NeLicenceMessageBox.getPictureObject());
    ann.setAlignment(4);
    return NeLicenceMessageBox;
  }

  public static NeBox getYellowHistoBox() {
    NeBox NeLicenceMessageBox = new NeBox();
    NeLicenceMessageBox.setFont(new Font("SansSerif", Font.PLAIN, 24));
    NeLicenceMessageBox.setForeground(Color.green);
    NeLicenceMessageBox.setBackgroundColor(Color.red);
    // getHistoMessage is null when the histogram is licenced and the licence is valid, so the text
    // is then null.
    NeLicenceMessageBox.setText(getHistoMessage());
    return NeLicenceMessageBox;
  }

}
