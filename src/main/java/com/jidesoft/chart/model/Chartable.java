package com.jidesoft.chart.model;

/**
 * A data item that a chart can show.
 */
public interface Chartable {
    /**
     * @return the value the item stands for, e.g. the size of its pie segment
     */
    double getValue();
}
