package de.telrivan.common.beanbase;

import java.awt.Component;
import java.awt.Frame;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/*
An object of this class encodes the String parameter with an additional tri-sum
and decodes and checks the actual version of JGantt.
*/

public class NeBoxMessage {
    
    static ResourceBundle res = ResourceBundle.getBundle ("de.telrivan.common.beanbase.NeBoxMessageRes");

    //these are numbers larger than the largest members of (1 .. myPotencePrimes [i])
    int     myReciprokPrimes [];
    int     myPotencePrimes [];
    int     mySecurityNumbers [];
    int     myBase;
    String  myStringToBeEncrypted;
    String  myCustomerName;
    String  myDateString;
    String  myJGanttVersion;
    String  myLicenceCodes;
    String  mySpecials;
    Date    myExpiryDate = null;
    boolean myIsExpired;
    boolean myIsCompanyLicence;
    boolean myHistogramLicenced;
    boolean myDataEditingLicenced;
    int     myEntityLimit;
    int     myLevel;


    // constructor for LicenceKey
    public NeBoxMessage () {

        myReciprokPrimes = new int [3];
        myReciprokPrimes [ 0] = 980549;
        myReciprokPrimes [ 1] = 983113;
        myReciprokPrimes [ 2] = 986471;

        myPotencePrimes = new int [3];
        myPotencePrimes [ 0] = 1009;
        myPotencePrimes [ 1] = 1013;
        myPotencePrimes [ 2] = 1019;

        mySecurityNumbers = new int [3];
        mySecurityNumbers [ 0] = 0;
        mySecurityNumbers [ 1] = 0;
        mySecurityNumbers [ 2] = 0;

        myBase  = 313;
        myIsExpired = false;
        myIsCompanyLicence = false;
        myHistogramLicenced = false;
        myDataEditingLicenced = true;
        myExpiryDate = null;
        myEntityLimit = -1;
	myLevel=0;

        // touches both resource bundle classes
        Object[][] contents = NeBoxMessageRes.contents;
        Object[][] contents1 = NeBoxMessageRes_de.contents;

        setMessageString (NeLicenceString.getLicenceString());
    }



    /**
     * encodes the String message with its security numbers and returns it
     * @param String message
     */
    public String getMessageString (String s) {

        myStringToBeEncrypted = new String (s);

        determineSecurityNumber (0);
        determineSecurityNumber (1);
        determineSecurityNumber (2);

        StringBuffer  messagestring = new StringBuffer (String.valueOf (mySecurityNumbers[0]));
        messagestring.append (",").append (mySecurityNumbers[1]);
        messagestring.append (",").append (mySecurityNumbers[2]);
        messagestring.append (";").append (myStringToBeEncrypted);

        return messagestring.toString ();
    }



    public void setMessageString (String s) {

      if (NeLicenceString.getVersionString ().startsWith ("WebViewer") && (s == null || s.indexOf (";") == -1)) {
          myLevel = 0;
          return;
      }

      int [] num = {0, 0, 0};
      StringTokenizer  st = new StringTokenizer (s, ";");

        // parsing of string for number codes, JGantt Version, Customer name und date
        myLicenceCodes = st.nextToken ();
        myJGanttVersion = st.nextToken ();
        
        // if the JGantt version does not agree with the version in the number code
        // then myIsExpired is set
	//if the version is WebViewer3, the version in the number code must also begin with WebViewer3
        if (myJGanttVersion.equals (NeLicenceString.getVersionString ()) || (NeLicenceString.getVersionString ().equals ("WebViewer3") && myJGanttVersion.startsWith ("WebViewer3"))) {
            myCustomerName = st.nextToken ();
            myDateString = st.nextToken ();

            mySpecials = null;

            while (st.hasMoreTokens ()) {
                mySpecials = st.nextToken ();

                if (mySpecials.equals ("Comp-Lic"))
                    myIsCompanyLicence = true;

		else if (mySpecials.equals ("His=1"))
		    myHistogramLicenced = true;
		else if (mySpecials.equals ("DatEd=0"))
		    myDataEditingLicenced = false;
		else if (mySpecials.startsWith ("EntLim="))
		    myEntityLimit = new Integer (mySpecials.substring (7)).intValue ();
	    }
            // check if the number code was created for the customer in the code;
            // the test is skipped without an url, for company licences
	    // and for the customer "Evaluation":
            if (NeLicenceString.getUrl () == null || myIsCompanyLicence || myCustomerName.equals ("Evaluation") || (NeLicenceString.getUrl ().equals (myCustomerName))) {   

                StringTokenizer code = new StringTokenizer (myLicenceCodes, ",");

                for (int i = 0; i < 3; i++)
                    num [i] = new Integer (code.nextToken ()).intValue ();

                myStringToBeEncrypted = s.substring (s.indexOf (';', 0) + 1);

                if (areTheLicenseNumbersCorrect (num) == true) {

                    // now only the date must be tested whether the code is expired or not
                    java.util.Date  today = new java.util.Date (System.currentTimeMillis ());
                    int     year  = 2000 + new Integer (myDateString.substring (0, 2)).intValue ();
                    int     month =        new Integer (myDateString.substring (2, 4)).intValue ();
                    int     day   =        new Integer (myDateString.substring (4, 6)).intValue ();

                    java.util.Calendar expiredDate = new GregorianCalendar (year, month-1, day, 23, 59);

                    myExpiryDate = expiredDate.getTime ();
                    myIsExpired = today.after (expiredDate.getTime ());

		    if (myJGanttVersion.endsWith ("SE")) 
			myLevel=1;
                    else if (myJGanttVersion.endsWith ("ME")) 
			myLevel=2;
		    else if (myJGanttVersion.endsWith ("3")) 
			myLevel=3;
		    else
			myLevel=0;
		    if (myCustomerName.equals ("Evaluation")) {
			//negative => visual indication that it is evaluation version
			myLevel*=-1;
		    }
		} else {
                  // number code is wrong
		    myIsExpired = true;
		}
	    } else {
		myIsExpired = true;
	    }
        } else {
            // forbidden JGantt-version is used
            myIsExpired = true;
        }
    }


    /**
     * returns a message String if the licence has expired, otherwise null is returned
     * @return String message
     */
    public String getMessage () {

        String  message = null;

        if (myIsExpired)
            message = new String (res.getString ("NE_BM_Licence_Expired"));

        return message;
    }



    /**
     * returns a message String if the histogram is not licenced or the licence has expired,
     * otherwise null is returned
     * @return String message
     */
    public String getHistoMessage () {
        String  message = null;

        if (myHistogramLicenced == false || myIsExpired)
            message = new String (res.getString ("NE_BM_Histo_Licence_Expired"));

        return message;
    }

    public int getLevel () {
	return myLevel;
    }


   /**
    * shows the licensing information of JGantt in a message box holding all this strings.
    * The parent component of the messagebox must be given.
    */
    public void showMessages (Component c) {
      
	boolean month = new Integer (myDateString.substring (0, 2)).intValue () < 99;   
	//the expiry date is shown only for year codes below 99
        int rowCount = 8;
        if(getEntityLimit () >= 0 ){
	    rowCount++;
	}
	if (month) {
	    rowCount++;
	}
	
	String sa [] = new String [rowCount];

        int i = 0;
        sa[i++] = new String (res.getString ("NE_BM_LicenceVersionName") + NeLicenceString.getVersionString ());
        sa[i++] = new String (res.getString ("NE_BM_ExactVersionName") + NeLicenceString.getExactVersionString ());
	sa[i++] = new String (res.getString ("NE_BM_BuildNumber") + NeLicenceString.getBuildNumberString ());
        sa[i++] = new String (res.getString ("NE_BM_CustomerName") + myCustomerName);

	
	if (month) {
	    sa[i++] = new String (res.getString ("NE_BM_ExpiryDate") + myDateString);
	}

	if (getEntityLimit () >= 0 ){
	    sa[i++] = new String (res.getString ("NE_BM_EntityLimit") + new Integer (getEntityLimit ()).toString ());
	}
        sa[i++] = new String (res.getString ("NE_BM_LicenceNumbers") + myLicenceCodes);
        
        String descrLicenced = res.getString("NE_BM_Licenced");
        String descrNotLicenced = res.getString("NE_BM_Not_Licenced");
        sa[i++] = new String (res.getString ("NE_BM_Histogram") + (myHistogramLicenced ? descrLicenced : descrNotLicenced));
        sa[i++] = new String (res.getString ("NE_BM_DataEditing") + (myDataEditingLicenced ? descrLicenced : descrNotLicenced));

        String javaVM = res.getString("NE_BM_JavaVersion");
        try {
          javaVM += System.getProperty("java.vm.version");
        }
        catch (Exception e) {
        }
        sa[i++] = javaVM;

        Frame   f = JOptionPane.getFrameForComponent (c);
        NeMessageBox  mb = new NeMessageBox (f, res.getString ("NE_BM_LicenceInformation"), sa);                
    }

    
    // computes security number nr for myStringToBeEncrypted
    void determineSecurityNumber (int nr) {

        int     m = myPotencePrimes   [nr];
        int     n = myReciprokPrimes  [nr];
        int     b  = myBase;

        byte []  byteArray = myStringToBeEncrypted.getBytes ();
        int      potence = b;
        int      sum = 0;

        for (int i = 0; i < myStringToBeEncrypted.length (); i++) {

            sum += potence * byteArray[i];

            potence *= b;
            while (potence > m) potence -= m;
        }

        while (sum > n) sum -= n;
        if (sum == 0) sum = 1;  //in order to avoid infinite loop

        int  k = sum;
        int  kk = 1;

        while (true) {
            if (k > n ) k = k - n;
            if (k == 1) break;
            k += sum;
            kk++;
        }

        mySecurityNumbers [nr] = kk;
    }


    boolean areTheLicenseNumbersCorrect (int [] numbers) {

        if (   isTheLicenseNumberCorrect (numbers [0], 0)
            && isTheLicenseNumberCorrect (numbers [1], 1)
            && isTheLicenseNumberCorrect (numbers [2], 2) )

            return true;
        return false;
    }


    // checks licence number nr against myStringToBeEncrypted
    boolean isTheLicenseNumberCorrect (int number, int nr) {
        int     m = myPotencePrimes   [nr];
        int     n = myReciprokPrimes  [nr];
        int     b  = myBase;

        byte []  byteArray = myStringToBeEncrypted.getBytes ();
        int     potence = b;
        int     sum = 0;

        for (int i = 0; i < myStringToBeEncrypted.length (); i++) {

            sum += potence * byteArray[i];

            potence *= b;
            while (potence > m) potence -= m;
        }

        while (sum > n) sum -= n;
        if (sum == 0) sum = 1;  //in order to avoid infinite loop

        int  hi = number / 1000;
        int  lo = number % 1000;
        if ( ((sum * hi % n) * 1000 + (sum * lo)) % n == 1)

            return true;
        return false;
    }

    public String getExpiryDateString () {
        return new String ("20" + myDateString.substring (0, 2) + "-" + myDateString.substring (2, 4) + "-" + myDateString.substring (4, 6));
    }



    public int computeDaysUntilExpiration () {

        java.util.Date  today = new java.util.Date (System.currentTimeMillis ());
        int     days = 0;
        if (myExpiryDate != null) {
            days = (int)((myExpiryDate.getTime () - today.getTime ())/(24*3600*1000));
        }
        return days;
    }



    public java.util.Date getExpiryDate () {
        return myExpiryDate;
    }



    /**
     * returns companyname if JGantt licence is a company licence
     * @return String customername (mostly companyname)
     */
    public String getCompanyName () {
        String  company = null;

        if (myIsCompanyLicence)
            company = myCustomerName;

        return company;
    }




    public boolean getHistogramLicenced () {

        return myHistogramLicenced;
    }



    public boolean getDataEditingLicenced () {

        return myDataEditingLicenced;
    }


    public int getEntityLimit () {

        return myEntityLimit;
    }

}
