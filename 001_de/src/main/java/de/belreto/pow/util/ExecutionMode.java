/*
 * Holds the chosen run mode; only Service mode makes haveToStartService return true.
 */
package de.belreto.pow.util;

public class ExecutionMode {
	
	public static enum Mode {Service, Exe, Linux}; 
	
	private Mode mode;
	
	public ExecutionMode(Mode mode) {
		setMode(mode);
	}

	public boolean haveToStartService()
	{
		switch (mode)
		{
			case Service:
				return true;
				
			default:
				return false;
		}
	}
	
	public void setMode(Mode mode) {
		this.mode = mode;
	}		
}
