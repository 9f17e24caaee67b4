<%@ page trimDirectiveWhitespaces="true" %>
<%@ taglib uri="urn:com.zalralix.framework:object" prefix="object" %>
<%@ taglib uri="urn:com.zalralix.framework:time" prefix="time" %>
<%-- The JSP twin of object.xml: creates a content object without a table, sets its fields from
     object:argument children and from the request variables args names, reads them back, and
     times the page. The host hands the page its ICS as the page attribute "ics".
     Request parameters are variables: object.jsp?title=Hello&note=Hi --%>
<time:set name="timer"/>
<object:create name="item" classname="com.zalralix.framework.objects.AbstractContent" arg1="items" args="title, note">
  <object:argument name="color" value="red" condition="${not empty param.title}"/>
</object:create>
<object:set name="item" field="size" value="large"/>
<object:get name="item" field="title" output="t"/>
<object:isempty name="item" field="color" output="nocolor"/>
<p>title: ${ics.GetVar("t")}</p>
<p>color is empty: ${ics.GetVar("nocolor")}</p>
<p>note: <object:stream name="item" field="note"/>, size: <object:stream name="item" field="size"/></p>
<p>errno: ${ics.GetVar("errno")}</p>
<p>milliseconds: <time:get name="timer"/></p>
