// Stand-in of the host: its web front. Embedded Tomcat on 127.0.0.1 serves a folder of element
// pages; *.xml pages run through the element engine with the request's parameters and the
// session's variables, *.jsp pages through Jasper with the request's ICS in the page attribute
// "ics", whose StreamEvalBytes writes into the page.
package standin;

import COM.FutureTense.Interfaces.FTVAL;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspApplicationContext;
import javax.servlet.jsp.JspEngineInfo;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.startup.Tomcat;
import org.apache.jasper.runtime.JspFactoryImpl;
import org.apache.jasper.servlet.JasperInitializer;
import org.apache.jasper.servlet.JspServlet;

public class Front {
    private final Host m_oHost;
    private final Tomcat m_oTomcat = new Tomcat();
    private final File m_oRoot;

    /** Serves the folder the setting front.root names on the port front.port names (0: any free port). */
    public Front(Host host) throws IOException {
        m_oHost = host;
        m_oRoot = new File(host.getProperty("front.root")).getAbsoluteFile();
        File work = Files.createTempDirectory("front").toFile();
        m_oTomcat.setBaseDir(work.getPath());
        m_oTomcat.setPort(Integer.parseInt(host.getProperty("front.port")));
        m_oTomcat.getConnector().setProperty("address", "127.0.0.1");
        Context ctx = m_oTomcat.addContext("", m_oRoot.getPath());
        Tomcat.addServlet(ctx, "xml", new XmlPages());
        ctx.addServletMappingDecoded("*.xml", "xml");
        // Jasper finds the framework's tag libraries in META-INF of the class path.
        ctx.setParentClassLoader(Front.class.getClassLoader());
        ctx.addServletContainerInitializer(new JasperInitializer(), null);
        Tomcat.addServlet(ctx, "jsp", new JspServlet()).setLoadOnStartup(1);
        ctx.addServletMappingDecoded("*.jsp", "jsp");
        JspFactory.setDefaultFactory(new JspPages(new JspFactoryImpl()));
    }

    public void start() throws LifecycleException {
        m_oTomcat.start();
    }

    public void stop() throws LifecycleException {
        m_oTomcat.stop();
        m_oTomcat.destroy();
    }

    public int getPort() {
        return m_oTomcat.getConnector().getLocalPort();
    }

    /** The ICS of a request: its parameters, and the variables of its session. */
    HostICS newICS(HttpServletRequest req) {
        HttpSession session = req.getSession();
        @SuppressWarnings("unchecked")
        Map<String, String> ssvars = (Map<String, String>) session.getAttribute("ssvars");
        if (ssvars == null)
            session.setAttribute("ssvars", ssvars = new ConcurrentHashMap<String, String>());
        Map<String, FTVAL> cgi = new HashMap<String, FTVAL>();
        for (Map.Entry<String, String[]> e : req.getParameterMap().entrySet())
            cgi.put(e.getKey(), new FTVAL(e.getValue()[0]));
        HostICS ics = new HostICS(m_oHost, ssvars, cgi);
        ics.SetVar("pagename", req.getServletPath().substring(1));
        return ics;
    }

    private class XmlPages extends HttpServlet {
        private static final long serialVersionUID = 1L;

        protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
            req.setCharacterEncoding("UTF-8");
            File page = new File(m_oRoot, req.getServletPath());
            if (!page.isFile()) {
                resp.sendError(HttpServletResponse.SC_NOT_FOUND, req.getServletPath());
                return;
            }
            HostICS ics = newICS(req);
            try (InputStream in = new FileInputStream(page)) {
                m_oHost.m_oElements.runPage(ics, req.getServletPath().substring(1), in);
            } catch (Exception e) {
                throw new ServletException("element page " + req.getServletPath() + " failed", e);
            }
            resp.setContentType("text/html;charset=UTF-8");
            resp.getWriter().write(ics.getOutput());
        }
    }

    /** Jasper's page factory, handing each page the request's ICS as the host does. */
    private class JspPages extends JspFactory {
        private final JspFactory m_oFactory;

        JspPages(JspFactory factory) {
            m_oFactory = factory;
        }

        public PageContext getPageContext(Servlet servlet, ServletRequest req, ServletResponse resp, String errorPage,
                                          boolean session, int buffer, boolean autoflush) {
            PageContext page = m_oFactory.getPageContext(servlet, req, resp, errorPage, session, buffer, autoflush);
            HostICS ics = newICS((HttpServletRequest) req);
            ics.setPageOutput(page::getOut);
            page.setAttribute("ics", ics, PageContext.PAGE_SCOPE);
            return page;
        }

        public void releasePageContext(PageContext page) {
            m_oFactory.releasePageContext(page);
        }

        public JspEngineInfo getEngineInfo() {
            return m_oFactory.getEngineInfo();
        }

        public JspApplicationContext getJspApplicationContext(ServletContext context) {
            return m_oFactory.getJspApplicationContext(context);
        }
    }

    public static void main(String[] args) throws Exception {
        Front front = new Front(new Host());
        front.start();
        System.out.println("host stand-in serving " + front.m_oRoot + " on http://127.0.0.1:" + front.getPort() + "/");
        front.m_oTomcat.getServer().await();
    }
}
