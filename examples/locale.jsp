<%@ page trimDirectiveWhitespaces="true" %>
<%@ taglib uri="urn:com.zalralix.framework:object" prefix="object" %>
<%@ taglib uri="urn:com.zalralix.framework:locale" prefix="locale" %>
<%@ taglib uri="urn:com.zalralix.framework:localestring" prefix="localestring" %>
<%-- The JSP twin of locale.xml: stores the string text as name in locale, counts the strings of
     the locale, loads the string back and gets it as stored and with Variables.who resolved:
     locale.jsp?name=greet&locale=en&text=Hello%20Variables.who&who=Bob --%>
<locale:create name="s" allocate="true" args="name, locale">
  <object:argument name="value" value="${param.text}"/>
</locale:create>
<object:save name="s"/>
<p>save: errno ${ics.GetVar("errno")}</p>
<locale:list list="strings" args="locale"/>
<p>strings in ${param.locale}: ${ics.GetList("strings").numRows()}</p>
<locale:load name="loaded" args="name, locale"/>
<object:get name="loaded" field="value" output="v"/>
<p>loaded: ${ics.GetVar("v")}</p>
<p>as stored: <localestring:getstring name="${param.name}" locale="${param.locale}"/></p>
<p>resolved: <localestring:getstring name="${param.name}" locale="${param.locale}" resolve="true">
  <object:argument name="who" value="${param.who}"/>
</localestring:getstring></p>
