package com.zenbenia.monitor;

import android.text.TextUtils;

import com.zenbenia.data.api.event.MonitorEvent;
import com.zenbenia.data.bean.base.PushClientInfo;
import com.zenbenia.data.component.socket.CspSessionHead;
import com.zenbenia.data.component.socket.SocketDispatcher;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.data.util.ParseUtil;
import com.zenbenia.monitor.order.MonitorOrderNotifyStruct;
import com.zenbenia.monitor.order.MonitorOrderReplyStruct;
import com.zenbenia.monitor.order.MonitorOrderStruct;
import com.zenbenia.monitor.order.UserContractStruct;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public final class MonitorSession extends SocketDispatcher {

    String userNo;
    PushClientInfo pushInfo;

    private volatile int seqNo;

    private boolean orderListStale;

    final ConcurrentHashMap<String, MonitorOrderReplyStruct> orders
            = new ConcurrentHashMap<>();

    private void handleActionReply(byte[] body, CspSessionHead head) {
        if (head.getErrorCode() == 0 && head.getChain() == '0') {
            requestOrderList();
        }
        int size = head.getFieldSize();
        int count = fieldCount(body, size, head.getFieldCount());

        byte[] data = new byte[count > 0 ? size : 0];
        MonitorOrderNotifyStruct notify;
        for (int i = 0; i < count; i++) {
            System.arraycopy(body, i * size, data, 0, size);
            notify = new MonitorOrderNotifyStruct();
            notify.byteToBean(data);

            if (userNo.equals(notify.userNo)) {
                MonitorEvent
                        .build(258)
                        .setUserNo(userNo)
                        .setData(notify)
                        .post();
            }
        }
    }

    private static int fieldCount(byte[] body, int size, int count) {
        if (body == null || size <= 0 || count <= 0) {
            return 0;
        }
        return Math.min(count, body.length / size);
    }

    private void handleOrderList(byte[] body, CspSessionHead head, boolean send) {
        int count = head.getFieldCount();
        MonitorOrderReplyStruct reply;
        for (int i = 0; i < count; i++) {
            reply = new MonitorOrderReplyStruct();
            reply.byteToBean(Arrays.copyOfRange(body, i * head.getFieldSize(), (i + 1) * head.getFieldSize()));
            if (userNo.equals(reply.getUserNo())) {
                orders.put(reply.getOrderNo(), reply);
                if (send) {
                    MonitorEvent
                            .build(257)
                            .setUserNo(userNo)
                            .setData(reply)
                            .post();
                }
            }
        }
    }

    private void requestOrderList() {
        UserContractStruct request = new UserContractStruct();
        request.userNo = userNo;
        CspSessionHead head = CspSessionHead.getCspSessionHead(
                8451, '\u0002', 72, nextSequence());
        sendTcpMsg('1', head, request.beanToByte());
    }

    private void handleOrderUpdate(byte[] body, CspSessionHead head) {
        int size = head.getFieldSize();
        int count = fieldCount(body, size, head.getFieldCount());

        byte[] data = new byte[count > 0 ? size : 0];
        MonitorOrderNotifyStruct notify;
        for (int i = 0; i < count; i++) {
            System.arraycopy(body, i * size, data, 0, size);
            notify = new MonitorOrderNotifyStruct();
            notify.byteToBean(data);

            if (userNo.equals(notify.userNo)) {
                MonitorEvent
                        .build(258)
                        .setUserNo(userNo)
                        .setData(notify)
                        .post();

                String key = notify.getOrderNo();
                if (!orders.containsKey(key)) {
                    orderListStale = true;
                } else {
                    MonitorOrderReplyStruct originOrder = orders.get(key);
                    if (originOrder != null) {
                        originOrder.setOrderState(notify.getOrderState());
                    }
                }
            }
        }

        // orders not cached yet: reload the whole list once the chain is complete
        if (orderListStale && head.getChain() == '0') {
            orderListStale = false;
            requestOrderList();
        }
    }

    private void handleOrderReset(byte[] body, CspSessionHead head) {
        if (head.getErrorCode() == 0 && head.getChain() == '0') {
            orders.clear();
            requestOrderList();
        }

        int size = head.getFieldSize();
        int count = fieldCount(body, size, head.getFieldCount());

        String userNo;
        ParseUtil parser = ParseUtil.wrap(body);
        for (int i = 0; i < count; i++) {
            parser.moveTo(i * size);
            userNo = parser.getString(21);
            if (userNo.equals(this.userNo)) {
                MonitorEvent
                        .build(259)
                        .setUserNo(this.userNo)
                        .post();
            }
        }
    }

    synchronized  final int nextSequence() {
        return seqNo ++;
    }

    @Override
    public final void connectFail(int errorCode) {

    }

    @Override
    public final int dispatch(char type, byte[] data) {
        if (type == 'C') {
            EsLog.v("EsMonitorDispatcher", "dispatch connect");

            if (!TextUtils.isEmpty(userNo) && pushInfo != null) {
                MonitorOrderStruct request = new MonitorOrderStruct();
                request.orderState = 'A';
                request.contractNo = "";
                request.userNo = userNo;
                request.orderNo = pushInfo.getAppId();
                request.insertDateTime = pushInfo.getAppKey();
                request.updateDateTime = pushInfo.getAppMasterSecret();
                request.monitorRemark = pushInfo.getCID();
                CspSessionHead head = CspSessionHead.getCspSessionHead(
                        8465, '\u0002', 193, nextSequence());
                head.setAuthCode(userNo);

                sendTcpMsg('1', head, request.beanToByte());

                EsLog.d("EsMonitorDispatcher", "loginMonitor userNo = " + userNo);
            }
        } else if (type == 'D') {
            EsLog.v("EsMonitorDispatcher", "dispatch disconnect");
            MonitorEvent.Builder builder = new MonitorEvent.Builder(2);
            sendEvent(builder.buildEvent());
            orders.clear();
        } else if (type == 'S') {
            EsLog.v("EsMonitorDispatcher", "dispatch reset");
            MonitorEvent.Builder builder = new MonitorEvent.Builder(2);
            sendEvent(builder.buildEvent());
            orders.clear();
        } else {
            // the first 56 bytes are the session head, the rest is the body
            if (data == null || data.length < 56) {
                return 0;
            }
            byte[] head = new byte[56];
            System.arraycopy(data, 0, head, 0, 56);

            byte[] body = new byte[data.length - 56];
            System.arraycopy(
                    data, 56, body, 0, body.length);

            MonitorEvent.Builder builder;
            CspSessionHead cspSessionHead = new CspSessionHead(head);
            int code = cspSessionHead.getProtocolCode();
            EsLog.v("EsMonitorDispatcher", "dispatch data code = "
                    + Integer.toHexString(code) + ", error code = " + cspSessionHead.getErrorCode());
            switch (code) {
                case 8466:
                    ParseUtil parser = ParseUtil.wrap(body);
                    String userNo = parser.getString(21);
                    int ret = parser.getInt();
                    if (ret != 0) {
                        connectFail(400);
                        disconnect();
                    } else {
                        builder = new MonitorEvent.Builder(1);
                        builder.setUserNo(userNo);
                        EventBus.getDefault().post(builder.buildEvent());
                        requestOrderList();
                    }
                    break;
                case 8450:
                    handleOrderList(body, cspSessionHead, true);
                    break;
                case 8453:
                    handleOrderList(body, cspSessionHead, false);
                    break;
                case 8449:
                    handleActionReply(body, cspSessionHead);
                    break;
                case 8455:
                case 8457:
                    handleOrderUpdate(body, cspSessionHead);
                    break;
                case 8469:
                    handleOrderReset(body, cspSessionHead);
                    break;
                case 8452:
                    if (cspSessionHead.getChain() == '0') {
                        MonitorEvent
                                .build(256)
                                .setUserNo(this.userNo)
                                .post();
                    } else {
                        cspSessionHead.setProtocolCode(8451);
                        sendTcpMsg('1', cspSessionHead, body);
                    }
                    break;
            }
        }

        return 0;
    }
}
