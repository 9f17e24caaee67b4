<%@ page trimDirectiveWhitespaces="true" %>
<%@ taglib uri="urn:com.zalralix.framework:object" prefix="object" %>
<%-- The revision jobs of examples/cars/ in JSP, on a tracked catalog of its own, fleet (a user
     must be logged in). job=install installs it with car 1, a fiat; job=checkout checks car 1
     out; job=checkin sets its make and checks it in with a note; job=rollback puts revision
     back; job=undocheckout gives up the check-out (revert=false keeps the changes);
     job=deleterevision deletes revision; job=untrack and job=track (with revisions) switch
     tracking: cars.jsp?job=checkin&make=lancia&note=better --%>
<% String job = request.getParameter("job"); %>
<% if ("install".equals(job)) { %>
<object:install classname="com.zalralix.framework.objects.AbstractObject" arg1="fleet" track="true">
  <object:argument name="make" value="VARCHAR(32)"/>
</object:install>
<object:create name="car" classname="com.zalralix.framework.objects.AbstractObject" arg1="fleet">
  <object:argument name="id" value="1"/>
  <object:argument name="make" value="fiat"/>
</object:create>
<object:save name="car"/>
<% } else if ("checkout".equals(job)) { %>
<object:checkout classname="com.zalralix.framework.objects.AbstractObject" objecttype="fleet" objectid="1"/>
<% } else if ("checkin".equals(job)) { %>
<object:load name="car" classname="com.zalralix.framework.objects.AbstractObject" arg1="fleet" objectid="1"/>
<object:set name="car" field="make" value="${param.make}"/>
<object:save name="car"/>
<object:checkin name="car" annotation="${param.note}"/>
<% } else if ("rollback".equals(job)) { %>
<object:rollback classname="com.zalralix.framework.objects.AbstractObject" objecttype="fleet" objectid="1" revision="${param.revision}"/>
<% } else if ("undocheckout".equals(job)) { %>
<object:load name="car" classname="com.zalralix.framework.objects.AbstractObject" arg1="fleet" objectid="1"/>
<object:undocheckout name="car" revert="${param.revert != 'false'}"/>
<% } else if ("deleterevision".equals(job)) { %>
<object:deleterevision classname="com.zalralix.framework.objects.AbstractObject" objecttype="fleet" objectid="1" objectrevision="${param.revision}"/>
<% } else if ("untrack".equals(job)) { %>
<object:untrack classname="com.zalralix.framework.objects.AbstractObject" arg1="fleet"/>
<% } else if ("track".equals(job)) { %>
<object:track classname="com.zalralix.framework.objects.AbstractObject" arg1="fleet" revisions="${param.revisions}"/>
<% } %>
<% if (job != null) { %>
<p>${param.job}: errno ${ics.GetVar("errno")}</p>
<% } %>
<object:load name="shown" classname="com.zalralix.framework.objects.AbstractObject" arg1="fleet" objectid="1"/>
<object:get name="shown" field="make" output="make"/>
<p>car 1: ${ics.GetVar("make")}</p>
