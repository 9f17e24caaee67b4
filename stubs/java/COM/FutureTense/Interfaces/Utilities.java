// Stand-in of the host: the static helpers the framework calls.
package COM.FutureTense.Interfaces;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

public final class Utilities {
    private Utilities() {
    }

    public static boolean goodString(String s) {
        return s != null && s.length() > 0;
    }

    /** Literal replace of every occurrence of find. */
    public static String replaceAll(String src, String find, String repl) {
        return src == null ? null : src.replace(find, repl);
    }

    /** Parses k=v&k2=v2 into out. */
    public static void getParams(String query, Map out, boolean b) {
        if (query == null)
            return;
        for (String pair : query.split("&")) {
            if (pair.length() == 0)
                continue;
            int i = pair.indexOf('=');
            out.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : pair.substring(i + 1));
        }
    }

    /** The file name part of a stored file spec (a path). */
    public static String fileFromSpec(String spec) {
        return new File(spec).getName();
    }

    /** The folder part of a stored file spec, "" when there is none. */
    public static String pathFromSpec(String spec) {
        String parent = new File(spec).getParent();
        return parent == null ? "" : parent;
    }

    public static File createTempFile(boolean deleteOnExit) throws IOException {
        File f = File.createTempFile("ftval", ".tmp");
        if (deleteOnExit)
            f.deleteOnExit();
        return f;
    }

    public static boolean readFile(String fileName, OutputStream out) {
        try {
            Files.copy(new File(fileName).toPath(), out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
