package com.tridium.niagaratenantbilling.ui.fieldeditor;

/**
 * Holds a reference to its BMeterListFE.
 */
final class BMeterListFEClosure
{
  /**
   * Set once at construction and never changed.
   */
  final BMeterListFE outer;
  
  BMeterListFEClosure(BMeterListFE o)
  {
    outer = o;
  }
}
