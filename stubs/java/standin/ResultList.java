// Stand-in of the host: the list a host query returns. Rows are 1-based and a new list is on row 1;
// a failed move leaves the row as it was. Column names are matched ignoring case; upload columns
// are its indirect columns, whose values are the stored files' paths.
package standin;

import COM.FutureTense.CS.IList;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ResultList implements IList {
    private String m_sName;
    private final String[] m_aColumns;
    private final List<Object[]> m_lRows;
    private final List<String> m_lIndirect;
    private int m_iRow = 0;

    ResultList(String name, String[] columns, List<Object[]> rows, List<String> indirect) {
        m_sName = name;
        m_aColumns = columns;
        m_lRows = rows;
        m_lIndirect = indirect;
    }

    private Object value(String col) throws NoSuchFieldException {
        for (int i = 0; i < m_aColumns.length; i++)
            if (m_aColumns[i].equalsIgnoreCase(col))
                return m_lRows.isEmpty() ? null : m_lRows.get(m_iRow)[i];
        throw new NoSuchFieldException(col);
    }

    public boolean atEnd() {
        return m_iRow >= m_lRows.size();
    }

    public int currentRow() {
        return m_iRow + 1;
    }

    public void flush() {
        m_lRows.clear();
    }

    public String getColumnName(int i) {
        return m_aColumns[i];
    }

    public byte[] getFileData(String col) throws NoSuchFieldException {
        String file = getFileName(col);
        try {
            return file == null ? null : Files.readAllBytes(new File(file).toPath());
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getFileString(String col) throws NoSuchFieldException {
        byte[] b = getFileData(col);
        return b == null ? null : new String(b);
    }

    public String getIndirectColumnName(int i) {
        return m_lIndirect.get(i);
    }

    public int numIndirectColumns() {
        return m_lIndirect.size();
    }

    public String getName() {
        return m_sName;
    }

    public void rename(String newName) {
        m_sName = newName;
    }

    public Object getObject(String col) throws NoSuchFieldException {
        return value(col);
    }

    public String getValue(String col) throws NoSuchFieldException {
        Object v = value(col);
        return v == null ? null : v instanceof byte[] ? new String((byte[]) v) : v.toString();
    }

    public byte[] getByteValue(String col) throws NoSuchFieldException {
        Object v = value(col);
        return v == null ? null : v instanceof byte[] ? (byte[]) v : v.toString().getBytes();
    }

    /** The path of the file an upload column holds. */
    public String getFileName(String col) throws NoSuchFieldException {
        if (!m_lIndirect.contains(col.toLowerCase()))
            throw new IllegalArgumentException(col + " is not an upload column");
        return getValue(col);
    }

    public boolean hasData() {
        return !m_lRows.isEmpty();
    }

    public boolean moveTo(int row) {
        return moveToRow(3, row);
    }

    public boolean moveToRow(int mode, int n) {
        int row = mode == 0 ? 0 : mode == 1 ? m_iRow + 1 : mode == -1 ? m_iRow - 1 : mode == -2 ? m_lRows.size() - 1 : mode == 3 ? n - 1 : -1;
        if (row < 0 || row >= m_lRows.size())
            return false;
        m_iRow = row;
        return true;
    }

    public int numColumns() {
        return m_aColumns.length;
    }

    public int numRows() {
        return m_lRows.size();
    }

    public COM.FutureTense.Interfaces.IList clone(String newName) {
        ResultList l = new ResultList(newName, m_aColumns, new ArrayList<Object[]>(m_lRows), m_lIndirect);
        l.m_iRow = m_iRow;
        return l;
    }

    public boolean stringInList(String item) {
        for (Object[] row : m_lRows)
            for (Object v : row)
                if (v != null && v.toString().equals(item))
                    return true;
        return false;
    }
}
