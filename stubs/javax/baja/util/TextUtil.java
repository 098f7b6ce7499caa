// Stand-in for Niagara's javax.baja.util.TextUtil: holds only what niagaraTenantBilling calls.
package javax.baja.util;

import java.util.ArrayList;
import java.util.List;

public final class TextUtil
{
  public static String replace(String s, String from, String to) { return s.replace(from, to); }

  /** Empty text has no parts. */
  public static String[] split(String s, char sep)
  {
    List<String> list = new ArrayList<>();
    if (s.isEmpty()) return new String[0];
    int start = 0;
    for (int i = 0; i <= s.length(); i++)
    {
      if (i == s.length() || s.charAt(i) == sep)
      {
        list.add(s.substring(start, i));
        start = i + 1;
      }
    }
    return list.toArray(new String[0]);
  }

  public static String[] splitAndTrim(String s, char sep)
  {
    String[] parts = split(s, sep);
    for (int i = 0; i < parts.length; i++) parts[i] = parts[i].trim();
    return parts;
  }

  /** "fooBarBaz" to "Foo Bar Baz". */
  public static String toFriendly(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (i == 0) sb.append(Character.toUpperCase(c));
      else
      {
        if (Character.isUpperCase(c) && !Character.isUpperCase(s.charAt(i - 1))) sb.append(' ');
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /** "Foo Bar Baz" to "fooBarBaz". */
  public static String fromFriendly(String s)
  {
    String t = s.replace(" ", "");
    return t.isEmpty() ? t : Character.toLowerCase(t.charAt(0)) + t.substring(1);
  }

  private TextUtil() {}
}
