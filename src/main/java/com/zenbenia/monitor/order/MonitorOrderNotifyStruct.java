/*
 * Decodes the server's passive monitor-order notification. byteToBean reads the user, contract,
 * request id, order number, time, state and error fields in wire order from the byte array, while
 * beanToByte returns an empty array.
 */
package com.zenbenia.monitor.order;

import com.zenbenia.data.bean.quote.MonitorOrderNotify;
import com.zenbenia.data.component.socket.ApiStruct;
import com.zenbenia.data.util.ParseUtil;

/*
 * 行情监控被动通知
 */
public final class MonitorOrderNotifyStruct extends MonitorOrderNotify implements ApiStruct {

    public String userNo;

    @Override
    public final byte[] beanToByte() {
        return new byte[0];
    }

    @Override
    public final void byteToBean(byte[] bytes) {
        ParseUtil parseUtil = ParseUtil.wrap(bytes);
        // 用户编号
        userNo = parseUtil.getString(21);
        setContractNo(parseUtil.getString(51));
        // An unsigned value above Integer.MAX_VALUE wraps to a negative int, so 4294967295 becomes
        // -1.
        setOrderReqId((int) parseUtil.getUnsignedInt());
        setOrderNo(parseUtil.getString(21));
        setDateTime(parseUtil.getString(21));
        setOrderState(parseUtil.getChar());
        setErrorCode(parseUtil.getInt());
        setErrorText(parseUtil.getString(201));
    }
}
