package com.zalralix.framework.objects;

import COM.FutureTense.Interfaces.ICS;

/**
 * The TableConstraintDefinition object represents tables constraints that can be
 * attached to database columns or other constraints.  This table is used like a
 * container in order to capture all of the information about explicit/inline 
 * constraints and apply those constraints to columns or tables.
 */
public final class TableConstraintDefinition extends COM.FutureTense.Sql.TableConstraintDefinition {

	/**
	 * Constructs a TableConstraintDefinition
	 */
	public TableConstraintDefinition(ICS ics, String sType, String sColumnList) {
		// Passes the properties of the supplied ICS to the base class. A null ics throws
		// NullPointerException before the base constructor runs.
		super(ics.getIProperties(), sType, sColumnList);
	}
}
