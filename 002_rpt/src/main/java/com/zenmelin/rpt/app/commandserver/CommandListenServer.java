/*
 * Runs a listener on the loopback address that receives text commands over TCP and passes each one
 * to a shared IOcxCommandhandle. initializeCommandListenServer stores the handler in a static
 * field and then reads the holder class, which builds the one instance at that moment. The
 * constructor binds a free port, records it in a properties file under the handler's user code,
 * and registers a shutdown hook that later resets that entry to 0. It then hands the selector loop
 * to a one-thread executor. Each readable event is decoded from GBK and passed to the handler.
 */
package com.zenmelin.rpt.app.commandserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 接收OCX组件传来的命令,处理相关请求
 */
public class CommandListenServer {

	/**
	 * Starting port. Each failed attempt adds one, so after the loop it holds the port in use: if
	 * 8090 is taken and 8091 is free, it ends at 8091.
	 */
	private int port = 8090;

	private ServerSocketChannel serverChannel;

	/**
	 * Used only to decode incoming bytes; replaycmd encodes replies with the platform default
	 * through getBytes().
	 */
	private Charset charset = Charset.forName("GBK");
	private Selector selector = null;
	private static ExecutorService executorService;

	/**
	 * Static because the constructor reads it, so it has to be set before the instance exists.
	 */
	private static IOcxCommandhandle OcxCommandhandle;

	/**
	 * One buffer shared by reads and replies; the only code that uses it runs on the selector
	 * thread.
	 */
	private ByteBuffer buffer = ByteBuffer.allocateDirect(1024);

	/**
	 * 单例
	 */
	public static CommandListenServer initializeCommandListenServer(
			IOcxCommandhandle ocxCommandhandle) {
		// This must come before the next line, because reading the holder runs the constructor,
		// which calls getUserCode() on this handler. Later calls replace the handler but return
		// the same server, and the constructor does not run again.
		OcxCommandhandle = ocxCommandhandle;
		return CommandListenServerHolder.helper;
	}

	private static class CommandListenServerHolder {
		public static CommandListenServer helper = new CommandListenServer();
	}

	private CommandListenServer() {
		try {
			selector = Selector.open();
			serverChannel = ServerSocketChannel.open();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// 为了防止socket被占用,就让其端口自增,直到可用为止
		do {
			try {
				// Binds to loopback only, so only local processes can connect. Any exception
				// thrown in this try block adds one to port and starts another pass; the loop ends
				// only through the break below.
				serverChannel.socket().bind(
						new InetSocketAddress(InetAddress.getLoopbackAddress(), port));

				// Writes the bound port as the value stored under the current user code in
				// UserPort.properties.
				UserPortWrite.writeUserPort(OcxCommandhandle.getUserCode(),
						String.valueOf(port));

				// 用来在jvm关闭环节回收端口配置信息
				ShutdownCallbackThread shutdownThrd = new ShutdownCallbackThread();
				Runtime.getRuntime().addShutdownHook(shutdownThrd);
				System.out.println("ServerSocket listen on " + port
						+ "…………");
				break;
			} catch (Exception e) {
				port++;
			}
		} while (true);

		// The pool's single thread is taken by service(), which loops until it throws.
		executorService = Executors.newFixedThreadPool(1);
		executorService.execute(new TcpServiceTask());
	}

	/**
	 * Writes "0" for the user's key. It is reached from the shutdown hook, from shutdownServer and
	 * from TcpServiceTask's finally, so it can run more than once.
	 */
	public static void cleanPortInfo() {
		UserPortWrite.writeUserPort(OcxCommandhandle.getUserCode(),
				String.valueOf(0));
	}

	public void shutdownServer() {
		// shutdown() does not stop the running loop. Closing the selector below does: the next
		// select on a closed selector throws, and that ends service().
		executorService.shutdown();
		try {
			serverChannel.close();
			selector.close();
		} catch (IOException e) {
		} finally {
			cleanPortInfo();
		}
	}

	/**
	 * The channel must be non-blocking before register, which otherwise throws. Only accept
	 * interest is registered here; each accepted client is registered for reads later.
	 */
	private void service() throws Exception {
		// 无阻塞
		serverChannel.configureBlocking(false);
		// 向selector注册该channel
		serverChannel.register(selector, SelectionKey.OP_ACCEPT);
		while (true) {
			// A select that wakes with no ready keys returns 0; nothing is done and it waits
			// again.
			if (selector.select() == 0) {
				continue;
			}

			Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
			while (iterator.hasNext()) {
				SelectionKey selectionKey = iterator.next();
				// Removing the key from the selected set is required. The selector never clears
				// that set itself, so a key left there would be handled again on the next pass.
				iterator.remove();
				// 判断是否有新的连接
				if (selectionKey.isAcceptable()) {
					ServerSocketChannel severChannel = (ServerSocketChannel) selectionKey
							.channel();

					SocketChannel sc;
					// In non-blocking mode accept returns null when no connection is pending;
					// registerChannel ignores a null channel.
					sc = severChannel.accept();
					registerChannel(selector, sc, SelectionKey.OP_READ);
				}

				// 判断是否有数据需要读
				if (selectionKey.isReadable()) {
					readDataFromSocket(selectionKey);
				}
			}
		}
	}

	// 注册channel
	protected void registerChannel(Selector selector, SelectableChannel channel,
			int opRead) throws Exception {
		if (channel == null) {
			return;
		}
		// 无阻塞
		channel.configureBlocking(false);
		// 注册读取数据事件
		channel.register(selector, opRead, ByteBuffer.allocate(1024));
	}

	// 回复客户端
	private void replaycmd(SocketChannel sc, String reply) {
		if (reply == null) {
			return;
		}
		buffer.clear();
		// 回复客户端
		buffer.put((reply + "\r\n").getBytes());
		buffer.flip();
		try {
			sc.write(buffer);
		} catch (IOException e) {
		}

	}

	/**
	 * Reads until read returns 0, meaning nothing more is available now, or -1, meaning the peer
	 * closed. Example: a client sends "a=1" and closes, so read gives 3 and then -1; the text is
	 * handled and the channel closed. If the client stays connected, read gives 3 and then 0; the
	 * text is handled and the key stays registered. A read error closes the channel and handles
	 * nothing.
	 */
	private void readDataFromSocket(SelectionKey selectionKey) throws Exception {
		SocketChannel socketChannel = (SocketChannel) selectionKey.channel();
		int count = 0;
		buffer.clear();

		StringBuffer cmdstr = new StringBuffer();

		try {
			while ((count = socketChannel.read(buffer)) > 0) {

				// 解码读取到的数据，因为buffer需要重用，所以之后要clear
				buffer.flip();

				cmdstr.append(charset.decode(buffer).toString());

				buffer.clear();
			}
		} catch (Exception e) {
			socketChannel.close();
			return;
		}
		// 读到流末尾表示客户端已断开,处理已收到的命令后关闭连接,否则处理收到的命令
		if (count < 0) {
			if (cmdstr.length() > 0) {
				OcxCommandhandle.handleCommand(cmdstr.toString().trim());
			}
			socketChannel.close();
		} else {
			// With count 0 the text is passed on even if it is empty.
			OcxCommandhandle.handleCommand(cmdstr.toString().trim());
		}
	}

	public static void main(String[] args) throws Exception {
	}

	/**
	 * Registered as a JVM shutdown hook; its run resets the port entry to 0.
	 */
	class ShutdownCallbackThread extends Thread {
		ShutdownCallbackThread() {
			super();
		}

		@Override
		public void run() {
			cleanPortInfo();
		}
	}

	/**
	 * Runs the selector loop; the finally block resets the port entry whenever the loop ends with
	 * an exception.
	 */
	class TcpServiceTask implements Runnable {
		@Override
		public void run() {
			try {
				service();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cleanPortInfo();
			}
		}
	}

}
