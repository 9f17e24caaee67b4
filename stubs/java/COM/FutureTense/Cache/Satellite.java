// Stand-in of the host: the satellite (remote cache) servers. This stand-in runs none, so the set is empty.
package COM.FutureTense.Cache;

import COM.FutureTense.ContentServer.PageData;
import COM.FutureTense.Interfaces.ICS;

import java.util.Collections;
import java.util.Set;

public class Satellite {
    public static Set getAll(ICS ics) {
        return Collections.EMPTY_SET;
    }

    public boolean updatePageData(PageData[] pages) {
        return true;
    }

    public String getId() {
        return toString();
    }
}
