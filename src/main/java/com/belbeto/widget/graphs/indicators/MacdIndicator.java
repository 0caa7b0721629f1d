/*
 * Computes MACD from the closes of a newest-first list of price entries. The constructor walks
 * from the oldest entry, keeping 12- and 26-entry exponential averages, their difference, a
 * 9-entry signal average of that difference and the gap between the two. It then reverses the
 * results to match the input order. Null or empty input leaves all lists empty.
 */
package com.belbeto.widget.graphs.indicators;

import com.belbeto.body.my.resbody.KDataBody;

import java.util.ArrayList;
import java.util.List;

public class MacdIndicator {

    private List<Double> signal = new ArrayList<>(); //dea
    private List<Double> macd = new ArrayList<>(); //dif
    private List<Double> histogram = new ArrayList<>();//dif-dea

    public MacdIndicator(List<KDataBody> prices) {

        List<Double> signalTmp = new ArrayList<>();
        List<Double> macdTmp = new ArrayList<>();
        List<Double> histtmp = new ArrayList<>();

        double ema12 = 0.0;
        double ema26 = 0.0;
        double dif = 0;
        double data;
        double sig = 0;
        double hist = 0;

        if (prices != null && prices.size() > 0) {
            // the list is ordered newest first, so walk it from the oldest entry
            for (int i = prices.size() - 1; i >= 0; i--) {
                data = prices.get(i).lastclose;

                // The oldest entry seeds both averages with its close, and its MACD, signal and
                // histogram stay 0.
                if (i == prices.size() - 1) {
                    ema12 = data;
                    ema26 = data;
                } else {
                    // Example: both averages at 10 and a close of 13 give EMA12 10.46, EMA26 10.22
                    // and MACD 0.24. With the signal starting from 0, that gives signal 0.05 and
                    // histogram 0.19.
                    ema12 = 11.0 * ema12 / 13.0 + 2.0 * data / 13.0;
                    ema26 = 25.0 * ema26 / 27.0 + 2.0 * data / 27.0;
                    dif = ema12 - ema26; // macd
                    sig = 2.0 * dif / 10.0 + 8.0 * sig / 10.0; //signal
                    hist = dif - sig; // hist
                }

                signalTmp.add(sig);
                macdTmp.add(dif);
                histtmp.add(hist);
            }

            for (int i = signalTmp.size() - 1; i >= 0; i--) {
                signal.add(signalTmp.get(i));
                macd.add(macdTmp.get(i));
                histogram.add(histtmp.get(i));
            }
        }
    }

    public List<Double> getSignal() {
        return signal;
    }

    public List<Double> getMacd() {
        return macd;
    }

    public List<Double> getHistogram() {
        return histogram;
    }

}
