/*
 * Checks that a callseed element running ObjectDispatcher gives the same results as writing the
 * object tags directly, that an unknown tag name sets an error, and that SetDefault fills only
 * unset variables. Each test runs XML element pages through Pages; the first test installs the
 * ts_seed table before it creates and loads rows in it.
 */
package com.zalralix.framework.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import COM.FutureTense.Interfaces.FTValList;

import com.zalralix.framework.Pages;

import org.junit.jupiter.api.Test;

class SeedsTest {
    private static final String AC = "com.zalralix.framework.objects.AbstractContent";

    /** A callseed element that runs ObjectDispatcher for the tag, with the arguments given as name, value pairs. */
    private static String seed(String tag, String... args) {
        // Each tag argument is written as an argument element, so the string values must not hold
        // single quotes.
        StringBuilder sb = new StringBuilder("<callseed classname='com.zalralix.framework.commands.ObjectDispatcher' tagname='" + tag + "'>");
        // args holds name, value pairs: args[i] is a name and args[i + 1] its value, so the count
        // must be even.
        for (int i = 0; i < args.length; i += 2)
            sb.append("<argument name='").append(args[i]).append("' value='").append(args[i + 1]).append("'/>");
        return sb.append("</callseed>").toString();
    }

    @Test
    void objectDispatcherRunsTheObjectTagsWithTheirResults() throws Exception {
        Pages p = new Pages();
        // Installs ts_seed with a title column; the page below creates rows in it, so this page
        // must run first.
        p.run("<object.install classname='" + AC + "' arg1='ts_seed'><object.argument name='title' value='VARCHAR(20)'/></object.install>");
        String tags = p.run("<object.create name='a' classname='" + AC + "' arg1='ts_seed' allocate='true'/>"
            + "<object.set name='a' field='title' value='Dune'/><object.save name='a'/><var name='errno'/>,"
            + "<object.load name='b' classname='" + AC + "' arg1='ts_seed' field='title' value='Dune'/><var name='errno'/>,"
            + "<object.get name='b' field='title' output='t'/><var name='t'/>,<object.stream name='b' field='title'/>");
        // The same steps as the direct tags, with upper-case argument names and the title Emma, so
        // the load finds the row saved here and not the Dune row.
        String seeds = p.run(seed("object.create", "NAME", "a", "CLASSNAME", AC, "ARG1", "ts_seed", "ALLOCATE", "true")
            + seed("object.set", "NAME", "a", "FIELD", "title", "VALUE", "Emma") + seed("object.save", "NAME", "a") + "<var name='errno'/>,"
            + seed("object.load", "NAME", "b", "CLASSNAME", AC, "ARG1", "ts_seed", "FIELD", "title", "VALUE", "Emma") + "<var name='errno'/>,"
            + seed("object.get", "NAME", "b", "FIELD", "title", "OUTPUT", "t") + "<var name='t'/>," + seed("object.stream", "NAME", "b", "FIELD", "title"));
        assertEquals("0,0,Dune,Dune", tags);
        assertEquals("0,0,Emma,Emma", seeds);
    }

    @Test
    void anUnknownTagNameSetsAnErrorAndNoIcsRunsNothing() throws Exception {
        // A callseed for a tag ObjectDispatcher does not know leaves -10002 as errno.
        assertEquals("-10002", new Pages().run(seed("object.nosuch", "NAME", "a") + "<var name='errno'/>"));
        FTValList vIn = new FTValList();
        vIn.put("_TAGNAME", "object.nosuch");
        // With only _TAGNAME in the list and no ICS given, Execute is expected to return null.
        assertNull(new ObjectDispatcher().Execute(vIn, new FTValList()));
    }

    @Test
    void setDefaultSetsOnlyUnsetVariablesAndClearsErrno() throws Exception {
        // The unknown seed first leaves errno nonzero, so the final 0 shows that SetDefault clears
        // it; a comes from the query and keeps "set", while b is unset and gets "given".
        assertEquals("[set|given|0]", new Pages().run(seed("object.nosuch")
            + "<callseed classname='com.zalralix.framework.commands.SetDefault'><argument name='a' value='given'/><argument name='b' value='given'/></callseed>"
            + "[<var name='a'/>|<var name='b'/>|<var name='errno'/>]", "a=set"));
    }
}
