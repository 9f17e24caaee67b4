package com.zalralix.framework.objects;

import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;
import COM.FutureTense.Interfaces.Utilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static wrappers over the ICS revision-tracking calls, with column names used in history lists.
 * History lists made here are unregistered after use.
 */
public abstract class Catalog {
	public static final String m_sColumnName = "COLNAME";
	public static final String m_sColumnSize = "COLSIZE";
	public static final String m_sColumnType = "COLTYPE";
	public static final String m_sColumnLockedBy = "lockedby";
	public static final String m_sColumnRevision = "versionnum";

	/**
	 * <p>
	 * <strong>AppendToList</strong> - Append a string delimited with a comma
	 * </p>
	 * 
	 * @param sList
	 *            original list
	 * @param sString
	 *            string to add
	 * 
	 * @return String
	 */
	public static final String AppendToList(String sList, String sString) {
		String sTemp = sList;
		// No comma before the first item; AppendToList("a", "b") gives "a,b" and AppendToList("",
		// "b") gives "b". A null sList throws NullPointerException.
		if (sTemp.length() != 0)
			sTemp += ',';
		sTemp += sString;
		return (sTemp);
	}

	/**
	 * <p>
	 * <strong>CatalogDef</strong> - Get a catalog definition
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sCatalog
	 *            catalog name
	 * 
	 * @return IList
	 */
	public static final IList CatalogDef(ICS ics, String sCatalog) {
		StringBuffer sbError = new StringBuffer();
		IList oIList;

		// A null result is logged with the error text the ICS call wrote to sbError, and null is
		// still returned to the caller.
		if ((oIList = ics.CatalogDef(sCatalog, null, sbError)) == null) {
			Log oLog = LogFactory.getLog("com.fatwire.logging.cs.framework");
			oLog.error("error on call to CatalogList for catalog " + sCatalog);
			oLog.error(sbError.toString());
		}
		return oIList;

	}

	/**
	 * <p>
	 * <strong>Commit</strong> - Commit a record to workflow
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sSource
	 *            name of workflow table
	 * @param sKey
	 *            key of record to commit
	 * @param sAnnotation
	 *            annotation for this commit
	 * @param bReturn
	 *            keep the record locked
	 * 
	 * @return int error code
	 */
	public static final int Commit(ICS ics, String sSource, String sKey, String sAnnotation, boolean bReturn) {
		return (ics.RTCommit(sSource, sKey, sAnnotation, bReturn));
	}

	/**
	 * <p>
	 * <strong>DeleteRevision</strong> - delete a revision number for a record
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sCatalog
	 *            catalog name
	 * @param sKey
	 *            key of record to delete revision from
	 * @param nRevision
	 *            revision number to delete
	 * 
	 * 
	 * @return int error code
	 */
	public static final int DeleteRevision(ICS ics, String sCatalog, String sKey, int nRevision) {
		return (ics.RTDeleteRevision(sCatalog, sKey, nRevision));
	}

	/**
	 * <p>
	 * <strong>GetRevision</strong> - Returns the revision that a record is
	 * locked at
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sCatalog
	 *            catalog name
	 * @param sKey
	 *            key of record to pull revision number on
	 * @param sUser
	 *            user name
	 * 
	 * @return int revision number, or -1 if none was found
	 */
	public static final int GetRevision(ICS ics, String sCatalog, String sKey, String sUser) {
		IList oIList;
		int nReturn = -1;
		// History is filtered by sUser, so only a revision for a record that user holds is found.
		// Only the first row is read.
		if ((oIList = ics.RTHistory(sCatalog, sKey, null, sUser, null, null, null)) != null) {
			if (oIList.hasData())
				try {
					// A missing or non-numeric "versionnum" is logged and leaves the result at -1.
					nReturn = Integer.parseInt(oIList.getValue(m_sColumnRevision));
				} catch (Exception e) {
					Log oLog = LogFactory.getLog("com.fatwire.logging.cs.framework");
					oLog.error("Failure getting revision number: " + e.toString(), e);
				}
			// The history list is unregistered whether or not it held data.
			ics.RegisterList(oIList.getName(), null);
		}
		return (nReturn);
	}

	/**
	 * <p>
	 * <strong>History</strong> - Query workflow for tracked records in the
	 * database
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sTable
	 *            workflow table name
	 * @param sKey
	 *            (null all) key of record to return
	 * @param sVersion
	 *            (null all) revision number
	 * @param sLocker
	 *            (null all) locker
	 * @param sCreator
	 *            (null all) creator
	 * @param sAnnotation
	 *            (null all) annotation
	 * @param sList
	 *            (null no list) named list to save MutableIList to memory
	 * 
	 * @return IList
	 */
	public static final IList History(ICS ics, String sTable, String sKey, String sVersion, String sLocker, String sCreator, String sAnnotation, String sList) {
		return (ics.RTHistory(sTable, sKey, sVersion, sLocker, sCreator, sAnnotation, sList));
	}

	/**
	 * <p>
	 * <strong>IsLocked</strong> - Check if an object is locked by anyone
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sCatalog
	 *            catalog name
	 * @param sKey
	 *            key of record to check
	 * 
	 * @return boolean
	 */
	public static final boolean IsLocked(ICS ics, String sCatalog, String sKey) {
		IList oIList;
		boolean bIsLocked = false;

		// No locker filter, so any user's lock counts. Locked means the "lockedby" value of the
		// first row is a non-empty string.
		if ((oIList = ics.RTHistory(sCatalog, sKey, null, null, null, null, null)) != null) {
			if (oIList.hasData())
				try {
					bIsLocked = Utilities.goodString(oIList.getValue(m_sColumnLockedBy));
				} catch (Exception e) {
					Log oLog = LogFactory.getLog("com.fatwire.logging.cs.framework");
					oLog.error("Failure getting locked by info: " + e.toString(), e);
				}
			ics.RegisterList(oIList.getName(), null);
		}
		return (bIsLocked);
	}

	/**
	 * <p>
	 * <strong>IsLockedBy</strong> - Check if an object is locked by someone
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sCatalog
	 *            catalog name
	 * @param sKey
	 *            key of record to check
	 * @param sUser
	 *            user name
	 * 
	 * @return boolean
	 */
	public static final boolean IsLockedBy(ICS ics, String sCatalog, String sKey, String sUser) {
		IList oIList;
		boolean bLockedByMe = false;

		if ((oIList = ics.RTHistory(sCatalog, sKey, null, sUser, null, null, null)) != null) {
			if (oIList.hasData())
				try {
					// The history is already filtered by sUser; the equality test also makes a row
					// with empty "lockedby" count as not locked. A null sUser throws
					// NullPointerException here, which the catch logs and reports as false.
					bLockedByMe = sUser.equals(oIList.getValue(m_sColumnLockedBy));
				} catch (Exception e) {
					Log oLog = LogFactory.getLog("com.fatwire.logging.cs.framework");
					oLog.error("Error getting locked by info: " + e, e);
				}
			ics.RegisterList(oIList.getName(), null);
		}
		return (bLockedByMe);
	}

	/**
	 * <p>
	 * <strong>IsTracked</strong> - Check if a catalog is tracked in workflow
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sCatalog
	 *            catalog name
	 * 
	 * @return boolean
	 * 
	 * @see COM.FutureTense.Interfaces.ICS#IsTracked
	 */
	public static final boolean IsTracked(ICS ics, String sCatalog) {
		return (ics.IsTracked(sCatalog));
	}

	/**
	 * <p>
	 * <strong>Lock</strong> - Lock a record in the catalog
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sCatalog
	 *            catalog name
	 * @param sKey
	 *            key of record to lock
	 * 
	 * @return int error code
	 */
	public static final int Lock(ICS ics, String sCatalog, String sKey) {
		return (ics.RTLock(sCatalog, sKey));
	}

	/**
	 * <p>
	 * <strong>Release</strong> - Release a record in the catalog
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sCatalog
	 *            catalog name
	 * @param sKey
	 *            key of record to release
	 * 
	 * @return int error code
	 */
	public static final int Release(ICS ics, String sCatalog, String sKey) {
		return (ics.RTRelease(sCatalog, sKey));
	}

	/**
	 * <p>
	 * <strong>RetrieveRevision</strong> - queries object in workflow for a
	 * specific revision
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sSource
	 *            workflow table
	 * @param sKey
	 *            key of object to retrieve
	 * @param nRevision
	 *            specific revision to retrieve
	 * @param sList
	 *            (null no list) named list to save MutableIList to memory
	 * @return IList
	 */
	public static final IList RetrieveRevision(ICS ics, String sSource, String sKey, int nRevision, String sList) {
		return (ics.RTRetrieveRevision(sSource, sKey, nRevision, sList));
	}

	/**
	 * <p>
	 * <strong>RetrieveRevision</strong> - queries object in workflow for a
	 * specific revision
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sSource
	 *            workflow table
	 * @param sKey
	 *            key of object to retrieve
	 * @param sRevision
	 *            specific revision to retrieve
	 * @param sList
	 *            (null no list) named list to save MutableIList to memory
	 * @return IList
	 */
	public static final IList RetrieveRevision(ICS ics, String sSource, String sKey, String sRevision, String sList) {
		return (ics.RTRetrieveRevision(sSource, sKey, sRevision, sList));
	}

	/**
	 * <p>
	 * <strong>RollBack</strong> - Roll-back an object to a safe revision
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sSource
	 *            name of the record source
	 * @param sKey
	 *            key of the record to roll back
	 * @param nRevision
	 *            revision to roll back to
	 * 
	 * @return int error code
	 */
	public static final int Rollback(ICS ics, String sSource, String sKey, int nRevision) {
		return (ics.RTRollback(sSource, sKey, nRevision));
	}

	/**
	 * <p>
	 * <strong>RollBack</strong> - Roll-back an object to a safe revision
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sSource
	 *            name of the record source
	 * @param sKey
	 *            key of the record to roll back
	 * @param sRevision
	 *            revision to roll back to
	 * 
	 * @return int error code
	 */
	public static final int Rollback(ICS ics, String sSource, String sKey, String sRevision) {
		return (ics.RTRollback(sSource, sKey, sRevision));
	}

	/**
	 * <p>
	 * <strong>SetVersions</strong> - Sets number of revisions to keep for the
	 * table
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sTable
	 *            table to track
	 * @param nNumber
	 *            number of revisions to keep
	 * 
	 * @return int error code
	 */
	public static final int SetVersions(ICS ics, String sTable, int nNumber) {
		return (ics.RTSetVersions(sTable, nNumber));
	}

	/**
	 * <p>
	 * <strong>TrackTable</strong> - Sets a table to support workflow and
	 * revision control
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sTable
	 *            table to track
	 * @param sCreatorField
	 *            storage option
	 * @param nNumber
	 *            number of revisions to keep
	 * 
	 * @return int error code
	 */
	public static final int TrackTable(ICS ics, String sTable, String sCreatorField, int nNumber) {
		return (ics.RTTrackTable(sTable, sCreatorField, nNumber));
	}

	/**
	 * <p>
	 * <strong>UnlockRecord</strong> - Unlock a record in the catalog
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sCatalog
	 *            catalog name
	 * @param sKey
	 *            key of record to unlock
	 * 
	 * @return int error code
	 */
	public static final int UnlockRecord(ICS ics, String sCatalog, String sKey) {
		return (ics.RTUnlockRecord(sCatalog, sKey));
	}

	/**
	 * <p>
	 * <strong>UntrackTable</strong> - Stop tracking a table in workflow
	 * </p>
	 * 
	 * @param ics
	 *            live context
	 * @param sTable
	 *            table to untrack
	 * 
	 * @return int error code
	 */
	public static final int UntrackTable(ICS ics, String sTable) {
		return (ics.RTUntrackTable(sTable));
	}

}
