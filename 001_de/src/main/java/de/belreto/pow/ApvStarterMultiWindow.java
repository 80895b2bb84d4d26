/*
 * Entry point that removes "-C<command>" switches from the arguments, starts a WrapperActionServer
 * and then either runs an install action or starts the application. The command, the remaining
 * arguments, the action server and a dummy frame live in static fields, and the constructor must
 * run before startApv because startApv reads the stored arguments. Unlike ApvStarter, a start
 * without a command shows no tray icon, no font setting is made, and startApv logs the markers A1
 * to A7 along its path.
 */
package de.belreto.pow;

import de.belreto.pow.action.CentralAction;
import de.belreto.pow.control.util.InitLogger;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.install.InstallController;
import org.tanukisoftware.wrapper.WrapperActionServer;
import de.belreto.util.language.LanguageUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.xml.DOMConfigurator;

/**
 *
 * PROJECT+ Starter Class with New Trayicon
 */
public class ApvStarterMultiWindow {
    static Category log = Category.getInstance(ApvStarterMultiWindow.class.getName());
    /**
     * Local port for the action server, the same value as in ApvStarter.
     */
    private static final int SERVICE_PORT = 9879;

    static {
        // Logger laden
        DOMConfigurator.configure(InitLogger.getLog4jConfiguration()
            .getDocumentElement());
    }

    public enum Commands {
        /**
         * Each constant is selected by "-C" followed by its exact, case-sensitive name.
         */
        uninstall, update, isservice, noFastStart;
    }

    private static Commands command = null;
    private static String[] args;
    private static WrapperActionServer wrapperActionServer;
    private static JFrame dummyFrame;

    public ApvStarterMultiWindow(String[] args) {
        ApvStarterMultiWindow.args = args;
    }

    public static void main(String[] args) {
        log.debug(" - main working dir=" + System.getProperty("user.dir"));

        // erzeugt dynamisch einen String und setzt im Property java.library_path
        // damit ist es möglich DLLs aus verschiedenen JARs laden zu können
        ResourceNames.setJavaLibraryPath();

        // TODO Sauberer Weg?
        setCommand(null);

        // handleArguments returns the arguments without any "-C" switch and records the last
        // switch in command.
        args = handleArguments(args);

        LanguageUtil.setLanguageToLocal();

        // start WrapperActionServer to react on WrapperActions from Service-Wrapper
        wrapperActionServer = getWrapperActionServer();

        // Without a command the application starts without a tray icon, as with noFastStart;
        // isservice adds the tray icon, and uninstall and update only run the installer.
        if ( getCommand() == null ) {
            new ApvStarterMultiWindow(args);
            startApv(false);
        } else {
            switch ( getCommand() ) {
                case uninstall:
                InstallController.uninstall(null);
                break;
                case update:
                InstallController.install(null, null);
                break;
                case isservice:
                    new ApvStarterMultiWindow(args);
                startApv(true);
                break;
                case noFastStart:
                    new ApvStarterMultiWindow(args);
                startApv(false);
                break;
            }
        }
    }

    private static WrapperActionServer getWrapperActionServer() {

        log.debug(" - starting WrapperActionServer");
        WrapperActionServer wrapperActionServer = null;
        wrapperActionServer = new WrapperActionServer(SERVICE_PORT);
        // This Runnable runs when the wrapper sends the byte 's' and fires StartAPV, just as a
        // normal start does.
        wrapperActionServer.registerAction((byte) 's', new Runnable() {
            public void run() {
                log.debug(" run - start");
                CentralAction.getAction(CentralAction.Types.StartAPV).actionPerformed(null);
                log.debug(" run - ende");
            }
        });
        // If listening fails, the error is only logged and the unstarted server is still returned.
        try {
            wrapperActionServer.start();
        } catch (IOException e) {
            log.debug("getWrapperActionServer", e);
        }

        return wrapperActionServer;
    } // getWrapperActionServer

    /**
     * @param showTrayIcon whether the tray icon is shown
     */
    public static void startApv(boolean showTrayIcon) {
        if ( showTrayIcon ) {
            TrayIconManager trayManager = new TrayIconManager();
        }
        // The debug markers A1 to A7 show in the log which branch startApv took.
        log.debug("A1");

        // Service mode is read from the isservice command or a plain "isservice" first argument.
        if ( getCommand() == Commands.isservice
                || (args.length > 0 && args[0].equalsIgnoreCase("isservice")) ) { // Dienstbetrieb
            log.debug("A2");
            // Service mode is chosen by the isservice command or by a first argument "isservice"
            // in any case, which stays in args because it lacks the "-C" prefix; Application then
            // gets no arguments and only the dummy frame is shown.
            Application.setArgs(null);
            log.debug("A3");
            showDummyWindow();
            log.debug("A4");

        }
        // Normal in der Taskleiste
        else {
            log.debug("A5");
            // A normal start hands the filtered arguments to Application before StartAPV is fired.
            Application.setArgs(args);
            log.debug("A6");
            CentralAction.getAction(CentralAction.Types.StartAPV).actionPerformed(null);
            log.debug("A7");
        }

    } // startApv

    /**
     * The frame is shown iconified and then hidden by a Runnable queued on the Swing event thread;
     * it remains referenced by dummyFrame.
     */
    private static void showDummyWindow() {
        dummyFrame = new JFrame();
        dummyFrame.getContentPane().add(new JButton("dummy"));
        dummyFrame.pack();
        dummyFrame.setState(JFrame.ICONIFIED);
        dummyFrame.setVisible(true);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                dummyFrame.setVisible(false);
            }
        });
    }

    private static String[] handleArguments(String[] args) {
        // ReplacementArgument erzeugen --> Ergebnis aus zuerst übergebenen Argumenten filtern
        ArrayList<String> arguments = new ArrayList<String>(Arrays
                .asList(args));
        ArrayList<String> argumentsToRemove = new ArrayList<String>();

        log.debug(" number of Argument " + args.length);

        // Switches are collected first and removed after the loop, because removing from the list
        // during the for-each would throw ConcurrentModificationException. For example,
        // {"-Cupdate", "a.mpp"} sets update and returns {"a.mpp"}, while "-Cfoo" makes valueOf
        // throw IllegalArgumentException.
        for (String argument : arguments) {
            log.debug("Argument : " + argument);
            // Construction of a command
            if ( argument.startsWith("-C") ) {
                setCommand(Commands.valueOf(argument.substring(2)));
                argumentsToRemove.add(argument);
            }
        }
        for (String argument : argumentsToRemove) {
            arguments.remove(argument);
        }
        return arguments.toArray(new String[0]);
    }

    public static Commands getCommand() {
        return command;
    }

    public static void setCommand(Commands command) {
        ApvStarterMultiWindow.command = command;
    }

    /**
     * Any exception while stopping, including when no server was stored, is only logged.
     */
    public static void stopWrapperActionServer() {
        try {
            wrapperActionServer.stop();
        } catch (Exception e) {
            log.debug("stopWrapperActionServer", e);
        }
    }
}
