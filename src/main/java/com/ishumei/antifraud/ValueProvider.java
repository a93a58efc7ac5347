/*
 * Supplies the request client's value by reading SmAntiFraud.options.getValue() afresh on each
 * call, with no caching.
 */
package com.ishumei.antifraud;

import com.ishumei.smantifraud.SmAntiFraud;

/**
 * 提供 SmAntiFraud 配置中的取值
 */
final class ValueProvider implements RequestClient.Sources.ValueSource{
    private RequestClient owner;

    private ValueProvider(RequestClient owner) {
        this.owner = owner;
    }

    @Override
    public final String provideValue() {
        return SmAntiFraud.options.getValue();
    }
}
