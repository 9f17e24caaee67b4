// Stand-in of the host: a page's cache settings, kept as the text stored in the SiteCatalog.
package COM.FutureTense.ContentServer;

import COM.FutureTense.Interfaces.ICS;

public class CacheInfo {
    private final String m_sInfo;

    public CacheInfo(String info) {
        m_sInfo = info == null ? "" : info;
    }

    public static CacheInfo getCacheInfo(String stored, ICS ics) {
        return new CacheInfo(stored);
    }

    public String toString() {
        return m_sInfo;
    }
}
