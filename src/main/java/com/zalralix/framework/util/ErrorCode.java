package com.zalralix.framework.util;

import COM.FutureTense.Interfaces.ICS;

/** Framework error numbers and helpers to manage the ics errno */
public abstract class ErrorCode {

    /**
     * Success is 0. The framework error codes are negative.
     */
    public final static int m_iSuccess = 0;

    public final static int m_iMaxErrno = -11000;

    public final static int m_iNoSuchClass = -10001;

    public final static int m_iNoSuchMethod = -10002;

    public final static int m_iMethodInvoke = -10003;

    public final static int m_iMissingArgument = -10004;

    public final static int m_iNoObjectByName = -10005;

    public final static int m_iInvalidObjectId = -10006;

    public final static int m_iInvalidObjectVersion = -10007;

    public final static int m_iInvalidNodeId = -10008;

    public final static int m_iMultipleIdentified = -10009;

    public final static int m_iInvalidArgument = -10010;

    public final static int m_iCatalogNotTracked = -10011;

    public final static int m_iNotCheckedOut = -10012;

    public final static int m_iLockedBySomeoneElse = -10013;

    public final static int m_iAlreadyLocked = -10014;

    public final static int m_iCheckOutFailed = -10015;

    public final static int m_iCheckInFailed = -10016;

    public final static int m_iRollBackFailed = -10017;

    public final static int m_iUndoCheckOutFailed = -10018;

    public final static int m_iNotObjectCatalog = -10019;

    public final static int m_iCatalogAlreadyTracked = -10020;

    public final static int m_iTrackFailed = -10021;

    public final static int m_iUntrackFailed = -10022;

    public final static int m_iNotCatalog = -10023;

    public final static int m_iNoUserAccess = -10024;

    public final static int m_iMissingParentTag = -10025;

    public final static int m_iNoListByName = -10026;

    public final static int m_iDeleteRevisionFailed = -10027;

    public static int m_iEventFailed = -10028;

    public final static int m_iRollBackMissAssets = -10094;

    /**
     * Clears the current ics errno
     */
    public static void Clear(ICS ics) {
        // These helpers only delegate to the errno held by the given ics.
        ics.ClearErrno();
    }

    /**
     * Gets the current ics errno
     * 
     * @return int the current ics errno
     */
    public static int Get(ICS ics) {
        return ics.GetErrno();
    }

    /**
     * Sets the current ics errno to the input errno
     * 
     * @param iError
     *            the errno to set
     */
    public static void Set(ICS ics, int iError) {
        ics.SetErrno(iError);
    }

    /**
     * Sets the current ics errno to the input errno and prepends the
     * detail string to the errdetail1 variable
     * 
     * @param iError
     *            the errno to set
     */
    public static void Set(ICS ics, int iError, String sDetail) {
        ics.SetErrno(iError);
        // The new detail goes in front with no separator. For example, existing "B" plus detail
        // "A" gives "AB".
        if (ics.GetVar("errdetail1") == null)
            ics.SetVar("errdetail1", sDetail);
        else
            ics.SetVar("errdetail1", sDetail + ics.GetVar("errdetail1"));
    }

    /**
     * Sets the current ics errno to the input errno and places the detail
     * strings into the errdetail1, errdetail2, ... variables
     * 
     * @param iError
     *            the errno to set
     */
    public static void Set(ICS ics, int iError, String asDetail[]) {
        ics.SetErrno(iError);
        // Details are numbered from 1: asDetail[0] goes to errdetail1, asDetail[1] to errdetail2.
        // errdetail variables past the array length keep their old values.
        for (int i = 0; i < asDetail.length; i++)
            ics.SetVar("errdetail" + Integer.toString(i + 1), asDetail[i]);
    }
}
