/*
 * Empty abstract type that OKHttpRequestHandle accepts as one of its callback kinds.
 */
package com.bribedor.ld_fastpower.base;

public abstract class CodeCallback {

}
