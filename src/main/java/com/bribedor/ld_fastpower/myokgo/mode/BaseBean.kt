/*
 * Open serializable base class that data beans such as LoginUser extend.
 */
package com.bribedor.ld_fastpower.myokgo.mode

import com.helen.obfuscator.IObfuscateKeepAll

import java.io.Serializable

open class BaseBean : Serializable, IObfuscateKeepAll
