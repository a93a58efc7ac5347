/*
 * Extension functions converting shorts, strings, floats and doubles to half-precision values on
 * API 26 and later.
 */
@file:JvmName("e")

package androidx.core.util

import android.util.Half
import androidx.annotation.RequiresApi

@RequiresApi(26)
public fun Short.d(): Half = Half.valueOf(this)

@RequiresApi(26)
public fun String.c(): Half = Half.valueOf(this)

@RequiresApi(26)
public fun Float.b(): Half = Half.valueOf(this)

/**
 * Doubles are narrowed to Float first because Half.valueOf has no double overload.
 */
@RequiresApi(26)
public fun Double.a(): Half = Half.valueOf(this.toFloat())
