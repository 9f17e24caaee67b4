/*
 * Checks that time.set starts timer t and time.get writes a number for it into variable ms and
 * into the page, but nothing for an unset timer.
 */
package com.zalralix.framework.xml;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalralix.framework.Pages;

import org.junit.jupiter.api.Test;

class TimeTagsTest {
    @Test
    void setThenGetIntoAVariableAndIntoThePage() throws Exception {
        String out = new Pages().run("<time.set name='t'/><time.get name='t' output='ms'/>[<var name='ms'/>][<time.get name='t'/>][<time.get name='none'/>]");
        assertTrue(out.matches("\\[\\d+\\]\\[\\d+\\]\\[\\]"), out);
    }
}
