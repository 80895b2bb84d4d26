/*
 * Describes the JGantt bean to JavaBeans builder tools: the bean class, its customizer, its icons
 * and, for each exposed property, the accessor method names, display text, the hidden, expert and
 * bound flags and an optional custom property editor. getPropertyDescriptors builds fresh
 * descriptors on every call. The bean class and the editor classes are looked up by name through
 * classForName on first use and then kept in static fields that all instances and calls share. A
 * missing accessor method makes the whole property array come back null, while a missing class
 * escapes as a NoClassDefFoundError. Construction resolves the bean class that the descriptor
 * methods rely on.
 */
package de.telrivan.jgantt;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo class for JGantt. Provides names, descriptions and property editors
 * of all properties.
 */
public class JGanttBeanInfo extends java.beans.SimpleBeanInfo {

    /**
     * Builds one PropertyDescriptor per exposed JGantt property, each tied to named accessor
     * methods on beanClass, and returns them in a single array. Every descriptor is constructed
     * anew on each call. The editor classes are not: each comes from a static cache field, which
     * is filled through classForName the first time a descriptor needs that editor. Tools use the
     * flags set here to decide what a property sheet shows (hidden, expert), whether change events
     * can be expected (bound), and which editor class handles a value.
     */
    @Override
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        // All descriptors are built inside one try block. If any single accessor lookup fails, the
        // method drops every descriptor already built and takes the catch path.
        try {
            // The constructor that takes method names looks up a public no-argument read method
            // and a one-argument write method on beanClass, and throws IntrospectionException if
            // either is missing or the types do not match. This explicit form also allows
            // read-method names that do not follow the usual get/is pattern, which later
            // descriptors depend on.
            java.beans.PropertyDescriptor appData = new java.beans.PropertyDescriptor("appData", beanClass, "getAppData", "setAppData");
            // A hidden property is still reported to tools, but it is flagged so property sheets
            // leave it out; appData stays reachable through its accessors only.
            appData.setHidden(true);

            java.beans.PropertyDescriptor calendar = new java.beans.PropertyDescriptor("calendar", beanClass, "getCalendar", "setCalendar");
            // Hidden like appData, so the calendar object is not offered for editing in a property
            // sheet.
            calendar.setHidden(true);

            // Each display name here is the same string as the programmatic name, so tools show
            // the raw property name. setBound(true) declares that the bean fires a
            // PropertyChangeEvent when this value changes, so a tool may connect listeners to it.
            java.beans.PropertyDescriptor dataDefinitionName = new java.beans.PropertyDescriptor("dataDefinitionName", beanClass, "getDataDefinitionName", "setDataDefinitionName");
            dataDefinitionName.setDisplayName("dataDefinitionName");
            dataDefinitionName.setShortDescription("name of the entity set containing activity data");
            dataDefinitionName.setBound(true);

            java.beans.PropertyDescriptor timeScaleEnd = new java.beans.PropertyDescriptor("timeScaleEnd", beanClass, "getTimeScaleEnd", "setTimeScaleEnd");
            timeScaleEnd.setDisplayName("timeScaleEnd");
            timeScaleEnd.setShortDescription("end date of timescale and Gantt graph");
            timeScaleEnd.setBound(true);
            // The conditional expression fills the cache lazily. On the first date property,
            // datePropertyEditorClass is null, so classForName loads NeDatePropertyEditor and the
            // assignment stores it. Later date properties (timeScaleStart, timeScaleViewStart,
            // timeScaleViewEnd, ganttDateLine) find the field non-null and reuse the same Class.
            // Because the field is static, later calls and other instances also skip the lookup.
            timeScaleEnd.setPropertyEditorClass(datePropertyEditorClass == null ? (datePropertyEditorClass = classForName("de.telrivan.common.beansupport.NeDatePropertyEditor")) : datePropertyEditorClass);

            java.beans.PropertyDescriptor groupNodeSetName = new java.beans.PropertyDescriptor("groupNodeSetName", beanClass, "getGroupNodeSetName", "setGroupNodeSetName");
            groupNodeSetName.setDisplayName("groupNodeSetName");
            groupNodeSetName.setShortDescription("name of the entity set containing group (header) data");
            groupNodeSetName.setBound(true);
            // Expert properties are flagged so tools that separate simple and advanced settings
            // list them only in an expert view. Here that applies to the name of the group entity
            // set, but not to the activity entity set names.
            groupNodeSetName.setExpert(true);

            java.beans.PropertyDescriptor nodeSetName = new java.beans.PropertyDescriptor("nodeSetName", beanClass, "getNodeSetName", "setNodeSetName");
            nodeSetName.setDisplayName("nodeSetName");
            nodeSetName.setShortDescription("name of the entity set containing activity data");
            nodeSetName.setBound(true);

            // Names the attribute whose value supplies the hierarchy code. Like groupNodeSetName,
            // it is bound but shown only in expert views.
            java.beans.PropertyDescriptor groupHierarchyBy = new java.beans.PropertyDescriptor("groupHierarchyBy", beanClass, "getGroupHierarchyBy", "setGroupHierarchyBy");
            groupHierarchyBy.setDisplayName("groupHierarchyBy");
            groupHierarchyBy.setShortDescription("name of the attribute holding the hierarchy code");
            groupHierarchyBy.setBound(true);
            groupHierarchyBy.setExpert(true);

            java.beans.PropertyDescriptor timeScaleStart = new java.beans.PropertyDescriptor("timeScaleStart", beanClass, "getTimeScaleStart", "setTimeScaleStart");
            timeScaleStart.setDisplayName("timeScaleStart");
            timeScaleStart.setShortDescription("start date of timescale and Ganttgraph");
            timeScaleStart.setBound(true);
            // Same lazy lookup as for timeScaleEnd; by this point the field is normally already
            // set, so the cached Class is reused.
            timeScaleStart.setPropertyEditorClass(datePropertyEditorClass == null ? (datePropertyEditorClass = classForName("de.telrivan.common.beansupport.NeDatePropertyEditor")) : datePropertyEditorClass);

            // setBound is not called here, so the bound flag keeps its default of false for the
            // scroll position. The date editor is reused from the cache.
            java.beans.PropertyDescriptor timeScaleViewStart = new java.beans.PropertyDescriptor("timeScaleViewStart", beanClass, "getTimeScaleViewStart", "setTimeScaleViewStart");
            timeScaleViewStart.setDisplayName("timeScaleViewStart");
            timeScaleViewStart.setShortDescription("date the timescale is scrolled to");
            timeScaleViewStart.setPropertyEditorClass(datePropertyEditorClass == null ? (datePropertyEditorClass = classForName("de.telrivan.common.beansupport.NeDatePropertyEditor")) : datePropertyEditorClass);
            timeScaleViewStart.setExpert(true);

            // Passing null as the write method name makes this a read-only property: tools can
            // show the value but offer no way to set it. It is also hidden and expert, so ordinary
            // property sheets leave it out entirely.
            java.beans.PropertyDescriptor timeScaleViewEnd = new java.beans.PropertyDescriptor("timeScaleViewEnd", beanClass, "getTimeScaleViewEnd", null);
            timeScaleViewEnd.setDisplayName("timeScaleViewEnd");
            timeScaleViewEnd.setShortDescription("date the view ends");
            timeScaleViewEnd.setPropertyEditorClass(datePropertyEditorClass == null ? (datePropertyEditorClass = classForName("de.telrivan.common.beansupport.NeDatePropertyEditor")) : datePropertyEditorClass);
            timeScaleViewEnd.setHidden(true);
            timeScaleViewEnd.setExpert(true);

            // Boolean properties use an "is" read method, which is passed explicitly here as it is
            // for every other property.
            java.beans.PropertyDescriptor timeScale3D = new java.beans.PropertyDescriptor("timeScale3D", beanClass, "isTimeScale3D", "setTimeScale3D");
            timeScale3D.setDisplayName("timeScale3D");
            timeScale3D.setShortDescription("three dimensional display of timescale");
            timeScale3D.setBound(true);
            timeScale3D.setExpert(true);

            // Bound but not expert, so the dynamic time scale switch appears in a default property
            // view.
            java.beans.PropertyDescriptor timeScaleDynamic = new java.beans.PropertyDescriptor("timeScaleDynamic", beanClass, "isTimeScaleDynamic", "setTimeScaleDynamic");
            timeScaleDynamic.setDisplayName("timeScaleDynamic");
            timeScaleDynamic.setShortDescription("dynamic time scale");
            timeScaleDynamic.setBound(true);

            java.beans.PropertyDescriptor timeScalePopupEnabled = new java.beans.PropertyDescriptor("timeScalePopupEnabled", beanClass, "isTimeScalePopupEnabled", "setTimeScalePopupEnabled");
            timeScalePopupEnabled.setDisplayName("timeScalePopupEnabled");
            timeScalePopupEnabled.setShortDescription("popup menu for the timescale enabled");
            timeScalePopupEnabled.setBound(true);
            timeScalePopupEnabled.setExpert(true);

            timeScaleStart.setPropertyEditorClass(datePropertyEditorClass == null ? (datePropertyEditorClass = classForName("de.telrivan.common.beansupport.NeDatePropertyEditor")) : datePropertyEditorClass);

            // Bound and expert switch controlling whether users may change the time scale
            // resolution interactively.
            java.beans.PropertyDescriptor timeScaleResolutionUserModifiable = new java.beans.PropertyDescriptor("timeScaleResolutionUserModifiable", beanClass, "isTimeScaleResolutionUserModifiable", "setTimeScaleResolutionUserModifiable");
            timeScaleResolutionUserModifiable.setDisplayName("timeScaleResolutionUserModifiable");
            timeScaleResolutionUserModifiable.setShortDescription("time scale resolution change interaction enabled");
            timeScaleResolutionUserModifiable.setBound(true);
            timeScaleResolutionUserModifiable.setExpert(true);


            // The first color-scheme descriptor loads JGColorSchemeEditor into
            // colorSchemeEditorClass. The table, node, Gantt, group node and diagram title color
            // schemes below reuse that cached Class, so the editor is looked up by name once for
            // all six properties.
            java.beans.PropertyDescriptor timeScaleColorScheme = new java.beans.PropertyDescriptor("timeScaleColorScheme", beanClass, "getTimeScaleColorScheme", "setTimeScaleColorScheme");
            timeScaleColorScheme.setDisplayName("timeScaleColorScheme");
            timeScaleColorScheme.setShortDescription("color scheme for the timescale");
            timeScaleColorScheme.setPropertyEditorClass(colorSchemeEditorClass == null ? (colorSchemeEditorClass = classForName("de.telrivan.jgantt.beansupport.JGColorSchemeEditor")) : colorSchemeEditorClass);
            timeScaleColorScheme.setBound(true);

            // No editor class is set for fonts, so a tool falls back to the editor it registers
            // for the property's type, typically found through PropertyEditorManager.
            java.beans.PropertyDescriptor timeScaleFont = new java.beans.PropertyDescriptor("timeScaleFont", beanClass, "getTimeScaleFont", "setTimeScaleFont");
            timeScaleFont.setDisplayName("timeScaleFont");
            timeScaleFont.setShortDescription("font for the timescale");
            timeScaleFont.setBound(true);

            // No custom editor is set, so the value is edited through whatever default editor the
            // tool has for the getter's return type.
            java.beans.PropertyDescriptor timeScaleResolution = new java.beans.PropertyDescriptor("timeScaleResolution", beanClass, "getTimeScaleResolution", "setTimeScaleResolution");
            timeScaleResolution.setDisplayName("timeScaleResolution");
            timeScaleResolution.setShortDescription("resolution of the timescale, in mm per base unit");
            timeScaleResolution.setBound(true);

            java.beans.PropertyDescriptor timeScaleType = new java.beans.PropertyDescriptor("timeScaleType", beanClass, "getTimeScaleType", "setTimeScaleType");
            timeScaleType.setDisplayName("timeScaleType");
            timeScaleType.setShortDescription("type of the timescale");
            timeScaleType.setBound(true);
            // The time scale type gets its own editor, JGantt's NeTimeScaleTypeEditor, cached in
            // timeScaleTypeEditorClass and used by this descriptor only.
            timeScaleType.setPropertyEditorClass(timeScaleTypeEditorClass == null ? (timeScaleTypeEditorClass = classForName("de.telrivan.jgantt.beansupport.NeTimeScaleTypeEditor")) : timeScaleTypeEditorClass);

            // Both calendar profile properties are plain bound values with no custom editor;
            // collapseProfile selects which periods the collapse factor below applies to.
            java.beans.PropertyDescriptor timeScaleDisplayProfile = new java.beans.PropertyDescriptor("timeScaleDisplayProfile", beanClass, "getTimeScaleDisplayProfile", "setTimeScaleDisplayProfile");
            timeScaleDisplayProfile.setDisplayName("timeScaleDisplayProfile");
            timeScaleDisplayProfile.setShortDescription("calendar profile visualized in timescale");
            timeScaleDisplayProfile.setBound(true);

            java.beans.PropertyDescriptor timeScaleCollapseProfile = new java.beans.PropertyDescriptor("timeScaleCollapseProfile", beanClass, "getTimeScaleCollapseProfile", "setTimeScaleCollapseProfile");
            timeScaleCollapseProfile.setDisplayName("timeScaleCollapseProfile");
            timeScaleCollapseProfile.setShortDescription("calendar profile for collapsing the timeaxis");
            timeScaleCollapseProfile.setBound(true);

            // In this descriptor the short description is set before the display name.
            // FeatureDescriptor keeps each independently, so the order does not matter.
            java.beans.PropertyDescriptor timeScaleCollapseFactor = new java.beans.PropertyDescriptor("timeScaleCollapseFactor", beanClass, "getTimeScaleCollapseFactor", "setTimeScaleCollapseFactor");
            timeScaleCollapseFactor.setShortDescription("factor for collapsing non work periods in the timeaxis");
            timeScaleCollapseFactor.setDisplayName("timeScaleCollapseFactor");
            timeScaleCollapseFactor.setBound(true);
            timeScaleCollapseFactor.setExpert(true);

            java.beans.PropertyDescriptor timeScaleCollapseDisplayMode = new java.beans.PropertyDescriptor("timeScaleCollapseDisplayMode", beanClass, "getTimeScaleCollapseDisplayMode", "setTimeScaleCollapseDisplayMode");
            timeScaleCollapseDisplayMode.setShortDescription("factor for collapsing non work periods in the timeaxis");
            timeScaleCollapseDisplayMode.setDisplayName("timeScaleCollapseDisplayMode");
            timeScaleCollapseDisplayMode.setBound(true);
            timeScaleCollapseDisplayMode.setExpert(true);
            // Only the collapse display mode uses JGCollapseDisplayEditor. Its cache field is
            // separate from the other editor caches, so this lookup happens on its own first use.
            timeScaleCollapseDisplayMode.setPropertyEditorClass(collapseDisplayEditorClass == null ? (collapseDisplayEditorClass = classForName("de.telrivan.jgantt.beansupport.JGCollapseDisplayEditor")) : collapseDisplayEditorClass);


            // Reuses the color scheme editor loaded for timeScaleColorScheme above.
            java.beans.PropertyDescriptor tableColorScheme = new java.beans.PropertyDescriptor("tableColorScheme", beanClass, "getTableColorScheme", "setTableColorScheme");
            tableColorScheme.setDisplayName("tableColorScheme");
            tableColorScheme.setShortDescription("color scheme for the table");
            tableColorScheme.setPropertyEditorClass(colorSchemeEditorClass == null ? (colorSchemeEditorClass = classForName("de.telrivan.jgantt.beansupport.JGColorSchemeEditor")) : colorSchemeEditorClass);
            tableColorScheme.setBound(true);

            // Node color scheme shares the cached color scheme editor.
            java.beans.PropertyDescriptor nodeColorScheme = new java.beans.PropertyDescriptor("nodeColorScheme", beanClass, "getNodeColorScheme", "setNodeColorScheme");
            nodeColorScheme.setDisplayName("nodeColorScheme");
            nodeColorScheme.setShortDescription("color scheme for the nodes");
            nodeColorScheme.setPropertyEditorClass(colorSchemeEditorClass == null ? (colorSchemeEditorClass = classForName("de.telrivan.jgantt.beansupport.JGColorSchemeEditor")) : colorSchemeEditorClass);
            nodeColorScheme.setBound(true);

            // Gantt graph color scheme, with the same shared editor and the bound flag.
            java.beans.PropertyDescriptor ganttColorScheme = new java.beans.PropertyDescriptor("ganttColorScheme", beanClass, "getGanttColorScheme", "setGanttColorScheme");
            ganttColorScheme.setDisplayName("ganttColorScheme");
            ganttColorScheme.setShortDescription("color scheme for the Gantt graph");
            ganttColorScheme.setPropertyEditorClass(colorSchemeEditorClass == null ? (colorSchemeEditorClass = classForName("de.telrivan.jgantt.beansupport.JGColorSchemeEditor")) : colorSchemeEditorClass);
            ganttColorScheme.setBound(true);

            java.beans.PropertyDescriptor ganttGrid = new java.beans.PropertyDescriptor("ganttGrid", beanClass, "getGanttGrid", "setGanttGrid");
            ganttGrid.setDisplayName("ganttGrid");
            ganttGrid.setShortDescription("type of vertical grid for the Gantt graph");
            // The vertical grid type has a dedicated editor, JGGanttGridEditor, loaded once into
            // ganttGridEditorClass.
            ganttGrid.setPropertyEditorClass(ganttGridEditorClass == null ? (ganttGridEditorClass = classForName("de.telrivan.jgantt.beansupport.JGGanttGridEditor")) : ganttGridEditorClass);
            ganttGrid.setBound(true);

            java.beans.PropertyDescriptor ganttDateLine = new java.beans.PropertyDescriptor("ganttDateLine", beanClass, "getGanttDateLine", "setGanttDateLine");
            ganttDateLine.setDisplayName("ganttDateLine");
            ganttDateLine.setShortDescription("position of the dateline");
            ganttDateLine.setBound(true);
            // The date line position is a date, so it shares the cached NeDatePropertyEditor with
            // the time scale dates.
            ganttDateLine.setPropertyEditorClass(datePropertyEditorClass == null ? (datePropertyEditorClass = classForName("de.telrivan.common.beansupport.NeDatePropertyEditor")) : datePropertyEditorClass);
            ganttDateLine.setExpert(true);

            java.beans.PropertyDescriptor interactionDataEditingEnabled = new java.beans.PropertyDescriptor("interactionDataEditingEnabled", beanClass, "isInteractionDataEditingEnabled", "setInteractionDataEditingEnabled");
            interactionDataEditingEnabled.setDisplayName("interactionDataEditingEnabled");
            interactionDataEditingEnabled.setShortDescription("automatic srolling at gantt graph borders");
            interactionDataEditingEnabled.setBound(true);
            interactionDataEditingEnabled.setExpert(true);

            // The interaction flags from here on are mostly bound booleans marked expert, so they
            // stay out of simple property views.
            java.beans.PropertyDescriptor interactionAutoScrollEnabled = new java.beans.PropertyDescriptor("interactionAutoScrollEnabled", beanClass, "isInteractionAutoScrollEnabled", "setInteractionAutoScrollEnabled");
            interactionAutoScrollEnabled.setDisplayName("interactionAutoScrollEnabled");
            interactionAutoScrollEnabled.setShortDescription("automatic srolling at gantt graph borders");
            interactionAutoScrollEnabled.setBound(true);
            interactionAutoScrollEnabled.setExpert(true);

            java.beans.PropertyDescriptor interactionInfoWindowEnabled = new java.beans.PropertyDescriptor("interactionInfoWindowEnabled", beanClass, "isInteractionInfoWindowEnabled", "setInteractionInfoWindowEnabled");
            interactionInfoWindowEnabled.setDisplayName("interactionInfoWindowEnabled");
            // Toggles the info window shown during node interactions; bound and expert like its
            // neighbours.
            interactionInfoWindowEnabled.setShortDescription("enables / disables the info window shown during interactions with nodes");
            interactionInfoWindowEnabled.setBound(true);
            interactionInfoWindowEnabled.setExpert(true);

            java.beans.PropertyDescriptor interactionPopupEnabled = new java.beans.PropertyDescriptor("interactionPopupEnabled", beanClass, "isInteractionPopupEnabled", "setInteractionPopupEnabled");
            interactionPopupEnabled.setDisplayName("interactionPopupEnabled");
            interactionPopupEnabled.setShortDescription("popup menu on right mouse button enabled");
            interactionPopupEnabled.setBound(true);
            interactionPopupEnabled.setExpert(true);

            java.beans.PropertyDescriptor interactionNodeMoveMode = new java.beans.PropertyDescriptor("interactionNodeMoveMode", beanClass, "getInteractionNodeMoveMode", "setInteractionNodeMoveMode");
            interactionNodeMoveMode.setDisplayName("interactionNodeMoveMode");
            interactionNodeMoveMode.setShortDescription("move mode of nodes and bars");
            interactionNodeMoveMode.setBound(true);
            // JGInteractionMoveModeEditor is loaded here for nodes and cached in
            // interactionMoveModeEditorClass. interactionGroupNodeMoveMode reuses the same Class
            // for group nodes.
            interactionNodeMoveMode.setPropertyEditorClass(interactionMoveModeEditorClass == null ? (interactionMoveModeEditorClass = classForName("de.telrivan.jgantt.beansupport.JGInteractionMoveModeEditor")) : interactionMoveModeEditorClass);
            interactionNodeMoveMode.setExpert(true);

            java.beans.PropertyDescriptor interactionNodeResizeMode = new java.beans.PropertyDescriptor("interactionNodeResizeMode", beanClass, "getInteractionNodeResizeMode", "setInteractionNodeResizeMode");
            interactionNodeResizeMode.setDisplayName("interactionNodeResizeMode");
            interactionNodeResizeMode.setShortDescription("resize mode of nodes and bars");
            interactionNodeResizeMode.setBound(true);
            // The resize-mode editor is cached in its own field. It serves both
            // interactionNodeResizeMode and interactionGroupNodeResizeMode.
            interactionNodeResizeMode.setPropertyEditorClass(interactionResizeModeEditorClass == null ? (interactionResizeModeEditorClass = classForName("de.telrivan.jgantt.beansupport.JGInteractionResizeModeEditor")) : interactionResizeModeEditorClass);
            interactionNodeResizeMode.setExpert(true);

            java.beans.PropertyDescriptor interactionGroupNodeMoveMode = new java.beans.PropertyDescriptor("interactionGroupNodeMoveMode", beanClass, "getInteractionGroupNodeMoveMode", "setInteractionGroupNodeMoveMode");
            interactionGroupNodeMoveMode.setDisplayName("interactionGroupNodeMoveMode");
            interactionGroupNodeMoveMode.setShortDescription("move mode of group nodes and bars");
            interactionGroupNodeMoveMode.setBound(true);
            // A cache hit: the move-mode editor was stored when interactionNodeMoveMode was built
            // a few statements earlier.
            interactionGroupNodeMoveMode.setPropertyEditorClass(interactionMoveModeEditorClass == null ? (interactionMoveModeEditorClass = classForName("de.telrivan.jgantt.beansupport.JGInteractionMoveModeEditor")) : interactionMoveModeEditorClass);
            interactionGroupNodeMoveMode.setExpert(true);

            java.beans.PropertyDescriptor interactionGroupNodeResizeMode = new java.beans.PropertyDescriptor("interactionGroupNodeResizeMode", beanClass, "getInteractionGroupNodeResizeMode", "setInteractionGroupNodeResizeMode");
            interactionGroupNodeResizeMode.setDisplayName("interactionGroupNodeResizeMode");
            interactionGroupNodeResizeMode.setShortDescription("resize mode of group nodes and bars");
            interactionGroupNodeResizeMode.setBound(true);
            // A cache hit on the resize-mode editor, which interactionNodeResizeMode loaded just
            // above.
            interactionGroupNodeResizeMode.setPropertyEditorClass(interactionResizeModeEditorClass == null ? (interactionResizeModeEditorClass = classForName("de.telrivan.jgantt.beansupport.JGInteractionResizeModeEditor")) : interactionResizeModeEditorClass);
            interactionGroupNodeResizeMode.setExpert(true);

            // The four editing switches that start here are bound but not marked expert, so tools
            // show them in the default view.
            java.beans.PropertyDescriptor interactionEditNewNodeEnabled = new java.beans.PropertyDescriptor("interactionEditNewNodeEnabled", beanClass, "isInteractionEditNewNodeEnabled", "setInteractionEditNewNodeEnabled");
            interactionEditNewNodeEnabled.setDisplayName("interactionEditNewNodeEnabled");
            interactionEditNewNodeEnabled.setShortDescription("open an editor on every node created by user interaction");
            interactionEditNewNodeEnabled.setBound(true);


            java.beans.PropertyDescriptor interactionEditNewLinkEnabled = new java.beans.PropertyDescriptor("interactionEditNewLinkEnabled", beanClass, "isInteractionEditNewLinkEnabled", "setInteractionEditNewLinkEnabled");
            interactionEditNewLinkEnabled.setDisplayName("interactionEditNewLinkEnabled");
            interactionEditNewLinkEnabled.setShortDescription("open an editor on every link created by user interaction");
            interactionEditNewLinkEnabled.setBound(true);

            java.beans.PropertyDescriptor interactionEditNodesEnabled = new java.beans.PropertyDescriptor("interactionEditNodesEnabled", beanClass, "isInteractionEditNodesEnabled", "setInteractionEditNodesEnabled");
            interactionEditNodesEnabled.setDisplayName("interactionEditNodesEnabled");
            interactionEditNodesEnabled.setShortDescription("enable the user to edit existing nodes");
            interactionEditNodesEnabled.setBound(true);

            java.beans.PropertyDescriptor interactionEditLinksEnabled = new java.beans.PropertyDescriptor("interactionEditLinksEnabled", beanClass, "isInteractionEditLinksEnabled", "setInteractionEditLinksEnabled");
            interactionEditLinksEnabled.setDisplayName("interactionEditLinksEnabled");
            interactionEditLinksEnabled.setShortDescription("enable the user to edit existing links");
            interactionEditLinksEnabled.setBound(true);

            // Expert switch that keeps the selection in the Gantt graph and the table in step.
            java.beans.PropertyDescriptor interactionSelectionSynchronized = new java.beans.PropertyDescriptor("interactionSelectionSynchronized", beanClass, "isInteractionSelectionSynchronized", "setInteractionSelectionSynchronized");
            interactionSelectionSynchronized.setDisplayName("interactionSelectionSynchronized");
            interactionSelectionSynchronized.setShortDescription("selection is synchronized between ganttgraph and table");
            interactionSelectionSynchronized.setBound(true);
            interactionSelectionSynchronized.setExpert(true);


            // The two multi-node switches are bound and not expert, so they appear in the default
            // view.
            java.beans.PropertyDescriptor interactionMoveMultipleNodesEnabled = new java.beans.PropertyDescriptor("interactionMoveMultipleNodesEnabled", beanClass, "isInteractionMoveMultipleNodesEnabled", "setInteractionMoveMultipleNodesEnabled");
            interactionMoveMultipleNodesEnabled.setDisplayName("interactionMoveMultipleNodesEnabled");
            interactionMoveMultipleNodesEnabled.setShortDescription("enable moving of multiple selected nodes");
            interactionMoveMultipleNodesEnabled.setBound(true);

            java.beans.PropertyDescriptor interactionResizeMultipleNodesEnabled = new java.beans.PropertyDescriptor("interactionResizeMultipleNodesEnabled", beanClass, "isInteractionResizeMultipleNodesEnabled", "setInteractionResizeMultipleNodesEnabled");
            interactionResizeMultipleNodesEnabled.setDisplayName("interactionResizeMultipleNodesEnabled");
            interactionResizeMultipleNodesEnabled.setShortDescription("enable resizing of multiple selected nodes");
            interactionResizeMultipleNodesEnabled.setBound(true);


            java.beans.PropertyDescriptor nodeDesign = new java.beans.PropertyDescriptor("nodeDesign", beanClass, "getNodeDesign", "setNodeDesign");
            nodeDesign.setDisplayName("nodeDesign");
            nodeDesign.setShortDescription("Design of the nodes");
            nodeDesign.setBound(true);
            // JGNodeDesignEditor is cached in nodeDesignEditorClass and shared with
            // groupNodeDesign below.
            nodeDesign.setPropertyEditorClass(nodeDesignEditorClass == null ? (nodeDesignEditorClass = classForName("de.telrivan.jgantt.beansupport.JGNodeDesignEditor")) : nodeDesignEditorClass);

            java.beans.PropertyDescriptor nodePhantomPositionLine = new java.beans.PropertyDescriptor("nodePhantomPositionLine", beanClass, "getNodePhantomPositionLine", "setNodePhantomPositionLine");
            nodePhantomPositionLine.setDisplayName("nodePhantomPositionLine");
            nodePhantomPositionLine.setShortDescription("Position line at node phantoms");
            nodePhantomPositionLine.setBound(true);
            // The phantom position line is the only property that uses
            // JGPhantomPositionLineEditor.
            nodePhantomPositionLine.setPropertyEditorClass(phantomPositionLineEditorClass == null ? (phantomPositionLineEditorClass = classForName("de.telrivan.jgantt.beansupport.JGPhantomPositionLineEditor")) : phantomPositionLineEditorClass);
            nodePhantomPositionLine.setExpert(true);

            java.beans.PropertyDescriptor groupNodeDesign = new java.beans.PropertyDescriptor("groupNodeDesign", beanClass, "getGroupNodeDesign", "setGroupNodeDesign");
            groupNodeDesign.setDisplayName("groupNodeDesign");
            groupNodeDesign.setShortDescription("Design of the group nodes");
            groupNodeDesign.setBound(true);
            // Reuses the node design editor that nodeDesign loaded.
            groupNodeDesign.setPropertyEditorClass(nodeDesignEditorClass == null ? (nodeDesignEditorClass = classForName("de.telrivan.jgantt.beansupport.JGNodeDesignEditor")) : nodeDesignEditorClass);
            groupNodeDesign.setExpert(true);

            // A plain bound string property. The short description states that an empty value
            // turns grouping off; the effect is handled by the bean, not here.
            java.beans.PropertyDescriptor groupBy = new java.beans.PropertyDescriptor("groupBy", beanClass, "getGroupBy", "setGroupBy");
            groupBy.setDisplayName("groupBy");
            groupBy.setShortDescription("name of the attribute used for grouping (leave empty to disable grouping)");
            groupBy.setBound(true);
            groupBy.setExpert(true);

            // Boolean read through an "is" accessor whose name reads as a plural
            // ("isGroupsInitiallyCollapsed"). The explicit method name is what makes it resolve.
            java.beans.PropertyDescriptor groupsInitiallyCollapsed = new java.beans.PropertyDescriptor("groupsInitiallyCollapsed", beanClass, "isGroupsInitiallyCollapsed", "setGroupsInitiallyCollapsed");
            groupsInitiallyCollapsed.setDisplayName("groupsInitiallyCollapsed");
            groupsInitiallyCollapsed.setShortDescription("if true, all groups appear in collapsed state on startup");
            groupsInitiallyCollapsed.setBound(true);
            groupsInitiallyCollapsed.setExpert(true);

            java.beans.PropertyDescriptor groupNodeColorScheme = new java.beans.PropertyDescriptor("groupNodeColorScheme", beanClass, "getGroupNodeColorScheme", "setGroupNodeColorScheme");
            groupNodeColorScheme.setDisplayName("groupNodeColorScheme");
            groupNodeColorScheme.setShortDescription("color scheme of the group nodes");
            groupNodeColorScheme.setPropertyEditorClass(colorSchemeEditorClass == null ? (colorSchemeEditorClass = classForName("de.telrivan.jgantt.beansupport.JGColorSchemeEditor")) : colorSchemeEditorClass);
            groupNodeColorScheme.setBound(true);
            groupNodeColorScheme.setExpert(true);

            java.beans.PropertyDescriptor groupLayout = new java.beans.PropertyDescriptor("groupLayout", beanClass, "getGroupLayout", "setGroupLayout");
            groupLayout.setDisplayName("groupLayout");
            groupLayout.setShortDescription("arrangement of the groups");
            // The group layout and group mode properties each have their own editor class and
            // cache field, loaded independently on first use.
            groupLayout.setPropertyEditorClass(groupLayoutEditorClass == null ? (groupLayoutEditorClass = classForName("de.telrivan.jgantt.beansupport.JGGroupLayoutEditor")) : groupLayoutEditorClass);
            groupLayout.setBound(true);
            groupLayout.setExpert(true);

            java.beans.PropertyDescriptor groupMode = new java.beans.PropertyDescriptor("groupMode", beanClass, "getGroupMode", "setGroupMode");
            groupMode.setDisplayName("groupMode");
            groupMode.setShortDescription("grouping based on equal values or on a hierarchy code");
            // JGGroupModeEditor lets the tool choose between grouping modes instead of typing a
            // raw value.
            groupMode.setPropertyEditorClass(groupModeEditorClass == null ? (groupModeEditorClass = classForName("de.telrivan.jgantt.beansupport.JGGroupModeEditor")) : groupModeEditorClass);
            groupMode.setBound(true);
            groupMode.setExpert(true);


            // The read method uses a "has" prefix, which the Introspector's default naming rules
            // do not recognize. Only because the method name is passed explicitly does this
            // boolean resolve. The same applies to the other has-prefixed properties below.
            java.beans.PropertyDescriptor nodeZeroLengthVisible = new java.beans.PropertyDescriptor("nodeZeroLengthVisible", beanClass, "hasNodeZeroLengthVisible", "setNodeZeroLengthVisible");
            nodeZeroLengthVisible.setDisplayName("nodeZeroLengthVisible");
            nodeZeroLengthVisible.setShortDescription("are bars visible if start date equals end date");
            nodeZeroLengthVisible.setBound(true);

            java.beans.PropertyDescriptor nodeZeroLengthSymbol = new java.beans.PropertyDescriptor("nodeZeroLengthSymbol", beanClass, "getNodeZeroLengthSymbol", "setNodeZeroLengthSymbol");
            nodeZeroLengthSymbol.setDisplayName("nodeZeroLengthSymbol");
            nodeZeroLengthSymbol.setShortDescription("symbol shown if start date equals end date");
            // JGSingleSymbolEditor is cached in singleSymbolEditorClass and reused for
            // groupNodeZeroLengthSymbol.
            nodeZeroLengthSymbol.setPropertyEditorClass(singleSymbolEditorClass == null ? (singleSymbolEditorClass = classForName("de.telrivan.jgantt.beansupport.JGSingleSymbolEditor")) : singleSymbolEditorClass);
            nodeZeroLengthVisible.setExpert(true);


            nodeZeroLengthSymbol.setBound(true);

            // Group-node counterpart of nodeZeroLengthVisible, again read through a "has"
            // accessor.
            java.beans.PropertyDescriptor groupNodeZeroLengthVisible = new java.beans.PropertyDescriptor("groupNodeZeroLengthVisible", beanClass, "hasGroupNodeZeroLengthVisible", "setGroupNodeZeroLengthVisible");
            groupNodeZeroLengthVisible.setDisplayName("groupNodeZeroLengthVisible");
            groupNodeZeroLengthVisible.setShortDescription("are bars visible if start date equals end date");
            groupNodeZeroLengthVisible.setBound(true);
            groupNodeZeroLengthVisible.setExpert(true);


            // A "has" accessor again. The flag chooses between drawing group nodes with the
            // groupNode properties and drawing them as normal nodes.
            java.beans.PropertyDescriptor groupNodePropertiesEnabled = new java.beans.PropertyDescriptor("groupNodePropertiesEnabled", beanClass, "hasGroupNodePropertiesEnabled", "setGroupNodePropertiesEnabled");
            groupNodePropertiesEnabled.setDisplayName("groupNodePropertiesEnabled");
            groupNodePropertiesEnabled.setShortDescription("are group nodes visualized using the groupNode... properties or as normal nodes");
            groupNodePropertiesEnabled.setBound(true);
            groupNodePropertiesEnabled.setExpert(true);

            java.beans.PropertyDescriptor groupNodeZeroLengthSymbol = new java.beans.PropertyDescriptor("groupNodeZeroLengthSymbol", beanClass, "getGroupNodeZeroLengthSymbol", "setGroupNodeZeroLengthSymbol");
            groupNodeZeroLengthSymbol.setDisplayName("groupNodeZeroLengthSymbol");
            groupNodeZeroLengthSymbol.setShortDescription("symbol shown if start date equals end date");
            // A cache hit on the single-symbol editor loaded for nodeZeroLengthSymbol.
            groupNodeZeroLengthSymbol.setPropertyEditorClass(singleSymbolEditorClass == null ? (singleSymbolEditorClass = classForName("de.telrivan.jgantt.beansupport.JGSingleSymbolEditor")) : singleSymbolEditorClass);
            groupNodeZeroLengthSymbol.setBound(true);
            groupNodeZeroLengthSymbol.setExpert(true);

            // Names the date attributes that drive the bars; no custom editor is set, so the
            // tool's default editor for the getter's type applies.
            java.beans.PropertyDescriptor nodeDates = new java.beans.PropertyDescriptor("nodeDates", beanClass, "getNodeDates", "setNodeDates");
            nodeDates.setDisplayName("nodeDates");
            nodeDates.setShortDescription("attribute names of dates for visualizing the activities in Gantt graph");
            nodeDates.setBound(true);

            nodeZeroLengthVisible.setExpert(true);

            java.beans.PropertyDescriptor nodesSortedBy = new java.beans.PropertyDescriptor("nodesSortedBy", beanClass, "getNodesSortedBy", "setNodesSortedBy");
            nodesSortedBy.setDisplayName("nodesSortedBy");
            nodesSortedBy.setShortDescription("names of attributes used to sort nodes inside groups");
            nodesSortedBy.setBound(true);
            // Node sorting uses the shared NeEntityComparatorPropertyEditor from the common
            // bean-support package. Group sorting below uses a separate JGantt-specific editor
            // with its own cache field.
            nodesSortedBy.setPropertyEditorClass(entityComparatorEditorClass == null ? (entityComparatorEditorClass = classForName("de.telrivan.common.beansupport.NeEntityComparatorPropertyEditor")) : entityComparatorEditorClass);

            java.beans.PropertyDescriptor groupsSortedBy = new java.beans.PropertyDescriptor("groupsSortedBy", beanClass, "getGroupsSortedBy", "setGroupsSortedBy");
            groupsSortedBy.setDisplayName("groupsSortedBy");
            groupsSortedBy.setShortDescription("names of attributes used to sort groups");
            groupsSortedBy.setBound(true);
            // JGGroupComparatorPropertyEditor is loaded into groupComparatorEditorClass,
            // independent of the node comparator editor.
            groupsSortedBy.setPropertyEditorClass(groupComparatorEditorClass == null ? (groupComparatorEditorClass = classForName("de.telrivan.jgantt.beansupport.JGGroupComparatorPropertyEditor")) : groupComparatorEditorClass);

            java.beans.PropertyDescriptor linkNodeDateIndexes = new java.beans.PropertyDescriptor("linkNodeDateIndexes", beanClass, "getLinkNodeDateIndexes", "setLinkNodeDateIndexes");
            linkNodeDateIndexes.setDisplayName("linkNodeDateIndexes");
            linkNodeDateIndexes.setShortDescription("indexes of node dates, that are used for connections to links. The first index is for starting connections, the second for finishing connections.");
            linkNodeDateIndexes.setBound(true);
            linkNodeDateIndexes.setExpert(true);
            // The two indexes are edited through NeIndexedIntPropertyEditor, loaded once into
            // indexedIntEditorClass.
            linkNodeDateIndexes.setPropertyEditorClass(indexedIntEditorClass == null ? (indexedIntEditorClass = classForName("de.telrivan.common.beansupport.NeIndexedIntPropertyEditor")) : indexedIntEditorClass);

            java.beans.PropertyDescriptor linkSetName = new java.beans.PropertyDescriptor("linkSetName", beanClass, "getLinkSetName", "setLinkSetName");
            linkSetName.setDisplayName("linkSetName");
            linkSetName.setShortDescription("name of the entity set containing links");
            linkSetName.setExpert(true);

            // The source, target and type attributes of a link entity are each named by a bound,
            // expert string property.
            java.beans.PropertyDescriptor linkSourceNodeBy = new java.beans.PropertyDescriptor("linkSourceNodeBy", beanClass, "getLinkSourceNodeBy", "setLinkSourceNodeBy");
            linkSourceNodeBy.setDisplayName("linkSourceNodeBy");
            linkSourceNodeBy.setShortDescription("name of the link attribute that contains the user id of the source node");
            linkSourceNodeBy.setBound(true);
            linkSourceNodeBy.setExpert(true);

            java.beans.PropertyDescriptor linkTargetNodeBy = new java.beans.PropertyDescriptor("linkTargetNodeBy", beanClass, "getLinkTargetNodeBy", "setLinkTargetNodeBy");
            linkTargetNodeBy.setDisplayName("linkTargetNodeBy");
            linkTargetNodeBy.setShortDescription("name of the link attribute that contains the user id of the target node");
            linkTargetNodeBy.setBound(true);
            linkTargetNodeBy.setExpert(true);

            java.beans.PropertyDescriptor linkTypeBy = new java.beans.PropertyDescriptor("linkTypeBy", beanClass, "getLinkTypeBy", "setLinkTypeBy");
            linkTypeBy.setDisplayName("linkTypeBy");
            linkTypeBy.setShortDescription("name of the link attribute that contains the link type");
            linkTypeBy.setBound(true);
            linkTypeBy.setExpert(true);

            // Reading this boolean uses the "is" form. The descriptor's short description concerns
            // whether group nodes may carry links.
            java.beans.PropertyDescriptor interactionLinksAtLeafNodesOnly = new java.beans.PropertyDescriptor("interactionLinksAtLeafNodesOnly", beanClass, "isInteractionLinksAtLeafNodesOnly", "setInteractionLinksAtLeafNodesOnly");
            interactionLinksAtLeafNodesOnly.setDisplayName("interactionLinksAtLeafNodesOnly");
            interactionLinksAtLeafNodesOnly.setShortDescription("determines if links are allowed at group nodes");
            interactionLinksAtLeafNodesOnly.setBound(true);
            interactionLinksAtLeafNodesOnly.setExpert(true);

            // Annotation, font and date-format properties for nodes and group nodes are plain
            // bound values that use the tool's default editors.
            java.beans.PropertyDescriptor nodeAnnotations = new java.beans.PropertyDescriptor("nodeAnnotations", beanClass, "getNodeAnnotations", "setNodeAnnotations");
            nodeAnnotations.setDisplayName("nodeAnnotations");
            nodeAnnotations.setShortDescription("names of the attributes used for activity annotation");
            nodeAnnotations.setBound(true);

            java.beans.PropertyDescriptor nodeFont = new java.beans.PropertyDescriptor("nodeFont", beanClass, "getNodeFont", "setNodeFont");
            nodeFont.setDisplayName("nodeFont");
            nodeFont.setShortDescription("font for the node annotations");
            nodeFont.setBound(true);

            java.beans.PropertyDescriptor groupNodeFont = new java.beans.PropertyDescriptor("groupNodeFont", beanClass, "getGroupNodeFont", "setGroupNodeFont");
            groupNodeFont.setDisplayName("groupNodeFont");
            groupNodeFont.setShortDescription("font for the group node annotations");
            groupNodeFont.setBound(true);

            java.beans.PropertyDescriptor nodeDateFormat = new java.beans.PropertyDescriptor("nodeDateFormat", beanClass, "getNodeDateFormat", "setNodeDateFormat");
            nodeDateFormat.setDisplayName("nodeDateFormat");
            nodeDateFormat.setShortDescription("date format for the node annotations");
            nodeDateFormat.setBound(true);

            java.beans.PropertyDescriptor groupNodeDateFormat = new java.beans.PropertyDescriptor("groupNodeDateFormat", beanClass, "getGroupNodeDateFormat", "setGroupNodeDateFormat");
            groupNodeDateFormat.setDisplayName("groupNodeDateFormat");
            groupNodeDateFormat.setShortDescription("date format for the group node annotations");
            groupNodeDateFormat.setBound(true);

            java.beans.PropertyDescriptor nodeSymbols = new java.beans.PropertyDescriptor("nodeSymbols", beanClass, "getNodeSymbols", "setNodeSymbols");
            nodeSymbols.setDisplayName("nodeSymbols");
            nodeSymbols.setShortDescription("symbols used to decorate the nodes");
            nodeSymbols.setBound(true);
            // JGSymbolEditor is cached in symbolEditorClass and shared with groupNodeSymbols.
            nodeSymbols.setPropertyEditorClass(symbolEditorClass == null ? (symbolEditorClass = classForName("de.telrivan.jgantt.beansupport.JGSymbolEditor")) : symbolEditorClass);


            // nodeProfile gives a default profile; nodeProfileBy names a per-node attribute that
            // holds a profile name.
            java.beans.PropertyDescriptor nodeProfile = new java.beans.PropertyDescriptor("nodeProfile", beanClass, "getNodeProfile", "setNodeProfile");
            nodeProfile.setDisplayName("nodeProfile");
            nodeProfile.setShortDescription("default profile for nodes");
            nodeProfile.setBound(true);

            java.beans.PropertyDescriptor nodeProfileBy = new java.beans.PropertyDescriptor("nodeProfileBy", beanClass, "getNodeProfileBy", "setNodeProfileBy");
            nodeProfileBy.setDisplayName("nodeProfileBy");
            nodeProfileBy.setShortDescription("attribute holding the name of the calendar profile for a node");
            nodeProfileBy.setBound(true);
            nodeProfileBy.setExpert(true);


            java.beans.PropertyDescriptor groupNodeSymbols = new java.beans.PropertyDescriptor("groupNodeSymbols", beanClass, "getGroupNodeSymbols", "setGroupNodeSymbols");
            groupNodeSymbols.setDisplayName("groupNodeSymbols");
            groupNodeSymbols.setShortDescription("symbols used to decorate the group nodes");
            groupNodeSymbols.setBound(true);
            groupNodeSymbols.setExpert(true);
            // A cache hit on the symbol editor loaded for nodeSymbols.
            groupNodeSymbols.setPropertyEditorClass(symbolEditorClass == null ? (symbolEditorClass = classForName("de.telrivan.jgantt.beansupport.JGSymbolEditor")) : symbolEditorClass);

            // The group bar dates are bound and expert. The description notes that an empty value
            // turns group bars off, which is behaviour inside the bean.
            java.beans.PropertyDescriptor groupNodeDates = new java.beans.PropertyDescriptor("groupNodeDates", beanClass, "getGroupNodeDates", "setGroupNodeDates");
            groupNodeDates.setDisplayName("groupNodeDates");
            groupNodeDates.setShortDescription("attribute names of dates for visualizing the group nodes (leave empty to disable group bars)");
            groupNodeDates.setBound(true);
            groupNodeDates.setExpert(true);


            java.beans.PropertyDescriptor groupNodeAnnotations = new java.beans.PropertyDescriptor("groupNodeAnnotations", beanClass, "getGroupNodeAnnotations", "setGroupNodeAnnotations");
            groupNodeAnnotations.setDisplayName("groupNodeAnnotations");
            groupNodeAnnotations.setShortDescription("names of the attributes used for group node annotation");
            groupNodeAnnotations.setBound(true);
            groupNodeAnnotations.setExpert(true);

            // The description says nodeProfile is used when this is not set; the fallback is the
            // bean's behaviour, and the descriptor only records the text.
            java.beans.PropertyDescriptor groupNodeProfile = new java.beans.PropertyDescriptor("groupNodeProfile", beanClass, "getGroupNodeProfile", "setGroupNodeProfile");
            groupNodeProfile.setDisplayName("groupNodeProfile");
            groupNodeProfile.setShortDescription("default profile for group nodes, nodeProfile is used if not set");
            groupNodeProfile.setBound(true);
            groupNodeProfile.setExpert(true);


            java.beans.PropertyDescriptor groupNodeProfileBy = new java.beans.PropertyDescriptor("groupNodeProfileBy", beanClass, "getGroupNodeProfileBy", "setGroupNodeProfileBy");
            groupNodeProfileBy.setDisplayName("groupNodeProfileBy");
            groupNodeProfileBy.setShortDescription("attribute holding the name of the calendar profile for a group node");
            groupNodeProfileBy.setBound(true);
            groupNodeProfileBy.setExpert(true);


            // The list of attribute names shown as table columns is a bound, non-expert property.
            java.beans.PropertyDescriptor tableColumns = new java.beans.PropertyDescriptor("tableColumns", beanClass, "getTableColumns", "setTableColumns");
            tableColumns.setDisplayName("tableColumns");
            tableColumns.setShortDescription("names of the attributes shown in table");
            tableColumns.setBound(true);

            java.beans.PropertyDescriptor tableFont = new java.beans.PropertyDescriptor("tableFont", beanClass, "getTableFont", "setTableFont");
            tableFont.setDisplayName("tableFont");
            tableFont.setShortDescription("font for the node entries in the table");
            tableFont.setBound(true);

            java.beans.PropertyDescriptor tableGroupFont = new java.beans.PropertyDescriptor("tableGroupFont", beanClass, "getTableGroupFont", "setTableGroupFont");
            tableGroupFont.setDisplayName("tableGroupFont");
            tableGroupFont.setShortDescription("font for the group entries in the table");
            tableGroupFont.setBound(true);

            java.beans.PropertyDescriptor tableColumnTitleFont = new java.beans.PropertyDescriptor("tableColumnTitleFont", beanClass, "getTableColumnTitleFont", "setTableColumnTitleFont");
            tableColumnTitleFont.setDisplayName("tableColumnTitleFont");
            tableColumnTitleFont.setShortDescription("font for the column titles of the table");
            tableColumnTitleFont.setBound(true);

            java.beans.PropertyDescriptor tableRowTitleFont = new java.beans.PropertyDescriptor("tableRowTitleFont", beanClass, "getTableRowTitleFont", "setTableRowTitleFont");
            tableRowTitleFont.setDisplayName("tableRowTitleFont");
            tableRowTitleFont.setShortDescription("font for the row titles of the table");
            tableRowTitleFont.setBound(true);


            java.beans.PropertyDescriptor tableColumnTitlesSource = new java.beans.PropertyDescriptor("tableColumnTitlesSource", beanClass, "getTableColumnTitlesSource", "setTableColumnTitlesSource");
            tableColumnTitlesSource.setDisplayName("tableColumnTitlesSource");
            tableColumnTitlesSource.setShortDescription("source of the table column titles");
            tableColumnTitlesSource.setBound(true);
            tableColumnTitlesSource.setExpert(true);
            // The column-title source has its own editor, JGTableColumnTitlesSourceEditor, cached
            // in columnTitlesSourceEditorClass.
            tableColumnTitlesSource.setPropertyEditorClass(columnTitlesSourceEditorClass == null ? (columnTitlesSourceEditorClass = classForName("de.telrivan.jgantt.beansupport.JGTableColumnTitlesSourceEditor")) : columnTitlesSourceEditorClass);


            java.beans.PropertyDescriptor tableColumnWidths = new java.beans.PropertyDescriptor("tableColumnWidths", beanClass, "getTableColumnWidths", "setTableColumnWidths");
            tableColumnWidths.setDisplayName("tableColumnWidths");
            tableColumnWidths.setShortDescription("widths of table columns");
            tableColumnWidths.setBound(true);
            // Column widths are edited as a list of doubles through JGDoubleListEditor, which only
            // this property uses.
            tableColumnWidths.setPropertyEditorClass(doubleListEditorClass == null ? (doubleListEditorClass = classForName("de.telrivan.jgantt.beansupport.JGDoubleListEditor")) : doubleListEditorClass);

            // The hierarchy column number and its indent width are both expert, bound settings.
            // Here setExpert is called before setBound; the order has no effect.
            java.beans.PropertyDescriptor tableHierarchyColumn = new java.beans.PropertyDescriptor("tableHierarchyColumn", beanClass, "getTableHierarchyColumn", "setTableHierarchyColumn");
            tableHierarchyColumn.setDisplayName("tableHierarchyColumn");
            tableHierarchyColumn.setShortDescription("number of table column representing the hierarchy");
            tableHierarchyColumn.setExpert(true);
            tableHierarchyColumn.setBound(true);

            java.beans.PropertyDescriptor tableHierarchyIndentWidth = new java.beans.PropertyDescriptor("tableHierarchyIndentWidth", beanClass, "getTableHierarchyIndentWidth", "setTableHierarchyIndentWidth");
            tableHierarchyIndentWidth.setDisplayName("tableHierarchyIndentWidth");
            tableHierarchyIndentWidth.setShortDescription("width of indent for each level in the table column representing the hierarchy");
            tableHierarchyIndentWidth.setExpert(true);
            tableHierarchyIndentWidth.setBound(true);


            // Whether table cells are editable is read through an "is" accessor, bound and expert.
            java.beans.PropertyDescriptor tableEditable = new java.beans.PropertyDescriptor("tableEditable", beanClass, "isTableEditable", "setTableEditable");
            tableEditable.setDisplayName("tableEditable");
            tableEditable.setShortDescription("are the table cells editable?");
            tableEditable.setExpert(true);
            tableEditable.setBound(true);

            java.beans.PropertyDescriptor tableDateFormat = new java.beans.PropertyDescriptor("tableDateFormat", beanClass, "getTableDateFormat", "setTableDateFormat");
            tableDateFormat.setDisplayName("tableDateFormat");
            tableDateFormat.setShortDescription("the java DateFormat used for formatting cells showing dates");
            tableDateFormat.setExpert(true);
            tableDateFormat.setBound(true);

            // Uses the imported PropertyDescriptor name, which is the same class as the fully
            // qualified form used elsewhere. setExpert(false) matches the default, keeping the
            // property in the default view.
            java.beans.PropertyDescriptor tableAutoWrap = new PropertyDescriptor("tableAutoWrap", beanClass, "getTableAutoWrap", "setTableAutoWrap");
            tableAutoWrap.setPropertyEditorClass(tableAutoWrapEditorClass == null ? (tableAutoWrapEditorClass = classForName("de.telrivan.jgantt.beansupport.JGTableAutoWrapEditor")) : tableAutoWrapEditorClass);
            tableAutoWrap.setDisplayName("tableAutoWrap");
            tableAutoWrap.setShortDescription("defines how lines excceding teh cell width are handled");
            tableAutoWrap.setExpert(false);
            tableAutoWrap.setBound(true);

            // setExpert(false) again restates the default for the 3D table display switch.
            java.beans.PropertyDescriptor table3D = new java.beans.PropertyDescriptor("table3D", beanClass, "isTable3D", "setTable3D");
            table3D.setDisplayName("table3D");
            table3D.setShortDescription("three dimensional display of table header and row view");
            table3D.setBound(true);
            table3D.setExpert(false);

            java.beans.PropertyDescriptor interactionTimeQuantum = new PropertyDescriptor("interactionTimeQuantum", beanClass, "getInteractionTimeQuantum", "setInteractionTimeQuantum");
            // The time quantum editor comes from the common bean-support package and is cached in
            // timeQuantumEditorClass.
            interactionTimeQuantum.setPropertyEditorClass(timeQuantumEditorClass == null ? (timeQuantumEditorClass = classForName("de.telrivan.common.beansupport.NeTimeQuantumEditor")) : timeQuantumEditorClass);
            interactionTimeQuantum.setDisplayName("interactionTimeQuantum");
            interactionTimeQuantum.setShortDescription("step width for interactions with nodes");
            interactionTimeQuantum.setBound(true);
            interactionTimeQuantum.setExpert(true);

            java.beans.PropertyDescriptor interactionMode = new PropertyDescriptor("interactionMode", beanClass, "getInteractionMode", "setInteractionMode");
            interactionMode.setDisplayName("interactionMode");
            interactionMode.setShortDescription("interactionMode");
            // JGInteractionModeEditor is loaded into its own cache field, used by this descriptor
            // only.
            interactionMode.setPropertyEditorClass(interactionModeEditorClass == null ? (interactionModeEditorClass = classForName("de.telrivan.jgantt.beansupport.JGInteractionModeEditor")) : interactionModeEditorClass);
            interactionMode.setBound(true);
            interactionMode.setExpert(true);


            // Drop acceptance and drag initiation are separate bound, expert switches, so a Gantt
            // can accept drops without starting drags or the reverse.
            java.beans.PropertyDescriptor interactionDropEnabled = new java.beans.PropertyDescriptor("interactionDropEnabled", beanClass, "isInteractionDropEnabled", "setInteractionDropEnabled");
            interactionDropEnabled.setDisplayName("interactionDropEnabled");
            interactionDropEnabled.setShortDescription("Gantt graph accepts drops");
            interactionDropEnabled.setBound(true);
            interactionDropEnabled.setExpert(true);


            java.beans.PropertyDescriptor interactionDragEnabled = new java.beans.PropertyDescriptor("interactionDragEnabled", beanClass, "isInteractionDragEnabled", "setInteractionDragEnabled");
            interactionDragEnabled.setDisplayName("interactionDragEnabled");
            interactionDragEnabled.setShortDescription("Gantt graph initiates drag&drop actions for all node movements");
            interactionDragEnabled.setBound(true);
            interactionDragEnabled.setExpert(true);

            // No display name or short description is set. FeatureDescriptor then falls back to
            // the programmatic name "diagramZoomFactor" for display.
            java.beans.PropertyDescriptor diagramZoomFactor = new java.beans.PropertyDescriptor("diagramZoomFactor", beanClass, "getDiagramZoomFactor", "setDiagramZoomFactor");
            diagramZoomFactor.setBound(true);
            diagramZoomFactor.setExpert(true);

            // The table width and histogram height percentages are plain bound numbers with no
            // custom editor.
            java.beans.PropertyDescriptor diagramTableWidthPercent = new java.beans.PropertyDescriptor("diagramTableWidthPercent", beanClass, "getDiagramTableWidthPercent", "setDiagramTableWidthPercent");
            diagramTableWidthPercent.setDisplayName("diagramTableWidthPercent");
            diagramTableWidthPercent.setShortDescription("Width of the table in percent of the width of the component");
            diagramTableWidthPercent.setBound(true);

            java.beans.PropertyDescriptor diagramHistogramHeightPercent = new java.beans.PropertyDescriptor("diagramHistogramHeightPercent", beanClass, "getDiagramHistogramHeightPercent", "setDiagramHistogramHeightPercent");
            diagramHistogramHeightPercent.setDisplayName("diagramHistogramHeightPercent");
            diagramHistogramHeightPercent.setShortDescription("Heigth of the histogram in percent of the height of the component");
            diagramHistogramHeightPercent.setBound(true);

            java.beans.PropertyDescriptor ganttDisplayProfile = new java.beans.PropertyDescriptor("ganttDisplayProfile", beanClass, "getGanttDisplayProfile", "setGanttDisplayProfile");
            ganttDisplayProfile.setDisplayName("ganttDisplayProfile");
            ganttDisplayProfile.setShortDescription("calendar profile visualized in Gantt graph. If not set, node profile is used");
            ganttDisplayProfile.setBound(true);
            ganttDisplayProfile.setExpert(true);

            // The descriptor's name is "ganttCalendarGrid", and that string, not the Java variable
            // name, is what tools and the bean see. The read method uses the "has" prefix.
            java.beans.PropertyDescriptor ganttGanttCalendarGrid = new java.beans.PropertyDescriptor("ganttCalendarGrid", beanClass, "hasGanttCalendarGrid", "setGanttCalendarGrid");
            ganttGanttCalendarGrid.setDisplayName("ganttCalendarGrid");
            ganttGanttCalendarGrid.setShortDescription("a calendar grid is shown in Gantt graph");
            ganttGanttCalendarGrid.setBound(true);

            java.beans.PropertyDescriptor diagramTitleColorScheme = new java.beans.PropertyDescriptor("diagramTitleColorScheme", beanClass, "getDiagramTitleColorScheme", "setDiagramTitleColorScheme");
            diagramTitleColorScheme.setDisplayName("diagramTitleColorScheme");
            diagramTitleColorScheme.setShortDescription("color scheme for the title");
            // The last user of the cached color scheme editor, for the title box.
            diagramTitleColorScheme.setPropertyEditorClass(colorSchemeEditorClass == null ? (colorSchemeEditorClass = classForName("de.telrivan.jgantt.beansupport.JGColorSchemeEditor")) : colorSchemeEditorClass);
            diagramTitleColorScheme.setBound(true);

            java.beans.PropertyDescriptor diagramTitleFont = new java.beans.PropertyDescriptor("diagramTitleFont", beanClass, "getDiagramTitleFont", "setDiagramTitleFont");
            diagramTitleFont.setDisplayName("diagramTitleFont");
            diagramTitleFont.setShortDescription("font for the text box");
            diagramTitleFont.setBound(true);

            java.beans.PropertyDescriptor diagramTitleText = new java.beans.PropertyDescriptor("diagramTitleText", beanClass, "getDiagramTitleText", "setDiagramTitleText");
            diagramTitleText.setDisplayName("diagramTitleText");
            diagramTitleText.setShortDescription("text for the text box");
            diagramTitleText.setBound(true);


            // The title-on-screen and empty-row flags are both read through "has" accessors and
            // marked expert.
            java.beans.PropertyDescriptor diagramTitleOnScreen = new java.beans.PropertyDescriptor("diagramTitleOnScreen", beanClass, "hasDiagramTitleOnScreen", "setDiagramTitleOnScreen");
            diagramTitleOnScreen.setDisplayName("diagramTitleOnScreen");
            diagramTitleOnScreen.setShortDescription("is the title visible on the screen?");
            diagramTitleOnScreen.setBound(true);
            diagramTitleOnScreen.setExpert(true);

            java.beans.PropertyDescriptor diagramEmptyRow = new java.beans.PropertyDescriptor("diagramEmptyRow", beanClass, "hasDiagramEmptyRow", "setDiagramEmptyRow");
            diagramEmptyRow.setDisplayName("diagramEmptyRow");
            diagramEmptyRow.setShortDescription("is there always an empty row at the end of the diagram?");
            diagramEmptyRow.setBound(true);
            diagramEmptyRow.setExpert(true);

            // Visibility of the control toolbar, read through an "is" accessor.
            java.beans.PropertyDescriptor diagramControlBarVisible = new java.beans.PropertyDescriptor("diagramControlBarVisible", beanClass, "isDiagramControlBarVisible", "setDiagramControlBarVisible");
            diagramControlBarVisible.setDisplayName("diagramControlBarVisible");
            diagramControlBarVisible.setShortDescription("is the diagram control toolbar visible on  screen?");
            diagramControlBarVisible.setBound(true);
            diagramControlBarVisible.setExpert(true);

            // Row margin and minimum row height are both in millimetres according to their
            // descriptions, with no custom editor.
            java.beans.PropertyDescriptor diagramRowMargin = new java.beans.PropertyDescriptor("diagramRowMargin", beanClass, "getDiagramRowMargin", "setDiagramRowMargin");
            diagramRowMargin.setDisplayName("diagramRowMargin");
            diagramRowMargin.setShortDescription("top and bottom margin for rows, in mm ");
            diagramRowMargin.setBound(true);

            // The property name is "diagramRowMinimumHeight" while the variable is named
            // diagramMinimumRowHeight. The string sets the name tools see and the accessors that
            // are looked up.
            java.beans.PropertyDescriptor diagramMinimumRowHeight = new java.beans.PropertyDescriptor("diagramRowMinimumHeight", beanClass, "getDiagramRowMinimumHeight", "setDiagramRowMinimumHeight");
            diagramMinimumRowHeight.setDisplayName("diagramRowMinimumHeight");
            diagramMinimumRowHeight.setShortDescription("minimum height for rows, in mm ");
            diagramMinimumRowHeight.setBound(true);

            java.beans.PropertyDescriptor diagramPageBreakMode = new java.beans.PropertyDescriptor("diagramPageBreakMode", beanClass, "getDiagramPageBreakMode", "setDiagramPageBreakMode");
            diagramPageBreakMode.setDisplayName("diagramPageBreakMode");
            diagramPageBreakMode.setShortDescription("control of vertical page breaks during printing");
            // JGPageBreakModeEditor is loaded into pageBreakModeEditorClass and used by this
            // descriptor only.
            diagramPageBreakMode.setPropertyEditorClass(pageBreakModeEditorClass == null ? (pageBreakModeEditorClass = classForName("de.telrivan.jgantt.beansupport.JGPageBreakModeEditor")) : pageBreakModeEditorClass);
            diagramPageBreakMode.setBound(true);

            // The visibility switches for the upper and lower time scales, table, row titles and
            // histogram are all bound booleans marked expert.
            java.beans.PropertyDescriptor timeScaleAtTopVisible = new java.beans.PropertyDescriptor("timeScaleAtTopVisible", beanClass, "isTimeScaleAtTopVisible", "setTimeScaleAtTopVisible");
            timeScaleAtTopVisible.setDisplayName("timeScaleAtTopVisible");
            timeScaleAtTopVisible.setShortDescription("is the upper timescale visible on screen?");
            timeScaleAtTopVisible.setBound(true);
            timeScaleAtTopVisible.setExpert(true);

            java.beans.PropertyDescriptor timeScaleAtBottomVisible = new java.beans.PropertyDescriptor("timeScaleAtBottomVisible", beanClass, "isTimeScaleAtBottomVisible", "setTimeScaleAtBottomVisible");
            timeScaleAtBottomVisible.setDisplayName("timeScaleAtBottomVisible");
            timeScaleAtBottomVisible.setShortDescription("is the lower timescale visible on screen?");
            timeScaleAtBottomVisible.setBound(true);
            timeScaleAtBottomVisible.setExpert(true);

            java.beans.PropertyDescriptor tableVisible = new java.beans.PropertyDescriptor("tableVisible", beanClass, "isTableVisible", "setTableVisible");
            tableVisible.setDisplayName("tableVisible");
            tableVisible.setShortDescription("is the table visible on screen?");
            tableVisible.setBound(true);
            tableVisible.setExpert(true);

            java.beans.PropertyDescriptor tableRowTitlesVisible = new java.beans.PropertyDescriptor("tableRowTitlesVisible", beanClass, "isTableRowTitlesVisible", "setTableRowTitlesVisible");
            tableRowTitlesVisible.setDisplayName("tableRowTitlesVisible");
            tableRowTitlesVisible.setShortDescription("are the table row titles visible on screen?");
            tableRowTitlesVisible.setBound(true);
            tableRowTitlesVisible.setExpert(true);

            java.beans.PropertyDescriptor histogramVisible = new java.beans.PropertyDescriptor("histogramVisible", beanClass, "isHistogramVisible", "setHistogramVisible");
            histogramVisible.setDisplayName("histogramVisible");
            histogramVisible.setShortDescription("is the histogram visible on screen?");
            histogramVisible.setBound(true);
            histogramVisible.setExpert(true);

            // Text antialiasing in the time scale is an expert, bound boolean, the last descriptor
            // built before the array is assembled.
            java.beans.PropertyDescriptor timeScaleAntialiasText = new java.beans.PropertyDescriptor("timeScaleAntialiasText", beanClass, "isTimeScaleAntialiasText", "setTimeScaleAntialiasText");
            timeScaleAntialiasText.setDisplayName("timeScaleAntialiasText");
            timeScaleAntialiasText.setShortDescription("antialias text display in the timescale");
            timeScaleAntialiasText.setBound(true);
            timeScaleAntialiasText.setExpert(true);

            // The array order groups properties by area rather than by construction order; a tool
            // that does not sort displays them in this order. Hidden properties are included too,
            // since hiding only affects display. The array is new on each call, so a caller that
            // changes it does not affect later calls.
            return new java.beans.PropertyDescriptor[]{appData, dataDefinitionName, calendar, timeScaleEnd, ganttGrid, ganttDateLine, ganttGanttCalendarGrid, ganttColorScheme, ganttDisplayProfile, diagramEmptyRow, diagramControlBarVisible, histogramVisible, nodeDesign, nodeAnnotations, nodeDateFormat, nodeFont, nodeColorScheme, nodeDates, groupHierarchyBy, nodeSymbols, nodeProfile, nodeProfileBy, nodeSetName, nodesSortedBy, nodePhantomPositionLine, nodeZeroLengthVisible, nodeZeroLengthSymbol, linkSetName, linkNodeDateIndexes, linkSourceNodeBy, linkTargetNodeBy, linkTypeBy, interactionLinksAtLeafNodesOnly, groupBy, groupNodeAnnotations, groupNodeDateFormat, groupNodeFont, groupNodeDesign, groupNodeColorScheme, groupNodeDates, groupNodeProfile, groupNodeProfileBy, groupNodePropertiesEnabled, groupNodeSymbols, groupLayout, groupMode, groupNodeSetName, groupNodeZeroLengthVisible, groupNodeZeroLengthSymbol, groupsInitiallyCollapsed, groupsSortedBy, interactionAutoScrollEnabled, interactionDataEditingEnabled, interactionDragEnabled, interactionDropEnabled, interactionEditNewNodeEnabled, interactionEditNewLinkEnabled, interactionEditNodesEnabled, interactionEditLinksEnabled, interactionSelectionSynchronized, interactionMode, interactionPopupEnabled, interactionTimeQuantum, interactionNodeMoveMode, interactionNodeResizeMode, interactionGroupNodeMoveMode, interactionGroupNodeResizeMode, interactionInfoWindowEnabled, interactionMoveMultipleNodesEnabled, interactionResizeMultipleNodesEnabled, timeScaleStart, tableAutoWrap, tableColorScheme, tableColumns, tableDateFormat, tableEditable, tableFont, tableGroupFont, tableColumnTitleFont, tableColumnTitlesSource, tableColumnWidths, tableHierarchyColumn, tableHierarchyIndentWidth, tableRowTitleFont, table3D, diagramRowMargin, diagramMinimumRowHeight, diagramTitleColorScheme, diagramTitleFont, diagramTitleText, diagramTitleOnScreen, diagramTableWidthPercent, diagramHistogramHeightPercent, diagramPageBreakMode, timeScale3D, timeScaleDynamic, timeScaleResolutionUserModifiable, timeScaleColorScheme, timeScaleDisplayProfile, timeScaleFont, timeScaleResolution, timeScaleType, timeScaleViewStart, timeScaleViewEnd, timeScalePopupEnabled, diagramZoomFactor, timeScaleAtTopVisible, timeScaleAtBottomVisible, tableVisible, timeScaleCollapseFactor, timeScaleCollapseProfile, timeScaleCollapseDisplayMode, tableRowTitlesVisible, timeScaleAntialiasText};
        } catch (IntrospectionException e) {
            // Only IntrospectionException from a failed accessor lookup is caught here. A
            // NoClassDefFoundError from classForName is an Error and propagates to the caller.
            e.printStackTrace();
            // Under the BeanInfo contract, a null result tells the Introspector to work out the
            // properties by its own reflection-based analysis. A single bad method name therefore
            // discards all the display names, flags and editors above.
            return null;
        }
    }

    /**
     * Maps the four standard BeanInfo icon kinds to image resource names, loads the named image
     * through SimpleBeanInfo.loadImage (resolved relative to this class), and returns null for any
     * other kind.
     */
    @Override
	public java.awt.Image getIcon(int iconType) {
        switch (iconType) {
            case BeanInfo.ICON_COLOR_16x16:
                // Colour icons use the names set in the field initializers, "jgantt16.gif" and
                // "jgantt32.gif".
                return icon16Name != null ? loadImage(icon16Name) : null;
            case BeanInfo.ICON_COLOR_32x32:
                return icon32Name != null ? loadImage(icon32Name) : null;
            case BeanInfo.ICON_MONO_16x16:
                // icon3Name and icon4Name have no initializer, so unless something assigns them
                // they are null and both monochrome cases return null.
                return icon3Name != null ? loadImage(icon3Name) : null;
            case BeanInfo.ICON_MONO_32x32:
                return icon4Name != null ? loadImage(icon4Name) : null;
            default:
                // Any iconType outside the four BeanInfo constants yields no icon.
                return null;
        }
    }

    /**
     * An instance field initializer, so it runs during construction, before any descriptor method
     * can use beanClass. It shares the static ganttClass cache with getBeanDescriptor, which means
     * the JGantt class is looked up by name at most once in the usual case. If the class is
     * missing, construction fails with NoClassDefFoundError.
     */
    Class beanClass = ganttClass == null ? (ganttClass = classForName("de.telrivan.jgantt.JGantt")) : ganttClass;

    /**
     * Resource name handed to loadImage for the 16x16 colour icon, resolved relative to this
     * class's location.
     */
    String icon16Name = "jgantt16.gif";

    /**
     * Resource name for the 32x32 colour icon.
     */
    String icon32Name = "jgantt32.gif";

    /**
     * Left null by default, which makes getIcon return null for ICON_MONO_16x16.
     */
    String icon3Name;

    /**
     * Left null by default, which makes getIcon return null for ICON_MONO_32x32.
     */
    String icon4Name;

    /**
     * Static cache of the JGantt Class object, filled on first use by the beanClass initializer or
     * getBeanDescriptor.
     */
    static Class ganttClass;

    /**
     * Shared by every date-valued descriptor: timeScaleEnd, timeScaleStart, timeScaleViewStart,
     * timeScaleViewEnd and ganttDateLine.
     */
    static Class datePropertyEditorClass;

    /**
     * Shared by the six color-scheme descriptors for time scale, table, nodes, Gantt graph, group
     * nodes and diagram title.
     */
    static Class colorSchemeEditorClass;

    /**
     * Used only by timeScaleType.
     */
    static Class timeScaleTypeEditorClass;

    /**
     * Used only by timeScaleCollapseDisplayMode.
     */
    static Class collapseDisplayEditorClass;


    /**
     * Used only by ganttGrid.
     */
    static Class ganttGridEditorClass;

    /**
     * Shared by interactionNodeMoveMode and interactionGroupNodeMoveMode.
     */
    static Class interactionMoveModeEditorClass;

    /**
     * Shared by interactionNodeResizeMode and interactionGroupNodeResizeMode.
     */
    static Class interactionResizeModeEditorClass;

    /**
     * Shared by nodeDesign and groupNodeDesign.
     */
    static Class nodeDesignEditorClass;

    static Class phantomPositionLineEditorClass;

    static Class groupLayoutEditorClass;

    static Class groupModeEditorClass;

    /**
     * Shared by nodeZeroLengthSymbol and groupNodeZeroLengthSymbol.
     */
    static Class singleSymbolEditorClass;

    /**
     * Used by nodesSortedBy; groupsSortedBy has its own cache field below.
     */
    static Class entityComparatorEditorClass;

    static Class groupComparatorEditorClass;

    static Class indexedIntEditorClass;

    /**
     * Shared by nodeSymbols and groupNodeSymbols.
     */
    static Class symbolEditorClass;

    static Class columnTitlesSourceEditorClass;

    static Class doubleListEditorClass;

    /**
     * Used only by tableAutoWrap; like the other caches it stays null until that descriptor is
     * first built.
     */
    static Class tableAutoWrapEditorClass;

    static Class timeQuantumEditorClass;

    static Class interactionModeEditorClass;

    static Class pageBreakModeEditorClass;


    /**
     * The body is empty, but the instance field initializers run as part of this constructor, so
     * creating an instance resolves beanClass.
     */
    public JGanttBeanInfo() {
    }

    /**
     * Describes the bean as a whole: its class, its customizer class, a display name and a short
     * description. The bean class comes from the same static cache that beanClass uses; the
     * customizer class has its own cache.
     */
    @Override
	public java.beans.BeanDescriptor getBeanDescriptor() {
        // Both classes are resolved through classForName, so a missing customizer class makes this
        // method throw NoClassDefFoundError rather than return a descriptor without one.
        java.beans.BeanDescriptor bd = new java.beans.BeanDescriptor(ganttClass == null ? (ganttClass = classForName("de.telrivan.jgantt.JGantt")) : ganttClass, customizerClass == null ? (customizerClass = classForName("de.telrivan.jgantt.JGanttCustomizer")) : customizerClass);
        // "isContainer" is the attribute name builder tools consult to decide whether the bean may
        // hold child components; FALSE declares that it may not.
        bd.setValue("isContainer", Boolean.FALSE);
        bd.setDisplayName("ACME JGantt");
        bd.setShortDescription("ACME JGantt www.acme.example");
        return bd;
    }

    /**
     * Static cache for the customizer class. Only getBeanDescriptor fills and reads it.
     */
    static Class customizerClass;

    // Loads a class by name, turning a missing class into a NoClassDefFoundError.
    static Class classForName(java.lang.String name) {
        try {
            // Class.forName(String) uses the class loader that defined this BeanInfo and
            // initializes the loaded class, so static initializers of the bean or editor run at
            // this point.
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // NoClassDefFoundError is unchecked, which is what lets field initializers and the
            // inline conditional expressions call this method without declaring or catching
            // anything. initCause returns Throwable, so the result is cast back before it is
            // thrown, keeping the ClassNotFoundException as the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

}
