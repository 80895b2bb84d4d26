/*
 * First installer page, offering each language from the configuration as a radio button in one
 * ButtonGroup. The options are sorted, and the one whose code matches the default locale is
 * preselected; updateView then replaces that with any language already stored in the install
 * properties. Clicking an option stores it, closes the page and asks the controller to refresh
 * with that language, so this page reacts to the click itself rather than to the forward button.
 */
package de.belreto.pow.install;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application.Fonts;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.util.language.model.Language;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog für wählen der Sprache
 */
public final class SelectLanguageDialog extends InstallDialog implements ActionListener {

    private static final long serialVersionUID = -5090106688149323509L;

    /**
     * Die Wahlmöglichkeit der Sprache
     */
    private ButtonGroup languageGroup;
    private ArrayList<JRadioButton> languages;

    /**
     * Konstruktor
     *
     * @param p Frame
     */
    public SelectLanguageDialog(Frame p, InstallController controller) {
        super(p, "STARTUP_SETUP_ALLFORMS_CAPTION", controller);
    }

    @Override
    void updateView() {
        // Back stays disabled on this page.
        buttons.get(Buttons.back).setEnabled(false);
        // A language stored earlier overrides the locale-based preselection made in createOption;
        // it is matched by equals against each option's client property.
        if (controller.getProperties().getLanguage() != null)
            for (JRadioButton language : languages)
                if (controller.getProperties().getLanguage().equals((Language) language.getClientProperty("language")))
                    language.setSelected(true);
    }

    @Override
    void updateModel() {
        // The ButtonGroup lets at most one option be selected; if none is, the stored language is
        // left unchanged.
        for (JRadioButton language : languages)
            if (language.isSelected())
                controller.getProperties().setLanguage((Language) language.getClientProperty("language"));
    }

    @Override
    void initComponents() {
        languages = new ArrayList<JRadioButton>();
        languageGroup = new ButtonGroup();

        ArrayList<Language> languageList = new ArrayList<Language>(ConfigManager.getInstance().getLanguageInfo()
                .getLanguageList().values());
        // Sorting uses the natural order of Language, and buildPanel places the options by their
        // index in this sorted list.
        Collections.sort(languageList);
        for (Language language : languageList) {
            languages.add(createOption(language));
        }
    }

    private JRadioButton createOption(Language language) {
        JRadioButton option = new JRadioButton(language.getName());
        option.putClientProperty("language", language);
        option.setBackground(Color.WHITE);
        // For a default locale of German in Germany the code is "de_DE", which must equal the
        // language's short name for this option to start selected.
        if (getCurrentLanguageCode().equals(language.getShortName()))
            option.setSelected(true);
        languageGroup.add(option);
        option.addActionListener(this);
        return option;
    }

    @SuppressWarnings("deprecation")
    private String getCurrentLanguageCode() {
        // A locale without a country yields only the language code, for example "en"; otherwise
        // the language and the country are joined by an underscore.
        if (Locale.getDefault().getCountry().length() == 0) {
            return Locale.getDefault().getLanguage();
        } else {
            return Locale.getDefault().getLanguage() + "_"
                    + Locale.getDefault().getCountry();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public JComponent buildPanel() {

        // The options must exist before the layout below places them.
        initComponents();
        FormLayout layout = new FormLayout(
                "p,3dlu,p,3dlu,p,3dlu,110dlu", // columns
                "p, 3dlu, p, 3dlu, p, 1dlu, p, 1dlu, p"); // rows

        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();

        CellConstraints cc = new CellConstraints();

        builder.add(getWrappedLabel(this
                .getMaskedText("STARTUP_WELCOME_LBLWELCOME"), Fonts.DialogBold),
                cc.xyw(1, 1, 7));
        builder.add(getWrappedLabel(getMaskedText("STARTUP_WELCOME_LBLWHATDOIDO"), Fonts.Dialog),
                cc.xyw(1, 3, 7));

        // Options are placed by fixed index, so the list needs at least ten entries. Columns 1 and
        // 3 take indices 0, 1, 8 and 2, 3, 9 in rows 5, 7 and 9; columns 5 and 7 take 4, 5 and 6,
        // 7 in rows 5 and 7.
        builder.add(languages.get(0),
                cc.xy(1, 5));
        builder.add(languages.get(1),
                cc.xy(1, 7));
        builder.add(languages.get(8),
                cc.xy(1, 9));

        builder.add(languages.get(2),
                cc.xy(3, 5));
        builder.add(languages.get(3),
                cc.xy(3, 7));
        builder.add(languages.get(9),
                cc.xy(3, 9));

        builder.add(languages.get(4),
                cc.xy(5, 5));
        builder.add(languages.get(5),
                cc.xy(5, 7));

        builder.add(languages.get(6),
                cc.xy(7, 5));
        builder.add(languages.get(7),
                cc.xy(7, 7));

        JPanel panel = builder.getPanel();
        panel.setBackground(new Color(255, 255, 255));

        return panel;

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Language language = (Language) ((JRadioButton) e.getSource()).getClientProperty("language");

        System.out.println(language);

        // The choice is stored before the page is disposed so that the controller's refresh sees
        // it.
        updateModel();
        this.dispose();
        controller.refreshWithLanguage(language);
    }

}
