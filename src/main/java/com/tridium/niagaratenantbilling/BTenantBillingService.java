package com.tridium.niagaratenantbilling;

import com.tridium.niagaratenantbilling.autobilling.BAutoBillingGroup;
import com.tridium.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.tridium.niagaratenantbilling.importcsv.BImportCSVJob;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGroup;
import com.tridium.niagaratenantbilling.invoice.BInvoiceInfo;
import com.tridium.niagaratenantbilling.owner.BOwnerGroup;
import com.tridium.niagaratenantbilling.template.BTemplateGroup;
import com.tridium.niagaratenantbilling.test.BGenerateCSVData;
import com.tridium.niagaratenantbilling.test.BImportHistoryData;
import com.tridium.niagaratenantbilling.util.BTenantBillingWorker;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;
import com.tridium.niagaratenantbilling.utility.BUtilityGroup;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Properties;

import javax.baja.agent.AgentList;
import javax.baja.collection.BITable;
import javax.baja.email.BEmailService;
import javax.baja.file.BIFile;
import javax.baja.file.FileUtil;
import javax.baja.history.BCapacity;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.license.Feature;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.naming.BOrd;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BTypeSpec;
import javax.baja.util.TextUtil;

/**
 * BTenantBillingService is a service for Tenant Billing system
 * 
 */
public final class BTenantBillingService 
extends BAbstractService
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * Slot for the {@code worker} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#getWorker
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#setWorker
   */
  public static final Property worker = newProperty(Flags.HIDDEN, new BTenantBillingWorker(), null);
  
  /**
   * Get the {@code worker} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#worker
   */
  public final BTenantBillingWorker getWorker() { return (BTenantBillingWorker)get(worker); }
  
  /**
   * Set the {@code worker} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#worker
   */
  public final void setWorker(BTenantBillingWorker v) { set(worker, v, null); }

  /**
   * Slot for the {@code owners} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#getOwners
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#setOwners
   */
  public static final Property owners = newProperty(0, new BOwnerGroup(), null);
  
  /**
   * Get the {@code owners} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#owners
   */
  public final BOwnerGroup getOwners() { return (BOwnerGroup)get(owners); }
  
  /**
   * Set the {@code owners} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#owners
   */
  public final void setOwners(BOwnerGroup v) { set(owners, v, null); }

  /**
   * Slot for the {@code utilities} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#getUtilities
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#setUtilities
   */
  public static final Property utilities = newProperty(0, new BUtilityGroup(), null);
  
  /**
   * Get the {@code utilities} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#utilities
   */
  public final BUtilityGroup getUtilities() { return (BUtilityGroup)get(utilities); }
  
  /**
   * Set the {@code utilities} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#utilities
   */
  public final void setUtilities(BUtilityGroup v) { set(utilities, v, null); }

  /**
   * Slot for the {@code invoices} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#getInvoices
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#setInvoices
   */
  public static final Property invoices = newProperty(0, new BInvoiceGroup(), null);
  
  /**
   * Get the {@code invoices} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#invoices
   */
  public final BInvoiceGroup getInvoices() { return (BInvoiceGroup)get(invoices); }
  
  /**
   * Set the {@code invoices} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#invoices
   */
  public final void setInvoices(BInvoiceGroup v) { set(invoices, v, null); }

  /**
   * Slot for the {@code autoBilling} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#getAutoBilling
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#setAutoBilling
   */
  public static final Property autoBilling = newProperty(0, new BAutoBillingGroup(), null);
  
  /**
   * Get the {@code autoBilling} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#autoBilling
   */
  public final BAutoBillingGroup getAutoBilling() { return (BAutoBillingGroup)get(autoBilling); }
  
  /**
   * Set the {@code autoBilling} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#autoBilling
   */
  public final void setAutoBilling(BAutoBillingGroup v) { set(autoBilling, v, null); }

  /**
   * Slot for the {@code templates} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#getTemplates
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#setTemplates
   */
  public static final Property templates = newProperty(0, new BTemplateGroup(), null);
  
  /**
   * Get the {@code templates} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#templates
   */
  public final BTemplateGroup getTemplates() { return (BTemplateGroup)get(templates); }
  
  /**
   * Set the {@code templates} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#templates
   */
  public final void setTemplates(BTemplateGroup v) { set(templates, v, null); }

  /**
   * Slot for the {@code tenantId} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#getTenantId
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#setTenantId
   */
  public static final Property tenantId = newProperty(Flags.READONLY | Flags.HIDDEN | Flags.DEFAULT_ON_CLONE, 0L, null);
  
  /**
   * Get the {@code tenantId} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#tenantId
   */
  public final long getTenantId() { return getLong(tenantId); }
  
  /**
   * Set the {@code tenantId} property.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#tenantId
   */
  public final void setTenantId(long v) { setLong(tenantId, v, null); }

  //////////////////////////////////////////////////////////////////////
  // Actions
  //////////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code importHistoryFromCSV} action.
   * <br>Imports a small number of point history values from the uploaded CSV file.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#importHistoryFromCSV()
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#doImportHistoryFromCSV()
   */
  public static final Action importHistoryFromCSV = newAction(Flags.HIDDEN, new BImportHistoryData(), null);
  
  /**
   * Invoke the {@code importHistoryFromCSV} action.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#importHistoryFromCSV
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#doImportHistoryFromCSV()
   */
  public final void importHistoryFromCSV(BImportHistoryData v) { invoke(importHistoryFromCSV, v, null); }

  /**
   * Slot for the {@code generateCSVData} action.
   * <br>Generates fake numeric trend record data based on parameters specified in the argument.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#generateCSVData()
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#doGenerateCSVData()
   */
  public static final Action generateCSVData = newAction(Flags.HIDDEN, new BGenerateCSVData(), null);
  
  /**
   * Invoke the {@code generateCSVData} action.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#generateCSVData
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#doGenerateCSVData()
   */
  public final void generateCSVData(BGenerateCSVData v) { invoke(generateCSVData, v, null); }

  /**
   * Slot for the {@code submitImportJob} action.
   * <br>Initiates an background job that imports CSV files from a specified directory.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#submitImportJob(BImportCSVJob v)
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#doSubmitImportJob
   */
  public static final Action submitImportJob = newAction(Flags.HIDDEN, new BImportCSVJob(), null);
  
  /**
   * Invoke the {@code submitImportJob} action.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#submitImportJob
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#doSubmitImportJob
   */
  public final BOrd submitImportJob(BImportCSVJob v) { return (BOrd)invoke(submitImportJob, v, null); }

  /**
   * Slot for the {@code addInvoiceInfoToStation} action.
   * <br>adds invoice info to the station to be needed for viewing
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#addInvoiceInfoToStation(BInvoiceInfo v)
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#doAddInvoiceInfoToStation
   */
  public static final Action addInvoiceInfoToStation = newAction(Flags.HIDDEN | Flags.OPERATOR, new BInvoiceInfo(), null);
  
  /**
   * Invoke the {@code addInvoiceInfoToStation} action.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#addInvoiceInfoToStation
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#doAddInvoiceInfoToStation
   */
  public final BOrd addInvoiceInfoToStation(BInvoiceInfo v) { return (BOrd)invoke(addInvoiceInfoToStation, v, null); }

  /**
   * Slot for the {@code submitInvoiceGeneration} action.
   * <br>Initiates an background job that creates invoices
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#submitInvoiceGeneration(BInvoiceGeneratorJob v)
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#doSubmitInvoiceGeneration
   */
  public static final Action submitInvoiceGeneration = newAction(Flags.HIDDEN, new BInvoiceGeneratorJob(), null);
  
  /**
   * Invoke the {@code submitInvoiceGeneration} action.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#submitInvoiceGeneration
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#doSubmitInvoiceGeneration
   */
  public final BOrd submitInvoiceGeneration(BInvoiceGeneratorJob v) { return (BOrd)invoke(submitInvoiceGeneration, v, null); }

  /**
   * Slot for the {@code getBrandLogo} action.
   * <br>Gets the logo from the brand.properties.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#getBrandLogo()
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#doGetBrandLogo
   */
  public static final Action getBrandLogo = newAction(Flags.HIDDEN, null);
  
  /**
   * Invoke the {@code getBrandLogo} action.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#getBrandLogo
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#doGetBrandLogo
   */
  public final BOrd getBrandLogo() { return (BOrd)invoke(getBrandLogo, null, null); }

  /**
   * Slot for the {@code getBrandBkColor} action.
   * <br>Gets the background color from the brand.properties.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#getBrandBkColor()
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#doGetBrandBkColor
   */
  public static final Action getBrandBkColor = newAction(Flags.HIDDEN, null);
  
  /**
   * Invoke the {@code getBrandBkColor} action.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#getBrandBkColor
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#doGetBrandBkColor
   */
  public final BString getBrandBkColor() { return (BString)invoke(getBrandBkColor, null, null); }

  //////////////////////////////////////////////////////////////////
  // Fields
  //////////////////////////////////////////////////////////////////
  
  /**
   * Icon of the service.
   * @see com.tridium.niagaratenantbilling.BTenantBillingService#getIcon
   */
  public static final BIcon icon = BIcon.make("module://icons/x16/dollarBill.png");
  
  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  
  /** @api */
  public static final Type TYPE = Sys.loadType(BTenantBillingService.class);

  /** @api */
  public Type getType() { return TYPE; }
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  /**
   * Returns the service types supported by this service.
   */
  public Type[] getServiceTypes() { return new Type[] { TYPE }; }
  
  public void serviceStarted() {}
  public void serviceStopped() {}
  
  @Override
  public void started()
  {
    // if 'running' on station (not client executing onStarted())
    if (isRunning()) // for proxy components, sys not available
    {
      // Only the station side checks for the email service; a client proxy never runs the lookup.
      if (!getComponentSpace().isProxyComponentSpace())
      {
        try
        {
          // A missing email service is only logged as a warning, so the service still starts.
          Sys.getService(BEmailService.TYPE);
        }
        catch (ServiceNotFoundException snfe)
        {
          TenantBillingToolkit.log.warning("EmailService not found on station");
        }
      }
    }

    if (TenantBillingToolkit.log.isTraceOn()) 
      TenantBillingToolkit.log.trace("*** Started Tridium Tenant Billing Service ***");
  }

  
  ////////////////////////////////////////////////////////////////
  // Overrides
  ////////////////////////////////////////////////////////////////
  
  /** @return Icon for BTenantBillingService. **/
  public BIcon getIcon() { return icon; }

  /**
   * Same steps as BTenantBillingComponent.getAgents, reusing its shared rearrange method; this
   * class does not extend that component, so there is no doAgents hook.
   */
  public AgentList getAgents(Context context)
  {
    AgentList currentList = super.getAgents(context);
    TenantBillingToolkit.processAgents(this, currentList);
    return BTenantBillingComponent.rearrangeAgentList(currentList);
  }

  
  public void doImportHistoryFromCSV(BImportHistoryData node)
  {
    try
    {
      // each record in the CSV needs to be in this format:
      // time, value, time, value, time, value ...
      BHistoryId histId = node.getHistoryId();

      BHistoryDatabase db = 
         ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase();

      // The config is rebuilt from the argument on every call, so an existing history with this id
      // is reconfigured to these options, not left as it was.
      BHistoryConfig config = new BHistoryConfig(histId,
         BTypeSpec.make(BNumericTrendRecord.TYPE));
      // Unlimited capacity keeps every imported record; none are rolled off as more are appended.
      config.setCapacity(BCapacity.makeUnlimited());
      config.setTimeZone(BTimeZone.getLocal());
      
      // add properties to config's options
      config.add("valueFacets", node.getValueFacets());

      // The rollover values are copied so the argument's own values are not reparented into the
      // config.
      config.add("minRolloverValue", node.getMinRolloverValue().newCopy());
      config.add("maxRolloverValue", node.getMaxRolloverValue().newCopy());
      config.add("useDelta", BBoolean.make(node.getUseDelta()));

      config.setInterval(node.getInterval());
      
      // Reruns with the same id append to the existing history after reconfiguring it.
      if(!db.exists(histId))
      {
        db.createHistory(config);        }
      else
      {
        db.reconfigureHistory(config);
      }

      BIHistory history = db.getHistory(histId);
      
      // read the file that was selected and create list of time/value pairs
      BIFile valuesFile = (BIFile)node.getFileOrd().resolve(this).get();
    
      // The whole file is read into memory as a single string.
      String data = FileUtil.readString(valuesFile);
      
      // Entries alternate time and value, for example "t1,5.0,t2,6.0," gives five entries, the
      // last one empty.
      String[] valuePairs = TextUtil.splitAndTrim(data, ',');

      BAbsTime time = BAbsTime.NULL;
      double value = 0;
      
      if (TenantBillingToolkit.log.isTraceOn())
        TenantBillingToolkit.log.trace("*** Processing time value data ***");
      
      for(int i = 0; i < valuePairs.length; i++)
      {
        // Empty entries, such as the one after a trailing comma in files written by
        // doGenerateCSVData, are skipped.
        if(valuePairs[i].length() > 0)
        {
          // The time text must be in the form BAbsTime.encodeToString writes.
          time = BAbsTime.make(valuePairs[i]);
          // Consumes the next entry as this time's value. An odd count of non-empty entries or a
          // non-numeric value throws, which ends the import in the catch below; records already
          // appended stay in the history.
          value = Double.parseDouble(valuePairs[++i]);
          
          System.out.println("time: " + time);
          System.out.println("value: " + value);
          
          BNumericTrendRecord record = 
            new BNumericTrendRecord();
          record.setTimestamp(time);
          record.setValue(value);
          // Records are appended in file order.
          history.append(record);
        }
      }
      
      if (TenantBillingToolkit.log.isTraceOn())
        TenantBillingToolkit.log.trace("*** Finished processing time value data ***");
    }
    catch (Exception ex)
    {
      // Any failure, including a bad file ord, ends the whole import with only a log entry.
      TenantBillingToolkit.log.error("Error adding history data to station database", ex);
    }
  }
  
  public void doGenerateCSVData(BGenerateCSVData node)
  {
    try
    {

      // Output always goes under the station home's testData folder, which is created if absent.
      File testDataDir = new File(Sys.getStationHome(), "testData");
      testDataDir.mkdirs();
      File csvFile = new File(testDataDir, node.getFileName() + ".csv");
      // Rejects a file name that resolves outside testData, for example one containing "../"; the
      // exception is caught below and logged.
      if (!csvFile.getCanonicalFile().toPath().startsWith(
        testDataDir.getCanonicalFile().toPath()))
        throw new IllegalArgumentException(
          "CSV file name does not resolve inside the testData folder: " + node.getFileName());
      
      // An existing file with the same name is replaced, not appended to.
      if (csvFile.exists())
        csvFile.delete();
      csvFile.createNewFile();
      FileWriter fw = new FileWriter(csvFile);
      PrintWriter pw = new PrintWriter(fw);
      
      // The end date is set to the toolkit's end-of-day time.
      BAbsTime endDate = BAbsTime.make(node.getEndDate(),
        TenantBillingToolkit.END_DAY_TIME);
      
      // The start lies numOfDays whole days before the end, at the toolkit's start-of-day time;
      // with numOfDays 7, rows cover roughly the seven days before the end date.
      BAbsTime startDate = BAbsTime.make(
        endDate.subtract(
          BRelTime.make(BRelTime.DAY.getMillis() * node.getNumOfDays())),
        TenantBillingToolkit.START_DAY_TIME);
      
      BAbsTime currentTime = startDate;
      
      // Without useDelta every row carries the value 1.
      double nextValue = 1;
      
      if (node.getUseDelta())
      {
        // With useDelta, counting starts at the minimum rollover value when one is given,
        // otherwise at 1.
        if (!node.getMinRolloverValue().getUnspecified())
          nextValue = node.getMinRolloverValue().getValue();
      }
      
      if (TenantBillingToolkit.log.isTraceOn())
        TenantBillingToolkit.log.trace(
          "Generating CSV data. Start: " + startDate + " end: " + endDate);
      
      // The end time itself is never written; rows stop at the last step before it.
      while (currentTime.isBefore(endDate))
      {
        // Each row is written as "time,value," so the file ends with a trailing comma that the
        // importer skips.
        pw.print(currentTime.encodeToString());
        pw.print(",");
        pw.print(String.valueOf(nextValue));
        pw.print(",");
                
        // The step is numOfHoursBetween hours; 2 gives 7,200,000 ms. The product is cast to int
        // before it becomes a relative time.
        currentTime = currentTime.add(
          BRelTime.make((int)
          (BRelTime.HOUR.getMillis() * node.getNumOfHoursBetween())));
          
        if (node.getUseDelta())
        {
          // Values count up by one per row.
          nextValue ++;
          
          // check for rollover
          if (!node.getMaxRolloverValue().getUnspecified() &&
              nextValue >= node.getMaxRolloverValue().getValue())
          {
            // Resets once the value reaches the maximum, so the maximum itself is never written;
            // min 5 and max 8 give 5, 6, 7, 5, 6, 7 and so on.
            if (!node.getMinRolloverValue().getUnspecified())
              nextValue = node.getMinRolloverValue().getValue();
            else
              nextValue = 1;
          }
        }
      }
  
      // Any exception before this point skips the close.
      pw.close();
      
      if (TenantBillingToolkit.log.isTraceOn())
        TenantBillingToolkit.log.trace("Finished generating CSV data");
    }
    catch (Exception ex)
    {
      TenantBillingToolkit.log.error("Error generating CSV file", ex);
    }
  }
  
  public BOrd doSubmitImportJob(BImportCSVJob job, Context cx)
  {
    return job.submit(cx);
  }
  
  public BOrd doAddInvoiceInfoToStation(BInvoiceInfo info)
  {
    // A copy is parented under the service, so the action argument itself is never added to the
    // station.
    BInvoiceInfo infoCopy = (BInvoiceInfo)info.newCopy();
    
    // The trailing "?" lets the framework choose a unique name, so repeated calls add new
    // ViewInvoice entries instead of colliding.
    add("ViewInvoice?", infoCopy,
      2310);
    
    // The handle ord is how callers find the new child, since its final name is chosen at add
    // time.
    return infoCopy.getHandleOrd();
  }
  
  public BOrd doSubmitInvoiceGeneration(BInvoiceGeneratorJob job, Context cx)
  {
    // The copy is submitted and the argument is left untouched; the returned ord refers to that
    // copy.
    return ((BInvoiceGeneratorJob)job.newCopy()).submit(cx);
  }

  /**
   * Get the brand logo by loading it from the brand.properties. If not in brand
   * return the default.
   */
  public BOrd doGetBrandLogo()
  {
    // Falls back to the module's default logo when the brand file or key is absent.
    return BOrd.make(loadFromBrandProperties("tbs.logo",
      DEFAULT_LOGO));
  }
  
  /**
   * Get the brand background color by loading it from the brand.properties. If
   * not in brand return the default.
   */
  public BString doGetBrandBkColor()
  {
    return BString.make(loadFromBrandProperties("tbs.bkcolor",
      DEFAULT_BK_COLOR));
  }
  
  /**
   * Load a string from the brand.properties given a key and a default if not
   * in brand or on error.
   */
  private String loadFromBrandProperties(String key, String defaultIfNotInBrand)
  {
    InputStream in = null;
    
    try
    {
      // "!" makes the ord relative to the Niagara home, not the station.
      String brandFilePath = "file:!lib/brand.properties";
      in = ((BIFile)BOrd.make(brandFilePath).get(this)).getInputStream();
      Properties p = new Properties();
      p.load(in);

      // A missing key returns the default just as a missing or unreadable file does.
      return p.getProperty(key, defaultIfNotInBrand);
    }
    catch (Exception e)
    {
      // Every failure, including a missing brand file, falls back to the default and is never
      // reported.
      return defaultIfNotInBrand;
    }
    finally
    {
      // The stream is closed on every path; a failure while closing is ignored.
      try
      {
        if (in != null)
          in.close();
      }
      catch (Exception ignore) {}
    }
  }
  
  public BInvoiceInfo addInvoiceInfo(BInvoiceHistoryRecord node)
  {
    // Returns null when the service is not mounted, so callers must handle a null result.
    if (!isMounted()) return null;
    
    BInvoiceInfo info = BInvoiceInfo.make(node);
    
    // Runs through the action, so from a client this add happens on the station.
    BOrd handleOrd = addInvoiceInfoToStation(info);
    
    try
    {
  
      // On a client proxy, sync pulls the newly added child across before its handle is resolved
      // below. A sync failure is only logged, and the lookup still follows.
      if (getComponentSpace().isProxyComponentSpace())
        getComponentSpace().sync();
      
    }
    catch (Exception e) { TenantBillingToolkit.log.error("Error syncing component space on adding Invoice Info"); }
    
    // Resolving the ord fails if the added child is not visible in this component space.
    BInvoiceInfo addedInfo = (BInvoiceInfo)handleOrd.get(this);
    // Slots are loaded so the caller can read the info's properties.
    addedInfo.loadSlots();
    return addedInfo;
  }

  
  ////////////////////////////////////////////////////////////////
  // General Methods 
  ////////////////////////////////////////////////////////////////
  
  public String getNewTenantId()
  {
    // Increment and store happen under one lock, so concurrent callers on this instance never
    // receive the same id.
    synchronized (tenantIdMonitor)
    {
      // The stored value is the last id issued; with the default 0 the first call returns "1".
      // DEFAULT_ON_CLONE means a copied service starts again from 0.
      long currentId = getTenantId();
    
      currentId++;
    
      setTenantId(currentId);
    
      return String.valueOf(currentId);
    }
  }
  
  ////////////////////////////////////////////////////////////////
  // Spy
  ////////////////////////////////////////////////////////////////
  
  public void spy(SpyWriter out) throws Exception
  {
    // Limits shown here are the static values cached by the most recent getLicenseFeature call;
    // before any call they read "none".
    out.startProps("Licensing");
    out.prop("License State", isLicensed() ? "ok" : "not licensed");
    out.prop("Tenant Limit", 
      tenantLimit == 0 ? "none" : String.valueOf(tenantLimit));
    // Each count runs a BQL query over the whole subtree.
    out.prop("Current Tenant Count", getCurrentTenantCount());
    
    out.prop("Utility Limit",
      utilityLimit == 0 ? "none" : String.valueOf(utilityLimit));
    out.prop("Current Utility Count", getCurrentUtilityCount());
    out.endProps();
    
    super.spy(out);
  }
  
  ////////////////////////////////////////////////////////////////
  // Licensing Info
  ////////////////////////////////////////////////////////////////

  /**
   * Looks up and checks the tenant billing license feature and caches
   * the tenant and utility limits it grants.
   */
  public final Feature getLicenseFeature()
  {
    // If several features share the name, the last one in the array wins.
    Feature[] licenseManagerFeatures = Sys.getLicenseManager().getFeatures();
    Feature theFeature = null;
    
    for (int i = 0; i < licenseManagerFeatures.length; i++)
    {
      if (licenseManagerFeatures[i].getFeatureName().equals(
        TENANT_FEATURE))
      {
        theFeature = licenseManagerFeatures[i];
      }
    }
    
    // A missing feature throws before any cached limits or the licensed flag change.
    if (theFeature == null)
    {
      // if not licensed, fire an exception
      throw new FeatureNotLicensedException(TENANT_FEATURE +
        " is not licensed for this host.");
    }
    else
    {
      // license is okay... now check to see how many tenants can be
      // added to the system
      theFeature.check();
      
      // get the maximum tenant limit
      String tenantLimitFeatureValue = theFeature.get(
        TENANT_LIMIT_FEATURE, LIMIT_NONE);
      
      // "none" or an absent key becomes 0, meaning no limit; any other non-numeric value throws
      // NumberFormatException, leaving earlier cached values in place.
      int tenantLimit = 
        Integer.parseInt(tenantLimitFeatureValue.equals(LIMIT_NONE) ? 
          "0" : tenantLimitFeatureValue);

      // get the maximum utility limit
      String utilityLimitFeatureValue = theFeature.get(
        UTILITY_LIMIT_FEATURE, LIMIT_NONE);
      
      int utilityLimit = 
        Integer.parseInt(utilityLimitFeatureValue.equals(LIMIT_NONE) ? 
          "0" : utilityLimitFeatureValue);
      
      if (TenantBillingToolkit.log.isTraceOn())
        TenantBillingToolkit.log.trace("Tenant Billing System Licensed OK. Tenant limit: " +
          tenantLimitFeatureValue + " -> Utility limit: " + utilityLimitFeatureValue);
      
      // Limits and the flag are static, so they are shared by every instance in this VM and kept
      // until the next successful call.
      BTenantBillingService.tenantLimit = tenantLimit;
      BTenantBillingService.utilityLimit = utilityLimit;
      
      // update the static 'licensed' flag
      licensed = true;
    }
    
    return theFeature;
  }
  
  public final boolean isLicensed()
  {
    // Before any successful getLicenseFeature this is false; when licensed with no positive limits
    // it is true without counting.
    if (!licensed || (tenantLimit <= 0 && utilityLimit <= 0)) return licensed;
    
    boolean result = true;
    // Both limits are checked before returning, so one exceeded limit does not hide an error log
    // for the other.
    int currentCount = getCurrentTenantCount();
    
    // a limit of 0 means no limit
    if (tenantLimit > 0 && currentCount > tenantLimit)
    {
      // A count equal to the limit is allowed; with limit 10, eleven tenants fail.
      TenantBillingToolkit.log.error(
        "Licensed Tenant Billing System tenant limit of " + tenantLimit + " has been exceeded");
      result = false;
    }
    
    currentCount = getCurrentUtilityCount();
    
    if (utilityLimit > 0 && currentCount > utilityLimit)
    {
      TenantBillingToolkit.log.error(
        "Licensed Tenant Billing System utility limit of " + utilityLimit + " has been exceeded");
      result = false;
    }
    
    return result;
  }
  
  
  public final int getCurrentTenantCount()
  {
    // Counts every Tenant component anywhere beneath the owners group, not only its direct
    // children.
    BOrd ord = BOrd.make(getOwners().getHandleOrd(), "bql:select slotPath from niagaraTenantBilling:Tenant");
    
    BITable theTable = (BITable)ord.get(this);
    
    // The full result list is built just to take its length.
    return theTable.toList().list().length;
  }
  
  public final int getCurrentUtilityCount()
  {
    // Counts every Utility component anywhere beneath the utilities group.
    BOrd ord = BOrd.make(getUtilities().getHandleOrd(), "bql:select slotPath from niagaraTenantBilling:Utility");
    
    BITable theTable = (BITable)ord.get(this);
    
    return theTable.toList().list().length;
  }
  
  /**
   * These report the cached static values, 0 until getLicenseFeature succeeds.
   */
  public static final int getTenantLimit() { return tenantLimit; }
  public static final int getUtilityLimit() { return utilityLimit; }

  //////////////////////////////////////////////////////////////////////
  // Attributes
  //////////////////////////////////////////////////////////////////////
  
  private Object tenantIdMonitor;
  
  /**
   * Each instance has its own lock, so id issuance is serialized per service, not across
   * instances.
   */
  private void initTenantIdMonitor()
  {
    this.tenantIdMonitor = new Object();
  }
  
  //////////////////////////////////////////////////////////////////////
  // Licensing
  //////////////////////////////////////////////////////////////////////
  
  private static boolean licensed = false;
  /**
   * 0 means no limit in every check here.
   */
  private static int tenantLimit = 0;
  private static int utilityLimit = 0;
  
  public static final String TENANT_FEATURE = "tenantBilling";
  public static final String TENANT_LIMIT_FEATURE = "tenant.limit";
  public static final String UTILITY_LIMIT_FEATURE = "utility.limit";
  /**
   * Feature value meaning no limit; it is parsed as 0.
   */
  public static final String LIMIT_NONE = "none";
  
  private static final String DEFAULT_LOGO = "module://niagaraTenantBilling/res/tbs.png";
  private static final String DEFAULT_BK_COLOR = "#ffffff";
  
  
  //////////////////////////////////////////////////////////////////////
  // Construction
  //////////////////////////////////////////////////////////////////////
  
  public BTenantBillingService()
  {
    // The lock must exist before any getNewTenantId call, so it is made during construction.
    initTenantIdMonitor();
    // The inherited enabled slot is made read-only and hidden, so users cannot toggle it.
    setFlags(enabled, Flags.READONLY | Flags.HIDDEN);
  }
  
}
