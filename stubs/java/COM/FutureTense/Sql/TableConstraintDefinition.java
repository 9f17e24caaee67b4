// Stand-in of the host: a table constraint over a list of columns; toString gives its SQL text,
// e.g. "UNIQUE (title,author)".
package COM.FutureTense.Sql;

public class TableConstraintDefinition {
    private final String m_sType;
    private final String m_sColumnList;

    public TableConstraintDefinition(Object properties, String type, String columnList) {
        m_sType = keyword(type);
        m_sColumnList = columnList;
    }

    /** True for the table-constraint keywords: unique, primarykey (or "primary key") and check. */
    public static boolean isType(String name) {
        return keyword(name) != null;
    }

    private static String keyword(String name) {
        String s = name == null ? "" : name.trim().toLowerCase().replace(" ", "");
        if (s.equals("unique"))
            return "UNIQUE";
        if (s.equals("primarykey"))
            return "PRIMARY KEY";
        if (s.equals("check"))
            return "CHECK";
        return null;
    }

    public String toString() {
        return m_sType + " (" + m_sColumnList + ")";
    }
}
