package com.zalralix.framework.objects;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class for accessing user-defined Content Server tables through the
 * catalog manager.
 */
public abstract class ContentCatalog extends Catalog {

	/**
	 * Adds a new row to the table through the catalog manager.
	 * 
	 * @param ics     the interface variable that is used as the interface
	 *              for calling all other Content Server tags and methods.
	 * @param sName the table name.
	 * @param aValue the list of name/value pairs that specify the column 
	 *              names and values for the new row. 
	 * @param bAllocate     passed to the catalog manager as allocaterow
	 *              ("true" or "false").
	 * @return int The return code denotes the success or failure of the insert.
	 */
	public static int AddRow(ICS ics,
			String sName,
			FTValList aValue,
			boolean bAllocate) {

		// The return value is zero on success, otherwise the errno reported by the catalog manager
		// call.
		int iErrNo = 0;
		// The command fields are set on a copy, so the caller's list is never given ftcmd,
		// tablename or allocaterow.
		FTValList aAddValue = aValue.copy();

		aAddValue.setValString("ftcmd", "addrow");

		aAddValue.setValString("tablename", sName);
		aAddValue.setValString("allocaterow", bAllocate ? "true" : "false");

		Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
		// A false return and a true return with a nonzero errno are both failures; the errno is
		// read in both cases so either one reaches the caller.
		if (!ics.CatalogManager(aAddValue)) {
			iErrNo = ics.GetErrno();
			log.error("error: errno " + iErrNo + " on attempt to call catalog manager for " + "addrow");
		} else if ((iErrNo = ics.GetErrno()) != 0) {
			log.error("error: errno " + iErrNo + " on attempt to add a row");
		}

		return iErrNo;
	}


	
   /**
	* Allocates a new row and returns a map from the column name to value.
	*
	* @param ics  the interface variable that is used as the interface
	*             for calling all other Content Server tags and methods.
	* @param sName  the table name.
	* @param aValue	the list of name/value pairs that specify the column 
	*             names and values for the new row. 
	* @param oldId an optional id passed to the catalog manager as oldId;
	*             may be null.
	*
	* @return An int, the return code denotes the success or failure of the 
	*              allocation. The argument  aValue will be updated with the results, 
	*              that is the columns and their values.
	*/
   public static int AllocateRow(ICS ics, String sName, FTValList aValue,String oldId) {

      int iErrNo    = 0;
      // A fresh list name receives the allocated columns; it is unregistered again once the values
      // have been read.
      String sList  = ics.genID(false);
      // Command fields go on the copy, but the allocated values are written back into aValue
      // itself, so aValue is the output of this call.
      FTValList aAddValue = aValue.copy();

      aAddValue.setValString("ftcmd", "allocaterow");
      aAddValue.setValString("tablename", sName);
      aAddValue.setValString("list", sList);
      // Leaving oldId out, rather than sending it null, is what the three-argument overload relies
      // on.
      if(null!=oldId){
    	  aAddValue.setValString("oldId", oldId);
      }

      Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
      if (!ics.CatalogManager(aAddValue)) {
          iErrNo = ics.GetErrno();
          log.error("Error: errno " + iErrNo+ " on attempt to call catalog manager for " + "allocaterow");
      }
      else if ((iErrNo = ics.GetErrno()) != 0) {
          // An errno of -3 is still returned to the caller but is logged only at debug level,
          // since the message below names it as an expected result of Asset.Load.
          if(-3!=iErrNo){
        	  log.error("Error: errno " + iErrNo + " on attempt to allocate a row for table " + sName);
          }else{
        	  log.debug("errno " + iErrNo + " returned on attempt to allocate a row for table " + sName + ". This usually happens when trying to load flex asset with Asset.Load");
          }
          
      }
      else {
          IList oIList;
          // A missing result list is a failure even though the catalog manager reported success;
          // whatever errno is current then becomes the return value.
          if ((oIList = ics.GetList(sList)) == null) {
              iErrNo = ics.GetErrno();
              log.error("Error: errno " + iErrNo + " on attempt to allocate a row for table " + sName);
          } else { 
              // Each row holds one key/value pair; a row that cannot be read is logged and
              // skipped, and the remaining rows are still copied into aValue.
              if(oIList.hasData()) {
                 String sKey;
                 String sValue;
                 do {
                    try {
                       sKey = oIList.getValue("key");
                       sValue = oIList.getValue("value");
                       aValue.put(sKey, sValue);
                    }
                    catch (Exception ex) {
                        log.error("Failure getting map info: "+ex, ex);
                    }
                 }while (oIList.moveToRow(1, 0)) ;
              }
              // Clearing errno here makes a successful allocation return 0 even if reading a row
              // logged a failure above.
              ics.RegisterList(sList,null);
              ics.ClearErrno();
          }
      }

      return iErrNo;
   }

   /**
	* Allocates a new row and returns a map from the column name to value.
	*
	* @param ics  the interface variable that is used as the interface
	*             for calling all other Content Server tags and methods.
	* @param sName  the table name.
	* @param aValue	the list of name/value pairs that specify the column 
	*             names and values for the new row. 
	*
	* @return An int, the return code denotes the success or failure of the 
	*              allocation. The argument  aValue will be updated with the results, 
	*              that is the columns and their values.
	*/
	public static int AllocateRow(ICS ics,
			String sName,
			FTValList aValue) {
		// Same as the four-argument form with no oldId sent.
		return AllocateRow(ics, sName, aValue, null);
	}

	/**
	 * Create a new user-defined catalog in the database.
	 * 
	 * @param ics the interface variable that is used as the interface
	 *              for calling all other Content Server tags and methods.
	 * @param sName the table name.
	 * @param sUploadDir the directory in which uploadable files will be stored.
	 * @param sAclList the access control list.
	 * @param columns     the column definitions, each a string of the column
	 *              name, a space, and the column value.
	 * @return int The return int denotes the success or failure of the insert.
	 */

	public static int CreateTable(ICS ics,
			String sName,
			String sUploadDir, 
			String sAclList,
			Vector columns) {
		int iErrNo = 0;

		FTValList aCreate = new FTValList();

		// fill out the creation command
		aCreate.setValString("ftcmd", "createtable");  
		// "no" marks a plain user table; ObjectCatalog sends "obj" instead.
		aCreate.setValString("systable", "no");

		aCreate.setValString("tablename", sName);

		if (sUploadDir != null) {
			aCreate.setValString("uploadDir", sUploadDir);            
		}

		if (sAclList != null) {
			aCreate.setValString("aclList", sAclList);
		}

		// Column entries are numbered from 0 with no gaps. An entry whose first space is at index
		// 0, or that has no space, is skipped without using up a number. For example, "title
		// VARCHAR(64)" yields colname0 "title" and colvalue0 "VARCHAR(64)"; only the first space
		// splits, so the rest of the entry stays in the value.
		Iterator oIterator = columns.iterator();
		int iColumn = 0;
		String sRow;
		int iSplit;
		while (oIterator.hasNext()) {
			sRow = oIterator.next().toString();
			if ((iSplit = sRow.indexOf(' ')) > 0) {
				aCreate.setValString("colname" + iColumn, sRow.substring(0, iSplit));
				aCreate.setValString("colvalue" + iColumn, sRow.substring(iSplit + 1));
				iColumn++;
			}
		}

		Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
		if (!ics.CatalogManager(aCreate)) {
			iErrNo = ics.GetErrno();
			log.error("error: errno " + iErrNo + " on attempt to call catalog manager for " + "createtable");
		} else if ((iErrNo = ics.GetErrno()) != 0) {
			log.error("error: errno " + iErrNo + " on attempt to create table");
		}

		return iErrNo;
	}

   /**
	* Delete a row from the database. The supplied parameters
	* should specify values for all primary key fields in the table and any
	* other columns that together make the tuple unique.
	*
	* @param ics  the interface variable that is used as the interface
	*             for calling all other Content Server tags and methods.
	* @param sName  the table name.
	* @param aValue  the list of value pairs that specify the column names 
	*           and values that identify which row to delete based on the 
	*           primary key or other unique kinds of identification.  
	* @return An int, the return int denotes the success or failure of the 
	*              deletion.
	*/
	public static final int DeleteRow(ICS ics,
			String sName,
			FTValList aValue) {

		int iErrNo = 0;
		// The command fields go on a copy so the caller's list keeps only its key columns.
		FTValList aDelVl = aValue.copy();

		aDelVl.setValString("ftcmd", "deleterow");

		aDelVl.setValString("tablename", sName);


		Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
		if (!ics.CatalogManager(aDelVl)) {
			iErrNo = ics.GetErrno();
			log.error("error: errno " + iErrNo + " on attempt to call catalog manager for " + "deleterow");
		} else if ((iErrNo = ics.GetErrno()) != 0) {
			log.error("error: errno " + iErrNo + " on attempt to delete a row");
		}

		return iErrNo;
	}

	/**
	 * Delete a table from the database.
	 * 
	 * @param ics the interface variable that is used as the interface 
	 *             for calling all other Content Server tags and methods.
	 * @param sName name of the table to delete.
	 * 
	 * @return int The return value denotes the success or failure of the delete.
	 */
	public static final int DeleteTable(ICS ics, String sName) {
		int iErrNo = 0;

		FTValList aDel = new FTValList();

		aDel.setValString("ftcmd", "deletetable");

		aDel.setValString("tablename", sName);

		Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
		if (!ics.CatalogManager(aDel)) {
			iErrNo = ics.GetErrno();
			log.error("error: errno " + iErrNo + " on attempt to call catalog manager for " + "deletetable");
		} else if ((iErrNo = ics.GetErrno()) != 0) {
			log.error("error: errno " + iErrNo + " on attempt to delete a catalog");
		}
		return iErrNo;
	}

	/**
	 * Returns a IList that contains the matching rows in the table. Each
	 * name/value pair is set as an ICS variable and its name is added to the
	 * where list passed to SelectTo.
	 * 
	 * @param ics the interface variable that is used as the interface
	 * 			for calling all other Content Server tags and methods.
	 * @param sName -- The table name.
	 * @param aValue -- the list of name/value pairs that specify the column
	 * 				names and values. This list is corresponds to the query
	 * 				parameters used in the where statement of the SQL query.
	 * @param sOrder -- The order to return the row in. This is just an order by statement
	 * 					in the query statement. 
	 * 
	 * @return IList
	 */
	public static final IList Lookup(ICS ics,
			String sName,
			FTValList aValue,
			String sOrder) {

		IList oList;
		// Every key in aValue becomes an ICS variable for SelectTo to read; pushing the variables
		// first lets PopVars restore the caller's variables afterwards.
		ics.PushVars();

		String sWhere = new String();
		String sKey;
		StringBuffer buffer = new StringBuffer();


		// add all variables to the where list
		for (Enumeration e = aValue.keys(); e.hasMoreElements();) {
			sKey = (String) e.nextElement();
			String val = aValue.getValString(sKey);
			ics.SetVar(sKey, val);
			sWhere = AppendToList(sWhere, sKey);
		}

		oList = ics.SelectTo(sName, "*", sWhere, sOrder,
				-1, null, true, buffer);
		// The errno is saved before PopVars and set again after it, so the caller still sees the
		// SelectTo result.
		int iErrno = ics.GetErrno();
		ics.PopVars();
		ics.SetErrno(iErrno);

		return oList;
	}


	/**
	 * Sends replacerow for the given table; returns 0 on success or the catalog manager errno. The
	 * caller's list is copied, not modified.
	 */
	public static final int ReplaceRow(ICS ics, String sName, FTValList  aValue) {
		int iErrNo = 0;
		FTValList aReplaceVl = aValue.copy();

		aReplaceVl.setValString("ftcmd", "replacerow");
		aReplaceVl.setValString("tablename", sName);

		Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
		if (!ics.CatalogManager(aReplaceVl)) {
			iErrNo = ics.GetErrno();
			log.error("error: errno " + iErrNo + " on attempt to call catalog manager for " + "replacerow");
		} else if ((iErrNo = ics.GetErrno()) != 0) {
			log.error("error: errno " + iErrNo + " on attempt to replace a row");
		}

		return iErrNo;

	}

   /**
	* Updates a row through the catalog manager.
	*
	* @param ics 	the interface variable used to access all other
	*				Content Server tags and methods. 
	* @param sName	The table name to update data in. 
	* @param aValue	This list of name/value pairs that specify the column
	* 				names and values. (corresponds to the values to set in
	* 				the SQL query).
	* @return int 	The return int denotes the success or failure of the update.
	 */
	public static final int UpdateRow(ICS ics, String sName, FTValList aValue) {
      int iErrNo     = 0;
      FTValList aUpdateVl  = aValue.copy();
      aUpdateVl.setValString("ftcmd", "updaterow");
      aUpdateVl.setValString("tablename", sName);

      Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
      if (!ics.CatalogManager(aUpdateVl)) {
          iErrNo = ics.GetErrno();
          log.error("error: errno " + iErrNo
                         + " on attempt to call catalog manager for "
                         + "updaterow");
      }
      else if ((iErrNo = ics.GetErrno()) != 0) {
          log.error("error: errno " + iErrNo
                         + " on attempt to update a row");
      }

      return iErrNo;
   }

 

   /**
	* Updates a row through the catalog manager using the updaterow2 command.
	* 
	* @param ics  the interface variable that is used as the interface
	*             for calling all other Content Server tags and methods.
	* @param sName  the table name.
	* @param aValue the list of value pairs that specify the column names 
	*           and values that identify which row to update based on the 
	*           primary key or other unique kinds of identification.  
	* @return int an int, the return code denotes the success or failure 
	*             of the update.
	 */
	public static final int UpdateRow2(ICS ics, String sName, FTValList aValue) {
		int iErrNo = 0;

		FTValList aUpdateVl = aValue.copy();

		aUpdateVl.setValString("ftcmd", "updaterow2");
		aUpdateVl.setValString("tablename", sName);

		Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
		if (!ics.CatalogManager(aUpdateVl)) {
			iErrNo = ics.GetErrno();
			log.error("error: errno " + iErrNo + " on attempt to call catalog manager for " + "updaterow2");
		} else if ((iErrNo = ics.GetErrno()) != 0) {
			log.error("error: errno " + iErrNo + " on attempt to update a row");
		}

		return iErrNo;
	}

	/**
	 * Touches a row in the DB through the catalog manager.
	 * 
	 * @param ics  the interface variable that is used as the interface
	 *             for calling all other Content Server tags and methods.
	 * @param sName  the table name.
	 * @param aValue	the list of name/value pairs that identify the row
	 *             to touch. 
	 * @return The int The return value denotes the success or failure of the touch.
	 */
	public static final int touchRow(ICS ics,String sName,FTValList aValue) {
		// Like UpdateRow, failures are logged as an update failure, but the command sent is
		// touchrow.
		int iErrNo = 0;

		FTValList aTouchVl = aValue.copy();

		aTouchVl.setValString("ftcmd", "touchrow");
		aTouchVl.setValString("tablename", sName);

		Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
		if (!ics.CatalogManager(aTouchVl)) {
			iErrNo = ics.GetErrno();
			log.error("error: errno " + iErrNo + " on attempt to call catalog manager for " + "touchrow");
		} else if ((iErrNo = ics.GetErrno()) != 0) {
			log.error("error: errno " + iErrNo + " on attempt to update a row");
		}

		return iErrNo;
	}
}
