/*
 * Carries one assignment's work and percent-complete figures as plain ints for a calculation;
 * values are stored exactly as given, with no range checks.
 */
package de.belreto.pow.timereport.model;

public class TimeReportForCalculation {
    private int assignmentUId;
    private int work;
    private int percentComplete;

    public TimeReportForCalculation(int assignmentUId, int work, int percentComplete) {
        this.assignmentUId = assignmentUId;
        this.work = work;
        this.percentComplete = percentComplete;
    }

    /**
     * All three fields start at zero, and the assignment id stays zero because only the other
     * constructor sets it.
     */
    public TimeReportForCalculation() {
        this.assignmentUId = 0;
        this.work = 0;
        this.percentComplete = 0;
    }

    public int getPercentComplete() {
        return percentComplete;
    }

    public void setPercentComplete(int percentComplete) {
        this.percentComplete = percentComplete;
    }

    public int getWork() {
        return work;
    }

    public void setWork(int work) {
        this.work = work;
    }

    public int getAssignmentUId() {
        return assignmentUId;
    }
}
