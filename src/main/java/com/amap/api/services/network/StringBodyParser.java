/*
 * Converts between socket data and strings. parse collects the whole body through ResponseReader
 * and decodes it with the charset the socket reports, passing null when none is reported. write
 * encodes the string with the platform default charset, installs a WriteCallback as the sink's
 * writable callback, and calls onWriteable itself so writing starts without waiting for a writable
 * event.
 */
package com.amap.api.services.network;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

import unnamed.AsyncSocket;
import unnamed.BaseListener;
import unnamed.DataParser;
import unnamed.Promise;
import unnamed.ServerInfoSource;
import unnamed.ThrowingFunction;

public final class StringBodyParser implements DataParser<String> {
    @Override
    public Promise<String> parse(AsyncSocket emitter) {
        String charset = emitter.charset();
        return new ResponseReader().parse(emitter).thenConvert(new ThrowingFunction<ByteBody, String>() {
            @Override
            public String then(ByteBody result) throws Exception {
                Charset charsetObj = charset != null ? Charset.forName(charset) : null;
                return result.decode(charsetObj);
            }
        });
    }

    public void write(ServerInfoSource dataSink, Object data, BaseListener callback) {
        String text = (String) data;
        ByteBody body = new ByteBody(text.getBytes());
        WriteCallback writeCallback = new WriteCallback(dataSink, body, callback);
        dataSink.setWriteableCallback(writeCallback);
        writeCallback.onWriteable();
    }

    public Type getType() {
        return String.class;
    }

    public String getMime() {
        return null;
    }
}
