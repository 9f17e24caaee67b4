/*
 * Drives the node tree tags through page text given to Pages.run and checks the printed output and
 * errno values. install sets up a node table and, beside it, an object catalog whose name is the
 * tree name plus _o. node() builds the tag text that stores one object and one node holding it,
 * and children() builds the text that lists roots or children as [title:code]. Each test keeps one
 * Pages, so tables and stored rows from an earlier run call are still there in later ones. Helper
 * text is concatenated into a single run, so its var and errno output lines up with the expected
 * string.
 */
package com.zalralix.framework.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalralix.framework.Pages;

import org.junit.jupiter.api.Test;

class TreeTagsTest {
    /**
     * Attribute fragments spliced into tags: AN picks the node class and AO the object class, and
     * the arg1 that follows names the table.
     */
    private static final String AN = "classname='com.zalralix.framework.objects.AbstractNode'";
    private static final String AO = "classname='com.zalralix.framework.objects.AbstractObject'";

    /** A tree table tree and an object catalog tree_o (title, version) beside it. */
    private static Pages install(String tree) throws Exception {
        Pages p = new Pages();
        // Both installs happen in one run. The catalog's name is the tree name plus _o, which
        // node() and children() rely on when they name the object type.
        p.run("<object.install " + AN + " arg1='" + tree + "'/><object.install " + AO + " arg1='" + tree + "_o'>"
            + "<object.argument name='title' value='VARCHAR(20)'/><object.argument name='version' value='INT'/></object.install>");
        return p;
    }

    /**
     * Saves an object titled title, loads it, and saves node name holding it, with code and rank,
     * under node parent (if given); leaves the node's nid in variable name.
     */
    private static String node(String tree, String name, String title, String code, String rank, String parent) {
        // o is reloaded by the id just saved, so the node gets a stored object. Every call names
        // that object o, so after node() returns, o is the object of the last node; later tests
        // reuse it with object='o'. The node object and the variable left holding its nid share
        // the name.
        return "<object.create name='o' " + AO + " arg1='" + tree + "_o' allocate='true'><object.argument name='title' value='" + title + "'/>"
            + "<object.argument name='version' value='1'/></object.create><object.save name='o'/><object.get name='o' field='id' output='oid'/>"
            + "<object.load name='o' " + AO + " arg1='" + tree + "_o' objectid='Variables.oid'/>"
            + "<object.create name='" + name + "' " + AN + " arg1='" + tree + "'><object.argument name='ncode' value='" + code + "'/>"
            + "<object.argument name='nrank' value='" + rank + "'/></object.create>"
            + (parent == null ? "" : "<object.setparent name='" + name + "' parentnode='" + parent + "'/>")
            + "<object.setobject name='" + name + "' object='o'/><object.save name='" + name + "'/>"
            + "<object.get name='" + name + "' field='nid' output='" + name + "'/>";
    }

    /** Lists the children of node name (or the roots) as [title:code]. */
    private static String children(String tree, String name) {
        // With a null name it lists the roots, otherwise the children of the named node object.
        // objecttype joins the object catalog, so title comes from the object, and order='nrank'
        // sorts by rank. The loop writes one [title:code] per row and nothing for an empty list;
        // for example, two children give [cee:x][bee:x].
        return (name == null ? "<object.root list='l' " + AN + " arg1='" + tree + "' objecttype='" + tree + "_o' order='nrank'/>"
            : "<object.children name='" + name + "' list='l' objecttype='" + tree + "_o' order='nrank'/>")
            + "<loop list='l'>[<var name='l:title'/>:<var name='l:ncode'/>]</loop>";
    }

    @Test
    void installAndDeinstallATree() throws Exception {
        Pages p = new Pages();
        // Install and the first deinstall set errno 0; a second deinstall of the tree, which is
        // now gone, sets -1.
        assertEquals("0,0,-1", p.run("<object.install " + AN + " arg1='tr_inst'/><var name='errno'/>,"
            + "<object.deinstall " + AN + " arg1='tr_inst'/><var name='errno'/>,<object.deinstall " + AN + " arg1='tr_inst'/><var name='errno'/>"));
    }

    @Test
    void aNodeSavedWithAnObjectGetsANewNidAndTheObjectsTypeIdAndVersion() throws Exception {
        Pages p = install("tr_save");
        String out = p.run(node("tr_save", "n", "a", "x", "1", null) + "<var name='errno'/>,"
            + "<object.load name='m' " + AN + " arg1='tr_save' nodeid='Variables.n'/><object.scatter name='m' prefix='s'/>"
            + "<var name='s:otype'/>,<var name='s:oid'/>,<var name='s:oversion'/>,<var name='s:nparentid'/>:<var name='oid'/>:<var name='n'/>");
        // The output is errno and the scattered fields, then the oid variable, then the nid,
        // joined by colons; for example 0,tr_save_o,7,1,:7:8. nparentid is empty for a root, so
        // parts[0] ends in a comma.
        String[] parts = out.split(":");
        // The node's otype is the catalog name, and its oid is the id of the object saved in
        // node().
        assertEquals("0,tr_save_o," + parts[1] + ",1,", parts[0]);
        // The nid is positive and differs from the object's id, so the node got an id of its own.
        assertTrue(Long.parseLong(parts[2]) > 0 && !parts[2].equals(parts[1]), out);
    }

    @Test
    void rootsAndChildrenWithCodeTypeAndOrder() throws Exception {
        Pages p = install("tr_list");
        // r is a root with three children: b (code x, rank 2), c (code x, rank 1) and d (code y,
        // rank 3). e is a root saved with no object and no code.
        String out = p.run(node("tr_list", "r", "root", "t", "1", null) + node("tr_list", "b", "bee", "x", "2", "r")
            + node("tr_list", "c", "cee", "x", "1", "r") + node("tr_list", "d", "dee", "y", "3", "r")
            + "<object.create name='e' " + AN + " arg1='tr_list'/><object.save name='e'/>"
            + children("tr_list", null) + ","
            // The code filter, the type join (title comes from the object) and the rank order.
            + "<object.children name='r' list='l' objecttype='tr_list_o' code='x' order='nrank'/><loop list='l'>[<var name='l:title'/>:<var name='l:ncode'/>]</loop>,"
            // Without a type, the list has the node rows alone, and the roots include the node holding no object.
            + "<object.root list='m' " + AN + " arg1='tr_list' order='ncode desc'/><loop list='m'>[<var name='m:ncode'/>:<var name='m:title'/>]</loop>,"
            + "<object.children name='b' list='l'/><var name='errno'/>");
        // The typed root list leaves out e, which holds no object. The code filter drops d, and
        // the rank order puts c before b. The untyped roots give r's code with an empty title,
        // then e with both empty, because ncode desc puts the empty code last. b has no children,
        // so errno is -101.
        assertEquals("[root:t],[cee:x][bee:x],[t:][:],-101", out);
    }

    @Test
    void setParentThenSaveMovesTheNode() throws Exception {
        Pages p = install("tr_move");
        // c is moved from r1 to r2 by loading it by nid, setting the new parent and saving; errno
        // is 0, r1 then lists nothing and r2 lists c.
        assertEquals("0,,[cee:x]", p.run(node("tr_move", "r1", "one", "t", "1", null) + node("tr_move", "r2", "two", "t", "2", null)
            + node("tr_move", "c", "cee", "x", "1", "r1")
            + "<object.load name='m' " + AN + " arg1='tr_move' nodeid='Variables.c'/><object.setparent name='m' parentnode='r2'/>"
            + "<object.save name='m'/><var name='errno'/>," + children("tr_move", "r1") + "," + children("tr_move", "r2")));
    }

    @Test
    void aStoredNodeSavedWithAnotherObjectKeepsItsNidAndANodeSavedInAMissingTreeFails() throws Exception {
        Pages p = install("tr_set");
        // After the two node() calls, o is s's object, titled two. Saving r with it keeps r's code
        // t and takes the title two, and s, the other node that held that object, is no longer
        // among the roots. Saving a node in a tree that was never installed sets -1.
        assertEquals("0,[two:t],-1", p.run(node("tr_set", "r", "one", "t", "1", null) + node("tr_set", "s", "two", "u", "2", null)
            + "<object.load name='m' " + AN + " arg1='tr_set' nodeid='Variables.r'/><object.setobject name='m' object='o'/>"
            + "<object.save name='m'/><var name='errno'/>," + children("tr_set", null) + ","
            + "<object.create name='e' " + AN + " arg1='tr_nosuch'/><object.save name='e'/><var name='errno'/>"));
    }

    @Test
    void loadByNodeIdThenDeleteTakesTheNodeAndItsChildren() throws Exception {
        Pages p = install("tr_del");
        // Deleting c (code x) also removes its child g, so loading g by nid sets -101, and r lists
        // no children.
        assertEquals("x,0,-101,", p.run(node("tr_del", "r", "root", "t", "1", null) + node("tr_del", "c", "cee", "x", "1", "r")
            + node("tr_del", "g", "gee", "y", "1", "c")
            + "<object.load name='m' " + AN + " arg1='tr_del' nodeid='Variables.c'/><object.get name='m' field='ncode' output='k'/><var name='k'/>,"
            + "<object.delete name='m'/><var name='errno'/>,"
            + "<object.load name='m' " + AN + " arg1='tr_del' nodeid='Variables.g'/><var name='errno'/>," + children("tr_del", "r")));
    }

    @Test
    void childrenOfAnUnboundNameAndAnObjectIdThatIsNotANumber() throws Exception {
        // This uses a fresh Pages with nothing installed: children on a name with no bound object
        // sets -10005, and a non-numeric objectid sets -10006.
        assertEquals("-10005,-10006", new Pages().run("<object.children name='none' list='l'/><var name='errno'/>,"
            + "<object.create name='n' " + AN + " arg1='tr_none'/><object.children name='n' list='l' objectid='abc'/><var name='errno'/>"));
    }

    @Test
    void aNodeMovesNeitherUnderItselfNorUnderAMissingNodeAndAnObjectKeepsOneNode() throws Exception {
        Pages p = install("tr_rule");
        // Moving r under its own child c is refused with -10010. After node(c), o is c's object,
        // so d becomes a second node for it; saving c gives 0, and the root list shows only r's
        // code t. z has nid 999 but is never saved, so saving c under it sets -101 and c stays
        // under r.
        assertEquals("-10010,0,-101,[t],[cee:x]", p.run(node("tr_rule", "r", "root", "t", "1", null) + node("tr_rule", "c", "cee", "x", "1", "r")
            + "<object.setparent name='r' parentnode='c'/><object.save name='r'/><var name='errno'/>,"
            // A second node for c's object is added; saving c again deletes it.
            + "<object.create name='d' " + AN + " arg1='tr_rule'/><object.setobject name='d' object='o'/><object.save name='d'/>"
            + "<object.save name='c'/><var name='errno'/>,"
            + "<object.create name='z' " + AN + " arg1='tr_rule'><object.argument name='nid' value='999'/></object.create>"
            + "<object.setparent name='c' parentnode='z'/><object.save name='c'/><var name='errno'/>,"
            + "<object.root list='m' " + AN + " arg1='tr_rule'/><loop list='m'>[<var name='m:ncode'/>]</loop>," + children("tr_rule", "r")));
    }

    @Test
    void jspRootChildrenSetObjectAndSetParent() throws Exception {
        Pages p = install("tr_jsp");
        // The run prints only r's nid and z's object id, joined by a comma, so the split gives
        // them as ids[0] and ids[1].
        String[] ids = p.run(node("tr_jsp", "r", "root", "t", "1", null)
            + "<object.create name='z' " + AO + " arg1='tr_jsp_o' allocate='true'><object.argument name='title' value='zed'/>"
            + "<object.argument name='version' value='1'/></object.create><object.save name='z'/><object.get name='z' field='id' output='z'/><var name='r'/>,<var name='z'/>").split(",");
        // The JSP form of the tags gets the two ids as request parameters. n is created, given z
        // as its object and r as its parent, then saved. The root list therefore still has one
        // row, r, and r's typed child list has the title zed.
        String out = p.jsp("<object:load name='r' classname='com.zalralix.framework.objects.AbstractNode' arg1='tr_jsp' nodeid='${param.r}'/>"
            + "<object:load name='z' classname='com.zalralix.framework.objects.AbstractObject' arg1='tr_jsp_o' objectid='${param.z}'/>"
            + "<object:create name='n' classname='com.zalralix.framework.objects.AbstractNode' arg1='tr_jsp'/>"
            + "<object:setobject name='n' object='z'/><object:setparent name='n' parentnode='r'/><object:save name='n'/>"
            + "<object:root list='l' classname='com.zalralix.framework.objects.AbstractNode' arg1='tr_jsp'/>[${ics.GetList('l').numRows()}]"
            + "<object:children name='r' list='k' objecttype='tr_jsp_o'/>[${ics.GetList('k').getValue('title')}]", "r=" + ids[0] + "&z=" + ids[1]);
        assertEquals("[1][zed]", out);
    }
}
