/*
 * Tests two list types. ValueList is built from FTValList rows and registered in an ICS under its
 * name, so object.load can fill an object from its current row. CollectionList wraps a Java
 * collection as a one-column list and is walked with forward, backward and other moves.
 */
package com.zalralix.framework.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import COM.FutureTense.Interfaces.FTVAL;
import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.util.CollectionList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import standin.Host;
import standin.HostICS;

class ListsTest {
    @Test
    void valueListRegistersItselfAndLoadsThroughObjectLoad() throws Exception {
        // A HostICS over a new Host with empty variable and object maps is all runTag needs here.
        ICS ics = new HostICS(new Host(), new HashMap<String, String>(), new HashMap<String, FTVAL>());
        Vector<FTValList> rows = new Vector<FTValList>();
        for (String name : new String[] { "first", "second" }) {
            FTValList row = new FTValList();
            row.setValString("name", name);
            row.setValString("locale", "en");
            rows.add(row);
        }
        // Constructing the ValueList registers it under vl. Moving to row 2 makes second the
        // current row that object.load reads.
        new ValueList(ics, "vl", rows).moveTo(2);
        FTValList args = new FTValList();
        args.setValString("name", "o");
        args.setValString("classname", AbstractContent.class.getName());
        args.setValString("arg1", "SystemLocaleString");
        args.setValString("list", "vl");
        // With list set, object.load fills o from the list's current row rather than from a query
        // on the table.
        ics.runTag("object.load", args);
        assertEquals("second", ((IAbstractBase) ics.GetObj("o")).Get("name"));
    }

    @Test
    void collectionListMovesEveryWay() throws Exception {
        // The third argument names the single column, and getValue("v") returns the current
        // element.
        CollectionList l = new CollectionList("c", Arrays.asList("a", "b", "c"), "v");
        StringBuilder sb = new StringBuilder();
        // moveToRow(1, 0) steps one row forward and returns false past the last element, after
        // which atEnd reports true.
        do
            sb.append(l.getValue("v"));
        while (l.moveToRow(1, 0));
        sb.append(l.atEnd());
        l.moveToRow(-2, 0);
        sb.append(l.getValue("v"));
        l.moveToRow(-1, 0);
        sb.append(l.getValue("v")).append(l.currentRow());
        l.moveToRow(0, 0);
        sb.append(l.getValue("v")).append(l.moveToRow(-1, 0));
        l.moveToRow(3, 2);
        sb.append(l.getValue("v")).append(l.moveToRow(3, 4));
        // The string holds the three forward values, true for atEnd, then each later value and
        // move result in order. Trace: from c, a step of -1 gives b at currentRow 2; from a, a
        // further step of -1 returns false, and moveToRow(3, 4) returns false too.
        assertEquals("abctruecb2afalsebfalse", sb.toString());
    }
}
