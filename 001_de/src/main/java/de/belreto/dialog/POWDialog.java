/*
 * Declares an empty interface with no members, so implementing it requires no methods.
 */
package de.belreto.dialog;

public interface POWDialog {
}
