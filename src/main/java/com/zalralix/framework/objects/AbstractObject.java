/*
 * Represents one record in an object catalog and drives its check-out, check-in, release, rollback
 * and revision deletion through static ObjectCatalog calls. When one of those calls returns a
 * failure, the method reads the numeric workflow detail from the "errdetail" variable on ics. It
 * then probes catalog type, tracking and lock owner in a fixed order, and the first probe that
 * fails chooses the ErrorCode returned. Load and Read fetch a single row by id and version,
 * optionally locking it first, and gather it into this object. The binary read and write methods
 * append id and version after the superclass data, so both sides must use the same order.
 */
package com.zalralix.framework.objects;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

import com.zalralix.framework.interfaces.IAbstractBase;
import com.zalralix.framework.interfaces.IAbstractObject;
import com.zalralix.framework.util.ErrorCode;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AbstractObject extends AbstractContent implements IAbstractObject {
    /**
     * Column key used with Get, Set and GetLong to hold the record's id; Get returns it as a
     * String key for the catalog calls.
     */
    public static final String m_sObjectId = "id";
    /**
     * Column key for the record version, read back as an Integer by GetObjectVersion and streamed
     * as a String by the binary methods.
     */
    public static final String m_sObjectVersion = "version";

    /**
     * Workflow detail code that CheckOut translates to m_iLockedBySomeoneElse when no earlier
     * probe matched.
     */
    private static final int m_nLOCK_USER = 50;
    private static final int m_nCOMMIT_NOASSET = 71;
    /**
     * Workflow detail code that CheckIn, RollBack and UndoCheckOut translate to
     * m_iCatalogNotTracked.
     */
    private static final int m_nHISTORY_NOTTRACKED = 100;

	public AbstractObject(String sObjectCatalog) {
		super(sObjectCatalog);
	}

	public int CheckIn(ICS ics, String sAnnotation, boolean bLeave) {
		int nErrno;
		// A zero result returns at once. Otherwise "errdetail" must parse as an integer, or
		// NumberFormatException escapes. The probes then run in order: an untracked catalog, a
		// record not locked by anyone, then a lock held by another user. Only when all three pass
		// is the detail code mapped, so detail 100 becomes m_iCatalogNotTracked and any other
		// value is logged and becomes m_iCheckInFailed.
		if ((nErrno = ObjectCatalog.Commit(ics, Name(), Get(m_sObjectId), sAnnotation, bLeave)) != 0) {
			// get the errno returned by workflow
			nErrno = Integer.parseInt(ics.GetVar("errdetail"));
			if (!ics.IsTracked(Name())) {
				nErrno = ErrorCode.m_iCatalogNotTracked;
				ErrorCode.Set(ics, nErrno);
			} else if (!ObjectCatalog.IsLocked(ics, Name(), Get(m_sObjectId))) {
				nErrno = ErrorCode.m_iNotCheckedOut;
				ErrorCode.Set(ics, nErrno);
			} else if (!ObjectCatalog.IsLockedBy(ics, Name(), Get(m_sObjectId), ics.GetSSVar("username"))) {
				nErrno = ErrorCode.m_iLockedBySomeoneElse;
				ErrorCode.Set(ics, nErrno);
			} else
				switch (nErrno) {
					case m_nHISTORY_NOTTRACKED :
						nErrno = ErrorCode.m_iCatalogNotTracked;
						break;
					default :
						Log oLog = LogFactory.getLog("com.fatwire.logging.cs.framework");
						oLog.error("Unable to unlock record " + Get(m_sObjectId) + " in catalog " + Name() + " error code " + nErrno);
						nErrno = ErrorCode.m_iCheckInFailed;
						break;
				}
		}
		return nErrno;
	}

	public static int DeleteRevision(ICS ics, String sObjectCatalog, Long lObjectId, Integer iObjectRevision) {
		int nErrno;
		// Only a negative result counts as a failure here; a positive result is returned
		// unchanged. A catalog whose type is not 4 maps to m_iNotObjectCatalog before tracking is
		// probed. Any remaining failure is logged and returned as m_iDeleteRevisionFailed.
		if ((nErrno = ObjectCatalog.DeleteRevision(ics, sObjectCatalog, lObjectId.toString(), iObjectRevision.intValue())) < 0) {
			// get the errno returned by workflow
			nErrno = Integer.parseInt(ics.GetVar("errdetail"));
			if (ics.GetCatalogType(sObjectCatalog) != 4) {
				nErrno = ErrorCode.m_iNotObjectCatalog;
				ErrorCode.Set(ics, nErrno);
			} else if (!ics.IsTracked(sObjectCatalog)) {
				nErrno = ErrorCode.m_iCatalogNotTracked;
				ErrorCode.Set(ics, nErrno);
			} else {
				Log oLog = LogFactory.getLog("com.fatwire.logging.cs.framework");
				oLog.error("Unable to delete revision " + iObjectRevision + " record " + lObjectId + " in catalog " + sObjectCatalog + " error code " + nErrno);
				nErrno = ErrorCode.m_iDeleteRevisionFailed;
			}
		}
		return nErrno;
	}

	public static int CheckOut(ICS ics, String sObjectCatalog, Long lObjectId, Integer iObjectVersion) {
		int nErrno;
		// The probes run in this order: catalog type, tracking, then whether the session user
		// already holds the lock, which yields m_iAlreadyLocked. Unlike CheckIn, the ErrorCode.Set
		// after the switch records the mapped code for both detail branches.
		if ((nErrno = ObjectCatalog.Lock(ics, sObjectCatalog, lObjectId.toString())) != 0) {
			// get the errno returned by workflow
			nErrno = Integer.parseInt(ics.GetVar("errdetail"));
			if (ics.GetCatalogType(sObjectCatalog) != 4) {
				nErrno = ErrorCode.m_iNotObjectCatalog;
				ErrorCode.Set(ics, nErrno);
			} else if (!ics.IsTracked(sObjectCatalog)) {
				nErrno = ErrorCode.m_iCatalogNotTracked;
				ErrorCode.Set(ics, nErrno);
			} else if (ObjectCatalog.IsLockedBy(ics, sObjectCatalog, lObjectId.toString(), ics.GetSSVar("username"))) {
				nErrno = ErrorCode.m_iAlreadyLocked;
				ErrorCode.Set(ics, nErrno);
			} else {
				switch (nErrno) {
					case m_nLOCK_USER :
						nErrno = ErrorCode.m_iLockedBySomeoneElse;
						break;
					default :
						Log oLog = LogFactory.getLog("com.fatwire.logging.cs.framework");
						oLog.error("Unable to lock record " + lObjectId + " in catalog " + sObjectCatalog + " error code " + nErrno);
						nErrno = ErrorCode.m_iCheckOutFailed;
						break;
				}
				ErrorCode.Set(ics, nErrno);
			}
		}
		return nErrno;
	}

	/**
	 * Returns an empty, unread instance bound to the catalog name.
	 */
	public static IAbstractBase Create(ICS ics, String sObjectCatalog) {
		return new AbstractObject(sObjectCatalog);
	}

	public Long GetObjectId() {
		return GetLong(m_sObjectId);
	}

	public String GetObjectType() {
		return Name();
	}

	public Integer GetObjectVersion() {
		return GetInteger(m_sObjectVersion);
	}

	public int GetRevision(ICS ics) {
		return ObjectCatalog.GetRevision(ics, Name(), Get(m_sObjectId), ics.GetSSVar("username"));
	}

	public static int Install(ICS ics, Vector aColumnDefinition, String sUploadDir, String sAclList, boolean bTrack, String sObjectCatalog) {
		int nErrno;
		if ((nErrno = ObjectCatalog.CreateTable(ics, sObjectCatalog, false, sUploadDir, sAclList, aColumnDefinition)) == 0 && bTrack)
			nErrno = ObjectCatalog.TrackTable(ics, sObjectCatalog, null, 0);
		return nErrno;
	}

	protected boolean isNew() {
		// A record with no id value is treated as new even when the superclass would not.
		return super.isNew() || Get(m_sObjectId) == null;
	}

	public static IAbstractBase Load(ICS ics, Long lObjectId, Integer iObjectVersion, boolean bCheckOut, String sObjectCatalog) {
		AbstractObject oObject = new AbstractObject(sObjectCatalog);
		// Any nonzero code from Read turns the result into null, so callers see only null and must
		// look on ics for any code that Read set there.
		if (oObject.Read(ics, lObjectId, iObjectVersion, bCheckOut, true) != 0)
			oObject = null;
		return oObject;
	}

	public static IAbstractBase Load(ICS ics, Long lObjectId, Integer iObjectVersion, boolean bCheckOut,boolean bAllowLazyLoad, String sObjectCatalog) {
		AbstractObject oObject = new AbstractObject(sObjectCatalog);
		if (oObject.Read(ics, lObjectId, iObjectVersion, bCheckOut, bAllowLazyLoad) != 0)
			oObject = null;
		return oObject;
	}

	/**
	 * Delegates with lazy loading enabled.
	 */
	public static IAbstractBase Load(ICS ics, IList oIList, String sObjectCatalog) {
	    return Load(ics,oIList,true,sObjectCatalog);
	}
	
	public static IAbstractBase Load(ICS ics, IList oIList, boolean bAllowLazyload, String sObjectCatalog) {
		AbstractObject oObject = new AbstractObject(sObjectCatalog);
		// No status is checked, so the returned object is never null even when gathering finds
		// nothing.
		oObject.Gather(ics, oIList,bAllowLazyload);
		return oObject;
	}

	public static IList List(ICS ics, FTValList aValue, String sOrder, String sObjectCatalog) {
		return ObjectCatalog.Lookup(ics, sObjectCatalog, aValue, sOrder);
	}
	
	public static final IList List(ICS ics, String sObjectCatalog, Long lObjectId, Integer iObjectVersion) {
		return ObjectCatalog.Lookup(ics, sObjectCatalog, lObjectId, iObjectVersion);
	}

	public int Read(ICS ics, FTValList aValue) {
		// Defaults lazy loading to true.
		return Read(ics,aValue,true);
	}


	public int Read(ICS ics, FTValList aValue, boolean bAllowLazyLoad) {
		return super.Read(ics, aValue,bAllowLazyLoad);
	}

	public int Read(ICS ics, Long lObjectId, Integer iObjectVersion, boolean bCheckOut) {
		// Defaults lazy loading to true.
		return Read(ics, lObjectId, iObjectVersion,bCheckOut,true);
	}

	public int Read(ICS ics, Long lObjectId, Integer iObjectVersion, boolean bCheckOut,boolean bAllowLazyLoad) {
		int nErrno = 0;
		IList oIList;
		// When bCheckOut is set, the lock is taken before the lookup, and a lock failure skips the
		// lookup and returns the CheckOut code.
		if (bCheckOut)
			nErrno = CheckOut(ics, Name(), lObjectId, iObjectVersion);
		if (nErrno == 0) {
			if ((oIList = ObjectCatalog.Lookup(ics, Name(), lObjectId, iObjectVersion)) != null) {
				// Succeeding in moving to a second row means the id and version matched more than
				// one record. In that case nothing is gathered and m_iMultipleIdentified is
				// returned.
				if (oIList.moveToRow(1, 0)) { // check for more than one row
					nErrno = ErrorCode.m_iMultipleIdentified;
					ErrorCode.Set(ics, nErrno);
				} else {
					ics.ClearErrno();
					// Clear runs before Gather so that values from a previous read cannot survive
					// into this one.
					Clear();
					Gather(ics, oIList,bAllowLazyLoad);
				}
				// Registering the list name with null runs in both branches, so the looked-up list
				// is released whether or not it was gathered.
				ics.RegisterList(oIList.getName(), null);
			} else
				nErrno = ics.GetErrno();
		}
		return nErrno;
	}

	public static int RollBack(ICS ics, String sObjectCatalog, Long lObjectId, Integer iObjectVersion, int nRevision) {
		int nErrno;
		// The caller must hold the lock. After tracking passes, a record not locked by the session
		// user maps to m_iNotCheckedOut. Detail 100 maps to m_iCatalogNotTracked, detail 94 maps
		// to m_iRollBackMissAssets, and anything else is logged as m_iRollBackFailed.
		if ((nErrno = ObjectCatalog.Rollback(ics, sObjectCatalog, lObjectId.toString(), nRevision)) != 0) {
			// wf may have converted this errno into something else
			nErrno = Integer.parseInt(ics.GetVar("errdetail"));
			if (ics.GetCatalogType(sObjectCatalog) != 4) {
				nErrno = ErrorCode.m_iNotObjectCatalog;
				ErrorCode.Set(ics, nErrno);
			} else if (!ics.IsTracked(sObjectCatalog)) {
				nErrno = ErrorCode.m_iCatalogNotTracked;
				ErrorCode.Set(ics, nErrno);
			} else if (!ObjectCatalog.IsLockedBy(ics, sObjectCatalog, lObjectId.toString(), ics.GetSSVar("username"))) {
				nErrno = ErrorCode.m_iNotCheckedOut;
				ErrorCode.Set(ics, nErrno);
			} else {
				switch (nErrno) {
					case m_nHISTORY_NOTTRACKED :
						nErrno = ErrorCode.m_iCatalogNotTracked;
						break;
					case 94 :
						nErrno = ErrorCode.m_iRollBackMissAssets;
						break;
					default :
						Log oLog = LogFactory.getLog("com.fatwire.logging.cs.framework");
						oLog.error("Unable to roll back record " + lObjectId + " in catalog " + sObjectCatalog + " error code " + nErrno);
						nErrno = ErrorCode.m_iRollBackFailed;
						break;
				}
				ErrorCode.Set(ics, nErrno);
			}
		}
		return nErrno;

	}

	public int UndoCheckOut(ICS ics, boolean bRevert) {
		int nErrno;
		// With bRevert set, the record is released and, on success, reread without locking so this
		// object reflects the stored row; the reread's return code is discarded. Without bRevert,
		// only UnlockRecord runs and the in-memory values are left as they are.
		if (bRevert) {
			// Failure mapping matches CheckIn except that there is no separate probe for the
			// record being unlocked; any lock not held by the session user maps to
			// m_iNotCheckedOut.
			if ((nErrno = ObjectCatalog.Release(ics, Name(), Get(m_sObjectId))) != 0) {
				nErrno = Integer.parseInt(ics.GetVar("errdetail"));
				if (!ics.IsTracked(Name())) {
					nErrno = ErrorCode.m_iCatalogNotTracked;
					ErrorCode.Set(ics, nErrno);
				} else if (!ObjectCatalog.IsLockedBy(ics, Name(), Get(m_sObjectId), ics.GetSSVar("username"))) {
					nErrno = ErrorCode.m_iNotCheckedOut;
					ErrorCode.Set(ics, nErrno);
				} else
					switch (nErrno) {
						case m_nHISTORY_NOTTRACKED :
							nErrno = ErrorCode.m_iCatalogNotTracked;
							break;
						default :
							Log oLog = LogFactory.getLog("com.fatwire.logging.cs.framework");
							oLog.error("Unable to release record " + Get(m_sObjectId) + " in catalog " + Name() + " error code " + nErrno);
							nErrno = ErrorCode.m_iUndoCheckOutFailed;
							break;
					}
			} else
				Read(ics, GetObjectId(), GetObjectVersion(), false); // reload the released record
		} else if ((nErrno = ObjectCatalog.UnlockRecord(ics, Name(), Get(m_sObjectId))) != 0) {
			// get the errno returned by workflow
			nErrno = Integer.parseInt(ics.GetVar("errdetail"));
			if (!ics.IsTracked(Name())) {
				nErrno = ErrorCode.m_iCatalogNotTracked;
				ErrorCode.Set(ics, nErrno);
			} else if (!ObjectCatalog.IsLockedBy(ics, Name(), Get(m_sObjectId), ics.GetSSVar("username"))) {
				nErrno = ErrorCode.m_iNotCheckedOut;
				ErrorCode.Set(ics, nErrno);
			} else
				switch (nErrno) {
					case m_nHISTORY_NOTTRACKED :
						nErrno = ErrorCode.m_iCatalogNotTracked;
						break;
					default :
						Log oLog = LogFactory.getLog("com.fatwire.logging.cs.framework");
						oLog.error("Unable to unlock record " + Get(m_sObjectId) + " in catalog " + Name() + " error code " + nErrno);
						nErrno = ErrorCode.m_iUndoCheckOutFailed;
						break;
				}
		}
		return nErrno;
	}
    /**
     * <p>
     * <strong>touch</strong>
     * - Touch the current row in the object catalog
     * </p>
     * 
     * @param ics
     *            live context
     * @return int
     */

    public int touch(ICS ics) {


        int nErrno = 0;

        // A new record has no stored row to touch, so it skips the call and counts as success with
        // 0.
        if (!m_bNew)
            // Touch the current row
            nErrno = ContentCatalog.touchRow(ics, Name(), GetValList());

        if (nErrno == 0) {
            // Clearing both flags only after success means a failed touch leaves the object in the
            // state it was in before.
            m_bAllocated = false;
            m_bNew = false;
        }
        return (nErrno);
    }

    /**
     * <p>
     * <strong>WriteBinaryObject</strong>
     * - Write binary representation of record to output stream
     * </p>
     * 
     * @param x
     *            ObjectOutputStream stream
     * 
     * @throws IOException
     */
    public void writeBinaryObject(ObjectOutputStream x) throws IOException {
        // The order is superclass data, then id, then version, and readBinaryObject must consume
        // it in exactly that order.
        super.writeBinaryObject(x);
        x.writeObject(Get(m_sObjectId));
        x.writeObject(Get(m_sObjectVersion));
    }

    /**
     * <p>
     * <strong>ReadBinaryObject</strong>
     * - Read binary representation of record from input stream
     * </p>
     * 
     * @param x
     *            ObjectInputStream stream
     * 
     * @throws Exception
     */
    public void readBinaryObject(ObjectInputStream x) throws Exception {
        super.readBinaryObject(x);
        // Each value is cast back to String because it was written from Get; a null written out
        // reads back as null.
        Set(m_sObjectId, (String) x.readObject());
        Set(m_sObjectVersion, (String) x.readObject());
    }

    /**
     * <p>
     * <strong>WriteBinaryObject</strong>
     * - Write binary representation of record to output stream - Allows meta
     * data and file handling customization
     * </p>
     * 
     * @param x
     *            ObjectOutputStream stream
     * @param bNameOnlyForFiles
     *            Write filename only for files
     * 
     * @throws IOException
     */
    public void writeBinaryObject(ObjectOutputStream x, boolean bNameOnlyForFiles) throws IOException {
        // Uses the same trailing id and version layout as the single-argument form, with
        // bNameOnlyForFiles passed only to the superclass.
        super.writeBinaryObject(x, bNameOnlyForFiles);
        x.writeObject(Get(m_sObjectId));
        x.writeObject(Get(m_sObjectVersion));
    }

    /**
     * <p>
     * <strong>ReadBinaryObject</strong>
     * - Read binary representation of record from input stream - Allows meta
     * data and file handling customization
     * </p>
     * 
     * @param x
     *            ObjectInputStream stream
     * @param bNameOnlyForFiles
     *            Read filename only for files
     * 
     * @throws Exception
     */
    public void readBinaryObject(ObjectInputStream x, boolean bNameOnlyForFiles) throws Exception {
        // Must be paired with the two-argument writer using the same bNameOnlyForFiles value, so
        // that the superclass data lines up before id and version are read.
        super.readBinaryObject(x, bNameOnlyForFiles);
        Set(m_sObjectId, (String) x.readObject());
        Set(m_sObjectVersion, (String) x.readObject());
    }

}
