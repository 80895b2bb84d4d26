/*
 * Builds the project view's toolbar: four combo boxes (time scale, time-scale resolution, filter,
 * resource) plus icon buttons for shared actions. The constructor fills the combos and enables the
 * actions, and build() then lays them out, so build() must be called after construction. One
 * listener serves all four combos and routes each selection by its source, either to the
 * controller's DateCalculation or to the controller's filter and resource selection. Filter and
 * resource changes are gated by LicenseManager checks.
 */
package de.belreto.pow.project.projectview;

import com.jgoodies.looks.BorderStyle;
import com.jgoodies.looks.HeaderStyle;
import com.jgoodies.uif.builder.ToolBarBuilder;

import de.belreto.pow.Application;
import de.belreto.pow.action.CentralAction;
import de.belreto.pow.action.ToggleAction;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.model.Filter;
import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.projectview.util.DateCalculation;
import de.belreto.pow.util.license.LicenseManager;
import de.belreto.util.language.LanguageUtil;
import de.belreto.util.list.Element;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import org.apache.log4j.Category;

public class ProjectViewButtons	implements	ItemListener
{
	static Category log = Category.getInstance(ProjectViewButtons.class.getName());
	private ProjectViewController          m_viewController;
	private JComboBox                         m_cmbTimeScale;
	private JComboBox                         m_cmbTimeScaleResolution;
	private JComboBox                         m_cmbResourceList;
	private JComboBox                         m_cmbFilterList;

	private JLabel                             m_lblResource;
	private Collection                      m_filters;
	
	
	/**
	 * Only redirects later item events to the new controller; combos already filled from the old
	 * controller are not refilled.
	 */
	public void setProjectViewController(ProjectViewController p_viewController)
	{
		m_viewController = p_viewController;
	}
	
	
	public ProjectViewButtons(ProjectViewController p_viewController) {
		m_viewController = p_viewController;

		m_cmbTimeScale = new JComboBox();
		m_cmbTimeScale.addItemListener(this);
		m_cmbTimeScale.setPreferredSize(new Dimension(80, 20));
		// The controller must already be set here, because filling asks it for its
		// DateCalculation.
		populateTimeScaleType();

		m_cmbTimeScaleResolution = new JComboBox();
		// Editable, so a typed value also arrives in itemStateChanged as a String and is passed on
		// unchanged.
		m_cmbTimeScaleResolution.setEditable(true);
		m_cmbTimeScaleResolution.addItemListener(this);
		m_cmbTimeScaleResolution.setPreferredSize(new Dimension(60, 20));
		// Unlike the time-scale combo, the listener stays attached while filling, so selections
		// made during filling also reach itemStateChanged.
		populateTimeScaleResolution();

		m_filters = Filter.createFilterList();
		m_cmbFilterList = new JComboBox(getFilterList(m_filters));
		m_cmbFilterList.setPreferredSize(new Dimension(400, 20));
		m_cmbFilterList.addItemListener(this);

		m_cmbResourceList = new JComboBox();
		m_cmbResourceList.setPreferredSize(new Dimension(400, 20));
		// Filled before the listener is attached, so the initial selection neither calls
		// changeResourceSelection nor shows a license message.
		loadResourceList();
		m_cmbResourceList.addItemListener(this);
		m_cmbResourceList.setEnabled(true);

		m_lblResource = new JLabel(Application.getText(
		"LOADPROJECTUI_LABEL_RESOURCE"));
		m_lblResource.setFont(new Font("SansSerif", Font.BOLD, 12));
		m_lblResource.setEnabled(true);

		CentralAction.enableActions(new CentralAction.Types[] {
		CentralAction.Types.DateFormat,
		CentralAction.Types.Print,
		CentralAction.Types.PrintTableOnly,
		CentralAction.Types.TimeScaleFeiner,
		CentralAction.Types.TimeScaleGroeber,
		CentralAction.Types.Kleiner,
		CentralAction.Types.Groesser,
		CentralAction.Types.ShowAllLevels,
		CentralAction.Types.ShowTopLevel,
		CentralAction.Types.FitIntoWindow,
		});

		// Outlook export is enabled according to the resource-selection state at construction time
		// only.
		CentralAction.getAction(CentralAction.Types.ExportToOutlook).setEnabled(ProjectView.isResourceSelection());
		ToggleAction.getAction(true).setEnabled(true);
	}

	public JButton createButton(CentralAction.Types actionId) {
		JButton button = new JButton(CentralAction.getAction(actionId));
		// Clears the text taken from the action, so only the rest of the action's settings appear
		// on the button.
		button.setText("");
		return button;
	}

	public JButton createButton(ToggleAction action) {
		JButton button = new JButton(action);
		// Gives the toggle action a reference to its own button.
		action.setButton(button);
		button.setText("");
		return button;
	}

	private void populateTimeScaleType() {
		// The listener is detached while clearing and refilling, so these item changes do not call
		// changeTimeScale.
		m_cmbTimeScale.removeItemListener(this);
		m_cmbTimeScale.removeAllItems();
		
		m_viewController.getDateCalculation().populateTimeScaleCombobox(m_cmbTimeScale);		
		
		m_cmbTimeScale.addItemListener(this);
	}

	private void populateTimeScaleResolution() {
		String[] scaleResolution = DateCalculation.getTimeScaleResolutionsConstants();
		for (int i = 0; i < scaleResolution.length; i++) {
			m_cmbTimeScaleResolution.addItem(scaleResolution[i]);
		}
		// Selects the current resolution's Double string, e.g. 1.0 becomes "1.0". Because the
		// combo is editable, the value is shown even if no constant equals it.
		m_cmbTimeScaleResolution.setSelectedItem(new Double(DateCalculation.getTimeScaleResolution()).toString());
	}
	
	public void setDefaultTimeScaleResolution()
	{
		m_cmbTimeScaleResolution.setSelectedItem(new Double(DateCalculation.getTimeScaleResolution()).toString());
	}

	public void setTimeScale(Element timescale) {
		m_cmbTimeScale.setSelectedItem(timescale);
	}

	public JComboBox getResolutionComboBox() {
		return m_cmbTimeScaleResolution;
	}

	public void itemStateChanged(ItemEvent e) {
		// Deselection events are ignored, so each change triggers at most one call per combo.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (e.getSource() == m_cmbTimeScale) {
				int index = m_cmbTimeScale.getSelectedIndex();
				// An index of -1 means nothing is selected, and no time-scale change is made.
				if (index == -1) return;
				m_viewController.getDateCalculation().changeTimeScale((Element) m_cmbTimeScale.getSelectedItem());
			}
			if (e.getSource() == m_cmbTimeScaleResolution) {
					m_viewController.getDateCalculation().changeTimeScaleResolution((String)m_cmbTimeScaleResolution.getSelectedItem());
			}
			if (e.getSource() == m_cmbFilterList) {
				if(LicenseManager.canUseFilter()){
					// Filter items are Elements wrapping Filter objects, so the selection is
					// unwrapped before being passed on.
					m_viewController.changeFilterSelection(
					(Filter)((Element)m_cmbFilterList.getSelectedItem()).getListElement());
				}
				else{
					// The combo keeps the refused selection; only the message is shown.
					LicenseManager.showMessageNotAvailableInThisVersion();
				}
			}
			if (e.getSource() == m_cmbResourceList) {
				if(LicenseManager.canSelectByResource()){
				// Passes both the name and the index; index 0 is the blank placeholder added in
				// loadResourceList.
				m_viewController.changeResourceSelection((String) m_cmbResourceList.getSelectedItem(),
				                                        m_cmbResourceList.getSelectedIndex());
				}
				else{
					LicenseManager.showMessageNotAvailableInThisVersion();
				}
			}
		}
	}

	private void loadResourceList() {
		ConnectionInfo markedConnection = ConfigManager.getInstance().getMarkedConnection();
		ProjectManager projectManager = ProjectManager.getInstance();
		try {
			// Resources are derived from the version list of the connection marked in
			// ConfigManager.
			Collection versionCollection = projectManager.getVersionList(markedConnection);
			log.debug("LoadVersionList in ProjectViewButtonPanel");
			Collection resourceCollection = projectManager.getResourceList(versionCollection, markedConnection);
			log.debug("LoadResourceList in ProjectViewButtonPanel");
			Iterator resourceListIterator = resourceCollection.iterator();
			m_cmbResourceList.removeAllItems();
			// A blank first entry gives the user a choice meaning no resource.
			m_cmbResourceList.addItem("         ");

			while (resourceListIterator.hasNext()) {
				String myResource = (String) resourceListIterator.next();
				m_cmbResourceList.addItem(myResource);
			}
			// Restores the resource stored in ProjectManager; a value not in the list leaves the
			// non-editable combo's selection unchanged.
			m_cmbResourceList.setSelectedItem(ProjectManager.getInstance().getSelectedResource());

		} catch (Exception e) {
			// Any failure is only logged at debug level. The combo then stays as it was, empty or
			// partly filled, depending on where the failure occurred.
			log.debug("Exception occured in loading Resource List in ProjectViewButtonPanel" + e.getMessage());
		}
	}

	private static Vector getFilterList(Collection filters){
		// The unsorted list keeps the order in which Filter.createFilterList returned the filters.
		return  Element.createUnSortedList(filters, LanguageUtil.getInstance());
	}
	

	public JToolBar build() {
		ToolBarBuilder builder = new ToolBarBuilder("ToolBar", 
				HeaderStyle.BOTH);
		 // The separator border style is set under two client-property keys, one per look-and-feel
		 // family.
		 builder.getToolBar().putClientProperty("jgoodies.windows.borderStyle", BorderStyle.SEPARATOR);
		 builder.getToolBar().putClientProperty("Plastic.borderStyle", BorderStyle.SEPARATOR);	
		builder.addGap(2);
		builder.add(createButton( CentralAction.Types.OpenProjectFile));
		builder.add(createButton(CentralAction.Types.LoadProject));
		builder.add(createButton(CentralAction.Types.OpenConnectionDialog));
		builder.addLargeGap();
		
		builder.add(m_cmbTimeScale);
		builder.addGap();
		
		builder.add(m_cmbTimeScaleResolution);
		builder.addLargeGap();

		builder.add(createButton(CentralAction.Types.TimeScaleFeiner));
		builder.add(createButton(CentralAction.Types.TimeScaleGroeber));
		builder.addLargeGap();

		builder.add(createButton(CentralAction.Types.Groesser));
		builder.add(createButton(CentralAction.Types.Kleiner));
		builder.addLargeGap();

		builder.add(createButton(CentralAction.Types.Print));
		builder.add(createButton(CentralAction.Types.ExportToOutlook));
		builder.addLargeGap();

		builder.add(createButton(CentralAction.Types.ShowAllLevels));
		builder.add(createButton(CentralAction.Types.ShowTopLevel));
		// Uses the ToggleAction overload, so the toggle action is linked to this button.
		builder.add(createButton(ToggleAction.getAction(true)));
		builder.add(createButton(CentralAction.Types.FitIntoWindow));
		
		builder.addLargeGap();
		builder.add(createButton(CentralAction.Types.ContactInfo));
		builder.add(createButton(CentralAction.Types.LicenseDialog));
		builder.addLargeGap();
		builder.add(m_cmbFilterList);
		builder.addLargeGap();
		builder.add(m_lblResource);
		builder.addGap();
		builder.add(m_cmbResourceList);
		
		return builder.getToolBar();
	}

	
}
