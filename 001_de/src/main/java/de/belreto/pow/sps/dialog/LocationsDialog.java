package de.belreto.pow.sps.dialog;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.belreto.pow.Application;
import de.belreto.pow.sps.SPSManager;
import de.belreto.pow.sps.model.Location;
import de.belreto.pow.util.UiUtil;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.EnumMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public final class LocationsDialog extends JDialog {

	private static final long serialVersionUID = -5090106688149323509L;

	/**
	 * List of button used in the dialog.
	 */
	public enum Buttons {
		newItem, change, delete, close
	};

	/**
	 * Buttons stored by id.
	 */
	private EnumMap<Buttons, JButton> buttons = new EnumMap<Buttons, JButton>(
			Buttons.class);
	private JTable locations;
	/**
	 * Row index remembered before the table model is replaced; getSelectedRow gives -1 when
	 * nothing is selected.
	 */
	int selectedRow;
	/**
	 * Set by the child CreateUpdateLocationDialog on a successful create.
	 */
	Location createdLocation;

	public LocationsDialog(Frame owner, boolean modal) {
		super(owner,getText("Titel"), modal); //$NON-NLS-1$
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		add(buildPanel());
		updateView();
	}

	private void updateView() {

	}

	/**
	 * Mostly a callback to close the dialog.
	 */
	protected void cancel() {
		dispose();
	}

	private void updateLocation() {
		storeSelectedRow();
		Location location = getSelctedLocation();
		if (location == null) {
			JOptionPane.showMessageDialog(this,
					getText("MessageNothingSelected")); //$NON-NLS-1$
		} else {
			UiUtil.finishopen(
					new CreateUpdateLocationDialog(this, location, true), this);
			// Replacing the model drops the table selection, so the row is restored afterwards.
			setModel(new LocationsModel());
			// reselect row
			restoreSelectedRow();
		}
	}

	private void storeSelectedRow() {
		this.selectedRow = locations.getSelectedRow();
	}

	private void restoreSelectedRow() {
		if (locations.getModel().getRowCount() == 0)
			return;
		// Clamps to the last row, e.g. after deleting row 4 of 5 rows, index 4 becomes 3.
		if (selectedRow > locations.getModel().getRowCount() - 1)
			selectedRow = locations.getModel().getRowCount() - 1;
		locations.getSelectionModel().setSelectionInterval(selectedRow,
				selectedRow);
	}

	private void createLocation() {
		storeSelectedRow();
		// Cleared first so a cancelled dialog, or one from an earlier create, does not lead to
		// reselecting a stale location.
		setCreatedLocation(null);
		UiUtil.finishopen(
				new CreateUpdateLocationDialog(this, null, true), this);
		setModel(new LocationsModel());
		if (getCreatedLocation() != null) {
			this.selectedRow = ((LocationsModel) locations.getModel())
					.getRowOfLocation(getCreatedLocation());

		}
		restoreSelectedRow();
	}

	/**
	 * Deletes the selected location and reloads the table, or shows a message
	 * when no single location is selected.
	 */
	public void deleteLocation() {
		storeSelectedRow();
		Location location = getSelctedLocation();
		if (location == null) {
			JOptionPane.showMessageDialog(this,
					getText("MessageNothingSelected")); //$NON-NLS-1$
		} else {
			SPSManager.getInstance().deleteLocation(location);
			setModel(new LocationsModel());
			// The same index now selects the row that followed the deleted one, or the last row.
			restoreSelectedRow();
		}
	}

	private void initComponents() {
		locations = new JTable(new LocationsModel());
		// Selects the first row initially, if the table has any.
		selectedRow = 0;
		restoreSelectedRow();
	}

	public JComponent buildPanel() {
		initComponents();

		// Growth weights 100 versus 0.1 give almost all extra width to the table column, which is
		// at least 200dlu wide.
		FormLayout layout = new FormLayout(
				"0dlu:grow(0.1),min(200dlu;pref):grow(100),0dlu:grow(0.1)", //$NON-NLS-1$
				"100dlu, 3dlu, p"); //$NON-NLS-1$
		// Build the panel from a predefined layout and put it in a JComponent
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		// Row 1
		builder.add(new JScrollPane(locations), cc.xy(2, 1));
		// Row 2
		builder.add(buildButtonBar(), cc.xyw(1, 3, 3));

		return builder.getPanel();
	}

	private Component buildButtonBar() {
		// Build the button bar bottom-right
		ButtonBarBuilder builder = new ButtonBarBuilder();

		// Build a button store it in the hash map for later updates
		for (Buttons button : Buttons.values()) {
			// Declaration order fixes the bar order: new, change, delete, close.
			buttons.put(button, new JButton(new buttonAction(button)));
		}
		// add all buttons in a single step with fitting space around
		builder.addGriddedButtons(buttons.values().toArray(new JButton[0]));
		return builder.getPanel();
	}

	public void setModel(LocationsModel model) {
		locations.setModel(model);
	}

	public Location getSelctedLocation() {
		// A multi-row selection counts as nothing selected.
		if (locations.getSelectedRowCount() != 1)
			return null;

		return ((LocationsModel) locations.getModel())
				.getLocationByRow(locations.getSelectedRow());
	}

	public Location getCreatedLocation() {
		return createdLocation;
	}

	public void setCreatedLocation(Location createdLocation) {
		this.createdLocation = createdLocation;
	}

	/**
	 * Wrapper for {@link Application#getText(String)} which automates the
	 * lookups of specific text ids.
	 * <p/>
	 * Translation ids as follows "DialogManageLocation" + id where id is a
	 * suffix identifying the specific text.
	 * 
	 * @param key
	 *            Part of the text identifier
	 * @return The translation for the the combined identifier
	 */
	static String getText(String key) {
		return Application.getText("DialogManageLocation" + key); //$NON-NLS-1$
	}

	/**
	 * Get the name which will used in the dialog.
	 * 
	 * @param button
	 *            A identifier for the button
	 * @return The display name.
	 */
	private String getName(Buttons button) {
		switch (button) {
		case newItem:
			return getText("ButtonNew"); //$NON-NLS-1$
		case close:
			return getText("ButtonClose"); //$NON-NLS-1$
		case change:
			return getText("ButtonChange"); //$NON-NLS-1$
		case delete:
			return getText("ButtonDelete"); //$NON-NLS-1$

		default:
			return null;
		}
	}

	public class buttonAction extends AbstractAction {

		private static final long serialVersionUID = 5864197737368668739L;
		private Buttons button;

		public buttonAction(Buttons button) {
			super(getName(button));
			this.button = button;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			switch (button) {
			case newItem:
				createLocation();
				break;
			case close:
				cancel();
				break;
			case change:
				updateLocation();
				break;
			case delete:
				deleteLocation();
				break;
			}
		}
	}
}
