/*
 * Supplies fixed settings for a Gantt chart view: key strings that name task and link data fields,
 * localized column captions, and lookups that turn a scheme, font or format name into a ready
 * object. The lookup methods compare their argument with the name constants declared here using
 * equals, so an unknown name falls back to a default and a null name throws NullPointerException.
 * The node layout helpers build label arrays and a mapped label from the same date and flag keys.
 * Most values are hard-coded; only the captions and the date pattern come from application text
 * and user configuration.
 */
package de.belreto.pow.project.projectview.util;

import de.belreto.pow.Application;
import de.belreto.pow.configuration.ConfigManager;
import de.telrivan.common.beanbase.NeLabelMap;
import de.telrivan.common.beanbase.NeMappedLabel;
import de.telrivan.common.intface.NeILabel;
import de.telrivan.jgantt.JGColorScheme;
import de.telrivan.jgantt.JGNodeDesign;
import de.telrivan.jgantt.JGSymbol;

import java.awt.Color;
import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class JGanttConfiguration {

    public static final String TASK_SET      = "TASKSET";
    public static final String HIDDED_TASK_SET      = "HIDDED_TASKSET";
    public static final String LINK_SET      = "LINKSET";
    public static final String HIDDEN_LINK_SET      = "HIDDEN_LINKSET";

    /**
     * The link keys are the literal lower-case strings shown, spellings such as "sucessor" and
     * "lag/lead" included, so renaming a value changes the key itself and not just the constant.
     */
    public static final String LINK_ID       = "linkid";
    public static final String PREDECESSOR   = "predecessor";
    public static final String SUCESSOR      = "sucessor";
    public static final String LINK_TYPE     = "linktype";
    public static final String LINK_TIMEUNIT = "linktimeunit";
    public static final String LAGORLEAD     = "lag/lead";

    public static final String TASK_PROJECT_ID = "projectid";
    public static final String TASK_ID         = "taskid";
    public static final String TASK_UID        = "taskuniqueid";
    public static final String MILESTONE_FLAG  = "milestone";
    public static final String TASK_DURATION   = "actualduration";
    public static final String TASK_TIMEUNIT   = "unit";
    public static final String TASK_EARLY_START = "earlystart";
    public static final String TASK_EARLY_FINISH = "earlyfinish";
    public static final String TASK_LATEST_START = "lateststart";
    public static final String TASK_LATEST_FINISH = "latestfinish";
    public static final String TASK_OUTLINE_NUMBER = "outlinenumber";
    public static final String WBS                  = "wbs";
    public static final String TASK_OUTLINE_LEVEL = "outlinelevel";
    public static final String TASK_SUMMARY_FLAG   = "summarytask";
    public static final String CONSTRAINT_TYPE = "ptconstrainttype";
    public static final String CONSTRAINT_DATE = "ptconstraintdate";
    public static final String PERCENTAGE_COMPLETE = "ptpercentcomplete";

    /**
     * Captions are looked up once, when the class is initialised, and kept in non-final fields; a
     * later change of application language does not refresh them unless something reassigns these
     * fields.
     */
    public static String TASK_NO = Application.getText("JGANTTCONFIGURATION_TASK_NO");
    public static String TASK_NAME = Application.getText("JGANTTCONFIGURATION_TASK_NAME");
    public static String TASK_START_DATE = Application.getText("JGANTTCONFIGURATION_TASK_START_DATE");
    public static String TASK_FINISH_DATE = Application.getText("JGANTTCONFIGURATION_TASK_FINISH_DATE");
    public static String TASK_SHOWN_DURATION = Application.getText("JGANTTCONFIGURATION_TASK_SHOWN_DURATION");
    /**
     * The date, percent and dummy names are fixed, untranslated strings; getNodeDates and
     * getGroupNodeDates build their label arrays from them.
     */
    public static String TASK_DATE1 = "Date1";
    public static String TASK_DATE2 = "Date2";
    public static String TASK_DATE3 = "Date3";
    public static String TASK_DATE4 = "Date4";
    public static String TASK_PERCENT = "percent";
    public static String TASK_UPDATE_DUMMY = "TASK_UPDATE_DUMMY";


    public static final String TASK_DATA = "task data";



    public static final String DIAGRAMTITLECOLORSCHEME     = "DiagramTitleColorScheme";
    public static final String TIMESCALECOLORSCHEME      = "TimeScaleColorScheme";
    public static final String GANTTCOLORSCHEME         = "GanttColorScheme";
    public static final String GROUPNODECOLORSCHEME     = "GroupNodeColorScheme";
    public static final String NODECOLORSCHEME        = "NodeColorScheme";
    public static final String TABLECOLORSCHEME       = "TableColorScheme";

    public static final String DIAGRAM_TITLE_FONT    = "DiagramTitleFont";
    public static final String GROUP_NODE_FONT        = "GroupNodeFont";
    public static final String TABLE_FONT          = "TableFont";
    public static final String TIME_SCALE_FONT       = "TimeScaleFont";
    public static final String TABLE_ROWTITLE_FONT     = "TableRowTitleFont";
    public static final String TABLE_GROUP_FONT       = "TableGroupFont";
    public static final String TABLE_COLUMNTITLE_FONT    = "TableColumnTitleFont";

    public static final String GROUP_NODE_DATE_FORMAT = "GroupNodeDateFormat";
    public static final String NODE_DATE_FORMAT    = "NodeDateFormat";
    public static final String TABLE_DATE_FORMAT   = "TableDateFormat";

    /**
     * Always 50, a constant share rather than a configured one.
     */
    public static int getDiagramTableWidthPercentage() {
        return 50;
    }

    /**
     * Picks a colour scheme by exact, case-sensitive name match; the title scheme is built from
     * nine colours and the other five from six each, and any name not listed here yields
     * JGColorScheme.SYSTEM.
     */
    public static JGColorScheme getColorScheme(String p_name) {
      if (p_name.equals(DIAGRAMTITLECOLORSCHEME)) {
        return new JGColorScheme(new Color(0,0,110),
                             new Color(204,204,255),
                             new Color(255,204,255),
                             new Color(255,255,225),
                             new Color(0,0,0),
                             new Color(255,255,255),
                             new Color(0,0,0),
                             new Color(0,0,0),
                             new Color(0,0,0));
      } else if (p_name.equals(TIMESCALECOLORSCHEME)) {
        return new JGColorScheme(new Color(212,208,200),
                             new Color(212,208,200),
                             new Color(212,208,200),
                             new Color(212,208,200),
                             new Color(128,128,128),
                             new Color(0,0,0));
      } else if (p_name.equals(GANTTCOLORSCHEME)) {
        return new JGColorScheme(new Color(255,255,255),
                             new Color(235,235,235),
                             new Color(255,255,255),
                             new Color(235,235,235),
                             new Color(222,222,222),
                             new Color(0,0,0));
      } else if (p_name.equals(GROUPNODECOLORSCHEME)) {
        return new JGColorScheme(new Color(0,0,51),
                             new Color(0,0,255),
                             new Color(0,0,51),
                             new Color(0,255,0),
                             new Color(0,0,0),
                             new Color(0,0,0));
      } else if (p_name.equals(NODECOLORSCHEME)) {
        return new JGColorScheme(new Color(0,0,0),
                             new Color(0,0,0),
                             new Color(180,180,255),
                             new Color(0,0,0),
                             new Color(0,0,255),
                             new Color(0,0,0));
      } else if (p_name.equals(TABLECOLORSCHEME)) {
        return new JGColorScheme(new Color(255,255,255),
                             new Color(212,208,200),
                             new Color(255,255,255),
                             new Color(192,192,192),
                             new Color(192,192,192),
                             new Color(0,0,0));
      }
      // Reached for every unmatched name, including a known key written in a different case.
      return JGColorScheme.SYSTEM;
    }

    /**
     * All fonts use the "Dialog" logical family; only the title, group node and table group keys
     * get bold, the title alone at size 10, and every other key, known or not, gets plain size 8.
     */
    public static Font getFont(String p_font) {
      if (p_font.equals(DIAGRAM_TITLE_FONT)) {
        return new Font("Dialog",Font.BOLD,10);
      }
      if (p_font.equals(GROUP_NODE_FONT)) {
        return new Font("Dialog",Font.BOLD,8);
      }
      if (p_font.equals(TABLE_FONT)) {
        return new Font("Dialog",Font.PLAIN,8);
      }
      if (p_font.equals(TIME_SCALE_FONT)) {
        return new Font("Dialog",Font.PLAIN,8);
      }
      if (p_font.equals(TABLE_GROUP_FONT)) {
        return new Font("Dialog",Font.BOLD,8);
      }
      if (p_font.equals(TABLE_ROWTITLE_FONT)) {
        return new Font("Dialog",Font.PLAIN,8);
      }
      if (p_font.equals(TABLE_COLUMNTITLE_FONT)) {
        return new Font("Dialog",Font.PLAIN,8);
      }
      // Unmatched names get the same plain 8-point font as the table, time scale, row title and
      // column title keys.
      return new Font("Dialog",Font.PLAIN,8);
    }

    /**
     * Builds a new SimpleDateFormat on each call from the user's configured table date pattern;
     * the argument is not consulted, so the group node, node and table keys all get that same
     * pattern. Each caller gets its own formatter instance, so no formatter state is shared
     * between callers.
     */
    public static DateFormat getDateFormat(String p_df) {
        return new SimpleDateFormat(ConfigManager.getInstance().getUserConfiguration().getTableDateFormat());
    }

    /* Breite der groupnode der baumstruktur linken seite */

    public static double getTableHierarchyIndentWidth() {
      // Returns the fixed value 3 as a double.
      return 3;
    }

    public static NeILabel getNodeZeroLengthSymbol() {
      // Symbol is fetched from JGSymbol by the string key "5" and handed back as a plain label.
      return JGSymbol.getInstance("5");
    }

    public static JGNodeDesign getNodeDesign() {
      // Node design is fetched by its string key "2RectsInterlocked".
      return JGNodeDesign.getInstance("2RectsInterlocked");
    }

    /**
     * Four labels; the third repeats TASK_DATE1, and the fourth concatenates the current field
     * values into "Date1[percent(%)]Date2" with the defaults shown.
     */
    public static String[] getNodeDates() {
      return new String[] {
          TASK_DATE1,
          TASK_DATE2,
          TASK_DATE1,
          TASK_DATE1+"["+TASK_PERCENT+"(%)]"+TASK_DATE2
      };
    }

    public static NeMappedLabel getNodeSymbols() {
      // Maps the value "M" to the symbol with key "0"; the mapped label is keyed on
      // MILESTONE_FLAG, and null is passed as its first constructor argument.
      NeLabelMap labelMap = new NeLabelMap();
      labelMap.addEntry(new String("M"),JGSymbol.getInstance("0"));
      NeMappedLabel dynLabel = new NeMappedLabel(null,labelMap,MILESTONE_FLAG);
      return dynLabel;
    }

    /**
     * Group nodes get only the first two labels that getNodeDates returns, without the combined
     * percent label.
     */
    public static String[] getGroupNodeDates() {
      return new String[] {
          TASK_DATE1,
          TASK_DATE2
      };
    }

     //Return 7 day names, starting with Sunday
    public static String[] getWeekDays() {
      // German names at indices 0 to 6, so a Calendar.DAY_OF_WEEK value minus one (SUNDAY is 1)
      // selects the matching name.
      return new String[] {"Sonntag","Montag","Dienstag","Mittwoch","Donnerstag","Freitag","Samstag"};
    }



}
