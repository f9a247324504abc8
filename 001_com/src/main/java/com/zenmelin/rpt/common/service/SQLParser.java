/*
 * Rewrites SQL text so that each table, sequence, procedure or function name it detects is
 * prefixed with a user name, as in USER.NAME. appendUserPrefix works on an uppercased copy with
 * comments removed: splitSql and findTables cut out parenthesised groups, recurse into those
 * containing SELECT, and replace each group with the placeholder $REPLACE_TAB. The find* regex
 * scanners then collect raw text fragments after keywords such as FROM, JOIN, INTO, UPDATE, DELETE
 * and CALL. parseTables reduces the fragments to bare uppercase names. WITH aliases and a fixed
 * exclusion list are removed before each name is replaced in the original text by a whole-word,
 * case-insensitive match. The static functions set is shared by all callers, filled lazily from
 * Globals.functions or replaced through setFunctions.
 */
package com.zenmelin.rpt.common.service;

import com.zenmelin.rpt.common.util.Globals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLParser {
    private static final String REPLACE_TAB = "$REPLACE_TAB";
    private static final String TABLE_REGEX = "([^()]+)";
    /**
     * Function names that are added to every candidate set so they are prefixed too. Null until
     * the first prefixing call or until setFunctions is used.
     */
    private static Set functions = null;

    public static String appendUserPrefix(String sql, String userName) {
        // With an empty user name, the SQL is returned unchanged after the optional debug print.
        if (StringUtils.isEmpty(userName)) {
            debugSql(sql);
            return sql;
        }
        Set tables = new HashSet();
        // Parsing runs on an uppercased copy, while replacement is applied case-insensitively to
        // the original sql, so the rest of its text keeps its casing.
        List temporaryTables = splitSql(sql.toUpperCase().trim(), tables);

        if (functions == null) {
            initFunctions();
        }

        tables.addAll(functions);

        Set tableNames = parseTables(tables);

        // Names defined in a WITH clause are local to the statement and must not be prefixed.
        tableNames.removeAll(temporaryTables);

        // These names are never prefixed, even when detected.
        tableNames.remove("DUAL");
        tableNames.remove("SYS.DUAL");
        tableNames.remove("$REPLACE_TAB");
        tableNames.remove("T_PUBERRORLOG");
        tableNames.remove("S_PUBERRORLOG");
        for (String tableName : (Set<String>) tableNames) {
            sql = replaceTableName(sql, tableName, userName);
        }

        // Runs after table prefixing, so that queries on user_tab* and user_views are also moved
        // to the dba_ views with an owner filter.
        sql = replaceSystemTab(sql, userName);

        debugSql(sql);
        return sql;
    }

    private static void initFunctions() {
        functions = new HashSet();
        if (Globals.functions != null) {
            // Globals.functions is read as a comma-separated list, each entry trimmed.
            String[] functionsStr = Globals.functions.split(",");
            for (int i = 0; i < functionsStr.length; i++)
                functions.add(functionsStr[i].trim());
        }
    }

    /**
     * For SQL starting with WITH, each "name AS (" match has its bracketed body scanned for tables
     * and its name recorded as temporary. Only the text after the last matched body is then
     * scanned by findTables. For example, "WITH X AS (SELECT A FROM T) SELECT * FROM X" finds T
     * inside and records X, which appendUserPrefix later removes. Throws RuntimeException if no
     * such match is found.
     */
    private static List<String> splitSql(String sql, Set<String> tables) {
        sql = deleteComment(sql).trim();

        List temporaryTables = new ArrayList();
        List datas;
        if (sql.indexOf("WITH") == 0) {
            Pattern with = Pattern.compile("[A-Za-z0-9_]+\\s+[.]*AS\\s*\\(", Pattern.CASE_INSENSITIVE);

            Matcher m = with.matcher(sql);
            datas = null;
            while (m.find()) {
                datas = doSubSql(sql, tables, m.end() - 1);
                temporaryTables.add(findFirst(sql.substring(m.start(), m
                        .end())));
            }
            if (null == datas) {
                System.out.println(sql);
                throw new RuntimeException("处理临时表失败");
            }
            findTables((String)datas.get(1), tables);
        }
        else {
            findTables(sql, tables);
        }
        return temporaryTables;
    }

    private static String findFirst(String text) {
        // Returns the first identifier followed by whitespace, which in "X AS (" is the alias X.
        Pattern pattern = Pattern.compile("[A-Za-z0-9_]+\\s", Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return text.substring(matcher.start(), matcher.end()).trim();
        }
        throw new RuntimeException("无法找到第一个名字！");
    }

    /**
     * SQL containing INSERT skips group extraction, so its column and VALUES brackets stay in the
     * text. Otherwise the first "(" group is cut out repeatedly until none remains. For example,
     * "SELECT * FROM (SELECT A FROM T) Q" collects T by recursion and leaves "SELECT * FROM
     * $REPLACE_TAB  Q" for the finders below.
     */
    private static void findTables(String sql, Set tables) {
        int i = sql.indexOf('(');
        boolean doit = sql.indexOf("INSERT") < 0;
        while ((doit) && (i >= 0)) {
            List begin = doSubSql(sql, tables, i);
            sql = (String)begin.get(0) + " " + "$REPLACE_TAB" + " " + (String)begin.get(1);
            i = sql.indexOf('(');
        }

        tables.addAll(findFromTables(sql));
        tables.addAll(findDeleteTables(sql));
        tables.addAll(findUpdateTables(sql));
        tables.addAll(findJoinTables(sql));
        tables.addAll(findInsertTables(sql));
        tables.addAll(findSequence(sql));
        tables.addAll(findProcedure(sql));
        tables.addAll(findFunction(sql));
        tables.addAll(findAlterTabs(sql));
        tables.addAll(findIndexTabs(sql));
    }

    /**
     * i must be the index of a "(". Depth is counted forward: ")" is checked before the break and
     * "(" after it, so j stops on the matching close. Returns [text before "(", text after ")"],
     * and throws RuntimeException if the brackets never balance.
     */
    private static List<String> doSubSql(String sql, Set tables, int i) {
        int loop = 1;
        int j = i + 1;
        while (j < sql.length()) {
            if (sql.charAt(j) == ')') {
                loop--;
            }
            if (loop == 0)
                break;
            if (sql.charAt(j) == '(') {
                loop++;
            }

            j++;
        }

        String subSql = null;String headSql = null;
        if (loop == 0) {
            subSql = sql.substring(i + 1, j);
            headSql = sql.substring(0, i);
            sql = sql.substring(j + 1);

            if (subSql.indexOf("SELECT") >= 0)
                findTables(subSql, tables);
        }
        else {
            throw new RuntimeException("SQL语句错误，括号不对称！");
        }

        List result = new ArrayList(2);
        result.add(headSql);
        result.add(sql);
        return result;
    }

    private static void debugSql(String sql) {
        // Prints the SQL with a timestamp to standard output only when Globals.debug_sql is set.
        if (Globals.debug_sql) {
            String nowTimeStr = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss").format(new Date());
            System.out.println(nowTimeStr + " " + sql);
        }
    }

    /**
     * Replaces each whole-word, case-insensitive match of tableName with userName, a dot and the
     * name. Because names arrive uppercased, table T with user u turns "from t" into "from u.T".
     * Matches right after a single quote are skipped, so quoted text starting with the name is
     * kept.
     */
    private static String replaceTableName(String sql, String tableName, String userName) {
        String key = "\\b" + tableName + "\\b";

        StringBuffer toReplace = new StringBuffer();

        int indexSplit = tableName.indexOf(".");
        toReplace.append(userName).append(".").append(((indexSplit > 0 && !existKey(tableName, "nextval")) ? tableName : tableName));

        Pattern p = Pattern.compile(key, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(sql);

        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (m.find()) {
            int start = m.start();
            int end = m.end();

            if (sql.charAt(start - 1) == '\'') {
                continue;
            }
            sb.append(sql.substring(i, start));
            sb.append(toReplace);
            i = end;
        }
        sb.append(sql.substring(i));
        return sb.toString();
    }

    private static String replaceSystemTab(String sql, String userName) {
        sql = replaceOneSystemTab(sql, userName, "user_tab.+?where", "user_tab", "dba_tab");

        sql = replaceOneSystemTab(sql, userName, "user_views.+?where", "user_views", "dba_views");

        return sql;
    }

    /**
     * Finds the first "user_tab...where" (or views) span, lazily up to the nearest WHERE, and
     * inserts an owner filter right after that WHERE. It then renames every tabName occurrence.
     * For example, "select * from user_tables where x=1" with user u becomes "select * from
     * dba_tables where owner = 'U' AND  x=1". Without a following WHERE, the SQL is unchanged.
     */
    private static String replaceOneSystemTab(String sql, String userName, String key_regula, String tabName, String replace)
    {
        Pattern p = Pattern.compile(key_regula, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(sql);
        if (m.find()) {
            int end = m.end();
            String strAppend = "";

            String whereCondition = " owner = '" + userName.toUpperCase() + "' AND ";

            strAppend = insertWord(sql, end, whereCondition);

            Pattern p1 = Pattern.compile(tabName, Pattern.CASE_INSENSITIVE);
            String newSql = p1.matcher(strAppend).replaceAll(replace);
            p1 = null;

            return newSql;
        }
        return sql;
    }

    /**
     * Splices strDest into strSource at index inPos.
     */
    private static String insertWord(String strSource, int inPos, String strDest)
    {
        StringBuffer newString = new StringBuffer();

        String subStr1 = strSource.substring(0, inPos);
        String subStr2 = strSource.substring(inPos, strSource.length());

        newString.append(subStr1).append(strDest).append(subStr2);

        return newString.toString();
    }

    private static Set<String> findFromTables(String sql) {
        Set tables = new HashSet();

        String toLowerCaseSql = sql.toUpperCase();

        // WHERE, ORDER, UNION and GROUP BY become "(", so the [^()]+ capture after FROM stops at
        // them and keeps whole lists such as "T1 A, T2 B".
        toLowerCaseSql = toLowerCaseSql.replaceAll("WHERE", "(");
        toLowerCaseSql = toLowerCaseSql.replaceAll("ORDER", "(");
        toLowerCaseSql = toLowerCaseSql.replaceAll("UNION", "(");
        toLowerCaseSql = toLowerCaseSql.replaceAll("GROUP BY", "(");

        Pattern p_table = Pattern.compile("\\bfrom\\b?\\s([^()]+)", Pattern.CASE_INSENSITIVE);
        Matcher m_table = p_table.matcher(toLowerCaseSql);
        while (m_table.find()) {
            String temp = m_table.group();
            if (existKey(temp, "join")) {
                // Cuts the fragment before the word ahead of JOIN: 5 characters back for "LEFT ",
                // otherwise 6, as for "INNER ". From "FROM T LEFT JOIN" this leaves "T";
                // substring(5) skips "FROM ".
                int i = temp.toLowerCase().indexOf("join") - (existKey(temp, "left") ? 5 : 6);
                temp = temp.substring(5, i).trim();
                if (StringUtils.isNotEmpty(temp))
                    tables.add(temp);
            }
            else {
                // Offsets come from the matcher on the rewritten copy, so the text must be cut
                // from that copy, not from sql.
                temp = toLowerCaseSql.substring(m_table.start() + 5, m_table.end()).trim();
                if (StringUtils.isNotEmpty(temp)) {
                    tables.add(temp);
                }
            }
        }
        return tables;
    }

    private static Set<String> findDeleteTables(String sql)
    {
        Set tables = new HashSet();

        Pattern p_table = Pattern.compile("\\bdelete\\b?\\s([^from]+)([^()]+)", Pattern.CASE_INSENSITIVE);
        Matcher m_table = p_table.matcher(sql);
        while (m_table.find()) {
            // Skips the 6 letters of DELETE. The rest up to the next bracket is left for
            // parseTables, which keeps its first word.
            String temp = sql.substring(m_table.start() + 6, m_table.end()).trim();
            if (StringUtils.isNotEmpty(temp)) {
                tables.add(temp);
            }
        }
        return tables;
    }

    private static Set<String> findUpdateTables(String sql) {
        Set tables = new HashSet();

        Pattern p_table = Pattern.compile("\\bupdate\\b([^()]+)\\bset\\b", Pattern.CASE_INSENSITIVE);

        Matcher m_table = p_table.matcher(sql);
        while (m_table.find()) {
            // The fragment runs from after UPDATE through SET, and parseTables keeps only its
            // first word as the table.
            String temp = sql.substring(m_table.start() + 6, m_table.end()).trim();
            if (StringUtils.isNotEmpty(temp)) {
                tables.add(temp);
            }
        }
        return tables;
    }

    private static Set<String> findJoinTables(String sql) {
        Set tables = new HashSet();

        // Captures from JOIN lazily to the nearest " on". For example, "JOIN T2 B ON" yields "T2 B
        // ON", which parseTables reduces to T2.
        Pattern p_table = Pattern.compile("join ([^()])(.)*? on", Pattern.CASE_INSENSITIVE);
        Matcher m_table = p_table.matcher(sql);
        while (m_table.find()) {
            String temp = sql.substring(m_table.start() + 5, m_table.end()).trim();
            if (StringUtils.isNotEmpty(temp)) {
                tables.add(temp);
            }
        }
        return tables;
    }

    private static Set<String> findInsertTables(String sql) {
        Set tables = new HashSet();

        // The [^()]+ capture stops at an INSERT column list, since INSERT statements keep their
        // brackets.
        Pattern p_table = Pattern.compile("\\binto\\b?\\s([^()]+)", Pattern.CASE_INSENSITIVE);
        Matcher m_table = p_table.matcher(sql);
        while (m_table.find()) {
            String temp = sql.substring(m_table.start() + 5, m_table.end()).trim();
            if (StringUtils.isNotEmpty(temp)) {
                tables.add(temp);
            }

        }

        return tables;
    }

    private static Set<String> findSequence(String sql) {
        Set tables = new HashSet();

        // Takes a whole token ending in NEXTVAL, such as S_X.NEXTVAL, which is later prefixed as
        // one name.
        Pattern p_table = Pattern.compile("([^\\s^(),]+nextval)", Pattern.CASE_INSENSITIVE);
        Matcher m_table = p_table.matcher(sql);
        while (m_table.find()) {
            tables.add(m_table.group(1));

        }

        return tables;
    }

    private static Set<String> findProcedure(String sql)
    {
        Set tables = new HashSet();

        // A CALL followed by anything but "?" is read as a procedure call. Only the text before
        // the first dot is kept, so "CALL PKG.PROC(" yields PKG.
        Pattern p_table = Pattern.compile("\\bcall\\b\\s[^?]([^()]+)", Pattern.CASE_INSENSITIVE);
        Matcher m_table = p_table.matcher(sql);
        while (m_table.find()) {
            String temp = sql.substring(m_table.start() + 5, m_table.end()).trim();
            int posIndex = temp.indexOf(".");
            if (posIndex > 0) {
                temp = temp.substring(0, posIndex);
            }
            if (StringUtils.isNotEmpty(temp)) {
                tables.add(temp);
            }

        }

        return tables;
    }

    private static Set<String> findFunction(String sql)
    {
        Set tables = new HashSet();

        // Handles "CALL ?" forms. The fragment starts three characters past the first ":=" in the
        // whole SQL and is cut at the first dot.
        Pattern p_table = Pattern.compile("\\bcall\\b\\s[?]([^()]+)", Pattern.CASE_INSENSITIVE);
        Matcher m_table = p_table.matcher(sql);
        while (m_table.find()) {
            String temp = sql.substring(sql.indexOf(":=") + 3, m_table.end()).trim();
            int posIndex = temp.indexOf(".");
            if (posIndex > 0) {
                temp = temp.substring(0, posIndex);
            }
            if (StringUtils.isNotEmpty(temp)) {
                tables.add(temp);
            }

        }

        return tables;
    }

    private static Set<String> findAlterTabs(String sql)
    {
        Set tables = new HashSet();

        Pattern p_table = Pattern.compile("\\balter table\\b?\\s([^()]+)", Pattern.CASE_INSENSITIVE);
        Matcher m_table = p_table.matcher(sql);
        while (m_table.find()) {
            // Skips the 12 characters of "ALTER TABLE " before taking the fragment.
            String temp = sql.substring(m_table.start() + 12, m_table.end()).trim();
            if (StringUtils.isNotEmpty(temp)) {
                tables.add(temp);
            }

        }

        return tables;
    }

    private static Set<String> findIndexTabs(String sql)
    {
        Set tables = new HashSet();

        Pattern p_table = Pattern.compile("\\bindex\\b?\\s([^()]+)", Pattern.CASE_INSENSITIVE);
        Matcher m_table = p_table.matcher(sql);
        while (m_table.find()) {
            // Skips "INDEX", so the fragment begins with the index name, and that is the word
            // parseTables keeps.
            String temp = sql.substring(m_table.start() + 5, m_table.end()).trim();
            if (StringUtils.isNotEmpty(temp)) {
                tables.add(temp);
            }

        }

        return tables;
    }

    private static Set<String> parseTables(Set<String> tables)
    {
        Set tableNames = new HashSet();
        for (String temp : tables) {
            String[] tabs = temp.split(",");
            for (int i = 0; i < tabs.length; i++) {
                temp = tabs[i].trim();
                int posBlank = temp.indexOf(" ");
                temp = posBlank > 0 ? temp.substring(0, posBlank).trim() : temp.trim();
                int posComment = temp.indexOf("/*");
                if (posComment > -1) {
                    temp = temp.substring(0, posComment);
                }
                if (!(isSystemTable(temp)))
                {
                    tableNames.add(temp.toUpperCase());
                }
            }
        }

        return tableNames;
    }

    /**
     * Names starting with SYS., DUAL, USER_TAB, USER_VIEWS or V$ are treated as system objects and
     * never prefixed.
     */
    private static boolean isSystemTable(String temp) {
        String toHighString = temp.toUpperCase();
        if (toHighString.startsWith("SYS."))
            return true;
        if (toHighString.startsWith("DUAL"))
            return true;
        if (toHighString.startsWith("USER_TAB"))
            return true;
        if (toHighString.startsWith("USER_VIEWS"))
            return true;
        if (toHighString.startsWith("V$")) {
            return true;
        }
        return false;
    }

    private static boolean existKey(String text, String key)
    {
        // key is placed into the pattern as regex text and matched as a whole word, ignoring case.
        Pattern pattern = Pattern.compile("\\b" + key + "\\b", Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher(text);

        return matcher.find();
    }

    public static Set getFunctions() {
        return functions;
    }

    /**
     * Replaces the shared set for all callers. Setting null makes the next prefixing call reload
     * it from Globals.functions.
     */
    public static void setFunctions(Set functions) {
        SQLParser.functions = functions;
    }

    private static String deleteComment(String sql)
    {
        String[] lineComments = sql.split("--");
        StringBuffer buffer = new StringBuffer();
        buffer.append(lineComments[0]);
        int posNull;
        for (int i = 1; i < lineComments.length; i++) {
            posNull = lineComments[i].indexOf('\n');
            if (posNull >= 0) {
                buffer.append(lineComments[i].substring(posNull));
            }
        }
        String[] blockComments = buffer.toString().split("/\\*");
        StringBuffer newSql = new StringBuffer();
        newSql.append(blockComments[0]);
        for (int i = 1; i < blockComments.length; i++) {
            newSql.append(blockComments[i].substring(blockComments[i].indexOf("*/") + 2));
        }

        return newSql.toString();
    }
}
