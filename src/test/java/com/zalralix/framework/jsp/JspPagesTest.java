/*
 * Runs the object and time JSP tags through Pages, each test in a new session, and checks that a
 * page without the ics attribute fails at its first tag.
 */
package com.zalralix.framework.jsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalralix.framework.Pages;

import org.junit.jupiter.api.Test;

class JspPagesTest {
    @Test
    void createWithArgumentsAndArgsThenSetGetIsEmptyAndStream() throws Exception {
        // args copies the query variables title and none, and none is absent from the query; the
        // argument element sets color. Without resolve, stream prints Variables.x as it is; with
        // resolve it prints 42, from x=42.
        String out = new Pages().jsp("<object:create name='a' classname='com.zalralix.framework.objects.AbstractContent' arg1='items' args='title, none'>"
            + "<object:argument name='color' value='red'/></object:create>"
            + "<object:set name='a' field='body' value='Variables.x'/>"
            + "<object:get name='a' field='title' output='t'/>[${ics.GetVar('t')}]"
            + "<object:isempty name='a' field='color' output='e1'/><object:isempty name='a' field='none' output='e2'/>[${ics.GetVar('e1')},${ics.GetVar('e2')}]"
            + "[<object:stream name='a' field='body'/>][<object:stream name='a' field='body' resolve='true'/>]", "title=Hello&x=42");
        assertEquals("[Hello][false,true][Variables.x][42]", out);
    }

    @Test
    void timeSetThenGetIntoAVariableAndIntoThePage() throws Exception {
        // The time varies, so only digits are matched; getting an unset time prints nothing.
        String out = new Pages().jsp("<time:set name='t'/><time:get name='t' output='ms'/>[${ics.GetVar('ms')}][<time:get name='t'/>][<time:get name='none'/>]", "");
        assertTrue(out.matches("\\[\\d+\\]\\[\\d+\\]\\[\\]"), out);
    }

    @Test
    void aPageWithoutTheIcsAttributeFailsAtTheFirstTag() throws Exception {
        // The failure text shows up in the returned body, since Pages.request reads the error
        // stream when the status is 400 or above.
        String out = new Pages().jsp("<% pageContext.removeAttribute(\"ics\"); %><time:set name='t'/>", "");
        assertTrue(out.contains("JspTagException: Unexpected tag failure: no ICS attribute in the page context."), out);
    }
}
