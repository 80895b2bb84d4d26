/*
 * Base class for the modal pages of the installer: the constructor assembles the subclass's
 * content panel, a fixed left image and a bar of back, forward and close buttons, then calls
 * updateView so the page shows the values already held in the controller's properties. Subclasses
 * build their widgets inside buildPanel, which runs during this constructor before the subclass
 * constructor body, so their widget fields must be created there and not by field initializers.
 * Back and forward first copy the page's inputs into the model with updateModel, then dispose the
 * page and hand control to the controller; close disposes and cancels without storing inputs.
 */
package de.belreto.pow.install;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.layout.CellConstraints;

import de.belreto.pow.Application;
import de.belreto.pow.Application.Fonts;
import de.belreto.pow.util.license.LicenseManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.EnumMap;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * Der abstrakte Dialog für den Installer
 */
public abstract class InstallDialog extends JDialog {


    private static final long serialVersionUID = -5090106688149323509L;
    /**
     * Kontrolliert das Dialog
     */
    protected InstallController controller;
    /**
     * Speichert Buttons
     */
    protected EnumMap<Buttons, JButton> buttons = new EnumMap<Buttons, JButton>(
            Buttons.class);

    /**
     * Konstruktor
     *
     * @param owner      Owner
     * @param titel      Titel
     * @param controller Kontroller
     */
    public InstallDialog(Frame owner, String titel, InstallController controller) {
        // The title is resolved through the static getText_ because instance methods cannot be
        // used before super returns.
        super(owner, InstallDialog.getText_(titel, controller), true);
        this.controller = controller;

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        JPanel main = new JPanel(new BorderLayout());
        // buildPanel runs before the button bar is built, and both run before updateView, so
        // updateView can reach the subclass widgets and the buttons map.
        main.add(buildPanel(), BorderLayout.CENTER);
        main.add(buildImagePanel(), BorderLayout.WEST);
        main.add(buildButtonBar(), BorderLayout.SOUTH);
        add(main);

        // Called only after all parts exist, since subclasses read and change both their widgets
        // and the buttons here.
        updateView();
    }

    /**
     * Erzeugt das linke Bild
     *
     * @return buildImagePanel
     */
    private Component buildImagePanel() {
        JPanel imagePanel = new JPanel() {
            BufferedImage image = null;

            {

                try {
                    image = ImageIO.read(ClassLoader
                            .getSystemResource("img/setup_left_bar.JPG"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The preferred size equals the picture's size, so the WEST region of the
                // BorderLayout gives the panel exactly the image width.
                this.setPreferredSize(new Dimension(image.getWidth(), image
                        .getHeight()));
            }

            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                // Draws the image unscaled at the top-left corner.
                g.drawImage(image, 0, 0, null);
            }
        };
        return imagePanel;
    }

    /**
     * Updated die View
     */
    abstract void updateView();

    /**
     * Updated das Model
     */
    abstract void updateModel();

    /**
     * Wenn abgebrochen wird
     */
    protected void cancel() {
        // Unlike forward and back, there is no updateModel call, so the page's current inputs are
        // not stored.
        this.dispose();
        controller.cancel();
    }

    /**
     * Wechselt zum nächsten Fenster
     */
    private void forward() {
        // The inputs are stored before disposing so that the controller sees them when it moves to
        // the next page.
        updateModel();
        this.dispose();
        controller.forward();
    }

    /**
     * Wechselt zum vorherigen Fenster
     */
    private void back() {
        updateModel();
        this.dispose();
        controller.back();
    }

    /**
     * Initialisiert die Komponenten für das Dialog
     */
    abstract void initComponents();

    /**
     * Erzeugt das Dialog
     *
     * @return JComponent
     */
    abstract JComponent buildPanel();

    /**
     * Erzeugt ein gewraptes Label
     *
     * @param text Inhalt des Labels
     * @return Komponente
     */
    protected JTextPane getWrappedLabel(String text, Fonts font) {
        // A read-only JTextPane wraps long text across lines, which a plain JLabel does not do.
        JTextPane textPane = new JTextPane();
        textPane.setFont(Application.getFont(font));
        textPane.setText(text);
        textPane.setEditable(false);
        return textPane;
    }

    /**
     * Builds the ButtonBar
     *
     * @return Component
     */
    private Component buildButtonBar() {
        ButtonBarBuilder builder = new ButtonBarBuilder();
        for (Buttons button : Buttons.values()) {
            // EnumMap iterates in the declaration order of Buttons, so the bar shows back, forward
            // and close from left to right.
            buttons.put(button, new JButton(new buttonAction(button)));
        }
        builder.addGriddedButtons(buttons.values().toArray(new JButton[0]));

        builder.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        builder.setAlignment(CellConstraints.CENTER, CellConstraints.RIGHT);
        return builder.getPanel();
    }

    /**
     * Liesst Text mittels dem Controller aus
     *
     * @param key Schlüssel
     * @return Text
     */
    protected String getText(String key) {
        // The looked-up text is used as a MessageFormat pattern whose {0} is replaced by the
        // application name; for example, "Welcome to {0}" becomes "Welcome to " followed by that
        // name. MessageFormat treats single quotes in the pattern as quoting characters.
        return MessageFormat.format(controller.getText(key), LicenseManager
                .getInstance().getApplicationName());
    }

    protected static String getText_(String key, InstallController controller) {
        return MessageFormat.format(controller.getText(key), LicenseManager
                .getInstance().getApplicationName());
    }

    /**
     * Gibt den passenden Text zurück (Deinstall, etc)
     *
     * @param key Schlüssel
     * @return Text
     */
    protected String getMaskedText(String key) {
        // In uninstall mode the key gets the suffix "_U", so "STARTUP_WELCOME_LBLWELCOME" is read
        // as "STARTUP_WELCOME_LBLWELCOME_U".
        if (controller.isUninstall())
            return getText(key + "_U");
        return getText(key);
    }

    /**
     * Liest den Namen des Buttons aus
     *
     * @param button Button
     * @return Name
     */
    private String getName(Buttons button) {
        switch (button) {
            case back:
                return getText("STARTUP_CMBBACK");
            case forward:
                return getText("STARTUP_CMBFORWARD");
            case close:
                return getText("STARTUP_CMBCLOSE");
            default:
                // Not reached for the three constants of Buttons.
                return null;
        }
    }

    /**
     * Event Handler
     *
     */
    public class buttonAction extends AbstractAction {
        private static final long serialVersionUID = 5864197737368668739L;

        private Buttons button;

        public buttonAction(Buttons button) {
            // The label is looked up while the dialog is still in its constructor, which works
            // because the controller field has already been set.
            super(getName(button));
            this.button = button;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // As an inner class, the action calls the enclosing dialog's back, forward or cancel.
            switch (button) {
                case back:
                    back();
                    break;
                case forward:
                    forward();
                    break;
                case close:
                    cancel();
                    break;
            }

        }
    }

    /**
     * Enum der Buttons
     *
     */
    protected static enum Buttons {
        /**
         * The declaration order decides the order of the buttons in the bar.
         */
        back, forward, close
    }

}
