/*
 * A checked exception without message or fields, which user action listeners throw to veto an
 * action.
 */
package de.telrivan.common.event;

public class NeVetoException extends Exception {}
