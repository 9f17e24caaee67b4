// Stand-in of the host: revision tracking of its tables. A record is the rows whose "id" is the
// key. Locks belong to the session's user (the session variable username). The first lock of a
// record stores its rows as revision 1; a check-in stores them as the next revision with its
// annotation; a release or a roll-back puts a stored revision's rows back; no more revisions are
// kept than the table was tracked with (0: no limit). On failure a member returns non-zero
// (RTDeleteRevision: negative) and leaves its raw code in the variable errdetail.
package standin;

import COM.FutureTense.Interfaces.IList;
import COM.FutureTense.Interfaces.Utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Revisions {
    /** Raw codes: no user is logged in; no such record or revision; locked by another user, or not by this one; no such revision; not tracked. */
    static final int NO_USER = 11, NO_RECORD = 71, LOCKED = 50, NO_REVISION = 94, NOT_TRACKED = 100, FAILED = 1;

    private final Tables m_oTables;

    Revisions(Tables tables) throws java.sql.SQLException {
        m_oTables = tables;
        tables.update("CREATE TABLE systemlocks (tblname VARCHAR(64), rkey VARCHAR(64), lockedby VARCHAR(64), PRIMARY KEY (tblname, rkey))");
        tables.update("CREATE TABLE systemrevisions (tblname VARCHAR(64), rkey VARCHAR(64), versionnum INT, annotation VARCHAR(1024),"
            + " creator VARCHAR(64), created TIMESTAMP DEFAULT CURRENT_TIMESTAMP, rowdata VARBINARY, PRIMARY KEY (tblname, rkey, versionnum))");
    }

    /** A failure: its raw code goes in errdetail. */
    private static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int m_iCode;

        Failure(int code) {
            m_iCode = code;
        }
    }

    private interface Work {
        void run(String table, String user) throws Exception;
    }

    /** Runs work on a table: 0, or the raw code of its failure (also left in errdetail). */
    private int run(HostICS ics, String table, boolean needsUser, Work work) {
        synchronized (m_oTables) {
            try {
                String user = ics.GetSSVar("username");
                if (!m_oTables.isTracked(table))
                    throw new Failure(NOT_TRACKED);
                if (needsUser && (user == null || user.length() == 0))
                    throw new Failure(NO_USER);
                work.run(table.toLowerCase(), user);
                return 0;
            } catch (Failure f) {
                ics.SetVar("errdetail", Integer.toString(f.m_iCode));
                return f.m_iCode;
            } catch (Exception e) {
                ics.SetVar("errdetail", Integer.toString(FAILED));
                return FAILED;
            }
        }
    }

    private String locker(String table, String key) throws Exception {
        try (PreparedStatement s = m_oTables.m_oDb.prepareStatement("SELECT lockedby FROM systemlocks WHERE tblname = ? AND rkey = ?")) {
            s.setString(1, table);
            s.setString(2, key);
            try (ResultSet rs = s.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    private void lockedBy(String table, String key, String user) throws Exception {
        if (!user.equals(locker(table, key)))
            throw new Failure(LOCKED);
    }

    /** The record's rows, each a map of column to value. */
    private ArrayList<LinkedHashMap<String, Object>> rows(String table, String key) throws Exception {
        ArrayList<LinkedHashMap<String, Object>> rows = new ArrayList<LinkedHashMap<String, Object>>();
        try (PreparedStatement s = m_oTables.m_oDb.prepareStatement("SELECT * FROM " + Tables.id(table) + " WHERE \"id\" = ?")) {
            s.setString(1, key);
            try (ResultSet rs = s.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    LinkedHashMap<String, Object> row = new LinkedHashMap<String, Object>();
                    for (int i = 1; i <= md.getColumnCount(); i++)
                        row.put(md.getColumnLabel(i), rs.getObject(i));
                    rows.add(row);
                }
            }
        }
        if (rows.isEmpty())
            throw new Failure(NO_RECORD);
        return rows;
    }

    private int lastRevision(String table, String key) throws Exception {
        try (PreparedStatement s = m_oTables.m_oDb.prepareStatement("SELECT MAX(versionnum) FROM systemrevisions WHERE tblname = ? AND rkey = ?")) {
            s.setString(1, table);
            s.setString(2, key);
            try (ResultSet rs = s.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    /** Stores the record's rows as its next revision and drops the oldest beyond the table's limit. */
    private void store(String table, String key, String annotation, String user) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(b)) {
            out.writeObject(rows(table, key));
        }
        int revision = lastRevision(table, key) + 1;
        m_oTables.update("INSERT INTO systemrevisions (tblname, rkey, versionnum, annotation, creator, rowdata) VALUES (?, ?, ?, ?, ?, ?)",
            table, key, revision, annotation, user, b.toByteArray());
        int keep = keep(table);
        if (keep > 0)
            m_oTables.update("DELETE FROM systemrevisions WHERE tblname = ? AND rkey = ? AND versionnum <= ?", table, key, revision - keep);
    }

    private int keep(String table) throws Exception {
        try (PreparedStatement s = m_oTables.m_oDb.prepareStatement("SELECT revisions FROM systemtracked WHERE tblname = ?")) {
            s.setString(1, table);
            try (ResultSet rs = s.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    /** The rows of a stored revision. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> revision(String table, String key, int revision) throws Exception {
        try (PreparedStatement s = m_oTables.m_oDb.prepareStatement("SELECT rowdata FROM systemrevisions WHERE tblname = ? AND rkey = ? AND versionnum = ?")) {
            s.setString(1, table);
            s.setString(2, key);
            s.setInt(3, revision);
            try (ResultSet rs = s.executeQuery()) {
                if (!rs.next())
                    throw new Failure(NO_REVISION);
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(rs.getBytes(1)))) {
                    return (List<Map<String, Object>>) in.readObject();
                }
            }
        }
    }

    /** Puts a stored revision's rows back in place of the record's rows. */
    private void restore(String table, String key, int revision) throws Exception {
        List<Map<String, Object>> rows = revision(table, key, revision);
        m_oTables.update("DELETE FROM " + Tables.id(table) + " WHERE \"id\" = ?", key);
        for (Map<String, Object> row : rows) {
            List<String> names = new ArrayList<String>();
            for (String n : row.keySet())
                names.add(Tables.id(n));
            m_oTables.update("INSERT INTO " + Tables.id(table) + " (" + String.join(", ", names) + ") VALUES ("
                + String.join(", ", Collections.nCopies(names.size(), "?")) + ")", row.values().toArray());
        }
    }

    int trackTable(HostICS ics, final String table, final String storage, final int revisions) {
        synchronized (m_oTables) {
            int code = m_oTables.catalogType(table) == -1 ? NO_RECORD : m_oTables.isTracked(table) ? FAILED
                : !Utilities.goodString(ics.GetSSVar("username")) ? NO_USER : 0;
            try {
                if (code == 0)
                    m_oTables.update("INSERT INTO systemtracked VALUES (?, ?, ?)", table.toLowerCase(), revisions, storage);
            } catch (Exception e) {
                code = FAILED;
            }
            if (code != 0)
                ics.SetVar("errdetail", Integer.toString(code));
            return code;
        }
    }

    int untrackTable(HostICS ics, String table) {
        return run(ics, table, true, (t, user) -> {
            for (String sql : new String[] { "DELETE FROM systemtracked WHERE tblname = ?", "DELETE FROM systemlocks WHERE tblname = ?",
                "DELETE FROM systemrevisions WHERE tblname = ?" })
                m_oTables.update(sql, t);
        });
    }

    int setVersions(HostICS ics, String table, int count) {
        return run(ics, table, true, (t, user) -> m_oTables.update("UPDATE systemtracked SET revisions = ? WHERE tblname = ?", count, t));
    }

    int lock(HostICS ics, String table, String key) {
        return run(ics, table, true, (t, user) -> {
            rows(t, key);
            if (locker(t, key) != null)
                throw new Failure(LOCKED);
            if (lastRevision(t, key) == 0)
                store(t, key, null, user);
            m_oTables.update("INSERT INTO systemlocks VALUES (?, ?, ?)", t, key, user);
        });
    }

    int unlock(HostICS ics, String table, String key) {
        return run(ics, table, true, (t, user) -> {
            lockedBy(t, key, user);
            m_oTables.update("DELETE FROM systemlocks WHERE tblname = ? AND rkey = ?", t, key);
        });
    }

    int commit(HostICS ics, String table, String key, String annotation, boolean keepLocked) {
        return run(ics, table, true, (t, user) -> {
            lockedBy(t, key, user);
            store(t, key, annotation, user);
            if (!keepLocked)
                m_oTables.update("DELETE FROM systemlocks WHERE tblname = ? AND rkey = ?", t, key);
        });
    }

    int release(HostICS ics, String table, String key) {
        return run(ics, table, true, (t, user) -> {
            lockedBy(t, key, user);
            restore(t, key, lastRevision(t, key));
            m_oTables.update("DELETE FROM systemlocks WHERE tblname = ? AND rkey = ?", t, key);
        });
    }

    int rollback(HostICS ics, String table, String key, int revision) {
        return run(ics, table, true, (t, user) -> {
            lockedBy(t, key, user);
            restore(t, key, revision);
        });
    }

    int deleteRevision(HostICS ics, String table, String key, int revision) {
        return -run(ics, table, true, (t, user) -> {
            if (m_oTables.update("DELETE FROM systemrevisions WHERE tblname = ? AND rkey = ? AND versionnum = ?", t, key, revision) == 0)
                throw new Failure(NO_REVISION);
        });
    }

    /** The record's revisions, newest first, with the record's locker; a null argument does not filter. */
    IList history(HostICS ics, String table, String key, String version, String locker, String creator, String annotation, String listName) {
        synchronized (m_oTables) {
            try {
                StringBuilder sql = new StringBuilder("SELECT r.rkey, r.versionnum, r.annotation, r.creator, r.created, l.lockedby FROM systemrevisions r"
                    + " LEFT JOIN systemlocks l ON l.tblname = r.tblname AND l.rkey = r.rkey WHERE r.tblname = ?");
                List<Object> values = new ArrayList<Object>();
                values.add(table.toLowerCase());
                String[][] filters = { { "r.rkey", key }, { "r.versionnum", version }, { "l.lockedby", locker }, { "r.creator", creator }, { "r.annotation", annotation } };
                for (String[] f : filters)
                    if (f[1] != null) {
                        sql.append(" AND ").append(f[0]).append(" = ?");
                        values.add(f[1]);
                    }
                return m_oTables.query(ics, listName, null, sql.append(" ORDER BY r.versionnum DESC").toString(), values.toArray());
            } catch (Exception e) {
                ics.SetVar("errdetail", Integer.toString(FAILED));
                return null;
            }
        }
    }

    /** The record's rows as a stored revision holds them. */
    IList retrieveRevision(HostICS ics, String table, String key, int revision, String listName) {
        synchronized (m_oTables) {
            try {
                List<Map<String, Object>> rows = revision(table.toLowerCase(), key, revision);
                List<Object[]> values = new ArrayList<Object[]>();
                for (Map<String, Object> row : rows)
                    values.add(row.values().toArray());
                ResultList l = new ResultList(listName == null ? ics.genID(false) : listName, rows.get(0).keySet().toArray(new String[0]), values,
                    Collections.<String>emptyList());
                ics.RegisterList(l.getName(), l);
                return l;
            } catch (Failure f) {
                ics.SetVar("errdetail", Integer.toString(f.m_iCode));
                return null;
            } catch (Exception e) {
                ics.SetVar("errdetail", Integer.toString(FAILED));
                return null;
            }
        }
    }
}
