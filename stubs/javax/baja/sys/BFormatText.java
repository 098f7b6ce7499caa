// Part of the Niagara stand-in: resolves %lexicon(module:key)% in display texts of facets.
package javax.baja.sys;

import javax.baja.util.BFormat;

final class BFormatText
{
  static String format(String text) { return BFormat.make(text).format(null); }
}
