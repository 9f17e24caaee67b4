package com.zalralix.framework.objects;

import COM.FutureTense.CS.IList;
import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The ValueList class exposes a list of FTValLists
 * as an IList. The column names are taken from the
 * keys of the first FTValList.
 */

public class ValueList implements IList {

	/** The list name */
	private String m_sName;

	/** The list of name value pairs */
	private final Vector m_vFTValList;

	/** Column name lookup table */
	private final Vector m_vName;

	/** The current row */
	private int m_iRow = 0;

	/**
	 * Public constructor that takes a list
	 * of values, creates an IList object
	 * and registers it with ics.
	 * @param ics	The current ICS object
	 * @param sName	The list name
	 * @param vFTValList 	The list of FTValLists to convert
	 */
	public ValueList(final ICS ics, final String sName, final Vector vFTValList) {
		super();
		this.m_sName = sName;
		this.m_vFTValList = vFTValList;
		// Column names come from the first FTValList only, so the vector must hold at least one
		// element. Keys that appear only in later rows are not listed as columns.
		final FTValList ftList = (FTValList)this.m_vFTValList.elementAt(0);
		m_vName = new Vector<String>(ftList.count());

		for(final Enumeration<String> e = ftList.keys(); e.hasMoreElements(); )
			m_vName.addElement(e.nextElement());
		// Registration comes last, so the list is registered only after its column names are
		// filled in.
		ics.RegisterList(sName, this);
	}

	/**
	 * True if the current row is past the last row.
	 */
	public boolean atEnd() {
		// m_iRow is 0-based and compared against the row count.
		return(m_iRow >= m_vFTValList.size());
	}

	/**
	 * Not supported for this list.
	 * @param s string token to look for
	 * @return always false.
	 */
	public boolean stringInList(final String s) {
		return(false);
	}

	/**
	 * @return  Total number of rows in the result set.
	 */
	public int numRows() {
		return(m_vFTValList.size());
	}

	/**
	 * Cloning is not supported for this list.
	 * @return always null.
	 */
	public COM.FutureTense.Interfaces.IList clone(final String newname) {
		return(null);
	}

	/**
	 * @return the list name.
	 */
	public String getName() {
		return(m_sName);
	}

	/**
	 * @return always true.
	 */
	public boolean hasData() {
		return(true);
	}

	/**
	 * @return the number of columns in the result set.
	 */
	public int numColumns() {
		return(m_vName.size());
	}             
	
	/**
	 * @return the current row number.
	 */
	public int currentRow() {
		// Reports the row 1-based: internal row 0 is reported as 1.
		return(m_iRow+1);
	}

	/**
	 * @param columname the name of the column.
	 * @return the value of the current column in current row.
	 */
	public String getValue(final String columname) throws NoSuchFieldException
		{
		// The column is looked up in the current row's FTValList, not checked against m_vName.
		return (((FTValList)m_vFTValList.elementAt(m_iRow)).getValString(columname));
		}

	/**
	 * @param columname the name of the column.
	 * @return the value of the current column in current row.
	 */
	public byte[] getByteValue(final String columname) throws NoSuchFieldException
		{
		return (((FTValList)m_vFTValList.elementAt(m_iRow)).getValBLOB(columname));
		}

	/**
	 * Returns the object from a specified column of the current row.
	 * @param columname the name of the column.
	 * @return the object in the specified column.
	 */
	public Object getObject(final String columname) throws NoSuchFieldException
		{
		return (((FTValList)m_vFTValList.elementAt(m_iRow)).getVal(columname).GetObj());
		}

	/**
	 * @param columname the name of the column.
	 * @return always null.
	 */
	public byte[] getFileData(final String columname) throws IllegalArgumentException, NoSuchFieldException
		{
		return (null);
		}
    
	/**
	 * @param columname the name of the column.
	 * @return always null.
	 */
	public String getFileString(final String columname) throws NoSuchFieldException
		{
		return (null);
		}

	/**
	 * @param sColumn the name of the column.
	 * @return always null.
	 */
	public String getFileName(final String sColumn) throws IllegalArgumentException, NoSuchFieldException
		{
		return (null);
		}

	/**
	 * Template engine call to discard IList structure.
	 */
	public void flush() {
		} 

	/**
	 * @param i the index of the column to name.
	 * @return the name of the column at the supplied index.
	 * @throws ArrayIndexOutOfBoundsException if i >= numColumns().
	 */
	public String getColumnName(final int i) throws ArrayIndexOutOfBoundsException {
		return((String)m_vName.elementAt(i));
	}

	/**
	 * @param i row to move to.
	 * @return true if call is successful.
	 */
	public boolean moveTo(final int i) {
		// Same as an absolute move, so i is 1-based.
		return(moveToRow(3, i));
	}

	public int numIndirectColumns()
    {
        return 0;
    }

    public String getIndirectColumnName(int i)
    {
        return null;
    }

	/**
	 * moveToRow implements multi-way moves.
	 * 0 = first,
	 * 1 = next (returns false when already on the last row),
	 * -1 = previous,
	 * -2 = last,
	 * 3 = absolute row given by v (1-based).
	 * @param cmd the move to do.
	 * @param v the row number, used only by 3.
	 * @return true if call is successful.
	 */
    public boolean moveToRow(final int cmd, final int v) {
		boolean bRet = true;
		switch(cmd) {
			case 1:
				// Next does not go past the last row. On the last row it returns false and leaves
				// the row where it is.
				if(m_iRow < m_vFTValList.size()-1) {
					m_iRow++;
				} else {
					bRet = false;
				}
				break;
			case -1:
				// Previous on the first row stays there and still returns true.
				if(m_iRow > 0) {
					m_iRow--;
				}
				break;
			case 0:
				m_iRow = 0;
				break;
			case -2:
				// With 5 rows this sets row index 4.
				m_iRow = m_vFTValList.size()-1;
				break;
			case 3:
				// v is 1-based. For example, v=1 selects index 0. A v outside 1..numRows() returns
				// false and leaves the row unchanged.
				if(v >= 1 && v <= m_vFTValList.size()) {
					m_iRow = v -1;
				} else {
					bRet = false;
				}
				break;
			// Unknown commands leave the row unchanged and return true.
			default:
				break;
		}
		return(bRet);
	}

	/**
	 * Rename the valuelist.
	 * @param nn new name.
	 */
	public void rename(final String nn) {
		m_sName = nn;
	}

	}
