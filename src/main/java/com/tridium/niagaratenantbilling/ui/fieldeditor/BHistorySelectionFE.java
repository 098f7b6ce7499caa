package com.tridium.niagaratenantbilling.ui.fieldeditor;

import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.gx.BImage;
import javax.baja.history.BHistoryId;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.SortUtil;
import javax.baja.workbench.BWbShell;

/**
 * This field editor is used to select a history id
 * from the result of a BQL query on the history database
 * 
 */
public class BHistorySelectionFE
  extends BAbstractDualDropDownFE
{
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistorySelectionFE.class);

  
  private static final BImage deviceImg = BImage.make(BIcon.std("device.png"));
  
  /**
   * Image used in the DropDown
   */
  private static final BImage historyImg = BImage.make(BIcon.std("history.png"));
  
  /**
   * Clears the list contents on stop
   */
  @Override
  public void stopped()
  {
    // Only the map is cleared here; the dropdown items are left as they are.
    idMap.clear();
  }

  /**
   * Set the history query to the passed in BOrd
   */
  public void setHistoryBQL(BOrd historyBql)
  {
    this.historyBql = historyBql;
    // Changing the query reloads both dropdowns straight away.
    init();
  }
  
  /**
   * Load up the value.
   * 
   * @param obj the new BObject value to update the UI
   * @param context the context of the FieldEditor
   */
  @Override
  protected void doLoadValue(BObject obj, Context context)
  {
    currentId = (BHistoryId)obj;
    init();
  }
  
  /**
   * Save the state of the UI
   *
   * @return the history id selected in the child dropdown
   */
  @Override
  protected BObject doSaveValue(BObject obj, Context context)
  {
      BHistoryId newId = BHistoryId.NULL;
      HistoryItem childItem = (HistoryItem)childDropDown.getList().getSelectedItem();
      
      if(childItem != null)
      {
          newId = childItem.getId();
      }
      
      // Rebuilds the id from its device and history name parts, so the returned id is made only
      // from those two names and not from the stored item instance.
      newId = BHistoryId.make(newId.getDeviceName(), newId.getHistoryName());
      
      return newId; 
  }
  
  /**
   * Call this method to reinitialize the content of this dropdown.
   */
  private final void init()
  {
    try
    {
      parentDropDown.getList().removeAllItems();
      childDropDown.getList().removeAllItems();
      idMap.clear();
      
      // With no workbench shell there is no active ord to resolve the query against, so the
      // dropdowns stay empty.
      if(BWbShell.getWbShell(this) == null)
      {
        return;
      }
      
      // The history query is resolved relative to the shell's active ord.
      BOrd query = BOrd.make(BWbShell.getWbShell(this).getActiveOrd(), historyBql);
      BITable results = (BITable)query.get();
      
      
      if(results != null)
      {
        // Only the first column is read, and each cell is cast to BString and parsed as a history
        // id string.
        Column c = results.getColumns().get(0);
        TableCursor tc = (TableCursor) results.cursor();
        
        BHistoryId pickedId;
        HistoryItem pickedDeviceItem;
        HistoryItem pickedHistItem;
        List histList;
        
        pickedId = null;
        pickedDeviceItem = null;
        pickedHistItem = null;
        histList = null;
        
        while(tc.next())
        {
          pickedId = BHistoryId.make(((BString)tc.get(c)).getString());
          
          pickedDeviceItem = new HistoryItem(pickedId, pickedId.getDeviceName());
          pickedHistItem = new HistoryItem(pickedId, pickedId.getHistoryName());
          
          // HistoryItem equality uses only the display string, so every id with the same device
          // name finds the same list. The first item seen becomes the map key.
          histList = (List)idMap.get(pickedDeviceItem);
          
          if(histList == null)
          {
            idMap.put(pickedDeviceItem, new ArrayList(Collections.singleton(pickedHistItem)));
          }
          else
          {
            histList.add(pickedHistItem);
          }
        }
        
        // Device names are sorted before being added to the parent list. Each child list keeps the
        // order the query returned.
        Object[] keys = idMap.keySet().toArray();
        SortUtil.sort(keys);
        
        for(int i = 0; i < keys.length; i++)
        {
          this.parentDropDown.getList().addItem(deviceImg, keys[i]);
        }
        
        // Selection runs only after the parent list is filled, because it looks up items in that
        // list.
        selectValue();
      }
    }
    catch(Exception e)
    {
      // Any failure, such as a bad query or a failed cast, is logged. The dropdowns keep whatever
      // was added before the failure.
      TenantBillingToolkit.log.error("Error could not load information from history service", e);
    }
    
  }
  
  /**
   *  Selects the currentId in the UI dropDowns.
   */
  private final void selectValue()
  {
    // An unset or NULL value loads the lists without selecting anything.
    if(currentId == null || currentId.isNull())
      return;
    
    HistoryItem pickedDeviceItem = new HistoryItem(currentId, currentId.getDeviceName());
    HistoryItem pickedHistItem = new HistoryItem(currentId, currentId.getHistoryName());
    
    // The lookup key is a new item built from the device name, which matches because equality
    // ignores the id.
    if(idMap.get(pickedDeviceItem) != null)
    {
      parentDropDown.getList().setSelectedItem(pickedDeviceItem);
      // The child list has to be filled for this device before the history item can be selected in
      // it.
      doParentDropDownChanged();
      childDropDown.getList().setSelectedItem(pickedHistItem);
    }
    else
      if(parentDropDown.getList().getItemCount() > 0)
      {
        // If the current device is not among the results, the first device is selected instead.
        parentDropDown.getList().setSelectedIndex(0);
        doParentDropDownChanged();
      }
  }
  
  /**
   * HistoryList updates on parent change
   */
  @Override
  public void onParentDropDownChanged()
  {
    HistoryItem parentHist = (HistoryItem)parentDropDown.getList().getSelectedItem();
    if (parentHist == null)
        return;
    
    List histItemList = (List)idMap.get(parentHist);
    HistoryItem prevSelected = (HistoryItem)childDropDown.getList().getSelectedItem();
    childDropDown.getList().removeAllItems();
    
    if (histItemList == null)
        return;
    
    Iterator i = histItemList.iterator();
    while(i.hasNext())
    {
      childDropDown.getList().addItem(historyImg, i.next());          
    }
    
    // Keeps the previous history selection when the new device has a history with the same name;
    // otherwise the first history is selected.
    childDropDown.getList().setSelectedItem(prevSelected);
    if ((childDropDown.getList().getSelectedItem() == null) && (childDropDown.getList().getItemCount() > 0))
        childDropDown.getList().setSelectedIndex(0);
  }
  
  /**
   * HistoryItem is a way to display useful information in the parentDropDown and the childDropDown,
   * while keeping the original history id.
   */
  private final static class HistoryItem
  {
    private BHistoryId id;
    private String compStr;
    
    final BHistoryId getId()
    {
      return id;
    }
    
    public final String toString()
    {
      // The dropdown shows the unescaped name, while compStr keeps the escaped form for equality
      // and hashing.
      return SlotPath.unescape(compStr);
    }
    
    /**
     * Two items are equal when their compStr matches, whatever their ids. Histories with the same
     * name under different devices are therefore equal.
     */
    public final boolean equals(Object obj)
    {
      if(obj == null) return false;
      
      if(obj instanceof HistoryItem)
      {
        return ((HistoryItem)obj).compStr.equals(this.compStr);
      }
      else
      {
        return false;
      }
    }
    
    public final int hashCode()
    {
      return compStr.hashCode();
    }
    
    private final void initFields()
    {
      this.id = BHistoryId.NULL;
      this.compStr = "";
    }
     
    HistoryItem(BHistoryId id, String compStr)
    {
      initFields();
      this.id = id;
      this.compStr = compStr;
    }
  }
  
  /**
   * This keeps a reference to the value that was handed in in the loadValue
   */
  private BHistoryId currentId;
  
  /**
   * This is a multimap whose keys are HistoryItem objects whose underlying 
   * value are the device names and whose values are lists of HistoryItem objects
   * whose underlying value are the associated history names
   */
  private Map idMap;
  
  /**
   * The query used to list the history ids
   */
  private BOrd historyBql;
  
  
  private void initFields()
  {
    currentId = BHistoryId.NULL;
    idMap = new HashMap();
    // The default query lists every history id, ordered by id.
    historyBql = BOrd.make("history:|bql:select id order by id");
  }
  
  public BHistorySelectionFE()
  {
    initFields();
  }
  
}
