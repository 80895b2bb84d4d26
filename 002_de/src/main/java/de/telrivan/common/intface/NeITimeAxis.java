package de.telrivan.common.intface;

import java.beans.PropertyVetoException;

/**
 * Time axis split into sections at separation dates; section listeners come from NeISectionSource.
 */
public interface NeITimeAxis extends NeISectionSource {
	
	// constants for adding sections
	static final int NE_INSERT_BEFORE 	=  1;
	/**
	 * NE_INSERT_* reuse the values 1 and 2 of NE_BEFORE_DATE/NE_AFTER_DATE and NE_REPLACE_BY_*, so
	 * the compiler cannot catch a constant taken from the wrong set.
	 */
	static final int NE_INSERT_AFTER 		=  2;
	
	// constants for referencing date values
	static final int NE_BEFORE_DATE 		=  1;
	/**
	 * addSection takes these as its position argument: before or after the given date.
	 */
	static final int NE_AFTER_DATE 			=  2;
	
	// constants for remooving sections
	static final int NE_REPLACE_BY_PREVIOUS = 1;
	/**
	 * removeSection takes these as its resolution argument, choosing whether the previous or the
	 * next section's resolution is kept.
	 */
	static final int NE_REPLACE_BY_NEXT     = 2;
	
	/**
	 * Maps a date to working distance (wd), given the preceding date.
	 */
	long DateToWD(long date, long precedingDate);
	/**
	 * Reverse of DateToWD: maps a working distance back to a date, with the same precedingDate
	 * argument.
	 */
	long WDToDate(long date, long precedingDate);
	
	
	/**
	 * Adds a new section to the time axis
	 * @param elemDate The date of the new added section 
	 * @param position The position of the added section (a position value of <code>NE_BEFORE_DATE</code> means to add the new date before the given field date,
	 * 							a position value of <code>NE_AFTER_DATE</code> means to add the new date after the given field date)
	 * @throws PropertyVetoException
	 * @return The newly added section
	 */
	NeITimeAxisSection addSection(long elemDate, int position) throws PropertyVetoException;
	
	/**
	 * Removes a given section from the time axis
	 * @param section The section to be removed
	 * @param resolution The stretch mode, that is the resolution of the section preceding the removed section will
	 * 										be set to the resolution of:
	 * 										the preceding section or the following section (depending on <code>NE_REPLACE_BY_PREVIOUS</code> or
	 * 										<code>NE_REPLACE_BY_NEXT</code>)
	 * @throws PropertyVetoException
	 */
	void removeSection(NeITimeAxisSection section, int resolution) throws PropertyVetoException;
	
	/**
	 * Returns the number of available sections on this time axis
	 * @return The number of available sections
	 */
	int getNoOfSections();
	
	/**
	 * Returns the number of available section boundaries on this time axis
	 * @return The number of available section boundaries
	 */
	int getNoOfSeparationDates();
	
	/**
	 * Returns the date of a particular separation date with a given index
	 * @param index The index of the requested separation date
	 * @return the date of the separation date with the given index
	 */
	long getSeparationDate(int index);
	
	/**
	 * Sets the date of a particular separation date with a given index
	 * @param index The index of the requested separation date
	 * @param date The date of the separation date with the given index
	 * @throws PropertyVetoException
	 */
	void setSeparationDate(int index, long date) throws PropertyVetoException;
	
	/**
	 * Returns a particular section with a given index
	 * @param index The index of the requested section
	 */
	NeITimeAxisSection getSection(int index);
	
	/**
	 * Returns a particular section containing a given date
	 * @param date The date contained in the requested section
	 * @param searchInTolerance The tolerance in which the section must be found, regarding the default tolerance required for finding a section at this method 
	 * @return The section associated with the given dtae
	 */
	NeITimeAxisSection getSection(long date, int searchInTolerance);
	
	/**
	 * Returns the index of a particular section
	 * @param section The requested section
	 * @return The index of the section
	 */
	int getIndexOfSection(NeITimeAxisSection section);
	

}
