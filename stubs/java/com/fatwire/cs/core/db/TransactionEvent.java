// Stand-in of the host: the moments of a transaction a callback can be registered for.
package com.fatwire.cs.core.db;

public enum TransactionEvent {
    POST_COMMIT
}
