/*
 * Tests table-level object tags through XML pages. Covered: install and deinstall for both catalog
 * classes; save as insert or update; loading by id, version, field, arguments and list; filtered
 * and ordered listing; delete; and gather and scatter between request, object and variables. The
 * install and arg helpers build the markup, so each test reads as a chain of tags whose printed
 * errno and fields form one expected string.
 */
package com.zalralix.framework.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalralix.framework.Pages;

import org.junit.jupiter.api.Test;

class TableTagsTest {
    private static final String AC = "classname='com.zalralix.framework.objects.AbstractContent'";
    private static final String AO = "classname='com.zalralix.framework.objects.AbstractObject'";

    private static String install(String cls, String table, String columns) {
        // Columns go inside the install tag as object.argument elements. An argument named unique
        // adds a constraint instead of a column.
        return "<object.install " + cls + " arg1='" + table + "'>" + columns + "</object.install>";
    }

    private static String arg(String name, String value) {
        return "<object.argument name='" + name + "' value='" + value + "'/>";
    }

    @Test
    void installAndDeinstallBothKindsOfCatalog() throws Exception {
        Pages p = new Pages();
        String cols = arg("title", "VARCHAR(20)") + arg("author", "VARCHAR(20)") + arg("unique", "title,author");
        // Both classes install the same column set, each with errno 0.
        assertEquals("0,0", p.run(install(AC, "tt_content", cols) + "<var name='errno'/>," + install(AO, "tt_object", cols) + "<var name='errno'/>"));
        // The table constraint holds: a second row with the same title and author is refused.
        String save = "<object.create name='a' " + AC + " arg1='tt_content' allocate='true'>" + arg("title", "t") + arg("author", "a")
            + "</object.create><object.save name='a'/><var name='errno'/>,";
        // Each save allocates a new id, so the unique title and author pair is what makes the
        // second row fail with -1.
        assertEquals("0,-1,", p.run(save + save));
        // Both deinstalls give 0, and listing the removed table gives -1.
        assertEquals("0,0,-1", p.run("<object.deinstall " + AC + " arg1='tt_content'/><var name='errno'/>,"
            + "<object.deinstall " + AO + " arg1='tt_object'/><var name='errno'/>,"
            + "<object.list list='l' " + AC + " arg1='tt_content'/><var name='errno'/>"));
    }

    @Test
    void saveAddsAnAllocatedRowThenUpdatesItAndReplacesAFreshOne() throws Exception {
        Pages p = new Pages();
        p.run(install(AC, "tt_save", arg("title", "VARCHAR(20)") + arg("pages", "INT")));
        // b and c both use id 7, so saving c replaces b's row instead of adding a second one.
        String out = p.run("<object.create name='a' " + AC + " arg1='tt_save' allocate='true'>" + arg("title", "one") + "</object.create>"
            + "<object.save name='a'/><object.set name='a' field='pages' value='12'/><object.save name='a'/><var name='errno'/>,"
            + "<object.create name='b' " + AC + " arg1='tt_save'>" + arg("id", "7") + arg("title", "two") + "</object.create><object.save name='b'/>"
            + "<object.create name='c' " + AC + " arg1='tt_save'>" + arg("id", "7") + arg("title", "three") + "</object.create><object.save name='c'/>"
            + "<object.list list='l' " + AC + " arg1='tt_save' order='id desc'/><loop list='l'>[<var name='l:title'/> <var name='l:pages'/>]</loop>"
            + "<object.get name='a' field='id' output='id'/><var name='id'/>");
        // a was given an id by allocaterow and saved once as a new row, then updated.
        String id = out.substring(out.lastIndexOf(']') + 1);
        // In descending id order, row 7 (three, with no pages) comes before a's row, so a's
        // allocated id sorts below 7. The title two is gone.
        assertEquals("0,[three ][one 12]", out.substring(0, out.lastIndexOf(']') + 1));
        assertEquals(true, Long.parseLong(id) != 7);
    }

    @Test
    void loadByIdVersionFieldArgumentsLazyAndList() throws Exception {
        Pages p = new Pages();
        p.run(install(AO, "tt_load", arg("make", "VARCHAR(20)") + arg("version", "INT")));
        String save = "<object.create name='a' " + AO + " arg1='tt_load'>" + arg("id", "5") + arg("make", "fiat") + arg("version", "Variables.v")
            + "</object.create><object.save name='a'/>";
        // Two saves with id 5 store versions 1 and 2, taken from the request variable v.
        p.run(save, "v=1");
        p.run(save, "v=2");
        String get = "<object.get name='o' field='version' output='v'/><var name='v'/>,";
        // With two versions stored, a load by id alone gives -10009. Adding objectversion picks
        // version 2.
        assertEquals("-10009,0,2,", p.run("<object.load name='o' " + AO + " arg1='tt_load' objectid='5'/><var name='errno'/>,"
            + "<object.load name='o' " + AO + " arg1='tt_load' objectid='5' objectversion='2'/><var name='errno'/>," + get));
        // Loading by field and loading by argument with lazy='true' both find version 1. Loading
        // from list l, ordered by version descending, gives version 2 with or without lazy.
        assertEquals("1,1,2,2,", p.run("<object.load name='o' " + AC + " arg1='tt_load' field='version' value='1'/>" + get
            + "<object.load name='o' " + AC + " arg1='tt_load' lazy='true'>" + arg("version", "1") + "</object.load>" + get
            + "<object.list list='l' " + AO + " arg1='tt_load' order='version desc'/>"
            + "<object.load name='o' " + AO + " arg1='tt_load' list='l'/>" + get
            + "<object.load name='o' " + AO + " arg1='tt_load' list='l' lazy='false'/>" + get));
        // No match leaves the name unbound.
        assertEquals("-10005", p.run("<object.load name='none' " + AO + " arg1='tt_load' objectid='6'/>"
            + "<object.get name='none' field='make' output='m'/><var name='errno'/>"));
    }

    @Test
    void listWithFilterAndOrderThenDelete() throws Exception {
        Pages p = new Pages();
        p.run(install(AC, "tt_list", arg("title", "VARCHAR(20)") + arg("kind", "VARCHAR(20)")));
        // Each entry is title:kind, split into the two fields.
        for (String t : new String[] { "b:x", "a:x", "c:y" })
            p.run("<object.create name='a' " + AC + " arg1='tt_list' allocate='true'>" + arg("title", t.split(":")[0]) + arg("kind", t.split(":")[1])
                + "</object.create><object.save name='a'/>");
        // field1 and value1 keep only rows of kind x, which leaves c out, and ordering by title
        // puts a before b.
        String list = "<object.list list='l' " + AC + " arg1='tt_list' field1='kind' value1='x' order='title'/><loop list='l'>[<var name='l:title'/>]</loop>";
        assertEquals("[a][b]", p.run(list));
        // Deleting the row loaded by title a leaves only b in the filtered list.
        assertEquals("0,[b]", p.run("<object.load name='o' " + AC + " arg1='tt_list' field='title' value='a'/><object.delete name='o'/>"
            + "<var name='errno'/>," + list));
    }

    @Test
    void gatherFromTheRequestAndScatterIntoVariables() throws Exception {
        Pages p = new Pages();
        p.run(install(AC, "tt_gather", arg("title", "VARCHAR(20)") + arg("body", "VARCHAR(20)")));
        String create = "<object.create name='a' " + AC + " arg1='tt_gather'/>";
        // Trace: with prefix f, gather takes f:title and f:body, giving T|B. Without a prefix but
        // with fieldlist title, only title is gathered, from the plain title variable, and body
        // stays empty. Prefix f with both fields listed gives T|B again.
        assertEquals("[T|B][t|][T|B]", p.run(create + "<object.gather name='a' prefix='f'/><object.scatter name='a' prefix='s'/>[<var name='s:title'/>|<var name='s:body'/>]"
            + create + "<object.gather name='a' fieldlist='title'/><object.scatter name='a'/>[<var name='title'/>|<var name='body'/>]"
            + create + "<object.gather name='a' prefix='f' fieldlist='title,body'/><object.scatter name='a' prefix='s'/>[<var name='s:title'/>|<var name='s:body'/>]",
            "f:title=T&f:body=B&title=t"));
    }
}
