/*
 * Exercises revision tracking through JSP pages rendered by Pages.jsp. Each test logs a fresh user
 * into its own session, installs or reuses a tracked catalog, runs a chain of tags and compares
 * one expected string of comma-joined errno values and field reads. The helpers build the markup:
 * login adds and logs in a user, cars installs a tracked table holding row 1 with make fiat, and
 * make reads that row's make back through a fresh load. Each test uses distinct table and user
 * names, which keeps tests apart.
 */
package com.zalralix.framework.jsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalralix.framework.Pages;

import org.junit.jupiter.api.Test;

class JspRevisionPagesTest {
    private static final String AC = "classname='com.zalralix.framework.objects.AbstractContent'";
    private static final String AO = "classname='com.zalralix.framework.objects.AbstractObject'";
    /**
     * Appended after a tag, this prints the errno that tag left plus a comma, so expected strings
     * read as one comma-separated list of codes.
     */
    private static final String ERRNO = "${ics.GetVar('errno')},";

    /** A new session with a new user logged in. */
    private static Pages login(String user) throws Exception {
        Pages p = new Pages();
        // Both tags run in one page, so the login belongs to this Pages session, which later calls
        // reuse. The second argument to jsp is the request query string, empty here.
        p.jsp("<user:add username='" + user + "' password='pw' acl='Browser'/><user:login username='" + user + "' password='pw'/>", "");
        return p;
    }

    /** Installs a tracked object catalog with car 1, a fiat. */
    private static void cars(Pages p, String table) throws Exception {
        // With track='true' the table is tracked from the moment it is installed. The row gets the
        // explicit id 1 rather than an allocated one, because that is the objectid the other
        // helpers load.
        p.jsp("<object:install " + AO + " arg1='" + table + "' track='true'><object:argument name='make' value='VARCHAR(20)'/></object:install>"
            + "<object:create name='c' " + AO + " arg1='" + table + "'><object:argument name='id' value='1'/><object:argument name='make' value='fiat'/>"
            + "</object:create><object:save name='c'/>", "");
    }

    private static String make(String table) {
        // Loads row 1 into a new name m rather than reusing c, so the printed make is what was
        // stored.
        return "<object:load name='m' " + AO + " arg1='" + table + "' objectid='1'/><object:get name='m' field='make' output='m'/>${ics.GetVar('m')},";
    }

    @Test
    void trackAndUntrack() throws Exception {
        Pages p = login("jr_tra");
        p.jsp("<object:install " + AC + " arg1='jr_track'><object:argument name='t' value='INT'/></object:install>", "");
        // The table is installed untracked, so the first track returns 0 and repeating it gives
        // -10020. Untrack then returns 0 once, and a second untrack gives -10011.
        assertEquals("0,-10020,0,-10011,", p.jsp("<object:track " + AC + " arg1='jr_track' revisions='2'/>" + ERRNO
            + "<object:track " + AC + " arg1='jr_track' revisions='2'/>" + ERRNO
            + "<object:untrack " + AC + " arg1='jr_track'/>" + ERRNO + "<object:untrack " + AC + " arg1='jr_track'/>" + ERRNO, ""));
    }

    @Test
    void checkOutChangeAndCheckInWhileAnotherUserWaits() throws Exception {
        Pages ann = login("jr_cia");
        Pages bob = login("jr_cib");
        cars(ann, "jr_ci");
        // Both sessions use the same check-out markup; only which session holds the row differs.
        String checkout = "<object:checkout " + AO + " objecttype='jr_ci' objectid='1'/>" + ERRNO;
        assertEquals("0,", ann.jsp(checkout, ""));
        // While the first session holds the check-out, the second session's attempt returns
        // -10013.
        assertEquals("-10013,", bob.jsp(checkout, ""));
        // Check-in after save releases the check-out, and the make read afterwards shows the saved
        // lancia.
        assertEquals("0,lancia,", ann.jsp("<object:load name='c' " + AO + " arg1='jr_ci' objectid='1'/><object:set name='c' field='make' value='lancia'/>"
            + "<object:save name='c'/><object:checkin name='c' annotation='better'/>" + ERRNO + make("jr_ci"), ""));
        // Once the row is checked in, the second session can check it out.
        assertEquals("0,", bob.jsp(checkout, ""));
    }

    @Test
    void rollBackUndoCheckOutAndDeleteRevision() throws Exception {
        Pages p = login("jr_rba");
        cars(p, "jr_rb");
        // checkout='true' on both load and checkin keeps the row checked out after the new
        // revision is stored, so the rollback below runs without a separate check-out.
        p.jsp("<object:load name='c' " + AO + " arg1='jr_rb' objectid='1' checkout='true'/><object:set name='c' field='make' value='lancia'/>"
            + "<object:save name='c'/><object:checkin name='c' checkout='true'/>", "");
        // Trace: rollback to revision 1 gives 0 and the make reads fiat. undocheckout with revert
        // gives 0 and brings lancia back. Deleting revision 1 gives 0, so the last rollback to it
        // gives -10094; only that rollback's errno is printed, not the checkout's.
        assertEquals("0,fiat,0,lancia,0,-10094,", p.jsp("<object:rollback " + AO + " objecttype='jr_rb' objectid='1' revision='1'/>" + ERRNO + make("jr_rb")
            + "<object:undocheckout name='m' revert='true'/>" + ERRNO + make("jr_rb")
            + "<object:deleterevision " + AO + " objecttype='jr_rb' objectid='1' objectrevision='1'/>" + ERRNO
            + "<object:checkout " + AO + " objecttype='jr_rb' objectid='1'/><object:rollback " + AO + " objecttype='jr_rb' objectid='1' revision='1'/>" + ERRNO, ""));
    }

    @Test
    void rollBackAndDeleteRevisionWithoutAnObjectId() throws Exception {
        Pages p = login("jr_noid");
        cars(p, "jr_noid");
        // Without an objectid, both rollback and deleterevision return -10006, even though the
        // objecttype and revision are valid.
        assertEquals("-10006,-10006,", p.jsp("<object:rollback " + AO + " objecttype='jr_noid' revision='1'/>" + ERRNO
            + "<object:deleterevision " + AO + " objecttype='jr_noid' objectrevision='1'/>" + ERRNO, ""));
    }
}
