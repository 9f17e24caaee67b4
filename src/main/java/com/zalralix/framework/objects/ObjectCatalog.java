package com.zalralix.framework.objects;

import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class for accessing user-defined Content Server object tables that
 * have object ids and, optionally, versions.
 */
public abstract class ObjectCatalog extends ContentCatalog {

    public static final String m_sObjectId = "id";
    public static final String m_sObjectVersion = "version";


   /**
	* Creates a user-defined object catalog in the database.
	*
	* @param ics  the interface variable that is used as the interface
	*             for calling all other Content Server tags and methods.
	* @param sName  the table name.
	* @param bVersion  if true, the table is created with versioning.
	* @param sUploadDir  the directory where uploadable files are stored. 
	* @param sAclList  the access control lists applied to the table. 
	* @param oColumns  the column definitions, each a string of the column
	*           name, a space, and the column value.
	* @return An int, the return int denotes the success or failure of the 
	*              creation.
	*/
  public static int CreateTable(ICS ics,
									  String sName,
                                      boolean bVersion,
                                      String sUploadDir,
										String sAclList,
										Vector oColumns) {
		int iErrNo = 0;

		FTValList aCreate = new FTValList();

		// fill out the creation command
		aCreate.setValString("ftcmd","createtable");
		// "obj" marks an object table, as opposed to "no" in ContentCatalog.CreateTable.
		aCreate.setValString("systable","obj");
		aCreate.setValString("tablename",sName);

		if(bVersion){
			aCreate.setValString("version","yes");
        }

		if(sUploadDir!=null)
			aCreate.setValString("uploadDir", sUploadDir);

		if(sAclList!=null)
			aCreate.setValString("aclList", sAclList);

		Iterator oIterator = oColumns.iterator();
		int iColumn = 0;
		String sRow;
		int iSplit;
		while(oIterator.hasNext()) {
			sRow = oIterator.next().toString();

			// Entries are split as in ContentCatalog.CreateTable: the first space divides the name
			// from the value, and entries with no such split are skipped.
			if((iSplit = sRow.indexOf(' ')) > 0) {
				aCreate.setValString("colname"+iColumn,sRow.substring(0,iSplit));
				aCreate.setValString("colvalue"+iColumn,sRow.substring(iSplit+1));
				iColumn++;
			}
		}

      Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
      if(!ics.CatalogManager(aCreate)) {
        iErrNo = ics.GetErrno();
        log.error("error: errno " + iErrNo + " on attempt to call catalog manager for " + "createtable");
      }
      else if((iErrNo = ics.GetErrno()) != 0) {
        log.error("error: errno " + iErrNo + " on attempt to create table");
      }

      return iErrNo;
   }
   
   /**
    * A null id or version is left out of the where list; with both null, SelectTo gets an empty
    * where list.
    */
   public static final IList Lookup(ICS ics,
                                     String sName,
                                     Long oId,
                                     Integer oVersion){

        IList oIList;
        ics.PushVars();

        String sColumnList = new String();

        if(oId!=null){
          ics.SetVar(m_sObjectId,oId.toString());
          sColumnList = AppendToList(sColumnList,m_sObjectId);
        }

        if(oVersion!=null){
          ics.SetVar(m_sObjectVersion,oVersion.toString());
          sColumnList = AppendToList(sColumnList,m_sObjectVersion);
        }


        StringBuffer oBuffer = new StringBuffer();

        oIList = ics.SelectTo(sName,
							"*",
							sColumnList,
							null,
							-1,
							null,
							true,
							oBuffer);
        // The errno is kept across PopVars so the caller sees the SelectTo result.
        int iErrno = ics.GetErrno();
        ics.PopVars();
        ics.SetErrno(iErrno);

        return oIList;
    }

}
