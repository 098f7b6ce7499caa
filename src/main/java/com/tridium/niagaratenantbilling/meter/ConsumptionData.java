package com.tridium.niagaratenantbilling.meter;

import javax.baja.sys.BAbsTime;

/**
 * Holds consumption data of a meter during a query utility calculation.
 */
final class ConsumptionData
{
  private double calcValue;
  /**
   * Both times stay BAbsTime.NULL until set. BTimedMeter copies them only when calcValue exceeds
   * 0.001.
   */
  private BAbsTime firstDateTime;
  private BAbsTime lastDateTime;
  
  /**
   * Get the firstDateTime attribute.
   * @return the BAbsTime
   */
  final BAbsTime getFirstDateTime()
  {
    return firstDateTime;
  }

  /**
   * Set the firstDateTime attribute.
   * @param firstDateTime The BAbsTime
   */
  final void setFirstDateTime(BAbsTime firstDateTime)
  {
    this.firstDateTime = firstDateTime;
  }

  /**
   * Get the lastDateTime attribute.
   * @return the BAbsTime
   */
  final BAbsTime getLastDateTime()
  {
    return lastDateTime;
  }

  /**
   * Set the lastDateTime attribute.
   * @param lastDateTime The BAbsTime
   */
  final void setLastDateTime(BAbsTime lastDateTime)
  {
    this.lastDateTime = lastDateTime;
  }

  /**
   * @return A readable string of this object.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(String.valueOf(getCalcValue())).append(" first: ");
    sb.append(firstDateTime).append(" last: ").append(lastDateTime);
    return sb.toString();
  }

  /**
   * Get the calcValue attribute.
   * @return the double
   */
  final double getCalcValue()
  {
    return calcValue;
  }

  /**
   * Set the calcValue attribute.
   * @param calcValue The double
   */
  final void setCalcValue(double calcValue)
  {
    this.calcValue = calcValue;
  }
  
  /**
   * An untouched instance reads as zero consumption with NULL times, meaning no data.
   */
  private final void init()
  {
    calcValue = 0.0;
    firstDateTime = BAbsTime.NULL;
    lastDateTime = BAbsTime.NULL;
  }
  
  ConsumptionData()
  {
    init();
  }
}
