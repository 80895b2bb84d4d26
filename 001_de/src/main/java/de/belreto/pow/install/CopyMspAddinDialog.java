/*
 * Shows a dialog that copies the add-in file from ResourceNames.ADDIN_PATH_AND_FILE into a
 * directory the user picks. The label fileName holds the target directory and starts at
 * MSP_ADDIN_DIR. The selectDirectory button replaces it through a JDirectoryChooser, and the copy
 * button passes it to ResourceNames.getMspAddinPathAndFile to build the destination. Each Buttons
 * constant gets one JButton whose buttonAction dispatches on that constant. All texts come from
 * the application's resource bundle under keys prefixed with "DialogAddIn".
 */
package de.belreto.pow.install;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.l2fprod.common.swing.JDirectoryChooser;

import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.util.UiUtil;
import de.belreto.util.FileUtil;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Gibt einen Dialog fuers Kopieren des Addins aus
 */
public final class CopyMspAddinDialog
    extends JDialog
{
    private static final long serialVersionUID = -5090106688149323509L;

    /**
     * An EnumMap iterates in the enum's declaration order, so the bar shows the buttons as copy,
     * cancel, selectDirectory.
     */
    private EnumMap<Buttons, JButton> buttons =
        new EnumMap<Buttons, JButton>( Buttons.class );

    /**
     * Its text is both what the user sees and the directory that copyMSPAddIn uses as the copy
     * target; it is created in initComponents.
     */
    private JLabel fileName;

    /**
     * Erzeugt ein neues CopyMspAddinDialog-Objekt.
     * 
     * @param owner
     *            Der Parent-Frame
     * @param modal
     *            Ist der Dialog modal?
     */
    public CopyMspAddinDialog( final Frame owner, final boolean modal )
    {
        // getText is static, so it can be called inside super(...) before the dialog's own fields
        // exist.
        super( owner, getText( "Title" ), modal );

        setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
        // buildPanel creates fileName, so it must run before anything reads that label.
        add( buildPanel() );
        updateView();
    }

    private void updateView()
    {

    }

    /**
     * Aktuelle Operationen abbrechen.
     */
    protected void cancel()
    {
        dispose();
    }

    /**
     * Kopiert das Add-in in das gewählte Verzeichnis.
     */
    private void copyMSPAddIn()
    {
        try
        {
            FileUtil.copyFile( ResourceNames.ADDIN_PATH_AND_FILE,
                ResourceNames.getMspAddinPathAndFile( fileName.getText() ) );
            // The dialog closes only after a successful copy. On an IOException it stays open, so
            // the user can pick another directory and try again.
            dispose();
        }
        catch ( IOException e )
        {
            // The message is the localized "Message" text, then the exception's own message on a
            // new line.
            UiUtil.showDirectMessage( getText( "Message" ) + "\n"
                + e.getLocalizedMessage() );
            e.printStackTrace();
        }
    }

    /**
     * Verzeichnis fuer die Add-in
     */
    private void selectDirectory()
    {
        JDirectoryChooser chooser = new JDirectoryChooser();
        chooser.setDialogTitle( getText( "SelectTitel" ) );
        chooser.setCurrentDirectory( new File( ResourceNames.MSP_ADDIN_DIR ) );
        // Only an approved choice changes the label; cancelling the chooser keeps the previous
        // directory.
        if ( chooser.showDialog( this, getText( "SelectButton" ) ) == JFileChooser.APPROVE_OPTION )
        {
            fileName.setText( chooser.getSelectedFile().getAbsolutePath() );
        }
    }

    private void initComponents()
    {
        fileName = new JLabel( ResourceNames.MSP_ADDIN_DIR );
    }

    /**
     * Erzeugt die Oberfläche.
     * 
     * @return <code>JComponent</code> Die gesamte Dialogoberfläche.
     */
    public JComponent buildPanel()
    {
        // fileName must exist before it is placed in row 3.
        initComponents();
        // Uses one column at preferred width. Rows 1, 3 and 5 hold the caption, the directory
        // label and the button bar, and rows 2 and 4 are 3dlu gaps.
        FormLayout layout =
            new FormLayout( "p", "p, 3dlu, p, 3dlu, p" );

        PanelBuilder builder = new PanelBuilder( layout );
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        builder.add( new JLabel( getText( "CopyAddIn" ) ), cc.xy( 1, 1 ) );
        builder.add( fileName, cc.xy( 1, 3 ) );
        builder.add( buildButtonBar(), cc.xy( 1, 5 ) );
        JPanel panel = builder.getPanel();
        return panel;
    }

    /**
     * Erzeugt die Buttonleiste.
     * 
     * @return <code>Component</code> Die Buttonleiste.
     */
    private Component buildButtonBar()
    {
        ButtonBarBuilder builder = new ButtonBarBuilder();

        for ( final Buttons button : Buttons.values() )
        {
            buttons.put( button, new JButton( new buttonAction( button ) ) );
        }
        // Gridded buttons are given equal widths.
        builder.addGriddedButtons( buttons.values().toArray( new JButton[0] ) );
        builder.setAlignment( CellConstraints.CENTER, CellConstraints.RIGHT );
        return builder.getPanel();
    }

    public static enum Buttons
    {
        copy, cancel, selectDirectory
    }

    /**
     * Ausführen der jeweiligen Aktionen für die Dialogbuttons. Aktion:
     * Dialogbuttons.
     */
    public class buttonAction
        extends AbstractAction
    {
        private static final long serialVersionUID = 5864197737368668739L;

        private Buttons button;

        public buttonAction( Buttons button )
        {
            // buttonAction is an inner class, so it can use the enclosing dialog's getName for its
            // label and call the dialog's action methods.
            super( getName( button ) );
            this.button = button;
        }

        @Override
        public void actionPerformed( ActionEvent e )
        {
            // Each constant maps to exactly one dialog method; a new Buttons constant needs a case
            // here and in getName.
            switch ( button )
            {
            case copy:
                copyMSPAddIn();
                break;

            case selectDirectory:
                selectDirectory();
                break;
            case cancel:
                cancel();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Liefert Ressource-Bundle-Strings mit dem gegebenen Schlüssel zurück.
     * 
     * @param key
     *            Der Schlüssel, welcher innerhalb des Bundles auf einen String
     *            verweist.
     * @return Der Text, welcher innerhalb des Ressource-Bundles durch den
     *         übergebenen Schlüssel bestimmt ist.
     */
    static String getText( String key )
    {
        // For example, getText("Title") reads the bundle key "DialogAddInTitle".
        return de.belreto.pow.Application.getText( "DialogAddIn" + key );
    }

    private String getName( Buttons button )
    {
        switch ( button )
        {
        case copy:
            return getText( "Copy" );
        case cancel:
            return getText( "Abbrechen" );
        case selectDirectory:
            return getText( "SelectAddInDirectory" );
        default:
            // Every current constant has its own case above, so this branch is reached only by a
            // constant added later without one.
            return null;
        }
    }
}
