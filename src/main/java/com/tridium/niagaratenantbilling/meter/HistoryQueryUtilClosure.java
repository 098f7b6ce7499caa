package com.tridium.niagaratenantbilling.meter;

final class HistoryQueryUtilClosure
{

  HistoryQueryUtilClosure(HistoryQueryUtil chrono)
  {

    super();
    this.outer = chrono;
  }

  final HistoryQueryUtil outer;
}
