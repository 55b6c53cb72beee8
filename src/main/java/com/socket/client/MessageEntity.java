/*
 * Plain fields with no logic; each maps to one IM_Message column in
 * ReceiverMessageThread.insertMessage.
 */
package com.socket.client;

/**
 * A push message as the IM_Message provider stores it.
 */
public class MessageEntity {
	public String title;
	public String content;
	public String summary;
	public String signature;
	// "true" 未读, "false" 已读
	public String state;
	// yyyy-MM-dd HH:mm:ss
	public String date;
}
