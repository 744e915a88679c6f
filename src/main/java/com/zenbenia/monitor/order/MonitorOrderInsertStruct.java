/*
 * Builds the open-position monitoring request and encodes it as a 261-byte little-endian record.
 * The constructor copies the user, contract, first price and growth-width bounds, monitor count
 * and trigger mode from the source bean. It fills the second bounds and the four trigger values
 * with 4294967295. beanToByte then writes each field at a fixed position in wire order, and no
 * decoding is done here.
 */
package com.zenbenia.monitor.order;

import com.zenbenia.data.bean.quote.MonitorOrderInsert;
import com.zenbenia.data.component.socket.ApiStruct;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/*
 * 行情监控开仓指令
 */
public final class MonitorOrderInsertStruct extends MonitorOrderInsert implements ApiStruct {

    public long orderReqId;

    private char buySellType;
    private char offsetFlag;
    private String monitorRemark;

    private double priceMax2;
    private double priceMin2;
    private double growthWidthMax2;
    private double growthWidthMin2;

    private long triggerValue1;
    private long triggerValue2;
    private long triggerValue3;
    private long triggerValue4;

    public MonitorOrderInsertStruct(MonitorOrderInsert data) {
        // 用户编号
        setUserNo(data.getUserNo());
        // 合约编号
        setContractNo(data.getContractNo());
        // 开仓价格下限
        setPriceMin1(data.getPriceMin1());
        // 开仓价格下限二
        priceMin2 = 4.294967295E9;
        // 开仓价格上限
        setPriceMax1(data.getPriceMax1());
        // 开仓价格上限二
        priceMax2 = 4.294967295E9;
        // 开仓涨跌宽度上限
        setGrowthWidthMax(data.getGrowthWidthMax());
        growthWidthMax2 = 4.294967295E9;
        // 开仓涨跌宽度下限
        setGrowthWidthMin(data.getGrowthWidthMin());
        growthWidthMin2 = 4.294967295E9;
        // When cast to int in beanToByte, 4294967295L becomes -1, so each trigger slot is written
        // as four 0xFF bytes.
        triggerValue1 = 4294967295L;
        triggerValue2 = 4294967295L;
        triggerValue3 = 4294967295L;
        triggerValue4 = 4294967295L;
        // 监控次数
        setMonitorNum(data.getMonitorNum());
        // 触发方式
        setTriggerMode(data.getTriggerMode());
    }

    @Override
    public final byte[] beanToByte() {

        // 261 matches the fields written if each char takes one byte and each string its full
        // width: 21+51 string bytes, eight doubles (64), four ints (16), three flag bytes, a
        // 4-byte id, a 101-byte remark and a final byte. Writing more than 261 bytes would throw
        // BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.allocate(261);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // 用户编号
        buffer.put(stringToByte(getUserNo(), 21));
        // 合约编号
        buffer.put(stringToByte(getContractNo(), 51));
        // 开仓价格上限
        buffer.putDouble(getPriceMax1());
        // 开仓价格上限二
        buffer.putDouble(priceMax2);
        // 开仓价格下限
        buffer.putDouble(getPriceMin1());
        // 开仓价格下限二
        buffer.putDouble(priceMin2);
        // 开仓涨跌宽度上限、下限
        buffer.putDouble(getGrowthWidthMax());
        buffer.putDouble(getGrowthWidthMin());

        buffer.putDouble(growthWidthMax2);
        buffer.putDouble(growthWidthMin2);

        buffer.putInt((int) triggerValue1);
        buffer.putInt((int) triggerValue2);
        buffer.putInt((int) triggerValue3);
        buffer.putInt((int) triggerValue4);

        buffer.put(charToByte(buySellType));
        buffer.put(charToByte(offsetFlag));
        buffer.put(charToByte(getMonitorNum()));
        buffer.putInt((int) orderReqId);
        buffer.put(stringToByte(monitorRemark, 101));
        buffer.put(charToByte(getTriggerMode()));

        return buffer.array();
    }

    @Override
    public final void byteToBean(byte[] bytes) {
        // 不处理
    }
}
