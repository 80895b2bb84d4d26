/*
 * Holds one dependency link between two network activities: a predecessor and a successor, each
 * identified by a network number plus an activity number. The link also carries a relation type, a
 * lag duration, a factory calendar, a percentage and a duration key. setPredecessor and
 * setSuccessor wrap their two numbers in ActivityId objects, and the four endpoint getters read
 * through those objects. Each endpoint getter therefore throws NullPointerException until its
 * matching setter has been called.
 */
package de.belreto.pow.project.model.sap;

import de.belreto.pow.model.SapDuration;

public class Link
{
    private int id;

    private ActivityId predecessor;
    private ActivityId successor;

    private String type;
    private SapDuration lag;
    private String factoryCalendar;
    private double percent;
    private char durationKey;

    public char getDurationKey()
    {
        return durationKey;
    }


    public String getFactoryCalendar()
    {
        return factoryCalendar;
    }


    public int getId()
    {
        return id;
    }


    public SapDuration getLag()
    {
        return lag;
    }


    public double getPercent()
    {
        return percent;
    }


    public String getPredecessorNo()
    {
        return predecessor.getActivityNo();
    }

    public String getPredecessorNetwork()
    {
        return predecessor.getNetworkNo();
    }


    public String getSuccessorNo()
    {
        return successor.getActivityNo();
    }

    public String getSuccessorNetwork()
    {
        return successor.getNetworkNo();
    }


    public String getType()
    {
        return type;
    }


    public void setDurationKey(char durationKey)
    {
        this.durationKey = durationKey;
    }


    public void setFactoryCalendar(String factoryCalendar)
    {
        this.factoryCalendar = factoryCalendar;
    }


    public void setId(int id)
    {
        this.id = id;
    }


    public void setLag(SapDuration duration)
    {
        this.lag = duration;
    }


    public void setPercent(double percent)
    {
        this.percent = percent;
    }


    /**
     * Each call replaces the previous predecessor with a new ActivityId. The network number comes
     * first and the activity number second, so swapped arguments silently swap the fields.
     */
    public void setPredecessor(String NetworkNo, String ActivityNo)
    {
        predecessor = new ActivityId(NetworkNo, ActivityNo);
    }

    public void setSuccessor(String NetworkNo, String ActivityNo)
    {
        successor = new ActivityId(NetworkNo, ActivityNo);
    }


    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing Link. Its constructor
     * takes the network number before the activity number, matching the order of setPredecessor
     * and setSuccessor.
     */
    protected class ActivityId {
        private String networkNo;
        private String activityNo;

        protected ActivityId(String networkNo, String activityNo) {
            setActivityNo(activityNo);
            setNetworkNo(networkNo);
        }

        public String getActivityNo() {
            return activityNo;
        }

        public String getNetworkNo() {
            return networkNo;
        }

        public void setActivityNo(String activityNo) {
            this.activityNo = activityNo;
        }

        public void setNetworkNo(String networkNo) {
            this.networkNo = networkNo;
        }


    }
}
