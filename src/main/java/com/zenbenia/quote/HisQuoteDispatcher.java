package com.zenbenia.quote;

import android.text.TextUtils;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.HisQuoteEvent;
import com.zenbenia.data.bean.base.AddrInfo;
import com.zenbenia.data.bean.quote.HisQuoteTimeBucket;
import com.zenbenia.data.component.socket.ApiStruct;
import com.zenbenia.data.component.socket.CspSessionHead;
import com.zenbenia.data.component.socket.SocketDispatcher;
import com.zenbenia.data.util.AddressHelper;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.data.util.ParseUtil;
import com.zenbenia.quote.protocol.CommodityTimeQuery;
import com.zenbenia.quote.protocol.HisQuoteQueryRequest;
import com.zenbenia.quote.protocol.HisQuoteRecord;
import com.zenbenia.quote.protocol.LoginRequest;
import com.zenbenia.quote.protocol.PriceRange;
import com.zenbenia.quote.protocol.QuoteRequest;
import com.zenbenia.quote.protocol.TickRecord;
import com.zenbenia.quote.protocol.TimeBucketQuery;
import com.zenbenia.quote.store.ContractTimeStore;
import com.zenbenia.quote.store.HisLineContainer;
import com.zenbenia.quote.store.HisMinBuffer;
import com.zenbenia.quote.store.OrderQuote;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class HisQuoteDispatcher extends SocketDispatcher {

    static final String CLIENT_VERSION = "epolestar v9.3";

    private volatile int sessionCounter;
    private Map<String, String> aliasMap;
    AddrInfo addrInfo;

    QuoteRequeryListener quoteCallback;

    // session ids start from the current date (yyyyMMdd) and count up
    private synchronized int nextSessionId() {
        if (sessionCounter == 0) {
            Date date = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            try {
                sessionCounter = Integer.parseInt(df.format(date));
            } catch (NumberFormatException e) {
                EsLog.e("EsHisQuoteDispatcher", "getSessionId ", e);
            }
        }
        return sessionCounter++;
    }

    private String resolveAlias(String contractNo) {
        if (aliasMap == null) {
            return contractNo;
        }
        String newStr = aliasMap.get(contractNo);
        if (TextUtils.isEmpty(newStr)) {
            return contractNo;
        }
        return newStr;
    }

    public interface QuoteRequeryListener {
        void qryQuote(String contractNo);
    }

    @Override
    public final void connectFail(int ret) {
        HisQuoteEvent.Builder builder = new HisQuoteEvent.Builder(3);
        builder.setSrvErrorCode(ret);
        sendEvent(builder.buildEvent());
    }

    private void sendRequest(int messageId, Class clazz, int profitType) {

        ApiStruct request = null;
        try {
            request = (ApiStruct) clazz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        if (request == null) {
            return;
        }

        CspSessionHead sessionHead = CspSessionHead.getCspSessionHead(messageId,
                '\u0002', profitType, nextSessionId());
        sendTcpMsg('1', sessionHead, request.beanToByte());
    }

    private void putAlias(String periodContractNo, String nextContractNo) {
        if (aliasMap == null) {
            aliasMap = new HashMap<>();
        }
        if (!aliasMap.containsKey(periodContractNo)) {
            aliasMap.put(periodContractNo, nextContractNo);
        }
    }

    private static void handleTimeBuckets(byte[] dst, CspSessionHead sessionHead) {
        int dataSize = sessionHead.getFieldSize();
        int record = sessionHead.getFieldCount();

        ParseUtil parseUtil = ParseUtil.wrap(dst);
        for (int i = 0 ; i < record ; i++) {
            parseUtil.moveTo(i * dataSize);
            String str = parseUtil.getString(11);
            ContractTimeStore quoteTimeBucket = QuoteDataCache.Holder.INSTANCE.getQuoteDetail(str);
            long beginTime = parseUtil.getUnsignedInt();
            char tradeState = parseUtil.getChar();
            char dateFlag = parseUtil.getChar();
            HisQuoteTimeBucket timeBucket = new HisQuoteTimeBucket();
            timeBucket.setBeginTime(beginTime);
            timeBucket.setTradeState(tradeState);
            timeBucket.setDateFlag(dateFlag);
            if (quoteTimeBucket.timeBuckets == null) {
                quoteTimeBucket.timeBuckets = new ArrayList<>();
            }
            if (!quoteTimeBucket.timeBuckets.contains(timeBucket)) {
                quoteTimeBucket.timeBuckets.add(timeBucket);
            }
        }
    }

    private static void handleNameMap(byte[] dst, CspSessionHead sessionHead) {
        int dataSize = sessionHead.getFieldSize();
        int record = sessionHead.getFieldCount();

        ParseUtil parseUtil = ParseUtil.wrap(dst);

        Map<String, String> contractMap = QuoteDataCache.Holder.INSTANCE.fallbackContracts;
        for (int i = 0 ; i < record ; i++) {
            parseUtil.moveTo(i * dataSize);
            String nextNo = parseUtil.getString(21);
            String periodNo = parseUtil.getString(11);
            if (!contractMap.containsKey(nextNo)) {
                contractMap.put(nextNo, periodNo);
            }
        }
    }

    private static void handleRangeList(byte[] dst, CspSessionHead sessionHead) {
        int dataSize = sessionHead.getFieldSize();
        int record = sessionHead.getFieldCount();

        ParseUtil parseUtil = ParseUtil.wrap(dst);
        for (int i = 0 ; i < record ; i++) {
            parseUtil.moveTo(i * dataSize);
            String commodityNo = parseUtil.getString(21);
            List<PriceRange> ranges = QuoteDataCache.Holder.INSTANCE.getRangeList(commodityNo);

            String rangeNo = parseUtil.getString(11);
            long lowerBound = parseUtil.getUnsignedInt();
            long upperBound = parseUtil.getUnsignedInt();

            PriceRange range = new PriceRange();
            range.lowerBound = lowerBound;
            range.upperBound = upperBound;
            range.rangeCode = rangeNo;
            ranges.add(range);
        }
    }

    private void handleQuoteData(byte[] dst, CspSessionHead sessionHead) {
        int dataSize = sessionHead.getFieldSize();
        int record = sessionHead.getFieldCount();

        ParseUtil parseUtil = ParseUtil.wrap(dst);
        String contractNo = parseUtil.getString(51);
        char periodNo = parseUtil.getChar();
        String alias = this.resolveAlias(contractNo);
        if (periodNo == 'T') {
            OrderQuote store = QuoteDataCache.Holder.INSTANCE.getOrderQuote(alias);
            if (store == null) {
                return;
            }
            List<TickRecord> tickList = new ArrayList<>();
            for (int i = 0 ; i < record ; i++) {
                byte[] b = parseUtil.getBytes(dataSize);
                TickRecord tickRecord = new TickRecord(b);
                tickList.add(tickRecord);
            }
            if (store.addRecords(tickList) && quoteCallback != null) {
                EsLog.v("EsHisQuoteDispatcher", "tick re query quote for " + alias);
                quoteCallback.qryQuote(alias);
            }
        } else if (periodNo == 'M') {

            long requestId = sessionHead.getSessionId();
            HisMinBuffer buffer = QuoteDataCache.Holder.INSTANCE.getHisQuote(contractNo, requestId);
            if (buffer != null) {
                for (int i = 0 ; i < record ; i++) {
                    byte[] b = parseUtil.getBytes(dataSize);
                    HisQuoteRecord quote = new HisQuoteRecord(b);
                    quote.contractNo = contractNo;
                    quote.dataType = periodNo;
                    buffer.addPending(quote, (int) requestId);
                }
                return;
            } else {
                HisLineContainer dayContainer = QuoteDataCache.Holder.INSTANCE.getTickQuote(alias);
                if (dayContainer == null) {
                    return;
                }
                for (int i = 0 ; i < record ; i++) {
                    byte[] b = parseUtil.getBytes(dataSize);
                    HisQuoteRecord quote = new HisQuoteRecord(b);
                    quote.contractNo = contractNo;
                    quote.dataType = periodNo;
                    if (dayContainer.addRecord(quote, (int) requestId) && quoteCallback != null) {
                        EsLog.v("EsHisQuoteDispatcher", "min re query quote for " + alias);
                        quoteCallback.qryQuote(alias);
                    }
                }
                return;
            }
        } else {
            HisLineContainer container = QuoteDataCache.Holder.INSTANCE.getKlineQuote(alias);
            if (container == null) {
                return;
            }
            long requestId = sessionHead.getSessionId();
            for (int i = 0 ; i < record ; i++) {
                byte[] b = parseUtil.getBytes(dataSize);
                HisQuoteRecord quote = new HisQuoteRecord(b);
                quote.contractNo = contractNo;
                quote.dataType = periodNo;
                container.addRecord(quote, (int) requestId);
            }
        }
    }

    final int sendQuery(String contractNo, int requestId, long lastTime, int count, char kLineType) {
        CspSessionHead head = CspSessionHead.getCspSessionHead(2832,
                '\u0002', 72, requestId);
        HisQuoteQueryRequest request = new HisQuoteQueryRequest();
        request.count = count;
        request.dataType = kLineType;
        request.time = lastTime;
        request.contractNo = contractNo;
        return sendTcpMsg('1', head, request.beanToByte());
    }

    public final void fetchQuote(HisLineContainer container, long lastTime, int requestId,
                           int count, boolean needCheck) {
        if (container == null) {
            return;
        }
        int sessionId = requestId == 0 ? nextSessionId() : requestId;
        if (needCheck && !container.recordReq(sessionId, lastTime, count)) {
            return;
        }
        String contractNo = container.getContractNo();
        int byteTmp = this.sendQuery(contractNo, sessionId,
                container.getLastTime(), count, container.periodType);

        if (byteTmp > 0) {
            this.putAlias(contractNo, container.contractNo);
        }
    }

    public final void fetchTicks(OrderQuote quote, long lastTime, int requestId,
                                 int count) {
        if (quote == null) {
            return;
        }
        int sessionId = requestId == 0 ? nextSessionId() : requestId;
        quote.recordReq(sessionId, lastTime, count);
        String contractNo = quote.getContractNo();
        String periodContract = contractNo;
        int byteTmp =  this.sendQuery(periodContract, sessionId, lastTime,
                count, 'T');
        if (byteTmp > 0) {
            this.putAlias(periodContract, quote.getContractNo());
        }
    }

    @Override
    public final int dispatch(char msgType, byte[] dstArray) {
        // logon
        if (msgType == 'C') {
            EsLog.v("EsHisQuoteDispatcher", "dispatch connect");
            HisQuoteEvent.Builder builder = new HisQuoteEvent.Builder(1);
            sendEvent(builder.buildEvent());

            LoginRequest request = new LoginRequest();
            request.loginType = 'A';
            request.clientVersion = CLIENT_VERSION;

            QuoteRequest quoteRequest = QuoteDataCache.Holder.INSTANCE.getQuoteSetting();
            String userNo = "";
            String userName = "";
            if (quoteRequest != null) {
                userNo = quoteRequest.contractNo;
                userName = quoteRequest.name;
            }

            request.userNo = userNo;
            request.userName = userName;
            sendTcpMsg('1', CspSessionHead.getCspSessionHead(
                    4, '\u0002', 124
                    , this.nextSessionId()), request.beanToByte());
            return 0;
        }
        // logout
        if (msgType == 'D') {
            EsLog.v("EsHisQuoteDispatcher", "dispatch disconnect");
            HisQuoteEvent.Builder builder = new HisQuoteEvent.Builder(2);
            sendEvent(builder.buildEvent());
            EsDataApi.startUpHisQuote();
            return 0;
        }
        if (msgType == 'S') {
            EsLog.v("EsHisQuoteDispatcher", "dispatch reset");
            HisQuoteEvent.Builder builder = new HisQuoteEvent.Builder(2);
            sendEvent(builder.buildEvent());

            List<AddrInfo> hisQuoteAddrInfos = getHisQuoteAddress();
            if (hisQuoteAddrInfos.size() < 2) {
                return 0;
            }
            AddressHelper addressHelper = new AddressHelper();
            addressHelper.selectAddress(hisQuoteAddrInfos, new AddressHelper.SocketCallback() {
                @Override
                public void onSelectAddr(AddrInfo addr) {
                    int ret = resetAddress(addr.getIp(), addr.getPort());
                    if (ret == 0) {
                        addrInfo = null;
                    }
                    EsLog.d("EsHisQuoteDispatcher", "change address to " + addr + " , ret = " + ret);
                }

                @Override
                public void onSelectFail(int ret) {

                }
            });
            return 0;
        }
        byte[] headDst = new byte[56]; // session head bytes
        System.arraycopy(dstArray, 0, headDst, 0, 56);
        byte[] msgDst = new byte[dstArray.length - 56]; // message body bytes
        System.arraycopy(dstArray, 56, msgDst, 0, msgDst.length);

        CspSessionHead cspSessionHead = new CspSessionHead(headDst);
        int messageId = cspSessionHead.getProtocolCode();
        EsLog.v("EsHisQuoteDispatcher", "dispatch data code = " + Integer.toHexString(messageId) + ", error code = " +
                cspSessionHead.getErrorCode());
        switch (messageId) {
            // logon reply
            case 5: {
                HisQuoteEvent.Builder builder = new HisQuoteEvent.Builder(65);
                builder.setSrvErrorCode(cspSessionHead.getErrorCode());
                sendEvent(builder.buildEvent());
                int flag = QuoteDataCache.Holder.INSTANCE.getHisQuoteStatus();
                if (flag == 0x07) {
                    EsLog.v("EsHisQuoteDispatcher", "reconnect qry nothing");
                } else {
                    if ((flag & 0x01) != 0x01) {
                        EsLog.v("EsHisQuoteDispatcher", "qry time bucket");
                        sendRequest(2816, TimeBucketQuery.class, 11);
                    }
                    if ((flag & 0x02) != 0x02) {
                        EsLog.v("EsHisQuoteDispatcher", "qry commodity time bucket");
                        sendRequest(2822, CommodityTimeQuery.class, 21);
                    }
                    if ((flag & 0x04) != 0x04) {
                         EsLog.v("EsHisQuoteDispatcher", "qry his commodity time bucket");
                        sendRequest(2896, CommodityTimeQuery.class, 21);
                    }
                }
            }
            break;
            // time bucket reply
            case 2817: {
                if (cspSessionHead.getChain() == '0') {
                    QuoteDataCache.Holder.INSTANCE.updateHisQuoteStatus(0x01);
                } else {
                    cspSessionHead.setProtocolCode(2816);
                    sendTcpMsg('1', cspSessionHead, msgDst);
                }
            }
            break;
            // commodity time bucket reply
            case 2823: {
                if (cspSessionHead.getChain() == '0') {
                    QuoteDataCache.Holder.INSTANCE.updateHisQuoteStatus(0x02);
                } else {
                    cspSessionHead.setProtocolCode(2822);
                    sendTcpMsg('1', cspSessionHead, msgDst);
                }
            }
            break;
            // time bucket data reply
            case 2818: {
                handleTimeBuckets(msgDst, cspSessionHead);
            }
            break;
            // commodity time bucket data reply
            case 2824: {
                handleNameMap(msgDst, cspSessionHead);
            }
            break;
            // quote data transmit reply
            case 2833: {
                int fieldCount = cspSessionHead.getFieldCount();
                ParseUtil parseUtil = ParseUtil.wrap(msgDst);
                if (cspSessionHead.getChain() == '1') {
                    cspSessionHead.setProtocolCode(2832);
                    sendTcpMsg('1', cspSessionHead, msgDst);
                    break;
                }
                int ret = parseUtil.getInt();
                String contractNo = parseUtil.getString(51);
                char kLineType = parseUtil.getChar();
                String alias = this.resolveAlias(contractNo);
                int requestId = (int) cspSessionHead.getSessionId();

                HisQuoteEvent.Builder builder;
                if (kLineType == 'T') {
                    OrderQuote store = QuoteDataCache.Holder.INSTANCE.getOrderQuote(alias);
                    if (store == null) {
                        return 0;
                    }
                    boolean hasPen = store.getPendingCount() > 0;
                    if (store.recordRsp(contractNo, requestId)) {
                        fetchTicks(store, store.getLastTime(), requestId, store.getRecordCount());
                    }
                    if (hasPen) {
                         builder = new HisQuoteEvent
                                .Builder(64);
                    } else {
                        return 0;
                    }
                } else if (kLineType == 'M') {
                    // m kline
                    HisMinBuffer buffer = QuoteDataCache.Holder.INSTANCE.getHisQuote(contractNo, requestId);
                    if (buffer != null) {
                        if (buffer.flushPending(requestId)) {
                            builder = new HisQuoteEvent
                                    .Builder(67);
                            builder.setContractNo(contractNo);
                            builder.setKLineType(kLineType);
                            builder.setSessionId(String.valueOf(cspSessionHead.getSessionId()));
                            sendEvent(builder.buildEvent());
                            return 0;
                        } else {
                            return 0;
                        }
                    }
                    HisLineContainer dayContainer = QuoteDataCache.Holder.INSTANCE.getTickQuote(alias);
                    if (dayContainer == null) {
                        return 0;
                    }
                    boolean hasPen = dayContainer.getPendingCount() > 0;
                    if (dayContainer.recordRsp(contractNo, requestId)) {
                        fetchQuote(dayContainer, dayContainer.getLastTime(), requestId,
                                dayContainer.getRecordCount(), false);
                    }
                    if (hasPen) {
                        builder = new HisQuoteEvent.Builder(64);
                    } else {
                        return 0;
                    }
                } else {
                    HisLineContainer container = QuoteDataCache.Holder.INSTANCE.getKlineQuote(alias);
                    if (container == null) {
                        return 0;
                    }
                    boolean hasPen = container.getPendingCount() > 0;
                    if (container.recordRsp(contractNo, requestId)) {
                        fetchQuote(container, container.getLastTime(), requestId,
                                container.getRecordCount(), false);
                    }
                    if (hasPen) {
                        builder = new HisQuoteEvent.Builder(64);
                    } else {
                        return 0;
                    }
                }
                builder.setContractNo(alias);
                builder.setKLineType(kLineType);
                builder.setSessionId(String.valueOf(cspSessionHead.getSessionId()));
                sendEvent(builder.buildEvent());
            }
            break;
            // his commodity time bucket reply
            case 2897: {
                if (cspSessionHead.getChain() != '1') {
                    QuoteDataCache.Holder.INSTANCE.updateHisQuoteStatus(0x04);
                } else {
                    cspSessionHead.setProtocolCode(2896);
                    sendTcpMsg('1', cspSessionHead, msgDst);
                }
            }
            break;
            case 2834: {
                // quote data transmit
                handleQuoteData(msgDst, cspSessionHead);
            }
            break;
            case 2898: {
                // commodity range data
                handleRangeList(msgDst, cspSessionHead);
            }
            break;
            default:
        }
        return 0;
    }

}
