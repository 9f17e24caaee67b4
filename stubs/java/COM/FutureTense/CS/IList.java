// Stand-in of the host: the host's own list type, with byte and file access.
package COM.FutureTense.CS;

public interface IList extends COM.FutureTense.Interfaces.IList {
    byte[] getByteValue(String col) throws NoSuchFieldException;
    String getFileName(String col) throws IllegalArgumentException, NoSuchFieldException;
    void rename(String newName);
}
