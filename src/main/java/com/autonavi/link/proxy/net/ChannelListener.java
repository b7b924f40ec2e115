/*
 * Callbacks for channel events: close, and arrival of status line, headers and content.
 */
package com.autonavi.link.proxy.net;

/**
 * 通道事件监听
 * 
 * */
public interface ChannelListener {
	public void onClose(Channel socket);

	public void onContent(Channel socket);

	public void onHeaders(Channel socket);

	public void onStatusLine(Channel socket);
}
