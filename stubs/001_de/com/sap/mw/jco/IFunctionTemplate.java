/*
 * Stand-in for SAP JCo 2 (com.sap.mw.jco), which no registry serves: the template of a function
 * module, as JCO.Repository hands it out. See JCO.java.
 */
package com.sap.mw.jco;

public interface IFunctionTemplate {

	String getName();

	JCO.Function getFunction();
}
