/*
 * Holds the trading state of one logged-in user. It copies the login identity, then keeps orders,
 * pending orders, matches, positions, parameters, strategies and money in concurrent maps keyed by
 * strings. Order returns decoded as OrderReturnStruct are merged into OrderData records by
 * mergeOrder or mergePendingOrder, which create a record the first time a key is seen and update
 * it afterwards. Methods that store, look up or merge single entries are synchronized on the cache
 * instance. The clear methods and the list getters are not, and several maps are public, so
 * callers can also write them directly.
 */
package com.zenbenia.trade.struct;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zenbenia.data.bean.quote.Commodity;
import com.zenbenia.data.bean.trade.BillData;
import com.zenbenia.data.bean.trade.DepositParam;
import com.zenbenia.data.bean.trade.FeeParam;
import com.zenbenia.data.bean.trade.MatchData;
import com.zenbenia.data.bean.trade.MoneyData;
import com.zenbenia.data.bean.trade.OrderData;
import com.zenbenia.data.bean.trade.PositionData;
import com.zenbenia.data.bean.trade.SASXParam;
import com.zenbenia.data.bean.trade.TradeLogin;
import com.zenbenia.data.bean.trade.TrdSecondCheckCodeInfo;
import com.zenbenia.trade.TradeApi;
import com.zenbenia.trade.event.TradeEventSink;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存交易数据 包括委托 成交 持仓等
 */
public final class TradeDataCache extends TradeLogin {

    public TradeApi api;

    public TradeEventSink eventSink;

    private final Map<String, Commodity> commodityMap = new ConcurrentHashMap<>();

    /**
     * positions backs getPositions and is separate from openPositions and positionCache; clearing
     * one of them leaves the others untouched.
     */
    public final Map<String, PositionData> positions = new ConcurrentHashMap<>();

    /**
     * positionCache is filled only through getOrCreatePosition and emptied only by
     * clearPositionCache.
     */
    private final Map<String, PositionData> positionCache = new ConcurrentHashMap<>();

    /**
     * openPositions is written by putPosition, and getOpenPositions returns only its entries with
     * a positive quantity.
     */
    public final Map<String, PositionData> openPositions = new ConcurrentHashMap<>();

    public final Map<String, FeeParam> feeParams = new ConcurrentHashMap<>();

    public final Map<String, DepositParam> depositParams = new ConcurrentHashMap<>();

    /**
     * SparseArray is not thread-safe. removeOrder and putOrderByStreamId synchronize on this
     * cache, but code that uses the public field directly does not take that lock.
     */
    public final SparseArray<OrderData> ordersByStreamId = new SparseArray<>();

    public final Map<String, OrderInfo> rawOrders = new ConcurrentHashMap<>();

    public final Map<String, OrderInfo> rawOrdersByRef = new ConcurrentHashMap<>();

    public final Map<String, List<OrderInfo>> rawOrdersByContract = new ConcurrentHashMap<>();

    /**
     * orders is keyed by the key given to mergeOrder or by the order number given to putOrderByNo.
     * Both write the same map, so a merge finds an order stored by number only when the two keys
     * are equal.
     */
    private final Map<String, OrderData> orders = new ConcurrentHashMap<>();

    /**
     * pendingOrders is kept apart from orders and is used by mergePendingOrder, putPendingOrder
     * and getPendingOrder.
     */
    private final Map<String, OrderData> pendingOrders = new ConcurrentHashMap<>();

    public final Map<String, List<OrderData>> ordersByContract = new ConcurrentHashMap<>();

    public final Map<String, MatchData> matches = new ConcurrentHashMap<>();

    public final Map<String, SASXParam> sasxParams = new ConcurrentHashMap<>();

    public final Map<String, StrategyStruct> strategies = new ConcurrentHashMap<>();

    /**
     * Copies seven identity fields from the login. Field initializers, including those declared
     * below this constructor, run before this body, so every map already exists here.
     */
    public TradeDataCache(TradeLogin login) {
        this.setCompanyNo(login.getCompanyNo());
        this.setCompanyName(login.getCompanyName());
        this.setAddrTypeNo(login.getAddrTypeNo());
        this.setAddrTypeName(login.getAddrTypeName());
        this.setUserNo(login.getUserNo());
        this.setTradeApi(login.getTradeApi());
        this.setTradeDate(login.getTradeDate());
    }

    public final MoneyData defaultMoney = new MoneyData();

        public final Map<String, MoneyData> moneyByAccount = new ConcurrentHashMap<>();

        public final Map<String, MoneyData> moneyByCurrency = new ConcurrentHashMap<>();

        public boolean loggedIn;

        public String authCode;
        public String loginToken;
        public String serverPort;
        public String serverAddress;
        public BillData billData;
        public TrdSecondCheckCodeInfo secondCheckInfo;
        public int reconnectCount;
        /**
         * connectState is volatile, so a write from one thread is seen by reads on other threads
         * without locking; the neighbouring fields have no such guarantee.
         */
        public volatile int connectState;
        public String userName;

    /**
     * Finds or creates the order for orderKey and applies one return to it. The first return for a
     * key also sets the fields that stay fixed afterwards, such as contract, direction, order
     * numbers and stream id, plus company, user and address from this cache. Every call then
     * overwrites the price, quantity, match, state, error and parent fields. ret must not be null,
     * and its matchQty must be non-null, which holds for any OrderReturnStruct built from bytes.
     */
    public final synchronized OrderData mergeOrder(final String orderKey,
                                                   final OrderReturnStruct ret) {

        OrderData order = orders.get(orderKey);
        if (order == null) {
            order = new OrderData();

            order.setContractNo(ret.contractNo);
            order.setOrderType(ret.orderType);
            order.setOrderWay(ret.orderWay);
            order.setRiskOrder(ret.riskOrder);
            order.setValidType(ret.validType);
            order.setValidTime(ret.validTime);
            order.setDirect(ret.direct);
            order.setOffset(ret.offset);
            order.setHedge(ret.hedge);
            order.setOrderNo(ret.orderNo);
            order.setLocalNo(ret.localNo);
            order.setSystemNo(ret.systemNo);
            order.setSeatNo(ret.seatNo);
            order.setInsertNo(ret.insertNo);
            order.setStreamId(ret.streamId);
            order.setTriggerPrice(ret.triggerPrice);
            order.setTriggerMode(ret.triggerMode);
            order.setTriggerCondition(ret.triggerCondition);
            order.setStrategyType(ret.strategyType);
            order.setAddOne(ret.addOne);
            order.setParentNo(ret.parentNo);
            order.setOrderReqId(ret.orderReqId);
            order.setParentReqId(ret.parentReqId);
            order.setOrderPriceType(ret.orderPriceType);
            order.setTimeCondition(ret.timeCondition);
            order.setTriggerPrice2(ret.triggerPrice2);
            order.setTriggerMode2(ret.triggerMode2);
            order.setTriggerCondition2(ret.triggerCondition2);
            order.setStopPriceType(ret.stopPriceType);
            order.setStopPrice(ret.stopPrice);
            order.setSessionNo(ret.sessionNo);
            order.setOrderRef(ret.orderRef);
            order.setAutoCloseFlag(ret.autoCloseFlag);
            order.setDeleted(ret.deleted);
            order.setInsertDateTime(ret.insertDateTime);
            order.setUpdateDateTime(ret.updateDateTime);
            order.setCompanyNo(getCompanyNo());
            order.setUserNo(getUserNo());
            order.setAddressNo(getAddrTypeNo());
            // The record is stored before the updates below, so the map entry and the returned
            // object are the same instance, and later changes are visible through getOrder.
            orders.put(orderKey, order);
        }

        // 回报中的时间为空时保留已有的值
        if (!TextUtils.isEmpty(ret.insertDateTime))
            order.setInsertDateTime(ret.insertDateTime);
        if (!TextUtils.isEmpty(ret.updateDateTime))
            order.setUpdateDateTime(ret.updateDateTime);

        // Both prices are copied on each return; per OrderReturnStruct, one of them is always 0.0,
        // chosen by orderPriceType.
        order.setOrderPrice(ret.orderPrice);
        order.setOrderPriceOver(ret.orderPriceOver);
        order.setOrderQty(ret.orderQty);
        order.setUpdateNo(ret.updateNo);
        order.setMatchPrice(ret.matchPrice);
        order.setMatchQty(ret.matchQty);
        order.setOrderState(ret.orderState);
        // 状态 '9' 但已有成交量时改为 'A'
        if (ret.orderState == '9'
                && ret.matchQty.longValue() > 0) {
            order.setOrderState('A');
        }
        order.setErrorCode(ret.errorCode);
        order.setErrorText(ret.errorText);
        order.setParentNo(ret.parentNo);
        order.setStParentNo(ret.stParentNo);

        // 状态 'B' 且委托类型为 '7'、'5'、'6' 时，错误码为 0 则修正为 -10000
        if (order.getErrorCode() == 0 && order.getOrderState() == 'B'
                && (order.getOrderType() == '7'
                || order.getOrderType() == '5'
                || order.getOrderType() == '6')) {

            order.setErrorCode(-10000);
        }

        return order;
    }

    /**
     * 获取或创建持仓缓存记录（不会为空）。
     */
    public synchronized PositionData getOrCreatePosition(final String positionKey) {
        // The check-then-put runs under the lock, so concurrent callers with the same key get one
        // shared instance. A new record is stored before it is returned.
        PositionData data = positionCache.get(positionKey);
        if (data == null) {
            data = new PositionData();
            positionCache.put(positionKey, data);
        }
        return data;
    }

    /**
     * Empties only positionCache; positions and openPositions keep their entries.
     */
    public void clearPositionCache() {
        positionCache.clear();
    }

    /**
     * Removing a stream id that is absent leaves the array unchanged.
     */
    public synchronized void removeOrder(final int streamId) {
        ordersByStreamId.delete(streamId);
    }

    /**
     * A null item is ignored, and an existing entry for the same stream id is replaced.
     */
    public synchronized void putOrderByStreamId(final int streamId, final OrderData item) {
        if (item == null)
            return;

        ordersByStreamId.put(streamId, item);
    }

    /**
     * Replaces any match stored under the same key; ConcurrentHashMap rejects a null key or value
     * with NullPointerException.
     */
    public synchronized void putMatch(final String key, final MatchData data) {
        matches.put(key, data);
    }

    /**
     * Empty or null order numbers are skipped. Otherwise the item replaces whatever mergeOrder
     * stored under the same string, and a null item makes the map throw NullPointerException.
     */
    public synchronized void putOrderByNo(final String orderNo,
                                          final OrderData item) {

        if (TextUtils.isEmpty(orderNo))
            return;
        orders.put(orderNo, item);
    }

    /**
     * Writes to openPositions, not positions; null or empty keys and null items are ignored.
     */
    public synchronized void putPosition(final String key, final PositionData item) {
        if (TextUtils.isEmpty(key) || item == null)
            return;
        openPositions.put(key, item);
    }

    public synchronized OrderData getOrder(final String key) {
        return orders.get(key);
    }

    /**
     * Unlike mergeOrder, this copies every field on every call, including empty times, and applies
     * no state or error-code rewrite. With ret null it only stamps company, user and address onto
     * the found or new record.
     */
    public synchronized OrderData mergePendingOrder(final String key,
                                                    final OrderReturnStruct ret) {
        OrderData order = pendingOrders.get(key);
        if (order == null) {
            order = new OrderData();
            pendingOrders.put(key, order);
        }

        order.setCompanyNo(getCompanyNo());
        order.setUserNo(getUserNo());
        order.setAddressNo(getAddrTypeNo());

        if (ret != null) {
            order.setContractNo(ret.contractNo);
            order.setOrderType(ret.orderType);
            order.setOrderWay(ret.orderWay);
            order.setRiskOrder(ret.riskOrder);
            order.setValidType(ret.validType);
            order.setValidTime(ret.validTime);
            order.setDirect(ret.direct);
            order.setOffset(ret.offset);
            order.setHedge(ret.hedge);
            order.setOrderNo(ret.orderNo);
            order.setLocalNo(ret.localNo);
            order.setSystemNo(ret.systemNo);
            order.setSeatNo(ret.seatNo);
            order.setInsertNo(ret.insertNo);
            order.setStreamId(ret.streamId);
            order.setTriggerPrice(ret.triggerPrice);
            order.setTriggerMode(ret.triggerMode);
            order.setTriggerCondition(ret.triggerCondition);
            order.setStrategyType(ret.strategyType);
            order.setAddOne(ret.addOne);
            order.setParentNo(ret.parentNo);
            order.setOrderReqId(ret.orderReqId);
            order.setParentReqId(ret.parentReqId);
            order.setOrderPriceType(ret.orderPriceType);
            order.setTimeCondition(ret.timeCondition);
            order.setTriggerPrice2(ret.triggerPrice2);
            order.setTriggerMode2(ret.triggerMode2);
            order.setTriggerCondition2(ret.triggerCondition2);
            order.setStopPriceType(ret.stopPriceType);
            order.setStopPrice(ret.stopPrice);
            order.setSessionNo(ret.sessionNo);
            order.setOrderRef(ret.orderRef);
            order.setAutoCloseFlag(ret.autoCloseFlag);
            order.setDeleted(ret.deleted);
            order.setInsertDateTime(ret.insertDateTime);
            order.setUpdateDateTime(ret.updateDateTime);
            order.setOrderPrice(ret.orderPrice);
            order.setOrderPriceOver(ret.orderPriceOver);
            order.setOrderQty(ret.orderQty);
            order.setUpdateNo(ret.updateNo);
            order.setMatchPrice(ret.matchPrice);
            order.setMatchQty(ret.matchQty);
            order.setOrderState(ret.orderState);
            order.setErrorCode(ret.errorCode);
            order.setErrorText(ret.errorText);
            order.setParentNo(ret.parentNo);
            order.setStParentNo(ret.stParentNo);
        }

        return order;
    }

    /**
     * Returns a snapshot list: adding or removing list items does not touch the map, but the
     * PositionData objects are shared.
     */
    public List<PositionData> getPositions() {
        return new ArrayList<>(positions.values());
    }

    /**
     * Empty keys are ignored, and a null data value makes the map throw NullPointerException.
     */
    public synchronized void putPendingOrder(final String key, final OrderData data) {
        if (TextUtils.isEmpty(key))
            return;
        pendingOrders.put(key, data);
    }

    public synchronized OrderData getPendingOrder(final String key) {
        return pendingOrders.get(key);
    }

    public void clearPositions() {
        positions.clear();
    }

    /**
     * Keeps only entries whose positionQty is above zero; for example, quantities 5, 0 and 2 yield
     * two items. It takes no lock and iterates the concurrent map with weakly consistent
     * iteration.
     */
    public List<PositionData> getOpenPositions() {
        final List<PositionData> datas = new ArrayList<>();
        for (final PositionData item : openPositions.values()) {
            if (item == null)
                continue;

            if (item.getPositionQty().compareTo(BigInteger.ZERO) > 0)
                datas.add(item);
        }
        return datas;
    }

    /**
     * Marks the match as deleted instead of removing it, so it stays in matches; an unknown
     * matchNo does nothing.
     */
    public synchronized void deleteMatch(final String matchNo) {
        final MatchData data = matches.get(matchNo);
        if (data != null)
            data.setIsDeleted(true);
    }


    public void clearOpenPositions() {
        openPositions.clear();
    }

    /**
     * Returns a snapshot of orders, whichever key each order was stored under.
     */
    public List<OrderData> getOrders() {
        return new ArrayList<>(orders.values());
    }

    public List<OrderData> getPendingOrders() {
        return new ArrayList<>(pendingOrders.values());
    }
}
