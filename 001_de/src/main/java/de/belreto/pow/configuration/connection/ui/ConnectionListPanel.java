package de.belreto.pow.configuration.connection.ui;

import de.belreto.pow.Application;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.connection.ConnectionInfoDSN;
import de.belreto.pow.configuration.connection.ConnectionInfoMPP;
import de.belreto.pow.configuration.connection.ConnectionInfoMSSqlServer;
import de.belreto.pow.configuration.connection.ConnectionInfoMsAccess;
import de.belreto.pow.configuration.connection.ConnectionInfoProduction;
import de.belreto.pow.configuration.connection.ConnectionInfoSAP;
import de.belreto.pow.util.ProjectTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Category;

/**
 * Table panel listing the configured connections as name, type and details, and keeping track of
 * the marked connection and the user's column widths.
 */
public class ConnectionListPanel extends JPanel {
    public static final int COLUMN_COUNT = 3;
    private static final String SEPARATOR = "   ";
    static Category log = Category.getInstance(ConnectionListPanel.class
            .getName());

    private int m_size;
    private int m_previousIndex;
    String[] m_headers;
    HashMap m_connections = null;
    private int m_markedConnectionIndex;
    JTable m_table;
    private ListSelectionListener m_listSelectionListener = null;

    /**
     * The width of the table-columns.
     */
    private int[] m_colWidth;

    public ConnectionListPanel() {
        super(new BorderLayout());
        m_headers = new String[COLUMN_COUNT];
        // Only the name header is padded with SEPARATOR on both sides, which widens its header
        // text.
        m_headers[0] = SEPARATOR
                + Application.getText("DBCONNECTION_HEADER_NAME") + SEPARATOR;
        m_headers[1] = Application.getText("DBCONNECTION_HEADER_TYPE");
        m_headers[2] = Application.getText("DBCONNECTION_HEADER_DESCRIPTION");
        m_markedConnectionIndex = -1;
        refresh();

    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Caps the preferred height at 250 pixels so a long list scrolls inside the panel instead
        // of growing it.
        if (d.height > 250) {
            d.height = 250;
        }
        return d;
    }

    /**
     * Rebuilds a new JTable from the current configuration and swaps it in. Row order follows the
     * iteration order of the connection map.
     */
    public void refresh() {
        m_connections = ConfigManager.getInstance().getConnections();
        Iterator it = m_connections.values().iterator();
        String[][] liststr = new String[m_connections.size()][];
        ConnectionInfo con;
        int i = -1;
        if (m_markedConnectionIndex >= m_connections.size())
            m_markedConnectionIndex = -1;
        while (it.hasNext()) {
            con = (ConnectionInfo) it.next();
            i++;
            // The marked index is only taken while it is still -1, so a value from an earlier
            // refresh or from setMarkedIndex is kept while it still names a row, and the first
            // marked connection found does not replace it.
            if (con.getMarked() && m_markedConnectionIndex == -1) {
                m_markedConnectionIndex = i;
            }
            liststr[i] = getConnectionAsString(con);
        }
        m_size = liststr.length;
        m_table = new JTable(new ProjectTableModel(liststr, m_headers));
        liststr = null;
        m_table.setCellSelectionEnabled(false);
        m_table.setColumnSelectionAllowed(false);
        m_table.setRowSelectionAllowed(true);
        m_table.setShowGrid(false);
        m_table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        m_table.setIntercellSpacing(new Dimension(0, 0));
        m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        m_colWidth = ConfigManager.getInstance().getUserConfiguration()
                .getDbConnectionTableColumnWidth();
        // The configured width array must have at least COLUMN_COUNT entries.
        for (int ic = 0; ic < COLUMN_COUNT; ic++) {
            m_table.getColumnModel().getColumn(ic)
                    .setPreferredWidth(m_colWidth[ic]);

        }

        // The new table has a fresh selection model, so the remembered listener is attached again.
        // This happens before the initial selection below, so the listener is notified of it.
        addListSelectionListener(m_listSelectionListener);
        // Drops the previous scroll pane and table before adding the new one.
        this.removeAll();
        JScrollPane pane = new JScrollPane(m_table,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.add(pane, BorderLayout.CENTER);
        // Selects the marked row if there is one, otherwise the first row. An empty list leaves
        // nothing selected.
        if (m_markedConnectionIndex > -1) {
            m_table
                    .setRowSelectionInterval(m_markedConnectionIndex,
                            m_markedConnectionIndex);
        } else if (m_size > 0) {
            m_table.setRowSelectionInterval(0, 0);
        }
        // Needed because the child components changed after the panel may already be shown.
        this.validate();
        this.repaint();

    }

    /**
     * This method returns the index of the marked connection in the list of
     * connections. If no connection is marked this method returns -1.
     * 
     * @return the index of the marked connection in the list
     */
    public int getMarkedIndex() {
        return m_markedConnectionIndex;

    }

    /**
     * Sets the marked index to the given index and marks this connection.
     * 
     * @param p_index
     *            the new marked index
     */
    public void setMarkedIndex(int p_index) {
        // The index is stored even when it is out of range, although selectItem then ignores it.
        m_markedConnectionIndex = p_index;
        // at last mark the connection in the list
        selectItem(p_index);

    }

    /**
     * The m_table cares about the selection.
     * 
     * @see javax.swing.JTable#getSelectedRow()
     * @return int
     */
    public int getSelectedIndex() {
        // Returns -1 when no row is selected.
        return m_table.getSelectedRow();
    }

    /**
     * Sets the index of the item in the list to select.
     * 
     * @param index
     *            the index of the item in the list to select
     */
    public void selectItem(int index) {
        // Indexes outside the current rows are ignored silently.
        if (index < 0 || index >= m_table.getRowCount()) {
            return;
        }

        m_table.setRowSelectionInterval(index, index);

    }

    /**
     * Returns the size of the list.
     * 
     * @return the size
     */
    public int sizeOfList() {
        // Row count from the last refresh.
        return m_size;
    }

    /**
     * Returns the previous selected index of the list.
     * 
     * @return the previous selected index
     */
    public int getPrevIndex() {
        return m_previousIndex;
    }

    /**
     * Sets the previous selected index of the list.
     * 
     * @param index
     *            the previous selected index
     */
    public void setPrevIndex(int index) {
        m_previousIndex = index;
    }

    /**
     * Adds a selection listener to the list.
     * 
     * @param l
     *            the listener to add
     */
    public void addListSelectionListener(ListSelectionListener l) {
        // A null listener is ignored and the previously remembered one is kept.
        if (l == null) {
            return;
        }
        // Only the most recent listener is remembered for reattaching on refresh. Earlier ones
        // stay on the current table only.
        m_listSelectionListener = l;
        m_table.getSelectionModel().addListSelectionListener(l);
    }

    /**
     * Creates a string-list of the known attributes of the given connection
     * and returns this list.
     * 
     * @param connection
     *            the connection to display in a string-list
     * @return a string-list representation of the given connection
     * @see ConnectionInfo
     */
    private String[] getConnectionAsString(ConnectionInfo connection) {
        String[] str = new String[COLUMN_COUNT];
        for (int i = 0; i < str.length; i++) {
            str[i] = "";
        }

        str[0] = connection.getName();

        // The first matching branch wins. Any other connection type keeps empty type and detail
        // columns.
        if (connection instanceof ConnectionInfoDSN) {
            ConnectionInfoDSN con = (ConnectionInfoDSN) connection;
            str[1] = Application.getText("DBCONNECTION_RADIO_DSN");
            // For example, DSN "a" and login "b" give "a   b".
            str[2] = con.getDSN() + SEPARATOR + con.getLogin();

        } else if (connection instanceof ConnectionInfoMsAccess) {
            ConnectionInfoMsAccess con = (ConnectionInfoMsAccess) connection;
            str[1] = Application.getText("DBCONNECTION_RADIO_MSACCESS");
            str[2] = con.getFileName();

        } else if (connection instanceof ConnectionInfoMSSqlServer) {
            ConnectionInfoMSSqlServer con = (ConnectionInfoMSSqlServer) connection;
            str[1] = Application.getText("DBCONNECTION_RADIO_SERVER");
            str[2] = con.getServer() + SEPARATOR + con.getDbName() + SEPARATOR
                    + con.getLogin();

        } else if (connection instanceof ConnectionInfoSAP) {
            ConnectionInfoSAP con = (ConnectionInfoSAP) connection;
            str[1] = Application.getText("DBCONNECTION_RADIO_SAP");
            str[2] = con.getClient() + SEPARATOR + con.getUser() + SEPARATOR
                    + con.getServer() + SEPARATOR + con.getSystemNumber();

        } else if (connection instanceof ConnectionInfoMPP) {
            ConnectionInfoMPP con = (ConnectionInfoMPP) connection;
            str[1] = Application.getText("DBCONNECTION_RADIO_MPP");
            str[2] = con.getFileName();

        } else if (connection instanceof ConnectionInfoProduction) {
            ConnectionInfoProduction con = (ConnectionInfoProduction) connection;
            str[1] = Application.getText("DBCONNECTION_RADIO_PRODUCTION");
            str[2] = con.getFileName();
        }

        return str;
    }

    /**
     * Substitutes the string by the same amount of asterix-symbols.
     * 
     * @param str
     *            the string to substitute
     * @return the string with the same length of asterix-symbols
     */
    private String stringToStar(String str) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < str.length(); i++) {
            buffer.append("*");
        }
        return buffer.toString();
    }

    /**
     * Returns whether the preferred-width of table-columns has changed or not.
     * 
     * @return true if the preferred-width has changed
     */
    public boolean isTableColumnWidthChanged() {
        for (int i = 0; i < COLUMN_COUNT; i++) {
            // Compares against the widths loaded at the last refresh or stored by the last save.
            if (m_colWidth[i] != m_table.getColumnModel().getColumn(i)
                    .getPreferredWidth()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the table-columns widths if necessary.
     */
    public void saveTableColumnIfNecessary() {
        if (isTableColumnWidthChanged()) {
            for (int i = 0; i < COLUMN_COUNT; i++) {
                m_colWidth[i] = m_table.getColumnModel().getColumn(i)
                        .getPreferredWidth();
            }
        }
        // The widths are handed to the configuration even when nothing changed.
        ConfigManager.getInstance().setUserDbConnectionTableColumnWidth(
                m_colWidth);
    }
}
