/*
 * Covers catalog table tags in JSP pages: installing with a unique constraint, creating rows from
 * request parameters, listing in order, loading by field, scattering into variables, deleting and
 * deinstalling. Expected strings join each tag's errno with the rows printed by an inline
 * scriptlet.
 */
package com.zalralix.framework.jsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalralix.framework.Pages;

import org.junit.jupiter.api.Test;

class JspTablePagesTest {
    private static final String AC = "classname='com.zalralix.framework.objects.AbstractContent'";
    private static final String ERRNO = "${ics.GetVar('errno')},";
    /** Prints the rows of list l as [title author]. */
    private static final String ROWS = "<% COM.FutureTense.Interfaces.IList l = ((COM.FutureTense.Interfaces.ICS) pageContext.getAttribute(\"ics\")).GetList(\"l\");"
        + " for (int i = 1; l != null && l.moveTo(i); i++) out.print(\"[\" + l.getValue(\"title\") + \" \" + l.getValue(\"author\") + \"]\"); %>";

    @Test
    void installGatherSaveListAndDeinstall() throws Exception {
        Pages p = new Pages();
        // args='unique' makes install take its unique columns from the request variable unique,
        // here title, so two rows with the same title cannot both be saved.
        assertEquals("0,", p.jsp("<object:install " + AC + " arg1='jt_books' args='unique'><object:argument name='title' value='VARCHAR(20)'/>"
            + "<object:argument name='author' value='VARCHAR(20)'/></object:install>" + ERRNO, "unique=title"));
        String save = "<object:create name='b' " + AC + " arg1='jt_books' allocate='true'/><object:gather name='b' prefix='b'/><object:save name='b'/>" + ERRNO;
        assertEquals("0,", p.jsp(save, "b:title=Emma&b:author=Austen"));
        // The same save runs twice in one page. The first inserts Dune; the second allocates a new
        // id but repeats the title, so the constraint turns it into -1.
        assertEquals("0,-1,", p.jsp(save + save, "b:title=Dune&b:author=Herbert"));
        // order='title' lists Dune before Emma. After deinstall, listing the table gives -1.
        assertEquals("0,[Dune Herbert][Emma Austen]0,-1,", p.jsp("<object:list list='l' " + AC + " arg1='jt_books' order='title'/>" + ERRNO + ROWS
            + "<object:deinstall " + AC + " arg1='jt_books'/>" + ERRNO + "<object:list list='l' " + AC + " arg1='jt_books'/>" + ERRNO, ""));
    }

    @Test
    void loadByFieldChangeScatterAndDelete() throws Exception {
        Pages p = new Pages();
        // args='title,author' copies those request variables into the new row's fields.
        p.jsp("<object:install " + AC + " arg1='jt_load'><object:argument name='title' value='VARCHAR(20)'/><object:argument name='author' value='VARCHAR(20)'/>"
            + "</object:install><object:create name='b' " + AC + " arg1='jt_load' allocate='true' args='title,author'/><object:save name='b'/>", "title=Dune&author=Herbert");
        // Loads by one field, changes the author and saves. A second name then loads by an
        // argument matching the new author, finds the same row, scatters it with prefix s and
        // deletes it. A final list of the now empty table gives -101.
        assertEquals("0,[Dune|Other]0,-101,", p.jsp("<object:load name='b' " + AC + " arg1='jt_load' field='title' value='Dune'/>"
            + "<object:set name='b' field='author' value='Other'/><object:save name='b'/>" + ERRNO
            + "<object:load name='c' " + AC + " arg1='jt_load'><object:argument name='author' value='Other'/></object:load>"
            + "<object:scatter name='c' prefix='s'/>[${ics.GetVar('s:title')}|${ics.GetVar('s:author')}]"
            + "<object:delete name='c'/>" + ERRNO + "<object:list list='l' " + AC + " arg1='jt_load'/>" + ERRNO, ""));
    }
}
