// Stand-in of the host: a mail attachment's data, read from an FTVAL holding a file or bytes.
package COM.FutureTense.Util;

import COM.FutureTense.Interfaces.FTVAL;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import javax.activation.DataSource;

public class BufferedDataSource implements DataSource {
    private final String m_sName;
    private final byte[] m_aData;

    public BufferedDataSource(String name, FTVAL data) {
        m_sName = name;
        m_aData = data == null ? null : data.getBlob();
    }

    public InputStream getInputStream() throws IOException {
        if (m_aData == null)
            throw new IOException("no data for attachment " + m_sName);
        return new ByteArrayInputStream(m_aData);
    }

    public OutputStream getOutputStream() throws IOException {
        throw new IOException("read-only data source");
    }

    public String getContentType() {
        String type = URLConnection.guessContentTypeFromName(m_sName);
        return type == null ? "application/octet-stream" : type;
    }

    public String getName() {
        return m_sName;
    }
}
