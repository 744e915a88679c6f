/*
 * Empty marker interface; it declares no methods for implementers.
 */
package com.example.myzce.base;

public interface BaseView {
}
