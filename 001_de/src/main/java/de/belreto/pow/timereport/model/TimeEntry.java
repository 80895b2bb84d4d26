package de.belreto.pow.timereport.model;

/**
 * Hält einen Tagessatz aus dem Zeiterfassungsformular
 *  
 */
public class TimeEntry {

	public static final int UNCHANGED = 0;
	public static final int NEW = 1;
	public static final int MODIFIED = 2;
	public static final int DELETED = 3;

	private String date;
	private int work;
	private int newWork;
	private String comment;
	private String newComment;

	public int getStatus() {
		// Old values (work, comment) come from the database and new ones from the form. Both
		// comments must be non-null or this throws. Checking equality first keeps an entry that is
		// empty on both sides UNCHANGED rather than NEW or DELETED.
		if (work == newWork && comment.equals(newComment)) {
			return UNCHANGED;
		}
		// Empty means zero work and an empty comment: nothing was stored before, and something is
		// entered now.
		if (work == 0 && comment.length() == 0 && (newWork != 0 || newComment.length() > 0)) {
			return NEW;
		}
		if (newWork == 0 && newComment.length() == 0 && (work != 0 || comment.length() > 0)) {
			return DELETED;
		}
		return MODIFIED;
	}
	
	private TimeEntry() {
	}
	/**
	 * @param date date
	 */
	public TimeEntry(String date) {
		this.date = date;
		//Daten, wie sie in der Datenbank vorliegen, sind leer.
		work = 0;
		comment = "";
		//Bei einer neuen TimeEntry wird davon ausgegangen, daß die Daten in der Datenbank nicht vorhanden sind und die Daten in dieser Methode auch nicht gesetzt werden.
		//Sobald die Daten aus der DB selektiert werden muss auch setWorkFromDB() und setCommentFromDB() aufgerufen werden.
		newWork = 0;
		newComment = "";
	}

	/**
	 * New values start empty, so getStatus reports DELETED for a stored non-empty entry until the
	 * new values are set.
	 */
	public static TimeEntry newTimeEntryFromDB(String date, int work, String comment) {
		TimeEntry entry = new TimeEntry();
		entry.date = date;
		entry.work = work;
		entry.comment = comment;
		//newWork und newComment sind hier noch nicht gesetzt; siehe Kommentar in public TimeEntry(final String date).
		entry.newWork = 0;
		entry.newComment = "";
		return entry;
	}

	public static TimeEntry newTimeEntryFromUI(String date, int work, String comment) {
		TimeEntry entry = new TimeEntry();
		entry.date = date;
		//Daten, wie sie in der Datenbank vorliegen, sind leer.
		entry.work = 0;
		entry.comment = "";
		//Die Werte aus dem Formular werden als neue Werte übernommen.
		entry.newWork = work;
		entry.newComment = comment;
		return entry;
	}

	/**
	 * @return date
	 */
	public String getDate() {
		return date;
	}
	/**
	 * @param date
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Setzt den Kommentar aus der DB als alten und neuen Wert.
	 * @param comment
	 */
	public void setCommentFromDB(String comment) {
		this.comment = comment;
		newComment = comment;
	}

	/**
	 * Setzt die Arbeit aus der DB als alten und neuen Wert.
	 * @param work
	 */
	public void setWorkFromDB(int work) {
		this.work = work;
		newWork = work;
	}

	/**
	 * @return comment
	 */
	public String getNewComment() {
		return newComment;
	}
	/**
	 * @param newComment
	 */
	public void setNewComment(String newComment) {
		this.newComment = newComment;
	}
	/**
	 * @return work (in Millisekunden!)
	 */
	public int getNewWork() {
		return newWork;
	}
	/**
	 * @param newWork (in Stunden!)
	 */
	public void setNewWorkFromUI(double newWork) {
		// Hours to milliseconds, truncated: 1.5 becomes 5,400,000. Above about 596.5 hours the int
		// conversion saturates at Integer.MAX_VALUE.
		this.newWork = new Double(newWork * 60 * 60 * 1000).intValue();
	}

	/**
	 * @return work (im MSP-Format, Millisekunden / 60)
	 */
	public int getNewWorkForMsp() {
		// Integer division truncates: 5,400,000 gives 90,000.
		return getNewWork() / 60;
	}

	/**
	 * @return work (in Stunden)
	 */
	public double getNewWorkForUI() {
		return getNewWork() / 1000.0 / 60.0 / 60.0;
	}

	@Override
	public String toString() {
		String out = "(" + date + ":" + work + "=>" + newWork + ")\n";
		return out;
	}
}
