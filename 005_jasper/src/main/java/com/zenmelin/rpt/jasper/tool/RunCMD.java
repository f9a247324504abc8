/*
 * Runs a local command line through Runtime.exec and drops the returned Process.
 */
package com.zenmelin.rpt.jasper.tool;

import java.io.IOException;

/**
 * @说明：执行本机命令，不等待其结束
 *
 */
public class RunCMD {

	public static void doCMD(String cmd) throws IOException {
		Runtime.getRuntime().exec(cmd);
	}

}
