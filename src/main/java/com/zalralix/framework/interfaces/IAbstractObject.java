/*
 * Extends the base contract with operations on versioned objects: reading by id and version or
 * from an FTValList, checking in with an annotation, undoing a check-out, and touch.
 */
package com.zalralix.framework.interfaces;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

public interface IAbstractObject extends IAbstractBase {
	/**
	 * CheckOut1 and DeleteRevision hold the same types, ICS, String, Long, Integer. RollBack1 adds
	 * a primitive int, which getMethod treats as distinct from Integer.
	 */
	final static Class[] m_aClassCheckOut1 = new Class [] {ICS.class, String.class, Long.class, Integer.class};
	final static Class[] m_aClassRollBack1 = new Class [] {ICS.class, String.class, Long.class, Integer.class, int.class};
	/**
	 * Both Track variants take a primitive int, and the second adds one more String; the Untrack
	 * variants take ICS alone, or ICS and a String.
	 */
	final static Class[] m_aClassTrack1 = new Class [] {ICS.class, String.class, int.class};
	final static Class[] m_aClassTrack2 = new Class [] {ICS.class, String.class, int.class, String.class};
	final static Class[] m_aClassUntrack1 = new Class [] {ICS.class};
	final static Class[] m_aClassUntrack2 = new Class [] {ICS.class, String.class};
	final static Class[] m_aClassDeleteRevision = new Class [] {ICS.class, String.class, Long.class, Integer.class};

	final static String m_sCheckOutMethod = "CheckOut";
	final static String m_sRollBackMethod = "RollBack";
	final static String m_sTrackMethod = "Track";
	final static String m_sUntrackMethod = "Untrack";
	final static String m_sDeleteRevisionMethod = "DeleteRevision";

	String GetObjectType ();
	Long GetObjectId ();
	Integer GetObjectVersion ();
	int CheckIn (ICS ics, String sAnnotation, boolean bLeave);
	int Read (ICS ics, Long lObjectId, Integer iObjectVersion, boolean bCheckOut);
	int Read (ICS ics, Long lObjectId, Integer iObjectVersion, boolean bCheckOut, boolean bAllowLazyLoad);
	int Read (ICS ics, FTValList aValue);
	int Read (ICS ics, FTValList aValue, boolean bAllowLazyLoad);
	int touch (ICS ics);
	int UndoCheckOut (ICS ics, boolean bRevert);
}
