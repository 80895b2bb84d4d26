/*
 * Holds one shared constant string, Empty, in GUID text form.
 */
package de.belreto.project_server.webservice.model;

public class Guid {
    public static final String Empty = "00000000-0000-0000-0000-000000000000";
}
