package com.zalralix.framework.objects;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

import com.zalralix.framework.util.ErrorCode;

import java.util.Stack;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The users of the host, kept in its table SystemUsers (username, password, acl), and the user of
 * the session, named by the session variable username. add, modify and delete work on the table
 * through the catalog manager; login checks the stored password and names the user through the
 * catalog manager's login command, logout clears it or switches back.
 */
public class UserCatalog extends ContentCatalog {
	public static final String m_sTableName = "SystemUsers";
	public static final String m_sUsername = "username";
	public static final String m_sPassword = "password";
	public static final String m_sAcl = "acl";

	/** Name of the request's catalog in the ICS object pool */
	private static final String m_sObjectName = UserCatalog.class.getName();

	/** The users that the switches of this request replaced, the latest on top; null for no user */
	private final Stack m_oSwitched = new Stack();

	/**
	 * Returns the user catalog of the request, made on the first call and kept in the ICS object
	 * pool, so that a switch and the logout that undoes it share it.
	 * 
	 * @param ics live context
	 * @return UserCatalog, never null
	 */
	public static UserCatalog get(ICS ics) {
		UserCatalog oCatalog;
		// On the first call of the request the pool holds nothing. The new catalog is stored so
		// that later calls share its switch stack.
		if ((oCatalog = (UserCatalog) ics.GetObj(m_sObjectName)) == null) {
			oCatalog = new UserCatalog();
			ics.SetObj(m_sObjectName, oCatalog);
		}
		return oCatalog;
	}

	/**
	 * Adds a user; a user that exists already is refused by the table's key.
	 * 
	 * @param ics live context
	 * @param sUsername user name
	 * @param sPassword password
	 * @param sAcl access control list of the user
	 * @return int 0 on success, otherwise the catalog manager errno
	 */
	public static int add(ICS ics, String sUsername, String sPassword, String sAcl) {
		FTValList aValue = new FTValList();
		aValue.setValString(m_sUsername, sUsername);
		aValue.setValString(m_sPassword, sPassword);
		aValue.setValString(m_sAcl, sAcl);
		return AddRow(ics, m_sTableName, aValue, false);
	}

	/**
	 * Changes a user's password and acl. A null value is left out of the update, so a null acl
	 * changes the password only; a user that does not exist is refused.
	 * 
	 * @param ics live context
	 * @param sUsername user name
	 * @param sPassword new password, or null to keep it
	 * @param sAcl new access control list, or null to keep it
	 * @return int 0 on success, otherwise the catalog manager errno
	 */
	public static int modify(ICS ics, String sUsername, String sPassword, String sAcl) {
		FTValList aValue = new FTValList();
		aValue.setValString(m_sUsername, sUsername);
		aValue.setValString(m_sPassword, sPassword);
		aValue.setValString(m_sAcl, sAcl);
		return UpdateRow2(ics, m_sTableName, aValue);
	}

	/**
	 * Deletes a user; a user that does not exist is refused.
	 * 
	 * @param ics live context
	 * @param sUsername user name
	 * @return int 0 on success, otherwise the catalog manager errno
	 */
	public static int delete(ICS ics, String sUsername) {
		FTValList aValue = new FTValList();
		aValue.setValString(m_sUsername, sUsername);
		return DeleteRow(ics, m_sTableName, aValue);
	}

	/**
	 * Logs a user in: the password must be the one stored for the user, and then the session
	 * variable username names the user for the following requests of the session.
	 * 
	 * @param ics live context
	 * @param sUsername user name
	 * @param sPassword password
	 * @param bSwitch true for a temporary switch, which logout(ics, true) undoes
	 * @return int 0 on success; the errno of the lookup (-101 for no such user), or -10024 for a
	 *         wrong password, which is also set as errno
	 */
	public int login(ICS ics, String sUsername, String sPassword, boolean bSwitch) {
		FTValList aValue = new FTValList();
		aValue.setValString(m_sUsername, sUsername);

		Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
		IList oIList;
		// Lookup leaves its errno set when it finds no row.
		if ((oIList = Lookup(ics, m_sTableName, aValue, null)) == null) {
			int iErrNo = ics.GetErrno();
			log.error("error: errno " + iErrNo + " on attempt to find user " + sUsername);
			return iErrNo;
		}

		String sStored = null;
		try {
			// A missing password column leaves sStored null, which fails the check below like a
			// wrong password.
			sStored = oIList.getValue(m_sPassword);
		} catch (NoSuchFieldException e) {
			log.error("error: no " + m_sPassword + " column in " + m_sTableName, e);
		}
		// Unregistered before the check, so the list name is released on both outcomes.
		ics.RegisterList(oIList.getName(), null);

		// A null user name finds every user, so it never logs in.
		if (sUsername == null || sStored == null || !sStored.equals(sPassword)) {
			ErrorCode.Set(ics, ErrorCode.m_iNoUserAccess, "wrong password for user " + sUsername);
			log.error("error: wrong password for user " + sUsername);
			return ErrorCode.m_iNoUserAccess;
		}

		// The user being replaced is read before the login names the new one.
		String sPrevious = ics.GetSSVar(m_sUsername);
		int iErrNo = SessionUser(ics, sUsername);
		// The previous user is pushed only after a successful switch, so a failed switch leaves
		// nothing to undo. A login without switch pushes nothing.
		if (iErrNo == 0 && bSwitch)
			m_oSwitched.push(sPrevious);
		return iErrNo;
	}

	/**
	 * Logs the session's user out, or with bSwitch true undoes the latest switch of this request
	 * and brings back the user it replaced. With no switch to undo nothing changes and the errno
	 * is left as it is, so that the error of a failed switch stays.
	 * 
	 * @param ics live context
	 * @param bSwitch true to switch back
	 * @return int 0 on success, -10010 when there is no switch to undo, otherwise the catalog
	 *         manager errno
	 */
	public int logout(ICS ics, boolean bSwitch) {
		// A plain logout leaves the switch stack as it is.
		if (!bSwitch)
			return SessionUser(ics, null);
		if (m_oSwitched.isEmpty()) {
			LogFactory.getLog("com.fatwire.logging.cs.framework").debug("no user switch to undo");
			return ErrorCode.m_iInvalidArgument;
		}
		// A popped null means no user was logged in before the switch, so SessionUser runs the
		// logout command.
		return SessionUser(ics, (String) m_oSwitched.pop());
	}

	/**
	 * Names the session's user through the catalog manager's login command, or clears it with the
	 * logout command when the user is null.
	 */
	private static int SessionUser(ICS ics, String sUsername) {
		int iErrNo = 0;
		String sCommand = sUsername == null ? "logout" : "login";
		FTValList aCommand = new FTValList();

		aCommand.setValString("ftcmd", sCommand);
		aCommand.setValString("tablename", m_sTableName);
		aCommand.setValString(m_sUsername, sUsername);

		Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
		// CatalogManager returning false, and returning true with errno set, are both failures;
		// both return the errno.
		if (!ics.CatalogManager(aCommand)) {
			iErrNo = ics.GetErrno();
			log.error("error: errno " + iErrNo + " on attempt to call catalog manager for " + sCommand);
		} else if ((iErrNo = ics.GetErrno()) != 0) {
			log.error("error: errno " + iErrNo + " on attempt to " + sCommand);
		}

		return iErrNo;
	}
}
