/*
 * Builds and drives a Gantt chart view: it fills the chart's task and link entity sets from the
 * loaded projects, sets up the calendar profile and the title, and turns clicks, zoom, print,
 * filter and Excel column-mapping commands into calls on the chart and its helpers. The
 * constructor picks a task view manager from the first project's type and creates a
 * DateCalculation on the chart. loadProject then walks the projects in sorted order: the first one
 * sets the calendar, title and adapter reset, loadTasks fills TASKSET, loadLinks fills LINKSET,
 * and traverseTasks runs once at the end. reloadProject installs fresh application data before
 * loading again, which is how a filter stored by changeFilterSelection takes effect. The clicked
 * column attribute and the open popup are kept in fields so later actions such as setExcelColumn
 * and hidePopupMenu can use them.
 */
package de.belreto.pow.project.projectview;

import de.belreto.pow.Application;
import de.belreto.pow.ApplicationWindow;
import de.belreto.pow.action.CentralAction;
import de.belreto.pow.action.DateFilterAction;
import de.belreto.pow.action.FilterByValueAction;
import de.belreto.pow.action.RemoveFilterAction;
import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.configuration.model.Dauer;
import de.belreto.pow.configuration.model.Field;
import de.belreto.pow.configuration.model.Filter;
import de.belreto.pow.configuration.model.UniversalBoolean;
import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.loader.xls.ConnectionInfoExcel;
import de.belreto.pow.loader.xls.model.Spalte;
import de.belreto.pow.project.ProjectManager;
import de.belreto.pow.project.model.Calendar;
import de.belreto.pow.project.model.CalendarData;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.projectview.adapter.ProjectAdapter;
import de.belreto.pow.project.projectview.dialog.TaskDetailsDialog;
import de.belreto.pow.project.projectview.gantt.TaskViewManager;
import de.belreto.pow.project.projectview.gantt.TaskViewManager12;
import de.belreto.pow.project.projectview.gantt.TaskViewManagerXls;
import de.belreto.pow.project.projectview.util.DateCalculation;
import de.belreto.pow.project.projectview.util.JGanttConfiguration;
import de.belreto.pow.project.projectview.util.ProjectViewUtility;
import de.belreto.pow.project.util.POIFS_PropertyManager;
import de.belreto.pow.timereport.TimeReportManager;
import de.belreto.pow.util.ImpJgantt;
import de.belreto.pow.util.license.LicenseManager;
import de.belreto.util.Tests;
import de.belreto.util.msproj.Msp;
import de.belreto.util.msproj.db.DbView;
import de.belreto.util.msproj.mpp.Mpp12View;
import de.belreto.util.msproj.mpp.PageSetup;
import de.telrivan.bean.appdata.NeAppData;
import de.telrivan.bean.ganttgraph.NeGanttLinkSection;
import de.telrivan.common.intface.NeICalendar;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeITimeSpan;
import de.telrivan.jgantt.JGIPrintManager;
import de.telrivan.jgantt.JGantt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import net.sf.mpxj.DataType;
import net.sf.mpxj.TaskFieldExt;
import net.sf.mpxj.View;
import net.sf.mpxj.mpp.GanttChartView;
import net.sf.mpxj.mpp.GanttChartViewDB9;

import org.apache.log4j.Category;

import tests.XCheckedButton;
import tests.XJPopupMenu;

public class ProjectViewController
{
  /**
   * Logger for calendar debug output and for failures when starting the export program.
   */
  static Category log = Category.getInstance(ProjectViewController.class.getName());
  
  private ProjectView m_projectView;
  
  /**
   * Raised by one before each calculateJGanttWBS call in getSortedTaskList, so each Project or
   * Excel project gets the next summary number. Nothing in this class resets it, so a reload keeps
   * counting from the last value.
   */
  private int m_currentProjectSummaryWBS;
  
  /**
   * Only stored and returned here; callers set it through setMouseDragged.
   */
  private boolean m_mouseDragged = false;
  
  private DateCalculation dateCalculation;
  
  /**
   * First project of the last load; updateJGanttTitle reads its name and project manager, so the
   * title can be rebuilt later without loading again.
   */
  private Project m_myTitleProject;
  
  /**
   * Starts as the default filter and is applied only to non-summary tasks of Project-type
   * projects, in filter().
   */
  private Filter m_filter = Filter.getDefaultFilter();
  
  /**
   * Chosen once in the constructor; the Excel-only methods below cast it to TaskViewManagerXls.
   */
  private TaskViewManager taskViewManager;
  
  /**
   * Column attribute of the last right click that hit a column; setExcelColumn applies the new
   * column type to this field.
   */
  private String selectedFieldFromColumnRightClick;
  
  /**
   * Most recent scrollable popup; every checked button made by createXCheckedButton hides it when
   * pressed.
   */
  private XJPopupMenu scrollablePopupMenu;
  
  /**
   * Needs at least one project, because iterator().next() on an empty collection throws
   * NoSuchElementException. The first project's type decides the manager for all projects: Excel
   * gets TaskViewManagerXls with that project's field locator, every other type gets
   * TaskViewManager12.
   */
  public ProjectViewController(ProjectView p_projectView)
  {
    m_projectView = p_projectView;
    if (m_projectView.getProjects().iterator().next().getVersion().getProjectType().equals(ProjectAdapter.Types.Excel)) {
      taskViewManager = new TaskViewManagerXls(m_projectView.getSelectedView(), m_projectView.getProjects()
          .iterator()
          .next()
          .getFieldLocator());
    } else {
      taskViewManager = new TaskViewManager12(m_projectView.getSelectedView(), m_projectView);
    }
    getTaskViewManager().assignViewAndTable(m_projectView);
    dateCalculation = new DateCalculation(getJGantt(), m_projectView);
  }
  
  /**
   * Replaces the chart's application data with a new, cleared NeAppData so entities from the
   * previous load are dropped. The view and table are then assigned again before loadProject
   * refills the sets; the printed lines only trace progress.
   */
  public void reloadProject()
  {
    System.out.println("--reloadProject---1");
    getJGantt().setAppData(new NeAppData());
    System.out.println("--reloadProject---2");
    getJGantt().getAppData()
               .clear();
    System.out.println("--reloadProject---3");
    getTaskViewManager().assignViewAndTable(m_projectView);
    System.out.println("--reloadProject---4");
    loadProject();
    System.out.println("--reloadProject---5");
  }
  
  /**
   * One template entity of TASKSET is reused for every task: it is cleared, filled and then turned
   * into a new entity with createEntity(id). Tasks go in the order and subset that
   * getSortedTaskList returns.
   */
  private void loadTasks(Project project)
  {
    NeIEntitySet taskSet = getJGantt().getAppData().getEntitySet("TASKSET");
    NeIEntity template = taskSet.getTemplateEntity();
    Task task;
    
    int no = 0;

    System.out.println("----loadTasks---0");
    
    for (Iterator taskIter = getSortedTaskList(project).iterator(); taskIter.hasNext();)
    {
      task = (Task)taskIter.next();
      // In non-Excel projects the task with id 0 takes the project's name as its task name, so
      // that row shows the project.
      if((project.getVersion().getProjectType() != ProjectAdapter.Types.Excel) && (task.getTaskId() == 0L) )
        task.setField(Msp.TASK_NAME, project.getName());
      
      // Clearing first keeps values set for the previous task, such as its dates, from carrying
      // over to a task that sets fewer fields.
      template.clear();
      template.setValue("wbs", task.getJGanttWBS());
      template.setValue("taskuniqueid", task.getTaskUniqueId());
          
      taskViewManager.handleSpecialBars(task);
      
      template.setValue("projectid", task.getProjectId());
      // A task flagged TASK_RESERVED_IS_NULL gets only wbs, ids, project id, number and task data,
      // with no view fields, dates or percent.
      if (!task.getBooleanField(Msp.TASK_RESERVED_IS_NULL))
      {
        // While a resource is selected, the shown work is replaced by that resource's work. A
        // missing work field is first created as Dauer(0.0, 5) so that setDuration has an object
        // to change.
        if (ProjectView.isResourceSelection())
        {
          if (task.getDauerField(Msp.TASK_WORK) == null) {
            task.setField(Msp.TASK_WORK, new Dauer(0.0D, 5L));
          }
          task.getDauerField(Msp.TASK_WORK).setDuration(ProjectViewUtility.getWorkOfSelectedResource(task));
          
        }
        taskViewManager.setViewFields(template, task);
        
        template.setValue(JGanttConfiguration.TASK_DATE1, task.getField(Msp.TASK_START));
        
        // A milestone gets its start as both dates, so its bar has zero length.
        if (task.getBooleanField(Msp.TASK_MILESTONE)) {
          template.setValue(JGanttConfiguration.TASK_DATE2, task.getField(Msp.TASK_START));
        } else {
          template.setValue(JGanttConfiguration.TASK_DATE2, task.getField(Msp.TASK_FINISH));
        }
        template.setValue(JGanttConfiguration.TASK_PERCENT, getPercentCompleteAsDouble(task));
      }
      // The adapter's id becomes both the TASK_NR value and the key of the new entity.
      String id = ProjectAdapter.getInstance(project.getVersion().getProjectType()).getNextTaskId(task);
      template.setValue(Msp.getNameFromID(Msp.TASK_NR), id);
      // The Task object rides along on the entity; addValues and processDoubleClick read it back
      // under this key.
      template.setValue("task data", task);
      
      taskSet.createEntity(id);
      
      no++;
      // Integer division makes this true only for multiples of 100: 250/100*100 is 200, not 250,
      // while 300 stays 300, so progress prints every hundredth task.
      if((no/100*100) == no)
        System.out.println("----loadTasks---"+no);
      
    }
  }
  
  /**
   * Adds 0.0001 to whatever Tests.getWithNull returns for the percent field, so 50 becomes
   * 50.0001.
   */
  private double getPercentCompleteAsDouble(Task task)
  {
    return Tests.getWithNull(task.getField(Msp.TASK_PERCENT_COMPLETE)).doubleValue() + 0.0001D;
  }
  
  /**
   * Works on a new list, so sorting and removal leave the project's own task collection as it is;
   * the Task objects themselves are shared and get their filtered flag and parent set. Project
   * type: sorted, filtered (offset 0 for load type 1, otherwise 1), then WBS numbers are given to
   * the tasks that remain. Excel: sorted and numbered but not filtered. Any other type comes back
   * unsorted and unnumbered.
   */
  private ArrayList<Task> getSortedTaskList(Project project)
  {
    ArrayList<Task> sortedList = new ArrayList(project.getTasks());
    if (project.getVersion().getProjectType() == ProjectAdapter.Types.Project)
    {
      Collections.sort(sortedList);
      if (ProjectManager.getInstance().getLoadType() == 1) {
        filter(sortedList, 0);
      } else {
        filter(sortedList, 1);
      }
      getTaskViewManager().calculateJGanttWBS(sortedList, project, ++m_currentProjectSummaryWBS);
    }
    else if (project.getVersion().getProjectType() == ProjectAdapter.Types.Excel)
    {
      Collections.sort(sortedList);
      getTaskViewManager().calculateJGanttWBS(sortedList, project, ++m_currentProjectSummaryWBS);
    }
    return sortedList;
  }
  
  /**
   * The list must already be in outline order, because a task's parent is taken as the last task
   * seen one level above it. Outline level plus offset must stay below 256, the size of the
   * parents array.
   */
  private void filter(ArrayList sortedList, int offset)
  {
    // parents[level] holds the last task seen on that outline level
    Task[] parents = new Task[256];
    for (Iterator tasksIter = sortedList.iterator(); tasksIter.hasNext();)
    {
      Task task = (Task)tasksIter.next();
      // Summary tasks start out unmarked and are kept only if a kept task below them pulls them in
      // during the second pass.
      if (!((UniversalBoolean)task.getField(Msp.TASK_SUMMARY)).getValue()) {
        task.setFiltered(m_filter.apply(task));
      } else {
        task.setFiltered(false);
      }
      // With offset 0 and tasks A (level 1), B (level 2), C (level 2): A is stored at index 1, B
      // and C both find A at index 1 as their parent, and B is then replaced by C at index 2.
      if (parents[(task.getOutLineLevel() - 1 + offset)] != null) {
        task.setParent(parents[(task.getOutLineLevel() - 1 + offset)]);
      }
      parents[(task.getOutLineLevel() + offset)] = task;
    }
    // keep the parents of every task that passed the filter
    for (Iterator tasksIter = sortedList.iterator(); tasksIter.hasNext();)
    {
      Task task = (Task)tasksIter.next();
      if (task.isFiltered()) {
        // The walk stops at the first parent already kept, so a chain shared by several kept tasks
        // is walked only once.
        while ((task.getParent() != null) && (!task.getParent().isFiltered()))
        {
          task = task.getParent();
          task.setFiltered(true);
        }
      }
    }
    // Iterator.remove is what allows removal from the ArrayList during iteration without a
    // ConcurrentModificationException.
    for (Iterator tasksIter = sortedList.iterator(); tasksIter.hasNext();)
    {
      Task task = (Task)tasksIter.next();
      if (!task.isFiltered()) {
        tasksIter.remove();
      }
    }
  }
  
  /**
   * Each of the project's links goes through its type's adapter, which builds the link entity from
   * the link set's template.
   */
  private void loadLinks(Project project)
  {
    ProjectAdapter myProjectAdapter = ProjectAdapter.getInstance(project.getVersion().getProjectType());
    NeIEntitySet linkSet = getJGantt().getAppData()
                                      .getEntitySet("LINKSET");
    // The link set is emptied only for the first project in sorted order, so links of every project stay.
    if (project == Collections.min(m_projectView.getProjects()))
      linkSet.deleteAllEntitySetEntities();
    NeIEntity templateLink = linkSet.getTemplateEntity();
    Iterator linkIterator = project.getLinks().iterator();
    while (linkIterator.hasNext()) {
      myProjectAdapter.createLink(project, templateLink, linkIterator.next(), linkSet, getJGantt());
    }
  }
  
  /**
   * Projects go in sorted order on a copy of the view's collection. Only the first one sets the
   * calendar profile and title and resets its adapter, while each project widens the early start
   * and latest finish and adds its tasks and links. traverseTasks runs once, after every project
   * is loaded.
   */
  public void loadProject()
  {
    System.out.println("----loadProject---1");
    ArrayList<Project> prjCollection = new ArrayList(m_projectView.getProjects());
    Collections.sort(prjCollection);
    
    int no = 1;
    Project project;
    for (Iterator prjIterator = prjCollection.iterator(); prjIterator.hasNext();)
    {
      project = (Project)prjIterator.next();
      System.out.println("----loadProject---2");
      
      if (no == 1)
      {
        setCalendar(project.getCalendar());
        System.out.println("----loadProject---3");
        setJGanttTitle(project);
        System.out.println("----loadProject---4");
        ProjectAdapter.getInstance(project.getVersion().getProjectType()).reset();
        System.out.println("----loadProject---5");
      }
        getDateCalculation().setEarlyStartAndLatestFinishOfProject(project);

        System.out.println("----loadProject---6");
        
        // These graph settings are applied again for every project with the same values, so only
        // the first pass changes anything.
        getJGantt().getGanttGraph().setLinkOffset(81);
        getJGantt().getGanttGraph().setAntialiasSymbols(true);
        getJGantt().getGanttGraph().setAntialiasText(true);
        getJGantt().getGanttGraph().setLinkArrowSize(126);
        getJGantt().getGanttGraph().setLinkArrowType(NeGanttLinkSection.ARROWTYPE_FILLED_TRIANGLE);
        getJGantt().getGanttGraph().setLinksForNodesNotInSeparateRowsEnabled(true);
        getJGantt().getGanttGraph().setLinksInFrontOfNodes(true);
        
        System.out.println("----loadProject---7");
        
        loadTasks(project);
        System.out.println("----loadProject---8");
        loadLinks(project);
        System.out.println("----loadProject---9");
        
        no++;
    }
    getTaskViewManager().traverseTasks(m_projectView.getProjects());
    System.out.println("----loadProject---1");
  }
  
  /**
   * Each calendar becomes its own profile; createCalendarProfile gives every one the same name and
   * makes it the display profile, in iteration order.
   */
  private void setCalendar(Collection p_calendar)
  {
    for (Iterator it = p_calendar.iterator(); it.hasNext();)
    {
      Calendar calendar = (Calendar)it.next();
      createCalendarProfile(calendar);
    }
  }
  
  /**
   * Only non-working entries add spans to the profile; entries with flag 1 add nothing. An entry
   * whose day-of-week value is 0 is a dated exception and becomes a "from-to" span of its
   * formatted dates. Any other value is a weekday index: 1 takes getWeekDays()[0] followed by
   * ".*.*", so the index must lie between 1 and the array's length.
   */
  private void createCalendarProfile(Calendar p_calendar)
  {
    NeICalendar theCalendar = getJGantt().getCalendar();
    NeIProfile theProfile = theCalendar.createProfile();
    for (Iterator it = p_calendar.getCalendarData().iterator(); it.hasNext();)
    {
      // Reset for each entry and filled only for dated exceptions, so weekday entries never use
      // old dates.
      long fromDate = 0L;long toDate = 0L;
      CalendarData cdata = (CalendarData)it.next();
      
      if (cdata.getDayOfWeekOrException() == 0L)
      {
        fromDate = cdata.getFromDate();
        toDate = cdata.getToDate();
        log.debug("From = " + JGanttConfiguration.getDateFormat("")
                                                 .format(new Date(fromDate)));
        log.debug(" To = " + JGanttConfiguration.getDateFormat("")
                                                .format(new Date(toDate)));
      }
      if (cdata.getHoliDayOrWorkingDay() == 0L) {
        if (cdata.getDayOfWeekOrException() == 0L)
        {
          String span = JGanttConfiguration.getDateFormat("")
                                           .format(new Date(fromDate)) + "-" + 
                                           
                                           JGanttConfiguration.getDateFormat("")
                                                              .format(new Date(toDate));
          
          log.debug("Span NONWORKING EXCEPTION= " + span);
          NeITimeSpan t = theCalendar.createTimeSpan(span, 0, 0);
          theProfile.addTimeSpan(t);
        }
        else
        {
          log.debug("DAY = " + cdata.getDayOfWeekOrException());
          
          int index = (int)cdata.getDayOfWeekOrException();
          
          String span = JGanttConfiguration.getWeekDays()[(index - 1)] + ".*.*";
          log.debug("Span NONWORKING WEEKDAY= " + span);
          NeITimeSpan t = theCalendar.createTimeSpan(span, 0, 0);
          theProfile.addTimeSpan(t);
        }
      }
      else if (cdata.getHoliDayOrWorkingDay() == 1L) {}
    }
    theProfile.setName("TEST");
    getJGantt().setGanttDisplayProfile("TEST");
  }
  
  private void setJGanttTitle(Project p_project)
  {
    m_myTitleProject = p_project;
    updateJGanttTitle();
  }
  
  /**
   * Leaves the title empty while no project was loaded. parts[0] is the license text; load type 1
   * adds project, manager and date, type 2 project, selected resource and date, type 3 only
   * resource and date (three parts). The width estimate is string width times 1.26 plus a margin,
   * checked against the chart width minus the logo width.
   */
  public void updateJGanttTitle()
  {
    String title = "";
    if (m_myTitleProject != null)
    {
      String license = LicenseManager.getLicenseInformation();
      DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
      String project = Application.getText("PROJECT_VIEW_PROJECT");
      String pm = Application.getText("PROJECT_VIEW_PM");
      String resource = Application.getText("PROJECT_VIEW_RESOURCE");
      String date = Application.getText("PROJECT_VIEW_DATE");
      
      String[] parts;
      if (ProjectManager.getInstance().getLoadType() == 3) {
        parts = new String[3];
      } else {
        parts = new String[4];
      }
      parts[0] = license;
      if (ProjectManager.getInstance().getLoadType() == 1)
      {
        parts[1] = (project + ": " + m_myTitleProject.getName());
        
        parts[2] = (pm + ": " + m_myTitleProject.getProjectManager());
        
        parts[3] = (date + ": " + df.format(new Date()));
      }
      else if (ProjectManager.getInstance().getLoadType() == 2)
      {
        parts[1] = (project + ": " + m_myTitleProject.getName());
        
        parts[2] = (resource + ": " + ProjectManager.getInstance().getSelectedResource());
        
        parts[3] = (date + ": " + df.format(new Date()));
      }
      else if (ProjectManager.getInstance().getLoadType() == 3)
      {
        parts[1] = (resource + ": " + ProjectManager.getInstance().getSelectedResource());
        
        parts[2] = (date + ": " + df.format(new Date()));
      }
      // widen the gaps until the title fills the space, otherwise shorten the second part
      StringBuffer spaces = new StringBuffer("    ");
      // For a 1000 px chart and a 200 px logo this leaves 800; a title measuring 500 px gives
      // 500*1.26+44 = 674 < 800, so the gaps get wider.
      double titleWidth = getJGantt().getSize().getWidth() - getLogoWidth();
      if (getStringWidth(makeTitle(parts, spaces).toString()) * 1.26D + 44.0D < titleWidth) {
        // Each pass builds the title, then adds one space; the loop ends with the first title
        // whose estimate reaches the available width.
        do
        {
          title = makeTitle(parts, spaces);
          spaces.append(' ');
        } while (getStringWidth(title.toString()) * 1.26D + 40.0D < titleWidth);
      } else {
        do
        {
          // The second part is never cut below 12 characters, so a very narrow chart can leave the
          // title wider than the space.
          if (parts[1].length() < 12) {
            break;
          }
          parts[1] = parts[1].substring(0, parts[1].length() - 1);
          title = makeTitle(parts, spaces);
        } while (getStringWidth(title.toString()) * 1.26D + 40.0D > titleWidth);
      }
    }
    getJGantt().setDiagramTitleText(title);
  }
  
  /**
   * Reads the logo from the URL in the LogoPfad property. A bad URL (MalformedURLException is an
   * IOException), an unreadable image or a format ImageIO cannot read (null result) all give width
   * 0.
   */
  private double getLogoWidth()
  {
    double logoWidth = 0.0D;
    try
    {
      BufferedImage image = ImageIO.read(new URL(ConfigManager.getProperty(ConfigManager.PropertyType.LogoPfad)));
      logoWidth = (image == null) ? 0.0D : image.getWidth();
    }
    catch (IOException e)
    {
      logoWidth = 0.0D;
    }
    return logoWidth;
  }
  
  /**
   * Joins parts[0] with each later part, putting the current gap before each one: ["L", "P: X"]
   * with four spaces gives "L    P: X".
   */
  private String makeTitle(String[] parts, StringBuffer spaces)
  {
    StringBuffer title = new StringBuffer(parts[0]);
    for (int i = 1; i < parts.length; i++) {
      title.append(spaces)
           .append(parts[i]);
    }
    return title.toString();
  }
  
  /**
   * Pixel width of the text in the chart's diagram title font.
   */
  private int getStringWidth(String value)
  {
    return getJGantt()
                      .getFontMetrics(getJGantt().getDiagramTitleFont())
                      .stringWidth(value);
  }
  
  /**
   * Multiplies the zoom by 1.2 and caps it at 2.0: 1.0 becomes 1.2, while 1.8 would give 2.16 and
   * is set to 2.0.
   */
  public void zoomIn()
  {
    double value = 1.0D;
    if (getJGantt().getDiagramZoomFactor() * 1.2D <= 2.0D) {
      value = getJGantt().getDiagramZoomFactor() * 1.2D;
    } else {
      value = 2.0D;
    }
    m_projectView.getJGantt().setDiagramZoomFactor(value);
  }
  
  /**
   * Divides the zoom by 1.2 with a floor of 0.2: 0.22 would give about 0.183 and is set to 0.2.
   */
  public void zoomOut()
  {
    double value = 1.0D;
    if (getJGantt().getDiagramZoomFactor() / 1.2D >= 0.2D) {
      value = getJGantt().getDiagramZoomFactor() / 1.2D;
    } else {
      value = 0.2D;
    }
    m_projectView.getJGantt().setDiagramZoomFactor(value);
  }
  
  /**
   * The resolution read before the time unit step is written back afterwards, so whatever
   * previousTimeUnit does to it is undone.
   */
  public void zoomInTimeScale()
  {
    double presentResolution = getJGantt().getTimeScaleResolution();
    getDateCalculation().previousTimeUnit();
    getJGantt().setTimeScaleResolution(presentResolution);
  }
  
  public void zoomOutTimeScale()
  {
    double presentResolution = getJGantt().getTimeScaleResolution();
    getDateCalculation().nextTimeUnit();
    getJGantt().setTimeScaleResolution(presentResolution);
  }
  
  /**
   * Does nothing but show a message when the license forbids printing. Header and footer come from
   * the view's page setup, with left, centre and right texts joined by ten spaces and escape codes
   * removed. The preview opens before scale and time range are set.
   */
  public void print(boolean tableOnly)
  {
    boolean isTestButton = false;
    if (!isTestButton)
      if (LicenseManager.canPrint())
      {
        m_projectView.getJGantt().setDiagramPageBreakMode(JGantt.PAGE_BREAK_KEEP_ROWS);
        
        JGIPrintManager printManager = m_projectView.getJGantt().getPrintManager();
        
        printManager.setGanttOptionsToolBarVisible(true);
        printManager.setHeaderFooterToolBarVisible(true);
        printManager.setHeaderAlignment(JGIPrintManager.HEADER_CENTERED);
        printManager.setFooterAlignment(JGIPrintManager.FOOTER_CENTERED);
        
        String tab = "          ";
        
        PageSetup pageSetup = null;
        
        // Any selected view that is not a DbView is cast to Mpp12View, and only a
        // GanttChartViewDB9 inside it gives a page setup.
        if (!(m_projectView.getSelectedView() instanceof DbView)) {
          // MPXJ 4.0.0.1 keeps no page setup in the views it reads; only the program's own view has one.
          View view = ((Mpp12View)m_projectView.getSelectedView()).getView();
          if (view instanceof GanttChartViewDB9)
            pageSetup = ((GanttChartViewDB9) view).getPageSetup();
        }
        if (pageSetup != null)
        {
          String header = pageSetup.getText(PageSetup.Type.HeaderLeft) + tab + pageSetup.getText(PageSetup.Type.HeaderCenter) + tab + pageSetup.getText(PageSetup.Type.HeaderRight);
          
          String footer = pageSetup.getText(PageSetup.Type.FooterLeft) + tab + pageSetup.getText(PageSetup.Type.FooterCenter) + tab + pageSetup.getText(PageSetup.Type.FooterRight);
          
          printManager.setHeaderText(removeEscapeCodes(header));
          printManager.setFooterText(removeEscapeCodes(footer));
        }
        m_projectView.getJGantt().openPrintPreview();
        printManager.setScaleFactor(100.0D);
        // Table-only printing widens the table to 99 percent and limits the print range to one
        // millisecond, so the chart part covers almost no time.
        if (tableOnly)
        {
          m_projectView.getJGantt().setDiagramTableWidthPercent(99);
          printManager.setPrintStartTime(new GregorianCalendar(2007, 11, 1).getTimeInMillis());
          printManager.setPrintEndTime(new GregorianCalendar(2007, 11, 1).getTimeInMillis() + 1L);
          printManager.setPrintSectionNodesOnly(false);
        }
        else
        {
          printManager.setPrintStartTime(m_projectView.getJGantt().getTimeScaleStart());
          printManager.setPrintEndTime(m_projectView.getJGantt().getTimeScaleEnd());
        }
      }
      else
      {
        LicenseManager.showMessageNotAvailableInThisVersion();
      }
  }
  
  // drops each '&' together with the character that follows it
  private String removeEscapeCodes(String string)
  {
    // Text without '&' comes back unchanged. "A&&B" splits into "A", "" and "B"; the empty part is
    // skipped and "B" loses its only character, leaving "A".
    String[] parts = string.split("&");
    
    StringBuffer buffer = new StringBuffer();
    
    buffer.append(parts[0]);
    
    // Every part after the first loses its first character, the code letter after the ampersand:
    // "&LTitle" splits into "" and "LTitle" and becomes "Title".
    for (int i = 1; i < parts.length; i++) {
      if (parts[i].length() > 0)
        buffer.append(parts[i].substring(1));
    }
    return buffer.toString();
  }
  
  /**
   * Goes through every entity of TASKSET by index and collapses each in the chart.
   */
  public void collapseAll()
  {
    NeIEntitySet taskSet = getJGantt().getAppData()
                                      .getEntitySet("TASKSET");
    
    for (int i = 0; i < taskSet.getEntityCount(); i++)
    {
      NeIEntity entity = taskSet.getEntityAtIndex(i);
      m_projectView.getJGantt().collapseNode(entity);
    }
  }
  
  public void expandAll()
  {
    NeIEntitySet taskSet = getJGantt().getAppData()
                                      .getEntitySet("TASKSET");
    
    for (int i = 0; i < taskSet.getEntityCount(); i++)
    {
      NeIEntity entity = taskSet.getEntityAtIndex(i);
      m_projectView.getJGantt().expandNode(entity);
    }
  }
  
  /**
   * Names the entity attribute the chart uses to find a link's source node.
   */
  public void enabledLinks()
  {
    m_projectView.getJGantt().setLinkSourceNodeBy("predecessor");
  }
  
  public void disabledLinks()
  {
    m_projectView.getJGantt().setLinkSourceNodeBy("");
  }
  
  /**
   * Starts the configured export program with the quoted XML path as its argument. Failures are
   * only logged (IOException at debug, anything else at fatal) and printed; the user sees no
   * message.
   */
  public void exportToOutLook()
  {
    ProjectViewUtility.createXMLForOutLookTasks(m_projectView);
    
    int messageConfirm = JOptionPane.showConfirmDialog(m_projectView, 
                                                       Application.getText("PROJECTVIEW_OUTLOOK_CONFIRM") + ProjectManager.getInstance().getSelectedResource(), "", JOptionPane.YES_NO_OPTION);
    
    // The XML is written before the user is asked, whatever the answer.
    if (messageConfirm == JOptionPane.YES_OPTION) {
      try
      {
        String filename = ResourceNames.addAnführungszeichen(ResourceNames.getOutlookExportXmlPathAndFile());
        System.out.println("Exec: " + ResourceNames.OUTLOOK_EXPORT_PATH_AND_FILE + " " + filename);
        
        Runtime.getRuntime().exec(ResourceNames.OUTLOOK_EXPORT_PATH_AND_FILE + " " + filename);
        System.out.println("Exec: success");
      }
      catch (IOException ex)
      {
        log.debug("Exception during running the exe file=" + ex.getMessage());
        ex.printStackTrace();
      } catch (Exception e) {
        log.fatal("Exception during running the exe file=" + e.getMessage());
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Static, so it needs no controller; a new JGantt is created only to read its build number. The
   * dialog shows application name, code version, Java runtime version, JGantt build and fixed
   * contact text.
   */
  public static void contactInfo()
  {
    StringBuffer versionString = new StringBuffer();
    versionString.append(LicenseManager.getInstance().getApplicationName() + " " + LicenseManager.getInstance()
                                                                                                .getCodeVersion());
    versionString.append("\n");
    versionString.append("Java Runtime:  " + System.getProperty("java.version"));
    versionString.append("\n");
    versionString.append("JGantt:  " + new JGantt().getVersionBuildNumber());
    versionString.append("\n\n");
    versionString.append("Example Software AG \n");
    versionString.append("Musterstrasse 1 \n");
    versionString.append("CH-0000 Musterstadt \n");
    versionString.append("Tel.: +41/(0)00/000 00 00\n");
    versionString.append("Fax: +41/(0)00/000 00 01\n");
    versionString.append("www.vendor.example / www.vendor-intl.example \n");
    versionString.append("Email: info@vendor.example\n");
    
    JOptionPane.showMessageDialog(null, versionString.toString(), 
                                  LicenseManager.getInstance().getApplicationName(), 
                                  JOptionPane.INFORMATION_MESSAGE);
  }
  
  /**
   * The right button is checked first, so a right click of any count goes to the popup path.
   * Otherwise exactly one click is a single click, and any other count goes to processDoubleClick.
   */
  public void userHasClickedOnView(MouseEvent mouseEvent)
  {
    if ((mouseEvent.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
      processRightButtonPressed(mouseEvent);
    } else if (mouseEvent.getClickCount() == 1) {
      processSingleClick(mouseEvent);
    } else {
      processDoubleClick(mouseEvent);
    }
  }
  
  /**
   * A hit column is remembered for setExcelColumn. Excel projects get the fixed Excel popup with
   * no filter entries. Otherwise, if auto-filter is licensed, a scrollable popup starts with the
   * remove-filter entry "(Alle)" and, when a column was hit, adds that column's filter entries; it
   * opens 40 px right of the click.
   */
  private void processRightButtonPressed(MouseEvent mouseEvent)
  {
    String entityAttribute = findAttribute(mouseEvent);
    
    if ((entityAttribute != null) && (entityAttribute.length() != 0))
    {
      selectedFieldFromColumnRightClick = entityAttribute;
      if (m_projectView.getProjects().iterator().next().getVersion().getProjectType().equals(ProjectAdapter.Types.Excel))
      {
        showPopUp(mouseEvent, null);
        
      }
      else if (LicenseManager.canUseAutoFilter())
      {
        scrollablePopupMenu = new XJPopupMenu(ApplicationWindow.getInstance());
        
        scrollablePopupMenu.add(createXCheckedButton(new RemoveFilterAction("(Alle)")));
        
        addMenuItems(scrollablePopupMenu, entityAttribute);
        
        scrollablePopupMenu.show(m_projectView, mouseEvent.getX() + 40, 
                                 mouseEvent.getY());
      }
      else
      {
        LicenseManager.showMessageNotAvailableInThisVersion();
      }
    }
    else if (LicenseManager.canUseAutoFilter())
    {
      scrollablePopupMenu = new XJPopupMenu(ApplicationWindow.getInstance());
      
      scrollablePopupMenu.add(createXCheckedButton(new RemoveFilterAction("(Alle)")));
      
      scrollablePopupMenu.show(m_projectView, mouseEvent.getX() + 40, 
                               mouseEvent.getY());
    }
    else
    {
      LicenseManager.showMessageNotAvailableInThisVersion();
    }
  }
  
  /**
   * A DATE column gets one date-range action. A STRING column gets one value action per distinct
   * value, in sorted order and at most 255. Other data types add nothing beyond the entries
   * already present.
   */
  private void addMenuItems(XJPopupMenu scrollablePopupMenu2, String attribute)
  {
    int mspId = Msp.getIdFromName(attribute);
    if (TaskFieldExt.getTaskFieldByMspId(mspId).getDataType().equals(DataType.DATE))
    {
      scrollablePopupMenu.add(createXCheckedButton(new DateFilterAction(attribute, "Datumsbereich")));
    }
    else if (TaskFieldExt.getTaskFieldByMspId(mspId).getDataType().equals(DataType.STRING))
    {
      int maxValues = 255;int valueCounter = 0;
      Set<String> values = getValuesOfAttribute(mspId);
      
      for (Iterator iterator = values.iterator(); iterator.hasNext();)
      {
        String value = (String)iterator.next();
        scrollablePopupMenu.add(createXCheckedButton(new FilterByValueAction(attribute, value)));
        valueCounter++; if(valueCounter >= maxValues) break;
      }
    }
  }
  
  /**
   * The listener closes the popup after the action, which relies on scrollablePopupMenu being
   * assigned before the buttons are made, as processRightButtonPressed does.
   */
  private XCheckedButton createXCheckedButton(Action action)
  {
    XCheckedButton checkedButton = new XCheckedButton(action);
    checkedButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        System.out.println(e);
        hidePopupMenu();
      }
    });
    return checkedButton;
  }
  
  private void hidePopupMenu()
  {
    scrollablePopupMenu.hidemenu();
  }
  
  /**
   * Returns null for Excel text fields and for Excel projects. Otherwise the menu holds "(Alle)"
   * followed by a date-range action for DATE fields or up to 255 sorted value actions for STRING
   * fields.
   */
  private Menu getFilterSubMenu(Menu menu, String attribute)
  {
    int maxValues = 255;int valueCounter = 0;
    Set<String> values = new HashSet();
    menu.add(new RemoveFilterAction("(Alle)"));
    
    int mspId = Msp.getIdFromName(attribute);
    if (Msp.isExcelTextField(mspId)) {
      return null;
    }
    if (m_projectView.getProjects().iterator().next().getVersion().getProjectType().equals(ProjectAdapter.Types.Excel)) {
      return null;
    }
    if (TaskFieldExt.getTaskFieldByMspId(mspId).getDataType().equals(DataType.STRING))
    {
      values = getValuesOfAttribute(mspId);
    }
    else if (TaskFieldExt.getTaskFieldByMspId(mspId).getDataType().equals(DataType.DATE))
    {
      menu.add(new DateFilterAction(attribute, "Datumsbereich"));
    }
    for (String value : values)
    {
      menu.add(new FilterByValueAction(attribute, value));
      valueCounter++; if(valueCounter >= maxValues) break;
    }
    return menu;
  }
  
  // searches downwards from the click point for the first row with an entity
  private String findAttribute(MouseEvent mouseEvent)
  {
    int verticalOffset = 10;
    
    int x = mouseEvent.getX();
    int y = mouseEvent.getY();
    // Probes every 10 px from 10 to 500 below the click. If rows start at y=125 and the click is
    // at y=100, the points 110 and 120 miss and 130 hits, giving offset 30. When nothing is hit,
    // the attribute is read at offset 500.
    while ((verticalOffset < 500) && (!getJGantt().identifyEntities(x, y + verticalOffset).hasNext())) {
      verticalOffset += 10;
    }
    String entityAttribute = getJGantt().identifyEntityAttribute(x, y + verticalOffset);
    return entityAttribute;
  }
  
  /**
   * Collects values from both entity sets into one TreeSet, so the result is sorted and has no
   * duplicates.
   */
  private Set<String> getValuesOfAttribute(int mspId)
  {
    Set<String> values = new TreeSet();
    values = addValues(mspId, getJGantt().getAppData().getEntitySet("TASKSET"), values);
    values = addValues(mspId, getJGantt().getAppData().getEntitySet("HIDDED_TASKSET"), values);
    return values;
  }
  
  /**
   * Every entity must carry a Task under "task data". Null and empty values are skipped, and the
   * backward order does not matter because the set sorts.
   */
  private Set<String> addValues(int mspId, NeIEntitySet taskSet, Set<String> values)
  {
    for (int enityIndex = taskSet.getEntityCount() - 1; enityIndex >= 0; enityIndex--)
    {
      Task task = (Task)taskSet.getEntityAtIndex(enityIndex).getValue("task data");
      
      String value = task.getStringField(mspId);
      if ((value != null) && (value.length() > 0)) {
        values.add(value);
      }
    }
    return values;
  }
  
  /**
   * Holds the Excel column-type actions, a separator and the save-mapping action, plus the filter
   * submenu when one is given.
   */
  private void showPopUp(MouseEvent mouseEvent, Menu filterSubMenu)
  {
    JPopupMenu popup = new JPopupMenu();
    popup.add(CentralAction.getAction(CentralAction.Types.ExcelAnfang));
    popup.add(CentralAction.getAction(CentralAction.Types.ExcelEnde));
    popup.add(CentralAction.getAction(CentralAction.Types.ExcelEbene));
    popup.add(CentralAction.getAction(CentralAction.Types.ExcelHierarchie));
    popup.add(CentralAction.getAction(CentralAction.Types.ExcelVorgaenger));
    popup.add(CentralAction.getAction(CentralAction.Types.ExcelTextFeld));
    popup.add(CentralAction.getAction(CentralAction.Types.ExcelEingeruecktesTextfeld));
    popup.add(CentralAction.getAction(CentralAction.Types.ExcelAnsichtSchreiben));
    popup.addSeparator();
    popup.add(CentralAction.getAction(CentralAction.Types.ExcelSpaltenzuordnungSpeichern));
    if (filterSubMenu != null) {
      popup.add(filterSubMenu.getMenu());
    }
    popup.show(m_projectView, mouseEvent.getX(), mouseEvent.getY());
  }
  
  /**
   * Only the first task entity under the click is handled. Other marks are cleared, this entity is
   * marked, and the view scrolls to its start date, falling back to TASK_START7 when TASK_DATE1 is
   * -1.
   */
  private void processSingleClick(MouseEvent mouseEvent)
  {
    Iterator entityIterator = getJGantt().identifyEntities(mouseEvent.getX(), mouseEvent.getY());
    while (entityIterator.hasNext())
    {
      NeIEntity entity = (NeIEntity)entityIterator.next();
      if ((isEntityATask(entity)) && 
        (entity != null))
      {
        getJGantt().markAll(3, 0);
        getJGantt().markAll(4, 0);
        getJGantt().markEntity(entity, 1);
        long value = entity.getValueAsLong(JGanttConfiguration.TASK_DATE1);
        if (value == -1L) {
          value = entity.getValueAsLong(Field.getField(Msp.TASK_START7).getMspId());
        }
        getDateCalculation().setViewStart(value);
        
        break;
      }
    }
  }
  
  /**
   * Scrolls to the first node's start date, or to now when the set has no entity at index 0;
   * nothing happens when the set has no attributes.
   */
  public void jumpToFirstTask()
  {
    String NodeSetName = getJGantt().getNodeSetName();
    
    NeIEntitySet entitySet = getJGantt().getAppData().getEntitySet(NodeSetName);
    if (entitySet.getEntityAttributeCount() > 0) {
      if (entitySet.getEntityAtIndex(0) == null) {
        getDateCalculation().setViewStart(new Date().getTime());
      } else {
        getDateCalculation().setViewStart(entitySet.getEntityAtIndex(0).getValueAsLong(JGanttConfiguration.TASK_DATE1));
      }
    }
  }
  
  /**
   * Unlike a single click, this handles every task entity under the point. The dialog gets the
   * value of the clicked column, or of the task name when no column was hit, together with the
   * Task and the last checked assignment id.
   */
  private void processDoubleClick(MouseEvent mouseEvent)
  {
    Iterator entityIterator = getJGantt().identifyEntities(mouseEvent.getX(), mouseEvent.getY());
    while (entityIterator.hasNext())
    {
      NeIEntity entity = (NeIEntity)entityIterator.next();
      if (isEntityATask(entity))
      {
        if (LicenseManager.canUseDblClickOnTask())
        {
          String attribute = getJGantt().identifyEntityAttribute(mouseEvent.getX(), mouseEvent.getY());
          if (attribute.length() == 0) {
            attribute = Field.getField(Msp.TASK_NAME).getMspId();
          }
          String value = entity.getValueAsString(attribute);
          
          new TaskDetailsDialog(ApplicationWindow.getInstance(), value, (Task)entity.getValue("task data"), 
                                TimeReportManager.getInstance()
                                                 .getLastCheckedAssignmentId()).setVisible(true);
        }
        else
        {
          LicenseManager.showMessageNotAvailableInThisVersion();
        }
        
      }
    }
  }
  
  /**
   * An entity counts as a task when it belongs to the chart's node set.
   */
  private boolean isEntityATask(NeIEntity entity)
  {
    return entity.getEntitySet().getName().equals(getJGantt().getNodeSetName());
  }
  
  public void setMouseDragged(boolean flag)
  {
    m_mouseDragged = flag;
  }
  
  public boolean getMouseDragged()
  {
    return m_mouseDragged;
  }
  
  public void changeResourceSelection(String resource, int index)
  {
    m_projectView.loadViewWhenResourceSelectionChanged(resource, index);
  }
  
  public DateCalculation getDateCalculation()
  {
    return dateCalculation;
  }
  
  public ProjectView getProjectView()
  {
    return m_projectView;
  }
  
  public void changeFilterSelection(Filter filter)
  {
    m_filter = filter;
    // A new filter only takes effect through a full reload, which makes the task set anew; its
    // columns get the view's titles and widths again, as after a view switch.
    reloadProject();
    getTaskViewManager().assignTitleAndWidthOfColumns(m_projectView, m_projectView.getSelectedView());
  }
  
  public ImpJgantt getJGantt()
  {
    return m_projectView.getJGantt();
  }
  
  public TaskViewManager getTaskViewManager()
  {
    return taskViewManager;
  }
  
  /**
   * Works only with the Excel manager, because of the cast. The column from the last right click
   * gets the new type; then titles, widths and the hierarchy column are set again and the time
   * range is recomputed.
   */
  public void setExcelColumn(Spalte.Type neuerSpaltenTyp)
  {
    TaskViewManagerXls taskViewManagerXls = (TaskViewManagerXls)getTaskViewManager();
    
    taskViewManagerXls.spalteAnpassen(neuerSpaltenTyp, selectedFieldFromColumnRightClick, getProjectView());
    taskViewManagerXls.assignTitleAndWidthOfColumns(getProjectView(), getProjectView().getSelectedView());
    taskViewManagerXls.setTableHierarchyColumn(getProjectView());
    zeitbereichAnpassen();
  }
  
  /**
   * The name from the input dialog is passed on as entered, including null when the dialog is
   * cancelled.
   */
  public void createSpaltenzuordnung()
  {
    String name = JOptionPane.showInputDialog(ApplicationWindow.getInstance(), 
                                              Application.getText("Excel_SpaltenZuordnungNameEingeben"), 
                                              Application.getText("Excel_SpaltenZuordnungNameEingebenTitel"), JOptionPane.INFORMATION_MESSAGE);
    

    ((TaskViewManagerXls)getTaskViewManager()).createSpaltenzuordnung(name, getProjectView());
  }
  
  public void schreibeSpaltenzuordnung()
  {
    if (ConfigManager.getInstance()
                      .getMarkedConnection() instanceof ConnectionInfoExcel)
    {
      ConnectionInfoExcel connectionInfo = (ConnectionInfoExcel)ConfigManager.getInstance()
                                                                              .getMarkedConnection();
      // The serialized mapping is stored as a custom file property, but only when the marked
      // connection is an Excel one. A file that cannot be written is reported.
      try
      {
        POIFS_PropertyManager.setCustomProperty(connectionInfo.getFileName(), "APV#Format", 
                                              ((TaskViewManagerXls)getTaskViewManager())
                                                             .getAktuelleSpaltenzuordnung("Excel", getProjectView())
                                                             .getSerialized());
      }
      catch (IOException e)
      {
        e.printStackTrace();
        JOptionPane.showMessageDialog(ApplicationWindow.getInstance(), "Fehler! " + e.getMessage());
      }
    }
  }
  
  /**
   * Takes only the first project from the iteration, whereas loadProject widens the range for
   * every project.
   */
  public void zeitbereichAnpassen()
  {
    getDateCalculation().setEarlyStartAndLatestFinishOfProject(getProjectView().getProjects()
                                                                               .iterator()
                                                                               .next());
  }
  
  /**
   * Acts on the chart's entities through FilterUtil without reloading, unlike
   * changeFilterSelection, which reloads everything.
   */
  public void filterByValue(String attribute, String value)
  {
    FilterUtil.filterByValue(attribute, value, getJGantt());
  }
  
  public void filterByRange(String attribute, Date fromDate, Date toDate)
  {
    FilterUtil.filterByRange(attribute, fromDate, toDate, getJGantt());
  }
  
  public void removeFilter()
  {
    FilterUtil.removeFilter(getJGantt());
  }
}
