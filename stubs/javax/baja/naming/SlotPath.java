// Stand-in for Niagara's javax.baja.naming.SlotPath: holds only what niagaraTenantBilling calls.
package javax.baja.naming;

import java.nio.charset.StandardCharsets;

/** A "slot:/a/b" path; slot names escape characters other than letters, digits and '_' as $xx. */
public class SlotPath
  extends BasicQuery
{
  public SlotPath(String ord) { super("slot", ord.startsWith("slot:") ? ord.substring(5) : ord); }

  public String[] getNames()
  {
    String b = getBody();
    String trimmed = b.startsWith("/") ? b.substring(1) : b;
    return trimmed.isEmpty() ? new String[0] : trimmed.split("/");
  }

  public boolean isAbsolute() { return getBody().startsWith("/"); }

  public static String escape(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (byte b : s.getBytes(StandardCharsets.UTF_8))
    {
      char c = (char)(b & 0xff);
      if (c < 128 && (Character.isLetterOrDigit(c) || c == '_')) sb.append(c);
      else sb.append('$').append(String.format("%02x", b & 0xff));
    }
    return sb.toString();
  }

  public static String unescape(String s)
  {
    if (s.indexOf('$') < 0) return s;
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '$' && i + 2 < s.length())
      {
        out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
        i += 2;
      }
      else out.write(c);
    }
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }
}
