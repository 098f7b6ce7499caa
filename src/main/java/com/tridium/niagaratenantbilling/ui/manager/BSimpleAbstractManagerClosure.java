package com.tridium.niagaratenantbilling.ui.manager;

/**
 * BSimpleAbstractManagerClosure holds a reference to its owning manager.
 *
 */
final class BSimpleAbstractManagerClosure
{
  /**
   * Keeps the manager passed in. The reference cannot change afterwards.
   */
  BSimpleAbstractManagerClosure(BSimpleAbstractManager owner) { this.owner = owner; }
  
  final BSimpleAbstractManager owner;
}
