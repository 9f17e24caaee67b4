/*
 * Supplies object tag handlers that Dispatcher locates by name. Each static method has the (ICS,
 * FTValList) signature the lookup requires. It passes its whole argument list unchanged to
 * ics.runTag under the matching object.* tag name, and returns that tag's result, which
 * Dispatcher.Execute hands back. The string constants are argument keys, and none of them is read
 * in this class.
 */
package com.zalralix.framework.commands;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;

public class ObjectDispatcher extends Dispatcher {
	public final static String m_sNameArgument = "NAME";
	public final static String m_sFieldArgument = "FIELD";
	public final static String m_sValueArgument = "VALUE";
	public final static String m_sPrefixArgument = "PREFIX";
	public final static String m_sOutputArgument = "OUTPUT";

	public final static String m_sClassArgument = "CLASS";
	public final static String m_sNodeIdArgument = "NODEID";
	public final static String m_sObjectTypeArgument = "OBJECTTYPE";
	public final static String m_sObjectIdArgument = "OBJECTID";
	public final static String m_sObjectVersionArgument = "OBJECTVERSION";
	/**
	 * The key for the node code is CODE, and the key for m_sBaseArgument below is ARG, so these
	 * two keys do not follow their constant names.
	 */
	public final static String m_sNodeCodeArgument = "CODE";

	public final static String m_sCheckOutArgument = "CHECKOUT";
	public final static String m_sAclArgument = "ACL";
	public final static String m_sDirArgument = "DIR";
	public final static String m_sTrackArgument = "TRACK";
	public final static String m_sBaseArgument = "ARG";
	public final static String m_sFieldListArgument = "FIELDLIST";
	public final static String m_sObjectArgument = "OBJECT";
	public final static String m_sParentArgument = "PARENT";
	public final static String m_sListArgument = "LIST";
	public final static String m_sOrderArgument = "ORDER";
	public final static String m_sResolveArgument = "RESOLVE";
	public final static String m_sFlushArgument = "FLUSH";
	public final static String m_sAnnotationArgument = "ANNOTATION";
	public final static String m_sRevertArgument = "REVERT";
	public final static String m_sRevisionArgument = "REVISION";
	public final static String m_sRevisionsArgument = "REVISIONS";
	public final static String m_sAllocateArgument = "ALLOCATE";

	/**
	 * Chosen when the last segment of the tag name equals checkin in any case; vIn still carries
	 * the _ICS and _TAGNAME entries that Dispatcher read.
	 */
	public static String CheckIn (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.checkin", vIn );
	}

	public static String CheckOut (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.checkout", vIn );
	}

	public static String DeleteRevision (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.deleterevision", vIn );
	}

	public static String Children (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.children", vIn );
	}

	/**
	 * Like every handler here, this makes a single runTag call and returns its String result as
	 * is.
	 */
	public static String Create (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.create", vIn );
	}

	public static String Deinstall (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.deinstall", vIn );
	}

	public static String Delete (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.delete", vIn );
	}

	public static String Gather (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.gather", vIn );
	}

	public static String Get (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.get", vIn );
	}

	public static String Install (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.install", vIn );
	}

	public static String List (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.list", vIn );
	}

	public static String Load (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.load", vIn );
	}

	public static String RollBack (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.rollback", vIn );
	}

	public static String Root (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.root", vIn );
	}

	public static String Save (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.save", vIn );
	}

	public static String Scatter (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.scatter", vIn );
	}

	/**
	 * Set and SetObject are separate handlers: the whole name must match, so object.set never
	 * reaches SetObject.
	 */
	public static String Set (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.set", vIn );
	}

	public static String SetObject (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.setobject", vIn );
	}

	public static String SetParent (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.setparent", vIn );
	}

	public static String Stream (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.stream", vIn );
	}

	public static String Track (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.track", vIn );
	}

	/**
	 * A tag named undocheckout selects this method, but undo_checkout would not, since the only
	 * difference the lookup ignores is case.
	 */
	public static String UndoCheckOut (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.undocheckout", vIn );
	}

	/**
	 * Dispatcher's own static helpers never match a tag, because none of their parameter lists is
	 * (ICS, FTValList).
	 */
	public static String Untrack (ICS ics, FTValList vIn) {
		return ics.runTag ( "object.untrack", vIn );
	}

}
