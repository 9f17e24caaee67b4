// Stand-in of the host: a result list, rows 1-based.
package COM.FutureTense.Interfaces;

public interface IList {
    boolean atEnd();
    int currentRow();
    void flush();
    String getColumnName(int i) throws ArrayIndexOutOfBoundsException;
    byte[] getFileData(String col) throws IllegalArgumentException, NoSuchFieldException;
    String getFileString(String col) throws NoSuchFieldException;
    String getIndirectColumnName(int i);
    String getName();
    Object getObject(String col) throws NoSuchFieldException;
    String getValue(String col) throws NoSuchFieldException;
    boolean hasData();
    boolean moveTo(int row);
    /** 0 first, 1 next, -1 previous, -2 last, 3 absolute (n 1-based). */
    boolean moveToRow(int mode, int n);
    int numColumns();
    int numIndirectColumns();
    int numRows();
    IList clone(String newName);
    boolean stringInList(String item);
}
