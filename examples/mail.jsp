<%@ page trimDirectiveWhitespaces="true" %>
<%@ taglib uri="urn:com.zalralix.framework:mail" prefix="mail" %>
<%-- The JSP twin of mail.xml: sends a mail through the SMTP server that cs.emailhost names,
     with the file at path file (a path where the front runs) attached under its own name:
     mail.jsp?to=a@localhost,b@localhost&subject=Hi&body=Hello&file=examples/object.jsp
     (without from, the sender is cs.emailreturnto). --%>
<mail:send from="${param.from}" to="${param.to}" subject="${param.subject}" body="${param.body}" contenttype="text/plain" charset="UTF-8">
<% if (request.getParameter("file") != null) { %>
  <mail:attachment value="${param.file}"/>
<% } %>
</mail:send>
<p>errno: ${ics.GetVar("errno")}</p>
<p>errdetail1: ${ics.GetVar("errdetail1")}</p>
