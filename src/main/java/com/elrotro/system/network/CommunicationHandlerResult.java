/*
 * Holds the outcome of one request: the status code and the body data. The code starts at 0 and
 * stays 0 when none has been recorded. Helper methods turn the code into a success flag, a timeout
 * flag and a localized message.
 */
package com.elrotro.system.network;

import android.content.res.Resources;

import org.apache.http.HttpStatus;

public class CommunicationHandlerResult {

	private Object data;
	private int resultCode = 0;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Only 200 counts as success, so other 2xx codes are treated as failures.
	 */
	public Boolean isResultSuccess() {
		Boolean returnValue = false;
		if (resultCode == 200) {
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * Maps the code to an IErrorMessage string id and looks it up through Resources.getSystem().
	 * For example, 503 gives the server-error message, 404 and 1000 give the overtime message, and
	 * 0 or 1100 give the communication-error message.
	 */
	public String getResultMessage() {
		int resourceId = 0;
		switch (resultCode) {
		case 0:
			resourceId = IErrorMessage.MESSAGE_COMMUNICATION_COMM_ERROR;
			break;
		case 200:
			resourceId = IErrorMessage.MESSAGE_COMMUNICATION_SUCEEDED;
			break;
		case 400:
		case 401:
		case 402:
		case 403:
		case 404:
		case 408:
			resourceId = IErrorMessage.MESSAGE_COMMUNICATION_OVERTIME_ERROR;
			break;
		case 500:
		case 502:
		case 503:
		case 504:
			resourceId = IErrorMessage.MESSAGE_COMMUNICATION_SERVER_ERROR;
			break;
		case 1000:
			resourceId = IErrorMessage.MESSAGE_COMMUNICATION_OVERTIME_ERROR;
			break;
		case 1001:
		case 1002:
		case 1003:
		case 1004:
			resourceId = IErrorMessage.MESSAGE_COMMUNICATION_CLIENT_ERROR;
			break;
		case 1100:
		case 1101:
			resourceId = IErrorMessage.MESSAGE_COMMUNICATION_COMM_ERROR;
			break;
		}
		return Resources.getSystem().getString(resourceId);
	}
	
	/**
	 * True only for 408, which getResultMessage also maps to the overtime message.
	 */
	public boolean isTimeOut() {
		return (resultCode == HttpStatus.SC_REQUEST_TIMEOUT);
	}
}
