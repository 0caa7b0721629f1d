// Stand-in for the backend's quote feed (port 8020, /Api/marketDetail/*) and the source of the
// MQTT pushes on `acode`/`ahistory`. Six instruments move by a random walk, one step per tick.
// Minute bars are kept for the current and the four previous business days (a business day starts
// at 06:00 local time, as DateUtil.getCurrentBusinessDay assumes); older days are kept as daily
// bars. Every other period is aggregated from those two series on request.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.LongUnaryOperator;

final class Market {
    static final ZoneId ZONE = ZoneId.systemDefault();
    private static final double VOL = 0.0003;          // relative sd of one minute / one tick step
    private static final int MINUTE_DAYS = 4;          // business days of minutes kept before today's
    private static final int SEED_DAYS = 1500;         // daily bars seeded before the minute window
    private static final int MAX_DAYS = 2000;

    /** Period name of NewDataReqBody.type -> KDataBody.timetype (QutionDetailActivity.applyHistory). */
    static final Map<String, String> TIMETYPE = Map.of("one", "1", "five", "5", "fifteen", "15",
            "thirty", "30", "ohour", "60", "thour", "120", "day", "24", "week", "7", "month", "31", "year", "365");
    private static final Map<String, Integer> MINUTES = Map.of("one", 1, "five", 5, "fifteen", 15,
            "thirty", 30, "ohour", 60, "thour", 120);

    static final class Bar {
        final long t;
        double o, h, l, c, v;
        Bar(long t, double o, double h, double l, double c, double v) {
            this.t = t; this.o = o; this.h = h; this.l = l; this.c = c; this.v = v;
        }
    }

    static final class Inst {
        final String code, codename, name;
        final double spread;
        final Random walk;
        double price;
        final ArrayList<Bar> minutes = new ArrayList<>();
        final ArrayList<Bar> days = new ArrayList<>();
        Inst(String code, String codename, String name, double price, double spread, long seed) {
            this.code = code; this.codename = codename; this.name = name;
            this.price = price; this.spread = spread; this.walk = new Random(seed);
        }
        double buy() { return Wire.round2(price + spread / 2); }
        double sell() { return Wire.round2(price - spread / 2); }
    }

    private final List<Inst> insts = new ArrayList<>();

    Market(long now) {
        Object[][] defs = {
            {"XAGUSD", "白银", 3900.0, 2.0}, {"PD", "钯金", 230.0, 0.4}, {"PT", "铂金", 215.0, 0.4},
            {"NI", "镍", 105000.0, 40.0}, {"CU", "铜", 52000.0, 20.0}, {"AL", "铝", 14500.0, 10.0}};
        for (int i = 0; i < defs.length; i++) {
            Inst in = new Inst((String) defs[i][0], String.valueOf(i + 1), (String) defs[i][1],
                    (Double) defs[i][2], (Double) defs[i][3], 2000 + i);
            seed(in, now, new Random(1000 + i));
            insts.add(in);
        }
    }

    // ---- time buckets -------------------------------------------------------------------------

    static long bdStart(long t) {
        ZonedDateTime z = Instant.ofEpochSecond(t).atZone(ZONE);
        LocalDate d = z.getHour() < 6 ? z.toLocalDate().minusDays(1) : z.toLocalDate();
        return at6(d);
    }

    private static long at6(LocalDate d) { return d.atTime(6, 0).atZone(ZONE).toEpochSecond(); }

    private static LocalDate bdDate(long t) { return Instant.ofEpochSecond(bdStart(t)).atZone(ZONE).toLocalDate(); }

    private static long minuteBucket(long t, int n) {
        long bd = bdStart(t);
        return bd + Math.floorDiv(t - bd, n * 60L) * n * 60L;
    }

    // ---- seeding: a deterministic random walk into the past from today's starting price ----------

    private void seed(Inst in, long now, Random r) {
        long m0 = now - Math.floorMod(now, 60);
        long from = at6(bdDate(now).minusDays(MINUTE_DAYS));
        int n = (int) ((m0 - from) / 60) + 1;
        double[] c = new double[n];
        c[n - 1] = in.price;
        for (int i = n - 1; i > 0; i--) c[i - 1] = Wire.round2(c[i] * Math.exp(-r.nextGaussian() * VOL));
        double prev = Wire.round2(c[0] * Math.exp(r.nextGaussian() * VOL));
        for (int i = 0; i < n; i++) {
            in.minutes.add(bar(from + 60L * i, prev, c[i], Math.abs(r.nextGaussian()) * VOL * c[i] * 0.5,
                    20 + r.nextInt(180)));
            prev = c[i];
        }
        double dayVol = VOL * Math.sqrt(1440);
        double close = in.minutes.get(0).o;
        LocalDate first = bdDate(from);
        List<Bar> back = new ArrayList<>();
        for (int d = 1; d <= SEED_DAYS; d++) {
            double open = Wire.round2(close * Math.exp(-r.nextGaussian() * dayVol));
            back.add(bar(at6(first.minusDays(d)), open, close, Math.abs(r.nextGaussian()) * dayVol * close * 0.5,
                    1440 * (20 + r.nextInt(180))));
            close = open;
        }
        Collections.reverse(back);
        in.days.addAll(back);
    }

    private static Bar bar(long t, double o, double c, double wick, double vol) {
        return new Bar(t, o, Wire.round2(Math.max(o, c) + wick), Wire.round2(Math.min(o, c) - wick), c, vol);
    }

    // ---- ticks ------------------------------------------------------------------------------------

    /**
     * One random-walk step for every instrument at time now; returns per instrument {quote, minute
     * bar}, the bar only when this step begins a new minute and so completes the previous one.
     */
    synchronized List<JsonObject[]> tick(long now) {
        long m = now - Math.floorMod(now, 60);
        List<JsonObject[]> out = new ArrayList<>();
        for (Inst in : insts) {
            double p = Wire.round2(in.price * Math.exp(in.walk.nextGaussian() * VOL));
            if (p > 0) in.price = p;
            p = in.price;
            double vol = 1 + in.walk.nextInt(20);
            Bar last = in.minutes.isEmpty() ? null : in.minutes.get(in.minutes.size() - 1);
            Bar b, done = null;
            if (last != null && last.t >= m) {
                b = last;
                b.c = p; b.h = Math.max(b.h, p); b.l = Math.min(b.l, p); b.v += vol;
            } else {
                double o = last == null ? p : last.c;
                b = new Bar(m, o, Math.max(o, p), Math.min(o, p), p, vol);
                in.minutes.add(b);
                done = last;
            }
            roll(in, now);
            out.add(new JsonObject[] {quote(in, now), done == null ? null : kdata(in, done, "1")});
        }
        return out;
    }

    /** Moves minute bars older than the kept window into daily bars. */
    private static void roll(Inst in, long now) {
        long keepFrom = at6(bdDate(now).minusDays(MINUTE_DAYS));
        int k = 0;
        while (k < in.minutes.size() && in.minutes.get(k).t < keepFrom) k++;
        if (k == 0) return;
        in.days.addAll(aggregate(in.minutes.subList(0, k), Market::bdStart));
        in.minutes.subList(0, k).clear();
        if (in.days.size() > MAX_DAYS) in.days.subList(0, in.days.size() - MAX_DAYS).clear();
    }

    // ---- answers ----------------------------------------------------------------------------------

    Inst find(String code) {
        for (Inst in : insts)
            if (in.code.equalsIgnoreCase(code.trim()) || in.codename.equals(code.trim())) return in;
        throw new Wire.Refused("没有该品种的行情");
    }

    /** Current quote of one instrument as {buy, sell, last}; buy is the higher (ask) side. */
    synchronized double[] price(String code) {
        Inst in = find(code);
        return new double[] {in.buy(), in.sell(), in.price};
    }

    synchronized String name(String code) { return find(code).name; }

    /** body of /Api/marketDetail/market. */
    synchronized JsonObject market(long now) {
        JsonArray data = new JsonArray();
        for (Inst in : insts) data.add(quote(in, now));
        return Wire.obj("data", data);
    }

    /** ImmediateResBody: Last and LastClose numbers, the other prices strings, QuoteTime unix seconds. */
    private static JsonObject quote(Inst in, long now) {
        long bd = bdStart(now);
        double open = Double.NaN, hi = in.price, lo = in.price, lastClose = Double.NaN;
        for (Bar b : in.minutes) {
            if (b.t >= bd) {
                if (Double.isNaN(open)) open = b.o;
                hi = Math.max(hi, b.h);
                lo = Math.min(lo, b.l);
            } else {
                lastClose = b.c;
            }
        }
        if (Double.isNaN(open)) open = in.price;
        if (Double.isNaN(lastClose)) lastClose = in.days.isEmpty() ? open : in.days.get(in.days.size() - 1).c;
        return Wire.obj("Code", in.code, "Name", in.name, "Buy", Wire.fmt(in.buy()), "Sell", Wire.fmt(in.sell()),
                "Last", Wire.round2(in.price), "High", Wire.fmt(hi), "Low", Wire.fmt(lo), "Open", Wire.fmt(open),
                "LastClose", Wire.round2(lastClose), "QuoteTime", String.valueOf(now));
    }

    /** KDataBody; lastclose and newprice carry the bar's close (the charts plot lastclose). */
    private static JsonObject kdata(Inst in, Bar b, String timetype) {
        double half = in.spread / 2;
        return Wire.obj("volume", Math.round(b.v), "amount", Math.round(b.v * b.c), "timetype", timetype,
                "buyprice", Wire.round2(b.c + half), "sellprice", Wire.round2(b.c - half), "codename", in.codename,
                "quotetime", String.valueOf(b.t), "lastclose", Wire.round2(b.c), "open", Wire.round2(b.o),
                "high", Wire.round2(b.h), "low", Wire.round2(b.l), "newprice", Wire.fmt(b.c));
    }

    /**
     * body of historyTimeData1 / historyTimeLimit: bars of the period with start <= time <= end
     * (end 0 = open), at most limit, newest first.
     */
    synchronized JsonObject history(String code, String type, long start, long end, int limit) {
        Inst in = find(code);
        String period = type.trim().toLowerCase(Locale.ROOT);
        String tt = TIMETYPE.get(period);
        Wire.check(tt != null, "不支持的周期");
        List<Bar> bars = bars(in, period);
        JsonArray data = new JsonArray();
        for (int i = bars.size() - 1; i >= 0 && data.size() < limit; i--) {
            Bar b = bars.get(i);
            if (end > 0 && b.t > end) continue;
            if (b.t < start) break;
            data.add(kdata(in, b, tt));
        }
        return Wire.obj("data", data);
    }

    /** Bars of a period; the minute period holds only the completed minutes, as ahistory pushes them. */
    private static List<Bar> bars(Inst in, String period) {
        Integer n = MINUTES.get(period);
        if (n != null) return n == 1 ? in.minutes.subList(0, Math.max(in.minutes.size() - 1, 0))
                : aggregate(in.minutes, t -> minuteBucket(t, n));
        List<Bar> days = new ArrayList<>(in.days);
        days.addAll(aggregate(in.minutes, Market::bdStart));
        return switch (period) {
            case "week" -> aggregate(days, t -> at6(bdDate(t).with(DayOfWeek.MONDAY)));
            case "month" -> aggregate(days, t -> at6(bdDate(t).withDayOfMonth(1)));
            case "year" -> aggregate(days, t -> at6(bdDate(t).withDayOfYear(1)));
            default -> days;
        };
    }

    private static List<Bar> aggregate(List<Bar> src, LongUnaryOperator bucket) {
        List<Bar> out = new ArrayList<>();
        Bar cur = null;
        for (Bar b : src) {
            long k = bucket.applyAsLong(b.t);
            if (cur == null || cur.t != k) {
                cur = new Bar(k, b.o, b.h, b.l, b.c, b.v);
                out.add(cur);
            } else {
                cur.h = Math.max(cur.h, b.h); cur.l = Math.min(cur.l, b.l); cur.c = b.c; cur.v += b.v;
            }
        }
        return out;
    }
}
