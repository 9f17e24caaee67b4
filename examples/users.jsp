<%@ page trimDirectiveWhitespaces="true" %>
<%@ taglib uri="urn:com.zalralix.framework:user" prefix="user" %>
<%-- The user tags in JSP: logs in as username, runs the body of user:switchuser as other, and
     shows the session's user at each step: users.jsp?username=ann&password=a1&other=bob&otherpassword=b1
     With add=true it first adds both users (acl Browser); with logout=true it logs out at the end. --%>
<% if ("true".equals(request.getParameter("add"))) { %>
<user:add username="${param.username}" password="${param.password}" acl="Browser"/>
<user:add username="${param.other}" password="${param.otherpassword}" acl="Browser"/>
<% } %>
<user:login username="${param.username}" password="${param.password}"/>
<p>login: errno ${ics.GetVar("errno")}, user ${ics.GetSSVar("username")}</p>
<user:switchuser username="${param.other}" password="${param.otherpassword}">
<p>inside switchuser: user ${ics.GetSSVar("username")}</p>
</user:switchuser>
<p>after switchuser: errno ${ics.GetVar("errno")}, user ${ics.GetSSVar("username")}</p>
<% if ("true".equals(request.getParameter("logout"))) { %>
<user:logout/>
<p>after logout: user ${ics.GetSSVar("username")}</p>
<% } %>
