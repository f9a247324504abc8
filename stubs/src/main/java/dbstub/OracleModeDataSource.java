// Stands in for the Oracle database: an embedded H2 database in Oracle mode, with what H2 lacks
// (REF CURSOR calls, CONNECT BY, LOB locators, a few functions, the PL/SQL packages) supplied here.
package dbstub;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

/**
 * The server's dataSource. On an empty database it runs db/schema.sql, db/platform.sql (when
 * present) and db/seed.sql from the classpath. Connections it hands out rewrite the Oracle-only
 * statements the code holds and answer the package calls with {@link OracleCall}.
 */
public class OracleModeDataSource implements DataSource {

	static final String SETTINGS = ";MODE=Oracle;DB_CLOSE_DELAY=-1;DEFAULT_NULL_ORDERING=HIGH;NON_KEYWORDS=VALUE,YEAR,MONTH,DAY,KEY,USER";

	private String url = "jdbc:h2:file:./target/ltrptdb/ltrpt";
	private String user = "sa";
	private String password = "";
	private volatile boolean ready;

	public void setUrl(String url) { this.url = url; }

	public Connection getConnection() throws SQLException {
		return getConnection(user, password);
	}

	public Connection getConnection(String username, String pwd) throws SQLException {
		java.util.Properties info = new java.util.Properties();
		info.setProperty("user", username);
		info.setProperty("password", pwd);
		Connection raw = org.h2.Driver.load().connect(url + SETTINGS, info);
		if (!ready) {
			synchronized (this) {
				if (!ready) {
					prepare(raw);
					ready = true;
				}
			}
		}
		return wrap(raw);
	}

	/** Registers the functions and, on an empty database, creates and fills it. */
	private void prepare(Connection raw) throws SQLException {
		Statement st = raw.createStatement();
		String f = OracleModeDataSource.class.getName() + ".";
		st.execute("CREATE ALIAS IF NOT EXISTS TO_NUMBER FOR \"" + f + "toNumber\"");
		st.execute("CREATE ALIAS IF NOT EXISTS EMPTY_BLOB FOR \"" + f + "emptyBlob\"");
		st.execute("CREATE ALIAS IF NOT EXISTS EMPTY_CLOB FOR \"" + f + "emptyClob\"");
		st.execute("CREATE ALIAS IF NOT EXISTS LEN FOR \"" + f + "len\"");
		ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'T_RPTMANAGER'");
		rs.next();
		boolean empty = rs.getInt(1) == 0;
		rs.close();
		if (empty) {
			for (String script : new String[] { "db/schema.sql", "db/platform.sql", "db/seed.sql" }) {
				runScript(st, script);
			}
		}
		st.close();
	}

	private static void runScript(Statement st, String name) throws SQLException {
		InputStream in = OracleModeDataSource.class.getClassLoader().getResourceAsStream(name);
		if (in == null) {
			return;
		}
		String text;
		try {
			text = new String(in.readAllBytes(), "UTF-8");
			in.close();
		} catch (java.io.IOException e) {
			throw new SQLException(e);
		}
		for (String sql : text.split(";[ \\t]*\\r?\\n")) {
			sql = sql.replaceAll("(?m)^\\s*--.*$", "").trim();
			if (sql.length() > 0) {
				try {
					st.execute(sql);
				} catch (SQLException e) {
					throw new SQLException(name + ": " + e.getMessage(), e);
				}
			}
		}
	}

	// ---------------------------------------------------------------- functions H2 lacks

	public static java.math.BigDecimal toNumber(String s) {
		// Takes a single string only, so a call with a format model, which Oracle's TO_NUMBER
		// accepts as a second argument, has no matching alias here.
		return s == null || s.trim().length() == 0 ? null : new java.math.BigDecimal(s.trim());
	}

	/**
	 * Gives a zero-length byte array instead of the empty LOB locator Oracle returns, so only rows
	 * read through SELECT ... FOR UPDATE hand out writable LOBs.
	 */
	public static byte[] emptyBlob() {
		return new byte[0];
	}

	public static String emptyClob() {
		return "";
	}

	public static Integer len(String s) {
		return s == null ? null : Integer.valueOf(s.length());
	}

	// ---------------------------------------------------------------- statement rewriting

	private static final Pattern CONNECT_BY = Pattern.compile("(?i)\\bconnect\\s+by\\b");
	private static final Pattern HIERARCHY = Pattern.compile("(?is)select\\s+(.+?)\\s+from\\s+(\\w+)(?:\\s+(?!start\\b|connect\\b)(\\w+))?\\s+"
			+ "(?:start\\s+with\\s+(.+?)\\s+connect\\s+by\\s+prior\\s+([\\w.]+)\\s*=\\s*([\\w.]+)"
			+ "|connect\\s+by\\s+prior\\s+([\\w.]+)\\s*=\\s*([\\w.]+)\\s+start\\s+with\\s+(.+?))"
			+ "\\s*(order\\s+by\\s+.+)?$");
	private static final Pattern DELETE_VIEW = Pattern.compile("(?is)^\\s*delete\\s+from\\s*\\(\\s*select\\s+\\*\\s+from\\s+(.+)\\)\\s*$");
	/** DML, which Oracle's driver also runs through executeQuery (giving an empty result). */
	private static final Pattern DML = Pattern.compile("(?i)^\\s*(delete|insert|update|merge)\\b");

	private static final Pattern FOR_UPDATE = Pattern.compile("(?is)^\\s*select\\s+(.+?)\\s+from\\s+(.+?)\\s+where\\s+(.+?)\\s+for\\s+update\\s*$");

	/**
	 * Rewrites Oracle's named binds (:name) into ?, and START WITH ... CONNECT BY PRIOR and
	 * DELETE FROM (SELECT ...) into H2's forms.
	 */
	static String rewrite(String sql) {
		if (sql == null) {
			return null;
		}
		if (sql.indexOf(':') >= 0) {
			sql = binds(sql);
		}
		Matcher dm = DELETE_VIEW.matcher(sql);
		if (dm.matches()) {
			sql = "DELETE FROM " + dm.group(1);
		}
		int n = 0;
		Matcher cm;
		while ((cm = CONNECT_BY.matcher(sql)).find()) {
			int at = cm.start();
			int start = openingSelect(sql, at);
			int end = closingPoint(sql, at);
			Matcher h = HIERARCHY.matcher(sql.substring(start, end).trim());
			if (!h.matches()) {
				break;
			}
			String table = h.group(2);
			String alias = h.group(3) != null ? h.group(3) : "CB_T" + n;
			boolean startFirst = h.group(4) != null;
			String cond = startFirst ? h.group(4) : h.group(9);
			String parent = bare(startFirst ? h.group(5) : h.group(7));
			String child = bare(startFirst ? h.group(6) : h.group(8));
			String cte = "CB_H" + n++;
			String from = table + " " + alias;
			String rewritten = "SELECT " + h.group(1) + " FROM " + from + " WHERE " + alias + "._ROWID_ IN (WITH RECURSIVE " + cte
					+ "(R, K) AS (SELECT " + alias + "._ROWID_, " + alias + "." + parent + " FROM " + from + " WHERE " + cond
					+ " UNION ALL SELECT " + alias + "._ROWID_, " + alias + "." + parent + " FROM " + from + ", " + cte + " WHERE "
					+ alias + "." + child + " = " + cte + ".K) SELECT R FROM " + cte + ")" + (h.group(10) != null ? " " + h.group(10) : "");
			sql = sql.substring(0, start) + rewritten + " " + sql.substring(end);
		}
		return sql;
	}

	private static String binds(String sql) {
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			quoted ^= c == '\'';
			if (!quoted && c == ':' && i + 1 < sql.length() && Character.isLetter(sql.charAt(i + 1))
					&& (i == 0 || !Character.isLetterOrDigit(sql.charAt(i - 1)) && sql.charAt(i - 1) != ':')) {
				while (i + 1 < sql.length() && (Character.isLetterOrDigit(sql.charAt(i + 1)) || sql.charAt(i + 1) == '_')) {
					i++;
				}
				sb.append('?');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String bare(String column) {
		return column.substring(column.lastIndexOf('.') + 1);
	}

	/** The SELECT that owns the clause at position at: the last one opened at the same depth. */
	private static int openingSelect(String sql, int at) {
		int depth = 0;
		for (int i = at - 1; i >= 0; i--) {
			char c = sql.charAt(i);
			if (c == ')') {
				depth++;
			} else if (c == '(') {
				if (depth == 0) {
					return i + 1;
				}
				depth--;
			}
		}
		return 0;
	}

	/** Where the owning query ends: at its unmatched closing bracket, or at the end. */
	private static int closingPoint(String sql, int at) {
		int depth = 0;
		for (int i = at; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				if (depth == 0) {
					return i;
				}
				depth--;
			}
		}
		return sql.length();
	}

	// ---------------------------------------------------------------- wrappers

	static Connection wrap(final Connection raw) {
		return (Connection) Proxy.newProxyInstance(OracleModeDataSource.class.getClassLoader(), new Class[] { Connection.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
						String name = m.getName();
						if (name.equals("equals") || name.equals("hashCode")) {
							return name.equals("equals") ? (Object) (proxy == a[0]) : (Object) System.identityHashCode(proxy);
						}
						if (name.equals("prepareCall")) {
							CallableStatement call = OracleCall.prepare((Connection) proxy, (String) a[0]);
							if (call != null) {
								return call;
							}
						}
						if ((name.equals("prepareStatement") || name.equals("prepareCall") || name.equals("nativeSQL")) && a[0] instanceof String) {
							a[0] = rewrite((String) a[0]);
						}
						Object r = call(raw, m, a);
						if (name.equals("prepareStatement")) {
							return statement((Statement) r, (Connection) proxy, (String) a[0], PreparedStatement.class);
						}
						if (name.equals("createStatement")) {
							return statement((Statement) r, (Connection) proxy, null, Statement.class);
						}
						return r;
					}
				});
	}

	/** Statements rewrite the SQL they are given and hand out writable LOBs for SELECT ... FOR UPDATE. */
	private static Statement statement(final Statement raw, final Connection owner, final String sql, Class type) {
		final TreeMap<Integer, Object> params = new TreeMap<Integer, Object>();
		return (Statement) Proxy.newProxyInstance(OracleModeDataSource.class.getClassLoader(), new Class[] { type },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
						String name = m.getName();
						if (name.startsWith("set") && a != null && a.length >= 2 && a[0] instanceof Integer) {
							params.put((Integer) a[0], name.equals("setNull") ? null : a[1]);
						}
						if (a != null && a.length > 0 && a[0] instanceof String
								&& (name.startsWith("execute") || name.equals("addBatch"))) {
							a[0] = rewrite((String) a[0]);
						}
						if (name.equals("getConnection")) {
							return owner;
						}
						if (name.equals("equals") || name.equals("hashCode")) {
							return name.equals("equals") ? (Object) (proxy == a[0]) : (Object) System.identityHashCode(proxy);
						}
						boolean text = name.startsWith("execute") && a != null && a.length > 0 && a[0] instanceof String;
						String run = text ? (String) a[0] : sql;
						// SQL text handed to a prepared statement runs as Oracle's driver runs it, as a plain statement
						Statement target = text && raw instanceof PreparedStatement ? raw.getConnection().createStatement() : raw;
						if (name.equals("executeQuery") && run != null && DML.matcher(run).find()) {
							if (text) {
								target.executeUpdate(run);
							} else {
								((PreparedStatement) raw).executeUpdate();
							}
							return new org.h2.tools.SimpleResultSet();
						}
						Object r = call(target, m, a);
						if (r instanceof ResultSet) {
							String query = a != null && a.length > 0 && a[0] instanceof String ? (String) a[0] : sql;
							Matcher fu = query == null ? null : FOR_UPDATE.matcher(query);
							if (fu != null && fu.matches()) {
								return lockedRows((ResultSet) r, owner, fu, new ArrayList<Object>(params.values()));
							}
						}
						return r;
					}
				});
	}

	/** Rows of a SELECT ... FOR UPDATE, whose LOBs write back into the row like Oracle's locators. */
	private static ResultSet lockedRows(final ResultSet raw, final Connection con, final Matcher query, final List<Object> params) {
		final String[] columns = query.group(1).split(",");
		return (ResultSet) Proxy.newProxyInstance(OracleModeDataSource.class.getClassLoader(), new Class[] { ResultSet.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
						String name = m.getName();
						if (name.equals("getBlob") || name.equals("getClob")) {
							String column = a[0] instanceof Integer ? columns[(Integer) a[0] - 1].trim() : (String) a[0];
							Object current = call(raw, m, a);
							String update = "UPDATE " + query.group(2) + " SET " + column + " = ? WHERE " + query.group(3);
							return lob(name.equals("getBlob") ? Blob.class : Clob.class, current, con, update, params);
						}
						return call(raw, m, a);
					}
				});
	}

	/** A Blob or Clob whose writes are stored into the row by the given UPDATE. */
	private static Object lob(final Class type, final Object current, final Connection con, final String update, final List<Object> params)
			throws SQLException {
		final StringBuilder text = new StringBuilder();
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (current instanceof Clob) {
			text.append(((Clob) current).getSubString(1, (int) ((Clob) current).length()));
		} else if (current instanceof Blob) {
			bytes.write(((Blob) current).getBytes(1, (int) ((Blob) current).length()), 0, (int) ((Blob) current).length());
		}
		return Proxy.newProxyInstance(OracleModeDataSource.class.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
				String name = m.getName();
				boolean clob = type == Clob.class;
				if (name.equals("setBytes") || name.equals("setString")) {
					int pos = ((Long) a[0]).intValue() - 1;
					if (clob) {
						String s = a.length > 2 ? ((String) a[1]).substring((Integer) a[2], (Integer) a[2] + (Integer) a[3]) : (String) a[1];
						// Everything after the written span is dropped here, unlike the JDBC
						// Clob.setString and Blob.setBytes contracts, which overwrite from pos and
						// keep the later characters or bytes.
						text.setLength(Math.min(pos, text.length()));
						text.append(s);
						store(text.toString());
						return s.length();
					}
					byte[] b = (byte[]) a[1];
					int off = a.length > 2 ? (Integer) a[2] : 0, len = a.length > 2 ? (Integer) a[3] : b.length;
					byte[] old = bytes.toByteArray();
					bytes.reset();
					bytes.write(old, 0, Math.min(pos, old.length));
					bytes.write(b, off, len);
					store(bytes.toByteArray());
					return len;
				}
				if (name.equals("setBinaryStream") || name.equals("setAsciiStream") || name.equals("setCharacterStream")) {
					if (clob) {
						// The position argument is ignored and the old text is discarded, unlike
						// JDBC setCharacterStream and setAsciiStream, which start writing at the
						// given position of the existing value.
						text.setLength(0);
						return new StringWriter() {
							public void close() throws java.io.IOException {
								text.append(toString());
								try { store(text.toString()); } catch (SQLException e) { throw new java.io.IOException(e); }
							}
						};
					}
					// As for the Clob case, Blob.setBinaryStream ignores its position and clears
					// all earlier bytes instead of writing from that position.
					bytes.reset();
					return new ByteArrayOutputStream() {
						public void close() throws java.io.IOException {
							bytes.write(toByteArray());
							try { store(bytes.toByteArray()); } catch (SQLException e) { throw new java.io.IOException(e); }
						}
					};
				}
				if (name.equals("length")) {
					return (long) (clob ? text.length() : bytes.size());
				}
				if (name.equals("getSubString")) {
					int from = ((Long) a[0]).intValue() - 1;
					return text.substring(from, Math.min(text.length(), from + (Integer) a[1]));
				}
				if (name.equals("getBytes")) {
					byte[] all = clob ? text.toString().getBytes(Charset.defaultCharset()) : bytes.toByteArray();
					int from = ((Long) a[0]).intValue() - 1;
					return java.util.Arrays.copyOfRange(all, from, Math.min(all.length, from + (Integer) a[1]));
				}
				if (name.equals("getBinaryStream") || name.equals("getAsciiStream")) {
					// getAsciiStream encodes with the platform default charset, where JDBC
					// specifies an ASCII stream.
					return new java.io.ByteArrayInputStream(clob ? text.toString().getBytes(Charset.defaultCharset()) : bytes.toByteArray());
				}
				if (name.equals("getCharacterStream")) {
					return new StringReader(text.toString());
				}
				// truncate leaves both the value and the row unchanged, unlike JDBC, where it
				// shortens the LOB to the given length.
				if (name.equals("free") || name.equals("truncate")) {
					return null;
				}
				throw new SQLFeatureNotSupportedException(name);
			}

			private void store(Object value) throws SQLException {
				PreparedStatement st = con.prepareStatement(update);
				st.setObject(1, value);
				for (int i = 0; i < params.size(); i++) {
					st.setObject(i + 2, params.get(i));
				}
				st.executeUpdate();
				st.close();
			}
		});
	}

	static Object call(Object target, Method m, Object[] a) throws Throwable {
		try {
			return m.invoke(target, a);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	// ---------------------------------------------------------------- the rest of DataSource

	public PrintWriter getLogWriter() { return DriverManager.getLogWriter(); }
	/**
	 * A JDBC DataSource keeps its own log writer and login timeout, but these four methods read
	 * and set the process-wide DriverManager settings, which every driver shares.
	 */
	public void setLogWriter(PrintWriter out) { DriverManager.setLogWriter(out); }
	public void setLoginTimeout(int seconds) { DriverManager.setLoginTimeout(seconds); }
	public int getLoginTimeout() { return DriverManager.getLoginTimeout(); }
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
	public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLException("not a wrapper"); }
	public boolean isWrapperFor(Class<?> iface) { return false; }
}
