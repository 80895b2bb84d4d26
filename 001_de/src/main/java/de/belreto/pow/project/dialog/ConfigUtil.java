/*
 * Removes a Spaltenzuordnung from ConfigManager's Excel list by copying every entry whose name
 * differs from the given one's into a new list and storing that list back.
 */
package de.belreto.pow.project.dialog;

import de.belreto.pow.configuration.ConfigManager;
import de.belreto.pow.loader.xls.model.Spaltenzuordnung;

import java.util.ArrayList;
import java.util.List;

public class ConfigUtil {

	public static void delete(Spaltenzuordnung spaltenzuordnungToDelete) {
		List<Spaltenzuordnung> spaltenzuordnungen = ConfigManager.getInstance().getExcelSpaltenzuordnungen();
		ArrayList<Spaltenzuordnung> neueSpaltenzuordnungen = new ArrayList<Spaltenzuordnung>();
		for(Spaltenzuordnung spaltenzuordnung: spaltenzuordnungen){
			// Matching is by name only, so every entry sharing that name is dropped.
			if(!spaltenzuordnung.getName().equals(spaltenzuordnungToDelete.getName())){
				neueSpaltenzuordnungen.add(spaltenzuordnung);
			}
		}
		ConfigManager.getInstance().setExcelSpaltenzuordnung(neueSpaltenzuordnungen);
	}

}
