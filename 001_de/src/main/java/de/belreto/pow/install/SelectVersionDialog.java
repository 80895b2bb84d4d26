/*
 * Page for choosing the edition. A main pair of radio buttons picks the free edition or a test,
 * and a second pair, usable only while the test choice is selected, picks the light or the full
 * edition. Change listeners on the main pair enable or disable the second pair. updateView turns
 * the stored edition into selections, and updateModel turns the selections back into an Edition in
 * the install properties.
 */
package de.belreto.pow.install;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.commons.license.Edition;
import de.belreto.pow.Application.Fonts;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog um Version zu wählen
 */
public final class SelectVersionDialog extends InstallDialog {


    private static final long serialVersionUID = -5090106688149323509L;
    private JRadioButton[] hauptAuswahl;
    private JRadioButton[] detailAuswahl;
    private ButtonGroup haupt;
    private ButtonGroup detail;

    /**
     * Konstruktor
     *
     * @param p Frame
     */
    public SelectVersionDialog(Frame p, InstallController controller) {
        super(p, "STARTUP_SETUP_ALLFORMS_CAPTION", controller);
    }

    @Override
    void updateView() {
        Edition edition = controller.getProperties().getEdition();
        if (edition != Edition.FreeEdition) {
            // Selecting the test choice fires its listener, which enables the detail pair and
            // selects the light option; the loop then replaces that with the stored edition, and
            // if none matches, the light option stays selected.
            hauptAuswahl[1].setSelected(true);
            for (JRadioButton button : detailAuswahl)
                if (edition == (Edition) button.getClientProperty("Edition"))
                    button.setSelected(true);
        } else {
            hauptAuswahl[0].setSelected(true);
        }
    }

    @Override
    void updateModel() {
        Edition edition = null;
        // The free edition is used when the first main option is selected; otherwise the edition
        // comes from the selected detail button's client property.
        if (!hauptAuswahl[0].isSelected()) {
            for (JRadioButton button : detailAuswahl)
                if (button.isSelected())
                    edition = (Edition) button.getClientProperty("Edition");
        } else {
            edition = Edition.FreeEdition;
        }
        controller.getProperties().setEdition(edition);

    }

    @Override
    void initComponents() {
        hauptAuswahl = new JRadioButton[2];
        hauptAuswahl[0] = new JRadioButton(getText("StartupSelectVersionUseFreeEdition"));
        hauptAuswahl[0].addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent arg0) {
                if (hauptAuswahl[0].isSelected())
                    disableDetailOptions();
            }
        });
        hauptAuswahl[1] = new JRadioButton(getText("StartupSelectVersionTest"));
        hauptAuswahl[1].addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent arg0) {
                // A ChangeListener also fires on rollover and press, so the enabled check keeps
                // enableDetailOptions from running again and resetting a chosen full edition back
                // to light.
                if (hauptAuswahl[1].isSelected() && !detailAuswahl[0].isEnabled())
                    enableDetailOptions();
            }
        });

        detailAuswahl = new JRadioButton[2];
        detailAuswahl[0] = createOption(Edition.LightEdition);
        detailAuswahl[1] = createOption(Edition.FullEdition);
        haupt = new ButtonGroup();
        detail = new ButtonGroup();
        for (JRadioButton button : hauptAuswahl) {
            button.setBackground(Color.WHITE);
            haupt.add(button);
        }
        for (JRadioButton button : detailAuswahl) {
            button.setBackground(Color.WHITE);
            detail.add(button);
        }

        // The page starts in the free state with the detail pair disabled, and updateView may then
        // change this.
        hauptAuswahl[0].setSelected(true);
        disableDetailOptions();
    }

    private JRadioButton createOption(Edition edition) {
        JRadioButton option = new JRadioButton(edition.getTitle());
        option.putClientProperty("Edition", edition);
        return option;
    }

    private void disableDetailOptions() {
        for (JRadioButton button : detailAuswahl)
            button.setEnabled(false);
    }

    private void enableDetailOptions() {
        for (JRadioButton button : detailAuswahl)
            button.setEnabled(true);
        // Each time the detail pair is enabled the light option is selected, so choosing the test
        // gives a detail selection at once.
        detailAuswahl[0].setSelected(true);
    }

    @Override
    @SuppressWarnings("deprecation")
    public JComponent buildPanel() {

        initComponents();
        // The narrow first column indents the detail options, which span only column 2, beneath
        // the main options that span both columns; the negative row gaps pull the rows closer
        // together.
        FormLayout layout = new FormLayout(
                "30dlu,244dlu:grow", // columns
                "p, 0dlu, p, 0dlu, p, -2dlu, p, -2dlu, p, -2dlu, p, -2dlu, p, -2dlu, p"); // rows

        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();

        CellConstraints cc = new CellConstraints();

        builder.add(getWrappedLabel(getText("STARTUP_SELECT_VERSION_LBLHEADER"), Fonts.DialogBold), cc.xyw(1, 1, 2));
        builder.add(hauptAuswahl[0],
                cc.xyw(1, 3, 2));
        builder.add(hauptAuswahl[1],
                cc.xyw(1, 5, 2));

        builder.add(detailAuswahl[0],
                cc.xy(2, 7));
        builder.add(detailAuswahl[1],
                cc.xy(2, 9));

        JPanel panel = builder.getPanel();
        panel.setBackground(new Color(255, 255, 255));

        return panel;

    }
}
