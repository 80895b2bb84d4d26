package de.belreto.pow.dialog.verbindungsmanager;

import de.belreto.pow.Application;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.loader.msp.ConnectionInfoDSN;
import de.belreto.pow.loader.msp.ConnectionInfoMPP;
import de.belreto.pow.loader.msp.ConnectionInfoMSSqlServer;
import de.belreto.pow.loader.msp.ConnectionInfoMsAccess;
import de.belreto.pow.loader.production.ConnectionInfoProduction;
import de.belreto.pow.loader.sap.ConnectionInfoSAP;
import de.belreto.pow.loader.xls.ConnectionInfoExcel;
import de.belreto.pow.loader.xml.ConnectionInfoMSP_XML;
import de.belreto.pow.util.ProjectTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Category;

/**
 * This class is responsible for creating a JPanel that contains a JScrollPane
 *  that contains a JTable that lists the connections by index. Various methods
 *  are available to initiate actions on the data such as getting the
 *  selected index; setting the marked index, etc.
 */

public class ConnectionListPanel extends JPanel
{
	public 			static final int COLUMN_COUNT = 3 ;
	static Category log = Category.getInstance( ConnectionListPanel.class.getName() );
	private static final String SEPARATOR = "   ";
	
	String[] 	m_headers;
	HashMap 	m_connections = null;
	JTable 	  	m_table;
	private int m_size;
	private int m_markedConnectionIndex;
	private int m_previousIndex;

	private ListSelectionListener m_listSelectionListener = null;
	private int [] m_colWidth;

/**
 * The constructor sets up the column headers and fills the table with the
 *  connections stored in ConfigManager.
 */
	public ConnectionListPanel()
	{
		super( new BorderLayout() );

		m_headers   = new String[3];
		m_headers[0] 	= SEPARATOR
							+  Application.getText( "DBCONNECTION_HEADER_NAME" )
							+  SEPARATOR;
		m_headers[1] 	= Application.getText( "DBCONNECTION_HEADER_TYPE" );
		m_headers[2] 	= Application.getText( "DBCONNECTION_HEADER_DESCRIPTION" );
		m_markedConnectionIndex = -1;
		refresh();

	}

	// override
	public Dimension getPreferredSize()
	{
		// Caps the preferred height at 250 pixels, so a long list scrolls inside the pane instead
		// of growing the dialog. The width is left as is.
		Dimension d = super.getPreferredSize();
		if( d.height > 250 )
			d.height = 250;
		return d;
	}

/**
 * clears and refreshes the data
 */
public void refresh()
{
		m_connections = ConfigManager.getInstance().getConnections();
		if( m_markedConnectionIndex >= m_connections.size() )
			m_markedConnectionIndex = -1;

		Iterator iterator = m_connections.values().iterator();
		ConnectionInfo con = null;
		String[][] liststr = new String[m_connections.size()][];
		// i counts the connections, so it is the table row of con. It starts at -1
		// because it is incremented before use.
		int i = -1;
		for (; iterator.hasNext(); )
		{
			con = (ConnectionInfo) iterator.next();
			// Every connection is listed, so a row is the connection's index in the configuration.
			i++;
			//mark the connection if this is not already marked.
			//only the first marked connection corresponding to our order of traversal will be set as marked.
			if (con.getMarked() && m_markedConnectionIndex == -1) {
				// Because the test requires -1, an index set by setMarkedIndex or by an earlier
				// refresh is kept across refreshes.
				m_markedConnectionIndex = i; 
			}
			liststr[i] = getConnectionAsString(con);
		}
		// m_size is the array length, which counts every configured connection.
		m_size = liststr.length;

		// Each refresh builds a new JTable, so the settings, widths and listener below are applied
		// to it again.
		m_table 	= new JTable( new ProjectTableModel( liststr, m_headers ));
		liststr = null;

		m_table.setCellSelectionEnabled( false );
		m_table.setColumnSelectionAllowed( false );
		m_table.setRowSelectionAllowed( true );
		m_table.setShowGrid( false );
		m_table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		m_table.setIntercellSpacing( new Dimension( 0, 0 ));
		m_table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

		// Widths come from the user configuration and are kept in m_colWidth for the change check.
		// The array needs at least three entries.
		m_colWidth = ConfigManager.getInstance().getUserConfiguration().getDbConnectionTableColumnWidth();
		for ( int ic = 0; ic < 3; ic ++ ) {
		    m_table.getColumnModel().getColumn( ic ).setPreferredWidth( m_colWidth[ ic ] );
		}

		// The listener stored by an earlier call is attached to the new table's selection model.
		// On the first refresh it is null and nothing is added. It is added before the initial
		// selection below, so it sees that selection.
		addListSelectionListener( m_listSelectionListener );

		// Drops the scroll pane of the previous table.
		removeAll();
		JScrollPane pane = new JScrollPane( m_table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		add( pane , BorderLayout.CENTER );
		// With no marked connection, the first row is selected and becomes the marked index. An
		// empty list leaves it at -1.
		if( m_markedConnectionIndex > -1 ) 
			m_table.setRowSelectionInterval( m_markedConnectionIndex , m_markedConnectionIndex );
		else if( m_size > 0 ) {
			m_table.setRowSelectionInterval( 0 , 0 );
			m_markedConnectionIndex = 0;
		}	

		validate();
		repaint();
}

/**
 *@return the index of the marked connection
 */

public int getMarkedIndex() 			{	return m_markedConnectionIndex;	}

/**
 *sets a connection index as the marked index of the list and selects that
 *connection.
 *@param p_index sets this as the  index to be
 *shown selected by default.
 */
public void setMarkedIndex(int p_index)
{
	m_markedConnectionIndex = p_index;
	selectItem(p_index);
}
/**
 *
 * @return the selected  index (determined by the current selected row in the JTable)
 */
public int getSelectedIndex()
{
	return m_table.getSelectedRow();
}

/**
 * selects a row of the list; -1 clears the selection.
 */

public void selectItem(int index) {
	// -1 clears all rows. Any other index outside the table is ignored.
	if( index == -1 )
	{
		if( m_table.getRowCount() > 0 )
			m_table.removeRowSelectionInterval(0, m_table.getRowCount() - 1 );
	}
	else if( 0 > index || index >= m_table.getRowCount() )
	{
		return;
	}
	else
	{
		m_table.setRowSelectionInterval(index, index);
	}
}

  public int sizeOfList()
  {
  	return m_size;
  }

 public int getPrevIndex()
  {
	return m_previousIndex;
  }

  public void setPrevIndex(int index)
  {
	m_previousIndex = index;
  }

  public void addListSelectionListener(ListSelectionListener listSelectionListener) {
      if (listSelectionListener == null) {
          return;
      }
      // Only the last non-null listener is remembered for re-adding in refresh. Earlier ones stay
      // on the current table only.
      m_listSelectionListener = listSelectionListener;
      m_table.getSelectionModel().addListSelectionListener(listSelectionListener);
  }
  
  private String[] getConnectionAsString( ConnectionInfo connection )
  {
	
	ConnectionInfoDSN con1;
	ConnectionInfoMSSqlServer con2;
	ConnectionInfoMsAccess con3;
	ConnectionInfoSAP con4;
	ConnectionInfoMPP con5;
	// Columns are name, type label and details. A type not handled below gets empty strings for
	// type and details rather than null. Details join their parts with SEPARATOR; for SAP the
	// order is client, user, server, system number.
	String[] str = new String[3]; 
	for(int i = 0; i < 3; i++) str[i] = "";
	str[0] = connection.getName();
	if( connection instanceof ConnectionInfoDSN )
	{
		con1 = (ConnectionInfoDSN) connection ;
		str[1] = Application.getText( "DBCONNECTION_RADIO_DSN" );
		str[2] = con1.getDSN() + SEPARATOR + con1.getLogin();
	}
	else if( connection instanceof ConnectionInfoMsAccess )
	{
		con3 = ( ConnectionInfoMsAccess ) connection;
		str[1] = Application.getText( "DBCONNECTION_RADIO_MSACCESS" );
		str[2] = con3.getFileName();
	}
	else if( connection instanceof ConnectionInfoMSSqlServer )
	{
		con2 = ( ConnectionInfoMSSqlServer ) connection;
		str[1] = Application.getText( "DBCONNECTION_RADIO_SERVER" );
		str[2] = con2.getServer() +  SEPARATOR + con2.getDbName() + SEPARATOR + con2.getLogin();
	}
	else if( connection instanceof ConnectionInfoSAP )
	{
		con4 = ( ConnectionInfoSAP ) connection;
		str[1] = Application.getText( "DBCONNECTION_RADIO_SAP" );
		str[2] = con4.getClient() + SEPARATOR  + con4.getUser() +  SEPARATOR + con4.getServer() + SEPARATOR +
			con4.getSystemNumber();
	}
	else if ( connection instanceof ConnectionInfoMPP )
	{
		con5 = ( ConnectionInfoMPP ) connection;
		str[1] = Application.getText( "DBCONNECTION_RADIO_MPP" );
		str[2] = con5.getFileName();
	} else if( connection instanceof ConnectionInfoProduction ) {
		ConnectionInfoProduction con6 = (ConnectionInfoProduction)connection;
		str[1] = Application.getText( "DBCONNECTION_RADIO_PRODUCTION" );
		str[2] = con6.getFileName();		
	}else  if ( connection instanceof ConnectionInfoExcel )
	{
		ConnectionInfoExcel con6 = ( ConnectionInfoExcel ) connection;
		str[1] = Application.getText( "DBCONNECTION_RADIO_EXCEL" );
		str[2] = con6.getFileName();
	}
	else  if ( connection instanceof ConnectionInfoMSP_XML )
	{
		ConnectionInfoMSP_XML con8 = ( ConnectionInfoMSP_XML ) connection;
		str[1] = Application.getText( "DBCONNECTION_RADIO_MSP_XML" );
		str[2] = con8.getFileName();
	}

	return str;
}

/**
 *converts characters of a string to * and returns this string
 */
private String stringToStar(String str)
{
	StringBuffer buffer = new StringBuffer();
	for (int i = 0; i < str.length(); i++)
	{
		buffer.append("*");
	}
	return buffer.toString();
}

    public boolean isTableColumnWidthChanged() {
        for ( int ic = 0; ic < 3; ic ++ ) {
            // Compares against the widths read at the last refresh or the last save, not against
            // the stored configuration.
            if (m_colWidth[ic] != m_table.getColumnModel().getColumn(ic).getPreferredWidth()) {
                return true;
            }
        }
        return false;
    }
    
    public void saveTableColumnIfNecessary() {
        if (isTableColumnWidthChanged()) {
                for ( int ic = 0; ic < 3; ic ++ ) {
                    m_colWidth[ ic ] = m_table.getColumnModel().getColumn(ic).getPreferredWidth();
                }
        }
        // Writes to the configuration on every call, whether or not anything changed.
        ConfigManager.getInstance().setUserDbConnectionTableColumnWidth(m_colWidth);
    }


}
