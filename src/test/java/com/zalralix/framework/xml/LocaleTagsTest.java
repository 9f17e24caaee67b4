/*
 * Stores a locale string through locale.create, then reads it back with locale.list, locale.load
 * and localestring.getstring, checking when variable references inside the stored value get
 * resolved. Each expected bracket matches one read, in page order.
 */
package com.zalralix.framework.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalralix.framework.Pages;

import org.junit.jupiter.api.Test;

class LocaleTagsTest {
    @Test
    void createListLoadAndGetString() throws Exception {
        Pages p = new Pages();
        // The string comes in a parameter, so the reference in it reaches the table unresolved.
        p.run("<locale.create name='s' allocate='true'><object.argument name='name' value='lt_greet'/><object.argument name='locale' value='fr'/>"
            + "<object.argument name='value' value='Variables.text'/></locale.create><object.save name='s'/>", "text=Salut%20Variables.who");
        // Trace: list shows the name with the raw value, and load shows locale fr. getstring
        // leaves the reference as is, whether it writes to an output variable or prints.
        // resolve='true' replaces the reference with the who argument. Locale de has no entry and
        // prints empty.
        assertEquals("[lt_greet=Salut Variables.who][fr][Salut Variables.who][Salut Variables.who][Salut Bob][]", p.run(
            "<locale.list list='l'><object.argument name='name' value='lt_greet'/></locale.list><loop list='l'>[<var name='l:name'/>=<var name='l:value'/>]</loop>"
            + "<locale.load name='o' field='name' value='lt_greet'/><object.get name='o' field='locale' output='lo'/>[<var name='lo'/>]"
            + "<localestring.getstring name='lt_greet' locale='fr' output='g'/>[<var name='g'/>]"
            + "[<localestring.getstring name='lt_greet' locale='fr'/>]"
            + "[<localestring.getstring name='lt_greet' locale='fr' resolve='true'><object.argument name='who' value='Bob'/></localestring.getstring>]"
            + "[<localestring.getstring name='lt_greet' locale='de'/>]"));
    }

    @Test
    void getStringWithoutLocaleSets10004() throws Exception {
        // Without a locale, getstring prints nothing and sets errno -10004.
        assertEquals("-10004", new Pages().run("<localestring.getstring name='x'/><var name='errno'/>"));
    }
}
