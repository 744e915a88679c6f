package com.zenbenia.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.base.AddrInfo;
import com.zenbenia.data.bean.base.PushClientInfo;
import com.zenbenia.data.bean.quote.MonitorOrder;
import com.zenbenia.data.bean.quote.MonitorOrderAction;
import com.zenbenia.data.bean.quote.MonitorOrderInsert;
import com.zenbenia.data.component.server.EsMonitorApiServer;
import com.zenbenia.data.component.socket.CspSessionHead;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.monitor.order.MonitorOrderActionStruct;
import com.zenbenia.monitor.order.MonitorOrderInsertStruct;
import com.zenbenia.monitor.order.MonitorOrderReplyStruct;
import com.zenbenia.monitor.order.MonitorOrderStruct;
import com.zenbenia.monitor.order.UserContractStruct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class EsMonitorApiImp implements EsMonitorApiServer {
    private Context context;

    private ConcurrentHashMap<String, MonitorSession> sessions;

    private MonitorSession getSession(String userNo) {
        MonitorSession session;
        if (sessions.size() == 0) {
            return null;
        } else if (userNo != null) {
            session = sessions.get(userNo);
        } else {
            List<MonitorSession> l = new ArrayList<>(sessions.values());
            if (l.size() <= 0) {
                return null;
            }
            session = l.get(0);
        }
        return session;
    }

    @Override
    public int actionMonitorOrder(MonitorOrderAction action) {
        String userNo = action.getUserNo();
        MonitorSession session = getSession(userNo);
        if (session == null) {
            return -1;
        }

        MonitorOrderActionStruct struct = new MonitorOrderActionStruct(action);
        struct.setUserNo(session.userNo);
        final int orderReqId = session.nextSequence();
        struct.orderReqId = orderReqId;
        final CspSessionHead head = CspSessionHead.getCspSessionHead(
                8454, '\u0002', 98, orderReqId);

        final int ret = session.sendTcpMsg('1', head, struct.beanToByte());
        return ret > 0 ? orderReqId : ret;
    }

    @Override
    public int deleteMonitorOrder(String userNo) {
        final MonitorSession session = getSession(userNo);
        if (session == null) {
            return -1;
        }

        final UserContractStruct body = new UserContractStruct();
        body.userNo = session.userNo;

        final int orderReqId = session.nextSequence();
        final CspSessionHead head = CspSessionHead.getCspSessionHead(8468,
                '\u0002', 72, orderReqId);

        final int ret = session.sendTcpMsg('1', head, body.beanToByte());

        return ret > 0 ? orderReqId : ret;
    }

    @Override
    public List<MonitorOrder> getMonitorOrder(String userNo) {
        final MonitorSession session = getSession(userNo);
        if (session == null) {
            return null;
        }

        Collection<MonitorOrderReplyStruct> structs = session.orders.values();
        List<MonitorOrder> orders = new ArrayList<>();
        for (MonitorOrderReplyStruct s : structs) {
            if (s == null) {
                continue;
            }
            orders.add(s);
        }
        return orders;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        sessions = new ConcurrentHashMap<>();
    }

    @Override
    public int insertMonitorOrder(MonitorOrderInsert data) {
        final String userNo = data.getUserNo();
        final MonitorSession session = getSession(userNo);
        if (session == null) {
            return -1;
        }

        final MonitorOrderInsertStruct struct = new MonitorOrderInsertStruct(data);
        struct.setUserNo(session.userNo);
        final int orderReqId = session.nextSequence();
        struct.orderReqId = orderReqId;

        final CspSessionHead head = CspSessionHead.getCspSessionHead(8448,
                '\u0002', 261, orderReqId);

        final int ret = session.sendTcpMsg('1', head, struct.beanToByte());

        return ret > 0 ? orderReqId : ret;
    }

    @Override
    public boolean isPriceMonitorLogged(String userNo) {
        if (TextUtils.isEmpty(userNo)) {
            return sessions.size() > 0;
        } else {
            return sessions.containsKey(userNo);
        }
    }

    @Override
    public int loginMonitor(String userNo) {
        if (TextUtils.isEmpty(userNo)) {
            return -1;
        }

        PushClientInfo pushClientInfo = EsDataApi.getPushInfo();
        if (pushClientInfo == null) {
            return -2;
        }

        if (sessions.containsKey(userNo)) {
            return 0;
        }

        MonitorSession session = new MonitorSession();

        session.userNo = userNo;

        if (session.pushInfo == null) {
            session.pushInfo = pushClientInfo;
        }

        List<AddrInfo> addrInfoList = session.getMonitorAddress();
        int index = new Random().nextInt(addrInfoList.size());
        AddrInfo addr = addrInfoList.get(index);

        int ret = session.connect(addr.getIp(), addr.getPort());
        if (ret < 0) {
            session.connectFail(ret);
        }

        sessions.put(userNo, session);

        return ret;
    }

    @Override
    public int logoutMonitor(String userNo) {
        MonitorSession session = sessions.remove(userNo);
        if (session == null) {
            return -1;
        }

        MonitorOrderStruct request = new MonitorOrderStruct();
        request.orderState = 'A';
        request.contractNo = "";
        request.userNo = session.userNo;

        if (session.pushInfo != null) {
            request.orderNo = session.pushInfo.getAppId();
            request.insertDateTime = session.pushInfo.getAppKey();
            request.updateDateTime = session.pushInfo.getAppMasterSecret();
            request.monitorRemark = session.pushInfo.getCID();
        }

        int sequence = session.nextSequence();
        CspSessionHead head = CspSessionHead.getCspSessionHead(
                8474, '\u0002', 193, sequence);

        head.setAuthCode(session.userNo);

        int ret = session.sendTcpMsg('1', head, request.beanToByte());

        if (ret >= 0) {
            session.disconnect();
            EsLog.d("EsMonitorDispatcher", "logoutMonitor and disconnect userNo = " + session.userNo);
        }

        return ret > 0 ? sequence : ret;
    }
}
