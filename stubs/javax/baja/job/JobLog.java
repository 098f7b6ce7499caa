// Stand-in for Niagara's javax.baja.job.JobLog: holds only what niagaraTenantBilling calls.
package javax.baja.job;

import java.util.ArrayList;
import java.util.List;

/**
 * The log a job writes as it runs. Encoded one item a line, "kind\tmessage",
 * the message's '\' and line breaks escaped as "\\" and "\n".
 */
public final class JobLog
{
  public void message(String msg) { add("message", msg); }

  public void success(String msg) { add("success", msg); }

  public void failed(String msg) { add("failed", msg); }

  public void failed(String msg, Throwable e) { add("failed", e == null ? msg : msg + ": " + e); }

  public synchronized JobLogItem[] getItems() { return items.toArray(new JobLogItem[0]); }

  public synchronized String encode()
  {
    StringBuilder s = new StringBuilder();
    for (JobLogItem item : items)
    {
      s.append(item.kind).append('\t').append(item.message.replace("\\", "\\\\").replace("\n", "\\n")).append('\n');
    }
    return s.toString();
  }

  public static JobLog decode(String s)
  {
    JobLog log = new JobLog();
    for (String line : s.split("\n"))
    {
      int tab = line.indexOf('\t');
      if (tab < 0) continue;
      StringBuilder msg = new StringBuilder();
      for (int i = tab + 1; i < line.length(); i++)
      {
        char c = line.charAt(i);
        if (c == '\\' && i + 1 < line.length())
        {
          c = line.charAt(++i);
          if (c == 'n') c = '\n';
        }
        msg.append(c);
      }
      log.add(line.substring(0, tab), msg.toString());
    }
    return log;
  }

  private synchronized void add(String kind, String msg) { items.add(new JobLogItem(kind, String.valueOf(msg))); }

  private final List<JobLogItem> items = new ArrayList<>();
}
