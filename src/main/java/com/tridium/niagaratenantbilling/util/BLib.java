package com.tridium.niagaratenantbilling.util;

import com.tridium.niagaratenantbilling.meter.BMeterList;

import javax.baja.naming.BatchResolve;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BLib.
 *
 */
public class BLib
  extends BObject
{
  /**
   * Type registered for this class, returned by getType().
   */
  public static final Type TYPE = Sys.loadType(BLib.class);
  
  
  
  ///////////////////////////////////////////////////////////////////////////
  // Constructor
  ///////////////////////////////////////////////////////////////////////////
  /**
   * Default constructor.
   */
  public BLib()
  {    
  }
  
  /**
   * Get the {@link Type} to which this {@link BObject} belongs.
   * @return Type
   */
  public Type getType()
  {
    return TYPE;
  };

  /**
   * Show all meters 
   * 
   * @param parent Base object the meter ords are resolved against
   * @param meterList Meter list
   * @return Meter names with their values, separated by "| "
   */  
  public static BString allMeters(BObject parent, BMeterList meterList)
  {
    // Formats every resolved meter as "name (value)". For meters A=50 and B=100 the result is "A
    // (50.0)| B (100.0)". An empty list gives an empty string.
    StringBuffer tempStrBuf = new StringBuffer();
    boolean isFirst = true;
    BComponent[] comps;
    // doubles[i] is paired with comps[i] by position, so the doubles must be in the same order as
    // the ords and at least as many.
    BDouble[] doubles = meterList.getDoubles();
    BatchResolve br = new BatchResolve(meterList.getOrds());
    br.resolve(parent);
    comps = br.getTargetComponents();
    for (int i=0; i<comps.length; i++) {      
      // The separator goes before every entry except the first, so the result has no leading or
      // trailing "| ".
      if (!isFirst)
        tempStrBuf.append("| ");  //separator
      else
        isFirst = false;
      
      tempStrBuf.append(comps[i].getName());
      tempStrBuf.append(" (");
      // PREC_FACETS formats the value with one decimal place.
      tempStrBuf.append(doubles[i].toString(PREC_FACETS));
      tempStrBuf.append(")");
    }
    return BString.make(tempStrBuf.toString());
  }  

  /**
   * Show shared meters, i.e. those whose value is below 100
   * 
   * @param parent Base object the meter ords are resolved against
   * @param meterList Meter list
   * @return Shared meter names with their values, separated by "| "
   */  
  public static BString sharedMeters(BObject parent, BMeterList meterList)
  {
    StringBuffer tempStrBuf = new StringBuffer();
    boolean isFirst = true;
    BComponent[] comps;
    BDouble[] doubles = meterList.getDoubles();
    BatchResolve br = new BatchResolve(meterList.getOrds());
    br.resolve(parent);
    comps = br.getTargetComponents();

    for (int i=0; i<comps.length; i++) {      
      // A meter counts as shared only when its value is strictly below 100; exactly 100 is not
      // shared.
      if(doubles[i].getDouble() < 100) {
        if (!isFirst)
          tempStrBuf.append("| ");  //separator
        else
          isFirst = false;
        
        tempStrBuf.append(comps[i].getName());
        tempStrBuf.append(" (");
        tempStrBuf.append(doubles[i].toString(PREC_FACETS));
        tempStrBuf.append(")");
      }
    }
    
    return BString.make(tempStrBuf.toString());
  }  

  /**
   * Return true if any meter has a value below 100
   * 
   * @param parent Base object the meter ords are resolved against
   * @param meterList Meter list
   * @return True if there is a shared meter
   */  
  public static BBoolean sharedMeter(BObject parent, BMeterList meterList)
  {
    BComponent[] comps;
    BDouble[] doubles = meterList.getDoubles();
    BatchResolve br = new BatchResolve(meterList.getOrds());
    br.resolve(parent);
    comps = br.getTargetComponents();
    // Returns at the first shared meter. An empty list returns false.
    for (int i=0; i<comps.length; i++) {      
      if(doubles[i].getDouble() < 100)
        return BBoolean.make(true);
    }
    return BBoolean.make(false);
  }  
  
  /**
   * Set when the class loads, so it is ready before any method above uses it.
   */
  private static final BFacets PREC_FACETS = BFacets.make("precision", BInteger.make(1));
}
