/*
 * Shows an ord-valued property as the display name of the component it points to. The ord is
 * resolved against the manager's current value each time a cell is displayed, and a null ord or
 * any failure shows the text "null".
 */
package com.tridium.niagaratenantbilling.ui.manager;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;

    final class MgrColumnPropHandleOrd extends MgrColumn.Prop
    {  

    	MgrColumnPropHandleOrd(BAbstractManager mgr, Property prop, int flags) { super(prop, flags); this.mgr = mgr; }

    	
        /**
         * Resolve the ord and return the component's displayName.
         */
        public final String toDisplayString(Object row, Object value, Context c)
        {
            try {
                BOrd ord = (BOrd)value;
                if (ord.isNull()) return "null";
                // Any exception lands in the catch and gives "null", including a value that is not
                // an ord or a target that is not a component.
                BComponent handle = (BComponent)ord.get(mgr.getCurrentValue());
                return handle.getDisplayName(c);
            }
            catch(Exception e) { return "null"; }
        }

        
        private BAbstractManager mgr;
    }
