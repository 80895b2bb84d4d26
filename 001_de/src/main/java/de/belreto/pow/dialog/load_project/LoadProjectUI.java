/*
 * Shows a dialog in which the user picks a project, a resource, or both from the marked
 * connection, then loads the matching projects or tasks. Both lists come from ProjectManager when
 * the dialog is built, and each list keeps a blank row 0 that stands for no choice. The button
 * handler saves project-table column widths first, then opens the connection manager, closes the
 * dialog, or runs doLoad. doLoad maps the two selections to one of three loader calls and hands
 * the result to ApplicationController once the dialog is gone.
 */
package de.belreto.pow.dialog.load_project;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.action.ApplicationController;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.dialog.verbindungsmanager.DBConnectionUI;
import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.projectview.ProjectView;
import de.belreto.pow.util.ScrolledJTable;
import de.belreto.pow.util.UiUtil;
import de.belreto.pow.util.license.LicenseManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Category;

/**
 * Dialog to choose a project and/or a resource of the marked connection
 * and load it.
 */
public class LoadProjectUI extends javax.swing.JDialog implements  ActionListener
{
	static Category log = Category.getInstance( LoadProjectUI.class.getName() );

private JButton m_btnDBConnection  = makeButton( "LOADPROJECTUI_BUTTON_DBCONNECTION", 160, 22, this );
private JButton m_btnLoad    = makeButton( "LOADPROJECTUI_BUTTON_LOAD", 98, 22, this );
private JButton m_btnClose   = makeButton( "LOADPROJECTUI_BUTTON_CLOSE", 98, 22, this );
/**
 * Built by a field initializer, so the resource query runs each time a dialog is constructed,
 * before the constructor body.
 */
private ScrolledJTable m_RessourceTable = createAndFillResourceList();
private ProjectListPanel m_projectList;
/**
 * The resource table has a single column, so the resource name is always read from column 0.
 */
private final static int VALUE_COLUMN = 0;



/**
 * Constructs a new LoadProjectUI dialog.
 */
public LoadProjectUI( Frame parentFrame, boolean modal )
{
	super( parentFrame, modal );

	JLabel lblResource = new JLabel(Application.getText("LOADPROJECTUI_LABEL_RESOURCE"),SwingConstants.CENTER);

	m_projectList = new ProjectListPanel();

	JPanel buttonsPanel = new JPanel( new FlowLayout(FlowLayout.CENTER)) ;
	buttonsPanel.add(m_btnLoad);
	buttonsPanel.add(m_btnDBConnection);
	buttonsPanel.add(m_btnClose);

	JPanel tablesPanel = new JPanel( new FlowLayout(FlowLayout.LEFT)) ;
	tablesPanel.add(m_projectList);
	tablesPanel.add(m_RessourceTable);

	JPanel topTopPanel = new JPanel( new BorderLayout()) ;
	topTopPanel.add(tablesPanel, BorderLayout.CENTER );
	topTopPanel.add(buttonsPanel, BorderLayout.SOUTH );

	getContentPane().setLayout( new BorderLayout() );
    getContentPane().add( topTopPanel );

	// Row 0 is the blank entry, so selecting row 1 preselects the first project in name order.
	m_projectList.selectItem(1);
	m_btnLoad.setSelected(true);
}

private ScrolledJTable createAndFillResourceList(){
	
	ConnectionInfo markedConnection =
		ConfigManager.getInstance().getMarkedConnection();
	ProjectManager projectManager =
		ProjectManager.getInstance();

	String myList[][] = null;
    Collection resourceList = new ArrayList();
    // If loading fails, resourceList stays the empty list and the table shows only the blank row.
    try{
        	resourceList = projectManager.getResourceList(projectManager.getVersionList(markedConnection), markedConnection);
    }catch(Exception e){
    	e.printStackTrace();
    	log.debug("Exception occured in loading Resource List" + e.getMessage());
    }
    Iterator i = null;
    String value = null;
    // row 0 stays blank for "no resource"
    myList = new String[resourceList.size()+1][1];
    int j = 0;
    myList[j][0] = "                  ";
    for (i = resourceList.iterator();i.hasNext();)
    {
    	// j is advanced before the write, so the first resource lands in row 1 and row 0 keeps the
    	// blank.
    	j= j+1;
    	value = (String) i.next();
    	myList[j][0] = value;    	
    }
	
	
	ScrolledJTable myTable = new ScrolledJTable(
					new BorderLayout(),
					new String[] {
						Application.getText("LOADPROJECTUI_LABEL_RESOURCE")
						},
					myList,
					new int[]{300},				
					new Dimension( 305, 500 ));

	return myTable;
}


/**
 * Handles button events.
 *
 * @param e - The action event.
 */
public void actionPerformed( ActionEvent e )
{
	// Runs for every button, so changed project-table column widths are stored even when the
	// dialog is closed without loading.
	m_projectList.saveTableColumnIfNecessary();

	if( e.getSource() == m_btnDBConnection )
	{
		if( LicenseManager.canAccessDatabase() == true )
		{
			// The dialog is closed before the connection manager opens.
			setVisible( false );
			dispose();
            
            UiUtil.open(
       				DBConnectionUI.class, ApplicationWindow.getInstance().getFrame()
    			);
		}
		else
		{
			LicenseManager.showMessageNotAvailableInThisVersion();
		}
	}
	else if( e.getSource() == m_btnLoad )
	{
		doLoad();
	}
	else if( e.getSource() == m_btnClose )
	{
		setVisible( false );
		dispose();
	}
}


	private void doLoad() {

		boolean giveErrorMessage = false;
        log.debug("After pressing e.getSource() == m_btnLoad Memory Free = " + Runtime.getRuntime().freeMemory());
        int pIndex = m_projectList.getSelectedIndex();
        // This is the project's position in ProjectManager's list, not the table row;
        // ProjectListPanel gives 0 for the blank row or no selection.
        int pmIndex = m_projectList.getProjectManagerIndex();
        int rIndex = m_RessourceTable.getSelectedIndex();

        ProjectManager projectManager = ProjectManager.getInstance();
        
        if (pIndex == 0) {
            // no project row selected
            projectManager.setSelectedProjectIndex(pmIndex);
        } 
        else { 
            // project is selected
        	projectManager.setSelectedProjectIndex(pmIndex); 
        }

        
        Collection projects = null;
        
		// A row index below 1 means the blank row 0 or no selection, so only rows from 1 up count
		// as a real project or resource.
		if (pIndex > 0 && rIndex < 1) {
			//Project Selected but No Resource Selected
			ProjectView.setResourceSelection(false);
            SimpleProject sp = projectManager.getSelectedProjectByIndex(pmIndex); 
            projects = projectManager.getProject(sp, ConfigManager.getInstance().getMarkedConnection());
            
		} else if (pIndex < 1 && rIndex > 0) {
			//No Project Selected but Resource Selected
            if (!LicenseManager.canSelectByResource()) {
            	LicenseManager.showMessageNotAvailableInThisVersion();
            	// Returning here leaves the dialog open, so the user can change the selection.
            	return;
            }
			ProjectView.setResourceSelection(true);
			// A null project asks for the resource's tasks without restricting them to one
			// project.
			projects = projectManager.getTasksByResource((String)m_RessourceTable.getSelectedValueOfColumn(VALUE_COLUMN), null, ConfigManager.getInstance().getMarkedConnection());
		} else if (pIndex > 0 && rIndex > 0) {
			//Both Project and Resource Selected
            if (!LicenseManager.canSelectByResource()) {
            	LicenseManager.showMessageNotAvailableInThisVersion();
            	return;
            }
			ProjectView.setResourceSelection(true);
            SimpleProject sp = projectManager.getSelectedProjectByIndex(pmIndex); 
            // Passing the selected project restricts the resource's tasks to that project.
            projects = projectManager.getTasksByResource((String)m_RessourceTable.getSelectedValueOfColumn(VALUE_COLUMN), sp, ConfigManager.getInstance().getMarkedConnection());
		} else {
			//No Project and No Resource Selected
			giveErrorMessage = true;
		}
		
        if (giveErrorMessage) {
			JOptionPane.showMessageDialog(this, 
					Application.getText( "DLG_LOAD_PROJECT_NOTHING_SELECTED_MESSAGE"),
					Application.getText( "DLG_LOAD_PROJECT_NOTHING_SELECTED_TITLE"),
				    JOptionPane.ERROR_MESSAGE
			);
		} else {
			// The dialog is disposed before the loaded collection is shown.
			setVisible( false );
			dispose();
			
			ApplicationController.showProject(projects);
            log.debug("Before exiting the loading block e.getSource() == m_btnLoad Memory Free = " + Runtime.getRuntime().freeMemory());
		}

	}




	/**
 * Creates and initializes a button using the specified text string and
 * adds the specifed event listener.
 */
private JButton makeButton( String TextId, int width, int height, ActionListener actionListener )
{
JButton myButton = new JButton( Application.getText( TextId ) );
	myButton.setPreferredSize( new Dimension( width, height ));
	myButton.addActionListener( actionListener );
return myButton;
}

}
