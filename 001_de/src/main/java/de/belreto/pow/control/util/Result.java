package de.belreto.pow.control.util;

import java.io.Serializable;

/**
 * Serializable outcome carrying a success flag, optional data and a message.
 */
public class Result implements Serializable {

	private static final long serialVersionUID = -181245777678235417L;
	
	protected Object m_resultData = null;
	protected String m_message = "";
	protected boolean success = false;
	
	/**
	 * Starts as failed, with an empty message and null data.
	 */
	public Result() {}

	/**
	 * Create a new Result.
	 * 
	 * @param success
	 * 		<li> true if the operation was successful</li>
	 * 		<li> false if the operation failed</li>
	 * @param resultData
	 * 		the data
	 * @param message
	 * 		a message concerning the result
	 */
	public Result(boolean success, Object resultData, String message) {
		this.success = success;
		// The message may be null here, unlike the default of "".
		m_message = message;
		m_resultData = resultData;
	}

	public void setResultData(Object data) {
		m_resultData = data;
	}

	public Object getResultData() {
		return m_resultData;
	}

	public void setMessage(String message) {
		m_message = message;
	}

	public String getMessage() {
		return m_message;
	}
	
	public void setSuccess() {
		success = true;
	}
	
	public void setFailed() {
		success = false;
	}
	
	public boolean isSuccess() {
		return success;
	}

	@Override
	public String toString() {
		return "m_resultData=" + m_resultData + " message=" + m_message + " success=" + success;
	}
	

}
