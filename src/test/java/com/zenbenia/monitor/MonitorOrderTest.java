/*
 * Drives the monitor API end to end against the shared local quote server, with every MonitorEvent
 * from the default EventBus queued and awaited by action code in turn. The first test logs in,
 * inserts two orders, logs out and back in to see both listed, acts on the first and checks the
 * notify and the listed states, then deletes everything and checks the list is empty. The second
 * test uses no connection: it hands a hand-built two-record chained packet straight to a
 * MonitorSession and checks that a listed order placed after an unlisted one still gets its new
 * state.
 */
package com.zenbenia.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.MonitorEvent;
import com.zenbenia.data.bean.quote.MonitorOrder;
import com.zenbenia.data.bean.quote.MonitorOrderAction;
import com.zenbenia.data.bean.quote.MonitorOrderInsert;
import com.zenbenia.data.bean.quote.MonitorOrderNotify;
import com.zenbenia.data.component.socket.CspSessionHead;
import com.zenbenia.monitor.order.MonitorOrderReplyStruct;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.quoteserver.QuoteServer;

@RunWith(RobolectricTestRunner.class)
public class MonitorOrderTest {

    /**
     * Filled on the EventBus delivery thread and drained by await on the test thread; JUnit makes
     * a new instance for each test, so each test starts with an empty queue.
     */
    private final LinkedBlockingQueue<MonitorEvent> events = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startServer() throws Exception {
        QuoteServer.startShared();
    }

    @Subscribe
    public void onMonitorEvent(MonitorEvent event) {
        events.add(event);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Discards every event whose action differs, so unrelated or repeated actions are skipped, but
     * a skipped event is gone for good: awaiting an action that already went by fails. Each poll
     * waits up to 5 s, so the wait fails once 5 s pass with no event of any kind.
     */
    private MonitorEvent await(int action) throws InterruptedException {
        MonitorEvent e;
        do {
            e = events.poll(5, TimeUnit.SECONDS);
            assertNotNull("no MonitorEvent " + action, e);
        } while (e.getAction() != action);
        return e;
    }

    /**
     * Every order is for user u1 with a price band from 1 to 99999; only the contract differs
     * between the two orders of the first test.
     */
    private static MonitorOrderInsert order(String contractNo) {
        MonitorOrderInsert insert = new MonitorOrderInsert();
        insert.setUserNo("u1");
        insert.setContractNo(contractNo);
        insert.setPriceMax1(99999);
        insert.setPriceMin1(1);
        insert.setMonitorNum('1');
        insert.setTriggerMode('0');
        return insert;
    }

    @Test
    public void orderIsInsertedListedActedOnAndDeleted() throws Exception {
        EventBus.getDefault().register(this);
        // Start-up is skipped when push info already exists, since another test class in the same
        // JVM may have started the data layer; then up to 50 polls of 100 ms, about 5 s, wait for
        // it.
        if (EsDataApi.getPushInfo() == null) {
            EsDataApi.startUp();
        }
        for (int i = 0; i < 50 && EsDataApi.getPushInfo() == null; i++) {
            Thread.sleep(100);
        }
        EsMonitorApiImp api = new EsMonitorApiImp();
        api.init(RuntimeEnvironment.getApplication());

        // Login returns 0 and is followed by action 1 carrying the user, then action 256; only
        // after that does isPriceMonitorLogged report true.
        assertEquals(0, api.loginMonitor("u1"));
        assertEquals("u1", await(1).getUserNo());
        await(256);
        assertTrue(api.isPriceMonitorLogged("u1"));

        assertTrue(api.insertMonitorOrder(order("ZCE|F|SR|2405")) >= 0);
        // The data of the first order's 257 event is kept because its order number and contract
        // are needed for the action below.
        MonitorOrder first = (MonitorOrder) await(257).getData();
        assertTrue(api.insertMonitorOrder(order("ZCE|F|CF|2405")) >= 0);
        await(257);

        // a new login lists both orders from the server
        assertTrue(api.logoutMonitor("u1") >= 0);
        assertFalse(api.isPriceMonitorLogged("u1"));
        assertEquals(0, api.loginMonitor("u1"));
        await(256);
        List<MonitorOrder> listed = api.getMonitorOrder("u1");
        assertEquals(2, listed.size());
        // The two listed orders must carry different order numbers, so the relogin did not list
        // one order twice.
        assertFalse(listed.get(0).getOrderNo().equals(listed.get(1).getOrderNo()));

        MonitorOrderAction action = new MonitorOrderAction();
        action.setUserNo("u1");
        action.setOrderNo(first.getOrderNo());
        action.setContractNo(first.getContractNo());
        action.setOrderActionType('0');
        // The request id returned here must come back as the notify's orderReqId, which ties the
        // 258 event to this action.
        int reqId = api.actionMonitorOrder(action);
        MonitorOrderNotify notify = (MonitorOrderNotify) await(258).getData();
        assertEquals(reqId, notify.getOrderReqId());
        assertEquals('0', notify.getOrderState());
        await(256);
        // After the action, the first order must be in state '0' and the other one still in '1'.
        for (MonitorOrder o : api.getMonitorOrder("u1")) {
            assertEquals(o.getOrderNo().equals(first.getOrderNo()) ? '0' : '1', o.getOrderState());
        }

        // Deletion gets action 259 and then 256, after which the user's list is empty.
        assertTrue(api.deleteMonitorOrder("u1") >= 0);
        await(259);
        await(256);
        assertTrue(api.getMonitorOrder("u1").isEmpty());
        api.logoutMonitor("u1");
    }

    @Test
    public void aListedOrderAfterAnUnlistedOneInAChainIsUpdated() {
        // Only the session's user and its order map are set, with order M1 in state '1'.
        MonitorSession session = new MonitorSession();
        session.userNo = "u1";
        MonitorOrderReplyStruct listed = new MonitorOrderReplyStruct();
        listed.setOrderState('1');
        session.orders.put("M1", listed);
        // two notify records (324 bytes: user at 0, order number at 76, state at 118), more to come
        CspSessionHead head = CspSessionHead.getCspSessionHead(8457, '0', 324, 0);
        head.setFieldCount(2);
        head.setChain('1');
        // Arrays.copyOf pads the head with zero bytes up to two 324-byte records, so every field
        // the loop does not write stays zero.
        byte[] data = Arrays.copyOf(head.beanToByte(), CspSessionHead.SIZE + 2 * 324);
        // M9 is not in the session's map and comes first, so the listed M1 is the second record of
        // the chain.
        String[] orderNos = {"M9", "M1"};
        for (int i = 0; i < 2; i++) {
            int at = CspSessionHead.SIZE + i * 324;
            System.arraycopy("u1".getBytes(), 0, data, at, 2);
            System.arraycopy(orderNos[i].getBytes(), 0, data, at + 76, 2);
            data[at + 118] = '2';
        }
        session.dispatch('1', data);
        // Only the listed struct is checked: its state goes from '1' to the '2' written at offset
        // 118.
        assertEquals('2', listed.getOrderState());
    }
}
