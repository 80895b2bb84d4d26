/*
 * Builds and manages the single main Swing window. The constructor ends the program if the
 * ApplicationContext result failed; otherwise it installs the menu bar, a start page and an
 * optional licence label. getInstance creates the window lazily and keeps it in a static field,
 * and closing the window calls destroyInstace, which clears that field so the next getInstance
 * builds a new window. main sets the look and feel and the language, then
 * configureApplicationWindow sizes the frame to the usable screen area before a project file from
 * the first argument, if given, is loaded.
 */
package de.belreto.pow;

import de.belreto.pow.action.ApplicationController;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.control.util.ApplicationContext;
import de.belreto.pow.control.util.InitLogger;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.dialog.load_project.LoadProjectUI;
import de.belreto.pow.loader.sap.ConnectionInfoSAP;
import de.belreto.pow.project.projectview.ProjectView;
import de.belreto.pow.project.sap.ui.SapProjectUI;
import de.belreto.pow.util.UiUtil;
import de.belreto.pow.util.license.LicenseManager;
import de.belreto.pow.util.license.LicenseUtil;
import de.belreto.util.FileUtil;
import de.belreto.util.HtmlUtil;
import de.belreto.util.language.LanguageUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Category;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * PROJECT+ start window
 */
public class ApplicationWindow
    extends JFrame
{
    private static final long serialVersionUID = 1L;

    static Category log = Category.getInstance(ApplicationWindow.class.getName());

    ApplicationMenuBar m_ApplicationMenuBar;

    ProjectView m_projectView; // view of actuall project -- null if no
                               // project is opened

    private static ApplicationWindow m_app = null; // own isntance

    static
    {
        // Logger laden
        DOMConfigurator.configure(InitLogger.getLog4jConfiguration()
            .getDocumentElement());
    }

    /**
     * Returns the desktop bounds left after areas such as taskbars, as given by
     * getMaximumWindowBounds; configureApplicationWindow places the frame at this origin with this
     * full width and height.
     */
    public static java.awt.Rectangle getUseableScreenSize()
    {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        java.awt.Rectangle r = ge.getMaximumWindowBounds();

        return r;
    }

    public ApplicationWindow()
    {
        // A failed context result is fatal: its message is shown modally and the JVM exits with
        // status 0 before any component is built.
        if ( !(ApplicationContext.getResult().isSuccess()) )
        {
            JOptionPane.showMessageDialog(this, ApplicationContext.getResult().getMessage());
            System.exit(0);
        }
        m_ApplicationMenuBar = new ApplicationMenuBar();
        setJMenuBar(m_ApplicationMenuBar);
        JPanel main = new JPanel(new BorderLayout());
        // Both parts go into one BorderLayout panel, the licence label at SOUTH and the start page
        // at CENTER, so their order does not change the layout.
        addExpiresLabelIfNeeded(main);
        addStartFrame(main);
        getContentPane().add(main);

        // Disposing the frame (DISPOSE_ON_CLOSE, set in configureApplicationWindow) fires
        // windowClosed, which clears the singleton so a later getInstance creates a fresh window.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosed(WindowEvent e)
            {
                ApplicationWindow.destroyInstace();
            }
        });

        setVisible(true);
    }

    /**
     * Shows the customer start page if configured, otherwise the feature list.
     */
    private void addStartFrame(JPanel main)
    {

        String kundenStartbildschirm = ConfigManager.getProperty(ConfigManager.PropertyType.StartbildschirmPfad);

        // The configured URL is tried first; any exception while loading it falls through silently
        // to the bundled page.
        if ( kundenStartbildschirm != null && kundenStartbildschirm.length() > 0 )
        {
            try
            {
                configureEditorPane(main,
                    new JEditorPane(new URL(kundenStartbildschirm)));
                // Returning here keeps the bundled page from being added on top of the configured
                // one.
                return;
            }
            catch (Exception e)
            {

            }
        }

        // Page name that FileUtil.getUrl resolves with the "html" extension; if that fails, only
        // the stack trace is printed and the centre stays empty.
        String featureList = "featurelist_50";
        try
        {
            System.out.println(FileUtil.getUrl(featureList, "html"));
            configureEditorPane(main, new JEditorPane(FileUtil.getUrl(
                featureList, "html")));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * @param editorPane
     */
    private void configureEditorPane(JPanel main, JEditorPane editorPane)
    {
        JPanel center = new JPanel(new BorderLayout());
        editorPane.setEditable(false);
        // The pane is read-only, and link events are handed to HtmlUtil.doHyperlinkUpdate.
        editorPane.addHyperlinkListener(new HyperlinkListener()
        {
            public void hyperlinkUpdate(HyperlinkEvent event)
            {
                HtmlUtil.doHyperlinkUpdate(event);
            }
        });
        center.add(new JScrollPane(editorPane), BorderLayout.CENTER);
        center.add(new JLabel("\u00A9 2002-2010 Belreto AG"),
            BorderLayout.SOUTH);
        main.add(center, BorderLayout.CENTER);
    }

    private void addExpiresLabelIfNeeded(JPanel main)
    {
        JLabel expires;
        // Zeit bis zum Ende der Testperiode ausgeben, wenn vorhanden
        long licenseValue = LicenseUtil.getDaysExpired();

        // Positive values use the OVER_SINCE texts, with the suffix chosen by size: 1 the
        // YESTERDAY text, 2–9 DAYS, 10–29 DAYS10, 30 and up DAYS30. Zero and -1 have their own
        // texts; below -1 the negated value is shown, so -5 becomes 5 between the IN and IN_DAYS
        // texts.
        if ( licenseValue > 0 )
        {
            if ( licenseValue == 1 )
            {
                expires = new JLabel(
                    Application.getText("STARTUP_TEST_PERIOD_OVER_YESTERDAY"));
            }
            else if ( licenseValue < 10 )
            {
                expires = new JLabel(Application.getText("STARTUP_TEST_PERIOD_OVER_SINCE")
                    + licenseValue
                    + Application.getText("STARTUP_TEST_PERIOD_OVER_DAYS"));

            }
            else if ( licenseValue < 30 )
            {
                expires = new JLabel(Application.getText("STARTUP_TEST_PERIOD_OVER_SINCE")
                    + licenseValue
                    + Application.getText("STARTUP_TEST_PERIOD_OVER_DAYS10"));

            }
            else
            {
                expires = new JLabel(Application.getText("STARTUP_TEST_PERIOD_OVER_SINCE")
                    + licenseValue
                    + Application.getText("STARTUP_TEST_PERIOD_OVER_DAYS30"));

            }
        }
        else
        {
            if ( licenseValue == 0 )
            {
                expires = new JLabel(
                    Application.getText("STARTUP_TEST_PERIOD_OVER_TODAY"));
            }
            else if ( licenseValue == -1 )
            {
                expires = new JLabel(
                    Application.getText("STARTUP_TEST_PERIOD_OVER_TOMORROW"));
            }
            else
            {
                expires = new JLabel(Application.getText("STARTUP_TEST_PERIOD_OVER_IN")
                    + (-licenseValue)
                    + Application.getText("STARTUP_TEST_PERIOD_OVER_IN_DAYS"));
            }
        }

        expires.setFont(new Font("Dialog", Font.BOLD, 20));
        expires.setForeground(Color.RED);
        expires.setAlignmentX(Component.RIGHT_ALIGNMENT);

        // nur anzeigen auf Testversion, nicht nach ablauf
        if ( LicenseManager.getInstance().isTest() && licenseValue <= 0 )
        {
            main.add(expires, BorderLayout.SOUTH);
        }
    }

    /**
     * Creates the window on first use or after destroyInstace; building it also makes it visible
     * and may end the program (see the constructor).
     */
    public static ApplicationWindow getInstance()
    {
        if ( m_app == null )
        {
            m_app = new ApplicationWindow();
            log.debug("New Instance of ApplicationStartup Created");
        }
        return m_app;
    }

    /**
     * Tears down the project view's JGantt, clears the view reference and then the singleton
     * field; the field is cleared last because both earlier steps go through m_app.
     */
    public static void destroyInstace()
    {
        // delete all references to child objects
        if ( m_app.getProjectView() != null )
            m_app.getProjectView().destroyJGantt();
        m_app.setProjectView(null);
        // Singleton Pattern:
        m_app = null;
    }

    // ------------------------- private member access functions
    // -----------------------
    public ProjectView getProjectView()
    {
        return m_projectView;
    }

    public void setProjectView(ProjectView project)
    {
        m_projectView = project;
    }

    /**
     * The narrowed return type gives callers the ApplicationMenuBar from the constructor without a
     * cast.
     */
    @Override
    public ApplicationMenuBar getJMenuBar()
    {
        return m_ApplicationMenuBar;
    }

    public Frame getFrame()
    {
        return this;
    }

    // ----------------------------- Main-Method
    // --------------------------------------------------
    public static void main(String[] args)
    {

        // render Arguments
        for ( int i = 0; i < args.length; i++ )
        {
            log.debug("Argumente: " + args[i]);

        }
        // Starte GUI
        // Windows L & F
        try
        {
            // The Windows look and feel exists only on some platforms; a failure is logged and the
            // default look and feel stays.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch (Exception ex)
        {
            log.debug("Failed to set windows look&feel because: " + ex);
            ex.printStackTrace();
        }

        LanguageUtil.setLanguageToLocal();

        configureApplicationWindow();
        // Only the first argument is used, as a project file path, and it is loaded after the
        // window has been configured and shown.
        if ( args.length > 0 )
        {
            ApplicationController.loadProjectFile(args[0]);
        }
        Application.setArgs(null);
    }

    private static ApplicationWindow configureApplicationWindow()
    {
        ApplicationWindow frame = ApplicationWindow.getInstance();

        frame.setIconImage(Toolkit.getDefaultToolkit().getImage(
            ApplicationWindow.class.getResource(ResourceNames.getIconPathAndFile("info.gif"))));

        // Eigenschaften
        frame.setTitle(LicenseManager.getInstance().getApplicationName());

        // Programmgröße auf fast Bildschirmgröße einstellen
        // (wird hier wegen Anzeigeverhalten nach erstmaliger Inanspruchnahme
        // vorgenommen
        java.awt.Rectangle rec = getUseableScreenSize();

        // The constructor already called setVisible(true), so the frame first appears at its
        // default size and is then moved and resized here.
        frame.setLocation(rec.x, rec.y);
        frame.setSize(rec.width, rec.height);
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        return frame;
    }

    /**
     * open dialog to create a new project
     */
    public static void openProjectUI()
    {
        // für SAP-Integration anderer Dialog
        if ( ConfigManager.getInstance().getMarkedConnection() instanceof ConnectionInfoSAP )
        {
            // The SAP dialog opens when the marked connection is a ConnectionInfoSAP; any other
            // connection, or none, gets LoadProjectUI. Both use the singleton window as parent and
            // create it if needed.
            UiUtil.open(SapProjectUI.class, ApplicationWindow.getInstance()
                .getFrame());
        }
        else
        {
            UiUtil.open(LoadProjectUI.class, ApplicationWindow.getInstance()
                .getFrame());
        }
    }

    public void updateRecentMPPFileList()
    {
        // Delegates to the menu bar created in the constructor.
        m_ApplicationMenuBar.updateRecentMPPFileList();
    }
}
