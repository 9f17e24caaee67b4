// Stand-in of the host: the request context the framework is handed. standin.HostICS implements it.
package COM.FutureTense.Interfaces;

import java.util.Enumeration;

public interface ICS {
    // variables, session, properties, output
    String GetVar(String name);
    void SetVar(String name, String value);
    void SetVar(String name, FTVAL value);
    Enumeration GetVars();
    void PushVars();
    void PopVars();
    String ResolveVariables(String text);
    String ResolveVariables(String text, boolean b);
    String GetSSVar(String name);
    String GetProperty(String name);
    FTVAL GetCgi(String name);
    String getLocaleString(String name, String locale);
    void StreamEvalBytes(String text);
    String genID(boolean b);
    Object getIProperties();
    String runTag(String tagName, FTValList args);

    // errno
    int GetErrno();
    void SetErrno(int errno);
    void ClearErrno();

    // object pool
    Object GetObj(String name);
    void SetObj(String name, Object value);
    void PushObj(String name, Object value);
    void PopObj(String name);

    // lists
    IList GetList(String name);
    IList GetList(String name, boolean copy);
    void RegisterList(String name, IList list);
    void RenameList(String from, String to);

    // tables
    IList CatalogDef(String catalog, String b, StringBuffer err);
    boolean CatalogManager(FTValList cmd);
    IList SelectTo(String table, String what, String where, String order, int limit, String listName, boolean b, StringBuffer err);
    IList SQL(String table, String sql, String listName, int limit, boolean b, StringBuffer err);
    int GetCatalogType(String table);

    // revision tracking
    boolean IsTracked(String table);
    int RTTrackTable(String table, String creatorField, int revisionsToKeep);
    int RTUntrackTable(String table);
    int RTSetVersions(String table, int count);
    int RTLock(String table, String key);
    int RTUnlockRecord(String table, String key);
    int RTCommit(String table, String key, String annotation, boolean keepLocked);
    int RTRelease(String table, String key);
    int RTRollback(String table, String key, int revision);
    int RTRollback(String table, String key, String revision);
    int RTDeleteRevision(String table, String key, int revision);
    IList RTHistory(String table, String key, String version, String locker, String creator, String annotation, String listName);
    IList RTRetrieveRevision(String table, String key, int revision, String listName);
    IList RTRetrieveRevision(String table, String key, String revision, String listName);
}
