/*
 * Parses an XML field list into one shared FieldConfig when the class is initialized, and declares
 * a large set of string keys plus one int flag for the DAO layer. Class initialization runs the
 * static initializer, which calls the private parser. The parser builds a Digester, registers
 * rules that create a FieldConfig at the root "fields" element, and calls addField once per
 * "field" child. It stores the result in the public static field and returns it. The keys are
 * compile-time constants, so reading them neither parses the file nor depends on it. Nothing in
 * this class looks a key up in the parsed configuration.
 */
package de.belreto.pow.project.dao;

import de.belreto.pow.configuration.model.FieldConfig;
import de.belreto.pow.control.util.ResourceNames;

import java.io.File;

import org.apache.commons.digester.Digester;

/**
 * All members are static and no constructor is declared, so the implicit public constructor yields
 * an instance with no state of its own. Everything a caller needs is reached through the class
 * name.
 */
public class ProjectDAOConstants {
	
	/**
	 * This is not a constant variable, so touching it triggers class initialization, and with it
	 * one parse of the file named by ResourceNames.LISTS_FIELDS_FILE. It stays null when parsing
	 * fails. Callers must handle null, since the failure is only printed. The field is public and
	 * not final, so any class can replace it later, and every reader then sees the replacement.
	 */
	public static FieldConfig myFieldConfig = getFieldConfigFromFile(ResourceNames.LISTS_FIELDS_FILE);
	
	/**
	 * An int compile-time constant, not a key. Like the String keys below, its value is copied
	 * into any class that uses it at compile time. Changing it therefore needs those classes
	 * recompiled, not only this one.
	 */
	public static final int DURATION_UNIT_IS_FROM_SAP = 1;
	/**
	 * These three keys share the leading "p" with the task keys below, but they form their own
	 * short run ending 01, 02 and 03. As distinct strings they can never equal one of the later
	 * keys in a map or an equals check.
	 */
	public static final String SAP_DURATION_NORMAL_UNIT = "p100000001";
	public static final String SAP_TASK_NO = "p100000002";
	public static final String SAP_TASK_ID = "p100000003";
	
	/**
	 * The only key in the p1887… run whose name does not begin with PJTASK. Its key sits one below
	 * the PJTASKNR key, "p188743678" against "p188743679".
	 */
	public static final String PJRESERVED_ISNULL = "p188743678";
	/**
	 * Each key is a string literal and therefore interned. Strings read at runtime, for example
	 * from a file or a request, are not necessarily interned, so compare them against these keys
	 * with equals rather than ==.
	 */
	public static final String PJTASKNR = "p188743679";
	/**
	 * PJTASKDURATION is a plain key, and the two constants after it extend the same digits with a
	 * one-letter suffix. Code that already holds the base key can rebuild them by concatenation.
	 */
	public static final String PJTASKDURATION = "p188743709";
	/**
	 * The value key is the base duration key with "V" appended: "p188743709" + "V" gives
	 * "p188743709V". Any change to the base key must be repeated here by hand, because the literal
	 * is not built from PJTASKDURATION.
	 */
	public static final String PJTASKDURATIONVALUE = "p188743709V";
	/**
	 * Same base key as PJTASKDURATION with "U" appended, giving "p188743709U". Only the duration
	 * key has both a "V" and a "U" variant in this class.
	 */
	public static final String PJTASKDURATIONUNIT = "p188743709U";
	public static final String PJTASKFINISH = "p188743716";
	public static final String PJTASKNAME = "p188743694";
	public static final String PJTASKSTART = "p188743715";
	public static final String PJTASKNOTES = "p188743695";
	public static final String PJTASKPERCENTCOMPLETE = "p188743712";
	public static final String PJTASKRESOURCENAMES = "p188743729";
	/**
	 * The numbered text keys cannot be computed from their index, because the step between
	 * neighbours changes. TEXT1 to TEXT2 goes from …731 to …734, a step of 3. TEXT6 to TEXT7 goes
	 * from …746 to …747, a step of 1. TEXT10 to TEXT11 jumps from …750 to …997. Look each key up
	 * by name.
	 */
	public static final String PJTASKTEXT1 = "p188743731";
	public static final String PJTASKTEXT2 = "p188743734";
	public static final String PJTASKTEXT3 = "p188743737";
	public static final String PJTASKTEXT4 = "p188743740";
	public static final String PJTASKTEXT5 = "p188743743";
	public static final String PJTASKTEXT6 = "p188743746";
	public static final String PJTASKTEXT7 = "p188743747";
	public static final String PJTASKTEXT8 = "p188743748";
	public static final String PJTASKTEXT9 = "p188743749";
	public static final String PJTASKTEXT10 = "p188743750";
	/**
	 * From here to TEXT30 the keys climb by exactly one per index, from "p188743997" to
	 * "p188744016". Inside this run, TEXTn equals the TEXT11 digits plus n minus 11.
	 */
	public static final String PJTASKTEXT11 = "p188743997";
	public static final String PJTASKTEXT12 = "p188743998";
	public static final String PJTASKTEXT13 = "p188743999";
	public static final String PJTASKTEXT14 = "p188744000";
	public static final String PJTASKTEXT15 = "p188744001";
	public static final String PJTASKTEXT16 = "p188744002";
	public static final String PJTASKTEXT17 = "p188744003";
	public static final String PJTASKTEXT18 = "p188744004";
	public static final String PJTASKTEXT19 = "p188744005";
	public static final String PJTASKTEXT20 = "p188744006";
	public static final String PJTASKTEXT21 = "p188744007";
	public static final String PJTASKTEXT22 = "p188744008";
	public static final String PJTASKTEXT23 = "p188744009";
	public static final String PJTASKTEXT24 = "p188744010";
	public static final String PJTASKTEXT25 = "p188744011";
	public static final String PJTASKTEXT26 = "p188744012";
	public static final String PJTASKTEXT27 = "p188744013";
	public static final String PJTASKTEXT28 = "p188744014";
	public static final String PJTASKTEXT29 = "p188744015";
	public static final String PJTASKTEXT30 = "p188744016";
	/**
	 * Total slack has only a value-suffixed variant below, with no unit variant like the duration
	 * key has. PJTASKTOTALSLACKVALUE is this key with "V" appended.
	 */
	public static final String PJTASKTOTALSLACK = "p188743702";
	/**
	 * Built like PJTASKDURATIONVALUE: "p188743702" + "V" gives "p188743702V". It must be kept in
	 * step with the line above by hand.
	 */
	public static final String PJTASKTOTALSLACKVALUE = "p188743702V";
	public static final String PJTASKBASELINECOST = "p188743686";
	public static final String PJTASKBASELINEFINISH = "p188743724";
	public static final String PJTASKBASELINESTART = "p188743723";
	public static final String PJTASKCOST = "p188743685";
	public static final String PJTASKEARLYFINISH = "p188743718";
	public static final String PJTASKEARLYSTART = "p188743717";
	public static final String PJTASKFIXEDCOST = "p188743688";
	public static final String PJTASKLATEFINISH = "p188743720";
	public static final String PJTASKLATESTART = "p188743719";
	/**
	 * The numbered keys are declared in string order of their names, so NUMBER10 to NUMBER19 come
	 * between NUMBER1 and NUMBER2. Any list built by walking these declarations inherits that
	 * order. The keys form two runs: NUMBER1 to NUMBER5 are …767 to …771, and NUMBER6 to NUMBER20
	 * are …982 to …996.
	 */
	public static final String PJTASKNUMBER1 = "p188743767";
	public static final String PJTASKNUMBER10 = "p188743986";
	public static final String PJTASKNUMBER11 = "p188743987";
	public static final String PJTASKNUMBER12 = "p188743988";
	public static final String PJTASKNUMBER13 = "p188743989";
	public static final String PJTASKNUMBER14 = "p188743990";
	public static final String PJTASKNUMBER15 = "p188743991";
	public static final String PJTASKNUMBER16 = "p188743992";
	public static final String PJTASKNUMBER17 = "p188743993";
	public static final String PJTASKNUMBER18 = "p188743994";
	public static final String PJTASKNUMBER19 = "p188743995";
	public static final String PJTASKNUMBER2 = "p188743768";
	public static final String PJTASKNUMBER20 = "p188743996";
	public static final String PJTASKNUMBER3 = "p188743769";
	public static final String PJTASKNUMBER4 = "p188743770";
	public static final String PJTASKNUMBER5 = "p188743771";
	public static final String PJTASKNUMBER6 = "p188743982";
	public static final String PJTASKNUMBER7 = "p188743983";
	public static final String PJTASKNUMBER8 = "p188743984";
	public static final String PJTASKNUMBER9 = "p188743985";
	/**
	 * The actual start and finish keys sit out of numeric order relative to their names:
	 * ACTUALSTART is …721 and ACTUALFINISH is …722. The same holds for the early, late and
	 * baseline start and finish pairs above.
	 */
	public static final String PJTASKACTUALFINISH = "p188743722";
	public static final String PJTASKACTUALSTART = "p188743721";
	public static final String PJTASKPERCENTWORKCOMPLETE = "p188743713";
	/**
	 * Cost keys form two consecutive runs: COST1 to COST3 are …786 to …788, and COST4 to COST10
	 * are …938 to …944. Because of name ordering, COST10 is declared second.
	 */
	public static final String PJTASKCOST1 = "p188743786";
	public static final String PJTASKCOST10 = "p188743944";
	public static final String PJTASKCOST2 = "p188743787";
	public static final String PJTASKCOST3 = "p188743788";
	public static final String PJTASKCOST4 = "p188743938";
	public static final String PJTASKCOST5 = "p188743939";
	public static final String PJTASKCOST6 = "p188743940";
	public static final String PJTASKCOST7 = "p188743941";
	public static final String PJTASKCOST8 = "p188743942";
	public static final String PJTASKCOST9 = "p188743943";
	/**
	 * Unlike the text, number and cost families, DATE1 to DATE10 form a single unbroken run,
	 * "p188743945" to "p188743954". DATEn is therefore the DATE1 digits plus n minus 1.
	 */
	public static final String PJTASKDATE1 = "p188743945";
	public static final String PJTASKDATE10 = "p188743954";
	public static final String PJTASKDATE2 = "p188743946";
	public static final String PJTASKDATE3 = "p188743947";
	public static final String PJTASKDATE4 = "p188743948";
	public static final String PJTASKDATE5 = "p188743949";
	public static final String PJTASKDATE6 = "p188743950";
	public static final String PJTASKDATE7 = "p188743951";
	public static final String PJTASKDATE8 = "p188743952";
	public static final String PJTASKDATE9 = "p188743953";
	/**
	 * For every index from 1 to 10, the FINISHn key is the STARTn key plus one, for example START1
	 * …732 with FINISH1 …733, and START6 …962 with FINISH6 …963. Between indexes the step is 3 up
	 * to 5 and 2 from 6 on.
	 */
	public static final String PJTASKFINISH1 = "p188743733";
	public static final String PJTASKFINISH10 = "p188743971";
	public static final String PJTASKFINISH2 = "p188743736";
	public static final String PJTASKFINISH3 = "p188743739";
	public static final String PJTASKFINISH4 = "p188743742";
	public static final String PJTASKFINISH5 = "p188743745";
	public static final String PJTASKFINISH6 = "p188743963";
	public static final String PJTASKFINISH7 = "p188743965";
	public static final String PJTASKFINISH8 = "p188743967";
	public static final String PJTASKFINISH9 = "p188743969";
	/**
	 * Declared among the numbered finish keys only because of name order. Its key, …119, lies far
	 * from theirs and belongs to no numbered run.
	 */
	public static final String PJTASKFINISHSLACK = "p188744119";
	/**
	 * Outline code keys climb by 2 per index, …096, …098 and so on up to …114 for OUTLINECODE10.
	 * The odd keys in between are not declared here.
	 */
	public static final String PJTASKOUTLINECODE1 = "p188744096";
	public static final String PJTASKOUTLINECODE10 = "p188744114";
	public static final String PJTASKOUTLINECODE2 = "p188744098";
	public static final String PJTASKOUTLINECODE3 = "p188744100";
	public static final String PJTASKOUTLINECODE4 = "p188744102";
	public static final String PJTASKOUTLINECODE5 = "p188744104";
	public static final String PJTASKOUTLINECODE6 = "p188744106";
	public static final String PJTASKOUTLINECODE7 = "p188744108";
	public static final String PJTASKOUTLINECODE8 = "p188744110";
	public static final String PJTASKOUTLINECODE9 = "p188744112";
	/**
	 * Start keys pair with the finish keys above as described there. Keys 1 to 5 climb by 3 from
	 * …732 and keys 6 to 10 by 2 from …962, so the start, finish and text keys for indexes 1 to 5
	 * interleave in one stretch.
	 */
	public static final String PJTASKSTART1 = "p188743732";
	public static final String PJTASKSTART10 = "p188743970";
	public static final String PJTASKSTART2 = "p188743735";
	public static final String PJTASKSTART3 = "p188743738";
	public static final String PJTASKSTART4 = "p188743741";
	public static final String PJTASKSTART5 = "p188743744";
	public static final String PJTASKSTART6 = "p188743962";
	public static final String PJTASKSTART7 = "p188743964";
	public static final String PJTASKSTART8 = "p188743966";
	public static final String PJTASKSTART9 = "p188743968";
	
	/**
	 * A second long block of single task keys follows, ordered by name rather than by key.
	 * Neighbouring declarations therefore rarely carry neighbouring keys.
	 */
	public static final String PJTASKACTUALCOST = "p188743687";
	public static final String PJTASKACTUALDURATION = "p188743708";
	public static final String PJTASKACTUALOVERTIMECOST = "p188743849";
	public static final String PJTASKACTUALOVERTIMEWORK = "p188743844";
	public static final String PJTASKACTUALWORK = "p188743682";
	public static final String PJTASKACWP = "p188743800";
	public static final String PJTASKASSIGNMENTDELAY = "p188744046";
	public static final String PJTASKASSIGNMENTUNITS = "p188744047";
	public static final String PJTASKBCWP = "p188743691";
	public static final String PJTASKBCWS = "p188743692";
	public static final String PJTASKCALENDAR = "p188744082";
	public static final String PJTASKCONFIRMED = "p188743790";
	public static final String PJTASKCONSTRAINTDATE = "p188743698";
	public static final String PJTASKCONSTRAINTTYPE = "p188743697";
	public static final String PJTASKCONTACT = "p188743792";
	public static final String PJTASKCOSTRATETABLE = "p188744048";
	public static final String PJTASKCOSTVARIANCE = "p188743689";
	public static final String PJTASKCPI = "p188744217";
	public static final String PJTASKCREATED = "p188743773";
	public static final String PJTASKCRITICAL = "p188743699";
	public static final String PJTASKCV = "p188743763";
	/**
	 * This key starts "p188734" where its neighbours start "p188743" or "p188744". Code that
	 * selects keys by prefix must allow for it, and the same goes for PJTASKDEMANDEDREQUESTED and
	 * PJTASKPHYSICALPERCENTCOMPLETE.
	 */
	public static final String PJTASKCVPERCENT = "p188734219";
	public static final String PJTASKDEADLINE = "p188744117";
	public static final String PJTASKDELAY = "p188743700";
	public static final String PJTASKDEMANDEDREQUESTED = "p188734800";
	/**
	 * DURATION1 to DURATION3 are …783 to …785, and DURATION4 to DURATION10 are …955 to …961.
	 * DURATION10ESTIMATED sits inside this group only by name order; the other estimated duration
	 * keys are declared further down.
	 */
	public static final String PJTASKDURATION1 = "p188743783";
	public static final String PJTASKDURATION10 = "p188743961";
	public static final String PJTASKDURATION10ESTIMATED = "p188744092";
	public static final String PJTASKDURATION2 = "p188743784";
	public static final String PJTASKDURATION3 = "p188743785";
	public static final String PJTASKDURATION4 = "p188743955";
	public static final String PJTASKDURATION5 = "p188743956";
	public static final String PJTASKDURATION6 = "p188743957";
	public static final String PJTASKDURATION7 = "p188743958";
	public static final String PJTASKDURATION8 = "p188743959";
	public static final String PJTASKDURATION9 = "p188743960";
	public static final String PJTASKDURATIONVARIANCE = "p188743710";
	public static final String PJTASKEARNEDVALUEMETHOD = "p188744802";
	public static final String PJTASKEFFORTDRIVEN = "p188743812";
	public static final String PJTASKESTIMATED = "p188744076";
	public static final String PJTASKEXTERNALTASK = "p188743912";
	public static final String PJTASKFINISHVARIANCE = "p188743726";
	public static final String PJTASKFIXEDCOSTACCRUAL = "p188743880";
	public static final String PJTASKFIXEDDURATION = "p188743714";
	public static final String PJTASKFREESLACK = "p188743701";
	public static final String PJTASKGROUPBYSUMMARY = "p188744126";
	public static final String PJTASKHIDEBAR = "p188743789";
	public static final String PJTASKHYPERLINK = "p188743897";
	public static final String PJTASKHYPERLINKADDRESS = "p188743898";
	public static final String PJTASKHYPERLINKHREF = "p188743900";
	public static final String PJTASKHYPERLINKSCREENTIP = "p188744132";
	public static final String PJTASKHYPERLINKSUBADDRESS = "p188743899";
	public static final String PJTASKID = "p188743703";
	public static final String PJTASKIGNORERESOURCECALENDAR = "p188744079";
	public static final String PJTASKINDEX = "p188744040";
	public static final String PJTASKINDICATORS = "p188743885";
	public static final String PJTASKISASSIGNMENT = "p188743904";
	public static final String PJTASKLEVELASSIGNMENTS = "p188743933";
	public static final String PJTASKLEVELCANSPLIT = "p188743932";
	/**
	 * Holds the same key as PJTASKDELAY, "p188743700". Either name reaches the same map entry.
	 * Using both as case labels in one switch is a compile error for duplicate labels.
	 */
	public static final String PJTASKLEVELDELAY = "p188743700";
	public static final String PJTASKLINKEDFIELDS = "p188743778";
	public static final String PJTASKMARKED = "p188743751";
	public static final String PJTASKMILESTONE = "p188743704";
	public static final String PJTASKOBJECTS = "p188743777";
	public static final String PJTASKOUTLINELEVEL = "p188743765";
	public static final String PJTASKOUTLINENUMBER = "p188743782";
	public static final String PJTASKOVERALLOCATED = "p188743905";
	public static final String PJTASKOVERTIMECOST = "p188743848";
	public static final String PJTASKOVERTIMEWORK = "p188743843";
	public static final String PJTASKPARENTTASK = "p188743815";
	/**
	 * Another key with the "p188734" prefix, like PJTASKCVPERCENT. It is declared here by name
	 * order, not by key order.
	 */
	public static final String PJTASKPHYSICALPERCENTCOMPLETE = "p188734799";
	public static final String PJTASKPREDECESSORS = "p188743727";
	public static final String PJTASKPRELEVELEDFINISH = "p188744050";
	public static final String PJTASKPRELEVELEDSTART = "p188744049";
	public static final String PJTASKPRIORITY = "p188743705";
	public static final String PJTASKPROJECT = "p188743764";
	public static final String PJTASKRECURRING = "p188743809";
	public static final String PJTASKREGULARWORK = "p188743846";
	public static final String PJTASKREMAININGCOST = "p188743690";
	public static final String PJTASKREMAININGDURATION = "p188743711";
	public static final String PJTASKREMAININGOVERTIMECOST = "p188743850";
	public static final String PJTASKREMAININGOVERTIMEWORK = "p188743845";
	public static final String PJTASKREMAININGWORK = "p188743684";
	public static final String PJTASKRESOURCEGROUP = "p188743793";
	public static final String PJTASKRESOURCEINITIALS = "p188743730";
	public static final String PJTASKRESOURCEPHONETICS = "p188744029";
	public static final String PJTASKRESOURCETYPE = "p188744131";
	public static final String PJTASKRESPONSEPENDING = "p188743930";
	public static final String PJTASKRESUME = "p188743779";
	public static final String PJTASKRESUMENOEARLIERTHAN = "p188743781";
	public static final String PJTASKROLLUP = "p188743762";
	public static final String PJTASKSHEETNOTES = "p188743774";
	public static final String PJTASKSPI = "p188744218";
	public static final String PJTASKSTARTSLACK = "p188744118";
	public static final String PJTASKSTARTVARIANCE = "p188743725";
	public static final String PJTASKSTATUS = "p188744223";
	public static final String PJTASKSTOP = "p188743780";
	public static final String PJTASKSUBPROJECT = "p188743706";
	public static final String PJTASKSUBPROJECTREADONLY = "p188743926";
	public static final String PJTASKSUCCESSORS = "p188743728";
	public static final String PJTASKSUMMARY = "p188743772";
	public static final String PJTASKSV = "p188743693";
	public static final String PJTASKSVPERCENT = "p188744220";
	public static final String PJTASKTCPI = "p188744222";
	public static final String PJTASKTEAMSTATUSPENDING = "p188743931";
	public static final String PJTASKTYPE = "p188743808";
	/**
	 * The unique id, predecessor and successor keys are …766, …775 and …776. The plain predecessor
	 * and successor keys are …727 and …728, so the two sets are not adjacent.
	 */
	public static final String PJTASKUNIQUEID = "p188743766";
	public static final String PJTASKUNIQUEPREDECESSORS = "p188743775";
	public static final String PJTASKUNIQUESUCCESSORS = "p188743776";
	public static final String PJTASKUPDATENEEDED = "p188743791";
	public static final String PJTASKVAC = "p188744121";
	public static final String PJTASKWBS = "p188743696";
	public static final String PJTASKWBSPREDECESSORS = "p188744129";
	public static final String PJTASKWBSSUCCESSORS = "p188744130";
	public static final String PJTASKWORK = "p188743680";
	public static final String PJTASKWORKCONTOUR = "p188743936";
	/**
	 * The line ends in a tab after the semicolon. Being outside the literal, it has no effect on
	 * the key.
	 */
	public static final String PJTASKWORKVARIANCE = "p188743683";	
	/**
	 * FLAG1 to FLAG10 run consecutively from …752 to …761, and FLAG11 to FLAG20 from …972 to …981.
	 * The name-ordered listing puts FLAG10 to FLAG19 before FLAG2.
	 */
	public static final String PJTASKFLAG1 = "p188743752";
	public static final String PJTASKFLAG10 = "p188743761";
	public static final String PJTASKFLAG11 = "p188743972";
	public static final String PJTASKFLAG12 = "p188743973";
	public static final String PJTASKFLAG13 = "p188743974";
	public static final String PJTASKFLAG14 = "p188743975";
	public static final String PJTASKFLAG15 = "p188743976";
	public static final String PJTASKFLAG16 = "p188743977";
	public static final String PJTASKFLAG17 = "p188743978";
	public static final String PJTASKFLAG18 = "p188743979";
	public static final String PJTASKFLAG19 = "p188743980";
	public static final String PJTASKFLAG2 = "p188743753";
	public static final String PJTASKFLAG20 = "p188743981";
	public static final String PJTASKFLAG3 = "p188743754";
	public static final String PJTASKFLAG4 = "p188743755";
	public static final String PJTASKFLAG5 = "p188743756";
	public static final String PJTASKFLAG6 = "p188743757";
	public static final String PJTASKFLAG7 = "p188743758";
	public static final String PJTASKFLAG8 = "p188743759";
	public static final String PJTASKFLAG9 = "p188743760";
	/**
	 * With DURATION10ESTIMATED above, these keys form one run, "p188744083" for index 1 up to
	 * "p188744092" for index 10. DURATIONnESTIMATED is the first key plus n minus 1.
	 */
	public static final String PJTASKDURATION1ESTIMATED = "p188744083";
	public static final String PJTASKDURATION2ESTIMATED = "p188744084";
	public static final String PJTASKDURATION3ESTIMATED = "p188744085";
	public static final String PJTASKDURATION4ESTIMATED = "p188744086";
	public static final String PJTASKDURATION5ESTIMATED = "p188744087";
	public static final String PJTASKDURATION6ESTIMATED = "p188744088";
	public static final String PJTASKDURATION7ESTIMATED = "p188744089";
	public static final String PJTASKDURATION8ESTIMATED = "p188744090";
	public static final String PJTASKDURATION9ESTIMATED = "p188744091";
	/**
	 * Within each baseline index the START, FINISH, COST and WORK keys are consecutive, and
	 * DURATION is two past WORK. For index 10 these are …268, …269, …270, …271 and …273. The
	 * estimated-duration keys form their own run, index 1 at …519 through index 10 at …528.
	 */
	public static final String PJTASKBASELINE10COST = "p188744270";
	public static final String PJTASKBASELINE10DURATION = "p188744273";
	public static final String PJTASKBASELINE10DURATIONESTIMATED = "p188744528";
	public static final String PJTASKBASELINE10FINISH = "p188744269";
	public static final String PJTASKBASELINE10START = "p188744268";
	public static final String PJTASKBASELINE10WORK = "p188744271";
	/**
	 * The spacing between baseline groups is not constant. Group 1 starts at …162, group 2 at …173
	 * (11 later) and group 5 at …206, but group 6 starts at …224. Take each key from its constant,
	 * not from arithmetic on another group.
	 */
	public static final String PJTASKBASELINE1COST = "p188744164";
	public static final String PJTASKBASELINE1DURATION = "p188744167";
	public static final String PJTASKBASELINE1DURATIONESTIMATED = "p188744519";
	public static final String PJTASKBASELINE1FINISH = "p188744163";
	public static final String PJTASKBASELINE1START = "p188744162";
	public static final String PJTASKBASELINE1WORK = "p188744165";
	public static final String PJTASKBASELINE2COST = "p188744175";
	public static final String PJTASKBASELINE2DURATION = "p188744178";
	public static final String PJTASKBASELINE2DURATIONESTIMATED = "p188744520";
	public static final String PJTASKBASELINE2FINISH = "p188744174";
	public static final String PJTASKBASELINE2START = "p188744173";
	public static final String PJTASKBASELINE2WORK = "p188744176";
	public static final String PJTASKBASELINE3COST = "p188744186";
	public static final String PJTASKBASELINE3DURATION = "p188744189";
	public static final String PJTASKBASELINE3DURATIONESTIMATED = "p188744521";
	public static final String PJTASKBASELINE3FINISH = "p188744185";
	public static final String PJTASKBASELINE3START = "p188744184";
	public static final String PJTASKBASELINE3WORK = "p188744187";
	public static final String PJTASKBASELINE4COST = "p188744197";
	public static final String PJTASKBASELINE4DURATION = "p188744200";
	public static final String PJTASKBASELINE4DURATIONESTIMATED = "p188744522";
	public static final String PJTASKBASELINE4FINISH = "p188744196";
	public static final String PJTASKBASELINE4START = "p188744195";
	public static final String PJTASKBASELINE4WORK = "p188744198";
	public static final String PJTASKBASELINE5COST = "p188744208";
	public static final String PJTASKBASELINE5DURATION = "p188744211";
	public static final String PJTASKBASELINE5DURATIONESTIMATED = "p188744523";
	public static final String PJTASKBASELINE5FINISH = "p188744207";
	public static final String PJTASKBASELINE5START = "p188744206";
	public static final String PJTASKBASELINE5WORK = "p188744209";
	public static final String PJTASKBASELINE6COST = "p188744226";
	public static final String PJTASKBASELINE6DURATION = "p188744229";
	public static final String PJTASKBASELINE6DURATIONESTIMATED = "p188744524";
	public static final String PJTASKBASELINE6FINISH = "p188744225";
	public static final String PJTASKBASELINE6START = "p188744224";
	public static final String PJTASKBASELINE6WORK = "p188744227";
	public static final String PJTASKBASELINE7COST = "p188744237";
	public static final String PJTASKBASELINE7DURATION = "p188744240";
	public static final String PJTASKBASELINE7DURATIONESTIMATED = "p188744525";
	public static final String PJTASKBASELINE7FINISH = "p188744236";
	public static final String PJTASKBASELINE7START = "p188744235";
	public static final String PJTASKBASELINE7WORK = "p188744238";
	public static final String PJTASKBASELINE8COST = "p188744248";
	public static final String PJTASKBASELINE8DURATION = "p188744251";
	public static final String PJTASKBASELINE8DURATIONESTIMATED = "p188744526";
	public static final String PJTASKBASELINE8FINISH = "p188744247";
	public static final String PJTASKBASELINE8START = "p188744246";
	public static final String PJTASKBASELINE8WORK = "p188744249";
	public static final String PJTASKBASELINE9COST = "p188744259";
	public static final String PJTASKBASELINE9DURATION = "p188744262";
	public static final String PJTASKBASELINE9DURATIONESTIMATED = "p188744527";
	public static final String PJTASKBASELINE9FINISH = "p188744258";
	public static final String PJTASKBASELINE9START = "p188744257";
	public static final String PJTASKBASELINE9WORK = "p188744260";
	/**
	 * These unnumbered baseline keys lie far below the numbered groups: duration …707, its
	 * estimated form …093 in the p188744 run, and work …681.
	 */
	public static final String PJTASKBASELINEDURATION = "p188743707";
	public static final String PJTASKBASELINEDURATIONESTIMATED = "p188744093";
	public static final String PJTASKBASELINEWORK = "p188743681";
	public static final String PJTASKEAC = "p188744221";
	/**
	 * Enterprise cost keys 1 to 10 run consecutively, …279 to …288, so ENTERPRISECOSTn is …278
	 * plus n.
	 */
	public static final String PJTASKENTERPRISECOST1 = "p188744279";
	public static final String PJTASKENTERPRISECOST10 = "p188744288";
	public static final String PJTASKENTERPRISECOST2 = "p188744280";
	public static final String PJTASKENTERPRISECOST3 = "p188744281";
	public static final String PJTASKENTERPRISECOST4 = "p188744282";
	public static final String PJTASKENTERPRISECOST5 = "p188744283";
	public static final String PJTASKENTERPRISECOST6 = "p188744284";
	public static final String PJTASKENTERPRISECOST7 = "p188744285";
	public static final String PJTASKENTERPRISECOST8 = "p188744286";
	public static final String PJTASKENTERPRISECOST9 = "p188744287";
	/**
	 * Enterprise date keys 1 to 30 run consecutively from …289 to …318. The enterprise duration
	 * run then continues directly at …319.
	 */
	public static final String PJTASKENTERPRISEDATE1 = "p188744289";
	public static final String PJTASKENTERPRISEDATE10 = "p188744298";
	public static final String PJTASKENTERPRISEDATE11 = "p188744299";
	public static final String PJTASKENTERPRISEDATE12 = "p188744300";
	public static final String PJTASKENTERPRISEDATE13 = "p188744301";
	public static final String PJTASKENTERPRISEDATE14 = "p188744302";
	public static final String PJTASKENTERPRISEDATE15 = "p188744303";
	public static final String PJTASKENTERPRISEDATE16 = "p188744304";
	public static final String PJTASKENTERPRISEDATE17 = "p188744305";
	public static final String PJTASKENTERPRISEDATE18 = "p188744306";
	public static final String PJTASKENTERPRISEDATE19 = "p188744307";
	public static final String PJTASKENTERPRISEDATE2 = "p188744290";
	public static final String PJTASKENTERPRISEDATE20 = "p188744308";
	public static final String PJTASKENTERPRISEDATE21 = "p188744309";
	public static final String PJTASKENTERPRISEDATE22 = "p188744310";
	public static final String PJTASKENTERPRISEDATE23 = "p188744311";
	public static final String PJTASKENTERPRISEDATE24 = "p188744312";
	public static final String PJTASKENTERPRISEDATE25 = "p188744313";
	public static final String PJTASKENTERPRISEDATE26 = "p188744314";
	public static final String PJTASKENTERPRISEDATE27 = "p188744315";
	public static final String PJTASKENTERPRISEDATE28 = "p188744316";
	public static final String PJTASKENTERPRISEDATE29 = "p188744317";
	public static final String PJTASKENTERPRISEDATE3 = "p188744291";
	public static final String PJTASKENTERPRISEDATE30 = "p188744318";
	public static final String PJTASKENTERPRISEDATE4 = "p188744292";
	public static final String PJTASKENTERPRISEDATE5 = "p188744293";
	public static final String PJTASKENTERPRISEDATE6 = "p188744294";
	public static final String PJTASKENTERPRISEDATE7 = "p188744295";
	public static final String PJTASKENTERPRISEDATE8 = "p188744296";
	public static final String PJTASKENTERPRISEDATE9 = "p188744297";
	/**
	 * Enterprise duration keys 1 to 10 are …319 to …328, one per index.
	 */
	public static final String PJTASKENTERPRISEDURATION1 = "p188744319";
	public static final String PJTASKENTERPRISEDURATION10 = "p188744328";
	public static final String PJTASKENTERPRISEDURATION2 = "p188744320";
	public static final String PJTASKENTERPRISEDURATION3 = "p188744321";
	public static final String PJTASKENTERPRISEDURATION4 = "p188744322";
	public static final String PJTASKENTERPRISEDURATION5 = "p188744323";
	public static final String PJTASKENTERPRISEDURATION6 = "p188744324";
	public static final String PJTASKENTERPRISEDURATION7 = "p188744325";
	public static final String PJTASKENTERPRISEDURATION8 = "p188744326";
	public static final String PJTASKENTERPRISEDURATION9 = "p188744327";
	/**
	 * Enterprise flag keys 1 to 20 are …339 to …358, one per index and in a run of their own.
	 */
	public static final String PJTASKENTERPRISEFLAG1 = "p188744339";
	public static final String PJTASKENTERPRISEFLAG10 = "p188744348";
	public static final String PJTASKENTERPRISEFLAG11 = "p188744349";
	public static final String PJTASKENTERPRISEFLAG12 = "p188744350";
	public static final String PJTASKENTERPRISEFLAG13 = "p188744351";
	public static final String PJTASKENTERPRISEFLAG14 = "p188744352";
	public static final String PJTASKENTERPRISEFLAG15 = "p188744353";
	public static final String PJTASKENTERPRISEFLAG16 = "p188744354";
	public static final String PJTASKENTERPRISEFLAG17 = "p188744355";
	public static final String PJTASKENTERPRISEFLAG18 = "p188744356";
	public static final String PJTASKENTERPRISEFLAG19 = "p188744357";
	public static final String PJTASKENTERPRISEFLAG2 = "p188744340";
	public static final String PJTASKENTERPRISEFLAG20 = "p188744358";
	public static final String PJTASKENTERPRISEFLAG3 = "p188744341";
	public static final String PJTASKENTERPRISEFLAG4 = "p188744342";
	public static final String PJTASKENTERPRISEFLAG5 = "p188744343";
	public static final String PJTASKENTERPRISEFLAG6 = "p188744344";
	public static final String PJTASKENTERPRISEFLAG7 = "p188744345";
	public static final String PJTASKENTERPRISEFLAG8 = "p188744346";
	public static final String PJTASKENTERPRISEFLAG9 = "p188744347";
	/**
	 * Enterprise number keys 1 to 40 are …379 to …418, one per index. Name ordering spreads them
	 * as 1, 10 to 19, 2, 20 to 29, and so on.
	 */
	public static final String PJTASKENTERPRISENUMBER1 = "p188744379";
	public static final String PJTASKENTERPRISENUMBER10 = "p188744388";
	public static final String PJTASKENTERPRISENUMBER11 = "p188744389";
	public static final String PJTASKENTERPRISENUMBER12 = "p188744390";
	public static final String PJTASKENTERPRISENUMBER13 = "p188744391";
	public static final String PJTASKENTERPRISENUMBER14 = "p188744392";
	public static final String PJTASKENTERPRISENUMBER15 = "p188744393";
	public static final String PJTASKENTERPRISENUMBER16 = "p188744394";
	public static final String PJTASKENTERPRISENUMBER17 = "p188744395";
	public static final String PJTASKENTERPRISENUMBER18 = "p188744396";
	public static final String PJTASKENTERPRISENUMBER19 = "p188744397";
	public static final String PJTASKENTERPRISENUMBER2 = "p188744380";
	public static final String PJTASKENTERPRISENUMBER20 = "p188744398";
	public static final String PJTASKENTERPRISENUMBER21 = "p188744399";
	public static final String PJTASKENTERPRISENUMBER22 = "p188744400";
	public static final String PJTASKENTERPRISENUMBER23 = "p188744401";
	public static final String PJTASKENTERPRISENUMBER24 = "p188744402";
	public static final String PJTASKENTERPRISENUMBER25 = "p188744403";
	public static final String PJTASKENTERPRISENUMBER26 = "p188744404";
	public static final String PJTASKENTERPRISENUMBER27 = "p188744405";
	public static final String PJTASKENTERPRISENUMBER28 = "p188744406";
	public static final String PJTASKENTERPRISENUMBER29 = "p188744407";
	public static final String PJTASKENTERPRISENUMBER3 = "p188744381";
	public static final String PJTASKENTERPRISENUMBER30 = "p188744408";
	public static final String PJTASKENTERPRISENUMBER31 = "p188744409";
	public static final String PJTASKENTERPRISENUMBER32 = "p188744410";
	public static final String PJTASKENTERPRISENUMBER33 = "p188744411";
	public static final String PJTASKENTERPRISENUMBER34 = "p188744412";
	public static final String PJTASKENTERPRISENUMBER35 = "p188744413";
	public static final String PJTASKENTERPRISENUMBER36 = "p188744414";
	public static final String PJTASKENTERPRISENUMBER37 = "p188744415";
	public static final String PJTASKENTERPRISENUMBER38 = "p188744416";
	public static final String PJTASKENTERPRISENUMBER39 = "p188744417";
	public static final String PJTASKENTERPRISENUMBER4 = "p188744382";
	public static final String PJTASKENTERPRISENUMBER40 = "p188744418";
	public static final String PJTASKENTERPRISENUMBER5 = "p188744383";
	public static final String PJTASKENTERPRISENUMBER6 = "p188744384";
	public static final String PJTASKENTERPRISENUMBER7 = "p188744385";
	public static final String PJTASKENTERPRISENUMBER8 = "p188744386";
	public static final String PJTASKENTERPRISENUMBER9 = "p188744387";
	/**
	 * Enterprise outline code keys climb by 2, like the plain outline codes: index 1 is …419 and
	 * index 30 is …477. Enterprise text 1 follows at …479.
	 */
	public static final String PJTASKENTERPRISEOUTLINECODE1 = "p188744419";
	public static final String PJTASKENTERPRISEOUTLINECODE10 = "p188744437";
	public static final String PJTASKENTERPRISEOUTLINECODE11 = "p188744439";
	public static final String PJTASKENTERPRISEOUTLINECODE12 = "p188744441";
	public static final String PJTASKENTERPRISEOUTLINECODE13 = "p188744443";
	public static final String PJTASKENTERPRISEOUTLINECODE14 = "p188744445";
	public static final String PJTASKENTERPRISEOUTLINECODE15 = "p188744447";
	public static final String PJTASKENTERPRISEOUTLINECODE16 = "p188744449";
	public static final String PJTASKENTERPRISEOUTLINECODE17 = "p188744451";
	public static final String PJTASKENTERPRISEOUTLINECODE18 = "p188744453";
	public static final String PJTASKENTERPRISEOUTLINECODE19 = "p188744455";
	public static final String PJTASKENTERPRISEOUTLINECODE2 = "p188744421";
	public static final String PJTASKENTERPRISEOUTLINECODE20 = "p188744457";
	public static final String PJTASKENTERPRISEOUTLINECODE21 = "p188744459";
	public static final String PJTASKENTERPRISEOUTLINECODE22 = "p188744461";
	public static final String PJTASKENTERPRISEOUTLINECODE23 = "p188744463";
	public static final String PJTASKENTERPRISEOUTLINECODE24 = "p188744465";
	public static final String PJTASKENTERPRISEOUTLINECODE25 = "p188744467";
	public static final String PJTASKENTERPRISEOUTLINECODE26 = "p188744469";
	public static final String PJTASKENTERPRISEOUTLINECODE27 = "p188744471";
	public static final String PJTASKENTERPRISEOUTLINECODE28 = "p188744473";
	public static final String PJTASKENTERPRISEOUTLINECODE29 = "p188744475";
	public static final String PJTASKENTERPRISEOUTLINECODE3 = "p188744423";
	public static final String PJTASKENTERPRISEOUTLINECODE30 = "p188744477";
	public static final String PJTASKENTERPRISEOUTLINECODE4 = "p188744425";
	public static final String PJTASKENTERPRISEOUTLINECODE5 = "p188744427";
	public static final String PJTASKENTERPRISEOUTLINECODE6 = "p188744429";
	public static final String PJTASKENTERPRISEOUTLINECODE7 = "p188744431";
	public static final String PJTASKENTERPRISEOUTLINECODE8 = "p188744433";
	public static final String PJTASKENTERPRISEOUTLINECODE9 = "p188744435";
	/**
	 * Enterprise project cost keys 1 to 10 are …529 to …538. The project date keys continue
	 * directly from …539.
	 */
	public static final String PJTASKENTERPRISEPROJECTCOST1 = "p188744529";
	public static final String PJTASKENTERPRISEPROJECTCOST10 = "p188744538";
	public static final String PJTASKENTERPRISEPROJECTCOST2 = "p188744530";
	public static final String PJTASKENTERPRISEPROJECTCOST3 = "p188744531";
	public static final String PJTASKENTERPRISEPROJECTCOST4 = "p188744532";
	public static final String PJTASKENTERPRISEPROJECTCOST5 = "p188744533";
	public static final String PJTASKENTERPRISEPROJECTCOST6 = "p188744534";
	public static final String PJTASKENTERPRISEPROJECTCOST7 = "p188744535";
	public static final String PJTASKENTERPRISEPROJECTCOST8 = "p188744536";
	public static final String PJTASKENTERPRISEPROJECTCOST9 = "p188744537";
	/**
	 * Enterprise project date keys 1 to 30 are consecutive, …539 to …568. The project duration
	 * keys follow without a gap.
	 */
	public static final String PJTASKENTERPRISEPROJECTDATE1 = "p188744539";
	public static final String PJTASKENTERPRISEPROJECTDATE10 = "p188744548";
	public static final String PJTASKENTERPRISEPROJECTDATE11 = "p188744549";
	public static final String PJTASKENTERPRISEPROJECTDATE12 = "p188744550";
	public static final String PJTASKENTERPRISEPROJECTDATE13 = "p188744551";
	public static final String PJTASKENTERPRISEPROJECTDATE14 = "p188744552";
	public static final String PJTASKENTERPRISEPROJECTDATE15 = "p188744553";
	public static final String PJTASKENTERPRISEPROJECTDATE16 = "p188744554";
	public static final String PJTASKENTERPRISEPROJECTDATE17 = "p188744555";
	public static final String PJTASKENTERPRISEPROJECTDATE18 = "p188744556";
	public static final String PJTASKENTERPRISEPROJECTDATE19 = "p188744557";
	public static final String PJTASKENTERPRISEPROJECTDATE2 = "p188744540";
	public static final String PJTASKENTERPRISEPROJECTDATE20 = "p188744558";
	public static final String PJTASKENTERPRISEPROJECTDATE21 = "p188744559";
	public static final String PJTASKENTERPRISEPROJECTDATE22 = "p188744560";
	public static final String PJTASKENTERPRISEPROJECTDATE23 = "p188744561";
	public static final String PJTASKENTERPRISEPROJECTDATE24 = "p188744562";
	public static final String PJTASKENTERPRISEPROJECTDATE25 = "p188744563";
	public static final String PJTASKENTERPRISEPROJECTDATE26 = "p188744564";
	public static final String PJTASKENTERPRISEPROJECTDATE27 = "p188744565";
	public static final String PJTASKENTERPRISEPROJECTDATE28 = "p188744566";
	public static final String PJTASKENTERPRISEPROJECTDATE29 = "p188744567";
	public static final String PJTASKENTERPRISEPROJECTDATE3 = "p188744541";
	public static final String PJTASKENTERPRISEPROJECTDATE30 = "p188744568";
	public static final String PJTASKENTERPRISEPROJECTDATE4 = "p188744542";
	public static final String PJTASKENTERPRISEPROJECTDATE5 = "p188744543";
	public static final String PJTASKENTERPRISEPROJECTDATE6 = "p188744544";
	public static final String PJTASKENTERPRISEPROJECTDATE7 = "p188744545";
	public static final String PJTASKENTERPRISEPROJECTDATE8 = "p188744546";
	public static final String PJTASKENTERPRISEPROJECTDATE9 = "p188744547";
	/**
	 * Enterprise project duration keys 1 to 10 run from …569 to …578, one per index.
	 */
	public static final String PJTASKENTERPRISEPROJECTDURATION1 = "p188744569";
	public static final String PJTASKENTERPRISEPROJECTDURATION10 = "p188744578";
	public static final String PJTASKENTERPRISEPROJECTDURATION2 = "p188744570";
	public static final String PJTASKENTERPRISEPROJECTDURATION3 = "p188744571";
	public static final String PJTASKENTERPRISEPROJECTDURATION4 = "p188744572";
	public static final String PJTASKENTERPRISEPROJECTDURATION5 = "p188744573";
	public static final String PJTASKENTERPRISEPROJECTDURATION6 = "p188744574";
	public static final String PJTASKENTERPRISEPROJECTDURATION7 = "p188744575";
	public static final String PJTASKENTERPRISEPROJECTDURATION8 = "p188744576";
	public static final String PJTASKENTERPRISEPROJECTDURATION9 = "p188744577";
	/**
	 * Enterprise project flag keys 1 to 20 are …649 to …668, one per index.
	 */
	public static final String PJTASKENTERPRISEPROJECTFLAG1 = "p188744649";
	public static final String PJTASKENTERPRISEPROJECTFLAG10 = "p188744658";
	public static final String PJTASKENTERPRISEPROJECTFLAG11 = "p188744659";
	public static final String PJTASKENTERPRISEPROJECTFLAG12 = "p188744660";
	public static final String PJTASKENTERPRISEPROJECTFLAG13 = "p188744661";
	public static final String PJTASKENTERPRISEPROJECTFLAG14 = "p188744662";
	public static final String PJTASKENTERPRISEPROJECTFLAG15 = "p188744663";
	public static final String PJTASKENTERPRISEPROJECTFLAG16 = "p188744664";
	public static final String PJTASKENTERPRISEPROJECTFLAG17 = "p188744665";
	public static final String PJTASKENTERPRISEPROJECTFLAG18 = "p188744666";
	public static final String PJTASKENTERPRISEPROJECTFLAG19 = "p188744667";
	public static final String PJTASKENTERPRISEPROJECTFLAG2 = "p188744650";
	public static final String PJTASKENTERPRISEPROJECTFLAG20 = "p188744668";
	public static final String PJTASKENTERPRISEPROJECTFLAG3 = "p188744651";
	public static final String PJTASKENTERPRISEPROJECTFLAG4 = "p188744652";
	public static final String PJTASKENTERPRISEPROJECTFLAG5 = "p188744653";
	public static final String PJTASKENTERPRISEPROJECTFLAG6 = "p188744654";
	public static final String PJTASKENTERPRISEPROJECTFLAG7 = "p188744655";
	public static final String PJTASKENTERPRISEPROJECTFLAG8 = "p188744656";
	public static final String PJTASKENTERPRISEPROJECTFLAG9 = "p188744657";
	/**
	 * Enterprise project number keys 1 to 40 are …689 to …728, one per index. Project text 1
	 * continues at …729.
	 */
	public static final String PJTASKENTERPRISEPROJECTNUMBER1 = "p188744689";
	public static final String PJTASKENTERPRISEPROJECTNUMBER10 = "p188744698";
	public static final String PJTASKENTERPRISEPROJECTNUMBER11 = "p188744699";
	public static final String PJTASKENTERPRISEPROJECTNUMBER12 = "p188744700";
	public static final String PJTASKENTERPRISEPROJECTNUMBER13 = "p188744701";
	public static final String PJTASKENTERPRISEPROJECTNUMBER14 = "p188744702";
	public static final String PJTASKENTERPRISEPROJECTNUMBER15 = "p188744703";
	public static final String PJTASKENTERPRISEPROJECTNUMBER16 = "p188744704";
	public static final String PJTASKENTERPRISEPROJECTNUMBER17 = "p188744705";
	public static final String PJTASKENTERPRISEPROJECTNUMBER18 = "p188744706";
	public static final String PJTASKENTERPRISEPROJECTNUMBER19 = "p188744707";
	public static final String PJTASKENTERPRISEPROJECTNUMBER2 = "p188744690";
	public static final String PJTASKENTERPRISEPROJECTNUMBER20 = "p188744708";
	public static final String PJTASKENTERPRISEPROJECTNUMBER21 = "p188744709";
	public static final String PJTASKENTERPRISEPROJECTNUMBER22 = "p188744710";
	public static final String PJTASKENTERPRISEPROJECTNUMBER23 = "p188744711";
	public static final String PJTASKENTERPRISEPROJECTNUMBER24 = "p188744712";
	public static final String PJTASKENTERPRISEPROJECTNUMBER25 = "p188744713";
	public static final String PJTASKENTERPRISEPROJECTNUMBER26 = "p188744714";
	public static final String PJTASKENTERPRISEPROJECTNUMBER27 = "p188744715";
	public static final String PJTASKENTERPRISEPROJECTNUMBER28 = "p188744716";
	public static final String PJTASKENTERPRISEPROJECTNUMBER29 = "p188744717";
	public static final String PJTASKENTERPRISEPROJECTNUMBER3 = "p188744691";
	public static final String PJTASKENTERPRISEPROJECTNUMBER30 = "p188744718";
	public static final String PJTASKENTERPRISEPROJECTNUMBER31 = "p188744719";
	public static final String PJTASKENTERPRISEPROJECTNUMBER32 = "p188744720";
	public static final String PJTASKENTERPRISEPROJECTNUMBER33 = "p188744721";
	public static final String PJTASKENTERPRISEPROJECTNUMBER34 = "p188744722";
	public static final String PJTASKENTERPRISEPROJECTNUMBER35 = "p188744723";
	public static final String PJTASKENTERPRISEPROJECTNUMBER36 = "p188744724";
	public static final String PJTASKENTERPRISEPROJECTNUMBER37 = "p188744725";
	public static final String PJTASKENTERPRISEPROJECTNUMBER38 = "p188744726";
	public static final String PJTASKENTERPRISEPROJECTNUMBER39 = "p188744727";
	public static final String PJTASKENTERPRISEPROJECTNUMBER4 = "p188744692";
	public static final String PJTASKENTERPRISEPROJECTNUMBER40 = "p188744728";
	public static final String PJTASKENTERPRISEPROJECTNUMBER5 = "p188744693";
	public static final String PJTASKENTERPRISEPROJECTNUMBER6 = "p188744694";
	public static final String PJTASKENTERPRISEPROJECTNUMBER7 = "p188744695";
	public static final String PJTASKENTERPRISEPROJECTNUMBER8 = "p188744696";
	public static final String PJTASKENTERPRISEPROJECTNUMBER9 = "p188744697";
	/**
	 * Unlike the enterprise outline codes above, which step by 2, the project outline code keys
	 * step by 1, from …589 for index 1 to …618 for index 30.
	 */
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE1 = "p188744589";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE10 = "p188744598";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE11 = "p188744599";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE12 = "p188744600";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE13 = "p188744601";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE14 = "p188744602";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE15 = "p188744603";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE16 = "p188744604";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE17 = "p188744605";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE18 = "p188744606";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE19 = "p188744607";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE2 = "p188744590";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE20 = "p188744608";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE21 = "p188744609";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE22 = "p188744610";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE23 = "p188744611";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE24 = "p188744612";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE25 = "p188744613";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE26 = "p188744614";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE27 = "p188744615";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE28 = "p188744616";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE29 = "p188744617";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE3 = "p188744591";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE30 = "p188744618";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE4 = "p188744592";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE5 = "p188744593";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE6 = "p188744594";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE7 = "p188744595";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE8 = "p188744596";
	public static final String PJTASKENTERPRISEPROJECTOUTLINECODE9 = "p188744597";
	/**
	 * Enterprise project text keys 1 to 40 are …729 to …768, and the resource outline codes
	 * continue at …769.
	 */
	public static final String PJTASKENTERPRISEPROJECTTEXT1 = "p188744729";
	public static final String PJTASKENTERPRISEPROJECTTEXT10 = "p188744738";
	public static final String PJTASKENTERPRISEPROJECTTEXT11 = "p188744739";
	public static final String PJTASKENTERPRISEPROJECTTEXT12 = "p188744740";
	public static final String PJTASKENTERPRISEPROJECTTEXT13 = "p188744741";
	public static final String PJTASKENTERPRISEPROJECTTEXT14 = "p188744742";
	public static final String PJTASKENTERPRISEPROJECTTEXT15 = "p188744743";
	public static final String PJTASKENTERPRISEPROJECTTEXT16 = "p188744744";
	public static final String PJTASKENTERPRISEPROJECTTEXT17 = "p188744745";
	public static final String PJTASKENTERPRISEPROJECTTEXT18 = "p188744746";
	public static final String PJTASKENTERPRISEPROJECTTEXT19 = "p188744747";
	public static final String PJTASKENTERPRISEPROJECTTEXT2 = "p188744730";
	public static final String PJTASKENTERPRISEPROJECTTEXT20 = "p188744748";
	public static final String PJTASKENTERPRISEPROJECTTEXT21 = "p188744749";
	public static final String PJTASKENTERPRISEPROJECTTEXT22 = "p188744750";
	public static final String PJTASKENTERPRISEPROJECTTEXT23 = "p188744751";
	public static final String PJTASKENTERPRISEPROJECTTEXT24 = "p188744752";
	public static final String PJTASKENTERPRISEPROJECTTEXT25 = "p188744753";
	public static final String PJTASKENTERPRISEPROJECTTEXT26 = "p188744754";
	public static final String PJTASKENTERPRISEPROJECTTEXT27 = "p188744755";
	public static final String PJTASKENTERPRISEPROJECTTEXT28 = "p188744756";
	public static final String PJTASKENTERPRISEPROJECTTEXT29 = "p188744757";
	public static final String PJTASKENTERPRISEPROJECTTEXT3 = "p188744731";
	public static final String PJTASKENTERPRISEPROJECTTEXT30 = "p188744758";
	public static final String PJTASKENTERPRISEPROJECTTEXT31 = "p188744759";
	public static final String PJTASKENTERPRISEPROJECTTEXT32 = "p188744760";
	public static final String PJTASKENTERPRISEPROJECTTEXT33 = "p188744761";
	public static final String PJTASKENTERPRISEPROJECTTEXT34 = "p188744762";
	public static final String PJTASKENTERPRISEPROJECTTEXT35 = "p188744763";
	public static final String PJTASKENTERPRISEPROJECTTEXT36 = "p188744764";
	public static final String PJTASKENTERPRISEPROJECTTEXT37 = "p188744765";
	public static final String PJTASKENTERPRISEPROJECTTEXT38 = "p188744766";
	public static final String PJTASKENTERPRISEPROJECTTEXT39 = "p188744767";
	public static final String PJTASKENTERPRISEPROJECTTEXT4 = "p188744732";
	public static final String PJTASKENTERPRISEPROJECTTEXT40 = "p188744768";
	public static final String PJTASKENTERPRISEPROJECTTEXT5 = "p188744733";
	public static final String PJTASKENTERPRISEPROJECTTEXT6 = "p188744734";
	public static final String PJTASKENTERPRISEPROJECTTEXT7 = "p188744735";
	public static final String PJTASKENTERPRISEPROJECTTEXT8 = "p188744736";
	public static final String PJTASKENTERPRISEPROJECTTEXT9 = "p188744737";
	/**
	 * Enterprise text keys 1 to 40 are …479 to …518, one per index, between the enterprise outline
	 * codes and the baseline estimated durations.
	 */
	public static final String PJTASKENTERPRISETEXT1 = "p188744479";
	public static final String PJTASKENTERPRISETEXT10 = "p188744488";
	public static final String PJTASKENTERPRISETEXT11 = "p188744489";
	public static final String PJTASKENTERPRISETEXT12 = "p188744490";
	public static final String PJTASKENTERPRISETEXT13 = "p188744491";
	public static final String PJTASKENTERPRISETEXT14 = "p188744492";
	public static final String PJTASKENTERPRISETEXT15 = "p188744493";
	public static final String PJTASKENTERPRISETEXT16 = "p188744494";
	public static final String PJTASKENTERPRISETEXT17 = "p188744495";
	public static final String PJTASKENTERPRISETEXT18 = "p188744496";
	public static final String PJTASKENTERPRISETEXT19 = "p188744497";
	public static final String PJTASKENTERPRISETEXT2 = "p188744480";
	public static final String PJTASKENTERPRISETEXT20 = "p188744498";
	public static final String PJTASKENTERPRISETEXT21 = "p188744499";
	public static final String PJTASKENTERPRISETEXT22 = "p188744500";
	public static final String PJTASKENTERPRISETEXT23 = "p188744501";
	public static final String PJTASKENTERPRISETEXT24 = "p188744502";
	public static final String PJTASKENTERPRISETEXT25 = "p188744503";
	public static final String PJTASKENTERPRISETEXT26 = "p188744504";
	public static final String PJTASKENTERPRISETEXT27 = "p188744505";
	public static final String PJTASKENTERPRISETEXT28 = "p188744506";
	public static final String PJTASKENTERPRISETEXT29 = "p188744507";
	public static final String PJTASKENTERPRISETEXT3 = "p188744481";
	public static final String PJTASKENTERPRISETEXT30 = "p188744508";
	public static final String PJTASKENTERPRISETEXT31 = "p188744509";
	public static final String PJTASKENTERPRISETEXT32 = "p188744510";
	public static final String PJTASKENTERPRISETEXT33 = "p188744511";
	public static final String PJTASKENTERPRISETEXT34 = "p188744512";
	public static final String PJTASKENTERPRISETEXT35 = "p188744513";
	public static final String PJTASKENTERPRISETEXT36 = "p188744514";
	public static final String PJTASKENTERPRISETEXT37 = "p188744515";
	public static final String PJTASKENTERPRISETEXT38 = "p188744516";
	public static final String PJTASKENTERPRISETEXT39 = "p188744517";
	public static final String PJTASKENTERPRISETEXT4 = "p188744482";
	public static final String PJTASKENTERPRISETEXT40 = "p188744518";
	public static final String PJTASKENTERPRISETEXT5 = "p188744483";
	public static final String PJTASKENTERPRISETEXT6 = "p188744484";
	public static final String PJTASKENTERPRISETEXT7 = "p188744485";
	public static final String PJTASKENTERPRISETEXT8 = "p188744486";
	public static final String PJTASKENTERPRISETEXT9 = "p188744487";
	/**
	 * This family runs from index 1 to index 29 only, keys …769 to …797, one per index.
	 */
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE1 = "p188744769";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE10 = "p188744778";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE11 = "p188744779";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE12 = "p188744780";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE13 = "p188744781";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE14 = "p188744782";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE15 = "p188744783";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE16 = "p188744784";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE17 = "p188744785";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE18 = "p188744786";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE19 = "p188744787";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE2 = "p188744770";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE20 = "p188744788";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE21 = "p188744789";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE22 = "p188744790";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE23 = "p188744791";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE24 = "p188744792";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE25 = "p188744793";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE26 = "p188744794";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE27 = "p188744795";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE28 = "p188744796";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE29 = "p188744797";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE3 = "p188744771";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE4 = "p188744772";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE5 = "p188744773";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE6 = "p188744774";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE7 = "p188744775";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE8 = "p188744776";
	public static final String PJTASKRESOURCEENTERPRISEOUTLINECODE9 = "p188744777";
	
	
	/**
	 * Private, and called only from the static initializer of myFieldConfig, so it runs once per
	 * class initialization. It writes the static field itself and also returns it, so on success
	 * the initializer stores the same reference a second time. On any Exception it returns
	 * whatever the field already holds, which during initialization is still null.
	 */
	private static FieldConfig getFieldConfigFromFile(String fileName) {
		FieldConfig myWepViews = null;
		
		// Every failure inside this block, whether a missing file, malformed XML or an unsupported
		// parser feature, is turned into a printed stack trace. Only Exception subclasses are
		// caught, so an Error thrown here escapes and fails the class initialization.
		try {
			
			// A fresh Digester is built per call, and its rules are registered below before parse.
			// The parser behind it is created when parsing starts, so every setting must be in
			// place first.
			Digester digester = new Digester();
			// No DTD or schema validation is done, so any well-formed document is accepted
			// whatever its declared grammar. Structural mistakes only show up as rules that never
			// fire.
			digester.setValidating(false);
			// keep the parser from resolving external entities
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Digester.setFeature declares ParserConfigurationException and the SAX not-recognized
			// and not-supported exceptions. If the underlying parser rejects either feature,
			// control jumps to the catch and no file is read. The configuration then stays null.
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// When the root element named "fields" opens, a FieldConfig is made through its
			// no-argument constructor and pushed. Being the first object pushed, it becomes what
			// parse returns. A document with a differently named root creates no object, so parse
			// returns null.
			digester.addObjectCreate("fields", FieldConfig.class);
			// The pattern matches only field elements that are direct children of the root fields
			// element; deeper ones are ignored. With no parameter types given, Digester passes
			// three Strings, so FieldConfig needs an addField taking three String arguments. The
			// call is made on the FieldConfig at the top of the stack as each field element ends.
			digester.addCallMethod("fields/field", "addField", 3);
			// Index 0 takes the value of the "id" attribute. For <field id="a" msp-id="b"
			// type="c"/> the resulting call is addField("a", "b", "c").
			digester.addCallParam("fields/field", 0, "id");
			// Index 1 takes "msp-id", so it becomes the second argument. All three arguments are
			// Strings, so swapping indexes here would still compile and would silently reorder the
			// values passed to addField.
			digester.addCallParam("fields/field", 1, "msp-id");			
			// Index 2 takes "type", the third and last argument. The index must stay below the
			// count of 3 given to addCallMethod.
			digester.addCallParam("fields/field", 2, "type");
			
			// A relative name is resolved against the JVM's working directory. The same configured
			// name can therefore find different files depending on where the process is started.
			File input = new File(fileName);
			// The static field is assigned here, while its own initializer is still running, and
			// the cast accepts a null root. After a successful parse, every addField call for the
			// document has already been applied to the object stored.
			myFieldConfig = (FieldConfig) digester.parse(input);
			
		} catch (Exception exc) {
			// The error goes only to standard error, and nothing is rethrown. Class initialization
			// therefore completes normally, and later readers of myFieldConfig just find null.
			exc.printStackTrace();
		}
		
		// Returns the static field, not a local, so the initializer receives either the parsed
		// FieldConfig or the field's prior value, which is null on the first and only call.
		return myFieldConfig;		
	}
}
