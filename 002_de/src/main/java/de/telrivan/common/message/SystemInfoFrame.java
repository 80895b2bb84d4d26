/*
 * Shows a plain-text machine report in a Swing window: the constructor fills a text area with OS
 * name, version and architecture, the user name, the host name, every IP address that host name
 * resolves to, each MAC address with its card description, and the domain. MAC data comes from
 * calling MacAddressReader.loadMacAddresses and then reading its static addressCount,
 * cardDescriptions and macAddresses. main builds the frame on the event dispatch thread.
 */
package de.telrivan.common.message;

import java.net.InetAddress;

import javax.swing.JTextArea;

/**
 * SystemInfoFrame retrieves a hardware-fingerprint from the machine currently
 * running this class.
 */
final class SystemInfoFrame extends javax.swing.JFrame {

    private JTextArea textArea;

    SystemInfoFrame() {
        super();
        // Must run before any text is written, since it creates textArea, which is null until
        // then.
        initComponents();
        textArea.setText("");
        textArea.append("  OS: " + System.getProperty("os.name") + ", "
            + System.getProperty("os.version") + ", "
            + System.getProperty("os.arch") + "\n");
        textArea.append("  User name: " + System.getProperty("user.name") + "\n");

        // Any exception from here on is appended as text, and the sections after the failing step
        // are left out.
        try {
            String name = InetAddress.getLocalHost().getHostName();
            textArea.append("  Name of host: " + name + "\n");
            textArea.append("\n");
            textArea.append("  IP-Addresses:\n");
            InetAddress[] addresses = InetAddress.getAllByName(name);
            for (int i = 0; i < addresses.length; i++) {
                InetAddress addr = addresses[i];
                textArea.append("  " + addr.getHostAddress() + "\n");
            }

            textArea.append("\n");
            textArea.append("  Mac-Addresses: \n\n");
            MacAddressReader.loadMacAddresses();
            // Only entries 0 to addressCount-1 are read, the ones filled by the load just above.
            for (int i = 0; i < MacAddressReader.addressCount; i++) {
                textArea.append("  Card description: " + MacAddressReader.cardDescriptions[i] + "\n");
                textArea.append("  MAC Address: " + MacAddressReader.macAddresses[i] + "\n");
            }

            // No trailing newline is added, so an exception message caught later would follow on
            // the same line.
            textArea.append("  Domain: " + MacAddressReader.getDomain());

        } catch (Exception e) {
            textArea.append(e.toString());
        }

    }

    private void initComponents() {

        setSize(new java.awt.Dimension(800, 600));
        textArea = new javax.swing.JTextArea();

        // Closing the window ends the whole JVM, not just this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Examplesoft Computer Identification Information");

        textArea.setColumns(20);
        textArea.setFont(new java.awt.Font("Verdana", 0, 18));
        textArea.setRows(5);
        getContentPane().add(textArea);
    }

    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new SystemInfoFrame().setVisible(true);
            }
        });
    }
}
