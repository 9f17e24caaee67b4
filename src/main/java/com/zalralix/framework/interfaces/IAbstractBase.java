/*
 * Declares the contract of a field-based object whose Save, Allocate and Delete each take an ICS
 * and return an int. Fields are read by name through typed getters and written through Set
 * overloads for String, Number and byte arrays. The Class arrays, paired with the method-name
 * constants, spell out parameter lists in the form Class.getMethod expects. Numbered variants of
 * one operation differ only in their trailing arguments.
 */
package com.zalralix.framework.interfaces;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

import java.util.Vector;

public interface IAbstractBase {
	/**
	 * Create, Deinstall and List variants each grow by one String per step: 1 takes the base
	 * types, 2 adds one String, and 3 adds two.
	 */
	final static Class[] m_aClassCreate1 = new Class [] {ICS.class};
	final static Class[] m_aClassCreate2 = new Class [] {ICS.class, String.class};
	final static Class[] m_aClassCreate3 = new Class [] {ICS.class, String.class, String.class};

	final static Class[] m_aClassDeinstall1 = new Class [] {ICS.class};
	final static Class[] m_aClassDeinstall2 = new Class [] {ICS.class, String.class};
	final static Class[] m_aClassDeinstall3 = new Class [] {ICS.class, String.class, String.class};

	/**
	 * Install variants share the prefix ICS, Vector, String, String, boolean, then add zero, one
	 * or two Strings.
	 */
	final static Class[] m_aClassInstall1 = new Class [] {ICS.class, Vector.class, String.class, String.class, boolean.class};
	final static Class[] m_aClassInstall2 = new Class [] {ICS.class, Vector.class, String.class, String.class, boolean.class, String.class};
	final static Class[] m_aClassInstall3 = new Class [] {ICS.class, Vector.class, String.class, String.class, boolean.class, String.class, String.class};

	final static Class[] m_aClassList1 = new Class [] {ICS.class, FTValList.class, String.class};
	final static Class[] m_aClassList2 = new Class [] {ICS.class, FTValList.class, String.class, String.class};
	final static Class[] m_aClassList3 = new Class [] {ICS.class, FTValList.class, String.class, String.class, String.class};

	/**
	 * Load variants come in triples that add zero, one or two Strings. Variants 1-3 start from
	 * ICS, Long, Integer with two booleans, 4-6 with one boolean, and 7-9 from ICS, Long. Variants
	 * 10-12 start from ICS, String, String, 13-18 from an FTValList with or without a boolean, and
	 * 19-24 the same with an IList.
	 */
	final static Class[] m_aClassLoad1 = new Class [] {ICS.class, Long.class, Integer.class, boolean.class, boolean.class};
	final static Class[] m_aClassLoad2 = new Class [] {ICS.class, Long.class, Integer.class, boolean.class, boolean.class, String.class};
	final static Class[] m_aClassLoad3 = new Class [] {ICS.class, Long.class, Integer.class, boolean.class, boolean.class, String.class, String.class};
	/**
	 * Long and Integer here are boxed types, and Class.getMethod matches parameter types exactly,
	 * so a method declaring long or int would not be found with these arrays.
	 */
	final static Class[] m_aClassLoad4 = new Class [] {ICS.class, Long.class, Integer.class, boolean.class};
	final static Class[] m_aClassLoad5 = new Class [] {ICS.class, Long.class, Integer.class, boolean.class, String.class};
	final static Class[] m_aClassLoad6 = new Class [] {ICS.class, Long.class, Integer.class, boolean.class, String.class, String.class};
	final static Class[] m_aClassLoad7 = new Class [] {ICS.class, Long.class};
	final static Class[] m_aClassLoad8 = new Class [] {ICS.class, Long.class, String.class};
	final static Class[] m_aClassLoad9 = new Class [] {ICS.class, Long.class, String.class, String.class};
	final static Class[] m_aClassLoad10 = new Class [] {ICS.class, String.class, String.class};
	final static Class[] m_aClassLoad11 = new Class [] {ICS.class, String.class, String.class, String.class};
	final static Class[] m_aClassLoad12 = new Class [] {ICS.class, String.class, String.class, String.class, String.class};
	/**
	 * The lazy flag is a primitive boolean, as in the Load methods that take it.
	 */
	final static Class[] m_aClassLoad13 = new Class [] {ICS.class, FTValList.class, boolean.class};
	final static Class[] m_aClassLoad14 = new Class [] {ICS.class, FTValList.class, boolean.class, String.class};
	final static Class[] m_aClassLoad15 = new Class [] {ICS.class, FTValList.class, boolean.class, String.class, String.class};
	final static Class[] m_aClassLoad16 = new Class [] {ICS.class, FTValList.class};
	final static Class[] m_aClassLoad17 = new Class [] {ICS.class, FTValList.class, String.class};
	final static Class[] m_aClassLoad18 = new Class [] {ICS.class, FTValList.class, String.class, String.class};
	final static Class[] m_aClassLoad19 = new Class [] {ICS.class, IList.class, boolean.class};
	final static Class[] m_aClassLoad20 = new Class [] {ICS.class, IList.class, boolean.class, String.class};
	final static Class[] m_aClassLoad21 = new Class [] {ICS.class, IList.class, boolean.class, String.class, String.class};
	final static Class[] m_aClassLoad22 = new Class [] {ICS.class, IList.class};
	final static Class[] m_aClassLoad23 = new Class [] {ICS.class, IList.class, String.class};
	final static Class[] m_aClassLoad24 = new Class [] {ICS.class, IList.class, String.class, String.class};

	final static String m_sCreateMethod = "Create";
	final static String m_sDeinstallMethod = "Deinstall";
	final static String m_sInstallMethod = "Install";
	final static String m_sListMethod = "List";
	final static String m_sLoadMethod = "Load";

	final static String m_sPrefixSeparator = ":";

	/**
	 * Get returns the String form of a field; the other getters return boxed types, which allow
	 * null.
	 */
	String Get (String name);
	Float GetFloat (String name);
	byte[] GetBinary (String name);
	Byte GetByte (String name);
	Double GetDouble (String name);
	Integer GetInteger (String name);
	Long GetLong (String name);
	Short GetShort (String name);
	boolean IsEmpty (String name);
	int Save (ICS ics);
	void Set (String name, String value);
	void Set (String name, Number value);
	void Set (String name, byte[] value);
	int Allocate (ICS ics);
	/**
	 * Allocate also has a variant that takes an earlier id as a string.
	 */
	int Allocate (ICS ics, String sOldId);
	int Delete (ICS ics);
	/**
	 * Gather takes a prefix and a field list, while Scatter takes only a prefix.
	 */
	void Gather (ICS ics, String sPrefix, String sFieldList);
	void Scatter (ICS ics, String sPrefix);
}
