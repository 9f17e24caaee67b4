<%@ page trimDirectiveWhitespaces="true" import="COM.FutureTense.Interfaces.*" %>
<%@ taglib uri="urn:com.zalralix.framework:object" prefix="object" %>
<%-- The table jobs of examples/books/ in JSP, on the same books catalog. job=install installs it,
     job=save saves a new book from b:title and b:author, job=change loads the book title names
     and sets its pages, job=delete deletes the book title names, job=deinstall removes the
     catalog; then the page lists the books (author=Herbert: that author's only):
     books.jsp?job=save&b:title=Dune&b:author=Herbert --%>
<% String job = request.getParameter("job"); %>
<% if ("install".equals(job)) { %>
<object:install classname="com.zalralix.framework.objects.AbstractContent" arg1="books">
  <object:argument name="title" value="VARCHAR(64)"/>
  <object:argument name="author" value="VARCHAR(64)"/>
  <object:argument name="pages" value="INT"/>
  <object:argument name="unique" value="title"/>
</object:install>
<% } else if ("save".equals(job)) { %>
<object:create name="book" classname="com.zalralix.framework.objects.AbstractContent" arg1="books" allocate="true"/>
<object:gather name="book" prefix="b"/>
<object:save name="book"/>
<% } else if ("change".equals(job) || "delete".equals(job)) { %>
<object:load name="book" classname="com.zalralix.framework.objects.AbstractContent" arg1="books" field="title" value="${param.title}"/>
<object:scatter name="book" prefix="b"/>
<p>${ics.GetVar("b:title")} by ${ics.GetVar("b:author")}</p>
<% if ("change".equals(job)) { %>
<object:set name="book" field="pages" value="${param.pages}"/>
<object:save name="book"/>
<% } else { %>
<object:delete name="book"/>
<% } %>
<% } else if ("deinstall".equals(job)) { %>
<object:deinstall classname="com.zalralix.framework.objects.AbstractContent" arg1="books"/>
<% } %>
<% if (job != null) { %>
<p>${param.job}: errno ${ics.GetVar("errno")}</p>
<% } %>
<object:list list="found" classname="com.zalralix.framework.objects.AbstractContent" arg1="books" order="title">
  <object:argument name="author" value="${param.author}" condition="${not empty param.author}"/>
</object:list>
<% IList found = ((ICS) pageContext.getAttribute("ics")).GetList("found");
   for (int i = 1; found != null && found.moveTo(i); i++) { %>
<p><%= found.getValue("id") %>: <%= found.getValue("title") %> by <%= found.getValue("author") %><%= found.getValue("pages") == null ? "" : ", " + found.getValue("pages") + " pages" %></p>
<% } %>
