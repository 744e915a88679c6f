/*
 * Declares a class with no members, so its instances carry no state.
 */
package com.zenbenia.data.bean.trade;

public class SASXParam {
}
