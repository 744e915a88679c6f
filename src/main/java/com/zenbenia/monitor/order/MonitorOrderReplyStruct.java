/*
 * Decodes a monitoring reply into the MonitorOrder bean. byteToBean reads each field in a fixed
 * wire order through one ParseUtil cursor. It keeps the second price and width bounds, trigger
 * values, flags and insert sequence in private fields, and passes the rest through setters. Last,
 * it reads a counted list of state entries.
 */
package com.zenbenia.monitor.order;

import com.zenbenia.data.bean.quote.MonitorOrder;
import com.zenbenia.data.bean.quote.MonitorStateData;
import com.zenbenia.data.component.socket.ApiStruct;
import com.zenbenia.data.util.ParseUtil;

/*
 * 行情监控回复
 */
public final class MonitorOrderReplyStruct extends MonitorOrder implements ApiStruct {

    private double priceMax2;
    private double priceMin2;
    private double growthWidthMax2;
    private double growthWidthMin2;

    private long triggerValue1;
    private long triggerValue2;
    private long triggerValue3;
    private long triggerValue4;

    private boolean isActive;
    private boolean isTriggered;
    private long insertSeq;


    @Override
    public final byte[] beanToByte() {
        return new byte[0];
    }

    @Override
    public final void byteToBean(byte[] bytes) {
        // Every read advances the cursor, so the calls below must stay in exactly this order;
        // moving or dropping one shifts every later field.
        ParseUtil parseUtil = ParseUtil.wrap(bytes);
        setUserNo(parseUtil.getString(21));
        setContractNo(parseUtil.getString(51));
        setPriceMax1(parseUtil.getDouble());
        priceMax2 = parseUtil.getDouble();
        setPriceMin1(parseUtil.getDouble());
        priceMin2 = parseUtil.getDouble();
        setGrowthWidthMax(parseUtil.getDouble());
        setGrowthWidthMin(parseUtil.getDouble());
        growthWidthMax2 = parseUtil.getDouble();
        growthWidthMin2 = parseUtil.getDouble();
        triggerValue1 = parseUtil.getUnsignedInt();
        triggerValue2 = parseUtil.getUnsignedInt();
        triggerValue3 = parseUtil.getUnsignedInt();
        triggerValue4 = parseUtil.getUnsignedInt();

        isActive = parseUtil.getBool();
        isTriggered = parseUtil.getBool();

        setMonitorNum(parseUtil.getChar());

        insertSeq = parseUtil.getUnsignedInt();

        setMonitorRemark(parseUtil.getString(101));

        setOrderNo(parseUtil.getString(21));
        setInsertDateTime(parseUtil.getString(21));
        setUpdateDateTime(parseUtil.getString(21));

        setOrderState(parseUtil.getChar());

        setErrorCode(parseUtil.getInt());
        setErrorText(parseUtil.getString(201));

        // The count is read as an unsigned 16-bit value, from 0 to 65535. With 0, no array is
        // built and setData is not called, so the bean's data stays as it was.
        int dataLen = parseUtil.getUnsignedShort();
        if (dataLen > 0){
            MonitorStateData[] datas = new MonitorStateData[dataLen];
            for (int i = 0; i < dataLen; i++) {
                MonitorStateData monitorData = new MonitorStateData();
                // Each entry is read as three strings of widths 101, 31 and 21, in this order.
                monitorData.setValue(parseUtil.getString(101));
                monitorData.setReason(parseUtil.getString(31));
                monitorData.setUpdateTime(parseUtil.getString(21));
                datas[i] = monitorData;
            }
            setData(datas);
        }
    }
}
