/*
 * Callback contract: handleCommand takes each received command, and getUserCode keys the port
 * entry.
 */
package com.zenmelin.rpt.app.commandserver;

/**
 *  OCX 命令处理接口
 */
public interface IOcxCommandhandle {

	public void handleCommand(String cmdstr);

	public String getUserCode();

}
