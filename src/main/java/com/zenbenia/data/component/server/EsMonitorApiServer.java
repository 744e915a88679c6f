/*
 * Declares a price-monitor service keyed by user number. It covers init with an Android Context,
 * per-user login, logout and login check, and monitor-order insert, action, delete and list.
 */
package com.zenbenia.data.component.server;

import android.content.Context;

import com.zenbenia.data.bean.quote.MonitorOrder;
import com.zenbenia.data.bean.quote.MonitorOrderAction;
import com.zenbenia.data.bean.quote.MonitorOrderInsert;

import java.util.List;

/**
 * Price-monitor service: one session per user, with its monitor orders.
 */
public interface EsMonitorApiServer {

    void init(Context context);

    int loginMonitor(String userNo);

    int logoutMonitor(String userNo);

    boolean isPriceMonitorLogged(String userNo);

    int insertMonitorOrder(MonitorOrderInsert data);

    int actionMonitorOrder(MonitorOrderAction action);

    /**
     * Takes only a user number, so it cannot name a single order as actionMonitorOrder's argument
     * can.
     */
    int deleteMonitorOrder(String userNo);

    List<MonitorOrder> getMonitorOrder(String userNo);
}
