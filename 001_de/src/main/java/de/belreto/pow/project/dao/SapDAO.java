/*
 * Reads project data from an SAP system over JCo and turns it into the application's Project, Task
 * and Link models. The listing calls fill simple project entries, and getProjectList also fills
 * networkList, which getTasks later uses to name network summary tasks. getTasks and getProject
 * run a BAPI once and keep it in mFunction; getDependencies then reads relations from that same
 * executed function, so it must come after one of them. For project definitions, getTasks can
 * arrange WBS elements in outline order using a private Node graph built from the hierarchy table.
 */
package de.belreto.pow.project.dao;

import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.JCO;

import de.belreto.pow.configuration.connection.ConnectionInfo;
import de.belreto.pow.configuration.connection.ConnectionInfoSAP;
import de.belreto.pow.configuration.model.UniversalBoolean;
import de.belreto.pow.model.SapDuration;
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
import de.belreto.util.msproj.Msp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class SapDAO extends ProjectDAOAbstract
{

	/**
	 * One WBS element in the hierarchy table, with the codes of its parent (up), first child
	 * (down) and siblings (left/right); an empty string means no such neighbour.
	 */
	static class Node
	{
		private String code;
		private String left;
		private String right;
		private String up;
		private String down;
		/**
		 * The WBS summary task built by loadWbs for this code; it is null until outLineWbs assigns
		 * it.
		 */
		private Task task;
		/**
		 * Set when outLineWbs leaves the node, so that returning to it through a parent step
		 * neither emits it again nor descends into it again.
		 */
		private boolean visited;
		/**
		 * Network summaries and activities whose TASK_TEXT1 matches this node's code; they are
		 * emitted right after the node's own task.
		 */
		private ArrayList subTask;

		public Node(String myCode, String myUp, String myDown, String myLeft, String myRight)
		{
			code = myCode;
			up = myUp;
			down = myDown;
			left = myLeft;
			right = myRight;
			task = null;
			visited = false;
			subTask = new ArrayList();
		}

		public void addSubTask(Task myTask)
		{
			subTask.add(myTask);
		}

		public Iterator getSubTaskIterator()
		{
			return subTask.iterator();
		}

		public String getCode()
		{
			return code;
		}

		public String getUp()
		{
			return up;
		}

		public String getDown()
		{
			return down;
		}

		public String getLeft()
		{
			return left;
		}

		public String getRight()
		{
			return right;
		}

		public Task getTask()
		{
			return task;
		}

		public void setTask(Task myTask)
		{
			task = myTask;
		}

		public boolean isVisited()
		{
			return visited;
		}

		public void setVisited(boolean b)
		{
			visited = b;
		}
	}

	
	/**
	 * Groups thousands and keeps at most two decimals, so 1234.5 is formatted as "1,234.5" with
	 * the default locale's separators.
	 */
	final static DecimalFormat durationFormater = new DecimalFormat("###,###.##");
	
	/**
	 * Every Project returned by getProject gets this id.
	 */
	private static final int PROJECT_ID = 0;
	/**
	 * Shared connection set by openConnection; when it is null, each call opens its own connection
	 * and disconnects it afterwards.
	 */
	private JCO.Client mConnection;
	private JCO.Repository mRepository;
	/**
	 * Created and executed on the first executeFunction call only; later calls reuse it and its
	 * result tables, whatever arguments they pass.
	 */
	private JCO.Function mFunction;
	/**
	 * Maps network code to its SimpleSapProject; loadTasks reads it to name network summary tasks,
	 * so getProjectList must have run first.
	 */
	private HashMap networkList;
	
	private static SapDAO sapDAO = null;
	
	private SapDAO()
	{
	}
	
	/**
	 * returns the shared instance
	 */
	public static ProjectDAOAbstract getInstance()
	{
		// Created lazily on first request; every later call returns the same instance and its
		// cached state.
		if (sapDAO == null)
		{
			sapDAO = new SapDAO();
		}
		return sapDAO;
	}

	/**
	 * open the connection
	 */
	public void openConnection(ConnectionInfo myConnectionInfo)
	{
		mConnection = getConnection(myConnectionInfo);
	}



	/**
	 * closes the connection
	 */
	public void closeConnection()
	{
		if (mConnection != null)
		{
			mConnection.disconnect();
		}
	}

	/**
	 * closes the given connection unless a shared connection is open
	 */
	private void closeConnection(JCO.Client myConnection)
	{
		// Disconnects only a connection this class opened for a single call; a shared connection
		// stays open until closeConnection() is called.
		if (mConnection == null && myConnection != null)
		{
			myConnection.disconnect();
		}
	}


	

	public Collection getBaseLineAndResourceCalendar(SimpleResource p_simpleResource, de.belreto.pow.configuration.connection.ConnectionInfo p_connectionInfo) throws Exception
	{
		return null;
	}

	public java.util.Collection getProjectCalendar(SimpleProject p_simpleProject, de.belreto.pow.configuration.connection.ConnectionInfo p_connectionInfo) throws Exception
	{
		return new ArrayList();
	}

	/**
	 * get the dependencies
	 */
	public Collection getDependencies(SimpleProject p_simpleProject, de.belreto.pow.configuration.connection.ConnectionInfo p_connectionInfo) throws Exception
	{
		Link link = null;
		SimpleSapProject myProject = (SimpleSapProject) p_simpleProject;
		JCO.Table codes = null;
		// Only networks have relations; project definitions get an empty list.
		if (myProject.getType() == SimpleSapProject.Type.NETWORK)
		{
			// Reads from mFunction rather than running a call, so this works only after getTasks
			// or getProject has executed BAPI_NETWORK_GETDETAIL for this network.
			codes = getReturnTable(mFunction, "E_RELATION");
			ArrayList dependencyList = new ArrayList();
			for (int i = 0; i < codes.getNumRows(); i++)
			{
				codes.setRow(i);
				link = new Link();
				// The row index serves as the link id, so ids run 0, 1, 2 in table order.
				link.setId(i);
				link.setPredecessor(codes.getString("NETWORK_PREDECESSOR"), codes.getString("ACTIVITY_PREDECESSOR"));
				link.setSuccessor(codes.getString("NETWORK_SUCCESSOR"), codes.getString("ACTIVITY_SUCCESSOR"));
				link.setType(codes.getString("RELATION_TYPE"));
				link.setLag(new SapDuration(
						codes.getString("DURATION_RELATION_UNIT"),
						codes.getString("DURATION_RELATION_UNIT_ISO"),
						codes.getDouble("DURATION_RELATION")));
				link.setFactoryCalendar(codes.getString("FACTORY_CALENDAR"));
				link.setPercent(codes.getDouble("PERCENT_OF_SUC_PR"));
				link.setDurationKey(codes.getChar("DURATION_KEY"));
				dependencyList.add(link);
			}
			return dependencyList;
		}
		else
		{
			return new ArrayList();
		}
	}

	/**
	 * get the tasks
	 */
	public Collection getTasks(SimpleResource p_simpleResource, de.belreto.pow.configuration.connection.ConnectionInfo p_connectionInfo) throws Exception
	{
		return null;
	}

	/**
	 * Uses the mRepository and mConnection fields, so createConnection or openConnection must have
	 * set them; the parameter value applies only when mFunction is still null.
	 */
	private JCO.Function executeFunction(String functionName,String parameterName,String value) throws Exception
	{
		if (mFunction == null )
		{
			mFunction = createFunction(mRepository, functionName);
			mFunction.getImportParameterList().setValue( value, parameterName);

			mConnection.execute(mFunction);
		}
		return mFunction;
	}

	private JCO.Function executeFunction(String functionName,String parameterName1,String value1,String parameterName2,String value2) throws Exception
	{
		if (mFunction == null )
		{
			mFunction = createFunction(mRepository, functionName);
			mFunction.getImportParameterList().setValue( value1, parameterName1);
			mFunction.getImportParameterList().setValue( value2, parameterName2);
			mConnection.execute(mFunction);
		}
		return mFunction;
	}


	
	
	/**
	 * get the tasks
	 */
	public Collection getTasks(SimpleProject p_simpleProject, de.belreto.pow.configuration.connection.ConnectionInfo myConnectionInfo) throws Exception
	{
		System.out.println("************************ SAP getTasks **************************** " +hashCode());
		// Also sets mRepository, which executeFunction needs to create the function.
		JCO.Client myConnection = createConnection(myConnectionInfo);
		JCO.Function function;
		SimpleSapProject myProject = (SimpleSapProject) p_simpleProject;
		ArrayList taskList;
		// NETWORK gives a flat activity list; PROJECT_DEFINITION_ACTIVITIES gives network
		// summaries with their activities; PROJECT_DEFINITION_WBS gives only the WBS outline; any
		// other type nests network summaries and activities under their WBS elements.
		if (myProject.getType() == SimpleSapProject.Type.NETWORK)
		{
			function = executeFunction( "BAPI_NETWORK_GETDETAIL","NUMBER",myProject.getCode());
			JCO.Table codes = getReturnTable(function,"E_ACTIVITY");
			taskList = loadTasks(codes,false);
			System.out.println("Number of tasks=" + codes.getNumRows());
		}
		else
		{
			function = executeFunction( "BAPI_PROJECT_GETINFO","PROJECT_DEFINITION",myProject.getCode());
			JCO.Table activities = getReturnTable(function,"E_ACTIVITY_TABLE");
			System.out.println("Number of tasks=" + activities.getNumRows());
			JCO.Table wbsElements = getReturnTable(function,"E_WBS_ELEMENT_TABLE");
			System.out.println("Number of WBS=" + wbsElements.getNumRows());
			if (myProject.getType() == SimpleSapProject.Type.PROJECT_DEFINITION_ACTIVITIES)
			{
				taskList = loadTasks(activities,true);
			}
			else
			if (myProject.getType() == SimpleSapProject.Type.PROJECT_DEFINITION_WBS)
			{
				HashMap taskMap = loadWbs(wbsElements);
				HashMap nodeMap = getWbsHierarchy(function);
				// An empty activity list leaves every node without subtasks, so only WBS summary
				// tasks are emitted.
				taskList = outLineWbs(taskMap, nodeMap, new ArrayList());
			}
			else
			{
				HashMap taskMap = loadWbs(wbsElements);
				HashMap nodeMap = getWbsHierarchy(function);
				// Activities are loaded with network summaries so that each summary and activity
				// can be attached to a WBS node by its TASK_TEXT1.
				taskList = outLineWbs(taskMap, nodeMap, loadTasks(activities,true));
			}
		}
		closeConnection(myConnection);
		return taskList;
	}


	/**
	 * Walks the WBS hierarchy depth-first along its up/down/left/right links
	 * and returns the WBS tasks in outline order, each followed by its activities.
	 */
	private ArrayList outLineWbs(HashMap taskMap, HashMap nodeMap, Collection activities)
	{
		ArrayList taskList = new ArrayList();

		Task activity;
		// Each activity is attached to the node whose code equals its TASK_TEXT1, which holds the
		// activity's WBS element.
		for (Iterator iter = activities.iterator(); iter.hasNext();)
		{
			activity = (Task)iter.next();
			((Node) nodeMap.get(activity.getField(Msp.TASK_TEXT1))).addSubTask(activity);
		}
		Node node;
		for (Iterator iter = nodeMap.entrySet().iterator(); iter.hasNext();)
		{
			node = (Node) ((java.util.Map.Entry) iter.next()).getValue();
			// Pairs each hierarchy node with the summary task loadWbs built for the same WBS code.
			node.setTask((Task)taskMap.get(node.getCode()));
		}
		//Start with this one. search in the hashtable for a node without parent
		Node myNode = null;
		for (Iterator iter = nodeMap.entrySet().iterator(); iter.hasNext();)
		{
			myNode = (Node) ((java.util.Map.Entry) iter.next()).getValue();
			// A root has neither parent nor left sibling; the search stops at the first such node
			// in map iteration order.
			if (myNode.getUp().length() == 0 && myNode.getLeft().length() == 0)
			{
				break;
			}
		}
		int level = 0;
		ArrayList parents = new ArrayList();
		// Counts nodes emitted and bounds the loop to the hierarchy size plus two.
		int watchdogCounter = 0;
		int max = nodeMap.size();
		ArrayList wbsLevels = new ArrayList();
		while (watchdogCounter < max +2)
		{
			if (!myNode.isVisited())
			{
				watchdogCounter++;
				Task task = myNode.getTask();
				// Outline level is depth plus one: a root gets 1 and its child gets 2.
				task.setOutLineLevel(level+1);
				task.setJGanttWBS(CalculationUtil.calculateOutLineNumber(task.getOutLineLevel(), wbsLevels));
				taskList.add(task);
				for (Iterator iter = myNode.getSubTaskIterator(); iter.hasNext();)
				{
					activity = (Task)iter.next();
					// Adds the node depth to the activity's own level. Under a root (level 0), a
					// network summary at 1 becomes 2 and an activity at 2 becomes 3.
					activity.setOutLineLevel(level+activity.getOutLineLevel()+1);
					activity.setJGanttWBS(CalculationUtil.calculateOutLineNumber(activity.getOutLineLevel(), wbsLevels));
					taskList.add(activity);
				}
			}
			// parents grows by one slot the first time a depth is reached; the placeholder is
			// overwritten by the next line.
			if (parents.size() < level+1)
			{
				parents.add("");
			}
			// Remembers the node at this depth so the walk can climb back to it once a subtree is
			// finished.
			parents.set(level, myNode);
			// Descends first, then moves to the right sibling, then climbs to the parent; a
			// visited node never descends again, which stops endless revisiting after a climb.
			if (myNode.getDown().length() > 0 && !myNode.isVisited())
			{
				myNode.setVisited(true);
				level++;
				myNode = (Node) nodeMap.get(myNode.getDown());
			}
			else
			if (myNode.getRight().length() > 0 )
			{
				myNode.setVisited(true);
				myNode = (Node) nodeMap.get(myNode.getRight());
			}
			else
			if (level > 0)
			{
				myNode.setVisited(true);
				// Returns to the parent; because the parent is visited it is not emitted again,
				// and the walk continues with its right sibling or climbs further.
				myNode = (Node) parents.get(--level);
			}
			else
			{
				// At depth 0 with no right sibling, the last root has been finished.
				break;
			}
		}
		for (Iterator iter = taskList.iterator(); iter.hasNext();)
		{
			Task tsk = (Task) iter.next();
		}
		return taskList;
	}

	private HashMap getWbsHierarchy(JCO.Function function)
	{
		HashMap hierarchyMap = new HashMap();
		// Each row holds a WBS code and the codes of its four neighbours; the map key is the WBS
		// code, so a duplicate code keeps the last row.
		JCO.Table hierarchy = getReturnTable( function,"E_WBS_HIERARCHIE_TABLE");
		System.out.println("Number of WBS hierarchy=" + hierarchy.getNumRows());
		for (int i = 0; i < hierarchy.getNumRows(); i++)
		{
			hierarchy.setRow(i);
			hierarchyMap.put(hierarchy.getString("WBS_ELEMENT"), new Node(
				hierarchy.getString("WBS_ELEMENT"),
				hierarchy.getString("UP"),
				hierarchy.getString("DOWN"),
				hierarchy.getString("LEFT"),
				hierarchy.getString("RIGHT")));
		}
		return hierarchyMap;
	}

	private HashMap loadWbs(JCO.Table wbs)
	{
		HashMap wbsMap = new HashMap();
		Version version = new Version(101, "SAP", 2).setProjectType(ProjectAdapter.Types.SAP);
		for (int i = 0; i < wbs.getNumRows(); i++)
		{
			wbs.setRow(i);
			Task mytask = new Task();
			// Task ids follow the table order starting at 1; the outline level is corrected later
			// by outLineWbs.
			mytask.setTaskId(i + 1);
			mytask.setOutLineLevel(1);
			mytask.setField(Msp.SAP_TASK_NO, wbs.getString("WBS_ELEMENT"));
			mytask.setField(Msp.TASK_NAME, wbs.getString("DESCRIPTION"));
			// WBS elements always become summary tasks.
			mytask.setField(Msp.TASK_SUMMARY, new UniversalBoolean(true));
			setDuration(mytask, wbs.getDouble("WBS_BASIC_DURATION"),wbs.getString("WBS_BASIC_DUR_UNIT"));
			setStart(mytask, wbs.getDate("WBS_BASIC_START_DATE"));
			setFinish(mytask, wbs.getDate("WBS_BASIC_FINISH_DATE"));
			wbsMap.put(wbs.getString("WBS_ELEMENT"), mytask);
		}
		return wbsMap;
	}

	/**
	 * With withNetworkAsSummary set, a level-1 summary is inserted whenever the NETWORK column
	 * changes, so rows must be grouped by network. Rows N1, N1, N2 give ids 1 (N1 summary), 2, 3,
	 * 4 (N2 summary), 5.
	 */
	private ArrayList loadTasks(JCO.Table codes, boolean withNetworkAsSummary)
	{
		Task mytask;
		ArrayList wbsLevels = new ArrayList();
		Version version = new Version(101, "SAP", 2).setProjectType(ProjectAdapter.Types.SAP);
		ArrayList taskList = new ArrayList();
		if (withNetworkAsSummary)
		{
			String network = "";
			int taskId = 1;
			for (int i = 0; i < codes.getNumRows(); i++)
			{
				codes.setRow(i);
				// Compares with the previous row's network; the first row always differs from the
				// initial empty string.
				if (!network.equals(codes.getString("NETWORK")))
				{
					mytask = new Task();
					mytask.setTaskId(taskId);
					mytask.setOutLineLevel(1);
					mytask.setField(Msp.SAP_TASK_NO, codes.getString("NETWORK"));
					// Names the summary from networkList; a network code missing from that map
					// makes the lookup return null.
					mytask.setField(Msp.TASK_NAME,((SimpleSapProject)networkList.get(codes.getString("NETWORK"))).getName());
					mytask.setField(Msp.TASK_DURATION_UNIT, 1L);
					mytask.setField(Msp.TASK_DURATION, "");
					mytask.setField(Msp.TASK_DURATION_VALUE, 0L);
					// Takes the WBS element from the first activity row of this network;
					// outLineWbs uses it to attach the summary.
					mytask.setField(Msp.TASK_TEXT1, codes.getString("WBS_ELEMENT"));
					mytask.setField(Msp.TASK_SUMMARY, new UniversalBoolean(true));
					setStart(mytask, sapDateTime2Date(codes, "EARLY_START_DATE", "EARLY_START_TIME"));
					setFinish(mytask, sapDateTime2Date(codes, "EARLY_FINISH_DATE", "EARLY_FINISH_TIME"));
					mytask.setJGanttWBS(CalculationUtil.calculateOutLineNumber(mytask.getOutLineLevel(), wbsLevels));
					taskList.add(mytask);
					network = codes.getString("NETWORK");
					taskId++;
				}
				mytask = new Task();
				mytask.setTaskId(taskId);
				mytask.setOutLineLevel(2);
				sapTask2Task(codes, mytask);
				mytask.setJGanttWBS(CalculationUtil.calculateOutLineNumber(mytask.getOutLineLevel(), wbsLevels));
				taskList.add(mytask);
				taskId++;
			}
		}
		else
		{
			// In flat mode every row becomes a level-1 task with id equal to row index plus one,
			// and no outline number is computed.
			for (int i = 0; i < codes.getNumRows(); i++)
			{
				codes.setRow(i);
				mytask = new Task();
				mytask.setTaskId(i + 1);
				mytask.setOutLineLevel(1);
				sapTask2Task(codes, mytask);
				taskList.add(mytask);
			}
		}
		return taskList;
	}

	private void sapTask2Task(JCO.Table codes, Task mytask)
	{
		mytask.setField(Msp.SAP_TASK_NO, codes.getString("ACTIVITY"));
		// Combines network and activity codes with a space, so the id stays unique across networks
		// that reuse activity numbers.
		mytask.setField(Msp.SAP_TASK_ID, new StringBuilder(String.valueOf(codes.getString("NETWORK"))).append(" ").append(codes.getString("ACTIVITY")).toString());
		mytask.setField(Msp.TASK_NAME, codes.getString("DESCRIPTION"));
		setDuration(mytask, codes.getDouble("DURATION_NORMAL"),codes.getString("DURATION_NORMAL_UNIT"));
		setStart(mytask, sapDateTime2Date(codes, "EARLY_START_DATE", "EARLY_START_TIME"));
		// Must come after setStart, which sets the late start equal to the early start; this line
		// replaces it with SAP's latest start. The same holds for late finish after setFinish.
		mytask.setField(Msp.TASK_LATE_START, sapDateTime2Date(codes, "LATEST_START_DATE", "LATEST_START_TIME"));
		setFinish(mytask, sapDateTime2Date(codes, "EARLY_FINISH_DATE", "EARLY_FINISH_TIME"));
		mytask.setField(Msp.TASK_LATE_FINISH, sapDateTime2Date(codes, "LATEST_FINISH_DATE", "LATEST_FINISH_TIME"));
		mytask.setField(Msp.TASK_PERCENT_COMPLETE, new Long(codes.getLong("PERCENT_OF_WORK")));
		mytask.setField(Msp.TASK_TEXT1, codes.getString("WBS_ELEMENT"));
		mytask.setField(Msp.TASK_TEXT2, codes.getString("WORK_CNTR"));
		mytask.setField(Msp.SAP_DURATION_NORMAL_UNIT,codes.getString("DURATION_NORMAL_UNIT"));
	}
	
	/**
	 * Stores the unit code as 1, a text such as the formatted value plus a space plus the SAP
	 * unit, and the raw numeric value.
	 */
	private void setDuration(Task mytask, double durationValue, String durationUnit)
	{
		mytask.setField(Msp.TASK_DURATION_UNIT, 1L);
		mytask.setField(Msp.TASK_DURATION, new StringBuilder(durationFormater.format(durationValue)).append(" ").append(durationUnit).toString());
		mytask.setField(Msp.TASK_DURATION_VALUE, durationValue);
	}
	
	private void setFinish(Task mytask, Date finish)
	{
		mytask.setField(Msp.TASK_FINISH, finish);
		long myFinish = Tests.getDateWithNullAsLong(finish);
		// Early and late finish get their own Date objects built from the same millisecond value.
		mytask.setField(Msp.TASK_EARLY_FINISH, new Date(myFinish));
		mytask.setField(Msp.TASK_LATE_FINISH, new Date(myFinish));
	}
	
	private void setStart(Task mytask, Date start)
	{
		mytask.setField(Msp.TASK_START, start);
		long myStart = Tests.getDateWithNullAsLong(start);
		mytask.setField(Msp.TASK_EARLY_START, new Date(myStart));
		mytask.setField(Msp.TASK_LATE_START, new Date(myStart));
		// Every task starts as not critical; nothing here computes a critical path.
		mytask.setField(Msp.TASK_CRITICAL, new UniversalBoolean(false));
	}
	
	private JCO.Client createConnection(ConnectionInfo myConnectionInfo)
	{
		JCO.Client myConnection;
		if (mConnection == null)
		{
			myConnection = getConnection(myConnectionInfo);
		}
		else
		{
			myConnection = mConnection;
		}
		// Rebuilds the repository on every call, bound to whichever connection is used, and stores
		// it in the field that executeFunction reads.
		mRepository = new JCO.Repository("ProjectRepository", myConnection);
		return myConnection;
	}

	private Date sapDateTime2Date(JCO.Table codes, String dateField,String timeField)
	{
		// Adds the millisecond values of the date field and the time field, so the time value
		// contributes its offset from the epoch to the date.
		return new Date(codes.getDate(dateField).getTime() + codes.getTime(timeField).getTime());
	}

	/**
	 * loads the project header from SAP
	 */
	public Project getProject(SimpleProject p_simpleProject, de.belreto.pow.configuration.connection.ConnectionInfo myConnectionInfo) throws Exception
	{
		JCO.Function function;
		SimpleSapProject myProject = (SimpleSapProject) p_simpleProject;
		Project project = new Project();
		project.setViews(new HashMap());
		if (myProject.getType() == SimpleSapProject.Type.NETWORK)
		{
			System.out.println("SAP getProject Network");
			function = executeFunction( "BAPI_NETWORK_GETDETAIL","NUMBER",myProject.getCode());
			JCO.Table codes = getReturnTable(function,"E_NETWORK");
			project.setId(PROJECT_ID);
			project.setName(codes.getString("NETWORK") + " " + codes.getString("SHORT_TEXT"));
			project.setProjectManager(codes.getString("MRP_CONTROLLER"));
			project.setStartDate(codes.getDate("START_DATE").getTime());
			project.setFinishDate(codes.getDate("FINISH_DATE").getTime());
		}
		else
		{
			System.out.println("SAP getProject Project Definition");
			// Also requests activities with the "X" flag, so a later getTasks on the same instance
			// can reuse this executed function.
			function = executeFunction( "BAPI_PROJECT_GETINFO","PROJECT_DEFINITION",myProject.getCode(),"WITH_ACTIVITIES","X");
			JCO.Structure codes = getReturnRecord(function,"E_PROJECT_DEFINITION");
			project.setId(PROJECT_ID);
			project.setName(codes.getString("PROJECT_DEFINITION") + " " + codes.getString("DESCRIPTION"));
			project.setProjectManager(codes.getString("RESPONSIBLE_NO"));
			// Missing start or finish dates become 0 instead of failing.
			project.setStartDate(Tests.getWithDefault(codes.getDate("START"),0L));
			project.setFinishDate(Tests.getWithDefault(codes.getDate("FINISH"),0L));
		}
		project.setVersion(new Version(101, "SAP", 2).setProjectType(ProjectAdapter.Types.SAP));
		return project;
	}

	/**
	 * get a list of SimpleProjects
	 * 
	 * @return list of projects
	 */
	public Collection getProjectList(de.belreto.pow.configuration.connection.ConnectionInfo myConnectionInfo) throws Exception
	{
		System.out.println("************************ getProjectList **************************** " +hashCode());
		JCO.Client myConnection;
		if (mConnection == null)
		{
			myConnection = getConnection(myConnectionInfo);
		}
		else
		{
			myConnection = mConnection;
		}
		// A local repository; the mRepository field stays unchanged here.
		JCO.Repository mRepository = new JCO.Repository("ProjectRepository", myConnection);
		JCO.Function function = createFunction(mRepository, "BAPI_NETWORK_GETLIST");
		myConnection.execute(function);
		JCO.Table codes = getReturnTable(function,"NETWORK_LIST");
		Version version = new Version(101, "SAP", 2).setProjectType(ProjectAdapter.Types.SAP);
		ArrayList projectList = new ArrayList();
		// Replaced on every call, so only networks from the latest listing can name summaries.
		networkList = new HashMap();
		String name;
		String code;
		for (int i = 0; i < codes.getNumRows(); i++)
		{
			codes.setRow(i);
			name = codes.getString("SHORT_TEXT");
			code = codes.getString("NETWORK");
			// List position and id match the row index, which is why projectList.get(i) returns
			// the entry just added.
			projectList.add(new SimpleSapProject(i, name, version, code,SimpleSapProject.Type.NETWORK));
			networkList.put(code, projectList.get(i));
		}
		closeConnection(myConnection);
		return projectList;
	}

	private static JCO.Client getConnection(de.belreto.pow.configuration.connection.ConnectionInfo myConnectionInfo)
	{
		JCO.Client myConnection = null;
		ConnectionInfoSAP connection = (ConnectionInfoSAP)myConnectionInfo;
		ArrayList enitytList = new ArrayList();

		// Opens a client with logon language "DE" using the SAP-specific connection data and
		// connects before returning.
		myConnection = JCO.createClient(
				connection.getClient(),
				connection.getUser(),
				connection.getPassword(),
				"DE",
				connection.getServer(),
				connection.getSystemNumber());
		myConnection.connect();
		return myConnection;
	}

	private JCO.Table getReturnTable(JCO.Function function,String tableName)
	{
		JCO.Table codes;
		// Checks the BAPI's RETURN structure before reading any result table.
		JCO.Structure returnStructure = function.getExportParameterList().getStructure("RETURN");
		System.out.println("RETURN TYPE="+returnStructure.getString("TYPE"));
		// Only an empty TYPE or "S" lets the method go on to the table lookup.
		if (!returnStructure.getString("TYPE").equals("") && !returnStructure.getString("TYPE").equals("S"))
		{
			System.out.println(returnStructure.getString("MESSAGE"));
			System.exit(1);
		}
		System.out.println("Table="+tableName);
		codes = function.getTableParameterList().getTable(tableName);
		return codes;
	}
	
	private JCO.Structure getReturnRecord(JCO.Function function,String tableName)
	{
		JCO.Structure returnStructure = function.getExportParameterList().getStructure("RETURN");
		System.out.println("RETURN TYPE="+returnStructure.getString("TYPE"));
		if (!returnStructure.getString("TYPE").equals("") && !returnStructure.getString("TYPE").equals("S"))
		{
			System.out.println(returnStructure.getString("MESSAGE"));
			System.exit(1);
		}
		System.out.println("Table="+tableName);
		// Reads the named structure from the export parameters rather than from the table
		// parameters.
		return function.getExportParameterList().getStructure(tableName);
	}


	public JCO.Function createFunction(JCO.Repository mRepository, String name)
	throws Exception
	{
		JCO.Function myFunction = null;
		try
		{
			// Function names are looked up in upper case, so callers may pass any case.
			IFunctionTemplate ft = mRepository.getFunctionTemplate(name.toUpperCase());
			if (ft == null)
			{
				myFunction = null;
			}
			else
			{
				myFunction = ft.getFunction();
			}
		}
		catch (Exception ex)
		{
			// Any lookup error is replaced by a generic message, and the original exception is not
			// kept.
			throw new Exception("Problem retrieving JCO.Function object.");
		}
		if (myFunction == null)
		{
			// An unknown function name is reported as an argument error naming the function.
			throw new IllegalArgumentException(name + " not found in SAP");
		}
		return myFunction;
	}
	
	public Collection getResourceList(ConnectionInfo p_connectionInfo) throws Exception
	{
		return null;
	}

	public Collection getProjectDefinitionList(ConnectionInfo connection) throws Exception
	{
		JCO.Client myConnection;
		if (mConnection == null)
		{
			myConnection = getConnection(connection);
		}
		else
		{
			myConnection = mConnection;
		}
		JCO.Repository mRepository = new JCO.Repository("ProjectRepository", myConnection);
		JCO.Function function = createFunction(mRepository, "BAPI_PROJECTDEF_GETLIST");
		myConnection.execute(function);
		JCO.Table codes = getReturnTable(function,"PROJECT_DEFINITION_LIST");
		Version version = new Version(101, "SAP", 2).setProjectType(ProjectAdapter.Types.SAP);
		ArrayList projectList = new ArrayList();
		String name;
		String code;
		for (int i = 0; i < codes.getNumRows(); i++)
		{
			codes.setRow(i);
			name = codes.getString("DESCRIPTION");
			code = codes.getString("PROJECT_DEFINITION");
			// Every project definition is listed with the type that makes getTasks nest activities
			// under the WBS outline.
			projectList.add(new SimpleSapProject(i, name, version, code,SimpleSapProject.Type.PROJECT_DEFINITION_WBS_ACTIVITIES));
		}
		closeConnection(myConnection);
		return projectList;
	}
    public SimpleProject getProjectGlobal(SimpleProject mySimpleProject, de.belreto.pow.configuration.connection.ConnectionInfo connection)
    {
        return null;
    }
}
