/*
 * Drives the user tags through page text and checks the printed errno values and which user the
 * session holds. WHO reads the username session variable through a content object and prints it in
 * brackets, so a test can see who is logged in after each step. Each test keeps one Pages, so
 * users added and a login made in one run call still hold in the next.
 */
package com.zalralix.framework.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalralix.framework.Pages;

import org.junit.jupiter.api.Test;

class UserTagsTest {
    /** Writes the session's user into the page. */
    private static final String WHO = "<object.create name='who' classname='com.zalralix.framework.objects.AbstractContent' arg1='x'>"
        + "<object.argument name='u' value='SessionVariables.username'/></object.create><object.get name='who' field='u' output='u'/>[<var name='u'/>]";

    private static String add(String user, String password) {
        return "<user.add username='" + user + "' password='" + password + "' acl='Browser'/>";
    }

    /**
     * Prints errno followed by a comma, so several logins in one run give output such as
     * -10024,-10024,-101,.
     */
    private static String login(String user, String password) {
        return "<user.login username='" + user + "' password='" + password + "'/><var name='errno'/>,";
    }

    @Test
    void addThenLoginWithTheRightPasswordOnlyAndNoTwice() throws Exception {
        Pages p = new Pages();
        // Adding ann a second time fails with -1 whatever the password. bob is added without his
        // errno being printed.
        assertEquals("0,-1,", p.run(add("ann", "a1") + "<var name='errno'/>," + add("ann", "other") + "<var name='errno'/>," + add("bob", "b1")));
        assertEquals("0,", p.run(login("ann", "a1")));
        assertEquals("[ann]", p.run(WHO));
        // A wrong password, the password of another user or an unknown user leaves ann logged in.
        assertEquals("-10024,-10024,-101,[ann]", p.run(login("bob", "bad") + login("bob", "a1") + login("nobody", "a1") + WHO));
    }

    @Test
    void changePasswordOnlyWhenBothAreEqual() throws Exception {
        Pages p = new Pages();
        p.run(add("cat", "old") + login("cat", "old"));
        assertEquals("0,", p.run("<user.changepassword password1='new' password2='new'/><var name='errno'/>,"));
        // After the change, the old password is refused and the new one works.
        assertEquals("-10024,0,", p.run(login("cat", "old") + login("cat", "new")));
        // Different passwords give -10010 and a missing password2 gives -10004; neither call
        // changes the password, as the logins that follow show.
        assertEquals("-10010,-10004,", p.run("<user.changepassword password1='one' password2='two'/><var name='errno'/>,"
            + "<user.changepassword password1='one'/><var name='errno'/>,"));
        assertEquals("-10024,-10024,0,", p.run(login("cat", "one") + login("cat", "two") + login("cat", "new")));
    }

    @Test
    void switchUserForItsBodyThenBackAndNotWithAWrongPassword() throws Exception {
        Pages p = new Pages();
        p.run(add("dan", "d1") + add("eve", "e1") + login("dan", "d1"));
        // Inside the switchuser body the session user is eve; after its end tag it is dan again.
        assertEquals("[eve][dan]", p.run("<user.switchuser username='eve' password='e1'>" + WHO + "</user.switchuser>" + WHO));
        // With a wrong password the body is not written at all, errno is -10024, and dan stays the
        // user.
        assertEquals("-10024[dan]", p.run("<user.switchuser username='eve' password='bad'>" + WHO + "</user.switchuser><var name='errno'/>" + WHO));
        assertEquals("[dan]", p.run(WHO));
    }

    @Test
    void logoutLeavesNoUser() throws Exception {
        Pages p = new Pages();
        p.run(add("fay", "f1") + login("fay", "f1"));
        p.run("<user.logout/>");
        // After logout, WHO prints empty brackets.
        assertEquals("[]", p.run(WHO));
    }

    @Test
    void aDeletedUserCannotLogInNorBeChangedNorDeletedAgain() throws Exception {
        Pages p = new Pages();
        p.run(add("gus", "g1") + login("gus", "g1"));
        // Once gus is deleted, logging in as gus sets -101. Changing the current user's password
        // sets -1, and so does deleting gus a second time.
        assertEquals("0,-101,-1,-1", p.run("<user.delete username='gus'/><var name='errno'/>," + login("gus", "g1")
            + "<user.changepassword password1='g2' password2='g2'/><var name='errno'/>,<user.delete username='gus'/><var name='errno'/>"));
    }

    @Test
    void missingArgumentsSetMinus10004() throws Exception {
        // user.add without acl and user.login without password each set -10004.
        assertEquals("-10004,-10004,", new Pages().run("<user.add username='hal' password='h1'/><var name='errno'/>,"
            + "<user.login username='hal'/><var name='errno'/>,"));
    }
}
