/*
 * Declares an empty public interface, so implementing it requires no methods.
 */
package com.zenbenia.trade;

public interface TradeApi {
}
