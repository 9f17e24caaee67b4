/*
 * Runs the locale tags in JSP pages of one session: the first page creates and saves the fr string
 * jl_greet from the query, and the second lists, loads and reads it.
 */
package com.zalralix.framework.jsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalralix.framework.Pages;

import org.junit.jupiter.api.Test;

class JspLocalePagesTest {
    @Test
    void createListLoadAndGetStringIntoTheVariableOrThePage() throws Exception {
        Pages p = new Pages();
        // args names the query variables copied into the new object; %20 decodes to a space.
        p.jsp("<locale:create name='s' allocate='true' args='name,locale,value'/><object:save name='s'/>", "name=jl_greet&locale=fr&value=Salut%20Variables.who");
        // With resolve, Variables.who is replaced by the argument Bob; the de locale has no
        // string, so the page prints nothing.
        assertEquals("[1][fr][Salut Variables.who][Salut Variables.who][Salut Bob][]", p.jsp(
            "<locale:list list='l'><object:argument name='name' value='jl_greet'/></locale:list>[${ics.GetList('l').numRows()}]"
            + "<locale:load name='o' field='name' value='jl_greet'/><object:get name='o' field='locale' output='lo'/>[${ics.GetVar('lo')}]"
            + "<localestring:getstring name='jl_greet' locale='fr' output='g'/>[${ics.GetVar('g')}]"
            + "[<localestring:getstring name='jl_greet' locale='fr'/>]"
            + "[<localestring:getstring name='jl_greet' locale='fr' resolve='true'><object:argument name='who' value='Bob'/></localestring:getstring>]"
            + "[<localestring:getstring name='jl_greet' locale='de'/>]", ""));
    }
}
