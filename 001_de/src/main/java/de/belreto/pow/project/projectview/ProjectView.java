/*
 * Builds the Swing panel that shows loaded projects as a Gantt diagram: a button bar at the top, a
 * scrollable column of view labels on the left and the configured chart in the center. The
 * constructor checks the project version first; if it is unsupported, no UI is built and only the
 * flag read by isFormatUnsupported is set. Otherwise it collects the first project's views and
 * keeps only Gantt chart views. It then picks a selected view, wires the controller and listeners
 * to the chart and asks the controller to load the project. Clicking a view label stores that
 * view, reloads through the controller and then calls finishLayout to reapply titles, time scales
 * and columns. The resource-selection flag is static, so every instance shares it.
 */
package de.belreto.pow.project.projectview;

import de.belreto.pow.action.ApplicationController;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.Version;
import de.belreto.pow.project.projectview.adapter.ProjectAdapter;
import de.belreto.pow.project.projectview.listeners.LinkViewWatcher;
import de.belreto.pow.project.projectview.listeners.ProjectViewMouseAdapter;
import de.belreto.pow.project.projectview.listeners.ProjectViewMouseMotionAdapter;
import de.belreto.pow.project.projectview.listeners.TaskViewWatcher;
import de.belreto.pow.project.projectview.util.DateCalculation;
import de.belreto.pow.project.projectview.util.JGanttConfiguration;
import de.belreto.pow.util.ImpJgantt;
import de.belreto.pow.util.license.LicenseManager;
import de.belreto.util.layout.VerticalLayout;
import de.belreto.util.msproj.ApvView;
import de.belreto.util.msproj.db.DbView;
import de.belreto.util.msproj.mpp.Mpp12View;
import de.telrivan.common.beanbase.NeEntityComparator;
import de.telrivan.common.beanbase.NePicture;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.jgantt.JGSymbol;
import de.telrivan.jgantt.JGantt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.SystemColor;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.BreakIterator;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import net.sf.mpxj.Column;
import net.sf.mpxj.FieldType;
import net.sf.mpxj.GraphicalIndicator;
import net.sf.mpxj.MPXJException;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Table;
import net.sf.mpxj.TaskField;
import net.sf.mpxj.mpp.GanttChartView;
import net.sf.mpxj.mpp.MPPReader;

import org.apache.log4j.Category;

/**
 * the main ui class for the project view.
 * contains the configuration for the ui components.
 */
public class ProjectView
       extends JPanel
    implements ComponentListener
    {
    private static final long serialVersionUID = 6823857923859304218L;

    /**
     * Used here only for the debug message at the end of the constructor.
     */
    static Category log = Category.getInstance(ProjectView.class.getName());
    /** <code>m_jGantt</code> the std component to view diagramm */
    private ImpJgantt m_jGantt;

    /** <code>m_viewController</code> the <code>ViewController</code> of this view, realize the main organisation tasks. */
    private ProjectViewController m_viewController;

    /** <code>m_viewButtons</code> the <code>ProjectViewButtons</code> are the user action */
    private ProjectViewButtons m_viewButtons;

    /**
     * The collection given to the constructor; the views, graphical indicators and view type are
     * all taken from its first element.
     */
    private Collection<Project> m_projects;

    /**
     * Static, so it is one value shared by every ProjectView; loadViewWhenResourceSelectionChanged
     * sets it before the tasks are fetched again.
     */
    private static boolean m_resourceSelected;

    /** <code>m_unSupportedVersion</code> indicates a unsupported version of project. */
    private boolean m_unSupportedVersion;

    /**
     * Keyed by view name; after construction it holds only Gantt chart views, in HashMap order,
     * which also fixes the label order and which view counts as the first one.
     */
    private HashMap<String, ApvView> views;

    /**
     * Can be null after initViews when the saved view name is not in the map; the constructor
     * always assigns a non-null choice afterwards.
     */
    private ApvView selectedView;
	/**
	 * Set only when a project is present, so it stays null for an empty or null project
	 * collection.
	 */
	private Map<FieldType, GraphicalIndicator> graphicalIndicators;

    /**
     * the project view constructor.
     */
    private ProjectView()
      {
      // Reached only through this() in the public constructor.
      super();
      }

    /**
     * the project view constructor.
     * @param p_projects the projects
     */
    public ProjectView(final Collection<Project> p_projects)
        {
    	this();
    	
        // When this stays true, every UI field stays null, so callers must check
        // isFormatUnsupported before they call finishLayout or the controller getters.
        m_unSupportedVersion = false;

        m_projects = p_projects;
        if (Version.versionNotSupported(m_projects))
        	{
        	m_unSupportedVersion = true;
        	}
        else
	        {
	        // The chart must exist before it is placed in the center panel and before listeners
	        // are attached to it.
	        this.initializeJGantt();
	
	        this.initViews();
	
	        // Drops every view whose wrapped view is not a GanttChartView; views with equal names
	        // collapse into one entry.
	        this.setViews(this.removeUnviewableViews(this.getViews()));
	        // This replaces whatever initViews selected: it takes the first remaining view, or the
	        // default view when none is left.
	        if (this.getViews().values().size() > 0)
	            {
	            this.setSelectedView(this.getViews().values().iterator().next());
	            }
	        else
	            {
	            this.setSelectedView(ProjectView.getDefaultView());
	            }
	
	        // Created only after the chart, views and selection exist, because it receives this
	        // panel.
	        this.m_viewController = new ProjectViewController(this);
	        this.setLayout(new BorderLayout());
	
	        // The button bar is built from the controller, so it must follow the controller's
	        // creation.
	        m_viewButtons = new ProjectViewButtons(this.m_viewController);
	        this.add(m_viewButtons.build(), BorderLayout.NORTH);
	
	        // Kept in a field so renewJGantt can later swap the chart in the same center slot.
	        centerPanel = new JPanel(new BorderLayout());
	        this.centerPanel.add(getLeftPanel(new ViewListener(this), this.getViews(), this.getSelectedView()), BorderLayout.WEST);
	        this.centerPanel.add(this.m_jGantt, BorderLayout.CENTER);
	        this.add(this.centerPanel, BorderLayout.CENTER);
	
	        // The chart is the object that gets the listeners; this panel is added as its
	        // component listener.
	        ProjectView.setListeners(this.m_viewController, this.m_jGantt, this);
	
	        // Loading starts only after the layout and listeners are in place.
	        this.m_viewController.loadProject();
       	 }
        // Logged on both branches, including the unsupported-version case where nothing was
        // loaded.
        log.debug("Project Loaded");
        }
    
    
    private JPanel centerPanel;
	/**
	 * Replaces the chart with a newly configured instance in the center slot; the listeners are
	 * added again because the new instance has none, while the controller and buttons are kept.
	 */
	void renewJGantt() {
		centerPanel.remove( m_jGantt);
		m_jGantt = null;
		initializeJGantt();
		centerPanel.add( m_jGantt, BorderLayout.CENTER);
		
		ProjectView.setListeners(this.m_viewController, this.m_jGantt, this);
	}
	
    /**
     * Lays the view labels out vertically on a shadow-colored, lowered panel and wraps it in a
     * scroll pane so long view lists stay reachable.
     */
    private static JComponent getLeftPanel(ViewListener viewListener, HashMap<String, ApvView> views, ApvView selectedView)
    	{
        JPanel leftPanel = new JPanel(new VerticalLayout());
        leftPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        leftPanel.setBackground(SystemColor.controlShadow);
        // The labels are handed to the listener so that mousePressed can find the clicked label by
        // identity and reset the icons of the others.
        viewListener.setControls(ProjectView.getAndAddViewLabels(leftPanel, viewListener, views, selectedView));
        return new JScrollPane(leftPanel);
    	}

    /**
     * Reads defaultView.mpp through the system class loader and wraps the first view of that file.
     * If the resource is missing or MPXJ cannot read it, the error is printed, file stays null and
     * the built-in table below is used. The stream is closed in the finally block on both paths.
     */
    public static ApvView getDefaultView()
    	{
        ProjectFile file = null;
        InputStream defaultView = ClassLoader.getSystemResourceAsStream("img/config/defaultView.mpp");
        if (defaultView != null)
        	{
            try
            	{
                file = new MPPReader().read(defaultView);
            	}
            catch (MPXJException e)
            	{
                e.printStackTrace();
            	}
            finally
            	{
                try
                	{
                    defaultView.close();
                	}
                catch (IOException e)
                	{
                    e.printStackTrace();
                	}
            	}
        	}
        // A file that was read must contain at least one view, because get(0) below has no
        // fallback of its own.
        if (file == null)
        	{
            // No default view file on the classpath, or it could not be read: the program's own
            // fixed Gantt view, with the name, duration, start and finish columns.
            Table table = new Table();
            for (TaskField field : new TaskField[] {TaskField.NAME, TaskField.DURATION, TaskField.START, TaskField.FINISH})
            	{
                Column column = new Column(new ProjectFile());
                column.setFieldType(field);
                // The name column gets width 50 and the duration, start and finish columns width
                // 16 each.
                column.setWidth(field == TaskField.NAME ? 50 : 16);
                table.addColumn(column);
            	}
            return new Mpp12View(new DbView(0, table).getView());
        	}
        return new Mpp12View(file.getViews().get(0));
    	}

    /**
     * Checks each view and keeps it under its name only when the wrapped view is a GanttChartView,
     * printing each check to standard output. An empty map gives an empty map; the constructor
     * never passes null, because initViews always sets a map.
     */
    private HashMap<String, ApvView> removeUnviewableViews(HashMap<String, ApvView> views)
    	{
        HashMap<String, ApvView> remainingViews = new HashMap<String, ApvView>();
        for (ApvView view : views.values())
        	{
            System.out.println("Prüfe Ansicht: " + view.getName());
            if (view.getView() instanceof GanttChartView)
                {
                System.out.println("Behalten: " + view.getName());
                remainingViews.put(view.getName(), view);
                }
        	}
        return remainingViews;
    	}

    private static JLabel[] getAndAddViewLabels(JPanel leftPanel, ViewListener viewListener,
            HashMap<String, ApvView> views, ApvView selectedView)
    	{
        // Sized to the map so each view gets exactly one label, added in the map's iteration
        // order.
        JLabel[] labels = new JLabel[views.size()];
        int i = 0;
        for (ApvView view : views.values())
        	{
        	// create multi-line text for view labels
        	labels[i] = createViewLabel(viewListener, ProjectView.addBreaks(view.getName()), view, view == selectedView);
        	// The selected flag above compares references, so only the very instance held as
        	// selected view gets the highlighted icon.
        	leftPanel.add(labels[i++]);
        	}
        return labels;
    	}

    /**
     * Wraps the name in centered HTML and breaks it once when it is longer than 20 characters.
     * Example "Resource Usage Overview" (23 chars): the word boundaries are 0, 8, 9, 14, 15 and
     * 23, so preceding(20) gives 15 and the split at 14 yields "Resource Usage <br>  Overview".
     * Names of 20 characters or fewer, or those whose boundary is 5 or less, stay on one line.
     */
    private static String addBreaks(String p_name)
    	{
    	StringBuffer l_html = new StringBuffer();
    	l_html.append("<html><div align=center>");

    	BreakIterator l_iter = BreakIterator.getWordInstance();
		  l_iter.setText(p_name);
		  if (p_name.length() > 20)
			  {
			  // Offset 20 is always inside the text here, because this branch needs a length above
			  // 20.
			  int l_pos = l_iter.preceding(20);
			  if (l_pos > 5)
				  {
				  l_html.append(p_name.substring(0, l_pos-1));
				  l_html.append(" <br> ");
				  l_html.append(p_name.substring(l_pos-1, p_name.length()));
				  }
			  else
				  {
				  l_html.append(p_name);
				  }
			  }
		  else
			  {
			  l_html.append(p_name);
			  }
		  l_html.append("</div></html>");
		  return l_html.toString();
    	}


    /**
     * Takes the views and graphical indicators from the first project, or uses an empty view map
     * when the collection is null, empty or starts with null. It then selects the view whose name
     * matches ProjectManager's selected view, or else the first view.
     */
    private void initViews()
    	{
        boolean isMsProjectButNoProjectAvailable = false;
        // The checks short-circuit from left to right, so iterator().next() is only called on a
        // non-empty collection.
        if (this.getProjects() == null || this.getProjects().size() == 0 || this.getProjects().iterator().next() == null)
            {
            System.out.println("There is no Project");
            this.setViews(new HashMap<String, ApvView>());
            isMsProjectButNoProjectAvailable = true;
            }
        else
        	{
            System.out.println("Project found");
            Project l_project = this.getProjects().iterator().next();
            this.setViews(l_project.getViews());
            // Indicators are copied only on this branch.
            this.setGraphicalIndicators(l_project.getGraphicalIndicators());
            }

        if (this.getViews() == null)
            {
            System.out.println("No Views found");
            this.setViews(new HashMap<String, ApvView>());
            }

        if (ProjectManager.getInstance().getSelectedView() != null)
            {
            // Lookup by name; a name missing from this project's views leaves the selection null.
            this.setSelectedView(this.getViews().get(ProjectManager.getInstance().getSelectedView().getName()));
            }
        else if (this.getViews().values().size() > 0)
            {
            this.setSelectedView(this.getViews().values().iterator().next());
            }
        else
            {
            System.out.println("kein View da!");
            }
    	}

    /**
     * The selected view gets n_Gantt.gif and the others get n_Gantt2.gif. Because the paths have
     * no leading slash, Class.getResource resolves them relative to this class's package. The view
     * is stored under the client property "view", which ViewListener reads back on a click.
     */
    private static JLabel createViewLabel(ViewListener viewListener, String txt, ApvView view, boolean selectedView)
    	{
        JLabel label;
        if (selectedView)
        	{
            label = new JLabel(txt, new ImageIcon(ProjectView.class.getResource("img/n_Gantt.gif")), JLabel.CENTER);
        	}
        else
        	{
            label = new JLabel(txt, new ImageIcon(ProjectView.class.getResource("img/n_Gantt2.gif")), JLabel.CENTER);
        	}

        label.setVerticalTextPosition(SwingConstants.BOTTOM);
        label.setHorizontalTextPosition(SwingConstants.CENTER);
        label.setForeground(Color.white);
        label.putClientProperty("view", view);
        label.setBorder(BorderFactory.createEmptyBorder(10, 1, 1, 1));
        label.addMouseListener(viewListener);
        return label;
    	}


    /**
     * <code>finishLayout</code> initialitze the ui.
     */
    public void finishLayout()
    	{
        // Runs after a project has been loaded: it updates the title, sets the date lines and time
        // scales, sizes the columns for the selected view and scrolls to the first task. It needs
        // the controller, so it is only usable for a supported version.
        m_viewController.updateJGanttTitle();

        m_viewController.getDateCalculation().setJGanttDateLinesAndTimeScales();

        m_viewController.getTaskViewManager().assignTitleAndWidthOfColumns(this, getSelectedView());

        m_viewController.jumpToFirstTask();
    	}

    /**
     * <code>setResourceSelection</code> is true; if the static <code>m_resourceSelected</code> is true
     * when user has choice a resource in dropdown and the view refresh was started.
     * @param p_value new value for <code>m_resourceSelected</code>
     */
    public static void setResourceSelection(final boolean p_value)
    	{
    	// Static: the change is seen by every ProjectView.
    	m_resourceSelected = p_value;
    	}


    /**
     * <code>isResourceSelection</code> return the flag <code>m_resourceSelected</code> is true
     * when user has choice a resource in dropdown or the view was loaded by startup with an selected resource.
     * @return the flag <code>m_resourceSelected</code>
     */
    public static boolean isResourceSelection()
    	{
    	return m_resourceSelected;
    	}
    
    /**
     * <code>initializeJGantt</code> sets the configuration to the jGantt instance.
     */
    private void initializeJGantt()
    	{
        // the core component jGantt
        m_jGantt = new ImpJgantt
             ("909912,34550,357951;JGantt 2.3;Belreto JG0016;991231;His=1;DatEd=1;DEVELOPER;");
        // Every setting below is applied to the instance created on this line.
        m_jGantt = new ImpJgantt();

        m_jGantt.setDiagramEmptyRow(false);

        // Table
        m_jGantt.setDiagramTableWidthPercent(JGanttConfiguration.getDiagramTableWidthPercentage());

        // Each color scheme, font and date format below is looked up in JGanttConfiguration by the
        // key string given.
        m_jGantt.setDiagramTitleColorScheme(JGanttConfiguration.getColorScheme("DiagramTitleColorScheme"));
        m_jGantt.setTimeScaleColorScheme(JGanttConfiguration.getColorScheme("TimeScaleColorScheme"));

        m_jGantt.setGanttColorScheme(JGanttConfiguration.getColorScheme("GanttColorScheme"));
        m_jGantt.setGroupNodeColorScheme(JGanttConfiguration.getColorScheme("GroupNodeColorScheme"));
        m_jGantt.setNodeColorScheme(JGanttConfiguration.getColorScheme("NodeColorScheme"));
        m_jGantt.setTableColorScheme(JGanttConfiguration.getColorScheme("TableColorScheme"));

        // the title bar of jGantt
        m_jGantt.setDiagramTitleOnScreen(true);
        m_jGantt.setDiagramTitleFont(JGanttConfiguration.getFont("DiagramTitleFont"));
        
        try {
			// The logo comes from the URL held in the LogoPfad property; a malformed URL is only
			// printed, and the title is then shown without a picture.
			m_jGantt.setDiagramTitlePicture(createPicture(new URL(ConfigManager.getProperty(ConfigManager.PropertyType.LogoPfad))),
			                                0);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
        m_jGantt.setGroupNodeFont(JGanttConfiguration.getFont("GroupNodeFont"));
        m_jGantt.setTableFont(JGanttConfiguration.getFont("TableFont"));
        m_jGantt.setTimeScaleFont(JGanttConfiguration.getFont("TimeScaleFont"));

        //font parameters
        m_jGantt.setTableRowTitleFont(JGanttConfiguration.getFont("TableRowTitleFont"));
        m_jGantt.setTableColumnTitleFont(JGanttConfiguration.getFont("TableColumnTitleFont"));
        m_jGantt.setTableGroupFont(JGanttConfiguration.getFont("TableGroupFont"));

        m_jGantt.setDiagramZoomFactor(1.0);

        // group node
        m_jGantt.setGroupMode(JGantt.GROUP_BY_HIERARCHY);
        // Hierarchy grouping works together with setNodeHierarchyBy("wbs") below, which names the
        // attribute that holds each task's position in the tree.
        m_jGantt.setGroupNodeDateFormat(JGanttConfiguration.getDateFormat("GroupNodeDateFormat"));
        m_jGantt.setNodeDateFormat(JGanttConfiguration.getDateFormat("NodeDateFormat"));
        m_jGantt.setTableDateFormat(JGanttConfiguration.getDateFormat("TableDateFormat"));

        // Start- und End-Column
        m_jGantt.setGroupNodeDates(JGanttConfiguration.getGroupNodeDates());

        m_jGantt.setGroupNodeSymbols(new NeILabel[]
                {
                JGSymbol.getInstance("3"), JGSymbol.getInstance("4")});

        // The interaction settings from here on make the chart read-only: dragging, dropping,
        // moving, resizing, popups and auto-scroll are off, and only node selection and the info
        // window remain.
        m_jGantt.setInteractionAutoScrollEnabled(false);
        m_jGantt.setInteractionDragEnabled(false);
        m_jGantt.setInteractionDropEnabled(false);
        m_jGantt.setInteractionMode(JGantt.INTERACTION_SELECT_NODES);
        m_jGantt.setInteractionGroupNodeMoveMode(JGantt.INTERACTION_MOVE_MODE_DISABLED);
        m_jGantt.setInteractionGroupNodeResizeMode(JGantt.INTERACTION_RESIZE_MODE_DISABLED);
        m_jGantt.setInteractionInfoWindowEnabled(true);
        m_jGantt.setInteractionLinksAtLeafNodesOnly(false);
        m_jGantt.setInteractionNodeMoveMode(JGantt.INTERACTION_MOVE_MODE_DISABLED);
        m_jGantt.setInteractionNodeResizeMode(JGantt.INTERACTION_RESIZE_MODE_DISABLED);
        m_jGantt.setInteractionPopupEnabled(false);
        // 3600000 ms is one hour, the time quantum used for interactions.
        m_jGantt.setInteractionTimeQuantum(3600000L);

        // Links are resolved through the attributes named "predecessor", "sucessor" and
        // "linktype", so the loaded data must use exactly these names.
        m_jGantt.setLinkSourceNodeBy("predecessor");
        m_jGantt.setLinkTargetNodeBy("sucessor");
        m_jGantt.setLinkTypeBy("linktype");

        m_jGantt.setNodeDates(JGanttConfiguration.getNodeDates());
        m_jGantt.setNodeDesign(null);
        m_jGantt.setGroupNodeDesign(null);
        m_jGantt.setNodeHierarchyBy("wbs");

        // Nodes are ordered by their "taskid" attribute.
        NeEntityComparator entity = new NeEntityComparator("taskid", false);
        m_jGantt.setNodesSortedBy(entity);
        m_jGantt.setNodeSymbols(new NeILabel[]
            {
            JGSymbol.getInstance("6"), null});
        m_jGantt.setNodeSymbols(0, JGanttConfiguration.getNodeSymbols());

        m_jGantt.setNodeZeroLengthSymbol(JGanttConfiguration.getNodeZeroLengthSymbol());
        m_jGantt.setNodeZeroLengthVisible(true);

        m_jGantt.setTableEditable(false);
        // The tree indentation is drawn in table column index 2.
        m_jGantt.setTableHierarchyColumn(2);
        // The indent width also comes from JGanttConfiguration.
        m_jGantt.setTableHierarchyIndentWidth(JGanttConfiguration.getTableHierarchyIndentWidth());
        m_jGantt.setTableRowTitlesVisible(false);
        m_jGantt.setTableVisible(true);

        m_jGantt.setTimeScaleAtBottomVisible(false);
        m_jGantt.setTimeScaleAtTopVisible(true);

        // The resolution and type come from DateCalculation, which also resets date lines and time
        // scales in finishLayout.
        m_jGantt.setTimeScaleResolution(DateCalculation.getTimeScaleResolution());
        m_jGantt.setTimeScaleType(DateCalculation.getTimeScaleType());

        m_jGantt.setTimeScale3D(false);

        m_jGantt.setGanttGrid(JGantt.GANTT_GRID_AUTO);
        
        m_jGantt.setGanttCalendarGrid(true);

        m_jGantt.setDiagramRowMargin(0.7);
        m_jGantt.setDiagramRowMinimumHeight(2.0);

        // Long table cell text wraps at word boundaries instead of being cut off.
        m_jGantt.setTableAutoWrap(JGantt.AUTO_WRAP_AT_WORD);

        // The link and node set names the chart reads its data from.
        m_jGantt.setLinkSetName("LINKSET");
        m_jGantt.setNodeSetName("TASKSET");

    	}

    /**
     * Wraps a URL in an NePicture so it can be used as the title picture.
     */
    private static NePicture createPicture(URL p_file)
        {
        NePicture l_logo = new NePicture();
        l_logo.setPicture(p_file);
        return l_logo;
    	}

    /**
     * <code>setListeners</code> configuate all connected listener for <code>ImpJgantt</code> and add it. 
     *
     * @param p_projectViewController the listener configuration need the reference to given controller
     * @param p_jGantt the reference of <code>ImpJgantt</code>
     * @param p_projectView the view
     */
    private static void setListeners(final ProjectViewController p_projectViewController,
                              final ImpJgantt p_jGantt,
                              final ProjectView p_projectView)
    	{
    	// Each chart listener gets the controller, so mouse, link and node events are handled
    	// there; the panel itself gets the chart's resize events through componentResized. Called
    	// from the constructor and from renewJGantt.
    	p_jGantt.addMouseListener(new ProjectViewMouseAdapter(p_projectViewController));
    	p_jGantt.addMouseMotionListener(new ProjectViewMouseMotionAdapter(p_projectViewController));
    	p_jGantt.addLinkChangeListener(new LinkViewWatcher(p_projectViewController));
    	p_jGantt.addNodeChangeListener(new TaskViewWatcher(p_projectViewController));
    	p_jGantt.addComponentListener(p_projectView);
    	}

    /**
     * <code>getJGantt</code> returns the <code>ImpJgantt</code> instance
     * @return the <code>ImpJgantt</code> instance
     */
    public ImpJgantt getJGantt()
    	{
    	return m_jGantt;
    	}
    
    /**
     * clears the app data of the ImpJgantt and releases the reference to it.
     */
	public void destroyJGantt() {
		// The app data is cleared first; the finally block drops the reference even if clearing
		// throws, and getJGantt then returns null.
		try
			{
			this.m_jGantt.getAppData().clear();
			}
		finally {
			// remove top reference to ImpJGantt --> garbage collector
			// can now delete this object
			this.m_jGantt = null;
			}
	}


    /**
     * <code>getButtons</code> return the <code>ProjectViewButtons</code>
     * @return the <code>ProjectViewButtons</code>
     */
    public ProjectViewButtons getButtons()
    	{
    	return m_viewButtons;
   		}

    /**
     * <code>getProjects</code> return the loaded Projects List.
     * @return the loaded projects
     */
    public Collection<Project> getProjects()
    	{
    	return m_projects;
    	}

    /**
     * <code>getViewType</code> returns the <code>Types</code> of the <code>ProjectAdapter</code>.
     *
     * @return the <code>Types</code> of the <code>ProjectAdapter</code>
     */
    public ProjectAdapter.Types getViewType()
    	{
    	// Uses the first project only; an empty collection makes iterator().next() throw
    	// NoSuchElementException.
    	return m_projects.iterator().next().getVersion().getProjectType();
    	}


    /**
     * <code>loadViewWhenResourceSelectionChanged</code> reloads the project for the selected resource.
     *
     * @param p_id the name of the selected resource
     * @param p_selectedIndex the index of the selected resource, 0 for no specific resource
     * @see ApplicationController
     */
     public void loadViewWhenResourceSelectionChanged(String p_id, int p_selectedIndex)
    	{

        // Index 0 loads all tasks of the selected project; any other index loads only the tasks of
        // resource p_id. Both use the marked connection and the current view. The static flag is
        // set before the fetch, and the result is handed to ApplicationController.showProject.
        ProjectManager l_projectManager = ProjectManager.getInstance();

        SimpleProject l_simpleProject = l_projectManager.getSelectedProjectByIndex(l_projectManager.getSelectedProjectIndex());
        ConnectionInfo l_connection = ConfigManager.getInstance().getMarkedConnection();

        Collection<Project> l_projects;
        if (p_selectedIndex == 0)
            {
            // no specific resource selected
            setResourceSelection(false);
            l_projects = l_projectManager.getProject(l_simpleProject, l_connection, getSelectedView());
            }
        else
            {
            // specific resource selected
            setResourceSelection(true);
            l_projects = l_projectManager.getTasksByResource(p_id, l_simpleProject, l_connection, getSelectedView());
            }
        ApplicationController.showProject(l_projects);
    	}
    
    /**
     * checks whether the project format is unsupported
     * 
     * @return true if the project version is not supported
     */
    public boolean isFormatUnsupported()
    	{
      // True only when the constructor found an unsupported version and built no UI.
      return m_unSupportedVersion;
    	}

    //// component listener
	@Override
	public void componentHidden(ComponentEvent p_event) {
		//empty not in use
	}

	@Override
	public void componentMoved(ComponentEvent p_event) {
		//empty not in use
	}

	/**
	 * setListeners registers this panel on the chart, so it reacts to resizes of the chart
	 * component, not of the panel.
	 */
	@Override
	public void componentResized(ComponentEvent p_event) {
		//update projectTitle when view size was changed.
		m_viewController.updateJGanttTitle();
	}

	@Override
	public void componentShown(ComponentEvent p_event) {
		//empty not in use
	}
	//// end component listener

    public class ViewListener
            extends MouseAdapter
        {

        /**
         * The labels in the same order as they were added; setControls must be called before the
         * first click, or mousePressed fails on a null array.
         */
        JLabel[] controls;
        /**
         * The panel that is hidden, relaid out and shown again around a view switch.
         */
        ProjectView projectView;

        public ViewListener(ProjectView projectView)
        	{
            this.projectView = projectView;
        	}

        public void setControls(JLabel[] controls)
        	{
            this.controls = controls;
        	}

        /**
         * Walks all labels: the clicked one takes the selected icon and, when the license allows
         * individual views, switches to its view, while every other label gets the unselected
         * icon. The new view is stored before the reload starts. The panel stays hidden during
         * reloadProject and finishLayout and is shown again after both.
         */
        @Override
        public void mousePressed(MouseEvent e)
        	{
            for (int i = 0; i < controls.length; i++)
            	{
                if (e.getSource() == controls[i])
                	{
                    if (LicenseManager.canUseIndividualViews())
                    	{
                        controls[i].setIcon(new ImageIcon(ProjectView.class.getResource("img/n_Gantt.gif")));

                        ApvView view = (ApvView) controls[i].getClientProperty("view");
                        System.out.println("---change View--1");
                        setSelectedView(view);
                        System.out.println("---change View--2");
                        projectView.setVisible(false);
                        System.out.println("---change View--3");
                        m_viewController.reloadProject();
                        System.out.println("---change View--4");
                        projectView.finishLayout();
                        System.out.println("---change View--5");
                        projectView.setVisible(true);
                        System.out.println("---change View--6");
                    	}
                    else
                    	{
                        LicenseManager.showMessageNotAvailableInThisVersion();
                    	}
                	}
                else
                	{
                    controls[i].setIcon(new ImageIcon(ProjectView.class.getResource("img/n_Gantt2.gif")));
                	}
            	}
        	}

    	}

    /**
     * Null only until the constructor finishes its selection, or for an unsupported version.
     */
    public ApvView getSelectedView()
        {
        return selectedView;
        }

    public void setSelectedView(ApvView selectedView)
        {
        this.selectedView = selectedView;
        }

    /**
     * Returns the live map, not a copy, so changes made by callers show up in this view.
     */
    public HashMap<String, ApvView> getViews()
        {
        return views;
        }

    public void setViews(HashMap<String, ApvView> views)
        {
        this.views = views;
        }
    
    /**
     * Null when the project version is unsupported.
     */
    public ProjectViewController getController()
    	{
    	return m_viewController;
    	}
	private void setGraphicalIndicators(
			Map<FieldType, GraphicalIndicator> graphicalIndicators) {
		this.graphicalIndicators = graphicalIndicators;
	}
	
	/**
	 * Null when no project was available or the version was unsupported.
	 */
	public Map<FieldType, GraphicalIndicator> getGraphicalIndicators() {
		return graphicalIndicators;
	}
	}
