package com.zalralix.framework.interfaces;

import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

public interface IAbstractNode extends IAbstractBase {
	/**
	 * Root2 is Root1 with one more trailing String. The wrapper types Long and Integer must match
	 * exactly.
	 */
	final static Class[] m_aClassRoot1 = new Class [] {ICS.class, String.class, Long.class, Integer.class, String.class, String.class};
	final static Class[] m_aClassRoot2 = new Class [] {ICS.class, String.class, Long.class, Integer.class, String.class, String.class, String.class};

	final static String m_sRootMethod = "Root";

	/**
	 * GetObjectType, GetObjectId and GetObjectVersion are also declared in IAbstractObject with
	 * identical signatures. A class implementing both interfaces therefore provides one
	 * implementation of each.
	 */
	Long GetNodeId ();
	String GetNodeCode ();
	String GetObjectType ();
	Long GetObjectId ();
	Integer GetObjectVersion ();
	Integer GetNodeRank ();
	IList Children (ICS ics, String s1, Long L, Integer I, String s2, String s3);
	int Read (ICS ics, Long L);
	void SetObject (IAbstractObject abstractobject);
	void SetParent (IAbstractNode abstractnode);
	void SetNodeCode (String s);
	void SetNodeRank (Integer I);
}
