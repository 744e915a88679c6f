package com.zenbenia.quote;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbenia.data.api.event.HisQuoteEvent;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.bean.base.PushClientInfo;
import com.zenbenia.data.bean.quote.Commodity;
import com.zenbenia.data.bean.quote.HisQuoteTimeBucket;
import com.zenbenia.data.component.socket.CspSessionHead;
import com.zenbenia.data.component.socket.SocketDispatcher;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.data.util.ParseUtil;
import com.zenbenia.quote.protocol.ContractQuote;
import com.zenbenia.quote.protocol.LoginRequest;
import com.zenbenia.quote.protocol.QuoteRequest;
import com.zenbenia.quote.store.HisLineContainer;
import com.zenbenia.quote.store.HisMinContainer;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The real-time quote session, on the history session's head and framing.
 * <pre>
 * 4    C->S login, LoginRequest (124)
 * 5    S->C login reply: head.errorCode; body str31 appId | str31 appKey | str31 masterSecret | str51 cid
 * 4096 C->S code-table query (empty body)
 * 4097 S->C code-table section: u8 section | UTF-8 JSON text; chain '1' = more text of the section
 *      follows, '0' = section complete. Sections 1..8: Exchange, Commodity, baseOptionData,
 *      optionChanges, ExpiryDate, Plate, PlateContract, Currency. The login is init bit 0x001,
 *      section n is bit 1 &lt;&lt; n, so the nine bits make QuoteDataCache.INIT_ALL.
 * 4112 C->S subscribe, 4113 C->S unsubscribe: str51 contractNo
 * 4114 S->C snapshots: fieldCount records of ContractQuote.SIZE, each str51 contractNo + snapshot
 * </pre>
 */
final class QuoteDispatcher extends SocketDispatcher {

    static final String[] SECTIONS = {"", "Exchange", "Commodity", "baseOptionData", "optionChanges",
            "ExpiryDate", "Plate", "PlateContract", "Currency"};

    private final QuoteDataCache cache = QuoteDataCache.Holder.INSTANCE;
    private final Map<Integer, StringBuilder> sectionText = new HashMap<>();
    private volatile int sequence = 1;
    volatile PushClientInfo pushInfo;

    private synchronized int nextSequence() {
        return sequence++;
    }

    @Override
    public void connectFail(int ret) {
        sendEvent(new QuoteEvent.Builder(3).setData(ret).buildEvent());
    }

    int sendContract(int code, String contractNo) {
        CspSessionHead head = CspSessionHead.getCspSessionHead(code, '\u0002', 51, nextSequence());
        byte[] body = new byte[51];
        byte[] no = contractNo.getBytes(ParseUtil.CHARSET);
        System.arraycopy(no, 0, body, 0, Math.min(no.length, 51));
        return sendTcpMsg('1', head, body);
    }

    @Override
    public int dispatch(char type, byte[] data) {
        if (type == 'C') {
            sendEvent(new QuoteEvent.Builder(1).buildEvent());
            LoginRequest request = new LoginRequest();
            request.loginType = 'A';
            request.clientVersion = HisQuoteDispatcher.CLIENT_VERSION;
            QuoteRequest setting = cache.getQuoteSetting();
            request.userNo = setting.contractNo;
            request.userName = setting.name;
            sendTcpMsg('1', CspSessionHead.getCspSessionHead(4, '\u0002', LoginRequest.SIZE, nextSequence()),
                    request.beanToByte());
            return 0;
        }
        if (type == 'D' || type == 'S') {
            EsLog.v("EsQuoteDispatcher", "dispatch " + type);
            sendEvent(new QuoteEvent.Builder(4).buildEvent());
            QuoteService.startUpQuote();
            return 0;
        }
        byte[] headBytes = new byte[CspSessionHead.SIZE];
        System.arraycopy(data, 0, headBytes, 0, CspSessionHead.SIZE);
        byte[] body = new byte[data.length - CspSessionHead.SIZE];
        System.arraycopy(data, CspSessionHead.SIZE, body, 0, body.length);
        CspSessionHead head = new CspSessionHead(headBytes);
        switch (head.getProtocolCode()) {
            case 5:
                handleLogin(head, body);
                break;
            case 4097:
                handleSection(head, body);
                break;
            case 4114:
                handleSnapshots(head, body);
                break;
            default:
        }
        return 0;
    }

    private void handleLogin(CspSessionHead head, byte[] body) {
        if (head.getErrorCode() != 0) {
            connectFail(head.getErrorCode());
            disconnect();
            return;
        }
        ParseUtil p = ParseUtil.wrap(body);
        pushInfo = new PushClientInfo(p.getString(31), p.getString(31), p.getString(31), p.getString(51));
        sendEvent(new QuoteEvent.Builder(33).buildEvent());
        if ((cache.quoteInitStatus & QuoteDataCache.INIT_ALL) != QuoteDataCache.INIT_ALL) {
            sectionText.clear();
            sendTcpMsg('1', CspSessionHead.getCspSessionHead(4096, '\u0002', 0, nextSequence()), new byte[0]);
            cache.updateInitStatus(0x001);
        } else {
            // a new connection: the server knows none of the subscriptions
            List<String> subscribed = new ArrayList<>();
            synchronized ("EsQuoteData") {
                subscribed.addAll(cache.statusFlags.keySet());
            }
            for (String contractNo : subscribed) {
                if (cache.isSimpleFlagSet(contractNo)) {
                    sendContract(4112, contractNo);
                }
            }
        }
    }

    private void handleSection(CspSessionHead head, byte[] body) {
        int section = body[0] & 0xff;
        StringBuilder sb = sectionText.get(section);
        if (sb == null) {
            sb = new StringBuilder();
            sectionText.put(section, sb);
        }
        // each byte is held as one char until the section is complete, then decoded as UTF-8
        sb.append(new String(body, 1, body.length - 1, java.nio.charset.StandardCharsets.ISO_8859_1));
        if (head.getChain() == '1') {
            return;
        }
        String text = new String(sectionText.remove(section).toString()
                .getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), java.nio.charset.StandardCharsets.UTF_8);
        String name = section < SECTIONS.length ? SECTIONS[section] : "";
        if ("Commodity".equals(name)) {
            JSONArray array = JSON.parseArray(text);
            Map<String, String> targets = new HashMap<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject o = array.getJSONObject(i);
                Commodity c = new Commodity();
                c.setCommodityNo(o.getString("no"));
                c.setCommodityName(o.getString("name"));
                c.setPriceDeno(o.getIntValue("deno"));
                c.setPriceMultiple(o.getFloatValue("multiple"));
                c.setTickPrice(o.getDoubleValue("tick"));
                cache.commodities.put(c.getCommodityNo(), c);
                if (!TextUtils.isEmpty(o.getString("target"))) {
                    targets.put(c.getCommodityNo(), o.getString("target"));
                }
            }
            for (Map.Entry<String, String> e : targets.entrySet()) {
                cache.commodities.get(e.getKey()).setTargetCommodity1(cache.commodities.get(e.getValue()));
            }
        } else if ("baseOptionData".equals(name)) {
            cache.baseOptionData = JSON.parseObject(text);
            cache.optionListCache.clear();
        } else if ("optionChanges".equals(name)) {
            cache.optionChanges = JSON.parseObject(text);
            cache.optionListCache.clear();
        } else if ("ExpiryDate".equals(name)) {
            JSONObject o = JSON.parseObject(text);
            for (String key : o.keySet()) {
                cache.getExpiryDates().put(key, o.getLong(key));
            }
        }
        if (section > 0 && section < SECTIONS.length) {
            cache.updateInitStatus(1 << section);
        }
    }

    private void handleSnapshots(CspSessionHead head, byte[] body) {
        int size = head.getFieldSize();
        ParseUtil p = ParseUtil.wrap(body);
        for (int i = 0; i < head.getFieldCount(); i++) {
            p.moveTo(i * size);
            String contractNo = p.getString(51);
            ContractQuote quote = cache.getQuoteCache(contractNo);
            quote.update(p);
            updateContainers(contractNo, quote);
            sendEvent(new QuoteEvent.Builder(32).setData(contractNo).buildEvent());
        }
    }

    /** Carries a snapshot into the newest day and minute bars of a subscribed history. */
    private void updateContainers(String contractNo, ContractQuote quote) {
        if (quote.contract == null || quote.totalQty == null) {
            return;
        }
        HisQuoteTimeBucket bucket = QuoteService.findCalBucket(
                quote.contract.getCommodity().getCommodityNo(), quote.tradeDate, quote.dateTime);
        if (bucket == null) {
            return;
        }
        BigInteger dateTime = BigInteger.valueOf(quote.dateTime);
        HisLineContainer day = cache.getKlineQuote(contractNo);
        if (day != null) {
            day.updateFromQuote(dateTime, quote.totalQty, quote, bucket);
        }
        HisMinContainer min = cache.getTickQuote(contractNo);
        if (min != null) {
            min.updateFromQuote(dateTime, quote.totalQty, quote, bucket);
        }
        // the charts of the contract update their newest bars in place
        sendEvent(new HisQuoteEvent.Builder(64).setContractNo(contractNo).setKLineType('\0').buildEvent());
    }
}
