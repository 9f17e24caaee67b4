/*
 * Walks one session through the user tags in a single JSP page, printing the session's username
 * after steps that change it and errno after steps that fail.
 */
package com.zalralix.framework.jsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalralix.framework.Pages;

import org.junit.jupiter.api.Test;

class JspUserPagesTest {
    /**
     * GetSSVar reads the session variable, so an empty bracket means no user is logged in.
     */
    private static final String WHO = "[${ics.GetSSVar('username')}]";

    @Test
    void addModifyLoginSwitchChangePasswordLogoutAndDelete() throws Exception {
        String out = new Pages().jsp("<user:add username='j1' password='p1' acl='a'/><user:add username='j2' password='p2' acl='a'/>"
            + "<user:modify username='j2' password='q2'/><user:login username='j1' password='p1'/>" + WHO
            + "<user:switchuser username='j2' password='p2'>[skipped]</user:switchuser>"
            + "<user:switchuser username='j2' password='q2'>" + WHO + "</user:switchuser>" + WHO
            + "<user:changepassword password1='x' password2='y'/>[${ics.GetVar('errno')}]<user:changepassword password1='x'/>[${ics.GetVar('errno')}]"
            + "<user:changepassword password1='n1' password2='n1'/><user:logout/>" + WHO
            + "<user:login username='j1' password='n1'/>" + WHO
            + "<user:delete username='j2'/><user:login username='j2' password='q2'/>[${ics.GetVar('errno')}]", "");
        // Trace: login prints j1. switchuser with j2's old password skips its body; with the
        // modified password it prints j2 inside the body and j1 after it. Mismatched passwords
        // give -10010 and a missing second password -10004. Logout empties the name, j1 logs in
        // with the changed password, and the deleted j2 cannot log in (-101).
        assertEquals("[j1][j2][j1][-10010][-10004][][j1][-101]", out);
    }
}
