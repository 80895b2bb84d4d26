package de.telrivan.common.event;

import de.telrivan.common.beanbase.NeGraphicalComponent;

/**
 * class for extra information about the nature of an object change.
 * used by NeObjectChangeEvent.
 */
public class NeObjectChangeInfo
{
	// flags
	private boolean changeStart,  changeEnd,  moveHorizontal,  moveVertical,  dragging,  copying;
	/**
	 * Holds the character read at flag position 26, or 'L' or 'N' for a create info; any other
	 * character makes the bar, node and link queries all false.
	 */
	private char changeKind;
	private boolean create; // node or link create info

	/**
	 * Not assigned in this class, so getDate returns 0 unless a subclass sets it.
	 */
	protected long date;
	protected boolean tableEditing;
	protected String attributeName;


	// the object attached to the create info
	protected Object changedObject = null;

	/**
	 * creates a new object change info. the first parameter describes the
	 * nature of the information. it either starts with "Create" ("CreateLink"
	 * for a link, anything else for a node) or uses the format of toString(),
	 * e.g. "cs0 ce0 mh0 mv0 dr0 co0 knN", where the flags are read from the
	 * characters at the positions 2, 6, 10, 14, 18, 22 and 26:
	 * cs change start
	 * ce change end
	 * mh move horizontally
	 * mv move vertically
	 * dr dragging performed
	 * co copying performed
	 * kn kind of object (B=bar, N=node, L=link)
	 * @param flags string indicating the change flags
	 * @param co copying performed
	 * @param db dragging performed
	 */
	protected NeObjectChangeInfo( String flags, boolean co, boolean db )
	{
		copying = co;
		dragging = db;
		tableEditing = false;
		attributeName = "";
		// An empty flag string skips parsing: the copying and dragging arguments are kept, every
		// other flag stays false and the kind is the zero character, so no kind query is true.
		if ( flags.length() > 0 )
		{
			parseFlags( flags );
		}
	}

	/**
	 * parse the string that contains the flags of the object change info
	 * @param flags the change flags. see constructor for further information.
	 */
	private void parseFlags( String flags )
	{
		boolean alternate = NeEventSupportBase.alternateFlow;
		// A create string resets every flag, so the copying and dragging arguments to the
		// constructor are discarded.
		if ( flags.startsWith( "Create" ) )
		{
			// create event
			changeStart = changeEnd = moveHorizontal = moveVertical = dragging = copying = false;
			// Only the exact string "CreateLink" gives a link; "CreateNode" or just "Create" gives
			// a node.
			if ( flags.equals( "CreateLink" ) )
			{
				changeKind = 'L';
				if ( alternate )
				{
					changeKind = 'N';
				}
			}
			else
			{
				changeKind = 'N';
			}
			create = true;
			if ( !alternate )
			{
				return;
			}
		}
		// A non-create string needs at least 27 characters, or charAt throws
		// StringIndexOutOfBoundsException. Only '1' counts as set. For example "cs1 ce0 mh1 mv0
		// dr0 co0 knL" gives a link with a changed start and a horizontal move, so
		// isLinkSourceChange is true.
		changeStart = flags.charAt( 2 ) == '1';
		changeEnd = flags.charAt( 6 ) == '1';
		moveHorizontal = flags.charAt( 10 ) == '1';
		moveVertical = flags.charAt( 14 ) == '1';
		dragging = flags.charAt( 18 ) == '1';
		copying = flags.charAt( 22 ) == '1';
		changeKind = flags.charAt( 26 );
		create = false;
	}

	/**
	 * @return true if the start is changed in this change
	 */
	public boolean isChangeStart()
	{
		return changeStart;
	}

	/**
	 * @return true if the end is changed in this change
	 */
	public boolean isChangeEnd()
	{
		return changeEnd;
	}

	/**
	 * @return true if moved horizontally during change
	 */
	public boolean isMoveHorizontal()
	{
		return moveHorizontal;
	}

	/**
	 * @return true if moved vertically during change
	 */
	public boolean isMoveVertical()
	{
		return moveVertical;
	}

	/**
	 * @return true if the changed object is a bar
	 */
	public boolean isBarChange()
	{
		return changeKind == 'B';
	}

	/**
	 * @return true if the changed object is a node
	 */
	public boolean isNodeChange()
	{
		return changeKind == 'N';
	}

	/**
	 * @return true if the changed object is a link
	 */
	public boolean isLinkChange()
	{
		return changeKind == 'L';
	}

	/**
	 * @return true if the changed object is a link and the source connection changes.
	 */
	public boolean isLinkSourceChange()
	{
		return changeKind == 'L' && changeStart;
	}

	/**
	 * @return true if the changed object is a link and the target connection changes.
	 */
	public boolean isLinkTargetChange()
	{
		return changeKind == 'L' && changeEnd;
	}

	/**
	 * @return when this object change occurred, as a long value.
	 */
	public long getDate()
	{
		return date;
	}

	/**
	 * @return true if this create info is a create link info.
	 */
	public boolean isCreateLink()
	{
		// The create flag is only set by a "Create" string, so infos parsed from the toString
		// format never report a create.
		return create && changeKind == 'L';
	}

	/**
	 * @return true if this create info is a create node info.
	 */
	public boolean isCreateNode()
	{
		return create && changeKind == 'N';
	}

	/**
	 * Always false from this constructor; only a subclass can set it.
	 */
	public boolean isTableEditing()
	{
		return tableEditing;
	}

	public String getAttributeName()
	{
		return attributeName;
	}

	/**
	 * returns a string representing this object
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer( "NeObjectChangeInfo: " );
		// Uses the same positions that parseFlags reads. The part after the prefix can be passed
		// back to the constructor, but the create flag is not encoded, and an unset kind is
		// written as the zero character.
		StringBuffer flags = new StringBuffer( "cs0 ce0 mh0 mv0 dr0 co0 kn0" );

		flags.setCharAt( 2, changeStart ? '1' : '0' );
		flags.setCharAt( 6, changeEnd ? '1' : '0' );
		flags.setCharAt( 10, moveHorizontal ? '1' : '0' );
		flags.setCharAt( 14, moveVertical ? '1' : '0' );
		flags.setCharAt( 18, dragging ? '1' : '0' );
		flags.setCharAt( 22, copying ? '1' : '0' );
		flags.setCharAt( 26, changeKind );

		buf.append( flags );

		String ret = buf.toString();
		if ( NeEventSupportBase.alternateFlow )
		{
			NeGraphicalComponent.alternateFlowCount++;
		}
		return ret;
	}

};
