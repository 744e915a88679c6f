/*
 * Serializes a monitor-order action request into a fixed little-endian byte record for the socket
 * API. The constructor copies the user, order, contract and action type from a MonitorOrderAction,
 * and the caller sets orderReqId before calling beanToByte.
 */
package com.zenbenia.monitor.order;

import com.zenbenia.data.bean.quote.MonitorOrderAction;
import com.zenbenia.data.component.socket.ApiStruct;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/*
 * 监控指令操作请求
 */
public final class MonitorOrderActionStruct extends MonitorOrderAction implements ApiStruct {

    public long orderReqId;


    public MonitorOrderActionStruct(MonitorOrderAction request) {
        setContractNo(request.getContractNo());
        setOrderNo(request.getOrderNo());
        setUserNo(request.getUserNo());
        setOrderActionType(request.getOrderActionType());
    }

    @Override
    public final byte[] beanToByte() {
        ByteBuffer buffer = ByteBuffer.allocate(98);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(stringToByte(getUserNo(), 21));
        buffer.put(stringToByte(getOrderNo(), 21));
        buffer.put(stringToByte(getContractNo(), 31));
        // The long is narrowed to its low 32 bits, so orderReqId 5 is written as bytes 05 00 00
        // 00.
        buffer.putInt((int) orderReqId);
        buffer.put(charToByte(getOrderActionType()));
        return buffer.array();
    }

    @Override
    public final void byteToBean(byte[] bytes) {

    }

}
