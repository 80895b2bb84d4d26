/*
 * Builds fixed lists of MspField descriptors, each made from an Msp constant and an integer, and
 * hands them out as read-only collections. Every getter builds a fresh ArrayList on each call,
 * fills it in a set order and wraps it with Collections.unmodifiableCollection, so no state is
 * shared between calls or callers. The first getter pairs RESOURCE_ constants with 1, while the
 * other four pair TASK_ constants with 0. Nothing has to be called first, and the methods do not
 * depend on one another.
 */
package de.belreto.pow.timereport.dao;

import de.belreto.util.msproj.Msp;
import de.belreto.util.msproj.MspField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Holds only static factory methods and no fields, so results depend on nothing but the Msp
 * constants read at call time.
 */
public class Init {
	/**
	 * Because the only constructor is private and nothing in the class calls it, callers reach the
	 * lists through the static getters alone.
	 */
	private Init() {
		// avoid instantiation outside
	}

	/**
	 * Returns 72 entries: 30 resource text fields, then the code and Windows account fields, then
	 * 40 enterprise text fields. Each entry uses 1 as its second argument. The raw Collection type
	 * means callers must cast elements to MspField themselves.
	 */
	public static Collection getWindowsLoginFieldList() {
		ArrayList<MspField> list = new ArrayList<MspField>();

		// The entries run in numeric order from 1 to 30, and an ArrayList keeps insertion order,
		// so iteration goes from TEXT1 through TEXT30 before any other group.
		list.add(new MspField(Msp.RESOURCE_TEXT1, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT2, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT3, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT4, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT5, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT6, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT7, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT8, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT9, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT10, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT11, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT12, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT13, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT14, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT15, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT16, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT17, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT18, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT19, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT20, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT21, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT22, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT23, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT24, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT25, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT26, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT27, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT28, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT29, 1));
		list.add(new MspField(Msp.RESOURCE_TEXT30, 1));
		
		// These two entries sit between the numbered groups, so they come at positions 31 and 32
		// when iterating, counting from 1. A caller that relies on position would see everything
		// after them shift if an entry were inserted here.
		list.add(new MspField(Msp.RESOURCE_CODE, 1));
		list.add(new MspField(Msp.RESOURCE_WINDOWS_USER_ACCOUNT, 1));

		// The enterprise text group runs up to 40, while the plain text group above stops at 30.
		// The two ranges are listed separately and are not paired one to one.
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT1, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT2, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT3, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT4, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT5, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT6, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT7, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT8, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT9, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT10, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT11, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT12, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT13, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT14, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT15, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT16, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT17, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT18, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT19, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT20, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT21, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT22, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT23, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT24, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT25, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT26, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT27, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT28, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT29, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT30, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT31, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT32, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT33, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT34, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT35, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT36, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT37, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT38, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT39, 1));
		list.add(new MspField(Msp.RESOURCE_ENTERPRISE_TEXT40, 1));

		// Wrapping the list makes add, remove and clear on the result throw
		// UnsupportedOperationException. No reference to the inner list escapes this method, so
		// the contents cannot change after return.
		return Collections.unmodifiableCollection(list);
	}

	/**
	 * Returns 40 task flag entries, 20 plain and 20 enterprise, each with 0 as its second
	 * argument. A new collection and new MspField objects are built on every call, so a caller
	 * that calls this often pays the allocation each time.
	 */
	public static Collection getAllResourcesCanWriteFieldList() {
		ArrayList<MspField> list = new ArrayList<MspField>();
		
		// The plain flags are added first in order 1 to 20. In iteration they occupy positions 1
		// to 20, with the enterprise flags at 21 to 40.
		list.add(new MspField(Msp.TASK_FLAG1, 0));
		list.add(new MspField(Msp.TASK_FLAG2, 0));
		list.add(new MspField(Msp.TASK_FLAG3, 0));
		list.add(new MspField(Msp.TASK_FLAG4, 0));
		list.add(new MspField(Msp.TASK_FLAG5, 0));
		list.add(new MspField(Msp.TASK_FLAG6, 0));
		list.add(new MspField(Msp.TASK_FLAG7, 0));
		list.add(new MspField(Msp.TASK_FLAG8, 0));
		list.add(new MspField(Msp.TASK_FLAG9, 0));
		list.add(new MspField(Msp.TASK_FLAG10, 0));
		list.add(new MspField(Msp.TASK_FLAG11, 0));
		list.add(new MspField(Msp.TASK_FLAG12, 0));
		list.add(new MspField(Msp.TASK_FLAG13, 0));
		list.add(new MspField(Msp.TASK_FLAG14, 0));
		list.add(new MspField(Msp.TASK_FLAG15, 0));
		list.add(new MspField(Msp.TASK_FLAG16, 0));
		list.add(new MspField(Msp.TASK_FLAG17, 0));
		list.add(new MspField(Msp.TASK_FLAG18, 0));
		list.add(new MspField(Msp.TASK_FLAG19, 0));
		list.add(new MspField(Msp.TASK_FLAG20, 0));

		// Only 20 enterprise flags are listed here, half the 40 enterprise text fields used in the
		// resource list.
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG1, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG2, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG3, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG4, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG5, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG6, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG7, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG8, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG9, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG10, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG11, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG12, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG13, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG14, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG15, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG16, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG17, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG18, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG19, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG20, 0));
		
		// The read-only view blocks structural changes only. Whether an MspField inside can be
		// changed depends on that class.
		return Collections.unmodifiableCollection(list);
	}

	/**
	 * Builds the same 40 entries in the same order as getAllResourcesCanWriteFieldList, flags 1 to
	 * 20 and then enterprise flags 1 to 20, all with 0. The two lists are built independently, so
	 * editing one method's entries leaves the other's result unchanged.
	 */
	public static Collection getLockedForHourWritingFieldList() {
		ArrayList<MspField> list = new ArrayList<MspField>();
		
		list.add(new MspField(Msp.TASK_FLAG1, 0));
		list.add(new MspField(Msp.TASK_FLAG2, 0));
		list.add(new MspField(Msp.TASK_FLAG3, 0));
		list.add(new MspField(Msp.TASK_FLAG4, 0));
		list.add(new MspField(Msp.TASK_FLAG5, 0));
		list.add(new MspField(Msp.TASK_FLAG6, 0));
		list.add(new MspField(Msp.TASK_FLAG7, 0));
		list.add(new MspField(Msp.TASK_FLAG8, 0));
		list.add(new MspField(Msp.TASK_FLAG9, 0));
		list.add(new MspField(Msp.TASK_FLAG10, 0));
		list.add(new MspField(Msp.TASK_FLAG11, 0));
		list.add(new MspField(Msp.TASK_FLAG12, 0));
		list.add(new MspField(Msp.TASK_FLAG13, 0));
		list.add(new MspField(Msp.TASK_FLAG14, 0));
		list.add(new MspField(Msp.TASK_FLAG15, 0));
		list.add(new MspField(Msp.TASK_FLAG16, 0));
		list.add(new MspField(Msp.TASK_FLAG17, 0));
		list.add(new MspField(Msp.TASK_FLAG18, 0));
		list.add(new MspField(Msp.TASK_FLAG19, 0));
		list.add(new MspField(Msp.TASK_FLAG20, 0));

		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG1, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG2, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG3, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG4, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG5, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG6, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG7, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG8, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG9, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG10, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG11, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG12, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG13, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG14, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG15, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG16, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG17, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG18, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG19, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_FLAG20, 0));
		
		// A fresh unmodifiable view is returned per call, so two calls never return the same
		// collection object.
		return Collections.unmodifiableCollection(list);	
	}

	/**
	 * Returns 60 task number entries, 20 plain numbers followed by 40 enterprise numbers, each
	 * with 0 as its second argument.
	 */
	public static Collection getPercentCompleteFieldList() {
		ArrayList<MspField> list = new ArrayList<MspField>();
		
		// The plain numbers 1 to 20 here are the same constants that getWorkFieldList lists after
		// its baseline work group. A change to this range may need a matching change there.
		list.add(new MspField(Msp.TASK_NUMBER1, 0));
		list.add(new MspField(Msp.TASK_NUMBER2, 0));
		list.add(new MspField(Msp.TASK_NUMBER3, 0));
		list.add(new MspField(Msp.TASK_NUMBER4, 0));
		list.add(new MspField(Msp.TASK_NUMBER5, 0));
		list.add(new MspField(Msp.TASK_NUMBER6, 0));
		list.add(new MspField(Msp.TASK_NUMBER7, 0));
		list.add(new MspField(Msp.TASK_NUMBER8, 0));
		list.add(new MspField(Msp.TASK_NUMBER9, 0));
		list.add(new MspField(Msp.TASK_NUMBER10, 0));
		list.add(new MspField(Msp.TASK_NUMBER11, 0));
		list.add(new MspField(Msp.TASK_NUMBER12, 0));
		list.add(new MspField(Msp.TASK_NUMBER13, 0));
		list.add(new MspField(Msp.TASK_NUMBER14, 0));
		list.add(new MspField(Msp.TASK_NUMBER15, 0));
		list.add(new MspField(Msp.TASK_NUMBER16, 0));
		list.add(new MspField(Msp.TASK_NUMBER17, 0));
		list.add(new MspField(Msp.TASK_NUMBER18, 0));
		list.add(new MspField(Msp.TASK_NUMBER19, 0));
		list.add(new MspField(Msp.TASK_NUMBER20, 0));

		// The enterprise numbers go up to 40, double the plain range. In iteration they fill
		// positions 21 to 60.
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER1, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER2, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER3, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER4, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER5, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER6, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER7, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER8, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER9, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER10, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER11, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER12, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER13, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER14, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER15, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER16, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER17, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER18, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER19, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER20, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER21, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER22, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER23, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER24, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER25, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER26, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER27, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER28, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER29, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER30, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER31, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER32, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER33, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER34, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER35, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER36, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER37, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER38, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER39, 0));
		list.add(new MspField(Msp.TASK_ENTERPRISE_NUMBER40, 0));

		// Like the other getters, the caller gets a view that cannot be added to or removed from,
		// built over a list that only this call ever saw.
		return Collections.unmodifiableCollection(list);	
	}

	/**
	 * Returns 30 entries: 10 baseline work fields followed by the 20 plain task number fields, all
	 * with 0. Enterprise numbers are not included here, unlike getPercentCompleteFieldList.
	 */
	public static Collection getWorkFieldList() {
		ArrayList<MspField> list = new ArrayList<MspField>();
		
		// The baseline work group runs 1 to 10 and comes first, so iteration yields it at
		// positions 1 to 10 before the numbers.
		list.add(new MspField(Msp.TASK_BASELINE_WORK1, 0));
		list.add(new MspField(Msp.TASK_BASELINE_WORK2, 0));
		list.add(new MspField(Msp.TASK_BASELINE_WORK3, 0));
		list.add(new MspField(Msp.TASK_BASELINE_WORK4, 0));
		list.add(new MspField(Msp.TASK_BASELINE_WORK5, 0));
		list.add(new MspField(Msp.TASK_BASELINE_WORK6, 0));
		list.add(new MspField(Msp.TASK_BASELINE_WORK7, 0));
		list.add(new MspField(Msp.TASK_BASELINE_WORK8, 0));
		list.add(new MspField(Msp.TASK_BASELINE_WORK9, 0));
		list.add(new MspField(Msp.TASK_BASELINE_WORK10, 0));

		// Task numbers 1 to 20 follow at positions 11 to 30. These MspField objects are new
		// instances, separate from the ones built by getPercentCompleteFieldList for the same
		// constants.
		list.add(new MspField(Msp.TASK_NUMBER1, 0));
		list.add(new MspField(Msp.TASK_NUMBER2, 0));
		list.add(new MspField(Msp.TASK_NUMBER3, 0));
		list.add(new MspField(Msp.TASK_NUMBER4, 0));
		list.add(new MspField(Msp.TASK_NUMBER5, 0));
		list.add(new MspField(Msp.TASK_NUMBER6, 0));
		list.add(new MspField(Msp.TASK_NUMBER7, 0));
		list.add(new MspField(Msp.TASK_NUMBER8, 0));
		list.add(new MspField(Msp.TASK_NUMBER9, 0));
		list.add(new MspField(Msp.TASK_NUMBER10, 0));
		list.add(new MspField(Msp.TASK_NUMBER11, 0));
		list.add(new MspField(Msp.TASK_NUMBER12, 0));
		list.add(new MspField(Msp.TASK_NUMBER13, 0));
		list.add(new MspField(Msp.TASK_NUMBER14, 0));
		list.add(new MspField(Msp.TASK_NUMBER15, 0));
		list.add(new MspField(Msp.TASK_NUMBER16, 0));
		list.add(new MspField(Msp.TASK_NUMBER17, 0));
		list.add(new MspField(Msp.TASK_NUMBER18, 0));
		list.add(new MspField(Msp.TASK_NUMBER19, 0));
		list.add(new MspField(Msp.TASK_NUMBER20, 0));
		
		// As in every getter here, the returned collection has a fixed size, in this case 30, and
		// a fixed iteration order for the life of the object.
		return Collections.unmodifiableCollection(list);	
	}
}
