package de.telrivan.jgantt;
import de.telrivan.bean.calendar.NeCalendar;
import de.telrivan.bean.ganttgraph.NeGanttGraph;
import de.telrivan.bean.histogram.NeXYGraph;
import de.telrivan.bean.layouter.NeGroupLayouter;
import de.telrivan.bean.printmanager.NePrintManager;
import de.telrivan.bean.rowaxis.NeRowAxis;
import de.telrivan.bean.table.NeTable;
import de.telrivan.bean.timeaxis.NeTimeAxis;
import de.telrivan.bean.timescale.NeTimeScale;
import de.telrivan.bean.timescale.NeTimeScaleDynamicControl;
import de.telrivan.bean.timescale.NeTimeScaleFactory;
import de.telrivan.bean.timescale.NeTimeScaleRibbon;
import de.telrivan.bean.timescale.NeTimeScaleSection;
import de.telrivan.common.beanbase.NeViewComponent;
import de.telrivan.common.contentsdefinition.NeContentsDefinition;
import de.telrivan.common.event.NeSectionEvent;
import de.telrivan.common.event.NeTimeScaleTypeChangeEvent;
import de.telrivan.common.event.NeTimeScaleTypeChangeListener;
import de.telrivan.common.intface.NeICalendar;
import de.telrivan.common.intface.NeIHorLineGrid;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIRowAxis;
import de.telrivan.common.intface.NeITable;
import de.telrivan.common.intface.NeITimeSpan;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.Externalizable;
import java.text.DateFormat;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * <H1>JGantt</H1> displays a Gantt diagram made of a table, time scales and a gantt graph.
 */
public class JGantt extends JComponent implements MouseListener, KeyListener, MouseMotionListener, PropertyChangeListener, Externalizable {

  private NeViewComponent viewComponent;
  private boolean busy = false;
  private int viewMode = 1;
  private boolean graphEnabled = true;
  private boolean tableVisible = true;
  private boolean groupVisibleFlag = false;
  private boolean rowAxisVisible = true;
  private boolean gridVisible = true;
  private boolean histogramVisible = false;
  private boolean timeScaleAtTopVisible = true;
  private boolean timeScaleAtBottomVisible = false;
  private boolean initializing = false;
  private boolean dirty = false;
  private boolean timeScaleDynamic = false;
  private boolean locked = false;
  private int splitPercent = 33;
  private int rowHeight = 75;
  private int rowSpacing = 1;
  private double zoomFactor = 1.0;
  private int colorRed = 102;
  private int colorGreen = 231;
  private int colorBlue = 232;
  private int selectionRed = 33;
  private int selectionGreen = 131;
  private int selectionBlue = 132;
  private int headerHeight = 51;
  private int preferredWidth = 811;
  private int preferredHeight = 721;
  private int minimumHeight = 722;

  NePrintManager printManager = null;
  
  NeXYGraph histogram = null;
  
  NeTimeAxis timeAxis = new NeTimeAxis();
  
  NeRowAxis rowAxis = new NeRowAxis();
  
  NeGroupLayouter groupLayouter = new NeGroupLayouter();
  
  NeGanttGraph ganttGraph = new NeGanttGraph(true);
  
  NeTimeScale lowerTimeScale = new NeTimeScale(true);
  
  NeTimeScale upperTimeScale = new NeTimeScale(true);
  JGTable table;

  
  private NeICalendar calendar = new NeCalendar();  
  
  /**
   * updateTimeScales rebuilds the scales only when element 0 is non-null.
   */
  private String[] timeScaleSectionTypes = {""};
  
  private JGColorScheme timeScaleColorScheme;
  
  /**
   * Holds one entry per time axis section, indexed by the section event index. The default has
   * room for section 0 only.
   */
  private double[] sectionResolutions = {806450};
  
  private String timeScaleDisplayProfile = "";

  
  
  private String timeScaleCollapseProfile = "";
  private double timeScaleCollapseFactor;
  private int timeScaleCollapseDisplayMode = 2;
  
  
  private String displayProfile = "";
  
  private String nodeProfile = "";

  
  private boolean groupsInitiallyCollapsed = false;  
  private String groupNodeProfile = "";
  
  JGNodeDesign nodeDesign;
  private String groupHierarchyAttribute = "";
  
  JGNodeDesign groupNodeDesign;  
  /**
   * True while updateTimeScales rebuilds the scales; handleSectionEvent ignores events meanwhile.
   */
  private boolean updatingScales = false;
  /**
   * Reentry guard for fitResolutionToWidth.
   */
  private boolean resizing = false;

  /**
   * Stays -1 until a time scale factory supplies a base unit.
   */
  private long baseUnitMillis = -1;
  private boolean groupLayoutApplied = false;
  


  NeTimeScaleDynamicControl dynamicControl = null;
  
  
  private DateFormat[] timeScaleUpperDateFormats = null;
  private DateFormat[] lowerFormats = null;
  JPanel mainPanel = new JPanel();
  
  /**
   * While false, fitResolutionToWidth leaves the resolution unchanged.
   */
  boolean layoutEnabled = true;
  NeTimeScaleTypeChangeListener timeScaleTypeListener = new NeTimeScaleTypeChangeListener() {

    public void timeScaleTypeChange(NeTimeScaleTypeChangeEvent evt) {
      handleTimeScaleTypeChange(evt);
    };

  };

  public static int instanceCount;
  
  
  private void applyCalendarProfiles() {
    // The built-in profiles are created whenever they are missing, even before initialization;
    // "_defaultProfile" is created only in design mode. Everything after the early return needs an
    // initialized component.
    if (isDesignMode() && calendar != null && calendar.getProfile("_defaultProfile") == null) {
      NeIProfile p = calendar.createProfile();
      p.setName("_defaultProfile");
      p.addTimeSpan(calendar.createTimeSpan("Samstag.*.*", 0, 0));
      p.addTimeSpan(calendar.createTimeSpan("Sonntag.*.*", 0, 1));      
    }
    if (calendar != null && calendar.getProfile("_emptyProfile") == null) {
      NeIProfile p = calendar.createProfile();
      p.setName("_emptyProfile");
    }
    if (!isInitialized()) {
      return;
    }
    String profName = null;
    profName = displayProfile;
    if (isDesignMode() && calendar != null && profName != null) {
      profName = displayProfile;
    }
    NeIProfile displayProfileObj = calendar.getProfile(profName);
    ganttGraph.setDefaultCalendar(calendar);
    ganttGraph.setDisplayCalendarProfile(displayProfileObj);
    profName = nodeProfile;
    // In design mode any non-null node profile name is replaced by "_defaultProfile", and the same
    // holds for group nodes below.
    if (isDesignMode() && calendar != null && profName != null) {
      profName = "_defaultProfile";
    }
    NeIProfile nodeProfileObj = calendar.getProfile(profName);
    ganttGraph.setDefaultCalendarProfile(nodeProfileObj);
    profName = groupNodeProfile;
    if (isDesignMode() && calendar != null && profName != null) {
      profName = "_defaultProfile";
    }
    NeIProfile groupNodeProfileObj = null;
    // An empty group profile name leaves the group default profile null. An unknown non-empty name
    // falls back to "_emptyProfile".
    if (profName == null || profName.length() > 0) {
      groupNodeProfileObj = calendar.getProfile(profName);
      if (groupNodeProfileObj == null) {
        groupNodeProfileObj = calendar.getProfile("_emptyProfile");
      }
    }
    ganttGraph.setDefaultGroupCalendarProfile(groupNodeProfileObj);
    updateValidRange();
  }

  
  private void updateValidRange() {
    // Acts only on an initialized component with a calendar. Design mode uses a fixed span.
    // Otherwise a time scale start or end of 0 counts as unset, and the gantt graph's own date is
    // used instead.
    if (calendar != null && isInitialized()) {
      NeITimeSpan span = calendar.getValidRange();
      long start = 0;
      long end = 0;
      if (isDesignMode()) {
        start = 978303600000l;
        end = 1004569200000l;
      } else {
        start = getTimeScaleStart();
        if (start == 0) {
          start = getGanttGraph2().getStartDate();
        }
        end = getTimeScaleEnd();
        if (end == 0) {
          end = getGanttGraph2().getEndDate();
        }
      }
      span.setStart(start);
      span.setEnd(end);
      calendar.setValidRange(span);
    }
  }

  
  private void applyGrouping() throws PropertyVetoException {
    addPropertyChangeListener(groupLayouter);
    // Group mode 1 builds a hierarchy from an attribute ("group" in design mode) and returns after
    // the comparators, skipping the group-by layout. Any other mode clears the hierarchy attribute
    // first.
    if (getGroupMode() == 1) {
      if (!isDesignMode()) {
        groupLayouter.getHierarchyBuilder().setHierachyAttributeName(groupHierarchyAttribute);
      } else {
        groupLayouter.getHierarchyBuilder().setHierachyAttributeName("group");
      }
      applyGroupComparator();
      applyNodeComparator();
      return;
    } else {
      groupLayouter.getHierarchyBuilder().setHierachyAttributeName("");
    }
    if (getGroupBy() != null && getGroupBy().length() > 0 && getGroupMode() != 1) {
      try {
        boolean fields = false;
        if (getGroupEntitySetName() != null && getGroupEntitySetName().length() > 0) {
          fields = true;
        }
        // Layout 1 shares rows without optimizing, with a subtitle only if a group entity set and
        // the first group node date are named. Layout 2 shares rows optimized, never with a
        // subtitle. Any other layout gives each node its own row, with a subtitle whenever an
        // entity set name is given.
        switch (getGroupLayout()) {
        case 1:
          groupLayouter.setNodesPositionedInSeparateRows(-1, false);
          groupLayouter.setNodesArrangedOptimized(-1, false);
          if (getGroupNodeDates(0) == null || getGroupNodeDates(0).length() == 0) {
            fields = false;
          }
          
          break;
        case 2:
          groupLayouter.setNodesPositionedInSeparateRows(-1, false);
          groupLayouter.setNodesArrangedOptimized(-1, true);
          
          fields = false;
          break;
        default:
          groupLayouter.setNodesPositionedInSeparateRows(-1, true);
          break;
        }
        groupLayouter.setHasSubtitle(-1, fields);
        ganttGraph.setLayouter(groupLayouter);
        groupLayouter.setInitiallyCollapsed(groupsInitiallyCollapsed);
        if (!isDesignMode()) {
          // A group-by string holding '-' is used as one field ID for level 0, with each '-'
          // turned into a space ("a-b" becomes "a b"), and subgroups are ordered in reverse. Other
          // strings are parsed into levels.
          if (getGroupBy().indexOf('-') >= 0) {
            
            groupLayouter.setGroupByFieldID(0, getGroupBy().replace('-', ' '));
            
            groupLayouter.setReversedSubGroupOrder(-1, true);
          } else {
            groupLayouter.parseGroupByString(getGroupBy());
            groupLayouter.setReversedSubGroupOrder(-1, false);
          }
          updateProfileField();
        } else {
          groupLayouter.parseGroupByString(getGroupBy());
          groupLayouter.setReversedSubGroupOrder(-1, false);
        }
        NeIHorLineGrid grid = ganttGraph.getHorLineGrids().getGridForGroups(0);
        
        // Draws a gray horizontal line after every group element.
        grid.setNoOfElementsBetweenLines(1);
        grid.setLineColor(Color.gray);
        groupLayoutApplied = true;
      } catch (PropertyVetoException e) {
        // A vetoed setting leaves the gantt graph without a layouter. The comparators below are
        // still applied.
        ganttGraph.setLayouter(null);
      }
    }
    applyGroupComparator();
    applyNodeComparator();
  }

  
  private void updateProfileField() {
    if (getGroupBy() != null && getGroupBy().length() > 0 && getGroupMode() != 1) {
      try {
        // The layouter gets a profile field only when node and group node take their profile from
        // the same attribute; otherwise it is cleared.
        if (ganttGraph.getGroupCalendarProfileBy() != null && ganttGraph.getCalendarProfileBy() != null && ganttGraph.getGroupCalendarProfileBy().equals(
            ganttGraph.getCalendarProfileBy())) {
          groupLayouter.setProfileFieldID(-1, ganttGraph.getGroupCalendarProfileBy());
          
        } else {
          groupLayouter.setProfileFieldID(-1, null);
        }
      } catch (PropertyVetoException e) {
        e.printStackTrace();
      }
    }
  }

  
  private void updateTimeScales() {
    // Rebuilds both time scales and does nothing before initialization. It runs under the AWT tree
    // lock, with updatingScales set, so section events caused by the rebuild do not reach
    // handleSectionEvent.
    if (!isInitialized()) {
      return;
    }
    synchronized (getTreeLock()) {
      updatingScales = true;
      
      try {
        
        // The scales are rebuilt only when the first section type is set and a color scheme
        // exists. Otherwise only the collapse settings below are refreshed.
        if (timeScaleSectionTypes[0] != null && timeScaleColorScheme != null) {
          upperTimeScale.setId("upperScale" + "_" + getId());
          upperTimeScale.setVerScrollBusName("");
          upperTimeScale.setShowHorScrollBar(31);
          upperTimeScale.setShowVerScrollBar(20);
          upperTimeScale.setInnerBorder(null);
          upperTimeScale.setResolutionModifyDeviceBased(true);
          // The dynamic control is created and registered with the time axis only once; later
          // rebuilds reuse it.
          if (dynamicControl == null) {
            dynamicControl = new NeTimeScaleDynamicControl();
            dynamicControl.addTimeScaleTypeListener(timeScaleTypeListener);
            timeAxis.addSectionListener(dynamicControl);
          }
          // The listener is taken off the old scale before the factory may return another one, and
          // is put back on the result only in dynamic mode, so no scale holds it twice.
          if (upperTimeScale != null) {
            upperTimeScale.removeTimeScaleListener(dynamicControl);
          }
          upperTimeScale = JGTimeScaleFactory.getScale(getTimeScaleSectionTypes(), upperTimeScale, this, timeAxis);
          if (isTimeScaleDynamic()) {
            upperTimeScale.addTimeScaleListener(dynamicControl);
          }
          

          upperTimeScale.setId("upperScale");
          upperTimeScale.getSection(0).getRibbon(0).setFormats(timeScaleUpperDateFormats);
          if (upperTimeScale.getSection(0).getNoOfRibbons() > 1) {
            upperTimeScale.getSection(0).getRibbon(1).setFormats(lowerFormats);
          }
          // The lower scale receives copies of the upper scale's ribbons in reverse order.
          copyRibbons(lowerTimeScale, upperTimeScale, true);
          

          lowerTimeScale.setId("lowerScale" + "_" + getId());
          lowerTimeScale.setId("lowerScale");
          lowerTimeScale.setInnerBorder(null);
          lowerTimeScale.setResolutionModifyDeviceBased(true);
          lowerTimeScale.getSection(0).getRibbon(0).setFormats(timeScaleUpperDateFormats);
          if (lowerTimeScale.getSection(0).getNoOfRibbons() > 1) {
            lowerTimeScale.getSection(0).getRibbon(1).setFormats(lowerFormats);
          }
          upperTimeScale.setPopupEnabled(isTimeScalePopupEnabled());
          lowerTimeScale.setPopupEnabled(isTimeScalePopupEnabled());
          upperTimeScale.setAntialiasSymbols(true);
          lowerTimeScale.setAntialiasSymbols(true);
        }
      } catch (PropertyVetoException e) {
      }
      refreshTimeScaleCollapse();
      updateTimeScaleActionsEnabled();
      // Cleared only after refreshTimeScaleCollapse, so the resolution changes it makes are not
      // reported as section events.
      updatingScales = false;
      
      try {
        NeIProfile profile = calendar.getProfile(getTimeScaleCollapseProfile());
        // In design mode any non-empty collapse profile name is replaced by "_defaultProfile".
        if (isDesignMode() && getTimeScaleCollapseProfile() != null && getTimeScaleCollapseProfile().length() > 0) {
          profile = calendar.getProfile("_defaultProfile");
        }
        timeAxis.getSection(0).setCollapseCalendar(profile);
      } catch (PropertyVetoException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Replaces the ribbons of every section of the first scale by copies of the ribbons
   * of the second scale, in reverse order if requested.
   */
  private void copyRibbons(NeTimeScale dst, NeTimeScale scale, boolean reverse) {
    // Here dst is the scale whose ribbons are replaced and scale is the source, whatever the local
    // names suggest. The section count comes from the time axis, so both scales need at least that
    // many sections.
    int i;
    int j;
    int sections = timeAxis.getNoOfSections();
    for (i = 0; i < sections; i++) {
      NeTimeScaleSection dstSection = scale.getSection(i);
      NeTimeScaleSection section = dst.getSection(i);
      int ribbons = dstSection.getNoOfRibbons();
    
      // Removal runs from the last index down, so the indices still to be removed stay valid. Each
      // ribbon's calendar profile is cleared before the ribbon goes.
      for (j = section.getNoOfRibbons() - 1; j >= 0; j--) {
        try {
          section.getRibbon(j).setCalendarProfile(null);
        } catch (PropertyVetoException e) {
        }
        section.removeRibbon(j);
      }
    
      for (j = 0; j < ribbons; j++) {
        int rJ;
        // With reverse set, target index j takes source ribbon ribbons-1-j. With three ribbons,
        // target 0 gets source 2.
        if (reverse) {
          rJ = ribbons - 1 - j;
        } else {
          rJ = j;
        }
        NeTimeScaleRibbon dstRibbon = dstSection.getRibbon(rJ);
        
        NeTimeScaleRibbon ribbon = section.addRibbon(j, dstRibbon);
        try {
          ribbon.setCalendarProfile(dstRibbon.getCalendarProfile());
        } catch (PropertyVetoException e) {
        }
        if (reverse) {
        
          int pos = ribbon.getTickPosition();
          if (pos == 0) {
            ribbon.setTickPosition(1);
          }
          if (pos == 1) {
            ribbon.setTickPosition(1);
          }
        }
      }
    }
  }

  /**
   * Sets the name of the calendar profile used as time scale display profile and
   * rebuilds the time scales.
   * @param displayProfile
   * Name of the calendar profile.
   * <br>
   * @see #getTimeScaleDisplayProfile()
   * @see #setTimeScaleCollapseProfile(String)
   * @see #getTimeScaleCollapseProfile()
   */
  public void setTimeScaleDisplayProfile(String displayProfile) {
    String oldValue = this.timeScaleDisplayProfile;
    // Null-safe comparison; an unchanged name neither rebuilds the scales nor fires an event.
    if (displayProfile == null ? oldValue != null : !displayProfile.equals(oldValue)) {
      this.timeScaleDisplayProfile = displayProfile;
      updateTimeScales();
      firePropertyChange("timeScaleDisplayProfile", oldValue, displayProfile);
    }
  };

  /**
   * Gets the name of the calendar profile used as time scale display profile.
   * @return
   * Name of the calendar profile.
   * <br>
   * @see #setTimeScaleDisplayProfile(String)
   * @see #setTimeScaleCollapseProfile(String)
   * @see #getTimeScaleCollapseProfile()
   */
  public String getTimeScaleDisplayProfile() {

    return this.timeScaleDisplayProfile;
  };

  /**
   * Sets the name of the calendar profile which is used as collapse calendar of the
   * time axis.
   * @param collapseProfile
   * Name of the calendar profile.
   * <br>
   * @see #getTimeScaleCollapseProfile()
   * @see #setTimeScaleDisplayProfile(String)
   * @see #getTimeScaleDisplayProfile()
   */
  public void setTimeScaleCollapseProfile(String collapseProfile) {
    String oldValue = this.timeScaleCollapseProfile;

    // There is no equality check, as in the other collapse setters. Every call fires the event,
    // and after initialization the collapse is recomputed and the scales are rebuilt.
    this.timeScaleCollapseProfile = collapseProfile;
    if (isInitialized()) {
      refreshTimeScaleCollapse();
      updateTimeScales();
    }
    firePropertyChange("timeScaleCollapseProfile", oldValue, collapseProfile);
  };

  /**
   * Gets the alternate color of the time scale color scheme.
   * @return
   * the alternate color.
   */
  Color getTimeScaleAlternateColor() {
    return getTimeScaleColorScheme().getAlternateColor();
  };

  public Color getTimeScaleCollapseLineColor() {

    return getTimeScaleColorScheme().getShadedAlternateTextColor();
  };

  /**
   * Gets the name of the calendar profile which is used as collapse calendar of the
   * time axis.
   * @return
   * Name of the calendar profile.
   * @see #setTimeScaleCollapseProfile(String)
   */
  public String getTimeScaleCollapseProfile() {

    return this.timeScaleCollapseProfile;
  };

  /**
   * Sets the factor by which the collapsed areas of the time axis are collapsed.
   * @param collapseFactor
   * Collapse factor.
   * <br>
   * @see #getTimeScaleCollapseFactor()
   * @see #setTimeScaleCollapseDisplayMode(int)
   * @see #getTimeScaleCollapseDisplayMode()
   */
  public void setTimeScaleCollapseFactor(double collapseFactor) {
    double oldValue = this.timeScaleCollapseFactor;

    this.timeScaleCollapseFactor = collapseFactor;
    if (isInitialized()) {
      refreshTimeScaleCollapse();
      updateTimeScales();
    }
    firePropertyChange("timeScaleCollapseFactor", oldValue, collapseFactor);
  };

  /**
   * Sets the collapse display mode of the time scale.
   * <br>Default: 2.
   * @param collapseDisplayMode
   * Collapse display mode.
   * <br>
   * @see #getTimeScaleCollapseDisplayMode()
   * @see #setTimeScaleCollapseFactor(double)
   * @see #getTimeScaleCollapseFactor()
   */
  public void setTimeScaleCollapseDisplayMode(int collapseDisplayMode) {
    Integer oldValue = new Integer(this.timeScaleCollapseDisplayMode);

    this.timeScaleCollapseDisplayMode = collapseDisplayMode;
    if (isInitialized()) {
      refreshTimeScaleCollapse();
      updateTimeScales();
    }
    // Listeners must use the name "timeScaleCollapseVisualization", which differs from the
    // accessor names.
    firePropertyChange("timeScaleCollapseVisualization", oldValue, new Integer(collapseDisplayMode));
  };

  /**
   * Gets the factor by which the collapsed areas of the time axis are collapsed.
   * @return
   * Collapse factor.
   * <br>
   * @see #setTimeScaleCollapseFactor(double)
   * @see #getTimeScaleCollapseDisplayMode()
   * @see #setTimeScaleCollapseDisplayMode(int)
   */
  public double getTimeScaleCollapseFactor() {

    return this.timeScaleCollapseFactor;
  };

  /**
   * Gets the collapse display mode of the time scale.
   * @return
   * Collapse display mode.
   * <br>
   * @see #setTimeScaleCollapseDisplayMode(int)
   * @see #setTimeScaleCollapseFactor(double)
   * @see #getTimeScaleCollapseFactor()
   */
  public int getTimeScaleCollapseDisplayMode() {

    return this.timeScaleCollapseDisplayMode;
  };

  private void refreshTimeScaleCollapse() {
    try {
      // The view start is saved before the collapse calendar, factor and resolution change, and is
      // restored afterwards, so the visible position is kept.
      long relX = getTimeScaleViewStart();
      timeAxis.getSection(0).setCollapseCalendar(calendar.getProfile(getTimeScaleCollapseProfile()));

      timeAxis.getSection(0).setCollapseFactor(getTimeScaleCollapseFactor());
      fitResolutionToWidth();
      applyViewStart(relX);
    } catch (PropertyVetoException pve) {

      pve.printStackTrace();
    }
  }

  /**
   * Sets the name of the calendar profile which the gantt graph uses as default
   * calendar profile of the nodes.
   * @param profile
   * Name of the calendar profile.
   * <br>
   * @see #getNodeProfile()
   * @see #setNodeProfileBy(String)
   */
  public void setNodeProfile(String profile) {
    String oldValue = this.nodeProfile;
    if (profile == null ? oldValue != null : !profile.equals(oldValue)) {
      this.nodeProfile = profile;
      // Before initialization only the name is stored; applyCalendarProfiles resolves it later.
      if (isInitialized()) {
        
        NeIProfile pro = calendar.getProfile(profile);
        ganttGraph.setDefaultCalendarProfile(pro);
      }
      firePropertyChange("nodeProfile", oldValue, profile);
    }
  };

  /**
   * Gets the name of the default calendar profile of the nodes.
   * @return
   * Name of the calendar profile.
   * <br>
   * @see #setNodeProfile(String)
   */
  public String getNodeProfile() {
    return this.nodeProfile;
  };

  /**
   * Sets the attribute from which the gantt graph takes the calendar profile of a node.
   * @param profileBy
   * Name of the attribute.
   * <br>
   * @see #getNodeProfileBy()
   * @see #setNodeProfile(String)
   */
  public void setNodeProfileBy(String profileBy) {
    String oldValue = ganttGraph.getCalendarProfileBy();

    // There is no change check, so the event always fires. updateProfileField is rerun because the
    // layouter's profile field depends on both profile attributes being equal.
    ganttGraph.setCalendarProfileBy(profileBy);
    if (isInitialized()) {
      updateProfileField();
    }
    firePropertyChange("nodeProfileBy", oldValue, profileBy);
  };

  /**
   * Gets the attribute from which the gantt graph takes the calendar profile of a node.
   * @return
   * Name of the attribute.
   * <br>
   * @see #setNodeProfileBy(String)
   */
  public String getNodeProfileBy() {
    return ganttGraph.getCalendarProfileBy();
  };

  /**
   * Sets the name of the calendar profile which the gantt graph uses as default
   * calendar profile of the group nodes.
   * @param profile
   * Name of the calendar profile.
   * <br>
   * @see #getGroupNodeProfile()
   * @see #setGroupNodeProfileBy(String)
   */
  public void setGroupNodeProfile(String profile) {
    String oldValue = this.groupNodeProfile;
    if (profile == null ? oldValue != null : !profile.equals(oldValue)) {
      this.groupNodeProfile = profile;
      if (isInitialized()) {
        
        NeIProfile pro = calendar.getProfile(profile);
        ganttGraph.setDefaultGroupCalendarProfile(pro);
      }
      firePropertyChange("groupNodeProfile", oldValue, profile);
    }
  };

  /**
   * Gets the name of the default calendar profile of the group nodes.
   * @return
   * Name of the calendar profile.
   * <br>
   * @see #setGroupNodeProfile(String)
   */
  public String getGroupNodeProfile() {
    return this.groupNodeProfile;
  };

  /**
   * Sets the attribute from which the gantt graph takes the calendar profile of a group node.
   * @param profileBy
   * Name of the attribute.
   * <br>
   * @see #getGroupNodeProfileBy()
   * @see #setGroupNodeProfile(String)
   */
  public void setGroupNodeProfileBy(String profileBy) {
    String oldValue = ganttGraph.getGroupCalendarProfileBy();

    ganttGraph.setGroupCalendarProfileBy(profileBy);
    if (isInitialized()) {
      updateProfileField();
    }
    firePropertyChange("groupNodeProfileBy", oldValue, profileBy);
  };

  /**
   * Gets the attribute from which the gantt graph takes the calendar profile of a group node.
   * @return
   * Name of the attribute.
   * <br>
   * @see #setGroupNodeProfileBy(String)
   */
  public String getGroupNodeProfileBy() {
    return ganttGraph.getGroupCalendarProfileBy();
  };

  /**
   * Ignored while updatingScales is set, so section changes made during a rebuild report nothing.
   * The event's new value must be a Double and its index must lie within sectionResolutions, or a
   * cast or index exception follows.
   */
  void handleSectionEvent(NeSectionEvent evt) {
    if (!updatingScales) {
      double oldResolution = getTimeScaleResolution();
      // The relative resolution is the base unit divided by the new absolute value, then by 100.
      // For example, a base unit of 60000 ms and a new value of 600 give 1.0. The new value is
      // narrowed to float before dividing.
      double newResolution = (double) getBaseUnitMillis() / ((Double) evt.getNewValue()).floatValue() / 100;
      double oldAbsolute = getBaseResolution();
      double newAbsolute = ((Double) evt.getNewValue()).doubleValue();
      // The old values come from a clone because sectionResolutions is overwritten in place below.
      double[] oldRes = new double[sectionResolutions.length];
      oldRes = invertResolutions((double[]) sectionResolutions.clone());
      if (evt.getIndex() == 0) {
        sectionResolutions[0] = ((Double) evt.getNewValue()).doubleValue();
      }
      sectionResolutions[evt.getIndex()] = ((Double) evt.getNewValue()).doubleValue();
      fitResolutionToWidth();
      updateTimeScaleActionsEnabled();
      // Only a change of the first section also reports the overall and absolute resolution. Every
      // change reports the per-section array.
      if (evt.getIndex() == 0) {
        firePropertyChange("timeScaleResolution", new Double(oldResolution), new Double(
            newResolution));
        firePropertyChange("timeScaleAbsoluteResolution", new Double(invertResolution(oldAbsolute)),
            new Double(invertResolution(newAbsolute)));
      }
      firePropertyChange("timeScaleSectionAbsoluteResolutions", oldRes, invertResolutions((double[]) sectionResolutions
          .clone()));
    }
  };

  /**
   * Raises the time scale resolution so that the time scale fills the visible width.
   * Returns true if the resolution was changed.
   */
  boolean fitResolutionToWidth() {
    // Does nothing while layout is disabled or while the print manager is stretching.
    if (!layoutEnabled) {
      return false;
    }
    if (printManager != null && printManager.isStretching()) {
      return false;
    }
    boolean retVal = false;
    int axisWidth;
    // A call made while another is still running returns false at once, so a resolution change
    // cannot restart the fit from inside itself.
    if (!resizing) {
      resizing = true;
      if (timeScaleAtTopVisible) {
        axisWidth = upperTimeScale.distToDV(upperTimeScale.getWidthWD());
      } else {
        axisWidth = lowerTimeScale.distToDV(lowerTimeScale.getWidthWD());
      }
      Insets ins = mainPanel.getInsets();
      // The room for the axis is the visible width of the shown scale less 18 pixels when the
      // graph is on, or else the panel width without its insets. With the graph on and neither
      // scale visible it stays 0, and nothing changes.
      int width = 0;
      if (graphEnabled) {
        if (timeScaleAtTopVisible) {
          width = (int) upperTimeScale.getVisibleRect().getWidth() - 18;
        } else if (timeScaleAtBottomVisible) {
          width = (int) lowerTimeScale.getVisibleRect().getWidth() - 18;
        }
      } else {
        width = (int) mainPanel.getWidth() - (ins.left + ins.right);
      }
      // The resolution is only ever raised, in proportion to the gap. For example, an axis of 400,
      // room of 600 and resolution 2.0 give 3.0. An axis that already fills the room is left
      // alone.
      if (axisWidth > 0) {
        if (axisWidth < width) {
          double oldResolution = getTimeScaleResolution();
          setTimeScaleResolution(oldResolution * width / axisWidth);
          retVal = true;
        }
      }
      resizing = false;
    }
    return retVal;
  }

  void setBaseUnitMillis(long baseUnitMillis) {
    this.baseUnitMillis = baseUnitMillis;
  }

  long getBaseUnitMillis() {
    // Always uses the type of the first section.
    return loadBaseUnitMillis(0);
  }
  
  long loadBaseUnitMillis(int section) {
    // The factory value is stored in baseUnitMillis. If there is no factory for the section type,
    // the last stored value is returned, which is initially -1.
    NeTimeScaleFactory factory = JGTimeScaleFactory.getFactory(getTimeScaleSectionTypes(section));
    if (factory != null) {
      baseUnitMillis = factory.getBaseUnitInMilliSeconds();
    }
    return baseUnitMillis;
  }

  
  NeGanttGraph getGanttGraph2() {
    return ganttGraph;
  }

  
  NeTable getNeTable2() {
    return table.getNeTable();
  }

  /**
   * Gets the table of the Gantt diagram. The component is initialized first if it has
   * not been initialized yet.
   * @return
   * Table of the Gantt diagram.
   * <br>
   * @see JGTable
   */
  public NeITable getTable() {
    // Initializes the component on first access, so the returned table is set up.
    if (!isInitialized()) {
      initialize();
    }
    return table;
  };

  NeContentsDefinition getContentsDefinition() {
    return table.getContentsDefinition();
  }

  void setContentsDefinition(NeContentsDefinition contents) {
    table.setContentsDefinition(contents);
  }

  NeIRowAxis getRowAxis() {
    return rowAxis;
  }

  void handleComponentResized(ComponentEvent evt) {
    fitResolutionToWidth();
  }

  /**
   * Sets the design which is used for the nodes of the Gantt diagram. Passing null
   * detaches and removes the current design.
   * @param design
   * Design of the nodes.
   * <br>
   * @see #getNodeDesign()
   */
  public void setNodeDesign(JGNodeDesign design) {
    if (design != null) {
      // An equal design is ignored. Passing null detaches the current design without firing a
      // property change.
      if (nodeDesign != null && nodeDesign.equals(design)) {
        return;
      }
      JGNodeDesign oldValue = nodeDesign;
      nodeDesign = design;

      if (isInitialized()) {
        if (null != nodeDesign) {
          nodeDesign.attach(this, false);
        }
        refreshNodeLayout();
      }
      firePropertyChange("nodeDesign", oldValue, design);
      return;
    }
    if (nodeDesign != null) {
      nodeDesign.detach(this, false);
      nodeDesign = null;
    }
  }

  private void refreshNodeLayout() {
    try {
      // Assigns the opposite value and then the current one, so the top-level setting ends
      // unchanged but is set again. Nothing happens without grouping levels.
      boolean optimized = isTopLevelOptimized();
      if (groupLayouter.getNoOfGroupingLevels() > 0) {
        groupLayouter.setNodesArrangedOptimized(-1, !optimized);
        groupLayouter.setNodesArrangedOptimized(-1, optimized);
      }
    } catch (PropertyVetoException e) {
    }
  }

  private boolean isTopLevelOptimized() {
    // False when there are no grouping levels.
    if (groupLayouter.getNoOfGroupingLevels() != 0 && groupLayouter.getGroupLayoutForLevel(0).isNodesArrangedOptimized()) {
      return true;
    }
    return false;
  }

  /**
   * Gets the design which is used for the nodes of the Gantt diagram.
   * @return
   * Design of the nodes.
   * <br>
   * @see #setNodeDesign(JGNodeDesign)
   */
  public JGNodeDesign getNodeDesign() {
    return nodeDesign;
  };

  /**
   * Sets the design which is used for the group nodes of the Gantt diagram. Passing null
   * detaches and removes the current design.
   * @param design
   * Design of the group nodes.
   * <br>
   * @see #getGroupNodeDesign()
   */
  public void setGroupNodeDesign(JGNodeDesign design) {
    if (design != null) {
      if (groupNodeDesign != null && groupNodeDesign.equals(design)) {
        return;
      }
      JGNodeDesign oldValue = groupNodeDesign;
      groupNodeDesign = design;

      if (isInitialized()) {
        groupNodeDesign.attach(this, true);
        refreshNodeLayout();
      }
      firePropertyChange("groupNodeDesign", oldValue, design);
      return;
    }
    if (groupNodeDesign != null) {
      groupNodeDesign.detach(this, true);
      groupNodeDesign = null;
    }
  }

  /**
   * Gets the design which is used for the group nodes of the Gantt diagram.
   * @return
   * Design of the group nodes.
   * <br>
   * @see #setGroupNodeDesign(JGNodeDesign)
   */
  public JGNodeDesign getGroupNodeDesign() {
    return groupNodeDesign;
  };
  
  }
