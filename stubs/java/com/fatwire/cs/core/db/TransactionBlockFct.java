// Stand-in of the host: the transaction open on this thread. This stand-in's tables commit every
// command at once, so no transaction is ever open.
package com.fatwire.cs.core.db;

public final class TransactionBlockFct {
    private TransactionBlockFct() {
    }

    public static TransactionBlock getCurrentBlock() {
        return null;
    }
}
