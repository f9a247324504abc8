// Stands in for the Oracle database's stored-procedure calls: "{call pkg.proc(...)}" with REF CURSOR
// (OracleTypes.CURSOR, -10) out parameters, answered by the Java packages in Packages.
package dbstub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One call of a package procedure: its arguments by position (1-based, 0 for a function's result). */
final class OracleCall implements InvocationHandler {

	interface Procedure {
		void run(OracleCall call) throws SQLException;
	}

	private static final Pattern CALL = Pattern.compile("(?is)^\\s*\\{\\s*(\\?\\s*=\\s*)?call\\s+([\\w.$#]+)\\s*(?:\\((.*)\\))?\\s*\\}\\s*$");
	private static final Object BOUND = new Object();

	final Connection con;
	private final Procedure procedure;
	private final List<Object> args = new ArrayList<Object>();
	/** JDBC parameter index to argument position. */
	private final List<Integer> positions = new ArrayList<Integer>();
	private final Map<Integer, Object> values = new HashMap<Integer, Object>();
	private final Map<Integer, Object> outs = new HashMap<Integer, Object>();
	private Object last;

	private OracleCall(Connection con, Procedure procedure, boolean function, String argText) {
		this.con = con;
		this.procedure = procedure;
		args.add(function ? BOUND : null);
		if (function) {
			positions.add(0);
		}
		for (String arg : split(argText)) {
			if (arg.equals("?")) {
				positions.add(args.size());
				args.add(BOUND);
			} else if (arg.startsWith("'")) {
				args.add(arg.substring(1, arg.length() - 1).replace("''", "'"));
			} else {
				args.add(arg.equalsIgnoreCase("null") || arg.length() == 0 ? null : new BigDecimal(arg));
			}
		}
	}

	/** A statement for a known package procedure, or null when H2 should take the call itself. */
	static CallableStatement prepare(Connection con, String sql) {
		Matcher m = CALL.matcher(sql);
		if (!m.matches()) {
			return null;
		}
		Procedure p = Packages.PROCEDURES.get(m.group(2).toUpperCase(Locale.ROOT));
		if (p == null) {
			return null;
		}
		OracleCall call = new OracleCall(con, p, m.group(1) != null, m.group(3));
		return (CallableStatement) Proxy.newProxyInstance(OracleCall.class.getClassLoader(), new Class[] { CallableStatement.class }, call);
	}

	private static List<String> split(String text) {
		List<String> list = new ArrayList<String>();
		if (text == null || text.trim().length() == 0) {
			return list;
		}
		StringBuilder cur = new StringBuilder();
		boolean quoted = false;
		for (char c : text.toCharArray()) {
			if (c == '\'') {
				quoted = !quoted;
			}
			if (c == ',' && !quoted) {
				list.add(cur.toString().trim());
				cur.setLength(0);
			} else {
				cur.append(c);
			}
		}
		list.add(cur.toString().trim());
		return list;
	}

	// ---------------------------------------------------------------- for the procedures

	int count() {
		return args.size() - 1;
	}

	Object in(int position) {
		Object a = args.get(position);
		return a == BOUND ? values.get(position) : a;
	}

	String str(int position) {
		Object v = in(position);
		return v == null ? null : v.toString();
	}

	int num(int position) {
		Object v = in(position);
		return v == null || v.toString().trim().length() == 0 ? 0 : new BigDecimal(v.toString().trim()).intValue();
	}

	void out(int position, Object value) {
		outs.put(position, value);
	}

	// ---------------------------------------------------------------- CallableStatement

	public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
		String name = m.getName();
		if (name.startsWith("set") && a != null && a.length >= 2 && a[0] instanceof Integer) {
			// Values are stored by parameter index with no check. An index beyond the placeholders
			// throws IndexOutOfBoundsException, not the SQLException a JDBC driver gives.
			values.put(positions.get((Integer) a[0] - 1), name.equals("setNull") ? null : a[1]);
			return null;
		}
		if (name.equals("execute") || name.equals("executeUpdate") || name.equals("executeQuery")) {
			outs.clear();
			procedure.run(this);
			if (name.equals("executeQuery")) {
				for (Object o : outs.values()) {
					if (o instanceof ResultSet) {
						return o;
					}
				}
			}
			// Here execute always answers false, even when a procedure put a cursor out, and
			// executeUpdate answers 0. Under JDBC, execute returns true when the first result is a
			// result set.
			return name.equals("execute") ? (Object) Boolean.FALSE : (Object) Integer.valueOf(0);
		}
		// Out values are read whether or not registerOutParameter was called, since that call
		// falls through to the default below and is ignored. A JDBC driver throws SQLException for
		// an out parameter that was never registered.
		if (name.startsWith("get") && a != null && a.length == 1 && a[0] instanceof Integer && !name.equals("getConnection")) {
			last = outs.get(positions.get((Integer) a[0] - 1));
			if (name.equals("getObject") || last == null) {
				return last == null ? defaultFor(m.getReturnType()) : last;
			}
			if (name.equals("getString")) {
				return last.toString();
			}
			return number(last, m.getReturnType());
		}
		if (name.equals("wasNull")) {
			return last == null;
		}
		if (name.equals("getConnection")) {
			return con;
		}
		if (name.equals("hashCode")) {
			return System.identityHashCode(proxy);
		}
		if (name.equals("equals")) {
			return proxy == a[0];
		}
		if (name.equals("toString")) {
			return "OracleCall";
		}
		if (name.equals("getUpdateCount")) {
			return -1;
		}
		return defaultFor(m.getReturnType());
	}

	private static Object number(Object v, Class type) {
		BigDecimal d = v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString());
		if (type == int.class) return d.intValue();
		if (type == long.class) return d.longValue();
		if (type == double.class) return d.doubleValue();
		if (type == float.class) return d.floatValue();
		if (type == short.class) return d.shortValue();
		if (type == boolean.class) return d.signum() != 0;
		return d;
	}

	private static Object defaultFor(Class type) {
		if (type == boolean.class) return Boolean.FALSE;
		if (type == int.class) return 0;
		if (type == long.class) return 0L;
		if (type == double.class) return 0d;
		if (type == float.class) return 0f;
		if (type == short.class) return (short) 0;
		if (type == byte.class) return (byte) 0;
		return null;
	}
}
