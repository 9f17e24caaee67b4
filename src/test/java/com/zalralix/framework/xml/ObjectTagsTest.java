/*
 * Checks the basic object tags on an AbstractContent object named a in table items, created
 * without install or save. Fields are set by create arguments and by object.set, then read with
 * get, isempty and stream. Further tests cover the errno left for an unbound name, a missing
 * create name, and an argument condition without an operator. A condition on object.argument
 * decides, per argument, whether that field is set.
 */
package com.zalralix.framework.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalralix.framework.Pages;

import org.junit.jupiter.api.Test;

class ObjectTagsTest {
    /**
     * Left open so each test can append its own arguments and close the tag.
     */
    private static final String CREATE = "<object.create name='a' classname='com.zalralix.framework.objects.AbstractContent' arg1='items'>";

    @Test
    void createSetGetIsEmptyAndStream() throws Exception {
        String out = new Pages().run(CREATE
            + "<object.argument name='title' value='Variables.title'/></object.create>"
            + "<object.get name='a' field='title' output='t'/>[<var name='t'/>]"
            + "<object.isempty name='a' field='color' output='e1'/><object.isempty name='a' field='title' output='e2'/>[<var name='e1'/>,<var name='e2'/>]"
            + "<object.set name='a' field='body' value='Variables.body'/>"
            + "[<object.stream name='a' field='body'/>][<object.stream name='a' field='body' resolve='true'/>]", "title=Hello&body=Variables.x&x=42");
        // The engine resolves the tag's own arguments once; the field keeps the reference that
        // came in the request, which only resolve="true" resolves.
        assertEquals("[Hello][true,false][Variables.x][42]", out);
    }

    @Test
    void getOfAnUnboundNameSets10005() throws Exception {
        // get on a name never bound sets errno -10005 and prints nothing before it.
        assertEquals("-10005", new Pages().run("<object.get name='nobody' field='f' output='o'/><var name='errno'/>"));
    }

    @Test
    void createWithoutNameSets10004WithTheMessage() throws Exception {
        // errdetail1 carries the message naming the tag and the missing argument.
        assertEquals("-10004:object.create missing argument name.",
            new Pages().run("<object.create classname='com.zalralix.framework.objects.AbstractContent'/><var name='errno'/>:<var name='errdetail1'/>"));
    }

    @Test
    void argumentConditionDecidesWhetherTheFieldIsSet() throws Exception {
        // Each condition compares two sides around = or !=. Variables.v resolves to the request
        // value x, and an unset variable compares equal to null.
        String out = new Pages().run(CREATE
            + "<object.argument name='f1' value='1' condition='a!=b'/>"
            + "<object.argument name='f2' value='2' condition='a!=a'/>"
            + "<object.argument name='f3' value='3' condition='Variables.v=x'/>"
            + "<object.argument name='f4' value='4' condition='Variables.none=null'/>"
            + "</object.create>"
            + "<object.get name='a' field='f1' output='o1'/><object.get name='a' field='f2' output='o2'/>"
            + "<object.get name='a' field='f3' output='o3'/><object.get name='a' field='f4' output='o4'/>"
            + "<var name='o1'/>,<var name='o2'/>,<var name='o3'/>,<var name='o4'/>", "v=x");
        // Only f2, whose condition a!=a is false, stays empty.
        assertEquals("1,,3,4", out);
    }

    @Test
    void argumentConditionWithoutOperatorSetsMinus100() throws Exception {
        // A condition without an operator sets -100 and leaves the field unset, so get prints
        // nothing.
        assertEquals("-100,", new Pages().run(CREATE + "<object.argument name='f' value='1' condition='abc'/></object.create>"
            + "<var name='errno'/>,<object.get name='a' field='f' output='o'/><var name='o'/>"));
    }
}
