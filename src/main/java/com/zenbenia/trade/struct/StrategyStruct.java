/*
 * Declares StrategyStruct, a final class with no fields or methods.
 */
package com.zenbenia.trade.struct;

public final class StrategyStruct {
}
