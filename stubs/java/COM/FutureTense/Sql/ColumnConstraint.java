// Stand-in of the host: a column constraint, kept as its SQL text.
package COM.FutureTense.Sql;

public class ColumnConstraint {
    public static final int NOT_NULL = 1;
    public static final int PRIMARY_KEY = 2;
    public static final int UNIQUE = 3;

    private final String m_sConstraint;

    public ColumnConstraint(Object properties, int constraint) {
        this(properties, constraint == NOT_NULL ? "NOT NULL" : constraint == PRIMARY_KEY ? "PRIMARY KEY" : constraint == UNIQUE ? "UNIQUE" : "");
    }

    public ColumnConstraint(Object properties, String constraint) {
        m_sConstraint = constraint;
    }

    public String toString() {
        return m_sConstraint;
    }
}
