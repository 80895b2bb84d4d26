/*
 * Adjusts Betwixt's default element names to match the XML tags by upper-casing the first letter.
 */
package de.belreto.pow.loader.xml.dao;

import org.apache.commons.betwixt.strategy.DefaultNameMapper;

public class MspXmlNameMapper extends DefaultNameMapper
{

	@Override
	public String mapTypeToElementName(String type) {
		String vorschlag = super.mapTypeToElementName(type);
		if (!Character.isUpperCase(vorschlag.charAt(0))){
			vorschlag=(vorschlag.substring(0, 1).toUpperCase())+vorschlag.substring(1);  //erster Buchstabe gross
		}
		// These checks run after capitalization and override it, so "uid" maps to "UID" rather
		// than "Uid".
		if (type.equals("uid"))return "UID";
		if (type.equals("id"))return "ID";
		
		System.out.println(type+" "+super.mapTypeToElementName(type)+" "+vorschlag);
		return vorschlag;
	}
	
	
}
