/*
 * Builds a fixed two-way registry between TaskField constants and integer field ids held in Msp,
 * so that an id can be turned into a TaskField wrapper and a TaskField back into its id. The
 * static block creates one wrapper per pairing, and the private constructor puts each one into two
 * shared static maps: one keyed by MSP id, one keyed by TaskField. After class initialization the
 * maps are only read, by getTaskFieldByMspId and getMspIdByTaskField, while getValue(MppVersion)
 * chooses between the stored MSP id and the id MPPTaskField gives for the wrapped field. Name and
 * data type come from the wrapped TaskField, and equality and hash code rest on getValue() rather
 * than on the MSP id.
 */
package net.sf.mpxj;

import de.belreto.util.msproj.Msp;

import java.util.HashMap;
import java.util.Locale;

/**
 * Extension of TaskField to hold mpp09/mpp12 id's for TaskFields
 *
 */

public class TaskFieldExt {

    /**
     * The file versions whose field ids differ: MPP9 ids come from MPPTaskField, MPP12 ids are
     * the MSP ids registered here.
     */
    public enum MppVersion { MPP9, MPP12 }

    /*
    Lookups between TaskFields and their MSP file ids (used as the mpp12 id).
    The mpp9 id is taken from MPPTaskField.
     */
    private static HashMap<Integer, TaskFieldExt> taskFieldByMspId = new HashMap<Integer, TaskFieldExt>();
    /**
     * Reverse map read by getMspIdByTaskField. Both maps must stay declared above the static
     * block, because static initializers run in textual order; if the block ran first, the
     * constructor would call put on null maps and class initialization would fail with an
     * ExceptionInInitializerError. Because this map is keyed by TaskField, registering one field
     * twice would leave only its second MSP id here.
     */
    private static HashMap<TaskField, Integer> mspIdByTaskField = new HashMap<TaskField, Integer>();
    /**
     * The MSP id passed in by the static block, returned unchanged by getValue(MppVersion.MPP12);
     * it is never derived from MPPTaskField.
     */
    private int m_value12;
    /**
     * The wrapped field that getValue(), getDataType, both getName methods and getFieldType
     * delegate to or return.
     */
    private TaskField taskField;

    static {
        // Each line registers one pairing through the constructor. The new object is kept in no
        // local variable and stays reachable only through the two maps. A field with no line here
        // makes getMspIdByTaskField return -1, and its id finds nothing in getTaskFieldByMspId.
        new TaskFieldExt(TaskField.WORK, Msp.TASK_WORK );
        new TaskFieldExt(TaskField.BASELINE_WORK, Msp.TASK_BASELINE_WORK );
        new TaskFieldExt(TaskField.ACTUAL_WORK, Msp.TASK_ACTUAL_WORK );
        new TaskFieldExt(TaskField.WORK_VARIANCE, Msp.TASK_WORK_VARIANCE );
        new TaskFieldExt(TaskField.REMAINING_WORK, Msp.TASK_REMAINING_WORK );
        new TaskFieldExt(TaskField.COST, Msp.TASK_COST );
        new TaskFieldExt(TaskField.BASELINE_COST, Msp.TASK_BASELINE_COST );
        new TaskFieldExt(TaskField.ACTUAL_COST, Msp.TASK_ACTUAL_COST );
        new TaskFieldExt(TaskField.FIXED_COST, Msp.TASK_FIXED_COST );
        new TaskFieldExt(TaskField.COST_VARIANCE, Msp.TASK_COST_VARIANCE );
        new TaskFieldExt(TaskField.REMAINING_COST, Msp.TASK_REMAINING_COST );
        new TaskFieldExt(TaskField.BCWP, Msp.TASK_BCWP );
        new TaskFieldExt(TaskField.BCWS, Msp.TASK_BCWS );
        new TaskFieldExt(TaskField.SV, Msp.TASK_SV );
        new TaskFieldExt(TaskField.NAME, Msp.TASK_NAME );
        new TaskFieldExt(TaskField.WBS, Msp.TASK_WBS );
        new TaskFieldExt(TaskField.CONSTRAINT_TYPE, Msp.TASK_CONSTRAINT_TYPE );
        new TaskFieldExt(TaskField.CONSTRAINT_DATE, Msp.TASK_CONSTRAINT_DATE );
        new TaskFieldExt(TaskField.CRITICAL, Msp.TASK_CRITICAL );
        new TaskFieldExt(TaskField.LEVELING_DELAY, Msp.TASK_LEVELING_DELAY );
        new TaskFieldExt(TaskField.FREE_SLACK, Msp.TASK_FREE_SLACK );
        new TaskFieldExt(TaskField.TOTAL_SLACK, Msp.TASK_TOTAL_SLACK );
        new TaskFieldExt(TaskField.ID, Msp.TASK_ID );
        new TaskFieldExt(TaskField.MILESTONE, Msp.TASK_MILESTONE );
        new TaskFieldExt(TaskField.PRIORITY, Msp.TASK_PRIORITY );
        new TaskFieldExt(TaskField.SUBPROJECT_FILE, Msp.TASK_SUBPROJECT_FILE );
        new TaskFieldExt(TaskField.BASELINE_DURATION, Msp.TASK_BASELINE_DURATION );
        new TaskFieldExt(TaskField.ACTUAL_DURATION, Msp.TASK_ACTUAL_DURATION );
        new TaskFieldExt(TaskField.DURATION, Msp.TASK_DURATION );
        new TaskFieldExt(TaskField.DURATION_VARIANCE, Msp.TASK_DURATION_VARIANCE );
        new TaskFieldExt(TaskField.REMAINING_DURATION, Msp.TASK_REMAINING_DURATION );
        new TaskFieldExt(TaskField.PERCENT_COMPLETE, Msp.TASK_PERCENT_COMPLETE );
        new TaskFieldExt(TaskField.PERCENT_WORK_COMPLETE, Msp.TASK_PERCENT_WORK_COMPLETE );
        new TaskFieldExt(TaskField.START, Msp.TASK_START );
        new TaskFieldExt(TaskField.FINISH, Msp.TASK_FINISH );
        new TaskFieldExt(TaskField.EARLY_START, Msp.TASK_EARLY_START );
        new TaskFieldExt(TaskField.EARLY_FINISH, Msp.TASK_EARLY_FINISH );
        new TaskFieldExt(TaskField.LATE_START, Msp.TASK_LATE_START );
        new TaskFieldExt(TaskField.LATE_FINISH, Msp.TASK_LATE_FINISH );
        new TaskFieldExt(TaskField.ACTUAL_START, Msp.TASK_ACTUAL_START );
        new TaskFieldExt(TaskField.ACTUAL_FINISH, Msp.TASK_ACTUAL_FINISH );
        new TaskFieldExt(TaskField.BASELINE_START, Msp.TASK_BASELINE_START );
        new TaskFieldExt(TaskField.BASELINE_FINISH, Msp.TASK_BASELINE_FINISH );
        new TaskFieldExt(TaskField.START_VARIANCE, Msp.TASK_START_VARIANCE );
        new TaskFieldExt(TaskField.FINISH_VARIANCE, Msp.TASK_FINISH_VARIANCE );
        new TaskFieldExt(TaskField.PREDECESSORS, Msp.TASK_PREDECESSORS);
        new TaskFieldExt(TaskField.SUCCESSORS, Msp.TASK_SUCCESSORS);
        new TaskFieldExt(TaskField.RESOURCE_NAMES, Msp.TASK_RESOURCE_NAMES);
        new TaskFieldExt(TaskField.RESOURCE_INITIALS, Msp.TASK_RESOURCE_INITIALS);

        // Numbered custom fields are paired one by one, so each number needs its own line; there
        // is no loop or offset arithmetic from which missing numbers would be filled in.
        new TaskFieldExt(TaskField.TEXT1, Msp.TASK_TEXT1);
        new TaskFieldExt(TaskField.START1, Msp.TASK_START1);
        new TaskFieldExt(TaskField.FINISH1, Msp.TASK_FINISH1);
        new TaskFieldExt(TaskField.TEXT2, Msp.TASK_TEXT2);
        new TaskFieldExt(TaskField.START2, Msp.TASK_START2);
        new TaskFieldExt(TaskField.FINISH2, Msp.TASK_FINISH2);
        new TaskFieldExt(TaskField.TEXT3, Msp.TASK_TEXT3);
        new TaskFieldExt(TaskField.START3, Msp.TASK_START3);
        new TaskFieldExt(TaskField.FINISH3, Msp.TASK_FINISH3);
        new TaskFieldExt(TaskField.TEXT4, Msp.TASK_TEXT4);
        new TaskFieldExt(TaskField.START4, Msp.TASK_START4);
        new TaskFieldExt(TaskField.FINISH4, Msp.TASK_FINISH4);
        new TaskFieldExt(TaskField.TEXT5, Msp.TASK_TEXT5);
        new TaskFieldExt(TaskField.START5, Msp.TASK_START5);
        new TaskFieldExt(TaskField.FINISH5, Msp.TASK_FINISH5);
        new TaskFieldExt(TaskField.TEXT6, Msp.TASK_TEXT6);
        new TaskFieldExt(TaskField.TEXT7, Msp.TASK_TEXT7);
        new TaskFieldExt(TaskField.TEXT8, Msp.TASK_TEXT8);
        new TaskFieldExt(TaskField.TEXT9, Msp.TASK_TEXT9);
        new TaskFieldExt(TaskField.TEXT10, Msp.TASK_TEXT10);
        new TaskFieldExt(TaskField.MARKED, Msp.TASK_MARKED);
        new TaskFieldExt(TaskField.FLAG1, Msp.TASK_FLAG1);
        new TaskFieldExt(TaskField.FLAG2, Msp.TASK_FLAG2);
        new TaskFieldExt(TaskField.FLAG3, Msp.TASK_FLAG3);
        new TaskFieldExt(TaskField.FLAG4, Msp.TASK_FLAG4);
        new TaskFieldExt(TaskField.FLAG5, Msp.TASK_FLAG5);
        new TaskFieldExt(TaskField.FLAG6, Msp.TASK_FLAG6);
        new TaskFieldExt(TaskField.FLAG7, Msp.TASK_FLAG7);
        new TaskFieldExt(TaskField.FLAG8, Msp.TASK_FLAG8);
        new TaskFieldExt(TaskField.FLAG9, Msp.TASK_FLAG9);
        new TaskFieldExt(TaskField.FLAG10, Msp.TASK_FLAG10);

        new TaskFieldExt(TaskField.ROLLUP, Msp.TASK_ROLLUP);
        new TaskFieldExt(TaskField.CV, Msp.TASK_CV);
        new TaskFieldExt(TaskField.PROJECT, Msp.TASK_PROJECT);
        new TaskFieldExt(TaskField.OUTLINE_LEVEL, Msp.TASK_OUTLINE_LEVEL);
        new TaskFieldExt(TaskField.UNIQUE_ID, Msp.TASK_UNIQUE_ID);
        new TaskFieldExt(TaskField.NUMBER1, Msp.TASK_NUMBER1);
        new TaskFieldExt(TaskField.NUMBER2, Msp.TASK_NUMBER2);
        new TaskFieldExt(TaskField.NUMBER3, Msp.TASK_NUMBER3);
        new TaskFieldExt(TaskField.NUMBER4, Msp.TASK_NUMBER4);
        new TaskFieldExt(TaskField.NUMBER5, Msp.TASK_NUMBER5);

        new TaskFieldExt(TaskField.SUMMARY, Msp.TASK_SUMMARY);
        new TaskFieldExt(TaskField.CREATED, Msp.TASK_CREATED);
        new TaskFieldExt(TaskField.NOTES, Msp.TASK_NOTES);
        new TaskFieldExt(TaskField.UNIQUE_ID_PREDECESSORS, Msp.TASK_UNIQUE_ID_PREDECESSORS);
        new TaskFieldExt(TaskField.UNIQUE_ID_SUCCESSORS, Msp.TASK_UNIQUE_ID_SUCCESSORS);
        new TaskFieldExt(TaskField.OBJECTS, Msp.TASK_OBJECTS);
        new TaskFieldExt(TaskField.LINKED_FIELDS, Msp.TASK_LINKED_FIELDS);
        new TaskFieldExt(TaskField.RESUME, Msp.TASK_RESUME);
        new TaskFieldExt(TaskField.STOP, Msp.TASK_STOP);
        new TaskFieldExt(TaskField.OUTLINE_NUMBER, Msp.TASK_OUTLINE_NUMBER);
        new TaskFieldExt(TaskField.DURATION1, Msp.TASK_DURATION1);
        new TaskFieldExt(TaskField.DURATION2, Msp.TASK_DURATION2);
        new TaskFieldExt(TaskField.DURATION3, Msp.TASK_DURATION3);
        new TaskFieldExt(TaskField.COST1, Msp.TASK_COST1);
        new TaskFieldExt(TaskField.COST2, Msp.TASK_COST2);
        new TaskFieldExt(TaskField.COST3, Msp.TASK_COST3);
        new TaskFieldExt(TaskField.HIDEBAR, Msp.TASK_HIDEBAR);
        new TaskFieldExt(TaskField.CONFIRMED, Msp.TASK_CONFIRMED);
        new TaskFieldExt(TaskField.UPDATE_NEEDED, Msp.TASK_UPDATE_NEEDED);
        new TaskFieldExt(TaskField.CONTACT, Msp.TASK_CONTACT);
        new TaskFieldExt(TaskField.RESOURCE_GROUP, Msp.TASK_RESOURCE_GROUP);
        // Pairings are made by the arguments, not by matching names: here COMPLETE_THROUGH goes
        // with TASK_COMPLETED_UP_TO, so a search of Msp by the TaskField name alone will not find
        // its id.
        new TaskFieldExt(TaskField.COMPLETE_THROUGH, Msp.TASK_COMPLETED_UP_TO);
        new TaskFieldExt(TaskField.ACWP, Msp.TASK_ACWP);
        new TaskFieldExt(TaskField.TYPE, Msp.TASK_TYPE);
        new TaskFieldExt(TaskField.RECURRING, Msp.TASK_RECURRING);
        new TaskFieldExt(TaskField.EFFORT_DRIVEN, Msp.TASK_EFFORT_DRIVEN);
        new TaskFieldExt(TaskField.OVERTIME_WORK, Msp.TASK_OVERTIME_WORK);
        new TaskFieldExt(TaskField.ACTUAL_OVERTIME_WORK, Msp.TASK_ACTUAL_OVERTIME_WORK);
        new TaskFieldExt(TaskField.REMAINING_OVERTIME_WORK, Msp.TASK_REMAINING_OVERTIME_WORK);
        new TaskFieldExt(TaskField.REGULAR_WORK, Msp.TASK_REGULAR_WORK);
        new TaskFieldExt(TaskField.OVERTIME_COST, Msp.TASK_OVERTIME_COST);
        new TaskFieldExt(TaskField.ACTUAL_OVERTIME_COST, Msp.TASK_ACTUAL_OVERTIME_COST);
        new TaskFieldExt(TaskField.REMAINING_OVERTIME_COST, Msp.TASK_REMAINING_OVERTIME_COST);
        new TaskFieldExt(TaskField.FIXED_COST_ACCRUAL, Msp.TASK_FIXED_COST_ACCRUAL);
        new TaskFieldExt(TaskField.INDICATORS, Msp.TASK_INDICATORS);
        new TaskFieldExt(TaskField.HYPERLINK, Msp.TASK_HYPERLINK);
        new TaskFieldExt(TaskField.HYPERLINK_ADDRESS, Msp.TASK_HYPERLINK_ADDRESS);
        new TaskFieldExt(TaskField.HYPERLINK_SUBADDRESS, Msp.TASK_HYPERLINK_SUBADDRESS);
        new TaskFieldExt(TaskField.HYPERLINK_HREF, Msp.TASK_HYPERLINK_HREF);
        new TaskFieldExt(TaskField.ASSIGNMENT, Msp.TASK_ASSIGNMENT);
        new TaskFieldExt(TaskField.OVERALLOCATED, Msp.TASK_OVERALLOCATED);
        new TaskFieldExt(TaskField.EXTERNAL_TASK, Msp.TASK_EXTERNAL_TASK);
        new TaskFieldExt(TaskField.SUBPROJECT_READ_ONLY, Msp.TASK_SUBPROJECT_READ_ONLY);
        new TaskFieldExt(TaskField.RESPONSE_PENDING, Msp.TASK_RESPONSE_PENDING);
        new TaskFieldExt(TaskField.TEAMSTATUS_PENDING, Msp.TASK_TEAMSTATUS_PENDING);
        new TaskFieldExt(TaskField.LEVELING_CAN_SPLIT, Msp.TASK_LEVELING_CAN_SPLIT);
        new TaskFieldExt(TaskField.LEVEL_ASSIGNMENTS, Msp.TASK_LEVEL_ASSIGNMENTS);
        new TaskFieldExt(TaskField.WORK_CONTOUR, Msp.TASK_WORK_CONTOUR);
        new TaskFieldExt(TaskField.COST4, Msp.TASK_COST4);
        new TaskFieldExt(TaskField.COST5, Msp.TASK_COST5);
        new TaskFieldExt(TaskField.COST6, Msp.TASK_COST6);
        new TaskFieldExt(TaskField.COST7, Msp.TASK_COST7);
        new TaskFieldExt(TaskField.COST8, Msp.TASK_COST8);
        new TaskFieldExt(TaskField.COST9, Msp.TASK_COST9);
        new TaskFieldExt(TaskField.COST10, Msp.TASK_COST10);

        new TaskFieldExt(TaskField.DATE1, Msp.TASK_DATE1);
        new TaskFieldExt(TaskField.DATE2, Msp.TASK_DATE2);
        new TaskFieldExt(TaskField.DATE3, Msp.TASK_DATE3);
        new TaskFieldExt(TaskField.DATE4, Msp.TASK_DATE4);
        new TaskFieldExt(TaskField.DATE5, Msp.TASK_DATE5);
        new TaskFieldExt(TaskField.DATE6, Msp.TASK_DATE6);
        new TaskFieldExt(TaskField.DATE7, Msp.TASK_DATE7);
        new TaskFieldExt(TaskField.DATE8, Msp.TASK_DATE8);
        new TaskFieldExt(TaskField.DATE9, Msp.TASK_DATE9);
        new TaskFieldExt(TaskField.DATE10, Msp.TASK_DATE10);
        new TaskFieldExt(TaskField.DURATION4, Msp.TASK_DURATION4);
        new TaskFieldExt(TaskField.DURATION5, Msp.TASK_DURATION5);
        new TaskFieldExt(TaskField.DURATION6, Msp.TASK_DURATION6);
        new TaskFieldExt(TaskField.DURATION7, Msp.TASK_DURATION7);
        new TaskFieldExt(TaskField.DURATION8, Msp.TASK_DURATION8);
        new TaskFieldExt(TaskField.DURATION9, Msp.TASK_DURATION9);
        new TaskFieldExt(TaskField.DURATION10, Msp.TASK_DURATION10);
        new TaskFieldExt(TaskField.START6, Msp.TASK_START6);
        new TaskFieldExt(TaskField.FINISH6, Msp.TASK_FINISH6);
        new TaskFieldExt(TaskField.START7, Msp.TASK_START7);
        new TaskFieldExt(TaskField.FINISH7, Msp.TASK_FINISH7);
        new TaskFieldExt(TaskField.START8, Msp.TASK_START8);
        new TaskFieldExt(TaskField.FINISH8, Msp.TASK_FINISH8);
        new TaskFieldExt(TaskField.START9, Msp.TASK_START9);
        new TaskFieldExt(TaskField.FINISH9, Msp.TASK_FINISH9);
        new TaskFieldExt(TaskField.START10, Msp.TASK_START10);
        new TaskFieldExt(TaskField.FINISH10, Msp.TASK_FINISH10);
        new TaskFieldExt(TaskField.FLAG11, Msp.TASK_FLAG11);
        new TaskFieldExt(TaskField.FLAG12, Msp.TASK_FLAG12);
        new TaskFieldExt(TaskField.FLAG13, Msp.TASK_FLAG13);
        new TaskFieldExt(TaskField.FLAG14, Msp.TASK_FLAG14);
        new TaskFieldExt(TaskField.FLAG15, Msp.TASK_FLAG15);
        new TaskFieldExt(TaskField.FLAG16, Msp.TASK_FLAG16);
        new TaskFieldExt(TaskField.FLAG17, Msp.TASK_FLAG17);
        new TaskFieldExt(TaskField.FLAG18, Msp.TASK_FLAG18);
        new TaskFieldExt(TaskField.FLAG19, Msp.TASK_FLAG19);
        new TaskFieldExt(TaskField.FLAG20, Msp.TASK_FLAG20);

        new TaskFieldExt(TaskField.NUMBER6, Msp.TASK_NUMBER6);
        new TaskFieldExt(TaskField.NUMBER7, Msp.TASK_NUMBER7);
        new TaskFieldExt(TaskField.NUMBER8, Msp.TASK_NUMBER8);
        new TaskFieldExt(TaskField.NUMBER9, Msp.TASK_NUMBER9);
        new TaskFieldExt(TaskField.NUMBER10, Msp.TASK_NUMBER10);
        new TaskFieldExt(TaskField.NUMBER11, Msp.TASK_NUMBER11);
        new TaskFieldExt(TaskField.NUMBER12, Msp.TASK_NUMBER12);
        new TaskFieldExt(TaskField.NUMBER13, Msp.TASK_NUMBER13);
        new TaskFieldExt(TaskField.NUMBER14, Msp.TASK_NUMBER14);
        new TaskFieldExt(TaskField.NUMBER15, Msp.TASK_NUMBER15);
        new TaskFieldExt(TaskField.NUMBER16, Msp.TASK_NUMBER16);
        new TaskFieldExt(TaskField.NUMBER17, Msp.TASK_NUMBER17);
        new TaskFieldExt(TaskField.NUMBER18, Msp.TASK_NUMBER18);
        new TaskFieldExt(TaskField.NUMBER19, Msp.TASK_NUMBER19);
        new TaskFieldExt(TaskField.NUMBER20, Msp.TASK_NUMBER20);

        new TaskFieldExt(TaskField.TEXT11, Msp.TASK_TEXT11);
        new TaskFieldExt(TaskField.TEXT12, Msp.TASK_TEXT12);
        new TaskFieldExt(TaskField.TEXT13, Msp.TASK_TEXT13);
        new TaskFieldExt(TaskField.TEXT14, Msp.TASK_TEXT14);
        new TaskFieldExt(TaskField.TEXT15, Msp.TASK_TEXT15);
        new TaskFieldExt(TaskField.TEXT16, Msp.TASK_TEXT16);
        new TaskFieldExt(TaskField.TEXT17, Msp.TASK_TEXT17);
        new TaskFieldExt(TaskField.TEXT18, Msp.TASK_TEXT18);
        new TaskFieldExt(TaskField.TEXT19, Msp.TASK_TEXT19);
        new TaskFieldExt(TaskField.TEXT20, Msp.TASK_TEXT20);
        new TaskFieldExt(TaskField.TEXT21, Msp.TASK_TEXT21);
        new TaskFieldExt(TaskField.TEXT22, Msp.TASK_TEXT22);
        new TaskFieldExt(TaskField.TEXT23, Msp.TASK_TEXT23);
        new TaskFieldExt(TaskField.TEXT24, Msp.TASK_TEXT24);
        new TaskFieldExt(TaskField.TEXT25, Msp.TASK_TEXT25);
        new TaskFieldExt(TaskField.TEXT26, Msp.TASK_TEXT26);
        new TaskFieldExt(TaskField.TEXT27, Msp.TASK_TEXT27);
        new TaskFieldExt(TaskField.TEXT28, Msp.TASK_TEXT28);
        new TaskFieldExt(TaskField.TEXT29, Msp.TASK_TEXT29);
        new TaskFieldExt(TaskField.TEXT30, Msp.TASK_TEXT30);

        new TaskFieldExt(TaskField.RESOURCE_PHONETICS, Msp.TASK_RESOURCE_PHONETICS);
        new TaskFieldExt(TaskField.ASSIGNMENT_DELAY, Msp.TASK_ASSIGNMENT_DELAY);
        new TaskFieldExt(TaskField.ASSIGNMENT_UNITS, Msp.TASK_ASSIGNMENT_UNITS);
        new TaskFieldExt(TaskField.COST_RATE_TABLE, Msp.TASK_COST_RATE_TABLE);
        new TaskFieldExt(TaskField.PRELEVELED_START, Msp.TASK_PRELEVELED_START);
        new TaskFieldExt(TaskField.PRELEVELED_FINISH, Msp.TASK_PRELEVELED_FINISH);
        new TaskFieldExt(TaskField.ESTIMATED, Msp.TASK_ESTIMATED);
        new TaskFieldExt(TaskField.IGNORE_RESOURCE_CALENDAR, Msp.TASK_IGNORE_RESOURCE_CALENDAR);
        // Another pairing whose names differ: TaskField.CALENDAR takes the id from
        // TASK_TASK_CALENDAR.
        new TaskFieldExt(TaskField.CALENDAR, Msp.TASK_TASK_CALENDAR);
        new TaskFieldExt(TaskField.OUTLINE_CODE1, Msp.TASK_OUTLINE_CODE1);
        new TaskFieldExt(TaskField.OUTLINE_CODE2, Msp.TASK_OUTLINE_CODE2);
        new TaskFieldExt(TaskField.OUTLINE_CODE3, Msp.TASK_OUTLINE_CODE3);
        new TaskFieldExt(TaskField.OUTLINE_CODE4, Msp.TASK_OUTLINE_CODE4);
        new TaskFieldExt(TaskField.OUTLINE_CODE5, Msp.TASK_OUTLINE_CODE5);
        new TaskFieldExt(TaskField.OUTLINE_CODE6, Msp.TASK_OUTLINE_CODE6);
        new TaskFieldExt(TaskField.OUTLINE_CODE7, Msp.TASK_OUTLINE_CODE7);
        new TaskFieldExt(TaskField.OUTLINE_CODE8, Msp.TASK_OUTLINE_CODE8);
        new TaskFieldExt(TaskField.OUTLINE_CODE9, Msp.TASK_OUTLINE_CODE9);
        new TaskFieldExt(TaskField.OUTLINE_CODE10, Msp.TASK_OUTLINE_CODE10);

        new TaskFieldExt(TaskField.DEADLINE, Msp.TASK_DEADLINE);
        new TaskFieldExt(TaskField.START_SLACK, Msp.TASK_START_SLACK);
        new TaskFieldExt(TaskField.FINISH_SLACK, Msp.TASK_FINISH_SLACK);
        new TaskFieldExt(TaskField.VAC, Msp.TASK_VAC);
        new TaskFieldExt(TaskField.GROUP_BY_SUMMARY, Msp.TASK_GROUP_BY_SUMMARY);

        new TaskFieldExt(TaskField.WBS_PREDECESSORS, Msp.TASK_WBS_PREDECESSORS);
        new TaskFieldExt(TaskField.WBS_SUCCESSORS, Msp.TASK_WBS_SUCCESSORS);

        new TaskFieldExt(TaskField.RESOURCE_TYPE, Msp.TASK_RESOURCE_TYPE);

        new TaskFieldExt(TaskField.TASK_MODE, Msp.TASK_MODE);

        // These three Msp constants carry no TASK_ prefix, unlike most constants used above.
        new TaskFieldExt(TaskField.SCHEDULED_START, Msp.SCHEDULED_START);
        new TaskFieldExt(TaskField.SCHEDULED_FINISH, Msp.SCHEDULED_FINISH);
        new TaskFieldExt(TaskField.SCHEDULED_DURATION, Msp.SCHEDULED_DURATION);
    }

    /**
     * Registration is a side effect of construction, and a later put replaces an earlier one with
     * the same key. For example, if two lines passed the same id X, only the second wrapper would
     * be returned by getTaskFieldByMspId(X), while both TaskFields would still map to X in the
     * reverse map. The constructor is private, so after class initialization no new pairings can
     * be added.
     */
    private TaskFieldExt(TaskField taskField, int value12) {
        m_value12 = value12;
        this.taskField = taskField;
        taskFieldByMspId.put(value12, this);
        mspIdByTaskField.put(taskField, value12);
    }

    /**
     * Returns the wrapper registered for an MSP id. An id with no line in the static block, or a
     * null argument, gives null because every stored key is a boxed int and never null, so callers
     * must check the result before calling getValue or getFieldType on it.
     */
    public static TaskFieldExt getTaskFieldByMspId(Integer mspId) {
        return taskFieldByMspId.get(mspId);
    }

    /**
     * The parameter is a FieldType but the map is keyed by TaskField, so only an argument equal to
     * one of the registered TaskField keys finds an entry; anything else, including null, ends in
     * -1.
     */
    public static int getMspIdByTaskField(FieldType taskField) {
        try {
            // For a missing key get returns null, and intValue() then throws NullPointerException,
            // which the catch below handles.
            return mspIdByTaskField.get(taskField).intValue();
        } catch (Exception e) {
            // Every exception from the lookup is turned into -1, so a caller cannot tell a missing
            // field from a field whose MSP id is -1.
            return -1;
        }
    }

    /**
     * Computes the mpp9 id on each call from MPPTaskField instead of storing it; equals, hashCode
     * and getValue(MppVersion.MPP9) all depend on this value.
     */
    public int getValue() {
        return MPPTaskField.getID(taskField);
    }

    /**
     * Two wrappers are equal when their mpp9 ids match even if their MSP ids differ, which keeps
     * equals in step with hashCode, which returns that same id.
     */
    @Override
    public boolean equals(final Object obj) {
        // A TaskFieldExt or TaskField argument has its getValue() compared with this entry's mpp9
        // id, not with the MSP id. Any other argument, including null, is not equal.
        if (obj instanceof TaskFieldExt) {
            return getValue() == ((TaskFieldExt) obj).getValue();
        }
        if (!(obj instanceof TaskField)) {
            return false;
        }
        if (getValue() == ((TaskField) obj).getValue()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Delegates to the wrapped TaskField, so the data type is the same whichever id, mpp9 or MSP,
     * a caller uses.
     */
    public DataType getDataType() {
        return taskField.getDataType();
    }

    /**
     * Always asks for the English name, whatever the default locale, so toString output does not
     * change with the JVM locale; getName(Locale) gives other languages.
     */
    public String getName() {
        return taskField.getName(Locale.ENGLISH);
    }

    /**
     * Passes the locale straight to the wrapped TaskField, which decides what a null or
     * unsupported locale yields.
     */
    public String getName(Locale local) {
        return taskField.getName(local);
    }

    // MPP12 uses the MSP id, all other versions the mpp9 id
    public int getValue(MppVersion dataBaseID) {
        // Switching on a null MppVersion throws NullPointerException before any case is tested.
        // For the WORK entry, MPP12 returns Msp.TASK_WORK and MPP9 returns
        // MPPTaskField.getID(TaskField.WORK). The default branch cannot be reached with the two
        // current constants.
        switch (dataBaseID) {
            case MPP9:
                return getValue();
            case MPP12:
                return m_value12;
            default:
                return getValue();
        }
    }

    /**
     * Uses the mpp9 id so that wrappers equal under equals share a hash code. The MSP id plays no
     * part, so two wrappers with different MSP ids but the same mpp9 id count as one key in a
     * HashSet or HashMap.
     */
    public int hashCode() {
        return this.getValue();
    }

    /**
     * Gives the English field name from getName() rather than an id, so logs and debugger views
     * show names, not numbers.
     */
    public String toString() {
        return this.getName();
    }

    /**
     * Returns the wrapped TaskField as a FieldType. Passed to getMspIdByTaskField it gives back
     * this entry's MSP id, unless the same TaskField was registered again later with a different
     * id.
     */
    public FieldType getFieldType() {
        return taskField;
    }
}
