// Stand-in of the host: one value of an FTValList, a string, bytes, a file or any object.
package COM.FutureTense.Interfaces;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;

public class FTVAL implements Serializable {
    private static final long serialVersionUID = 1L;

    /** A String, a byte[], a File (a file-backed value) or any other object. */
    private Object m_oValue;

    public FTVAL() {
    }

    public FTVAL(Object value) {
        m_oValue = value;
    }

    public Object GetObj() {
        return m_oValue;
    }

    /** The text of a string value, else null. */
    public String getString() {
        return m_oValue instanceof String ? (String) m_oValue : null;
    }

    /** The bytes of a binary or file-backed value, else null. */
    public byte[] getBlob() {
        if (m_oValue instanceof byte[])
            return (byte[]) m_oValue;
        if (m_oValue instanceof File)
            try {
                return Files.readAllBytes(((File) m_oValue).toPath());
            } catch (IOException e) {
                return null;
            }
        return null;
    }

    public boolean isEmpty() {
        if (m_oValue instanceof String)
            return ((String) m_oValue).length() == 0;
        if (m_oValue instanceof byte[])
            return ((byte[]) m_oValue).length == 0;
        return m_oValue == null;
    }

    public String getFile() {
        if (!(m_oValue instanceof File))
            throw new IllegalStateException("not a file value");
        return ((File) m_oValue).getPath();
    }

    public void writeObject(ObjectOutputStream s) throws IOException {
        writeObject(s, false);
    }

    /** With isPublishCompileSerialization a file value is written by its path only, else by its bytes. */
    public void writeObject(ObjectOutputStream s, boolean isPublishCompileSerialization) throws IOException {
        if (m_oValue instanceof File && !isPublishCompileSerialization)
            s.writeObject(getBlob());
        else
            s.writeObject(m_oValue);
    }

    public void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        m_oValue = s.readObject();
    }

    public void readObject(ObjectInputStream s, boolean usePathFromDeserialization) throws IOException, ClassNotFoundException {
        m_oValue = s.readObject();
    }

    public String toString() {
        return m_oValue instanceof byte[] ? new String((byte[]) m_oValue) : String.valueOf(m_oValue);
    }
}
