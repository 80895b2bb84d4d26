/*
 * Models one scheduled task: a few fixed identifiers and outline data, plus an open map of field
 * values keyed by Integer field codes such as those on Msp, read back through typed getters that
 * convert or cast the stored object. A task also holds its parent task, a map of its assignments
 * keyed by assignment id, a BitSet named specialBar, an NeIEntity and an untyped reference set
 * through setOriginalTask. The constructor seeds the milestone and percent-complete fields so
 * their getters work on a fresh task. The static helper turns a collection of tasks into a lookup
 * by unique id.
 */
package de.belreto.pow.project.model;

import de.belreto.pow.configuration.model.Dauer;
import de.belreto.pow.configuration.model.UniversalBoolean;
import de.belreto.util.msproj.Msp;
import de.telrivan.common.intface.NeIEntity;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class Task implements Serializable, Comparable<Task>   {
    private static final long serialVersionUID = 9196575952720204877L;
    /**
     * Our projectId
     */
    private int m_projectId;
    
    /**
     * The identifier of the task  
     */
    private long m_taskId;
    
    /**
     * Unique Id of the task.
     */
    private int m_taskUniqueId;
    
    /**
     * The outline level of the task.
     */
    private int m_outLineLevel;
        
    /**
     * The outline number the task
     */
    private String m_outLineNumber;
    
    /**
     * Task fields by fieldType
     */
    private HashMap<Integer, Object> m_fields;
    
    /**
     * The task wbs
     */
    private String m_jganttWBS;
    
    private boolean m_resourceTask;
    
    private boolean filtered;
    
    private Task parent;
    
    private BitSet specialBar;

    /**
     * Keyed by each Assignment's own id, so adding a second assignment with the same id replaces
     * the first.
     */
    private HashMap<Integer, Assignment> assignments;
    
    private NeIEntity entity;
    
    private Object mppTask;
    
    public Task() {
        super();
        // 40 is only an initial size; the BitSet grows when higher bits are set.
        specialBar = new BitSet(40);
        m_fields = new HashMap<Integer, Object>();
        m_resourceTask = false;
        
        m_projectId = 0;
        m_taskId = 0L;
        m_taskUniqueId = 0;
        
        // Seeding these two fields lets getBooleanField(TASK_MILESTONE) return false and
        // getLongField(TASK_PERCENT_COMPLETE) return 0 before any loader sets them.
        setField(Msp.TASK_MILESTONE, Boolean.FALSE);
        
        m_outLineLevel = 0;
        m_outLineNumber = "";
        setField(Msp.TASK_PERCENT_COMPLETE, 0L);
        
        m_jganttWBS = "";
        
        setFiltered(false);
        
        assignments = new HashMap<Integer, Assignment>();
    }
    
    public void setProjectId(int p_pid) {
        m_projectId = p_pid;
    }
    
    public int getProjectId() {
        return m_projectId;
    }
       
    public void setTaskId(long p_tid) {
        m_taskId = p_tid;
    }
    
    public long getTaskId() {
        return m_taskId;
    }
       
    public void setTaskUniqueId(int p_tuid) {
        m_taskUniqueId = p_tuid;
    }
    
    public int getTaskUniqueId() {
        return m_taskUniqueId;
    }
    
    public void setOutLineLevel(int p_outlinelevel) {
        m_outLineLevel = p_outlinelevel;
    }
    
    public int getOutLineLevel() {
        return m_outLineLevel;
    }
    
    public void setOutLineNumber(String p_outlineNumber) {
        m_outLineNumber = p_outlineNumber;
    }
    
    public String getOutLineNumber() {
        return m_outLineNumber;
    }
    
    /**
     * Replaces the whole map by reference, so the seeded milestone and percent-complete entries
     * are lost unless the new map has them.
     */
    public void setFields(HashMap<Integer, Object> p_fields) {
        m_fields = p_fields;
    }
    
    public HashMap getFields() {
        return m_fields;
    }
    
    public void setField(Integer p_type, Object p_field) {
        m_fields.put(p_type, p_field);
    }
    
    /**
     * The primitive overloads box their value, a long as Long here and a double as Double below;
     * these are the types getLongField and getDoubleField expect.
     */
    public void setField(Integer p_type, long p_field) {
        m_fields.put(p_type, (new Long(p_field)));
    }      

    public void setField(Integer p_type, Long p_field) {
        m_fields.put(p_type, p_field);
    }
    
    public void removeField(Integer p_type) {
        m_fields.remove(p_type);
    }
    
    public void setField(Integer p_type, double p_field) {
        m_fields.put(p_type, new Double(p_field));
    }
    
    public Object getField(Integer p_type) {
        return m_fields.get(p_type);
    }
    
    public String getStringField(Integer p_type) {
        return (String) m_fields.get(p_type);
    }
    
    public Date getDateField(Integer p_type) {
        return (Date) m_fields.get(p_type);
    }
    
    /**
     * A Double is truncated toward zero, so 3.9 gives 3. Any other value must be a Long and must
     * be present, since it is cast to Long and unboxed.
     */
    public long getLongField(Integer p_type) {
        Number value = (Number) m_fields.get(p_type);
        
        if (value instanceof Double)
            return value.longValue();
        else
            return (Long) m_fields.get(p_type);
    }
    
    public int getIntegerField(Integer p_type) {
        Object value = m_fields.get(p_type);
        
        if (value == null)
            return 0;
        
        // Strings are parsed as a double and truncated, so "12.7" gives 12 and an empty string
        // gives 0; a string that is not a number throws NumberFormatException.
        if (value instanceof String) {
            if (((String)value).length() == 0)
        	return 0;
            
            return (new Double((String) value)).intValue();
        }
        
        else if (value instanceof Integer)
            return ((Integer) value).intValue();
        
        // Types other than String and Integer, such as Long, also yield 0.
        return 0;
    }

    public double getDoubleField(Integer p_type) {
    	Object value = m_fields.get(p_type);
    	
    	if (value == null) {
    	    System.out.println("Double field not initialized! " + p_type);
    	    return 0.0D;
    	}
    	
    	// Any Number type is accepted and widened to double; a value that is not a Number throws
    	// ClassCastException.
    	return ((Number)value).doubleValue();
    }
    
    public Dauer getDauerField(Integer p_type) {
    	Object value = m_fields.get(p_type);
    	
    	// Returns null both for a missing entry and for a value of another type, after printing a
    	// note to standard output.
    	if (value == null || !(value instanceof Dauer)) {
    	    System.out.println("Double field not initialized! " + p_type);
    	    return null;
    	}
    	
    	return ((Dauer) value);
    }

    /**
     * Accepts a Boolean or a UniversalBoolean; a missing field counts as false, and any other type
     * throws IllegalArgumentException.
     */
    public boolean getBooleanField(Integer p_type) {
	Object value = m_fields.get(p_type);
	if (value == null) {
	    return false;
	}
	if (value instanceof Boolean) {
	    return (Boolean) value;
	}
	if (value instanceof UniversalBoolean) {
	    return ((UniversalBoolean) value).getValue();
	}
	throw new IllegalArgumentException();
    }
    
    public String getJGanttWBS() {
        return m_jganttWBS;
    }
    
    public void setJGanttWBS(String p_jganttWBS) {
        m_jganttWBS =  p_jganttWBS;
    }

    public String toString() {
        StringBuffer retVal = new StringBuffer();
        
        retVal.append("[ ");
        // Reads the name, start, finish and milestone from the field map, so a name that is not a
        // String, or a start or finish that is not a Date, throws ClassCastException here.
        retVal.append(new StringBuilder(" m_name = ").append(getStringField(Msp.TASK_NAME))
                .append(";\n").toString());
        retVal.append(new StringBuilder(" m_projectId = ").append(m_projectId)
		.append(";\n").toString());
        retVal.append(new StringBuilder(" m_taskId = ").append(m_taskId)
		.append(";\n").toString());
        retVal.append(new StringBuilder(" m_taskUniqueId = ").append(m_taskUniqueId)
		.append(";\n").toString());
        retVal.append(new StringBuilder(" m_startDate = ").append(getDateField(Msp.TASK_START))
        	.append(";\n").toString());
        retVal.append(new StringBuilder(" m_finishDate = ").append(getDateField(Msp.TASK_FINISH))
        	.append(";\n").toString());
        retVal.append(new StringBuilder(" m_mileStone = ").append(getBooleanField(Msp.TASK_MILESTONE))
                .append(";\n").toString());
        retVal.append(new StringBuilder(" m_jganttWBS = ").append(m_jganttWBS)
		.append(";\n").toString());
        retVal.append(new StringBuilder(" m_outLineLevel = ").append(m_outLineLevel)
		.append(";\n").toString());
        retVal.append(new StringBuilder(" m_outLineNumber = ").append(m_outLineNumber)
		.append(";\n").toString());
        
        retVal.append(" ]");
        
        return retVal.toString();
    }
    
    /**
     * Keys are the unique ids widened to Long. If two tasks share a unique id, the one later in
     * iteration order wins. Every element must be a Task.
     */
    public static HashMap<Long, Task> taskCollectionToTaskHashMap(Collection taskCollection) {
        Iterator it = taskCollection.iterator();
        
        HashMap<Long, Task> map = new HashMap<Long, Task>();
        
        while(it.hasNext()) {
            
            Task aTask = (Task)it.next();
        
            Long taskUId = new Long(aTask.getTaskUniqueId());
            
            map.put(taskUId, aTask);
        }
        
        return map;
    }

    public void setResourceTask(boolean p_task) {
        m_resourceTask = p_task;
    }

    public boolean isResourceTask() {
        return m_resourceTask;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    public Task getParent() {
        return parent;
    }

    public void setParent(Task parent) {
        this.parent = parent;
    }

    public BitSet getSpecialBar() {
        return specialBar;
    }

    public HashMap getAssignments() {
	return assignments;
    }

    public Assignment getAssignment(Integer assignmentId) {
	return assignments.get(assignmentId);
    }

    public void addAssignment(Assignment assignment) {
	assignments.put(new Integer(assignment.getAssignmentId()), assignment);
    }

    public NeIEntity getEntity() {
	return entity;
    }

    public void setEntity(NeIEntity entity) {
	this.entity = entity;
    }

    /**
     * Orders by task id ascending through the difference of the two ids: ids 5 and 2 give 3, so
     * the task with id 2 sorts first.
     */
    public int compareTo(Task task) {
	return (int) (getTaskId() - task.getTaskId());
    }

    public void setOriginalTask(Object mppTask) {
        this.mppTask = mppTask;
    }

    public Object getOriginalMppTask() {
        return mppTask;
    }
}
