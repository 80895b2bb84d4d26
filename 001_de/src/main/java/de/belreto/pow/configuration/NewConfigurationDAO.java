/*
 * Reads and writes the application's XML configuration file through Apache Commons Configuration.
 * Each read loads a fresh XMLConfiguration via getConfiguration and returns an empty collection if
 * loading fails. Each write reopens the file, clears the old subtree, appends the new entries and
 * saves the file as UTF-8. Column mappings are stored as serialized strings under one key, and
 * properties are stored as key/value pairs matched to ConfigManager.PropertyType. Errors are
 * printed, not thrown, so callers cannot detect a failed load or save.
 */
package de.belreto.pow.configuration;

import de.belreto.pow.control.util.ResourceNames;
import de.belreto.pow.loader.xls.model.Spaltenzuordnung;
import de.belreto.util.model.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Category;

/**
 * Handelt mit dem Zugriff auf die Konfiguration
 * 
 */
public class NewConfigurationDAO {
    /**
     * Repeated element path; each occurrence holds one serialized column mapping.
     */
    private static final String EXCEL_SPALTENDEFINITIONEN = "excel.Spaltendefinitionen.Spaltendefinition";

	static Category log = Category.getInstance(NewConfigurationDAO.class.getName()); 
	
	public static void setExcelSpaltenzuordnung(
			List<Spaltenzuordnung> spaltenzuordnungen) {
		try {
			XMLConfiguration config = new XMLConfiguration(ResourceNames
					.getNewConfigFileAndPath());

			// Old definitions are cleared before appending, otherwise saved mappings would pile up
			// next to the new ones.
			if (config.getList(EXCEL_SPALTENDEFINITIONEN).size() != 0) {
				config.clearTree(EXCEL_SPALTENDEFINITIONEN);
			}

			// Entries are appended in list order, and getExcelSpaltenzuordnungen reads them back
			// in that same order.
			for (Spaltenzuordnung spaltenzuordnung : spaltenzuordnungen) {
				config.addProperty(EXCEL_SPALTENDEFINITIONEN,
						spaltenzuordnung.getSerialized());
			}

			config.setEncoding("UTF-8");
			config.save();
		} catch (ConfigurationException cex) {
			// something went wrong, cannot save config!
			cex.printStackTrace();
		}
	}
	
	public static List<Spaltenzuordnung> getExcelSpaltenzuordnungen() {
		List<Spaltenzuordnung> spaltenzuordnungen = new ArrayList<Spaltenzuordnung>();

		XMLConfiguration config = getConfiguration();

		if (config == null) {
			return spaltenzuordnungen;
		}

		// Returns an empty list when no definitions exist, so the result is then an empty list.
		List<String> spaltenzuordnungenFromFile = config
				.getList(EXCEL_SPALTENDEFINITIONEN);

		for (String spaltenzuordnung : spaltenzuordnungenFromFile) {
			// Each stored string is turned back into an object by the counterpart of
			// getSerialized.
			spaltenzuordnungen.add(Spaltenzuordnung
					.deserialize(spaltenzuordnung));
		}

		return spaltenzuordnungen;
	}
	
    /**
     * Liest alle Properties aus der Datei ein
     */
    public static Map<ConfigManager.PropertyType, Property> getProperties() {
    	
    	XMLConfiguration config = getConfiguration();
    	Map<ConfigManager.PropertyType, Property> properties = new HashMap<ConfigManager.PropertyType, Property>();
    	
    	if( config == null ) {
    		return properties;
    	}
        // One sub-configuration per Property element, each with its own key and value children.
        List<HierarchicalConfiguration> propertyFromFile = config.configurationsAt("Properties.Property");
        Property property;

        for (HierarchicalConfiguration propertyAsConfig : propertyFromFile) {
            property = new Property(propertyAsConfig.getString("key"), propertyAsConfig.getString("value"));
            
            try {
                // valueOf throws for keys not in the enum, so those entries are skipped; a
                // duplicate key overwrites the earlier entry.
                properties.put(ConfigManager.PropertyType.valueOf(property.getKey()), property);
            }
            catch (IllegalArgumentException exception) {
                // unknown properties are reported and skipped
                System.out.println("---getProperties | NewConfigurationDAO---Property nicht definiert: " + property.getKey());
            }
        }

        return properties;        
    }
    
    /**
     * Speichert alle Properties in die Datei
     */
    public static void setProperties(Map<ConfigManager.PropertyType, Property> properties) {
        try {
            XMLConfiguration config = new XMLConfiguration(ResourceNames.getNewConfigFileAndPath());

            // Presence is tested on the key children; if there are none, nothing is cleared.
            if( config.getList("Properties.Property.key").size() != 0 ) {
                config.clearTree("Properties.Property");
            }
            
            for( Property property : properties.values()) {
                // The index -1 creates a new Property node, and the unindexed value path on the
                // next line is added to that latest node. For example, two properties produce two
                // Property elements, each holding its own key and value.
                config.addProperty("Properties.Property(-1).key", property.getKey());
                config.addProperty("Properties.Property.value", property.getValue());
            }

            config.setEncoding("UTF-8");
            config.save();
        } 
        catch (ConfigurationException cex) {
            // something went wrong, cannot save config!
            cex.printStackTrace();
        }    	
    }
    
    private static XMLConfiguration getConfiguration() {

        XMLConfiguration config = null;
        
        try {
           // Returns null when the file cannot be loaded; every caller checks for null.
           config = new XMLConfiguration(ResourceNames.getNewConfigFileAndPath());
        }
        catch(ConfigurationException exception) { 
            // something went wrong, cannot open config!
            exception.printStackTrace();
        }
        
        return config;
    }
    
    /**
     * Initialisierung der Konfiguration
     */
    public static void init() {

        try {
        	// Starts from an empty configuration, so the saved file holds only this one default
        	// column definition.
        	XMLConfiguration config = new XMLConfiguration();
        	// Stored in the same serialized form that getExcelSpaltenzuordnungen deserializes.
        	config.addProperty(EXCEL_SPALTENDEFINITIONEN,"APV#&amp;Default&amp;APV Default Project&amp;BY_NAME&amp;false&amp;Nr&amp;ID&amp;Name&amp;TEXT&amp;Anfang&amp;START&amp;Ende&amp;FINISH&amp;Ebene&amp;LEVEL&amp;Kostenstelle&amp;TEXT&amp;");
        	config.save(ResourceNames.getNewConfigFileAndPath());
        	
        }
        catch (ConfigurationException cex) {
            // something went wrong, cannot save config!
            cex.printStackTrace();
        }
    }

}
