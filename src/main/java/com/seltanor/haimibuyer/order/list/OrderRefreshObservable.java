/*
 * Lazily creates one shared java.util.Observable with double-checked locking, so any screen can
 * mark it changed and notify every registered Observer, with or without a data argument.
 */
package com.seltanor.haimibuyer.order.list;

import java.util.Observable;

/**
 * Singleton observable used to notify that order data should be refreshed.
 */
public class OrderRefreshObservable extends Observable {
    
    /**
     * volatile so that the unsynchronized first check in getInstance sees a fully built instance
     * across threads.
     */
    private static volatile OrderRefreshObservable mInstance = null;
    
    
    public static OrderRefreshObservable getInstance() {
        if (mInstance == null) {
            synchronized (OrderRefreshObservable.class) {
                if (mInstance == null) {
                    mInstance = new OrderRefreshObservable();
                }
            }
        }
        
        return mInstance;
    }
    
    public void orderNotifyUpdate(Object data) {
        // notifyObservers does nothing unless the changed flag is set, and it clears the flag
        // afterwards, so setChanged must come first.
        setChanged();
        notifyObservers(data);
    }
    
    public void orderNotifyUpdate() {
        setChanged();
        notifyObservers();
    }
    
}
