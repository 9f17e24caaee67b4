/*
 * Round-trips PageData records through SiteCatalog's static calls on one ICS: add, get by name,
 * get by root element, update, and remove by name or by root element. Each changing call is
 * expected to return 0. A page name holding a single quote checks that names reach the store and
 * come back intact.
 */
package com.zalralix.framework.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import COM.FutureTense.ContentServer.PageData;
import COM.FutureTense.Interfaces.ICS;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import standin.Host;
import standin.HostICS;

class SiteCatalogTest {
    /**
     * Builds a record with the given name and root element plus fixed default arguments a=1 and
     * page criteria c and d, which the get assertion reads back.
     */
    private static PageData page(String name, String root) {
        PageData p = new PageData(name);
        p.setRootElement(root);
        p.setDefaultArguments(Collections.singletonMap("a", "1"));
        p.setPageCriteria(Arrays.asList("c", "d"));
        return p;
    }

    @Test
    void addGetUpdateAndRemoveWithQuotedNames() throws Exception {
        ICS ics = new HostICS(new Host(), new HashMap<String, String>(), new HashMap<String, COM.FutureTense.Interfaces.FTVAL>());
        assertEquals(0, SiteCatalog.add(ics, new PageData[] { page("site/O'Brien", "el/one"), page("site/two", "el/two") }));
        PageData[] got = SiteCatalog.get(ics, new String[] { "site/O'Brien" });
        // A PageData prints as its name, as the root-element lookups below also show. The list
        // therefore prints the name, root element, argument map and criteria in that order.
        assertEquals("[site/O'Brien, el/one, {a=1}, [c, d]]", Arrays.asList(got[0], got[0].getRootElement(), got[0].getDefaultArguments(),
            got[0].getPageCriteria()).toString());
        assertEquals("site/two", SiteCatalog.getByRootElement(ics, new String[] { "el/two" })[0].toString());
        // update finds the existing record by name and changes its root element, which the next
        // lookup then finds.
        assertEquals(0, SiteCatalog.update(ics, new PageData[] { page("site/two", "el/three") }));
        assertEquals("site/two", SiteCatalog.getByRootElement(ics, new String[] { "el/three" })[0].toString());
        assertEquals(0, SiteCatalog.remove(ics, new String[] { "site/O'Brien" }));
        assertEquals(0, SiteCatalog.removeByRootElement(ics, new String[] { "el/three" }));
        // After both removals, asking for both names returns an empty array.
        assertEquals(0, SiteCatalog.get(ics, new String[] { "site/O'Brien", "site/two" }).length);
    }
}
