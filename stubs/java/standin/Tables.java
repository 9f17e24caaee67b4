// Stand-in of the host: its tables, in an embedded H2 database in memory. It runs the
// CatalogManager commands, SelectTo, SQL, CatalogDef and GetCatalogType, and holds the host's own
// tables (SiteCatalog, SystemLocaleString, SystemUsers). Names are kept in lower case; values go
// in as parameters. Unless createtable names a key, a table gets an "id" column (unless it names
// one) and its key is the id (in an object table with a version column, the id and the version).
// allocaterow gives the id column (or a key of one column) a new id from a host-wide sequence. An
// upload column (a definition starting with "upload") holds the path of a file the host keeps in
// the table's upload folder.
// Two commands of the stand-in's own name the session's user, as the host's login does, since ICS
// has no member that sets a session variable: login sets the session variable username of the
// calling ICS to the command's username (the caller has checked the password), logout removes it.
package standin;

import COM.FutureTense.Interfaces.FTVAL;
import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.IList;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

class Tables {
    /** errno of a command or query that fails. */
    static final int FAILED = -1;
    /** errno of a query that finds no rows. */
    static final int NO_ROWS = -101;
    /** GetCatalogType of the host's own tables, of user tables and of object tables. */
    static final int HOST_TABLE = 1, USER_TABLE = 2, OBJECT_TABLE = 4;

    private static final Logger log = Logger.getLogger("standin.tables");
    private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    private static final List<String> CONSTRAINTS = Arrays.asList("unique", "primary", "check", "constraint", "foreign");

    final Connection m_oDb;
    private final File m_oUploads;

    Tables() throws SQLException, IOException {
        m_oDb = DriverManager.getConnection("jdbc:h2:mem:host" + System.identityHashCode(this) + ";DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE");
        m_oUploads = Files.createTempDirectory("uploads").toFile();
        execute("CREATE SEQUENCE systemids");
        execute("CREATE TABLE systeminfo (tblname VARCHAR(64) PRIMARY KEY, systable VARCHAR(8), uploaddir VARCHAR(1024), acllist VARCHAR(1024))");
        execute("CREATE TABLE systemtracked (tblname VARCHAR(64) PRIMARY KEY, revisions INT, storage VARCHAR(1024))");
        hostTable("SiteCatalog", "pagename VARCHAR(255) PRIMARY KEY, rootelement VARCHAR(255), pageletonly CHAR(1), csstatus VARCHAR(32), resargs1 VARCHAR(2000),"
            + " resargs2 VARCHAR(2000), pagecriteria VARCHAR(2000), cscacheinfo VARCHAR(255), sscacheinfo VARCHAR(255), acl VARCHAR(255)");
        hostTable("SystemLocaleString", "id BIGINT PRIMARY KEY, name VARCHAR(255), locale VARCHAR(32), \"value\" VARCHAR(4000), UNIQUE (name, locale)");
        hostTable("SystemUsers", "username VARCHAR(64) PRIMARY KEY, password VARCHAR(64), acl VARCHAR(255)");
    }

    /** Creates one of the host's own tables. */
    void hostTable(String name, String columns) throws SQLException {
        execute("CREATE TABLE " + id(name) + " (" + columns + ")");
        update("INSERT INTO systeminfo (tblname, systable) VALUES (?, 'yes')", name.toLowerCase());
    }

    /** A name checked and quoted, in lower case. */
    static String id(String name) {
        if (name == null || !NAME.matcher(name.trim()).matches())
            throw new IllegalArgumentException("not a name: " + name);
        return '"' + name.trim().toLowerCase() + '"';
    }

    private void execute(String sql) throws SQLException {
        try (Statement s = m_oDb.createStatement()) {
            s.execute(sql);
        }
    }

    int update(String sql, Object... values) throws SQLException {
        try (PreparedStatement s = m_oDb.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++)
                s.setObject(i + 1, values[i]);
            return s.executeUpdate();
        }
    }

    /** The rows of a query, or null when it finds none; the list is registered in the ics. */
    IList query(HostICS ics, String listName, String table, String sql, Object... values) throws SQLException {
        List<String> indirect = new ArrayList<String>();
        if (table != null)
            for (Column c : columns(table).values())
                if (c.m_bUpload)
                    indirect.add(c.m_sName);
        try (PreparedStatement s = m_oDb.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++)
                s.setObject(i + 1, values[i]);
            try (ResultSet rs = s.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                String[] names = new String[md.getColumnCount()];
                for (int i = 0; i < names.length; i++)
                    names[i] = md.getColumnLabel(i + 1);
                List<Object[]> rows = new ArrayList<Object[]>();
                while (rs.next()) {
                    Object[] row = new Object[names.length];
                    for (int i = 0; i < names.length; i++)
                        row[i] = md.getColumnType(i + 1) == Types.BLOB ? rs.getBytes(i + 1) : md.getColumnType(i + 1) == Types.CLOB ? rs.getString(i + 1) : rs.getObject(i + 1);
                    rows.add(row);
                }
                if (rows.isEmpty()) {
                    ics.SetErrno(NO_ROWS);
                    return null;
                }
                ResultList l = new ResultList(listName == null ? ics.genID(false) : listName, names, rows, indirect);
                ics.RegisterList(l.getName(), l);
                ics.ClearErrno();
                return l;
            }
        }
    }

    /** A column of a table. */
    static final class Column {
        final String m_sName;
        final String m_sType;
        final int m_iSize;
        final boolean m_bUpload;
        final boolean m_bBinary;
        final String m_sDefault;

        Column(String name, String type, int size, boolean upload, String def) {
            m_sName = name;
            m_sType = type;
            m_iSize = size;
            m_bUpload = upload;
            m_bBinary = type.contains("BINARY") || type.contains("BLOB");
            m_sDefault = def;
        }
    }

    /** The columns of a table by name, in their order; empty when there is no such table. */
    Map<String, Column> columns(String table) throws SQLException {
        Map<String, Column> m = new LinkedHashMap<String, Column>();
        try (ResultSet rs = m_oDb.getMetaData().getColumns(null, "public", table.toLowerCase(), null)) {
            while (rs.next())
                m.put(rs.getString("COLUMN_NAME"), new Column(rs.getString("COLUMN_NAME"), rs.getString("TYPE_NAME"), rs.getInt("COLUMN_SIZE"),
                    "upload".equals(rs.getString("REMARKS")), rs.getString("COLUMN_DEF")));
        }
        return m;
    }

    List<String> primaryKey(String table) throws SQLException {
        List<String> l = new ArrayList<String>();
        try (ResultSet rs = m_oDb.getMetaData().getPrimaryKeys(null, "public", table.toLowerCase())) {
            while (rs.next())
                l.add(rs.getString("COLUMN_NAME"));
        }
        return l;
    }

    /** The systeminfo row of a table, or null. */
    String[] info(String table) throws SQLException {
        try (PreparedStatement s = m_oDb.prepareStatement("SELECT systable, uploaddir FROM systeminfo WHERE tblname = ?")) {
            s.setString(1, table.toLowerCase());
            try (ResultSet rs = s.executeQuery()) {
                return rs.next() ? new String[] { rs.getString(1), rs.getString(2) } : null;
            }
        }
    }

    /** True when revision tracking is on for the table. */
    synchronized boolean isTracked(String table) {
        try {
            return count("systemtracked", " WHERE tblname = ?", new Object[] { table.toLowerCase() }) > 0;
        } catch (SQLException e) {
            return false;
        }
    }

    synchronized int catalogType(String table) {
        try {
            String[] info = info(table);
            return info == null ? -1 : "obj".equals(info[0]) ? OBJECT_TABLE : "no".equals(info[0]) ? USER_TABLE : HOST_TABLE;
        } catch (SQLException e) {
            return -1;
        }
    }

    synchronized IList catalogDef(HostICS ics, String table, StringBuffer err) {
        try {
            Map<String, Column> cols = columns(table);
            if (cols.isEmpty())
                throw new IllegalArgumentException("no table " + table);
            List<Object[]> rows = new ArrayList<Object[]>();
            for (Column c : cols.values())
                rows.add(new Object[] { c.m_sName, c.m_bUpload ? " (upload):" : c.m_bBinary ? "(binary)" : c.m_sType, c.m_iSize });
            ResultList l = new ResultList(ics.genID(false), new String[] { "COLNAME", "COLTYPE", "COLSIZE" }, rows, Collections.<String>emptyList());
            ics.RegisterList(l.getName(), l);
            return l;
        } catch (Exception e) {
            err.append(e.getMessage());
            ics.SetErrno(FAILED);
            return null;
        }
    }

    synchronized IList selectTo(HostICS ics, String table, String where, String order, String listName, StringBuffer err) {
        try {
            StringBuilder sql = new StringBuilder("SELECT * FROM ").append(id(table));
            List<Object> values = new ArrayList<Object>();
            String and = " WHERE ";
            for (String col : where == null ? new String[0] : where.split(",")) {
                if (col.trim().length() == 0)
                    continue;
                String v = ics.GetVar(col.trim());
                sql.append(and).append(id(col)).append(v == null ? " IS NULL" : " = ?");
                if (v != null)
                    values.add(v);
                and = " AND ";
            }
            if (order != null && order.trim().length() > 0) {
                String comma = " ORDER BY ";
                for (String part : order.split(",")) {
                    String[] w = part.trim().split("\\s+");
                    if (w.length > 2 || (w.length == 2 && !w[1].matches("(?i)asc|desc")))
                        throw new IllegalArgumentException("bad order " + order);
                    sql.append(comma).append(id(w[0])).append(w.length == 2 ? " " + w[1] : "");
                    comma = ", ";
                }
            }
            return query(ics, listName, table, sql.toString(), values.toArray());
        } catch (Exception e) {
            return failed(ics, err, e);
        }
    }

    synchronized IList sql(HostICS ics, String table, String sql, String listName, StringBuffer err) {
        try {
            return query(ics, listName, null, sql);
        } catch (Exception e) {
            return failed(ics, err, e);
        }
    }

    private static IList failed(HostICS ics, StringBuffer err, Exception e) {
        log.log(Level.INFO, "query failed", e);
        err.append(e.getMessage());
        ics.SetErrno(FAILED);
        return null;
    }

    synchronized String localeString(String name, String locale) {
        try (PreparedStatement s = m_oDb.prepareStatement("SELECT \"value\" FROM systemlocalestring WHERE name = ? AND locale = ?")) {
            s.setString(1, name);
            s.setString(2, locale);
            try (ResultSet rs = s.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (SQLException e) {
            return null;
        }
    }

    /** Runs a CatalogManager command: true and errno 0, or false and errno FAILED. */
    synchronized boolean catalogManager(HostICS ics, FTValList cmd) {
        String ftcmd = cmd.getValString("ftcmd");
        String table = cmd.getValString("tablename");
        try {
            if ("createtable".equals(ftcmd))
                createTable(table, cmd);
            else if ("deletetable".equals(ftcmd)) {
                if (info(table) == null)
                    throw new IllegalArgumentException("no table " + table);
                execute("DROP TABLE " + id(table));
                update("DELETE FROM systeminfo WHERE tblname = ?", table.toLowerCase());
            } else if ("allocaterow".equals(ftcmd))
                allocateRow(ics, table, cmd);
            else if ("addrow".equals(ftcmd))
                write(table, cmd, "true".equals(cmd.getValString("allocaterow")) ? "allocate" : "insert");
            else if ("replacerow".equals(ftcmd))
                write(table, cmd, "merge");
            else if ("updaterow".equals(ftcmd))
                write(table, cmd, "all");
            else if ("updaterow2".equals(ftcmd))
                write(table, cmd, "given");
            else if ("touchrow".equals(ftcmd))
                write(table, cmd, "touch");
            else if ("deleterow".equals(ftcmd))
                write(table, cmd, "delete");
            else if ("login".equals(ftcmd) && cmd.getValString("username") != null)
                ics.SetSSVar("username", cmd.getValString("username"));
            else if ("logout".equals(ftcmd))
                ics.SetSSVar("username", null);
            else if ("addrows".equals(ftcmd) || "deleterows".equals(ftcmd))
                for (int i = 0; ; i++) {
                    FTValList row = numbered(table, cmd, i);
                    if (row.isEmpty())
                        break;
                    write(table, row, "addrows".equals(ftcmd) ? "insert" : "delete");
                }
            else
                throw new IllegalArgumentException("unknown ftcmd " + ftcmd);
            ics.ClearErrno();
            return true;
        } catch (Exception e) {
            log.log(Level.INFO, "CatalogManager " + ftcmd + " on " + table + " failed", e);
            ics.SetErrno(FAILED);
            return false;
        }
    }

    /** The values of row i of a numbered command (column0, column1, ...). */
    private FTValList numbered(String table, FTValList cmd, int i) throws SQLException {
        FTValList row = new FTValList();
        for (String col : columns(table).keySet())
            if (cmd.getVal(col + i) != null)
                row.put(col, cmd.getVal(col + i));
        return row;
    }

    private void createTable(String table, FTValList cmd) throws SQLException {
        String systable = cmd.getValString("systable");
        if (!"no".equals(systable) && !"obj".equals(systable))
            throw new IllegalArgumentException("systable " + systable);
        List<String> defs = new ArrayList<String>();
        List<String> uploads = new ArrayList<String>();
        boolean hasId = false, hasKey = false;
        for (int i = 0; cmd.getValString("colname" + i) != null; i++) {
            String name = cmd.getValString("colname" + i), def = cmd.getValString("colvalue" + i);
            if (def == null || def.contains(";") || def.contains("--"))
                throw new IllegalArgumentException("bad definition of " + name);
            hasKey |= def.toUpperCase().contains("PRIMARY KEY") || name.equalsIgnoreCase("primary");
            if (CONSTRAINTS.contains(name.toLowerCase()))
                defs.add(name + " " + def);
            else if (def.toLowerCase().startsWith("upload")) {
                defs.add(id(name) + " VARCHAR(1024)");
                uploads.add(name);
            } else {
                hasId |= name.equalsIgnoreCase("id");
                defs.add(id(name) + " " + def);
            }
        }
        boolean hasVersion = false;
        for (int i = 0; cmd.getValString("colname" + i) != null; i++)
            hasVersion |= cmd.getValString("colname" + i).equalsIgnoreCase("version");
        if ("yes".equals(cmd.getValString("version")) && !hasVersion) {
            defs.add("\"version\" INT DEFAULT 1 NOT NULL");
            hasVersion = true;
        }
        // Unless the definitions name a key, the key is the id, and in an object table with versions
        // the id and the version.
        if (!hasId && !hasKey)
            defs.add(0, "\"id\" BIGINT NOT NULL");
        if (!hasKey)
            defs.add(hasVersion && systable.equals("obj") ? "PRIMARY KEY (\"id\", \"version\")" : "PRIMARY KEY (\"id\")");
        execute("CREATE TABLE " + id(table) + " (" + String.join(", ", defs) + ")");
        for (String u : uploads)
            execute("COMMENT ON COLUMN " + id(table) + "." + id(u) + " IS 'upload'");
        update("INSERT INTO systeminfo VALUES (?, ?, ?, ?)", table.toLowerCase(), systable, cmd.getValString("uploadDir"), cmd.getValString("aclList"));
    }

    private long nextId() throws SQLException {
        try (Statement s = m_oDb.createStatement(); ResultSet rs = s.executeQuery("SELECT NEXT VALUE FOR systemids")) {
            rs.next();
            return rs.getLong(1);
        }
    }

    /** The column that takes a new id: "id", or else a key of one column; null when there is none. */
    private String idColumn(String table) throws SQLException {
        List<String> key = primaryKey(table);
        return columns(table).containsKey("id") ? "id" : key.size() == 1 ? key.get(0) : null;
    }

    /** Fills the command's list with key/value rows for a new row: its id (oldId, if given) and its columns' defaults. */
    private void allocateRow(HostICS ics, String table, FTValList cmd) throws SQLException {
        Map<String, Column> cols = columns(table);
        String idColumn = idColumn(table);
        if (idColumn == null)
            throw new IllegalArgumentException("no id column in " + table);
        List<Object[]> rows = new ArrayList<Object[]>();
        rows.add(new Object[] { idColumn, cmd.getValString("oldId") != null ? Long.valueOf(cmd.getValString("oldId")).toString() : Long.toString(nextId()) });
        for (Column c : cols.values())
            if (c.m_sDefault != null && !c.m_sName.equals(idColumn) && cmd.getVal(c.m_sName) == null)
                try (Statement s = m_oDb.createStatement(); ResultSet rs = s.executeQuery("SELECT " + c.m_sDefault)) {
                    rs.next();
                    rows.add(new Object[] { c.m_sName, rs.getString(1) });
                }
        ics.RegisterList(cmd.getValString("list"), new ResultList(cmd.getValString("list"), new String[] { "key", "value" }, rows, Collections.<String>emptyList()));
    }

    /**
     * Writes one row. insert adds it (allocate: with a new id when it has none); merge adds or
     * replaces it by its key; all and given update it by its key (all: every column, given: the
     * columns given); touch checks that it is there; delete removes it (by its key, or by every
     * value given when the table has no key).
     */
    private void write(String table, FTValList values, String how) throws SQLException, IOException {
        if (info(table) == null)
            throw new IllegalArgumentException("no table " + table);
        Map<String, Column> cols = columns(table);
        List<String> key = primaryKey(table);
        if (key.isEmpty() && how.equals("delete"))
            key = new ArrayList<String>(cols.keySet());
        String idColumn = idColumn(table);
        if ((how.equals("allocate") || how.equals("merge")) && key.contains(idColumn) && values.getVal(idColumn) == null) {
            values = values.copy();
            values.setValString(idColumn, Long.toString(nextId()));
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (Column c : cols.values()) {
            FTVAL v = values.getVal(c.m_sName);
            if (v != null || how.equals("all"))
                row.put(c.m_sName, value(table, c, values, v));
        }
        List<Object> keyValues = new ArrayList<Object>();
        StringBuilder where = new StringBuilder();
        for (String k : key) {
            where.append(where.length() == 0 ? " WHERE " : " AND ").append(id(k)).append(row.get(k) == null ? " IS NULL" : " = ?");
            if (row.get(k) != null)
                keyValues.add(row.get(k));
        }
        if (how.equals("insert") || how.equals("allocate") || how.equals("merge")) {
            String marks = String.join(", ", Collections.nCopies(row.size(), "?"));
            String names = String.join(", ", quoted(row.keySet()));
            String sql = how.equals("merge") && !key.isEmpty() ? "MERGE INTO " + id(table) + " (" + names + ") KEY (" + String.join(", ", quoted(key)) + ") VALUES (" + marks + ")"
                : "INSERT INTO " + id(table) + " (" + names + ") VALUES (" + marks + ")";
            update(sql, row.values().toArray());
            return;
        }
        if (key.isEmpty() || !row.keySet().containsAll(key))
            throw new IllegalArgumentException("no key for a row of " + table);
        int n;
        if (how.equals("delete"))
            n = update("DELETE FROM " + id(table) + where, keyValues.toArray());
        else if (how.equals("touch"))
            n = count(table, where.toString(), keyValues.toArray());
        else {
            List<Object> set = new ArrayList<Object>();
            StringBuilder sql = new StringBuilder("UPDATE ").append(id(table)).append(" SET ");
            for (Map.Entry<String, Object> e : row.entrySet())
                if (!key.contains(e.getKey())) {
                    sql.append(set.isEmpty() ? "" : ", ").append(id(e.getKey())).append(" = ?");
                    set.add(e.getValue());
                }
            if (set.isEmpty())
                n = count(table, where.toString(), keyValues.toArray());
            else {
                set.addAll(keyValues);
                n = update(sql.append(where).toString(), set.toArray());
            }
        }
        if (n == 0)
            throw new IllegalArgumentException("no such row in " + table);
    }

    private int count(String table, String where, Object[] values) throws SQLException {
        try (PreparedStatement s = m_oDb.prepareStatement("SELECT COUNT(*) FROM " + id(table) + where)) {
            for (int i = 0; i < values.length; i++)
                s.setObject(i + 1, values[i]);
            try (ResultSet rs = s.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    private static List<String> quoted(java.util.Collection<String> names) {
        List<String> l = new ArrayList<String>();
        for (String n : names)
            l.add(id(n));
        return l;
    }

    /**
     * The value to store for a column: bytes for a binary column; for an upload column the path of
     * the file, which is copied into the table's upload folder unless it is there already; else
     * its text, with an empty text stored as null in a column that is not text.
     */
    private Object value(String table, Column c, FTValList values, FTVAL v) throws SQLException, IOException {
        if (v == null)
            return null;
        if (c.m_bBinary)
            return v.getBlob() != null ? v.getBlob() : v.getString() == null ? null : v.getString().getBytes();
        if (c.m_bUpload && v.getString() == null && v.getBlob() != null) {
            String dir = info(table)[1];
            File folder = new File(dir != null ? new File(dir) : m_oUploads, table.toLowerCase());
            if (v.GetObj() instanceof File && ((File) v.GetObj()).getAbsoluteFile().getParentFile().equals(folder.getAbsoluteFile()))
                return ((File) v.GetObj()).getAbsolutePath();
            String name = values.getValString(c.m_sName + "_file");
            if (name == null)
                name = v.GetObj() instanceof File ? ((File) v.GetObj()).getName() : c.m_sName;
            folder.mkdirs();
            File stored = new File(folder, nextId() + "_" + new File(name).getName());
            Files.write(stored.toPath(), v.getBlob());
            return stored.getAbsolutePath();
        }
        String s = v.getString() != null ? v.getString() : v.toString();
        return s.length() == 0 && !c.m_sType.contains("CHAR") ? null : s;
    }
}
