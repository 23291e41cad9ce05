/*
 * A Gson TypeAdapterFactory that wraps the adapter Gson would otherwise pick for a type. Writing
 * passes straight through. Reading tries the wrapped adapter, and if it throws, the wrapper skips
 * the current JSON value and returns null instead of failing the whole parse.
 */
package com.seldatra.android.network.okhttp.api.v2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 如果是不匹配型则跳过
 */
public class NotMatchTypeAdapter implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Asking for the delegate with this factory excluded returns the next adapter in line, so
        // the wrapper never wraps itself.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            public T read(JsonReader in) throws IOException {
                try {
                    return delegate.read(in);
                } catch (Throwable e) {
                    skipValue(in);
                    return null;
                }
            }

            // Skips one token. For a container it goes into it, skips every element, then closes
            // it.
            public final void skipValue(JsonReader reader) throws IOException {
                // When no element is left in the current container, nothing is consumed.
                if (reader.hasNext()) {
                    JsonToken jsonToken = reader.peek();
                    if (jsonToken == JsonToken.STRING) {
                        reader.nextString();
                    } else if (jsonToken == JsonToken.BEGIN_ARRAY) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            skipValue(reader);
                        }
                        reader.endArray();
                    } else if (jsonToken == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            skipValue(reader);
                        }
                        reader.endObject();
                    } else if (jsonToken == JsonToken.END_ARRAY) {
                        reader.endArray();
                    } else if (jsonToken == JsonToken.END_OBJECT) {
                        reader.endObject();
                    } else if (jsonToken == JsonToken.NUMBER) {
                        // Numbers are consumed as strings, which avoids any range or format error
                        // that a numeric read could raise.
                        reader.nextString();
                    } else if (jsonToken == JsonToken.BOOLEAN) {
                        reader.nextBoolean();
                    } else if (jsonToken == JsonToken.NAME) {
                        // A name is skipped together with the value that follows it, so the reader
                        // ends past the whole member.
                        reader.nextName();
                        skipValue(reader);
                    } else if (jsonToken == JsonToken.NULL) {
                        reader.nextNull();
                    }
                }
            }
        };
    }
}
