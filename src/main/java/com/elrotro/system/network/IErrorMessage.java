/*
 * Names the string resources that describe each outcome of a communication: success, then server,
 * communication, client and overtime errors.
 */
package com.elrotro.system.network;

import com.elrotro.system.R;

/**
 * The message resources of the communication results.
 */
public interface IErrorMessage {
	/**
	 * The values are R.string ids, resolved through a Context before display.
	 */
	int MESSAGE_COMMUNICATION_SUCEEDED = R.string.error_message_communication_handler_suceeded;
	int MESSAGE_COMMUNICATION_SERVER_ERROR = R.string.error_message_communication_handler_server_error;
	int MESSAGE_COMMUNICATION_COMM_ERROR = R.string.error_message_communication_handler_communication_error;
	int MESSAGE_COMMUNICATION_CLIENT_ERROR = R.string.error_message_communication_handler_client_error;
	int MESSAGE_COMMUNICATION_OVERTIME_ERROR = R.string.error_message_communication_handler_overtime_error;
}
