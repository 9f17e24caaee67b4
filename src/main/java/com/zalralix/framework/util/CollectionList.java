package com.zalralix.framework.util;

import COM.FutureTense.CS.IList;

import java.util.Collection;

/**
 * CollectionList exposes the elements of a Collection as a
 * single-column IList.
 */
public class CollectionList implements IList, Cloneable {

    /** The list of objects. */
    private final Object[] m_aObject;

    /** The list name. */
    private String m_sName;

    /** The current list index */
    private int m_iIndex = 0;

    /** The label this list element will be referenced by. */
    private final String m_sLabel;

    /** Public constructor to create CollectionList from a Collection.
     * @param sName The list name.
     * @param oCollection The Collection of objects.
     * @param sLabel The label to use to refer to the collection's element value in the list.
     */
    public CollectionList(final String sName, final Collection oCollection, final String sLabel) {
        super();
        this.m_sName = sName;
        // toArray gives this list its own array, so later changes to the collection are not seen
        // here.
        this.m_aObject = oCollection.toArray();
        this.m_sLabel = sLabel;
    }

    /** Private constructor taking the elements as an array. */
    private CollectionList(final String sName, final Object[] aObject, final String sLabel) {
        super();
        this.m_sName = sName;
        this.m_aObject = aObject;
        this.m_sLabel = sLabel;
    }

    /** Return true if current index is past the last index of the collection.
     *
     * @return true if current index is past the last index of the collection.
     */
    public boolean atEnd() {
        return this.m_iIndex >= this.m_aObject.length;
    }

    /** Clone this list.
     *
     * @return A clone of this list.
     * @throws CloneNotSupportedException on failure.
     */
    public Object clone() throws CloneNotSupportedException {
        // The clone is shallow. It shares the element array but has its own name and index fields,
        // so renaming or moving the clone leaves this list alone.
        return super.clone();
    }

    /** Clone this list and rename the clone.
     *
     * @param sName The name of the clone.
     * @return a clone of this list, or null on failure.
     */
    public COM.FutureTense.Interfaces.IList clone(final String sName) {
        IList l = null;
        try {
            // Any exception here, including one from rename, makes this method return null.
            l = (IList)this.clone();
            l.rename(sName);
        } catch (final Exception e) {
            l = null;
        }
        return l;
    }

    /** Return the current index in the collection.
     *
     * @return the current index in the collection.
     */
    public int currentRow() {
        // Reported 1-based, or 0 when there are no elements. For example, index 0 of a 3-element
        // list reports 1.
        return this.m_aObject.length>0?this.m_iIndex+1:0;
    }

    /** Release all persistent objects. */
    public void flush() {
        // Only the name is cleared. The elements and the index stay.
        m_sName = null;
    }

    /** Resolve a byte array.
     *
     * @param sColumn The field name to resolve.
     * @return The field value.
     * @throws NoSuchFieldException When no such element (column) exists.
     */
    public byte[] getByteValue(final String sColumn) throws NoSuchFieldException {
        // The single column is named m_sLabel. Any other name, including null, throws. The match
        // is case-sensitive.
        if(!this.m_sLabel.equals(sColumn)) {
            throw new NoSuchFieldException(sColumn);
        }
        // Throws ClassCastException if the element is not a byte[]. Once next has gone past the
        // last element, the index equals the length, so check atEnd before reading.
        return ((byte[])this.m_aObject[this.m_iIndex]);
    }

    /** Return the field name of the given index.
     *
     * @param i The index to refer to.
     * @return The field name.
     * @throws ArrayIndexOutOfBoundsException When the index does not exist.
     */
    public String getColumnName(final int i) throws ArrayIndexOutOfBoundsException {
        // There is one column, so 0 is the only valid index.
        if(i != 0) {
            throw new ArrayIndexOutOfBoundsException(i);
        }
        return this.m_sLabel;
    }

    public String getIndirectColumnName(int i)
    {
        // This list has no indirect columns, so every index is out of range.
        throw new ArrayIndexOutOfBoundsException(i);
    }

    /** Resolve a byte array.
     *
     * @param sColumn The field name to resolve.
     * @return always null.
     * @throws NoSuchFieldException When no such element (column) exists.
     */
    public byte[] getFileData(final String sColumn) throws IllegalArgumentException, NoSuchFieldException {
        if(!this.m_sLabel.equals(sColumn)) {
            throw new NoSuchFieldException(sColumn);
        }
        return null;
    }

    /** Resolve a filename string.
     *
     * @param sColumn The field name to resolve.
     * @return always null.
     * @throws NoSuchFieldException When no such element (column) exists.
     */
    public String getFileName(final String sColumn) throws IllegalArgumentException, NoSuchFieldException {
        if(!this.m_sLabel.equals(sColumn)) {
            throw new NoSuchFieldException(sColumn);
        }
        return null;
    }

    /** Resolve a file string.
     *
     * @param sColumn The field name to resolve.
     * @return always null.
     * @throws NoSuchFieldException When no such element (column) exists.
     */
    public String getFileString(final String sColumn) throws NoSuchFieldException {
        if(!this.m_sLabel.equals(sColumn)) {
            throw new NoSuchFieldException(sColumn);
        }
        return null;
    }

    /** Get the name of this list.
     *
     * @return The name of this list.
     */
    public String getName() {
        return this.m_sName;
    }       

    /** Resolve a object.
     *
     * @param sColumn The field name to resolve.
     * @return The field value.
     * @throws NoSuchFieldException When no such element (column) exists.
     */
    public Object getObject(final String sColumn) throws NoSuchFieldException {
        if(!this.m_sLabel.equals(sColumn)) {
            throw new NoSuchFieldException(sColumn);
        }
        return this.m_aObject[this.m_iIndex];
    }

    /** Resolve a string.
     *
     * @param sColumn The field name to resolve.
     * @return The field value.
     * @throws NoSuchFieldException When no such element (column) exists.
     */
    public String getValue(final String sColumn) throws NoSuchFieldException {
        if(!this.m_sLabel.equals(sColumn)) {
            throw new NoSuchFieldException(sColumn);
        }
        // A null element makes toString throw NullPointerException.
        return this.m_aObject[this.m_iIndex].toString();
    }

    /** Return true if list has data.
     *
     * @return true if list has data.
     */
    public boolean hasData() {
        return this.m_aObject.length > 0;
    }

    /** Move the list to the specified element in the collection. Returns
     * true if successful.
     *
     * @param i The index of the element in the collection.
     * @return True if successful.
     */
    public boolean moveTo(final int i) {
        return moveToRow(3, i);
    }

    /** Move the list using the specified method and parameter. Return true if
     * successful.
     *
     * @param lMoveMethod The method to use [1 next | -2 last | -1 previous | 3 absolute | 0 first].
     * @param lParam The 1-based index position, used only by 3.
     * @return true if successful.
     */
    public boolean moveToRow(final int lMoveMethod, final int lParam) {
        boolean bRet = true;
        switch(lMoveMethod) {
            case 1:
                // Next may move the index to one past the last element, which makes atEnd true.
                // For example, with 2 elements it moves index 1 to 2 and returns false.
                if(this.m_iIndex < this.m_aObject.length) {
                    this.m_iIndex += 1;
                }
                bRet = this.m_iIndex < this.m_aObject.length;
                break;
            case -2:
                // Last on an empty list returns false and leaves the index at 0.
                if(this.m_aObject.length > 0) {
                    this.m_iIndex = this.m_aObject.length-1;
                } else {
                    bRet = false;
                }
                break;
            case -1:
                if(this.m_iIndex < 1) {
                    bRet = false;
                } else {
                    this.m_iIndex -= 1;
                }
                break;
            case 3:
                // lParam is 1-based. For example, lParam=1 selects index 0. Values outside
                // 1..length return false and leave the index unchanged.
                if(lParam > 0 && lParam <= this.m_aObject.length) {
                    this.m_iIndex = lParam-1;
                } else {
                    bRet = false;
                }
                break;
            case 0:
                this.m_iIndex = 0;
                // First always resets the index. It returns true only if there is at least one
                // element.
                bRet = this.m_aObject.length > 0;
                break;
            default:
                break;
        }
        return bRet;
    }

    /** Get the number of columns in this collection. Always 1.
     *
     * @return The number of columns in this collection. Always 1.
     */
    public int numColumns() {
        return 1;
    }

    public int numIndirectColumns() {
        return 0;
    }

    /** Return the number of elements contained in this collection.
     *
     * @return The number of elements contained in this collection.
     */
    public int numRows() {
        return this.m_aObject.length;
    }

    /** Rename this collection.
     *
     * @param sName The new name of this collection.
     */
    public void rename(final String sName) {
        this.m_sName = sName;
    }

    /** Look for a given item in the collection and return true if found.
     *
     * @param sItem The string to search for.
     * @return true if the given item found in the collection.
     */
    public boolean stringInList(final String sItem) {
        try {
            for(int i = 0; i < this.m_aObject.length; i++) {
                // sItem's equals is used, so only String elements with the same text match. A null
                // sItem throws inside the try and the method returns false.
                if(sItem.equals(this.m_aObject[i])) {
                    return true;
                }
            }
        } catch (final Exception e) {
        }
        return false;
    }
}
