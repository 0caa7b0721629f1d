package com.belbeto.widget.graphs.indicators;

import com.belbeto.body.my.resbody.KDataBody;

import java.util.List;

public class KDataHolder {

    /**
     * The list argument is ignored and nothing is stored.
     */
    public KDataHolder(List<KDataBody> k) {

    }
}
