/*
 * Maps each entry of the Types enum to one shared Swing action and forwards its click to the
 * matching ApplicationController call. Each action looks up its own label, tooltip, icon and
 * starting enabled state from its type. getAction creates one instance per type on first request
 * and keeps it in a static map. Every menu or toolbar that asks for the same type therefore gets
 * the same object and shares its enabled state. Texts come from Application.getText under keys
 * built from CentralAction, the type name and a suffix. A group of view and export actions starts
 * disabled and is switched on through enableActions.
 */
package de.belreto.pow.action;

import de.belreto.pow.Application;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.MissingResourceException;

import javax.swing.Icon;

import org.apache.log4j.Category;

public class CentralAction extends AbstractHideableAction {
    
    
    /**
     * Used only to trace each dispatched action at debug level.
     */
    static Category log = Category.getInstance(CentralAction.class.getName());
    
    private final static long serialVersionUID = 2756921433053068037L;
    
    
    /**
     * Constant names are part of the text resource keys, so renaming a constant also means
     * renaming its CentralAction<name>Name and CentralAction<name>ToolTip entries.
     */
    public enum Types {
        
        SpsUserManager,
        SpsProjectGroupManager,
        SpsUserGroupManager,
        SpsProjectManager,
        SpsLocationManager,
        SpsOpenProjectBy,
        SpsOpenConfigADDialog,
        OpenServerMenu,
       
        
        DateFormat,
        ChangePasswordServer,
        AdminTimeReporting,
        ApplicationMode,
        LicenseDialog,
        ContactInfo,
        CloseApplication,
        
        StartAPV,
        
        Install,
        Uninstall,
        CopyMSProjectAddIn,
        OpenProjectFile,
        LoadProject,
        OpenConnectionDialog,
        CloseAPV,
        ExportToOutlook,
        Print,
        TimeScaleFeiner,
        TimeScaleGroeber,
        Kleiner,
        Groesser,
        ShowAllLevels,
        ShowTopLevel,
        FitIntoWindow,
        
        ManageExcelTemplates,  
        CreateExcelTemplate,
        
        ExcelTextFeld,
        ExcelEingeruecktesTextfeld,
        ExcelAnfang,
        ExcelEnde,
        ExcelEbene,
        ExcelHierarchie,
        ExcelVorgaenger,
        
        ExcelSpaltenzuordnungSpeichern,                
        ExcelAnsichtSchreiben,
        
        Test1,
        Test2,
        
        ManageStartbidschimPfad,
        ManageLogoPfad,
        ManageMenus,
        PrintTableOnly,
        
        MenuNormal,
        MenuProfi,
        OpenAdminMenu, 
        ChangePasswordAdmin,
        MenuMode,
        ProvideLanguage;
    };
    
    
    
    
    
    
    /**
     * Holds one action per type that has been requested. Only getAction adds to it and nothing
     * here removes entries, so an action stays for the rest of the run once it is created.
     */
    private static HashMap<Types,CentralAction> actions = new HashMap<Types,CentralAction>();

    /**
     * Returns the cached instance and builds it on the first request. For example, two calls with
     * Print return the same object, so disabling it through one reference affects every control
     * bound to that action.
     */
    public static CentralAction getAction(Types type) {
        if(actions.get(type) == null) {
            actions.put(type, new CentralAction(type));
        }
        return actions.get(type);
    }
    
    private Types type;
    
    
    /**
     * Private, so instances are created only through getAction and the one-per-type cache holds.
     */
    private CentralAction(Types type){
    	// The name key is the type name plus "Name", prefixed by getText; for Print this looks up
    	// CentralActionPrintName. This lookup sits outside the try below, so only the tooltip has
    	// a fallback. getIcon has to be static because it is evaluated inside the super call,
    	// before the instance exists.
    	super(
			getText(type.name() + "Name"),
			getIcon(type)
		);
    	try {
    		// The literal "ShortDescription" is the key behind Swing's Action.SHORT_DESCRIPTION,
    		// so this text becomes the tooltip of bound buttons.
    		putValue("ShortDescription", getText(type.name() + "ToolTip"));
    	}
    	
    	catch (MissingResourceException e) {
    		// A missing <name>ToolTip resource leaves an empty tooltip instead of aborting
    		// construction of the action.
    		putValue("ShortDescription", "");
    	}
        
    	// Must be assigned before the next call, because getInitialState switches on this field.
    	this.type = type; 
    	
    	// Sets the starting state only; later changes come from enableActions or other setEnabled
    	// calls on the shared instance.
    	setEnabled(getInitialState());
    	
        // Test1 and Test2 replace the label taken from the resource with a fixed literal, so their
        // display text does not depend on the CentralActionTest1Name or CentralActionTest2Name
        // entries.
        if(type.equals(CentralAction.Types.Test1)) {
            putValue("Name","Test1");
        }
        if(type.equals(CentralAction.Types.Test2)) {
            putValue("Name","Test2");
        }
        
        
    }
    
    /**
     * Returns false for the eleven listed types, so they start greyed out; every other type starts
     * enabled. Adding a new type that should start disabled means adding a case here.
     */
    private boolean getInitialState() {

     
    switch (type) {
    	
    	
    case DateFormat:    		
    case ExportToOutlook:
    case Print:
    case TimeScaleFeiner:
    case TimeScaleGroeber:
    case Kleiner:
    case Groesser:
    case ShowAllLevels:
    case ShowTopLevel:
    case FitIntoWindow:
    case PrintTableOnly:
    	return false;
    	
    	default: 
    		return true;
    	}
    }


    /**
     * Picks a GIF file by type through ActionUtil.getIcon. Types without a case, such as the
     * Excel, menu and test actions, fall to default and pass null as their icon.
     */
    private static Icon getIcon(Types action) {
        switch(action)  {
        
        case SpsUserManager:
            return ActionUtil.getIcon("Benutzer_1.gif");
        case SpsProjectGroupManager:
            return ActionUtil.getIcon("Projektgruppen3.gif");
        case SpsUserGroupManager:
            return ActionUtil.getIcon("Benutzergruppen1.gif");
        case SpsProjectManager:
            return ActionUtil.getIcon("Projekte_2.gif");
        case SpsLocationManager: 
            return ActionUtil.getIcon("Server_1_.gif");
        case SpsOpenProjectBy:
            return ActionUtil.getIcon("Öffnen_SPS_2.gif");
        
            
            
        case DateFormat:
            return ActionUtil.getIcon("DateFormat.gif");
         
        case LicenseDialog:
            return ActionUtil.getIcon("n_Vertrag.gif");
            
        case ContactInfo:
            return  ActionUtil.getIcon("n_info1.gif");
            
            
      
        case OpenProjectFile:
            return ActionUtil.getIcon("MSProject.gif");
            
        case LoadProject:
            return ActionUtil.getIcon("info.gif");
        case OpenConnectionDialog:
            return ActionUtil.getIcon("n_DBVerbindung.gif");            
        case ExportToOutlook:
            return ActionUtil.getIcon("n_Outlook.gif");            
        case Print:
            return  ActionUtil.getIcon("n_Drucker.gif");
        case TimeScaleFeiner:
            return ActionUtil.getIcon("n_Lupe2+.gif");
        case TimeScaleGroeber:
            return  ActionUtil.getIcon("n_Lupe2-.gif");            
        case Kleiner:
            return  ActionUtil.getIcon("n_Lupe-.gif");
        case Groesser:
            return ActionUtil.getIcon("n_Lupe+.gif");
        case ShowAllLevels:
            return  ActionUtil.getIcon("n_Plus.gif");
        case ShowTopLevel: 
            return ActionUtil.getIcon("n_Minus.gif");
        case FitIntoWindow:
            return  ActionUtil.getIcon("n_FitInWindow.gif");
 
        default:
            return null;
        }
    }
    
    
    /**
     * MenuMode has no case, so triggering it does nothing here.
     */
    public void actionPerformed(ActionEvent e){

    	
        // Each invocation is logged with the type name before it is dispatched.
        log.debug(" - actionPerformed - " + type.name());
        // The action holds no state beyond its type, so each case is a single
        // ApplicationController call that does the actual work. A type with no case, such as
        // MenuMode, falls through the switch without effect.
        switch(type) {
        
        case SpsUserManager:
            ApplicationController.openUserManager();
            break;
        case SpsProjectGroupManager:
            ApplicationController.openProjectGroupManager();
            break;
        case SpsUserGroupManager:
            ApplicationController.openUserGroupManager();
            break;
        case SpsProjectManager:
            ApplicationController.openProjectManager();
            break;
        case SpsLocationManager:
            ApplicationController.openLocationManager();
            break;
        case SpsOpenProjectBy:
            ApplicationController.openOpenProjectBySpsDialog();
            break; 
            
        case SpsOpenConfigADDialog: {
            ApplicationController.openConfigADDialog();
            break;
        }
        case OpenServerMenu: {
            ApplicationController.openServerMenu();
            break;
        }
       
            
        case DateFormat:
            ApplicationController.openDateFormatDialog();
            break;
 
          
        case ChangePasswordServer:
            ApplicationController.openServerChangePasswordDialog();
            break;
            
        case AdminTimeReporting:
            ApplicationController.openTimeReportAdminDialog();
            break;
            
            
        case ApplicationMode:
            ApplicationController.openAdminDialog();
            break;
        case LicenseDialog:
            ApplicationController.openLicenseDialog();
            break;
        case ContactInfo:
            ApplicationController.openContactInfo();
            break;            
        case CloseApplication:
            ApplicationController.closeApplication();
            break;
        case StartAPV:
            ApplicationController.startApv();
            break;
        case Install:
            ApplicationController.install();
            break;
        case Uninstall:
            ApplicationController.uninstall();
            break;
        case CopyMSProjectAddIn:
            ApplicationController.copyMSProjectAddIn();          
            break;
        case OpenProjectFile:
            ApplicationController.openProjectFile();
            break;
        case LoadProject:
            ApplicationController.loadProject();
            break;
        
        case OpenConnectionDialog:
            ApplicationController.openConnectionDialog();
            break;
        case CloseAPV:
            ApplicationController.closeApv();
            break;
        case ExportToOutlook:
            ApplicationController.exportToOutlook();
            break;
        case Print:
            ApplicationController.print();
            break;
        case TimeScaleFeiner:
            ApplicationController.timeScaleFeiner();
            break;
        case TimeScaleGroeber:
            // The controller method names contain umlauts, as in timeScaleGröber, so they differ
            // from the ASCII enum constant names.
            ApplicationController.timeScaleGröber();
            break;
        case Kleiner:
            ApplicationController.kleiner();
            break;
        case Groesser:
            ApplicationController.groesser();
            break;
        case ShowAllLevels:
            ApplicationController.showAllLevels();
            break;
        case ShowTopLevel:
            ApplicationController.showTopLevel();
            break;
        case FitIntoWindow:
            ApplicationController.fitIntoWindow();
            break;
        case ManageExcelTemplates:
            ApplicationController.manageExcelTemplates();
            break;
        case CreateExcelTemplate:
            ApplicationController.createExcelTemplate();
            break;
            
            
        
        case ExcelTextFeld:
            ApplicationController.setExcelColumnToTextFeld();
            break;
        case ExcelEingeruecktesTextfeld:
            ApplicationController.setExcelColumnToEingerücktesTextfeld();
            break;
        case ExcelAnfang:
            ApplicationController.setExcelColumnToAnfang();
            break;
        case ExcelEnde:
            ApplicationController.setExcelColumnToEnde();
            break;
        case ExcelEbene:
            ApplicationController.setExcelColumnToEbene();
            break;
        case ExcelHierarchie:
            ApplicationController.setExcelColumnToHierarchie();
            break;
        case ExcelVorgaenger:
            ApplicationController.setExcelColumnToVorgänger();
            break;
              
            
        case ExcelSpaltenzuordnungSpeichern:
            ApplicationController.setExcelSpaltenzuordnungSpeichern();
            break;          
            
        case ExcelAnsichtSchreiben:
            ApplicationController.schreibeExcelAnsicht();
            break;  
            
      
        case Test1:
            ApplicationController.test1();
            break;
        case Test2:
            ApplicationController.test2();
            break;
            
        case ManageStartbidschimPfad:
            ApplicationController.manageStartbidschimPfad();
            break;
        case ManageLogoPfad:
            ApplicationController.manageLogoPfad();
            break;
        case ManageMenus:
            ApplicationController.manageMenus();
            break;
        
            
        case PrintTableOnly:
            ApplicationController.printTableOnly();
            break;
            
        
        case MenuNormal:
            ApplicationController.setMenuToNormal();
            break;      
        case MenuProfi:
            ApplicationController.setMenuToProfi();
            break;
            
            
        case OpenAdminMenu: {
            ApplicationController.openAdminMenu();
            break;
        }
        case ChangePasswordAdmin:
            ApplicationController.openAdminChangePasswordDialog();
            break;
        // This is the final case, so control leaves the switch after this call even without a
        // break.
        case ProvideLanguage:
        	ApplicationController.provideLanguage();
        }
    }

    
    /**
     * Prefixes every key with CentralAction, so this class's keys stay apart from keys of other
     * classes such as ToggleAction, which uses its own prefix.
     */
    private static String getText(String key) {
        return Application.getText("CentralAction" + key);
    }

    
    /**
     * Enables each listed type, creating any action not yet requested, so the cache can fill here
     * before any control is bound. It never disables anything, and an empty array changes nothing.
     */
    public static void enableActions(Types[] types) {
        for (Types type : types) {
            getAction(type).setEnabled(true);
        }
    }


   
    

}
