package de.telrivan.common.message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.text.ParseException;

/**
 * Base of the readers that collect the network card addresses of this machine for the host check
 * of the licence. The reader for the running operating system fills the static arrays.
 */
abstract class MacAddressReader {

    /** room for the addresses while a reader collects them */
    private static final int MAX_ADDRESSES = 64;

    /** the addresses found, exactly addressCount entries after loading */
    static String[] macAddresses = new String[0];

    /** the card description of each address */
    static String[] cardDescriptions = new String[0];

    static int addressCount;

    private static boolean loaded;

    /**
     * Fills macAddresses and cardDescriptions from index 0 and counts them in addressCount.
     */
    abstract void readMacAddresses() throws ParseException;

    /**
     * Loads the addresses once; later calls keep the loaded ones.
     */
    static synchronized void loadMacAddresses() throws ParseException {
        if (!loaded) {
            refresh();
        }
    }

    /**
     * Reads the addresses again with the reader for the running operating system. The addresses
     * found before a read error stay loaded, and the error is passed on.
     */
    static synchronized void refresh() throws ParseException {
        String os = System.getProperty("os.name", "").toLowerCase();
        MacAddressReader reader;
        if (os.startsWith("windows")) {
            reader = new WindowsMacReader();
        } else if (os.startsWith("mac")) {
            reader = new MacOsMacReader();
        } else {
            reader = new UnixMacReader();
        }
        macAddresses = new String[MAX_ADDRESSES];
        cardDescriptions = new String[MAX_ADDRESSES];
        addressCount = 0;
        try {
            reader.readMacAddresses();
        } finally {
            String[] addresses = new String[addressCount];
            String[] descriptions = new String[addressCount];
            System.arraycopy(macAddresses, 0, addresses, 0, addressCount);
            System.arraycopy(cardDescriptions, 0, descriptions, 0, addressCount);
            macAddresses = addresses;
            cardDescriptions = descriptions;
            loaded = true;
        }
    }

    /**
     * @return the DNS domain of this host, e.g. "example.org" for "host.example.org"; empty if the
     * host name has none
     */
    static String getDomain() {
        try {
            String name = InetAddress.getLocalHost().getCanonicalHostName();
            int dot = name.indexOf('.');
            // a numeric address has no domain
            if (dot > 0 && !Character.isDigit(name.charAt(name.length() - 1))) {
                return name.substring(dot + 1);
            }
        } catch (IOException e) {
        }
        return "";
    }

    /**
     * @return the DNS domain of this host, as the connection lists of a command end with it
     */
    String getDomainSuffix() {
        return getDomain();
    }

    /**
     * Runs a command and returns what it writes to its standard output.
     */
    String runCommand(String command) throws IOException {
        Process p = Runtime.getRuntime().exec(command);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString();
    }
}
