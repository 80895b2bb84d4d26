/*
 * A raw HashMap subtype that adds no members of its own.
 */
package de.belreto.pow.project.model;

import java.util.HashMap;

public class TimeReportingMap extends HashMap {
    private static final long serialVersionUID = 2976346051010062923L;

}
