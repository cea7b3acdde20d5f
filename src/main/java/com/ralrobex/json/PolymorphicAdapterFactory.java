/*
 * Lets Gson read and write a base type through per-subtype delegate adapters chosen by a label
 * field. withSubtype fills a label-to-subtype map and its reverse, and create turns them into
 * delegate adapters each time Gson asks it for the base type. Reading parses the whole object into
 * a tree, takes the label field out (or leaves it in, with maintainType) and hands the tree to the
 * matching delegate or to the base one. Writing picks the delegate by the value's exact class and
 * adds the label when the delegate's output lacks that field.
 */
package com.ralrobex.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and writes a base type as one of its subtypes, chosen by the text of a field of the JSON
 * object (e.g. "mode": "RAIL"). A label with no registered subtype is read as the base type. With
 * maintainType the field stays in the object, so the base type can read it too.
 */
public final class PolymorphicAdapterFactory<T> implements TypeAdapterFactory {

    private final Class<T> baseType;
    private final String typeFieldName;
    private final boolean maintainType;
    private final Map<String, Class<? extends T>> labelToSubtype = new LinkedHashMap<>();
    private final Map<Class<?>, String> subtypeToLabel = new LinkedHashMap<>();

    private PolymorphicAdapterFactory(Class<T> baseType, String typeFieldName, boolean maintainType) {
        this.baseType = baseType;
        this.typeFieldName = typeFieldName;
        this.maintainType = maintainType;
    }

    public static <T> PolymorphicAdapterFactory<T> of(Class<T> baseType, String typeFieldName, boolean maintainType) {
        return new PolymorphicAdapterFactory<>(baseType, typeFieldName, maintainType);
    }

    /**
     * Delegates are looked up inside create, so a subtype added after Gson has built the adapter
     * for the base type is not used by that adapter.
     */
    public PolymorphicAdapterFactory<T> withSubtype(Class<? extends T> subtype, String label) {
        labelToSubtype.put(label, subtype);
        subtypeToLabel.put(subtype, label);
        return this;
    }

    @Override
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
        // Only the exact base class is handled; any other type returns null, so Gson moves on to
        // its next factory.
        if (type.getRawType() != baseType) {
            return null;
        }
        // getDelegateAdapter skips this factory, so the delegates do not loop back into create.
        final TypeAdapter<T> baseDelegate = gson.getDelegateAdapter(this, TypeToken.get(baseType));
        final Map<String, TypeAdapter<?>> labelToDelegate = new LinkedHashMap<>();
        final Map<Class<?>, TypeAdapter<?>> subtypeToDelegate = new LinkedHashMap<>();
        for (Map.Entry<String, Class<? extends T>> entry : labelToSubtype.entrySet()) {
            TypeAdapter<?> delegate = gson.getDelegateAdapter(this, TypeToken.get(entry.getValue()));
            labelToDelegate.put(entry.getKey(), delegate);
            subtypeToDelegate.put(entry.getValue(), delegate);
        }

        return new TypeAdapter<R>() {
            @Override
            public R read(JsonReader in) throws IOException {
                JsonElement element = Streams.parse(in);
                if (element.isJsonNull()) {
                    return null;
                }
                JsonObject object = element.getAsJsonObject();
                // Example: field "mode", RAIL registered, input {"mode":"RAIL","x":1}. Without
                // maintainType the RAIL delegate gets {"x":1}. A label like "BUS", or no label at
                // all, falls to the base delegate.
                JsonElement label = maintainType ? object.get(typeFieldName) : object.remove(typeFieldName);
                TypeAdapter<?> delegate = null;
                if (label != null && !label.isJsonNull()) {
                    delegate = labelToDelegate.get(label.getAsString());
                }
                if (delegate == null) {
                    delegate = baseDelegate;
                }
                @SuppressWarnings("unchecked")
                R result = (R) delegate.fromJsonTree(object);
                return result;
            }

            @Override
            @SuppressWarnings("unchecked")
            public void write(JsonWriter out, R value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                Class<?> srcType = value.getClass();
                // The lookup uses the exact class, so an instance of a subclass of a registered
                // subtype is written by the base delegate with no label.
                TypeAdapter<R> delegate = (TypeAdapter<R>) subtypeToDelegate.get(srcType);
                if (delegate == null) {
                    delegate = (TypeAdapter<R>) baseDelegate;
                }
                JsonObject object = delegate.toJsonTree(value).getAsJsonObject();
                String label = subtypeToLabel.get(srcType);
                if (label != null && !object.has(typeFieldName)) {
                    object.addProperty(typeFieldName, label);
                }
                Streams.write(object, out);
            }
        }.nullSafe();
    }
}
