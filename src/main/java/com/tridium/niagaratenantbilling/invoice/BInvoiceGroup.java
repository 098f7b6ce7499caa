/*
 * Holds invoice numbering, the reference template, display precisions and the history capacity and
 * full policy that job steps read, and acts as the alarm source for generation failures. It may
 * only be placed under the tenant billing service. started must run before raiseAlarm can work,
 * because that is where the alarm support is built; it also replaces unset precisions with the
 * invoice precision. getFreshInvoiceReference increments and stores the current number, then fills
 * the template. The two actions let an operator set a floor that raises the counter, and reset the
 * counter back to that floor.
 */
package com.tridium.niagaratenantbilling.invoice;

import com.tridium.niagaratenantbilling.BTenantBillingComponent;
import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;
import com.tridium.sys.Nre;

import javax.baja.agent.AgentList;
import javax.baja.agent.BPxView;
import javax.baja.alarm.AlarmSupport;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmSourceInfo;
import javax.baja.alarm.BIAlarmSource;
import javax.baja.history.BCapacity;
import javax.baja.history.BFullPolicy;
import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Array;
import javax.baja.util.TextUtil;

/**
 *  BInvoiceGroup is sort of a grouping for all elements involved in generating invoices and storing invoices in
 *  history databases.
 */
public final class BInvoiceGroup
  extends BTenantBillingComponent
  implements BIInvoiceFilter, BIAlarmSource
{

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  public static final Property invoiceHistoryAuditLog = newProperty( Flags.HIDDEN,
    new BPxView( BOrd.make( "module://niagaraTenantBilling/res/invoiceHistoryAuditLog.px" ) ), null );
  /**
   * started builds the alarm support from this value; getNavChildren hides it from the nav tree.
   */
  public static final Property alarmSourceInfo = newProperty( 0, new BAlarmSourceInfo(), null );
  /**
   * <REF> is replaced by the new invoice number and <TENANT> by the tenant's name; with the
   * default template and next number 42 the reference is "INV42".
   */
  public static final Property invoiceReference = newProperty( 0, "INV<REF>",
    BFacets.make( "fieldEditor", BString.make( "niagaraTenantBilling:InvoiceReferenceFE" ) ) );
  /**
   * Read-only to users and only changed by code or actions; it holds the last number issued, not
   * the next one.
   */
  public static final Property currentInvoiceNumber = newProperty( Flags.READONLY, 0L, null );
  /**
   * Stored by the set-minimum action and used as the target of the reset action.
   */
  public static final Property minInvoiceNumber = newProperty( Flags.HIDDEN, 0L, null );
  /**
   * Used as the fallback value for every other precision still at -1 when the group starts.
   */
  public static final Property invoicePrecision = newProperty( Flags.HIDDEN, 2,
    BFacets.make( "min", BInteger.make( 0 ), "max", BInteger.make( 10 ) ) );
  /**
   * -1 marks a precision as unset; started replaces it with the invoice precision.
   */
  public static final Property chargePrecision = newProperty( 0, -1,
    BFacets.make( "min", BInteger.make( 0 ), "max", BInteger.make( 10 ) ) );
  public static final Property meterRatePrecision = newProperty( 0, -1,
    BFacets.make( "min", BInteger.make( 0 ), "max", BInteger.make( 10 ) ) );
  public static final Property meterUsagePrecision = newProperty( 0, -1,
    BFacets.make( "min", BInteger.make( 0 ), "max", BInteger.make( 10 ) ) );
  public static final Property percentagePrecision = newProperty( 0, -1,
    BFacets.make( "min", BInteger.make( 0 ), "max", BInteger.make( 10 ) ) );
  public static final Property showUsageSeparators = newProperty( 0, true, null );
  public static final Property showChargeSeparators = newProperty( 0, true, null );
  /**
   * This default is overwritten by the constructor according to the host model.
   */
  public static final Property invoiceHistoryCapacity = newProperty( 0, BCapacity.makeByRecordCount( 1 ), null );
  public static final Property invoiceHistoryFullPolicy = newProperty( 0, BFullPolicy.roll, null );

  public BPxView getInvoiceHistoryAuditLog() { return (BPxView)get( invoiceHistoryAuditLog ); }
  public void setInvoiceHistoryAuditLog( BPxView v ) { set( invoiceHistoryAuditLog, v, null ); }

  public BAlarmSourceInfo getAlarmSourceInfo() { return (BAlarmSourceInfo)get( alarmSourceInfo ); }
  public void setAlarmSourceInfo( BAlarmSourceInfo v ) { set( alarmSourceInfo, v, null ); }

  public String getInvoiceReference() { return getString( invoiceReference ); }
  public void setInvoiceReference( String v ) { setString( invoiceReference, v, null ); }

  public long getCurrentInvoiceNumber() { return getLong( currentInvoiceNumber ); }
  public void setCurrentInvoiceNumber( long v ) { setLong( currentInvoiceNumber, v, null ); }

  public long getMinInvoiceNumber() { return getLong( minInvoiceNumber ); }
  public void setMinInvoiceNumber( long v ) { setLong( minInvoiceNumber, v, null ); }

  public int getInvoicePrecision() { return getInt( invoicePrecision ); }
  public void setInvoicePrecision( int v ) { setInt( invoicePrecision, v, null ); }

  public int getChargePrecision() { return getInt( chargePrecision ); }
  public void setChargePrecision( int v ) { setInt( chargePrecision, v, null ); }

  public int getMeterRatePrecision() { return getInt( meterRatePrecision ); }
  public void setMeterRatePrecision( int v ) { setInt( meterRatePrecision, v, null ); }

  public int getMeterUsagePrecision() { return getInt( meterUsagePrecision ); }
  public void setMeterUsagePrecision( int v ) { setInt( meterUsagePrecision, v, null ); }

  public int getPercentagePrecision() { return getInt( percentagePrecision ); }
  public void setPercentagePrecision( int v ) { setInt( percentagePrecision, v, null ); }

  public boolean getShowUsageSeparators() { return getBoolean( showUsageSeparators ); }
  public void setShowUsageSeparators( boolean v ) { setBoolean( showUsageSeparators, v, null ); }

  public boolean getShowChargeSeparators() { return getBoolean( showChargeSeparators ); }
  public void setShowChargeSeparators( boolean v ) { setBoolean( showChargeSeparators, v, null ); }

  public BCapacity getInvoiceHistoryCapacity() { return (BCapacity)get( invoiceHistoryCapacity ); }
  public void setInvoiceHistoryCapacity( BCapacity v ) { set( invoiceHistoryCapacity, v, null ); }

  public BFullPolicy getInvoiceHistoryFullPolicy() { return (BFullPolicy)get( invoiceHistoryFullPolicy ); }
  public void setInvoiceHistoryFullPolicy( BFullPolicy v ) { set( invoiceHistoryFullPolicy, v, null ); }

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  public static final Action setMinimumInvoiceNumber = newAction( Flags.CONFIRM_REQUIRED, BLong.make( 0L ), null );
  /**
   * Hidden, so it is reachable only through code or a view that invokes it directly.
   */
  public static final Action resetInvoiceNumber = newAction( Flags.CONFIRM_REQUIRED | Flags.HIDDEN, null );

  public void setMinimumInvoiceNumber( BLong number ) { invoke( setMinimumInvoiceNumber, number, null ); }
  public void resetInvoiceNumber() { invoke( resetInvoiceNumber, null, null ); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType( BInvoiceGroup.class );

  public Type getType() { return TYPE; }

  public boolean isParentLegal( BComponent c )
  {
    // Only the tenant billing service is accepted as parent.
    return ( c instanceof BTenantBillingService );
  }

  public BIcon getIcon()
  {
    return icon;
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/invoiceGroup.png");
  /**
   * Template tokens substituted by getFreshInvoiceReference.
   */
  private static final String REF_NUM = "<REF>";
  private static final String TENANT = "<TENANT>";

  /**
   * Null until started runs; a raiseAlarm call before then fails inside its try and is only
   * logged.
   */
  private AlarmSupport support;
  
////////////////////////////////////////////////////////////////
// Life Cycle
////////////////////////////////////////////////////////////////

  @Override
  public void started()
    throws Exception
  {
    // Alarm support
    support = new AlarmSupport( this, getAlarmSourceInfo() );
    
    // Precisions not yet set fall back to the invoice precision
    if( getChargePrecision() == -1 ) 
      setChargePrecision( getInvoicePrecision() );
    // Because the fallback is written into the properties, later starts see real values, and
    // changing invoicePrecision afterwards does not change precisions already filled.
    if( getMeterRatePrecision() == -1 ) 
      setMeterRatePrecision( getInvoicePrecision() );
    if( getMeterUsagePrecision() == -1 ) 
      setMeterUsagePrecision( getInvoicePrecision() );
    if( getPercentagePrecision() == -1 ) 
      setPercentagePrecision( getInvoicePrecision() );
  }

  /**
   * Copies every nav child except the alarm source info into a typed array, which is the form trim
   * returns.
   */
  @Override
  public BINavNode[] getNavChildren()
  {
    Array com = new Array( BINavNode.class );
    BINavNode[] comps = super.getNavChildren();
    for( int i = 0; i < comps.length; i++ )
    {
      if( comps[i] instanceof BAlarmSourceInfo )
        continue;
      com.add( comps[i] );
    }
    return (BINavNode[])com.trim();
  }

  /**
   * Override agents to append agent lists.
   */
  @Override
  public AgentList doAgents( AgentList list, Context cx)
  {
    // Each toTop moves its agent to the front, so after both calls the creator manager comes first
    // and the history manager second.
    list.toTop( "niagaraTenantBilling:InvoiceHistoryManager" );
    list.toTop( "niagaraTenantBilling:InvoiceCreatorManager" );

    return list;
  }

////////////////////////////////////////////////////////////////
// BIAlarmSource methods
////////////////////////////////////////////////////////////////

  /**
   * {@inheritDoc}
   */
  public BBoolean ackAlarm( BAlarmRecord alarm ) { return BBoolean.TRUE; }

////////////////////////////////////////////////////////////////
// BIInvoiceFilter methods
////////////////////////////////////////////////////////////////

  @Override
  public String getInvoiceFilter()
  {
    // An empty filter string is returned, applying no invoice filtering at this level.
    return "";
  }

  /**
   * Synchronized so concurrent job steps never get the same number. The counter is incremented and
   * stored before substitution. For example, with current 41, template "INV<REF>-<TENANT>" and
   * tenant "A1", the counter becomes 42 and the result is "INV42-A1".
   */
  public synchronized String getFreshInvoiceReference( String tenantName )
  {
    long nextNumber = getCurrentInvoiceNumber() + 1;
    setCurrentInvoiceNumber( nextNumber );
    
    String ref = getInvoiceReference();
    ref = TextUtil.replace( ref, REF_NUM, String.valueOf( nextNumber ) );
    ref = TextUtil.replace( ref, TENANT, tenantName  );
    return ref;
  }

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  public void doSetMinimumInvoiceNumber( BLong number )
  {
    // The floor is always stored, but the counter is only ever raised. With current 42 and floor
    // 100 the counter becomes 100 and the next reference uses 101; with current 150 it stays 150.
    long num = number.getLong();
    setMinInvoiceNumber( num );
    if( getCurrentInvoiceNumber() < num )
    {
      setCurrentInvoiceNumber( num );
    }
  }
  
  public void doResetInvoiceNumber()
  {
    // The next reference uses floor plus one, so numbers above the floor that were already issued
    // will be issued again.
    setCurrentInvoiceNumber( getMinInvoiceNumber() );
  }

////////////////////////////////////////////////////////////////
// Helpers
////////////////////////////////////////////////////////////////
  
  public void raiseAlarm( BFacets facets )
  {
    // Failures are caught and logged so a caller reporting an invoice error never gets a second
    // exception from here.
    try 
    { 
      support.newAlert( facets ); 
    }
    catch( Exception e )
    {
      TenantBillingToolkit.log.error( "Could not raise alarm from Tenant Billing System", e );
    }
  }
  
////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////

  /**
   * Default constructor; sizes the invoice history capacity for the host model.
   */
  public BInvoiceGroup() 
  {
    // A host model of "Workstation" gets unlimited invoice history; any other host model gets 500
    // records, replacing the property default of 1.
    if( Nre.getHostModel().equals( "Workstation" ) )
    {
      setInvoiceHistoryCapacity( BCapacity.makeUnlimited() );
    }
    else 
    {
      setInvoiceHistoryCapacity( BCapacity.makeByRecordCount( 500 ) );
    }
  }
}
