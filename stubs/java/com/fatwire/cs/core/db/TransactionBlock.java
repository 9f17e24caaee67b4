// Stand-in of the host: an open transaction, with parameters and callbacks.
package com.fatwire.cs.core.db;

public interface TransactionBlock {
    enum Scope {
        GLOBAL
    }

    Object getParam(String name, Scope scope);

    void setParam(String name, Object value, Scope scope);

    void registerCallback(TransactionEvent event, TransactionCallback callback, Scope scope);
}
