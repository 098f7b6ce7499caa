// Part of the Niagara stand-in: what a "history:" query resolves to.
package javax.baja.naming;

import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;

/** "history:" is the history database; "history:/device/name" one of its histories. */
final class Histories
{
  static BObject resolve(String body)
  {
    BHistoryDatabase db = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase();
    if (body.isEmpty()) return db;
    BIHistory h = db.getHistory(BHistoryId.make(body));
    if (h == null) throw new UnresolvedException("history:" + body);
    return h.asObject();
  }
}
