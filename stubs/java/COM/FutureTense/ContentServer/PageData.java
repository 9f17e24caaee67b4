// Stand-in of the host: one page of the SiteCatalog.
package COM.FutureTense.ContentServer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageData {
    private final String m_sPagename;
    private String m_sRootElement;
    private boolean m_bPageletOnly;
    private String m_sStatus;
    private Map m_mDefaultArguments = new HashMap();
    private List m_lPageCriteria = new ArrayList();
    private CacheInfo m_oCSCacheInfo = new CacheInfo("");
    private CacheInfo m_oSSCacheInfo = new CacheInfo("");
    private String m_sAcl;
    private boolean m_bRegistered;

    public PageData(String pagename) {
        m_sPagename = pagename;
    }

    public String getRootElement() { return m_sRootElement; }
    public void setRootElement(String s) { m_sRootElement = s; }
    public boolean isPageletOnly() { return m_bPageletOnly; }
    public void setPageletOnly(boolean b) { m_bPageletOnly = b; }
    public String getStatus() { return m_sStatus; }
    public void setStatus(String s) { m_sStatus = s; }
    public Map getDefaultArguments() { return m_mDefaultArguments; }
    public void setDefaultArguments(Map m) { m_mDefaultArguments = m; }
    public Collection getPageCriteria() { return m_lPageCriteria; }
    public void setPageCriteria(List l) { m_lPageCriteria = l == null ? new ArrayList() : l; }
    public CacheInfo getCSCacheInfo() { return m_oCSCacheInfo; }
    public void setCSCacheInfo(CacheInfo c) { m_oCSCacheInfo = c; }
    public CacheInfo getSSCacheInfo() { return m_oSSCacheInfo; }
    public void setSSCacheInfo(CacheInfo c) { m_oSSCacheInfo = c; }
    public String getAcl() { return m_sAcl; }
    public void setAcl(String s) { m_sAcl = s; }
    public void setRegistered(boolean b) { m_bRegistered = b; }

    /** The pagename. */
    public String toString() {
        return m_sPagename;
    }
}
