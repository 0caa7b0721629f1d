// Stand-in for the backend's simulated-trading service (port 8010, /Mobile/Index/* and
// /Mobile/Capital/*). Each user gets a paper account with 1,000,000 initial capital; positions are
// opened and closed at the current XAGUSD quote of the Market (buy at Buy, close a buy at Sell and
// the reverse). Margin follows CreatOrderPopup.setOccupyMoney: price * 15 * (0.05 when total
// capital > 200000, else 0.08) * lots. Profit/loss uses the same contract size 15.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Trading {
    static final double INITIAL = 1_000_000, CONTRACT = 15, RICH = 200_000;
    static final String CODE = "XAGUSD";

    static final class Pos {
        String id, number, uid, type, pip;
        boolean buy;
        int lots;
        double price, margin;
        String loss = "0", profit = "0";
        long time;
    }

    static final class Account {
        double balance = INITIAL;              // initial capital + realised profit/loss
        final List<Pos> open = new ArrayList<>();
    }

    private final Market market;
    private final Map<String, Account> accounts = new HashMap<>();
    private int seq;

    Trading(Market market) { this.market = market; }

    private Account account(String uid) { return accounts.computeIfAbsent(uid, k -> new Account()); }

    /** Floating profit of one position at the quote {buy, sell, last}. */
    private static double pnl(Pos p, double[] q) {
        return (p.buy ? q[1] - p.price : p.price - q[0]) * CONTRACT * p.lots;
    }

    private double equity(Account a, double[] q) {
        double e = a.balance;
        for (Pos p : a.open) e += pnl(p, q);
        return e;
    }

    private static double margin(Account a) {
        double m = 0;
        for (Pos p : a.open) m += p.margin;
        return m;
    }

    // ---- /Mobile/Index/* ------------------------------------------------------------------------

    /** create (market order) and createPrice (with lossPrice/profitPrice). */
    synchronized JsonObject create(String uid, JsonObject b, boolean withPrices) {
        String side = Wire.str(b, "baysell").trim();
        Wire.check(side.equals("0") || side.equals("1"), "买卖方向错误");
        long lots = Wire.lng(b, "number", 0);
        Wire.check(lots > 0 && lots <= 1000, "请选择正确的手数");
        Account a = account(uid);
        double[] q = market.price(CODE);
        double total = equity(a, q);
        Pos p = new Pos();
        p.buy = side.equals("0");
        p.price = p.buy ? q[0] : q[1];
        p.lots = (int) lots;
        p.margin = Wire.round2(p.price * CONTRACT * (total > RICH ? 0.05 : 0.08) * lots);
        Wire.check(p.margin <= total - margin(a), "可用保证金不足");
        if (withPrices) {
            for (String k : new String[] {"lossPrice", "profitPrice"}) {
                String v = Wire.str(b, k).trim();
                Wire.check(v.isEmpty() || Wire.dbl(v) != null, k.equals("lossPrice") ? "止损价格错误" : "止盈价格错误");
            }
            if (!Wire.str(b, "lossPrice").isBlank()) p.loss = Wire.str(b, "lossPrice").trim();
            if (!Wire.str(b, "profitPrice").isBlank()) p.profit = Wire.str(b, "profitPrice").trim();
        }
        seq++;
        p.id = String.valueOf(seq);
        p.number = String.valueOf(800000 + seq);
        p.uid = uid;
        p.type = withPrices ? "指价单" : "市价单";
        String pip = Wire.str(b, "pip").trim();
        p.pip = pip.isEmpty() ? "0" : pip;
        p.time = Wire.now();
        a.open.add(p);
        return detail(p, q);
    }

    /** sell / priceSell: closes one position by positions_number at the current quote. */
    synchronized JsonObject close(String uid, JsonObject b) {
        Account a = account(uid);
        String number = Wire.str(b, "positions_number").trim();
        for (Pos p : a.open) {
            if (p.number.equals(number)) return closeAll(a, List.of(p));
        }
        throw new Wire.Refused("该持仓单不存在");
    }

    /** totalSell: closes every position of one direction (baysell "0" = buy positions). */
    synchronized JsonObject closeSide(String uid, JsonObject b) {
        String side = Wire.str(b, "baysell").trim();
        Wire.check(side.equals("0") || side.equals("1"), "买卖方向错误");
        Account a = account(uid);
        List<Pos> hit = new ArrayList<>();
        for (Pos p : a.open) if (p.buy == side.equals("0")) hit.add(p);
        Wire.check(!hit.isEmpty(), "没有可平的持仓");
        return closeAll(a, hit);
    }

    private JsonObject closeAll(Account a, List<Pos> list) {
        double[] q = market.price(CODE);
        double realised = 0;
        for (Pos p : list) {
            realised += pnl(p, q);
            a.open.remove(p);
        }
        a.balance = Wire.round2(a.balance + realised);
        return Wire.obj("count", list.size(), "profit", Wire.fmt(realised), "balance", Wire.fmt(a.balance));
    }

    // ---- /Mobile/Capital/* ----------------------------------------------------------------------

    /** PositionCountMsgResBody; scale = total profit in % of initial capital, danger = margin in % of equity. */
    synchronized JsonObject capital(String uid) {
        Account a = account(uid);
        double[] q = market.price(CODE);
        double total = equity(a, q), used = margin(a), loss = total - INITIAL;
        return Wire.obj("total_capital", Wire.fmt(total), "uccupy_margin", Wire.fmt(used),
                "usable_margin", Wire.fmt(total - used), "total_loss", Wire.fmt(loss),
                "danger", Wire.fmt(total > 0 ? used / total * 100 : 0), "scale", Wire.fmt(loss / INITIAL * 100),
                "freeze_margin", "0.00", "initial_capital", Wire.fmt(INITIAL));
    }

    /** PositionDetailResBody: every open position, newest first. */
    synchronized JsonObject details(String uid) {
        Account a = account(uid);
        double[] q = market.price(CODE);
        JsonArray list = new JsonArray();
        for (int i = a.open.size() - 1; i >= 0; i--) list.add(detail(a.open.get(i), q));
        return Wire.obj("statu", "1", "info", "", "detailList", list);
    }

    private JsonObject detail(Pos p, double[] q) {
        return Wire.obj("id", p.id, "time", String.valueOf(p.time), "type", p.type, "direction", p.buy ? "买" : "卖",
                "number", String.valueOf(p.lots), "freeze_uccupy", "0.00", "profit", p.profit, "uid", p.uid,
                "positions_price", Wire.fmt(p.price), "commission", "0", "positions_number", p.number, "pip", p.pip,
                "good_name", market.name(CODE), "uccupy", Wire.fmt(p.margin), "loss", p.loss,
                "total_loss", Wire.fmt(pnl(p, q)));
    }

    /** PositionConfluenceResBody: one summary row per direction held. */
    synchronized JsonObject totals(String uid) {
        Account a = account(uid);
        double[] q = market.price(CODE);
        JsonArray list = new JsonArray();
        for (boolean buy : new boolean[] {true, false}) {
            int lots = 0;
            double cost = 0, pnl = 0, used = 0;
            for (Pos p : a.open) {
                if (p.buy != buy) continue;
                lots += p.lots; cost += p.price * p.lots; pnl += pnl(p, q); used += p.margin;
            }
            if (lots == 0) continue;
            list.add(Wire.obj("direction", buy ? "买" : "卖", "number", String.valueOf(lots),
                    "positions_price", Wire.fmt(cost / lots), "today_loss", Wire.fmt(pnl),
                    "good_name", market.name(CODE), "uccupy", Wire.fmt(used)));
        }
        return Wire.obj("capitalList", list);
    }
}
