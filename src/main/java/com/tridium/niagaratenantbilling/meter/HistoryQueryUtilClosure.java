/*
 * Holds a fixed reference to one HistoryQueryUtil given at construction.
 */
package com.tridium.niagaratenantbilling.meter;

final class HistoryQueryUtilClosure
{

  HistoryQueryUtilClosure(HistoryQueryUtil outer)
  {

    super();
    this.outer = outer;
  }

  final HistoryQueryUtil outer;
}
