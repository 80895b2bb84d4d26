/*
 * Gathers integer identifiers for task fields, resource fields, SAP_ and EXCEL_ entries and
 * alignment codes, and offers static helpers around them; the class has no instance state and
 * cannot be instantiated. Most task field numbers appear twice, once as Integer objects and once
 * as int compile-time constants with equal values, while resource numbers reuse the same numeric
 * space, so what kind of field a number names comes from where it is used. getRealId and
 * getIdFromBigId reduce a packed int to a signed 22-bit id, getNameFromID and getIdFromName
 * convert between ids and "t"-prefixed names, and getStandardCaption turns an id into a text key
 * resolved by Application. A set of net.sf.mpxj TaskField values, filled once during class
 * initialization, answers getSupportedFields and isFieldSupported.
 */
package de.belreto.util.msproj;

import de.belreto.pow.Application;
import de.belreto.util.ToString;

import java.util.HashSet;

import net.sf.mpxj.FieldType;
import net.sf.mpxj.TaskField;

/**
*  The Msp class defines constants for MS Project attributes
*/
public class Msp
{
  /**
   * Alignment codes run 1 to 3 in the order left, center, right; no constant here uses 0, so a
   * stored alignment of zero matches none of them.
   */
  public final static int ALIGN_LEFT = 1;
  public final static int ALIGN_CENTER = 2;
  public final static int ALIGN_RIGHT = 3;
  /**
   * A primitive int of value 1, equal to ALIGN_LEFT; nothing in the value itself says which of the
   * two meanings applies, only the code that reads it does.
   */
  public final static int DURATION_UNIT_IS_FROM_SAP=1;
  /**
   * The SAP_ constants use 101, 102 and 103, inside the same positive range as the task field
   * numbers below: 102 equals TASK_OUTLINE_NUMBER and 103 equals TASK_DURATION1, while 101 has no
   * task constant. Each new Integer(...) call makes a separate object, so any Integer built
   * elsewhere with the same value is equal to these constants by equals or intValue but not by ==.
   */
  public final static Integer SAP_TASK_NO = new Integer(101);
  public final static Integer SAP_TASK_ID = new Integer(102);
  public final static Integer SAP_DURATION_NORMAL_UNIT = new Integer(103);


  /**
   * The negative codes from -10 down to -17 are below every task field number in the tables that
   * follow, since those start at 0, so none of them can equal a real field number.
   */
  public final static Integer TASK_DURATION_VALUE = new Integer(-10);
  public final static Integer TASK_DURATION_UNIT = new Integer(-11);

  /**
   * Slack codes -12 and -13 continue the negative run without a gap after the duration codes.
   */
  public final static Integer TASK_TOTAL_SLACK_VALUE = new Integer(-12);
  public final static Integer TASK_FREE_SLACK_VALUE = new Integer(-13);

  /**
   * Work codes take -14 to -17, closing the run -10..-17; none of these negative codes has an int
   * twin in the underscore table further down.
   */
  public final static Integer TASK_WORK_VALUE = new Integer(-14);
  public final static Integer TASK_BASELINE_WORK_VALUE = new Integer(-15);
  public final static Integer TASK_ACTUAL_WORK_VALUE = new Integer(-16);
  public final static Integer TASK_WORK_UNIT = new Integer(-17);


  /**
   * -2 and TASK_NR's -1 sit apart from the -10..-17 run; the values -3 through -9 have no constant
   * here.
   */
  public final static Integer TASK_RESERVED_IS_NULL = new Integer(-2);

  /**
   * TASK_NR is -1, directly below TASK_WORK at 0, where the task field numbers begin.
   */
  public final static Integer TASK_NR = new Integer(-1);

  //////////////////////////////////////////////////////////////////////////////
  //  MS Project fields
  //////////////////////////////////////////////////////////////////////////////

  public final static Integer TASK_WORK = new Integer(0);
  /**
   * From TASK_WORK up to TASK_BASELINE_WORK10 every Integer here has an int twin in the table that
   * starts at _TASK_WORK, holding the same value; changing one without the other makes a lookup
   * through the Integer and a switch case on the int disagree. Values 0 to 4 run in steps of one.
   */
  public final static Integer TASK_BASELINE_WORK = new Integer(1);
  public final static Integer TASK_ACTUAL_WORK = new Integer(2);
  public final static Integer TASK_WORK_VARIANCE = new Integer(3);
  public final static Integer TASK_REMAINING_WORK = new Integer(4);

  /**
   * Cost numbers continue the sequence as 5 to 8; the blank line before 9 only groups the source,
   * the values stay contiguous up to 10.
   */
  public final static Integer TASK_COST = new Integer(5);
  public final static Integer TASK_BASELINE_COST = new Integer(6);
  public final static Integer TASK_ACTUAL_COST = new Integer(7);
  public final static Integer TASK_FIXED_COST = new Integer(8);

  public final static Integer TASK_COST_VARIANCE = new Integer(9);
  public final static Integer TASK_REMAINING_COST = new Integer(10);

  /**
   * 11 to 14 follow directly; after TASK_NAME at 14 the numbering skips 15, so no task constant
   * has that value, and resumes with TASK_WBS at 16.
   */
  public final static Integer TASK_BCWP = new Integer(11);
  public final static Integer TASK_BCWS = new Integer(12);
  public final static Integer TASK_SV = new Integer(13);
  public final static Integer TASK_NAME = new Integer(14);

  /**
   * Values 16 to 33 run without gaps despite the blank lines between groups; 34 is then skipped
   * and TASK_START resumes at 35.
   */
  public final static Integer TASK_WBS = new Integer(16);
  public final static Integer TASK_CONSTRAINT_TYPE = new Integer(17);
  public final static Integer TASK_CONSTRAINT_DATE = new Integer(18);
  public final static Integer TASK_CRITICAL = new Integer(19);
  public final static Integer TASK_LEVELING_DELAY = new Integer(20);
  public final static Integer TASK_FREE_SLACK = new Integer(21);
  public final static Integer TASK_TOTAL_SLACK = new Integer(22);
  public final static Integer TASK_ID = new Integer(23);
  public final static Integer TASK_MILESTONE = new Integer(24);
  public final static Integer TASK_PRIORITY = new Integer(25);
  public final static Integer TASK_SUBPROJECT_FILE = new Integer(26);
  public final static Integer TASK_BASELINE_DURATION = new Integer(27);
  public final static Integer TASK_ACTUAL_DURATION = new Integer(28);

  /**
   * TASK_DURATION is the field number 29; it is unrelated in value to the negative
   * TASK_DURATION_VALUE and TASK_DURATION_UNIT codes above, which are not part of this field
   * numbering.
   */
  public final static Integer TASK_DURATION = new Integer(29);

  public final static Integer TASK_DURATION_VARIANCE = new Integer(30);
  public final static Integer TASK_REMAINING_DURATION = new Integer(31);
  public final static Integer TASK_PERCENT_COMPLETE = new Integer(32);
  public final static Integer TASK_PERCENT_WORK_COMPLETE = new Integer(33);

  /**
   * 35 to 44 pair each start with its finish: every start value here is odd and the finish that
   * follows is the next even number, for example TASK_EARLY_START 37 and TASK_EARLY_FINISH 38.
   */
  public final static Integer TASK_START = new Integer(35);
  public final static Integer TASK_FINISH = new Integer(36);
  public final static Integer TASK_EARLY_START = new Integer(37);
  public final static Integer TASK_EARLY_FINISH = new Integer(38);
  public final static Integer TASK_LATE_START = new Integer(39);
  public final static Integer TASK_LATE_FINISH = new Integer(40);
  public final static Integer TASK_ACTUAL_START = new Integer(41);
  public final static Integer TASK_ACTUAL_FINISH = new Integer(42);
  public final static Integer TASK_BASELINE_START = new Integer(43);
  public final static Integer TASK_BASELINE_FINISH = new Integer(44);

  /**
   * The two variances take 45 and 46, directly after the baseline pair.
   */
  public final static Integer TASK_START_VARIANCE = new Integer(45);
  public final static Integer TASK_FINISH_VARIANCE = new Integer(46);

  /**
   * Link and resource text fields take 47 to 50, ending the contiguous run that began at 35.
   */
  public final static Integer TASK_PREDECESSORS = new Integer(47);
  public final static Integer TASK_SUCCESSORS = new Integer(48);
  public final static Integer TASK_RESOURCE_NAMES = new Integer(49);
  public final static Integer TASK_RESOURCE_INITIALS = new Integer(50);

  /**
   * The first five text, start and finish fields interleave with a step of three: TEXTn is 48+3n,
   * STARTn is 49+3n and FINISHn is 50+3n for n from 1 to 5, so n = 4 gives 60, 61 and 62. From
   * TEXT6 the step drops to one, TEXTn being 60+n up to TEXT10 at 70; starts and finishes 6 to 10
   * follow a different rule further down.
   */
  public final static Integer TASK_TEXT1 = new Integer(51);
      public final static Integer TASK_START1 = new Integer(52);
      public final static Integer TASK_FINISH1 = new Integer(53);
  public final static Integer TASK_TEXT2 = new Integer(54);
      public final static Integer TASK_START2 = new Integer(55);
      public final static Integer TASK_FINISH2 = new Integer(56);
  public final static Integer TASK_TEXT3 = new Integer(57);
      public final static Integer TASK_START3 = new Integer(58);
      public final static Integer TASK_FINISH3 = new Integer(59);
  public final static Integer TASK_TEXT4 = new Integer(60);
      public final static Integer TASK_START4 = new Integer(61);
      public final static Integer TASK_FINISH4 = new Integer(62);
  public final static Integer TASK_TEXT5 = new Integer(63);
      public final static Integer TASK_START5 = new Integer(64);
      public final static Integer TASK_FINISH5 = new Integer(65);
  public final static Integer TASK_TEXT6 = new Integer(66);
  public final static Integer TASK_TEXT7 = new Integer(67);
  public final static Integer TASK_TEXT8 = new Integer(68);
  public final static Integer TASK_TEXT9 = new Integer(69);
  public final static Integer TASK_TEXT10 = new Integer(70);

  /**
   * TASK_MARKED at 71 follows TEXT10 at 70 without a gap.
   */
  public final static Integer TASK_MARKED = new Integer(71);

  /**
   * FLAGn is 71+n for n from 1 to 10, giving 72 to 81; FLAG11 onward lives far away, starting at
   * 292.
   */
  public final static Integer TASK_FLAG1 = new Integer(72);
  public final static Integer TASK_FLAG2 = new Integer(73);
  public final static Integer TASK_FLAG3 = new Integer(74);
  public final static Integer TASK_FLAG4 = new Integer(75);
  public final static Integer TASK_FLAG5 = new Integer(76);
  public final static Integer TASK_FLAG6 = new Integer(77);
  public final static Integer TASK_FLAG7 = new Integer(78);
  public final static Integer TASK_FLAG8 = new Integer(79);
  public final static Integer TASK_FLAG9 = new Integer(80);
  public final static Integer TASK_FLAG10 = new Integer(81);

  /**
   * Rollup and the cost variance field take 82 and 83.
   */
  public final static Integer TASK_ROLLUP = new Integer(82);
  public final static Integer TASK_CV = new Integer(83);  // cost variance

  /**
   * 84, 85 and 86 continue the run; TASK_UNIQUE_ID at 86 is directly followed by the number
   * fields.
   */
  public final static Integer TASK_PROJECT = new Integer(84);
  public final static Integer TASK_OUTLINE_LEVEL = new Integer(85);
  public final static Integer TASK_UNIQUE_ID = new Integer(86);
  // NUMBER 1 .. 5
  public final static Integer TASK_NUMBER1 = new Integer(87);
  /**
   * The five values follow 86+n, so NUMBER2 is 88 and NUMBER5 is 91; NUMBER6 onward restarts at
   * 302 with a different offset.
   */
  public final static Integer TASK_NUMBER2 = new Integer(88);
  public final static Integer TASK_NUMBER3 = new Integer(89);
  public final static Integer TASK_NUMBER4 = new Integer(90);
  public final static Integer TASK_NUMBER5 = new Integer(91);

  /**
   * 92 to 100 run without a gap, then 101 is skipped, which is the value SAP_TASK_NO carries.
   */
  public final static Integer TASK_SUMMARY = new Integer(92);
  public final static Integer TASK_CREATED = new Integer(93);
  public final static Integer TASK_NOTES = new Integer(94);
  public final static Integer TASK_UNIQUE_ID_PREDECESSORS = new Integer(95);
  public final static Integer TASK_UNIQUE_ID_SUCCESSORS = new Integer(96);
  public final static Integer TASK_OBJECTS = new Integer(97);
  public final static Integer TASK_LINKED_FIELDS = new Integer(98);
  public final static Integer TASK_RESUME = new Integer(99);
  public final static Integer TASK_STOP = new Integer(100);
  /**
   * TASK_OUTLINE_NUMBER takes 102 after the skipped 101; the duration fields continue directly at
   * 103.
   */
  public final static Integer TASK_OUTLINE_NUMBER = new Integer(102);

  /**
   * DURATIONn is 102+n for n from 1 to 3; DURATION4 to DURATION10 use 271+n further down, so a
   * formula over all ten must switch offsets at n = 4.
   */
  public final static Integer TASK_DURATION1 = new Integer(103);
  public final static Integer TASK_DURATION2 = new Integer(104);
  public final static Integer TASK_DURATION3 = new Integer(105);

  /**
   * COSTn is 105+n for n from 1 to 3, giving 106 to 108; COST4 to COST10 use 254+n instead.
   */
  public final static Integer TASK_COST1 = new Integer(106);
  public final static Integer TASK_COST2 = new Integer(107);
  public final static Integer TASK_COST3 = new Integer(108);

  /**
   * 109 to 113 run contiguously, then 114 and 115 are skipped before TASK_NEGATIVE_SLACK at 116.
   */
  public final static Integer TASK_HIDEBAR = new Integer(109);
  public final static Integer TASK_CONFIRMED = new Integer(110);
  public final static Integer TASK_UPDATE_NEEDED = new Integer(111);
  public final static Integer TASK_CONTACT = new Integer(112);
  public final static Integer TASK_RESOURCE_GROUP = new Integer(113);
  public final static Integer TASK_NEGATIVE_SLACK = new Integer(116);

  /**
   * 117 and 118 are skipped; 119 and 120 follow.
   */
  public final static Integer TASK_COMPLETED_UP_TO = new Integer(119);
  public final static Integer TASK_ACWP = new Integer(120);

  /**
   * These three are not contiguous: 128, 129 and 132.
   */
  public final static Integer TASK_TYPE = new Integer(128);
  public final static Integer TASK_RECURRING = new Integer(129);
  public final static Integer TASK_EFFORT_DRIVEN = new Integer(132);

  /**
   * Overtime work numbers take 163 to 166; 167 is skipped before the overtime cost numbers 168 to
   * 170.
   */
  public final static Integer TASK_OVERTIME_WORK = new Integer(163);
  public final static Integer TASK_ACTUAL_OVERTIME_WORK = new Integer(164);
  public final static Integer TASK_REMAINING_OVERTIME_WORK = new Integer(165);
  public final static Integer TASK_REGULAR_WORK  = new Integer(166);

  public final static Integer TASK_OVERTIME_COST = new Integer(168);
  public final static Integer TASK_ACTUAL_OVERTIME_COST = new Integer(169);
  public final static Integer TASK_REMAINING_OVERTIME_COST = new Integer(170);

  /**
   * Scattered single values from 200 to 256, listed in ascending order; none of the runs here is
   * longer than four, so ranges cannot be assumed between them.
   */
  public final static Integer TASK_FIXED_COST_ACCRUAL = new Integer(200);
  public final static Integer TASK_INDICATORS = new Integer(205);
  public final static Integer TASK_HYPERLINK = new Integer(217);
  public final static Integer TASK_HYPERLINK_ADDRESS = new Integer(218);
  public final static Integer TASK_HYPERLINK_SUBADDRESS = new Integer(219);
  public final static Integer TASK_HYPERLINK_HREF = new Integer(220);
  public final static Integer TASK_ASSIGNMENT = new Integer(224);
  public final static Integer TASK_OVERALLOCATED = new Integer(225);
  public final static Integer TASK_EXTERNAL_TASK = new Integer(232);
  public final static Integer TASK_SUBPROJECT_READ_ONLY = new Integer(246);
  public final static Integer TASK_RESPONSE_PENDING = new Integer(250);
  public final static Integer TASK_TEAMSTATUS_PENDING = new Integer(251);
  public final static Integer TASK_LEVELING_CAN_SPLIT = new Integer(252);
  public final static Integer TASK_LEVEL_ASSIGNMENTS = new Integer(253);
  public final static Integer TASK_WORK_CONTOUR = new Integer(256);

  /**
   * COSTn is 254+n for n from 4 to 10, giving 258 to 264; 257 is skipped after TASK_WORK_CONTOUR
   * at 256.
   */
  public final static Integer TASK_COST4 = new Integer(258);
  public final static Integer TASK_COST5 = new Integer(259);
  public final static Integer TASK_COST6 = new Integer(260);
  public final static Integer TASK_COST7 = new Integer(261);
  public final static Integer TASK_COST8 = new Integer(262);
  public final static Integer TASK_COST9 = new Integer(263);
  public final static Integer TASK_COST10 = new Integer(264);


  /**
   * DATEn is 264+n for n from 1 to 10, so DATE1 at 265 directly follows COST10 at 264.
   */
  public final static Integer TASK_DATE1 = new Integer(265);
  public final static Integer TASK_DATE2 = new Integer(266);
  public final static Integer TASK_DATE3 = new Integer(267);
  public final static Integer TASK_DATE4 = new Integer(268);
  public final static Integer TASK_DATE5 = new Integer(269);
  public final static Integer TASK_DATE6 = new Integer(270);
  public final static Integer TASK_DATE7 = new Integer(271);
  public final static Integer TASK_DATE8 = new Integer(272);
  public final static Integer TASK_DATE9 = new Integer(273);
  public final static Integer TASK_DATE10 = new Integer(274);



  /**
   * DURATIONn is 271+n for n from 4 to 10, giving 275 to 281 right after DATE10 at 274.
   */
  public final static Integer TASK_DURATION4 = new Integer(275);
  public final static Integer TASK_DURATION5 = new Integer(276);
  public final static Integer TASK_DURATION6 = new Integer(277);
  public final static Integer TASK_DURATION7 = new Integer(278);
  public final static Integer TASK_DURATION8 = new Integer(279);
  public final static Integer TASK_DURATION9 = new Integer(280);
  public final static Integer TASK_DURATION10 = new Integer(281);

  /**
   * Starts and finishes 6 to 10 alternate with a step of two: STARTn is 270+2n and FINISHn is
   * 271+2n, so n = 8 gives 286 and 287; here the starts are even and the finishes odd, the reverse
   * of the 35 to 44 block.
   */
  public final static Integer TASK_START6 = new Integer(282);
  public final static Integer TASK_FINISH6 = new Integer(283);

  public final static Integer TASK_START7 = new Integer(284);
  public final static Integer TASK_FINISH7 = new Integer(285);

  public final static Integer TASK_START8 = new Integer(286);
  public final static Integer TASK_FINISH8 = new Integer(287);

  public final static Integer TASK_START9 = new Integer(288);
  public final static Integer TASK_FINISH9 = new Integer(289);

  public final static Integer TASK_START10 = new Integer(290);
  public final static Integer TASK_FINISH10 = new Integer(291);



  /** Boolean Flag */
  public final static Integer TASK_FLAG11 = new Integer(292);
  /**
   * FLAGn is 281+n for n from 11 to 20, giving 292 to 301, directly after FINISH10 at 291.
   */
  public final static Integer TASK_FLAG12 = new Integer(293);
  public final static Integer TASK_FLAG13 = new Integer(294);
  public final static Integer TASK_FLAG14 = new Integer(295);
  public final static Integer TASK_FLAG15 = new Integer(296);
  public final static Integer TASK_FLAG16 = new Integer(297);
  public final static Integer TASK_FLAG17 = new Integer(298);
  public final static Integer TASK_FLAG18 = new Integer(299);
  public final static Integer TASK_FLAG19 = new Integer(300);
  public final static Integer TASK_FLAG20 = new Integer(301);

  /** Zahl-Felder */
  public final static Integer TASK_NUMBER6 = new Integer(302);
  /**
   * NUMBERn is 296+n for n from 6 to 20, so NUMBER10 is 306 and NUMBER20 is 316.
   */
  public final static Integer TASK_NUMBER7 = new Integer(303);
  public final static Integer TASK_NUMBER8 = new Integer(304);
  public final static Integer TASK_NUMBER9 = new Integer(305);
  public final static Integer TASK_NUMBER10 = new Integer(306);
  public final static Integer TASK_NUMBER11 = new Integer(307);
  public final static Integer TASK_NUMBER12 = new Integer(308);
  public final static Integer TASK_NUMBER13 = new Integer(309);
  public final static Integer TASK_NUMBER14 = new Integer(310);
  public final static Integer TASK_NUMBER15 = new Integer(311);
  public final static Integer TASK_NUMBER16 = new Integer(312);
  public final static Integer TASK_NUMBER17 = new Integer(313);
  public final static Integer TASK_NUMBER18 = new Integer(314);
  public final static Integer TASK_NUMBER19 = new Integer(315);
  public final static Integer TASK_NUMBER20 = new Integer(316);

  /** Texte */
  public final static Integer TASK_TEXT11 = new Integer(317);
  /**
   * TEXTn is 306+n for n from 11 to 30, giving 317 to 336; TEXT20 at 326 and TEXT21 at 327 are
   * adjacent even though a blank line separates them.
   */
  public final static Integer TASK_TEXT12 = new Integer(318);
  public final static Integer TASK_TEXT13 = new Integer(319);
  public final static Integer TASK_TEXT14 = new Integer(320);
  public final static Integer TASK_TEXT15 = new Integer(321);
  public final static Integer TASK_TEXT16 = new Integer(322);
  public final static Integer TASK_TEXT17 = new Integer(323);
  public final static Integer TASK_TEXT18 = new Integer(324);
  public final static Integer TASK_TEXT19 = new Integer(325);
  public final static Integer TASK_TEXT20 = new Integer(326);

  public final static Integer TASK_TEXT21 = new Integer(327);
  public final static Integer TASK_TEXT22 = new Integer(328);
  public final static Integer TASK_TEXT23 = new Integer(329);
  public final static Integer TASK_TEXT24 = new Integer(330);
  public final static Integer TASK_TEXT25 = new Integer(331);
  public final static Integer TASK_TEXT26 = new Integer(332);
  public final static Integer TASK_TEXT27 = new Integer(333);
  public final static Integer TASK_TEXT28 = new Integer(334);
  public final static Integer TASK_TEXT29 = new Integer(335);
  public final static Integer TASK_TEXT30 = new Integer(336);


  /**
   * After 336 the numbering jumps to 349, then 366 and 367; nothing in this class uses 337 to 348.
   */
  public final static Integer TASK_RESOURCE_PHONETICS = new Integer(349);
  public final static Integer TASK_ASSIGNMENT_DELAY = new Integer(366);
  public final static Integer TASK_ASSIGNMENT_UNITS = new Integer(367);

  /**
   * 368 to 370 run contiguously, then the values thin out: 372, 396, 399 and 402.
   */
  public final static Integer TASK_COST_RATE_TABLE = new Integer(368);
  public final static Integer TASK_PRELEVELED_START = new Integer(369);
  public final static Integer TASK_PRELEVELED_FINISH = new Integer(370);
  public final static Integer TASK_SUMMARY_IN_PROGRESS = new Integer(372);
  public final static Integer TASK_ESTIMATED = new Integer(396);
  public final static Integer TASK_IGNORE_RESOURCE_CALENDAR = new Integer(399);
  public final static Integer TASK_TASK_CALENDAR = new Integer(402);
  /**
   * OUTLINE_CODEn is 414+2n for n from 1 to 10, giving only even values from 416 to 434; no task
   * constant holds the odd numbers between them.
   */
  public final static Integer TASK_OUTLINE_CODE1 = new Integer(416);
  public final static Integer TASK_OUTLINE_CODE2 = new Integer(418);
  public final static Integer TASK_OUTLINE_CODE3 = new Integer(420);
  public final static Integer TASK_OUTLINE_CODE4 = new Integer(422);
  public final static Integer TASK_OUTLINE_CODE5 = new Integer(424);
  public final static Integer TASK_OUTLINE_CODE6 = new Integer(426);
  public final static Integer TASK_OUTLINE_CODE7 = new Integer(428);
  public final static Integer TASK_OUTLINE_CODE8 = new Integer(430);
  public final static Integer TASK_OUTLINE_CODE9 = new Integer(432);
  public final static Integer TASK_OUTLINE_CODE10 = new Integer(434);

  /**
   * 437 to 439 run contiguously; TASK_VAC at 441 skips 440.
   */
  public final static Integer TASK_DEADLINE = new Integer(437);
  public final static Integer TASK_START_SLACK = new Integer(438);
  public final static Integer TASK_FINISH_SLACK = new Integer(439);

  public final static Integer TASK_VAC = new Integer(441);

  /**
   * 446 and 449 to 451; 451 is the highest value before the enterprise block.
   */
  public final static Integer TASK_GROUP_BY_SUMMARY = new Integer(446);
  public final static Integer TASK_WBS_PREDECESSORS = new Integer(449);
  public final static Integer TASK_WBS_SUCCESSORS = new Integer(450);
  public final static Integer TASK_RESOURCE_TYPE = new Integer(451);

  /** Boolean Flag */
  public final static Integer TASK_ENTERPRISE_FLAG1 = new Integer(659);
  /**
   * ENTERPRISE_FLAGn is 658+n for n from 1 to 20, giving 659 to 678; the resource enterprise text
   * numbers further down cover the same values.
   */
  public final static Integer TASK_ENTERPRISE_FLAG2 = new Integer(660);
  public final static Integer TASK_ENTERPRISE_FLAG3 = new Integer(661);
  public final static Integer TASK_ENTERPRISE_FLAG4 = new Integer(662);
  public final static Integer TASK_ENTERPRISE_FLAG5 = new Integer(663);
  public final static Integer TASK_ENTERPRISE_FLAG6 = new Integer(664);
  public final static Integer TASK_ENTERPRISE_FLAG7 = new Integer(665);
  public final static Integer TASK_ENTERPRISE_FLAG8 = new Integer(666);
  public final static Integer TASK_ENTERPRISE_FLAG9 = new Integer(667);
  public final static Integer TASK_ENTERPRISE_FLAG10 = new Integer(668);
  public final static Integer TASK_ENTERPRISE_FLAG11 = new Integer(669);
  public final static Integer TASK_ENTERPRISE_FLAG12 = new Integer(670);
  public final static Integer TASK_ENTERPRISE_FLAG13 = new Integer(671);
  public final static Integer TASK_ENTERPRISE_FLAG14 = new Integer(672);
  public final static Integer TASK_ENTERPRISE_FLAG15 = new Integer(673);
  public final static Integer TASK_ENTERPRISE_FLAG16 = new Integer(674);
  public final static Integer TASK_ENTERPRISE_FLAG17 = new Integer(675);
  public final static Integer TASK_ENTERPRISE_FLAG18 = new Integer(676);
  public final static Integer TASK_ENTERPRISE_FLAG19 = new Integer(677);
  public final static Integer TASK_ENTERPRISE_FLAG20 = new Integer(678);

  /** Zahl-Felder */
  public final static Integer TASK_ENTERPRISE_NUMBER1 = new Integer(699);
  /**
   * ENTERPRISE_NUMBERn is 698+n for n from 1 to 40, so NUMBER40 is 738, the largest task number in
   * the Integer table below the 901 block.
   */
  public final static Integer TASK_ENTERPRISE_NUMBER2 = new Integer(700);
  public final static Integer TASK_ENTERPRISE_NUMBER3 = new Integer(701);
  public final static Integer TASK_ENTERPRISE_NUMBER4 = new Integer(702);
  public final static Integer TASK_ENTERPRISE_NUMBER5 = new Integer(703);
  public final static Integer TASK_ENTERPRISE_NUMBER6 = new Integer(704);
  public final static Integer TASK_ENTERPRISE_NUMBER7 = new Integer(705);
  public final static Integer TASK_ENTERPRISE_NUMBER8 = new Integer(706);
  public final static Integer TASK_ENTERPRISE_NUMBER9 = new Integer(707);
  public final static Integer TASK_ENTERPRISE_NUMBER10 = new Integer(708);
  public final static Integer TASK_ENTERPRISE_NUMBER11 = new Integer(709);
  public final static Integer TASK_ENTERPRISE_NUMBER12 = new Integer(710);
  public final static Integer TASK_ENTERPRISE_NUMBER13 = new Integer(711);
  public final static Integer TASK_ENTERPRISE_NUMBER14 = new Integer(712);
  public final static Integer TASK_ENTERPRISE_NUMBER15 = new Integer(713);
  public final static Integer TASK_ENTERPRISE_NUMBER16 = new Integer(714);
  public final static Integer TASK_ENTERPRISE_NUMBER17 = new Integer(715);
  public final static Integer TASK_ENTERPRISE_NUMBER18 = new Integer(716);
  public final static Integer TASK_ENTERPRISE_NUMBER19 = new Integer(717);
  public final static Integer TASK_ENTERPRISE_NUMBER20 = new Integer(718);
  public final static Integer TASK_ENTERPRISE_NUMBER21 = new Integer(719);
  public final static Integer TASK_ENTERPRISE_NUMBER22 = new Integer(720);
  public final static Integer TASK_ENTERPRISE_NUMBER23 = new Integer(721);
  public final static Integer TASK_ENTERPRISE_NUMBER24 = new Integer(722);
  public final static Integer TASK_ENTERPRISE_NUMBER25 = new Integer(723);
  public final static Integer TASK_ENTERPRISE_NUMBER26 = new Integer(724);
  public final static Integer TASK_ENTERPRISE_NUMBER27 = new Integer(725);
  public final static Integer TASK_ENTERPRISE_NUMBER28 = new Integer(726);
  public final static Integer TASK_ENTERPRISE_NUMBER29 = new Integer(727);
  public final static Integer TASK_ENTERPRISE_NUMBER30 = new Integer(728);
  public final static Integer TASK_ENTERPRISE_NUMBER31 = new Integer(729);
  public final static Integer TASK_ENTERPRISE_NUMBER32 = new Integer(730);
  public final static Integer TASK_ENTERPRISE_NUMBER33 = new Integer(731);
  public final static Integer TASK_ENTERPRISE_NUMBER34 = new Integer(732);
  public final static Integer TASK_ENTERPRISE_NUMBER35 = new Integer(733);
  public final static Integer TASK_ENTERPRISE_NUMBER36 = new Integer(734);
  public final static Integer TASK_ENTERPRISE_NUMBER37 = new Integer(735);
  public final static Integer TASK_ENTERPRISE_NUMBER38 = new Integer(736);
  public final static Integer TASK_ENTERPRISE_NUMBER39 = new Integer(737);
  public final static Integer TASK_ENTERPRISE_NUMBER40 = new Integer(738);

  /**
   * BASELINE_WORKn steps by eleven in two runs: 474+11n for n from 1 to 5 and 481+11n for n from 6
   * to 10, so n = 6 jumps from 529 to 547. These values fall between 451 and 659, so the source
   * order is not ascending here.
   */
  public final static Integer TASK_BASELINE_WORK1 = new Integer(485);
  public final static Integer TASK_BASELINE_WORK2 = new Integer(496);
  public final static Integer TASK_BASELINE_WORK3 = new Integer(507);
  public final static Integer TASK_BASELINE_WORK4 = new Integer(518);
  public final static Integer TASK_BASELINE_WORK5 = new Integer(529);
  public final static Integer TASK_BASELINE_WORK6 = new Integer(547);
  public final static Integer TASK_BASELINE_WORK7 = new Integer(558);
  public final static Integer TASK_BASELINE_WORK8 = new Integer(569);
  public final static Integer TASK_BASELINE_WORK9 = new Integer(580);
  public final static Integer TASK_BASELINE_WORK10 = new Integer(591);

  /**
   * These four are autoboxed rather than built with new Integer, but values this large are not
   * guaranteed to be shared cached objects, so comparisons still need equals. They have no int
   * twins in the underscore table.
   */
  public final static Integer TASK_MODE = 901;
  public final static Integer SCHEDULED_START = 902;
  public final static Integer SCHEDULED_FINISH = 903;
  public final static Integer SCHEDULED_DURATION = 904;

  /**
   * The int table repeats the Integer field numbers from TASK_WORK to TASK_BASELINE_WORK10 with
   * equal values and in the same order. Being compile-time constant ints, these can serve as case
   * labels in a switch, which the Integer fields cannot; an Integer id is unboxed when switched
   * on.
   */
  public static final int _TASK_WORK = 0;
  public static final int _TASK_BASELINE_WORK = 1;
  public static final int _TASK_ACTUAL_WORK = 2;
  public static final int _TASK_WORK_VARIANCE = 3;
  public static final int _TASK_REMAINING_WORK = 4;

  public static final int _TASK_COST = 5;
  public static final int _TASK_BASELINE_COST = 6;
  public static final int _TASK_ACTUAL_COST = 7;
  public static final int _TASK_FIXED_COST = 8;

  public static final int _TASK_COST_VARIANCE = 9;
  public static final int _TASK_REMAINING_COST = 10;

  public static final int _TASK_BCWP = 11;
  public static final int _TASK_BCWS = 12;
  public static final int _TASK_SV = 13;
  public static final int _TASK_NAME = 14;

  public static final int _TASK_WBS = 16;
  public static final int _TASK_CONSTRAINT_TYPE = 17;
  public static final int _TASK_CONSTRAINT_DATE = 18;
  public static final int _TASK_CRITICAL = 19;
  public static final int _TASK_LEVELING_DELAY = 20;
  public static final int _TASK_FREE_SLACK = 21;
  public static final int _TASK_TOTAL_SLACK = 22;
  public static final int _TASK_ID = 23;
  public static final int _TASK_MILESTONE = 24;
  public static final int _TASK_PRIORITY = 25;
  public static final int _TASK_SUBPROJECT_FILE = 26;
  public static final int _TASK_BASELINE_DURATION = 27;
  public static final int _TASK_ACTUAL_DURATION = 28;

  public static final int _TASK_DURATION = 29;

  public static final int _TASK_DURATION_VARIANCE = 30;
  public static final int _TASK_REMAINING_DURATION = 31;
  public static final int _TASK_PERCENT_COMPLETE = 32;
  public static final int _TASK_PERCENT_WORK_COMPLETE = 33;

  public static final int _TASK_START = 35;
  public static final int _TASK_FINISH = 36;
  public static final int _TASK_EARLY_START = 37;
  public static final int _TASK_EARLY_FINISH = 38;
  public static final int _TASK_LATE_START = 39;
  public static final int _TASK_LATE_FINISH = 40;
  public static final int _TASK_ACTUAL_START = 41;
  public static final int _TASK_ACTUAL_FINISH = 42;
  public static final int _TASK_BASELINE_START = 43;
  public static final int _TASK_BASELINE_FINISH = 44;

  public static final int _TASK_START_VARIANCE = 45;
  public static final int _TASK_FINISH_VARIANCE = 46;

  public static final int _TASK_PREDECESSORS = 47;
  public static final int _TASK_SUCCESSORS = 48;
  public static final int _TASK_RESOURCE_NAMES = 49;
  public static final int _TASK_RESOURCE_INITIALS = 50;

  /**
   * Same interleaving as the Integer table: text, start, finish for n from 1 to 5 in steps of
   * three, then TEXT6 to TEXT10 in steps of one, so case _TASK_START3 matches 58.
   */
  public static final int _TASK_TEXT1 = 51;
      public static final int _TASK_START1 = 52;
      public static final int _TASK_FINISH1 = 53;
  public static final int _TASK_TEXT2 = 54;
      public static final int _TASK_START2 = 55;
      public static final int _TASK_FINISH2 = 56;
  public static final int _TASK_TEXT3 = 57;
      public static final int _TASK_START3 = 58;
      public static final int _TASK_FINISH3 = 59;
  public static final int _TASK_TEXT4 = 60;
      public static final int _TASK_START4 = 61;
      public static final int _TASK_FINISH4 = 62;
  public static final int _TASK_TEXT5 = 63;
      public static final int _TASK_START5 = 64;
      public static final int _TASK_FINISH5 = 65;
  public static final int _TASK_TEXT6 = 66;
  public static final int _TASK_TEXT7 = 67;
  public static final int _TASK_TEXT8 = 68;
  public static final int _TASK_TEXT9 = 69;
  public static final int _TASK_TEXT10 = 70;

  public static final int _TASK_MARKED = 71;

  /**
   * Ten flags at 72 to 81, matching TASK_FLAG1 to TASK_FLAG10.
   */
  public static final int _TASK_FLAG1 = 72;
  public static final int _TASK_FLAG2 = 73;
  public static final int _TASK_FLAG3 = 74;
  public static final int _TASK_FLAG4 = 75;
  public static final int _TASK_FLAG5 = 76;
  public static final int _TASK_FLAG6 = 77;
  public static final int _TASK_FLAG7 = 78;
  public static final int _TASK_FLAG8 = 79;
  public static final int _TASK_FLAG9 = 80;
  public static final int _TASK_FLAG10 = 81;

  public static final int _TASK_ROLLUP = 82;
  public static final int _TASK_CV = 83;

  public static final int _TASK_PROJECT = 84;
  public static final int _TASK_OUTLINE_LEVEL = 85;
  public static final int _TASK_UNIQUE_ID = 86;

  /**
   * NUMBER1 to NUMBER5 here are 87 to 91, as in the Integer table.
   */
  public static final int _TASK_NUMBER1 = 87;
  public static final int _TASK_NUMBER2 = 88;
  public static final int _TASK_NUMBER3 = 89;
  public static final int _TASK_NUMBER4 = 90;
  public static final int _TASK_NUMBER5 = 91;

  public static final int _TASK_SUMMARY = 92;
  public static final int _TASK_CREATED = 93;
  public static final int _TASK_NOTES = 94;
  public static final int _TASK_UNIQUE_ID_PREDECESSORS = 95;
  public static final int _TASK_UNIQUE_ID_SUCCESSORS = 96;
  public static final int _TASK_OBJECTS = 97;
  public static final int _TASK_LINKED_FIELDS = 98;
  public static final int _TASK_RESUME = 99;
  public static final int _TASK_STOP = 100;
  public static final int _TASK_OUTLINE_NUMBER = 102;

  /**
   * DURATION1 to DURATION3 are 103 to 105, so _TASK_DURATION1 has the same value as
   * SAP_DURATION_NORMAL_UNIT; a case label for one also catches the other.
   */
  public static final int _TASK_DURATION1 = 103;
  public static final int _TASK_DURATION2 = 104;
  public static final int _TASK_DURATION3 = 105;

  public static final int _TASK_COST1 = 106;
  public static final int _TASK_COST2 = 107;
  public static final int _TASK_COST3 = 108;

  public static final int _TASK_HIDEBAR = 109;
  public static final int _TASK_CONFIRMED = 110;
  public static final int _TASK_UPDATE_NEEDED = 111;
  public static final int _TASK_CONTACT = 112;
  public static final int _TASK_RESOURCE_GROUP = 113;
  public static final int _TASK_NEGATIVE_SLACK = 116;

  public static final int _TASK_COMPLETED_UP_TO = 119;
  public static final int _TASK_ACWP = 120;

  public static final int _TASK_TYPE = 128;
  public static final int _TASK_RECURRING = 129;
  public static final int _TASK_EFFORT_DRIVEN = 132;

  public static final int _TASK_OVERTIME_WORK = 163;
  public static final int _TASK_ACTUAL_OVERTIME_WORK = 164;
  public static final int _TASK_REMAINING_OVERTIME_WORK = 165;
  public static final int _TASK_REGULAR_WORK = 166;

  public static final int _TASK_OVERTIME_COST = 168;
  public static final int _TASK_ACTUAL_OVERTIME_COST = 169;
  public static final int _TASK_REMAINING_OVERTIME_COST = 170;

  public static final int _TASK_FIXED_COST_ACCRUAL = 200;
  public static final int _TASK_INDICATORS = 205;
  public static final int _TASK_HYPERLINK = 217;
  public static final int _TASK_HYPERLINK_ADDRESS = 218;
  public static final int _TASK_HYPERLINK_SUBADDRESS = 219;
  public static final int _TASK_HYPERLINK_HREF = 220;
  public static final int _TASK_ASSIGNMENT = 224;
  public static final int _TASK_OVERALLOCATED = 225;
  public static final int _TASK_EXTERNAL_TASK = 232;
  public static final int _TASK_SUBPROJECT_READ_ONLY = 246;
  public static final int _TASK_RESPONSE_PENDING = 250;
  public static final int _TASK_TEAMSTATUS_PENDING = 251;
  public static final int _TASK_LEVELING_CAN_SPLIT = 252;
  public static final int _TASK_LEVEL_ASSIGNMENTS = 253;
  public static final int _TASK_WORK_CONTOUR = 256;

  /**
   * COST4 to COST10 at 258 to 264, DATE1 to DATE10 at 265 to 274 and DURATION4 to DURATION10 at
   * 275 to 281 form one contiguous run from 258 to 281.
   */
  public static final int _TASK_COST4 = 258;
  public static final int _TASK_COST5 = 259;
  public static final int _TASK_COST6 = 260;
  public static final int _TASK_COST7 = 261;
  public static final int _TASK_COST8 = 262;
  public static final int _TASK_COST9 = 263;
  public static final int _TASK_COST10 = 264;


  public static final int _TASK_DATE1 = 265;
  public static final int _TASK_DATE2 = 266;
  public static final int _TASK_DATE3 = 267;
  public static final int _TASK_DATE4 = 268;
  public static final int _TASK_DATE5 = 269;
  public static final int _TASK_DATE6 = 270;
  public static final int _TASK_DATE7 = 271;
  public static final int _TASK_DATE8 = 272;
  public static final int _TASK_DATE9 = 273;
  public static final int _TASK_DATE10 = 274;



  public static final int _TASK_DURATION4 = 275;
  public static final int _TASK_DURATION5 = 276;
  public static final int _TASK_DURATION6 = 277;
  public static final int _TASK_DURATION7 = 278;
  public static final int _TASK_DURATION8 = 279;
  public static final int _TASK_DURATION9 = 280;
  public static final int _TASK_DURATION10 = 281;

  /**
   * Start and finish 6 to 10 take 282 to 291 in start, finish order, matching TASK_START6 through
   * TASK_FINISH10.
   */
  public static final int _TASK_START6 = 282;
  public static final int _TASK_FINISH6 = 283;

  public static final int _TASK_START7 = 284;
  public static final int _TASK_FINISH7 = 285;

  public static final int _TASK_START8 = 286;
  public static final int _TASK_FINISH8 = 287;

  public static final int _TASK_START9 = 288;
  public static final int _TASK_FINISH9 = 289;

  public static final int _TASK_START10 = 290;
  public static final int _TASK_FINISH10 = 291;



  /** Boolean Flag */
  public static final int _TASK_FLAG11 = 292;
  /**
   * Flags 12 to 20 continue from _TASK_FLAG11 at 292 up to 301.
   */
  public static final int _TASK_FLAG12 = 293;
  public static final int _TASK_FLAG13 = 294;
  public static final int _TASK_FLAG14 = 295;
  public static final int _TASK_FLAG15 = 296;
  public static final int _TASK_FLAG16 = 297;
  public static final int _TASK_FLAG17 = 298;
  public static final int _TASK_FLAG18 = 299;
  public static final int _TASK_FLAG19 = 300;
  public static final int _TASK_FLAG20 = 301;

  /** Zahl-Felder */
  public static final int _TASK_NUMBER6 = 302;
  /**
   * Number fields 7 to 20 continue from _TASK_NUMBER6 at 302 up to 316.
   */
  public static final int _TASK_NUMBER7 = 303;
  public static final int _TASK_NUMBER8 = 304;
  public static final int _TASK_NUMBER9 = 305;
  public static final int _TASK_NUMBER10 = 306;
  public static final int _TASK_NUMBER11 = 307;
  public static final int _TASK_NUMBER12 = 308;
  public static final int _TASK_NUMBER13 = 309;
  public static final int _TASK_NUMBER14 = 310;
  public static final int _TASK_NUMBER15 = 311;
  public static final int _TASK_NUMBER16 = 312;
  public static final int _TASK_NUMBER17 = 313;
  public static final int _TASK_NUMBER18 = 314;
  public static final int _TASK_NUMBER19 = 315;
  public static final int _TASK_NUMBER20 = 316;

  /** Texte */
  public static final int _TASK_TEXT11 = 317;
  /**
   * Text fields 12 to 30 continue from _TASK_TEXT11 at 317 up to 336.
   */
  public static final int _TASK_TEXT12 = 318;
  public static final int _TASK_TEXT13 = 319;
  public static final int _TASK_TEXT14 = 320;
  public static final int _TASK_TEXT15 = 321;
  public static final int _TASK_TEXT16 = 322;
  public static final int _TASK_TEXT17 = 323;
  public static final int _TASK_TEXT18 = 324;
  public static final int _TASK_TEXT19 = 325;
  public static final int _TASK_TEXT20 = 326;

  public static final int _TASK_TEXT21 = 327;
  public static final int _TASK_TEXT22 = 328;
  public static final int _TASK_TEXT23 = 329;
  public static final int _TASK_TEXT24 = 330;
  public static final int _TASK_TEXT25 = 331;
  public static final int _TASK_TEXT26 = 332;
  public static final int _TASK_TEXT27 = 333;
  public static final int _TASK_TEXT28 = 334;
  public static final int _TASK_TEXT29 = 335;
  public static final int _TASK_TEXT30 = 336;


  public static final int _TASK_RESOURCE_PHONETICS = 349;
  public static final int _TASK_ASSIGNMENT_DELAY = 366;
  public static final int _TASK_ASSIGNMENT_UNITS = 367;

  public static final int _TASK_COST_RATE_TABLE = 368;
  public static final int _TASK_PRELEVELED_START = 369;
  public static final int _TASK_PRELEVELED_FINISH = 370;
  public static final int _TASK_SUMMARY_IN_PROGRESS = 372;
  public static final int _TASK_ESTIMATED = 396;
  public static final int _TASK_IGNORE_RESOURCE_CALENDAR = 399;
  public static final int _TASK_TASK_CALENDAR = 402;
  /**
   * Outline codes use only even values, 416 to 434, as in the Integer table.
   */
  public static final int _TASK_OUTLINE_CODE1 = 416;
  public static final int _TASK_OUTLINE_CODE2 = 418;
  public static final int _TASK_OUTLINE_CODE3 = 420;
  public static final int _TASK_OUTLINE_CODE4 = 422;
  public static final int _TASK_OUTLINE_CODE5 = 424;
  public static final int _TASK_OUTLINE_CODE6 = 426;
  public static final int _TASK_OUTLINE_CODE7 = 428;
  public static final int _TASK_OUTLINE_CODE8 = 430;
  public static final int _TASK_OUTLINE_CODE9 = 432;
  public static final int _TASK_OUTLINE_CODE10 = 434;

  public static final int _TASK_DEADLINE = 437;
  public static final int _TASK_START_SLACK = 438;
  public static final int _TASK_FINISH_SLACK = 439;

  public static final int _TASK_VAC = 441;

  public static final int _TASK_GROUP_BY_SUMMARY = 446;
  public static final int _TASK_WBS_PREDECESSORS = 449;
  public static final int _TASK_WBS_SUCCESSORS = 450;
  public static final int _TASK_RESOURCE_TYPE = 451;

  /** Boolean Flag */
  public static final int _TASK_ENTERPRISE_FLAG1 = 659;
  /**
   * Enterprise flags 2 to 20 continue from 659 up to 678.
   */
  public static final int _TASK_ENTERPRISE_FLAG2 = 660;
  public static final int _TASK_ENTERPRISE_FLAG3 = 661;
  public static final int _TASK_ENTERPRISE_FLAG4 = 662;
  public static final int _TASK_ENTERPRISE_FLAG5 = 663;
  public static final int _TASK_ENTERPRISE_FLAG6 = 664;
  public static final int _TASK_ENTERPRISE_FLAG7 = 665;
  public static final int _TASK_ENTERPRISE_FLAG8 = 666;
  public static final int _TASK_ENTERPRISE_FLAG9 = 667;
  public static final int _TASK_ENTERPRISE_FLAG10 = 668;
  public static final int _TASK_ENTERPRISE_FLAG11 = 669;
  public static final int _TASK_ENTERPRISE_FLAG12 = 670;
  public static final int _TASK_ENTERPRISE_FLAG13 = 671;
  public static final int _TASK_ENTERPRISE_FLAG14 = 672;
  public static final int _TASK_ENTERPRISE_FLAG15 = 673;
  public static final int _TASK_ENTERPRISE_FLAG16 = 674;
  public static final int _TASK_ENTERPRISE_FLAG17 = 675;
  public static final int _TASK_ENTERPRISE_FLAG18 = 676;
  public static final int _TASK_ENTERPRISE_FLAG19 = 677;
  public static final int _TASK_ENTERPRISE_FLAG20 = 678;

  /** Zahl-Felder */
  public static final int _TASK_ENTERPRISE_NUMBER1 = 699;
  /**
   * Enterprise numbers 2 to 40 continue from 699 up to 738.
   */
  public static final int _TASK_ENTERPRISE_NUMBER2 = 700;
  public static final int _TASK_ENTERPRISE_NUMBER3 = 701;
  public static final int _TASK_ENTERPRISE_NUMBER4 = 702;
  public static final int _TASK_ENTERPRISE_NUMBER5 = 703;
  public static final int _TASK_ENTERPRISE_NUMBER6 = 704;
  public static final int _TASK_ENTERPRISE_NUMBER7 = 705;
  public static final int _TASK_ENTERPRISE_NUMBER8 = 706;
  public static final int _TASK_ENTERPRISE_NUMBER9 = 707;
  public static final int _TASK_ENTERPRISE_NUMBER10 = 708;
  public static final int _TASK_ENTERPRISE_NUMBER11 = 709;
  public static final int _TASK_ENTERPRISE_NUMBER12 = 710;
  public static final int _TASK_ENTERPRISE_NUMBER13 = 711;
  public static final int _TASK_ENTERPRISE_NUMBER14 = 712;
  public static final int _TASK_ENTERPRISE_NUMBER15 = 713;
  public static final int _TASK_ENTERPRISE_NUMBER16 = 714;
  public static final int _TASK_ENTERPRISE_NUMBER17 = 715;
  public static final int _TASK_ENTERPRISE_NUMBER18 = 716;
  public static final int _TASK_ENTERPRISE_NUMBER19 = 717;
  public static final int _TASK_ENTERPRISE_NUMBER20 = 718;
  public static final int _TASK_ENTERPRISE_NUMBER21 = 719;
  public static final int _TASK_ENTERPRISE_NUMBER22 = 720;
  public static final int _TASK_ENTERPRISE_NUMBER23 = 721;
  public static final int _TASK_ENTERPRISE_NUMBER24 = 722;
  public static final int _TASK_ENTERPRISE_NUMBER25 = 723;
  public static final int _TASK_ENTERPRISE_NUMBER26 = 724;
  public static final int _TASK_ENTERPRISE_NUMBER27 = 725;
  public static final int _TASK_ENTERPRISE_NUMBER28 = 726;
  public static final int _TASK_ENTERPRISE_NUMBER29 = 727;
  public static final int _TASK_ENTERPRISE_NUMBER30 = 728;
  public static final int _TASK_ENTERPRISE_NUMBER31 = 729;
  public static final int _TASK_ENTERPRISE_NUMBER32 = 730;
  public static final int _TASK_ENTERPRISE_NUMBER33 = 731;
  public static final int _TASK_ENTERPRISE_NUMBER34 = 732;
  public static final int _TASK_ENTERPRISE_NUMBER35 = 733;
  public static final int _TASK_ENTERPRISE_NUMBER36 = 734;
  public static final int _TASK_ENTERPRISE_NUMBER37 = 735;
  public static final int _TASK_ENTERPRISE_NUMBER38 = 736;
  public static final int _TASK_ENTERPRISE_NUMBER39 = 737;
  public static final int _TASK_ENTERPRISE_NUMBER40 = 738;

  /**
   * Baseline work values step by eleven with the same jump from 529 to 547 as TASK_BASELINE_WORK1
   * to TASK_BASELINE_WORK10.
   */
  public static final int _TASK_BASELINE_WORK1 = 485;
  public static final int _TASK_BASELINE_WORK2 = 496;
  public static final int _TASK_BASELINE_WORK3 = 507;
  public static final int _TASK_BASELINE_WORK4 = 518;
  public static final int _TASK_BASELINE_WORK5 = 529;
  public static final int _TASK_BASELINE_WORK6 = 547;
  public static final int _TASK_BASELINE_WORK7 = 558;
  public static final int _TASK_BASELINE_WORK8 = 569;
  public static final int _TASK_BASELINE_WORK9 = 580;
  public static final int _TASK_BASELINE_WORK10 = 591;

  ////////////////////////////////////////////////////////

  public final static Integer EXCEL_TASK_ANFANG = new Integer(11001);
  /**
   * EXCEL_TASK_ANFANG through EXCEL_TASK_TEXT_FIELD take 11001 to 11006, outside the 10001 to
   * 10050 range, so isExcelTextField returns false for all six. The identifier with Ä needs the
   * compiler to read the source in the encoding it was saved in.
   */
  public final static Integer EXCEL_TASK_ENDE = new Integer(11002);
  public final static Integer EXCEL_TASK_EBENE = new Integer(11003);
  public final static Integer EXCEL_TASK_HIERARCHIE = new Integer(11004);
  public final static Integer EXCEL_TASK_VORGÄNGER = new Integer(11005);
  public final static Integer EXCEL_TASK_TEXT_FIELD = new Integer(11006);
  /**
   * Returns a new Integer of 10000+id with no range check: 1 gives 10001, equal by value to
   * EXCEL_TASK_TEXT01 but a different object, and 50 gives 10050. 0 gives 10000 and 51 gives
   * 10051, neither accepted by isExcelTextField, while 1006 gives 11006, the value of
   * EXCEL_TASK_TEXT_FIELD. The int addition wraps for ids near Integer.MAX_VALUE.
   */
  public final static Integer getEXCEL_TASK_TEXT_ID (int id){
      return new Integer (10000+id);
  }

  /**
   * Accepts the inclusive range 10001 to 10050, so 10025 and 10050 give true while 10000 and 10051
   * give false. It reads two fields declared below it, which is valid because the body runs only
   * when called and no initializer in this class calls it; passing an Integer unboxes it, and a
   * null Integer would throw there.
   */
  public final static boolean isExcelTextField (int id){
    if(id >= EXCEL_TASK_TEXT01.intValue() && id <= EXCEL_TASK_TEXT50.intValue()) return true;
    else return false;
  }

  /**
   * EXCEL_TASK_TEXTnn is 10000+nn for nn from 01 to 50, the same numbers getEXCEL_TASK_TEXT_ID
   * builds for 1 to 50; only TEXT01 and TEXT50 are read by isExcelTextField, as its bounds.
   */
  public final static Integer EXCEL_TASK_TEXT01 = new Integer(10001);
  public final static Integer EXCEL_TASK_TEXT02 = new Integer(10002);
  public final static Integer EXCEL_TASK_TEXT03 = new Integer(10003);
  public final static Integer EXCEL_TASK_TEXT04 = new Integer(10004);
  public final static Integer EXCEL_TASK_TEXT05 = new Integer(10005);
  public final static Integer EXCEL_TASK_TEXT06 = new Integer(10006);
  public final static Integer EXCEL_TASK_TEXT07 = new Integer(10007);
  public final static Integer EXCEL_TASK_TEXT08 = new Integer(10008);
  public final static Integer EXCEL_TASK_TEXT09 = new Integer(10009);
  public final static Integer EXCEL_TASK_TEXT10 = new Integer(10010);
  public final static Integer EXCEL_TASK_TEXT11 = new Integer(10011);
  public final static Integer EXCEL_TASK_TEXT12 = new Integer(10012);
  public final static Integer EXCEL_TASK_TEXT13 = new Integer(10013);
  public final static Integer EXCEL_TASK_TEXT14 = new Integer(10014);
  public final static Integer EXCEL_TASK_TEXT15 = new Integer(10015);
  public final static Integer EXCEL_TASK_TEXT16 = new Integer(10016);
  public final static Integer EXCEL_TASK_TEXT17 = new Integer(10017);
  public final static Integer EXCEL_TASK_TEXT18 = new Integer(10018);
  public final static Integer EXCEL_TASK_TEXT19 = new Integer(10019);
  public final static Integer EXCEL_TASK_TEXT20 = new Integer(10020);
  public final static Integer EXCEL_TASK_TEXT21 = new Integer(10021);
  public final static Integer EXCEL_TASK_TEXT22 = new Integer(10022);
  public final static Integer EXCEL_TASK_TEXT23 = new Integer(10023);
  public final static Integer EXCEL_TASK_TEXT24 = new Integer(10024);
  public final static Integer EXCEL_TASK_TEXT25 = new Integer(10025);
  public final static Integer EXCEL_TASK_TEXT26 = new Integer(10026);
  public final static Integer EXCEL_TASK_TEXT27 = new Integer(10027);
  public final static Integer EXCEL_TASK_TEXT28 = new Integer(10028);
  public final static Integer EXCEL_TASK_TEXT29 = new Integer(10029);
  public final static Integer EXCEL_TASK_TEXT30 = new Integer(10030);
  public final static Integer EXCEL_TASK_TEXT31 = new Integer(10031);
  public final static Integer EXCEL_TASK_TEXT32 = new Integer(10032);
  public final static Integer EXCEL_TASK_TEXT33 = new Integer(10033);
  public final static Integer EXCEL_TASK_TEXT34 = new Integer(10034);
  public final static Integer EXCEL_TASK_TEXT35 = new Integer(10035);
  public final static Integer EXCEL_TASK_TEXT36 = new Integer(10036);
  public final static Integer EXCEL_TASK_TEXT37 = new Integer(10037);
  public final static Integer EXCEL_TASK_TEXT38 = new Integer(10038);
  public final static Integer EXCEL_TASK_TEXT39 = new Integer(10039);
  public final static Integer EXCEL_TASK_TEXT40 = new Integer(10040);
  public final static Integer EXCEL_TASK_TEXT41 = new Integer(10041);
  public final static Integer EXCEL_TASK_TEXT42 = new Integer(10042);
  public final static Integer EXCEL_TASK_TEXT43 = new Integer(10043);
  public final static Integer EXCEL_TASK_TEXT44 = new Integer(10044);
  public final static Integer EXCEL_TASK_TEXT45 = new Integer(10045);
  public final static Integer EXCEL_TASK_TEXT46 = new Integer(10046);
  public final static Integer EXCEL_TASK_TEXT47 = new Integer(10047);
  public final static Integer EXCEL_TASK_TEXT48 = new Integer(10048);
  public final static Integer EXCEL_TASK_TEXT49 = new Integer(10049);
  public final static Integer EXCEL_TASK_TEXT50 = new Integer(10050);

  //Resource Fields

  public final static Integer RESOURCE_ID = new Integer(0);
  /**
   * Resource field numbers reuse the numeric space of the task fields: RESOURCE_ID and TASK_WORK
   * are both 0 and RESOURCE_NAME and TASK_BASELINE_WORK are both 1, so a bare number does not tell
   * which kind of field it names. 0 to 19 run without gaps, then 20 is skipped.
   */
  public final static Integer RESOURCE_NAME = new Integer(1);
  public final static Integer RESOURCE_INITIALS = new Integer(2);
  public final static Integer RESOURCE_GROUP = new Integer(3);
  public final static Integer RESOURCE_MAX_UNITS = new Integer(4);
  public final static Integer RESOURCE_BASE_CALENDAR = new Integer(5);
  public final static Integer RESOURCE_STANDARD_RATE = new Integer(6);
  public final static Integer RESOURCE_OVERTIME_RATE = new Integer(7);
  public final static Integer RESOURCE_TEXT1 = new Integer(8);
  public final static Integer RESOURCE_TEXT2 = new Integer(9);
  public final static Integer RESOURCE_CODE = new Integer(10);
  public final static Integer RESOURCE_ACTUAL_COST = new Integer(11);
  public final static Integer RESOURCE_COST = new Integer(12);
  public final static Integer RESOURCE_WORK = new Integer(13);
  public final static Integer RESOURCE_ACTUAL_WORK = new Integer(14);
  public final static Integer RESOURCE_BASELINE_WORK = new Integer(15);
  public final static Integer RESOURCE_OVERTIME_WORK = new Integer(16);
  public final static Integer RESOURCE_BASELINE_COST = new Integer(17);
  public final static Integer RESOURCE_COST_PER_USE = new Integer(18);
  public final static Integer RESOURCE_ACCRUE_AT = new Integer(19);
  /**
   * 21 to 35 run contiguously; 36 and 37 are skipped before RESOURCE_REGULAR_WORK.
   */
  public final static Integer RESOURCE_REMAINING_COST = new Integer(21);
  public final static Integer RESOURCE_REMAINING_WORK = new Integer(22);
  public final static Integer RESOURCE_WORK_VARIANCE = new Integer(23);
  public final static Integer RESOURCE_COST_VARIANCE = new Integer(24);
  public final static Integer RESOURCE_OVERALLOCATED = new Integer(25);
  public final static Integer RESOURCE_PEAK = new Integer(26);
  public final static Integer RESOURCE_UNIQUE_ID = new Integer(27);
  public final static Integer RESOURCE_NOTES = new Integer(28);
  public final static Integer RESOURCE_PERCENT_WORK_COMPLETE = new Integer(29);
  public final static Integer RESOURCE_TEXT3 = new Integer(30);
  public final static Integer RESOURCE_TEXT4 = new Integer(31);
  public final static Integer RESOURCE_TEXT5 = new Integer(32);
  public final static Integer RESOURCE_OBJECTS = new Integer(33);
  public final static Integer RESOURCE_LINKED_FIELDS = new Integer(34);
  public final static Integer RESOURCE_EMAIL_ADDRESS = new Integer(35);

  /**
   * 38 to 40, then a jump over 41 to 46 to the overtime cost numbers 47 to 49.
   */
  public final static Integer RESOURCE_REGULAR_WORK = new Integer(38);
  public final static Integer RESOURCE_ACTUAL_OVERTIME_WORK = new Integer(39);
  public final static Integer RESOURCE_REMAINING_OVERTIME_WORK = new Integer(40);
  public final static Integer RESOURCE_OVERTIME_COST = new Integer(47);
  public final static Integer RESOURCE_ACTUAL_OVERTIME_COST = new Integer(48);
  public final static Integer RESOURCE_REMAINING_OVERTIME_COST = new Integer(49);

  /**
   * 51 to 54, then 57 and 58; RESOURCE_INDICATORS at 86 stands alone before the numbered fields
   * begin at 97.
   */
  public final static Integer RESOURCE_BCWS = new Integer(51);
  public final static Integer RESOURCE_BCWP = new Integer(52);
  public final static Integer RESOURCE_ACWP = new Integer(53);
  public final static Integer RESOURCE_SV = new Integer(54);
  public final static Integer RESOURCE_AVAILABLE_FROM = new Integer(57);
  public final static Integer RESOURCE_AVAILABLE_TO = new Integer(58);
  public final static Integer RESOURCE_INDICATORS = new Integer(86);

  /**
   * Resource TEXTn is 91+n for n from 6 to 10, giving 97 to 101; TEXT1 to TEXT5 are scattered
   * above at 8, 9, 30, 31 and 32.
   */
  public final static Integer RESOURCE_TEXT6  = new Integer(97);
  public final static Integer RESOURCE_TEXT7  = new Integer(98);
  public final static Integer RESOURCE_TEXT8  = new Integer(99);
  public final static Integer RESOURCE_TEXT9  = new Integer(100);
  public final static Integer RESOURCE_TEXT10 = new Integer(101);

  /**
   * Resource STARTn is 101+n for n from 1 to 5, giving 102 to 106.
   */
  public final static Integer RESOURCE_START1 = new Integer(102);
  public final static Integer RESOURCE_START2 = new Integer(103);
  public final static Integer RESOURCE_START3 = new Integer(104);
  public final static Integer RESOURCE_START4 = new Integer(105);
  public final static Integer RESOURCE_START5 = new Integer(106);

  /**
   * Resource FINISHn is 106+n for n from 1 to 5, giving 107 to 111.
   */
  public final static Integer RESOURCE_FINISH1 = new Integer(107);
  public final static Integer RESOURCE_FINISH2 = new Integer(108);
  public final static Integer RESOURCE_FINISH3 = new Integer(109);
  public final static Integer RESOURCE_FINISH4 = new Integer(110);
  public final static Integer RESOURCE_FINISH5 = new Integer(111);

  /**
   * Resource NUMBERn is 111+n for n from 1 to 5, giving 112 to 116.
   */
  public final static Integer RESOURCE_NUMBER1 = new Integer(112);
  public final static Integer RESOURCE_NUMBER2 = new Integer(113);
  public final static Integer RESOURCE_NUMBER3 = new Integer(114);
  public final static Integer RESOURCE_NUMBER4 = new Integer(115);
  public final static Integer RESOURCE_NUMBER5 = new Integer(116);

  /**
   * Resource DURATIONn is 116+n for n from 1 to 3, giving 117 to 119; 120 to 122 are skipped.
   */
  public final static Integer RESOURCE_DURATION1 = new Integer(117);
  public final static Integer RESOURCE_DURATION2 = new Integer(118);
  public final static Integer RESOURCE_DURATION3 = new Integer(119);

  /**
   * Resource COSTn is 122+n for n from 1 to 3, giving 123 to 125.
   */
  public final static Integer RESOURCE_COST1 = new Integer(123);
  public final static Integer RESOURCE_COST2 = new Integer(124);
  public final static Integer RESOURCE_COST3 = new Integer(125);

  /**
   * FLAG10 comes first in both order and value at 126; FLAGn is 126+n for n from 1 to 9, so
   * resource flags 1 to 10 together fill 126 to 135.
   */
  public final static Integer RESOURCE_FLAG10 = new Integer(126);
  public final static Integer RESOURCE_FLAG1  = new Integer(127);
  public final static Integer RESOURCE_FLAG2  = new Integer(128);
  public final static Integer RESOURCE_FLAG3  = new Integer(129);
  public final static Integer RESOURCE_FLAG4  = new Integer(130);
  public final static Integer RESOURCE_FLAG5  = new Integer(131);
  public final static Integer RESOURCE_FLAG6  = new Integer(132);
  public final static Integer RESOURCE_FLAG7  = new Integer(133);
  public final static Integer RESOURCE_FLAG8  = new Integer(134);
  public final static Integer RESOURCE_FLAG9  = new Integer(135);

  /**
   * Hyperlink numbers 138 to 141; 136 and 137 are skipped.
   */
  public final static Integer RESOURCE_HYPERLINK  = new Integer(138);
  public final static Integer RESOURCE_HYPERLINK_ADDRESS = new Integer(139);
  public final static Integer RESOURCE_HYPERLINK_SUBADDRESS = new Integer(140);
  public final static Integer RESOURCE_HYPERLINK_HREF = new Integer(141);

  /**
   * Single values 144, 159, 163 and 164; the gaps between them hold no resource constant.
   */
  public final static Integer RESOURCE_ASSIGNMENT = new Integer(144);
  public final static Integer RESOURCE_TASK_SUMMARY_NAME = new Integer(159);
  public final static Integer RESOURCE_CAN_LEVEL = new Integer(163);
  public final static Integer RESOURCE_WORK_CONTOUR = new Integer(164);

  /**
   * Resource COSTn is 162+n for n from 4 to 10, giving 166 to 172; 165 is skipped.
   */
  public final static Integer RESOURCE_COST4  = new Integer(166);
  public final static Integer RESOURCE_COST5  = new Integer(167);
  public final static Integer RESOURCE_COST6  = new Integer(168);
  public final static Integer RESOURCE_COST7  = new Integer(169);
  public final static Integer RESOURCE_COST8  = new Integer(170);
  public final static Integer RESOURCE_COST9  = new Integer(171);
  public final static Integer RESOURCE_COST10 = new Integer(172);

  /**
   * Resource DATEn is 172+n for n from 1 to 10, giving 173 to 182.
   */
  public final static Integer RESOURCE_DATE1  = new Integer(173);
  public final static Integer RESOURCE_DATE2  = new Integer(174);
  public final static Integer RESOURCE_DATE3  = new Integer(175);
  public final static Integer RESOURCE_DATE4  = new Integer(176);
  public final static Integer RESOURCE_DATE5  = new Integer(177);
  public final static Integer RESOURCE_DATE6  = new Integer(178);
  public final static Integer RESOURCE_DATE7  = new Integer(179);
  public final static Integer RESOURCE_DATE8  = new Integer(180);
  public final static Integer RESOURCE_DATE9  = new Integer(181);
  public final static Integer RESOURCE_DATE10 = new Integer(182);

  /**
   * Resource DURATIONn is 179+n for n from 4 to 10, giving 183 to 189.
   */
  public final static Integer RESOURCE_DURATION4   = new Integer(183);
  public final static Integer RESOURCE_DURATION5   = new Integer(184);
  public final static Integer RESOURCE_DURATION6   = new Integer(185);
  public final static Integer RESOURCE_DURATION7   = new Integer(186);
  public final static Integer RESOURCE_DURATION8   = new Integer(187);
  public final static Integer RESOURCE_DURATION9   = new Integer(188);
  public final static Integer RESOURCE_DURATION10  = new Integer(189);

  /**
   * Resource FINISHn is 184+n for n from 6 to 10, giving 190 to 194; unlike the task table,
   * resource starts and finishes 6 to 10 are separate runs, not interleaved.
   */
  public final static Integer RESOURCE_FINISH6  = new Integer(190);
  public final static Integer RESOURCE_FINISH7  = new Integer(191);
  public final static Integer RESOURCE_FINISH8  = new Integer(192);
  public final static Integer RESOURCE_FINISH9  = new Integer(193);
  public final static Integer RESOURCE_FINISH10 = new Integer(194);

  /**
   * Resource FLAGn is 184+n for n from 11 to 20, the same offset as FINISH6 to FINISH10, so FLAG11
   * at 195 directly follows FINISH10 at 194.
   */
  public final static Integer RESOURCE_FLAG11  = new Integer(195);
  public final static Integer RESOURCE_FLAG12  = new Integer(196);
  public final static Integer RESOURCE_FLAG13  = new Integer(197);
  public final static Integer RESOURCE_FLAG14  = new Integer(198);
  public final static Integer RESOURCE_FLAG15  = new Integer(199);
  public final static Integer RESOURCE_FLAG16  = new Integer(200);
  public final static Integer RESOURCE_FLAG17  = new Integer(201);
  public final static Integer RESOURCE_FLAG18  = new Integer(202);
  public final static Integer RESOURCE_FLAG19  = new Integer(203);
  public final static Integer RESOURCE_FLAG20  = new Integer(204);

  /**
   * Resource NUMBERn is 199+n for n from 6 to 20, giving 205 to 219.
   */
  public final static Integer RESOURCE_NUMBER6  = new Integer(205);
  public final static Integer RESOURCE_NUMBER7  = new Integer(206);
  public final static Integer RESOURCE_NUMBER8  = new Integer(207);
  public final static Integer RESOURCE_NUMBER9  = new Integer(208);
  public final static Integer RESOURCE_NUMBER10 = new Integer(209);
  public final static Integer RESOURCE_NUMBER11  = new Integer(210);
  public final static Integer RESOURCE_NUMBER12  = new Integer(211);
  public final static Integer RESOURCE_NUMBER13  = new Integer(212);
  public final static Integer RESOURCE_NUMBER14  = new Integer(213);
  public final static Integer RESOURCE_NUMBER15  = new Integer(214);
  public final static Integer RESOURCE_NUMBER16  = new Integer(215);
  public final static Integer RESOURCE_NUMBER17  = new Integer(216);
  public final static Integer RESOURCE_NUMBER18  = new Integer(217);
  public final static Integer RESOURCE_NUMBER19  = new Integer(218);
  public final static Integer RESOURCE_NUMBER20  = new Integer(219);

  /**
   * Resource STARTn is 214+n for n from 6 to 10, giving 220 to 224.
   */
  public final static Integer RESOURCE_START6   = new Integer(220);
  public final static Integer RESOURCE_START7   = new Integer(221);
  public final static Integer RESOURCE_START8   = new Integer(222);
  public final static Integer RESOURCE_START9   = new Integer(223);
  public final static Integer RESOURCE_START10   = new Integer(224);

  /**
   * Resource TEXTn is 214+n for n from 11 to 30, the same offset as START6 to START10, giving 225
   * to 244.
   */
  public final static Integer RESOURCE_TEXT11  = new Integer(225);
  public final static Integer RESOURCE_TEXT12  = new Integer(226);
  public final static Integer RESOURCE_TEXT13  = new Integer(227);
  public final static Integer RESOURCE_TEXT14  = new Integer(228);
  public final static Integer RESOURCE_TEXT15  = new Integer(229);
  public final static Integer RESOURCE_TEXT16  = new Integer(230);
  public final static Integer RESOURCE_TEXT17  = new Integer(231);
  public final static Integer RESOURCE_TEXT18  = new Integer(232);
  public final static Integer RESOURCE_TEXT19  = new Integer(233);
  public final static Integer RESOURCE_TEXT20 = new Integer(234);
  public final static Integer RESOURCE_TEXT21 = new Integer(235);
  public final static Integer RESOURCE_TEXT22 = new Integer(236);
  public final static Integer RESOURCE_TEXT23 = new Integer(237);
  public final static Integer RESOURCE_TEXT24 = new Integer(238);
  public final static Integer RESOURCE_TEXT25 = new Integer(239);
  public final static Integer RESOURCE_TEXT26 = new Integer(240);
  public final static Integer RESOURCE_TEXT27 = new Integer(241);
  public final static Integer RESOURCE_TEXT28 = new Integer(242);
  public final static Integer RESOURCE_TEXT29 = new Integer(243);
  public final static Integer RESOURCE_TEXT30 = new Integer(244);

  /**
   * Scattered values from 252 to 273 follow; 245 to 251 and 253 to 256 hold no resource constant.
   */
  public final static Integer RESOURCE_PHONETICS  = new Integer(252);
  public final static Integer RESOURCE_ASSIGNMENT_DELAY  = new Integer(257);
  public final static Integer RESOURCE_ASSIGNMENT_UNITS  = new Integer(258);
  public final static Integer RESOURCE_BASELINE_START  = new Integer(259);
  public final static Integer RESOURCE_BASELINE_FINISH  = new Integer(260);
  public final static Integer RESOURCE_CONFIRMED  = new Integer(261);
  public final static Integer RESOURCE_FINISH  = new Integer(262);
  public final static Integer RESOURCE_LEVELING_DELAY  = new Integer(263);
  public final static Integer RESOURCE_RESPONSE_PENDING  = new Integer(264);
  public final static Integer RESOURCE_START  = new Integer(265);
  public final static Integer RESOURCE_TEAMSTATUS_PENDING  = new Integer(266);
  /**
   * RESOURCE_CV at 268 is listed before RESOURCE_UPDATE_NEEDED at 267, so the source order is not
   * ascending at this point.
   */
  public final static Integer RESOURCE_CV  = new Integer(268);
  public final static Integer RESOURCE_UPDATE_NEEDED  = new Integer(267);
  public final static Integer RESOURCE_COST_RATE_TABLE = new Integer(269);
  public final static Integer RESOURCE_ACTUAL_START = new Integer(270);
  public final static Integer RESOURCE_ACTUAL_FINISH = new Integer(271);
  public final static Integer RESOURCE_WORKGROUP = new Integer(272);
  public final static Integer RESOURCE_PROJECT = new Integer(273);
  /**
   * Resource OUTLINE_CODEn is 276+2n for n from 1 to 10, giving only even values from 278 to 296.
   */
  public final static Integer RESOURCE_OUTLINE_CODE1 = new Integer(278);
  public final static Integer RESOURCE_OUTLINE_CODE2 = new Integer(280);
  public final static Integer RESOURCE_OUTLINE_CODE3 = new Integer(282);
  public final static Integer RESOURCE_OUTLINE_CODE4 = new Integer(284);
  public final static Integer RESOURCE_OUTLINE_CODE5 = new Integer(286);
  public final static Integer RESOURCE_OUTLINE_CODE6 = new Integer(288);
  public final static Integer RESOURCE_OUTLINE_CODE7 = new Integer(290);
  public final static Integer RESOURCE_OUTLINE_CODE8 = new Integer(292);
  public final static Integer RESOURCE_OUTLINE_CODE9 = new Integer(294);
  public final static Integer RESOURCE_OUTLINE_CODE10 = new Integer(296);

  /**
   * 299, 300, 301, then 306 and 311, the last resource values before the enterprise block.
   */
  public final static Integer RESOURCE_MATERIAL_LABEL = new Integer(299);
  public final static Integer RESOURCE_TYPE = new Integer(300);

  public final static Integer RESOURCE_VAC = new Integer(301);

  public final static Integer RESOURCE_GROUP_BY_SUMMARY = new Integer(306);
  public final static Integer RESOURCE_WINDOWS_USER_ACCOUNT = new Integer(311);

  /**
   * Resource ENTERPRISE_TEXTn is 645+n for n from 1 to 40, giving 646 to 685; 659 to 678 in this
   * range are also the task enterprise flag numbers.
   */
  public final static Integer RESOURCE_ENTERPRISE_TEXT1 = new Integer(646);
  public final static Integer RESOURCE_ENTERPRISE_TEXT2 = new Integer(647);
  public final static Integer RESOURCE_ENTERPRISE_TEXT3 = new Integer(648);
  public final static Integer RESOURCE_ENTERPRISE_TEXT4 = new Integer(649);
  public final static Integer RESOURCE_ENTERPRISE_TEXT5 = new Integer(650);
  public final static Integer RESOURCE_ENTERPRISE_TEXT6 = new Integer(651);
  public final static Integer RESOURCE_ENTERPRISE_TEXT7 = new Integer(652);
  public final static Integer RESOURCE_ENTERPRISE_TEXT8 = new Integer(653);
  public final static Integer RESOURCE_ENTERPRISE_TEXT9 = new Integer(654);
  public final static Integer RESOURCE_ENTERPRISE_TEXT10 = new Integer(655);
  public final static Integer RESOURCE_ENTERPRISE_TEXT11 = new Integer(656);
  public final static Integer RESOURCE_ENTERPRISE_TEXT12 = new Integer(657);
  public final static Integer RESOURCE_ENTERPRISE_TEXT13 = new Integer(658);
  public final static Integer RESOURCE_ENTERPRISE_TEXT14 = new Integer(659);
  public final static Integer RESOURCE_ENTERPRISE_TEXT15 = new Integer(660);
  public final static Integer RESOURCE_ENTERPRISE_TEXT16 = new Integer(661);
  public final static Integer RESOURCE_ENTERPRISE_TEXT17 = new Integer(662);
  public final static Integer RESOURCE_ENTERPRISE_TEXT18 = new Integer(663);
  public final static Integer RESOURCE_ENTERPRISE_TEXT19 = new Integer(664);
  public final static Integer RESOURCE_ENTERPRISE_TEXT20 = new Integer(665);
  public final static Integer RESOURCE_ENTERPRISE_TEXT21 = new Integer(666);
  public final static Integer RESOURCE_ENTERPRISE_TEXT22 = new Integer(667);
  public final static Integer RESOURCE_ENTERPRISE_TEXT23 = new Integer(668);
  public final static Integer RESOURCE_ENTERPRISE_TEXT24 = new Integer(669);
  public final static Integer RESOURCE_ENTERPRISE_TEXT25 = new Integer(670);
  public final static Integer RESOURCE_ENTERPRISE_TEXT26 = new Integer(671);
  public final static Integer RESOURCE_ENTERPRISE_TEXT27 = new Integer(672);
  public final static Integer RESOURCE_ENTERPRISE_TEXT28 = new Integer(673);
  public final static Integer RESOURCE_ENTERPRISE_TEXT29 = new Integer(674);
  public final static Integer RESOURCE_ENTERPRISE_TEXT30 = new Integer(675);
  public final static Integer RESOURCE_ENTERPRISE_TEXT31 = new Integer(676);
  public final static Integer RESOURCE_ENTERPRISE_TEXT32 = new Integer(677);
  public final static Integer RESOURCE_ENTERPRISE_TEXT33 = new Integer(678);
  public final static Integer RESOURCE_ENTERPRISE_TEXT34 = new Integer(679);
  public final static Integer RESOURCE_ENTERPRISE_TEXT35 = new Integer(680);
  public final static Integer RESOURCE_ENTERPRISE_TEXT36 = new Integer(681);
  public final static Integer RESOURCE_ENTERPRISE_TEXT37 = new Integer(682);
  public final static Integer RESOURCE_ENTERPRISE_TEXT38 = new Integer(683);
  public final static Integer RESOURCE_ENTERPRISE_TEXT39 = new Integer(684);
  public final static Integer RESOURCE_ENTERPRISE_TEXT40 = new Integer(685);

  /**
   * The marker getIdFromName returns for names without a leading "t". It lies apart from every
   * other constant here, and getRealId(-999999) returns -999999, so the marker keeps its value
   * through that narrowing.
   */
  public final static Integer UNDEFINED = new Integer(-999999);

  /**
   * The private constructor blocks instantiation; every member is static.
   */
  private Msp() {};

  /**
   * Wraps getRealId's result in a new Integer, so the result matches constants such as
   * TASK_DURATION by equals, not by ==. Bits above the low 22 are discarded: 4194333, which is bit
   * 22 plus 29, gives 29, while an id of 11006 such as EXCEL_TASK_TEXT_FIELD comes back unchanged.
   */
  public static Integer getIdFromBigId(int idBig) { return new Integer(Msp.getRealId(idBig) ); }

  /**
   * @return the given id with a "t" prepended
   */
  public static String getNameFromID(Integer idBig) {
    // Unboxes the argument, so a null Integer throws NullPointerException; a negative id keeps its
    // sign, so -10 gives "t-10", which getIdFromName turns back into -10.
    return "t" + idBig.intValue();
  }

  public static int getIdFromName(String name) {
    // The prefix test is case-sensitive, so "T29" yields UNDEFINED, unboxed to -999999, while
    // "t29" yields 29. Anything after the "t" goes to Integer.parseInt, so "t" alone or "tx"
    // throws NumberFormatException rather than returning UNDEFINED, and a null name throws
    // NullPointerException.
    if( name.startsWith("t") )
      return (Integer.parseInt(name.substring(1)));
    else
      return UNDEFINED;
  }

  /**
   * Gives the same text as the Integer overload; a call with an int argument binds here and a call
   * with an Integer binds to the other without unboxing, so 29 and Integer 29 both produce "t29".
   */
  public static String getNameFromID( int id ) {
    return "t" + id;
  }

  // drops the upper 10 bits, sign-extending from the remaining 22
  public static int getRealId (int idBig){
    // Examples: an idBig whose low 22 bits hold 29 returns 29. If bit 21 is set, the result is
    // negative: 0x200000 (2097152) shifted left becomes Integer.MIN_VALUE, and the arithmetic >>
    // brings it back as -2097152. Results range from -2097152 to 2097151. Small negative codes
    // such as -10 or -1 pass through unchanged. Using >>> here instead would return the low 22
    // bits unsigned.
    return(((idBig << 10) >> 10 ));
  }

  /**
   * Builds the key from the fixed prefix and ToString's rendering of the number at width 5, then
   * resolves it through Application.getText. The prefix never changes, so a resource number and a
   * task number of equal value, such as RESOURCE_NAME and TASK_BASELINE_WORK, produce the same
   * key. A null fieldId throws NullPointerException at intValue.
   */
  public static String getStandardCaption(Integer fieldId) {
    return Application.getText(
            "TASK_FIELD_CAPTION_" +
            ToString.getFixedLengthIntegerAsString(fieldId.intValue(), 5));
  }

  /**
   * Shared, mutable, package-visible set of library field types. The static block that fills it
   * must stay below this declaration: Java initializes statics in source order, and reading the
   * field by simple name in an earlier initializer is a compile-time forward-reference error.
   */
  static HashSet<FieldType> supportedFields = new HashSet<FieldType>();
  static {
    // Membership is by TaskField equality, so repeating an add would leave the set unchanged.
    // Having an Integer constant above does not make a field supported: the COST, OUTLINE_CODE and
    // ENTERPRISE fields, for example, are never added.
    supportedFields.add(TaskField.ID);
    supportedFields.add(TaskField.UNIQUE_ID);
    supportedFields.add(TaskField.SUMMARY);
    supportedFields.add(TaskField.MARKED);
    supportedFields.add(TaskField.CRITICAL);
    supportedFields.add(TaskField.MILESTONE);
    supportedFields.add(TaskField.NAME);
    supportedFields.add(TaskField.DEADLINE);
    supportedFields.add(TaskField.HYPERLINK);
    supportedFields.add(TaskField.RESOURCE_INITIALS);
    supportedFields.add(TaskField.DURATION);
    supportedFields.add(TaskField.START);
    supportedFields.add(TaskField.FINISH);
    supportedFields.add(TaskField.EARLY_START);
    supportedFields.add(TaskField.LATE_START);
    supportedFields.add(TaskField.EARLY_FINISH);
    supportedFields.add(TaskField.LATE_FINISH);
    supportedFields.add(TaskField.BASELINE_START);
    supportedFields.add(TaskField.BASELINE_FINISH);
    supportedFields.add(TaskField.BASELINE_DURATION);
    supportedFields.add(TaskField.ACTUAL_START);
    supportedFields.add(TaskField.ACTUAL_FINISH);
    supportedFields.add(TaskField.NOTES);
    supportedFields.add(TaskField.RESOURCE_NAMES);
    supportedFields.add(TaskField.PROJECT);
    supportedFields.add(TaskField.CONTACT);
    supportedFields.add(TaskField.PERCENT_COMPLETE);
    supportedFields.add(TaskField.COMPLETE_THROUGH);
    supportedFields.add(TaskField.PERCENT_WORK_COMPLETE);
    supportedFields.add(TaskField.INDICATORS);
    supportedFields.add(TaskField.PREDECESSORS);
    supportedFields.add(TaskField.SUCCESSORS);
    supportedFields.add(TaskField.EXTERNAL_TASK);
    supportedFields.add(TaskField.TOTAL_SLACK);
    supportedFields.add(TaskField.FREE_SLACK);
    supportedFields.add(TaskField.ACTUAL_WORK);
    supportedFields.add(TaskField.ACTUAL_OVERTIME_WORK);
    supportedFields.add(TaskField.WORK);
    supportedFields.add(TaskField.BASELINE_WORK);
    supportedFields.add(TaskField.REGULAR_WORK);
    supportedFields.add(TaskField.OVERTIME_WORK);
    supportedFields.add(TaskField.REMAINING_WORK);
    supportedFields.add(TaskField.BASELINE_COST);
    supportedFields.add(TaskField.COST);
    supportedFields.add(TaskField.FIXED_COST);
    // All thirty generic text fields are added, so isFieldSupported(TaskField.TEXT17) returns
    // true.
    supportedFields.add(TaskField.TEXT1);
    supportedFields.add(TaskField.TEXT2);
    supportedFields.add(TaskField.TEXT3);
    supportedFields.add(TaskField.TEXT4);
    supportedFields.add(TaskField.TEXT5);
    supportedFields.add(TaskField.TEXT6);
    supportedFields.add(TaskField.TEXT7);
    supportedFields.add(TaskField.TEXT8);
    supportedFields.add(TaskField.TEXT9);
    supportedFields.add(TaskField.TEXT10);
    supportedFields.add(TaskField.TEXT11);
    supportedFields.add(TaskField.TEXT12);
    supportedFields.add(TaskField.TEXT13);
    supportedFields.add(TaskField.TEXT14);
    supportedFields.add(TaskField.TEXT15);
    supportedFields.add(TaskField.TEXT16);
    supportedFields.add(TaskField.TEXT17);
    supportedFields.add(TaskField.TEXT18);
    supportedFields.add(TaskField.TEXT19);
    supportedFields.add(TaskField.TEXT20);
    supportedFields.add(TaskField.TEXT21);
    supportedFields.add(TaskField.TEXT22);
    supportedFields.add(TaskField.TEXT23);
    supportedFields.add(TaskField.TEXT24);
    supportedFields.add(TaskField.TEXT25);
    supportedFields.add(TaskField.TEXT26);
    supportedFields.add(TaskField.TEXT27);
    supportedFields.add(TaskField.TEXT28);
    supportedFields.add(TaskField.TEXT29);
    supportedFields.add(TaskField.TEXT30);
    // Number fields 1 to 20 are added; none of the enterprise number fields listed in the Integer
    // tables is.
    supportedFields.add(TaskField.NUMBER1);
    supportedFields.add(TaskField.NUMBER2);
    supportedFields.add(TaskField.NUMBER3);
    supportedFields.add(TaskField.NUMBER4);
    supportedFields.add(TaskField.NUMBER5);
    supportedFields.add(TaskField.NUMBER6);
    supportedFields.add(TaskField.NUMBER7);
    supportedFields.add(TaskField.NUMBER8);
    supportedFields.add(TaskField.NUMBER9);
    supportedFields.add(TaskField.NUMBER10);
    supportedFields.add(TaskField.NUMBER11);
    supportedFields.add(TaskField.NUMBER12);
    supportedFields.add(TaskField.NUMBER13);
    supportedFields.add(TaskField.NUMBER14);
    supportedFields.add(TaskField.NUMBER15);
    supportedFields.add(TaskField.NUMBER16);
    supportedFields.add(TaskField.NUMBER17);
    supportedFields.add(TaskField.NUMBER18);
    supportedFields.add(TaskField.NUMBER19);
    supportedFields.add(TaskField.NUMBER20);
    // Start fields 1 to 10, then finish fields 1 to 10, matching the generic start and finish
    // ranges of the Integer tables.
    supportedFields.add(TaskField.START1);
    supportedFields.add(TaskField.START2);
    supportedFields.add(TaskField.START3);
    supportedFields.add(TaskField.START4);
    supportedFields.add(TaskField.START5);
    supportedFields.add(TaskField.START6);
    supportedFields.add(TaskField.START7);
    supportedFields.add(TaskField.START8);
    supportedFields.add(TaskField.START9);
    supportedFields.add(TaskField.START10);
    supportedFields.add(TaskField.FINISH1);
    supportedFields.add(TaskField.FINISH2);
    supportedFields.add(TaskField.FINISH3);
    supportedFields.add(TaskField.FINISH4);
    supportedFields.add(TaskField.FINISH5);
    supportedFields.add(TaskField.FINISH6);
    supportedFields.add(TaskField.FINISH7);
    supportedFields.add(TaskField.FINISH8);
    supportedFields.add(TaskField.FINISH9);
    supportedFields.add(TaskField.FINISH10);
    // All twenty generic flags are added; no enterprise flag is.
    supportedFields.add(TaskField.FLAG1);
    supportedFields.add(TaskField.FLAG2);
    supportedFields.add(TaskField.FLAG3);
    supportedFields.add(TaskField.FLAG4);
    supportedFields.add(TaskField.FLAG5);
    supportedFields.add(TaskField.FLAG6);
    supportedFields.add(TaskField.FLAG7);
    supportedFields.add(TaskField.FLAG8);
    supportedFields.add(TaskField.FLAG9);
    supportedFields.add(TaskField.FLAG10);
    supportedFields.add(TaskField.FLAG11);
    supportedFields.add(TaskField.FLAG12);
    supportedFields.add(TaskField.FLAG13);
    supportedFields.add(TaskField.FLAG14);
    supportedFields.add(TaskField.FLAG15);
    supportedFields.add(TaskField.FLAG16);
    supportedFields.add(TaskField.FLAG17);
    supportedFields.add(TaskField.FLAG18);
    supportedFields.add(TaskField.FLAG19);
    supportedFields.add(TaskField.FLAG20);
    // Date fields 1 to 10, followed by duration fields 1 to 10.
    supportedFields.add(TaskField.DATE1);
    supportedFields.add(TaskField.DATE2);
    supportedFields.add(TaskField.DATE3);
    supportedFields.add(TaskField.DATE4);
    supportedFields.add(TaskField.DATE5);
    supportedFields.add(TaskField.DATE6);
    supportedFields.add(TaskField.DATE7);
    supportedFields.add(TaskField.DATE8);
    supportedFields.add(TaskField.DATE9);
    supportedFields.add(TaskField.DATE10);
    supportedFields.add(TaskField.DURATION1);
    supportedFields.add(TaskField.DURATION2);
    supportedFields.add(TaskField.DURATION3);
    supportedFields.add(TaskField.DURATION4);
    supportedFields.add(TaskField.DURATION5);
    supportedFields.add(TaskField.DURATION6);
    supportedFields.add(TaskField.DURATION7);
    supportedFields.add(TaskField.DURATION8);
    supportedFields.add(TaskField.DURATION9);
    supportedFields.add(TaskField.DURATION10);
    // These four match the Integer constants TASK_MODE to SCHEDULED_DURATION by name only; the set
    // holds the library's enum values, not the numbers 901 to 904.
    supportedFields.add(TaskField.TASK_MODE);
    supportedFields.add(TaskField.SCHEDULED_START);
    supportedFields.add(TaskField.SCHEDULED_FINISH);
    supportedFields.add(TaskField.SCHEDULED_DURATION);
  }

  /**
   * Hands out the same set instance, not a copy, so an add or remove by any caller changes what
   * isFieldSupported answers for every other caller; HashSet is not synchronized, so changes from
   * several threads need outside coordination.
   */
  public static HashSet<FieldType> getSupportedFields() {
    return supportedFields;
  }

  public static boolean isFieldSupported(FieldType taskField) {
    // Returns exactly what contains returns: true for a field added in the static block, false
    // otherwise, for example TaskField.COST1. A null argument gives false, because HashSet permits
    // a null lookup and the static block never adds null.
    return (supportedFields.contains(taskField)) ? true : false;
  }
}
