/*
 * Exercises revision tags through XML pages: tracking and untracking, check-out, check-in, undo
 * check-out, roll-back and revision deletion, each test with its own tracked catalog and logged-in
 * session. The helpers produce markup. login adds and logs in a user; catalog installs a tracked
 * table of either class holding row 1; checkout loads that row into o with checkout='true' and
 * prints errno; make reloads the row into m and prints its make. Assertions compare the
 * comma-joined errno and field values in page order.
 */
package com.zalralix.framework.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalralix.framework.Pages;

import org.junit.jupiter.api.Test;

class RevisionTagsTest {
    private static final String AC = "classname='com.zalralix.framework.objects.AbstractContent'";
    private static final String AO = "classname='com.zalralix.framework.objects.AbstractObject'";
    private static final String ERRNO = "<var name='errno'/>,";

    /** A new session with a new user logged in. */
    private static Pages login(String user) throws Exception {
        Pages p = new Pages();
        p.run("<user.add username='" + user + "' password='pw' acl='Browser'/><user.login username='" + user + "' password='pw'/>");
        return p;
    }

    /** Installs a tracked catalog with one row (id 1, make fiat). */
    private static void catalog(Pages p, String cls, String table) throws Exception {
        // The same markup serves both classes; cls picks AbstractObject or AbstractContent for
        // install, create and save alike.
        p.run("<object.install " + cls + " arg1='" + table + "' track='true'><object.argument name='make' value='VARCHAR(20)'/></object.install>"
            + "<object.create name='o' " + cls + " arg1='" + table + "'><object.argument name='id' value='1'/><object.argument name='make' value='fiat'/>"
            + "</object.create><object.save name='o'/>");
    }

    private static String checkout(String table) {
        // Loads and checks out in one tag, leaving the object bound to o for later set, save and
        // checkin.
        return "<object.load name='o' " + AO + " arg1='" + table + "' objectid='1' checkout='true'/>" + ERRNO;
    }

    private static String make(String table) {
        return "<object.load name='m' " + AO + " arg1='" + table + "' objectid='1'/><object.get name='m' field='make' output='m'/><var name='m'/>,";
    }

    @Test
    void installTracksBothKindsOfCatalogTheContentOneWithTenRevisions() throws Exception {
        Pages p = login("rv_ina");
        catalog(p, AO, "rv_inobj");
        catalog(p, AC, "rv_incon");
        // Both catalogs are already tracked by install, so tracking them again gives -10020 for
        // each class.
        assertEquals("-10020,-10020,", p.run("<object.track " + AO + " arg1='rv_inobj' revisions='3'/>" + ERRNO
            + "<object.track " + AC + " arg1='rv_incon' revisions='3'/>" + ERRNO));
        // Eleven check-ins after the first check-out: revision 3 is the oldest of the ten kept, so a
        // roll-back to revision 2 fails (in a catalog that is not an object catalog, as -10019).
        StringBuilder page = new StringBuilder(checkout("rv_incon"));
        // checkout='true' on each check-in keeps the row checked out, so the next check-in in the
        // loop is allowed.
        for (int i = 0; i < 11; i++)
            page.append("<object.checkin name='o' checkout='true'/>");
        p.run(page.toString());
        assertEquals("-10019,0,", p.run("<object.rollback " + AO + " objecttype='rv_incon' objectid='1' revision='2'/>" + ERRNO
            + "<object.rollback " + AO + " objecttype='rv_incon' objectid='1' revision='3'/>" + ERRNO));
    }

    @Test
    void trackAndUntrackWithTheirMistakes() throws Exception {
        Pages p = login("rv_tra");
        p.run("<object.install " + AC + " arg1='rv_track'><object.argument name='t' value='INT'/></object.install>");
        // Trace: non-numeric revisions give -10010. The first valid track gives 0 and a repeat
        // gives -10020. Untrack gives 0 and a repeat gives -10011. Tracking a table that was never
        // installed gives -10023.
        assertEquals("-10010,0,-10020,0,-10011,-10023,", p.run("<object.track " + AC + " arg1='rv_track' revisions='two'/>" + ERRNO
            + "<object.track " + AC + " arg1='rv_track' revisions='2'/>" + ERRNO
            + "<object.track " + AC + " arg1='rv_track' revisions='2'/>" + ERRNO
            + "<object.untrack " + AC + " arg1='rv_track'/>" + ERRNO
            + "<object.untrack " + AC + " arg1='rv_track'/>" + ERRNO
            + "<object.track " + AC + " arg1='rv_none' revisions='2'/>" + ERRNO));
    }

    @Test
    void checkOutChangeAndCheckInStoresARevision() throws Exception {
        Pages p = login("rv_cia");
        catalog(p, AO, "rv_ci");
        // set and save print 0 while the row is checked out, and check-in with an annotation gives
        // 0. The reload shows lancia. Check-in released the row, so a fresh checkout succeeds
        // before the rollback.
        assertEquals("0,0,0,lancia,0,0,", p.run(checkout("rv_ci") + "<object.set name='o' field='make' value='lancia'/><object.save name='o'/>" + ERRNO
            + "<object.checkin name='o' annotation='new make'/>" + ERRNO + make("rv_ci")
            + "<object.checkout " + AO + " objecttype='rv_ci' objectid='1'/>" + ERRNO
            // The new revision is 2: rolling back to it is allowed.
            + "<object.rollback " + AO + " objecttype='rv_ci' objectid='1' revision='2'/>" + ERRNO));
    }

    @Test
    void undoCheckOutWithAndWithoutRevert() throws Exception {
        Pages p = login("rv_una");
        catalog(p, AO, "rv_undo");
        String change = "<object.set name='o' field='make' value='lancia'/><object.save name='o'/>";
        // revert='true' puts fiat back both on the bound object o and in the stored row.
        assertEquals("0,0,fiat,fiat,", p.run(checkout("rv_undo") + change + "<object.undocheckout name='o' revert='true'/>" + ERRNO
            + "<object.get name='o' field='make' output='f'/><var name='f'/>," + make("rv_undo")));
        // revert='false' keeps the saved lancia but still releases the check-out, so the following
        // checkin gives -10012.
        assertEquals("0,0,lancia,-10012,", p.run(checkout("rv_undo") + change + "<object.undocheckout name='o' revert='false'/>" + ERRNO
            + make("rv_undo") + "<object.checkin name='o'/>" + ERRNO));
    }

    @Test
    void rollBackAndDeleteRevision() throws Exception {
        Pages p = login("rv_rba");
        catalog(p, AO, "rv_rb");
        // After this setup, revision 2 holds lancia and the row stays checked out for the
        // rollback.
        p.run(checkout("rv_rb") + "<object.set name='o' field='make' value='lancia'/><object.save name='o'/><object.checkin name='o' checkout='true'/>");
        // Rollback to revision 1 restores fiat. Deleting revision 2 then makes a rollback to it
        // give -10094.
        assertEquals("0,fiat,0,-10094,", p.run("<object.rollback " + AO + " objecttype='rv_rb' objectid='1' revision='1'/>" + ERRNO + make("rv_rb")
            + "<object.deleterevision " + AO + " objecttype='rv_rb' objectid='1' objectrevision='2'/>" + ERRNO
            + "<object.rollback " + AO + " objecttype='rv_rb' objectid='1' revision='2'/>" + ERRNO));
    }

    @Test
    void mistakesTheCodeChecks() throws Exception {
        Pages ann = login("rv_mia");
        Pages bob = login("rv_mib");
        catalog(ann, AO, "rv_mi");
        ann.run("<object.install " + AC + " arg1='rv_plain'><object.argument name='t' value='INT'/></object.install>");
        // Check-in without a check-out gives -10012. The check-out afterwards succeeds and leaves
        // the row held by the first session.
        assertEquals("-10012,0,", ann.run("<object.load name='o' " + AO + " arg1='rv_mi' objectid='1'/><object.checkin name='o'/>" + ERRNO + checkout("rv_mi")));
        // The second session gets -10013 on the held row and -10019 on the plain table, which was
        // installed without tracking.
        assertEquals("-10013,-10019,", bob.run("<object.checkout " + AO + " objecttype='rv_mi' objectid='1'/>" + ERRNO
            + "<object.checkout " + AO + " objecttype='rv_plain' objectid='1'/>" + ERRNO));
    }
}
