/*
 * Generates and stores one invoice for the single contract named by the hidden ord property,
 * running once each time the owning job calls run with its lexicon and context. The contract is
 * resolved and checked, then an invoice record is filled from the job's dates and adjustment and
 * from the contract's own charge calculation. The invoice record and its meter records are then
 * appended to two per-contract histories, created or reconfigured from the invoice group's
 * capacity and full policy. The job's extensions run next. Success clears the contract fault and
 * audits. Any exception instead faults the contract, audits, raises an alarm on the invoice group
 * and marks the job log failed.
 */
package com.tridium.niagaratenantbilling.invoice;

import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.contract.BContract;
import com.tridium.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.tridium.niagaratenantbilling.history.BMeterHistoryRecord;
import com.tridium.niagaratenantbilling.tenant.BTenant;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.naming.UnresolvedException;
import javax.baja.security.AuditEvent;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;

/**
 * An Invoice Generator job step that generates the invoice for a single referenced contract.
 */
public final class BInvoiceGeneratorJobStep extends BComponent
{
////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  public static final Property contract = newProperty(Flags.HIDDEN, BOrd.NULL, null);
  
  /**
   * Get the contract property.
   */
  public final BOrd getContract() { return (BOrd)get(contract); }
  
  /**
   * Set the contract property.
   */
  public final void setContract(BOrd v) { set(contract, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType( BInvoiceGeneratorJobStep.class );

  public final Type getType() { return TYPE; }

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

  /**
   * Default constructor.
   */
  public BInvoiceGeneratorJobStep() 
  {
  }
  
  /**
   * Constructor allowing contract to be set.
   */
  public BInvoiceGeneratorJobStep( BOrd contract )
  {
    setContract( contract );
  }

////////////////////////////////////////////////////////////////
// Run
////////////////////////////////////////////////////////////////
  
  /**
   * Generate the invoice for the referenced contract and store it, together with
   * its meter records, in the history database.
   *
   * @return true if the invoice was generated, false if the step is not running or failed.
   */
  final boolean run( BInvoiceGeneratorJob invoiceJob, Lexicon lexicon, Context cx )
  {
    // A step that is not running in the station returns false at once, with no log entry, audit or
    // alarm.
    if( !isRunning() )
    {
      return false;
    }
    else
    {
      // Both are declared outside the try so the catch can tell how far the step got: a null
      // contract means resolution failed, so there is no contract status to set and nothing to
      // audit.
      BContract c = null;
      BInvoiceHistoryRecord invoiceRecord = null;
      
      try
      {
        try
        {
          // The ord resolves relative to this step. A target that is not a BContract throws a
          // ClassCastException, which reaches the outer catch with c still null.
          c = (BContract)getContract().resolve( this ).get();
        }
        catch( UnresolvedException e )
        {
          // Rethrown with lexicon text and the ord, so the job log and the alarm show which
          // contract could not be found.
          throw new Exception( lexicon.getText( "invoicejob.unresolvedContract" ) + ": " + getContract() );
        }

        // A disabled contract counts as a failure, so it is marked faulty and alarmed rather than
        // silently skipped.
        if( c.getStatus().isDisabled() )
        {
          throw new Exception( lexicon.getText( "invoicejob.contractDisabled" ) + ": " + SlotPath.unescape( c.toPathString() ) );
        }
  
        invoiceJob.log().success( lexicon.getText( "invoicejob.startingInvoiceGeneration" ) + ": " + SlotPath.unescape( c.toPathString() ) );
        
        // Create new invoice record
        invoiceRecord = new BInvoiceHistoryRecord();
        
        // Fill in invoice with appropriate values
        invoiceRecord.setTimestamp( BAbsTime.now() );
        
        BTenantBillingService tbs = ( BTenantBillingService )Sys.getService( BTenantBillingService.TYPE );
        // The group increments and stores its counter before returning, so a number is used up
        // even if a later step throws. The cast requires the contract to sit directly under a
        // BTenant.
        invoiceRecord.setInvoiceReference( tbs.getInvoices().getFreshInvoiceReference( ( ( BTenant )c.getParent() ).getName() ) );
  
        invoiceJob.log().success( lexicon.getText( "invoicejob.invoiceReference" ) + ": " + invoiceRecord.getInvoiceReference() );
  
        // Start and end use the same time-of-day constant, so both bounds fall at the same point
        // in their respective days.
        BAbsTime start = BAbsTime.make( invoiceJob.getStartDate(), TenantBillingToolkit.START_DAY_TIME );
        invoiceRecord.setStartDate( start );
        
        BAbsTime end = BAbsTime.make( invoiceJob.getEndDate(), TenantBillingToolkit.START_DAY_TIME );
        invoiceRecord.setEndDate( end );
        invoiceRecord.setAdjustment( invoiceJob.getAdjustment() );
        invoiceRecord.setAdjustmentDescription( invoiceJob.getAdjustmentDescription() );
        
        invoiceJob.log().success( lexicon.getText( "invoicejob.addingInvoice" ) );
        
        // Calculate all invoice data for the given contract and add to invoice
        InvoiceHistoryData invoiceData = new InvoiceHistoryData();
        invoiceData.setInvoiceRecord( invoiceRecord );
        
        // The contract computes its charges into invoiceData, which fills the invoice record and
        // supplies the meter records read below. This must come before anything is appended.
        c.addInvoiceData( invoiceData, lexicon );

        BTenant tenant = (BTenant)c.getParent();
        // There is one invoice history per tenant id and contract name. Renaming the contract or
        // changing the tenant id directs later invoices to a different history.
        BHistoryId historyId = BHistoryId.make( tenant.getId(), c.getName() );
        BHistoryId meterHistoryId = TenantBillingToolkit.getMeterHistoryId( tenant.getId(), c.getName() );

        BHistoryService historyService = (BHistoryService)Sys.getService( BHistoryService.TYPE );
        BHistoryDatabase db = historyService.getDatabase();
        // The configs are rebuilt on every run, so capacity or full-policy changes on the invoice
        // group reach existing histories through reconfigureHistory.
        BHistoryConfig historyConfig = new BHistoryConfig( historyId, BTypeSpec.make( BInvoiceHistoryRecord.TYPE ) );
        historyConfig.setTimeZone( BTimeZone.getLocal() );
        historyConfig.setCapacity( tbs.getInvoices().getInvoiceHistoryCapacity() );
        historyConfig.setFullPolicy( tbs.getInvoices().getInvoiceHistoryFullPolicy() );

        BHistoryConfig meterHistoryConfig = new BHistoryConfig( meterHistoryId, BTypeSpec.make( BMeterHistoryRecord.TYPE ) );
        meterHistoryConfig.setTimeZone( BTimeZone.getLocal() );
        meterHistoryConfig.setCapacity( tbs.getInvoices().getInvoiceHistoryCapacity() );
        meterHistoryConfig.setFullPolicy( tbs.getInvoices().getInvoiceHistoryFullPolicy() );
        
        // If it exists reconfigure it otherwise create it
        invoiceJob.log().success( lexicon.getText( "invoicejob.addingInvoiceHistory" ) + ": " + historyId );
        if( !db.exists( historyId ) )
        {
          db.createHistory( historyConfig );
        }
        else
        {
          db.reconfigureHistory( historyConfig );
        }

        if( !db.exists( meterHistoryId ) )
        {
          db.createHistory( meterHistoryConfig );
        }
        else
        {
          db.reconfigureHistory( meterHistoryConfig );
        }
        
        // Commit invoice to history
        BIHistory invoiceHistory = db.getHistory( historyId );
        invoiceHistory.append( invoiceRecord );

        BIHistory meterHistory = db.getHistory( meterHistoryId );
        invoiceJob.log().success( lexicon.getText( "invoicejob.addingMeterHistory" ) + ": " + meterHistoryId );
        // Each meter record takes the invoice's timestamp and reference so it can be matched to
        // its invoice row. An empty array appends nothing to the meter history.
        BMeterHistoryRecord[] meterRecords = invoiceData.getMeterRecords();
        for( int i = 0; i < meterRecords.length; i++ )
        {
          meterRecords[i].setTimestamp( invoiceRecord.getTimestamp() );
          meterRecords[i].setInvoiceReference( invoiceRecord.getInvoiceReference() );
          meterHistory.append( meterRecords[i] );
        }
        
        // Extensions run after both histories have been written, so an extension exception marks
        // the step failed while the appended records remain.
        processExtensions( invoiceRecord, invoiceJob, lexicon );
        
        // Passing false clears only the fault bit and keeps the contract's other status bits.
        c.setStatus( BStatus.makeFault( c.getStatus(), false ) );
        c.setLastOkTime( BAbsTime.now() );

        //Fire Invoice Generated successfully
        c.fireInvoiceGenerated( BString.make( invoiceRecord.getInvoiceReference() ) );

        audit( c, invoiceRecord.getInvoiceReference(), true, cx );
        return true;
      }
      catch( Exception e )
      {
        // The facets start empty and get the contract path only once the contract is known.
        BFacets facets = BFacets.NULL;
        if( c != null )
        {
          c.setStatus( BStatus.makeFault( c.getStatus(), true ) );
          c.setLastFailureTime( BAbsTime.now() );
          c.setLastFailureCause( e.getMessage() );

          facets = BFacets.make( "invoiceGenertaionContract", c.toPathString() );
          // The reference stays empty when the failure came before the invoice record was created.
          String ref = "";
          if( invoiceRecord != null )
          {
            ref = invoiceRecord.getInvoiceReference();
          }
          audit( c, ref, false, cx );
        }
        // The alarm is raised in its own try so a failure there is only logged, and the step still
        // reaches the failed log entry and returns false.
        try
        {
          // Raise alarm on the invoice group
          BFacets f = BFacets.make( facets, BFacets.make( "invoiceGenerationFailureCause", BString.make( e.getMessage() ) ) );
          BTenantBillingService tbs = ( BTenantBillingService )Sys.getService( BTenantBillingService.TYPE );
          tbs.getInvoices().raiseAlarm( f );
        }
        catch( Exception ex )
        {
          TenantBillingToolkit.log.error( "Fatal error attempting to raise alarm from Invoice Generation", ex );
        }
        TenantBillingToolkit.log.error( "Error creating the invoice history data", e );
        invoiceJob.log().failed( e.getMessage() );
        return false;
      }
    }
  }
   
  /**
   * The audit records an ok or failed operation against the contract path and name, with an empty
   * old value and the invoice reference as new value. The user name comes from the context, or
   * stays empty when there is no context or user.
   */
  private void audit( BContract c, String reference, boolean ok, Context cx )
  {
    String user = "";
    if( ( cx != null ) && ( cx.getUser() != null ) )
    {
      user = cx.getUser().getName();
    }
    Sys.getAuditor().audit( new AuditEvent( ok ? "invoiceGenerationOk" : "invoiceGenerationFailed",
                                            c.toPathString(), 
                                            c.getName(), 
                                            "", reference, user ) );
  }

  /**
   * Every BInvoiceGeneratorExtension child of the job gets the finished record in child order. The
   * first exception stops the remaining extensions and propagates to run.
   */
  final void processExtensions( BInvoiceHistoryRecord record, BInvoiceGeneratorJob invoiceJob, Lexicon lexicon ) throws Exception
  {
    BInvoiceGeneratorExtension[] children = 
      invoiceJob.getChildren( BInvoiceGeneratorExtension.class );
    for( int i = 0; i < children.length; i++ )
    {
      children[i].processInvoice( record, invoiceJob, lexicon );
    }
  }
}
