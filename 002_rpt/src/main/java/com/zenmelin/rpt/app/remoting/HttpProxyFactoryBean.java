/*
 * Spring HTTP invoker proxy whose service paths are made absolute with the current server address.
 * When a remote call throws, it shows an error dialog for certain connection messages and then
 * rethrows the same exception.
 */
package com.zenmelin.rpt.app.remoting;

import com.zenmelin.rpt.app.Application;

import java.io.Serializable;

import javax.swing.JOptionPane;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

public class HttpProxyFactoryBean extends HttpInvokerProxyFactoryBean
		implements Serializable {

	private String url;

	@Override
	public void setServiceUrl(String serviceUrl) {
		// Keeps the path as given, without the server prefix.
		url = serviceUrl;
		String server = Application.getServer();
		// The server is read once, when the URL is set; later changes to Application's server do
		// not affect this proxy.
		super.setServiceUrl(server + serviceUrl);
	}

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {

		Object result = null;
		try {
			result = super.invoke(invocation);
		} catch (Exception exc) {
			exc.printStackTrace();
			/**
			 * 根据异常信息提示用户重新登录
			 */
			String LOG_EXC_01="Cannot connect to HTTP invoker remote service at";
			String LOG_EXC_02="Servlet failed with Exception";
			String LOG_EXC_03="Cannot access HTTP invoker remote service at";
			
			// Messages are matched by substring. The first text gives the "service closed" dialog,
			// the other two give "service restarted", and any other message shows nothing.
			if (null != exc.getMessage())
			{						
				if (exc.getMessage().contains(LOG_EXC_01))
				{
					JOptionPane.showMessageDialog(null, "服务关闭，请重新登录！", "错误信息",
							JOptionPane.ERROR_MESSAGE);
				}
				else if((exc.getMessage().contains(LOG_EXC_02))||
						(exc.getMessage().contains(LOG_EXC_03)))
				{
					JOptionPane.showMessageDialog(null, "服务重启，请重新登录！", "错误信息",
							JOptionPane.ERROR_MESSAGE);
				}
			}
			// The caller still receives the original exception after the dialog is dismissed.
			throw exc;
		}

		long now = System.currentTimeMillis();

		return result;
	}
}
