// Stand-in of the host: a map of names to FTVAL; whatever is put in raw is held as an FTVAL.
package COM.FutureTense.Interfaces;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

public class FTValList extends Hashtable<String, Object> {
    private static final long serialVersionUID = 1L;

    public FTValList() {
    }

    public FTValList(int n) {
        super(Math.max(n, 1));
    }

    public synchronized Object put(String key, Object value) {
        return super.put(key, value instanceof FTVAL ? value : new FTVAL(value));
    }

    public FTVAL getVal(String key) {
        return (FTVAL) get(key);
    }

    public void setVal(String key, FTVAL value) {
        if (value == null)
            remove(key);
        else
            put(key, value);
    }

    public String getValString(String key) {
        FTVAL v = getVal(key);
        return v == null ? null : v.getString();
    }

    public void setValString(String key, String value) {
        if (value == null)
            remove(key);
        else
            put(key, value);
    }

    public byte[] getValBLOB(String key) {
        FTVAL v = getVal(key);
        return v == null ? null : v.getBlob();
    }

    public void setValBLOB(String key, byte[] data, int length) {
        byte[] b = new byte[length];
        System.arraycopy(data, 0, b, 0, length);
        put(key, b);
    }

    public void setValBLOBFile(String key, String fileName) {
        put(key, new File(fileName));
    }

    public int count() {
        return size();
    }

    public FTValList copy() {
        FTValList l = new FTValList();
        for (Map.Entry<String, Object> e : entrySet())
            l.put(e.getKey(), e.getValue());
        return l;
    }
}
