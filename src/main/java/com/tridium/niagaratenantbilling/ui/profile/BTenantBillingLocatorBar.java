/*
 * Locator bar that shows a tenant-branded logo and a bottom-right row of tab-shaped buttons, one
 * per view available for the active object. Each active view change tries to load the logo from
 * the station's tenant billing service, but only in an applet shell. It then rebuilds the tabs,
 * and pressing a tab hyperlinks the shell to that view. The logo, its background brush and the
 * font are static, so every instance shares them. After a successful load, later bars reuse the
 * logo rather than fetching it again.
 */
package com.tridium.niagaratenantbilling.ui.profile;

import com.tridium.fox.sys.BFoxSession;
import com.tridium.niagaratenantbilling.BTenantBillingService;
import com.tridium.niagaratenantbilling.util.TenantBillingToolkit;
import com.tridium.ui.theme.Theme;
import com.tridium.workbench.shell.BNiagaraWbApplet;
import com.tridium.workbench.shell.BNiagaraWbShell;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.gx.BSize;
import javax.baja.gx.Graphics;
import javax.baja.gx.PathGeom;
import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.util.BAuxWidget;
import javax.baja.workbench.BWbLocatorBar;
import javax.baja.workbench.BWbShell;

public final class BTenantBillingLocatorBar extends BWbLocatorBar
{

  ////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

  public BTenantBillingLocatorBar(BWbShell shell)
  {
    // This assumes the shell is always a `BNiagaraWbShell`; otherwise the cast fails.
    this.shell = (BNiagaraWbShell)shell;
    
    // The tab grid is added unnamed, and its position is set by hand in `doLayout`.
    add(null, views);
    views.setColumnGap(-1);
    
    // This shows a logo already loaded by an earlier bar; with no logo yet it does nothing.
    initUi();
  }

  ////////////////////////////////////////////////////////////////
// BObject
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTenantBillingLocatorBar.class);

  ////////////////////////////////////////////////////////////////
// Logo
////////////////////////////////////////////////////////////////

  private void initLogo()
  {
    // A failed load, or a shell that is not an applet, leaves the logo null, so the load is
    // attempted again on every view change.
    if (logo == null)
    {
      try
      {
        if (shell instanceof BNiagaraWbApplet)
        { 
          BFoxSession foxSession = ((BNiagaraWbApplet)shell).getFoxSession();
          // The service is resolved over the applet's Fox session. If it is missing, an exception
          // is thrown, logged below, and the bar stays logo-less.
          BTenantBillingService service = (BTenantBillingService)
              BOrd.make("station:|service:niagaraTenantBilling:TenantBillingService").get(foxSession);
          
          // The service's slots are loaded before its brand properties are read.
          service.loadSlots();
          
          logo = BImage.make(service.getBrandLogo());
          logo.setBaseOrd(service.getNavOrd());
          logo.sync();
          
          // The brand background color is converted to its string form and decoded back into a
          // `BColor` to obtain a fill brush.
          backgroundBrush = ((BColor)BColor.DEFAULT.decodeFromString(service.getBrandBkColor().toString())).toBrush();
        }
      }
      catch (Exception e)
      {
        TenantBillingToolkit.log.error("Could not load target logo",e);
      }
      // `initUi` runs even after a failed load; it does nothing while the logo is null.
      initUi();
    }
  }
  
  /**
   * Wraps the logo label in a solid border filled with the brand background, wraps that in an
   * inset border, and makes it the bar's center.
   */
  private void initUi()
  {
    if (logo != null)
    {
      BEdgePane logoPane = new BEdgePane();
      logoPane.setLeft(new BLabel(logo));
      BBorderPane logoBorder = new BBorderPane(logoPane,BBorder.solid,BInsets.DEFAULT);
      logoBorder.setFill(backgroundBrush);
      setCenter(new BBorderPane(logoBorder,BBorder.inset,BInsets.DEFAULT));
      relayout();
    }
  }
  
  ////////////////////////////////////////////////////////////////
// BWbLocatorBar
////////////////////////////////////////////////////////////////

  public void activeViewChanged()
  {
    initLogo();

    try
    {
      AgentList list = shell.tab().getViewAgents();
      AgentInfo cur = shell.tab().getViewAgent();

      // The tabs are rebuilt from scratch, so stale tabs from the previous object never remain.
      views.removeAll();
      if (list != null)
      {
        // One column per view agent keeps all the tabs in a single row.
        views.setColumnCount(list.size());
        for (int i=0; i<list.size(); ++i)
        {
          String name = list.get(i).getDisplayName(null);
          BImage icon = BImage.make(list.get(i).getIcon(null));
          // The active tab is chosen by identity against the current agent instance.
          boolean active = cur == list.get(i) ? true : false;
          String id = list.get(i).getAgentId();
          // Appending `view:` and the agent id to the active ord makes a tab open the same object
          // in that view.
          BOrd ord = BOrd.make(shell.getActiveOrd(), "view:"+id);
          views.add(null, new BAuxWidget(new ViewTab(name, icon, ord, active)));
        }
        // The parent is re-laid out because the grid's preferred size changes with the tab count.
        views.getParentWidget().relayout();
      }
    }
    catch (Exception e)
    {
      TenantBillingToolkit.log.error("LocatarBar.activeViewChanged", e);
    }
  }

  /**
   * After the default layout, the tab grid is sized to its preferred size, bottom-aligned, and
   * right-aligned 7 units from the edge. For example, a bar 800 wide with tabs 300 wide puts them
   * at x = 493.
   */
  public void doLayout(BWidget[] kids)
  {
    super.doLayout(kids);
    views.computePreferredSize();
    double pw = views.getPreferredWidth();
    double ph = views.getPreferredHeight();
    views.setBounds(getWidth()-pw-7, getHeight()-ph, pw, ph);
  }

  ////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  protected BNiagaraWbShell shell;
  protected BGridPane views = new BGridPane();
  
////////////////////////////////////////////////////////////////
// ViewTab
////////////////////////////////////////////////////////////////
  
  protected class ViewTab extends BAuxWidget.Support
  {
    public ViewTab(String name, BImage icon, BOrd ord, boolean active)
    {
      this.name = name;
      this.icon = icon;
      this.ord = ord;
      this.active = active;
    }
    
    /**
     * Worked example: a 16×16 icon and 60-wide text in a 13-high font give 16+60+16 = 92 wide and
     * max(16,13)+14 = 30 high.
     */
    public BSize getPreferredSize()
    {
      double width = icon.getWidth() + font.width(name) + 16;
      double height = Math.max(icon.getHeight(), font.getHeight()) + 14;
      return BSize.make(width, height);
    }
    
    /**
     * Draws a tab with a 7-unit diagonal top-left corner. Inactive tabs are grey and filled two
     * units short of the bottom, while the active tab fills to the bottom edge. Highlight and
     * shadow lines give the tab a raised bevel.
     */
    public void paint(Graphics g, double w, double h)
    {
      PathGeom tab = new PathGeom();
      tab.moveTo(true, 0, 7);
      tab.lineTo(false, 7, -7);
      tab.lineTo(false, 0, 7);
      tab.closePath();
      
      g.setBrush(active ? Theme.widget().getControlBackground() : BColor.make(0x999999).toBrush());
      g.fill(tab);
      g.fillRect(7, 0, w-9, 7);
      g.fillRect(2, 7, w-4, active ?  h-7 : h-9);
      
      g.setBrush(BColor.black);
      g.strokeLine(7, 0, 0, 7);
      g.strokeLine(7, 0, w-1, 0);
      g.strokeLine(0, 7, 0, h-2);
      g.strokeLine(w-1, 0, w-1, h-2);
      
      g.setBrush(active ? Theme.widget().getControlHighlight() : Theme.widget().getControlBackground());
      g.strokeLine(7, 1, w-2, 1);
      g.strokeLine(7, 1, 1, 7);
      g.strokeLine(1, 7, 1, h-3+(active ? 1:0));
      
      g.setBrush(Theme.widget().getControlShadow());
      g.strokeLine(w-2, 1, w-2, h-3+(active ? 1:0));

      
      // The icon, a 4-unit gap and the text are centered as one block. The text baseline is the
      // vertically centered font box plus the ascent.
      double x = (w - icon.getWidth() - 4 - font.width(name)) / 2;
      double y = (h - icon.getHeight()) / 2;
      g.drawImage(icon, x, y);
      x+=icon.getWidth()+4;
      y = (h-font.getHeight())/2 + font.getAscent();
      
      
      
      g.setBrush(BColor.black);
      g.setFont(font);
      g.drawString(name, x, y);
    }
    
    /**
     * Any mouse press on a tab navigates, including a press on the tab that is already active.
     */
    public void mousePressed(BMouseEvent event)
    {
      shell.hyperlink(ord);
    }
    
    protected String name;
    protected BImage icon;
    protected BOrd ord;
    protected boolean active = true;
  }
  
  /**
   * Static, so every bar and tab shares the same font, logo and background brush.
   */
  private static BFont font = Theme.widget().getBoldText();
  private static BImage logo = null;
  private static BBrush backgroundBrush = BColor.white.toBrush();
}
