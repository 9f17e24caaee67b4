package com.zalralix.framework.objects;

import COM.FutureTense.Interfaces.ICS;

import java.util.List;
import java.util.Vector;

/**
 * Each constructor passes the ICS context's properties to the base SQL column definition; only the
 * constraint and type forms differ.
 */
public final class ColumnDefinition extends COM.FutureTense.Sql.ColumnDefinition {

	/**
	 * <p>
	 * <b>ColumnDefinition</b> Constructor
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sName
	 *            column name
	 * @param nType
	 *            JDBC attribute type
	 * @param iSize
	 *            optional size
	 * @param iDecimal
	 *            optional decimal precision
	 * @param oConstraint
	 *            one column constraint
	 */
	public ColumnDefinition(ICS ics, String sName, int nType, Integer iSize, Integer iDecimal, COM.FutureTense.Sql.ColumnConstraint oConstraint) {
		// iSize and iDecimal are Integer objects so callers can pass null when a type needs no
		// size or precision.
		super(ics.getIProperties(), sName, nType, iSize, iDecimal, oConstraint);
	}

	/**
	 * <p>
	 * <b>ColumnDefinition</b> Constructor
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sName
	 *            column name
	 * @param nType
	 *            JDBC attribute type
	 * @param iSize
	 *            optional size
	 * @param iDecimal
	 *            optional decimal precision
	 * @param aConstraint
	 *            list of column constraints
	 */
	public ColumnDefinition(ICS ics, String sName, int nType, Integer iSize, Integer iDecimal, List aConstraint) {
		super(ics.getIProperties(), sName, nType, iSize, iDecimal, aConstraint);
	}

	/**
	 * <p>
	 * <b>ColumnDefinition</b> Constructor
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sName
	 *            name of column
	 * @param sDefinition
	 *            full definition
	 */
	public ColumnDefinition(ICS ics, String sName, String sDefinition) {
		// sDefinition gives the whole column definition as one string instead of type, size and
		// constraint parts.
		super(ics.getIProperties(), sName, sDefinition);
	}

	/**
	 * <p>
	 * <b>ColumnDefinition</b> Constructor
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sName
	 *            column name
	 * @param sType
	 *            JDBC attribute type
	 * @param iSize
	 *            optional size
	 * @param iDecimal
	 *            optional decimal precision
	 * @param oConstraint
	 *            single column constraint
	 */
	public ColumnDefinition(ICS ics, String sName, String sType, Integer iSize, Integer iDecimal, COM.FutureTense.Sql.ColumnConstraint oConstraint) {
		super(ics.getIProperties(), sName, sType, iSize, iDecimal, oConstraint);
	}

	/**
	 * <p>
	 * <b>ColumnDefinition</b> Constructor
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sName
	 *            column name
	 * @param sType
	 *            JDBC attribute type
	 * @param iSize
	 *            optional size
	 * @param iDecimal
	 *            optional decimal precision
	 * @param aConstraint
	 *            vector of column constraints
	 */
	public ColumnDefinition(ICS ics, String sName, String sType, Integer iSize, Integer iDecimal, Vector aConstraint) {
		super(ics.getIProperties(), sName, sType, iSize, iDecimal, aConstraint);
	}

}
