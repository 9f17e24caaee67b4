// Stand-in of the host: a column definition; toString gives "<name> <definition>".
package COM.FutureTense.Sql;

import java.sql.JDBCType;
import java.util.Collection;
import java.util.Collections;

public class ColumnDefinition {
    private final String m_sName;
    private final String m_sDefinition;

    public ColumnDefinition(Object properties, String name, String definition) {
        m_sName = name;
        m_sDefinition = definition;
    }

    public ColumnDefinition(Object properties, String name, int jdbcType, Integer size, Integer decimals, ColumnConstraint constraint) {
        this(properties, name, JDBCType.valueOf(jdbcType).getName(), size, decimals, Collections.singletonList(constraint));
    }

    public ColumnDefinition(Object properties, String name, int jdbcType, Integer size, Integer decimals, java.util.List constraints) {
        this(properties, name, JDBCType.valueOf(jdbcType).getName(), size, decimals, (Collection) constraints);
    }

    public ColumnDefinition(Object properties, String name, String type, Integer size, Integer decimals, ColumnConstraint constraint) {
        this(properties, name, type, size, decimals, Collections.singletonList(constraint));
    }

    public ColumnDefinition(Object properties, String name, String type, Integer size, Integer decimals, java.util.Vector constraints) {
        this(properties, name, type, size, decimals, (Collection) constraints);
    }

    private ColumnDefinition(Object properties, String name, String type, Integer size, Integer decimals, Collection constraints) {
        m_sName = name;
        StringBuilder sb = new StringBuilder(type);
        if (size != null) {
            sb.append('(').append(size);
            if (decimals != null)
                sb.append(',').append(decimals);
            sb.append(')');
        }
        if (constraints != null)
            for (Object c : constraints)
                if (c != null && c.toString().length() > 0)
                    sb.append(' ').append(c);
        m_sDefinition = sb.toString();
    }

    public String toString() {
        return m_sName + " " + m_sDefinition;
    }
}
