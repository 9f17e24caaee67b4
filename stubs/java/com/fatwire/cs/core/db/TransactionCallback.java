// Stand-in of the host: work run at a transaction event.
package com.fatwire.cs.core.db;

public interface TransactionCallback {
    void execute() throws Exception;
}
