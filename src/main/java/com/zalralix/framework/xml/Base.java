package com.zalralix.framework.xml;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IDynamicTag;

import com.zalralix.framework.util.ErrorCode;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class for xml.* tags
 * 
 */
public abstract class Base implements IDynamicTag {

    /** logger for object */
    protected static final Log _log = LogFactory.getLog("com.fatwire.logging.cs.xml");

    /** Used to push attributes onto the stack for later retrieval */
    private final String m_sObjectName = toString();

    /** Whether to clear errno on each startTag call */
    private final boolean m_bClearErrno;

    /** Parent tag */
    private Base m_oBaseParent = null;

    /** Constructor that doesn't require creator to specify if errno should be cleared every call */
    public Base() {
        m_bClearErrno = true;
    }

    /**
     * Constructor
     * 
     * @param bClearErrno
     *            if true, errno will be cleared on every tag call
     */
    public Base(boolean bClearErrno) {
        m_bClearErrno = bClearErrno;
    }

    /**
     * Creates a new object container to hold attributes
     * 
     * @param ics
     *            ICS inbound ICS context object
     * @return Object
     */
    protected Object createAttributes(final ICS ics) {
        // putAttributeValue casts the attribute object to Map, so an override must return a Map.
        return new HashMap();
    }

    /** Convenience fn */
    protected final Object getAttributes(final ICS ics) {
        // Returns the object pushed under this instance's key, or null if startTag pushed none.
        return ics.GetObj(m_sObjectName);
    }

    /** Get parent */
    public final Base getParent() {
        return m_oBaseParent;
    }

    /***
     * Called when the closing element of the tag is reached. In this
     * method, the implementing class can post-process the result of the
     * tags which lie between the start and end tag.
     * 
     * @param ics
     *            ICS Stands for ICS object
     * @param vIn
     *            Stands for vendor-provided input arguments
     * @return int always 0 by default.
     */
    public int endTag(final ICS ics, final FTValList vIn) {
        return 0;
    }
    
    /** Calls endTag(ics, vIn) and pops the attributes object off the stack */
    public int endTag(final ICS ics, final String tagName, final FTValList vIn) {
    	// endTag runs before the pop, so a subclass can still read its attributes there.
    	final int i = endTag(ics, vIn);
    	ics.PopObj(m_sObjectName);
    	return i;
    }

    /***
     * @return boolean true by default; subclasses may override.
     */
    public boolean isCaseSensitive() {
        return true;
    }

    /***
     * @return boolean true by default; subclasses may override.
     */
    public boolean isReplaceRequired() {
        return true;
    }

    /***
     * Convenience method to allow one to check if an argument set for a tag
     * is a value 'true', which is a nice touch for conditional attribute
     * setting.
     * 
     * @param vIn
     *            input arguments
     * @param sArgumentName
     *            input name argument to check
     * @return false unless value set to true
     */
    public static final boolean IsTrue(final FTValList vIn, final String sArgumentName) {
        boolean bIsTrue = false;
        String s;
        // Only the exact, case-sensitive string "true" counts. "TRUE" or a missing argument gives
        // false.
        if((s=vIn.getValString(sArgumentName)) != null)
            bIsTrue = "true".equals(s);
        return bIsTrue;
    }

    /**
     * Puts a value into the attributes map pushed for this tag. Does
     * nothing if no attributes map is present.
     * 
     * @param ics
     *            ICS current request's ics object
     * @param oKey
     *            attribute key
     * @param oValue
     *            attribute value
     */
    public void putAttributeValue(final ICS ics, final Object oKey, final Object oValue) {
        Map m;
        // When no map is on the stack, the value is dropped silently.
        if((m=(Map)getAttributes(ics)) != null)
            m.put(oKey, oValue);
    }

    /***
     * Sets the parent tag. If the parent is not a Base, the parent is
     * set to null.
     * 
     * @param oIDynamicTag
     *            parent tag instance, to be cast to Base
     */
    public final void setParent(final IDynamicTag oIDynamicTag) {
        try {
            // A parent that is not a Base fails the cast and leaves the parent null. A null
            // argument also gives null.
            m_oBaseParent = (Base)oIDynamicTag;
        } catch (final Exception e) {
            m_oBaseParent = null;
        }
    }

    /** Processes the opening tag */
    public abstract int startTag(final ICS ics, final FTValList vIn);


    /***
     * Called on finding the opening tag. Optionally clears errno, invokes
     * startTag(ics, vIn) and, if that returns 1, pushes a new attributes
     * object onto the object stack.
     * 
     * @param ics
     *            Stands for ICS object
     * @param sTagName
     * 			  Stands for tag name
     * @param vIn
     *            Stands for vendor-provided input arguments
     */
    public int startTag(final ICS ics, final String sTagName, final FTValList vIn, final String sCData) {
        // When enabled, errno is cleared first, so any errno after the call comes from this tag.
        if(m_bClearErrno)
            ErrorCode.Clear(ics);

        int i;
        // Only a return of 1 pushes a fresh attribute map, which child tags fill through
        // putAttributeValue.
        if((i=startTag(ics, vIn)) == 1)
            ics.PushObj(m_sObjectName, createAttributes(ics));
        return i;
    }

    /**
	 * By default execute does nothing (return null).
	 * Subclass can override to customize.
	 * 
	 * @param vIn FTValList of input arguments 
	 * @param vOut FTValList of output arguments
	 * @return the Result.
	 */
	public String Execute(FTValList vIn, FTValList vOut) {
		return null;
	}


}
