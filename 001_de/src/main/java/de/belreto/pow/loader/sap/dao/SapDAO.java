/*
 * Reads project schedules from an SAP system through JCo remote function calls and turns them into
 * the application's Project and Task objects. It handles two sources: networks, whose activities
 * and relations come from one network detail call, and project definitions, whose activities and
 * WBS elements come from one project info call. For project definitions, WBS elements are rebuilt
 * into an outline by walking the up, down, left and right neighbour codes of each element, and
 * activities are placed under their WBS element. State is shared across calls through a single
 * instance: the open client and repository, the last executed function, and the network map filled
 * by getProjectList. As a result, openConnection must come before the execute helpers,
 * getProjectList before loading activities with network summaries, and a network detail call
 * before getDependencies.
 */
package de.belreto.pow.loader.sap.dao;

import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.JCO;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.model.Alignment;
import de.belreto.pow.configuration.model.Field;
import de.belreto.pow.configuration.model.Format;
import de.belreto.pow.configuration.model.UniversalBoolean;
import de.belreto.pow.configuration.model.WepColumn;
import de.belreto.pow.configuration.model.WepTable;
import de.belreto.pow.loader.sap.ConnectionInfoSAP;
import de.belreto.pow.model.SapDuration;
import de.belreto.pow.project.dao.ProjectDAOAbstract;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.SimpleProject;
import de.belreto.pow.project.model.SimpleResource;
import de.belreto.pow.project.model.SimpleSapProject;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.model.Version;
import de.belreto.pow.project.model.sap.Link;
import de.belreto.pow.project.projectview.adapter.ProjectAdapter;
import de.belreto.pow.util.CalculationUtil;
import de.belreto.util.Tests;
import de.belreto.util.msproj.ApvView;
import de.belreto.util.msproj.Msp;
import de.belreto.util.msproj.db.DbView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sf.mpxj.Column;
import net.sf.mpxj.Table;
import net.sf.mpxj.TaskFieldExt;

import org.apache.log4j.Category;

/**
 * Single instance obtained through getInstance. Its instance fields carry state from one call to
 * the next, so the order in which callers invoke its methods matters.
 */
public class SapDAO extends ProjectDAOAbstract {

    
    static Category log = Category.getInstance(SapDAO.class.getName());
    
    /**
     * One WBS element in the hierarchy table, holding the codes of its neighbours so that
     * outLineWbs can walk the tree without building parent or child references.
     */
    static class Node {
        
        private String code;
        /**
         * The neighbour codes come straight from the hierarchy table. outLineWbs treats an empty
         * string as no neighbour in that direction.
         */
        private String left;
        private String right;
        private String up;
        private String down;
        private Task task;
        /**
         * Set once the walk has emitted this node and moved on. This keeps a parent from being
         * emitted again when the walk climbs back to it, and stops the walk from descending into
         * the parent a second time.
         */
        private boolean visited;
        /**
         * Activities, and network summary tasks, whose WBS field names this element. They are
         * emitted right after the element's own task.
         */
        private ArrayList subTask;
        
        /**
         * The parameters come in the order up, down, left, right, which differs from the field
         * order. getWbsHierarchy passes the table columns in that same order.
         */
        public Node(String code,String up,String down,String left,String right) {
            this.code=code;
            this.up=up;
            this.down=down;
            this.left=left;
            this.right=right;
            this.task=null;
            visited=false;
            subTask=new ArrayList();
        }
        public void addSubTask(Task task) {
            subTask.add(task);
        }
        public Iterator getSubTaskIterator() {
            return subTask.iterator();
        }
        
        public String getCode() {return code;}
        public String getUp() {return up; }
        public String getDown() {return down; }
        public String getLeft() {return left; }
        public String getRight() {return right; }
        public Task getTask() {return task; }
        public void setTask(Task task) {this.task=task; }
        public boolean isVisited() {return visited; }
        public void setVisited(boolean b) {visited=b; }
    }
    
    /**
     * Formats duration numbers with grouping and at most two decimals, using the default locale's
     * symbols. Trailing zeros are dropped, so 3.0 becomes "3".
     */
    final static DecimalFormat durationFormater=new DecimalFormat("###,###.##");
    
    /**
     * Every project built by getProject gets this same id.
     */
    private final static int PROJECT_ID = 0;
    
    /**
     * Client opened by openConnection and shared by the execute helpers. It is null when no
     * connection is open, and the list methods then open and close their own client.
     */
    private JCO.Client mConnection;
    /**
     * Repository bound to mConnection and rebuilt on each createConnection. The execute helpers
     * look up function templates here.
     */
    private JCO.Repository mRepository;
    /**
     * The most recently executed function, overwritten by every executeFunction call.
     * getDependencies reads its relation table from here.
     */
    private JCO.Function mFunction;
    
    /**
     * Map from network code to the SimpleSapProject listed by getProjectList. It is replaced on
     * each such call and read by loadTasks to name network summary tasks.
     */
    private HashMap<String, SimpleProject> networkList;
    
    private SapDAO() {}
    
    private static SapDAO sapDAO = null;
    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static ProjectDAOAbstract getInstance() {
        if(sapDAO == null)
            sapDAO = new SapDAO();
        
        return sapDAO;
    }
    
    @Override
    public void openConnection(ConnectionInfo myConnectionInfo) {
        // createConnection reuses an already open client if there is one, and always rebinds
        // mRepository to it.
        mConnection = createConnection(myConnectionInfo);
    }
    
    @Override
    public void closeConnection() {
        // Clearing the field lets the list methods fall back to opening their own client on later
        // calls.
        if(mConnection != null) {
            mConnection.disconnect();
            mConnection = null;
        }
    }
    private void closeConnection(JCO.Client myConnection) {
        // Disconnects only a client opened ad hoc by a list method. When a shared connection is
        // held, the client passed in is that connection, so it stays open.
        if (mConnection==null && myConnection!=null) myConnection.disconnect();
    }
    
    /**
     * Not supported for SAP: returns null, so callers must check for null.
     */
    @Override
    public Collection getBaseLineAndResourceCalendar(SimpleResource p_simpleResource, ConnectionInfo p_connectionInfo) throws Exception {
        return null;
    }
    
    /**
     * Returns an empty list, so there are never calendar entries for SAP projects.
     */
    @Override
    public Collection getProjectCalendar(SimpleProject p_simpleProject, ConnectionInfo p_connectionInfo) throws Exception {
        return new ArrayList();
    }
    
    @Override
    public Collection getDependencies(SimpleProject p_simpleProject, ConnectionInfo p_connectionInfo) throws Exception {
        SimpleSapProject myProject = (SimpleSapProject) p_simpleProject;
        JCO.Table codes = null;
        
        if (myProject.getType()==SimpleSapProject.Type.NETWORK) { // Dependencies of Network supported
            Link link;
            
            // Reads from the last executed function, not from a fresh call. A network's details
            // must have been fetched just before this, by getTasks or getProject on that same
            // network, or the relations will belong to whatever ran last.
            codes = getReturnTable(mFunction, "E_RELATION");
            
            ArrayList dependencyList = new ArrayList();
            
            for (int i = 0; i < codes.getNumRows(); i++) {
                codes.setRow(i);
                link=new Link();
                // The link id is the row index, so ids run 0, 1, 2 in table order and are unique
                // only within one call.
                link.setId(i);
                link.setPredecessor(codes.getString("NETWORK_PREDECESSOR"), codes.getString("ACTIVITY_PREDECESSOR"));
                link.setSuccessor(codes.getString("NETWORK_SUCCESSOR"), codes.getString("ACTIVITY_SUCCESSOR"));
                link.setType(codes.getString("RELATION_TYPE"));
                link.setLag(new SapDuration(codes.getString("DURATION_RELATION_UNIT"), codes.getString("DURATION_RELATION_UNIT_ISO") , codes.getDouble("DURATION_RELATION")));
                link.setFactoryCalendar(codes.getString("FACTORY_CALENDAR"));
                link.setPercent(codes.getDouble("PERCENT_OF_SUC_PR"));
                link.setDurationKey(codes.getChar("DURATION_KEY"));
                
                dependencyList.add(link);
            }
            
            return dependencyList;
        }
        else {  
            return new ArrayList(); // Dependencies of Project definitions not supported
        }
    }
    
    /**
     * Not supported for SAP resources: returns null.
     */
    @Override
    public Collection getTasks(SimpleResource p_simpleResource, ConnectionInfo p_connectionInfo) throws Exception {
        return null;
    }
    
    private JCO.Function executeFunction(String functionName, String parameterName, String value) throws Exception {
        // Each overload builds a fresh function from mRepository, sets its import parameters, runs
        // it on mConnection and stores it in mFunction. openConnection must therefore have been
        // called first.
        mFunction = createFunction(mRepository, functionName);
        mFunction.getImportParameterList().setValue(value, parameterName);
        mConnection.execute(mFunction);
        return mFunction;
    }
    private JCO.Function executeFunction(String functionName, String parameterName, int value) throws Exception {
        mFunction = createFunction(mRepository, functionName);
        mFunction.getImportParameterList().setValue(value, parameterName);
        mConnection.execute(mFunction);
        return mFunction;
    }
    private JCO.Function executeFunction(String functionName) throws Exception {
        mFunction = createFunction(mRepository, functionName);
        mConnection.execute(mFunction);
        return mFunction;
    }
    /**
     * The parameter shadows the repository field, so the template is looked up in the repository
     * passed in, while mConnection and mFunction are still used.
     */
    private JCO.Function executeFunction(JCO.Repository mRepository, String functionName) throws Exception {
        mFunction = createFunction(mRepository, functionName);
        mConnection.execute(mFunction);
        return mFunction;
    }
    /**
     * Sets two import parameters before executing, as getProject does when it asks for a project
     * definition together with its activities.
     */
    private JCO.Function executeFunction(String functionName, String parameterName1, String value1, String parameterName2, String value2) throws Exception {
        mFunction = createFunction(mRepository, functionName);
        mFunction.getImportParameterList().setValue(value1, parameterName1);
        mFunction.getImportParameterList().setValue(value2, parameterName2);
        mConnection.execute(mFunction);
        return mFunction;
    }

    @Override
    public Collection getTasks(SimpleProject p_simpleProject, ConnectionInfo myConnectionInfo) throws Exception {
        System.out.println("************************ SAP getTasks **************************** "+hashCode());
        JCO.Table codes = null;

        SimpleSapProject myProject = (SimpleSapProject) p_simpleProject;
        System.out.println("Project= "+myProject.getCode());
        ArrayList taskList;
        
        // A network maps to a flat list of activities at outline level 1, with no summary rows.
        if (myProject.getType()==SimpleSapProject.Type.NETWORK) { 
            JCO.Function function = executeFunction("BAPI_NETWORK_GETDETAIL", "NUMBER", myProject.getCode());

            codes = getReturnTable(function, "E_ACTIVITY");
            taskList=loadTasks(codes,false);
            System.out.println("Number of tasks="+codes.getNumRows());
        } else { 
            // A project definition yields both the activity table and the WBS element table from
            // one call. Which of them are used depends on the project type.
            JCO.Function function = executeFunction("BAPI_PROJECT_GETINFO", "PROJECT_DEFINITION", myProject.getCode());

            codes = getReturnTable(function, "E_ACTIVITY_TABLE");
            System.out.println("Number of tasks="+codes.getNumRows());
            JCO.Table codes2 = getReturnTable(function, "E_WBS_ELEMENT_TABLE");            
            System.out.println("Number of WBS="+codes2.getNumRows());
            
            if (myProject.getType()==SimpleSapProject.Type.PROJECT_DEFINITION_ACTIVITIES) {
                // Activities are grouped under network summary tasks. Naming those summaries looks
                // up networkList, so getProjectList must have run on this instance beforehand.
                taskList=loadTasks(codes,true);                
            } else { // outline
                // WBS tasks are keyed by element code, and hierarchy nodes by the same code.
                // outLineWbs joins the two on that key.
                HashMap taskMap = loadWbs(codes2);
                HashMap nodeMap=getWbsHierarchy(function);
                if (myProject.getType()==SimpleSapProject.Type.PROJECT_DEFINITION_WBS) {
                    taskList= outLineWbs(taskMap, nodeMap, new ArrayList());
                } else {
                    // Activities and their network summaries are attached under the WBS element
                    // named in each one's WBS text field.
                    Collection activities=loadTasks(codes,true);
                    taskList= outLineWbs(taskMap, nodeMap, activities);
                }
            }
        }
        
        return taskList;
    }

    /**
     * Walks the WBS hierarchy depth first and returns the WBS tasks in outline order,
     * each followed by the activities assigned to it.
     */
    private ArrayList outLineWbs(HashMap taskMap, HashMap nodeMap, Collection activities) {
        ArrayList wbsLevels=new ArrayList();

        ArrayList taskList = new ArrayList();
        // Each activity, or network summary, is attached to the node whose code equals its WBS
        // text field. A node must exist for every such code.
        Iterator iter = activities.iterator();
        Task activity;
        while (iter.hasNext()) {
            activity=(Task)iter.next();
            ((Node)nodeMap.get(activity.getField(Msp.TASK_TEXT1))).addSubTask(activity);
        }
        // Each node is given the WBS task with the same code, which loadWbs built from the element
        // table.
        iter=nodeMap.entrySet().iterator();
        while (iter.hasNext()) {
            Node node = (Node) ((Map.Entry) iter.next()).getValue();
            node.setTask((Task) taskMap.get(node.getCode()));
        }
        Node myNode=null;
        // The start node is the first one found with no parent and no left sibling. If none
        // qualifies, the walk starts from the last entry visited in the map.
        iter=nodeMap.entrySet().iterator();
        while (iter.hasNext()) {
            myNode=(Node)((Map.Entry)iter.next()).getValue();
            if (myNode.getUp().length()==0 && myNode.getLeft().length()==0) break;
        }
        int level=0;
        ArrayList parents=new ArrayList();
        Task task;
        // Only newly emitted nodes raise the counter, so the loop ends after at most size + 2
        // emissions even if the neighbour links form a cycle.
        int watchdogCounter = 0;
        int max=nodeMap.size();
        while (watchdogCounter<max+2) {
        	
            // A node is emitted only on its first arrival, which gives a depth-first pre-order.
            // Climbing back to a visited parent emits nothing.
            if (!myNode.isVisited()) {
                watchdogCounter++;
                task=myNode.getTask();
                // The WBS level is the depth plus one, and outline numbers come from the same
                // wbsLevels list in emission order. For that reason tasks must be added in exactly
                // this sequence.
                task.setOutLineLevel(level+1);
                task.setJGanttWBS( CalculationUtil.calculateOutLineNumber(task.getOutLineLevel(), wbsLevels));
                taskList.add(task);
                Iterator iter3=myNode.getSubTaskIterator();
                while (iter3.hasNext()) {
                    activity=(Task)iter3.next();
                    // The attached task's own level is added on top of the depth. Under a root
                    // element at depth 0, a network summary at level 1 becomes level 2 and its
                    // activities at level 2 become level 3. Because the stored level is changed in
                    // place, running this twice on the same tasks would shift them again.
                    activity.setOutLineLevel(level+activity.getOutLineLevel()+1);
                    activity.setJGanttWBS( CalculationUtil.calculateOutLineNumber(activity.getOutLineLevel(), wbsLevels));
                    taskList.add(activity);
                }
            }
            // parents holds the node last seen at each depth, growing by one slot the first time a
            // depth is reached. This is what makes climbing back up possible.
            if (parents.size()<level+1) parents.add("");
            parents.set(level,myNode);
            // Descend to the first child only on the first arrival. After a climb back, the parent
            // is already visited and moves to its right sibling instead.
            if (myNode.getDown().length()>0 && !myNode.isVisited() ) { // down exists -> take down
                myNode.setVisited(true);
                level++;
                myNode=(Node)nodeMap.get(myNode.getDown());
            }
            else if (myNode.getRight().length()>0) { // down doesn't exists, but right -> take right
                myNode.setVisited(true);
                myNode=(Node)nodeMap.get(myNode.getRight());
            }
            else {
                // With neither a child nor a sibling, climb to the parent recorded for the level
                // above. At depth 0 there is nowhere to go, so the walk ends.
                if (level>0) {
                    myNode.setVisited(true);
                    level--;
                    myNode=(Node)parents.get(level);
                }
                else break;
            }
        }
        Iterator iter3=taskList.iterator();
        while (iter3.hasNext()) {
            task=(Task) iter3.next();
        }
        return taskList;
    }

    /**
     * Builds one Node per hierarchy row, keyed by WBS element. If two rows share a code, the later
     * row replaces the earlier one.
     */
    private HashMap getWbsHierarchy(JCO.Function function) {
        HashMap hierarchyMap=new HashMap();
        JCO.Table hierarchy = getReturnTable(function, "E_WBS_HIERARCHIE_TABLE");
        System.out.println("Number of WBS hierarchy="+hierarchy.getNumRows());
        for (int i=0; i<hierarchy.getNumRows(); i++) {
            hierarchy.setRow(i);
            hierarchyMap.put(hierarchy.getString("WBS_ELEMENT"),new Node(hierarchy.getString("WBS_ELEMENT"),hierarchy.getString("UP"), 
                    hierarchy.getString("DOWN"), hierarchy.getString("LEFT"), hierarchy.getString("RIGHT")));
        }
        return hierarchyMap;
    }

    /**
     * Builds one summary task per WBS element, keyed by element code. Ids are the row index plus
     * 1, and the level set here is replaced later by outLineWbs.
     */
    private HashMap loadWbs(JCO.Table wbs) {
        HashMap wbsMap=new HashMap();
        new Version(101L, "SAP", 2L).setProjectType(ProjectAdapter.Types.SAP);
        for (int i = 0; i < wbs.getNumRows(); i++) {
            wbs.setRow(i);
            Task mytask=new Task();
            // Ids count from 1 in row order, so element table rows 0, 1 and 2 get ids 1, 2 and 3.
            mytask.setTaskId(i+1);
            mytask.setOutLineLevel(1);
            mytask.setField(Msp.TASK_TEXT3, wbs.getString("WBS_ELEMENT"));
            mytask.setField(Msp.TASK_NAME, wbs.getString("DESCRIPTION"));
            mytask.setField(Msp.TASK_SUMMARY, new UniversalBoolean(true));
            setDuration(mytask,wbs.getDouble("WBS_BASIC_DURATION"),wbs.getString("WBS_BASIC_DUR_UNIT"));
            // Diagnostic print of every date column of the row. Only the basic start and finish
            // dates are stored on the task.
            System.out.println(" --- "+mytask.getTaskId()+" "+wbs.getDate("WBS_FORECAST_START_DATE")+" "+
                    wbs.getDate("WBS_FORECAST_START_DATE")+" "+
                    wbs.getDate("WBS_ACTUAL_START_DATE")+" "+
                    wbs.getDate("WBS_ACTUAL_FINISH_DATE")+" "+
                    wbs.getDate("WBS_SCD_BASIC_START_DATE")+" "+
                    wbs.getDate("WBS_SCD_BASIC_FINISH_DATE")+" "+
                    wbs.getDate("WBS_SCD_FORECAST_START_DATE")+" "+
                    wbs.getDate("WBS_SCD_FORECAST_FINISH_DATE")+" "+
                    wbs.getDate("WBS_SCD_ACTUAL_START_DATE")+" "+
                    wbs.getDate("WBS_SCD_ACTUAL_FINISH_DATE")+" "+
                    wbs.getDate("WBS_BASIC_START_DATE")+" "+wbs.getDate("WBS_BASIC_FINISH_DATE"));

            // Basic dates are used as the plan dates of the WBS task, and setStart and setFinish
            // copy them into the early and late fields.
            setStart(mytask,wbs.getDate("WBS_BASIC_START_DATE"));
            setFinish(mytask,wbs.getDate("WBS_BASIC_FINISH_DATE"));
            wbsMap.put(wbs.getString("WBS_ELEMENT"), mytask);
        }
        return wbsMap;
    }
    /**
     * Turns activity rows into tasks. With summaries, a summary row is inserted each time the
     * network code changes, and ids are numbered across both kinds. Without summaries, each row
     * becomes a level 1 task with id row + 1.
     */
    private ArrayList loadTasks(JCO.Table codes, boolean withNetworkAsSummary) {
        ArrayList wbsLevels=new ArrayList();
        new Version(101L, "SAP", 2L).setProjectType(ProjectAdapter.Types.SAP);
        ArrayList taskList = new ArrayList();
        if (withNetworkAsSummary) {
            String network="";
            int taskId=1;
            for (int i = 0; i < codes.getNumRows(); i++) {
                codes.setRow(i);
                // Grouping relies on row order, so rows of one network must be consecutive. With
                // rows N1, N1, N2 the ids are summary 1, activities 2 and 3, summary 4, activity
                // 5.
                if (!network.equals(codes.getString("NETWORK"))) { // new Network
                    Task mytask=new Task();
                    mytask.setTaskId(taskId);
                    mytask.setTaskUniqueId(taskId);
                    mytask.setOutLineLevel(1);
                    mytask.setField(Msp.TASK_TEXT3, codes.getString("NETWORK"));
                    // Fails if the code is missing from networkList, for example when
                    // getProjectList has not been called on this instance.
                    mytask.setField(Msp.TASK_NAME, ((SimpleSapProject)networkList.get(codes.getString("NETWORK"))).getName());
                    mytask.setField(Msp.TASK_DURATION_UNIT, 1L);
                    mytask.setField(Msp.TASK_DURATION, "");
                    mytask.setField(Msp.TASK_DURATION_VALUE, 0L);
                    // The summary takes the WBS element of its first activity row, which is how
                    // outLineWbs decides where to attach it.
                    mytask.setField(Msp.TASK_TEXT1, codes.getString("WBS_ELEMENT"));
                    mytask.setField(Msp.TASK_SUMMARY, new UniversalBoolean(true));

                    // The summary's dates are those of the first activity row of its network, not
                    // a span over all of its rows.
                    setStart(mytask,sapDateTime2Date(codes,"EARLY_START_DATE","EARLY_START_TIME"));
                    setFinish(mytask,sapDateTime2Date(codes,"EARLY_FINISH_DATE","EARLY_FINISH_TIME"));
                    mytask.setJGanttWBS( CalculationUtil.calculateOutLineNumber(mytask.getOutLineLevel(), wbsLevels));

                    taskList.add(mytask);
                    network=codes.getString("NETWORK");
                    taskId++;
                }
                // Every row, including the one that opened a new network, also becomes an activity
                // at level 2, placed just after its summary.
                Task mytask=new Task();
                mytask.setTaskId(taskId);
                mytask.setTaskUniqueId(taskId);
                mytask.setOutLineLevel(2);
                sapTask2Task(codes, mytask);
                mytask.setJGanttWBS( CalculationUtil.calculateOutLineNumber(mytask.getOutLineLevel(), wbsLevels));
                
                taskList.add(mytask);
                taskId++;
            }
        }
        else {
            // Without summaries, ids equal the row index plus 1, and no outline number is
            // computed.
            for (int i = 0; i < codes.getNumRows(); i++) {
                codes.setRow(i);
                Task mytask=new Task();
                mytask.setTaskId(i+1);
                mytask.setOutLineLevel(1);
                sapTask2Task(codes, mytask);
                taskList.add(mytask);
            }
        }
        return taskList;
    }
    
    /**
     * getViews returns a map with a single entry, so the main view set here is that one view.
     */
    private static void processViewData(Project project) throws IOException {
        project.setViews(SapDAO.getViews());
        
        // Anzeige setzen
        if(project.getViews().size() > 0)
            project.setMainView(project.getViews().values().iterator().next());
        else
            project.setMainView(null);
    }
    
    /**
     * Builds the same column list twice: once as a WepTable for the application and once as an
     * MPXJ Table wrapped in a DbView. The view is keyed by its own name.
     */
    private static HashMap<String, ApvView> getViews() {
        WepTable wepTable=new WepTable();
        wepTable.setName("SAP");
        int index=0;
        wepTable.addColumn(getWepColumnFromColumn(index++,"Nr.",Alignment.LEFT,0.0,Msp.TASK_UNIQUE_ID.intValue()));
        wepTable.addColumn(getWepColumnFromColumn(index++,"Nr",Alignment.LEFT,10.0,Msp.TASK_TEXT3.intValue()));
        wepTable.addColumn(getWepColumnFromColumn(index++,"Code",Alignment.LEFT,30.0,Msp.TASK_TEXT4.intValue()));
        wepTable.addColumn(getWepColumnFromColumn(index++,"Name",Alignment.LEFT,50.0,Msp.TASK_NAME.intValue()));
        wepTable.addColumn(getWepColumnFromColumn(index++,"Dauer",Alignment.LEFT,12.0,Msp.TASK_DURATION.intValue()));
        wepTable.addColumn(getWepColumnFromColumn(index++,"Anfang",Alignment.LEFT,16.0,Msp.TASK_START.intValue()));
        wepTable.addColumn(getWepColumnFromColumn(index++,"Ende",Alignment.LEFT,16.0,Msp.TASK_FINISH.intValue()));
        wepTable.addColumn(getWepColumnFromColumn(index++,"%fertig",Alignment.LEFT,20.0,Msp.TASK_PERCENT_COMPLETE.intValue()));
        wepTable.addColumn(getWepColumnFromColumn(index++,"PSP",Alignment.LEFT,25.0,Msp.TASK_TEXT1.intValue()));
        wepTable.addColumn(getWepColumnFromColumn(index++,"Arbeitsplatz",Alignment.LEFT,20.0,Msp.TASK_TEXT2.intValue()));
        
        Table table = new Table();
        // The index keeps counting from 10, but getColumn ignores its index argument, so this has
        // no effect on the Table columns.
        table.addColumn(getColumn(index++,"Nr.",Alignment.LEFT,0.0,Msp.TASK_UNIQUE_ID));
        table.addColumn(getColumn(index++,"Nr",Alignment.LEFT,10.0,Msp.TASK_TEXT3));
        table.addColumn(getColumn(index++,"Code",Alignment.LEFT,30.0,Msp.TASK_TEXT4));
        table.addColumn(getColumn(index++,"Name",Alignment.LEFT,50.0,Msp.TASK_NAME));
        table.addColumn(getColumn(index++,"Dauer",Alignment.LEFT,12.0,Msp.TASK_DURATION));
        table.addColumn(getColumn(index++,"Anfang",Alignment.LEFT,16.0,Msp.TASK_START));
        table.addColumn(getColumn(index++,"Ende",Alignment.LEFT,16.0,Msp.TASK_FINISH));
        table.addColumn(getColumn(index++,"%fertig",Alignment.LEFT,20.0,Msp.TASK_PERCENT_COMPLETE));
        table.addColumn(getColumn(index++,"PSP",Alignment.LEFT,25.0,Msp.TASK_TEXT1));
        table.addColumn(getColumn(index++,"Arbeitsplatz",Alignment.LEFT,20.0,Msp.TASK_TEXT2));

        HashMap<String, ApvView> views = new HashMap<String, ApvView>();
        DbView view= new DbView(1, table);
        view.setWepTable(wepTable);
        
        views.put(view.getName(), view);
        
        return views;
    }
    
    /**
     * Converts an MPXJ column into a WepColumn, scaling the width up by 1.6. If the column has no
     * field type, the key is left unset.
     */
    public static WepColumn getWepColumnFromColumn(int index, Column column) {
        WepColumn wepColumn = new WepColumn();
        
        wepColumn.setTitel(column.getTitle());
        wepColumn.setAlignment(Alignment.getAlignmentFromMppAlignment(column.getAlignData()));
        wepColumn.setFormat(new Format());
        wepColumn.setWidth(column.getWidth() * 1.6); // mm to dpi
        
        if(column.getFieldType() != null)
            wepColumn.setKey(Field.getField(column.getFieldType().getValue()));
        
        wepColumn.setNumber(index);
                
        return wepColumn;
    }
    
    /**
     * Converts in the opposite direction to getWepColumnFromColumn, dividing the width by 1.6 and
     * truncating it. The index argument is not used.
     */
    private static Column getColumn(int index, String titel, Alignment alignment, double width, int fieldId) {
        Column column = new Column(null);
        
        column.setTitle(titel);
        column.setAlignData(Alignment.getMppAlignmentFromAlignment(alignment));
        // Truncation loses width: 12.0 / 1.6 = 7.5 becomes 7, which converts back to 11.2 rather
        // than 12.
        column.setWidth((int)(width / 1.6)); // dpi to mm
        column.setFieldType(TaskFieldExt.getTaskFieldByMspId(fieldId).getFieldType());
        return column;
    }

    /**
     * Fills a WepColumn directly from the given values, with no unit conversion of the width.
     */
    private static WepColumn getWepColumnFromColumn(int index, String titel, Alignment alignment, double width, int fieldId) {
        WepColumn wepColumn = new WepColumn();
        
        wepColumn.setTitel(titel);
        wepColumn.setAlignment(alignment);
        wepColumn.setFormat(new Format());
        wepColumn.setWidth(width);
        wepColumn.setKey(Field.getField(fieldId));
        wepColumn.setNumber(index);
                
        return wepColumn;
    }

    /**
     * Copies one activity row into the task: codes, name, duration, early and latest dates,
     * progress, WBS element and work centre. It also prints a short summary line.
     */
    private void sapTask2Task(JCO.Table codes, Task mytask) {
        StringBuffer taskPrintout=new StringBuffer();

        // The unique id is set equal to the id that the caller already assigned.
        mytask.setTaskUniqueId((int)mytask.getTaskId());
        taskPrintout.append((int)mytask.getTaskId());
        mytask.setField(Msp.TASK_TEXT3, codes.getString("ACTIVITY"));
        // Combining the network and activity codes gives a key that stays distinct across networks
        // even when activity numbers repeat.
        mytask.setField(Msp.TASK_TEXT4, codes.getString("NETWORK")+" "+codes.getString("ACTIVITY"));
        mytask.setField(Msp.TASK_NAME, codes.getString("DESCRIPTION"));
        taskPrintout.append(" name=");
        taskPrintout.append(codes.getString("DESCRIPTION"));

        setDuration(mytask,codes.getDouble("DURATION_NORMAL"),codes.getString("DURATION_NORMAL_UNIT"));
        
        setStart(mytask,sapDateTime2Date(codes,"EARLY_START_DATE","EARLY_START_TIME"));
        taskPrintout.append(" start=");
        taskPrintout.append(codes.getDate("EARLY_START_DATE"));
        // setStart has just copied the early start into the late start. This line must follow it
        // so that the latest start date from SAP replaces that copy, and the same holds for the
        // late finish two lines below.
        mytask.setField(Msp.TASK_LATE_START, sapDateTime2Date(codes,"LATEST_START_DATE","LATEST_START_TIME"));

        
        setFinish(mytask,sapDateTime2Date(codes,"EARLY_FINISH_DATE","EARLY_FINISH_TIME"));
        mytask.setField(Msp.TASK_LATE_FINISH, sapDateTime2Date(codes,"LATEST_FINISH_DATE","LATEST_FINISH_TIME"));

        // A task whose start and finish are exactly equal, down to the millisecond, is flagged as
        // a milestone.
        if (mytask.getDateField(Msp.TASK_START).equals(mytask.getDateField(Msp.TASK_FINISH))) mytask.setField(Msp.TASK_MILESTONE, new UniversalBoolean(true));
        mytask.setField(Msp.TASK_PERCENT_COMPLETE, new Long(codes.getLong("PERCENT_OF_WORK")));
        mytask.setField(Msp.TASK_TEXT1, codes.getString("WBS_ELEMENT"));
        mytask.setField(Msp.TASK_TEXT2, codes.getString("WORK_CNTR"));
        mytask.setField(Msp.SAP_DURATION_NORMAL_UNIT, codes.getString("DURATION_NORMAL_UNIT"));
        System.out.println(taskPrintout);
    }
    /**
     * Stores the duration as formatted text with its SAP unit, for example 3.0 with "DAY" becomes
     * "3 DAY", and also as the raw number.
     */
    private void setDuration(Task mytask, double durationValue, String durationUnit) {
        mytask.setField(Msp.TASK_DURATION_UNIT, 1L);
        mytask.setField(Msp.TASK_DURATION, durationFormater.format(durationValue)+" "+ durationUnit);
        mytask.setField(Msp.TASK_DURATION_VALUE, durationValue);
    }
    /**
     * Stores the finish date, then copies it into the early and late finish fields as separate
     * Date objects built from the value returned by Tests.getDateWithNullAsLong.
     */
    private void setFinish(Task mytask, Date finish) {
        mytask.setField(Msp.TASK_FINISH, finish);
        long myFinish=Tests.getDateWithNullAsLong(finish);
        mytask.setField(Msp.TASK_EARLY_FINISH, new Date(myFinish) );
        mytask.setField(Msp.TASK_LATE_FINISH, new Date(myFinish) );
    }
    /**
     * Same as setFinish for the start date. It also marks the task as not critical.
     */
    private void setStart(Task mytask, Date start) {
        mytask.setField(Msp.TASK_START, start);
        long myStart=Tests.getDateWithNullAsLong(start);
        mytask.setField(Msp.TASK_EARLY_START, new Date(myStart) );
        mytask.setField(Msp.TASK_LATE_START, new Date(myStart));
        mytask.setField(Msp.TASK_CRITICAL, new UniversalBoolean(false));
    }
    /**
     * Uses the open client if there is one, otherwise connects a new one. Either way it replaces
     * mRepository with a repository bound to that client.
     */
    private JCO.Client createConnection(ConnectionInfo myConnectionInfo) {
        JCO.Client myConnection;
        if (mConnection!=null) myConnection=mConnection;
        else myConnection=getConnection(myConnectionInfo);
        
        mRepository = new JCO.Repository("SapRepository", myConnection);
        
        return myConnection;
    }
    /**
     * Connects immediately with the logon language "DE". Connection failures propagate to the
     * caller.
     */
    private static JCO.Client getConnection(ConnectionInfo myConnectionInfo) {
        JCO.Client myConnection=null;
        ConnectionInfoSAP connection = (ConnectionInfoSAP) myConnectionInfo;
        
        new ArrayList();
        
        myConnection = JCO.createClient(connection.getClient(), 
                connection.getUser(), 
                connection.getPassword(), 
                "DE", 
                connection.getServer(),
                connection.getSystemNumber());
        myConnection.connect();
        return myConnection;
    }
    /**
     * Both the date and the time field must be non-null, since both are read directly into
     * millisecond values.
     */
    private Date sapDateTime2Date(JCO.Table codes, String dateField, String timeField) {
        System.out.println("-------s---------"+codes.getDate(dateField)+"  "+codes.getTime(timeField));
        // The result is date ms + time ms − 3,600,000 plus the default zone's offset at that
        // instant. With an offset of +3,600,000 the two cancel and the result is the plain sum.
        // With +7,200,000 the result is one hour later than the sum.
        long dateInMM=codes.getDate(dateField).getTime()+codes.getTime(timeField).getTime()-3600000;
        int timeZoneDefference=(new GregorianCalendar()).getTimeZone().getOffset(dateInMM);
        return new Date(dateInMM+timeZoneDefference);
    }
    /**
     * Adds the millisecond value of local midnight on 1 January 1970, which is −3,600,000 in a
     * zone one hour ahead of UTC.
     */
    private Date getDateFromLong(long value) {
        return new Date(value + (new GregorianCalendar(1970,0,1)).getTime().getTime());
    }
    
    /**
     * For a network the header comes from the network table. For a project definition it comes
     * from the definition structure, with activities requested. Either call also replaces
     * mFunction, which getDependencies then reads.
     */
    @Override
    public Project getProject(SimpleProject p_simpleProject, ConnectionInfo myConnectionInfo) throws Exception {
        SimpleSapProject myProject = (SimpleSapProject) p_simpleProject;
        Project project = new Project();
        project.setViews(new HashMap<String, ApvView>());
        
        if (myProject.getType()==SimpleSapProject.Type.NETWORK) { 
            System.out.println("SAP getProject Network");
    
            JCO.Function function = executeFunction("BAPI_NETWORK_GETDETAIL", "NUMBER", myProject.getCode());

            JCO.Table codes = getReturnTable(function, "E_NETWORK");
    
            project.setId(PROJECT_ID);
            project.setName(codes.getString("NETWORK")+" "+codes.getString("SHORT_TEXT"));
            project.setProjectManager(codes.getString("MRP_CONTROLLER"));
            // Network start and finish must be present, since their millisecond values are read
            // without a null check.
            project.setStartDate(codes.getDate("START_DATE").getTime());
            project.setFinishDate(codes.getDate("FINISH_DATE").getTime());
        } 
        else { // Project Definition
            System.out.println("SAP getProject Project Definition");
            JCO.Function function = executeFunction("BAPI_PROJECT_GETINFO", "PROJECT_DEFINITION", myProject.getCode(), "WITH_ACTIVITIES", "X");
              
            JCO.Structure codes = getReturnRecord(function, "E_PROJECT_DEFINITION");
    
            project.setId(PROJECT_ID);
            project.setName(codes.getString("PROJECT_DEFINITION")+" "+codes.getString("DESCRIPTION"));
            project.setProjectManager(codes.getString("RESPONSIBLE_NO"));
            // A missing start or finish on a project definition falls back to 0 through
            // Tests.getWithDefault.
            project.setStartDate(Tests.getWithDefault(codes.getDate("START"),0l ));
            project.setFinishDate(Tests.getWithDefault(codes.getDate("FINISH"),0l) );
        }
                                    
        processViewData(project);
        project.setVersion(new Version(101L, "SAP", 2L).setProjectType(ProjectAdapter.Types.SAP));
        
        return project;
    }
    
    /**
     * Lists all networks and rebuilds networkList from them. Using the shared client if one is
     * open leaves it open. Otherwise a client is opened here and disconnected in the finally
     * block.
     */
    @Override
    public Collection<SimpleProject> getProjectList(ConnectionInfo myConnectionInfo) throws Exception {
        System.out.println("************************ getProjectList **************************** "+hashCode());
        JCO.Client myConnection;
        if (mConnection!=null) myConnection=mConnection;
        else myConnection=getConnection(myConnectionInfo);
        
        // A local repository shadows the field, so this call does not change mRepository.
        JCO.Repository mRepository = new JCO.Repository("SapRepository", myConnection);
        
        try {
        JCO.Function function = createFunction(mRepository, "BAPI_NETWORK_GETLIST");
        System.out.println("Start fieldIterator");
        // Diagnostic print of the import parameter names of the list function.
        for (int i = 0; i < function.getImportParameterList().getFieldCount(); i++) 
            System.out.println("---"+function.getImportParameterList().getName(i));
        System.out.println("Ende fieldIterator");
        myConnection.execute(function);

        JCO.Table codes = getReturnTable(function, "NETWORK_LIST");
        
        Version version = new Version(101L, "SAP", 2L).setProjectType(ProjectAdapter.Types.SAP);
        
        ArrayList<SimpleProject> projectList = new ArrayList<SimpleProject>();
        
        // A new map replaces the previous one, so only networks from the latest listing can be
        // named as summaries.
        networkList=new HashMap<String, SimpleProject>();
        
        System.out.println("Number of Networks= "+codes.getNumRows());
        
        for (int i=0; i<codes.getNumRows(); i++) {
            codes.setRow(i);
            String name = codes.getString("SHORT_TEXT");
            String code = codes.getString("NETWORK");
            projectList.add(new SimpleSapProject(i, name, version,code,SimpleSapProject.Type.NETWORK));
            // The row index equals the list position, so get(i) is the project just added. A
            // repeated network code keeps the later row in the map.
            networkList.put(code, projectList.get(i));
        }      
        return projectList;
        } finally {
            closeConnection(myConnection);
        }
    }

    /**
     * A RETURN type that is empty or "S" is accepted; any other type prints the message and throws
     * a RuntimeException carrying it.
     */
    private JCO.Table getReturnTable(JCO.Function function, String tableName) {
        // Check return code
        JCO.Structure returnStructure = function.getExportParameterList().getStructure("RETURN");
    
        System.out.println("RETURN TYPE="+returnStructure.getString("TYPE"));
        if (!(returnStructure.getString("TYPE").equals("")) && !(returnStructure.getString("TYPE").equals("S")))
        {
            System.out.println(returnStructure.getString("MESSAGE"));
            throw new RuntimeException(returnStructure.getString("MESSAGE"));
        }        
 
        System.out.println("Table="+tableName);
        JCO.Table codes = function.getTableParameterList().getTable(tableName);

        return codes;
    }
    /**
     * Applies the same RETURN check as getReturnTable. The result is then read as a structure from
     * the export parameters rather than as a table.
     */
    private JCO.Structure getReturnRecord(JCO.Function function, String tableName) {
        // Check return code
        JCO.Structure returnStructure = function.getExportParameterList().getStructure("RETURN");
    
        System.out.println("RETURN TYPE="+returnStructure.getString("TYPE"));
        if (!(returnStructure.getString("TYPE").equals("")) && !(returnStructure.getString("TYPE").equals("S")))
        {
            System.out.println(returnStructure.getString("MESSAGE"));
            throw new RuntimeException(returnStructure.getString("MESSAGE"));
        }        
 
        System.out.println("Table="+tableName);

        return function.getExportParameterList().getStructure(tableName);
    }
    /**
     * Looks up the function template by upper-cased name. Lookup errors are logged and rethrown as
     * a plain Exception without the cause attached. A missing template raises an
     * IllegalArgumentException, which is thrown outside the try block and so is not wrapped.
     */
    public static JCO.Function createFunction(JCO.Repository mRepository, String name) throws Exception {
        
        log.debug("createFunction - start - function="+name+"  "+mRepository);
        JCO.Function myFunction = null;

        try {
            log.debug("createFunction - 1");
            IFunctionTemplate ft = mRepository.getFunctionTemplate(name.toUpperCase());
            log.debug("createFunction - 2");
            if (ft == null) {
                log.debug("createFunction - 3");
                myFunction = null;
            } else {
                log.debug("createFunction - 4 "+ft.getName());
                myFunction = ft.getFunction();
            }
            log.debug("createFunction - 5");
        } catch (Exception ex) {
            log.fatal("Problem retrieving JCO.Function object.", ex);
            throw new Exception("Problem retrieving JCO.Function object.");
        }

        if (myFunction == null) {
            throw new IllegalArgumentException(name + " not found in SAP");
        }

        return myFunction;
    }
    /**
     * Not supported for SAP: returns null.
     */
    @Override
    public Collection getResourceList(ConnectionInfo p_connectionInfo) throws Exception {
        return null;
    }
    
    /**
     * Lists project definitions, managing the client the same way as getProjectList. It does not
     * touch networkList.
     */
    public Collection<SimpleSapProject> getProjectDefinitionList(ConnectionInfo connection) throws Exception {
        JCO.Client myConnection;
        if (mConnection!=null) myConnection=mConnection;
        else myConnection=getConnection(connection);
        
        JCO.Repository mRepository = new JCO.Repository("SapRepository", myConnection);
        
        try {
        JCO.Function function = createFunction(mRepository, "BAPI_PROJECTDEF_GETLIST");
        myConnection.execute(function);

        JCO.Table codes = getReturnTable(function, "PROJECT_DEFINITION_LIST");
        
        Version version = new Version(101L, "SAP", 2L).setProjectType(ProjectAdapter.Types.SAP);
        
        ArrayList<SimpleSapProject> projectList = new ArrayList<SimpleSapProject>();
        
        for (int i=0; i<codes.getNumRows(); i++) {
            codes.setRow(i);
            String name = codes.getString("DESCRIPTION");
            String code = codes.getString("PROJECT_DEFINITION");
            // Every definition is listed with the type that includes both WBS elements and
            // activities, so getTasks builds the full outline for it.
            projectList.add(new SimpleSapProject(i, name, version,code,SimpleSapProject.Type.PROJECT_DEFINITION_WBS_ACTIVITIES));
        }      
        return projectList;
        } finally {
            closeConnection(myConnection);
        }
    }

    /**
     * Not supported for SAP: returns null.
     */
    @Override
    public SimpleProject getProjectGlobal(SimpleProject mySimpleProject, ConnectionInfo connection) {
        return null;
    }
}
