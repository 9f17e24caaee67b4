package com.zalralix.framework.objects;

import COM.FutureTense.Interfaces.ICS;

/**
 * Builds the SQL constraint from the ICS context's properties.
 */
public final class ColumnConstraint extends COM.FutureTense.Sql.ColumnConstraint {
	/**
	 * <p>
	 * <b>ColumnConstraint</b> Constructor
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param nConstraint
	 *            constraint definition
	 */
	public ColumnConstraint(ICS ics, int nConstraint) {
		super(ics.getIProperties(), nConstraint);
	}

	/**
	 * <p>
	 * <b>ColumnConstraint</b> Constructor
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sConstraint
	 *            constraint definition
	 */
	public ColumnConstraint(ICS ics, String sConstraint) {
		super(ics.getIProperties(), sConstraint);
	}
}
