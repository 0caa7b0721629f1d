/*
 * Computes KDJ lines from a newest-first list of price entries. The constructor walks from the
 * oldest entry, keeping the highest high and lowest low seen so far. It turns each close into an
 * RSV percentage and smooths it into K, D and J, then reverses the results so each list lines up
 * with the input. Null or empty input leaves all three lists empty.
 */
package com.belbeto.widget.graphs.indicators;

import com.belbeto.body.my.resbody.KDataBody;

import java.util.ArrayList;
import java.util.List;

public class KdjIndicator {

    private ArrayList<Double> k = new ArrayList<>();
    private ArrayList<Double> d = new ArrayList<>();
    private ArrayList<Double> j = new ArrayList<>();

    public KdjIndicator(List<KDataBody> prices) {

        ArrayList<Double> ktmp = new ArrayList<>();
        ArrayList<Double> dtmp = new ArrayList<>();
        ArrayList<Double> jtmp = new ArrayList<>();

        double hi;
        double li;

        double kV = 0;
        double dV = 0;
        double jV = 0;

        double rsv = 0;

        if (prices != null && prices.size() > 0) {

            // The oldest entry seeds the high and low range and is also the entry used for the
            // first RSV.
            KDataBody cs = prices.get(prices.size() - 1);

            hi = cs.high;
            li = cs.low;

            // the list is ordered newest first, so walk it from the oldest entry
            for (int i = prices.size() - 1; i >= 0; i--) {

                // track the running highest hi and lowest li seen so far
                if (i < prices.size() - 1) {
                    cs = prices.get(i);

                    if (!(hi > cs.high)) {
                        hi = cs.high;
                    }

                    if (!(li < cs.low)) {
                        li = cs.low;
                    }
                }

                // A flat range leaves RSV at its previous value, or at 0 if the range has been
                // flat from the start.
                if (hi != li)
                    rsv = (cs.lastclose - li) / (hi - li) * 100;

                if (i == prices.size() - 1) {
                    kV = rsv;
                    dV = rsv;
                    jV = 3 * kV - 2 * dV;
                } else {
                    // D is smoothed with the K just computed. Example: K 50, D 50 and RSV 80 give
                    // K 60, D 53.33 and J 73.33.
                    kV = (rsv / 3f) + (2f * kV / 3f);
                    dV = (2f * dV / 3f) + (kV / 3f);
                    jV = 3 * kV - 2 * dV;
                }

                ktmp.add(kV);
                dtmp.add(dV);
                jtmp.add(jV);
            }

            for (int i = ktmp.size() - 1; i >= 0; i--) {
                k.add(ktmp.get(i));
                d.add(dtmp.get(i));
                j.add(jtmp.get(i));
            }
        }
    }

    public ArrayList<Double> getK() {
        return k;
    }

    public ArrayList<Double> getD() {
        return d;
    }

    public ArrayList<Double> getJ() {
        return j;
    }

}
