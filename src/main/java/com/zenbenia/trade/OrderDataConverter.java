package com.zenbenia.trade;

import com.zenbenia.data.bean.trade.OrderData;
import com.zenbenia.trade.struct.OrderInfo;

import java.math.BigInteger;

public final class OrderDataConverter {
    public static OrderData toOrderData(OrderInfo o) {
        if (o == null) {
            return null;
        }
        OrderData d = new OrderData();
        d.setCompanyNo(o.companyNo);
        d.setUserNo(o.userNo);
        d.setContractNo(o.contractNo);
        d.setOrderType(o.orderType);
        d.setOrderWay(o.orderWay);
        d.setValidTime(o.validTime);
        d.setValidType(o.validType);
        d.setDirect(o.direct);
        d.setOffset(o.offset);
        d.setHedge(o.hedge);
        d.setStrategyType(o.strategyType);
        d.setOrderPrice(o.orderPrice);
        d.setOrderPriceOver(o.orderPriceOver);
        d.setOrderQty(BigInteger.valueOf(o.orderQty));
        d.setTriggerPrice(o.triggerPrice);
        d.setTriggerMode(o.triggerMode);
        d.setTriggerCondition(o.triggerCondition);
        d.setTimeCondition(o.timeCondition);
        d.setTriggerPrice2(o.triggerPrice2);
        d.setTriggerMode2(o.triggerMode2);
        d.setTriggerCondition2(o.triggerCondition2);
        d.setOrderPriceType(o.orderPriceType);
        d.setStopPrice(o.stopPrice);
        d.setStopPriceType(o.stopPriceType);
        d.setAddOne(o.addOne == '\u0001');
        d.setAutoCloseFlag(o.autoCloseFlag == '\u0001');
        return d;
    }
}
