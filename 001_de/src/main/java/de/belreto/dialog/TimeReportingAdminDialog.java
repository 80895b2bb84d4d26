package de.belreto.dialog;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.timereport.TimeReportManager;
import de.belreto.pow.timereport.dao.FieldsDAO;
import de.belreto.util.list.Element;
import de.belreto.util.msproj.MspField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog, in dem der Administrator setzen kann, welche Felder die Stundenerfassung benutzt.
 */
public final class TimeReportingAdminDialog extends JDialog {
	private static final long serialVersionUID = 8807228088055166849L;
	// Benutzliche Konstanten:
	private static final String TYPE = "TYPE";
	
	// Anzahl der Auswahlfelder
	private static final int COMBOBOXES = 5;

	// Benötigte Elemente des Forms.
	private JComboBox comboboxes[] = new JComboBox[COMBOBOXES];
	private JButton save;
	private JButton cancel;


	/** Erzeugt den Dialog. */
	public TimeReportingAdminDialog(Frame owner, boolean modal) {
		super(owner, Application.getText("ADMIN_TIME_REPORT_TITEL"), modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JComponent panel;
		JComponent buttonPanel;

		// buildPanel must come first. Its initComponents call creates the save and cancel buttons,
		// which the button bar needs.
		panel = buildPanel();
		buttonPanel = (JComponent) buildButtonBar2Panel();

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		updateView();
	}

	/** Bringt die View auf den aktuellen Stand des Models. */
	private void updateView() {
		ConnectionInfo markedConnection = ConfigManager.getInstance().getMarkedConnection();
		int i = 0;
		// The i-th available type is bound to the i-th combobox, and so to the i-th label in
		// buildPanel. There must be exactly COMBOBOXES types: more overrun the array, and fewer
		// leave boxes without a TYPE property.
		Iterator iter = FieldsDAO.Type.getAvailableTypes().iterator();
		while (iter.hasNext()) {
			FieldsDAO.Type type = (FieldsDAO.Type) iter.next();
			Collection fieldList = TimeReportManager.getInstance().getFieldList(type);
			comboboxes[i].setModel(new DefaultComboBoxModel(Element.createList(fieldList)));
			// A non-editable JComboBox selects the list entry that equals this new wrapper, so the
			// match depends on Element.equals. If nothing matches, the model's first entry stays
			// selected.
			comboboxes[i].setSelectedItem(new Element(
					TimeReportManager.getInstance().getSelectedField(markedConnection, type)));
			// The type is stored on the box itself so updateModel can map each selection back to
			// its type.
			comboboxes[i].putClientProperty(TYPE, type);
			i++;
		}
	}
	
	/** Trägt alle Änderungen in das Model ein. */
	private void updateModel() {
		ConnectionInfo markedConnection = ConfigManager.getInstance().getMarkedConnection();
		FieldsDAO.Type type;
		for (int i = 0; i < comboboxes.length; i++) {
			type = (FieldsDAO.Type) comboboxes[i].getClientProperty(TYPE);
			// Each box needs a selected Element wrapping an MspField. An empty field list leaves
			// the selection null.
			TimeReportManager.getInstance().setSelectedField(markedConnection, 
					type,
					(MspField) ((Element) comboboxes[i].getSelectedItem()).getListElement());
		}
	}

	/** Erstellt die GUI Elemente. */
	private void initComponents() {
		// Combobox:
		for (int i = 0; i < comboboxes.length; i++)
			comboboxes[i] = new JComboBox();

		// Speichern Button:
		save = new JButton(Application.getText("ADMIN_TIME_REPORT_SAVE"));
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});

		cancel = new JButton(Application.getText("ADMIN_TIME_REPORT_CANCEL"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
	}

	/** Schließt den Dialog ohne die eingegebenen Daten zu speichern. */
	protected void cancel() {
		dispose();
	}

	/**
	 * Schließt das Fenster und speichert dabei die Konfigurationsdaten. Diese
	 * Methode wird vom Button Speichern aufgerufen.
	 */
	protected void save() {
		// Every selection is written without checks, and the dialog always closes afterwards.
		updateModel();
		dispose();
	}

	/**
	 * Erstellt das Panel mit allen Auswahlfeldern.
	 * 
	 * @return Panel
	 */
	public JComponent buildPanel() {
		initComponents();

		FormLayout layout = new FormLayout(
				// 3 Spalten
				"right:pref, 3dlu, pref",
				// 11 Reihen
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		 // The title takes row 1, and nextLine(2) skips the gap row. The five label/combobox pairs
		 // then fill rows 3, 5, 7, 9 and 11, which is why the layout has 11 rows.
		 builder.addTitle(Application.getText("ADMIN_TIME_REPORT_SUB_TITEL"));
		 builder.nextLine(2);

		// Alle Labels und ComboBoxen hinzufügen:
		builder.addLabel(Application.getText("ADMIN_TIME_REPORT_EVERYBODY_CAN_WRITE"));
		// Skips the 3dlu gap column so the combobox lands in column 3.
		builder.nextColumn(2);
		builder.add(comboboxes[0]);
		builder.nextLine(2);

		builder.addLabel(Application.getText("ADMIN_TIME_REPORT_LOCKED"));
		builder.nextColumn(2);
		builder.add(comboboxes[1]);
		builder.nextLine(2);
		
		builder.addLabel(Application.getText("ADMIN_TIME_REPORT_PERCENT_COMPLETE"));
		builder.nextColumn(2);
		builder.add(comboboxes[2]);
		builder.nextLine(2);
								
		builder.addLabel(Application.getText("ADMIN_TIME_REPORT_WINDOWS_LOGIN"));
		builder.nextColumn(2);
		builder.add(comboboxes[3]);
		builder.nextLine(2);
		
		builder.addLabel(Application.getText("ADMIN_TIME_REPORT_WORK"));
		builder.nextColumn(2);
		builder.add(comboboxes[4]);	
		builder.nextLine(2);

		return builder.getPanel();
	}

	/** Fügt die Buttons zum Fenster hinzu. */
	private Component buildButtonBar2Panel() {
		ButtonBarBuilder builder = new ButtonBarBuilder();
		builder.addGlue();
		builder.addGriddedButtons(new JButton[] { save, cancel });
		return builder.getPanel();
	}

	/** Legt einen Rahmen um die Komponenten. */
	private static Component wrap(Component buttonBar, String text) {
		// Create the text area for text display
		JTextArea textArea = new JTextArea(text);
		textArea.setMargin(new Insets(6, 10, 4, 6));

		// Create a scroll pane and add the text view.
		Component textPane = new JScrollPane(textArea);

		// Create and build the form panel.
		FormLayout layout = new FormLayout("fill:100dlu:grow", // Column
				// spec
				"fill:56dlu:grow, 4dlu, p"); // Row spec

		JPanel panel = new JPanel(layout);
		CellConstraints cc = new CellConstraints();
		panel.setBorder(Borders.DIALOG_BORDER);
		panel.add(textPane, cc.xy(1, 1));
		panel.add(buttonBar, cc.xy(1, 3));
		return panel;
	}

	public void actionPerformed(ActionEvent e) {
	}

}
