/*
 * Checks how HistoryQueryUtil turns a numeric trend history into one day's usage, and the messages
 * it fails with when it refuses the data. Each test boots a station into a fresh temporary home
 * and builds histories with TestStation.readings or the add helper. It then queries them through
 * usage, which builds the util over DAY and reads the calculated consumption. Refusals are read
 * back as exception messages through refused. The station is shut down after every test, so
 * histories never carry over between tests.
 */
package com.tridium.niagaratenantbilling.meter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.tridium.niagaratenantbilling.TestStation;
import com.tridium.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.tridium.sys.Nre;

import java.io.File;

import javax.baja.history.BIHistory;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.BRolloverValue;
import javax.baja.history.BTrendFlags;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BRelTime;
import javax.baja.util.Lexicon;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** How a meter's usage over a day comes from its numeric history, and when it is refused. */
class HistoryQueryUtilTest
{
  /**
   * Every query covers DAY up to DAY.nextDay(); at(hour) offsets record timestamps and expected
   * messages from its start.
   */
  static final BAbsTime DAY = BAbsTime.make(2024, 0, 1);
  /**
   * Passed to the util both when it is built and when it is queried, so refusal messages come from
   * this lexicon.
   */
  static final Lexicon LEX = Lexicon.make(BInvoiceGeneratorJob.class);

  @TempDir File home;
  /**
   * Gives each hourly history its own id, /h/0, /h/1 and so on, so two histories made in one test
   * never share records.
   */
  int count;

  @BeforeEach
  void boot() { TestStation.boot(home); }

  /**
   * Stops the runtime so the next test's boot starts a new station in its own home.
   */
  @AfterEach
  void shutdown() { Nre.shutdown(); }

  /** Readings one an hour from the start of DAY. */
  BIHistory hourly(double... values) { return TestStation.readings("/h/" + count++, DAY, BRelTime.HOUR, values); }

  static BAbsTime at(int hour) { return DAY.add(BRelTime.makeHours(hour)); }

  /** A record at hour h of DAY. */
  static void add(BIHistory h, int hour, double value, BStatus status, boolean hidden)
  {
    BNumericTrendRecord r = new BNumericTrendRecord();
    r.setTimestamp(at(hour));
    r.setValue(value);
    r.setStatus(status);
    // The HIDDEN trend flag is set only when hidden is true, and no flag is set otherwise.
    r.setTrendFlags(BTrendFlags.make(hidden ? BTrendFlags.HIDDEN : 0));
    // The record goes after those already in the history, so an hour earlier than the last record
    // makes the history out of order.
    h.append(r);
  }

  /** DAY's usage, queried as a flat-rate meter does; with checkData the default 30 s deadband. */
  static double usage(BIHistory h, boolean checkData, BStatus filter, boolean ignoreHidden, boolean allowNegative) throws Exception
  {
    // The arguments after the history id are the data check, a 30 s deadband, the status filter,
    // whether hidden records are ignored and whether negative usage is allowed.
    HistoryQueryUtil util = new HistoryQueryUtil(DAY, DAY.nextDay(), h.getId(), checkData, BRelTime.makeSeconds(30),
                                                 filter, ignoreHidden, allowNegative, LEX);
    return util.getConsumptionValue(DAY, DAY, LEX).getCalcValue();
  }

  /**
   * These are the defaults: checked data, status filter 87, hidden records ignored and negative
   * usage refused; with filter 87 the fault and stale records below are skipped.
   */
  static double usage(BIHistory h) throws Exception { return usage(h, true, BStatus.make(87), true, false); }

  /**
   * Fails the test unless the default query throws; the caller compares the message.
   */
  static String refused(BIHistory h) { return assertThrows(Exception.class, () -> usage(h)).getMessage(); }

  @Test
  void cumulativeReadingsGiveUsageAcrossARollover() throws Exception
  {
    double[] v = new double[49];
    // The values run 990, 992 … 998, then 0, 2 … 86; i = 5 at prevDay hour 5 is the 998 → 0 drop
    // reported below.
    for (int i = 0; i < v.length; i++) v[i] = (990 + 2 * i) % 1000;
    BIHistory rolling = TestStation.readings("/h/rolling", DAY.prevDay(), BRelTime.HOUR, v);
    assertEquals("Negative usage: " + DAY.prevDay().add(BRelTime.makeHours(5)) + " -> -998.0", refused(rolling), "no maximum: no rollover");
    BRolloverValue max = new BRolloverValue();
    max.setUnspecified(false);
    max.setValue(1000);
    // With a maximum of 1000, DAY's readings run from 38 at i = 24 to 86 at i = 48, giving 86 − 38
    // = 48.
    rolling.getConfig().add("maxRolloverValue", max);
    assertEquals(48, usage(rolling), 1e-9);

    BIHistory deltas = TestStation.readings("/h/deltas", DAY.prevDay(), BRelTime.HOUR, v);
    deltas.getConfig().add("useDelta", BBoolean.FALSE);
    // The summed values are i = 25 … 48, which is 24 values averaging 63, so 24 × 63 = 1512.
    assertEquals(1512, usage(deltas), 1e-9, "without delta the values (40, 42 .. 86) are the usage");
  }

  @Test
  void refusesNegativeUsageRecordsOutOfOrderGapsAndTooFewRecords() throws Exception
  {
    BIHistory dip = hourly(100, 101, 102, 103);
    // 103 at hour 3 falls to 50 at hour 4, a step of −53; when allowed, the total is 3 − 53 = −50.
    add(dip, 4, 50, BStatus.ok, false);
    assertEquals("Negative usage: " + at(4) + " -> -53.0", refused(dip));
    assertEquals(3 - 53, usage(dip, true, BStatus.make(87), true, true), 1e-9, "allowed, a dip is billed");

    BIHistory outOfOrder = hourly(100, 101, 102, 103);
    add(outOfOrder, 1, 200, BStatus.ok, false);
    assertEquals("Meter history records are out of order", refused(outOfOrder));

    BIHistory gap = hourly(100, 101, 102, 103);
    // Hour 4 is missing between hours 3 and 5; unchecked, the usage is 110 − 100 = 10.
    add(gap, 5, 110, BStatus.ok, false);
    assertEquals("Missing meter history: " + at(3) + " -> " + at(5), refused(gap));
    assertEquals(10, usage(gap, false, BStatus.make(87), true, false), 1e-9, "unchecked, the gap is billed");

    BIHistory late = hourly(100, 101, 102, 103);
    BNumericTrendRecord r = new BNumericTrendRecord();
    // The record is 14 s after hour 4, within 15 s, which is half the 30 s deadband, so no gap is
    // reported and the usage is 104 − 100 = 4.
    r.setTimestamp(at(4).add(BRelTime.makeSeconds(14)));
    r.setValue(104);
    late.append(r);
    assertEquals(4, usage(late), 1e-9, "late within half the deadband");

    // A single reading gives no interval to measure.
    assertEquals("Could not find enough meter history records", refused(hourly(7)));
  }

  @Test
  void skipsInvalidFilteredAndHiddenRecords() throws Exception
  {
    BIHistory h = hourly(100, 101, 102);
    add(h, 3, Double.NaN, BStatus.ok, false);
    add(h, 4, 5000, BStatus.make(BStatus.FAULT), false);
    add(h, 5, 200, BStatus.make(BStatus.STALE), false);
    add(h, 6, 110, BStatus.ok, false);
    // The NaN, fault and stale records are skipped, leaving 100 at hour 0 and 110 at hour 6, so
    // the usage is 10; data checking is off, so the skipped hours are not reported as a gap.
    assertEquals(10, usage(h, false, BStatus.make(87), true, false), 1e-9);
    // With an ok filter the fault 5000 and the stale 200 both count, and 5000 → 200 is −4800 at
    // hour 5.
    assertEquals("Negative usage: " + at(5) + " -> -4800.0", assertThrows(Exception.class,
      () -> usage(h, false, BStatus.ok, true, false)).getMessage(), "an ok filter keeps every status");

    BIHistory hidden = hourly(100, 101, 102);
    add(hidden, 3, 103, BStatus.ok, true);
    add(hidden, 4, 104, BStatus.ok, false);
    // 100 → 102 gives 2 and 103 → 104 gives 1, while the hidden 102 → 103 step is dropped, for 3;
    // with hidden records kept, the usage is 104 − 100 = 4.
    assertEquals(3, usage(hidden), 1e-9, "a hidden record's usage is left out, and its gap is no fault");
    assertEquals(4, usage(hidden, true, BStatus.make(87), false, false), 1e-9);
  }
}
