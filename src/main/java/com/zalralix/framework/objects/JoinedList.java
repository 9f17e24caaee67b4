package com.zalralix.framework.objects;

import COM.FutureTense.CS.IList;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Add rows from each of the given IList objects to return a single IList object
 * that access all of the column data.
 */
public class JoinedList implements IList {
    private static final Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
    private String m_sName;
    private List m_vIList;
    private COM.FutureTense.Interfaces.IList m_oIList;
    /**
     * The row number is 1-based and is kept here separately; only moveToRow changes it.
     */
    private int m_iRow = 1;  //Row of the list that is currently selected.

    JoinedList(String sName, List vIList, COM.FutureTense.Interfaces.IList oIList) {
        m_sName = sName;
        m_vIList = vIList;
        m_oIList = oIList;
    }

    /**
     * Is the IList at the last row?
     * @return Boolean
     */
    @Override
    public final boolean atEnd() {
        // Only the last joined list is checked, together with the main list.
        return m_oIList.atEnd() && ((COM.FutureTense.Interfaces.IList)m_vIList.get(m_vIList.size() - 1)).atEnd();
    }

    @Override
    public final int numRows() {
        // This counts the joined lists, one per row, without reading any of them.
        int iNumRows = 0;
        Iterator oIterator;
        oIterator = m_vIList.iterator();
        while (oIterator.hasNext()) {
            iNumRows++;
            oIterator.next();
        }
        return iNumRows;
    }
    /**
     * Get the IList's name.
     * @return String
     */
    @Override
    public final String getName() {
        return m_sName;
    }
    /**
     * Has IList returned data yet.
     * @return boolean, true if both the first joined list and the main list
     * have data.
     */
    @Override
    public final boolean hasData() {
        return ((COM.FutureTense.Interfaces.IList) m_vIList.get(0)).hasData() && m_oIList.hasData();
    }
    /**
     * Returns the number of columns of the first joined list plus those of the
     * main list.
     */
	@Override
	public final int numColumns()
	{
		return ((COM.FutureTense.Interfaces.IList) m_vIList.get(0)).numColumns() + m_oIList.numColumns();
	}

    /**
     * Return the currently selected row of the IList.
     * @return the current row of the IList
     */
	@Override
	public final int currentRow()
	{
		return m_iRow;
	}

    /**
     * Get the byte value from the main list.
     * @return the byte array from the blob column.
     * @throws NoSuchFieldException thrown if the column does not exist.
     */
    @Override
    public final byte[] getByteValue(String sColumn) throws NoSuchFieldException {
      byte[] oBytes = null;
      try {
        oBytes = ((COM.FutureTense.CS.IList)m_oIList).getByteValue(sColumn);
      } catch (Exception e) {
        oBytes = (byte[]) m_oIList.getObject(sColumn);
      }
      return oBytes;
    }
/**
 * Returns the data from the indicated column as a String, looking first in
 * the joined list for the current row and then in the main list.
 *
 * @return a String containing the column data
 * @param sColumn the column from which to return data
 */
    @Override
    public final String getValue(String sColumn) throws NoSuchFieldException	{
      String value = null;
      try {
        // The joined list is chosen from the main list's current row, 1-based. A column missing
        // there is read from the main list instead; any other error gives null.
        value = ((COM.FutureTense.Interfaces.IList) m_vIList.get(m_oIList.currentRow() - 1)).getValue(sColumn);
      } catch (NoSuchFieldException nse) {
          value = m_oIList.getValue(sColumn);
      } catch (Exception e) {
          log.error("Exception getting a value for column " + sColumn + " from list " + getName(), e);
          return null;
      }
        return value;
   }
    /**
     * Returns the data from the indicated column of the main list as an
     * Object.
     * @throws NoSuchFieldException thrown if the column does not exist.
     * @return an Object containing the data from the
     * column
     * @param columname the column from which to return data
     */
    @Override
    public final Object getObject(String columname) throws NoSuchFieldException {
        return m_oIList.getObject(columname);
    }
	/**
	 * Gets the file data in the specified column of the main list.
	 * @throws IllegalArgumentException, NoSuchFieldException 
	 *  
	 */
	@Override
	public final byte[] getFileData(String columname) throws IllegalArgumentException, NoSuchFieldException{
		return m_oIList.getFileData(columname);
	
	}

  /**
   * Returns the data from the indicated column as a filename.
   *
   * @return a String containing the filename, or null if it cannot be read
   * @param sColumn the column from which to return the filename
   */
  @Override
  public final String getFileName(String sColumn) throws IllegalArgumentException, NoSuchFieldException	{
    String sFileName = null;

    try {
        sFileName = ((COM.FutureTense.CS.IList) m_oIList).getFileName(sColumn);
    } catch (Exception e) {
        sFileName = null;
    }
    return sFileName;
  }


	/**
	 * @throws NoSuchFieldException  
	 */
	@Override
	public final String getFileString(String columname) throws NoSuchFieldException{
		return m_oIList.getFileString(columname);

	}
	/**
	 * Flushes all joined lists and the main list.
	 */
	@Override
	public final void flush(){
        Iterator oIterator;
        oIterator = m_vIList.iterator();
        while (oIterator.hasNext()) {
          ((COM.FutureTense.Interfaces.IList) oIterator.next()).flush();
        }
        m_oIList.flush();
    }
	/**
	 * Returns the name of the indicated column.
	 *
	 * @return String the name of the column
	 * @param i the column for which to return the name
	 */
	@Override
	public final String getColumnName(int i) throws ArrayIndexOutOfBoundsException	{
        String name;
        try {
          // Column indexes run first over the joined list at index 0, then over the main list. For
          // example, if the first list has 3 columns, index 4 becomes main list column 1.
          name = ((COM.FutureTense.Interfaces.IList)m_vIList.get(0)).getColumnName(i);
        } catch (ArrayIndexOutOfBoundsException e) {
          name = m_oIList.getColumnName(i - ((COM.FutureTense.Interfaces.IList)m_vIList.get(0)).numColumns());
        }
        return name;
    }
	/**
	 * Moves the IList to the indicated absolute row.
	 *
	 * @param i the number of the row.
	 * @return boolean returns false if the move was unsuccessful,
	 *	this may occur, for example, if you attempt to move past EOF or BOF
	 */
	@Override
	public final boolean moveTo(int i){
        return moveToRow(3, i);
    }
	/**
     * Moves the IList to the indicated row
     * or a relative position from the current row.
     *
     * @param mode -2 end row, -1 previous row, 0 first row, 1 next row,
     *   3 absolute row
     * @param distance the number of the row for an absolute move
     * @return boolean returns false if the move was unsuccessful,
     *   this may occur, for example, if you attempt to move past EOF or BOF
     */
    @Override
    public final boolean moveToRow(int mode, int distance){
        boolean result = true;
        switch (mode) {
        // move to endrow
        case -2:
            // This steps forward until a move fails, then reports success whatever happened.
            do {
              result = moveToRow(1, 0);
            } while (result);
            result = true;
            break;
        // move to previous row
        case -1:
            // The joined list for the current main row is tried first, then the main list; m_iRow
            // moves only when one of them moves.
            if (((COM.FutureTense.Interfaces.IList)m_vIList.get(m_oIList.currentRow() - 1)).moveToRow(mode, distance)) {
              m_iRow--;
            } else if (m_oIList.moveToRow(mode, distance)) {
              m_iRow--;
            } else {
              result = false;
            }
            break;
        // move to top
        case 0:
            // This steps back one row at a time; it stops at row 1 or at the first failed step.
            while (m_iRow > 1 && result) {
                result &= moveToRow(-1, 0);
            }
            break;
        // move to next row
        case 1:
            if (((COM.FutureTense.Interfaces.IList)m_vIList.get(m_oIList.currentRow() - 1)).moveToRow(mode, distance)) {
              m_iRow++;
            } else if (m_oIList.moveToRow(mode, distance)) {
              m_iRow++;
            } else {
              result = false;
            }
            break;
        // move to absolute row
        case 3:
            // An absolute move is a series of single steps from the current row, so it costs one
            // step per row of distance.
            while (m_iRow < distance && result) {
                result &= moveToRow(1, 0);
            }
            while (m_iRow > distance && result) {
                result &= moveToRow(-1, 0);
            }
            break;
        default:
            break;
        }
        return result;
    }
/**
 * Renames the current IList
 *
 * @param nn String the new name
 */
    @Override
    public final void rename(String nn)
    {
      m_sName = nn;
    }

    /**
     * Unsupported; always returns false.
     */
    public final boolean stringInList(String item) {
        return false;
    }
    /**
     * Unsupported; always returns null.
     */
    public final COM.FutureTense.Interfaces.IList clone(String name){
        return null;
    }

	@Override
	public final int numIndirectColumns() {
             return m_oIList.numIndirectColumns();
	}
	
	@Override
	public final String getIndirectColumnName(int index)	{
              return m_oIList.getIndirectColumnName(index);
	}

}
