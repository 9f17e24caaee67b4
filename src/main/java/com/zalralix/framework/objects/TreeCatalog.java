package com.zalralix.framework.objects;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

import com.zalralix.framework.util.ErrorCode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Tree tables: each row is a node with its id (nid), its parent's id (nparentid, null for a
 * root), the object it holds (otype, the object catalog; oid and oversion, the object's id and
 * version), its rank (nrank) and its code (ncode). The lists returned are registered under their
 * names, and are null on an error or when there are no rows; the int calls return 0 on success,
 * otherwise the errno.
 */
public abstract class TreeCatalog extends ContentCatalog {

	/**
	 * Column names shared by CreateTree and every query and update below; a change here must match
	 * the tables already created.
	 */
	public static final String m_sNodeId = "nid";
	public static final String m_sParentId = "nparentid";
	public static final String m_sObjectType = "otype";
	public static final String m_sObjectId = "oid";
	public static final String m_sObjectVersion = "oversion";
	public static final String m_sNodeRank = "nrank";
	public static final String m_sNodeCode = "ncode";

	/**
	 * Creates a tree table. Its key is nid, so the catalog manager allocates node ids in it.
	 * 
	 * @param ics the interface variable that is used as the interface
	 *              for calling all other Content Server tags and methods.
	 * @param sTreeCatalog the table name.
	 * @param sUploadDir the upload directory, or null.
	 * @param sAclList the access control list, or null.
	 * @return int 0 on success, otherwise the errno.
	 */
	public static int CreateTree(ICS ics, String sTreeCatalog, String sUploadDir, String sAclList) {
		Vector columns = new Vector();

		// nid is the key. AllocateRow in AddChild fills it in, and GetNode finds at most one row
		// by it.
		columns.add(m_sNodeId + " BIGINT PRIMARY KEY");
		// There is no constraint on the parent. A root's parent is null, and only MoveChild's
		// check keeps nodes from forming a cycle.
		columns.add(m_sParentId + " BIGINT");
		columns.add(m_sObjectType + " VARCHAR(64)");
		columns.add(m_sObjectId + " BIGINT");
		columns.add(m_sObjectVersion + " INT");
		columns.add(m_sNodeRank + " INT");
		columns.add(m_sNodeCode + " VARCHAR(64)");

		return CreateTable(ics, sTreeCatalog, sUploadDir, sAclList, columns);
	}

	/**
	 * Deletes a tree table.
	 */
	public static int DeleteTree(ICS ics, String sTreeCatalog) {
		return DeleteTable(ics, sTreeCatalog);
	}

	/**
	 * Adds a node with a new node id and returns its stored row.
	 * 
	 * @param ics the interface variable that is used as the interface
	 *              for calling all other Content Server tags and methods.
	 * @param sTreeCatalog the table name.
	 * @param aNode the node's columns; a nid among them is replaced by the new one. The list
	 *              itself is not changed.
	 * @return IList the stored row, or null on an error.
	 */
	public static IList AddChild(ICS ics, String sTreeCatalog, FTValList aNode) {
		// Works on a copy so that the nid written by AllocateRow does not change the caller's
		// list.
		FTValList aValue = aNode.copy();

		// The id is allocated before the row is added, so the row goes in under the new nid.
		// Either failure returns null.
		if (AllocateRow(ics, sTreeCatalog, aValue) != 0 || AddRow(ics, sTreeCatalog, aValue, false) != 0) {
			return null;
		}

		// The new id is read back from the copy that AllocateRow filled in.
		return GetNode(ics, sTreeCatalog, Long.valueOf(aValue.getValString(m_sNodeId)), false);
	}

	/**
	 * Deletes a node and, under it, its children and theirs.
	 * 
	 * @return int 0 on success, otherwise the errno of deleting the node itself; a node that
	 *              cannot be deleted keeps its children.
	 */
	public static int DeleteChild(ICS ics, String sTreeCatalog, Long lNodeId) {
		FTValList aValue = new FTValList();
		int iErrNo;

		if (lNodeId != null) {
			aValue.setValString(m_sNodeId, lNodeId.toString());
		}

		// The node is deleted before its children are looked up. If that delete fails, nothing
		// below the node is touched.
		if ((iErrNo = DeleteRow(ics, sTreeCatalog, aValue)) == 0) {
			FTValList aChildren = new FTValList();
			IList oIList;

			aChildren.setValString(m_sParentId, lNodeId.toString());
			if ((oIList = Lookup(ics, sTreeCatalog, aChildren, null)) != null) {
				try {
					do {
						// The recursion deletes each child's subtree. A failing child delete is
						// not reported to the caller.
						DeleteChild(ics, sTreeCatalog, Long.valueOf(oIList.getValue(m_sNodeId)));
					} while (oIList.moveToRow(1, 0));
				} catch (NoSuchFieldException e) {
					Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
					log.error("no column " + m_sNodeId + " in tree " + sTreeCatalog, e);
				}
				// The children list is unregistered once every child has been visited.
				ics.RegisterList(oIList.getName(), null);
			}
			// No children is not an error.
			ics.ClearErrno();
		}

		// The result is the errno of deleting this node; errors from its children are not
		// returned.
		return iErrNo;
	}

	/**
	 * Returns the row of one node.
	 * 
	 * @param lNodeId the node id.
	 * @param b not used; the only caller passes false.
	 * @return IList the node's row, or null with the errno set when there is none.
	 */
	public static IList GetNode(ICS ics, String sTreeCatalog, Long lNodeId, boolean b) {
		FTValList aValue = new FTValList();

		// lNodeId must not be null, since toString is called on it.
		aValue.setValString(m_sNodeId, lNodeId.toString());

		return Lookup(ics, sTreeCatalog, aValue, null);
	}

	/**
	 * Returns the nodes that hold an object: their otype and oid are the given ones, and their
	 * oversion too when a version is given.
	 * 
	 * @return IList the nodes' rows, or null when there are none; null too when no object id is
	 *              given, since no node can be found by the object it does not hold.
	 */
	public static IList FindNode(ICS ics, String sTreeCatalog, String sObjectType, Long lObjectId, Integer iObjectVersion) {
		if (lObjectId == null) {
			return null;
		}

		FTValList aValue = new FTValList();

		aValue.setValString(m_sObjectType, sObjectType);
		aValue.setValString(m_sObjectId, lObjectId.toString());
		// Without a version, every version of the object matches.
		if (iObjectVersion != null) {
			aValue.setValString(m_sObjectVersion, iObjectVersion.toString());
		}

		return Lookup(ics, sTreeCatalog, aValue, null);
	}

	/**
	 * Returns the root of the tree that holds an object: the first node found for the object,
	 * followed up through its parents.
	 * 
	 * @return IList the root's row, or null when no node holds the object or a parent is missing.
	 */
	public static IList findRoot(ICS ics, String sTreeCatalog, String sObjectType, Long lObjectId, Integer iVersion) {
		IList oIList;
		Long lNodeId;

		// Only the first row found is used. An object held by several nodes gives the root of the
		// first node's tree.
		if ((oIList = FindNode(ics, sTreeCatalog, sObjectType, lObjectId, iVersion)) == null) {
			return null;
		}

		try {
			lNodeId = Long.valueOf(oIList.getValue(m_sNodeId));
		} catch (NoSuchFieldException e) {
			Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
			log.error("no column " + m_sNodeId + " in tree " + sTreeCatalog, e);
			return null;
		} finally {
			// The found list is unregistered on every path, including the error return.
			ics.RegisterList(oIList.getName(), null);
		}

		// oNode is null after the walk only when a node on the path could not be loaded; the
		// method then returns null.
		AbstractNode oNode;
		// MoveChild never puts a node under itself, so the walk ends at a root.
		while ((oNode = (AbstractNode) AbstractNode.Load(ics, lNodeId, sTreeCatalog)) != null && oNode.GetParentId() != null) {
			lNodeId = oNode.GetParentId();
		}

		// The root is read again as a list row, because callers get an IList rather than the
		// loaded node.
		return oNode == null ? null : GetNode(ics, sTreeCatalog, lNodeId, false);
	}

	/**
	 * Returns the children of a node, or the roots.
	 * 
	 * @param ics the interface variable that is used as the interface
	 *              for calling all other Content Server tags and methods.
	 * @param sTreeCatalog the table name.
	 * @param lParentId the parent's node id; null gives the roots.
	 * @param sObjectType only nodes that hold objects of this type, or null.
	 * @param lObjectId only nodes that hold this object id, or null.
	 * @param iObjectVersion only nodes that hold this object version, or null.
	 * @param aFilter more columns and the values they must have (ncode), or null.
	 * @param bObjectType true when sObjectType is given: each node's row is then joined with its
	 *              object's row in the catalog sObjectType, so the list has the object's columns
	 *              as well as the node's; a node whose object is not found is left out.
	 * @param sOrder the tree columns to order by, or null.
	 * @return IList the rows, or null on an error or when there are none.
	 */
	public static IList GetChildren(ICS ics, String sTreeCatalog, Long lParentId, String sObjectType, Long lObjectId,
			Integer iObjectVersion, FTValList aFilter, boolean bObjectType, String sOrder) {
		// The filter is copied so that the columns added here do not change the caller's list.
		FTValList aValue = aFilter == null ? new FTValList() : aFilter.copy();
		String sWhere = new String();

		if (lParentId != null) {
			aValue.setValString(m_sParentId, lParentId.toString());
		}
		aValue.setValString(m_sObjectType, sObjectType);
		if (lObjectId != null) {
			aValue.setValString(m_sObjectId, lObjectId.toString());
		}
		if (iObjectVersion != null) {
			aValue.setValString(m_sObjectVersion, iObjectVersion.toString());
		}

		IList oIList;
		// As in Lookup, every value becomes an ICS variable for SelectTo to read; for the roots
		// the parent is in the where list with its variable unset, so it must be null.
		ics.PushVars();
		for (Enumeration e = aValue.keys(); e.hasMoreElements();) {
			String sKey = (String) e.nextElement();
			ics.SetVar(sKey, aValue.getValString(sKey));
			sWhere = AppendToList(sWhere, sKey);
		}
		if (lParentId == null) {
			ics.SetVar(m_sParentId, (String) null);
			sWhere = AppendToList(sWhere, m_sParentId);
		}

		oIList = ics.SelectTo(sTreeCatalog, "*", sWhere, sOrder, -1, null, true, new StringBuffer());
		// errno is itself an ICS variable. It is read before PopVars and set again afterwards, so
		// restoring the variables keeps SelectTo's result.
		int iErrno = ics.GetErrno();
		ics.PopVars();
		ics.SetErrno(iErrno);

		// Join runs only on a non-null list, so no rows still gives null.
		if (oIList != null && bObjectType) {
			oIList = Join(ics, oIList, sObjectType);
		}

		return oIList;
	}

	/**
	 * Joins node rows with their objects' rows; see GetChildren. The node rows are unregistered
	 * and the joined list takes their name.
	 */
	private static IList Join(ICS ics, IList oNodes, String sObjectType) {
		Vector vNodes = new Vector();
		List vObjects = new ArrayList();

		try {
			do {
				String sId = oNodes.getValue(m_sObjectId);
				String sVersion = oNodes.getValue(m_sObjectVersion);
				IList oObject;

				// A node with no oid, or whose object lookup returns null, is left out of the
				// joined list.
				if (sId != null && (oObject = ObjectCatalog.Lookup(ics, sObjectType, Long.valueOf(sId), sVersion == null ? null : Integer.valueOf(sVersion))) != null) {
					// The joined list holds the object's row; the name is not needed.
					ics.RegisterList(oObject.getName(), null);

					FTValList aNode = new FTValList();
					for (int i = 0; i < oNodes.numColumns(); i++) {
						String sValue = oNodes.getValue(oNodes.getColumnName(i));
						// Null node values are stored as empty strings.
						aNode.setValString(oNodes.getColumnName(i), sValue == null ? "" : sValue);
					}
					vNodes.add(aNode);
					// vNodes and vObjects grow together, so entry i of each belongs to the same
					// node.
					vObjects.add(oObject);
				}
			} while (oNodes.moveToRow(1, 0));
		} catch (NoSuchFieldException e) {
			Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
			log.error("no tree column in list " + oNodes.getName(), e);
		}

		String sName = oNodes.getName();
		// The node list is unregistered even after a missing column; its name is reused for the
		// joined list.
		ics.RegisterList(sName, null);

		if (vObjects.isEmpty()) {
			// The errno of the last object lookup tells why.
			return null;
		}

		IList oJoined = new JoinedList(sName, vObjects, new ValueList(ics, sName, vNodes));
		// The joined list takes the node list's name, so a caller that looks the list up by name
		// gets the joined rows.
		ics.RegisterList(sName, oJoined);
		// Cleared because the lookups of skipped nodes may have left errno set.
		ics.ClearErrno();

		return oJoined;
	}

	/**
	 * Writes a node's object, rank and code; a null value clears the column. The parent is not
	 * written: a node changes parent through MoveChild.
	 * 
	 * @param lParentId the node's parent as the caller holds it; not used.
	 * @return int 0 on success, otherwise the errno.
	 */
	public static int SetObject(ICS ics, String sTreeCatalog, Long lNodeId, Long lParentId, String sObjectType, Long lObjectId,
			Integer iObjectVersion, Integer iNodeRank, String sNodeCode) {
		FTValList aValue = new FTValList();

		if (lNodeId != null) {
			aValue.setValString(m_sNodeId, lNodeId.toString());
		}
		// updaterow2 writes only the columns given, so a null value goes as an empty one, which
		// clears the column.
		aValue.setValString(m_sObjectType, sObjectType == null ? "" : sObjectType);
		aValue.setValString(m_sObjectId, lObjectId == null ? "" : lObjectId.toString());
		aValue.setValString(m_sObjectVersion, iObjectVersion == null ? "" : iObjectVersion.toString());
		aValue.setValString(m_sNodeRank, iNodeRank == null ? "" : iNodeRank.toString());
		aValue.setValString(m_sNodeCode, sNodeCode == null ? "" : sNodeCode);

		// Example: SetObject(ics, t, 5L, null, "Article", 12L, null, 3, null) writes otype
		// Article, oid 12 and nrank 3, clears oversion and ncode, and leaves nparentid as it is.
		return UpdateRow2(ics, sTreeCatalog, aValue);
	}

	/**
	 * Moves a node, with its children, under another parent.
	 * 
	 * @param lNewParentId the new parent's node id; null makes the node a root.
	 * @return int 0 on success; -10010 when the new parent is the node or one of the nodes under
	 *              it; the errno of the lookup when the new parent or one above it is missing;
	 *              otherwise the catalog manager's errno.
	 */
	public static int MoveChild(ICS ics, String sTreeCatalog, Long lNodeId, Long lNewParentId) {
		// Walks up from the new parent to a root. Meeting the node itself on the way means the
		// move would create a cycle; for example, moving node 2 under node 7 whose parent is 2
		// fails with the invalid-argument code.
		for (Long lId = lNewParentId; lId != null;) {
			if (lId.equals(lNodeId)) {
				String sMessage = "node " + lNodeId + " cannot move under itself in tree " + sTreeCatalog;
				LogFactory.getLog("com.fatwire.logging.cs.framework").error(sMessage);
				ErrorCode.Set(ics, ErrorCode.m_iInvalidArgument, sMessage);
				return ErrorCode.m_iInvalidArgument;
			}

			AbstractNode oParent;
			// A node on the path that cannot be loaded stops the move with the lookup's errno, so
			// a node is never put under a parent that cannot be loaded.
			if ((oParent = (AbstractNode) AbstractNode.Load(ics, lId, sTreeCatalog)) == null) {
				return ics.GetErrno();
			}
			lId = oParent.GetParentId();
		}

		FTValList aValue = new FTValList();

		if (lNodeId != null) {
			aValue.setValString(m_sNodeId, lNodeId.toString());
		}
		// An empty parent value clears the column, which makes the node a root.
		aValue.setValString(m_sParentId, lNewParentId == null ? "" : lNewParentId.toString());

		return UpdateRow2(ics, sTreeCatalog, aValue);
	}
}
