/*
 * Closes the startup screen by opening and at once closing a TCP connection to local port 53232.
 * Connection failures are only logged at debug level.
 */
package de.belreto.pow.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.log4j.Category;

public class StartUpUtil {
	
	public static void closeStartUpScreen(Category log) {
		try {
			Socket mySocket = new Socket(InetAddress.getLocalHost(), 53232);
			mySocket.close();
		} catch (UnknownHostException uhe) {
			log.debug("--", uhe);
		} catch (IOException ioe) {
			log.debug("--", ioe);
		}
	}


}
