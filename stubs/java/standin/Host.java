// Stand-in of the host: what lives as long as the host does, shared by all requests: its
// properties, the element engine, the tables, their revisions and the id counter.
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

public class Host {
    final Properties m_oProperties = new Properties();
    final Elements m_oElements = new Elements();
    final Tables m_oTables;
    final Revisions m_oRevisions;
    private final AtomicLong m_oIds = new AtomicLong();

    /** Reads the properties file: stubs/host.properties, or the file the system property host.properties names. */
    public Host() throws IOException {
        try (InputStream in = new FileInputStream(System.getProperty("host.properties", "stubs/host.properties"))) {
            m_oProperties.load(in);
        }
        try {
            m_oTables = new Tables();
            m_oRevisions = new Revisions(m_oTables);
        } catch (java.sql.SQLException e) {
            throw new IOException("cannot start the tables", e);
        }
    }

    /** A system property of the same name wins over the file. */
    public String getProperty(String name) {
        return System.getProperty(name, m_oProperties.getProperty(name));
    }

    String nextId() {
        return "L" + m_oIds.incrementAndGet();
    }
}
