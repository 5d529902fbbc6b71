package com.ixnetia.hjyGameSs.listener;

/**
 * Real-name results: IsAdult answers the status query, BindIdentify a binding.
 */
public interface AdultCheckListener {
    void IsAdult(boolean adult);

    void BindIdentify(boolean b);
}
