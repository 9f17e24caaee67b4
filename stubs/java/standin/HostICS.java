// Stand-in of the host: the ICS of one request. It holds the request's variables, objects, lists,
// errno and page output, and reaches the session's variables and the host's shared parts.
package standin;

import COM.FutureTense.Interfaces.FTVAL;
import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HostICS implements ICS {
    /** Variables.name, SessionVariables.name and CS.elementname, as ResolveVariables replaces them. */
    private static final Pattern REFERENCE = Pattern.compile("(?<![A-Za-z0-9_])(Variables|SessionVariables|CS)\\.([A-Za-z0-9_:]+)");

    final Host m_oHost;
    private final Map<String, String> m_mSession;
    private final Map<String, FTVAL> m_mCgi;
    private Map<String, FTVAL> m_mVars = new HashMap<String, FTVAL>();
    private final Deque<Map<String, FTVAL>> m_dSavedVars = new ArrayDeque<Map<String, FTVAL>>();
    private final Map<String, Deque<Object>> m_mObjs = new HashMap<String, Deque<Object>>();
    private final Map<String, IList> m_mLists = new HashMap<String, IList>();
    private final StringBuilder m_sbOut = new StringBuilder();
    private Supplier<? extends Writer> m_oPageOut;
    private int m_iErrno;
    private String m_sElementName = "";

    /**
     * @param session the session's variables, kept by the caller across the session's requests
     * @param cgi the request's parameters; each also starts as a variable of the same name
     */
    public HostICS(Host host, Map<String, String> session, Map<String, FTVAL> cgi) {
        m_oHost = host;
        m_mSession = session;
        m_mCgi = cgi;
        for (Map.Entry<String, FTVAL> e : cgi.entrySet())
            if (e.getValue().getString() != null)
                m_mVars.put(e.getKey(), e.getValue());
    }

    /** The page output written so far. */
    public String getOutput() {
        return m_sbOut.toString();
    }

    /** Makes StreamEvalBytes write into the writer out gives at each call: a JSP page's current output. */
    void setPageOutput(Supplier<? extends Writer> out) {
        m_oPageOut = out;
    }

    void setElementName(String name) {
        m_sElementName = name;
    }

    /** Sets a session variable; a null value removes it. */
    void SetSSVar(String name, String value) {
        if (value == null)
            m_mSession.remove(name);
        else
            m_mSession.put(name, value);
    }

    // variables, session, properties, output

    public String GetVar(String name) {
        if ("errno".equals(name))
            return Integer.toString(m_iErrno);
        FTVAL v = m_mVars.get(name);
        return v == null ? null : v.getString() != null ? v.getString() : v.toString();
    }

    public void SetVar(String name, String value) {
        SetVar(name, value == null ? null : new FTVAL(value));
    }

    public void SetVar(String name, FTVAL value) {
        if (value == null)
            m_mVars.remove(name);
        else
            m_mVars.put(name, value);
    }

    public Enumeration GetVars() {
        return Collections.enumeration(new ArrayList<String>(m_mVars.keySet()));
    }

    public void PushVars() {
        m_dSavedVars.push(m_mVars);
        m_mVars = new HashMap<String, FTVAL>(m_mVars);
    }

    public void PopVars() {
        if (!m_dSavedVars.isEmpty())
            m_mVars = m_dSavedVars.pop();
    }

    public String ResolveVariables(String text) {
        if (text == null)
            return null;
        Matcher m = REFERENCE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value;
            if (m.group(1).equals("Variables"))
                value = GetVar(m.group(2));
            else if (m.group(1).equals("SessionVariables"))
                value = GetSSVar(m.group(2));
            else
                value = m.group(2).equals("elementname") ? m_sElementName : m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value));
        }
        return m.appendTail(sb).toString();
    }

    public String ResolveVariables(String text, boolean b) {
        return ResolveVariables(text);
    }

    public String GetSSVar(String name) {
        return m_mSession.get(name);
    }

    public String GetProperty(String name) {
        return m_oHost.getProperty(name);
    }

    public FTVAL GetCgi(String name) {
        return m_mCgi.get(name);
    }

    public String getLocaleString(String name, String locale) {
        return m_oHost.m_oTables.localeString(name, locale);
    }

    public void StreamEvalBytes(String text) {
        if (text != null && m_oPageOut != null)
            try {
                m_oPageOut.get().write(text);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        else if (text != null)
            m_sbOut.append(text);
    }

    public String genID(boolean b) {
        return m_oHost.nextId();
    }

    public Object getIProperties() {
        return m_oHost.m_oProperties;
    }

    public String runTag(String tagName, FTValList args) {
        return m_oHost.m_oElements.runTag(this, tagName, args);
    }

    /** Moves the output written from the given length on out of the page and returns it. */
    String takeOutput(int from) {
        String s = m_sbOut.substring(from);
        m_sbOut.setLength(from);
        return s;
    }

    int outputLength() {
        return m_sbOut.length();
    }

    // errno

    public int GetErrno() {
        return m_iErrno;
    }

    public void SetErrno(int errno) {
        m_iErrno = errno;
    }

    public void ClearErrno() {
        m_iErrno = 0;
    }

    // object pool: each name holds a stack, whose top GetObj reads and SetObj replaces

    public Object GetObj(String name) {
        Deque<Object> d = m_mObjs.get(name);
        return d == null ? null : d.peek();
    }

    public void SetObj(String name, Object value) {
        Deque<Object> d = m_mObjs.get(name);
        if (d != null && !d.isEmpty())
            d.pop();
        if (value != null)
            PushObj(name, value);
    }

    public void PushObj(String name, Object value) {
        Deque<Object> d = m_mObjs.get(name);
        if (d == null)
            m_mObjs.put(name, d = new ArrayDeque<Object>());
        d.push(value);
    }

    public void PopObj(String name) {
        Deque<Object> d = m_mObjs.get(name);
        if (d != null && !d.isEmpty())
            d.pop();
    }

    // lists

    public IList GetList(String name) {
        return m_mLists.get(name);
    }

    public IList GetList(String name, boolean copy) {
        IList l = m_mLists.get(name);
        return copy && l != null ? l.clone(name) : l;
    }

    public void RegisterList(String name, IList list) {
        if (list == null)
            m_mLists.remove(name);
        else
            m_mLists.put(name, list);
    }

    public void RenameList(String from, String to) {
        IList l = m_mLists.remove(from);
        if (l != null) {
            if (l instanceof COM.FutureTense.CS.IList)
                ((COM.FutureTense.CS.IList) l).rename(to);
            m_mLists.put(to, l);
        }
    }

    // tables

    public IList CatalogDef(String catalog, String b, StringBuffer err) {
        return m_oHost.m_oTables.catalogDef(this, catalog, err);
    }

    public boolean CatalogManager(FTValList cmd) {
        return m_oHost.m_oTables.catalogManager(this, cmd);
    }

    /** Selects the rows whose columns in the where list equal the variables of the same names. */
    public IList SelectTo(String table, String what, String where, String order, int limit, String listName, boolean b, StringBuffer err) {
        return m_oHost.m_oTables.selectTo(this, table, where, order, listName, err);
    }

    /**
     * limit and b are not passed on, so the rows of the query are not capped here, unlike the
     * host's SQL, which caps them at limit.
     */
    public IList SQL(String table, String sql, String listName, int limit, boolean b, StringBuffer err) {
        return m_oHost.m_oTables.sql(this, table, sql, listName, err);
    }

    public int GetCatalogType(String table) {
        return m_oHost.m_oTables.catalogType(table);
    }

    // revision tracking

    public boolean IsTracked(String table) {
        return m_oHost.m_oTables.isTracked(table);
    }

    public int RTTrackTable(String table, String creatorField, int revisionsToKeep) {
        return m_oHost.m_oRevisions.trackTable(this, table, creatorField, revisionsToKeep);
    }

    public int RTUntrackTable(String table) {
        return m_oHost.m_oRevisions.untrackTable(this, table);
    }

    public int RTSetVersions(String table, int count) {
        return m_oHost.m_oRevisions.setVersions(this, table, count);
    }

    public int RTLock(String table, String key) {
        return m_oHost.m_oRevisions.lock(this, table, key);
    }

    public int RTUnlockRecord(String table, String key) {
        return m_oHost.m_oRevisions.unlock(this, table, key);
    }

    public int RTCommit(String table, String key, String annotation, boolean keepLocked) {
        return m_oHost.m_oRevisions.commit(this, table, key, annotation, keepLocked);
    }

    public int RTRelease(String table, String key) {
        return m_oHost.m_oRevisions.release(this, table, key);
    }

    public int RTRollback(String table, String key, int revision) {
        return m_oHost.m_oRevisions.rollback(this, table, key, revision);
    }

    public int RTRollback(String table, String key, String revision) {
        return RTRollback(table, key, Integer.parseInt(revision));
    }

    public int RTDeleteRevision(String table, String key, int revision) {
        return m_oHost.m_oRevisions.deleteRevision(this, table, key, revision);
    }

    public IList RTHistory(String table, String key, String version, String locker, String creator, String annotation, String listName) {
        return m_oHost.m_oRevisions.history(this, table, key, version, locker, creator, annotation, listName);
    }

    public IList RTRetrieveRevision(String table, String key, int revision, String listName) {
        return m_oHost.m_oRevisions.retrieveRevision(this, table, key, revision, listName);
    }

    public IList RTRetrieveRevision(String table, String key, String revision, String listName) {
        return RTRetrieveRevision(table, key, Integer.parseInt(revision), listName);
    }
}
