package com.zalralix.framework.objects;

import COM.FutureTense.Interfaces.FTVAL;
import COM.FutureTense.Interfaces.FTValList;
import COM.FutureTense.Interfaces.ICS;
import COM.FutureTense.Interfaces.IList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A named list of field values backed by an FTValList.
 */
public class FieldList implements Serializable {

    /**
     * Must stay fixed so that serialized forms remain compatible.
     */
    private static final long serialVersionUID = 5836110463492032607L;
	
  protected static final Log log = LogFactory.getLog("com.fatwire.logging.cs.framework");
   
   /**
    * This name selects the catalog definition used by Gather and is written after the values
    * during serialization.
    */
   private String m_sListName = null;
   
   private FTValList m_aValue = new FTValList();

/**
 * FieldList constructor.
 * @param listname String, the name of the list.
 */
   public FieldList(String listname) {

         m_sListName = listname;
    }

    /**
     * Wipe out all the fields in this list
     */
    public final void Clear() {
           m_aValue.clear();
    }

    /**
     * Wipe out a field in this list by name
     * @param sName String
     */
    public final void Clear(String sName) {
           m_aValue.remove(sName);
    }

    /**
     * Checks to see if a field of a given name is empty
     * @param name String
     * @return boolean, true if the field is empty or unset, false otherwise
     */
    public boolean IsEmpty(String name) {
        // A field that was never set counts as empty.
        boolean result = true;
        FTVAL val = null;
        if ((val = m_aValue.getVal(name)) != null) {
            result = val.isEmpty();
        }
        return result;
    }

    /**
     * Copies all fields from the given IList to this FieldList
     * @param ics ICS
     * @param list IList
     * @see COM.FutureTense.Interfaces.IList
     */
    public void Gather(ICS ics, IList list) {

           Gather(ics, list, true);
    }

    /**
     * Copies all fields defined for this list's table from the given IList
     * to this FieldList.
     *
     * @param ics ICS
     * @param list IList
     * @param bAllowLazyLoad boolean
     * @see COM.FutureTense.Interfaces.IList
     */
    public void Gather(ICS ics, IList list, boolean bAllowLazyLoad) {
      // Only columns from the catalog definition of Name() are copied; other columns in list are
      // ignored. Any exception ends the copy at that column and leaves the fields already set in
      // place.
      IList oColumn = null;

      try {
        oColumn = Catalog.CatalogDef(ics, Name());

        String sName;
        String sType;
        do{
          sName = oColumn.getValue("COLNAME");
          sType = oColumn.getValue("COLTYPE");

          // Binary columns are read as bytes, first through the CS IList byte accessor and
          // otherwise through getObject.
          if ("(binary)".equals(sType)) {
        	  try{
        		  Set(sName, ((COM.FutureTense.CS.IList)list).getByteValue(sName));
        	  }catch(Exception e){
        		  Set(sName, (byte[]) list.getObject(sName));
        	  }
          }
          else {
            // Set with a null String removes the field, so a null column value clears any earlier
            // value.
            Set(sName, list.getValue(sName));
          }
        }
        while (oColumn.moveToRow(1, 0));

        // This runs only if every column was copied.
        ics.ClearErrno();
      } catch (Exception e) {
        log.error("Exception reading from a list for " + Name(), e);
      } finally {
        // The definition list is always unregistered, even after a failure.
        if (oColumn != null) {
          ics.RegisterList(oColumn.getName(), null);
        }
      }

    }

	/**
	 * Get a field of the given name from this Field list.
	 * Binary data is returned as a string if the field has no string value.
	 * @param name String, the name of the field
	 * @return String, the field with the given name if it exists, null otherwise
	 */
    public String Get(String name) {
        String result = null;
        byte [] bytes = null;
        // The string value wins; a binary value is decoded with the platform default charset only
        // when no string is set.
        if ((result = m_aValue.getValString(name)) == null) {
            if ((bytes = m_aValue.getValBLOB(name)) != null) {			
				result = new String(bytes);  
            }
        }
        return result;
    }

              
    /**
	 * Get a field of the given name from this Field list.
	 * @param name String, the name of the field
	 * @return byte[], the binary field with the given name if it exists, 
	 * 	null otherwise
	 */         
	public byte[] GetBinary(String name) {
		return m_aValue.getValBLOB(name);
	}


    /**
     * Gets a field from this FieldList and returns the value
     * as a Byte.
     *
     * @param name the name of the field to retrieve
     * @return the field as a Byte, or null if there was an
     * error.
     */
    public final Byte GetByte(String name) {
           String temp = null;
           Byte result = null;
           if ((temp = Get(name)) != null) {
                  try {
                         result = Byte.valueOf(temp);
                  } catch (NumberFormatException e) {
                         // not a number: result stays null
                  }
           }
           return result;
    }

    /**
     * Gets a field from this FieldList and returns the value
     * as a Double.
     *
     * @param name the name of the field to retrieve
     * @return the field as a Double, or null if there was an
     * error.
     */
    public final Double GetDouble(String name) {
           String temp = null;
           Double result = null;
           if ((temp = Get(name)) != null) {
                  try {
                         result = Double.valueOf(temp);
                  } catch (NumberFormatException e) {
                         // not a number: result stays null
                  }
           }
           return result;
    }

    /**
     * Gets a field from this FieldList and returns the value
     * as a Float.
     *
     * @param name the name of the field to retrieve
     * @return the field as a Float, or null if there was an
     * error.
     */
    public final Float GetFloat(String name) {
           String temp = null;
           Float result = null;
           if ((temp = Get(name)) != null) {
                  try {
                         result = Float.valueOf(temp);
                  } catch (NumberFormatException e) {
                         // not a number: result stays null
                  }
           }
           return result;
    }

    /**
     * Gets a field from this FieldList and returns the value
     * as an Integer.
     *
     * @param name the name of the field to retrieve
     * @return the field as an Integer, or null if there was an
     * error.
     */
    public final Integer GetInteger(String name) {
           String temp = null;
           Integer result = null;
           if ((temp = Get(name)) != null) {
                  try {
                         result = Integer.valueOf(temp);
                  } catch (NumberFormatException e) {
                         // not a number: result stays null
                  }
           }
           return result;
    }

    /**
     * Gets a field from this FieldList and returns the value
     * as a Long. Decimal values are truncated.
     *
     * @param name the name of the field to retrieve
     * @return the field as a Long, or null if there was an
     * error.
     */
    public final Long GetLong(String name) {

           String temp = null;
           Long result = null;
           if ((temp = Get(name)) != null) {
                  try {
                         // A value such as "12.9" fails the Long parse, then parses as a Double
                         // and is truncated to 12; "-12.9" gives -12.
                         result = Long.valueOf(temp);
                  }catch (NumberFormatException e) {
                  	try{
                  		result = new Long(Double.valueOf(temp).longValue());
                  	}catch(NumberFormatException e1){
                  		// not a number: result stays null
                 }
              }
           }
           return result;
    }

    /**
     * Gets a field from this FieldList and returns the value
     * as a Short.
     *
     * @param name the name of the field to retrieve
     * @return the field as a Short, or null if there was an
     * error.
     */
    public final Short GetShort(String name) {
           String temp = null;
           Short result = null;
           if ((temp = Get(name)) != null) {
                  try {
                         result = Short.valueOf(temp);
                  } catch (NumberFormatException e) {
                         // not a number: result stays null
                  }
           }
           return result;
    }

    /**
     * Gets the raw value of a field from this FieldList.
     *
     * @param name the name of the field to retrieve
     * @return the field as an FTVAL, null if field is not set
     */
    public FTVAL GetValue(String name) {
           return m_aValue.getVal(name);
    }
    
    /**
     * Gives direct access to the underlying value list.
     *
     * @return FTValList
     */
    public final FTValList GetValList() {
           return m_aValue;
    }

    /**
     * Gets the name assigned to this list.
     *
     * @return the name of this list
     */
    public final String Name() {
           return m_sListName;
    }

    /**
     * Sets a field in this FieldList to the indicated value
     * by adding it to the value list. A null value removes the field.
     *
     * @param name the name of the field to set
     * @param value the String value to be given
     */
   public void Set(String name, String value) {
          if (value != null) {
                           m_aValue.setValString(name,value);
          } else {
                  m_aValue.remove(name);
          }
     }

    /**
	 * Sets a field in this FieldList to the indicated value
	 * by adding it to the value list.
	 *
	 * @param name the name of the field to set
	 * @param value the number value to be given
	 */
	public void Set( String name, Number value ) {
		if (value != null) {
			// The stored form is the number's toString, so GetInteger and the other getters read
			// it back by parsing.
			Set( name, value.toString() );
		} else {
			Clear( name );
		}
	}

        /**
	 * Sets a field in this FieldList to the indicated binary value
	 * by adding it to the value list. A null value removes the field.
	 *
	 * @param name the name of the field to set
	 * @param value the binary value to be given
	 */
	public void Set(String name, byte[] value) {

		if (value != null) {
			m_aValue.setValBLOB(name, value , value.length );
		}else{
			m_aValue.remove( name );
		}
	}


    /**
	 * Sets a field in this field list to the given FTVAL
	 * the value list.
	 *
	 * @param name the name of the field to set
	 * @param value the value to set the field to. 
	 */
        public void Set(String name,FTVAL value){
              	if (value != null) {
					m_aValue.setVal(name,value);
		}else{
			m_aValue.remove( name );
		}
        }

	public void SetFile(String name, String filename){
               if(filename!=null){
                 m_aValue.setValBLOBFile(name,filename);
               }else{
    		 m_aValue.remove(name);
              }
        }
	
	
	/**
	 * Writes out the values and the name of this list.
	 * 
	 * throws IOException
	 */
	public void writeBinaryObject(ObjectOutputStream s) throws IOException {
		writeFTValList(s);
		s.writeObject(m_sListName);
	
	}
	
	/**
	 * Writes out the values and the name of this list, passing the
	 * flag on to each value's serialization.
	 * 
	 * throws IOException
	 */
	public void writeBinaryObject(ObjectOutputStream s, boolean isPublishCompileSerialization) throws IOException {
		writeFTValList(s, isPublishCompileSerialization);
		s.writeObject(m_sListName);
	
	}
	
	/**
	 * Writes the number of values, then each key followed by its value.
	 * @throws IOException 
	 *  
	 */
	private void writeFTValList(ObjectOutputStream s) throws IOException {
		//write out # of elements
		int numElements = m_aValue.size();
		// The layout is the count, then key/value pairs, then the list name; readBinaryObject must
		// read the same layout in the same order.
		s.writeInt(numElements);
		Set ftvalEntrySet = m_aValue.keySet();
		Iterator iter = ftvalEntrySet.iterator();
		while (iter.hasNext()) {
			String key = (String)iter.next();
			FTVAL val = m_aValue.getVal(key);
			s.writeObject(key);
			// A null FTVAL under a key would fail here; the Set methods store a null value by
			// removing the key instead.
			val.writeObject(s);
		}
	}

	/**
	 * Writes the number of values, then each key followed by its value.
	 * @throws IOException 
	 *  
	 */
	private void writeFTValList(ObjectOutputStream s, boolean isPublishCompileSerialization) throws IOException {
		//write out # of elements
		int numElements = m_aValue.size();
		s.writeInt(numElements);
		Set ftvalEntrySet = m_aValue.keySet();
		Iterator iter = ftvalEntrySet.iterator();
		while (iter.hasNext()) {
			String key = (String)iter.next();
			FTVAL val = m_aValue.getVal(key);
			s.writeObject(key);
			val.writeObject(s, isPublishCompileSerialization);
		}
	}
	
	
	/**
	 * Reads the values and the name of this list.
	 * 
	 * @throws Exception 
	 */
	public void readBinaryObject(ObjectInputStream s) throws Exception {
		readFTValList(s);
		m_sListName = (String)s.readObject();
	}
	
	/**
	 * Reads the values and the name of this list, passing the
	 * flag on to each value's deserialization.
	 * 
	 * @throws Exception 
	 */
	public void readBinaryObject(ObjectInputStream s, boolean usePathFromDeserialization) throws Exception {
		readFTValList(s,usePathFromDeserialization);
		m_sListName = (String)s.readObject();
	}

	/**
	 * The values read are added to the current fields without clearing them first, so a key that
	 * is already present is overwritten.
	 */
	private void readFTValList(ObjectInputStream s) throws IOException, ClassNotFoundException {
		//count elements, construct
		int numElements = s.readInt();
		for (int x = 0; x < numElements; x++) {
			String key = (String)s.readObject();
			FTVAL val = new FTVAL();
			val.readObject(s);
			m_aValue.setVal(key,val);
		}
	}
	
	private void readFTValList(ObjectInputStream s, boolean usePathFromDeserialization) throws IOException, ClassNotFoundException {
		//count elements, construct
		int numElements = s.readInt();
		for (int x = 0; x < numElements; x++) {
			String key = (String)s.readObject();
			FTVAL val = new FTVAL();
			val.readObject(s, usePathFromDeserialization);
			m_aValue.setVal(key,val);
		}
	}

}
