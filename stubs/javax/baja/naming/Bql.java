// Part of the Niagara stand-in: the BQL queries niagaraTenantBilling writes, and no more.
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BICollection;
import javax.baja.collection.BIList;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.history.BIHistory;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * select [column, ...] [from module:Type] [stop] [where predicate] [order by column]
 * over the components below (and including) a base component, or the histories of the
 * history database. A predicate joins path = 'text', path, !p and (p) with and/or.
 * The columns slotPath, slotPathOrd and handleOrd give a component's ords.
 */
final class Bql
{
  static BObject query(BObject base, String text)
  {
    Bql q = new Bql(text.trim());
    return (BObject)q.run(base);
  }

  private Bql(String text) { this.text = text; }

  private BITable run(BObject base)
  {
    expect("select");
    List<String> cols = new ArrayList<>();
    while (pos < text.length() && !peekWord("from") && !peekWord("where") && !peekWord("order") && !peekWord("stop"))
    {
      cols.add(path());
      skip(",");
    }
    Type type = null;
    boolean stop = false;
    if (peekWord("from")) { expect("from"); type = Sys.getType(path()); }
    if (peekWord("stop")) { expect("stop"); stop = true; }
    int whereAt = -1;
    if (peekWord("where")) { expect("where"); whereAt = pos; predicate(null); }
    String order = null;
    if (peekWord("order")) { expect("order"); expect("by"); order = path(); }

    List<BObject> rows = new ArrayList<>();
    if (base instanceof BHistoryDatabase)
      for (BIHistory h : ((BHistoryDatabase)base).getHistories()) collect(h.asObject(), type, whereAt, rows);
    else
      walk((BComponent)base, type, stop, whereAt, rows);
    if (order != null)
    {
      String o = order;
      rows.sort((a, b) -> String.valueOf(cell(a, o)).compareTo(String.valueOf(cell(b, o))));
    }
    return new Result(cols.toArray(new String[0]), rows);
  }

  private void walk(BComponent c, Type type, boolean stop, int whereAt, List<BObject> rows)
  {
    boolean match = collect(c, type, whereAt, rows);
    if (match && stop) return;
    for (BComponent kid : c.getChildComponents()) walk(kid, type, stop, whereAt, rows);
  }

  private boolean collect(BObject o, Type type, int whereAt, List<BObject> rows)
  {
    if (type != null && !o.getType().is(type)) return false;
    if (whereAt >= 0)
    {
      pos = whereAt;
      if (!predicate(o)) return false;
    }
    rows.add(o);
    return true;
  }

  static BObject cell(BObject row, String col)
  {
    if (row instanceof BIHistory && col.equals("id")) return BString.make(((BIHistory)row).getId().encodeToString());
    if (row instanceof BComponent)
    {
      BComponent c = (BComponent)row;
      if (col.equals("slotPath")) return BString.make(c.getSlotPath().toString());
      if (col.equals("slotPathOrd")) return c.getSlotPathOrd();
      if (col.equals("handleOrd")) return c.getHandleOrd();
    }
    Object v = BFormat.walk(row, col);
    return v instanceof BObject ? (BObject)v : BString.make(String.valueOf(v));
  }

////////////////////////////////////////////////////////////////
// Predicate: evaluated against o, or only parsed when o is null
////////////////////////////////////////////////////////////////

  private boolean predicate(BObject o)
  {
    boolean r = conjunction(o);
    while (peekWord("or")) { expect("or"); r = conjunction(o) | r; }
    return r;
  }

  private boolean conjunction(BObject o)
  {
    boolean r = term(o);
    while (peekWord("and")) { expect("and"); r = term(o) & r; }
    return r;
  }

  private boolean term(BObject o)
  {
    ws();
    if (text.startsWith("!", pos)) { pos++; return !term(o); }
    if (text.startsWith("(", pos))
    {
      pos++;
      boolean r = predicate(o);
      skip(")");
      return r;
    }
    String p = path();
    Object v = o == null ? null : BFormat.walk(o, p);
    ws();
    // Only "=" followed by a single-quoted literal is read here, and it is matched against the
    // value's text; Niagara's BQL also accepts operators such as != and > and unquoted numbers,
    // which this stub cannot parse.
    if (text.startsWith("=", pos))
    {
      pos++;
      ws();
      int end = text.indexOf('\'', pos + 1);
      String literal = text.substring(pos + 1, end);
      pos = end + 1;
      return v != null && String.valueOf(v).equals(literal);
    }
    return Boolean.TRUE.equals(v) || (v instanceof javax.baja.sys.BBoolean && ((javax.baja.sys.BBoolean)v).getBoolean());
  }

////////////////////////////////////////////////////////////////
// Lexing
////////////////////////////////////////////////////////////////

  private void ws() { while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++; }

  private boolean peekWord(String w)
  {
    ws();
    int end = pos + w.length();
    return text.regionMatches(true, pos, w, 0, w.length()) && (end == text.length() || !Character.isLetterOrDigit(text.charAt(end)));
  }

  private void expect(String w)
  {
    if (!peekWord(w)) throw new IllegalArgumentException("BQL: expected " + w + " at " + pos + " in " + text);
    pos += w.length();
  }

  private void skip(String s)
  {
    ws();
    if (text.startsWith(s, pos)) pos += s.length();
  }

  private String path()
  {
    ws();
    int start = pos;
    while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || ".:_$".indexOf(text.charAt(pos)) >= 0)) pos++;
    if (start == pos) throw new IllegalArgumentException("BQL: expected a name at " + pos + " in " + text);
    return text.substring(start, pos);
  }

  private final String text;
  private int pos;

////////////////////////////////////////////////////////////////
// Result
////////////////////////////////////////////////////////////////

  private static final class Result
    extends BObject
    implements BITable, BIList
  {
    Result(String[] cols, List<BObject> rows)
    {
      this.cols = cols;
      this.rows = rows;
    }

    public TableCursor<BObject> cursor()
    {
      return new TableCursor<BObject>()
      {
        public boolean next() { return ++index < rows.size(); }
        public BObject get() { return rows.get(index); }
        public BObject get(Column column) { return cell(get(), column.getName()); }
        public double getDouble(Column column) { return Double.parseDouble(get(column).toString()); }
        public Context getContext() { return null; }
        public void close() {}
        private int index = -1;
      };
    }

    public BITable toTable() { return this; }

    public BIList toList() { return this; }

    public BObject[] list() { return rows.toArray(new BObject[0]); }

    public ColumnList getColumns()
    {
      return new ColumnList()
      {
        public Column get(int index) { return column(cols[index]); }
        public Column get(String name)
        {
          for (String c : cols) if (c.equals(name)) return column(c);
          return null;
        }
      };
    }

    private static Column column(String name) { return () -> name; }

    public static final Type TYPE = Sys.loadType(Result.class);
    public Type getType() { return TYPE; }

    private final String[] cols;
    private final List<BObject> rows;
  }
}
