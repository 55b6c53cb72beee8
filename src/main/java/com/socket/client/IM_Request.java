package com.socket.client;

/**
 * Marks the IM request handler (ClientSerivce).
 */
public interface IM_Request {
}
