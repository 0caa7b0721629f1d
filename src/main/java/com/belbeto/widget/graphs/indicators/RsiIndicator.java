package com.belbeto.widget.graphs.indicators;

import com.belbeto.body.my.resbody.KDataBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes RSI over 6, 12 and 24 entries for each entry. Each list matches the input order, newest
 * first, and stays empty for null or empty input.
 */
public class RsiIndicator {

    private ArrayList<Double> rsi6 = new ArrayList<>();
    private ArrayList<Double> rsi12 = new ArrayList<>();
    private ArrayList<Double> rsi24 = new ArrayList<>();

    public RsiIndicator(List<KDataBody> prices) {
        if (prices != null && prices.size() > 0) {
            rsi(prices, 6, rsi6);
            rsi(prices, 12, rsi12);
            rsi(prices, 24, rsi24);
        }
    }

    private static void rsi(List<KDataBody> prices, int n, ArrayList<Double> out) {

        ArrayList<Double> tmp = new ArrayList<>();

        double up = 0;
        double move = 0;
        double rsi = 50;

        // the list is ordered newest first, so walk it from the oldest entry
        for (int i = prices.size() - 1; i >= 0; i--) {

            // The oldest entry has no previous close, so it adds no change.
            if (i < prices.size() - 1) {
                double change = prices.get(i).lastclose - prices.get(i + 1).lastclose;
                // Smoothed averages of the rises and of all moves, each new change weighted 1/n.
                // Example: n 6, previous averages 1 and 2 and a rise of 4 give 1.5 and 2.33, so
                // RSI 64.29.
                up = (Math.max(change, 0) + (n - 1) * up) / n;
                move = (Math.abs(change) + (n - 1) * move) / n;
            }

            // While nothing has moved, RSI keeps its previous value, 50 at the oldest entry.
            if (move > 0)
                rsi = up / move * 100;

            tmp.add(rsi);
        }

        for (int i = tmp.size() - 1; i >= 0; i--) {
            out.add(tmp.get(i));
        }
    }

    public ArrayList<Double> getRsi6() {
        return rsi6;
    }

    public ArrayList<Double> getRsi12() {
        return rsi12;
    }

    public ArrayList<Double> getRsi24() {
        return rsi24;
    }
}
