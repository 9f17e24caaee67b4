/*
 * Extends the base contract with tree-node access. A node carries its own id, code and rank, plus
 * the type, id and version of an object it refers to. It is linked to an IAbstractObject through
 * SetObject and to a parent node through SetParent.
 */
package com.zalralix.framework.interfaces;

import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

public interface IAbstractNode extends IAbstractBase {
	/**
	 * The two Root lists differ only by one trailing String.
	 */
	final static Class[] m_aClassRoot1 = new Class [] {ICS.class, String.class, Long.class, Integer.class, String.class, String.class};
	final static Class[] m_aClassRoot2 = new Class [] {ICS.class, String.class, Long.class, Integer.class, String.class, String.class, String.class};

	final static String m_sRootMethod = "Root";

	Long GetNodeId ();
	String GetNodeCode ();
	String GetObjectType ();
	Long GetObjectId ();
	Integer GetObjectVersion ();
	Integer GetNodeRank ();
	IList Children (ICS ics, String sObjectType, Long lObjectId, Integer iObjectVersion, String sNodeCode, String sOrder);
	int Read (ICS ics, Long lNodeId);
	void SetObject (IAbstractObject oAbstractObject);
	void SetParent (IAbstractNode oAbstractNode);
	void SetNodeCode (String sNodeCode);
	void SetNodeRank (Integer iNodeRank);
}
