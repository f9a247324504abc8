/*
 * Spring HTTP invoker exporter that deserializes a RemoteInvocation from the request, runs it on
 * the service proxy and sends back a gzip-compressed serialized result. afterPropertiesSet must
 * run before any request, because it builds the proxy that handleRequest invokes. Request
 * deserialization goes through createObjectInputStream, which attaches REQUEST_FILTER.
 */
package com.zenmelin.rpt.common.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.remoting.httpinvoker.HttpInvokerServiceExporter;
import org.springframework.remoting.support.RemoteInvocation;
import org.springframework.remoting.support.RemoteInvocationResult;

class HttpInvokerServiceExporterEx extends HttpInvokerServiceExporter{
	// 请求体只接受客户端调用所传的类: 调用本身、报表与平台的 DTO 及其 java 值, 其余拒绝
	private static final ObjectInputFilter REQUEST_FILTER = ObjectInputFilter.Config.createFilter(
			"org.springframework.remoting.support.RemoteInvocation;com.zenmelin.**;gov.calridor.**;java.lang.*;java.util.*;java.math.*;java.sql.*;!*");
	private Object proxy ;
	public void afterPropertiesSet() {
		proxy = getProxyForService();
	}
	public void handleRequest(HttpServletRequest request,HttpServletResponse response) throws IOException
	{
		RemoteInvocation smInvocation = null;
		try {
			smInvocation = readRemoteInvocation(request);
		} catch (ClassNotFoundException e) {
			// handleRequest may only throw IOException, so the missing-class error is wrapped.
			throw new IOException("Class not found during deserialization", e);
		}
        RemoteInvocationResult smResult =invokeAndCreateResult(smInvocation, proxy);
        writeRemoteInvocationResult(request, response, smResult); 
	}
	
	protected ObjectInputStream createObjectInputStream(InputStream is) throws IOException {
		ObjectInputStream ois = super.createObjectInputStream(is);
		ois.setObjectInputFilter(REQUEST_FILTER);
		return ois;
	}

	protected void writeRemoteInvocationResult(
			HttpServletRequest request, HttpServletResponse response,
			RemoteInvocationResult result, OutputStream os)
			throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		// The whole result is serialized into memory first, so a serialization failure happens
		// before the gzip header or any body bytes are sent.
		try {
			ObjectOutputStream ctos = new ObjectOutputStream(bos);
			ctos.writeObject(result);
			ctos.flush();
			response.setHeader("gzip", "1");

			GZIPOutputStream gos = new GZIPOutputStream(response.getOutputStream());
			bos.writeTo(gos);
			gos.finish();
			gos.flush();
			gos.close();
		}
		finally {
			bos.close();
		}
	}

}
