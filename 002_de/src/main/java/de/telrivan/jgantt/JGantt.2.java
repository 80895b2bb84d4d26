package de.telrivan.jgantt;

import de.telrivan.bean.appdata.NeAppData;
import de.telrivan.bean.box.NeBorderBox;
import de.telrivan.bean.box.NeDiagramTitle;
import de.telrivan.bean.calendar.NeCalendar;
import de.telrivan.bean.exportmanager.NeExportManager;
import de.telrivan.bean.ganttgraph.NeGanttGraph;
import de.telrivan.bean.groupvalueupdater.NeGroupValueUpdater;
import de.telrivan.bean.groupvalueupdater.NeGroupValueUpdaterHierarchy;
import de.telrivan.bean.groupvalueupdater.NeGroupValueUpdaterValue;
import de.telrivan.bean.histogram.NeXYGraph;
import de.telrivan.bean.layouter.NeGroupLayoutPerLevel;
import de.telrivan.bean.layouter.NeGroupLayouter;
import de.telrivan.bean.rowaxis.NeRowAxis;
import de.telrivan.bean.timeaxis.NeTimeAxis;
import de.telrivan.bean.timescale.NeTimeScale;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NeTransaction;
import de.telrivan.common.beanbase.NeViewComponent;
import de.telrivan.common.event.NeTimeScaleTypeChangeEvent;
import de.telrivan.common.exception.NeIllegalStateException;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeICalendar;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIFilter;
import de.telrivan.common.intface.NeIGroupValueUpdater;
import de.telrivan.common.message.LicenceMessages;
import de.telrivan.common.message.LicenceState;
import java.awt.Cursor;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.Externalizable;
import java.io.File;
import java.io.FileReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JComponent;

public class JGantt extends JComponent implements MouseListener, KeyListener,
        MouseMotionListener, PropertyChangeListener, Externalizable {
    private NeViewComponent viewComponent;
    private boolean busy = false;
    private int dividerIndex3 = 1;

    private int ganttViewMode = 0;
    private boolean graphEnabled = true;
    private boolean autoLayout = true;
    private boolean autoScroll = false;
    private boolean extraHeaderVisible = false;
    private boolean lockLayout = false;

    private boolean timeScaleAtTopVisible = true;
    private boolean diagramTitleInPrint = true;
    private boolean dividerMode = false;
    private boolean initializing = false;
    private int defaultRowHeight = 33;
    private double zoomFactor = 1.0;
    private int colorGreen = 231;
    private int actionIdTableEdit = 811;
    private int actionIdGanttProfile = 721;
    private int actionIdDefaultProfile = 722;
    private boolean bannerAdded = false;
    NeExportManager exportManager = null;
    int hoverIndex = 0;
    ArrayList changedNodes = new ArrayList();
    private final int baseLayoutMode = 1;
    NeXYGraph histogramGraph = null;
    private int savedDividerLocation = -1;
    private int lastScrollValue = 2;
    private transient NeIFilter leafNodeFilter = new JGLeafNodeFilter(this, false);
    private transient NeIFilter collapseFilter = new JGCollapseFilter(this);
    private transient NeIFilter groupSetFilter = new JGGroupSetFilter(this);
    JGComponentListenerAdapter componentListener = new JGComponentListenerAdapter(this);

    /*--------------------------------------------------- visual components ------------------------*/
    NeTimeAxis timeAxis = new NeTimeAxis();
    NeRowAxis rowAxis = new NeRowAxis();
    NeGroupLayouter groupLayouter = new NeGroupLayouter();
    NeGroupValueUpdater groupValueUpdater= null;

    NeGanttGraph ganttGraph = new NeGanttGraph(graphEnabled);
    NeTimeScale upperTimeScale = new NeTimeScale(graphEnabled);

    NeTimeScale lowerTimeScale = new NeTimeScale(graphEnabled);
    
    JGTable table;
    private NeIAppData appData;
    private NeICalendar calendar = new NeCalendar();
    /**
     * There is one entry per time scale section, starting with a single empty section.
     */
    private String[] timeScaleSectionTypes = new String[]{""};
    private boolean autoSizeNodes = true;


    /* --------------------------------------------------- model properties ------------------------ */
    private boolean groupsInitiallyCollapsed = false;
    private String nodeSetName;
    private String groupHierarchyAttribute = "";
    private String groupBy = null;
    private int groupLayout = 0;
    private int groupLevel = 0;

    NeDiagramTitle diagramTitle = new NeDiagramTitle();
    NeBorderBox legendBox = new NeBorderBox();


    private String ganttName;
    private String headerText;
    private String footerText;
    private JGColorScheme defaultColorScheme = JGColorScheme.getInstance("system");
    private JGColorScheme contrastColorScheme = JGColorScheme.getInstance("contrast");
    /* --------------------------------------------------- variables for interaction ------- */
    private int initialInteractionMode;
    private boolean dataEditingEnabled = true;

    int savedInteractionMode;
    boolean savedDragEnabled;
    boolean savedDropEnabled;
    boolean savedEditLinksEnabled;
    boolean savedEditNodesEnabled;
    int savedGroupNodeMoveMode;
    int savedNodeMoveMode;
    int savedGroupNodeResizeMode;
    int savedNodeResizeMode;

    boolean rebuildPending;

    public static int abortFlag=0;

    // instanceCount used to create unique ids
    private static int instanceCount=0;

    PropertyChangeListener pictureListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // Only picture changes from the diagram title refresh it; every other event is
            // ignored.
            if((evt.getSource() == diagramTitle) && ("pictureObject".equals(evt.getPropertyName())) )
            {
                //Picture in title changed
                updateDiagramTitle();
            }

        }
    };

    NeGraphicalComponent activeComponent = null;
    private int entityLimit = 0;
    /**
     * Field initializers run before the constructor body, so this holds the licence string that
     * was current before a constructor applies its own licence; initialize2 falls back to it in
     * lenient mode.
     */
    private String licence = LicenceState.getLicenceString();

    boolean changingTimeScale = false;

    public JGantt(String licence)
    {
        super();
        LicenceState.setLicenceString(licence);
        initialize2();
        if( NeGraphicalComponent.constructedCount != 0){
            // The counter is raised when constructedCount is non-zero after initialization.
            JGantt.abortFlag++;
        }
    }

    /**
     * The licence is read from the first line of JGantt.lic in the working directory. If that
     * fails for any reason, the file in user.home is tried, and only the second failure is
     * recorded.
     */
    public JGantt()
    {
        try{
            String licenceFile = "JGantt.lic";
            LicenceState.setLicFileName(licenceFile);
            BufferedReader f = new BufferedReader(new FileReader(licenceFile));
            String l = f.readLine();
            LicenceState.setLicenceString(l);
        }
        catch (Exception ex)
        {
            try{
                String f = new StringBuffer().append(System.getProperty("user.home")).append(File.separator).append("JGantt.lic").toString();
                LicenceState.setLicFileName(f);
                BufferedReader file2 = new BufferedReader(new FileReader(f));
                String l = file2.readLine();
                LicenceState.setLicenceString(l);
            }
            catch (Exception ex2)
            {
                LicenceState.setLicenceFileException( ex2.toString());
            }
        }
        initialize2();
    }

    private void initialize2()
    {

        LicenceMessages.setMessageString();
        // The graph becomes active when there is no licence message, or in design mode. Otherwise
        // only the lenient path below can activate it.
        if( LicenceMessages.getMessage() != null && !isDesignMode())
        {
            if( LicenceState.isLenient())
            {
                // Lenient mode: the licence string captured when this object was created is
                // restored and checked again, and the graph becomes active only if that produces
                // no message.
                LicenceState.setLicenceString(licence);
                LicenceMessages.setMessageString();
                if( LicenceMessages.getMessage() == null)
                {
                    //valid licence set
                    activeComponent = ganttGraph;
                }
            }
        }
        else
        {
            activeComponent = ganttGraph;
        }
        if( activeComponent == null)
        {
            activeComponent = LicenceMessages.getYellowBox();
        }
        // A runtime licence in design mode always shows the yellow box, overriding the choice
        // above.
        if( LicenceMessages.isRuntimeLicence() && isDesignMode())
        {
            activeComponent = LicenceMessages.getYellowBox();
        }
        entityLimit = LicenceMessages.getEntityLimit();

        defaultColorScheme = JGColorScheme.getInstance("system");
        contrastColorScheme = JGColorScheme.getInstance("contrast");
        // If no "contrast" scheme exists, the default scheme is used for both.
        if (contrastColorScheme == null) {
            contrastColorScheme = defaultColorScheme;
        }

        ganttGraph.setTimeAxis(timeAxis);

        ganttGraph.addNodeChangeListener(nodeChangeListener);
        ganttGraph.addLinkChangeListener(linkChangeListener);

        lowerTimeScale.setTimeAxis(timeAxis);
        upperTimeScale.setTimeAxis(timeAxis);
        ganttGraph.setPagingMode(3);
        lowerTimeScale.setPagingMode(2);
        initialInteractionMode = ganttGraph.getInteractionMode();
        upperTimeScale.setPagingMode(2);

        this.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // This runs on every ancestor change, including removal from a parent.
                if (evt.getPropertyName() != null && evt.getPropertyName().equalsIgnoreCase("ancestor")) {
                    initialize();
                }
            }
        });

        instanceCount++;
        // Ids are numbered per class across all instances: the first gives "JGantt_1",
        // "JGantt_1HorBus" and "JGantt_1VerBus".
        ganttName = new StringBuffer().append("JGantt_").append(instanceCount).toString();
        headerText = new StringBuffer().append(ganttName).append("HorBus").toString();
        footerText = new StringBuffer().append(ganttName).append("VerBus").toString();


        // This depends on ganttName, set just above; for the first instance it gives
        // "rowaxis_JGantt_1".
        rowAxis.setId( new StringBuffer().append("rowaxis_").append(getId()).toString());

        groupLayouter.setRowAxis(rowAxis);

        // The table must exist before setAppData below, because setAppData always calls
        // table.setAppData.
        table = new JGTable(this, graphEnabled);
        table.setTable3D( isTable3D());

        setTableHierarchyColumn( 0);

        setInteractionDropEnabled(true);
        setInteractionDragEnabled(false);

        setInteractionNodeMoveMode(1);
        setInteractionNodeResizeMode(3);
        setInteractionGroupNodeMoveMode(1);
        setInteractionGroupNodeResizeMode(3);
        setInteractionAutoScrollEnabled(true);
        setGanttGrid(-1);

        // Any exception here is printed and construction continues with the rest of the setup.
        try {
            setAppData(new NeAppData(entityLimit));

            initLayout();
            updateTimeScaleVisibility(false);
            if( isDesignMode())
            {
                setTimeScaleStart( getTimeScaleStart());
            }

            getAppData().clear();

            timeAxis.addSectionListener(componentListener);

            ganttGraph.addMouseListener(this);
            lowerTimeScale.addMouseListener(this);
            upperTimeScale.addMouseListener(this);
            table.getTableComponent().addMouseListener(this);


            ganttGraph.addMouseMotionListener(this);
            lowerTimeScale.addMouseMotionListener(this);
            upperTimeScale.addMouseMotionListener(this);
            table.getTableComponent().addMouseMotionListener(this);

            ganttGraph.addKeyListener(this);
            table.addKeyListener(this);
            upperTimeScale.addKeyListener(this);
            lowerTimeScale.addKeyListener(this);
            diagramTitle.addKeyListener(this);
            legendBox.addKeyListener( this);

            if( histogramGraph!= null)
            {
                histogramGraph.addMouseListener(this);
                histogramGraph.addMouseMotionListener(this);
                histogramGraph.addKeyListener(this);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // The picture is cleared before pictureListener is attached, so this reset does not
        // trigger updateDiagramTitle.
        diagramTitle.setPictureObject(null);
        diagramTitle.addPropertyChangeListener( pictureListener);

        setNodeSetName("nodes");
        setNodeDates(new String[]{"start", "end"});

        // Snapshot of the interaction defaults set above; restoreInteraction returns to exactly
        // these values.
        savedInteractionMode = getInteractionMode();
        savedDragEnabled = isInteractionDragEnabled();
        savedDropEnabled = isInteractionDropEnabled();
        savedEditLinksEnabled = isInteractionEditLinksEnabled();
        savedEditNodesEnabled = isInteractionEditNodesEnabled();
        savedGroupNodeMoveMode = getInteractionGroupNodeMoveMode();
        savedNodeMoveMode = getInteractionNodeMoveMode();
        savedGroupNodeResizeMode = getInteractionGroupNodeResizeMode();
        savedNodeResizeMode = getInteractionNodeResizeMode();

        rebuildPending = false;
        // This runs after the saved* snapshot, so the snapshot keeps the enabled defaults and a
        // later setInteractionDataEditingEnabled(true) restores them.
        if (!isDataEditingAllowed()) {
            setInteractionDataEditingEnabled(false);
        }
        registerUserActions();
        setGanttMenuActions();
    }

    public String getId() {
        return ganttName;
    }

    private void handleTimeScaleTypeChange(NeTimeScaleTypeChangeEvent tse) {

        int sectionNumber = tse.getSectionIndex();
        // sectionNumber must be a valid index into timeScaleSectionTypes; the array starts with a
        // single entry, so only section 0 is valid until it grows.
        String ot = timeScaleSectionTypes[ sectionNumber];
        String nt = (String) tse.getNewValue();

        // Cloned before any change, so the event below carries the previous types.
        String old[] = (String[])timeScaleSectionTypes.clone();
        // Changes are ignored unless the time scale is dynamic or changingTimeScale is set.
        if( !isTimeScaleDynamic()
                && !changingTimeScale) return;

        timeScaleSectionTypes[ sectionNumber] = nt;

        // The view start is captured before the scales are rebuilt, so the same instant can be
        // shown again afterwards.
        long start = getTimeScaleViewStart();

        timeScaleSectionTypes[ sectionNumber] = (String) tse.getNewValue();
        if (nt == ot) {
            // nothing to do after all
            return;
        }
        updateTimeScales();
        fitResolutionToWidth();
        if (isInitialized()) {
            refreshGanttGrids();
            refreshHistoGrids();
            applyViewStart(start);
        }
        // Only section 0 is reported as "timeScaleType"; every section change is reported through
        // "timeScaleSectionTypes".
        if (sectionNumber == 0) {
            firePropertyChange("timeScaleType", ot, nt);
        }
        // A clone is sent so listeners never hold the live array.
        firePropertyChange("timeScaleSectionTypes", old, timeScaleSectionTypes.clone());
    }

    public void setAppData(NeIAppData appData)
    {
        NeIAppData oldAppData = this.appData;
        // When entityLimit is negative, a new appData replaces the old one; otherwise only the
        // first non-null call takes effect. The call from initialize2 always passes this check
        // because appData is still null then.
        if( oldAppData !=null && entityLimit>=0) return;    // appData is not replaced once set

        this.appData = appData;
        // The graph receives the data only after initialization, but the table receives it at
        // once.
        if( isInitialized()) {
            ganttGraph.setAppData(appData);
        }
        table.setAppData(appData);

        firePropertyChange("appData", oldAppData, appData);
    }

    public void setCalendar(NeICalendar calendar) {
        NeICalendar old = this.calendar;
        this.calendar = calendar;
        if (isInitialized()) {
            applyCalendarProfiles();
        }

        firePropertyChange("calendar", old, calendar);
    }

    public NeICalendar getCalendar()
    {
        return calendar;
    }

    public NeIFilter getCollapseFilter() {
        return collapseFilter;
    }

    public NeIFilter getLeafNodeFilter() {
        return leafNodeFilter;
    }

    public NeIFilter getGroupSetFilter() {
        return groupSetFilter;
    }

    /**
     * The updater type is chosen from the group mode at the first call; this method never replaces
     * it afterwards, even if the mode later changes.
     */
    public NeIGroupValueUpdater getGroupValueUpdater() {
        if( groupValueUpdater == null){
            if( groupLevel!=0) groupValueUpdater=new NeGroupValueUpdaterHierarchy( getGanttGraph2());
            else groupValueUpdater=new NeGroupValueUpdaterValue( getGanttGraph2());
        }
        return groupValueUpdater;
    }

    /**
     * Data editing is allowed in design mode or when the licence includes data editing.
     * @return true if data editing allowed, false otherwise.
     */
    private final boolean isDataEditingAllowed() {
        return isDesignMode() || LicenceMessages.getDataEditingLicenced();
    }

    public boolean isInteractionDataEditingEnabled() {
        return dataEditingEnabled;
    }

    public void setInteractionDataEditingEnabled(final boolean enable) {
        // Enabling has no effect unless editing is allowed, so a request to enable acts as a
        // disable in that case.
        final boolean effectiveEnable = enable && isDataEditingAllowed();
        // Only a real change acts, so repeated calls with the same effective value do nothing.
        if (dataEditingEnabled != effectiveEnable)
        {
            dataEditingEnabled = effectiveEnable;
            if (effectiveEnable) {
                restoreInteraction();
            } else {
                disableInteraction();
            }
        }
    }

    private void disableInteraction() {
        // Interaction mode 1 with every move and resize mode 0 is the read-only state.
        this.setInteractionMode(1);
        this.setInteractionDragEnabled(false);
        this.setInteractionDropEnabled(false);
        this.setInteractionEditLinksEnabled(false);
        this.setInteractionEditNodesEnabled(false);
        this.setInteractionNodeResizeMode(0);
        this.setInteractionNodeMoveMode(0);
        this.setInteractionGroupNodeResizeMode(0);
        this.setInteractionGroupNodeMoveMode(0);
        this.setTableEditable(false);
        this.setInteractionPopupEnabled(false);
        this.ganttGraph.setDataEditingEnabled(false);
    }

    private void restoreInteraction() {
        this.setInteractionMode(savedInteractionMode);
        this.setInteractionDragEnabled(savedDragEnabled);
        this.setInteractionDropEnabled(savedDropEnabled);
        this.setInteractionEditLinksEnabled(savedEditLinksEnabled);
        this.setInteractionEditNodesEnabled(savedEditNodesEnabled);
        this.setInteractionGroupNodeMoveMode(savedGroupNodeMoveMode);
        this.setInteractionNodeMoveMode(savedNodeMoveMode);
        this.setInteractionGroupNodeResizeMode(savedGroupNodeResizeMode);
        this.setInteractionNodeResizeMode(savedNodeResizeMode);
        // Table editing and popups stay off even when interaction is restored.
        this.setTableEditable(false);
        this.setInteractionPopupEnabled(false);
        this.ganttGraph.setDataEditingEnabled(true);
    }

    public void setNodeSetName(String nodeSetName) {
        String old = getNodeSetName();
        // An empty name is stored and reported as null.
        if (nodeSetName != null && nodeSetName.length() <= 0) nodeSetName = null;
        this.nodeSetName = nodeSetName;
        if (isInitialized()) {
            updateNodeEntitySet(false);
            if( getNodeDesign() != null)
            {
                getNodeDesign().refreshFor(this, false);
            }
        }
        firePropertyChange("nodeSetName", old, nodeSetName);
    }

    public void setGroupNodeSetName(String groupNodeSetName) {
        String old = groupLayouter.setGroupNodeSetName(groupNodeSetName);
        if (isInitialized()) {
            updateGroupEntitySet();
            if( getGroupNodeDesign() != null)
            {
                getGroupNodeDesign().refreshFor(this, true);
            }
            if (getGroupEntitySetName() != null && getGroupEntitySetName().length()>0) {
            	switch( getGroupLayout()){
                	default:
                		break;
            	}
            }
        }
        firePropertyChange("groupNodeSetName", old, groupNodeSetName);
    }

    public void setGroupsInitiallyCollapsed(boolean groupsInitiallyCollapsed) {
        // fire the change event first, then store the new value
        if (groupsInitiallyCollapsed != this.groupsInitiallyCollapsed) {
            boolean old = this.groupsInitiallyCollapsed;
            firePropertyChange("groupsInitiallyCollapsed", new Boolean(old), new Boolean(groupsInitiallyCollapsed));
            this.groupsInitiallyCollapsed = groupsInitiallyCollapsed;
        }
        // let the groupLayouter do the work then...
        groupLayouter.setInitiallyCollapsed(groupsInitiallyCollapsed);
    }

    public boolean isGroupsInitiallyCollapsed() {
        return groupsInitiallyCollapsed;
    }

    public void setGroupLayout(int groupLayout) {
        if (groupLayout != this.groupLayout) {
            Cursor cur = null;
            // The wait cursor is set only when there is a top-level ancestor; the same check
            // guards its restore below.
            if( getTopLevelAncestor() != null){
                cur = getTopLevelAncestor().getCursor();
                Cursor cur2 = new Cursor(Cursor.WAIT_CURSOR);
                getTopLevelAncestor().setCursor(cur2);
            }
            // hoverIndex keeps the previous layout: the transaction bodies test it, and it is the
            // old value in the event at the end.
            hoverIndex = this.groupLayout;
            this.groupLayout = groupLayout;

            // The table is prepared even before initialization; the re-layout itself runs only
            // once initialized.
            table.prepareGroupLayoutChange();
            if (isInitialized())
            {
                switch( getGroupLayout())
                	{
                    case 2: {
                        try {
                            // Nodes are ungrouped outside the transaction; the commit then re-lays
                            // out each returned entity.
                            changedNodes = ungroupNodes();
                            NeTransaction t = new NeTransaction () { public boolean commit() {
                		        Iterator it3;
                                try {
                                    // hoverIndex is the previous layout
                                    if( hoverIndex != 1)
                                    	{
                                        for ( int i=0; i<groupLayouter.getNoOfGroupingLevels();i++)
                                        	{
                                            NeGroupLayoutPerLevel groupLayout = groupLayouter.getGroupLayoutForLevel(i);

                                            groupLayout.setNodesPositionedInSeparateRows(false);
                                            groupLayout.setNodesArrangedOptimized(true);
                                            groupLayout.setHasSubtitle( false);
                                        	}
                                    }
                                    if( hoverIndex == 1)
                                    {
                                        for ( int i=0; i<groupLayouter.getNoOfGroupingLevels();i++)
                                        	{
                                            NeGroupLayoutPerLevel groupLayout = groupLayouter.getGroupLayoutForLevel(i);
                                            groupLayout.setNodesArrangedOptimized(true);
                                        	}
                                    }
                    				it3 = changedNodes.iterator();
                    				while(it3.hasNext())
                                        	{
                    					groupLayouter.changeLayout((NeIEntity) it3.next());
                                        	}
                                } catch (PropertyVetoException e2) {
                                }
                				return true;
                			}
                            };
                            // A NeIllegalStateException from the commit is ignored; changedNodes
                            // is cleared either way.
                            appData.getTransactionHandlerInterface().commitTransaction( t);
                        } catch (NeIllegalStateException e1) {
                        }
                        changedNodes = null;
                        break;
                    	}

                    case 1: {
                        try {
                            changedNodes = ungroupNodes();
                            NeTransaction t = new NeTransaction () { public boolean commit() {
                            	Iterator it;
                            	// Group subtitles are shown only when a non-empty date attribute
                            	// is set for level 0 group nodes.
                            	boolean groupClosed = getGroupNodeDates(0)!=null && getGroupNodeDates(0).length()>0;
                                try {
                                    // hoverIndex is the previous layout
                                    if( hoverIndex != 2)
                                    {
                                        for ( int i=0; i<groupLayouter.getNoOfGroupingLevels();i++)
                                        	{
                                            NeGroupLayoutPerLevel groupLayout = groupLayouter.getGroupLayoutForLevel(i);

                                            groupLayout.setHasSubtitle( groupClosed);
                                            groupLayout.setNodesPositionedInSeparateRows(false);
                                            groupLayout.setNodesArrangedOptimized(false);
                                        	}
                                    }
                                    else
                                    {
                                        for ( int i=0; i<groupLayouter.getNoOfGroupingLevels();i++)
                                        	{
                                            NeGroupLayoutPerLevel groupLayout = groupLayouter.getGroupLayoutForLevel(i);
                                            groupLayout.setNodesArrangedOptimized(false);
                                        	}
                                    }
                    				it = changedNodes.iterator();
                    				while(it.hasNext())
                                    	{
                            			groupLayouter.changeLayout((NeIEntity) it.next());
                                    	}
                                } catch (PropertyVetoException e2) {
                                }
                			return true;
                			}
                            };
                            appData.getTransactionHandlerInterface().commitTransaction( t);
                        } catch (NeIllegalStateException e) {
                        } 
                        changedNodes = null;
                        break;
                    	}

                    default: {
                        changedNodes = ungroupNodes();
                        try {
                            NeTransaction t = new NeTransaction () { public boolean commit() {
                                Iterator it;
                            	boolean groupClosed = getGroupNodeDates(0)!=null && getGroupNodeDates(0).length()>0;
                                try{
                                	ungroupNodes();
                                    for ( int i=0; i<groupLayouter.getNoOfGroupingLevels();i++)
                                    	{
                                        NeGroupLayoutPerLevel groupLayout = groupLayouter.getGroupLayoutForLevel(i);
                                        
                                        groupLayout.setNodesArrangedOptimized(false);
                                        groupLayout.setHasSubtitle( groupClosed);
                                        // The default layout puts nodes in separate rows and does
                                        // not optimize their arrangement.
                                        groupLayout.setNodesPositionedInSeparateRows(true);
                                        
                                    	}
	                            }catch(PropertyVetoException pve){
		                        }
                                it = changedNodes.iterator();
                                while(it.hasNext())
                                {
                                    groupLayouter.changeLayout((NeIEntity) it.next());
                                }
                                return true;
    	            		}
                        };
                        appData.getTransactionHandlerInterface().commitTransaction( t);
                    	} catch (NeIllegalStateException e1) {
                    	}
                    changedNodes = null;
            		}
                }
            }
            // This event fires even when the component is not yet initialized and no re-layout
            // took place.
            firePropertyChange("groupLayout", new Integer(hoverIndex), new Integer(groupLayout));
            if( getTopLevelAncestor() != null){
                getTopLevelAncestor().setCursor( cur);
            }
        }
    }

    /**
     * If ganttGraph is null, it is treated as already loading and no flag is changed. The flag is
     * cleared again only if this method set it, so a caller that is already loading stays in that
     * state.
     */
    private ArrayList ungroupNodes()
    {
        // keep the graph in loading state while ungrouping
        boolean oldLoading = ganttGraph!=null?ganttGraph.isLoading():true;
        if( !oldLoading)
        {
            ganttGraph.setIsLoading(true);
        }
        ArrayList ent = groupLayouter.ungroup();
        if( !oldLoading)
        {
            ganttGraph.setIsLoading(false);
        }
        return ent;
    }

    public int getGroupLayout() {
        return this.groupLayout;
    }

    /**
     * Set the mode for node grouping: 0 groups by value, 1 by hierarchy.
     * Other values are ignored.
     */
    public void setGroupMode(int groupMode) {
        // The mode is kept in groupLevel. Nodes are ungrouped under the old mode before the
        // hierarchy attribute is switched.
        if ((groupMode == 0 || groupMode == 1) && groupMode !=  this.groupLevel)
        {
            int old = this.groupLevel;
            ungroupNodes();
            this.groupLevel = groupMode;
            // In hierarchy mode, design mode uses the fixed attribute "group" and runtime uses
            // groupHierarchyAttribute. Value mode clears the attribute.
            if( this.groupLevel!=0)
            {
                if( isDesignMode())
                {
                    this.getLayouterInterface().getHierarchyBuilder().setHierachyAttributeName("group");
                }
                else
                {
                    this.getLayouterInterface().getHierarchyBuilder().setHierachyAttributeName(groupHierarchyAttribute);
                }
            }
            else
            {
                // Value mode uses the empty attribute name.
                this.getLayouterInterface().getHierarchyBuilder().setHierachyAttributeName("");
            }
            registerGroupActions();
            if (isDesignMode())
            {
                // In design mode, sample data is reloaded on every mode switch. The resource must
                // sit next to this class on the class path, because getResource returns null when
                // it is absent.
                URL dataUrl = JGantt.class.getResource("_defdata.xml");
                getAppData().getXMLInterface().loadXML(dataUrl.toString());
            }
            if( isInitialized()){
                if( getNodeDesign() != null)
                {
                    getNodeDesign().refreshFor(this, false);
                }
                if( getGroupNodeDesign() != null)
                {
                    getGroupNodeDesign().initFor(this, true);
                }

                // groupBy is parsed only for value grouping; a veto leaves the previous grouping
                // in place.
                if( !groupLayouter.isHierarchy())
                {
                    try {
                        groupLayouter.parseGroupByString(groupBy);
                    } catch (PropertyVetoException pve) {
                    }
                }
                updateGroupEntitySet();
                // In value mode the layouter takes the group entity set name directly.
                if( groupLevel==0)
                {
                    groupLayouter.setGroupNodeSetName( getGroupEntitySetName());
                }
                // Node entities are refreshed last, after the group set and group node set name
                // are settled.
                updateNodeEntitySet( true);
            }
            firePropertyChange("groupMode", new Integer( old), new Integer( groupLevel));

        }
    }

    public int getGroupMode() {
        return groupLevel;
    }
}
