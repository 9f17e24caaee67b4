<%@ page trimDirectiveWhitespaces="true" %>
<%@ taglib uri="urn:com.zalralix.framework:object" prefix="object" %>
<%-- A JSP page on the tree of examples/tree/ (install it with tree/install.xml first): saves a
     topic, puts a new node holding it under node parent, and counts the parent's children and
     the roots: tree.jsp?title=Birds&parent=12 --%>
<object:create name="topic" classname="com.zalralix.framework.objects.AbstractObject" arg1="topics" allocate="true">
  <object:argument name="title" value="${param.title}"/>
  <object:argument name="version" value="1"/>
</object:create>
<object:save name="topic"/>
<object:load name="parent" classname="com.zalralix.framework.objects.AbstractNode" arg1="tree" nodeid="${param.parent}"/>
<object:create name="node" classname="com.zalralix.framework.objects.AbstractNode" arg1="tree"/>
<object:setobject name="node" object="topic"/>
<object:setparent name="node" parentnode="parent"/>
<object:save name="node"/>
<p>save: errno ${ics.GetVar("errno")}</p>
<object:get name="node" field="nid" output="nid"/>
<p>node ${ics.GetVar("nid")} holds ${param.title}</p>
<object:children name="parent" list="kids" objecttype="topics"/>
<p>node ${param.parent} has ${ics.GetList("kids").numRows()} children</p>
<object:root list="roots" classname="com.zalralix.framework.objects.AbstractNode" arg1="tree"/>
<p>the tree has ${ics.GetList("roots").numRows()} roots</p>
