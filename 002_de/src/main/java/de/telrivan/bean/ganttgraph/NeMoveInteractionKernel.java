package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeBufferedEntity;
import de.telrivan.common.beanbase.NeIWorktimeHandlerUser;
import de.telrivan.common.beanbase.NeRelativeValueReference;
import de.telrivan.common.beanbase.NeSumValueReference;
import de.telrivan.common.beanbase.NeTmpTimeSpanHolder;
import de.telrivan.common.beanbase.NeValueReference;
import de.telrivan.common.beanbase.NeWorktimeHandler;
import de.telrivan.common.drawingelement.NeDEExtRect;
import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.drawingelement.NeDERect;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeITimeSpan;
import de.telrivan.common.intface.NeIValueReference;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class to compute CD coordinates of phantoms and calculate new node attributes
 * when moving or resizing NeStandardLayer(s).
 *
 * @see de.telrivan.bean.ganttgraph.NeLayerMoveInteraction
 */
public class NeMoveInteractionKernel implements NeIWorktimeHandlerUser {
    /**
     * Static and shared by every kernel and by the static calculateWorkingDays. Callers set every
     * field they rely on before using a span from it.
     */
    private static transient NeTmpTimeSpanHolder timeSpanHolder = new NeTmpTimeSpanHolder();

    /**
     * Holds the last result of getMouseMoveDistanceWD and is handed back to it on every call.
     */
    private transient Dimension moveDistanceWD = null;

    /**
     * Pointer to the move interaction object which this class belongs to.
     */
    private NeIMoveInteraction moveInteraction = null;
    /**
     * Pointer to the GanttGraph which contains this moving interaction event.
     */
    private NeGanttGraph ganttGraph;
    /**
     * Rectangle reused for computing the current bounds of a phantom.
     */
    private transient Rectangle phantomRect = null;
    /**
     * True if several layers or a whole node are moved (not resized).
     */
    private transient boolean multiNodeMove = false;

    /**
     * Cached working time span, computed once per call of mouseDragged().
     */
    private transient long workingDaysSpan = 0;
    /**
     * Reset at the start of every drag step. The first phantom that reaches computeMoveDate in a
     * step sets the working time span, measured with its own calendar profile. Every later phantom
     * in that step is moved by the same span, applied with that phantom's own profile.
     */
    private transient boolean workingDaysCached = false;

    /**
     * Handler used to round dates to the worktime of calendar profiles.
     */
    private transient NeWorktimeHandler worktimeHandler = null;
    /**
     * Shows if the start of the time scale range was reached during move operation.
     */
    private boolean startLimited;
    /**
     * Shows if the end of the time scale range was reached during move operation.
     */
    private boolean endLimited;
    /**
     * Indicates that a resize made the width of a phantom negative or that no
     * phantom got a valid width.
     */
    private boolean widthClamped;
    /**
     * Set when the node change listener rejected the last phantom modification.
     * The next drag step then skips the listener once.
     */
    boolean modifyRejected = false;
    /**
     * Currently used DragInfos. Have to be stored because phantom movings needs it.
     */
    private NeDragInfos dragInfos = null;
    /**
     * Last mouse x coordinates while button pressed in pixel.
     */
    private int lastPressX = -1;
    /**
     * Last mouse y coordinates while button pressed in pixel.
     */
    private int lastPressY = -1;

    /**
     * Buffered entity used to compute dependent attribute values.
     */
    NeBufferedEntity bufferedEntity = new NeBufferedEntity(null);

    /**
     * Constructor needs a pointer to the move interaction object this class
     * object belongs to and the GanttGraph instance the NeMoveInteractionKernel is
     * helping.
     */
    NeMoveInteractionKernel(NeIMoveInteraction newMoveInteraction, NeGanttGraph newGanttGraph) {
        moveInteraction = newMoveInteraction;
        ganttGraph = newGanttGraph;

        worktimeHandler = new NeWorktimeHandler(this);
    }

    /**
     * Computes the new bounds of the given layer phantom.
     * The phantom_rect parameter is optional and can be set to null in order
     * to create a new phantom rectangle used for the result.
     * If a rectangle is given through phantom_rect, its old values are
     * overwritten and it is returned.
     * Also stores the new start and end dates in the phantom.
     */
    protected Rectangle computePhantomBounds(NeLayerPhantom lp, Rectangle phantom_rect) {
        long start = -1;
        long end = -1;
        if (phantom_rect == null) {
            phantom_rect = new Rectangle();
        }
        switch (moveInteraction.getHorizontalMoveMode()) {
            case 1: // move by the mouse distance only, dates are not computed
                moveDistanceWD = moveInteraction.getMouseMoveDistanceWD(moveDistanceWD);
                phantom_rect.x = lp.getLayerX() + moveDistanceWD.width;
                phantom_rect.width = lp.getRawLayerRect().width;
                break;
            case 2: // move layer horizontally
                // Calculate new start value for new position.
                start = computeMoveDate(lp);
                phantom_rect.x = ganttGraph.dateToWd(start);

                // get end data so duration of phantom, layers will show
                // the same duration
                int horizontal_end_pos;
                // If next phantom exists, we set end position to the next phantom end
                if (lp.getNextPhantom() != null) {
                    // When a next phantom exists, the end comes from that phantom's current
                    // rectangle. end stays -1, and -1 is stored as the new end date.
                    horizontal_end_pos = lp.getNextPhantom().getLocation().x
                            + lp.getNextPhantom().getSize().width;
                } else {
                    // If next phantom does not exists, we set end position to
                    // the sum of start date and the layer duration (this is
                    // phantom's layer duration, so it is the same as layer's
                    // duration)
                    end = addWorkingTime(start, lp.getSpanTime(), lp.getCalendarProfile());

                    // Outer limitation, only when layer's can not move outside of
                    // right timescale border
                    if (ganttGraph.isLimitMoveToTimescaleRange() && ganttGraph.getEndDate() < end) {
                        // Only the flag is set here, and the rectangle is still computed.
                        // mouseDragged then restores all phantoms to their previous bounds and
                        // dates.
                        endLimited = true;
                    }

                    horizontal_end_pos = ganttGraph.dateToWd(end);
                }

                // Gives results for maximum movement.
                phantom_rect.width = horizontal_end_pos - phantom_rect.x;
                break;
            case 4: // resize at the start
                if (lp.getPrevPhantom() != null) {
                    phantom_rect.x = lp.getPrevPhantom().getLocation().x;
                    start = lp.getPrevPhantom().getNewStartDate();
                } else {
                    if (!lp.getLayer().usesSameValueReference()) {
                        start = computeMoveDate(lp);
                    } else {
                        // layer and phantom do match in this case so it is not
                        // necessary to compute values from scratch
                        start = lp.getPhantomStart();
                    }

                    phantom_rect.x = ganttGraph.dateToWd(start);
                }
                end = lp.getPhantomEnd();

                // The right edge of the layer stays fixed. Example: a layer at x 100 with width 50
                // ends at 150. A new x of 120 gives width 30, and a new x of 160 gives width -10.
                phantom_rect.width = (lp.getLayerRect().x + lp.getLayerRect().width)
                        - phantom_rect.x;
                // Negative widths are handled only when resizing multiple nodes. Layers sharing
                // the value reference are clamped to width 0. Any other layer sets widthClamped,
                // which makes mouseDragged revert the whole step. Otherwise the negative width
                // stays, and mouseDragged leaves that phantom out of its node range.
                if (ganttGraph.isResizeMultipleNodesEnabled() && phantom_rect.width < 0) {
                    if (lp.getLayer().usesSameValueReference()) {
                        phantom_rect.width = 0;
                    } else {
                        widthClamped = true;
                    }
                }
                break;
            case 5: // resize at the end
                start = lp.getPhantomStart();
                phantom_rect.x = ganttGraph.dateToWd(start);

                if (lp.getNextPhantom() != null) {
                    horizontal_end_pos = lp.getNextPhantom().getLocation().x
                            + lp.getNextPhantom().getSize().width;
                } else {
                    end = lp.getPhantomEnd();

                    // For layers with their own value reference, the end moves by the rounded
                    // mouse duration and is then rounded to the phantom's calendar. Layers sharing
                    // the value reference keep the phantom end.
                    if (!lp.getLayer().usesSameValueReference()) {
                        // adds the rounded mouse movement to the phantoms end date
                        end += ganttGraph.roundByTimeQuantum(moveInteraction
                                .getMouseMoveDurationAbsolute());
                        // then adapts the new end date to the phantoms calendar
                        end = worktimeHandler.roundToWorktime(end, lp.getCalendarProfile(), true);
                    }

                    // Outer limitation, only when layer's can not move outside of right timescale border
                    if (ganttGraph.isLimitMoveToTimescaleRange() && ganttGraph.getEndDate() < end) {
                        endLimited = true;
                    }

                    horizontal_end_pos = ganttGraph.dateToWd(end);
                }
                phantom_rect.width = horizontal_end_pos - phantom_rect.x;

                if (ganttGraph.isResizeMultipleNodesEnabled() && phantom_rect.width < 0) {
                    if (lp.getLayer().usesSameValueReference()) {
                        phantom_rect.width = 0;
                    } else {
                        widthClamped = true;
                    }
                }
                break;
            default:
                phantom_rect.x = lp.getLayerX();
                phantom_rect.width = lp.getRawLayerRect().width;

                start = lp.getPhantomStart();
                end = lp.getPhantomEnd();
        }

        // Dates are stored even when they are -1, as in mode 1, so later code must treat negative
        // dates as "not computed".
        lp.setNewStartDate(start);
        lp.setNewEndDate(end);

        switch (moveInteraction.getVerticalMoveMode()) {
            case 1: // move
                moveDistanceWD = moveInteraction.getMouseMoveDistanceWD(moveDistanceWD);
                phantom_rect.y = lp.getRawLayerRect().y + moveDistanceWD.height;
                phantom_rect.height = lp.getRawLayerRect().height;
                break;
            case 2: // resize at the top
                moveDistanceWD = moveInteraction.getMouseMoveDistanceWD(moveDistanceWD);
                phantom_rect.y = lp.getRawLayerRect().y + moveDistanceWD.height;
                // The bottom edge stays fixed. Example: y 40 and height 20 dragged by -5 gives y
                // 35 and height 25.
                phantom_rect.height = lp.getRawLayerRect().height - moveDistanceWD.height;
                break;
            case 3: // resize at the bottom
                moveDistanceWD = moveInteraction.getMouseMoveDistanceWD(moveDistanceWD);
                phantom_rect.y = lp.getRawLayerRect().y;
                phantom_rect.height = lp.getRawLayerRect().height + moveDistanceWD.height;
                break;
            default:
                phantom_rect.y = lp.getRawLayerRect().y;
                phantom_rect.height = lp.getRawLayerRect().height;
        }

        // A location y of exactly 0 counts as "not placed yet" and falls back to the layer
        // rectangle. A phantom that really sits at y 0 takes the same path.
        int topY = lp.getLocation().y;
        if (topY == 0) {
            topY = lp.getLayerRect().y;
        }

        // The group profile is set only after this call has computed the dates. So a profile
        // change from a vertical move first affects the dates in the next call.
        NeIProfile group_profile =
                ganttGraph.determineCalendarProfileOfGroup(topY);
        if (group_profile != null) {
            lp.setCalendarProfile(group_profile);
        }

        return phantom_rect;
    }

    /**
     * Computes time value at location of the move operation.
     * Rounds date to time quanta. Checks worktime if necessary.
     * Checks for outer limitation.
     *
     * @return time value as long in Milliseconds from 1970 to new date.
     */
    long computeMoveDate(NeLayerPhantom lp) {
        // Computes the move duration rounded by the time quantum.
        long actual_move_duration_ms = ganttGraph.roundByTimeQuantum(moveInteraction
                .getMouseMoveDurationAbsolute());

        // First: adjust the moved date to worktime.
        long new_date = adjustToWorktime(lp.getPhantomStart() + actual_move_duration_ms, lp
                .getCalendarProfile());

        // check for outer limitation at the left timescale border
        if (ganttGraph.isLimitMoveToTimescaleRange() && ganttGraph.getStartDate() > new_date) {
            // A date before the scale start is returned unadjusted and only flags the step. The
            // drag step that follows is reverted.
            startLimited = true;
        } else {
            // The span is cached only when the start is not limited. A limited phantom leaves the
            // cache empty, so the next phantom computes the span itself.
            if (!workingDaysCached) {
                workingDaysSpan = calculateWorkingDays(lp.getPhantomStart(), new_date,
                        lp.getCalendarProfile());
                workingDaysCached = true;
            }

            // Working Days are computed in working time.
            new_date = addWorkingTime(lp.getPhantomStart(), workingDaysSpan, lp.getCalendarProfile());
            // Worktime rounding runs again last, so the returned date is rounded to worktime after
            // the time-of-day adjustment.
            new_date = ganttGraph.adjustToSameTimeOfDayWhenNeeded(new_date, lp.getPhantomStart());
            new_date = adjustToWorktime(new_date, lp.getCalendarProfile());
        }

        return new_date;
    }

    /**
     * Calculates the working time between start and end date in milliseconds.
     * The absolute value of the result is the number of worktime milliseconds
     * between the given date values.
     * When start_date is before end_date result is positive, otherwise result is negative.
     * Without a profile the plain difference is returned.
     */
    public static long calculateWorkingDays(long pstart, long pend, NeIProfile pprofile) {
        if (pprofile != null) {
            NeITimeSpan time_span = timeSpanHolder.getTimeSpan(pprofile);
            // The span comes from a holder shared by all instances. So repetition, start and end
            // are all set before each use.
            time_span.setDailyRepetition(false);
            // The shared time span always gets the earlier date as its start. The sign is restored
            // afterwards. Equal dates take the negating branch.
            if (pstart < pend) {
                time_span.setStart(pstart);
                time_span.setEnd(pend);
                return pprofile.calcSpanTimeInMilli(time_span);
            } else {
                time_span.setStart(pend);
                time_span.setEnd(pstart);
                return -(pprofile.calcSpanTimeInMilli(time_span));
            }
        } else {
            return pend - pstart;
        }
    }

    /**
     * Adjusts the given date using NeWorktimeHandler depending upon the current
     * non worktime move mode of this NeMoveInteractionKernel object.
     */
    protected long adjustToWorktime(long pdate, NeIProfile pcalendar_profile) {
        // The third argument of roundToWorktime depends on the mode. Mode 2 gives false. Mode 3
        // gives true only when moving right, and mode 4 gives true only when moving left. Any
        // other mode gives true.
        boolean yearly_repeat = true;

        switch (moveInteraction.getNonWorktimeMode()) {
            case 2:
                yearly_repeat = false;
                break;
            case 3:
                if (moveInteraction.isMovingRight()) {
                    yearly_repeat = true;
                } else {
                    yearly_repeat = false;
                }
                break;
            case 4:
                if (moveInteraction.isMovingRight()) {
                    yearly_repeat = false;
                } else {
                    yearly_repeat = true;
                }
                break;
        }

        return worktimeHandler.roundToWorktime(pdate, pcalendar_profile, yearly_repeat);
    }

    /**
     * Adds working time based on calendar profile to an older date.
     * Adds worktime in milliseconds (worktime_duration) to the point_of_time
     * using the profile.
     * When worktime_duration is positive it is added. When it is negative it is
     * subtracted.
     * Returns, as long, in milliseconds from 1970 the result.
     */
    protected long addWorkingTime(long ppoint_of_time, long pworktime_duration,
                                  NeIProfile pprofile) {
        long result_date;
        if (pprofile != null) {
            NeITimeSpan time_span = timeSpanHolder.getTimeSpan(pprofile);
            time_span.setDailyRepetition(false);
            // A zero duration takes the forward branch.
            if (pworktime_duration >= 0) {
                time_span.setStart(ppoint_of_time);
                // The duration is passed in whole seconds, so leftover milliseconds are dropped.
                // Example: 90,500 ms becomes 90 s. Durations above Integer.MAX_VALUE seconds wrap
                // in the int cast.
                pprofile.calcEndTime(time_span, (int) (pworktime_duration / 1000), 1);
                result_date = time_span.getEnd();
            } else {
                time_span.setEnd(ppoint_of_time);
                pprofile.calcStartTime(time_span, (int) (-pworktime_duration / 1000), 1);
                result_date = time_span.getStart();
            }
        } else {
            result_date = ppoint_of_time + pworktime_duration;
        }

        return result_date;
    }

    /**
     * Computes the bounds of all phantoms while the mouse is dragged, shows
     * the dates in the info panel and draws the additional lines.
     * Returns true if the phantoms were moved, false if they were reset to
     * their previous positions or the modification was rejected.
     */
    public boolean mouseDragged(int px, int py, NeDragInfos pdrag_infos) {
        NeInfoPanelHelper info_panel =
                new NeInfoPanelHelper(ganttGraph);
        // These five lists are filled in phantom order. The revert branch reads them back in
        // lockstep with a fresh iteratePhantoms(), so both iterations must return the phantoms in
        // the same order.
        ArrayList rects_for_canvas = new ArrayList();
        ArrayList old_locations = new ArrayList();
        ArrayList old_sizes = new ArrayList();
        ArrayList old_starts = new ArrayList();
        ArrayList old_ends = new ArrayList();
        boolean isFirstTurn = false;
        workingDaysCached = false;

        startLimited = false;
        endLimited = false;
        widthClamped = false;

        if (!moveInteraction.isActive()) {
            isFirstTurn = true;
            multiNodeMove = false;
            Collection layer_phantoms = NeLayerMoveInteraction.collectMovingLayers(
                    moveInteraction.isMovingNode(), ganttGraph, pdrag_infos);
            moveInteraction.makePhantoms(layer_phantoms,
                    pdrag_infos.getFirstGanttNode().getProfile());

            // Generate additional lines if needed
            if (ganttGraph.getPhantomStyle() % 2 == 1) {
                moveInteraction.setAdditionalLines(0, new NeLinePhantom());
                moveInteraction.getAdditionalLines(0).setVisible(true);
            }
            if (ganttGraph.getPhantomStyle() / 2 == 1) {
                moveInteraction.setAdditionalLines(1, new NeLinePhantom());
                moveInteraction.getAdditionalLines(1).setVisible(true);
            }

            // show info headline
            info_panel.clearInfoWindow();

            // At first we check if we have multi-node interaction
            if (layer_phantoms.size() > 1 || moveInteraction.isMovingNode()) {

                // Resize multiple nodes
                if (getHorizontalMoveMode() == 4
                        || getHorizontalMoveMode() == 5) {
                    info_panel.setInfoWindowHeadline("NE_GG_Resize_Node");
                } else {
                    // set multinode move
                    multiNodeMove = true;

                    if (ganttGraph.isInteractionSuspended()) {
                        info_panel.setInfoWindowHeadline("NE_GG_Copy_Node");
                    } else {
                        info_panel.setInfoWindowHeadline("NE_GG_Move_Node");
                    }
                }
                // or single node working mode
            } else {
                if (getHorizontalMoveMode() == 4
                        || getHorizontalMoveMode() == 5) {
                    info_panel.setInfoWindowHeadline("NE_GG_Resize_Layer");
                } else {
                    info_panel.setInfoWindowHeadline("NE_GG_Move_Layer");
                }
            }
            // show info window and set status
            ganttGraph.showInfoWindow(25, 15);
            // Later drag events see an active interaction and skip this setup block.
            moveInteraction.setIsActive(true);
            // Has to be initialized at first here
            lastPressX = ganttGraph.getEGetXOfMousePressed();
            lastPressY = ganttGraph.getEGetYOfMousePressed();
            // Kept for handleChanges, which reads the reference layer at release time.
            dragInfos = pdrag_infos;
        }

        boolean showHeadline = true;
        Rectangle full_layer_range = null;
        HashMap affected_nodes = new HashMap();

        Iterator phantoms_it = moveInteraction.iteratePhantoms();
        boolean global_UpdateLayers = false;
        // The sentinel values make the first phantom replace both bounds. New dates of -1 from
        // mode 1 pull the minimum down to -1.
        Date global_start = new Date(1000000000000000L);
        Date global_end = new Date(0);
        // Iterates through layers and computes new coordinates of the phantoms.
        while (phantoms_it.hasNext()) {
            NeLayerPhantom lp = (NeLayerPhantom) phantoms_it.next();
            NeGanttNode ref_node = lp.getLayer().getGanttNode();
            NeDERect de_rect = (NeDERect) lp.getDrawingElement();
            // Remember the old bounds of the drawing element
            if (de_rect != null) {
                // layer drawing elements might not exist.
                Rectangle phantom_rect = lp.getDrawingElement().getBoundingBox();
                // The bounds are copied before the phantom is recomputed, so the old area can be
                // repainted or restored.
                rects_for_canvas.add(new Rectangle(phantom_rect));
            } else {
                rects_for_canvas.add(null);
            }
            old_locations.add(new Point(lp.getLocation()));
            old_sizes.add(new Dimension(lp.getSize()));
            old_starts.add(new Long(lp.getNewStartDate()));
            old_ends.add(new Long(lp.getNewEndDate()));

            // phantom rect will be computed here
            phantomRect = computePhantomBounds(lp, phantomRect);

            // Store minimum and maximum of the new dates for the info panel.
            if (global_start.getTime() > lp.getNewStartDate()) {
                global_start.setTime(lp.getNewStartDate());
            }
            if (global_end.getTime() < lp.getNewEndDate()) {
                global_end.setTime(lp.getNewEndDate());
            }
            lp.setLocation(phantomRect.getLocation());
            lp.setSize(phantomRect.getSize());

            // Only phantoms with a non-negative width enter their node's union.
            if (phantomRect.getWidth() >= 0) {
                // at least one phantom has a valid size
                global_UpdateLayers = true;
                if (affected_nodes.containsKey(ref_node)) {
                    full_layer_range = (Rectangle) affected_nodes.get(ref_node);
                } else {
                    full_layer_range = new Rectangle(phantomRect);
                    affected_nodes.put(ref_node, full_layer_range);
                }
                if (full_layer_range != null) {
                    Rectangle.union(phantomRect, full_layer_range, full_layer_range);
                }
            }

            // show info headline once per drag step after the first phantom
            if (showHeadline == true) {
                showHeadline = false;

                if (multiNodeMove == true) {
                    if (ganttGraph.isInteractionSuspended()) {
                        info_panel.setInfoWindowHeadline("NE_GG_Copy_Node");
                    } else {
                        info_panel.setInfoWindowHeadline("NE_GG_Move_Node");
                    }
                }
                ganttGraph.showInfoWindow(25, 15);
            }

            // Update DE (inside moved value range) after phantom update
            if (lp.isVisible() && full_layer_range != null) {
                de_rect.setPosition(full_layer_range.getLocation());
                de_rect.setExtension(full_layer_range.getSize());
            }
        } // Loop over phantoms

        // No phantom had a non-negative width, so the step is handled like a clamped one and
        // reverted.
        if (!global_UpdateLayers) {
            widthClamped = true;
        }

        // Compute min and max of all phantoms again, together with the layers
        // holding them and the geometrical borders.
        int left_geometrical_border_distance = 2000000000;
        int right_geometrical_border_distance = -2000000000;
        Date min_start = new Date(1000000000000000L);
        Date max_end = new Date(0);
        NeLayer ref_layer_start = null;
        NeLayer ref_layer_end = null;
        phantoms_it = moveInteraction.iteratePhantoms();
        while (phantoms_it.hasNext()) {
            NeLayerPhantom lp = (NeLayerPhantom) phantoms_it.next();

            if (min_start.getTime() > lp.getNewStartDate()) {
                min_start.setTime(lp.getNewStartDate());
                ref_layer_start = lp.getLayer();
            }
            if (max_end.getTime() < lp.getNewEndDate()) {
                max_end.setTime(lp.getNewEndDate());
                ref_layer_end = lp.getLayer();
            }
            if (left_geometrical_border_distance > lp.getLocation().x) {
                left_geometrical_border_distance = lp.getLocation().x;
            }
            if (right_geometrical_border_distance < (lp.getLocation().x + lp.getSize().width)) {
                right_geometrical_border_distance = lp.getLocation().x + lp.getSize().width;
            }
        }
        // ref_min and ref_max are the layers with the extreme date values

        NeLayer ref_min = null;
        NeLayer ref_max = null;
        // The extreme layers are used only when they differ. Otherwise both info lines refer to
        // the drag infos' reference layer.
        if (ref_layer_start != null && ref_layer_end != null && ref_layer_start != ref_layer_end) {
            ref_min = ref_layer_start;
            ref_max = ref_layer_end;
        } else {
            ref_min = pdrag_infos.getRefLayer();
            ref_max = pdrag_infos.getRefLayer();
        }
        // Actual compute values for info line
        if (startLimited == true || endLimited == true || widthClamped == true) {
            // While limited, the info panel is written only on the first turn. On later limited
            // steps it keeps the last accepted values.
            if (isFirstTurn == true) {
                showDateInfo(global_start, global_end, ref_min, ref_max, 0);
                showDateInfo(global_start, global_end, ref_min, ref_max, 1);
                info_panel.recalculateInfoWindowSize();
            }
        } else {
            showDateInfo(min_start, max_end, ref_min, ref_max, 0);
            showDateInfo(min_start, max_end, ref_min, ref_max, 1);
            info_panel.recalculateInfoWindowSize();
        }
        // A listener rejection is recorded in modifyRejected, so the next drag step skips the
        // listener once and counts as accepted. handleChanges(false) is not free of side effects.
        // It calls updateNode with pfinish false and adds the vertical offset and height deltas to
        // the layer definitions before the listener answers.
        boolean modifyAccepted = true;
        if (modifyRejected == true) {
            modifyRejected = false;
        } else {
            modifyAccepted = ganttGraph.getNodeChangeSupport().fireOnPhantomModify(
                    handleChanges(false),
                    pdrag_infos.getRefLayer().getGanttNode().getEntity(),
                    ganttGraph.getObjectChangeInfo());
            modifyRejected = !modifyAccepted;
            // On rejection the phantoms and lines are removed and the interaction is marked
            // inactive. The next drag event therefore rebuilds everything in the first-turn block,
            // and that step skips the listener.
            if (!modifyAccepted) {
                moveInteraction.setIsActive(false);
                moveInteraction.removeAllPhantoms();
                moveInteraction.setAdditionalLines(0, null);
                moveInteraction.setAdditionalLines(1, null);
                ganttGraph.repaintAll();
                ganttGraph.hideInfoWindow();
                return false;
            }
        }
        if (startLimited == false && endLimited == false && widthClamped == false
                && modifyAccepted) {

            // The mouse position is remembered only for accepted steps. After a reverted step the
            // getters still return the last accepted position.
            lastPressX = px;
            lastPressY = py;

            // Draw phantoms for info
            Iterator old_loc = rects_for_canvas.iterator();
            phantoms_it = moveInteraction.iteratePhantoms();
            while (phantoms_it.hasNext()) {
                NeLayerPhantom lp = (NeLayerPhantom) phantoms_it.next();
                Rectangle old_rect = (Rectangle) old_loc.next();
                NeDEExtRect de_rect = (NeDEExtRect) lp.getDrawingElement();
                if (de_rect != null) {
                    if (ganttGraph.animating) {
                        de_rect.setLineStyle(
                                ganttGraph.getNodeResizePhantomLineStyle());
                        de_rect.setAreaStyle(
                                ganttGraph.getNodeResizePhantomAreaStyle());
                    } else {
                        de_rect.setLineStyle(
                                ganttGraph.getNodeMovePhantomLineStyle());
                        de_rect.setAreaStyle(
                                ganttGraph.getNodeMovePhantomAreaStyle());
                    }
                }
                moveInteraction.
                        handleUpdateForRectPhantom(old_rect, lp.getPhantomRectWD(null));
            }

            // Draw additional border lines for info, again.
            if ((moveInteraction.getAdditionalLines(0) != null
                    && moveInteraction.getAdditionalLines(0).isVisible())
                    || (moveInteraction.getAdditionalLines(1) != null
                    && moveInteraction.getAdditionalLines(1).isVisible())) {
                ganttGraph.yCanvasDVToWD(py);

                int complete_height = ganttGraph.getCompleteHeightWD();
                Color color = null;
                if (ganttGraph.animating) {
                    color = ganttGraph.getNodeResizePhantomLineStyle();
                } else {
                    color = ganttGraph.getNodeMovePhantomLineStyle();
                }
                // Side 0 is the leftmost phantom edge and side 1 the rightmost. Both lines span
                // the full height from 0 to complete_height.
                for (int side = 0; side < 2; side++) {
                    NeLinePhantom lp = moveInteraction.getAdditionalLines(side);
                    if (lp != null) {
                        NeDELine line = (NeDELine) lp.getDrawingElement();
                        Rectangle old_bounds = line.getBoundingBox();
                        int new_x = -1;
                        if (side == 0) {
                            new_x = left_geometrical_border_distance;
                        } else {
                            new_x = right_geometrical_border_distance;
                        }
                        line.setStartEnd(new_x, 0, new_x, complete_height);
                        line.setColor(color);
                        moveInteraction.handleUpdateForRectPhantom(old_bounds,
                                line.getBoundingBox());
                    }
                }
            }

            return true;
        } else {
            // A phantom was clamped at the time scale borders or got an invalid
            // width: reset all phantoms to their previous positions and dates.

            Iterator old_location_it = old_locations.iterator();
            Iterator old_size_it = old_sizes.iterator();
            Iterator old_start_it = old_starts.iterator();
            Iterator old_end_it = old_ends.iterator();
            Iterator old_loc = rects_for_canvas.iterator();
            phantoms_it = moveInteraction.iteratePhantoms();
            boolean first = true;
            while (phantoms_it.hasNext()) {
                NeLayerPhantom lp = (NeLayerPhantom) phantoms_it.next();
                lp.setLocation((Point) old_location_it.next());
                lp.setSize((Dimension) old_size_it.next());
                lp.setNewStartDate(((Long) old_start_it.next()).longValue());
                lp.setNewEndDate(((Long) old_end_it.next()).longValue());
                phantomRect = (Rectangle) old_loc.next();
                // The saved bounds are merged across all phantoms, not per node. The union is
                // rebuilt only if a range existed in this step.
                if (first == true && phantomRect != null) {
                    if (full_layer_range != null) {
                        full_layer_range = new Rectangle(phantomRect);
                    }
                    first = false;
                } else {
                    if (full_layer_range != null && phantomRect != null) {
                        Rectangle.union(phantomRect, full_layer_range,
                                full_layer_range);
                    }
                }
                // A null old area means only the restored area is repainted.
                moveInteraction.handleUpdateForRectPhantom(null, lp.getPhantomRectWD(null));
                // Update DE (inside moved value range)
                NeDERect de = (NeDERect) lp.getDrawingElement();
                if (full_layer_range != null && de != null) {
                    de.setPosition(full_layer_range.getLocation());
                    de.setExtension(full_layer_range.getSize());
                }
            }
            return false;
        }
    }

    /**
     * Applies the phantom positions to the nodes, removes the phantoms,
     * resets flags and tidies up.
     */
    public void mouseReleased() {
        handleChanges(true);
    }

    /**
     * Change node attributes when phantoms are released.
     *
     * @param pfinish true when this method is called by mouseRelease()
     *                then the phantoms have to be removed and the preview has to be reset
     * @return null when finishing, otherwise the attribute map of the last node
     *         for which a new map was created.
     */
    public Map handleChanges(boolean pfinish) {
        // start and start_has_ref keep their values from one phantom to the next. The end phantom
        // of a value range uses the start computed at its first phantom, which requires the first
        // phantom to be iterated before the last. -1 means no start has been computed yet.
        long start = -1;
        boolean start_has_ref = false;

        // Hide info window when finishing.
        if (pfinish) {
            ganttGraph.hideInfoWindow();
        }

        // Get positions of all phantoms and update their attributes.
        Iterator phantoms_it = moveInteraction.iteratePhantoms();
        HashMap affected_nodes = new HashMap(); // map of map of attributes
        HashMap start_y_wds = new HashMap(); // y positions of the phantoms per node
        HashMap new_attribute_values = null;
        while (phantoms_it.hasNext()) {
            NeLayerPhantom lp = (NeLayerPhantom) phantoms_it.next();
            // Each visible phantom's current area is passed as the old area with no new one.
            if (lp.isVisible()) {
                Rectangle phantoms_rect = lp.getPhantomRectWD(null);
                moveInteraction.handleUpdateForRectPhantom(phantoms_rect, null);
            }

            // skip phantoms without any extension
            if (lp.getSize().height <= 0 && lp.getSize().width <= 0) {
                continue;
            }

            // Get phantoms actual y position (WD) only for hierarchy layout paint.
            // (paint the child node above their parents)
            long y = lp.getLocation().y;
            ganttGraph.getRowAxis();
            NeLayer layer = lp.getLayer();
            NeGanttNode refNode = layer.getGanttNode();
            // When a node has several phantoms, the y of the last one iterated wins.
            start_y_wds.put(refNode, new Long(y));

            // Map of attributes to change.
            HashMap attribute_values = null;
            // If a map already exists for node, use this map,
            // otherwise generate a new one.
            if (affected_nodes.containsKey(refNode)) {
                attribute_values = (HashMap) affected_nodes.get(refNode);
            } else {
                attribute_values = new HashMap();
                // The most recently created map is the one returned when not finishing.
                new_attribute_values = attribute_values;
                affected_nodes.put(refNode, attribute_values);
            }

            // Compute new values for all attributes of a node.

            NeIValueReference value_star =
                    layer.getLayerDefinition().getStartValueReference();
            if (lp.getPrevPhantom() == null && value_star != null) {
                // first phantom needs to be used
                String value_name = value_star.getAttributeName();

                boolean canResize = true;

                // A relative start reference is written only when resizing at the start and not
                // moving a whole node. A sum reference is written only in the resize modes 4 and
                // 5.
                if (value_star instanceof NeRelativeValueReference
                        && (getHorizontalMoveMode() != 4
                        || moveInteraction.isMovingNode())) {
                    canResize = false;
                }
                if (value_star instanceof NeSumValueReference
                        && getHorizontalMoveMode() != 4
                        && getHorizontalMoveMode() != 5) {
                    canResize = false;
                }
                if (canResize) {
                    start = lp.getNewStartDate();

                    // A start before the scale start is replaced by the date at the phantom's x.
                    // start_has_ref then makes computeEndDate take the end from the phantom's
                    // right edge, so both dates come from the same geometry.
                    if (ganttGraph.isLimitMoveToTimescaleRange()
                            && start < ganttGraph.getStartDate()) {
                        start = ganttGraph.wdToDate(lp.getLocation().x);
                        start_has_ref = true;
                    }

                    NeIEntity entity = refNode.getEntity();
                    // If the start value reference is a sum reference and the end is
                    // resized, the new end value is set on a buffered entity in advance.
                    if (value_star instanceof NeSumValueReference
                            && getHorizontalMoveMode() == 5) {
                        NeIValueReference vrend =
                                layer.getLayerDefinition().getEndValueReference();
                        if (vrend != null) {
                            bufferedEntity.setEntity(entity);
                            entity = bufferedEntity;
                            long new_end = computeEndDate(start, start_has_ref, lp);
                            // the end must not lie before the start
                            if (new_end <= start) {
                                new_end = start + 0;
                            }
                            Object datevalue =
                                    vrend.makeAttributeFromValue(new_end, entity, refNode.getProfile());
                            entity.setValue(vrend.getAttributeName(), datevalue);
                        }
                    }
                    // Compute time value at actual phantoms position
                    attribute_values.put(value_name,
                            value_star.makeAttributeFromValue(start, entity, refNode.getProfile()));
                }
            }

            // Compute the end value for the last phantom of the value range
            if (lp.getNextPhantom() == null) // Last LayerPhantom of value range
            {
                NeIValueReference value_end =
                        layer.getLayerDefinition().getEndValueReference();
                if (value_end != null) {
                    String value_name = value_end.getAttributeName();

                    boolean canResize = true;

                    // A relative end reference is not written when resizing at the start or when
                    // moving a whole node.
                    if (value_end instanceof NeRelativeValueReference
                            && (getHorizontalMoveMode() == 4
                            || moveInteraction.isMovingNode())) {
                        canResize = false;
                    }

                    if (canResize) {
                        long new_end = computeEndDate(start, start_has_ref, lp);
                        // In resize-at-start mode a non-positive length moves the start back onto
                        // the end, and the start attribute is written as that date unless it is
                        // relative. In every other mode the end is pulled up to the start. With
                        // offset 0 the result always has zero length.
                        if (new_end <= start) {
                            long offset = 0;
                            if (getHorizontalMoveMode() == 4) {
                                start = new_end - offset;

                                if (!(value_star instanceof NeRelativeValueReference)) {
                                    attribute_values.put(value_star.getAttributeName(),
                                            new Date(start));
                                }
                            } else {
                                new_end = start + offset;
                            }
                        }

                        // Determine the start date if it was not computed above
                        if (start < 0) {
                            start = lp.getNewStartDate();
                            if (start < ganttGraph.getStartDate()) // After limitation
                            {
                                start = ganttGraph.wdToDate(lp.getLocation().x);
                            }
                        }

                        NeIEntity entity = refNode.getEntity();
                        // If the end value reference depends on the start value,
                        // the new start value is set on a buffered entity in advance.
                        if (value_end.isDependentOnAttribute(value_star.getAttributeName())) {
                            bufferedEntity.setEntity(entity);
                            entity = bufferedEntity;
                            Object start_value = value_star.makeAttributeFromValue(start,
                                    entity, refNode.getProfile());
                            entity.setValue(value_star.getAttributeName(), start_value);
                        }

                        Object end_value = value_end.makeAttributeFromValue(new_end, entity,
                                refNode.getProfile());
                        // Outside the resize modes, the end is written only when it comes out as a
                        // Date.
                        if ((getHorizontalMoveMode() == 4)
                                || getHorizontalMoveMode() == 5
                                || end_value instanceof Date) {
                            attribute_values.put(value_name, end_value);
                        }
                    }
                }
            }

            // Compute values for all other attributes (y_offset, height).

            // Compute new y_offset
            if (lp.getLocation().y != lp.getLayerRect().y
                    && !moveInteraction.isMovingNode()) {
                int y_changed = lp.getLocation().y - lp.getLayerRect().y;
                layer.getLayerDefinition().setVerticalOffset(
                        layer.getLayerDefinition().getVerticalOffset() + y_changed);
            }

            // Compute new height
            if (lp.getSize().height != lp.getLayerRect().height) {
                int h_changed = lp.getSize().height - lp.getLayerRect().height;
                layer.getLayerDefinition().setHeight(
                        layer.getLayerDefinition().getHeight() + h_changed);
            }
        } // Loop over phantoms for getting all new values

        int movedY = 0;
        // movedY is non-zero only for a vertical move of a whole node. Only then are nodes
        // ordered, and originWD passed to updateNode is something other than -1.
        if (moveInteraction.isMovingNode()
                && moveInteraction.getVerticalMoveMode() == 1) {
            movedY = moveInteraction.getMouseMoveDistanceWD(null).height;
        }
        int originWD = -1;

        if (!affected_nodes.isEmpty()) {
            Iterator node_it = null;
            if (movedY != 0) // Only for vertical relations moving, important
            {
                // The reference node of the drag infos must be among the nodes whose y was stored
                // above, since that Long is unboxed here.
                originWD = ((Long) start_y_wds.get(dragInfos.getRefLayer().getGanttNode())).intValue();
                // Paint nodes depending on their positions
                final int refCoord = originWD;

                // In a hierarchy layout, nodes whose bounding box lies below the reference y come
                // first, in descending stored phantom y. Nodes at or above it follow, in ascending
                // stored y. Example: with refCoord 100, nodes at 150 and 130 come before nodes at
                // 80 and 90.
                if (ganttGraph.getLayouter().isHierarchy() && start_y_wds.keySet().size() > 1) {
                    // compare nodes and sort them into list
                    List sortArray = new ArrayList(affected_nodes.keySet());
                    // Use this comparator to compare nodes
                    Comparator comp = new Comparator() {
                        public int compare(Object o1, Object o2) {
                            try {
                                long y1 = ((NeGanttNode) o1).getBoundingBox(null).y;
                                long y2 = ((NeGanttNode) o2).getBoundingBox(null).y;
                                Long begin_1 = (Long) start_y_wds.get(o1);
                                Long begin_2 = (Long) start_y_wds.get(o2);
                                // ascending by start y when both nodes lie above the
                                // reference coordinate, descending when both lie below
                                if (y1 <= refCoord && y2 <= refCoord) {
                                    return begin_1.compareTo(begin_2);
                                } else if (y1 > refCoord && y2 > refCoord) {
                                    return -begin_1.compareTo(begin_2);
                                } else if (y1 > refCoord && y2 <= refCoord) {
                                    return -1;
                                } else {
                                    return 1;
                                }
                            } catch (RuntimeException re) {
                                return 0;
                            }
                        }
                    };
                    Collections.sort(sortArray, comp);
                    node_it = sortArray.iterator();
                } else {
                    node_it = affected_nodes.keySet().iterator();
                }
            } else {
                node_it = affected_nodes.keySet().iterator();
            }

            while (node_it.hasNext()) {
                NeGanttNode node = (NeGanttNode) node_it.next();
                // Map of parameter to change.
                Map attribute_values = (Map) affected_nodes.get(node);
                // Change node attributes.
                ganttGraph.updateNode(node, attribute_values, originWD, pfinish);
            }
        }

        if (pfinish) {
            moveInteraction.setIsActive(false);
            moveInteraction.removeAllPhantoms();
            moveInteraction.setAdditionalLines(0, null);
            moveInteraction.setAdditionalLines(1, null);
            ganttGraph.repaintAll();
            return null;
        }
        return new_attribute_values;
    }

    /**
     * Computes end time for mouseRelease and mouseDrag.
     *
     * @param new_start     The new start time, unused
     * @param start_has_ref Clamped value
     */
    private long computeEndDate(long new_start, boolean start_has_ref, NeLayerPhantom lp) {
        long new_end;
        new_end = lp.getNewEndDate();

        // With a clamped start, the end is taken from the phantom's right edge instead of its
        // stored end date.
        if (start_has_ref) {
            new_end = ganttGraph.wdToDate(lp.getLocation().x + lp.getSize().width);
        }

        return new_end;
    }

    /**
     * Returns the horizontal move mode of the move interaction.
     */
    public int getHorizontalMoveMode() {
        return moveInteraction.getHorizontalMoveMode();
    }

    /**
     * Determines direction of moving to the right or to the left.
     * This method sets the Flag, so MoveInteraction can be informed on it.
     */
    public void determineMovingDirection() {
        // A zero increment counts as moving left.
        if (moveInteraction.getMouseMoveIncrementWD().width > 0) {
            moveInteraction.setMovingRight(true);
        } else {
            moveInteraction.setMovingRight(false);
        }
    }

    /**
     * Returns the last stored x position of the mouse.
     */
    public int getLastEGetXInTimeScale() {
        return lastPressX;
    }

    /**
     * Returns the last stored y position of the mouse.
     */
    public int getLastEGetY() {
        return lastPressY;
    }

    /**
     * Method to compute and show new date values within the info
     * panel of the GanttGraph.
     *
     * @param min_date         date value of the minimum of all phantoms
     * @param max_date         date value of the maximum of all phantoms
     * @param value_ref_layer1 layer with that NeIValueReference which has the true value for the information of min_date
     * @param value_ref_layer2 layer with that NeIValueReference which has the true value for the information of max_date
     * @param line             0 for the start date line, otherwise the end date line
     */
    private void showDateInfo(
            Date min_date,
            Date max_date,
            NeLayer value_ref_layer1,
            NeLayer value_ref_layer2,
            int line) {
        NeInfoPanelHelper info_panel =
                new NeInfoPanelHelper(ganttGraph);
        // get required information
        NeIValueReference vend =
                value_ref_layer2.getLayerDefinition().getEndValueReference();
        NeIValueReference vstart =
                value_ref_layer1.getLayerDefinition().getStartValueReference();

        NeGanttNode first_node =
                value_ref_layer1.getGanttNode();

        NeIValueReference value_ref1 = null;
        NeIValueReference value_ref2 = null;
        Date shown_date = null;
        Date other_date = null;

        // needed for setting the labels
        int line_in_panel = 0;
        String label = null;

        if (line == 0) {
            value_ref1 = vstart;
            value_ref2 = vend;
            shown_date = min_date;
            other_date = max_date;
            line_in_panel = 0;
            label = new String("NE_GG_Start_Date");
        } else {
            value_ref1 = vend;
            value_ref2 = vstart;
            shown_date = max_date;
            other_date = min_date;
            line_in_panel = 1;
            label = new String("NE_GG_End_Date");
        }

        // In the resize modes on single layers, a sum reference shows a computed duration instead
        // of a date.
        if (!(moveInteraction.isMovingNode())
                && (getHorizontalMoveMode() == 5 || getHorizontalMoveMode() == 4)
                && value_ref1 != null && value_ref1 instanceof NeSumValueReference) {
            NeIEntity entity = first_node.getEntity();
            // If value_ref1 depends on value_ref2, the other date is set on a
            // buffered entity in advance.
            if (value_ref1.isDependentOnAttribute(value_ref2.getAttributeName())) {
                bufferedEntity.setEntity(first_node.getEntity());
                entity = bufferedEntity;
                Object datevalue = value_ref2.makeAttributeFromValue(other_date.getTime(), entity,
                        first_node.getProfile());
                entity.setValue(value_ref2.getAttributeName(), datevalue);
            }

            // Compute time value at actual phantoms position.
            Object value =
                    value_ref1.makeAttributeFromValue(shown_date.getTime(), entity,
                            first_node.getProfile());
            if (value_ref1 instanceof NeRelativeValueReference) {
                // Here formatting is necessary
                DecimalFormat format = info_panel.getDecimalFormat();
                info_panel.setInfoLineText((short) line_in_panel, "",
                        format.format(value) + " " + ((NeRelativeValueReference) value_ref1).getUnitString());
                return;
            } else {
                info_panel.setInfoLineText((short) line_in_panel, "NE_GG_Duration", value.toString()
                        + " " + ((NeSumValueReference) value_ref1).getUnitString());
                return;
            }
        }

        // A plain value reference shows the date produced from the reference. Other references
        // show the raw phantom date.
        if (value_ref1 != null && value_ref1 instanceof NeValueReference
                && !(value_ref1 instanceof NeSumValueReference)) {
            NeIEntity entity = first_node.getEntity();
            // Compute time value at actual phantoms position.
            Object value =
                    value_ref1.makeAttributeFromValue(shown_date.getTime(), entity, first_node.getProfile());
            info_panel.setInfoLineDate((short) line_in_panel, label, (Date) value);
            return;
        }
        info_panel.setInfoLineDate((short) line_in_panel, label, shown_date);
    }

}
