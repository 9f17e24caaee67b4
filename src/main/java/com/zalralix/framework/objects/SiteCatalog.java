package com.zalralix.framework.objects;

import COM.FutureTense.Cache.Satellite;
import COM.FutureTense.ContentServer.CacheInfo;
import COM.FutureTense.ContentServer.PageData;
import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;
import COM.FutureTense.Interfaces.Utilities;

import com.fatwire.cs.core.db.TransactionBlock;
import com.fatwire.cs.core.db.TransactionBlockFct;
import com.fatwire.cs.core.db.TransactionCallback;
import com.fatwire.cs.core.db.TransactionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is designed to manage all access on the SiteCatalog table.
 * There is only one table, which means that all methods in this class
 * are static.
 */
public class SiteCatalog {
    static Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");

	// database column names
	private static final String ROOT_ELEMENT = "rootelement";
	private static final String PAGELETONLY = "pageletonly";
	private static final String CSSTATUS = "csstatus";
	private static final String RESARGS1 = "resargs1";
	private static final String RESARGS2 = "resargs2";
	private static final String PAGECRITERIA = "PageCriteria".toLowerCase();
	private static final String CS_CACHE_INFO = "cscacheinfo";
	private static final String SS_CACHE_INFO = "sscacheinfo";
	private static final String ACL = "acl";
	private static final String siteCatalogPageData = "SiteCatalogPageData";

	/**
	 * Post-commit satellite updates run on a fixed pool of this many threads, with one task per
	 * satellite.
	 */
	private static final int _threadSize = 5;
	/**
	 * Pages are sent to each satellite in batches of at most this many, so 200 pages go out as 94,
	 * 94 and 12.
	 */
	private static final int _chunkSize = 94;

	/**
	 * This method inserts the supplied <code>PageData</code> objects into
	 * the SiteCatalog table
	 * <p>
	 * @param ics A valid ICS object.  Will throw NPE if this is null
	 * @param pages The pagedata objects that will be added to the SiteCatalog.
	 * Theses objects must contain pagenames that do not exist in the table already.
	 * To modify existing entries, use the <code>update</code> method.
	 * @return 0 if successful, or a negative errnus.GENERIC or sub-system error
	 * if the database call fails for some reason
	 * @see com.zalralix.framework.objects.SiteCatalog#update
	 */
	public static int add(final ICS ics, final PageData[] pages) {
		int result = 0;
		FTValList inList = new FTValList();
		inList.setValString("ftcmd", "addrows");
		inList.setValString("tablename", "SiteCatalog");
		for (int i = 0; i < pages.length; i++) {
			log.debug("Adding page to SiteCatalog " + pages[i]);
			inList.setValString("pagename" + i, pages[i].toString());
			inList.setValString(ROOT_ELEMENT + i, pages[i].getRootElement());
			inList.setValString(PAGELETONLY + i, (pages[i].isPageletOnly() ? "T" : "F"));
			inList.setValString(CSSTATUS + i, pages[i].getStatus());

			// split the arguments out into two columns...
			StringBuffer res1 = new StringBuffer();
			StringBuffer res2 = new StringBuffer();
			splitEvenly(pages[i].getDefaultArguments(), res1, res2);
			inList.setValString(RESARGS1 + i, res1.toString());
			inList.setValString(RESARGS2 + i, res2.toString());

			inList.setValString(PAGECRITERIA + i, stringFromList(pages[i].getPageCriteria()));
			// cache parameters
			inList.setValString(CS_CACHE_INFO + i, pages[i].getCSCacheInfo().toString());
			inList.setValString(SS_CACHE_INFO + i, pages[i].getSSCacheInfo().toString());
			inList.setValString(ACL + i, pages[i].getAcl());
		}

		// CatalogManager can report success while still leaving a nonzero errno, so both are
		// checked, and the errno found is returned.
		if (!ics.CatalogManager(inList)) {
			result = ics.GetErrno();
			log.error("error: errno " + result + " on attempt to call catalog manager to add pages to SiteCatalog");
		} else if (ics.GetErrno() != 0) {
			result = ics.GetErrno();
			log.error("error: errno " + result + " on attempt to add pages to SiteCatalog");

		}

		// Satellites are told about the pages whether or not the table write succeeded.
		updateAllSatellites(ics, pages);

		return result;
	}
	
	/**
	 * This method removes the supplied pagenames
	 * <p>
	 * @param ics A valid ICS object.  Will throw NPE if this is null
	 * @param pagenames an array of pagenames that should be removed
	 * @return 0 if successful, or a negative errnus.GENERIC or sub-system error
	 * if the database call fails for some reason
	 * @see com.zalralix.framework.objects.SiteCatalog#update
	 */
	public static int remove(final ICS ics, final String[] pagenames) {
		Set unregisteredPages = new HashSet();
		int result = 0;
		FTValList inList = new FTValList();
		inList.setValString("ftcmd", "deleterows");
		inList.setValString("tablename", "SiteCatalog");
		for (int i = 0; i < pagenames.length; i++) {
			log.debug("Deleting page from SiteCatalog " + pagenames[i]);
			inList.setValString("pagename" + i, pagenames[i]);
			// Satellites only need the names of removed pages, so bare PageData objects are built
			// from them.
			unregisteredPages.add(new PageData(pagenames[i]));
		}
		if (!ics.CatalogManager(inList)) {
			result = ics.GetErrno();
			log.error("error: errno " + result + " on attempt to call catalog manager to delete pages from SiteCatalog");
		} else if (ics.GetErrno() != 0) {
			result = ics.GetErrno();
			log.error("error: errno " + result + " on attempt to delete pages from SiteCatalog");
		}

		updateAllSatellites(ics, (PageData[]) unregisteredPages.toArray(new PageData[unregisteredPages.size()]));

		return result;
	}
	
	/**
	 * This method removes the pages that have the supplied rootElements
	 * <p>
	 * @param ics A valid ICS object.  Will throw NPE if this is null
	 * @param elements an array of rootelements that should be removed
	 * @return 0 if successful, or a negative errnus.GENERIC or sub-system error
	 * if the database call fails for some reason
	 * @see com.zalralix.framework.objects.SiteCatalog#update
	 */
	public static int removeByRootElement(final ICS ics, final String[] elements) {
		log.debug("Deleting SiteCatalog pages by root element");
		PageData[] pages = getByRootElement(ics, elements);
		String[] pagenames = new String[pages.length];
		for (int i = 0; i < pages.length; i++) {
			pagenames[i] = pages[i].toString();
		}
		return remove(ics
				, pagenames);
	}

	/**
	 * This method returns an array of <code>PageData</code> objects
	 * that match the specified pagenames.  Returned objects will have
	 * their isRegister bit set to true.
	 * <p>
	 * @param ics A valid ICS object.  Will throw NPE if this is null
	 * @param page The pagenames that will be used to find entries in the 
	 * SiteCatalog.  Each pagename in this array will in turn be used to find
	 * one (or more) entries in the table.
	 * @return The array of pagedata objects that correspond to the supplied
	 * pagenames.  This array may be longer than the pagenames array if there was
	 * more than one matching entry in the SiteCatalog.  If no matching entries 
	 * are found, then this array will be of size 0.
	 */
	public static PageData[] get(final ICS ics, final String[] page) {
		StringBuffer buffer = new StringBuffer();
		IList result = ics.SQL("SiteCatalog", buildQry(ics, "select *", "pagename", page), null, -1, true, buffer);
		// Parsing must finish before the list is released by registering its name to null.
		PageData[] retval = parseIList(ics, result);
		if (result != null) {
			ics.RegisterList(result.getName(), null);
		}
		return retval;
	}


	/**
	 * This method returns an array of PageData objects
	 * that match the specified rootElement.  Returned objects will have
	 * their isRegister bit set to true.
	 * <p>
	 * @param ics A valid ICS object.  Will throw NPE if this is null.
	 * @param element The rootElements that will be used to find entries in the
	 * SiteCatalog.  Each rootElement in this array will in turn be used to find
	 * one (or more) entries in the table.
	 * @return The array of pagedata objects that correspond to the supplied
	 * rootElements.  This array may be longer than the pagenames array if there was
	 * more than one matching entry in the SiteCatalog.  If no matching entries
	 * are found, then this array will be of size 0.
	 */
	public static PageData[] getByRootElement(final ICS ics, final String[] element) {
		StringBuffer buffer = new StringBuffer();
		IList result = ics.SQL("SiteCatalog", buildQry(ics, "select *", "rootelement", element), null, -1, true, buffer);
		PageData[] retval = parseIList(ics, result);
		if (result != null) {
			ics.RegisterList(result.getName(), null);
		}
		return retval;
	}

	/**
	 * This method replaces the data in the supplied pagedata included 
	 * in the table.  In effect it performs a delete and add.
	 * <p>
	 * @param ics A valid ICS object.  Will throw NPE if this is null
	 * @param pages the pages that should be updated in the table
	 * @return 0 if successful, or a negative errno.GENERIC or sub-system error
	 * if the database call fails for some reason.  It is possible that if this
	 * method returns an error, the pagedata may be in an inconsistent state
	 * in the database.
	 */
	public static int update(final ICS ics, final PageData[] pages) {
		List pnames = new ArrayList();
		for (int i = 0; i < pages.length; i++) {
			pnames.add(pages[i].toString());
		}
		// Remove runs before add so that add inserts names no longer in the table. The remove
		// errno is only logged, and the add errno is returned. Satellites are notified by both
		// calls.
		int errno = SiteCatalog.remove(ics, (String[])pnames.toArray(new String[pages.length]));
		if (errno < 0) {
			log.error("Failure removing old entries from SiteCatalog during update!");
		}
		errno = SiteCatalog.add(ics, pages);
		if (errno < 0) {
			log.error("Failure adding new pages to SiteCatalog during update!");
		}

		return errno;
	}

	private static final String stringFromList(Collection oCollection) {
		StringBuffer oStringBuffer = new StringBuffer();
		for (Iterator iterator = oCollection.iterator(); iterator.hasNext();) {
			oStringBuffer.append(iterator.next());
			if (iterator.hasNext()) {
				oStringBuffer.append(',');
			}
		}
		return oStringBuffer.toString();
	}

	/**
	 * Spreads the non-null entries over two query-string buffers, always appending to the shorter
	 * one, with ties going to s1. Both buffers are cleared first. With a=1, bb=22, c=3 in that
	 * order, s1 gets "a=1&c=3" and s2 gets "bb=22".
	 */
	private static void splitEvenly(Map m, StringBuffer s1, StringBuffer s2) {
		s1.setLength(0);
		s2.setLength(0);
		Iterator it = m.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry me = (Map.Entry) it.next();
			if (null == me.getValue()) {
				continue;
			}
			if (s1.length() > s2.length()) {
				if (s2.length() > 0) {
					s2.append("&");
				}
				s2.append(me.getKey()).append("=").append(me.getValue());
			} else {
				if (s1.length() > 0) {
					s1.append("&");
				}
				s1.append(me.getKey()).append("=").append(me.getValue());
			}
		}
	}

	private static PageData[] parseIList(final ICS ics, final IList list) {
		ArrayList out = new ArrayList();
		int i = 1;
		// IList rows are 1-based. moveTo(++i) advances before the bound check, so the loop stops
		// after row numRows. A null or empty list gives an empty array.
		for (; list != null && list.hasData() && i <= list.numRows(); list.moveTo(++i)) {
			String name = null;
			try {
				name = list.getValue("pagename");
				PageData result = new PageData(name);
				result.setRootElement(list.getValue(ROOT_ELEMENT));
				Map oMap = new HashMap();
				// The two columns written by splitEvenly are merged back into one map. No
				// arguments means the shared empty map.
				Utilities.getParams(list.getValue(RESARGS1), oMap, false);
				Utilities.getParams(list.getValue(RESARGS2), oMap, false);
				result.setDefaultArguments(oMap.isEmpty() ? Collections.EMPTY_MAP : oMap);
				String sPC = list.getValue(PAGECRITERIA);
				List lPC = null;
				if (sPC != null) {
					lPC = new ArrayList();
					try {
						// Criteria are trimmed and blank tokens dropped. If none remain, the
						// criteria are null rather than an empty list.
						StringTokenizer tokenizer = new StringTokenizer(sPC, ",", false);
						while (tokenizer.hasMoreTokens()) {
							String s = tokenizer.nextToken().trim();
							if (Utilities.goodString(s)) {
								lPC.add(s);
							}
						}
					} catch (Exception e) { }
					if (lPC.size() == 0) {
						lPC = null;
					}
				}
				result.setPageCriteria(lPC);
				// cache parameters
				result.setCSCacheInfo(COM.FutureTense.ContentServer.CacheInfo.getCacheInfo(list.getValue(CS_CACHE_INFO), ics));
				result.setSSCacheInfo(COM.FutureTense.ContentServer.CacheInfo.getCacheInfo(list.getValue(SS_CACHE_INFO), ics));
				String acl;
				if ((acl = list.getValue(ACL)) != null) {
					acl = acl.trim();
				}
				result.setAcl(acl);
				result.setStatus(list.getValue(CSSTATUS));
				// Only "T" means pagelet-only, matching the T/F values that add writes.
				result.setPageletOnly("T".equals(list.getValue(PAGELETONLY)));
				result.setRegistered(true);
				out.add(result);
			} catch (Exception e) {
				log.error("Unexpected failure constructing PageData object from SiteCatalog data!", e);
				out.add(new PageData(name));
			}
		}

		return (PageData[]) out.toArray(new PageData[out.size()]);
	}

	private static final String buildQry(final ICS ics, final String verb, final String wherecol, final String[] wherevalues) {
		StringBuffer bf = new StringBuffer(verb);
		bf.append(" from ").append("SiteCatalog");
		bf.append(" where ").append(wherecol);
		// One value uses =, several use an IN list, and every value is quoted through quoteSQL.
		if (wherevalues.length == 1) {
			bf.append(" = ");
			bf.append(quoteSQL(ics, wherevalues[0]));
		} else {
			boolean comma = false;
			bf.append(" in (");
			for (int i = 0; i < wherevalues.length; i++) {
				if (comma) {
					bf.append(',');
				}
				bf.append(quoteSQL(ics, wherevalues[i]));
				comma = true;
			}
			bf.append(")");
		}

		return bf.toString();
	}

	private static String quoteSQL(final ICS ics, final String input) {
		// Single quotes are doubled before the value replaces $string in the cc.stringpicture
		// template, so O'Brien becomes O''Brien.
		String cleanInput = Utilities.replaceAll(input, "'", "''");
		String stringPicture = ics.GetProperty("cc.stringpicture");
		return Utilities.replaceAll(stringPicture, "$string", cleanInput);
	}
	
	private static boolean updateAllSatellites(final ICS ics, final PageData[] pd) {
		boolean result = true;
		
		// The satellite set is read now, and the post-commit callback uses this same set.
		final Set allPDs = Satellite.getAll(ics);
		final TransactionBlock block = TransactionBlockFct.getCurrentBlock();
		
		/* if no transaction is open just do automatically */
		if (null == block) {
			// Without a transaction each satellite is updated synchronously, and the result is
			// true only if every update succeeded.
			for (final Iterator it = allPDs.iterator(); it.hasNext();) {
				final Satellite ss = (Satellite) it.next();
				final boolean res = ss.updatePageData(pd);
				result = result && res;
			}
		} else {
			// Within a transaction the pages are collected in one global block parameter. Only the
			// first call registers the post-commit callback, and later calls append to the list,
			// so satellites get all pages of the transaction after commit. The return value is
			// then always true.
			Object param = block.getParam(siteCatalogPageData, TransactionBlock.Scope.GLOBAL);
			if (null == param) {
				final List pageData = new ArrayList();

				// First time we receive this event register a post commit to send
				// pagedata to satellites
				
				/* adding param to TransactionBlock that maintains the list*/
				pageData.addAll(Arrays.asList(pd));
				block.setParam(siteCatalogPageData, pageData, TransactionBlock.Scope.GLOBAL);

			    /* The commitNotification callback to call ss update once tablecommit is complete			     */
			    block.registerCallback(TransactionEvent.POST_COMMIT, new TransactionCallback() {
	            	public void execute() throws Exception {
						// A pool of this commit's own, shut down once its tasks are handed in.
						final ExecutorService executor = Executors.newFixedThreadPool(_threadSize);
			            // The list is read at commit time, so it includes pages appended after the
			            // callback was registered.
			            final List pds = (List) block.getParam(siteCatalogPageData, TransactionBlock.Scope.GLOBAL);
						for (final Iterator it = allPDs.iterator(); it.hasNext();) {
							final Satellite ss = (Satellite) it.next();
							final Runnable runnable = new Runnable() {
								public void run() {
									List temp;
									int size = pds.size();
									// send the pages in chunks of _chunkSize
									for(int i =0; i<= (size-1) / _chunkSize; i++) {
										if(size > (i+1)*_chunkSize) {
											temp = pds.subList(i * _chunkSize, (i+1) * _chunkSize);
										}
										else {
											temp = pds.subList(i * _chunkSize, size);
										}
										if (!ss.updatePageData((PageData[])temp.toArray(new PageData[temp.size()]))) {
											log.warn("Update pagedata failed for Satellite Server " + ss.getId() + " for pages " + temp.toString());
										}
									}
								}
							};
							   executor.execute(runnable);
						}
						executor.shutdown();
	                }
	            }, TransactionBlock.Scope.GLOBAL); 
		    } else { 
	            /* Adding pd to the list if param is already set for the block */
				List pageData = (List) param;
	            pageData.addAll(Arrays.asList(pd));
		    }
		}
		return result;
	}
	
}
