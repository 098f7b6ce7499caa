/*
 * Imports rows of CSV text as new child components under a parent component, running as a job that
 * logs each decision. The header row is matched against the properties of the chosen component
 * type after lowercasing and removing spaces, and a "name" column sets each child's slot name.
 * Each later row creates a fresh instance of that type, decodes the mapped cells into its
 * properties from their string form, and adds it to the parent. The three properties are read at
 * the start of run, so they must be set before the job runs.
 */
package com.tridium.niagaratenantbilling.importcsv;

import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.baja.io.BIEncodable;
import javax.baja.job.BSimpleJob;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;
import javax.baja.util.TextUtil;

public final class BImportCSVJob
    extends BSimpleJob
{

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  public static final Property parentCompOrd = newProperty(0, BOrd.NULL, null);
  
  public BOrd getParentCompOrd() { return (BOrd)get(parentCompOrd); }
  public void setParentCompOrd(BOrd v) { set(parentCompOrd, v, null); }

  /**
   * Whole CSV text, with rows split on newline and cells on comma; the first row holds the
   * headings.
   */
  public static final Property fileText = newProperty(0, "", null);
  
  public String getFileText() { return getString(fileText); }
  public void setFileText(String v) { setString(fileText, v, null); }

  /**
   * Type instantiated once for matching and once per data row; run casts each instance to a
   * component.
   */
  public static final Property newType = newProperty( 0, BTypeSpec.NULL, null );
  
  public BTypeSpec getNewType() { return (BTypeSpec)get(newType); }
  public void setNewType(BTypeSpec v) { set(newType, v, null); }

  // Type ---------------------------------------------------------------

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BImportCSVJob.class);
  
  /**
   * Heading that sets the child's name instead of a property; it is compared against the
   * friendly-decoded raw heading and against the processed heading keys.
   */
  private static final String NAME = "name";

////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////
  
  /**
   * Zero arg constructor.
   */
  public BImportCSVJob() {}
  
  public BImportCSVJob(BOrd parentCompOrd, String fileText, BTypeSpec newType)
  {
    super();
    setParentCompOrd(parentCompOrd);
    setFileText(fileText);
    setNewType(newType);
  }
  
////////////////////////////////////////////////////////////////
// Job
////////////////////////////////////////////////////////////////
  
  
  public final void run(Context cx) throws Exception
  {
    BComponent parentComponent = (BComponent)getParentCompOrd().resolve(this).get();
    
    String text = getFileText();
    BTypeSpec newTypeSpec = getNewType();
    
    String[] lines = TextUtil.split(text, '\n');

    Lexicon lex = Lexicon.make(getType().getModule(), cx);
    
    // At least two lines are needed, the heading row plus one data row; otherwise only a failure
    // is logged.
    if (lines.length > 1)
    {
      log().success(lex.getText("importCSVJob.foundRows"));
      
      // Create mapping of all property names for this component.  This can be used
      // to compare to the column names of a CSV file.
      Map propertyMap = new HashMap();
      // This instance supplies the property list and default values and is never added to the
      // parent.
      BComponent newTypeInstance = (BComponent) newTypeSpec.getInstance();
      Property[] props = newTypeInstance.getPropertiesArray();
      for (int i = 0; i < props.length; i++)
      {
        if (TenantBillingToolkit.log.isTraceOn())
          TenantBillingToolkit.log.trace("Adding property: " + processStr(props[i].getName()));
        // Keys are processed names, so property "meterId" becomes "meterid" and a heading "Meter
        // Id" matches it; if two processed names collide, only the last property is kept.
        propertyMap.put(processStr(props[i].getName()), props[i]);
      }
      
      log().success(lex.getText("importCSVJob.targetType") + ": " + newTypeInstance.getType().getTypeName());
      
      // First line is headers.  Map each usable column index to its processed
      // heading name.
      String[] cols = TextUtil.split(lines[0], ',');
      Map headingMap = new HashMap();
      for (int i = 0; i < cols.length; i++)
      {
        String processedCol = processStr(cols[i]);
        Property foundProp = (Property) propertyMap.get(processedCol);
        // A heading that decodes from friendly form to "name" wins over any property match, and
        // its key is processedCol, which for "Name" is "name" and so matches NAME in the row loop.
        if (TextUtil.fromFriendly(cols[i]).equals(NAME))
        {
          log().success(lex.getText("importCSVJob.foundName") + ": " + cols[i]);
          headingMap.put(new Integer(i), processedCol);
        }
        else if (foundProp != null)
        {
          // Only properties whose default value is BIEncodable can be decoded from text, so other
          // property types are reported and left unmapped.
          if (foundProp.getDefaultValue() instanceof BIEncodable)
          {
            log().success(lex.getText("importCSVJob.foundProperty") + ": " + cols[i]);
            headingMap.put(new Integer(i), processedCol);
          }
          else
            log().failed(lex.getText("importCSVJob.foundPropertyNoType"));
        }
        else
          log().message(lex.getText("importCSVJob.couldNotFindProperty") + ": " + cols[i]);
      }
 
      // With no mapped heading there is nothing to import, so the job ends before creating any
      // component.
      if (headingMap.isEmpty())
      {
        log().failed(lex.getText("importCSVJob.couldNotFindPropertyMapToo"));
        return;
      }

      String nodeName = null;
      for (int i = 1; i < lines.length; i++)
      {

        String[] nodes = TextUtil.split(lines[i], ',');
        if (nodes.length > 0)
        {  
          log().message(lex.getText("importCSVJob.processingRow") + ": " + String.valueOf(i));
          
          // Each row gets its own new instance of the same type as the matching instance.
          BComponent newNode = (BComponent) newTypeInstance.getType().getInstance();
          // Reset so that a name from a previous row never carries over.
          nodeName = null;
          
          for (int j = 0; j < nodes.length; j++)
          {
            // Cells beyond the heading count, or under unmapped headings, find no entry and are
            // ignored.
            String propName = (String) headingMap.get(new Integer(j));
            if (propName != null)
            {
              if (propName.equals(NAME))
              {
                // Double quotes are removed from the cell, so "Suite 4" in quotes gives Suite 4.
                nodeName = TextUtil.replace(nodes[j], "\"", "");
              }
              else
              {
                Property foundProp = (Property) propertyMap.get(propName);
                // Status-typed properties are skipped even when their heading was mapped.
                if (foundProp != null && !foundProp.getType().is(BStatus.TYPE))
                { 
                  if (TenantBillingToolkit.log.isTraceOn())
                    TenantBillingToolkit.log.trace("Importing property: " + propName + " at index: " + j);
  
                  // A default instance of the property's type serves only as the decoder;
                  // decodeFromString returns the parsed value that is set on the new node.
                  BIEncodable newEnc = (BIEncodable) foundProp.getType().getInstance();
                  try
                  {
                      newNode.set(foundProp, (BValue) newEnc.decodeFromString(TextUtil.replace(nodes[j], "\"", "")));
                  } catch (IOException ioe)
                  {
                    if (TenantBillingToolkit.log.isTraceOn())
                      TenantBillingToolkit.log.trace("Error decoding string on import csv", ioe);
                    // A bad cell is logged and the property keeps its default, while the rest of
                    // the row still imports.
                    log().failed(lex.getText("importCSVJob.errorMappingType") + ": " + newEnc.getType() + " " + lex.getText("importCSVJob.withData") + ": " + nodes[j]);
                  }
                }
              }
            }
          }
          if (nodeName != null)
          {
            // The name is escaped into a valid slot name, and the trailing '?' asks add to choose
            // a unique name if one already exists; with no name cell, null is passed as is.
            String name = SlotPath.escape(nodeName);
            nodeName = name + '?';
          }
          parentComponent.add(nodeName, newNode, Flags.OPERATOR);          
          log().success(lex.getText("importCSVJob.addingNewComponent") + ": " + newNode.getName());
        }
      }
    }
    else
    {
      log().failed(lex.getText("importCSVJob.couldNotFindData"));
    }
  }
  
  /**
   * Normalizes a name for matching by lowercasing it and removing spaces, so "Unit Rate" becomes
   * "unitrate".
   */
  private final String processStr(String str)
  {
    return TextUtil.replace(str.toLowerCase(), " ", "");
  }

}
