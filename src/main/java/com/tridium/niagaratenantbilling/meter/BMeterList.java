/*
 * Pairs meter ords with percentages in two parallel arrays, where index i of one belongs to index
 * i of the other. make and decodeFromString build new instances, equals compares both arrays
 * element by element, and the getters return copies of the arrays. The binary form writes the same
 * text that decodeFromString reads, so both encodings share one layout.
 */
package com.tridium.niagaratenantbilling.meter;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.sys.BDouble;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.TextUtil;

/**
 * Holds a list of BMeter ords and percentages.
 */
public final class BMeterList
  extends BSimple
{

////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

  public static final BMeterList NULL = new BMeterList();
  /**
   * DEFAULT is the same instance as NULL, an empty list with zero-length arrays.
   */
  public static final BMeterList DEFAULT = NULL;
  
  public static final BMeterList make(BOrd[] ords, BDouble[] dbls)
  {
    BMeterList ret = new BMeterList();
    // The given arrays are stored without copying, so they stay shared with the caller.
    // encodeToString reads dbls at the index of each ord, so dbls must be at least as long as
    // ords.
    ret.ords = ords;
    ret.dbls = dbls;
    return ret;
  }
  
  //////////////////////////////////////////////////////////////////////
  // Access
  //////////////////////////////////////////////////////////////////////

  public boolean equals(Object obj)
  {
    if (obj == null) return false;
    if (!(obj instanceof BMeterList)) return false;
    
    BMeterList ml = (BMeterList)obj;
    
    // Order matters: two lists holding the same pairs in a different order are not equal.
    BOrd[] o1 = ml.ords;
    if (o1.length != ords.length) return false;
    for (int i = 0; i < o1.length; i++)
      if (!o1[i].equals(ords[i])) return false;
    
    BDouble[] o2 = ml.dbls;
    if (o2.length != dbls.length) return false;
    for (int i = 0; i < o2.length; i++)
      if (!o2[i].equals(dbls[i])) return false;

    return true;
  }
  
  public BOrd[] getOrds()
  {
    // clone gives a new array, so changing it leaves this list unchanged, but the BOrd elements
    // themselves are shared.
    return ords.clone();
  }
    
  public BOrdList getOrdList()
  {
    return BOrdList.make(getOrds());
  }
  
  public BDouble[] getDoubles()
  {
    return dbls.clone();
  }
   
////////////////////////////////////////////////////////////////
// Encoding
////////////////////////////////////////////////////////////////

  /**
   * Entries are separated by ';', each entry holds an ord and a
   * percentage separated by a newline.
   */
  public BObject decodeFromString(String value) throws IOException
  {
    BMeterList ret = new BMeterList();
    String[] meters = TextUtil.splitAndTrim(value, ';');
    BOrd[] ords = new BOrd[meters.length];
    BDouble[] percs = new BDouble[meters.length];
    for (int i = 0; i < meters.length; i++)
    {
      // Each entry splits at the newline into its ord text at index 0 and its percentage text at
      // index 1, so both parts must be present.
      String[] values = TextUtil.splitAndTrim(meters[i], '\n');
    
      ords[i] = (BOrd)BOrd.DEFAULT.decodeFromString(values[0]);
      percs[i] = (BDouble)BDouble.DEFAULT.decodeFromString(values[1]);
    }
    ret.ords = ords;
    ret.dbls = percs;
    
    return ret;
  }
  
  public String encodeToString() throws IOException
  {
    StringBuffer sb = new StringBuffer();
        
    for (int i = 0; i < ords.length; i++)
    {
      // Separators go only between entries, so two entries encode as ord1, newline, percentage1,
      // ';', ord2, newline, percentage2, and an empty list gives an empty string.
      if (i > 0) sb.append(";");
      
      sb.append(ords[i].encodeToString());
      sb.append("\n");
      sb.append(dbls[i].encodeToString());
    }
    
    return sb.toString();
  }
  
  public BObject decode(DataInput in) throws IOException
  {
    return decodeFromString(in.readUTF());
  }
  
  public void encode(DataOutput out) throws IOException
  { 
    // writeUTF limits the encoded string to 65535 bytes and throws UTFDataFormatException beyond
    // that.
    out.writeUTF(encodeToString());
  }

  //////////////////////////////////////////////////////////////////////
  // Fields
  //////////////////////////////////////////////////////////////////////
  
  private BOrd[] ords;
  private BDouble[] dbls;

  private final void init()
  {
    ords = new BOrd[0];
    dbls = new BDouble[0];
  }
  
  private BMeterList() { init(); }
  
  //////////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////////

  /** Get the Type of this BMeterList */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMeterList.class);

}
