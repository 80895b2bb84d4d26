/*
 * Wraps one SpsConfig and converts between it and the Location and ADConfig objects the rest of
 * the program uses. Location values are written into the config and read back out of it, so the
 * stored password is always in the form Location hands over as encrypted.
 */
package de.belreto.pow.sps.model;

import de.belreto.util.ad.ADConfig;

public class SpsConfiguration {

	SpsConfig config;

	public SpsConfiguration() {
		// Starts with empty strings rather than nulls, so getDsn returns "" before any location is
		// set.
		config = new SpsConfig("", "", "", "");
	}
	
	public Location getLocation() {
	    // Always builds a Location with id 0. The stored password is the encrypted one saved by
	    // setLocation.
	    return new Location(0, config.getDsn(), config.getLogin(), config.getPassword());
	}

	public ADConfig getAdConfig() {
	    // Reads through getConfig into a local that hides the field, so it sees whatever config
	    // was last set.
	    SpsConfig config = getConfig();
        return new ADConfig(config.getAdProviderUrl(), config.getAdSearchString(), config.getAdLogin(), config
                .getAdPassword());
    }

	
	public void setLocation(Location location) {
        config.setDsn(location.getDsn());
        config.setLogin(location.getLogin());
        config.setPassword(location.getEncryptedPassword());
    }

	public void clearLocation() {
        // Resets to empty strings, the same state the constructor creates, rather than to null.
        config.setDsn("");
        config.setLogin("");
        config.setPassword("");
    }

	
	public SpsConfig getConfig() {
		return config;
	}

	public void setConfig(SpsConfig config) {
		this.config = config;
	}

    public String getDsn() {
        return config.getDsn();
    }
}
